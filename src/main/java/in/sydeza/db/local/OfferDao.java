/*
 * Declares the Room queries over the OfferEntity table, which the implementation writes by oid and
 * reads by pkg, id and the integer flags active, installed and uploaded, each compared with 0 or
 * 1.
 */
package in.sydeza.db.local;

import android.arch.persistence.room.Dao;
import android.arch.persistence.room.Insert;
import android.arch.persistence.room.Query;
import android.arch.persistence.room.Update;

import java.util.List;

@Dao
public interface OfferDao {

    /**
     * Returns the row id of the inserted offer.
     */
    @Insert
    long insertOffer(OfferEntity offerEntity);

    /**
     * Matches the row by its primary key and returns how many rows changed, 0 when no row has that
     * key.
     */
    @Update
    int updateOffer(OfferEntity offerEntity);

    /**
     * A null pkg deletes nothing, because pkg = NULL is never true in SQL.
     */
    @Query("DELETE FROM OfferEntity WHERE pkg = :pkg")
    void remove(String pkg);

    @Query("DELETE FROM OfferEntity")
    void deleteAll();

    @Query("SELECT * FROM OfferEntity WHERE id = :id ORDER BY id DESC")
    List<OfferEntity> getAllOffers(int id);

    @Query("SELECT * FROM OfferEntity WHERE pkg = :pkg AND active = 1 ORDER BY id DESC")
    List<OfferEntity> getActivatedOffers(String pkg);

    @Query("SELECT * FROM OfferEntity WHERE pkg = :pkg AND installed = 1 AND active = 1 ORDER BY id DESC")
    List<OfferEntity> getInstalledOffers(String pkg);

    /**
     * Active, installed offers whose uploaded flag is still 0.
     */
    @Query("SELECT * FROM OfferEntity WHERE installed = 1 AND active = 1 AND uploaded = 0 ORDER BY id DESC")
    List<OfferEntity> getAllInstalledOffers();

    @Query("SELECT * FROM OfferEntity WHERE installed = 0 AND active = 1")
    List<OfferEntity> getNonInstalledOffers();

    /**
     * Unlike the overload that takes pkg, this one ignores pkg and active.
     */
    @Query("SELECT * FROM OfferEntity WHERE installed = 1 ORDER BY id DESC")

    List<OfferEntity> getInstalledOffers();

}
