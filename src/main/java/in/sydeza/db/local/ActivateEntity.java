/*
 * A Room entity for its own table. Its columns match OfferEntity's except that it has no time
 * column and stores uploaded as a long. Room reads and writes each private field through its
 * getter and setter pair.
 */
package in.sydeza.db.local;

import android.arch.persistence.room.Entity;
import android.arch.persistence.room.PrimaryKey;

/**
 * An activated app awaiting its upload, kept apart from the offers.
 */
@Entity
public class ActivateEntity {
    /**
     * Room fills oid on insert when it is 0. id is a plain column with no uniqueness rule, so
     * several rows can share an id.
     */
    @PrimaryKey(autoGenerate = true)
    private int oid;
    private int id;
    private String tid;
    private String pkg;
    private int active;
    private int installed;
    private String installed_at;
    /**
     * A long here, unlike the int of the same name in OfferEntity.
     */
    private long uploaded;

    public int getOid() {
        return oid;
    }

    public void setOid(int oid) {
        this.oid = oid;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTid() {
        return tid;
    }

    public void setTid(String tid) {
        this.tid = tid;
    }

    public String getPkg() {
        return pkg;
    }

    public void setPkg(String pkg) {
        this.pkg = pkg;
    }

    public int getActive() {
        return active;
    }

    public void setActive(int active) {
        this.active = active;
    }

    public int getInstalled() {
        return installed;
    }

    public void setInstalled(int installed) {
        this.installed = installed;
    }

    public String getInstalled_at() {
        return installed_at;
    }

    public void setInstalled_at(String installed_at) {
        this.installed_at = installed_at;
    }

    public long getUploaded() {
        return uploaded;
    }

    public void setUploaded(long uploaded) {
        this.uploaded = uploaded;
    }
}
