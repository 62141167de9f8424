/*
 * Serializable pairing of a sleep audio slot with its play or pause state, held inside
 * SleepAudioItem.
 */
package com.selviro.nankasound.data;

import java.io.Serializable;

public class SleepAudioStatusInfo implements Serializable {

    /**
     * 第几个
     */
    private SleepAudioIndex index;

    /**
     * 状态
     */
    private SleepAudioStatus status;

    /**
     * Both fields stay null until set, and toString then prints index=null, status=null.
     */
    public SleepAudioStatusInfo() {
    }

    /**
     * When these come from raw numbers, the int-based valueOf lookups of both enums give ONE and
     * PAUSE for unknown values instead of failing.
     */
    public SleepAudioStatusInfo(SleepAudioIndex index, SleepAudioStatus status) {
        this.index = index;
        this.status = status;
    }

    public SleepAudioIndex getIndex() {
        return index;
    }

    public void setIndex(SleepAudioIndex index) {
        this.index = index;
    }

    public SleepAudioStatus getStatus() {
        return status;
    }

    public void setStatus(SleepAudioStatus status) {
        this.status = status;
    }

    @Override
    public String toString() {
        return "SleepAudioStatusInfo{" +
                "index=" + index +
                ", status=" + status +
                '}';
    }
}
