/*
 * Pairs a keep-duration setting for sleep audio playback with a count of hours.
 */
package com.selviro.nankasound.data;

import com.selviro.nankasound.constant.protocol.SleepAudioKeep;

/**
 * 催眠播放保持时间
 */
public class SleepAudioKeepInfo {

    /**
     * 保持时间
     */
    private SleepAudioKeep sleepAudioKeep;

    /**
     * 小时数，比如： 1：表示 1小时 、2：表示2小时
     */
    private int hour;

    /**
     * Leaves sleepAudioKeep null and hour 0 until the setters run.
     */
    public SleepAudioKeepInfo() {
    }

    /**
     * Stores both values as given; nothing here checks that hour agrees with the chosen
     * sleepAudioKeep value.
     */
    public SleepAudioKeepInfo(SleepAudioKeep sleepAudioKeep, int hour) {
        this.sleepAudioKeep = sleepAudioKeep;
        this.hour = hour;
    }

    public SleepAudioKeep getSleepAudioKeep() {
        return sleepAudioKeep;
    }

    public void setSleepAudioKeep(SleepAudioKeep sleepAudioKeep) {
        this.sleepAudioKeep = sleepAudioKeep;
    }

    public int getHour() {
        return hour;
    }

    public void setHour(int hour) {
        this.hour = hour;
    }

    @Override
    public String toString() {
        return "SleepAudioKeepInfo{" +
                "sleepAudioKeep=" + sleepAudioKeep +
                ", hour=" + hour +
                '}';
    }
}
