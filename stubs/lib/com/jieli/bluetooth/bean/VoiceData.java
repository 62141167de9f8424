// Stand-in for part of the JieLi Bluetooth RCSP SDK (not served here): only the members this code calls.
package com.jieli.bluetooth.bean;

/** Voice audio the device streams, with its format. */
public class VoiceData {
    private int dataType;
    private int channel;
    private int format;
    private int sampleRate;
    private byte[] data;

    public VoiceData setDataType(int dataType) {
        this.dataType = dataType;
        return this;
    }

    public VoiceData setChannel(int channel) {
        this.channel = channel;
        return this;
    }

    public VoiceData setFormat(int format) {
        this.format = format;
        return this;
    }

    public VoiceData setSampleRate(int sampleRate) {
        this.sampleRate = sampleRate;
        return this;
    }

    public VoiceData setData(byte[] data) {
        this.data = data;
        return this;
    }

    @Override
    public String toString() {
        return "VoiceData{type=" + dataType + ", channel=" + channel + ", format=" + format + ", rate=" + sampleRate
                + ", size=" + (data == null ? 0 : data.length) + '}';
    }
}
