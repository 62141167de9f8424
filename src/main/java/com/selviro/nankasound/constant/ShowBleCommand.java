/*
 * Builds the byte frames sent to a device as commands; every method is static and keeps no state,
 * so calls can come in any order. Most frames share one layout: HEAD_FLAG, a command ID, two zero
 * bytes, a one-byte payload length, the payload, then two check bytes from crc16 over all earlier
 * bytes. The watch-face, watch-music, MAC and system-time frames instead open with a two-byte
 * little-endian total length, then a command ID and a sub-command ID, and carry no CRC. Builders
 * that check their input return null on bad data rather than throwing.
 */
package com.selviro.nankasound.constant;

import com.selviro.lib.util.ByteUtil;
import com.selviro.lib.util.LogUtil;
import com.selviro.nankasound.constant.protocol.AncGradeMode;
import com.selviro.nankasound.constant.protocol.AncMode;
import com.selviro.nankasound.constant.protocol.CommonOffOn;
import com.selviro.nankasound.constant.protocol.DeviceSide;
import com.selviro.nankasound.constant.protocol.GameMode;
import com.selviro.nankasound.constant.protocol.MusicSleepMode;
import com.selviro.nankasound.constant.protocol.SleepAudioDel;
import com.selviro.nankasound.constant.protocol.SleepAudioKeep;
import com.selviro.nankasound.constant.protocol.SpecAlarm;
import com.selviro.nankasound.constant.protocol.UiAction;
import com.selviro.nankasound.constant.protocol.UiFunction;
import com.selviro.nankasound.data.SleepAudioIndex;
import com.selviro.nankasound.data.SleepAudioStatus;

import java.nio.charset.StandardCharsets;

/**
 * 指令下发
 */
public class ShowBleCommand {
    /**
     * First byte of each checksummed frame below; the length-prefixed frames put their own size in
     * that position instead.
     */
    public static final byte HEAD_FLAG = (byte) 0xFE;

    public static final byte COMMAND_ID_MAC = (byte) 0x00;

    public static final byte COMMAND_ID_BATTERY = (byte) 0x01;
    public static final byte SUB_COMMAND_ID_SYSTEM_TIME = (byte) 0x00;

    /**
     * Same value as COMMAND_ID_BATTERY; sendSystemTime puts 0x01 in a length-prefixed frame, while
     * getBattery puts it after HEAD_FLAG, so the two frames differ in layout rather than in ID.
     */
    public static final byte COMMAND_ID_SYSTEM_TIME = (byte) 0x01;

    public static final byte COMMAND_ID_EQ = (byte) 0x02;

    public static final byte COMMAND_ID_ANC = (byte) 0x03;

    public static final byte COMMAND_ID_ANC_GRADE = (byte) 0x04;

    public static final byte COMMAND_ID_VOLUME = (byte) 0x05;

    public static final byte COMMAND_ID_PREVIOUS_SONG = (byte) 0x06;
    public static final byte COMMAND_ID_NEXT_SONG = (byte) 0x07;

    public static final byte COMMAND_ID_PLAY_OR_PAUSE = (byte) 0x08;

    public static final byte COMMAND_ID_LAMP = (byte) 0x09;

    public static final byte COMMAND_ID_DEVICE_NAME = (byte) 0x0A;

    public static final byte COMMAND_ID_GAME_MODE = (byte) 0x0B;

    public static final byte COMMAND_ID_FACTORY_DATA_RESET = (byte) 0x0C;

    public static final byte COMMAND_ID_QUERY_KEY = (byte) 0x0E;

    public static final byte COMMAND_ID_SET_KEY = (byte) 0x0F;

    public static final byte COMMAND_ID_SET_SPEC_ALARM = (byte) 0x10;

    public static final byte COMMAND_ID_GET_ALL_ALARM = (byte) 0x11;

    public static final byte COMMAND_ID_INTELLIGENT_MODE = (byte) 0x13;

    public static final byte COMMAND_ID_SLEEP_AUDIO_SWITCH = (byte) 0x14;

    public static final byte COMMAND_ID_SLEEP_AUDIO_DEL = (byte) 0x15;
    public static final byte COMMAND_ID_MUSIC_SLEEP_MODE = (byte) 0x12;
    public static final byte COMMAND_ID_SLEEP_AUDIO_STOP = (byte) 0x16;

    public static final byte COMMAND_ID_MAX_PROMPT_SOUND = (byte) 0x17;

    public static final byte COMMAND_ID_ANC_PROMPT_SOUND = (byte) 0x18;


    public static final byte COMMAND_ID_LS_PROMPT_SOUND = (byte) 0x19;

    public static final byte COMMAND_ID_TOUCH_PROMPT_SOUND = (byte) 0x1A;

    public static final byte COMMAND_ID_OFF_PROMPT_SOUND = (byte) 0x1B;

    public static final byte COMMAND_ID_LOW_PROMPT_SOUND = (byte) 0x1C;

