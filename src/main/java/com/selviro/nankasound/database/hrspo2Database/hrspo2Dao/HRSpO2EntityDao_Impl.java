/*
 * Implements HRSpO2EntityDao against a RoomDatabase. The insert binds all eight columns through
 * one reusable insert-or-replace adapter and runs inside a transaction that commits only after
 * setTransactionSuccessful. All four reads share __query, which binds the device address and then
 * the given ints, runs the SQL and maps every row into an HRSpO2Entity by column name. The values
 * list is turned into text with Converters.listIntToStr when written and back into a list with
 * Converters.strToListInt when read.
 */
package com.selviro.nankasound.database.hrspo2Database.hrspo2Dao;

import android.database.Cursor;

import androidx.annotation.NonNull;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.selviro.nankasound.database.Converters;
import com.selviro.nankasound.database.hrspo2Database.hrspo2Entity.HRSpO2Entity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Written by hand in the shape room-compiler 2.6.1 generates for HRSpO2EntityDao; the samples go
 * through Converters as JSON text.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class HRSpO2EntityDao_Impl implements HRSpO2EntityDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<HRSpO2Entity> __insertionAdapterOfHRSpO2Entity;

  public HRSpO2EntityDao_Impl(@NonNull final RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfHRSpO2Entity = new EntityInsertionAdapter<HRSpO2Entity>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        // id is bound as given: only a null id becomes NULL, while 0 is stored as 0.
        return "INSERT OR REPLACE INTO `hr_spo2_info` (`id`,`time`,`year`,`month`,`day`,`type`,`device_address`,`values`) VALUES (?,?,?,?,?,?,?,?)";
      }

      @Override
      protected void bind(@NonNull final SupportSQLiteStatement statement, @NonNull final HRSpO2Entity entity) {
        if (entity.getId() == null) {
          statement.bindNull(1);
        } else {
          statement.bindLong(1, entity.getId());
        }
        statement.bindLong(2, entity.getTime());
        statement.bindLong(3, entity.getYear());
        statement.bindLong(4, entity.getMonth());
        statement.bindLong(5, entity.getDay());
        statement.bindLong(6, entity.getType());
        if (entity.getDeviceAddress() == null) {
          statement.bindNull(7);
        } else {
          statement.bindString(7, entity.getDeviceAddress());
        }
        // values is converted only when it is non-null, and a null result from the converter is
        // also bound as NULL.
        final String _tmp = entity.getValues() == null ? null : Converters.listIntToStr(entity.getValues());
        if (_tmp == null) {
          statement.bindNull(8);
        } else {
          statement.bindString(8, _tmp);
        }
      }
    };
  }

  @Override
  public void insertOrReplace(final HRSpO2Entity entity) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // insert discards the new row id, since insertOrReplace returns nothing.
      __insertionAdapterOfHRSpO2Entity.insert(entity);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public HRSpO2Entity getLast(final String deviceAddress, final int type) {
    final List<HRSpO2Entity> _list = __query("SELECT * FROM hr_spo2_info WHERE device_address = ? AND type = ? ORDER BY time DESC LIMIT 1", deviceAddress, type);
    // The query returns at most one row, so an empty list maps to null and otherwise the single
    // row is returned.
    return _list.isEmpty() ? null : _list.get(0);
  }

  @Override
  public List<HRSpO2Entity> getLastTwo(final String deviceAddress, final int type) {
    return __query("SELECT * FROM hr_spo2_info WHERE device_address = ? AND type = ? ORDER BY time DESC LIMIT 2", deviceAddress, type);
  }

  @Override
  public List<HRSpO2Entity> getList(final String deviceAddress, final int type, final int year, final int month) {
    // type, year and month fill placeholders 2, 3 and 4 in the order passed.
    return __query("SELECT * FROM hr_spo2_info WHERE device_address = ? AND type = ? AND year = ? AND month = ? ORDER BY time DESC", deviceAddress, type, year, month);
  }

  @Override
  public List<HRSpO2Entity> getAllByDeviceAndType(final String deviceAddress, final int type) {
    return __query("SELECT * FROM hr_spo2_info WHERE device_address = ? AND type = ? ORDER BY time DESC", deviceAddress, type);
  }

  // The address goes to the first placeholder, the numbers to the following ones in order.
  private List<HRSpO2Entity> __query(final String _sql, final String deviceAddress, final int... numbers) {
    // Sizes the query at one placeholder plus one per number: getList passes three numbers, giving
    // four, while getLast passes one, giving two.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1 + numbers.length);
    // A null address is bound as NULL, and since device_address = NULL is never true in SQL, such
    // a call returns an empty list.
    if (deviceAddress == null) {
      _statement.bindNull(1);
    } else {
      _statement.bindString(1, deviceAddress);
    }
    for (int i = 0; i < numbers.length; i++) {
      _statement.bindLong(2 + i, numbers[i]);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column indexes are resolved by name once before the loop, and a missing column throws.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfTime = CursorUtil.getColumnIndexOrThrow(_cursor, "time");
      final int _cursorIndexOfYear = CursorUtil.getColumnIndexOrThrow(_cursor, "year");
      final int _cursorIndexOfMonth = CursorUtil.getColumnIndexOrThrow(_cursor, "month");
      final int _cursorIndexOfDay = CursorUtil.getColumnIndexOrThrow(_cursor, "day");
      final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
      final int _cursorIndexOfDeviceAddress = CursorUtil.getColumnIndexOrThrow(_cursor, "device_address");
      final int _cursorIndexOfValues = CursorUtil.getColumnIndexOrThrow(_cursor, "values");
      final List<HRSpO2Entity> _result = new ArrayList<HRSpO2Entity>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final HRSpO2Entity _item = new HRSpO2Entity();
        // For id, the isNull check keeps a NULL as null, while time, year, month, day and type are
        // read without such a check.
        _item.setId(_cursor.isNull(_cursorIndexOfId) ? null : _cursor.getLong(_cursorIndexOfId));
        _item.setTime(_cursor.getLong(_cursorIndexOfTime));
        _item.setYear(_cursor.getInt(_cursorIndexOfYear));
        _item.setMonth(_cursor.getInt(_cursorIndexOfMonth));
        _item.setDay(_cursor.getInt(_cursorIndexOfDay));
        _item.setType(_cursor.getInt(_cursorIndexOfType));
        _item.setDeviceAddress(_cursor.isNull(_cursorIndexOfDeviceAddress) ? null : _cursor.getString(_cursorIndexOfDeviceAddress));
        // values is parsed back into a list only when the column is not NULL.
        _item.setValues(_cursor.isNull(_cursorIndexOfValues) ? null : Converters.strToListInt(_cursor.getString(_cursorIndexOfValues)));
        _result.add(_item);
      }
      return _result;
    } finally {
      // Closing the cursor and releasing the query in finally frees both even if a row fails to
      // map.
      _cursor.close();
      _statement.release();
    }
  }

  @NonNull
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
