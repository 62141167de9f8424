/*
 * A sleep audio item that also carries the file path of a user-supplied sound, taking every other
 * field from SleepAudioItem.
 */
package com.selviro.nankasound.data;

/**
 * 自定义催眠音
 */
public class DiySleepAudioItem extends SleepAudioItem {

    /**
     * 催眠音文件路径
     */
    private String filePath;

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    @Override
    public String toString() {
        // Uses the inherited getters because the parent's fields are private, then appends
        // filePath last, in quotes.
        return "DiySleepAudioItem{" +
                "index=" + getIndex() +
                ", toneId=" + getToneId() +
                ", switchSleepAudio=" + getSwitchSleepAudio() + ", " +
                "name='" + getName() + '\'' +
                ", sleepAudioStatusInfo=" + getSleepAudioStatusInfo() +
                ", isDeleted=" + getIsDeleted() +
                ", filePath='" + filePath + '\'' +
                '}';
    }
}
