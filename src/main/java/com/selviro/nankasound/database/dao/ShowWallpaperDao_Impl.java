/*
 * Upserts, deletes and reads wallpaper rows in the show_wallpaper table through the RoomDatabase
 * handed to the constructor. The constructor builds two reusable statement adapters on that
 * database: one writes a whole row keyed by uid, the other deletes a row by uid. Each write method
 * runs its adapter inside its own transaction, so a list insert or delete either commits
 * completely or is rolled back. The two readers map every column of the result cursor onto a fresh
 * ShowWallpaperEntity through its setters. They always close the cursor and release the pooled
 * query in finally, even when mapping throws.
 */
package com.selviro.nankasound.database.dao;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.selviro.nankasound.database.entity.ShowWallpaperEntity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@SuppressWarnings({"unchecked", "deprecation"})
public final class ShowWallpaperDao_Impl implements ShowWallpaperDao {
  private final RoomDatabase __db;

  // Writes with INSERT OR REPLACE, so a row whose uid already exists is replaced: inserting uid 5
  // twice leaves one row holding the values from the second call.
  private final EntityInsertionAdapter<ShowWallpaperEntity> __insertionAdapterOfShowWallpaperEntity;

  // Matches on uid alone; the entity's other fields are ignored, and an entity whose uid matches
  // no row deletes nothing without raising an error.
  private final EntityDeletionOrUpdateAdapter<ShowWallpaperEntity> __deletionAdapterOfShowWallpaperEntity;

