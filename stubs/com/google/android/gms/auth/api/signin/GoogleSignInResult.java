/* Stand-in for a sign-in result (the service can't be had here): successful when it holds an account. */
package com.google.android.gms.auth.api.signin;

public class GoogleSignInResult {
    private final GoogleSignInAccount account;

    public GoogleSignInResult(GoogleSignInAccount account) {
        this.account = account;
    }

    public boolean isSuccess() { return account != null; }

    public GoogleSignInAccount getSignInAccount() { return account; }
}
