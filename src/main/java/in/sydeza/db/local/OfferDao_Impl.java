/*
 * Runs the OfferDao queries against the OfferEntity table through a Room database handle. The
 * constructor prepares an insert adapter, an update adapter and two reusable delete statements
 * once, and every later call shares them. Each write runs in its own transaction, which is marked
 * successful only after the statement runs and is ended in a finally block, so an exception rolls
 * it back. Each read borrows a pooled query, binds at most one argument, and maps every cursor row
 * into a new OfferEntity through the same nine column indexes. It then closes the cursor and
 * returns the query in a finally block.
 */
package in.sydeza.db.local;

import android.arch.persistence.db.SupportSQLiteStatement;
import android.arch.persistence.room.EntityDeletionOrUpdateAdapter;
import android.arch.persistence.room.EntityInsertionAdapter;
import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.RoomSQLiteQuery;
import android.arch.persistence.room.SharedSQLiteStatement;
import android.database.Cursor;

import java.util.ArrayList;
import java.util.List;

public class OfferDao_Impl implements OfferDao {
  /**
   * Handle that every method runs against; it opens and ends transactions and creates the cursors.
   */
  private final RoomDatabase __db;

  /**
   * Builds and binds the INSERT for one OfferEntity; every insertOffer call reuses it.
   */
  private final EntityInsertionAdapter __insertionAdapterOfOfferEntity;

  /**
   * Builds and binds the UPDATE keyed by oid; updateOffer reuses it and gets back the count of
   * changed rows.
   */
  private final EntityDeletionOrUpdateAdapter __updateAdapterOfOfferEntity;

  /**
   * Shared DELETE-by-pkg statement; each acquire must be paired with a release in remove.
   */
  private final SharedSQLiteStatement __preparedStmtOfRemove;