  public ShowWallpaperDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfShowWallpaperEntity = new EntityInsertionAdapter<ShowWallpaperEntity>(__db) {
      @Override
      protected String createQuery() {
        return "INSERT OR REPLACE INTO `show_wallpaper` (`uid`,`name`,`image`,`filePath`,`addDate`,`fixedName`) VALUES (?,?,?,?,?,?)";
      }

      @Override
      protected void bind(SupportSQLiteStatement stmt, ShowWallpaperEntity value) {
        // Bind positions 1 to 6 must follow the column order written in the INSERT text above;
        // swapping two binds silently stores values in the wrong columns.
        stmt.bindLong(1, value.getUid());
        // The four string fields are bound with bindString and no null check, and Android's SQLite
        // binding rejects a null string, so every entity passed in must have name, image, filePath
        // and fixedName set.
        stmt.bindString(2, value.getName());
        stmt.bindString(3, value.getImage());
        stmt.bindString(4, value.getFilePath());
        stmt.bindLong(5, value.getAddDate());
        stmt.bindString(6, value.getFixedName());
      }
    };
    this.__deletionAdapterOfShowWallpaperEntity = new EntityDeletionOrUpdateAdapter<ShowWallpaperEntity>(__db) {
      @Override
      protected String createQuery() {
        return "DELETE FROM `show_wallpaper` WHERE `uid` = ?";
      }

      @Override
      protected void bind(SupportSQLiteStatement stmt, ShowWallpaperEntity value) {
        stmt.bindLong(1, value.getUid());
      }
    };
  }

  @Override
  public void insert(ShowWallpaperEntity wallpaperEntity) {
    // Refuses to run while the database is inside a suspending transaction, because this method
    // blocks its calling thread.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfShowWallpaperEntity.insert(wallpaperEntity);
      // Reached only if the insert returned normally; if it throws, the finally block ends the
      // transaction unmarked and the write is rolled back.
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public long[] insert(List<ShowWallpaperEntity> wallpaperEntities) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Ids come back in the same order as the list, one per entity; an empty list yields an empty
      // array.
      long[] _result = __insertionAdapterOfShowWallpaperEntity.insertAndReturnIdsArray(wallpaperEntities);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void removeWallpaper(ShowWallpaperEntity wallpaperEntity) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // The number of deleted rows is not passed back to the caller.
      __deletionAdapterOfShowWallpaperEntity.handle(wallpaperEntity);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void removeWallpaper(List<ShowWallpaperEntity> wallpaperEntity) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Runs the delete once per entity inside this single transaction, so an exception part way
      // through the list undoes the deletions already made.
      __deletionAdapterOfShowWallpaperEntity.handleMultiple(wallpaperEntity);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<ShowWallpaperEntity> getWallpaperList() {
    // Newest first by addDate; rows with equal addDate come back in no defined order.
    final String _sql = "SELECT * FROM show_wallpaper ORDER BY addDate DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column positions are resolved once by name before the loop; the call throws if the table
      // lacks any of these six columns.
      final int _cursorIndexOfUid = CursorUtil.getColumnIndexOrThrow(_cursor, "uid");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfImage = CursorUtil.getColumnIndexOrThrow(_cursor, "image");
      final int _cursorIndexOfFilePath = CursorUtil.getColumnIndexOrThrow(_cursor, "filePath");
      final int _cursorIndexOfAddDate = CursorUtil.getColumnIndexOrThrow(_cursor, "addDate");
      final int _cursorIndexOfFixedName = CursorUtil.getColumnIndexOrThrow(_cursor, "fixedName");
      // Presized to the row count; an empty table gives an empty list, never null.
      final List<ShowWallpaperEntity> _result = new ArrayList<ShowWallpaperEntity>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final ShowWallpaperEntity _item;
        _item = new ShowWallpaperEntity();
        final int _tmpUid;
        _tmpUid = _cursor.getInt(_cursorIndexOfUid);
        _item.setUid(_tmpUid);
        final String _tmpName;
        _tmpName = _cursor.getString(_cursorIndexOfName);
        _item.setName(_tmpName);
        final String _tmpImage;
        _tmpImage = _cursor.getString(_cursorIndexOfImage);
        _item.setImage(_tmpImage);
        final String _tmpFilePath;
        _tmpFilePath = _cursor.getString(_cursorIndexOfFilePath);
        _item.setFilePath(_tmpFilePath);
        final long _tmpAddDate;
        _tmpAddDate = _cursor.getLong(_cursorIndexOfAddDate);
        _item.setAddDate(_tmpAddDate);
        final String _tmpFixedName;
        _tmpFixedName = _cursor.getString(_cursorIndexOfFixedName);
        _item.setFixedName(_tmpFixedName);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      // Hands the query object back to Room's shared pool, so it must not be touched after this
      // point.
      _statement.release();
    }
  }

  @Override
  public ShowWallpaperEntity getWallpaper(int id) {
    final String _sql = "SELECT * FROM show_wallpaper WHERE uid = ?";
    // The 1 is the number of placeholders in the SQL and must match the single bindLong below.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, id);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfUid = CursorUtil.getColumnIndexOrThrow(_cursor, "uid");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfImage = CursorUtil.getColumnIndexOrThrow(_cursor, "image");
      final int _cursorIndexOfFilePath = CursorUtil.getColumnIndexOrThrow(_cursor, "filePath");
      final int _cursorIndexOfAddDate = CursorUtil.getColumnIndexOrThrow(_cursor, "addDate");
      final int _cursorIndexOfFixedName = CursorUtil.getColumnIndexOrThrow(_cursor, "fixedName");
      final ShowWallpaperEntity _result;
      // Only the first matching row is mapped; when no row has this uid the method returns null
      // rather than throwing.
      if(_cursor.moveToFirst()) {
        _result = new ShowWallpaperEntity();
        final int _tmpUid;
        _tmpUid = _cursor.getInt(_cursorIndexOfUid);
        _result.setUid(_tmpUid);
        final String _tmpName;
        _tmpName = _cursor.getString(_cursorIndexOfName);
        _result.setName(_tmpName);
        final String _tmpImage;
        _tmpImage = _cursor.getString(_cursorIndexOfImage);
        _result.setImage(_tmpImage);
        final String _tmpFilePath;
        _tmpFilePath = _cursor.getString(_cursorIndexOfFilePath);
        _result.setFilePath(_tmpFilePath);
        final long _tmpAddDate;
        _tmpAddDate = _cursor.getLong(_cursorIndexOfAddDate);
        _result.setAddDate(_tmpAddDate);
        final String _tmpFixedName;
        _tmpFixedName = _cursor.getString(_cursorIndexOfFixedName);
        _result.setFixedName(_tmpFixedName);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // The empty list means this entity's columns need no type converters.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
