/*
 * Carries one sleep monitoring session: the device MAC, the start, the current and planned end,
 * the length in minutes, and whether it is still running. The five-argument constructor sets
 * planEndTime equal to endTime. A later setEndTime then moves the actual end while the planned end
 * stays.
 */
package com.selviro.nankasound.data;

/**
 * One sleep monitoring session as the screens use it (times in milliseconds); stored as
 * SleepMonitorRecordEntity.
 */
public class SleepMonitorRecord {
    /**
     * Stays 0 until setId; neither constructor assigns it.
     */
    private long id;
    private String deviceMac;
    private long startTime;
    private long endTime;
    private long planEndTime;
    /**
     * Not derived from the times; the constructor stores whatever is passed. For example, start 0
     * and end 1800000 match 30 minutes only if the caller passes 30.
     */
    private int durationMinutes;
    private boolean isActive;

    /**
     * Leaves every field at its default, planEndTime included, so each must be set explicitly.
     */
    public SleepMonitorRecord() {
    }

    /**
     * A new session: its end time is also its planned end, which stays when a stop moves the end.
     */
    public SleepMonitorRecord(String deviceMac, long startTime, long endTime, int durationMinutes, boolean isActive) {
        this.deviceMac = deviceMac;
        this.startTime = startTime;
        this.endTime = endTime;
        this.planEndTime = endTime;
        this.durationMinutes = durationMinutes;
        this.isActive = isActive;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getDeviceMac() {
        return deviceMac;
    }

    public void setDeviceMac(String deviceMac) {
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

    @Override
    public String toString() {
        return "SleepMonitorRecord{id=" + id + ", deviceMac=" + deviceMac + ", startTime=" + startTime + ", endTime=" + endTime
                + ", planEndTime=" + planEndTime + ", durationMinutes=" + durationMinutes + ", isActive=" + isActive + "}";
    }
}