    public static final byte COMMAND_ID_CONNECT_PROMPT_SOUND = (byte) 0x22;

    public static final byte COMMAND_ID_SLEEP_AUDIO_KEEP = (byte) 0x1D;

    public static final byte COMMAND_ID_DEL_ALARM = (byte) 0x1F;

    public static final byte COMMAND_ID_SLEEP_DETECTION = (byte) 0x20;

    public static final byte COMMAND_ID_FILE_UPLOAD = (byte) 0x26;

    /**
     * Shares 0x26 with COMMAND_ID_FILE_UPLOAD; of the two, only COMMAND_ID_SLEEP_VOLUME is
     * referenced by a builder in this class.
     */
    public static final byte COMMAND_ID_SLEEP_VOLUME = (byte) 0x26;

    public static final byte COMMAND_ID_SET_SLEEP_STATUS = (byte) 0x24;

    public static final byte SUB_COMMAND_ID__WATCH_MUSIC_SEND = (byte) 0x07;

    public static final byte COMMAND_ID_BALANCE_LR_EARS = (byte) 0x27;

    public static final byte COMMAND_ID_GET_SLEEP_LIST = (byte) 0x23;

    public static final byte COMMAND_ID_CALL_PROMPT_SOUND = (byte) 0x2A;

    public static final byte COMMAND_ID_FUNCTION_LOCK = (byte) 0x28;

    /**
     * Shares 0x28 with COMMAND_ID_FUNCTION_LOCK: the function-lock frames put it after HEAD_FLAG,
     * while the watch-face frames put it after a two-byte length and follow it with a sub-command
     * ID.
     */
    public static final byte COMMAND_ID_WATCH_FACE = (byte) 0x28;

    public static final byte COMMAND_ID_WATCH_MUSIC = (byte) 0x2F;

    public static final byte COMMAND_ID_SLEEP_REPORT_SWITCH = (byte) 0x29;

    /**
     * Sub-command IDs are the fourth byte of length-prefixed frames; each request and its _NOTIFY
     * partner differ by one (0x08/0x09, 0x05/0x06, 0x0A/0x0B).
     */
    public static final byte SUB_COMMAND_ID_WATCH_FACE_LIST = (byte) 0x08;

    public static final byte SUB_COMMAND_ID_WATCH_FACE_LIST_NOTIFY = (byte) 0x09;

    public static final byte SUB_COMMAND_ID_WATCH_MUSIC_LENGTH = (byte) 0x05;
    public static final byte SUB_COMMAND_ID_WATCH_MUSIC_LENGTH_NOTIFY = (byte) 0x06;

    public static final byte SUB_COMMAND_ID_FILE_DELETE = (byte) 0x0A;
    public static final byte SUB_COMMAND_ID_FILE_DELETE_NOTIFY = (byte) 0x0B;

    public static final byte STATUS_CODE_SUCCESS = (byte) 0x00;

    /**
     * 构建同步系统时间的命令
     *
     * @param timeStamp      时间戳
     * @param timezoneOffset 时区偏移
     * @return 系统时间命令，出错时为 null
     */
    public static byte[] sendSystemTime(long timeStamp, int timezoneOffset) {
        // The frame is [len low, len high, 0x01, 0x00, timestamp, timezone], with no HEAD_FLAG or
        // CRC. Negative timestamps return null; larger ones are cast to int, so only the low 32
        // bits are sent. Any exception from the byte helpers is logged and also gives null.
        try {
            // 验证时间戳范围
            if (timeStamp < 0) {
                LogUtil.error("ShowBleCommand", "time is illegally");
                return null;
            }

            // ========== 1. 构建数据负载 ==========
            // 时间戳（4字节，小端序）
            byte[] timestamp = ByteUtil.intToLittleEndianBytes((int) timeStamp);

            //时区（2字节，小端序）
            byte[] timezoneOffsetBytes = ByteUtil.intToLittleEndianTwoBytes(timezoneOffset);

            // Bytes 0 and 1 are zero placeholders that are overwritten once the full size is
            // known; bytes 2 and 3 hold the same values as COMMAND_ID_SYSTEM_TIME and
            // SUB_COMMAND_ID_SYSTEM_TIME.
            byte[] fileHead = {(byte) 0x00, (byte) 0x00, (byte) 0x01, (byte) 0x00}; // 长度占位 + 命令ID

            byte[] completeFrame = ByteUtil.mergeArrays(fileHead, timestamp);
            completeFrame = ByteUtil.mergeArrays(completeFrame, timezoneOffsetBytes);

            // ========== 2. 设置长度字段 ==========
            int totalLength = completeFrame.length;  // 整帧长度
            // The length counts the whole frame, including these two bytes: 4 head + 4 timestamp +
            // 2 timezone = 10, giving 0x0A, 0x00. It is taken from the merged array, so it follows
            // whatever sizes the helpers return.
            completeFrame[0] = (byte) (totalLength & 0xFF);         // LEN低字节
            completeFrame[1] = (byte) ((totalLength >> 8) & 0xFF);  // LEN高字节
            return completeFrame;

        } catch (Exception e) {
            LogUtil.error("ShowBleCommand", "Error creating data chunk command: " + e.getMessage());
            return null;
        }

    }

