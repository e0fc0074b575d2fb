/*
 * Stores, changes, removes and looks up StatusItem objects as rows of the `statuses` table,
 * through one RoomDatabase held for the life of the object. Each write method runs its prebuilt
 * statement adapter inside its own transaction. Each read method binds its arguments into a pooled
 * RoomSQLiteQuery, walks the cursor, and copies columns into new StatusItem objects. Nullable
 * Boolean fields are kept as SQL NULL, 0 or 1 in both directions. The read methods return lists or
 * single items and never keep a cursor open past their return.
 */
package com.alralix.statussaver.downloadstatus.savestatus.database;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import app.status.item.StatusItem;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("unchecked")
public final class StatusDao_Impl implements StatusDao {
  /**
   * The one database that every adapter is built on and every method below runs against, so all
   * writes and reads share its connection and transaction state.
   */
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<StatusItem> __insertionAdapterOfStatusItem;

  private final EntityDeletionOrUpdateAdapter<StatusItem> __deletionAdapterOfStatusItem;

  private final EntityDeletionOrUpdateAdapter<StatusItem> __updateAdapterOfStatusItem;

  public StatusDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    // Insert adapter: `nullif(?, 0)` stores an id of 0 as SQL NULL and any other id as given, so
    // an item built with id 0 does not write a literal 0 key. OR ABORT makes a constraint conflict
    // fail the statement with an exception instead of replacing or skipping the row.
    this.__insertionAdapterOfStatusItem = new EntityInsertionAdapter<StatusItem>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR ABORT INTO `statuses` (`id`,`source`,`file_name`,`is_video`,`saved`) VALUES (nullif(?, 0),?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, StatusItem value) {
        stmt.bindLong(1, value.getId());
        stmt.bindLong(2, value.getSource());
        // A null file name is written as SQL NULL, not as an empty string.
        if (value.getFileName() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getFileName());
        }
        final Integer _tmp;
        // Boolean to column mapping keeps three states: null becomes SQL NULL, true becomes 1 and
        // false becomes 0, which the read methods turn back the same way.
        _tmp = value.getIsVideo() == null ? null : (value.getIsVideo() ? 1 : 0);
        if (_tmp == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindLong(4, _tmp);
        }
        final Integer _tmp_1;
        _tmp_1 = value.getSaved() == null ? null : (value.getSaved() ? 1 : 0);
        if (_tmp_1 == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindLong(5, _tmp_1);
        }
      }
    };
    // Delete adapter matches on id alone; the other fields of the passed item are ignored, and an
    // id with no row deletes nothing without an error.
    this.__deletionAdapterOfStatusItem = new EntityDeletionOrUpdateAdapter<StatusItem>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `statuses` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, StatusItem value) {
        stmt.bindLong(1, value.getId());
      }
    };
    // Update adapter rewrites every column of the row whose id equals the item's id; the id is
    // bound twice, once as the new value and once in the WHERE clause, so the key itself stays the
    // same.
    this.__updateAdapterOfStatusItem = new EntityDeletionOrUpdateAdapter<StatusItem>(__db) {
      @Override
      public String createQuery() {
        return "UPDATE OR ABORT `statuses` SET `id` = ?,`source` = ?,`file_name` = ?,`is_video` = ?,`saved` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, StatusItem value) {
        stmt.bindLong(1, value.getId());
        stmt.bindLong(2, value.getSource());
        if (value.getFileName() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getFileName());
        }
        final Integer _tmp;
        _tmp = value.getIsVideo() == null ? null : (value.getIsVideo() ? 1 : 0);
        if (_tmp == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindLong(4, _tmp);
        }
        final Integer _tmp_1;
        _tmp_1 = value.getSaved() == null ? null : (value.getSaved() ? 1 : 0);
        if (_tmp_1 == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindLong(5, _tmp_1);
        }
        // Parameter 6 is the WHERE id; without it the statement would have an unbound placeholder
        // and match no row.
        stmt.bindLong(6, value.getId());
      }
    };
  }

  @Override
  public void insert(final StatusItem status) {
    // Guards against running this blocking write inside a suspending transaction before one is
    // opened.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfStatusItem.insert(status);
      // Only reached when the adapter returns normally. An exception skips it and goes straight to
      // endTransaction() in the finally.
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Changes the stored row with the same id; the number of rows touched is dropped, so an item
   * whose id is not in the table changes nothing and raises no error.
   */
  @Override
  public void update(final StatusItem status) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // With no setTransactionSuccessful call reached, endTransaction rolls the update back, so an
      // exception here leaves the row as it was.
      __updateAdapterOfStatusItem.handle(status);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Removes the row with the item's id inside its own transaction, rolled back if handle throws.
   */
  @Override
  public void delete(final StatusItem status) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __deletionAdapterOfStatusItem.handle(status);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<StatusItem> getStatuses(final int source) {
    // Newest-first by id: rows with ids 3, 7 and 5 for the same source come back as 7, 5, 3. An
    // unknown source gives an empty list, not null.
    final String _sql = "SELECT * FROM statuses WHERE source = ? ORDER BY id DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, source);
    __db.assertNotSuspendingTransaction();
    // Runs the query directly with no cancellation signal.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column positions are looked up once by name before the loop; a missing column throws here
      // rather than yielding wrong fields per row.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfSource = CursorUtil.getColumnIndexOrThrow(_cursor, "source");
      final int _cursorIndexOfFileName = CursorUtil.getColumnIndexOrThrow(_cursor, "file_name");
      final int _cursorIndexOfIsVideo = CursorUtil.getColumnIndexOrThrow(_cursor, "is_video");
      final int _cursorIndexOfSaved = CursorUtil.getColumnIndexOrThrow(_cursor, "saved");
      // The list is sized to the row count up front, so it does not grow while rows are added.
      final List<StatusItem> _result = new ArrayList<StatusItem>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final StatusItem _item;
        _item = new StatusItem();
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        _item.setId(_tmpId);
        final int _tmpSource;
        _tmpSource = _cursor.getInt(_cursorIndexOfSource);
        _item.setSource(_tmpSource);
        final String _tmpFileName;
        _tmpFileName = _cursor.getString(_cursorIndexOfFileName);
        _item.setFileName(_tmpFileName);
        final Boolean _tmpIsVideo;
        final Integer _tmp;
        if (_cursor.isNull(_cursorIndexOfIsVideo)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getInt(_cursorIndexOfIsVideo);
        }
        // Any nonzero value reads as true, so a stored 2 gives true, 0 gives false, and SQL NULL
        // gives a null Boolean.
        _tmpIsVideo = _tmp == null ? null : _tmp != 0;
        _item.setIsVideo(_tmpIsVideo);
        final Boolean _tmpSaved;
        final Integer _tmp_1;
        if (_cursor.isNull(_cursorIndexOfSaved)) {
          _tmp_1 = null;
        } else {
          _tmp_1 = _cursor.getInt(_cursorIndexOfSaved);
        }
        _tmpSaved = _tmp_1 == null ? null : _tmp_1 != 0;
        _item.setSaved(_tmpSaved);
        _result.add(_item);
      }
      return _result;
    } finally {
      // Closing the cursor and returning the statement to its pool happen even when reading a row
      // throws, so neither is leaked.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<StatusItem> getSavedStatuses(final int source) {
    // Only rows with saved exactly 1 match; rows whose saved is 0 or SQL NULL are left out, since
    // NULL = 1 is not true in SQL.
    final String _sql = "SELECT * FROM statuses WHERE source = ? AND saved = 1 ORDER BY id DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, source);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfSource = CursorUtil.getColumnIndexOrThrow(_cursor, "source");
      final int _cursorIndexOfFileName = CursorUtil.getColumnIndexOrThrow(_cursor, "file_name");
      final int _cursorIndexOfIsVideo = CursorUtil.getColumnIndexOrThrow(_cursor, "is_video");
      final int _cursorIndexOfSaved = CursorUtil.getColumnIndexOrThrow(_cursor, "saved");
      final List<StatusItem> _result = new ArrayList<StatusItem>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final StatusItem _item;
        _item = new StatusItem();
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        _item.setId(_tmpId);
        final int _tmpSource;
        _tmpSource = _cursor.getInt(_cursorIndexOfSource);
        _item.setSource(_tmpSource);
        final String _tmpFileName;
        _tmpFileName = _cursor.getString(_cursorIndexOfFileName);
        _item.setFileName(_tmpFileName);
        final Boolean _tmpIsVideo;
        final Integer _tmp;
        if (_cursor.isNull(_cursorIndexOfIsVideo)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getInt(_cursorIndexOfIsVideo);
        }
        _tmpIsVideo = _tmp == null ? null : _tmp != 0;
        _item.setIsVideo(_tmpIsVideo);
        final Boolean _tmpSaved;
        final Integer _tmp_1;
        if (_cursor.isNull(_cursorIndexOfSaved)) {
          _tmp_1 = null;
        } else {
          _tmp_1 = _cursor.getInt(_cursorIndexOfSaved);
        }
        _tmpSaved = _tmp_1 == null ? null : _tmp_1 != 0;
        _item.setSaved(_tmpSaved);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public int getStatusCount(final String retrieveName, final int source) {
    // Counts rows with this source and exact file name. A null retrieveName binds NULL, and
    // `file_name = NULL` never matches in SQL, so that call always returns 0.
    final String _sql = "SELECT COUNT(id) FROM statuses WHERE source = ? AND file_name = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, source);
    _argIndex = 2;
    if (retrieveName == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, retrieveName);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _result;
      // COUNT yields a single row even when nothing matches, so the 0 fallback only covers a
      // cursor with no rows at all.
      if (_cursor.moveToFirst()) {
        _result = _cursor.getInt(0);
      } else {
        _result = 0;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public StatusItem getStatus(final String retrieveName, final int source) {
    // Same matching as getStatusCount but returns the row itself; with no ORDER BY, if several
    // rows match, which one comes first is left to SQLite.
    final String _sql = "SELECT * FROM statuses WHERE source = ? AND file_name = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, source);
    _argIndex = 2;
    if (retrieveName == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, retrieveName);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfSource = CursorUtil.getColumnIndexOrThrow(_cursor, "source");
      final int _cursorIndexOfFileName = CursorUtil.getColumnIndexOrThrow(_cursor, "file_name");
      final int _cursorIndexOfIsVideo = CursorUtil.getColumnIndexOrThrow(_cursor, "is_video");
      final int _cursorIndexOfSaved = CursorUtil.getColumnIndexOrThrow(_cursor, "saved");
      final StatusItem _result;
      // Only the first row is read; no match, including any call with a null name, gives a null
      // result the caller must check.
      if (_cursor.moveToFirst()) {
        _result = new StatusItem();
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        _result.setId(_tmpId);
        final int _tmpSource;
        _tmpSource = _cursor.getInt(_cursorIndexOfSource);
        _result.setSource(_tmpSource);
        final String _tmpFileName;
        _tmpFileName = _cursor.getString(_cursorIndexOfFileName);
        _result.setFileName(_tmpFileName);
        final Boolean _tmpIsVideo;
        final Integer _tmp;
        if (_cursor.isNull(_cursorIndexOfIsVideo)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getInt(_cursorIndexOfIsVideo);
        }
        _tmpIsVideo = _tmp == null ? null : _tmp != 0;
        _result.setIsVideo(_tmpIsVideo);
        final Boolean _tmpSaved;
        final Integer _tmp_1;
        if (_cursor.isNull(_cursorIndexOfSaved)) {
          _tmp_1 = null;
        } else {
          _tmp_1 = _cursor.getInt(_cursorIndexOfSaved);
        }
        _tmpSaved = _tmp_1 == null ? null : _tmp_1 != 0;
        _result.setSaved(_tmpSaved);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      // Cursor and pooled statement are freed on every path, including the null-result one.
      _cursor.close();
      _statement.release();
    }
  }
}
