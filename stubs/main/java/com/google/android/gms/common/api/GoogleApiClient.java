/*
 * Stand-in for Google Play services (a sign-in and location service that is not served in a
 * version that fits the Support Library): a client that connects at once on this machine.
 */
package com.google.android.gms.common.api;

import android.content.Context;

public final class GoogleApiClient {
    private final Context context;
    private boolean connected;

    private GoogleApiClient(Context context) {
        this.context = context;
    }

    public Context getContext() {
        return context;
    }

    public boolean blockingConnect() {
        connected = true;
        return true;
    }

    public boolean isConnected() {
        return connected;
    }

    public void disconnect() {
        connected = false;
    }

    public static final class Builder {
        private final Context context;

        public Builder(Context context) {
            this.context = context.getApplicationContext();
        }

        public GoogleApiClient build() {
            return new GoogleApiClient(context);
        }
    }
}