    /**
     * Fixed 4-byte request: its own length (4, little-endian), then the watch-face command and the
     * list sub-command, with no payload.
     */
    public static byte[] getShowWatchFaceList() {
        byte[] head = {(byte) 0x04, (byte) 0x00, COMMAND_ID_WATCH_FACE, SUB_COMMAND_ID_WATCH_FACE_LIST};
        return head;
    }

    /**
     * Delete frame for one watch face: the leading 0x06 is the 6-byte frame length, and the ID
     * follows the command and sub-command as two little-endian bytes.
     */
    public static byte[] deleteShowWatchFace(int watchFace) {
        byte[] faceByte = ByteUtil.intToLittleEndianTwoBytes(watchFace);
        // If the helper does not return exactly two bytes, the ID is sent as two zero bytes, so
        // the frame stays 6 bytes long and matches its length byte.
        if (faceByte.length == 2) {
            return new byte[]{(byte) 0x06, (byte) 0x00, COMMAND_ID_WATCH_FACE, SUB_COMMAND_ID_FILE_DELETE, faceByte[0], faceByte[1]};
        } else {
            return new byte[]{(byte) 0x06, (byte) 0x00, COMMAND_ID_WATCH_FACE, SUB_COMMAND_ID_FILE_DELETE, (byte) 0x00, (byte) 0x00};
        }
    }

    /**
     * Fixed 4-byte watch-music length request, same layout as getShowWatchFaceList.
     */
    public static byte[] getShowWatchMusicLength() {
        byte[] head = {(byte) 0x04, (byte) 0x00, COMMAND_ID_WATCH_MUSIC, SUB_COMMAND_ID_WATCH_MUSIC_LENGTH};
        return head;
    }

    /**
     * Null or empty titles return null. The title is encoded as UTF-16LE and sent after a one-byte
     * count of UTF-16 code units; a character outside the Basic Multilingual Plane counts as two.
     */
    public static byte[] sendShowWatchMusic(String musicTitle) {
        try {
            if (musicTitle == null || musicTitle.isEmpty()) {
                LogUtil.error("ShowBleCommand", "musicData is null");
                return null;
            }
            byte[] musicData = musicTitle.getBytes(StandardCharsets.UTF_16LE);
            LogUtil.info("ShowBleCommand", "发送音乐：" + ByteUtil.bytesToHexString(musicData));
            // The count is cast to a byte, so titles over 255 code units wrap it: 256 units become
            // 0.
            int musicLength = musicData.length;
            // 字符数（UTF-16LE 每字符2字节）
            byte musicLengthCompany = (byte) (musicLength / 2);
            // ========== 1. 构建数据负载 ==========
            byte[] fileHead = {(byte) 0x00, (byte) 0x00, COMMAND_ID_WATCH_MUSIC, SUB_COMMAND_ID__WATCH_MUSIC_SEND, musicLengthCompany}; // 长度占位 + 命令ID

            byte[] completeFrame = ByteUtil.mergeArrays(fileHead, musicData);

            // ========== 2. 设置长度字段 ==========
            int totalLength = completeFrame.length;  // 整帧长度
            // Little-endian total length, same scheme as sendSystemTime. Example: "Hi" gives 4
            // data bytes and a count of 2, so the frame is 5 + 4 = 9 bytes and starts 0x09, 0x00.
            completeFrame[0] = (byte) (totalLength & 0xFF);         // LEN低字节
            completeFrame[1] = (byte) ((totalLength >> 8) & 0xFF);  // LEN高字节
            return completeFrame;

        } catch (Exception e) {
            LogUtil.error("ShowBleCommand", "Error creating data chunk command: " + e.getMessage());
            return null;
        }

    }

    /**
     * Fixed 4-byte request under the _NOTIFY sub-command paired with SUB_COMMAND_ID_FILE_DELETE.
     */
    public static byte[] getShowWatchFaceDeleteStatus() {
        byte[] head = {(byte) 0x04, (byte) 0x00, COMMAND_ID_WATCH_FACE, SUB_COMMAND_ID_FILE_DELETE_NOTIFY};
        return head;
    }

    /**
     * Query in the checksummed layout: FE 01 00 00 00 with payload length 0, then the two CRC
     * bytes, 7 bytes in all. The other HEAD_FLAG get builders with a zero-length payload repeat
     * this shape with their own command ID.
     */
    public static byte[] getBattery() {
        byte[] head = {HEAD_FLAG, COMMAND_ID_BATTERY, (byte) 0x00, (byte) 0x00, (byte) 0x00};
        return ByteUtil.mergeArrays(head, crc16(head, head.length));
    }

