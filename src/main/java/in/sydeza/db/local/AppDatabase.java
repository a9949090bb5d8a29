/*
 * A Room database over three entity tables. It is reached through one lazily built instance per
 * process, from which callers take the DAOs. allowMainThreadQueries lets a DAO call run on the UI
 * thread instead of throwing.
 */
package in.sydeza.db.local;

import android.arch.persistence.room.Database;
import android.arch.persistence.room.Room;
import android.arch.persistence.room.RoomDatabase;
import android.content.Context;

/**
 * The app's local store. Room builds the given AppDatabase_Impl; the screens query it on the main
 * thread.
 */
@Database(entities = {NotificationsEntity.class, OfferEntity.class, ActivateEntity.class}, version = 1)
public abstract class AppDatabase extends RoomDatabase {
    // A static singleton. AppCase clears this field by reflection after each test, so its name
    // must stay instance.
    private static AppDatabase instance;

    public abstract NotificationDao dao();

    public abstract OfferDao offerDao();

    public abstract ActivateDao activateDao();

    // synchronized, so two threads cannot each build a database. The application context is used
    // so the singleton holds no activity.
    public static synchronized AppDatabase getAppDatabase(Context context) {
        if (instance == null) {
            // Stored in a file named app-database at version 1, with no migrations added to the
            // builder.
            instance = Room.databaseBuilder(context.getApplicationContext(), AppDatabase.class, "app-database")
                    .allowMainThreadQueries()
                    .build();
        }
        return instance;
    }
}
