/*
 * Serializable container for the list of sleep audio items; the list field is public, so code can
 * read or replace it directly as well as through the accessors.
 */
package com.selviro.nankasound.data;

import java.io.Serializable;
import java.util.List;

public class SleepAudioInfo implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * 催眠数据
     */
    public List<SleepAudioItem> sleepAudioItems;

    public SleepAudioInfo(List<SleepAudioItem> sleepAudioItems) {
        this.sleepAudioItems = sleepAudioItems;
    }

    public SleepAudioInfo() {
    }

    public List<SleepAudioItem> getSleepAudioItems() {
        return sleepAudioItems;
    }

    public void setSleepAudioItems(List<SleepAudioItem> sleepAudioItems) {
        this.sleepAudioItems = sleepAudioItems;
    }

    /**
     * Each element prints through its own toString, so DiySleepAudioItem entries also show their
     * file path.
     */
    @Override
    public String toString() {
        return "SleepAudioInfo{" +
                "sleepAudioItems=" + sleepAudioItems +
                '}';
    }
}
