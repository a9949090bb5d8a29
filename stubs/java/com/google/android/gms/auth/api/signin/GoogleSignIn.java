package com.google.android.gms.auth.api.signin;

import android.app.Activity;
import android.content.Intent;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

/**
 * Stand-in for the Google sign-in service (not served), with only the members the app calls.
 * Whoever drives the app answers the sign-in intent with the extras idToken and email; a result
 * without an idToken is a failed sign-in.
 */
public final class GoogleSignIn {
    static GoogleSignInAccount account;

    public static GoogleSignInClient getClient(Activity activity, GoogleSignInOptions options) {
        return new GoogleSignInClient();
    }

    public static Task<GoogleSignInAccount> getSignedInAccountFromIntent(Intent data) {
        String idToken = data == null ? null : data.getStringExtra("idToken");
        if (idToken == null) {
            return Tasks.forException(new IllegalStateException("Sign-in failed"));
        }
        account = new GoogleSignInAccount(idToken, data.getStringExtra("email"));
        return Tasks.forResult(account);
    }
}
