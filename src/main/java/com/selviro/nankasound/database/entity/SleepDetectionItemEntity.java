/*
 * Holds a sample's own id, its parent session id, a timestamp, state and posture codes, and page,
 * index and startTime values. All are plain numbers that Room reads and writes through the getters
 * and setters.
 */
package com.selviro.nankasound.database.entity;

import androidx.room.Entity;
import androidx.room.ForeignKey;
import androidx.room.Ignore;
import androidx.room.Index;
import androidx.room.PrimaryKey;

/**
 * One sleep detection sample in sleep_detection, owned by a sleep_monitor_record row; deleting the
 * record deletes its samples. itemId (the sample's number from the device) is not stored.
 */
@Entity(tableName = "sleep_detection",
        foreignKeys = @ForeignKey(entity = SleepMonitorRecordEntity.class, parentColumns = "id",
                childColumns = "sleepRecordId", onDelete = ForeignKey.CASCADE),
        indices = @Index("sleepRecordId"))
public class SleepDetectionItemEntity {
    /**
     * Left at 0, id is assigned by the database on insert.
     */
    @PrimaryKey(autoGenerate = true)
    private long id;
    @Ignore
    private int itemId;
    /**
     * Must equal the id of an existing sleep_monitor_record row when the sample is inserted, or
     * the foreign key check fails. The index on this column speeds up finding a session's samples
     * and the cascading delete.
     */
    private long sleepRecordId;
    private long timestamp;
    private int sleepState;
    private int posture;
    private int page;
    private int index;
    /**
     * startTime is stored on each sample, separately from the session's own startTime.
     */
    private long startTime;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public int getItemId() {
        return itemId;
    }

    public void setItemId(int itemId) {
        this.itemId = itemId;
    }

    public long getSleepRecordId() {
        return sleepRecordId;
    }

    public void setSleepRecordId(long sleepRecordId) {
        this.sleepRecordId = sleepRecordId;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public int getSleepState() {
        return sleepState;
    }

    public void setSleepState(int sleepState) {
        this.sleepState = sleepState;
    }

    public int getPosture() {
        return posture;
    }

    public void setPosture(int posture) {
        this.posture = posture;
    }

    public int getPage() {
        return page;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }
}
