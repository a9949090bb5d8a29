/*
 * Checks the three redeem screens with a wallet from logIn("250"). For each screen it tests the
 * order in which input checks reject a form, read from the snackbar text. After the confirm dialog
 * it checks the fields sent to /redeem/paytm, /upi or /bank, the CREDIT and detail values stored,
 * and that the screen finishes. A 401 logs out, and a refused reply toasts the server's message
 * and leaves CREDIT unchanged.
 */
package in.sydeza;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.widget.EditText;
import android.widget.TextView;

import in.sydeza.activities.BankRedeemActivity;
import in.sydeza.activities.PaytmRedeemActivity;
import in.sydeza.activities.UpiRedeemActivity;


import java.util.Arrays;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.RecordedRequest;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

public class RedeemTest extends AppCase {
    /**
     * A successful reply; its credit of 100 is the CREDIT expected after each successful redeem.
     */
    private static final String OK = "{\"status\":true,\"message\":\"Done\",\"data\":{\"credit\":\"100\"}}";

    @Before
    public void wallet() {
        // CREDIT starts at 250, as the refused case later confirms; an amount of 300 is above it.
        logIn("250");
    }

    /** Fills the fields in order, submits, and returns the snackbar's text. */
    private String submit(Activity activity, int[] fields, String... values) {
        // Field ids and values are paired by index, so values must have at least as many entries
        // as fields.
        for (int i = 0; i < fields.length; i++) {
            ((EditText) activity.findViewById(fields[i])).setText(values[i]);
        }
        activity.findViewById(R.id.submit).performClick();
        // Idles one virtual second so work posted by the click, such as the snackbar, runs before
        // the text is read.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        TextView snack = activity.findViewById(android.support.design.R.id.snackbar_text);
        // Gives null when no snackbar was shown, as when the form passes and the confirm dialog
        // opens.
        return snack == null ? null : snack.getText().toString();
    }

    /**
     * Each case's last entry is the expected snackbar text and the others are field values. For
     * {"", "", "150", msg}, Arrays.copyOf passes "", "" and "150" and msg is expected.
     */
    private void assertChecks(Activity activity, int[] fields, String[][] cases) {
        for (String[] c : cases) {
            String expected = c[c.length - 1];
            assertEquals(expected, submit(activity, fields, Arrays.copyOf(c, c.length - 1)));
        }
    }