    /**
     * Unlike the other queries, this has no HEAD_FLAG or CRC: it is a 4-byte length-prefixed frame
     * with command 0x00 and sub-command 0x01.
     */
    public static byte[] getMac() {
        byte[] head = {(byte) 0x04, 0x00, COMMAND_ID_MAC, 0x01};
        return head;
    }

    public static byte[] getEq() {
        byte[] head = {HEAD_FLAG, COMMAND_ID_EQ, (byte) 0x00, (byte) 0x00, (byte) 0x00};
        return ByteUtil.mergeArrays(head, crc16(head, head.length));
    }

    /**
     * One-byte payload: length 0x01, then the preset's getValue() cut to a byte. Every
     * single-value setter below uses this shape.
     */
    public static byte[] setPresetEq(EqPreset data) {
        byte[] head = {HEAD_FLAG, COMMAND_ID_EQ, (byte) 0x00, (byte) 0x00, (byte) 0x01, (byte) data.getValue()};
        return ByteUtil.mergeArrays(head, crc16(head, head.length));
    }

    /**
     * The payload is 11 bytes, a fixed 0x65 byte and then ten values, hence length 0x0B. data must
     * hold at least ten values or the loop throws; values past the tenth are ignored.
     */
    public static byte[] setCustomEq(float[] data) {
        byte[] head = {HEAD_FLAG, COMMAND_ID_EQ, (byte) 0x00, (byte) 0x00,
                (byte) 0x0B, (byte) 0x65};

        byte[] dataBytes = new byte[10];

        for (int i = 0; i < 10; i++) {
            // Each float is narrowed toward zero to an int, then to its low 8 bits: -3.7f becomes
            // -3 and is sent as 0xFD, and 12.9f becomes 12 (0x0C).
            dataBytes[i] = (byte) data[i];
        }

        byte[] temp = ByteUtil.mergeArrays(head, dataBytes);

        // The CRC covers the head and values together (16 bytes), giving an 18-byte frame.
        return ByteUtil.mergeArrays(temp, crc16(temp, temp.length));
    }

    public static byte[] getAncMode() {
        byte[] head = {HEAD_FLAG, COMMAND_ID_ANC, (byte) 0x00, (byte) 0x00, (byte) 0x00};
        return ByteUtil.mergeArrays(head, crc16(head, head.length));
    }

    public static byte[] setAncMode(AncMode data) {
        byte[] head = {HEAD_FLAG, COMMAND_ID_ANC, (byte) 0x00, (byte) 0x00, (byte) 0x01, (byte) data.getValue()};
        return ByteUtil.mergeArrays(head, crc16(head, head.length));
    }

    public static byte[] getAncGradeMode() {
        byte[] head = {HEAD_FLAG, COMMAND_ID_ANC_GRADE, (byte) 0x00, (byte) 0x00, (byte) 0x00};
        return ByteUtil.mergeArrays(head, crc16(head, head.length));
    }

    public static byte[] setAncGradeMode(AncGradeMode data) {
        byte[] head = {HEAD_FLAG, COMMAND_ID_ANC_GRADE, (byte) 0x00, (byte) 0x00, (byte) 0x01, (byte) data.getValue()};
        return ByteUtil.mergeArrays(head, crc16(head, head.length));
    }

    public static byte[] setMusicSleepMode(MusicSleepMode data) {
        byte[] head = {HEAD_FLAG, COMMAND_ID_MUSIC_SLEEP_MODE, (byte) 0x00, (byte) 0x00, (byte) 0x01, (byte) data.getValue()};
        return ByteUtil.mergeArrays(head, crc16(head, head.length));
    }

    public static byte[] getMusicSleepMode() {
        byte[] head = {HEAD_FLAG, COMMAND_ID_MUSIC_SLEEP_MODE, (byte) 0x00, (byte) 0x00, (byte) 0x00};
        return ByteUtil.mergeArrays(head, crc16(head, head.length));
    }

    public static byte[] getDeviceName() {
        byte[] head = {HEAD_FLAG, COMMAND_ID_DEVICE_NAME, (byte) 0x00, (byte) 0x00, (byte) 0x00};
        return ByteUtil.mergeArrays(head, crc16(head, head.length));
    }

    /**
     * Unlike the other setters, byte 2 is a single zero byte followed by the name's byte count
     * from intToTwoBytes. The name is UTF-8, so a non-ASCII character takes more than one byte. A
     * null name throws NullPointerException at getBytes.
     */
    public static byte[] setDeviceName(String name) {

        byte[] temp = {HEAD_FLAG, COMMAND_ID_DEVICE_NAME, (byte) 0x00};
        byte[] nameBytes = name.getBytes(StandardCharsets.UTF_8);

        temp = ByteUtil.mergeArrays(temp, ByteUtil.intToTwoBytes(nameBytes.length));
        temp = ByteUtil.mergeArrays(temp, nameBytes);

        return ByteUtil.mergeArrays(temp, crc16(temp, temp.length));
    }

    public static byte[] getGameMode() {
        byte[] head = {HEAD_FLAG, COMMAND_ID_GAME_MODE, (byte) 0x00, (byte) 0x00, (byte) 0x00};
        return ByteUtil.mergeArrays(head, crc16(head, head.length));
    }

