/*
 * Checks what MainActivity does at start. With no TOKEN stored it shows the login fragment, and
 * with one it shows the profile. Google and facebook sign-in go through a screen started for a
 * result and then a /login request whose type tells them apart. A 426 from /version leads to the
 * update screen, and a 401 from /home logs out. Server replies are set per path with reply, and
 * the requests sent are read with take and part.
 */
package in.sydeza;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import in.sydeza.activities.MainActivity;
import in.sydeza.activities.UpdateAppActivity;
import in.sydeza.db.local.OfferEntity;
import in.sydeza.fragment.FragmentLogin;
import in.sydeza.fragment.FragmentProfile;

import okhttp3.mockwebserver.RecordedRequest;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class MainActivityTest extends AppCase {
    /**
     * A successful login reply; T1 and R1 are the values later expected under TOKEN and
     * REFER_CODE.
     */
    private static final String USER = "{\"status\":true,\"data\":{\"token\":\"T1\",\"refer_code\":\"R1\"}}";

    private MainActivity start() {
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /**
     * Returns whichever fragment currently fills the main_content container.
     */
    private Object shown(MainActivity activity) {
        return activity.getSupportFragmentManager().findFragmentById(R.id.main_content);
    }

    /** Taps a sign-in button and answers the sign-in screen it starts with result. */
    private void signIn(MainActivity activity, int button, int code, Intent result) {
        // The tap must start an activity for a result; receiveResult hands code and data back to
        // the activity as that screen's answer.
        activity.findViewById(button).performClick();
        Intent signIn = shadowOf(activity).getNextStartedActivityForResult().intent;
        shadowOf(activity).receiveResult(signIn, code, result);
    }

    @Test
    public void showsLoginWhenLoggedOutAndProfileWithToken() {
        MainActivity activity = start();
        assertTrue(shown(activity) instanceof FragmentLogin);
        assertNotNull(activity.findViewById(R.id.google));
        assertNotNull(activity.findViewById(R.id.facebook));
        // A token stored now only counts on a fresh start, so a second activity is built.
        pref.storeUserData("TOKEN", "tok");
        assertTrue(shown(start()) instanceof FragmentProfile);
    }

    @Test
    public void googleSignInStoresTokenAndShowsProfile() throws Exception {
        reply("/login", 200, USER);
        MainActivity activity = start();
        // A Google result carries idToken and email extras.
        signIn(activity, R.id.google, Activity.RESULT_OK, new Intent().putExtra("idToken", "g-id").putExtra("email", "a@b.c"));
        waitFor(() -> shown(activity) instanceof FragmentProfile);
        RecordedRequest login = take("/login");
        // Google sign-in sends type "1" to /login.
        assertEquals("1", part(login, "type"));
        assertEquals("T1", pref.getToken());
        // The reply's refer_code is stored under REFER_CODE.
        assertEquals("R1", pref.getLoggedInUser("REFER_CODE"));
    }

    @Test
    public void facebookSignInSendsAccessToken() throws Exception {
        reply("/login", 200, USER);
        MainActivity activity = start();
        signIn(activity, R.id.facebook, Activity.RESULT_OK, new Intent().putExtra("access_token", "fb"));
        waitFor(() -> shown(activity) instanceof FragmentProfile);
        RecordedRequest login = take("/login");
        // Facebook sign-in sends type "0".
        assertEquals("0", part(login, "type"));
    }

    @Test
    public void failedSignInOrRefusedLoginStaysOnLogin() throws Exception {
        MainActivity activity = start();
        // A cancelled sign-in shows the generic error toast. A login answered with HTTP 200 but
        // status false then toasts the server's message, stays on the login fragment and stores no
        // token.
        signIn(activity, R.id.google, Activity.RESULT_CANCELED, null);
        assertEquals(activity.getString(R.string.something_went_wrong), ShadowToast.getTextOfLatestToast());
        reply("/login", 200, "{\"status\":false,\"message\":\"No token\"}");
        signIn(activity, R.id.facebook, Activity.RESULT_OK, new Intent().putExtra("access_token", "x"));
        waitFor(() -> "No token".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(shown(activity) instanceof FragmentLogin);
        assertEquals("", pref.getToken());
    }

    @Test
    public void tooOldVersionOpensUpdateScreen() throws Exception {
        // HTTP 426 on /version finishes MainActivity and starts UpdateAppActivity, whose update
        // button opens the store page of package in.sydeza.
        reply("/version", 426, "{\"status\":false,\"message\":\"Update\"}");
        MainActivity activity = start();
        waitFor(activity::isFinishing);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(UpdateAppActivity.class.getName(), next.getComponent().getClassName());
        UpdateAppActivity update = Robolectric.buildActivity(UpdateAppActivity.class, next).setup().get();
        update.findViewById(R.id.update).performClick();
        Intent store = shadowOf(update).getNextStartedActivity();
        assertEquals("market://details?id=in.sydeza", store.getDataString());
    }

    @Test
    public void unauthorizedReplyLogsOut() throws Exception {
        logIn("0");
        // FCM_TOKEN is stored before the 401 and must survive the logout, while TOKEN is emptied
        // and the offer rows are deleted.
        pref.storeUserData("FCM_TOKEN", "fcm");
        db().offerDao().insertOffer(new OfferEntity());
        reply("/home", 401, "{\"status\":false,\"message\":\"Session ended\"}");
        MainActivity activity = start();
        waitFor(activity::isFinishing);
        assertEquals("Session ended", ShadowToast.getTextOfLatestToast());
        assertEquals("", pref.getToken());
        assertEquals(0, db().offerDao().getAllOffers(0).size());
        assertEquals("fcm", pref.getLoggedInUser("FCM_TOKEN"));
        // After logging out, the activity starts a new MainActivity.
        assertEquals(MainActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
