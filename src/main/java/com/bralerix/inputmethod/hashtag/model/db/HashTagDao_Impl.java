/*
 * Stores HashTagItemData rows in the SQLite table hash_tag_list through Room. The constructor
 * builds three statement adapters that bind an item's seven fields, or just its key, to
 * placeholders. insertItem, deleteItem and updateItem each run one adapter inside a transaction.
 * The query methods acquire a RoomSQLiteQuery, read the cursor column by column into new items,
 * and close the cursor and release the statement in finally. Null strings map to SQL NULL in both
 * directions, while the three int fields are always bound as numbers.
 */
package com.bralerix.inputmethod.hashtag.model.db;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@SuppressWarnings("unchecked")
public final class HashTagDao_Impl implements HashTagDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<HashTagItemData> __insertionAdapterOfHashTagItemData;

  private final EntityDeletionOrUpdateAdapter<HashTagItemData> __deletionAdapterOfHashTagItemData;

  private final EntityDeletionOrUpdateAdapter<HashTagItemData> __updateAdapterOfHashTagItemData;

  public HashTagDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    // OR REPLACE means a row that conflicts on a unique or primary constraint is removed and the
    // new row is written, instead of the insert failing.
    this.__insertionAdapterOfHashTagItemData = new EntityInsertionAdapter<HashTagItemData>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `hash_tag_list` (`key`,`title`,`content`,`type`,`lockType`,`lock`,`extra`) VALUES (?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, HashTagItemData value) {
        // Placeholders are 1-based and follow the column list: key, title, content, type,
        // lockType, lock, extra.
        if (value.getKey() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getKey());
        }
        if (value.getTitle() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getTitle());
        }
        if (value.getContent() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getContent());
        }
        // The int getters are bound unconditionally, so this adapter never writes NULL into these
        // three columns.
        stmt.bindLong(4, value.getType());
        stmt.bindLong(5, value.getLockType());
        stmt.bindLong(6, value.getLock());
        if (value.getExtra() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getExtra());
        }
      }
    };
    // Deletes by key only; the item's other fields play no part.
    this.__deletionAdapterOfHashTagItemData = new EntityDeletionOrUpdateAdapter<HashTagItemData>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `hash_tag_list` WHERE `key` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, HashTagItemData value) {
        // A null key binds NULL, and `key` = NULL matches no row in SQL, so nothing is deleted.
        if (value.getKey() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getKey());
        }
      }
    };
    // Rewrites every column of the row whose key matches. OR REPLACE resolves a constraint
    // conflict by replacing rows instead of aborting.
    this.__updateAdapterOfHashTagItemData = new EntityDeletionOrUpdateAdapter<HashTagItemData>(__db) {
      @Override
      public String createQuery() {
        return "UPDATE OR REPLACE `hash_tag_list` SET `key` = ?,`title` = ?,`content` = ?,`type` = ?,`lockType` = ?,`lock` = ?,`extra` = ? WHERE `key` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, HashTagItemData value) {
        if (value.getKey() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getKey());
        }
        if (value.getTitle() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getTitle());
        }
        if (value.getContent() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getContent());
        }
        stmt.bindLong(4, value.getType());
        stmt.bindLong(5, value.getLockType());
        stmt.bindLong(6, value.getLock());
        if (value.getExtra() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getExtra());
        }
        // Placeholder 8 is the WHERE key. It comes from the same getKey as placeholder 1, so this
        // update always writes the key back unchanged.
        if (value.getKey() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getKey());
        }
      }
    };
  }

  @Override
  public void insertItem(final HashTagItemData data) {
    // Room's guard that throws if this blocking call is made inside a coroutine-suspending
    // transaction.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfHashTagItemData.insert(data);
      // If insert throws, this line is skipped and endTransaction rolls the write back.
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteItem(final HashTagItemData data) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // An item whose key is not in the table changes nothing and raises no error.
      __deletionAdapterOfHashTagItemData.handle(data);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void updateItem(final HashTagItemData data) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Matches by key as in delete, so an unknown key updates nothing.
      __updateAdapterOfHashTagItemData.handle(data);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<HashTagItemData> queryList() {
    final String _sql = "SELECT * FROM hash_tag_list";
    // No bind arguments. acquire takes a pooled statement that release returns in finally.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Indices are looked up by name, so the column order of SELECT * does not matter. A missing
      // column throws IllegalArgumentException.
      final int _cursorIndexOfKey = CursorUtil.getColumnIndexOrThrow(_cursor, "key");
      final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
      final int _cursorIndexOfContent = CursorUtil.getColumnIndexOrThrow(_cursor, "content");
      final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
      final int _cursorIndexOfLockType = CursorUtil.getColumnIndexOrThrow(_cursor, "lockType");
      final int _cursorIndexOfLock = CursorUtil.getColumnIndexOrThrow(_cursor, "lock");
      final int _cursorIndexOfExtra = CursorUtil.getColumnIndexOrThrow(_cursor, "extra");
      // Pre-sized to the row count. An empty table yields an empty list, never null.
      final List<HashTagItemData> _result = new ArrayList<HashTagItemData>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final HashTagItemData _item;
        final String _tmpKey;
        if (_cursor.isNull(_cursorIndexOfKey)) {
          _tmpKey = null;
        } else {
          _tmpKey = _cursor.getString(_cursorIndexOfKey);
        }
        final String _tmpTitle;
        if (_cursor.isNull(_cursorIndexOfTitle)) {
          _tmpTitle = null;
        } else {
          _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
        }
        final String _tmpContent;
        if (_cursor.isNull(_cursorIndexOfContent)) {
          _tmpContent = null;
        } else {
          _tmpContent = _cursor.getString(_cursorIndexOfContent);
        }
        final int _tmpType;
        _tmpType = _cursor.getInt(_cursorIndexOfType);
        final int _tmpLockType;
        _tmpLockType = _cursor.getInt(_cursorIndexOfLockType);
        final int _tmpLock;
        _tmpLock = _cursor.getInt(_cursorIndexOfLock);
        final String _tmpExtra;
        if (_cursor.isNull(_cursorIndexOfExtra)) {
          _tmpExtra = null;
        } else {
          _tmpExtra = _cursor.getString(_cursorIndexOfExtra);
        }
        _item = new HashTagItemData(_tmpKey,_tmpTitle,_tmpContent,_tmpType,_tmpLockType,_tmpLock,_tmpExtra);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public int queryCount() {
    // COUNT(title) skips rows whose title is NULL: with three rows, one of them with a null title,
    // the result is 2.
    final String _sql = "SELECT COUNT(title) FROM hash_tag_list";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _result;
      // An aggregate query returns one row, so the 0 fallback is only a guard.
      if(_cursor.moveToFirst()) {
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
  public HashTagItemData queryItem(final String key) {
    final String _sql = "SELECT * FROM hash_tag_list WHERE `key` = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null key binds NULL, and since `key` = NULL is never true in SQL, that lookup returns
    // null.
    if (key == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, key);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfKey = CursorUtil.getColumnIndexOrThrow(_cursor, "key");
      final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
      final int _cursorIndexOfContent = CursorUtil.getColumnIndexOrThrow(_cursor, "content");
      final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
      final int _cursorIndexOfLockType = CursorUtil.getColumnIndexOrThrow(_cursor, "lockType");
      final int _cursorIndexOfLock = CursorUtil.getColumnIndexOrThrow(_cursor, "lock");
      final int _cursorIndexOfExtra = CursorUtil.getColumnIndexOrThrow(_cursor, "extra");
      final HashTagItemData _result;
      // Only the first row is read. With no match the method returns null rather than throwing.
      if(_cursor.moveToFirst()) {
        final String _tmpKey;
        if (_cursor.isNull(_cursorIndexOfKey)) {
          _tmpKey = null;
        } else {
          _tmpKey = _cursor.getString(_cursorIndexOfKey);
        }
        final String _tmpTitle;
        if (_cursor.isNull(_cursorIndexOfTitle)) {
          _tmpTitle = null;
        } else {
          _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
        }
        final String _tmpContent;
        if (_cursor.isNull(_cursorIndexOfContent)) {
          _tmpContent = null;
        } else {
          _tmpContent = _cursor.getString(_cursorIndexOfContent);
        }
        final int _tmpType;
        _tmpType = _cursor.getInt(_cursorIndexOfType);
        final int _tmpLockType;
        _tmpLockType = _cursor.getInt(_cursorIndexOfLockType);
        final int _tmpLock;
        _tmpLock = _cursor.getInt(_cursorIndexOfLock);
        final String _tmpExtra;
        if (_cursor.isNull(_cursorIndexOfExtra)) {
          _tmpExtra = null;
        } else {
          _tmpExtra = _cursor.getString(_cursorIndexOfExtra);
        }
        _result = new HashTagItemData(_tmpKey,_tmpTitle,_tmpContent,_tmpType,_tmpLockType,_tmpLock,_tmpExtra);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Empty, since every column maps to a String or an int, which Room handles without type
   * converters.
   */
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
