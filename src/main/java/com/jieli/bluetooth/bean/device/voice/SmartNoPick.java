/*
 * Keeps three settings of a voice feature (on/off, sensitivity and close time) plus an op bit mask
 * recording which of them were set. Each setter marks its bit through setOpByIndex. parseRawData
 * fills the fields from a version-0 payload through those same setters. toRawData reads op to
 * decide whether to send one field or all three. The setters and the parser only OR bits into op
 * or replace it through setOp, so marks from earlier sets carry into the next toRawData.
 */
package com.jieli.bluetooth.bean.device.voice;

import com.jieli.bluetooth.utils.CHexConver;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

/**
 * 智能免摘
 */
public class SmartNoPick extends VoiceFunc {
    public static final int SENSITIVITY_HIGH = 0;
    public static final int SENSITIVITY_LOW = 1;
    public static final int CLOSE_TIME_NONE = 0;
    public static final int CLOSE_TIME_SHORT = 1;
    public static final int CLOSE_TIME_STANDARD = 2;
    public static final int CLOSE_TIME_LONG = 3;

    /**
     * Bit 0 marks isOn, bit 1 sensitivity and bit 2 closeTime; after a full parse op is 255, which
     * has all three set.
     */
    private int op;
    private boolean isOn;
    private int sensitivity;
    private int closeTime;

    public SmartNoPick() {
        super(2);
    }

    public int getOp() {
        return op;
    }

    public void setOp(int op) {
        this.op = op;
    }

    public boolean isOn() {
        return isOn;
    }

    public void setOn(boolean on) {
        isOn = on;
        // Setting a value marks it, so a later toRawData includes it.
        setOpByIndex(0);
    }

    public int getSensitivity() {
        return sensitivity;
    }

    public void setSensitivity(int sensitivity) {
        this.sensitivity = sensitivity;
        setOpByIndex(1);
    }

    public int getCloseTime() {
        return closeTime;
    }

    public void setCloseTime(int closeTime) {
        this.closeTime = closeTime;
        setOpByIndex(2);
    }

    @Override
    public void parseRawData(byte[] data) {
        if (null == data || data.length == 0) {
            return;
        }
        int offset = 0;
        // Only version 0 is decoded; for any other version only the version is stored and the
        // fields keep their values.
        setVersion(CHexConver.byteToInt(data[offset++]));

        switch (getVersion()) {
            case 0:
                if (data.length > offset) {
                    int type = CHexConver.byteToInt(data[offset++]);
                    switch (type) {
                        case 0:
                            if (data.length > offset) {
                                setOpByIndex(0);
                                setOn(CHexConver.byteToInt(data[offset++]) == 1);
                            }
                            break;
                        case 1:
                            if (data.length > offset) {
                                setOpByIndex(1);
                                setSensitivity(CHexConver.byteToInt(data[offset++]));
                            }
                            break;
                        case 2:
                            if (data.length > offset) {
                                setOpByIndex(2);
                                setCloseTime(CHexConver.byteToInt(data[offset++]));
                            }
                            break;
                        // The all-fields form needs three bytes after the type; the payload {0,
                        // 0xFF, 1, 0, 2} gives on, SENSITIVITY_HIGH and CLOSE_TIME_STANDARD.
                        case 255:
                            if (data.length > offset + 2) {
                                // Bits 0 to 2 are already set in 255, so the setter calls below
                                // leave op unchanged.
                                setOp(type);
                                setOn(CHexConver.byteToInt(data[offset++]) == 1);
                                setSensitivity(CHexConver.byteToInt(data[offset++]));
                                setCloseTime(CHexConver.byteToInt(data[offset]));
                            }
                            break;
                    }
                }
                break;
        }
    }

    @Override
    public byte[] toRawData() {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        bos.write(getVersion());
        // For a version other than 0, the output is the version byte alone.
        switch (getVersion()) {
            case 0:
                // If op has none of its low three bits set, no branch below fires and only the
                // version byte is written.
                boolean isOnOp = ((op & 0x1) == 1);
                boolean sensitivityOp = ((op >> 1) & 0x1) == 1;
                boolean closeTimeOp = ((op >> 2) & 0x1) == 1;
                try {
                    // With all three marked, the 0xFF form carries every field. Otherwise only the
                    // first marked field, in the order on, sensitivity, close time, is sent, so op
                    // 0b110 yields type 1 with sensitivity alone.
                    if (isOnOp && sensitivityOp && closeTimeOp) {
                        bos.write(0xFF);
                        byte[] data = new byte[]{
                                CHexConver.intToByte(isOn ? 1 : 0),
                                CHexConver.intToByte(sensitivity),
                                CHexConver.intToByte(closeTime)
                        };
                        bos.write(data);
                    } else if (isOnOp) {
                        bos.write(0x0);
                        bos.write(isOn ? 1 : 0);
                    } else if (sensitivityOp) {
                        bos.write(0x1);
                        // ByteArrayOutputStream keeps only the low eight bits of the int written.
                        bos.write(sensitivity);
                    } else if (closeTimeOp) {
                        bos.write(0x2);
                        bos.write(closeTime);
                    }
                } catch (IOException e) {
                    throw new RuntimeException(e);
                }

                break;
        }
        return bos.toByteArray();
    }

    @Override
    public String toString() {
        return "SmartNoPick{" +
                "version=" + getVersion() +
                ", isOn=" + isOn +
                ", sensitivity=" + sensitivity +
                ", closeTime=" + closeTime +
                '}';
    }

    private void setOpByIndex(int index) {
        // Both branches give the same result as ORing the bit into op; for example, op 1 with
        // index 2 becomes 5.
        if (getOp() == 0) {
            setOp(1 << index);
        } else {
            setOp(1 << index | getOp());
        }
    }
}
