/*
 * Keeps one lazily built database instance for the whole process and lets callers close and drop
 * it, after which the next getDatabase call builds a new one.
 */
package com.selviro.nankasound.database;

import android.content.Context;

import androidx.room.Room;

/**
 * 数据库管理类，用于管理 Room 数据库实例。
 */
public class DatabaseHelper {

    private static volatile AppDatabase appDatabase;

    /**
     * 获取 Room 数据库实例。
     *
     * @param context 应用或 Activity 的上下文
     * @return AppDatabase 实例
     */
    public static AppDatabase getDatabase(Context context) {
        AppDatabase db = appDatabase;
        if (db == null) {
            synchronized (DatabaseHelper.class) {
                db = appDatabase;
                if (db == null) {
                    // Uses the application context so the instance outlives any Activity passed
                    // in; for a version pair with no registered migration path, the destructive
                    // fallback drops and recreates the tables, losing their data.
                    appDatabase = db = Room.databaseBuilder(
                            context.getApplicationContext(),
                            AppDatabase.class,
                            "app_database"
                    )
                            // 添加所有迁移策略
                            .addMigrations(AppDatabase.MIGRATION_1_2, AppDatabase.MIGRATION_2_3, AppDatabase.MIGRATION_3_4, AppDatabase.MIGRATION_4_5)
                            .fallbackToDestructiveMigration()
                            .build();
                }
            }
        }
        return db;
    }

    /**
     * 关闭数据库连接。
     */
    public static synchronized void closeDatabase() {
        if (appDatabase != null && appDatabase.isOpen()) {
            appDatabase.close();
            // Cleared so the next getDatabase call builds a fresh instance instead of returning
            // the closed one.
            appDatabase = null;
        }
    }
}
