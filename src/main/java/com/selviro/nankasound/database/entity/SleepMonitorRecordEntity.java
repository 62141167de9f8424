package com.selviro.nankasound.database.entity;

import androidx.annotation.NonNull;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * One sleep monitoring session of a device in sleep_monitor_record (times in milliseconds).
 */
@Entity(tableName = "sleep_monitor_record")
public class SleepMonitorRecordEntity {
    /**
     * Stays 0 until the database assigns it on insert.
     */
    @PrimaryKey(autoGenerate = true)
    private long id;
    /**
     * Defaults to the empty string, so an unset device mac is stored as empty text, not null.
     */
    @NonNull
    private String deviceMac = "";
    private long startTime;
    private long endTime;
    private long planEndTime;
    /**
     * durationMinutes is stored as given, in minutes; nothing here derives it from startTime and
     * endTime.
     */
    private int durationMinutes;
    /**
     * Stored as a boolean column through isActive and setActive, which Room writes as 0 or 1.
     */
    private boolean isActive;
    private long createdAt;
    private long updatedAt;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    @NonNull
    public String getDeviceMac() {
        return deviceMac;
    }

    public void setDeviceMac(@NonNull String deviceMac) {
        this.deviceMac = deviceMac;
    }

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public long getPlanEndTime() {
        return planEndTime;
    }

    public void setPlanEndTime(long planEndTime) {
        this.planEndTime = planEndTime;
    }

    public int getDurationMinutes() {
        return durationMinutes;
    }

    public void setDurationMinutes(int durationMinutes) {
        this.durationMinutes = durationMinutes;
    }

    public boolean isActive() {
        return isActive;
    }

    public void setActive(boolean active) {
        isActive = active;
    }

    public long getCreatedAt() {
        return createdAt;
    }

    public void setCreatedAt(long createdAt) {
        this.createdAt = createdAt;
    }

    public long getUpdatedAt() {
        return updatedAt;
    }

    public void setUpdatedAt(long updatedAt) {
        this.updatedAt = updatedAt;
    }
}
