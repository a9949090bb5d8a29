/*
 * Base activity that the app's screens extend to share setup and small UI helpers. onCreate builds
 * the user preference store, the local database and a Google sign-in client, so a subclass must
 * call super.onCreate before it touches userPref, database or mGoogleSignInClient. showLoading and
 * hideLoading share one progress dialog field. The toast, snackbar and alert overloads turn string
 * resource ids into text and pass it to one String version each. logout clears three local tables,
 * both social sign-ins and the preferences, then restarts at MainActivity; getRbText wraps text as
 * plain-text request bodies for the REST calls.
 */
package in.sydeza.activities;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.Nullable;
import android.support.design.widget.Snackbar;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import com.facebook.login.LoginManager;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;

import in.sydeza.R;
import in.sydeza.db.local.AppDatabase;
import in.sydeza.db.prefs.UserPref;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class BaseActivity extends AppCompatActivity {
    public UserPref userPref;
    public AppDatabase database;
    public GoogleSignInClient mGoogleSignInClient;
    /**
     * Holds only the dialog from the latest showLoading call; each call replaces it.
     */
    private ProgressDialog mProgressDialog;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        userPref = new UserPref(this);
        database = AppDatabase.getAppDatabase(this);
        // The ID token is requested with the value of R.string.gkey, and the email is requested
        // too; the client built from these options is the one logout later signs out.
        GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestIdToken(getString(R.string.gkey))
                .requestEmail()
                .build();
        mGoogleSignInClient = GoogleSignIn.getClient(this, gso);
    }

    public void hideKeyboard() {
        View view = getCurrentFocus();
        // getCurrentFocus returns null when no view has focus, and without a view there is no
        // window token to hide the keyboard from.
        if (view != null) {
            InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            inputManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    public void showLoading() {
        // An earlier dialog is cancelled before the field is overwritten, so repeated calls don't
        // leave a dialog on screen that hideLoading can no longer reach.
        hideLoading();
        mProgressDialog = showLoadingDialog(this);
    }

    public void hideLoading() {
        // Does nothing when no dialog was ever shown or it is already closed, so callers may call
        // it on every response path.
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.cancel();
        }
    }


    /**
     * The dialog is shown before its background and content view are replaced, because
     * ProgressDialog builds its own layout when first shown and would overwrite a view set
     * earlier. It can't be cancelled by back or by an outside touch, so only cancel or dismiss
     * closes it.
     */
    public static ProgressDialog showLoadingDialog(Context context) {
        ProgressDialog progressDialog = new ProgressDialog(context);
        progressDialog.show();
        if (progressDialog.getWindow() != null) {
            progressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        progressDialog.setContentView(R.layout.progress_dialog);
        progressDialog.setIndeterminate(true);
        progressDialog.setCancelable(false);
        progressDialog.setCanceledOnTouchOutside(false);
        return progressDialog;
    }

    public void showToast(int message) {
        showToast(getString(message));
    }

    public void showToast(String message) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }

    public void showSnackBar(View view, int message) {
        showSnackBar(view, getString(message));
    }

    public void showSnackBar(View view, String message) {
        Snackbar.make(view, message, Snackbar.LENGTH_SHORT).show();
    }

    public void showAlert(int title, int message) {
        showAlert(getString(title), getString(message));
    }

    public void showAlert(int title, String message) {
        showAlert(getString(title), message);
    }

    public void showAlert(String title, int message) {
        showAlert(title, getString(message));
    }

    /**
     * The Ok button has no listener and only dismisses the dialog; since the dialog can't be
     * cancelled, Ok is the only way to close it.
     */
    public void showAlert(String title, String message) {
        new AlertDialog.Builder(this)
                .setMessage(message)
                .setTitle(title)
                .setPositiveButton("Ok", null)
                .setCancelable(false)
                .show();
    }

    public void logout() {
        // A separate preference object is built on the application context for the
        // clear-and-restore steps below.
        UserPref user = new UserPref(getApplicationContext());
        database.offerDao().deleteAll();
        database.activateDao().deleteAll();
        database.dao().deleteAll();
        // revokeAccess is chained to run only after signOut completes, with the listener
        // registered against this activity.
        mGoogleSignInClient.signOut()
                .addOnCompleteListener(this, task -> mGoogleSignInClient.revokeAccess());
        LoginManager.getInstance().logOut();
        // Keep the FCM token across logout
        String fcm = user.getLoggedInUser("FCM_TOKEN");
        user.clearUserData();
        // Both values are written after clearUserData, so they survive the wipe.
        user.storeUserData("IS_FCM_UPDATED", true);
        user.storeUserData("FCM_TOKEN", fcm);
        startActivity(new Intent(getApplicationContext(), MainActivity.class));
        // finish removes this screen, so back doesn't return to a screen of the logged-out user.
        finish();
    }

    public String getUniqueId() {
        return Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    public RequestBody getRbText(String string) {

        // A null value becomes an empty string, so the request always carries this part, empty if
        // there was no value.
        if (string == null)
            string = "";

        return RequestBody.create(MediaType.parse("text/plain"), string);
    }
}
