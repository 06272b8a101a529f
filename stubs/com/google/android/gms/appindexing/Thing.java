/* Stand-in for app indexing's indexed object (the service can't be had here). */
package com.google.android.gms.appindexing;

import android.net.Uri;

public class Thing {
    public static class Builder {
        public Builder setName(String name) { return this; }

        public Builder setUrl(Uri url) { return this; }

        public Thing build() { return new Thing(); }
    }
}
