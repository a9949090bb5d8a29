/*
 * Implements the ActivateDao operations on the ActivateEntity table of a Room database. The
 * constructor prepares reusable insert, update and delete-all statements tied to the given
 * database. Each write runs inside a database transaction that is marked successful only after the
 * statement returns, so a thrown error rolls it back. The two reads bind their argument into a
 * pooled query and copy every cursor row, column by column, into a new ActivateEntity. In finally
 * they close the cursor and release the query.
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

public class ActivateDao_Impl implements ActivateDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter __insertionAdapterOfActivateEntity;

  private final EntityDeletionOrUpdateAdapter __updateAdapterOfActivateEntity;

  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  public ActivateDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfActivateEntity = new EntityInsertionAdapter<ActivateEntity>(__db) {
      @Override
      public String createQuery() {
        // nullif(?, 0) turns an oid of 0 into NULL, so SQLite assigns the next autoincrement key,
        // while a nonzero oid is stored as given. OR ABORT makes a key clash throw instead of
        // replacing the existing row.
        return "INSERT OR ABORT INTO `ActivateEntity`(`oid`,`id`,`tid`,`pkg`,`active`,`installed`,`installed_at`,`uploaded`) VALUES (nullif(?, 0),?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ActivateEntity value) {
        // Bind positions must follow the column order in the query string, from 1 for oid to 8 for
        // uploaded.
        stmt.bindLong(1, value.getOid());
        stmt.bindLong(2, value.getId());
        // tid, pkg and installed_at are nullable TEXT columns, so a null field is bound as SQL
        // NULL rather than passed to bindString.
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
        stmt.bindLong(8, value.getUploaded());
      }
    };
    this.__updateAdapterOfActivateEntity = new EntityDeletionOrUpdateAdapter<ActivateEntity>(__db) {
      @Override
      public String createQuery() {
        // Every column, including oid, is rewritten, and the row is chosen by the entity's current
        // oid. An entity whose oid matches no row changes nothing.
        return "UPDATE OR ABORT `ActivateEntity` SET `oid` = ?,`id` = ?,`tid` = ?,`pkg` = ?,`active` = ?,`installed` = ?,`installed_at` = ?,`uploaded` = ? WHERE `oid` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ActivateEntity value) {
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
        stmt.bindLong(8, value.getUploaded());
        // Position 9 fills the WHERE clause with the same oid written at position 1.
        stmt.bindLong(9, value.getOid());
      }
    };
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM ActivateEntity";
        return _query;
      }
    };
  }

  @Override
  public long insertApp(ActivateEntity entity) {
    __db.beginTransaction();
    try {
      // Returns the SQLite row id of the new row. For example, inserting with oid 0 when the
      // highest oid ever used is 4 returns 5.
      long _result = __insertionAdapterOfActivateEntity.insertAndReturnId(entity);
      // Marked successful only after the insert returns, so if it throws, endTransaction in
      // finally rolls the insert back.
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public int updateApp(ActivateEntity entity) {
    __db.beginTransaction();
    try {
      int _total = 0;
      // handle returns the number of rows changed: 1 when a row with that oid exists and 0
      // otherwise, because oid is the primary key.
      _total += __updateAdapterOfActivateEntity.handle(entity);
      __db.setTransactionSuccessful();
      return _total;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteAll() {
    // The shared statement is acquired before the transaction and released in finally, so it is
    // returned for reuse even when the delete fails.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteAll.release(_stmt);
    }
  }

  @Override
  public List<ActivateEntity> getActivatedApps(String pkg) {
    final String _sql = "SELECT * FROM ActivateEntity WHERE pkg = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null pkg binds NULL, and pkg = NULL matches no row in SQL, so a null argument yields an
    // empty list.
    if (pkg == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, pkg);
    }
    final Cursor _cursor = __db.query(_statement);
    try {
      // Column indexes are looked up once before the loop. getColumnIndexOrThrow throws if the
      // result lacks a column, for example after the table layout changes.
      final int _cursorIndexOfOid = _cursor.getColumnIndexOrThrow("oid");
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfTid = _cursor.getColumnIndexOrThrow("tid");
      final int _cursorIndexOfPkg = _cursor.getColumnIndexOrThrow("pkg");
      final int _cursorIndexOfActive = _cursor.getColumnIndexOrThrow("active");
      final int _cursorIndexOfInstalled = _cursor.getColumnIndexOrThrow("installed");
      final int _cursorIndexOfInstalledAt = _cursor.getColumnIndexOrThrow("installed_at");
      final int _cursorIndexOfUploaded = _cursor.getColumnIndexOrThrow("uploaded");
      // Sized from the row count, so the list does not need to grow while it is filled.
      final List<ActivateEntity> _result = new ArrayList<ActivateEntity>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final ActivateEntity _item;
        _item = new ActivateEntity();
        _item.setOid(_cursor.getInt(_cursorIndexOfOid));
        _item.setId(_cursor.getInt(_cursorIndexOfId));
        _item.setTid(_cursor.getString(_cursorIndexOfTid));
        _item.setPkg(_cursor.getString(_cursorIndexOfPkg));
        _item.setActive(_cursor.getInt(_cursorIndexOfActive));
        _item.setInstalled(_cursor.getInt(_cursorIndexOfInstalled));
        _item.setInstalled_at(_cursor.getString(_cursorIndexOfInstalledAt));
        // uploaded is read as a long, while the other INTEGER columns are read as int.
        _item.setUploaded(_cursor.getLong(_cursorIndexOfUploaded));
        _result.add(_item);
      }
      return _result;
    } finally {
      // The cursor is closed and the pooled query released even when mapping a row throws.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<ActivateEntity> getInstalledApps() {
    // LIMIT 1 after ORDER BY id ASC keeps only the lowest id among matching rows. For example,
    // matches with id 7 and id 3 return a list holding only the row with id 3, and no match
    // returns an empty list.
    final String _sql = "SELECT * FROM ActivateEntity WHERE installed = 1 AND uploaded = 0 ORDER BY id ASC LIMIT 1";
    // The query has no placeholders, so the pooled query is acquired with 0 arguments.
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
      final int _cursorIndexOfUploaded = _cursor.getColumnIndexOrThrow("uploaded");
      final List<ActivateEntity> _result = new ArrayList<ActivateEntity>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final ActivateEntity _item;
        _item = new ActivateEntity();
        _item.setOid(_cursor.getInt(_cursorIndexOfOid));
        _item.setId(_cursor.getInt(_cursorIndexOfId));
        _item.setTid(_cursor.getString(_cursorIndexOfTid));
        _item.setPkg(_cursor.getString(_cursorIndexOfPkg));
        _item.setActive(_cursor.getInt(_cursorIndexOfActive));
        _item.setInstalled(_cursor.getInt(_cursorIndexOfInstalled));
        _item.setInstalled_at(_cursor.getString(_cursorIndexOfInstalledAt));
        _item.setUploaded(_cursor.getLong(_cursorIndexOfUploaded));
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}