    /**
     * Waits for the AlertDialog and presses its positive button; the redeem request is expected
     * only after this.
     */
    private void confirm() throws InterruptedException {
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void paytmRedeemSendsNumberAndAmountThenStoresBalance() throws Exception {
        reply("/redeem/paytm", 201, OK);
        PaytmRedeemActivity activity = Robolectric.buildActivity(PaytmRedeemActivity.class).setup().get();
        // "150.5" is sent as "150", so the amount loses its fraction; the number is then stored
        // under PAYTM_MOB.
        submit(activity, new int[]{R.id.mob, R.id.cnfMob, R.id.amount}, "9876543210", "9876543210", "150.5");
        confirm();
        RecordedRequest request = take("/redeem/paytm");
        assertEquals("tok", part(request, "token"));
        assertEquals("9876543210", part(request, "mobile"));
        assertEquals("150", part(request, "amount"));
        assertEquals("100", pref.getLoggedInUser("CREDIT"));
        assertEquals("9876543210", pref.getLoggedInUser("PAYTM_MOB"));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void paytmChecksRunInOrder() {
        PaytmRedeemActivity a = Robolectric.buildActivity(PaytmRedeemActivity.class).setup().get();
        // Each row breaks exactly one rule while the earlier ones pass, which fixes the order of
        // the checks. The order runs: empty number, mismatch with the confirm field, a 5-digit
        // number against a 10-digit one, empty amount, 80 too small, and 300 above the 250 in the
        // wallet.
        assertChecks(a, new int[]{R.id.mob, R.id.cnfMob, R.id.amount}, new String[][]{
                {"", "", "150", a.getString(R.string.please_enter_paytm_number)},
                {"9876543210", "9876543211", "150", a.getString(R.string.paytm_mobile_number_mismatch)},
                {"98765", "98765", "150", a.getString(R.string.mobile_number_is_not_valid)},
                {"9876543210", "9876543210", "", a.getString(R.string.please_enter_redeem_amount)},
                {"9876543210", "9876543210", "80", a.getString(R.string.you_dont_have_sufficient_credits_to_redeem)},
                {"9876543210", "9876543210", "300", a.getString(R.string.you_cannot_redeem_more_than_your_wallet_credits)}});
    }

    @Test
    public void upiChecksRunInOrderAndSendTheAmount() throws Exception {
        // The UPI cases test empty address, mismatch and empty amount, then "120.5" is sent as
        // "120".
        UpiRedeemActivity a = Robolectric.buildActivity(UpiRedeemActivity.class).setup().get();
        int[] fields = {R.id.upi, R.id.cnfUpi, R.id.amount};
        assertChecks(a, fields, new String[][]{
                {"", "", "150", a.getString(R.string.please_enter_upi_address)},
                {"me@bank", "me@bonk", "150", a.getString(R.string.upi_address_mismatch)},
                {"me@bank", "me@bank", "", a.getString(R.string.please_enter_redeem_amount)}});
        reply("/redeem/upi", 201, OK);
        submit(a, fields, "me@bank", "me@bank", "120.5");
        confirm();
        RecordedRequest request = take("/redeem/upi");
        assertEquals("me@bank", part(request, "upi"));
        assertEquals("120", part(request, "amount"));
        assertTrue(a.isFinishing());
    }

    @Test
    public void unauthorizedUpiRedeemLogsOut() throws Exception {
        // A 401 from /redeem/upi finishes the screen, toasts the server's message and empties
        // TOKEN.
        reply("/redeem/upi", 401, "{\"status\":false,\"message\":\"Session ended\"}");
        UpiRedeemActivity a = Robolectric.buildActivity(UpiRedeemActivity.class).setup().get();
        submit(a, new int[]{R.id.upi, R.id.cnfUpi, R.id.amount}, "me@bank", "me@bank", "120");
        waitFor(a::isFinishing);
        assertEquals("Session ended", ShadowToast.getTextOfLatestToast());
        assertEquals("", pref.getToken());
    }

    @Test
    public void refusedRedeemShowsTheServersMessage() throws Exception {
        // HTTP 200 with status false shows the message as a toast, and CREDIT keeps its 250.
        reply("/redeem/paytm", 200, "{\"status\":false,\"message\":\"Try later\"}");
        PaytmRedeemActivity activity = Robolectric.buildActivity(PaytmRedeemActivity.class).setup().get();
        submit(activity, new int[]{R.id.mob, R.id.cnfMob, R.id.amount}, "9876543210", "9876543210", "150");
        waitFor(() -> "Try later".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("250", pref.getLoggedInUser("CREDIT"));
    }

    @Test
    public void bankRedeemChecksThenSendsAccountIfscAndAmount() throws Exception {
        BankRedeemActivity a = Robolectric.buildActivity(BankRedeemActivity.class).setup().get();
        int[] fields = {R.id.account, R.id.cnfAccount, R.id.ifsc, R.id.amount};
        // The bank order adds an IFSC check after the account checks: "SBIN" is rejected and the
        // 11-character code accepted.
        assertChecks(a, fields, new String[][]{
                {"", "", "SBIN0001234", "150", a.getString(R.string.please_enter_account_number)},
                {"1234", "1235", "SBIN0001234", "150", a.getString(R.string.account_number_mismatch)},
                {"1234", "1234", "SBIN", "150", a.getString(R.string.please_enter_valid_ifsc)},
                {"1234", "1234", "SBIN0001234", "", a.getString(R.string.please_enter_redeem_amount)},
                {"1234", "1234", "SBIN0001234", "80", a.getString(R.string.you_dont_have_sufficient_credits_to_redeem)},
                {"1234", "1234", "SBIN0001234", "300", a.getString(R.string.you_cannot_redeem_more_than_your_wallet_credits)}});
        reply("/redeem/bank", 201, OK);
        submit(a, fields, "1234", "1234", "SBIN0001234", "150");
        confirm();
        RecordedRequest request = take("/redeem/bank");
        assertEquals("1234", part(request, "account"));
        assertEquals("SBIN0001234", part(request, "ifsc"));
        assertEquals("150", part(request, "amount"));
        // The IFSC is kept under BANK_IFSC for later use.
        assertEquals("SBIN0001234", pref.getLoggedInUser("BANK_IFSC"));
        assertEquals("100", pref.getLoggedInUser("CREDIT"));
        assertTrue(a.isFinishing());
    }
}
