package in.sydeza.db.local;

import android.arch.persistence.room.Entity;
import android.arch.persistence.room.PrimaryKey;

/**
 * A notification shown to the user; readed turns 1 once it is read.
 */
@Entity
public class NotificationsEntity {
    /**
     * Room generates id on insert when it is 0, so new rows leave it unset.
     */
    @PrimaryKey(autoGenerate = true)
    private int id;
    private String text;
    private String title;
    private String time;
    /**
     * A new object starts at 0, Java's default for an int.
     */
    private int readed;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public int getReaded() {
        return readed;
    }

    public void setReaded(int readed) {
        this.readed = readed;
    }
}
