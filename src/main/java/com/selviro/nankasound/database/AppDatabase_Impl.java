/*
 * Creates, opens and checks the app's Room database of seven tables. createOpenHelper wraps a
 * delegate that builds every table and the master hash row, drops them on destructive migration,
 * turns on foreign keys and the invalidation tracker on open, and compares each live table with an
 * expected schema. TABLES is the one list that drives dropping, clearing and change tracking. Each
 * DAO accessor builds its implementation once, under double-checked locking on a volatile field,
 * and reuses it afterwards. clearAllTables empties every table in one transaction, then
 * checkpoints and vacuums the file.
 */
package com.selviro.nankasound.database;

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

import com.selviro.nankasound.database.dao.DeviceInfoDao;
import com.selviro.nankasound.database.dao.DeviceInfoDao_Impl;
import com.selviro.nankasound.database.dao.EqInfoDao;
import com.selviro.nankasound.database.dao.EqInfoDao_Impl;
import com.selviro.nankasound.database.dao.ShowWallpaperDao;
import com.selviro.nankasound.database.dao.ShowWallpaperDao_Impl;
import com.selviro.nankasound.database.dao.SleepDetectionDao;
import com.selviro.nankasound.database.dao.SleepDetectionDao_Impl;
import com.selviro.nankasound.database.dao.SleepMonitorRecordDao;
import com.selviro.nankasound.database.dao.SleepMonitorRecordDao_Impl;
import com.selviro.nankasound.database.dao.WhiteNoiseInfoDao;
import com.selviro.nankasound.database.dao.WhiteNoiseInfoDao_Impl;
import com.selviro.nankasound.database.hrspo2Database.hrspo2Dao.HRSpO2EntityDao;
import com.selviro.nankasound.database.hrspo2Database.hrspo2Dao.HRSpO2EntityDao_Impl;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Written by hand in the shape room-compiler 2.6.1 generates for AppDatabase (version 5). The
 * tables it creates and expects are the ones the migrations 1→5 build; device_info and eq_info
 * (version 1) are as their DAOs read and write them.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class AppDatabase_Impl extends AppDatabase {
  // Every name here is dropped, cleared and tracked for changes, so a new entity table must be
  // added here as well as to createAllTables and to _expected.
  private static final String[] TABLES = {"device_info", "eq_info", "show_wallpaper", "white_noise_info",
      "hr_spo2_info", "sleep_monitor_record", "sleep_detection"};

  // volatile so that a DAO assigned inside the synchronized block is seen fully built by threads
  // that read the field without taking the lock.
  private volatile DeviceInfoDao _deviceInfoDao;

  private volatile EqInfoDao _eqInfoDao;

  private volatile ShowWallpaperDao _showWallpaperDao;

  private volatile WhiteNoiseInfoDao _whiteNoiseInfoDao;

  private volatile HRSpO2EntityDao _hRSpO2EntityDao;

  private volatile SleepMonitorRecordDao _sleepMonitorRecordDao;

  private volatile SleepDetectionDao _sleepDetectionDao;

  // All creation, validation and migration work goes through the delegate below; the helper itself
  // comes from the factory in the configuration.
  @Override
  @NonNull
  protected SupportSQLiteOpenHelper createOpenHelper(@NonNull final DatabaseConfiguration config) {
    // 5 is the schema version; RoomOpenHelper compares it with the file's stored version to choose
    // between create, migrate and destructive paths.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(config, new RoomOpenHelper.Delegate(5) {
      @Override
      public void createAllTables(@NonNull final SupportSQLiteDatabase db) {
        // Keyed on mac alone, so a REPLACE insert of a device with a known mac overwrites its
        // whole row.
        db.execSQL("CREATE TABLE IF NOT EXISTS `device_info` (`mac` TEXT NOT NULL, `ble_mac` TEXT NOT NULL, `product_id` INTEGER NOT NULL, `device_name` TEXT NOT NULL, `location` TEXT NOT NULL, `longitude` TEXT NOT NULL, `latitude` TEXT NOT NULL, `last_record_time` INTEGER NOT NULL, PRIMARY KEY(`mac`))");
        // The two-column key allows one row per device tag and custom index; a second curve with
        // the same pair replaces the first.
        db.execSQL("CREATE TABLE IF NOT EXISTS `eq_info` (`device_tag` TEXT NOT NULL, `name` TEXT NOT NULL, `is_custom` INTEGER NOT NULL, `custom_index` INTEGER NOT NULL, `freq` TEXT NOT NULL, `gain` TEXT NOT NULL, PRIMARY KEY(`device_tag`, `custom_index`))");
        // image is this table's only nullable column; uid is assigned by SQLite when it is not
        // given.
        db.execSQL("CREATE TABLE IF NOT EXISTS `show_wallpaper` (`uid` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `name` TEXT NOT NULL, `image` TEXT, `filePath` TEXT NOT NULL, `addDate` INTEGER NOT NULL, `fixedName` TEXT NOT NULL)");
        // The 'visitor' and 0 defaults must match the default strings in _expected character for
        // character, because validation compares column defaults too.
        db.execSQL("CREATE TABLE IF NOT EXISTS `white_noise_info` (`user_id` TEXT NOT NULL DEFAULT 'visitor', `id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `url1` TEXT, `url2` TEXT, `url3` TEXT, `name` TEXT, `icon_res_id1` INTEGER NOT NULL DEFAULT 0, `icon_res_id2` INTEGER NOT NULL DEFAULT 0, `icon_res_id3` INTEGER NOT NULL DEFAULT 0, `song_id1` TEXT, `song_id2` TEXT, `song_id3` TEXT)");
        // id here is a nullable INTEGER PRIMARY KEY, unlike the other tables, and _expected marks
        // it not-null 0 to match.
        db.execSQL("CREATE TABLE IF NOT EXISTS `hr_spo2_info` (`id` INTEGER PRIMARY KEY AUTOINCREMENT, `time` INTEGER NOT NULL, `year` INTEGER NOT NULL, `month` INTEGER NOT NULL, `day` INTEGER NOT NULL, `type` INTEGER NOT NULL, `device_address` TEXT, `values` TEXT)");
        // Unique on time, so two readings stored with the same time value conflict.
        db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_hr_spo2_info_time` ON `hr_spo2_info` (`time`)");
        db.execSQL("CREATE TABLE IF NOT EXISTS `sleep_monitor_record` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `deviceMac` TEXT NOT NULL, `startTime` INTEGER NOT NULL, `endTime` INTEGER NOT NULL, `planEndTime` INTEGER NOT NULL, `durationMinutes` INTEGER NOT NULL, `isActive` INTEGER NOT NULL, `createdAt` INTEGER NOT NULL, `updatedAt` INTEGER NOT NULL)");
        db.execSQL("CREATE TABLE IF NOT EXISTS `sleep_detection` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `sleepRecordId` INTEGER NOT NULL, `timestamp` INTEGER NOT NULL, `sleepState` INTEGER NOT NULL, `posture` INTEGER NOT NULL, `page` INTEGER NOT NULL, `index` INTEGER NOT NULL, `startTime` INTEGER NOT NULL, FOREIGN KEY(`sleepRecordId`) REFERENCES `sleep_monitor_record`(`id`) ON UPDATE NO ACTION ON DELETE CASCADE )");
        db.execSQL("CREATE INDEX IF NOT EXISTS `index_sleep_detection_sleepRecordId` ON `sleep_detection` (`sleepRecordId`)");
        db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // RoomOpenHelper compares this stored hash with the first hash string passed to it below
        // on later opens; the two must stay equal.
        db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '6d2f8a41c3b95e07a1f4d6c8b2e03a97')");
      }

      @Override
      public void dropAllTables(@NonNull final SupportSQLiteDatabase db) {
        // Runs only on destructive migration; every table in TABLES is dropped, then registered
        // callbacks are told so they can react.
        for (String _table : TABLES) {
          db.execSQL("DROP TABLE IF EXISTS `" + _table + "`");
        }
        // mCallbacks is null when no callback was registered, hence the null check here and in
        // onCreate and onOpen.
        final List<? extends RoomDatabase.Callback> _callbacks = mCallbacks;
        if (_callbacks != null) {
          for (RoomDatabase.Callback _callback : _callbacks) {
            _callback.onDestructiveMigration(db);
          }
        }
      }

      // Reached only for a fresh file, after createAllTables has run, so callbacks see the full
      // schema.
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
        // Stored before the tracker and callbacks run so that they work on this same connection.
        mDatabase = db;
        // SQLite leaves foreign keys off per connection by default; without this the cascade from
        // sleep_monitor_record to sleep_detection would not fire.
        db.execSQL("PRAGMA foreign_keys = ON");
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
        // Room's standard pre-migration step for FTS sync triggers; none of the tables created
        // here are FTS tables.
        DBUtil.dropFtsSyncTriggers(db);
      }

      // No work is needed after a migration.
      @Override
      public void onPostMigrate(@NonNull final SupportSQLiteDatabase db) {
      }

      @Override
      @NonNull
      public RoomOpenHelper.ValidationResult onValidateSchema(@NonNull final SupportSQLiteDatabase db) {
        // One spec per column, parsed by __table; for example "custom_index:INTEGER:1:2" is a NOT
        // NULL column that is second in the primary key.
        final TableInfo[] _expected = {
            __table("device_info", "mac:TEXT:1:1", "ble_mac:TEXT:1", "product_id:INTEGER:1", "device_name:TEXT:1",
                "location:TEXT:1", "longitude:TEXT:1", "latitude:TEXT:1", "last_record_time:INTEGER:1"),
            __table("eq_info", "device_tag:TEXT:1:1", "name:TEXT:1", "is_custom:INTEGER:1", "custom_index:INTEGER:1:2",
                "freq:TEXT:1", "gain:TEXT:1"),
            __table("show_wallpaper", "uid:INTEGER:1:1", "name:TEXT:1", "image:TEXT:0", "filePath:TEXT:1",
                "addDate:INTEGER:1", "fixedName:TEXT:1"),
            __table("white_noise_info", "user_id:TEXT:1:0:'visitor'", "id:INTEGER:1:1", "url1:TEXT:0", "url2:TEXT:0",
                "url3:TEXT:0", "name:TEXT:0", "icon_res_id1:INTEGER:1:0:0", "icon_res_id2:INTEGER:1:0:0",
                "icon_res_id3:INTEGER:1:0:0", "song_id1:TEXT:0", "song_id2:TEXT:0", "song_id3:TEXT:0"),
            __table("hr_spo2_info", "id:INTEGER:0:1", "time:INTEGER:1", "year:INTEGER:1", "month:INTEGER:1",
                "day:INTEGER:1", "type:INTEGER:1", "device_address:TEXT:0", "values:TEXT:0"),
            __table("sleep_monitor_record", "id:INTEGER:1:1", "deviceMac:TEXT:1", "startTime:INTEGER:1",
                "endTime:INTEGER:1", "planEndTime:INTEGER:1", "durationMinutes:INTEGER:1", "isActive:INTEGER:1",
                "createdAt:INTEGER:1", "updatedAt:INTEGER:1"),
            __table("sleep_detection", "id:INTEGER:1:1", "sleepRecordId:INTEGER:1", "timestamp:INTEGER:1",
                "sleepState:INTEGER:1", "posture:INTEGER:1", "page:INTEGER:1", "index:INTEGER:1", "startTime:INTEGER:1")
        };
        // Indices and foreign keys are attached by array position: 4 is hr_spo2_info and 6 is
        // sleep_detection, so reordering the array means updating these lines.
        _expected[4].indices.add(new TableInfo.Index("index_hr_spo2_info_time", true, Arrays.asList("time"), Arrays.asList("ASC")));
        // Arguments run parent table, on-delete action, on-update action, child columns, parent
        // columns, matching the CREATE TABLE for sleep_detection.
        _expected[6].foreignKeys.add(new TableInfo.ForeignKey("sleep_monitor_record", "CASCADE", "NO ACTION",
            Arrays.asList("sleepRecordId"), Arrays.asList("id")));
        _expected[6].indices.add(new TableInfo.Index("index_sleep_detection_sleepRecordId", false, Arrays.asList("sleepRecordId"), Arrays.asList("ASC")));
        // Stops at the first table that differs, returning a message with both the expected and
        // the found schema, which makes the open fail.
        for (TableInfo _info : _expected) {
          final TableInfo _existing = TableInfo.read(db, _info.name);
          if (!_info.equals(_existing)) {
            return new RoomOpenHelper.ValidationResult(false, _info.name + ".\n"
                    + " Expected:\n" + _info + "\n"
                    + " Found:\n" + _existing);
          }
        }
        // Reached only when all seven tables match.
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "6d2f8a41c3b95e07a1f4d6c8b2e03a97", "b81e5c07d94f2a36e0c7a5d1f38b62e4");
    // The file name and callback come from the configuration, so the same helper setup serves the
    // named database.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration
            .builder(config.context).name(config.name).callback(_openCallback).build();
    return config.sqliteOpenHelperFactory.create(_sqliteConfig);
  }

  /**
   * A table as its entity declares it. Each column is "name:TYPE:notNull[:primaryKeyPosition[:default]]".
   */
  private static TableInfo __table(final String name, final String... columns) {
    // Builds a TableInfo from spec strings; for "user_id:TEXT:1:0:'visitor'" the parts are name
    // user_id, type TEXT, not null, primary-key position 0 and default 'visitor'. Parts are split
    // on ':', so no part may contain one, and a spec with only three parts gets position 0 and no
    // default.
    final HashMap<String, TableInfo.Column> _columns = new HashMap<String, TableInfo.Column>(columns.length);
    for (String _spec : columns) {
      final String[] _part = _spec.split(":");
      _columns.put(_part[0], new TableInfo.Column(_part[0], _part[1], _part[2].equals("1"),
          _part.length > 3 ? Integer.parseInt(_part[3]) : 0, _part.length > 4 ? _part[4] : null, TableInfo.CREATED_FROM_ENTITY));
    }
    // Both sets start empty and mutable so that onValidateSchema can add indices and foreign keys
    // afterwards.
    return new TableInfo(name, _columns, new HashSet<TableInfo.ForeignKey>(), new HashSet<TableInfo.Index>());
  }

  @Override
  @NonNull
  protected InvalidationTracker createInvalidationTracker() {
    // There are no FTS shadow tables and no views, so both maps are empty and the tracker watches
    // the tables in TABLES directly.
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, TABLES);
  }

  @Override
  public void clearAllTables() {
    // Throws when called on the main thread.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      super.beginTransaction();
      // Defers foreign-key checks to commit, so deleting a parent before its child rows cannot
      // fail midway; by commit both tables are empty.
      _db.execSQL("PRAGMA defer_foreign_keys = TRUE");
      for (String _table : TABLES) {
        _db.execSQL("DELETE FROM `" + _table + "`");
      }
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // Runs after the transaction has ended: a full WAL checkpoint moves the deletions into the
      // main file, and VACUUM runs only when no outer transaction is still open, since SQLite
      // refuses VACUUM inside one.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  @NonNull
  protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    // Maps each DAO interface to the converter classes its implementation asks for, as each
    // implementation's getRequiredConverters reports.
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    _typeConvertersMap.put(DeviceInfoDao.class, DeviceInfoDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(EqInfoDao.class, EqInfoDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(ShowWallpaperDao.class, ShowWallpaperDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(WhiteNoiseInfoDao.class, WhiteNoiseInfoDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(HRSpO2EntityDao.class, HRSpO2EntityDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(SleepMonitorRecordDao.class, SleepMonitorRecordDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(SleepDetectionDao.class, SleepDetectionDao_Impl.getRequiredConverters());
    return _typeConvertersMap;
  }

  @Override
  @NonNull
  public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
    // No auto-migrations are declared, so this set and the list below are both empty.
    return new HashSet<Class<? extends AutoMigrationSpec>>();
  }

  @Override
  @NonNull
  public List<Migration> getAutoMigrations(@NonNull final Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecs) {
    return new ArrayList<Migration>();
  }

  @Override
  public DeviceInfoDao deviceInfoDao() {
    // The first check skips the lock once the DAO exists; the second stops two threads that both
    // saw null from each building one.
    if (_deviceInfoDao == null) {
      synchronized (this) {
        // The DAO is built with this database and then reused for as long as the database lives;
        // the accessors below follow the same pattern.
        if (_deviceInfoDao == null) _deviceInfoDao = new DeviceInfoDao_Impl(this);
      }
    }
    return _deviceInfoDao;
  }

  @Override
  public EqInfoDao eqInfoDao() {
    if (_eqInfoDao == null) {
      synchronized (this) {
        if (_eqInfoDao == null) _eqInfoDao = new EqInfoDao_Impl(this);
      }
    }
    return _eqInfoDao;
  }

  @Override
  public ShowWallpaperDao showWallpaperDao() {
    if (_showWallpaperDao == null) {
      synchronized (this) {
        if (_showWallpaperDao == null) _showWallpaperDao = new ShowWallpaperDao_Impl(this);
      }
    }
    return _showWallpaperDao;
  }

  @Override
  public WhiteNoiseInfoDao whiteNoiseInfoDao() {
    if (_whiteNoiseInfoDao == null) {
      synchronized (this) {
        if (_whiteNoiseInfoDao == null) _whiteNoiseInfoDao = new WhiteNoiseInfoDao_Impl(this);
      }
    }
    return _whiteNoiseInfoDao;
  }

  @Override
  public HRSpO2EntityDao hrSpO2InfoDao() {
    // The field name differs from the accessor name, but the pattern is the same: one
    // HRSpO2EntityDao_Impl per database.
    if (_hRSpO2EntityDao == null) {
      synchronized (this) {
        if (_hRSpO2EntityDao == null) _hRSpO2EntityDao = new HRSpO2EntityDao_Impl(this);
      }
    }
    return _hRSpO2EntityDao;
  }

  @Override
  public SleepMonitorRecordDao sleepMonitorRecordDao() {
    if (_sleepMonitorRecordDao == null) {
      synchronized (this) {
        if (_sleepMonitorRecordDao == null) _sleepMonitorRecordDao = new SleepMonitorRecordDao_Impl(this);
      }
    }
    return _sleepMonitorRecordDao;
  }

  @Override
  public SleepDetectionDao sleepDetectionDao() {
    // As with the other accessors, concurrent first calls still return the same instance.
    if (_sleepDetectionDao == null) {
      synchronized (this) {
        if (_sleepDetectionDao == null) _sleepDetectionDao = new SleepDetectionDao_Impl(this);
      }
    }
    return _sleepDetectionDao;
  }
}
