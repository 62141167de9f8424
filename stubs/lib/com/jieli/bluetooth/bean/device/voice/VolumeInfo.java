// Stand-in for part of the JieLi Bluetooth RCSP SDK (not served here): only the members this code calls.
package com.jieli.bluetooth.bean.device.voice;

public class VolumeInfo {
    private final int volume;

    public VolumeInfo(int volume) { this.volume = volume; }

    public int getVolume() { return volume; }
}
