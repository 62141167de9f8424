/*
 * Computes a reflected CRC-16 with polynomial 0xa001, one byte and then one bit at a time, and
 * converts the 16-bit result to and from two-byte arrays in either byte order.
 */
package com.selviro.nankasound.utils;

import com.selviro.lib.util.LogUtil;

public class CRC16Util {
    private static final int POLYNOMIAL = 0xa001;

    /**
     * Uses the same bit loop as crc16Check but starts from initData and logs the result; a seed of
     * 0xffff gives the same value as crc16Check.
     */
    public static int CRC16(int initData, byte[] buf, int len) {
        for (int i = 0; i < len; i++) {
            // Only the low byte of each input is mixed in, and the right shifts keep the value
            // within 16 bits for any seed up to 0xffff.
            initData = initData ^ (buf[i] & 0xff);
            for (int j = 0; j < 8; j++) {
                int bitValue = initData & 0x01;
                initData >>= 1;
                if (bitValue != 0) {
                    initData ^= POLYNOMIAL;
                }
            }
        }
        LogUtil.info("ByteUtil", "生成的校验码:" + initData);
        return initData;
    }

    public static int crc16Check(byte[] data, int length) {

        int crc = 0xffff;

        for (int i = 0; i < length; i++) {

            crc = crc ^ (data[i] & 0xff);

            for (int j = 0; j < 8; j++) {

                boolean bit = (crc & 0x01) == 0x01;

                crc = crc >> 1;

                if (bit) {

                    crc = crc ^ 0xa001;

                }

            }

        }

        return crc;

    }

    /**
     * Low byte first: 0x1234 becomes {0x34, 0x12}, and bytesToCrc reverses this. The BigEndian
     * pair writes and reads {0x12, 0x34} instead.
     */
    public static byte[] crcToBytes(int crc) {
        byte[] bytes = new byte[2];
        bytes[0] = (byte) (crc & 0xFF);
        bytes[1] = (byte) ((crc >> 8) & 0xFF);
        return bytes;
    }

    public static int bytesToCrc(byte[] bytes) {
        return ((bytes[1] & 0xFF) << 8) | (bytes[0] & 0xFF);
    }

    public static byte[] crcToBytesBigEndian(int crc) {
        byte[] bytes = new byte[2];
        bytes[0] = (byte) ((crc >> 8) & 0xFF);
        bytes[1] = (byte) (crc & 0xFF);
        return bytes;
    }

    public static int bytesToCrcBigEndian(byte[] bytes) {
        return ((bytes[0] & 0xFF) << 8) | (bytes[1] & 0xFF);
    }
}
