/*
 * Maps one eq_info row onto a plain object with getters and setters. A device can keep one curve
 * per custom_index, and a second curve with the same tag and index is a key conflict.
 */
package com.selviro.nankasound.database.entity;

import androidx.annotation.NonNull;
import androidx.room.ColumnInfo;
import androidx.room.Entity;

import java.util.ArrayList;
import java.util.List;

/**
 * One EQ curve of a device in eq_info, keyed by the device tag (its MAC) and the curve index.
 */
@Entity(tableName = "eq_info", primaryKeys = {"device_tag", "custom_index"})
public class EqInfoEntity {
    @NonNull
    @ColumnInfo(name = "device_tag")
    private String deviceTag = "";
    @NonNull
    private String name = "";
    @ColumnInfo(name = "is_custom")
    private boolean isCustom;
    // customIndex is part of the key whether or not isCustom is set.
    @ColumnInfo(name = "custom_index")
    private int customIndex;
    // freq and gain start empty, not null. The getters return these same list objects, so changing
    // a returned list changes the entity.
    @NonNull
    private List<Integer> freq = new ArrayList<>();
    @NonNull
    private List<Float> gain = new ArrayList<>();

    @NonNull
    public String getDeviceTag() {
        return deviceTag;
    }

    public void setDeviceTag(@NonNull String deviceTag) {
        this.deviceTag = deviceTag;
    }

    @NonNull
    public String getName() {
        return name;
    }

    public void setName(@NonNull String name) {
        this.name = name;
    }

    public boolean isCustom() {
        return isCustom;
    }

    public void setCustom(boolean custom) {
        isCustom = custom;
    }

    public int getCustomIndex() {
        return customIndex;
    }

    public void setCustomIndex(int customIndex) {
        this.customIndex = customIndex;
    }

    @NonNull
    public List<Integer> getFreq() {
        return freq;
    }

    // Stores the caller's list itself, not a copy.
    public void setFreq(@NonNull List<Integer> freq) {
        this.freq = freq;
    }

    @NonNull
    public List<Float> getGain() {
        return gain;
    }

    public void setGain(@NonNull List<Float> gain) {
        this.gain = gain;
    }
}
