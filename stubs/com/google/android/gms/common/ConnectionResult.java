/* Stand-in for Google Play services' connection result (the service can't be had here). */
package com.google.android.gms.common;

public class ConnectionResult {}
