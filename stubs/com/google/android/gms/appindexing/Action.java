/* Stand-in for app indexing's action (the service can't be had here). */
package com.google.android.gms.appindexing;

public class Action {
    public static class Builder {
        public Builder(String type) {}

        /** Sets the object acted on. */
        public Builder setObject(Thing object) { return this; }

        public Builder setActionStatus(String status) { return this; }

        public Action build() { return new Action(); }
    }
}
