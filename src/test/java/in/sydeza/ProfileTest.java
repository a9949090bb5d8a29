/*
 * Runs MainActivity as a logged-in user whose /home reply is HOME, and checks the profile it
 * builds. The wallet texts must be filled, only offers whose package is not installed listed, and
 * the settings copied into the prefs. Installed offer rows must be uploaded to /trans, each once,
 * retried only on resume when the upload fails, with a logout on 401. The checks also cover
 * leaving before /home answers, the SMS invite text, and the three redeem screens opened from the
 * redeem dialog.
 */
package in.sydeza;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.LinearLayout;
import android.widget.TextView;

import in.sydeza.activities.BankRedeemActivity;
import in.sydeza.activities.MainActivity;
import in.sydeza.activities.PaytmRedeemActivity;
import in.sydeza.activities.UpiRedeemActivity;
import in.sydeza.db.local.OfferEntity;

import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

public class ProfileTest extends AppCase {
    /**
     * A wallet of 50 credits, 70 earned in total and 20 redeemed, with two offers and the settings
     * the profile stores.
     */
    static final String HOME = "{\"status\":true,\"data\":{"
            + "\"user\":{\"credits\":\"50\",\"total_credits\":\"70\",\"total_redeem\":\"20\"},"
            + "\"offers\":[{\"id\":1,\"title\":\"One\",\"amount\":\"10\",\"icon\":\"http://x/i.png\",\"package\":\"a.one\"},"
            + "{\"id\":2,\"title\":\"Two\",\"amount\":\"15\",\"icon\":\"http://x/i.png\",\"package\":\"a.two\"}],"
            + "\"settings\":{\"redeem_amount\":100,\"invite_msg\":\"Earn **10 \",\"app_link\":\"http://l\",\"interstial_ad\":\"unit\"}}}";

    private MainActivity activity;

    /**
     * Every test starts logged in with refer code R1 and /home answering HOME.
     */
    @Before
    public void logInWithHome() {
        logIn("0");
        pref.storeUserData("REFER_CODE", "R1");
        reply("/home", 200, HOME);
    }

    /**
     * A non-empty balance text marks that the /home reply has been applied to the screen.
     */
    private void start() throws InterruptedException {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitFor(() -> ((TextView) activity.findViewById(R.id.balance)).getText().length() > 0);
    }

    @Test
    public void homeDataFillsWalletAndUninstalledOffers() throws Exception {
        // With a.two installed, only the offer One is left in the apps list.
        install("a.two");
        start();
        // The balance comes from credits, 50, and the paid text from total_redeem, 20, each shown
        // with ₹.
        assertEquals("₹50", ((TextView) activity.findViewById(R.id.balance)).getText().toString());
        assertEquals("₹20 paid", ((TextView) activity.findViewById(R.id.paid)).getText().toString());
        LinearLayout apps = activity.findViewById(R.id.apps);
        assertEquals(1, apps.getChildCount());
        assertEquals("One", ((TextView) apps.getChildAt(0).findViewById(R.id.title)).getText().toString());
        // credits goes to CREDIT, redeem_amount 100 to REDEEM_AMOUNT as text, and interstial_ad to
        // INTERSTIAL_AD.
        assertEquals("50", pref.getLoggedInUser("CREDIT"));
        assertEquals("100", pref.getLoggedInUser("REDEEM_AMOUNT"));
        assertEquals("unit", pref.getLoggedInUser("INTERSTIAL_AD"));
    }

    /**
     * Inserts a row that is active and installed but not uploaded, the state getAllInstalledOffers
     * returns.
     */
    private void installed(int id, String pkg) {
        OfferEntity offer = new OfferEntity();
        offer.setId(id);
        // The tid is what the /trans body is checked for: id 1 gives "t1".
        offer.setTid("t" + id);
        offer.setPkg(pkg);
        offer.setActive(1);
        offer.setInstalled(1);
        db().offerDao().insertOffer(offer);
    }

