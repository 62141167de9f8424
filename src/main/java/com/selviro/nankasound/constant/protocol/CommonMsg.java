package com.selviro.nankasound.constant.protocol;

/**
 * One frame of the earbud protocol, as BleCommand builds it and the device answers it: head flag
 * 0xFE, command id, a status byte, a two-byte length (high byte first), the payload, then two CRC bytes
 * over everything before them. A frame that is too short, has another head or a wrong CRC gives
 * command id 0 and an empty payload.
 */
public class CommonMsg {

    private static final int HEAD_LENGTH = 5;

    private byte commandId;
    private byte[] data = new byte[0];

    public CommonMsg(byte[] frame) {
        if (frame == null || frame.length < HEAD_LENGTH + 2 || frame[0] != BleCommand.HEAD_FLAG) {
            return;
        }
        int length = ((frame[3] & 0xFF) << 8) | (frame[4] & 0xFF);
        if (HEAD_LENGTH + length + 2 > frame.length) {
            return;
        }
        byte[] crc = BleCommand.crc16(frame, HEAD_LENGTH + length);
        if (crc[0] != frame[HEAD_LENGTH + length] || crc[1] != frame[HEAD_LENGTH + length + 1]) {
            return;
        }
        commandId = frame[1];
        data = new byte[length];
        System.arraycopy(frame, HEAD_LENGTH, data, 0, length);
    }

    public byte getCommandId() {
        return commandId;
    }

    public byte[] getData() {
        return data;
    }
}
