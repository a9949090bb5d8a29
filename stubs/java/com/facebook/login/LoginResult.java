package com.facebook.login;

import com.facebook.AccessToken;

/**
 * Stand-in for the Facebook login service (not served), with only the members the app calls.
 */
public class LoginResult {
    private final AccessToken accessToken;

    public LoginResult(AccessToken accessToken) {
        this.accessToken = accessToken;
    }

    public AccessToken getAccessToken() {
        return accessToken;
    }
}
