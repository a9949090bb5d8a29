package com.facebook;

/**
 * Stand-in for the Facebook login service (not served), with only the members the app calls.
 */
public class FacebookException extends RuntimeException {
    public FacebookException(String message) {
        super(message);
    }
}
