/* Stand-in for an ad request (ad services can't be had here). */
package com.google.android.gms.ads;

public class AdRequest {
    /** The request's builder. */
    public static class a {
        /** Builds the request. */
        public AdRequest a() { return new AdRequest(); }
    }
}
