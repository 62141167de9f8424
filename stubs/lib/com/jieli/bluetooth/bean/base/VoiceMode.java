// Stand-in for part of the JieLi Bluetooth RCSP SDK (not served here): only the members this code calls.
package com.jieli.bluetooth.bean.base;

/** A noise-processing mode: 0 off, 1 noise cancelling, 2 transparency. */
public class VoiceMode {
    private final int mode;

    public VoiceMode(int mode) { this.mode = mode; }

    public int getMode() { return mode; }

    @Override
    public String toString() { return "VoiceMode{mode=" + mode + '}'; }
}
