/*
 * Wraps a list of sleep detection items; the list passed in is kept as the same reference and
 * returned by the getter.
 */
package com.selviro.nankasound.data;

import java.util.List;

public class SleepDetectionInfo {

    private List<SleepDetectionItem> sleepDetectionItems;

    public SleepDetectionInfo(List<SleepDetectionItem> sleepDetectionItems) {
        this.sleepDetectionItems = sleepDetectionItems;
    }

    public List<SleepDetectionItem> getSleepDetectionItems() {
        return sleepDetectionItems;
    }

    public void setSleepDetectionItems(List<SleepDetectionItem> sleepDetectionItems) {
        this.sleepDetectionItems = sleepDetectionItems;
    }

    /**
     * Every item prints through its own toString, so the output grows with the length of the list.
     */
    @Override
    public String toString() {
        return "SleepDetectionInfo{" +
                "sleepDetectionItems=" + sleepDetectionItems +
                '}';
    }
}
