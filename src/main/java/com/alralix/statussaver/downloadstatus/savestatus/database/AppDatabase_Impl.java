package com.alralix.statussaver.downloadstatus.savestatus.database;

import androidx.room.g_2;
import androidx.room.l;
import androidx.room.s.e_2;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

public final class AppDatabase_Impl extends AppDatabase {
  /**
   * Volatile so the unsynchronized read in getStatusDao sees a fully constructed object.
   */
  private volatile StatusDao _statusDao;

  @Override
  protected b.p.a.c_2 a(androidx.room.a_2 configuration) {
    final l _openCallback = new l(configuration, new l.a_2(1) {
      @Override
      public void a(b.p.a.b_2 _db) {
        // Column names, types and nullability here must match the expected columns checked below,
        // or the check reports a mismatch.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `statuses` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `source` INTEGER NOT NULL, `file_name` TEXT, `is_video` INTEGER, `saved` INTEGER)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // The same hash string is passed to the l constructor below; the two must stay equal.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'b223e4acd1df199654ab6b9518003db9')");
      }

      @Override
      public void b(b.p.a.b_2 _db) {
        // Drops the statuses table, discarding all stored rows.
        _db.execSQL("DROP TABLE IF EXISTS `statuses`");
        if (AppDatabase_Impl.this.g != null) {
          for (int _i = 0, _size = AppDatabase_Impl.this.g.size(); _i < _size; _i++) {
            AppDatabase_Impl.this.g.get(_i).b(_db);
          }
        }
      }

      @Override
      protected void c(b.p.a.b_2 _db) {
        if (AppDatabase_Impl.this.g != null) {
          for (int _i = 0, _size = AppDatabase_Impl.this.g.size(); _i < _size; _i++) {
            AppDatabase_Impl.this.g.get(_i).a(_db);
          }
        }
      }

      @Override
      public void d(b.p.a.b_2 _db) {
        AppDatabase_Impl.this.a = _db;
        AppDatabase_Impl.this.a(_db);
        if (AppDatabase_Impl.this.g != null) {
          for (int _i = 0, _size = AppDatabase_Impl.this.g.size(); _i < _size; _i++) {
            AppDatabase_Impl.this.g.get(_i).c(_db);
          }
        }
      }

      @Override
      public void e(b.p.a.b_2 _db) {
      }

      @Override
      public void f(b.p.a.b_2 _db) {
        androidx.room.s.c_2.a(_db);
      }

      @Override
      protected l.b_2 g(b.p.a.b_2 _db) {
        // Expected layout of statuses; it is compared with the table as found, and any difference
        // returns false with both layouts in the message.
        final HashMap<String, e_2.a_2> _columnsStatuses = new HashMap<String, e_2.a_2>(5);
        _columnsStatuses.put("id", new e_2.a_2("id", "INTEGER", true, 1, null, 1));
        _columnsStatuses.put("source", new e_2.a_2("source", "INTEGER", true, 0, null, 1));
        _columnsStatuses.put("file_name", new e_2.a_2("file_name", "TEXT", false, 0, null, 1));
        _columnsStatuses.put("is_video", new e_2.a_2("is_video", "INTEGER", false, 0, null, 1));
        _columnsStatuses.put("saved", new e_2.a_2("saved", "INTEGER", false, 0, null, 1));
        final HashSet<e_2.b_2> _foreignKeysStatuses = new HashSet<e_2.b_2>(0);
        final HashSet<e_2.d_2> _indicesStatuses = new HashSet<e_2.d_2>(0);
        final e_2 _infoStatuses = new e_2("statuses", _columnsStatuses, _foreignKeysStatuses, _indicesStatuses);
        final e_2 _existingStatuses = e_2.a(_db, "statuses");
        // Foreign keys and indices are expected to be empty, so adding either to the table also
        // fails this comparison.
        if (! _infoStatuses.equals(_existingStatuses)) {
          return new l.b_2(false, "statuses(com.alralix.statussaver.downloadstatus.savestatus.models.Status).\n"
                  + " Expected:\n" + _infoStatuses + "\n"
                  + " Found:\n" + _existingStatuses);
        }
        return new l.b_2(true, null);
      }
    }, "b223e4acd1df199654ab6b9518003db9", "10ab8580f4649e4db0e0354435e77e0d");
    final b.p.a.c_2.b_2.a_2 _sqliteConfigBuilder = b.p.a.c_2.b_2.a(configuration.b);
    _sqliteConfigBuilder.a(configuration.c);
    _sqliteConfigBuilder.a(_openCallback);
    final b.p.a.c_2.b_2 _sqliteConfig = _sqliteConfigBuilder.a();
    final b.p.a.c_2 _helper = configuration.a.a(_sqliteConfig);
    return _helper;
  }

  @Override
  protected g_2 d() {
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    // statuses is the only table listed; there are no shadow tables or views.
    return new g_2(this, _shadowTablesMap, _viewTables, "statuses");
  }

  @Override
  public StatusDao getStatusDao() {
    // Double-checked creation: only the first calls take the lock, and at most one StatusDao_Impl
    // is created per database.
    if (_statusDao != null) {
      return _statusDao;
    } else {
      synchronized(this) {
        if(_statusDao == null) {
          _statusDao = new StatusDao_Impl(this);
        }
        return _statusDao;
      }
    }
  }
}
