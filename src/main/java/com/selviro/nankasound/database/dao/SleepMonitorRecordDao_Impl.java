/*
 * Implements the sleep-record DAO over sleep_monitor_record. The constructor prepares insert,
 * update and delete adapters plus two reusable update statements; each write runs in its own
 * transaction and returns an id or a changed-row count. __bind fills the nine columns in table
 * order for both insert and update. Reads go through __queryOne or __queryList, which close the
 * cursor, release the query and turn rows into entities with __entityCursorConverter.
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

import com.selviro.nankasound.database.entity.SleepMonitorRecordEntity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Written by hand in the shape room-compiler 2.6.1 generates for SleepMonitorRecordDao; the rows of
 * every query are mapped by one cursor converter.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class SleepMonitorRecordDao_Impl implements SleepMonitorRecordDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<SleepMonitorRecordEntity> __insertionAdapterOfSleepMonitorRecordEntity;

  private final EntityDeletionOrUpdateAdapter<SleepMonitorRecordEntity> __deletionAdapterOfSleepMonitorRecordEntity;

  private final EntityDeletionOrUpdateAdapter<SleepMonitorRecordEntity> __updateAdapterOfSleepMonitorRecordEntity;

  // A SharedSQLiteStatement reuses one compiled statement; every acquire must be paired with a
  // release, which the methods below do in finally.
  private final SharedSQLiteStatement __preparedStmtOfDeactivateRecord;

  private final SharedSQLiteStatement __preparedStmtOfDeleteById;

  public SleepMonitorRecordDao_Impl(@NonNull final RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfSleepMonitorRecordEntity = new EntityInsertionAdapter<SleepMonitorRecordEntity>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        // nullif(?, 0) binds an id of 0 as NULL so that SQLite assigns a new id; any other id,
        // such as 7, goes in as given and OR REPLACE overwrites an existing row 7.
        return "INSERT OR REPLACE INTO `sleep_monitor_record` (`id`,`deviceMac`,`startTime`,`endTime`,`planEndTime`,`durationMinutes`,`isActive`,`createdAt`,`updatedAt`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?)";
      }

      @Override
      protected void bind(@NonNull final SupportSQLiteStatement statement, @NonNull final SleepMonitorRecordEntity entity) {
        __bind(statement, entity);
      }
    };
    this.__deletionAdapterOfSleepMonitorRecordEntity = new EntityDeletionOrUpdateAdapter<SleepMonitorRecordEntity>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        return "DELETE FROM `sleep_monitor_record` WHERE `id` = ?";
      }

      @Override
      protected void bind(@NonNull final SupportSQLiteStatement statement, @NonNull final SleepMonitorRecordEntity entity) {
        // Only the id is bound, so the entity's other fields do not matter; an id that matches no
        // row deletes nothing.
        statement.bindLong(1, entity.getId());
      }
    };
    this.__updateAdapterOfSleepMonitorRecordEntity = new EntityDeletionOrUpdateAdapter<SleepMonitorRecordEntity>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        // Parameter 1 sets id to the entity's own id and parameter 10 selects by that same id, so
        // the key never changes; OR ABORT makes a constraint failure throw.
        return "UPDATE OR ABORT `sleep_monitor_record` SET `id` = ?,`deviceMac` = ?,`startTime` = ?,`endTime` = ?,`planEndTime` = ?,`durationMinutes` = ?,`isActive` = ?,`createdAt` = ?,`updatedAt` = ? WHERE `id` = ?";
      }

      @Override
      protected void bind(@NonNull final SupportSQLiteStatement statement, @NonNull final SleepMonitorRecordEntity entity) {
        __bind(statement, entity);
        // The WHERE id takes parameter 10, after the nine that __bind fills.
        statement.bindLong(10, entity.getId());
      }
    };
    this.__preparedStmtOfDeactivateRecord = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        return "UPDATE sleep_monitor_record SET isActive = 0, endTime = ? WHERE id = ?";
      }
    };
    this.__preparedStmtOfDeleteById = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        return "DELETE FROM sleep_monitor_record WHERE id = ?";
      }
    };
  }

  // Parameter order must match the column lists of both the insert and update SQL; deviceMac must
  // not be null, since the column is NOT NULL and bindString does not accept null.
  private static void __bind(final SupportSQLiteStatement statement, final SleepMonitorRecordEntity entity) {
    statement.bindLong(1, entity.getId());
    statement.bindString(2, entity.getDeviceMac());
    statement.bindLong(3, entity.getStartTime());
    statement.bindLong(4, entity.getEndTime());
    statement.bindLong(5, entity.getPlanEndTime());
    statement.bindLong(6, entity.getDurationMinutes());
    // The boolean is stored as 1 or 0, and __entityCursorConverter reads any nonzero value back as
    // true.
    statement.bindLong(7, entity.isActive() ? 1 : 0);
    statement.bindLong(8, entity.getCreatedAt());
    statement.bindLong(9, entity.getUpdatedAt());
  }

  @Override
  public long insert(final SleepMonitorRecordEntity record) {
    // Throws if called inside a suspending Room transaction, which these blocking calls must not
    // run in.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Returns the row id that was written: a new id when the entity's id was 0, otherwise that
      // same id.
      final long _result = __insertionAdapterOfSleepMonitorRecordEntity.insertAndReturnId(record);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public int update(final SleepMonitorRecordEntity record) {
    __db.assertNotSuspendingTransaction();
    int _total = 0;
    __db.beginTransaction();
    try {
      // handle returns 1 when a row with the entity's id exists and 0 otherwise.
      _total += __updateAdapterOfSleepMonitorRecordEntity.handle(record);
      __db.setTransactionSuccessful();
      return _total;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public int delete(final SleepMonitorRecordEntity record) {
    __db.assertNotSuspendingTransaction();
    int _total = 0;
    __db.beginTransaction();
    try {
      // Returns 1 when the row existed, 0 otherwise; any detections of the record go with it
      // through the foreign-key cascade.
      _total += __deletionAdapterOfSleepMonitorRecordEntity.handle(record);
      __db.setTransactionSuccessful();
      return _total;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public int deactivateRecord(final long id, final long endTime) {
    __db.assertNotSuspendingTransaction();
    // Values are bound before the transaction starts; the outer finally releases the statement
    // even if the update throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeactivateRecord.acquire();
    // The SQL binds endTime first and id second, the reverse of this method's argument order.
    _stmt.bindLong(1, endTime);
    _stmt.bindLong(2, id);
    try {
      __db.beginTransaction();
      try {
        // Only isActive and endTime change; updatedAt keeps its old value, and an unknown id
        // returns 0.
        final int _result = _stmt.executeUpdateDelete();
        __db.setTransactionSuccessful();
        return _result;
      } finally {
        __db.endTransaction();
      }
    } finally {
      __preparedStmtOfDeactivateRecord.release(_stmt);
    }
  }

  @Override
  public int deleteById(final long id) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteById.acquire();
    _stmt.bindLong(1, id);
    try {
      __db.beginTransaction();
      try {
        final int _result = _stmt.executeUpdateDelete();
        __db.setTransactionSuccessful();
        return _result;
      } finally {
        __db.endTransaction();
      }
    } finally {
      __preparedStmtOfDeleteById.release(_stmt);
    }
  }

  @Override
  public SleepMonitorRecordEntity getRecordById(final long id) {
    // Returns null when no row has this id.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM sleep_monitor_record WHERE id = ?", 1);
    _statement.bindLong(1, id);
    return __queryOne(_statement);
  }

  @Override
  public List<SleepMonitorRecordEntity> getRecordsByDeviceMacAndDate(final String deviceMac, final long date) {
    // Both timestamps are milliseconds divided by 1000 and turned into local calendar dates, so
    // every record that started on the same local day as the date argument matches, newest first;
    // for example startTime 90,000,000 and date 100,000,000 become 90,000 and 100,000 seconds, the
    // same day when local time is UTC.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM sleep_monitor_record WHERE deviceMac = ? AND date(startTime / 1000, 'unixepoch', 'localtime') = date(? / 1000, 'unixepoch', 'localtime') ORDER BY startTime DESC", 2);
    _statement.bindString(1, deviceMac);
    _statement.bindLong(2, date);
    return __queryList(_statement);
  }

  @Override
  public SleepMonitorRecordEntity getLatestRecordByDeviceMacAndDate(final String deviceMac, final long date) {
    // Same day filter as above, but LIMIT 1 keeps only the latest start, and the result is null
    // when that day has no record.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM sleep_monitor_record WHERE deviceMac = ? AND date(startTime / 1000, 'unixepoch', 'localtime') = date(? / 1000, 'unixepoch', 'localtime') ORDER BY startTime DESC LIMIT 1", 2);
    _statement.bindString(1, deviceMac);
    _statement.bindLong(2, date);
    return __queryOne(_statement);
  }

  @Override
  public SleepMonitorRecordEntity getActiveRecordByDeviceMac(final String deviceMac) {
    // Several records of one device may be active at once; only the one that started last is
    // returned.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM sleep_monitor_record WHERE deviceMac = ? AND isActive = 1 ORDER BY startTime DESC LIMIT 1", 1);
    _statement.bindString(1, deviceMac);
    return __queryOne(_statement);
  }

  @Override
  public SleepMonitorRecordEntity getLatestRecordByDeviceMac(final String deviceMac) {
    // Unlike the queries above, this orders by createdAt rather than startTime.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM sleep_monitor_record WHERE deviceMac = ? ORDER BY createdAt DESC LIMIT 1", 1);
    _statement.bindString(1, deviceMac);
    return __queryOne(_statement);
  }

  @Override
  public List<SleepMonitorRecordEntity> getAllActiveRecords() {
    // Has no ORDER BY, so the order of the returned list is not fixed; with no active record the
    // list is empty.
    return __queryList(RoomSQLiteQuery.acquire("SELECT * FROM sleep_monitor_record WHERE isActive = 1", 0));
  }

  private SleepMonitorRecordEntity __queryOne(final RoomSQLiteQuery _statement) {
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Only the first row is read; no row gives null.
      return _cursor.moveToFirst() ? __entityCursorConverter(_cursor) : null;
    } finally {
      _cursor.close();
      // release hands the query back to Room's pool, so it must not be used after this point.
      _statement.release();
    }
  }

  private List<SleepMonitorRecordEntity> __queryList(final RoomSQLiteQuery _statement) {
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // getCount sizes the list up front; an empty result gives an empty list, never null.
      final List<SleepMonitorRecordEntity> _result = new ArrayList<SleepMonitorRecordEntity>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        _result.add(__entityCursorConverter(_cursor));
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Columns are looked up by name, so the column order of SELECT * does not matter, but a missing
  // column throws.
  private static SleepMonitorRecordEntity __entityCursorConverter(final Cursor c) {
    final SleepMonitorRecordEntity _entity = new SleepMonitorRecordEntity();
    _entity.setId(c.getLong(CursorUtil.getColumnIndexOrThrow(c, "id")));
    _entity.setDeviceMac(c.getString(CursorUtil.getColumnIndexOrThrow(c, "deviceMac")));
    _entity.setStartTime(c.getLong(CursorUtil.getColumnIndexOrThrow(c, "startTime")));
    _entity.setEndTime(c.getLong(CursorUtil.getColumnIndexOrThrow(c, "endTime")));
    _entity.setPlanEndTime(c.getLong(CursorUtil.getColumnIndexOrThrow(c, "planEndTime")));
    _entity.setDurationMinutes(c.getInt(CursorUtil.getColumnIndexOrThrow(c, "durationMinutes")));
    _entity.setActive(c.getInt(CursorUtil.getColumnIndexOrThrow(c, "isActive")) != 0);
    _entity.setCreatedAt(c.getLong(CursorUtil.getColumnIndexOrThrow(c, "createdAt")));
    _entity.setUpdatedAt(c.getLong(CursorUtil.getColumnIndexOrThrow(c, "updatedAt")));
    return _entity;
  }

  @NonNull
  public static List<Class<?>> getRequiredConverters() {
    // No type converters are needed, since every column is a number or a string.
    return Collections.emptyList();
  }
}