    public static byte[] setGameMode(GameMode data) {
        byte[] head = {HEAD_FLAG, COMMAND_ID_GAME_MODE, (byte) 0x00, (byte) 0x00, (byte) 0x01, (byte) data.getValue()};
        return ByteUtil.mergeArrays(head, crc16(head, head.length));
    }


    /**
     * Reset request carrying a single 0x01 payload byte.
     */
    public static byte[] setFactoryDataReset() {
        byte[] head = {HEAD_FLAG, COMMAND_ID_FACTORY_DATA_RESET, (byte) 0x00, (byte) 0x00, (byte) 0x01, 0x01};
        return ByteUtil.mergeArrays(head, crc16(head, head.length));
    }

    public static byte[] getKeySet() {
        byte[] head = {HEAD_FLAG, COMMAND_ID_QUERY_KEY, (byte) 0x00, (byte) 0x00, (byte) 0x00};
        return ByteUtil.mergeArrays(head, crc16(head, head.length));
    }

    /**
     * Three-byte payload in fixed order: side, action, then function, each getValue() cut to a
     * byte.
     */
    public static byte[] setKey(DeviceSide deviceSide, UiAction uiAction, UiFunction uiFunction) {
        byte[] temp = new byte[]{HEAD_FLAG, COMMAND_ID_SET_KEY, (byte) 0x00,
                (byte) 0x00, (byte) 0x03, (byte) deviceSide.getValue(), (byte) uiAction.getValue(),
                (byte) uiFunction.getValue()};

        return ByteUtil.mergeArrays(temp, crc16(temp, temp.length));
    }

    /**
     * Uses the same command ID as setSpecAlarm, but with a one-byte payload holding only the alarm
     * slot.
     */
    public static byte[] getSpecAlarm(SpecAlarm alarmSetId) {
        byte[] head = {HEAD_FLAG, COMMAND_ID_SET_SPEC_ALARM, (byte) 0x00, (byte) 0x00, (byte) 0x01, (byte) alarmSetId.getValue()};
        return ByteUtil.mergeArrays(head, crc16(head, head.length));
    }

    public static byte[] setSpecAlarm(int alarmSetId, int on, int interval, int hour, int minute,
                                      int week) {
        // Six-byte payload in the order slot, on, interval, hour, minute, week. Each int keeps
        // only its low 8 bits, so 300 would be sent as 44.
        byte[] head = {HEAD_FLAG, COMMAND_ID_SET_SPEC_ALARM, (byte) 0x00, (byte) 0x00, (byte) 0x06, (byte) alarmSetId, (byte) on, (byte) interval, (byte) hour, (byte) minute, (byte) week};
        return ByteUtil.mergeArrays(head, crc16(head, head.length));
    }

    /**
     * Variant for a caller-built alarm record: anything other than exactly 24 bytes returns null.
     * The 29-byte packet (5 header + 24 data) plus 2 CRC bytes makes a 31-byte frame.
     */
    public static byte[] setSpecAlarm(byte[] alarmData) {
        if (alarmData == null || alarmData.length != 24) {
            return null;
        }
        byte[] packet = new byte[29];
        packet[0] = HEAD_FLAG;
        packet[1] = COMMAND_ID_SET_SPEC_ALARM;
        packet[2] = (byte) 0x00;
        packet[3] = (byte) 0x00;
        packet[4] = (byte) 0x18; // Data length = 24
        System.arraycopy(alarmData, 0, packet, 5, 24);
        return ByteUtil.mergeArrays(packet, crc16(packet, packet.length));
    }

    public static byte[] getAllAlarm() {
        byte[] head = {HEAD_FLAG, COMMAND_ID_GET_ALL_ALARM, (byte) 0x00, (byte) 0x00, (byte) 0x00};
        return ByteUtil.mergeArrays(head, crc16(head, head.length));
    }

    /**
     * Delete uses its own command ID, with the alarm slot as the only payload byte.
     */
    public static byte[] delSpecAlarm(SpecAlarm alarmSetId) {
        byte[] head = {HEAD_FLAG, COMMAND_ID_DEL_ALARM, (byte) 0x00, (byte) 0x00, (byte) 0x01, (byte) alarmSetId.getValue()};
        return ByteUtil.mergeArrays(head, crc16(head, head.length));
    }

    public static byte[] getIntelligentMode() {
        byte[] head = {HEAD_FLAG, COMMAND_ID_INTELLIGENT_MODE, (byte) 0x00, (byte) 0x00, (byte) 0x00};
        return ByteUtil.mergeArrays(head, crc16(head, head.length));
    }

    public static byte[] setIntelligentMode(CommonOffOn data) {
        byte[] head = {HEAD_FLAG, COMMAND_ID_INTELLIGENT_MODE, (byte) 0x00, (byte) 0x00, (byte) 0x01, (byte) data.getValue()};
        return ByteUtil.mergeArrays(head, crc16(head, head.length));
    }

