/*
 * Opens and checks a version 1 Room database that holds one table, e_deviceInfo. createOpenHelper
 * wraps a RoomOpenHelper delegate. The delegate creates the table and the hash row, passes drops,
 * creation and opening on to registered callbacks, and checks the live schema against the expected
 * columns. Opening stores the database before the tracker from createInvalidationTracker is
 * started on it. The DAO is built lazily, once per instance.
 */
package com.selviro.nankasound.dao;

import androidx.annotation.NonNull;
import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomDatabase;
import androidx.room.RoomOpenHelper;
import androidx.room.migration.AutoMigrationSpec;
import androidx.room.migration.Migration;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Written by hand in the shape room-compiler 2.6.1 generates for RoomDb (version 1, table
 * e_deviceInfo).
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class RoomDb_Impl extends RoomDb {
  // Volatile so that the unlocked read in getDeviceInfoDao sees a DAO fully built by another
  // thread.
  private volatile DeviceInfoDao _deviceInfoDao;

  @Override
  @NonNull
  protected SupportSQLiteOpenHelper createOpenHelper(@NonNull final DatabaseConfiguration config) {
    // The 1 is the schema version. The first hash passed after the delegate is the one
    // createAllTables stores, and RoomOpenHelper compares the stored hash with the given ones when
    // it opens.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(config, new RoomOpenHelper.Delegate(1) {
      @Override
      public void createAllTables(@NonNull final SupportSQLiteDatabase db) {
        // These columns must agree with onValidateSchema: every integer column is NOT NULL, and
        // every text column is nullable except mode and customKey.
        db.execSQL("CREATE TABLE IF NOT EXISTS `e_deviceInfo` (`id` INTEGER NOT NULL, `bid` INTEGER NOT NULL, `pid` INTEGER NOT NULL, `powerL` INTEGER NOT NULL, `chargeL` INTEGER NOT NULL, `powerR` INTEGER NOT NULL, `chargeR` INTEGER NOT NULL, `powerBox` INTEGER NOT NULL, `chargeBox` INTEGER NOT NULL, `voiceMode` INTEGER NOT NULL, `mac` TEXT, `eqMode` INTEGER NOT NULL, `rssi` INTEGER NOT NULL, `name` TEXT, `keySettingsList` TEXT, `mode` TEXT NOT NULL, `customKey` TEXT NOT NULL, `bleMac` TEXT, `devSystemVersion` INTEGER NOT NULL, `devSN` INTEGER NOT NULL, `eqCustom1` TEXT, `eqCustom2` TEXT, PRIMARY KEY(`id`))");
        db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // Row 42 holds the identity hash, which must equal the first hash string given to
        // RoomOpenHelper.
        db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'a3c1e7d0f59b4e26b8d2c4f1e0a7b935')");
      }

      @Override
      public void dropAllTables(@NonNull final SupportSQLiteDatabase db) {
        db.execSQL("DROP TABLE IF EXISTS `e_deviceInfo`");
        // mCallbacks is null when no callbacks were registered, hence the check before each loop.
        final List<? extends RoomDatabase.Callback> _callbacks = mCallbacks;
        if (_callbacks != null) {
          for (RoomDatabase.Callback _callback : _callbacks) {
            _callback.onDestructiveMigration(db);
          }
        }
      }

      @Override
      public void onCreate(@NonNull final SupportSQLiteDatabase db) {
        final List<? extends RoomDatabase.Callback> _callbacks = mCallbacks;
        if (_callbacks != null) {
          for (RoomDatabase.Callback _callback : _callbacks) {
            _callback.onCreate(db);
          }
        }
      }

      @Override
      public void onOpen(@NonNull final SupportSQLiteDatabase db) {
        // mDatabase is set first so that the tracker and the callbacks both work on the open
        // database.
        mDatabase = db;
        internalInitInvalidationTracker(db);
        final List<? extends RoomDatabase.Callback> _callbacks = mCallbacks;
        if (_callbacks != null) {
          for (RoomDatabase.Callback _callback : _callbacks) {
            _callback.onOpen(db);
          }
        }
      }

      @Override
      public void onPreMigrate(@NonNull final SupportSQLiteDatabase db) {
        DBUtil.dropFtsSyncTriggers(db);
      }

      @Override
      public void onPostMigrate(@NonNull final SupportSQLiteDatabase db) {
      }

      @Override
      @NonNull
      public RoomOpenHelper.ValidationResult onValidateSchema(@NonNull final SupportSQLiteDatabase db) {
        // The capacity 22 is the column count: 14 integer names plus 8 text names.
        final HashMap<String, TableInfo.Column> _columns = new HashMap<String, TableInfo.Column>(22);
        final String[] _text = {"mac", "name", "keySettingsList", "mode", "customKey", "bleMac", "eqCustom1", "eqCustom2"};
        final String[] _integer = {"id", "bid", "pid", "powerL", "chargeL", "powerR", "chargeR", "powerBox", "chargeBox", "voiceMode", "eqMode", "rssi", "devSystemVersion", "devSN"};
        for (String _name : _integer) {
          // Every integer column is NOT NULL. Only id gets primary-key position 1; the rest get 0,
          // matching PRIMARY KEY(`id`).
          _columns.put(_name, new TableInfo.Column(_name, "INTEGER", true, _name.equals("id") ? 1 : 0, null, TableInfo.CREATED_FROM_ENTITY));
        }
        for (String _name : _text) {
          // Among the text columns, only mode and customKey are NOT NULL, as in the CREATE
          // statement.
          final boolean _notNull = _name.equals("mode") || _name.equals("customKey");
          _columns.put(_name, new TableInfo.Column(_name, "TEXT", _notNull, 0, null, TableInfo.CREATED_FROM_ENTITY));
        }
        final TableInfo _info = new TableInfo("e_deviceInfo", _columns, new HashSet<TableInfo.ForeignKey>(0), new HashSet<TableInfo.Index>(0));
        // Reads the table as it is on disk. Any difference in columns, types, nullability or keys
        // fails validation, and the message lists both forms.
        final TableInfo _existing = TableInfo.read(db, "e_deviceInfo");
        if (!_info.equals(_existing)) {
          return new RoomOpenHelper.ValidationResult(false, "e_deviceInfo(com.selviro.nankasound.bean.DeviceInfoBean).\n"
                  + " Expected:\n" + _info + "\n"
                  + " Found:\n" + _existing);
        }
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "a3c1e7d0f59b4e26b8d2c4f1e0a7b935", "5f0b2d8e91c64a7fb3e8d1c2a9f40e67");
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration
            .builder(config.context).name(config.name).callback(_openCallback).build();
    return config.sqliteOpenHelperFactory.create(_sqliteConfig);
  }

  @Override
  @NonNull
  protected InvalidationTracker createInvalidationTracker() {
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    // There are no FTS shadow tables or views, so e_deviceInfo is the only table whose changes are
    // tracked.
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "e_deviceInfo");
  }

  @Override
  public void clearAllTables() {
    // Fails on the main thread, because the delete and the VACUUM below block.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      super.beginTransaction();
      _db.execSQL("DELETE FROM `e_deviceInfo`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // The checkpoint and the VACUUM run after the transaction has ended. VACUUM is skipped while
      // an outer transaction is still open, because SQLite rejects VACUUM inside one.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  @NonNull
  protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    _typeConvertersMap.put(DeviceInfoDao.class, DeviceInfoDao_Impl.getRequiredConverters());
    return _typeConvertersMap;
  }

  @Override
  @NonNull
  public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
    // No auto-migrations exist, so both the spec set here and the migration list below are empty.
    return new HashSet<Class<? extends AutoMigrationSpec>>();
  }

  @Override
  @NonNull
  public List<Migration> getAutoMigrations(@NonNull final Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecs) {
    return new ArrayList<Migration>();
  }

  @Override
  public DeviceInfoDao getDeviceInfoDao() {
    // Double-checked locking: once the DAO exists, the fast path skips the lock. The second null
    // check inside the lock stops two threads from each building one.
    if (_deviceInfoDao != null) {
      return _deviceInfoDao;
    } else {
      synchronized (this) {
        if (_deviceInfoDao == null) {
          _deviceInfoDao = new DeviceInfoDao_Impl(this);
        }
        return _deviceInfoDao;
      }
    }
  }
}