    @Test
    public void installedOfferIsUploadedOnceAccepted() throws Exception {
        installed(1, "a.one");
        // With /trans answering 201, no activated row for a.one remains afterwards.
        reply("/trans", 201, "{\"status\":true}");
        start();
        waitFor(() -> db().offerDao().getActivatedOffers("a.one").isEmpty());
        RecordedRequest trans = take("/trans");
        assertEquals("tok", part(trans, "token"));
        // The offer part carries the row as JSON, checked here only for its tid.
        assertTrue(part(trans, "offer").contains("\"tid\":\"t1\""));
    }

    @Test
    public void installedOffersAreSentOnceEach() throws Exception {
        installed(1, "a.one");
        installed(2, "a.two");
        reply("/trans", 201, "{\"status\":true}");
        start();
        // Waits until /home has been called at least twice and no installed rows remain. The sleep
        // and looper idle give any extra upload time to show up, so a count of exactly 2 shows
        // each row went out once.
        waitFor(() -> calls.get("/home") >= 2 && db().offerDao().getAllInstalledOffers().isEmpty());
        Thread.sleep(300);
        ShadowLooper.idleMainLooper();
        assertEquals(2, (int) calls.get("/trans"));
    }

    @Test
    public void failedUploadIsSentAgainOnlyOnResume() throws Exception {
        installed(1, "a.one");
        // Starting a server and shutting it down yields a URL on which every connection fails.
        MockWebServer offline = new MockWebServer();
        offline.start();
        System.setProperty("api.url", offline.url("/").toString());
        offline.shutdown();
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        for (int i = 0; i < 5; i++) {
            Thread.sleep(100);
            ShadowLooper.idleMainLooper();
        }
        // That failing start shows two toasts.
        assertEquals(2, ShadowToast.shownToastCount());
        System.setProperty("api.url", server.url("/").toString());
        reply("/trans", 201, "{\"status\":true}");
        // After the live server is set back, the upload is retried on resume and sent once.
        controller.pause().resume();
        waitFor(() -> db().offerDao().getAllInstalledOffers().isEmpty());
        assertEquals(1, (int) calls.get("/trans"));
    }

    @Test
    public void unauthorizedUploadLogsOut() throws Exception {
        installed(1, "a.one");
        // A 401 on /trans logs out just as a 401 on /home does.
        reply("/trans", 401, "{\"status\":false,\"message\":\"Session ended\"}");
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitFor(activity::isFinishing);
        assertEquals("", pref.getToken());
    }

    @Test
    public void leavingBeforeHomeDataArrivesIsQuiet() throws Exception {
        // The /home headers are delayed 200 ms while the activity is destroyed at once. The reply
        // that arrives afterwards must not throw, and /home is still counted twice.
        reply("/home", 200, HOME).setHeadersDelay(200, TimeUnit.MILLISECONDS);
        Robolectric.buildActivity(MainActivity.class).setup().pause().stop().destroy();
        Thread.sleep(800);
        ShadowLooper.idleMainLooper();
        assertEquals(2, (int) calls.get("/home"));
    }

    @Test
    public void smsInviteCarriesMessageLinkAndReferrer() throws Exception {
        start();
        activity.findViewById(R.id.sms).performClick();
        Intent sms = shadowOf(activity).getNextStartedActivity();
        assertEquals("Earn ₹10 http://l?referrer=R1", sms.getStringExtra("sms_body"));
    }

    @Test
    public void paymentOptionsOpenTheRedeemScreens() throws Exception {
        start();
        // The two arrays pair up by index: option i in the redeem dialog must start screens[i].
        // Each round opens the dialog again with the redeem button.
        int[] options = {R.id.bank, R.id.paytm, R.id.upi};
        Class<?>[] screens = {BankRedeemActivity.class, PaytmRedeemActivity.class, UpiRedeemActivity.class};
        for (int i = 0; i < options.length; i++) {
            activity.findViewById(R.id.redeem).performClick();
            Dialog dialog = ShadowDialog.getLatestDialog();
            dialog.findViewById(options[i]).performClick();
            assertEquals(screens[i].getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        }
    }
}
