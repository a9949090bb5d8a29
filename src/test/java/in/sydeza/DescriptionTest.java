package in.sydeza;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.google.gson.Gson;

import in.sydeza.activities.DescriptionActivity;
import in.sydeza.db.local.OfferEntity;
import in.sydeza.models.HomeResponse;

import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

public class DescriptionTest extends AppCase {

    /**
     * setup() creates, starts and resumes the activity before a test acts; the controller is
     * returned so a test can pause and resume it later.
     */
    private ActivityController<DescriptionActivity> open() {
        // The link has no scheme and the package is a.b; id 7 is the id the stored row must carry.
        HomeResponse.OffersBean offer = new Gson().fromJson("{\"id\":7,\"title\":\"Get **5\",\"amount\":\"5\","
                + "\"description\":\"Earn **5\",\"icon\":\"http://x/i.png\",\"link\":\"x.org/app\",\"package\":\"a.b\"}",
                HomeResponse.OffersBean.class);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DescriptionActivity.class).putExtra("DATA", offer);
        return Robolectric.buildActivity(DescriptionActivity.class, intent).setup();
    }

    @Test
    public void activateOpensLinkAndRecordsOneActivatedRow() {
        DescriptionActivity activity = open().get();
        assertEquals("Earn ₹5", ((TextView) activity.findViewById(R.id.desc)).getText().toString());
        // Two taps but one row afterwards, so a repeated activate must not add a second row for
        // the same offer.
        activity.findViewById(R.id.activate).performClick();
        activity.findViewById(R.id.activate).performClick();
        assertEquals("http://x.org/app", shadowOf(activity).getNextStartedActivity().getDataString());
        List<OfferEntity> rows = db().offerDao().getActivatedOffers("a.b");
        assertEquals(1, rows.size());
        assertEquals(7, rows.get(0).getId());
        // installed stays 0 until the app is found on return.
        assertEquals(0, rows.get(0).getInstalled());
    }

    @Test
    public void withAnAdUnitTheLinkOpensWhenTheAdCloses() {
        // With a unit stored under INTERSTIAL_AD, one tap must still open the link and record the
        // row.
        pref.storeUserData("INTERSTIAL_AD", "unit");
        DescriptionActivity activity = open().get();
        activity.findViewById(R.id.activate).performClick();
        assertEquals("http://x.org/app", shadowOf(activity).getNextStartedActivity().getDataString());
        assertEquals(1, db().offerDao().getActivatedOffers("a.b").size());
    }

    @Test
    public void returningMarksTheRowInstalledOnceTheAppLaunches() {
        ActivityController<DescriptionActivity> controller = open();
        controller.get().findViewById(R.id.activate).performClick();
        // A return before the package exists leaves the activity open.
        controller.pause().resume();
        assertFalse(controller.get().isFinishing());
        // Once a.b is installed, the next resume finishes the screen, leaves one installed row
        // with a time above 0, and sets the rate-us flag.
        install("a.b");
        controller.pause().resume();
        assertTrue(controller.get().isFinishing());
        assertEquals(1, db().offerDao().getAllInstalledOffers().size());
        assertTrue(db().offerDao().getAllInstalledOffers().get(0).getTime() > 0);
        assertTrue(pref.getBoolean("RATEUS_VISIBILITY"));
    }
}
