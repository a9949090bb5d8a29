/*
 * Room data access for ActivateEntity rows: insert returning the new row id, update matched by
 * oid, clearing the table, and two lookups that return lists.
 */
package in.sydeza.db.local;

import android.arch.persistence.room.Dao;
import android.arch.persistence.room.Insert;
import android.arch.persistence.room.Query;
import android.arch.persistence.room.Update;

import java.util.List;

@Dao
public interface ActivateDao {
    @Insert
    public long insertApp(ActivateEntity entity);

    @Update
    public int updateApp(ActivateEntity entity);

    @Query("DELETE FROM ActivateEntity")
    public void deleteAll();

    /**
     * Lists at most one row, the one with installed 1 and uploaded 0 and the lowest id.
     */
    @Query("SELECT * FROM ActivateEntity WHERE installed = 1 AND uploaded = 0 ORDER BY id ASC LIMIT 1")
    public List<ActivateEntity> getInstalledApps();

    @Query("SELECT * FROM ActivateEntity WHERE pkg = :pkg")
    public List<ActivateEntity> getActivatedApps(String pkg);
}
