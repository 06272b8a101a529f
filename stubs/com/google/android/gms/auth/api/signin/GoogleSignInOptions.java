/* Stand-in for sign-in options (the service can't be had here): they change nothing. */
package com.google.android.gms.auth.api.signin;

public class GoogleSignInOptions {
    /** The default sign-in options. */
    public static final GoogleSignInOptions d_3 = new GoogleSignInOptions();

    public static class Builder {
        public Builder(GoogleSignInOptions options) {}

        /** Asks for the e-mail address. */
        public Builder b() { return this; }

        /** Builds the options. */
        public GoogleSignInOptions d() { return new GoogleSignInOptions(); }
    }
}
