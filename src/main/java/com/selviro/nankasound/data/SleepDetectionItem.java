/*
 * One sleep detection sample: a posture mode, a deep or light sleep state, a start time and a
 * timestamp, plus an id, an index, a page number and the id of the sleep record it belongs to.
 * SleepDetectionInfo and SleepReportItem both hold lists of these items. Every field is set either
 * by the seven-argument constructor or by a setter, except sleepRecordId, which only its setter
 * sets.
 */
package com.selviro.nankasound.data;

import com.selviro.nankasound.constant.protocol.SleepPostureMode;
import com.selviro.nankasound.constant.protocol.SleepStateMode;

public class SleepDetectionItem {

    /**
     * 睡眠记录 ID
     */
    private long sleepRecordId;

    /**
     * ID值
     */
    private int id;

    /**
     * 睡姿模式
     */
    private SleepPostureMode sleepPostureMode;

    /**
     * 深睡/浅睡
     */
    private SleepStateMode sleepStateMode;

    /**
     * 开始时间
     */
    private long startTime;

    /**
     * 索引
     */
    private int index;

    /**
     * 页
     */
    private int page;

    /**
     * 时间戳
     */
    private long timestamp;

    /**
     * Leaves both mode fields null and every number 0, to be filled through the setters.
     */
    public SleepDetectionItem() {
    }

    /**
     * Takes every field except sleepRecordId, which stays 0 until setSleepRecordId is called; the
     * arguments follow the field order from id to timestamp.
     */
    public SleepDetectionItem(int id, SleepPostureMode sleepPostureMode, SleepStateMode sleepStateMode, long startTime, int index, int page, long timestamp) {
        this.id = id;
        this.sleepPostureMode = sleepPostureMode;
        this.sleepStateMode = sleepStateMode;
        this.startTime = startTime;
        this.index = index;
        this.page = page;
        this.timestamp = timestamp;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getId() {
        return id;
    }

    public void setSleepPostureMode(SleepPostureMode sleepPostureMode) {
        this.sleepPostureMode = sleepPostureMode;
    }

    public SleepPostureMode getSleepPostureMode() {
        return sleepPostureMode;
    }

    public void setSleepStateMode(SleepStateMode sleepStateMode) {
        this.sleepStateMode = sleepStateMode;
    }

    public SleepStateMode getSleepStateMode() {
        return sleepStateMode;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public long getStartTime() {
        return startTime;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public int getIndex() {
        return index;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public int getPage() {
        return page;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public long getSleepRecordId() {
        return sleepRecordId;
    }

    public void setSleepRecordId(long sleepRecordId) {
        this.sleepRecordId = sleepRecordId;
    }

    /**
     * Prints id first and sleepRecordId last, not in declaration order; the two mode fields print
     * through their own toString and show null if unset.
     */
    @Override
    public String toString() {
        return "SleepDetectionItem{" +
                "id=" + id + "," +
                "sleepPostureMode=" + sleepPostureMode +
                ", sleepStateMode=" + sleepStateMode +
                ", startTime=" + startTime +
                ", index=" + index +
                ", page=" + page +
                ", timestamp=" + timestamp +
                ", sleepRecordId=" + sleepRecordId +
                '}';
    }
}
