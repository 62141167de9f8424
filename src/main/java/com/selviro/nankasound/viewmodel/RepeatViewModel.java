/*
 * Translates an alarm's weekly repeat value to and from per-day flags, using one bit per day from
 * 0x01 for monday_key through 0x40 for sunday_key. getWeeks expands a value into seven named
 * booleans, and getRepeat sets or clears one day's bit.
 */
package com.selviro.nankasound.viewmodel;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import java.util.HashMap;
import java.util.Map;

public class RepeatViewModel extends ViewModel {

    @Override
    protected void onCleared() {
        super.onCleared();
    }

    private MutableLiveData<Boolean> connectionStateLiveData;

    /**
     * Holds the alarm's repeat bitmask. It is created lazily and set only by callers, since
     * nothing in this class posts to it.
     */
    private MutableLiveData<Integer> alarmItemRepeatLiveData;

    public MutableLiveData<Integer> getAlarmItemRepeatLiveData() {
        if (alarmItemRepeatLiveData == null) {
            alarmItemRepeatLiveData = new MutableLiveData<>();
        }
        return alarmItemRepeatLiveData;
    }

    public Map<String, Boolean> getWeeks(int repeat) {
        // All seven keys are always present, and bits above 0x40 are ignored. For example, 0x41
        // gives monday_key and sunday_key true and the other five false.
        Map<String, Boolean> map = new HashMap<>();
        if ((repeat & 0x01) == 0x01) {
            map.put("monday_key", true);
        } else {
            map.put("monday_key", false);
        }
        if ((repeat & 0x02) == 0x02) {
            map.put("tuesday_key", true);
        } else {
            map.put("tuesday_key", false);
        }
        if ((repeat & 0x04) == 0x04) {
            map.put("wednesday_key", true);
        } else {
            map.put("wednesday_key", false);
        }
        if ((repeat & 0x08) == 0x08) {
            map.put("thursday_key", true);
        } else {
            map.put("thursday_key", false);
        }
        if ((repeat & 0x10) == 0x10) {
            map.put("friday_key", true);
        } else {
            map.put("friday_key", false);
        }
        if ((repeat & 0x20) == 0x20) {
            map.put("saturday_key", true);
        } else {
            map.put("saturday_key", false);
        }
        if ((repeat & 0x40) == 0x40) {
            map.put("sunday_key", true);
        } else {
            map.put("sunday_key", false);
        }

        return map;
    }

    public int getRepeat(int repeat, boolean isChecked, int checkedId) {
        // checkedId 1 through 7 maps to bits 0x01 through 0x40, and any other id returns repeat
        // unchanged. Setting ORs the bit in; clearing ANDs with a mask of the other six day bits,
        // so clearing also drops any bit above 0x40. For example, repeat 0x05 with checkedId 3
        // unchecked gives 0x05 & 0x7b = 0x01.
        switch (checkedId) {
            default:
                break;
            case 1:
                if (isChecked) {
                    repeat |= 0x01;
                } else {
                    repeat &= 0x7e;
                }
                break;
            case 2:
                if (isChecked) {
                    repeat |= 0x02;
                } else {
                    repeat &= 0x7d;
                }
                break;
            case 3:
                if (isChecked) {
                    repeat |= 0x04;
                } else {
                    repeat &= 0x7b;
                }
                break;
            case 4:
                if (isChecked) {
                    repeat |= 0x08;
                } else {
                    repeat &= 0x77;
                }
                break;
            case 5:
                if (isChecked) {
                    repeat |= 0x10;
                } else {
                    repeat &= 0x6f;
                }
                break;
            case 6:
                if (isChecked) {
                    repeat |= 0x20;
                } else {
                    repeat &= 0x5f;
                }
                break;
            case 7:
                if (isChecked) {
                    repeat |= 0x40;
                } else {
                    repeat &= 0x3f;
                }
                break;
        }
        return repeat;
    }
}
