/*
 * Builds an eleven-byte command packet for one hearing-assist frequency adjustment. The values
 * come from chained setters, each of which returns this so they can be strung together before
 * calling getPacketData. Nothing is checked when a value is set; all packing and truncation
 * happens when the packet is built.
 */
package com.jieli.bluetooth.bean.device.hearing;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class HearingFrequencyInfo {
    private static final byte CMD_HEARING_ASSIST_ADJUST = 0x51;
    private int channel;
    private boolean leftChannelSwitch = false;
    private boolean rightChannelSwitch = false;
    private byte reserved;
    private int frequency;
    private float gain;

    public HearingFrequencyInfo() {
    }

    public HearingFrequencyInfo setChannel(int channel) {
        this.channel = channel;
        return this;
    }

    public HearingFrequencyInfo setLeftChannelSwitch(boolean leftChannelSwitch) {
        this.leftChannelSwitch = leftChannelSwitch;
        return this;
    }

    public HearingFrequencyInfo setRightChannelSwitch(boolean rightChannelSwitch) {
        this.rightChannelSwitch = rightChannelSwitch;
        return this;
    }

    public HearingFrequencyInfo setReserved(byte reserved) {
        this.reserved = reserved;
        return this;
    }

    public HearingFrequencyInfo setFrequency(int frequency) {
        this.frequency = frequency;
        return this;
    }

    public HearingFrequencyInfo setGain(float gain) {
        this.gain = gain;
        return this;
    }

    /**
     * Packet: cmd, 0x00, payload length, flags (bit0 channel, bit1 left switch, bit2 right switch),
     * reserved, frequency (high, low), gain as big-endian float.
     */
    public byte[] getPacketData() {
        // Three header bytes, three flag/reserved/frequency bytes and a four-byte float give
        // eleven, which matches the payload length of eight written below.
        byte[] data = new byte[11];
        int index = 0;
        data[index++] = CMD_HEARING_ASSIST_ADJUST;
        data[index++] = (byte) 0x00;
        data[index++] = (byte) 0x08;
        // Only the low bit of channel survives; channel 3 with both switches on packs as 1 + 2 + 4
        // = 7.
        data[index++] = (byte) ((channel & 1)
                + ((leftChannelSwitch ? 1 : 0) << 1)
                + ((rightChannelSwitch ? 1 : 0) << 2));
        data[index++] = reserved;
        // Frequency is cut to sixteen bits, so 1000 becomes 0x03 then 0xE8.
        data[index++] = (byte) (frequency >> 8);
        data[index++] = (byte) (frequency & 0xFF);
        byte[] fBytes = ByteBuffer.allocate(4).order(ByteOrder.BIG_ENDIAN).putFloat(gain).array();
        System.arraycopy(fBytes, 0, data, index, fBytes.length);
        return data;
    }
}
