/*
 * Room data access for the sleep_detection table: inserts, reads of all rows or rows filtered by
 * sleep record and/or inclusive timestamp range, each sorted by ascending timestamp, and deletion
 * of every row for one sleep record.
 */
package com.selviro.nankasound.database.dao;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.Query;

import com.selviro.nankasound.database.entity.SleepDetectionItemEntity;

import java.util.List;

@Dao
public interface SleepDetectionDao {
    /**
     * With no conflict strategy Room aborts on a constraint clash, so the call throws instead of
     * replacing.
     */
    @Insert
    void insert(SleepDetectionItemEntity item);

    @Insert
    void insertAll(List<SleepDetectionItemEntity> items);

    @Query("SELECT * FROM sleep_detection ORDER BY timestamp ASC")
    List<SleepDetectionItemEntity> getAll();

    /**
     * BETWEEN includes both ends, so rows stamped exactly at startTime or endTime are returned; if
     * startTime is greater than endTime, no rows match.
     */
    @Query("SELECT * FROM sleep_detection WHERE timestamp BETWEEN :startTime AND :endTime ORDER BY timestamp ASC")
    List<SleepDetectionItemEntity> getItemsByTimeRange(long startTime, long endTime);

    @Query("SELECT * FROM sleep_detection WHERE sleepRecordId = :sleepRecordId ORDER BY timestamp ASC")
    List<SleepDetectionItemEntity> getItemsBySleepRecordId(long sleepRecordId);

    /**
     * Both filters must hold. Both time bounds are inclusive, and results are in ascending
     * timestamp order.
     */
    @Query("SELECT * FROM sleep_detection WHERE sleepRecordId = :sleepRecordId AND timestamp BETWEEN :startTime AND :endTime ORDER BY timestamp ASC")
    List<SleepDetectionItemEntity> getItemsBySleepRecordIdAndTimeRange(long sleepRecordId, long startTime, long endTime);

    @Query("DELETE FROM sleep_detection WHERE sleepRecordId = :sleepRecordId")
    void deleteBySleepRecordId(long sleepRecordId);


}
