/* Stand-in for the app indexing API (the service can't be had here): it records nothing. */
package com.google.android.gms.appindexing;

import com.google.android.gms.common.api.GoogleApiClient;

public final class AppIndex {
    /** The API, handed to GoogleApiClient.Builder. */
    public static final String API = "AppIndex.API";
    public static final AppIndex AppIndexApi = new AppIndex();

    /** Starts viewing. */
    public void start(GoogleApiClient client, Action action) {}

    /** Ends viewing. */
    public void end(GoogleApiClient client, Action action) {}
}
