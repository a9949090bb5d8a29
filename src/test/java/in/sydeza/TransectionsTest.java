/*
 * Checks how TransectionsActivity pages through /history. The first request sends an empty id,
 * each later one sends the previous page's min, and no request follows once a page comes back
 * empty. An empty first page opens a dialog whose OK finishes the screen, and a 401 logs out.
 */
package in.sydeza;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;

import in.sydeza.activities.TransectionsActivity;

import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

public class TransectionsTest extends AppCase {

    @Before
    public void loggedIn() {
        logIn("0");
    }

    /**
     * Builds a reply with ids from down to from − count + 1 and min set to the last of them, or 0
     * when count is 0. page(30, 10) gives T30 to T21 with min 21; page(10, 0) gives an empty list.
     */
    private static String page(int from, int count) {
        StringBuilder rows = new StringBuilder();
        for (int id = from; id > from - count; id--) {
            rows.append(rows.length() > 0 ? "," : "").append("{\"title\":\"T").append(id).append("\",\"amount\":\"5\",\"time\":\"t\"}");
        }
        return "{\"status\":true,\"data\":{\"min\":" + (count == 0 ? 0 : from - count + 1) + ",\"list\":[" + rows + "]}}";
    }

    @Test
    public void pagesFromTheLastMinUntilAnEmptyPage() throws Exception {
        reply("/history", 200, page(30, 10));
        TransectionsActivity activity = Robolectric.buildActivity(TransectionsActivity.class).setup().get();
        RecyclerView recycler = activity.findViewById(R.id.recycler);
        waitFor(() -> recycler.getAdapter() != null && recycler.getAdapter().getItemCount() == 10);
        // The first request has no cursor, so id is empty.
        assertEquals("", part(take("/history"), "id"));
        reply("/history", 200, page(20, 10));
        // Scrolling to the last of the 10 rows brings the end into view and must load the next
        // page.
        recycler.scrollToPosition(9);
        waitFor(() -> recycler.getAdapter().getItemCount() == 20);
        // The second request sends 21, the first page's min.
        assertEquals("21", part(take("/history"), "id"));
        reply("/history", 200, page(10, 0));
        recycler.scrollToPosition(19);
        // The third request sends 11, the second page's min, and gets an empty page.
        waitFor(() -> server.getRequestCount() == 3);
        assertEquals("11", part(take("/history"), "id"));
        // After the empty page, scrolling away and back to the end must not send a fourth request,
        // and the list stays at 20 rows.
        Thread.sleep(300);
        ShadowLooper.idleMainLooper();
        recycler.scrollToPosition(0);
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        recycler.scrollToPosition(19);
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        Thread.sleep(200);
        assertEquals(3, server.getRequestCount());
        assertEquals(20, recycler.getAdapter().getItemCount());
    }

    @Test
    public void emptyFirstPageShowsDialogWhoseOkCloses() throws Exception {
        // page(0, 0) is an empty first page.
        reply("/history", 200, page(0, 0));
        TransectionsActivity activity = Robolectric.buildActivity(TransectionsActivity.class).setup().get();
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void unauthorizedHistoryLogsOut() throws Exception {
        // A 401 from /history finishes the screen, toasts the server's message and empties TOKEN.
        reply("/history", 401, "{\"status\":false,\"message\":\"Session ended\"}");
        TransectionsActivity activity = Robolectric.buildActivity(TransectionsActivity.class).setup().get();
        waitFor(activity::isFinishing);
        assertEquals("Session ended", ShadowToast.getTextOfLatestToast());
        assertEquals("", pref.getToken());
    }
}
