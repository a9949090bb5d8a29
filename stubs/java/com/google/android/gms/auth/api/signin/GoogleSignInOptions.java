package com.google.android.gms.auth.api.signin;

/**
 * Stand-in for the Google sign-in service (not served), with only the members the app calls.
 * Options are kept but change nothing: the stand-in always answers with a token and an email.
 */
public class GoogleSignInOptions {
    public static final GoogleSignInOptions DEFAULT_SIGN_IN = new GoogleSignInOptions();

    public static class Builder {
        public Builder(GoogleSignInOptions options) {
        }

        public Builder requestIdToken(String serverClientId) {
            return this;
        }

        public Builder requestEmail() {
            return this;
        }

        public GoogleSignInOptions build() {
            return new GoogleSignInOptions();
        }
    }
}
