// Stand-in for part of the JieLi Bluetooth RCSP SDK (not served here): only the members this code calls.
package com.jieli.bluetooth.bean.device.voice;

/** A voice function of the device (type), with the version of its setting format. */
public abstract class VoiceFunc {
    private final int type;
    private int version;

    public VoiceFunc(int type) { this.type = type; }

    public int getVersion() { return version; }

    public void setVersion(int version) { this.version = version; }

    public abstract void parseRawData(byte[] data);

    public abstract byte[] toRawData();
}
