// Stand-in for play-services-auth's Auth entry point (Google sign-in, a sign-in service, not rebuilt: the
// served GoogleSignInApi works through the Google Play services app, which no machine here has;
// build-tools/unpack-aars.sh leaves the served class out). The sign-in screen's intent and the reading
// of its result are the served GoogleSignIn's; signing out forgets the account this phone signed in with.
// The API's client, which Play services' machinery builds for the served GoogleSignInClient, is that of a
// phone without Play services: it never connects.
package com.google.android.gms.auth.api;

import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.os.Looper;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;
import com.google.android.gms.auth.api.signin.internal.Storage;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.Feature;
import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.PendingResults;
import com.google.android.gms.common.api.Scope;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.api.internal.ConnectionCallbacks;
import com.google.android.gms.common.api.internal.OnConnectionFailedListener;
import com.google.android.gms.common.internal.BaseGmsClient;
import com.google.android.gms.common.internal.ClientSettings;
import com.google.android.gms.common.internal.IAccountAccessor;
import com.google.android.gms.tasks.Task;

import java.io.FileDescriptor;
import java.io.PrintWriter;
import java.util.Collections;
import java.util.Set;

public final class Auth {
    public static final Api<GoogleSignInOptions> GOOGLE_SIGN_IN_API = new Api<>("Auth.GOOGLE_SIGN_IN_API",
            new Api.AbstractClientBuilder<Api.Client, GoogleSignInOptions>() {
                /** Play services' machinery (the served GoogleSignInClient's registration) holds a client that never connects. */
                @NonNull
                @Override
                public Api.Client buildClient(@NonNull Context context, @NonNull Looper looper, @NonNull ClientSettings settings,
                        @Nullable GoogleSignInOptions options, @NonNull ConnectionCallbacks connected, @NonNull OnConnectionFailedListener failed) {
                    return new NoPlayServices();
                }
            }, new Api.ClientKey<>());

    public static final SignInApi GoogleSignInApi = new SignInApi();

    private Auth() {
    }

    /** Play services' client of Google sign-in, as on a phone without Play services: it is never connected. */
    private static final class NoPlayServices implements Api.Client {
        @Override
        public void connect(@NonNull BaseGmsClient.ConnectionProgressReportCallbacks callbacks) {
            callbacks.onReportServiceBinding(new ConnectionResult(ConnectionResult.SERVICE_MISSING));
        }

        @Override
        public void disconnect() {
        }

        @Override
        public void disconnect(@NonNull String reason) {
        }

        @Override
        public void dump(@NonNull String prefix, @Nullable FileDescriptor fd, @NonNull PrintWriter writer, @Nullable String[] args) {
        }

        @Override
        public void getRemoteService(@Nullable IAccountAccessor accessor, @Nullable Set<Scope> scopes) {
        }

        @Override
        public void onUserSignOut(@NonNull BaseGmsClient.SignOutCallbacks callbacks) {
            callbacks.onSignOutComplete();
        }

        @Override
        public boolean isConnected() {
            return false;
        }

        @Override
        public boolean isConnecting() {
            return false;
        }

        @Override
        public boolean providesSignIn() {
            return false;
        }

        @Override
        public boolean requiresAccount() {
            return false;
        }

        @Override
        public boolean requiresGooglePlayServices() {
            return true;
        }

        @Override
        public boolean requiresSignIn() {
            return false;
        }

        @Override
        public int getMinApkVersion() {
            return 0;
        }

        @NonNull
        @Override
        public Intent getSignInIntent() {
            throw new UnsupportedOperationException("Not a sign-in client");
        }

        @Nullable
        @Override
        public IBinder getServiceBrokerBinder() {
            return null;
        }

        @NonNull
        @Override
        public String getEndpointPackageName() {
            return "com.google.android.gms";
        }

        @Nullable
        @Override
        public String getLastDisconnectMessage() {
            return null;
        }

        @NonNull
        @Override
        public Set<Scope> getScopesForConnectionlessNonSignIn() {
            return Collections.emptySet();
        }

        @NonNull
        @Override
        public Feature[] getAvailableFeatures() {
            return new Feature[0];
        }

        @NonNull
        @Override
        public Feature[] getRequiredFeatures() {
            return new Feature[0];
        }
    }

    public static final class SignInApi {
        /** The Google sign-in screen for the options the client was built with. */
        @NonNull
        public Intent getSignInIntent(@NonNull GoogleApiClient client) {
            GoogleSignInOptions options = client.getOptions(GOOGLE_SIGN_IN_API);
            return GoogleSignIn.getClient(client.getContext(), options != null ? options : GoogleSignInOptions.DEFAULT_SIGN_IN).getSignInIntent();
        }

        /** What the sign-in screen answered. */
        @Nullable
        public GoogleSignInResult getSignInResultFromIntent(@NonNull Intent data) {
            Task<GoogleSignInAccount> account = GoogleSignIn.getSignedInAccountFromIntent(data);
            if (account.isSuccessful()) return new GoogleSignInResult(account.getResult(), Status.RESULT_SUCCESS);
            Exception error = account.getException();
            return new GoogleSignInResult(null, error instanceof ApiException ? ((ApiException) error).getStatus()
                    : new Status(CommonStatusCodes.INTERNAL_ERROR));
        }

        /** Forgets the Google account this phone signed in with; a client that isn't connected can't. */
        @NonNull
        public PendingResult<Status> signOut(@NonNull GoogleApiClient client) {
            if (!client.isConnected()) return PendingResults.immediatePendingResult(new Status(CommonStatusCodes.SIGN_IN_REQUIRED));
            Storage.getInstance(client.getContext()).clear();
            return PendingResults.immediatePendingResult(Status.RESULT_SUCCESS);
        }
    }
}
