/*
 * Implements the EQ DAO over the eq_info table, where a row is identified by its device tag
 * together with its custom index. Writes go through an insert-or-replace adapter and a delete
 * adapter keyed on both columns, each wrapped in its own transaction. Reads select by device tag
 * alone or by tag and index. The freq and gain lists are each stored as one text column through
 * Converters and rebuilt into lists on read, and the custom flag is stored as an integer.
 */
package com.selviro.nankasound.database.dao;

import android.database.Cursor;

import androidx.annotation.NonNull;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.selviro.nankasound.database.Converters;
import com.selviro.nankasound.database.entity.EqInfoEntity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@SuppressWarnings({"unchecked", "deprecation"})
public final class EqInfoDao_Impl implements EqInfoDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<EqInfoEntity> __insertionAdapterOfEqInfoEntity;

  private final EntityDeletionOrUpdateAdapter<EqInfoEntity> __deletionAdapterOfEqInfoEntity;

  public EqInfoDao_Impl(@NonNull RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfEqInfoEntity = new EntityInsertionAdapter<EqInfoEntity>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        // OR REPLACE makes addEqInfo an upsert: saving a preset that collides with an existing row
        // on a unique key replaces that row instead of failing.
        return "INSERT OR REPLACE INTO `eq_info` (`device_tag`,`name`,`is_custom`,`custom_index`,`freq`,`gain`) VALUES (?,?,?,?,?,?)";
      }

      @Override
      protected void bind(@NonNull SupportSQLiteStatement statement,
          @NonNull EqInfoEntity entity) {
        statement.bindString(1, entity.getDeviceTag());
        statement.bindString(2, entity.getName());
        final int _tmp;
        // SQLite has no boolean column, so the flag is written as 1 for true and 0 for false; the
        // readers below turn any non-zero value back into true.
        _tmp = entity.isCustom() ? 1 : 0;
        statement.bindLong(3, _tmp);
        statement.bindLong(4, entity.getCustomIndex());
        final String _tmp_1;
        // Each list is flattened to a single string, and the readers rebuild it with the matching
        // strToList methods, so both directions must agree on the text format.
        _tmp_1 = Converters.listIntToStr(entity.getFreq());
        statement.bindString(5, _tmp_1);
        final String _tmp_2;
        _tmp_2 = Converters.listFloatToStr(entity.getGain());
        statement.bindString(6, _tmp_2);
      }
    };
    this.__deletionAdapterOfEqInfoEntity = new EntityDeletionOrUpdateAdapter<EqInfoEntity>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        // Deletion needs both the tag and the custom index. Removing preset 2 of a device leaves
        // its presets 0, 1 and 3 in place, and the passed entity's name, flag and lists are
        // ignored.
        return "DELETE FROM `eq_info` WHERE `device_tag` = ? AND `custom_index` = ?";
      }

      @Override
      protected void bind(@NonNull SupportSQLiteStatement statement,
          @NonNull EqInfoEntity entity) {
        statement.bindString(1, entity.getDeviceTag());
        statement.bindLong(2, entity.getCustomIndex());
      }
    };
  }

  @Override
  public void addEqInfo(final EqInfoEntity EqInfoEntity) {
    __db.assertNotSuspendingTransaction();
    // A failure inside insert skips setTransactionSuccessful, so endTransaction rolls back and no
    // partial row is written.
    __db.beginTransaction();
    try {
      __insertionAdapterOfEqInfoEntity.insert(EqInfoEntity);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void removeEqInfo(final EqInfoEntity EqInfoEntity) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // The deleted-row count from handle is dropped, so removing a preset that does not exist
      // passes silently.
      __deletionAdapterOfEqInfoEntity.handle(EqInfoEntity);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<EqInfoEntity> getEqInfoList(final String deviceTag) {
    // Filters on device_tag only, so the list holds every preset of that device, custom or not,
    // with no ORDER BY; a tag with no rows gives an empty list.
    final String _sql = "SELECT * FROM eq_info WHERE device_tag = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindString(_argIndex, deviceTag);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfDeviceTag = CursorUtil.getColumnIndexOrThrow(_cursor, "device_tag");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfIsCustom = CursorUtil.getColumnIndexOrThrow(_cursor, "is_custom");
      final int _cursorIndexOfCustomIndex = CursorUtil.getColumnIndexOrThrow(_cursor, "custom_index");
      final int _cursorIndexOfFreq = CursorUtil.getColumnIndexOrThrow(_cursor, "freq");
      final int _cursorIndexOfGain = CursorUtil.getColumnIndexOrThrow(_cursor, "gain");
      final List<EqInfoEntity> _result = new ArrayList<EqInfoEntity>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final EqInfoEntity _item;
        _item = new EqInfoEntity();
        final String _tmpDeviceTag;
        _tmpDeviceTag = _cursor.getString(_cursorIndexOfDeviceTag);
        _item.setDeviceTag(_tmpDeviceTag);
        final String _tmpName;
        _tmpName = _cursor.getString(_cursorIndexOfName);
        _item.setName(_tmpName);
        final boolean _tmpIsCustom;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfIsCustom);
        _tmpIsCustom = _tmp != 0;
        _item.setCustom(_tmpIsCustom);
        final int _tmpCustomIndex;
        _tmpCustomIndex = _cursor.getInt(_cursorIndexOfCustomIndex);
        _item.setCustomIndex(_tmpCustomIndex);
        final List<Integer> _tmpFreq;
        final String _tmp_1;
        _tmp_1 = _cursor.getString(_cursorIndexOfFreq);
        _tmpFreq = Converters.strToListInt(_tmp_1);
        _item.setFreq(_tmpFreq);
        final List<Float> _tmpGain;
        final String _tmp_2;
        _tmp_2 = _cursor.getString(_cursorIndexOfGain);
        _tmpGain = Converters.strToListFloat(_tmp_2);
        _item.setGain(_tmpGain);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public EqInfoEntity getEqInfo(final String deviceTag, final int index) {
    // The tag is bound at position 1 and the index at position 2, so getEqInfo(tag, 2) matches
    // only a row with that tag and custom_index 2.
    final String _sql = "SELECT * FROM eq_info WHERE device_tag = ? and custom_index = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    _statement.bindString(_argIndex, deviceTag);
    _argIndex = 2;
    _statement.bindLong(_argIndex, index);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfDeviceTag = CursorUtil.getColumnIndexOrThrow(_cursor, "device_tag");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfIsCustom = CursorUtil.getColumnIndexOrThrow(_cursor, "is_custom");
      final int _cursorIndexOfCustomIndex = CursorUtil.getColumnIndexOrThrow(_cursor, "custom_index");
      final int _cursorIndexOfFreq = CursorUtil.getColumnIndexOrThrow(_cursor, "freq");
      final int _cursorIndexOfGain = CursorUtil.getColumnIndexOrThrow(_cursor, "gain");
      final EqInfoEntity _result;
      // Returns null when no row has that tag and index; otherwise only the first row is read.
      if (_cursor.moveToFirst()) {
        _result = new EqInfoEntity();
        final String _tmpDeviceTag;
        _tmpDeviceTag = _cursor.getString(_cursorIndexOfDeviceTag);
        _result.setDeviceTag(_tmpDeviceTag);
        final String _tmpName;
        _tmpName = _cursor.getString(_cursorIndexOfName);
        _result.setName(_tmpName);
        final boolean _tmpIsCustom;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfIsCustom);
        _tmpIsCustom = _tmp != 0;
        _result.setCustom(_tmpIsCustom);
        final int _tmpCustomIndex;
        _tmpCustomIndex = _cursor.getInt(_cursorIndexOfCustomIndex);
        _result.setCustomIndex(_tmpCustomIndex);
        final List<Integer> _tmpFreq;
        final String _tmp_1;
        _tmp_1 = _cursor.getString(_cursorIndexOfFreq);
        _tmpFreq = Converters.strToListInt(_tmp_1);
        _result.setFreq(_tmpFreq);
        final List<Float> _tmpGain;
        final String _tmp_2;
        _tmp_2 = _cursor.getString(_cursorIndexOfGain);
        _tmpGain = Converters.strToListFloat(_tmp_2);
        _result.setGain(_tmpGain);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      // Closing the cursor and releasing the statement sit in finally, so the pooled query returns
      // to the pool even when a converter throws.
      _cursor.close();
      _statement.release();
    }
  }

  @NonNull
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