    public static byte[] getSleepAudioSwitch() {
        byte[] head = {HEAD_FLAG, COMMAND_ID_SLEEP_AUDIO_SWITCH, (byte) 0x00, (byte) 0x00, (byte) 0x00};
        return ByteUtil.mergeArrays(head, crc16(head, head.length));
    }

    public static byte[] setSleepAudioSwitch(CommonOffOn data) {
        byte[] head = {HEAD_FLAG, COMMAND_ID_SLEEP_AUDIO_SWITCH, (byte) 0x00, (byte) 0x00, (byte) 0x01, (byte) data.getValue()};
        return ByteUtil.mergeArrays(head, crc16(head, head.length));
    }


    public static byte[] setSleepAudioDel(SleepAudioDel data) {
        byte[] head = {HEAD_FLAG, COMMAND_ID_SLEEP_AUDIO_DEL, (byte) 0x00, (byte) 0x00, (byte) 0x01, (byte) data.getValue()};
        return ByteUtil.mergeArrays(head, crc16(head, head.length));
    }

    /**
     * Sleep-audio stop has both a zero-length query and a one-byte on/off set under the same ID.
     */
    public static byte[] getSleepAudioStop() {
        byte[] head = {HEAD_FLAG, COMMAND_ID_SLEEP_AUDIO_STOP, (byte) 0x00, (byte) 0x00, (byte) 0x00};
        return ByteUtil.mergeArrays(head, crc16(head, head.length));
    }

    public static byte[] setSleepAudioStop(CommonOffOn data) {
        byte[] head = {HEAD_FLAG, COMMAND_ID_SLEEP_AUDIO_STOP, (byte) 0x00, (byte) 0x00, (byte) 0x01, (byte) data.getValue()};
        return ByteUtil.mergeArrays(head, crc16(head, head.length));
    }

    public static byte[] getSleepAudioKeep() {
        byte[] head = {HEAD_FLAG, COMMAND_ID_SLEEP_AUDIO_KEEP, (byte) 0x00, (byte) 0x00, (byte) 0x00};
        return ByteUtil.mergeArrays(head, crc16(head, head.length));
    }

    public static byte[] setSleepAudioKeep(SleepAudioKeep data, int time) {
        // Two-byte payload: the keep mode, then time. time is cast to byte, so only its low 8 bits
        // are sent, and 256 goes out as 0.
        byte[] head = {HEAD_FLAG, COMMAND_ID_SLEEP_AUDIO_KEEP, (byte) 0x00, (byte) 0x00, (byte) 0x02, (byte) data.getValue(), (byte) time};
        return ByteUtil.mergeArrays(head, crc16(head, head.length));
    }

    /**
     * The prompt-sound get/set pairs from here through setCallPromptSound differ only in command
     * ID; each get is a zero-length query, and each set sends one on/off byte.
     */
    public static byte[] getMaxPromptSound() {
        byte[] head = {HEAD_FLAG, COMMAND_ID_MAX_PROMPT_SOUND, (byte) 0x00, (byte) 0x00, (byte) 0x00};
        return ByteUtil.mergeArrays(head, crc16(head, head.length));
    }

    public static byte[] setMaxPromptSound(CommonOffOn data) {
        byte[] head = {HEAD_FLAG, COMMAND_ID_MAX_PROMPT_SOUND, (byte) 0x00, (byte) 0x00, (byte) 0x01, (byte) data.getValue()};
        return ByteUtil.mergeArrays(head, crc16(head, head.length));
    }


    public static byte[] getAncPromptSound() {
        byte[] head = {HEAD_FLAG, COMMAND_ID_ANC_PROMPT_SOUND, (byte) 0x00, (byte) 0x00, (byte) 0x00};
        return ByteUtil.mergeArrays(head, crc16(head, head.length));
    }

    public static byte[] setAncPromptSound(CommonOffOn data) {
        byte[] head = {HEAD_FLAG, COMMAND_ID_ANC_PROMPT_SOUND, (byte) 0x00, (byte) 0x00, (byte) 0x01, (byte) data.getValue()};
        return ByteUtil.mergeArrays(head, crc16(head, head.length));
    }

    public static byte[] getLsPromptSound() {
        byte[] head = {HEAD_FLAG, COMMAND_ID_LS_PROMPT_SOUND, (byte) 0x00, (byte) 0x00, (byte) 0x00};
        return ByteUtil.mergeArrays(head, crc16(head, head.length));
    }

    public static byte[] setLsPromptSound(CommonOffOn data) {
        byte[] head = {HEAD_FLAG, COMMAND_ID_LS_PROMPT_SOUND, (byte) 0x00, (byte) 0x00, (byte) 0x01, (byte) data.getValue()};
        return ByteUtil.mergeArrays(head, crc16(head, head.length));
    }

