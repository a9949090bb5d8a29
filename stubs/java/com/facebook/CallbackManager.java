package com.facebook;

import android.content.Intent;

import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;

/**
 * Stand-in for the Facebook login service (not served), with only the members the app calls.
 * Whoever drives the app answers the login intent with the extra access_token; a result without
 * one is a cancelled login.
 */
public class CallbackManager {
    private FacebookCallback<LoginResult> callback;

    public static class Factory {
        public static CallbackManager create() {
            return new CallbackManager();
        }
    }

    public void register(FacebookCallback<LoginResult> callback) {
        this.callback = callback;
    }

    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != LoginManager.REQUEST_CODE || callback == null) {
            return false;
        }
        String token = data == null ? null : data.getStringExtra("access_token");
        if (token == null) {
            callback.onCancel();
        } else {
            LoginManager.getInstance().current = new AccessToken(token);
            callback.onSuccess(new LoginResult(LoginManager.getInstance().current));
        }
        return true;
    }
}
