/*
 * Stand-in for Google sign-in (the service can't be had here): the names the app calls, no real
 * sign-in. No account is on this machine, so silent sign-in is done and unsuccessful; a result read
 * from an Intent is successful when that Intent carries an account, as the sign-in screen's answer
 * would.
 */
package com.google.android.gms.auth.api;

import android.content.Intent;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.OptionalPendingResult;

public final class Auth {
    /** The sign-in API, handed to GoogleApiClient.Builder. */
    public static final String GOOGLE_SIGN_IN_API = "Auth.GOOGLE_SIGN_IN_API";
    public static final SignInApi GoogleSignInApi = new SignInApi();

    public static final class SignInApi {
        /** The extra under which the sign-in screen's answer carries the account. */
        public static final String EXTRA_ACCOUNT = "googleSignInAccount";

        public Intent getSignInIntent(GoogleApiClient client) {
            return new Intent("com.google.android.gms.auth.SIGN_IN");
        }

        public OptionalPendingResult<GoogleSignInResult> silentSignIn(GoogleApiClient client) {
            return new OptionalPendingResult<>(new GoogleSignInResult(null));
        }

        public GoogleSignInResult getSignInResultFromIntent(Intent data) {
            return new GoogleSignInResult(data == null ? null
                    : (GoogleSignInAccount) data.getSerializableExtra(EXTRA_ACCOUNT));
        }
    }
}
