/*
 * Checks the queries of the offer, pending-app and notification DAOs against the database from
 * db(). Each test inserts rows, changes their flags, and asserts which queries return them after
 * each step. Offer rows move from the non-installed query to the installed queries to none as
 * active, installed and uploaded are set. Pending apps come back one at a time. Marking all
 * notifications read empties only the unread query.
 */
package in.sydeza;

import static org.junit.Assert.assertEquals;

import in.sydeza.db.local.ActivateDao;
import in.sydeza.db.local.ActivateEntity;
import in.sydeza.db.local.NotificationDao;
import in.sydeza.db.local.NotificationsEntity;
import in.sydeza.db.local.OfferDao;
import in.sydeza.db.local.OfferEntity;

import org.junit.Test;

public class AppDatabaseTest extends AppCase {

    @Test
    public void offerMovesFromActivatedToInstalledToRemoved() {
        OfferDao dao = db().offerDao();
        OfferEntity offer = new OfferEntity();
        offer.setPkg("a.b");
        // With active 1 and installed still unset, the row is in getNonInstalledOffers and
        // getActivatedOffers("a.b") but not in getInstalledOffers("a.b").
        offer.setActive(1);
        dao.insertOffer(offer);
        assertEquals(1, dao.getNonInstalledOffers().size());
        assertEquals(0, dao.getInstalledOffers("a.b").size());
        // The row is read back through getActivatedOffers, so that query must match an active row
        // of package a.b before it is installed.
        offer = dao.getActivatedOffers("a.b").get(0);
        offer.setInstalled(1);
        dao.updateOffer(offer);
        assertEquals(0, dao.getNonInstalledOffers().size());
        assertEquals(1, dao.getInstalledOffers("a.b").size());
        // getAllInstalledOffers takes no package, so it counts installed rows of every package.
        assertEquals(1, dao.getAllInstalledOffers().size());
        // Setting uploaded drops the row from getAllInstalledOffers, so that query holds only
        // installed rows not yet uploaded.
        offer.setUploaded(1);
        dao.updateOffer(offer);
        assertEquals(0, dao.getAllInstalledOffers().size());
        // remove works by package, and the no-argument getInstalledOffers overload then finds
        // nothing.
        dao.remove("a.b");
        assertEquals(0, dao.getInstalledOffers().size());
    }

    @Test
    public void pendingAppsComeOneAtATimeLowestIdFirst() {
        ActivateDao dao = db().activateDao();
        // Ids 5, 3 and 4 are inserted out of order and all are installed, but only 3 is uploaded.
        // That leaves 5 and 4 pending, and getInstalledApps must return just one of them, the
        // lowest id, 4.
        for (int id : new int[]{5, 3, 4}) {
            ActivateEntity app = new ActivateEntity();
            app.setId(id);
            app.setInstalled(1);
            app.setUploaded(id == 3 ? 1 : 0);
            dao.insertApp(app);
        }
        assertEquals(1, dao.getInstalledApps().size());
        assertEquals(4, dao.getInstalledApps().get(0).getId());
    }

    @Test
    public void readeAllLeavesNoUnreadNotification() {
        NotificationDao dao = db().dao();
        for (String time : new String[]{"2026-01-01 10:00", "2026-02-01 10:00"}) {
            NotificationsEntity notification = new NotificationsEntity();
            notification.setTime(time);
            dao.insertNotification(notification);
        }
        // The later of the two times comes first among the unread rows.
        assertEquals("2026-02-01 10:00", dao.getUnreadedNotification().get(0).getTime());
        // readeAll marks the rows read without deleting them: the unread query is empty but
        // getAllNotification still has both.
        dao.readeAll();
        assertEquals(0, dao.getUnreadedNotification().size());
        assertEquals(2, dao.getAllNotification().size());
    }
}
