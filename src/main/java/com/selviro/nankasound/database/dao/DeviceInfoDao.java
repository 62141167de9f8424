package com.selviro.nankasound.database.dao;

import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import com.selviro.nankasound.database.entity.DeviceInfoEntity;

import java.util.List;

@Dao
public interface DeviceInfoDao {
    /**
     * Adds the device or replaces the row with the same MAC.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void addDevice(DeviceInfoEntity deviceInfoEntity);

    @Delete
    void removeDevice(DeviceInfoEntity deviceInfoEntity);

    @Query("SELECT * FROM device_info")
    List<DeviceInfoEntity> getDeviceInfoList();

    /**
     * Null when no device has this MAC.
     */
    @Query("SELECT * FROM device_info WHERE mac = :mac")
    DeviceInfoEntity getDeviceInfo(String mac);
}
