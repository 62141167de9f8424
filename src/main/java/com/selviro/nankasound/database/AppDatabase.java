/*
 * Declares the Room database's DAO accessors and the chain of schema migrations from version 1 up
 * to 5. Each step only adds tables, indexes or triggers and never alters existing ones. A database
 * opened at an old version runs the steps in order, 1 to 2, then 2 to 3 and so on, so a step may
 * rely on every table from earlier steps. The SQL in each step must produce the same columns,
 * types and nullability that the matching entity declares, because Room checks the opened schema
 * against its entities and refuses a mismatch.
 */
package com.selviro.nankasound.database;

import androidx.room.Database;
import androidx.room.RoomDatabase;
import androidx.room.TypeConverters;
import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;

import com.selviro.nankasound.database.dao.DeviceInfoDao;
import com.selviro.nankasound.database.dao.EqInfoDao;
import com.selviro.nankasound.database.dao.ShowWallpaperDao;
import com.selviro.nankasound.database.dao.SleepDetectionDao;
import com.selviro.nankasound.database.dao.SleepMonitorRecordDao;
import com.selviro.nankasound.database.dao.WhiteNoiseInfoDao;
import com.selviro.nankasound.database.entity.DeviceInfoEntity;
import com.selviro.nankasound.database.entity.EqInfoEntity;
import com.selviro.nankasound.database.entity.ShowWallpaperEntity;
import com.selviro.nankasound.database.entity.SleepDetectionItemEntity;
import com.selviro.nankasound.database.entity.SleepMonitorRecordEntity;
import com.selviro.nankasound.database.entity.WhiteNoiseInfoEntity;
import com.selviro.nankasound.database.hrspo2Database.hrspo2Dao.HRSpO2EntityDao;
import com.selviro.nankasound.database.hrspo2Database.hrspo2Entity.HRSpO2Entity;

/**
 * Abstract because Room supplies the concrete subclass; instances are obtained through
 * DatabaseHelper.
 */
@Database(entities = {DeviceInfoEntity.class, EqInfoEntity.class, ShowWallpaperEntity.class, WhiteNoiseInfoEntity.class,
        HRSpO2Entity.class, SleepMonitorRecordEntity.class, SleepDetectionItemEntity.class}, version = 5, exportSchema = false)
@TypeConverters(Converters.class)
public abstract class AppDatabase extends RoomDatabase {

    // 定义迁移策略：从版本1迁移到版本2（添加睡眠相关表）
    public static final Migration MIGRATION_1_2 = new Migration(1, 2) {
        // Creates the parent table before the child so the foreign key target exists. With ON
        // DELETE CASCADE, removing a sleep_monitor_record row also removes every sleep_detection
        // row whose sleepRecordId equals its id, when foreign-key enforcement is on. The index on
        // sleepRecordId lets cascades and lookups by record avoid a full scan. The column `index`
        // must stay quoted because INDEX is an SQL keyword.
        @Override
        public void migrate(SupportSQLiteDatabase database) {
            // 创建 sleep_monitor_record 表
            database.execSQL("CREATE TABLE IF NOT EXISTS `sleep_monitor_record` (" +
                    "`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, " +
                    "`deviceMac` TEXT NOT NULL, " +
                    "`startTime` INTEGER NOT NULL, " +
                    "`endTime` INTEGER NOT NULL, " +
                    "`planEndTime` INTEGER NOT NULL, " +
                    "`durationMinutes` INTEGER NOT NULL, " +
                    "`isActive` INTEGER NOT NULL, " +
                    "`createdAt` INTEGER NOT NULL, " +
                    "`updatedAt` INTEGER NOT NULL" +
                    ")");

            // 创建 sleep_detection 表
            database.execSQL("CREATE TABLE IF NOT EXISTS `sleep_detection` (" +
                    "`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, " +
                    "`sleepRecordId` INTEGER NOT NULL, " +
                    "`timestamp` INTEGER NOT NULL, " +
                    "`sleepState` INTEGER NOT NULL, " +
                    "`posture` INTEGER NOT NULL, " +
                    "`page` INTEGER NOT NULL, " +
                    "`index` INTEGER NOT NULL, " +
                    "`startTime` INTEGER NOT NULL, " +
                    "FOREIGN KEY(`sleepRecordId`) REFERENCES `sleep_monitor_record`(`id`) ON UPDATE NO ACTION ON DELETE CASCADE " +
                    ")");

            // 创建 sleep_detection 表的外键索引
            database.execSQL("CREATE INDEX IF NOT EXISTS `index_sleep_detection_sleepRecordId` ON `sleep_detection` (`sleepRecordId`)");
        }
    };

