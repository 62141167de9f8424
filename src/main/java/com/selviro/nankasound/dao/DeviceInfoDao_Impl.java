/*
 * Implements DeviceInfoDao over the `e_deviceInfo` table. Insert and update share one binder,
 * __bind, which writes the 22 columns in COLUMNS order, and one cursor reader,
 * __entityCursorConverter, which builds beans from rows. Each write runs as a single transaction,
 * so a batch is stored or rolled back as a whole. Lookups by id or MAC return the first matching
 * row or null. Lists, mode and custom keys are stored as JSON through DeviceInfoConverters.
 */
package com.selviro.nankasound.dao;

import android.database.Cursor;
import android.os.CancellationSignal;

import androidx.annotation.NonNull;
import androidx.room.CoroutinesRoom;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.selviro.nankasound.bean.DeviceInfoBean;
import com.selviro.nankasound.bean.DeviceInfoConverters;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

/**
 * Written by hand in the shape room-compiler 2.6.1 (kapt) generates for DeviceInfoDao: the suspend
 * methods run their work through CoroutinesRoom.execute.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class DeviceInfoDao_Impl implements DeviceInfoDao {
  // The order here must match the placeholders in the insert and indices 1 to 22 in __bind; adding
  // a column means changing all three.
  private static final String COLUMNS = "`id`,`bid`,`pid`,`powerL`,`chargeL`,`powerR`,`chargeR`,`powerBox`,`chargeBox`,`voiceMode`,`mac`,`eqMode`,`rssi`,`name`,`keySettingsList`,`mode`,`customKey`,`bleMac`,`devSystemVersion`,`devSN`,`eqCustom1`,`eqCustom2`";

  // Every statement and transaction below runs on this database.
  private final RoomDatabase __db;

  // Builds the INSERT statement and binds each bean through __bind.
  private final EntityInsertionAdapter<DeviceInfoBean> __insertionAdapterOfDeviceInfoBean;

  // Turns keys, mode and custom keys into JSON and back, on both the write and read paths.
  private final DeviceInfoConverters __deviceInfoConverters = new DeviceInfoConverters();

  private final EntityDeletionOrUpdateAdapter<DeviceInfoBean> __deletionAdapterOfDeviceInfoBean;

  private final EntityDeletionOrUpdateAdapter<DeviceInfoBean> __updateAdapterOfDeviceInfoBean;

  public DeviceInfoDao_Impl(@NonNull final RoomDatabase __db) {
    this.__db = __db;
    // OR ABORT: inserting an id that already exists throws, and insertDev's transaction then rolls
    // back the whole array.
    this.__insertionAdapterOfDeviceInfoBean = new EntityInsertionAdapter<DeviceInfoBean>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        return "INSERT OR ABORT INTO `e_deviceInfo` (" + COLUMNS + ") VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      protected void bind(@NonNull final SupportSQLiteStatement statement, @NonNull final DeviceInfoBean entity) {
        __bind(statement, entity);
      }
    };
    // Deletes by primary key only; other fields of the bean are not used.
    this.__deletionAdapterOfDeviceInfoBean = new EntityDeletionOrUpdateAdapter<DeviceInfoBean>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        return "DELETE FROM `e_deviceInfo` WHERE `id` = ?";
      }

      @Override
      protected void bind(@NonNull final SupportSQLiteStatement statement, @NonNull final DeviceInfoBean entity) {
        statement.bindLong(1, entity.getId());
      }
    };
    // Rewrites every column, including id, for the row whose id is bound last.
    this.__updateAdapterOfDeviceInfoBean = new EntityDeletionOrUpdateAdapter<DeviceInfoBean>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        return "UPDATE OR ABORT `e_deviceInfo` SET `id` = ?,`bid` = ?,`pid` = ?,`powerL` = ?,`chargeL` = ?,`powerR` = ?,`chargeR` = ?,`powerBox` = ?,`chargeBox` = ?,`voiceMode` = ?,`mac` = ?,`eqMode` = ?,`rssi` = ?,`name` = ?,`keySettingsList` = ?,`mode` = ?,`customKey` = ?,`bleMac` = ?,`devSystemVersion` = ?,`devSN` = ?,`eqCustom1` = ?,`eqCustom2` = ? WHERE `id` = ?";
      }

      @Override
      protected void bind(@NonNull final SupportSQLiteStatement statement, @NonNull final DeviceInfoBean entity) {
        __bind(statement, entity);
        // __bind fills 1 to 22, so the WHERE id takes the 23rd slot; a bean with id 5 updates only
        // the row with id 5.
        statement.bindLong(23, entity.getId());
      }
    };
  }

  // Booleans are stored as 1 or 0. Nullable strings go through __bindString. Mode and custom key
  // are bound with bindString directly, with no null branch.
  private void __bind(final SupportSQLiteStatement statement, final DeviceInfoBean entity) {
    statement.bindLong(1, entity.getId());
    statement.bindLong(2, entity.getBid());
    statement.bindLong(3, entity.getPid());
    statement.bindLong(4, entity.getPowerL());
    statement.bindLong(5, entity.getChargeL() ? 1 : 0);
    statement.bindLong(6, entity.getPowerR());
    statement.bindLong(7, entity.getChargeR() ? 1 : 0);
    statement.bindLong(8, entity.getPowerBox());
    statement.bindLong(9, entity.getChargeBox() ? 1 : 0);
    statement.bindLong(10, entity.getVoiceMode());
    __bindString(statement, 11, entity.getMac());
    statement.bindLong(12, entity.getEqMode());
    statement.bindLong(13, entity.getRssi());
    __bindString(statement, 14, entity.getName());
    __bindString(statement, 15, __deviceInfoConverters.keysToJson(entity.getKeySettingsList()));
    statement.bindString(16, __deviceInfoConverters.modeToJson(entity.getMode()));
    statement.bindString(17, __deviceInfoConverters.customKeyToJson(entity.getCustomKey()));
    __bindString(statement, 18, entity.getBleMac());
    statement.bindLong(19, entity.getDevSystemVersion());
    statement.bindLong(20, entity.getDevSN());
    __bindString(statement, 21, entity.getEqCustom1());
    __bindString(statement, 22, entity.getEqCustom2());
  }

  // Null becomes SQL NULL; other strings are bound as text.
  private static void __bindString(final SupportSQLiteStatement statement, final int index, final String value) {
    if (value == null) {
      statement.bindNull(index);
    } else {
      statement.bindString(index, value);
    }
  }

  @Override
  public Object insertDev(final DeviceInfoBean[] bean, final Continuation<? super Unit> $completion) {
    // CoroutinesRoom.execute with true runs the work in Room's transaction context and resumes the
    // caller when it is done.
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        // If any bean fails, setTransactionSuccessful is skipped and endTransaction rolls back all
        // beans in the array.
        __db.beginTransaction();
        try {
          __insertionAdapterOfDeviceInfoBean.insert(bean);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, $completion);
  }

  @Override
  public Object deleteDev(final DeviceInfoBean[] bean, final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          // The count of deleted rows is discarded; beans whose id is not in the table delete
          // nothing, and no error is raised.
          __deletionAdapterOfDeviceInfoBean.handleMultiple(bean);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, $completion);
  }

  @Override
  public Object updateDev(final DeviceInfoBean[] bean, final Continuation<? super Integer> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Integer>() {
      @Override
      @NonNull
      public Integer call() throws Exception {
        // Counts rows actually changed, e.g. 3 beans of which 2 ids exist gives 2; an empty array
        // gives 0.
        int _total = 0;
        __db.beginTransaction();
        try {
          _total += __updateAdapterOfDeviceInfoBean.handleMultiple(bean);
          __db.setTransactionSuccessful();
          return _total;
        } finally {
          __db.endTransaction();
        }
      }
    }, $completion);
  }

  @Override
  public Object queryById(final int id, final Continuation<? super DeviceInfoBean> $completion) {
    // Pooled query; __queryOne releases it after reading.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("select * from e_deviceInfo where id = (?)", 1);
    _statement.bindLong(1, id);
    return __queryOne(_statement, $completion);
  }

  @Override
  public Object queryByMac(final String mac, final Continuation<? super DeviceInfoBean> $completion) {
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("select * from e_deviceInfo where mac = (?)", 1);
    // Matches on the classic MAC column, not on bleMac.
    _statement.bindString(1, mac);
    return __queryOne(_statement, $completion);
  }

  // Returns the first row the cursor gives, or null when there is none; if several rows share a
  // MAC, only one is returned.
  private Object __queryOne(final RoomSQLiteQuery _statement, final Continuation<? super DeviceInfoBean> $completion) {
    // Lets cancelling the calling coroutine cancel the running query.
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<DeviceInfoBean>() {
      @Override
      public DeviceInfoBean call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          return _cursor.moveToFirst() ? __entityCursorConverter(_cursor) : null;
        } finally {
          // Closing the cursor and releasing the pooled statement in finally happens even when
          // reading a row throws.
          _cursor.close();
          _statement.release();
        }
      }
    }, $completion);
  }

  @Override
  public Object queryAll(final Continuation<? super List<DeviceInfoBean>> $completion) {
    // No arguments, so the statement is acquired with 0 bind slots.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("select * from e_deviceInfo", 0);
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<List<DeviceInfoBean>>() {
      @Override
      @NonNull
      public List<DeviceInfoBean> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Sized to the row count up front; an empty table gives an empty list, never null.
          final List<DeviceInfoBean> _result = new ArrayList<DeviceInfoBean>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            _result.add(__entityCursorConverter(_cursor));
          }
          return _result;
        } finally {
          _cursor.close();
          _statement.release();
        }
      }
    }, $completion);
  }

  // The BluetoothDevice and the connection flag are not stored: a loaded bean has neither.
  private DeviceInfoBean __entityCursorConverter(final Cursor c) {
    // Arguments follow the bean's constructor order, not the column order. Integer flags turn back
    // into booleans by comparing with 0, and JSON columns are turned back into objects by the
    // converters.
    final DeviceInfoBean _entity = new DeviceInfoBean(
        c.getInt(CursorUtil.getColumnIndexOrThrow(c, "id")),
        c.getInt(CursorUtil.getColumnIndexOrThrow(c, "bid")),
        c.getInt(CursorUtil.getColumnIndexOrThrow(c, "pid")),
        c.getInt(CursorUtil.getColumnIndexOrThrow(c, "powerL")),
        c.getInt(CursorUtil.getColumnIndexOrThrow(c, "chargeL")) != 0,
        c.getInt(CursorUtil.getColumnIndexOrThrow(c, "powerR")),
        c.getInt(CursorUtil.getColumnIndexOrThrow(c, "chargeR")) != 0,
        c.getInt(CursorUtil.getColumnIndexOrThrow(c, "powerBox")),
        c.getInt(CursorUtil.getColumnIndexOrThrow(c, "chargeBox")) != 0,
        c.getInt(CursorUtil.getColumnIndexOrThrow(c, "voiceMode")),
        __getString(c, "mac"),
        c.getInt(CursorUtil.getColumnIndexOrThrow(c, "eqMode")),
        c.getInt(CursorUtil.getColumnIndexOrThrow(c, "rssi")),
        __getString(c, "name"),
        null,
        __deviceInfoConverters.jsonToKeys(__getString(c, "keySettingsList")),
        __deviceInfoConverters.jsonToMode(__getString(c, "mode")),
        __deviceInfoConverters.jsonToCustomKey(__getString(c, "customKey")),
        false,
        __getString(c, "bleMac"),
        c.getInt(CursorUtil.getColumnIndexOrThrow(c, "devSystemVersion")),
        c.getInt(CursorUtil.getColumnIndexOrThrow(c, "devSN")));
    // The two custom EQ strings are not constructor arguments, so they are set after the bean is
    // built.
    _entity.setEqCustom1(__getString(c, "eqCustom1"));
    _entity.setEqCustom2(__getString(c, "eqCustom2"));
    return _entity;
  }

  // Looks the column up by name and throws if it is missing; SQL NULL becomes null instead of a
  // string.
  private static String __getString(final Cursor c, final String column) {
    final int _index = CursorUtil.getColumnIndexOrThrow(c, column);
    return c.isNull(_index) ? null : c.getString(_index);
  }

  // The database supplies no converter instances here, since this class creates its own
  // DeviceInfoConverters.
  @NonNull
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
