/*
 * A launcher activity that chooses between the login and profile fragments and carries a Facebook
 * or Google sign-in through to the backend. onLogin starts a provider's flow. The Facebook result
 * returns through the CallbackManager registered in onCreate, the Google result through
 * onActivityResult, and both end in login with a type number and the provider's token. login posts
 * the type, token, email and device id. On success it stores TOKEN and REFER_CODE and swaps in the
 * profile fragment, while checkVersion runs alongside it.
 */
package in.sydeza.activities;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.tasks.Task;

import in.sydeza.R;
import in.sydeza.fragment.FragmentLogin;
import in.sydeza.fragment.FragmentProfile;
import in.sydeza.models.BaseResponse;
import in.sydeza.models.User;
import in.sydeza.rests.RestAdapter;

import java.util.Collections;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The launcher: the login screen while logged out, the profile once a TOKEN is stored. At start it
 * sends the app's version and gives way to UpdateAppActivity when the backend answers 426.
 */
public class MainActivity extends BaseActivity {
    /**
     * Links the Google sign-in intent to its result in onActivityResult. Any value unique among
     * this activity's requests works.
     */
    private static final int RC_GOOGLE_SIGN_IN = 9001;
    /**
     * Must be created before registerCallback and be handed activity results, or the Facebook
     * callback never fires.
     */
    private CallbackManager callbackManager;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        callbackManager = CallbackManager.Factory.create();
        LoginManager.getInstance().registerCallback(callbackManager, new FacebookCallback<LoginResult>() {
            @Override
            public void onSuccess(LoginResult loginResult) {
                // Facebook login sends type 0 and an empty email; only the access token is passed
                // on.
                login(0, loginResult.getAccessToken().getToken(), "");
            }

            @Override
            public void onCancel() {
                // A cancelled Facebook login shows the same generic message as an error.
                showToast(R.string.something_went_wrong);
            }

            @Override
            public void onError(FacebookException error) {
                showToast(R.string.something_went_wrong);
            }
        });
        // checkVersion is asynchronous, so the fragment below is shown first and may be replaced
        // soon after by the update screen.
        checkVersion();
        // The choice depends only on whether a TOKEN is stored, so a fresh install shows the login
        // fragment.
        showFragment(userPref.getUserLoggedIn() ? new FragmentProfile() : new FragmentLogin());
    }

    private void showFragment(Fragment fragment) {
        // replace removes whatever fragment is in main_content, so calling this after login swaps
        // login for profile instead of stacking them.
        getSupportFragmentManager().beginTransaction().replace(R.id.main_content, fragment).commit();
    }

    /**
     * Starts the sign-in of a provider: 0 is Facebook, 1 is Google.
     */
    public void onLogin(int type) {
        // Any type other than 1 goes to Facebook and asks only for the email permission.
        if (type == 1) {
            startActivityForResult(mGoogleSignInClient.getSignInIntent(), RC_GOOGLE_SIGN_IN);
        } else {
            LoginManager.getInstance().logInWithReadPermissions(this, Collections.singletonList("email"));
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result is handed to the Facebook manager whatever its request code, because
        // Facebook's sign-in also returns here.
        callbackManager.onActivityResult(requestCode, resultCode, data);
        if (requestCode == RC_GOOGLE_SIGN_IN) {
            // The Task from getSignedInAccountFromIntent is already complete, so isSuccessful can
            // be read at once without a listener.
            Task<GoogleSignInAccount> task = GoogleSignIn.getSignedInAccountFromIntent(data);
            if (task.isSuccessful()) {
                // Google login sends type 1 with the ID token and the account's email.
                login(1, task.getResult().getIdToken(), task.getResult().getEmail());
            } else {
                showToast(R.string.something_went_wrong);
            }
        }
    }

    /**
     * Only a 200 with a body whose status is true counts as success. A body with status false
     * shows the backend's message, and anything else shows the generic error. getUniqueId is sent
     * as the device part.
     */
    private void login(int type, String token, String email) {
        showLoading();
        RestAdapter.createAPI().login(getRbText(String.valueOf(type)), getRbText(token), getRbText(email), getRbText(getUniqueId()))
                .enqueue(new Callback<BaseResponse<User>>() {
                    @Override
                    public void onResponse(Call<BaseResponse<User>> call, Response<BaseResponse<User>> response) {
                        hideLoading();
                        if (response.code() == 200 && response.body() != null && response.body().isStatus()) {
                            // Storing TOKEN is what makes getUserLoggedIn true on the next launch.
                            userPref.storeUserData("TOKEN", response.body().getData().getToken());
                            userPref.storeUserData("REFER_CODE", response.body().getData().getRefer_code());
                            showFragment(new FragmentProfile());
                        } else if (response.body() != null) {
                            showToast(response.body().getMessage());
                        } else {
                            showToast(R.string.something_went_wrong);
                        }
                    }

                    @Override
                    public void onFailure(Call<BaseResponse<User>> call, Throwable t) {
                        hideLoading();
                        showToast(R.string.something_went_wrong);
                    }
                });
    }

    /**
     * Sends the installed versionCode. If the package lookup fails, no check is made at all.
     */
    private void checkVersion() {
        int versionCode;
        try {
            versionCode = getPackageManager().getPackageInfo(getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return;
        }
        RestAdapter.createAPI().version(getRbText(String.valueOf(versionCode))).enqueue(new Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                // Only 426 acts. Any other code, or a network failure, leaves the current screen
                // as it is.
                if (response.code() == 426) {
                    startActivity(new Intent(MainActivity.this, UpdateAppActivity.class));
                    // finish removes this activity, so going back from the update screen does not
                    // return here.
                    finish();
                }
            }

            @Override
            public void onFailure(Call<BaseResponse> call, Throwable t) {
            }
        });
    }
}
