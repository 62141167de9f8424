/*
 * Serializable holder for a list of alarm items; the constructor and setter keep the caller's list
 * reference, so later changes to that list show through this object.
 */
package com.selviro.nankasound.data;

import java.io.Serializable;
import java.util.List;

public class AlarmInfo implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * 闹钟列表
     */
    public List<AlarmItem> alarmItems;

    public AlarmInfo(List<AlarmItem> alarmItems) {
        this.alarmItems = alarmItems;
    }

    public AlarmInfo() {
    }

    public List<AlarmItem> getAlarmItems() {
        return alarmItems;
    }

    public void setAlarmItems(List<AlarmItem> alarmItems) {
        this.alarmItems = alarmItems;
    }

    @Override
    public String toString() {
        return "AlarmInfo{alarmItems=" + alarmItems + '}';
    }
}
