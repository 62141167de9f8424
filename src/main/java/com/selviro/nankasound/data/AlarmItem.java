/*
 * Holds one alarm's settings as a plain serializable record of integer fields plus two long
 * timestamps, with no checks or derived values. Callers can build it empty and fill it through the
 * setters, or fill it at once with the all-fields constructor. They can also clone an existing
 * item with the copy constructor, and toString prints every field for logging.
 */
package com.selviro.nankasound.data;

import java.io.Serializable;

public class AlarmItem implements Serializable {
    /**
     * Fixed at 1, and Java serialization compares it on read, so objects written earlier stay
     * readable only while this value and the field types still match.
     */
    private static final long serialVersionUID = 1L;
    private int index;
    private int switchAlarm;
    private int toneType;
    private int hour;
    private int minute;
    private int sec;
    private int repeat;
    private long utcStamp;
    private long rtcNow;
    // Set when the alarm time has already passed; such an alarm is shown switched off.
    private boolean enable;

    @Override
    public String toString() {
        return "AlarmItem{" +
                "index=" + index +
                ", switchAlarm=" + switchAlarm +
                ", toneType=" + toneType +
                ", hour=" + hour +
                ", minute=" + minute +
                ", sec=" + sec +
                ", repeat=" + repeat +
                ", utcStamp=" + utcStamp +
                ", rtcNow=" + rtcNow +
                '}';
    }

    /**
     * Leaves every field at 0, so an item built this way reads as index 0 with all settings zero
     * until the setters run.
     */
    public AlarmItem() {
    }

    /**
     * Arguments are taken in field order with no range checks, so hour, minute and sec are stored
     * exactly as passed.
     */
    public AlarmItem(int index, int switchAlarm, int toneType, int hour, int minute, int sec, int repeat,
                     long utcStamp, long rtcNow) {
        this.index = index;
        this.switchAlarm = switchAlarm;
        this.toneType = toneType;
        this.hour = hour;
        this.minute = minute;
        this.sec = sec;
        this.repeat = repeat;
        this.utcStamp = utcStamp;
        this.rtcNow = rtcNow;
    }

    /**
     * Copies all ten fields, and since every field is a primitive, the copy shares nothing with
     * the source: a later setter call on either one leaves the other unchanged. A null argument
     * throws NullPointerException at the first field read.
     */
    public AlarmItem(AlarmItem alarmItem) {
        this.index = alarmItem.index;
        this.switchAlarm = alarmItem.switchAlarm;
        this.toneType = alarmItem.toneType;
        this.hour = alarmItem.hour;
        this.minute = alarmItem.minute;
        this.sec = alarmItem.sec;
        this.repeat = alarmItem.repeat;
        this.utcStamp = alarmItem.utcStamp;
        this.rtcNow = alarmItem.rtcNow;
        this.enable = alarmItem.enable;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public int getSwitchAlarm() {
        return switchAlarm;
    }

    public void setSwitchAlarm(int switchAlarm) {
        this.switchAlarm = switchAlarm;
    }

    public int getToneType() {
        return toneType;
    }

    public void setToneType(int toneType) {
        this.toneType = toneType;
    }

    public int getHour() {
        return hour;
    }

    public void setHour(int hour) {
        this.hour = hour;
    }

    public int getMinute() {
        return minute;
    }

    public void setMinute(int minute) {
        this.minute = minute;
    }

    public int getSec() {
        return sec;
    }

    public void setSec(int sec) {
        this.sec = sec;
    }

    public int getRepeat() {
        return repeat;
    }

    public void setRepeat(int repeat) {
        this.repeat = repeat;
    }

    public long getUtcStamp() {
        return utcStamp;
    }

    public void setUtcStamp(long utcStamp) {
        this.utcStamp = utcStamp;
    }

    public long getRtcNow() {
        return rtcNow;
    }

    public void setRtcNow(long rtcNow) {
        this.rtcNow = rtcNow;
    }

    public boolean isEnable() {
        return enable;
    }

    public void setEnable(boolean enable) {
        this.enable = enable;
    }
}
