/*
 * Serializable record of one sleep audio entry: its slot index, tone id, on/off value, name,
 * playback status and deleted marker. The four-argument constructor fills the identity fields, and
 * the status and deleted marker are set later through setters. DiySleepAudioItem extends it with a
 * file path.
 */
package com.selviro.nankasound.data;

import java.io.Serializable;

public class SleepAudioItem implements Serializable {

    /**
     * Kept as a string, while SleepAudioStatusInfo holds the slot as a SleepAudioIndex, so the two
     * must be converted to match.
     */
    private String index;
    private int toneId;
    /**
     * An int rather than a boolean, so the setter and constructor store any integer unchanged.
     */
    private int switchSleepAudio;
    private String name;
    /**
     * Null after either constructor until setSleepAudioStatusInfo is called.
     */
    private SleepAudioStatusInfo sleepAudioStatusInfo;

    /**
     * 是否删除
     */
    private int isDeleted;

    public SleepAudioItem() {
    }

    /**
     * After this constructor isDeleted stays 0 and sleepAudioStatusInfo stays null.
     */
    public SleepAudioItem(String index, int toneId, int switchSleepAudio, String name) {
        this.index = index;
        this.toneId = toneId;
        this.switchSleepAudio = switchSleepAudio;
        this.name = name;
    }

    public String getIndex() {
        return index;
    }

    public void setIndex(String index) {
        this.index = index;
    }

    public int getToneId() {
        return toneId;
    }

    public void setToneId(int toneId) {
        this.toneId = toneId;
    }

    public int getSwitchSleepAudio() {
        return switchSleepAudio;
    }

    public void setSwitchSleepAudio(int switchSleepAudio) {
        this.switchSleepAudio = switchSleepAudio;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public SleepAudioStatusInfo getSleepAudioStatusInfo() {
        return sleepAudioStatusInfo;
    }

    public void setSleepAudioStatusInfo(SleepAudioStatusInfo sleepAudioStatusInfo) {
        this.sleepAudioStatusInfo = sleepAudioStatusInfo;
    }

    public int getIsDeleted() {
        return isDeleted;
    }

    public void setIsDeleted(int isDeleted) {
        this.isDeleted = isDeleted;
    }

    @Override
    public String toString() {
        return "SleepAudioItem{" +
                "index=" + index +
                ", toneId=" + toneId +
                ", switchSleepAudio=" + switchSleepAudio + ", " +
                "name='" + name + '\'' +
                ", sleepAudioStatusInfo=" + sleepAudioStatusInfo +
                ", isDeleted=" + isDeleted +
                '}';
    }
}
