/*
 * Declares the Room access to hr_spo2_info: one replacing insert and four reads. All four reads
 * filter by device address and type, and they differ only in how many rows they return or whether
 * they narrow to a year and month.
 */
package com.selviro.nankasound.database.hrspo2Database.hrspo2Dao;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import com.selviro.nankasound.database.hrspo2Database.hrspo2Entity.HRSpO2Entity;

import java.util.List;

/**
 * Heart rate (type 0) and blood oxygen (type 1) checks per device; every list is newest first.
 */
@Dao
public interface HRSpO2EntityDao {
    /**
     * A check with the same time replaces the stored one.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertOrReplace(HRSpO2Entity entity);

    /**
     * Returns null when no check matches.
     */
    @Query("SELECT * FROM hr_spo2_info WHERE device_address = :deviceAddress AND type = :type ORDER BY time DESC LIMIT 1")
    HRSpO2Entity getLast(String deviceAddress, int type);

    /**
     * Holds zero, one or two rows, with the newest at index 0.
     */
    @Query("SELECT * FROM hr_spo2_info WHERE device_address = :deviceAddress AND type = :type ORDER BY time DESC LIMIT 2")
    List<HRSpO2Entity> getLastTwo(String deviceAddress, int type);

    /**
     * Matches the year and month columns stored with each row, not values derived from time.
     */
    @Query("SELECT * FROM hr_spo2_info WHERE device_address = :deviceAddress AND type = :type AND year = :year AND month = :month ORDER BY time DESC")
    List<HRSpO2Entity> getList(String deviceAddress, int type, int year, int month);

    @Query("SELECT * FROM hr_spo2_info WHERE device_address = :deviceAddress AND type = :type ORDER BY time DESC")
    List<HRSpO2Entity> getAllByDeviceAndType(String deviceAddress, int type);
}
