// Stand-in for play-services-base's GoogleApiClient (a sign-in service's client, not rebuilt: the served
// client connects only through the Google Play services app, which no machine here has;
// build-tools/unpack-aars.sh leaves the served class out). A client of Google sign-in alone connects, on
// the main thread as the served one answers; a client of any other API (location settings) is Play
// services' own, so it fails with SERVICE_MISSING, as the served one does on a phone without Play
// services, and its calls stay pending, but for the location settings check, which is answered from
// the phone's location providers.
package com.google.android.gms.common.api;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.internal.BaseImplementation;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsResult;
import com.google.android.gms.location.LocationSettingsStates;
import com.google.android.gms.location.LocationSettingsStatusCodes;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class GoogleApiClient {
    public interface ConnectionCallbacks extends com.google.android.gms.common.api.internal.ConnectionCallbacks {
    }

    public interface OnConnectionFailedListener extends com.google.android.gms.common.api.internal.OnConnectionFailedListener {
    }

    @NonNull
    public abstract Context getContext();

    /** The options the API was added with. */
    @Nullable
    public abstract <O extends Api.ApiOptions> O getOptions(@NonNull Api<O> api);

    public abstract void connect();

    public abstract void disconnect();

    public abstract boolean isConnected();

    public abstract void registerConnectionCallbacks(@NonNull ConnectionCallbacks callbacks);

    public abstract void stopAutoManage(@NonNull FragmentActivity activity);

    @NonNull
    public Looper getLooper() {
        return Looper.getMainLooper();
    }

    /**
     * A call to an API of Play services: the location settings check is answered from the phone's
     * location providers; any other call stays pending, as no service answers it here.
     */
    @NonNull
    @SuppressWarnings("unchecked")
    public <A extends Api.AnyClient, R extends Result, T extends BaseImplementation.ApiMethodImpl<R, A>> T enqueue(@NonNull T call) {
        if (call.getApi() == LocationServices.API) call.setResult((R) locationSettings(getContext()));
        return call;
    }

    /**
     * Location is on when GPS or the network provider is; with both off, the answer asks for a change
     * that opens the phone's location settings.
     */
    private static LocationSettingsResult locationSettings(Context context) {
        LocationManager locations = context.getSystemService(LocationManager.class);
        boolean gps = locations.isProviderEnabled(LocationManager.GPS_PROVIDER);
        boolean network = locations.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
        Status status = gps || network ? new Status(LocationSettingsStatusCodes.SUCCESS)
                : new Status(LocationSettingsStatusCodes.RESOLUTION_REQUIRED, null, PendingIntent.getActivity(context, 0,
                        new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS), PendingIntent.FLAG_IMMUTABLE));
        return new LocationSettingsResult(status, new LocationSettingsStates(gps, network, false, true, true, false));
    }

    public static final class Builder {
        private final Context context;
        private final Map<Api<?>, Api.ApiOptions> apis = new HashMap<>();
        private final List<OnConnectionFailedListener> failedListeners = new ArrayList<>();
        private boolean autoManaged;

        public Builder(@NonNull Context context) {
            this.context = context;
        }

        @NonNull
        public Builder addApi(@NonNull Api<? extends Api.ApiOptions.NotRequiredOptions> api) {
            apis.put(api, null);
            return this;
        }

        @NonNull
        public <O extends Api.ApiOptions.HasOptions> Builder addApi(@NonNull Api<O> api, @NonNull O options) {
            apis.put(api, options);
            return this;
        }

        /** The client is connected while the activity lives, until stopAutoManage. */
        @NonNull
        public Builder enableAutoManage(@NonNull FragmentActivity activity, @Nullable OnConnectionFailedListener listener) {
            autoManaged = true;
            if (listener != null) failedListeners.add(listener);
            return this;
        }

        @NonNull
        public GoogleApiClient build() {
            Client client = new Client(context, apis, failedListeners);
            if (autoManaged) client.connect();
            return client;
        }
    }

    private static final class Client extends GoogleApiClient {
        private final Context context;
        private final Map<Api<?>, Api.ApiOptions> apis;
        private final List<OnConnectionFailedListener> failedListeners;
        private final List<ConnectionCallbacks> callbacks = new ArrayList<>();
        private final Handler main = new Handler(Looper.getMainLooper());
        private boolean connected;

        Client(Context context, Map<Api<?>, Api.ApiOptions> apis, List<OnConnectionFailedListener> failedListeners) {
            this.context = context;
            this.apis = apis;
            this.failedListeners = failedListeners;
        }

        @NonNull
        @Override
        public Context getContext() {
            return context;
        }

        @SuppressWarnings("unchecked")
        @Nullable
        @Override
        public <O extends Api.ApiOptions> O getOptions(@NonNull Api<O> api) {
            return (O) apis.get(api);
        }

        @Override
        public void connect() {
            main.post(() -> {
                if (connected) return;
                if (apis.keySet().stream().allMatch(api -> api == Auth.GOOGLE_SIGN_IN_API)) {
                    connected = true;
                    for (ConnectionCallbacks callback : new ArrayList<>(callbacks)) callback.onConnected(null);
                } else {
                    for (OnConnectionFailedListener listener : failedListeners)
                        listener.onConnectionFailed(new ConnectionResult(ConnectionResult.SERVICE_MISSING));
                }
            });
        }

        @Override
        public void disconnect() {
            connected = false;
        }

        @Override
        public boolean isConnected() {
            return connected;
        }

        @Override
        public void registerConnectionCallbacks(@NonNull ConnectionCallbacks callback) {
            callbacks.add(callback);
            if (connected) main.post(() -> callback.onConnected((Bundle) null));
        }

        @Override
        public void stopAutoManage(@NonNull FragmentActivity activity) {
            failedListeners.clear();
        }
    }
}
