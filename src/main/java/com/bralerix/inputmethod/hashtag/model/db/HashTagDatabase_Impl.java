/*
 * Gives HashTagDatabase its Room-style implementation. createOpenHelper builds the SQLite helper
 * around a version-1 callback that creates hash_tag_list, and the invalidation tracker watches
 * that table. hashTagDao lazily creates one HashTagDao_Impl that every caller then shares.
 */
package com.bralerix.inputmethod.hashtag.model.db;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * HashTagDatabase in the form Room generates it: version 1 holds the one table hash_tag_list.
 */
public final class HashTagDatabase_Impl extends HashTagDatabase {
  private volatile HashTagDao _hashTagDao;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration config) {
    final SupportSQLiteOpenHelper.Callback _openCallback = new SupportSQLiteOpenHelper.Callback(1) {
      @Override
      public void onCreate(SupportSQLiteDatabase db) {
        // key is the primary key, so each group has at most one row. title, content and extra may
        // be null, as in HashTagItemData.
        db.execSQL("CREATE TABLE IF NOT EXISTS `hash_tag_list` (`key` TEXT NOT NULL, `title` TEXT, `content` TEXT, `type` INTEGER NOT NULL, `lockType` INTEGER NOT NULL, `lock` INTEGER NOT NULL, `extra` TEXT, PRIMARY KEY(`key`))");
      }

      @Override
      public void onUpgrade(SupportSQLiteDatabase db, int oldVersion, int newVersion) {
      }

      @Override
      public void onOpen(SupportSQLiteDatabase db) {
        // The open database is kept for RoomDatabase and the invalidation tracker is started on
        // it, so changes to hash_tag_list reach observers.
        mDatabase = db;
        internalInitInvalidationTracker(db);
      }
    };
    return config.sqliteOpenHelperFactory.create(SupportSQLiteOpenHelper.Configuration
        .builder(config.context).name(config.name).callback(_openCallback).build());
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    return new InvalidationTracker(this, "hash_tag_list");
  }

  @Override
  public void clearAllTables() {
    // Throws when called on the main thread.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // The delete runs in a transaction. It is ended in finally, so a failure rolls back rather
      // than leaving the transaction open.
      super.beginTransaction();
      _db.execSQL("DELETE FROM `hash_tag_list`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
    }
  }

  @Override
  protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<>();
    // Registers the type converters HashTagDao_Impl declares under its DAO interface.
    _typeConvertersMap.put(HashTagDao.class, HashTagDao_Impl.getRequiredConverters());
    return _typeConvertersMap;
  }

  @Override
  public HashTagDao hashTagDao() {
    // Double-checked locking: the volatile field gives a lock-free fast path, and the synchronized
    // block ensures only one DAO is ever created.
    if (_hashTagDao != null) {
      return _hashTagDao;
    }
    synchronized (this) {
      if (_hashTagDao == null) {
        _hashTagDao = new HashTagDao_Impl(this);
      }
      return _hashTagDao;
    }
  }
}
