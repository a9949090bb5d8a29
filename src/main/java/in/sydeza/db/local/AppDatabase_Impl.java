/*
 * Room database implementation holding three tables: NotificationsEntity, OfferEntity and
 * ActivateEntity. createOpenHelper builds a RoomOpenHelper whose delegate creates, drops and
 * validates those tables and records the schema identity hash. Its onOpen stores the opened
 * database and starts invalidation tracking before user callbacks run. The three DAO getters each
 * build their implementation lazily, once, bound to this database instance. clearAllTables empties
 * every table in one transaction and then reclaims file space.
 */
package in.sydeza.db.local;

import android.arch.persistence.db.SupportSQLiteDatabase;
import android.arch.persistence.db.SupportSQLiteOpenHelper;
import android.arch.persistence.room.DatabaseConfiguration;
import android.arch.persistence.room.InvalidationTracker;
import android.arch.persistence.room.RoomOpenHelper;
import android.arch.persistence.room.util.TableInfo;

import java.util.HashMap;
import java.util.HashSet;

public class AppDatabase_Impl extends AppDatabase {
  /**
   * volatile, so a DAO assigned under the lock is seen fully built by threads that read the field
   * without locking.
   */
  private volatile NotificationDao _notificationDao;

  private volatile OfferDao _offerDao;