  /**
   * Shared statement that empties the table; it is acquired and released once per deleteAll call.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  public OfferDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfOfferEntity = new EntityInsertionAdapter<OfferEntity>(__db) {
      @Override
      public String createQuery() {
        // nullif stores an oid of 0 as NULL, so a fresh entity whose oid is still 0 gets a key
        // from SQLite when oid is the integer primary key. OR ABORT turns a constraint conflict
        // into an exception rather than a replacement.
        return "INSERT OR ABORT INTO `OfferEntity`(`oid`,`id`,`tid`,`pkg`,`active`,`installed`,`installed_at`,`time`,`uploaded`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, OfferEntity value) {
        // The nine bind positions follow the column list above. Integer fields are bound directly,
        // while tid, pkg and installed_at need a null check because bindString does not take null.
        stmt.bindLong(1, value.getOid());
        stmt.bindLong(2, value.getId());
        if (value.getTid() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getTid());
        }
        if (value.getPkg() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getPkg());
        }
        stmt.bindLong(5, value.getActive());
        stmt.bindLong(6, value.getInstalled());
        if (value.getInstalled_at() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getInstalled_at());
        }
        // time is bound as a long, unlike installed_at, which is stored as a string.
        stmt.bindLong(8, value.getTime());
        stmt.bindLong(9, value.getUploaded());
      }
    };
    this.__updateAdapterOfOfferEntity = new EntityDeletionOrUpdateAdapter<OfferEntity>(__db) {
      @Override
      public String createQuery() {
        // The tenth placeholder is the WHERE key. Every column is rewritten, including oid itself,
        // so the whole row takes the entity's current values.
        return "UPDATE OR ABORT `OfferEntity` SET `oid` = ?,`id` = ?,`tid` = ?,`pkg` = ?,`active` = ?,`installed` = ?,`installed_at` = ?,`time` = ?,`uploaded` = ? WHERE `oid` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, OfferEntity value) {
        // Unlike the insert, oid is bound as is here, so an entity with oid 0 matches no row whose
        // key was assigned by SQLite.
        stmt.bindLong(1, value.getOid());
        stmt.bindLong(2, value.getId());
        if (value.getTid() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getTid());
        }
        if (value.getPkg() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getPkg());
        }
        stmt.bindLong(5, value.getActive());
        stmt.bindLong(6, value.getInstalled());
        if (value.getInstalled_at() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getInstalled_at());
        }
        stmt.bindLong(8, value.getTime());
        stmt.bindLong(9, value.getUploaded());
        // The same oid goes to the WHERE clause; if no row has it, handle reports 0 and nothing
        // changes.
        stmt.bindLong(10, value.getOid());
      }
    };
    this.__preparedStmtOfRemove = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // One placeholder; remove binds pkg to position 1 before running it.
        final String _query = "DELETE FROM OfferEntity WHERE pkg = ?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM OfferEntity";
        return _query;
      }
    };
  }

  @Override
  public long insertOffer(OfferEntity offerEntity) {
    long insertionResult;
    __db.beginTransaction();
    try {
      // Returns the row id SQLite gave the new row; a conflict throws, and the transaction below
      // is rolled back.
      insertionResult = __insertionAdapterOfOfferEntity.insertAndReturnId(offerEntity);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
    return insertionResult;
  }

  @Override
  public int updateOffer(OfferEntity offerEntity) {
    // Starts at 0 and adds what handle reports, so the caller gets 1 when the oid matched a row
    // and 0 otherwise.
    int _total = 0;
    __db.beginTransaction();
    try {
      _total += __updateAdapterOfOfferEntity.handle(offerEntity);
      __db.setTransactionSuccessful();
    } finally {
      // Runs on failure too; if setTransactionSuccessful was not reached, ending the transaction
      // rolls the update back.
      __db.endTransaction();
    }
    return _total;
  }

  @Override
  public void remove(String pkg) {
    final SupportSQLiteStatement _stmt = __preparedStmtOfRemove.acquire();
    __db.beginTransaction();
    try {
      int _argIndex = 1;
      // A null pkg is bound as NULL, and pkg = NULL matches no row, so remove(null) deletes
      // nothing.
      if (pkg == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, pkg);
      }
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      // The release sits in finally after the transaction ends, so the shared statement is handed
      // back even if the delete throws.
      __preparedStmtOfRemove.release(_stmt);
    }
  }

  @Override
  public void deleteAll() {
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
    __db.beginTransaction();
    try {
      // There is no WHERE clause, so every offer row is removed in one statement.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteAll.release(_stmt);
    }
  }

  @Override
  public List<OfferEntity> getAllOffers(int id) {
    final String _sql = "SELECT * FROM OfferEntity WHERE id = ? ORDER BY id DESC";
    // The second argument is the number of placeholders; the query comes from a pool and must be
    // released in the finally block below.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // id is a Java int bound as a long; every returned row has this id, so a result of several
    // rows means several offers share it.
    _statement.bindLong(_argIndex, id);
    final Cursor _cursor = __db.query(_statement);
    try {
      // Indexes are looked up by name once, before the loop; getColumnIndexOrThrow throws if a
      // column is absent from the result.
      final int _cursorIndexOfOid = _cursor.getColumnIndexOrThrow("oid");
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfTid = _cursor.getColumnIndexOrThrow("tid");
      final int _cursorIndexOfPkg = _cursor.getColumnIndexOrThrow("pkg");
      final int _cursorIndexOfActive = _cursor.getColumnIndexOrThrow("active");
      final int _cursorIndexOfInstalled = _cursor.getColumnIndexOrThrow("installed");
      final int _cursorIndexOfInstalledAt = _cursor.getColumnIndexOrThrow("installed_at");
      final int _cursorIndexOfTime = _cursor.getColumnIndexOrThrow("time");
      final int _cursorIndexOfUploaded = _cursor.getColumnIndexOrThrow("uploaded");
      // Capacity is taken from the row count, so no matching rows give an empty list, never null.
      final List<OfferEntity> _result = new ArrayList<OfferEntity>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final OfferEntity _item;
        _item = new OfferEntity();
        final int _tmpOid;
        // getInt and getLong give 0 for a NULL cell while getString gives null, so a missing tid,
        // pkg or installed_at reaches the entity as null but a missing flag reads as 0.
        _tmpOid = _cursor.getInt(_cursorIndexOfOid);
        _item.setOid(_tmpOid);
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        _item.setId(_tmpId);
        final String _tmpTid;
        _tmpTid = _cursor.getString(_cursorIndexOfTid);
        _item.setTid(_tmpTid);
        final String _tmpPkg;
        _tmpPkg = _cursor.getString(_cursorIndexOfPkg);
        _item.setPkg(_tmpPkg);
        final int _tmpActive;
        _tmpActive = _cursor.getInt(_cursorIndexOfActive);
        _item.setActive(_tmpActive);
        final int _tmpInstalled;
        _tmpInstalled = _cursor.getInt(_cursorIndexOfInstalled);
        _item.setInstalled(_tmpInstalled);
        final String _tmpInstalled_at;
        _tmpInstalled_at = _cursor.getString(_cursorIndexOfInstalledAt);
        _item.setInstalled_at(_tmpInstalled_at);
        final long _tmpTime;
        // time is read with getLong to match the long bound on insert; reading it with getInt
        // would cut off values above the int range.
        _tmpTime = _cursor.getLong(_cursorIndexOfTime);
        _item.setTime(_tmpTime);
        final int _tmpUploaded;
        _tmpUploaded = _cursor.getInt(_cursorIndexOfUploaded);
        _item.setUploaded(_tmpUploaded);
        _result.add(_item);
      }
      return _result;
    } finally {
      // Closing the cursor and releasing the pooled query both run on every path, including when a
      // setter or a column lookup throws.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<OfferEntity> getActivatedOffers(String pkg) {
    // Returns active offers of one pkg with the highest id first; inactive rows are left out
    // whatever their installed flag.
    final String _sql = "SELECT * FROM OfferEntity WHERE pkg = ? AND active = 1 ORDER BY id DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null pkg is bound as NULL, and pkg = NULL never matches, so the call returns an empty
    // list.
    if (pkg == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, pkg);
    }
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfOid = _cursor.getColumnIndexOrThrow("oid");
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfTid = _cursor.getColumnIndexOrThrow("tid");
      final int _cursorIndexOfPkg = _cursor.getColumnIndexOrThrow("pkg");
      final int _cursorIndexOfActive = _cursor.getColumnIndexOrThrow("active");
      final int _cursorIndexOfInstalled = _cursor.getColumnIndexOrThrow("installed");
      final int _cursorIndexOfInstalledAt = _cursor.getColumnIndexOrThrow("installed_at");
      final int _cursorIndexOfTime = _cursor.getColumnIndexOrThrow("time");
      final int _cursorIndexOfUploaded = _cursor.getColumnIndexOrThrow("uploaded");
      final List<OfferEntity> _result = new ArrayList<OfferEntity>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final OfferEntity _item;
        _item = new OfferEntity();
        final int _tmpOid;
        _tmpOid = _cursor.getInt(_cursorIndexOfOid);
        _item.setOid(_tmpOid);
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        _item.setId(_tmpId);
        final String _tmpTid;
        _tmpTid = _cursor.getString(_cursorIndexOfTid);
        _item.setTid(_tmpTid);
        final String _tmpPkg;
        _tmpPkg = _cursor.getString(_cursorIndexOfPkg);
        _item.setPkg(_tmpPkg);
        final int _tmpActive;
        _tmpActive = _cursor.getInt(_cursorIndexOfActive);
        _item.setActive(_tmpActive);
        final int _tmpInstalled;
        _tmpInstalled = _cursor.getInt(_cursorIndexOfInstalled);
        _item.setInstalled(_tmpInstalled);
        final String _tmpInstalled_at;
        _tmpInstalled_at = _cursor.getString(_cursorIndexOfInstalledAt);
        _item.setInstalled_at(_tmpInstalled_at);
        final long _tmpTime;
        _tmpTime = _cursor.getLong(_cursorIndexOfTime);
        _item.setTime(_tmpTime);
        final int _tmpUploaded;
        _tmpUploaded = _cursor.getInt(_cursorIndexOfUploaded);
        _item.setUploaded(_tmpUploaded);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<OfferEntity> getInstalledOffers(String pkg) {
    // Narrows getActivatedOffers further: the row must also have installed = 1.
    final String _sql = "SELECT * FROM OfferEntity WHERE pkg = ? AND installed = 1 AND active = 1 ORDER BY id DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // With a null pkg nothing matches and the result is an empty list.
    if (pkg == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, pkg);
    }
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfOid = _cursor.getColumnIndexOrThrow("oid");
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfTid = _cursor.getColumnIndexOrThrow("tid");
      final int _cursorIndexOfPkg = _cursor.getColumnIndexOrThrow("pkg");
      final int _cursorIndexOfActive = _cursor.getColumnIndexOrThrow("active");
      final int _cursorIndexOfInstalled = _cursor.getColumnIndexOrThrow("installed");
      final int _cursorIndexOfInstalledAt = _cursor.getColumnIndexOrThrow("installed_at");
      final int _cursorIndexOfTime = _cursor.getColumnIndexOrThrow("time");
      final int _cursorIndexOfUploaded = _cursor.getColumnIndexOrThrow("uploaded");
      final List<OfferEntity> _result = new ArrayList<OfferEntity>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final OfferEntity _item;
        _item = new OfferEntity();
        final int _tmpOid;
        _tmpOid = _cursor.getInt(_cursorIndexOfOid);
        _item.setOid(_tmpOid);
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        _item.setId(_tmpId);
        final String _tmpTid;
        _tmpTid = _cursor.getString(_cursorIndexOfTid);
        _item.setTid(_tmpTid);
        final String _tmpPkg;
        _tmpPkg = _cursor.getString(_cursorIndexOfPkg);
        _item.setPkg(_tmpPkg);
        final int _tmpActive;
        _tmpActive = _cursor.getInt(_cursorIndexOfActive);
        _item.setActive(_tmpActive);
        final int _tmpInstalled;
        _tmpInstalled = _cursor.getInt(_cursorIndexOfInstalled);
        _item.setInstalled(_tmpInstalled);
        final String _tmpInstalled_at;
        _tmpInstalled_at = _cursor.getString(_cursorIndexOfInstalledAt);
        _item.setInstalled_at(_tmpInstalled_at);
        final long _tmpTime;
        _tmpTime = _cursor.getLong(_cursorIndexOfTime);
        _item.setTime(_tmpTime);
        final int _tmpUploaded;
        _tmpUploaded = _cursor.getInt(_cursorIndexOfUploaded);
        _item.setUploaded(_tmpUploaded);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<OfferEntity> getAllInstalledOffers() {
    // Picks active, installed rows of any pkg whose uploaded flag is still 0. Once a caller saves
    // such a row with uploaded = 1 through updateOffer, the row drops out of this list.
    final String _sql = "SELECT * FROM OfferEntity WHERE installed = 1 AND active = 1 AND uploaded = 0 ORDER BY id DESC";
    // No placeholders, so the pooled query is acquired with an argument count of 0 and nothing is
    // bound.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfOid = _cursor.getColumnIndexOrThrow("oid");
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfTid = _cursor.getColumnIndexOrThrow("tid");
      final int _cursorIndexOfPkg = _cursor.getColumnIndexOrThrow("pkg");
      final int _cursorIndexOfActive = _cursor.getColumnIndexOrThrow("active");
      final int _cursorIndexOfInstalled = _cursor.getColumnIndexOrThrow("installed");
      final int _cursorIndexOfInstalledAt = _cursor.getColumnIndexOrThrow("installed_at");
      final int _cursorIndexOfTime = _cursor.getColumnIndexOrThrow("time");
      final int _cursorIndexOfUploaded = _cursor.getColumnIndexOrThrow("uploaded");
      final List<OfferEntity> _result = new ArrayList<OfferEntity>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final OfferEntity _item;
        _item = new OfferEntity();
        final int _tmpOid;
        _tmpOid = _cursor.getInt(_cursorIndexOfOid);
        _item.setOid(_tmpOid);
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        _item.setId(_tmpId);
        final String _tmpTid;
        _tmpTid = _cursor.getString(_cursorIndexOfTid);
        _item.setTid(_tmpTid);
        final String _tmpPkg;
        _tmpPkg = _cursor.getString(_cursorIndexOfPkg);
        _item.setPkg(_tmpPkg);
        final int _tmpActive;
        _tmpActive = _cursor.getInt(_cursorIndexOfActive);
        _item.setActive(_tmpActive);
        final int _tmpInstalled;
        _tmpInstalled = _cursor.getInt(_cursorIndexOfInstalled);
        _item.setInstalled(_tmpInstalled);
        final String _tmpInstalled_at;
        _tmpInstalled_at = _cursor.getString(_cursorIndexOfInstalledAt);
        _item.setInstalled_at(_tmpInstalled_at);
        final long _tmpTime;
        _tmpTime = _cursor.getLong(_cursorIndexOfTime);
        _item.setTime(_tmpTime);
        final int _tmpUploaded;
        _tmpUploaded = _cursor.getInt(_cursorIndexOfUploaded);
        _item.setUploaded(_tmpUploaded);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<OfferEntity> getNonInstalledOffers() {
    // Active rows still at installed = 0, across all pkg values. There is no ORDER BY, so the row
    // order is whatever SQLite returns.
    final String _sql = "SELECT * FROM OfferEntity WHERE installed = 0 AND active = 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfOid = _cursor.getColumnIndexOrThrow("oid");
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfTid = _cursor.getColumnIndexOrThrow("tid");
      final int _cursorIndexOfPkg = _cursor.getColumnIndexOrThrow("pkg");
      final int _cursorIndexOfActive = _cursor.getColumnIndexOrThrow("active");
      final int _cursorIndexOfInstalled = _cursor.getColumnIndexOrThrow("installed");
      final int _cursorIndexOfInstalledAt = _cursor.getColumnIndexOrThrow("installed_at");
      final int _cursorIndexOfTime = _cursor.getColumnIndexOrThrow("time");
      final int _cursorIndexOfUploaded = _cursor.getColumnIndexOrThrow("uploaded");
      final List<OfferEntity> _result = new ArrayList<OfferEntity>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final OfferEntity _item;
        _item = new OfferEntity();
        final int _tmpOid;
        _tmpOid = _cursor.getInt(_cursorIndexOfOid);
        _item.setOid(_tmpOid);
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        _item.setId(_tmpId);
        final String _tmpTid;
        _tmpTid = _cursor.getString(_cursorIndexOfTid);
        _item.setTid(_tmpTid);
        final String _tmpPkg;
        _tmpPkg = _cursor.getString(_cursorIndexOfPkg);
        _item.setPkg(_tmpPkg);
        final int _tmpActive;
        _tmpActive = _cursor.getInt(_cursorIndexOfActive);
        _item.setActive(_tmpActive);
        final int _tmpInstalled;
        _tmpInstalled = _cursor.getInt(_cursorIndexOfInstalled);
        _item.setInstalled(_tmpInstalled);
        final String _tmpInstalled_at;
        _tmpInstalled_at = _cursor.getString(_cursorIndexOfInstalledAt);
        _item.setInstalled_at(_tmpInstalled_at);
        final long _tmpTime;
        _tmpTime = _cursor.getLong(_cursorIndexOfTime);
        _item.setTime(_tmpTime);
        final int _tmpUploaded;
        _tmpUploaded = _cursor.getInt(_cursorIndexOfUploaded);
        _item.setUploaded(_tmpUploaded);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<OfferEntity> getInstalledOffers() {
    // Filters on installed only, so inactive rows and rows of every pkg are included, highest id
    // first.
    final String _sql = "SELECT * FROM OfferEntity WHERE installed = 1 ORDER BY id DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfOid = _cursor.getColumnIndexOrThrow("oid");
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfTid = _cursor.getColumnIndexOrThrow("tid");
      final int _cursorIndexOfPkg = _cursor.getColumnIndexOrThrow("pkg");
      final int _cursorIndexOfActive = _cursor.getColumnIndexOrThrow("active");
      final int _cursorIndexOfInstalled = _cursor.getColumnIndexOrThrow("installed");
      final int _cursorIndexOfInstalledAt = _cursor.getColumnIndexOrThrow("installed_at");
      final int _cursorIndexOfTime = _cursor.getColumnIndexOrThrow("time");
      final int _cursorIndexOfUploaded = _cursor.getColumnIndexOrThrow("uploaded");
      final List<OfferEntity> _result = new ArrayList<OfferEntity>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final OfferEntity _item;
        _item = new OfferEntity();
        final int _tmpOid;
        _tmpOid = _cursor.getInt(_cursorIndexOfOid);
        _item.setOid(_tmpOid);
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        _item.setId(_tmpId);
        final String _tmpTid;
        _tmpTid = _cursor.getString(_cursorIndexOfTid);
        _item.setTid(_tmpTid);
        final String _tmpPkg;
        _tmpPkg = _cursor.getString(_cursorIndexOfPkg);
        _item.setPkg(_tmpPkg);
        final int _tmpActive;
        _tmpActive = _cursor.getInt(_cursorIndexOfActive);
        _item.setActive(_tmpActive);
        final int _tmpInstalled;
        _tmpInstalled = _cursor.getInt(_cursorIndexOfInstalled);
        _item.setInstalled(_tmpInstalled);
        final String _tmpInstalled_at;
        _tmpInstalled_at = _cursor.getString(_cursorIndexOfInstalledAt);
        _item.setInstalled_at(_tmpInstalled_at);
        final long _tmpTime;
        _tmpTime = _cursor.getLong(_cursorIndexOfTime);
        _item.setTime(_tmpTime);
        final int _tmpUploaded;
        _tmpUploaded = _cursor.getInt(_cursorIndexOfUploaded);
        _item.setUploaded(_tmpUploaded);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}
