/* Stand-in for Google Play services' client (the service can't be had here): it connects to nothing. */
package com.google.android.gms.common.api;

import android.content.Context;
import android.support.v4.app.FragmentActivity;

import com.google.android.gms.common.ConnectionResult;

public class GoogleApiClient {
    public interface OnConnectionFailedListener {
        void onConnectionFailed(ConnectionResult result);
    }

    public static class Builder {
        public Builder(Context context) {}

        public Builder enableAutoManage(FragmentActivity activity, OnConnectionFailedListener listener) { return this; }

        /** Adds an API, with its options if it takes any. */
        public Builder addApi(Object api, Object... options) { return this; }

        public GoogleApiClient build() { return new GoogleApiClient(); }
    }

    public void stopAutoManage(FragmentActivity activity) {}

    public void connect() {}

    public void disconnect() {}
}
