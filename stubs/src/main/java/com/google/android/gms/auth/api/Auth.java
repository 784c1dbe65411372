// Stand-in for play-services-auth's Auth entry point (Google sign-in, a sign-in service, not rebuilt: the
// served GoogleSignInApi works through the Google Play services app, which no machine here has;
// build-tools/unpack-aars.sh leaves the served class out). The sign-in screen's intent and the reading
// of its result are the served GoogleSignIn's; signing out forgets the account this phone signed in with.
package com.google.android.gms.auth.api;

import android.content.Intent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;
import com.google.android.gms.auth.api.signin.internal.Storage;
import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.PendingResults;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.tasks.Task;

public final class Auth {
    public static final Api<GoogleSignInOptions> GOOGLE_SIGN_IN_API = new Api<>("Auth.GOOGLE_SIGN_IN_API",
            new Api.AbstractClientBuilder<Api.Client, GoogleSignInOptions>() {}, new Api.ClientKey<>());

    public static final SignInApi GoogleSignInApi = new SignInApi();

    private Auth() {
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
