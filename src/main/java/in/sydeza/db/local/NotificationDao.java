/*
 * Room data access for NotificationsEntity rows: insert returning the new row id, set readed to 1
 * on every row, delete all rows, and list all rows or only those with readed 0, ordered by time
 * descending.
 */
package in.sydeza.db.local;

import android.arch.persistence.room.Dao;
import android.arch.persistence.room.Insert;
import android.arch.persistence.room.Query;

import java.util.List;

@Dao
public interface NotificationDao {
    @Insert
    public long insertNotification(NotificationsEntity notification);

    @Query("UPDATE NotificationsEntity SET readed = 1")
    public void readeAll();

    @Query("DELETE FROM NotificationsEntity")
    public void deleteAll();

    /**
     * time is a TEXT column, so the descending order compares strings character by character, not
     * as numbers or dates.
     */
    @Query("SELECT * FROM NotificationsEntity ORDER BY time DESC")
    public List<NotificationsEntity> getAllNotification();

    @Query("SELECT * FROM NotificationsEntity WHERE readed = 0 ORDER BY time DESC ")
    public List<NotificationsEntity> getUnreadedNotification();
}
