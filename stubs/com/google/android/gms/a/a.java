/* Stand-in for app indexing's action (the service can't be had here). */
package com.google.android.gms.a;

public class a {
    /** The action's builder. */
    public static class a_2 {
        public a_2(String type) {}

        /** Sets the object acted on. */
        public a_2 a(d object) { return this; }

        /** Sets the action status. */
        public a_2 b(String status) { return this; }

        /** Builds the action. */
        public a a() { return new a(); }
    }
}
