/*
 * Stores one heart rate or blood oxygen check as a Room row and derives summary numbers from its
 * sample list. Room reads and fills the fields through the getters and setters. The three summary
 * getters read values and fall back to 0 when there is nothing to read, so callers need no null
 * check.
 */
package com.selviro.nankasound.database.hrspo2Database.hrspo2Entity;

import androidx.annotation.NonNull;
import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.Index;
import androidx.room.PrimaryKey;

import java.util.List;

/**
 * One heart rate (type 0) or blood oxygen (type 1) check in hr_spo2_info: its samples, when it was
 * taken (time in milliseconds, one row per time) and from which device.
 */
@Entity(tableName = "hr_spo2_info", indices = @Index(value = "time", unique = true))
public class HRSpO2Entity {
    /**
     * Boxed, so a null id lets Room assign the next key on insert.
     */
    @PrimaryKey(autoGenerate = true)
    private Long id;
    /**
     * The unique index on this column means two checks with the same millisecond time cannot both
     * be stored.
     */
    private long time;
    /**
     * year, month and day are set separately from time, and nothing here keeps them in step with
     * it.
     */
    private int year;
    private int month;
    private int day;
    private int type;
    @ColumnInfo(name = "device_address")
    private String deviceAddress;
    /**
     * The summary getters below read this list in order, and each of them accepts null.
     */
    private List<Integer> values;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public int getYear() {
        return year;
    }

    public void setYear(int year) {
        this.year = year;
    }

    public int getMonth() {
        return month;
    }

    public void setMonth(int month) {
        this.month = month;
    }

    public int getDay() {
        return day;
    }

    public void setDay(int day) {
        this.day = day;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getDeviceAddress() {
        return deviceAddress;
    }

    public void setDeviceAddress(String deviceAddress) {
        this.deviceAddress = deviceAddress;
    }

    public List<Integer> getValues() {
        return values;
    }

    public void setValues(List<Integer> values) {
        this.values = values;
    }

    /**
     * Mean of the samples, 0 without samples.
     */
    public int getAverageValue() {
        if (values == null || values.isEmpty()) return 0;
        // The sum is a long, so many large samples cannot overflow before the division. The
        // division truncates: 97 and 98 give 195 / 2 = 97.
        long sum = 0;
        for (int value : values) sum += value;
        return (int) (sum / values.size());
    }

    /**
     * The last sample, 0 without samples.
     */
    public int getLastValue() {
        return values == null || values.isEmpty() ? 0 : values.get(values.size() - 1);
    }

    /**
     * The highest sample, 0 without samples.
     */
    public int getBestValue() {
        // Starting from 0 keeps the result at 0 or above, so a list of only negative samples also
        // gives 0.
        int best = 0;
        if (values != null) for (int value : values) best = Math.max(best, value);
        return best;
    }

    @NonNull
    @Override
    public String toString() {
        return "HRSpO2Entity{id=" + id + ", time=" + time + ", " + year + "-" + month + "-" + day + ", type=" + type
                + ", deviceAddress=" + deviceAddress + ", values=" + values + "}";
    }
}
