package com.facebook;

/**
 * Stand-in for the Facebook login service (not served), with only the members the app calls.
 */
public class AccessToken {
    private final String token;

    public AccessToken(String token) {
        this.token = token;
    }

    public String getToken() {
        return token;
    }
}
