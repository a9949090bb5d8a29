package com.google.android.gms.auth.api.signin;

/**
 * Stand-in for the Google sign-in service (not served), with only the members the app calls.
 */
public class GoogleSignInAccount {
    private final String idToken;
    private final String email;

    GoogleSignInAccount(String idToken, String email) {
        this.idToken = idToken;
        this.email = email;
    }

    public String getIdToken() {
        return idToken;
    }

    public String getEmail() {
        return email;
    }
}
