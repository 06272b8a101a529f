/* Stand-in for app indexing's indexed object (the service can't be had here). */
package com.google.android.gms.a;

import android.net.Uri;

public class d {
    /** The object's builder. */
    public static class a {
        /** Sets the name. */
        public a c(String name) { return this; }

        /** Sets the URL. */
        public a b(Uri url) { return this; }

        /** Builds the object. */
        public d b() { return new d(); }
    }
}
