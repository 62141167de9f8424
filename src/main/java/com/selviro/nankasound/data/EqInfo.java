package com.selviro.nankasound.data;

import com.selviro.nankasound.constant.EqPreset;

import java.util.Arrays;

/**
 * The EQ a device is on: its mode index (a preset's mode, or 0x20/0x21 for the custom slots), the
 * band frequencies and gains, and the preset when it is one.
 */
public class EqInfo {
    private int index;
    private EqPreset eqPreset;
    private String eqName;
    private int[] freq;
    private float[] gain;

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public void setEqPreset(EqPreset eqPreset) {
        this.eqPreset = eqPreset;
    }

    public void setEqName(String eqName) {
        this.eqName = eqName;
    }

    public void setFreq(int[] freq) {
        this.freq = freq;
    }

    public float[] getGain() {
        return gain;
    }

    public void setGain(float[] gain) {
        this.gain = gain;
    }

    @Override
    public String toString() {
        return "EqInfo{index=" + index + ", eqPreset=" + eqPreset + ", eqName='" + eqName
                + "', freq=" + Arrays.toString(freq) + ", gain=" + Arrays.toString(gain) + "}";
    }
}