    // 定义迁移策略：从版本2迁移到版本3（添加壁纸相关表）
    public static final Migration MIGRATION_2_3 = new Migration(2, 3) {
        // The generate_uid trigger computes COALESCE(MAX(uid), 9) + 1, which gives 10 on an empty
        // table and 43 when the largest uid is 42. check_uid_range runs before each insert and
        // aborts the statement when the new uid is outside 10 to 999. An insert with uid 5 or 1000
        // therefore fails with that message and writes nothing.
        @Override
        public void migrate(SupportSQLiteDatabase database) {
            // 创建 show_wallpaper 表，uid作为主键
            database.execSQL("CREATE TABLE IF NOT EXISTS `show_wallpaper` (" +
                    "uid INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, " +
                    "name TEXT NOT NULL, " +
                    "image TEXT, " +
                    "filePath TEXT NOT NULL, " +
                    "addDate INTEGER NOT NULL, " +
                    "fixedName TEXT NOT NULL" +
                    ")");

            // 创建触发器：在插入新壁纸时自动生成uid
            database.execSQL("CREATE TRIGGER generate_uid " +
                    "AFTER INSERT ON show_wallpaper " +
                    "BEGIN " +
                    "UPDATE show_wallpaper SET uid = (SELECT COALESCE(MAX(uid), 9) + 1 FROM show_wallpaper) WHERE uid IS NULL; " +
                    "END");

            // 创建触发器：确保uid在10-999范围内
            database.execSQL("CREATE TRIGGER check_uid_range " +
                    "BEFORE INSERT ON show_wallpaper " +
                    "BEGIN " +
                    "SELECT CASE WHEN NEW.uid < 10 OR NEW.uid > 999 THEN RAISE(ABORT, 'uid must be between 10 and 999') END; " +
                    "END");
        }
    };

    // 数据库版本3到版本4的迁移
    public static final Migration MIGRATION_3_4 = new Migration(3, 4) {
        // user_id defaults to 'visitor' and the icon_res_id columns default to 0, so rows inserted
        // without those values still satisfy NOT NULL; the url, name and song_id columns may be
        // null.
        @Override
        public void migrate(SupportSQLiteDatabase database) {
            // 创建white_noise_info表
            database.execSQL("CREATE TABLE IF NOT EXISTS `white_noise_info` (" +
                    "id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, " +
                    "user_id TEXT NOT NULL DEFAULT 'visitor', " +
                    "url1 TEXT, url2 TEXT, url3 TEXT, " +
                    "name TEXT, " +
                    "icon_res_id1 INTEGER NOT NULL DEFAULT 0, " +
                    "icon_res_id2 INTEGER NOT NULL DEFAULT 0, " +
                    "icon_res_id3 INTEGER NOT NULL DEFAULT 0, " +
                    "song_id1 TEXT, " +
                    "song_id2 TEXT, " +
                    "song_id3 TEXT" +
                    ")");
        }
    };

    // 数据库版本4到版本5的迁移
    public static final Migration MIGRATION_4_5 = new Migration(4, 5) {
        // The unique index on time means two rows with the same time value cannot coexist: a
        // repeated time either fails or replaces the old row, depending on the inserting
        // statement's conflict rule. `values` stays quoted because VALUES is an SQL keyword.
        @Override
        public void migrate(SupportSQLiteDatabase database) {
            // 创建hr_spo2_info表
            database.execSQL("CREATE TABLE IF NOT EXISTS `hr_spo2_info` (" +
                    "`id` INTEGER PRIMARY KEY AUTOINCREMENT, " +
                    "`time` INTEGER NOT NULL, " +
                    "`year` INTEGER NOT NULL, " +
                    "`month` INTEGER NOT NULL, " +
                    "`day` INTEGER NOT NULL, " +
                    "`type` INTEGER NOT NULL, " +
                    "`device_address` TEXT, " +
                    "`values` TEXT" +
                    ")");
            
            // 创建 time 列的唯一索引
            database.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_hr_spo2_info_time` ON `hr_spo2_info` (`time`)");
        }
    };

    /**
     * Each accessor returns the DAO for its tables, backed by this database instance.
     */
    public abstract DeviceInfoDao deviceInfoDao();

    public abstract EqInfoDao eqInfoDao();

    public abstract ShowWallpaperDao showWallpaperDao(); // 壁纸DAO
    
    public abstract WhiteNoiseInfoDao whiteNoiseInfoDao(); // 白噪音信息DAO
    
    public abstract HRSpO2EntityDao hrSpO2InfoDao(); // 健康数据DAO

    public abstract SleepMonitorRecordDao sleepMonitorRecordDao(); // 睡眠监测记录DAO

    public abstract SleepDetectionDao sleepDetectionDao(); // 睡眠检测数据DAO
}
