/*
 * Stores and reads notification rows in the NotificationsEntity table through a Room database
 * handle. The constructor builds one insertion adapter and two reusable statements once, and every
 * later call shares them. Each write opens a transaction and marks it successful only after its
 * statement runs. It then ends the transaction in a finally block, so an exception rolls the write
 * back. Both list queries turn each cursor row into a new NotificationsEntity, and both close the
 * cursor and return the pooled query in a finally block.
 */
package in.sydeza.db.local;

import android.arch.persistence.db.SupportSQLiteStatement;
import android.arch.persistence.room.EntityInsertionAdapter;
import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.RoomSQLiteQuery;
import android.arch.persistence.room.SharedSQLiteStatement;
import android.database.Cursor;

import java.util.ArrayList;
import java.util.List;

public class NotificationDao_Impl implements NotificationDao {
  /**
   * Handle that every method runs against; it opens and ends transactions and creates the cursors.
   */
  private final RoomDatabase __db;

  /**
   * Writes one NotificationsEntity per call using the INSERT built in the constructor; the same
   * adapter serves every insert.
   */
  private final EntityInsertionAdapter __insertionAdapterOfNotificationsEntity;

  /**
   * Shared statement for readeAll; each acquire must be paired with a release so the next caller
   * can reuse it.
   */
  private final SharedSQLiteStatement __preparedStmtOfReadeAll;

  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  public NotificationDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfNotificationsEntity = new EntityInsertionAdapter<NotificationsEntity>(__db) {
      @Override
      public String createQuery() {
        // nullif stores a bound id of 0 as NULL, so an entity whose id is still 0 gets a key
        // chosen by SQLite when id is the integer primary key; OR ABORT makes a constraint
        // conflict throw instead of replacing a row.
        return "INSERT OR ABORT INTO `NotificationsEntity`(`id`,`text`,`title`,`time`,`readed`) VALUES (nullif(?, 0),?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, NotificationsEntity value) {
        // Placeholders are 1-based and follow the column list above: id, text, title, time,
        // readed. Null strings go through bindNull because bindString does not accept null.
        stmt.bindLong(1, value.getId());
        if (value.getText() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getText());
        }
        if (value.getTitle() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getTitle());
        }
        if (value.getTime() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getTime());
        }
        stmt.bindLong(5, value.getReaded());
      }
    };
    this.__preparedStmtOfReadeAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // There is no WHERE clause, so every row gets readed = 1, including rows that are already
        // read.
        final String _query = "UPDATE NotificationsEntity SET readed = 1";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM NotificationsEntity";
        return _query;
      }
    };
  }

  @Override
  public long insertNotification(NotificationsEntity notificationsEntity) {
    long insertionResult;
    __db.beginTransaction();
    try {
      // Returns the row id SQLite assigned to the new row.
      insertionResult = __insertionAdapterOfNotificationsEntity.insertAndReturnId(notificationsEntity);
      __db.setTransactionSuccessful();
    } finally {
      // Runs on failure too; if setTransactionSuccessful was not reached, ending the transaction
      // rolls the insert back.
      __db.endTransaction();
    }
    return insertionResult;
  }

  @Override
  public void readeAll() {
    final SupportSQLiteStatement _stmt = __preparedStmtOfReadeAll.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      // The release sits in finally after the transaction ends, so the shared statement is handed
      // back even when the update throws.
      __preparedStmtOfReadeAll.release(_stmt);
    }
  }

  @Override
  public void deleteAll() {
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
  public List<NotificationsEntity> getAllNotification() {
    final String _sql = "SELECT * FROM NotificationsEntity ORDER BY time DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfText = _cursor.getColumnIndexOrThrow("text");
      final int _cursorIndexOfTitle = _cursor.getColumnIndexOrThrow("title");
      final int _cursorIndexOfTime = _cursor.getColumnIndexOrThrow("time");
      final int _cursorIndexOfReaded = _cursor.getColumnIndexOrThrow("readed");
      // Capacity is taken from the row count; with no rows the method returns an empty list, never
      // null.
      final List<NotificationsEntity> _result = new ArrayList<NotificationsEntity>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final NotificationsEntity _item;
        _item = new NotificationsEntity();
        final int _tmpId;
        // getInt gives 0 for a NULL cell while getString gives null, so missing text, title or
        // time arrive on the entity as null.
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        _item.setId(_tmpId);
        final String _tmpText;
        _tmpText = _cursor.getString(_cursorIndexOfText);
        _item.setText(_tmpText);
        final String _tmpTitle;
        _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
        _item.setTitle(_tmpTitle);
        final String _tmpTime;
        _tmpTime = _cursor.getString(_cursorIndexOfTime);
        _item.setTime(_tmpTime);
        final int _tmpReaded;
        _tmpReaded = _cursor.getInt(_cursorIndexOfReaded);
        _item.setReaded(_tmpReaded);
        _result.add(_item);
      }
      return _result;
    } finally {
      // Both steps must run on every path, or the cursor stays open and the pooled query is not
      // returned for reuse.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<NotificationsEntity> getUnreadedNotification() {
    // Only rows with readed = 0 match, so right after readeAll this returns an empty list.
    final String _sql = "SELECT * FROM NotificationsEntity WHERE readed = 0 ORDER BY time DESC ";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfText = _cursor.getColumnIndexOrThrow("text");
      final int _cursorIndexOfTitle = _cursor.getColumnIndexOrThrow("title");
      final int _cursorIndexOfTime = _cursor.getColumnIndexOrThrow("time");
      final int _cursorIndexOfReaded = _cursor.getColumnIndexOrThrow("readed");
      final List<NotificationsEntity> _result = new ArrayList<NotificationsEntity>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final NotificationsEntity _item;
        _item = new NotificationsEntity();
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        _item.setId(_tmpId);
        final String _tmpText;
        _tmpText = _cursor.getString(_cursorIndexOfText);
        _item.setText(_tmpText);
        final String _tmpTitle;
        _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
        _item.setTitle(_tmpTitle);
        final String _tmpTime;
        _tmpTime = _cursor.getString(_cursorIndexOfTime);
        _item.setTime(_tmpTime);
        final int _tmpReaded;
        _tmpReaded = _cursor.getInt(_cursorIndexOfReaded);
        _item.setReaded(_tmpReaded);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}