    public static byte[] getTouchPromptSound() {
        byte[] head = {HEAD_FLAG, COMMAND_ID_TOUCH_PROMPT_SOUND, (byte) 0x00, (byte) 0x00, (byte) 0x00};
        return ByteUtil.mergeArrays(head, crc16(head, head.length));
    }

    public static byte[] setTouchPromptSound(CommonOffOn data) {
        byte[] head = {HEAD_FLAG, COMMAND_ID_TOUCH_PROMPT_SOUND, (byte) 0x00, (byte) 0x00, (byte) 0x01, (byte) data.getValue()};
        return ByteUtil.mergeArrays(head, crc16(head, head.length));
    }


    public static byte[] getOffPromptSound() {
        byte[] head = {HEAD_FLAG, COMMAND_ID_OFF_PROMPT_SOUND, (byte) 0x00, (byte) 0x00, (byte) 0x00};
        return ByteUtil.mergeArrays(head, crc16(head, head.length));
    }

    public static byte[] setOffPromptSound(CommonOffOn data) {
        byte[] head = {HEAD_FLAG, COMMAND_ID_OFF_PROMPT_SOUND, (byte) 0x00, (byte) 0x00, (byte) 0x01, (byte) data.getValue()};
        return ByteUtil.mergeArrays(head, crc16(head, head.length));
    }


    public static byte[] getLowPromptSound() {
        byte[] head = {HEAD_FLAG, COMMAND_ID_LOW_PROMPT_SOUND, (byte) 0x00, (byte) 0x00, (byte) 0x00};
        return ByteUtil.mergeArrays(head, crc16(head, head.length));
    }

    public static byte[] setLowPromptSound(CommonOffOn data) {
        byte[] head = {HEAD_FLAG, COMMAND_ID_LOW_PROMPT_SOUND, (byte) 0x00, (byte) 0x00, (byte) 0x01, (byte) data.getValue()};
        return ByteUtil.mergeArrays(head, crc16(head, head.length));
    }

    public static byte[] getConnectPromptSound() {
        byte[] head = {HEAD_FLAG, COMMAND_ID_CONNECT_PROMPT_SOUND, (byte) 0x00, (byte) 0x00, (byte) 0x00};
        return ByteUtil.mergeArrays(head, crc16(head, head.length));
    }

    public static byte[] setConnectPromptSound(CommonOffOn data) {
        byte[] head = {HEAD_FLAG, COMMAND_ID_CONNECT_PROMPT_SOUND, (byte) 0x00, (byte) 0x00, (byte) 0x01, (byte) data.getValue()};
        return ByteUtil.mergeArrays(head, crc16(head, head.length));
    }

    public static byte[] getCallPromptSound() {
        byte[] head = {HEAD_FLAG, COMMAND_ID_CALL_PROMPT_SOUND, (byte) 0x00, (byte) 0x00, (byte) 0x00};
        return ByteUtil.mergeArrays(head, crc16(head, head.length));
    }

    public static byte[] setCallPromptSound(CommonOffOn data) {
        byte[] head = {HEAD_FLAG, COMMAND_ID_CALL_PROMPT_SOUND, (byte) 0x00, (byte) 0x00, (byte) 0x01, (byte) data.getValue()};
        return ByteUtil.mergeArrays(head, crc16(head, head.length));
    }

    /**
     * Read and write of the sleep-audio list share COMMAND_ID_GET_SLEEP_LIST; the read sends
     * payload length 0.
     */
    public static byte[] getSleepAudioList() {
        byte[] head = {HEAD_FLAG, COMMAND_ID_GET_SLEEP_LIST, (byte) 0x00, (byte) 0x00, (byte) 0x00};
        return ByteUtil.mergeArrays(head, crc16(head, head.length));
    }

    public static byte[] setSleepAudioList(byte[] data) {
        // The write requires exactly 92 data bytes, else it returns null; 0x5C is 92.
        if (data == null || data.length != 92) {
            return null;
        }
        int totalLength = 5 + 92; // Header(5) + Data(92)
        byte[] packet = new byte[totalLength];
        packet[0] = HEAD_FLAG;
        packet[1] = COMMAND_ID_GET_SLEEP_LIST;
        packet[2] = (byte) 0x00;
        packet[3] = (byte) 0x00;
        packet[4] = (byte) 0x5C; // Data length = 92
        System.arraycopy(data, 0, packet, 5, 92);
        // The CRC runs over all 97 header and data bytes, giving a 99-byte frame.
        return ByteUtil.mergeArrays(packet, crc16(packet, totalLength));
    }

    public static byte[] setSleepAudioStatus(SleepAudioIndex index, SleepAudioStatus status) {
        // Two-byte payload, index first and then status; getSleepAudioStatus below uses the same
        // ID with length 0.
        byte[] head = {HEAD_FLAG, COMMAND_ID_SET_SLEEP_STATUS, (byte) 0x00, (byte) 0x00, (byte) 0x02, (byte) index.getValue(), (byte) status.getValue()};
        return ByteUtil.mergeArrays(head, crc16(head, head.length));
    }