  private volatile ActivateDao _activateDao;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // Delegate(1) declares schema version 1. RoomOpenHelper compares the hash stored in
    // room_master_table with the hash strings passed after the delegate to decide whether the
    // on-disk schema matches this code.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // IF NOT EXISTS makes each statement a no-op for tables already present. Column names,
        // types and NOT NULL flags here must match validateMigration, or opening after a migration
        // throws.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `NotificationsEntity` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `text` TEXT, `title` TEXT, `time` TEXT, `readed` INTEGER NOT NULL)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `OfferEntity` (`oid` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `id` INTEGER NOT NULL, `tid` TEXT, `pkg` TEXT, `active` INTEGER NOT NULL, `installed` INTEGER NOT NULL, `installed_at` TEXT, `time` INTEGER NOT NULL, `uploaded` INTEGER NOT NULL)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `ActivateEntity` (`oid` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `id` INTEGER NOT NULL, `tid` TEXT, `pkg` TEXT, `active` INTEGER NOT NULL, `installed` INTEGER NOT NULL, `installed_at` TEXT, `uploaded` INTEGER NOT NULL)");
        // room_master_table holds the identity hash written by the next statement. INSERT OR
        // REPLACE on the fixed id keeps exactly one row there.
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, \"da1e81adfda23473e089c1a3fbf31602\")");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        // Only the three data tables are dropped; room_master_table is left in place.
        _db.execSQL("DROP TABLE IF EXISTS `NotificationsEntity`");
        _db.execSQL("DROP TABLE IF EXISTS `OfferEntity`");
        _db.execSQL("DROP TABLE IF EXISTS `ActivateEntity`");
      }

      @Override
      protected void onCreate(SupportSQLiteDatabase _db) {
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // The database is stored and the invalidation tracker initialised before the callback
        // loop, so both are already set when user onOpen callbacks run.
        mDatabase = _db;
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      @Override
      protected void validateMigration(SupportSQLiteDatabase _db) {
        // Each expected TableInfo lists every column with its type, not-null flag and primary-key
        // position (1 for the key column, 0 for the rest). It is then compared with TableInfo.read
        // on the real database.
        final HashMap<String, TableInfo.Column> _columnsNotificationsEntity = new HashMap<String, TableInfo.Column>(5);
        _columnsNotificationsEntity.put("id", new TableInfo.Column("id", "INTEGER", true, 1));
        _columnsNotificationsEntity.put("text", new TableInfo.Column("text", "TEXT", false, 0));
        _columnsNotificationsEntity.put("title", new TableInfo.Column("title", "TEXT", false, 0));
        _columnsNotificationsEntity.put("time", new TableInfo.Column("time", "TEXT", false, 0));
        _columnsNotificationsEntity.put("readed", new TableInfo.Column("readed", "INTEGER", true, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysNotificationsEntity = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesNotificationsEntity = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoNotificationsEntity = new TableInfo("NotificationsEntity", _columnsNotificationsEntity, _foreignKeysNotificationsEntity, _indicesNotificationsEntity);
        final TableInfo _existingNotificationsEntity = TableInfo.read(_db, "NotificationsEntity");
        // The first mismatching table throws with both the expected and the found layout, so
        // tables checked after it are not examined.
        if (! _infoNotificationsEntity.equals(_existingNotificationsEntity)) {
          throw new IllegalStateException("Migration didn't properly handle NotificationsEntity(in.sydeza.db.local.NotificationsEntity).\n"
                  + " Expected:\n" + _infoNotificationsEntity + "\n"
                  + " Found:\n" + _existingNotificationsEntity);
        }
        // OfferEntity has the same columns as ActivateEntity plus a NOT NULL INTEGER time column,
        // hence nine entries against eight.
        final HashMap<String, TableInfo.Column> _columnsOfferEntity = new HashMap<String, TableInfo.Column>(9);
        _columnsOfferEntity.put("oid", new TableInfo.Column("oid", "INTEGER", true, 1));
        _columnsOfferEntity.put("id", new TableInfo.Column("id", "INTEGER", true, 0));
        _columnsOfferEntity.put("tid", new TableInfo.Column("tid", "TEXT", false, 0));
        _columnsOfferEntity.put("pkg", new TableInfo.Column("pkg", "TEXT", false, 0));
        _columnsOfferEntity.put("active", new TableInfo.Column("active", "INTEGER", true, 0));
        _columnsOfferEntity.put("installed", new TableInfo.Column("installed", "INTEGER", true, 0));
        _columnsOfferEntity.put("installed_at", new TableInfo.Column("installed_at", "TEXT", false, 0));
        _columnsOfferEntity.put("time", new TableInfo.Column("time", "INTEGER", true, 0));
        _columnsOfferEntity.put("uploaded", new TableInfo.Column("uploaded", "INTEGER", true, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysOfferEntity = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesOfferEntity = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoOfferEntity = new TableInfo("OfferEntity", _columnsOfferEntity, _foreignKeysOfferEntity, _indicesOfferEntity);
        final TableInfo _existingOfferEntity = TableInfo.read(_db, "OfferEntity");
        if (! _infoOfferEntity.equals(_existingOfferEntity)) {
          throw new IllegalStateException("Migration didn't properly handle OfferEntity(in.sydeza.db.local.OfferEntity).\n"
                  + " Expected:\n" + _infoOfferEntity + "\n"
                  + " Found:\n" + _existingOfferEntity);
        }
        final HashMap<String, TableInfo.Column> _columnsActivateEntity = new HashMap<String, TableInfo.Column>(8);
        _columnsActivateEntity.put("oid", new TableInfo.Column("oid", "INTEGER", true, 1));
        _columnsActivateEntity.put("id", new TableInfo.Column("id", "INTEGER", true, 0));
        _columnsActivateEntity.put("tid", new TableInfo.Column("tid", "TEXT", false, 0));
        _columnsActivateEntity.put("pkg", new TableInfo.Column("pkg", "TEXT", false, 0));
        _columnsActivateEntity.put("active", new TableInfo.Column("active", "INTEGER", true, 0));
        _columnsActivateEntity.put("installed", new TableInfo.Column("installed", "INTEGER", true, 0));
        _columnsActivateEntity.put("installed_at", new TableInfo.Column("installed_at", "TEXT", false, 0));
        _columnsActivateEntity.put("uploaded", new TableInfo.Column("uploaded", "INTEGER", true, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysActivateEntity = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesActivateEntity = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoActivateEntity = new TableInfo("ActivateEntity", _columnsActivateEntity, _foreignKeysActivateEntity, _indicesActivateEntity);
        final TableInfo _existingActivateEntity = TableInfo.read(_db, "ActivateEntity");
        if (! _infoActivateEntity.equals(_existingActivateEntity)) {
          throw new IllegalStateException("Migration didn't properly handle ActivateEntity(in.sydeza.db.local.ActivateEntity).\n"
                  + " Expected:\n" + _infoActivateEntity + "\n"
                  + " Found:\n" + _existingActivateEntity);
        }
      }
    }, "da1e81adfda23473e089c1a3fbf31602", "83d763308723ae63c2443d9a8cbee25a");
    // The helper opens the database under the configured name with the callback above, using the
    // open-helper factory that the configuration supplies.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    // Naming all three tables lets observers be notified when any of them is written.
    return new InvalidationTracker(this, "NotificationsEntity","OfferEntity","ActivateEntity");
  }

  @Override
  public void clearAllTables() {
    // Throws when called on the main thread unless the database was configured to allow
    // main-thread queries.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // All three deletes share one transaction, so they commit together or, if one fails, not at
      // all.
      super.beginTransaction();
      _db.execSQL("DELETE FROM `NotificationsEntity`");
      _db.execSQL("DELETE FROM `OfferEntity`");
      _db.execSQL("DELETE FROM `ActivateEntity`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // Runs after the transaction ends. A full WAL checkpoint moves logged pages into the main
      // file, and the returned cursor is closed at once because only the side effect is needed.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      // VACUUM cannot run inside a transaction, so it is skipped when the caller still has an
      // outer transaction open.
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  public NotificationDao dao() {
    // The first check returns an existing DAO without locking. The second check under the lock
    // stops two racing threads from each building their own instance.
    if (_notificationDao != null) {
      return _notificationDao;
    } else {
      synchronized(this) {
        if(_notificationDao == null) {
          _notificationDao = new NotificationDao_Impl(this);
        }
        return _notificationDao;
      }
    }
  }

  @Override
  public OfferDao offerDao() {
    // Same lazy, once-only creation as dao(), here for OfferDao_Impl.
    if (_offerDao != null) {
      return _offerDao;
    } else {
      synchronized(this) {
        if(_offerDao == null) {
          _offerDao = new OfferDao_Impl(this);
        }
        return _offerDao;
      }
    }
  }

  @Override
  public ActivateDao activateDao() {
    // Same pattern for ActivateDao_Impl, so every caller shares the single instance bound to this
    // database.
    if (_activateDao != null) {
      return _activateDao;
    } else {
      synchronized(this) {
        if(_activateDao == null) {
          _activateDao = new ActivateDao_Impl(this);
        }
        return _activateDao;
      }
    }
  }
}
