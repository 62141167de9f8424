/*
 * Stores and queries sleep detection rows in the sleep_detection table, each tied to a sleep
 * record through sleepRecordId. Inserts share one adapter that lets the table assign the id when
 * the entity's id is 0 and aborts on a constraint conflict, while a shared prepared DELETE clears
 * every row of one sleep record. Each write method wraps a single transaction, so a batch insert
 * or a record-wide delete commits all of its rows or none. The four readers differ only in their
 * WHERE clause and bound arguments; all map the same eight columns onto new
 * SleepDetectionItemEntity objects, return an empty list when nothing matches, and close the
 * cursor and release the query in finally.
 */
package com.selviro.nankasound.database.dao;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.selviro.nankasound.database.entity.SleepDetectionItemEntity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@SuppressWarnings({"unchecked", "deprecation"})
public final class SleepDetectionDao_Impl implements SleepDetectionDao {
  private final RoomDatabase __db;

  // Used by both insert and insertAll, so changes to its SQL or binding affect single and batch
  // writes alike.
  private final EntityInsertionAdapter<SleepDetectionItemEntity> __insertionAdapterOfSleepDetectionItemEntity;

  // Holds one compiled DELETE that is reused across calls; every use must be bracketed by acquire
  // and release because the underlying statement is shared.
  private final SharedSQLiteStatement __preparedStmtOfDeleteBySleepRecordId;

