package com.selviro.nankasound.database.dao;

import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;
import androidx.room.Update;

import com.selviro.nankasound.database.entity.SleepMonitorRecordEntity;

import java.util.List;

/**
 * 睡眠监测记录数据访问对象接口
 */
@Dao
public interface SleepMonitorRecordDao {

    /**
     * 插入睡眠监测记录
     * @param record 睡眠监测记录实体
     * @return 插入的记录ID
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    long insert(SleepMonitorRecordEntity record);

    /**
     * 更新睡眠监测记录
     * @param record 睡眠监测记录实体
     * @return 更新的记录数
     */
    @Update
    int update(SleepMonitorRecordEntity record);

    /**
     * 删除睡眠监测记录
     * @param record 睡眠监测记录实体
     * @return 删除的记录数
     */
    @Delete
    int delete(SleepMonitorRecordEntity record);

    /**
     * 根据ID查询睡眠监测记录
     * @param id 记录ID
     * @return 睡眠监测记录实体
     */
    @Query("SELECT * FROM sleep_monitor_record WHERE id = :id")
    SleepMonitorRecordEntity getRecordById(long id);

    /**
     * 根据设备MAC地址和日期查询睡眠监测记录
     * @param deviceMac 设备MAC地址
     * @param date 日期时间戳
     * @return 睡眠监测记录实体列表
     */
    @Query("SELECT * FROM sleep_monitor_record WHERE deviceMac = :deviceMac AND date(startTime / 1000, 'unixepoch', 'localtime') = date(:date / 1000, 'unixepoch', 'localtime') ORDER BY startTime DESC")
    List<SleepMonitorRecordEntity> getRecordsByDeviceMacAndDate(String deviceMac, long date);

    /**
     * 获取指定设备和日期的最新一条记录
     * @param deviceMac 设备MAC地址
     * @param date 日期时间戳
     * @return 睡眠监测记录实体
     */
    @Query("SELECT * FROM sleep_monitor_record WHERE deviceMac = :deviceMac AND date(startTime / 1000, 'unixepoch', 'localtime') = date(:date / 1000, 'unixepoch', 'localtime') ORDER BY startTime DESC LIMIT 1")
    SleepMonitorRecordEntity getLatestRecordByDeviceMacAndDate(String deviceMac, long date);

    /**
     * 获取指定设备的最新活跃记录
     * @param deviceMac 设备MAC地址
     * @return 睡眠监测记录实体
     */
    @Query("SELECT * FROM sleep_monitor_record WHERE deviceMac = :deviceMac AND isActive = 1 ORDER BY startTime DESC LIMIT 1")
    SleepMonitorRecordEntity getActiveRecordByDeviceMac(String deviceMac);

    /**
     * 获取指定设备的最新记录（无论是否活跃）
     * @param deviceMac 设备MAC地址
     * @return 睡眠监测记录实体
     */
    @Query("SELECT * FROM sleep_monitor_record WHERE deviceMac = :deviceMac ORDER BY createdAt DESC LIMIT 1")
    SleepMonitorRecordEntity getLatestRecordByDeviceMac(String deviceMac);

    /**
     * 将指定记录标记为非活跃
     * @param id 记录ID
     * @param endTime 结束时间
     * @return 更新的记录数
     */
    @Query("UPDATE sleep_monitor_record SET isActive = 0, endTime = :endTime WHERE id = :id")
    int deactivateRecord(long id, long endTime);

    /**
     * 根据ID删除睡眠监测记录
     * @param id 记录ID
     * @return 删除的记录数
     */
    @Query("DELETE FROM sleep_monitor_record WHERE id = :id")
    int deleteById(long id);
    
    /**
     * 查询所有活跃的睡眠记录
     * @return 活跃的睡眠记录列表
     */
    @Query("SELECT * FROM sleep_monitor_record WHERE isActive = 1")
    List<SleepMonitorRecordEntity> getAllActiveRecords();
}
