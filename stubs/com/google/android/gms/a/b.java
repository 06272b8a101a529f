/* Stand-in for the app indexing API (the service can't be had here): it records nothing. */
package com.google.android.gms.a;

import com.google.android.gms.common.api.GoogleApiClient;

public final class b {
    /** The API, handed to GoogleApiClient.Builder. */
    public static final String a_4 = "AppIndex.API";
    public static final b c = new b();

    /** Starts viewing. */
    public void a(GoogleApiClient client, a action) {}

    /** Ends viewing. */
    public void b(GoogleApiClient client, a action) {}
}