  // Both adapters are tied to the given database and compile their SQL on first use, not here.
  public SleepDetectionDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfSleepDetectionItemEntity = new EntityInsertionAdapter<SleepDetectionItemEntity>(__db) {
      @Override
      protected String createQuery() {
        // nullif(?, 0) stores NULL instead of 0 in id, so an entity whose id is still 0 gets its
        // key from the table, while a nonzero id such as 42 is written as given. With OR ABORT, a
        // row that breaks a constraint makes the statement fail. The index column is backquoted
        // because INDEX is an SQL keyword.
        return "INSERT OR ABORT INTO `sleep_detection` (`id`,`sleepRecordId`,`timestamp`,`sleepState`,`posture`,`page`,`index`,`startTime`) VALUES (nullif(?, 0),?,?,?,?,?,?,?)";
      }

      @Override
      protected void bind(SupportSQLiteStatement stmt, SleepDetectionItemEntity value) {
        // Bind positions 1 to 8 must follow the column order in the INSERT text. The int fields
        // are widened to long for binding.
        stmt.bindLong(1, value.getId());
        stmt.bindLong(2, value.getSleepRecordId());
        stmt.bindLong(3, value.getTimestamp());
        stmt.bindLong(4, value.getSleepState());
        stmt.bindLong(5, value.getPosture());
        stmt.bindLong(6, value.getPage());
        stmt.bindLong(7, value.getIndex());
        stmt.bindLong(8, value.getStartTime());
      }
    };
    // The DELETE text has one placeholder, bound per call in deleteBySleepRecordId.
    this.__preparedStmtOfDeleteBySleepRecordId = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM sleep_detection WHERE sleepRecordId = ?";
        return _query;
      }
    };
  }

  @Override
  public void insert(SleepDetectionItemEntity item) {
    // Refuses to run inside a suspending transaction, because this method blocks its calling
    // thread.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // If the insert aborts on a conflict, the exception skips setTransactionSuccessful and the
      // finally block rolls the row back.
      __insertionAdapterOfSleepDetectionItemEntity.insert(item);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insertAll(List<SleepDetectionItemEntity> items) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Inserts the items one after another with the same statement. Because they share this one
      // transaction, a conflict on the fifth of ten items leaves none of the ten stored. The
      // generated ids are not returned.
      __insertionAdapterOfSleepDetectionItemEntity.insert(items);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteBySleepRecordId(long sleepRecordId) {
    __db.assertNotSuspendingTransaction();
    // The shared statement is taken before the transaction begins, and the outer finally returns
    // it to the pool even when the delete or the transaction throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteBySleepRecordId.acquire();
    int _argIndex = 1;
    // Binding only sets the parameter value and touches no data, so it can happen outside the
    // transaction.
    _stmt.bindLong(_argIndex, sleepRecordId);
    try {
      __db.beginTransaction();
      try {
        // The count of removed rows is dropped. A sleepRecordId with no rows deletes nothing and
        // raises no error.
        _stmt.executeUpdateDelete();
        __db.setTransactionSuccessful();
      } finally {
        __db.endTransaction();
      }
    } finally {
      // Must run on every path; otherwise the shared statement stays held.
      __preparedStmtOfDeleteBySleepRecordId.release(_stmt);
    }
  }

  @Override
  public List<SleepDetectionItemEntity> getItemsBySleepRecordId(long sleepRecordId) {
    // There is no ORDER BY, so rows come back in whatever order SQLite yields; callers that need
    // them in time order must sort them.
    final String _sql = "SELECT * FROM sleep_detection WHERE sleepRecordId = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, sleepRecordId);
    __db.assertNotSuspendingTransaction();
    // The cursor holds the query results until the finally block closes it.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column positions are resolved by name once per query; the call throws if any of the eight
      // columns is missing from the table.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfSleepRecordId = CursorUtil.getColumnIndexOrThrow(_cursor, "sleepRecordId");
      final int _cursorIndexOfTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "timestamp");
      final int _cursorIndexOfSleepState = CursorUtil.getColumnIndexOrThrow(_cursor, "sleepState");
      final int _cursorIndexOfPosture = CursorUtil.getColumnIndexOrThrow(_cursor, "posture");
      final int _cursorIndexOfPage = CursorUtil.getColumnIndexOrThrow(_cursor, "page");
      // The keyword index is quoted only in SQL text; a lookup by column name needs no quoting.
      final int _cursorIndexOfIndex = CursorUtil.getColumnIndexOrThrow(_cursor, "index");
      final int _cursorIndexOfStartTime = CursorUtil.getColumnIndexOrThrow(_cursor, "startTime");
      // Presized to the row count, so an empty result gives an empty list, never null.
      final List<SleepDetectionItemEntity> _result = new ArrayList<SleepDetectionItemEntity>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final SleepDetectionItemEntity _item;
        _item = new SleepDetectionItemEntity();
        final long _tmpId;
        // Each column is read with the getter that matches its setter's type: id, sleepRecordId,
        // timestamp and startTime as long, and the other four as int.
        _tmpId = _cursor.getLong(_cursorIndexOfId);
        _item.setId(_tmpId);
        final long _tmpSleepRecordId;
        _tmpSleepRecordId = _cursor.getLong(_cursorIndexOfSleepRecordId);
        _item.setSleepRecordId(_tmpSleepRecordId);
        final long _tmpTimestamp;
        _tmpTimestamp = _cursor.getLong(_cursorIndexOfTimestamp);
        _item.setTimestamp(_tmpTimestamp);
        final int _tmpSleepState;
        _tmpSleepState = _cursor.getInt(_cursorIndexOfSleepState);
        _item.setSleepState(_tmpSleepState);
        final int _tmpPosture;
        _tmpPosture = _cursor.getInt(_cursorIndexOfPosture);
        _item.setPosture(_tmpPosture);
        final int _tmpPage;
        _tmpPage = _cursor.getInt(_cursorIndexOfPage);
        _item.setPage(_tmpPage);
        final int _tmpIndex;
        _tmpIndex = _cursor.getInt(_cursorIndexOfIndex);
        _item.setIndex(_tmpIndex);
        final long _tmpStartTime;
        _tmpStartTime = _cursor.getLong(_cursorIndexOfStartTime);
        _item.setStartTime(_tmpStartTime);
        _result.add(_item);
      }
      // The caller owns the returned list; it holds no reference to the cursor.
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<SleepDetectionItemEntity> getAll() {
    // Reads the whole table with no filter and no order, so memory use grows with the total row
    // count across all sleep records.
    final String _sql = "SELECT * FROM sleep_detection";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfSleepRecordId = CursorUtil.getColumnIndexOrThrow(_cursor, "sleepRecordId");
      final int _cursorIndexOfTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "timestamp");
      final int _cursorIndexOfSleepState = CursorUtil.getColumnIndexOrThrow(_cursor, "sleepState");
      final int _cursorIndexOfPosture = CursorUtil.getColumnIndexOrThrow(_cursor, "posture");
      final int _cursorIndexOfPage = CursorUtil.getColumnIndexOrThrow(_cursor, "page");
      final int _cursorIndexOfIndex = CursorUtil.getColumnIndexOrThrow(_cursor, "index");
      final int _cursorIndexOfStartTime = CursorUtil.getColumnIndexOrThrow(_cursor, "startTime");
      final List<SleepDetectionItemEntity> _result = new ArrayList<SleepDetectionItemEntity>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final SleepDetectionItemEntity _item;
        _item = new SleepDetectionItemEntity();
        final long _tmpId;
        _tmpId = _cursor.getLong(_cursorIndexOfId);
        _item.setId(_tmpId);
        final long _tmpSleepRecordId;
        _tmpSleepRecordId = _cursor.getLong(_cursorIndexOfSleepRecordId);
        _item.setSleepRecordId(_tmpSleepRecordId);
        final long _tmpTimestamp;
        _tmpTimestamp = _cursor.getLong(_cursorIndexOfTimestamp);
        _item.setTimestamp(_tmpTimestamp);
        final int _tmpSleepState;
        _tmpSleepState = _cursor.getInt(_cursorIndexOfSleepState);
        _item.setSleepState(_tmpSleepState);
        final int _tmpPosture;
        _tmpPosture = _cursor.getInt(_cursorIndexOfPosture);
        _item.setPosture(_tmpPosture);
        final int _tmpPage;
        _tmpPage = _cursor.getInt(_cursorIndexOfPage);
        _item.setPage(_tmpPage);
        final int _tmpIndex;
        _tmpIndex = _cursor.getInt(_cursorIndexOfIndex);
        _item.setIndex(_tmpIndex);
        final long _tmpStartTime;
        _tmpStartTime = _cursor.getLong(_cursorIndexOfStartTime);
        _item.setStartTime(_tmpStartTime);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<SleepDetectionItemEntity> getItemsByTimeRange(long startTime, long endTime) {
    // BETWEEN includes both ends and filters on timestamp, not on the startTime column. With
    // startTime 1000 and endTime 2000, rows stamped 1000 and 2000 are both returned. If startTime
    // is greater than endTime nothing matches and the list is empty.
    final String _sql = "SELECT * FROM sleep_detection WHERE timestamp BETWEEN ? AND ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    // startTime goes to the first placeholder and endTime to the second; swapping them turns the
    // range into the empty case.
    _statement.bindLong(_argIndex, startTime);
    _argIndex = 2;
    _statement.bindLong(_argIndex, endTime);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfSleepRecordId = CursorUtil.getColumnIndexOrThrow(_cursor, "sleepRecordId");
      final int _cursorIndexOfTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "timestamp");
      final int _cursorIndexOfSleepState = CursorUtil.getColumnIndexOrThrow(_cursor, "sleepState");
      final int _cursorIndexOfPosture = CursorUtil.getColumnIndexOrThrow(_cursor, "posture");
      final int _cursorIndexOfPage = CursorUtil.getColumnIndexOrThrow(_cursor, "page");
      final int _cursorIndexOfIndex = CursorUtil.getColumnIndexOrThrow(_cursor, "index");
      final int _cursorIndexOfStartTime = CursorUtil.getColumnIndexOrThrow(_cursor, "startTime");
      // Same mapping as getItemsBySleepRecordId; a change to the entity's columns has to be made
      // in all four readers.
      final List<SleepDetectionItemEntity> _result = new ArrayList<SleepDetectionItemEntity>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final SleepDetectionItemEntity _item;
        _item = new SleepDetectionItemEntity();
        final long _tmpId;
        _tmpId = _cursor.getLong(_cursorIndexOfId);
        _item.setId(_tmpId);
        final long _tmpSleepRecordId;
        _tmpSleepRecordId = _cursor.getLong(_cursorIndexOfSleepRecordId);
        _item.setSleepRecordId(_tmpSleepRecordId);
        final long _tmpTimestamp;
        _tmpTimestamp = _cursor.getLong(_cursorIndexOfTimestamp);
        _item.setTimestamp(_tmpTimestamp);
        final int _tmpSleepState;
        _tmpSleepState = _cursor.getInt(_cursorIndexOfSleepState);
        _item.setSleepState(_tmpSleepState);
        final int _tmpPosture;
        _tmpPosture = _cursor.getInt(_cursorIndexOfPosture);
        _item.setPosture(_tmpPosture);
        final int _tmpPage;
        _tmpPage = _cursor.getInt(_cursorIndexOfPage);
        _item.setPage(_tmpPage);
        final int _tmpIndex;
        _tmpIndex = _cursor.getInt(_cursorIndexOfIndex);
        _item.setIndex(_tmpIndex);
        final long _tmpStartTime;
        _tmpStartTime = _cursor.getLong(_cursorIndexOfStartTime);
        _item.setStartTime(_tmpStartTime);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<SleepDetectionItemEntity> getItemsBySleepRecordIdAndTimeRange(long sleepRecordId,
      long startTime, long endTime) {
    // Combines the record filter with the inclusive timestamp range: arguments (7, 1000, 2000)
    // return only rows of record 7 whose timestamp is from 1000 through 2000.
    final String _sql = "SELECT * FROM sleep_detection WHERE sleepRecordId = ? AND timestamp BETWEEN ? AND ?";
    // The 3 is the number of placeholders and must match the three bindLong calls that follow, in
    // the order the ? marks appear.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, sleepRecordId);
    _argIndex = 2;
    _statement.bindLong(_argIndex, startTime);
    _argIndex = 3;
    _statement.bindLong(_argIndex, endTime);
    __db.assertNotSuspendingTransaction();
    // Runs outside any explicit transaction, so a concurrent insert can land before or after this
    // read.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfSleepRecordId = CursorUtil.getColumnIndexOrThrow(_cursor, "sleepRecordId");
      final int _cursorIndexOfTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "timestamp");
      final int _cursorIndexOfSleepState = CursorUtil.getColumnIndexOrThrow(_cursor, "sleepState");
      final int _cursorIndexOfPosture = CursorUtil.getColumnIndexOrThrow(_cursor, "posture");
      final int _cursorIndexOfPage = CursorUtil.getColumnIndexOrThrow(_cursor, "page");
      final int _cursorIndexOfIndex = CursorUtil.getColumnIndexOrThrow(_cursor, "index");
      final int _cursorIndexOfStartTime = CursorUtil.getColumnIndexOrThrow(_cursor, "startTime");
      final List<SleepDetectionItemEntity> _result = new ArrayList<SleepDetectionItemEntity>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final SleepDetectionItemEntity _item;
        _item = new SleepDetectionItemEntity();
        final long _tmpId;
        _tmpId = _cursor.getLong(_cursorIndexOfId);
        _item.setId(_tmpId);
        final long _tmpSleepRecordId;
        _tmpSleepRecordId = _cursor.getLong(_cursorIndexOfSleepRecordId);
        _item.setSleepRecordId(_tmpSleepRecordId);
        final long _tmpTimestamp;
        _tmpTimestamp = _cursor.getLong(_cursorIndexOfTimestamp);
        _item.setTimestamp(_tmpTimestamp);
        final int _tmpSleepState;
        _tmpSleepState = _cursor.getInt(_cursorIndexOfSleepState);
        _item.setSleepState(_tmpSleepState);
        final int _tmpPosture;
        _tmpPosture = _cursor.getInt(_cursorIndexOfPosture);
        _item.setPosture(_tmpPosture);
        final int _tmpPage;
        _tmpPage = _cursor.getInt(_cursorIndexOfPage);
        _item.setPage(_tmpPage);
        final int _tmpIndex;
        _tmpIndex = _cursor.getInt(_cursorIndexOfIndex);
        _item.setIndex(_tmpIndex);
        final long _tmpStartTime;
        _tmpStartTime = _cursor.getLong(_cursorIndexOfStartTime);
        _item.setStartTime(_tmpStartTime);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // The empty list means none of this entity's columns need type converters.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
