package com.facebook;

/**
 * Stand-in for the Facebook login service (not served), with only the members the app calls.
 */
public interface FacebookCallback<RESULT> {
    void onSuccess(RESULT result);

    void onCancel();

    void onError(FacebookException error);
}
