/*
 * Implements WhiteNoiseInfoDao against a RoomDatabase, using statements the constructor prepares
 * once: an insert-or-replace adapter, a delete adapter keyed on the entity's id, and a shared
 * delete-by-id statement. Each write runs in its own transaction, which is committed only after
 * setTransactionSuccessful and is rolled back if anything throws before that call. getAllList maps
 * every cursor row to a WhiteNoiseInfoEntity by column name. Nullable text fields are written
 * through __bindString, so a null field is stored as NULL and read back as null.
 */
package com.selviro.nankasound.database.dao;

import android.database.Cursor;

import androidx.annotation.NonNull;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.selviro.nankasound.database.entity.WhiteNoiseInfoEntity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Written by hand in the shape room-compiler 2.6.1 generates for WhiteNoiseInfoDao.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class WhiteNoiseInfoDao_Impl implements WhiteNoiseInfoDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<WhiteNoiseInfoEntity> __insertionAdapterOfWhiteNoiseInfoEntity;

  private final EntityDeletionOrUpdateAdapter<WhiteNoiseInfoEntity> __deletionAdapterOfWhiteNoiseInfoEntity;

  // One compiled delete statement is reused by every deleteInfo call, and each acquire must be
  // matched by a release.
  private final SharedSQLiteStatement __preparedStmtOfDeleteInfo;

  public WhiteNoiseInfoDao_Impl(@NonNull final RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfWhiteNoiseInfoEntity = new EntityInsertionAdapter<WhiteNoiseInfoEntity>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        // nullif turns a bound id of 0 into NULL. An entity not yet saved (id 0) therefore gets a
        // key assigned by the database, and addInfo returns that new row id, while an entity with
        // id 7 replaces the row whose id is 7.
        return "INSERT OR REPLACE INTO `white_noise_info` (`user_id`,`id`,`url1`,`url2`,`url3`,`name`,`icon_res_id1`,`icon_res_id2`,`icon_res_id3`,`song_id1`,`song_id2`,`song_id3`) VALUES (?,nullif(?, 0),?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      protected void bind(@NonNull final SupportSQLiteStatement statement, @NonNull final WhiteNoiseInfoEntity entity) {
        // userId goes through bindString directly rather than __bindString, so callers must give a
        // non-null value; the other text fields may be null.
        statement.bindString(1, entity.getUserId());
        statement.bindLong(2, entity.getId());
        // Placeholder numbers follow the column list in the INSERT text, so changing the order of
        // either one without the other puts values in the wrong columns.
        __bindString(statement, 3, entity.getUrl1());
        __bindString(statement, 4, entity.getUrl2());
        __bindString(statement, 5, entity.getUrl3());
        __bindString(statement, 6, entity.getName());
        statement.bindLong(7, entity.getIconResId1());
        statement.bindLong(8, entity.getIconResId2());
        statement.bindLong(9, entity.getIconResId3());
        __bindString(statement, 10, entity.getSongId1());
        __bindString(statement, 11, entity.getSongId2());
        __bindString(statement, 12, entity.getSongId3());
      }
    };
    this.__deletionAdapterOfWhiteNoiseInfoEntity = new EntityDeletionOrUpdateAdapter<WhiteNoiseInfoEntity>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        // Only the id of the given entity matters; its other fields are not compared.
        return "DELETE FROM `white_noise_info` WHERE `id` = ?";
      }

      @Override
      protected void bind(@NonNull final SupportSQLiteStatement statement, @NonNull final WhiteNoiseInfoEntity entity) {
        statement.bindLong(1, entity.getId());
      }
    };
    this.__preparedStmtOfDeleteInfo = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        return "DELETE FROM white_noise_info WHERE id = ?";
      }
    };
  }

  private static void __bindString(final SupportSQLiteStatement statement, final int index, final String value) {
    if (value == null) {
      statement.bindNull(index);
    } else {
      statement.bindString(index, value);
    }
  }

  @Override
  public long addInfo(final WhiteNoiseInfoEntity whiteNoiseInfoEntity) {
    // Fails fast when called inside a suspending transaction, since this method blocks the calling
    // thread.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      final long _result = __insertionAdapterOfWhiteNoiseInfoEntity.insertAndReturnId(whiteNoiseInfoEntity);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void removeInfo(final WhiteNoiseInfoEntity whiteNoiseInfoEntity) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // An id with no matching row deletes nothing and raises no error.
      __deletionAdapterOfWhiteNoiseInfoEntity.handle(whiteNoiseInfoEntity);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteInfo(final long id) {
    __db.assertNotSuspendingTransaction();
    // The statement is acquired and bound before the try and released in the outer finally, so it
    // goes back to the holder even when the delete throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteInfo.acquire();
    _stmt.bindLong(1, id);
    try {
      __db.beginTransaction();
      try {
        _stmt.executeUpdateDelete();
        __db.setTransactionSuccessful();
      } finally {
        __db.endTransaction();
      }
    } finally {
      __preparedStmtOfDeleteInfo.release(_stmt);
    }
  }

  @Override
  public List<WhiteNoiseInfoEntity> getAllList() {
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM white_noise_info", 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Indexes are looked up once by name, so the mapping does not depend on the column order of
      // SELECT *; a missing column throws.
      final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "user_id");
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfUrl1 = CursorUtil.getColumnIndexOrThrow(_cursor, "url1");
      final int _cursorIndexOfUrl2 = CursorUtil.getColumnIndexOrThrow(_cursor, "url2");
      final int _cursorIndexOfUrl3 = CursorUtil.getColumnIndexOrThrow(_cursor, "url3");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfIconResId1 = CursorUtil.getColumnIndexOrThrow(_cursor, "icon_res_id1");
      final int _cursorIndexOfIconResId2 = CursorUtil.getColumnIndexOrThrow(_cursor, "icon_res_id2");
      final int _cursorIndexOfIconResId3 = CursorUtil.getColumnIndexOrThrow(_cursor, "icon_res_id3");
      final int _cursorIndexOfSongId1 = CursorUtil.getColumnIndexOrThrow(_cursor, "song_id1");
      final int _cursorIndexOfSongId2 = CursorUtil.getColumnIndexOrThrow(_cursor, "song_id2");
      final int _cursorIndexOfSongId3 = CursorUtil.getColumnIndexOrThrow(_cursor, "song_id3");
      final List<WhiteNoiseInfoEntity> _result = new ArrayList<WhiteNoiseInfoEntity>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final WhiteNoiseInfoEntity _item = new WhiteNoiseInfoEntity();
        _item.setUserId(_cursor.getString(_cursorIndexOfUserId));
        // The id and icon ids are read without an isNull check, unlike the nullable text columns,
        // which come back as null.
        _item.setId(_cursor.getLong(_cursorIndexOfId));
        _item.setUrl1(_cursor.isNull(_cursorIndexOfUrl1) ? null : _cursor.getString(_cursorIndexOfUrl1));
        _item.setUrl2(_cursor.isNull(_cursorIndexOfUrl2) ? null : _cursor.getString(_cursorIndexOfUrl2));
        _item.setUrl3(_cursor.isNull(_cursorIndexOfUrl3) ? null : _cursor.getString(_cursorIndexOfUrl3));
        _item.setName(_cursor.isNull(_cursorIndexOfName) ? null : _cursor.getString(_cursorIndexOfName));
        _item.setIconResId1(_cursor.getInt(_cursorIndexOfIconResId1));
        _item.setIconResId2(_cursor.getInt(_cursorIndexOfIconResId2));
        _item.setIconResId3(_cursor.getInt(_cursorIndexOfIconResId3));
        _item.setSongId1(_cursor.isNull(_cursorIndexOfSongId1) ? null : _cursor.getString(_cursorIndexOfSongId1));
        _item.setSongId2(_cursor.isNull(_cursorIndexOfSongId2) ? null : _cursor.getString(_cursorIndexOfSongId2));
        _item.setSongId3(_cursor.isNull(_cursorIndexOfSongId3) ? null : _cursor.getString(_cursorIndexOfSongId3));
        _result.add(_item);
      }
      return _result;
    } finally {
      // Closing the cursor and releasing the query in finally frees both even if mapping a row
      // throws.
      _cursor.close();
      _statement.release();
    }
  }

  @NonNull
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