    public static byte[] getSleepAudioStatus() {
        byte[] head = {HEAD_FLAG, COMMAND_ID_SET_SLEEP_STATUS, (byte) 0x00, (byte) 0x00, (byte) 0x00};
        return ByteUtil.mergeArrays(head, crc16(head, head.length));
    }

    public static byte[] setSleepVolume(int value) {
        // value is sent as one byte, so only its low 8 bits survive the cast.
        byte[] head = {HEAD_FLAG, COMMAND_ID_SLEEP_VOLUME, (byte) 0x00, (byte) 0x00, (byte) 0x01, (byte) value};
        return ByteUtil.mergeArrays(head, crc16(head, head.length));
    }

    public static byte[] getSleepVolume() {
        byte[] head = {HEAD_FLAG, COMMAND_ID_SLEEP_VOLUME, (byte) 0x00, (byte) 0x00, (byte) 0x00};
        return ByteUtil.mergeArrays(head, crc16(head, head.length));
    }

    public static byte[] getBalanceLREars() {
        byte[] head = {HEAD_FLAG, COMMAND_ID_BALANCE_LR_EARS, (byte) 0x00, (byte) 0x00, (byte) 0x00};
        return ByteUtil.mergeArrays(head, crc16(head, head.length));
    }

    public static byte[] setBalanceLREars(int value) {
        // Same shape as setSleepVolume: one byte holding the low 8 bits of value.
        byte[] head = {HEAD_FLAG, COMMAND_ID_BALANCE_LR_EARS, (byte) 0x00, (byte) 0x00, (byte) 0x01, (byte) value};
        return ByteUtil.mergeArrays(head, crc16(head, head.length));
    }

    public static byte[] getFunctionLock() {
        byte[] head = {HEAD_FLAG, COMMAND_ID_FUNCTION_LOCK, (byte) 0x00, (byte) 0x00, (byte) 0x00};
        return ByteUtil.mergeArrays(head, crc16(head, head.length));
    }

    public static byte[] setFunctionLock(CommonOffOn data) {
        byte[] head = {HEAD_FLAG, COMMAND_ID_FUNCTION_LOCK, (byte) 0x00, (byte) 0x00, (byte) 0x01, (byte) data.getValue()};
        return ByteUtil.mergeArrays(head, crc16(head, head.length));
    }

    public static byte[] getSleepReportSwitch() {
        byte[] head = {HEAD_FLAG, COMMAND_ID_SLEEP_REPORT_SWITCH, (byte) 0x00, (byte) 0x00, (byte) 0x00};
        return ByteUtil.mergeArrays(head, crc16(head, head.length));
    }

    public static byte[] setSleepReportSwitch(CommonOffOn data) {
        byte[] head = {HEAD_FLAG, COMMAND_ID_SLEEP_REPORT_SWITCH, (byte) 0x00, (byte) 0x00, (byte) 0x01, (byte) data.getValue()};
        return ByteUtil.mergeArrays(head, crc16(head, head.length));
    }


    /**
     * This class has only a query for sleep detection; it follows the same zero-length shape as
     * getBattery.
     */
    public static byte[] getSleepDetection() {
        byte[] head = {HEAD_FLAG, COMMAND_ID_SLEEP_DETECTION, (byte) 0x00, (byte) 0x00, (byte) 0x00};
        return ByteUtil.mergeArrays(head, crc16(head, head.length));
    }

    public static byte[] sendFileMateInfo() {
        return null;
    }

    /**
     * Computes a 16-bit CRC, starting from 0xFFFF, over the first min(length, data.length) bytes,
     * in the byte-at-a-time form of the CRC with polynomial 0x1021. A null array returns an empty
     * result, so the merged frame ends without check bytes; length 0 returns the encoding of
     * 0xFFFF.
     */
    public static byte[] crc16(byte[] data, int length) {
        if (data == null) return new byte[]{};
        int crc = 0xffff;

        // The & 0xffff masks keep crc to 16 bits; without them, bits pushed above bit 15 by the
        // int shifts would leak into later steps. Example, first byte 0xFE with crc 0xFFFF: the
        // swap leaves 0xFFFF, the XOR gives 0xFF01, step 3 adds nothing (0x01 >> 4 = 0), step 4
        // XORs 0x1000 to give 0xEF01, and step 5 XORs 0x20 to give 0xEF21.
        for (int i = 0; i < data.length && i < length; i++) {
            // Step 1 swaps the two bytes, so 0x1234 becomes 0x3412.
            crc = (crc << 8 | crc >> 8) & 0xffff;       // 1
            crc ^= data[i] & 0xff;                      // 2
            crc ^= (crc & 0xff) >> 4 & 0xffff;          // 3
            crc ^= crc << 12 & 0xffff;                  // 4
            crc ^= (crc & 0xff) << 5 & 0xffff;          // 5
        }

        // The result is returned through ByteUtil.intToTwoBytes, the same helper setDeviceName
        // uses for its length field.
        return ByteUtil.intToTwoBytes(crc);
    }

}
