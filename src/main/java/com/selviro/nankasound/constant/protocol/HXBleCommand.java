/*
 * Static builders turn each request into a byte frame laid out as head byte 0xFE, a one-byte
 * command id, two zero bytes, a payload length byte, the payload, then the two checksum bytes from
 * crc16 computed over every byte before them. A frame is therefore 7 bytes plus its payload. Query
 * builders send length 0 with no payload, and the matching setter reuses the same id with a
 * payload, so a query and its setter differ only in the length byte and what follows it. Every id
 * the builders write as a hex literal has a matching COMMAND_ID_ constant written in decimal. No
 * state is kept between calls, so builders can be called in any order.
 */
package com.selviro.nankasound.constant.protocol;

import com.selviro.lib.util.ByteUtil;
import com.selviro.nankasound.constant.EqPreset;
import com.selviro.nankasound.data.SleepAudioIndex;
import com.selviro.nankasound.data.SleepAudioStatus;

public class HXBleCommand {
    public static final byte STATUS_CODE_SUCCESS = 0;

    /**
     * Every frame built below starts with this value, although the builders write it as the
     * literal 0xFE.
     */
    public static final byte HEAD_FLAG = (byte) 0xFE;

    public static final byte COMMAND_ID_BATTERY = 1;
    public static final byte COMMAND_ID_EQ = 2;

    public static final byte COMMAND_ID_ANC = 3;

    public static final byte COMMAND_ID_ANC_GRADE = 4;

    /**
     * VOLUME, GAME_MODE and HX_GAME_MODE all hold 5; getGameMode and setGameMode write this id as
     * 0x05.
     */
    public static final byte COMMAND_ID_VOLUME = 5;

    public static final byte COMMAND_ID_GAME_MODE = 5;

    public static final byte COMMAND_ID_HX_GAME_MODE = 5;


    public static final byte COMMAND_ID_PREVIOUS_SONG = 6;

    public static final byte COMMAND_ID_GET_VERSION = 7;
    /**
     * FACTORY_DATA_RESET and PLAY_OR_PAUSE both hold 8; setFactoryDataReset writes 0x08 with
     * payload 0x01.
     */
    public static final byte COMMAND_ID_FACTORY_DATA_RESET = 8;
    public static final byte COMMAND_ID_PLAY_OR_PAUSE = 8;
    public static final byte COMMAND_ID_LAMP = 9;
    /**
     * SET_KEY and QUERY_KEY both hold 10 because getKeySet and setKey both send 0x0A and differ
     * only in the length byte, 0 versus 3.
     */
    public static final byte COMMAND_ID_SET_KEY = 10;
    public static final byte COMMAND_ID_QUERY_KEY = 10;
    public static final byte COMMAND_ID_RESET_KEY = 11;
    /**
     * Id 16 (0x10) serves getSpecAlarm and both setSpecAlarm overloads, told apart by payload
     * length 1, 6 or 24.
     */
    public static final byte COMMAND_ID_SET_SPEC_ALARM = 16;

    public static final byte COMMAND_ID_GET_ALL_ALARM = 17;
    public static final byte COMMAND_ID_DEL_ALARM = 31;
    /**
     * From here the ids are decimal while the builders write hex, for example 19 is 0x13 and 31 is
     * 0x1F.
     */
    public static final byte COMMAND_ID_INTELLIGENT_MODE = 19;
    public static final byte COMMAND_ID_SLEEP_AUDIO_SWITCH = 20;
    public static final byte COMMAND_ID_SLEEP_AUDIO_DEL = 21;
    public static final byte COMMAND_ID_SLEEP_AUDIO_STOP = 22;
    public static final byte COMMAND_ID_MUSIC_SLEEP_MODE = 18;
    public static final byte COMMAND_ID_SLEEP_DETECTION = 32;
    public static final byte COMMAND_ID_SLEEP_AUDIO_KEEP = 29;

    /**
     * 提示音
     */
    public static final byte COMMAND_ID_MAX_PROMPT_SOUND = 23;
    public static final byte COMMAND_ID_ANC_PROMPT_SOUND = 24;
    public static final byte COMMAND_ID_LS_PROMPT_SOUND = 25;
    public static final byte COMMAND_ID_TOUCH_PROMPT_SOUND = 26;
    public static final byte COMMAND_ID_OFF_PROMPT_SOUND = 27;
    public static final byte COMMAND_ID_LOW_PROMPT_SOUND = 28;

    public static final byte COMMAND_ID_CONNECT_PROMPT_SOUND = 34;
    public static final byte COMMAND_ID_CALL_PROMPT_SOUND = 42;
    public static final byte COMMAND_ID_GET_SLEEP_LIST = 35;
    public static final byte COMMAND_ID_SET_SLEEP_STATUS = 36;
    public static final byte COMMAND_ID_BALANCE_LR_EARS = 39;
    public static final byte COMMAND_ID_FUNCTION_LOCK = 40;

    public static final byte COMMAND_ID_SLEEP_REPORT_SWITCH = 41;

    /**
     * 38 is 0x26, the id written by both setSleepVolume and getSleepVolume.
     */
    public static final byte COMMAND_ID_SLEEP_VOLUME = 38;

    /**
     * 查询电量
     */
    public static byte[] getBattery() {
        // With a zero length byte and no payload, the frame is FE 01 00 00 00 followed by two
        // checksum bytes, 7 bytes in all.
        byte[] arrayOne = new byte[]{
                (byte) 0xFE,
                (byte) 0x01,
                (byte) 0x00,
                (byte) 0x00,
                (byte) 0x00
        };

        // crc16 is given the full array length, so it covers the head byte through the last
        // payload byte and never covers its own output.
        byte[] arrayTwo = crc16(arrayOne, arrayOne.length);
        arrayOne = ByteUtil.mergeArrays(arrayOne, arrayTwo);
        return arrayOne;
    }

    /**
     * 查询EQ
     */
    public static byte[] getEq() {
        // Id 0x02 with length 0 asks for the EQ; setPresetEq and setCustomEq reuse 0x02 and are
        // told apart by length 1 versus 11.
        byte[] arrayOne = new byte[]{
                (byte) 0xFE,
                (byte) 0x02,
                (byte) 0x00,
                (byte) 0x00,
                (byte) 0x00
        };

        byte[] arrayTwo = crc16(arrayOne, arrayOne.length);
        arrayOne = ByteUtil.mergeArrays(arrayOne, arrayTwo);
        return arrayOne;
    }

    /**
     * 设置预设EQ
     */
    public static byte[] setPresetEq(EqPreset preset) {
        // One payload byte, the preset's getValue() cast to byte, makes an 8-byte frame; a null
        // preset throws NullPointerException before anything is built.
        byte[] arrayOne = new byte[]{
                (byte) 0xFE,
                (byte) 0x02,
                (byte) 0x00,
                (byte) 0x00,
                (byte) 0x01,
                (byte) preset.getValue(),
        };
        byte[] arrayTwo = crc16(arrayOne, arrayOne.length);
        arrayOne = ByteUtil.mergeArrays(arrayOne, arrayTwo);
        return arrayOne;
    }

    /**
     * 设置自定义EQ
     */
    public static byte[] setCustomEq(float[] arrayValue) {
        // 预设模式为自定义，EQ值如：高值或者负值
        byte[] arrayOne = new byte[]{
                (byte) 0xFE,
                (byte) 0x02,
                (byte) 0x00,
                (byte) 0x00,
                (byte) 0x0B,
                (byte) 0x65
        };

        // The length byte 0x0B = 11 counts the 0x65 byte plus the ten band bytes copied here,
        // giving a 16-byte body and an 18-byte frame.
        byte[] arrayThree = new byte[10];
        // Each float narrows to int and then to byte, so fractions drop toward zero: -3.7f becomes
        // -3, sent as 0xFD, and 200.0f wraps to 0xC8. arrayValue needs at least ten entries or
        // this loop throws ArrayIndexOutOfBoundsException; entries past the tenth are ignored.
        for (int i = 0; i < arrayThree.length; i++)
            arrayThree[i] = (byte) arrayValue[i];
        // The band bytes are joined before crc16 runs so the checksum covers them.
        arrayOne = ByteUtil.mergeArrays(arrayOne, arrayThree);
        // arrayThree is reused here to hold the two checksum bytes.
        arrayThree = crc16(arrayOne, arrayOne.length);
        arrayOne = ByteUtil.mergeArrays(arrayOne, arrayThree);
        return arrayOne;
    }

    /**
     * 获取版本
     */
    public static byte[] getVersion() {
        // Query for id 0x07 with an empty payload.
        byte[] arrayOne = new byte[]{
                (byte) 0xFE,
                (byte) 0x07,
                (byte) 0x00,
                (byte) 0x00,
                (byte) 0x00,
        };
        byte[] arrayTwo = crc16(arrayOne, arrayOne.length);
        arrayOne = ByteUtil.mergeArrays(arrayOne, arrayTwo);
        return arrayOne;
    }

    /**
     * 获取降噪模式
     */
    public static byte[] getAncMode() {
        // Query for id 0x03; setAncMode sends the same id with one payload byte.
        byte[] arrayOne = new byte[]{
                (byte) 0xFE,
                (byte) 0x03,
                (byte) 0x00,
                (byte) 0x00,
                (byte) 0x00,
        };
        byte[] arrayTwo = crc16(arrayOne, arrayOne.length);
        arrayOne = ByteUtil.mergeArrays(arrayOne, arrayTwo);
        return arrayOne;
    }

    /**
     * 设置降噪模式
     */
    public static byte[] setAncMode(AncMode ancMode) {
        // The single payload byte is ancMode.getValue() cast to byte, so only its low 8 bits are
        // sent; the frame is 8 bytes.
        byte[] arrayOne = new byte[]{
                (byte) 0xFE,
                (byte) 0x03,
                (byte) 0x00,
                (byte) 0x00,
                (byte) 0x01,
                (byte) ancMode.getValue()
        };
        byte[] arrayTwo = crc16(arrayOne, arrayOne.length);
        arrayOne = ByteUtil.mergeArrays(arrayOne, arrayTwo);
        return arrayOne;
    }

    /**
     * 获取降噪等级
     */
    public static byte[] getAncGradeMode() {
        // Query for id 0x04, the read side of setAncGradeMode.
        byte[] arrayOne = new byte[]{
                (byte) 0xFE,
                (byte) 0x04,
                (byte) 0x00,
                (byte) 0x00,
                (byte) 0x00,
        };
        byte[] arrayTwo = crc16(arrayOne, arrayOne.length);
        arrayOne = ByteUtil.mergeArrays(arrayOne, arrayTwo);
        return arrayOne;
    }

    /**
     * 设置降噪等级
     */
    public static byte[] setAncGradeMode(AncGradeMode ancGrade) {
        // Same single-byte layout as setAncMode, under id 0x04.
        byte[] arrayOne = new byte[]{
                (byte) 0xFE,
                (byte) 0x04,
                (byte) 0x00,
                (byte) 0x00,
                (byte) 0x01,
                (byte) ancGrade.getValue()
        };
        byte[] arrayTwo = crc16(arrayOne, arrayOne.length);
        arrayOne = ByteUtil.mergeArrays(arrayOne, arrayTwo);
        return arrayOne;
    }

    /**
     * 设置音乐睡眠模式
     */
    public static byte[] setMusicSleepMode(MusicSleepMode musicSleepMode) {
        // 0x12 is COMMAND_ID_MUSIC_SLEEP_MODE (18); the payload is 0 for MUSIC or 1 for SLEEP,
        // taken from MusicSleepMode.getValue().
        byte[] arrayOne = new byte[]{
                (byte) 0xFE,
                (byte) 0x12,
                (byte) 0x00,
                (byte) 0x00,
                (byte) 0x01,
                (byte) musicSleepMode.getValue()
        };
        byte[] arrayTwo = crc16(arrayOne, arrayOne.length);
        arrayOne = ByteUtil.mergeArrays(arrayOne, arrayTwo);
        return arrayOne;
    }

    /**
     * 查询音乐睡眠模式
     */
    public static byte[] getMusicSleepMode() {
        // Query counterpart of setMusicSleepMode; a returned value can be mapped back with
        // MusicSleepMode.valueOf(int), which turns unknown values into MUSIC.
        byte[] arrayOne = new byte[]{
                (byte) 0xFE,
                (byte) 0x12,
                (byte) 0x00,
                (byte) 0x00,
                (byte) 0x00,
        };
        byte[] arrayTwo = crc16(arrayOne, arrayOne.length);
        arrayOne = ByteUtil.mergeArrays(arrayOne, arrayTwo);
        return arrayOne;
    }

    /**
     * 查询游戏模式是否开启
     */
    public static byte[] getGameMode() {
        // Query for id 0x05, the value held by COMMAND_ID_GAME_MODE, COMMAND_ID_HX_GAME_MODE and
        // COMMAND_ID_VOLUME.
        byte[] arrayOne = new byte[]{
                (byte) 0xFE,
                (byte) 0x05,
                (byte) 0x00,
                (byte) 0x00,
                (byte) 0x00,
        };
        byte[] arrayTwo = crc16(arrayOne, arrayOne.length);
        arrayOne = ByteUtil.mergeArrays(arrayOne, arrayTwo);
        return arrayOne;
    }

    /**
     * 设置游戏模式
     */
    public static byte[] setGameMode(GameMode gameMode) {
        // One payload byte from gameMode.getValue() makes an 8-byte frame under the same id as
        // getGameMode.
        byte[] arrayOne = new byte[]{
                (byte) 0xFE,
                (byte) 0x05,
                (byte) 0x00,
                (byte) 0x00,
                (byte) 0x01,
                (byte) gameMode.getValue()
        };

        byte[] arrayTwo = crc16(arrayOne, arrayOne.length);
        arrayOne = ByteUtil.mergeArrays(arrayOne, arrayTwo);
        return arrayOne;
    }

    /**
     * 恢复出厂设置
     */
    public static byte[] setFactoryDataReset() {
        // Takes no argument and carries the fixed payload byte 0x01, so every call returns the
        // same 8 bytes.
        byte[] arrayOne = new byte[]{
                (byte) 0xFE,
                (byte) 0x08,
                (byte) 0x00,
                (byte) 0x00,
                (byte) 0x01,
                (byte) 0x01
        };
        byte[] arrayTwo = crc16(arrayOne, arrayOne.length);
        arrayOne = ByteUtil.mergeArrays(arrayOne, arrayTwo);
        return arrayOne;
    }


    /**
     * 查询所有按键设置
     */
    public static byte[] getKeySet() {
        // Length 0 on id 0x0A asks for all key settings at once; setKey uses the same id with
        // length 3.
        byte[] arrayOne = new byte[]{
                (byte) 0xFE,
                (byte) 0X0A,
                (byte) 0x00,
                (byte) 0x00,
                (byte) 0x00,
        };
        byte[] arrayTwo = crc16(arrayOne, arrayOne.length);
        arrayOne = ByteUtil.mergeArrays(arrayOne, arrayTwo);
        return arrayOne;
    }

    /**
     * Payload is side, action, function, one byte each, making an 11-byte frame. For example, a
     * double click bound to the ANC switch sends action 0x02 and function 0x07 after the side
     * byte; UiFunction.CALLBACK (0xFE) and DEFAULT (0xFF) also fit because the cast keeps the low
     * 8 bits.
     */
    public static byte[] setKey(DeviceSide side, UiAction action, UiFunction function) {
        byte[] arrayOne = new byte[]{
                (byte) 0xFE,
                (byte) 0X0A,
                (byte) 0x00,
                (byte) 0x00,
                (byte) 0x03,
                (byte) side.getValue(),
                (byte) action.getValue(),
                (byte) function.getValue()
        };

        byte[] arrayTwo = crc16(arrayOne, arrayOne.length);
        arrayOne = ByteUtil.mergeArrays(arrayOne, arrayTwo);
        return arrayOne;
    }

    /**
     * 重置为默认按键
     */
    public static byte[] resetKey() {
        // Id 0x0B with fixed payload 0x01; unlike setKey it names no side, action or function.
        byte[] arrayOne = new byte[]{
                (byte) 0xFE,
                (byte) 0X0B,
                (byte) 0x00,
                (byte) 0x00,
                (byte) 0x01,
                (byte) 0x01,
        };
        byte[] arrayTwo = crc16(arrayOne, arrayOne.length);
        arrayOne = ByteUtil.mergeArrays(arrayOne, arrayTwo);
        return arrayOne;
    }

    /**
     * 查询指定闹钟
     */
    public static byte[] getSpecAlarm(SpecAlarm alarm) {
        // Shares id 0x10 with both setSpecAlarm overloads; length 1 carrying the alarm number, 0
        // to 4 from SpecAlarm, marks this as a query for one alarm.
        byte[] arrayOne = new byte[]{
                (byte) 0xFE,
                (byte) 0X10,
                (byte) 0x00,
                (byte) 0x00,
                (byte) 0x01,
                (byte) alarm.getValue(),
        };
        byte[] arrayTwo = crc16(arrayOne, arrayOne.length);
        arrayOne = ByteUtil.mergeArrays(arrayOne, arrayTwo);
        return arrayOne;
    }

    /**
     * 设置指定闹钟
     */
    public static byte[] setSpecAlarm(int order, int open, int repet, int hour, int minute, int date) {
        // Six payload bytes in parameter order: order, open, repet, hour, minute, date. Each int
        // is cast to byte, so only the low 8 bits survive, for example hour 23 is sent as 0x17 and
        // 300 would arrive as 0x2C. The frame is 13 bytes.
        byte[] arrayOne = new byte[]{
                (byte) 0xFE,
                (byte) 0X10,
                (byte) 0x00,
                (byte) 0x00,
                (byte) 0x06,
                (byte) order,
                (byte) open,
                (byte) repet,
                (byte) hour,
                (byte) minute,
                (byte) date,
        };
        byte[] arrayTwo = crc16(arrayOne, arrayOne.length);
        arrayOne = ByteUtil.mergeArrays(arrayOne, arrayTwo);
        return arrayOne;
    }

    /**
     * 设置全部指定闹钟
     */
    public static byte[] setSpecAlarm(byte[] array) {
        // Any input other than exactly 24 bytes, null included, yields null instead of a frame, so
        // callers must check the result before sending it.
        if (array == null || array.length != 24)
            return null;

        // 29 is 5 header bytes plus 24 payload bytes; the array is filled by index because the
        // payload is copied in afterwards.
        byte[] arrayOne = new byte[29];
        arrayOne[0] = (byte) 0xFE;
        arrayOne[1] = (byte) 0X10;
        arrayOne[2] = (byte) 0x00;
        arrayOne[3] = (byte) 0x00;
        // The length byte 24 fits in one byte; with the checksum the frame is 31 bytes.
        arrayOne[4] = (byte) 24;
        // System.arraycopy copies the caller's bytes unchanged, so later changes to the caller's
        // array do not alter this frame.
        System.arraycopy(array, 0, arrayOne, 5, 24);
        byte[] arrayTwo = crc16(arrayOne, arrayOne.length);
        arrayOne = ByteUtil.mergeArrays(arrayOne, arrayTwo);
        return arrayOne;
    }

    /**
     * 查询全部闹钟
     */
    public static byte[] getAllAlarm() {
        // Id 0x11 with no payload asks for every alarm at once, unlike getSpecAlarm which names
        // one.
        byte[] arrayOne = new byte[]{
                (byte) 0xFE,
                (byte) 0X11,
                (byte) 0x00,
                (byte) 0x00,
                (byte) 0x00,
        };
        byte[] arrayTwo = crc16(arrayOne, arrayOne.length);
        arrayOne = ByteUtil.mergeArrays(arrayOne, arrayTwo);
        return arrayOne;
    }

    /**
     * 删除指定闹钟
     */
    public static byte[] delSpecAlarm(SpecAlarm alarm) {
        // Id 0x1F with the alarm number as its only payload byte; a null alarm throws
        // NullPointerException.
        byte[] arrayOne = new byte[]{
                (byte) 0xFE,
                (byte) 0X1F,
                (byte) 0x00,
                (byte) 0x00,
                (byte) 0x01,
                (byte) alarm.getValue()
        };
        byte[] arrayTwo = crc16(arrayOne, arrayOne.length);
        arrayOne = ByteUtil.mergeArrays(arrayOne, arrayTwo);
        return arrayOne;
    }

    /**
     * 查询智能模式
     */
    public static byte[] getIntelligentMode() {
        // Query for id 0x13.
        byte[] arrayOne = new byte[]{
                (byte) 0xFE,
                (byte) 0x13,
                (byte) 0x00,
                (byte) 0x00,
                (byte) 0x00,
        };
        byte[] arrayTwo = crc16(arrayOne, arrayOne.length);
        arrayOne = ByteUtil.mergeArrays(arrayOne, arrayTwo);
        return arrayOne;
    }

    /**
     * 设置智能模式
     */
    public static byte[] setIntelligentMode(CommonOffOn offOn) {
        // The payload byte is offOn.getValue(); every CommonOffOn setter in this class uses this
        // same one-byte layout under its own id.
        byte[] arrayOne = new byte[]{
                (byte) 0xFE,
                (byte) 0x13,
                (byte) 0x00,
                (byte) 0x00,
                (byte) 0x01,
                (byte) offOn.getValue()
        };
        byte[] arrayTwo = crc16(arrayOne, arrayOne.length);
        arrayOne = ByteUtil.mergeArrays(arrayOne, arrayTwo);
        return arrayOne;
    }

    /**
     * 查询助眠音频开关
     */
    public static byte[] getSleepAudioSwitch() {
        // Query for id 0x14.
        byte[] arrayOne = new byte[]{
                (byte) 0xFE,
                (byte) 0x14,
                (byte) 0x00,
                (byte) 0x00,
                (byte) 0x00,
        };
        byte[] arrayTwo = crc16(arrayOne, arrayOne.length);
        arrayOne = ByteUtil.mergeArrays(arrayOne, arrayTwo);
        return arrayOne;
    }

    /**
     * 设置助眠音频开关
     */
    public static byte[] setSleepAudioSwitch(CommonOffOn offOn) {
        // On/off frame for id 0x14.
        byte[] arrayOne = new byte[]{
                (byte) 0xFE,
                (byte) 0x14,
                (byte) 0x00,
                (byte) 0x00,
                (byte) 0x01,
                (byte) offOn.getValue()
        };
        byte[] arrayTwo = crc16(arrayOne, arrayOne.length);
        arrayOne = ByteUtil.mergeArrays(arrayOne, arrayTwo);
        return arrayOne;
    }

    /**
     * 删除助眠音频
     */
    public static byte[] setSleepAudioDel(SleepAudioDel audioDel) {
        // Id 0x15; the payload byte is 0 to 3 for SleepAudioDel ONE to FOUR.
        byte[] arrayOne = new byte[]{
                (byte) 0xFE,
                (byte) 0x15,
                (byte) 0x00,
                (byte) 0x00,
                (byte) 0x01,
                (byte) audioDel.getValue()
        };
        byte[] arrayTwo = crc16(arrayOne, arrayOne.length);
        arrayOne = ByteUtil.mergeArrays(arrayOne, arrayTwo);
        return arrayOne;
    }

    /**
     * 查询音频什么时候候关闭
     */
    public static byte[] getSleepAudioStop() {
        // Query for id 0x16.
        byte[] arrayOne = new byte[]{
                (byte) 0xFE,
                (byte) 0x16,
                (byte) 0x00,
                (byte) 0x00,
                (byte) 0x00,
        };
        byte[] arrayTwo = crc16(arrayOne, arrayOne.length);
        arrayOne = ByteUtil.mergeArrays(arrayOne, arrayTwo);
        return arrayOne;
    }

    /**
     * 设置助眠音频什么时候关闭
     */
    public static byte[] setSleepAudioStop(CommonOffOn offOn) {
        // Id 0x16 carries one on/off byte from CommonOffOn.
        byte[] arrayOne = new byte[]{
                (byte) 0xFE,
                (byte) 0x16,
                (byte) 0x00,
                (byte) 0x00,
                (byte) 0x01,
                (byte) offOn.getValue()
        };
        byte[] arrayTwo = crc16(arrayOne, arrayOne.length);
        arrayOne = ByteUtil.mergeArrays(arrayOne, arrayTwo);
        return arrayOne;
    }

    /**
     * 查询睡眠音频保持时间
     */
    public static byte[] getSleepAudioKeep() {
        // Query for id 0x1D.
        byte[] arrayOne = new byte[]{
                (byte) 0xFE,
                (byte) 0x1D,
                (byte) 0x00,
                (byte) 0x00,
                (byte) 0x00,
        };
        byte[] arrayTwo = crc16(arrayOne, arrayOne.length);
        arrayOne = ByteUtil.mergeArrays(arrayOne, arrayTwo);
        return arrayOne;
    }

    /**
     * 设置助眠音频保持时间
     */
    public static byte[] setSleepAudioKeep(SleepAudioKeep keep, int length) {
        // Two payload bytes: the mode, 0 for UNTIL_AFTER_FALLING_ASLEEP or 1 for ALL_NIGHT, then
        // length cast to byte. Here length is payload data, not the frame's length byte, which
        // stays 0x02; the frame is 9 bytes.
        byte[] arrayOne = new byte[]{
                (byte) 0xFE,
                (byte) 0x1D,
                (byte) 0x00,
                (byte) 0x00,
                (byte) 0x02,
                (byte) keep.getValue(),
                (byte) length
        };
        byte[] arrayTwo = crc16(arrayOne, arrayOne.length);
        arrayOne = ByteUtil.mergeArrays(arrayOne, arrayTwo);
        return arrayOne;
    }

    /**
     * 查询最大音量提示音
     */
    public static byte[] getMaxPromptSound() {
        // Ids 0x17 to 0x1C cover the prompt-sound settings below, each as a query with length 0
        // and a setter with length 1 built the same way.
        byte[] arrayOne = new byte[]{
                (byte) 0xFE,
                (byte) 0x17,
                (byte) 0x00,
                (byte) 0x00,
                (byte) 0x00,
        };
        byte[] arrayTwo = crc16(arrayOne, arrayOne.length);
        arrayOne = ByteUtil.mergeArrays(arrayOne, arrayTwo);
        return arrayOne;
    }

    /**
     * 设置最大音量提示音
     */
    public static byte[] setMaxPromptSound(CommonOffOn offOn) {
        // Setter for 0x17; 8-byte frame.
        byte[] arrayOne = new byte[]{
                (byte) 0xFE,
                (byte) 0x17,
                (byte) 0x00,
                (byte) 0x00,
                (byte) 0x01,
                (byte) offOn.getValue()
        };
        byte[] arrayTwo = crc16(arrayOne, arrayOne.length);
        arrayOne = ByteUtil.mergeArrays(arrayOne, arrayTwo);
        return arrayOne;
    }

    /**
     * 查询降噪提示音
     */
    public static byte[] getAncPromptSound() {
        // Query for 0x18.
        byte[] arrayOne = new byte[]{
                (byte) 0xFE,
                (byte) 0x18,
                (byte) 0x00,
                (byte) 0x00,
                (byte) 0x00,
        };
        byte[] arrayTwo = crc16(arrayOne, arrayOne.length);
        arrayOne = ByteUtil.mergeArrays(arrayOne, arrayTwo);
        return arrayOne;
    }

    /**
     * 设置降噪提示音
     */
    public static byte[] setAncPromptSound(CommonOffOn offOn) {
        // Setter for 0x18.
        byte[] arrayOne = new byte[]{
                (byte) 0xFE,
                (byte) 0x18,
                (byte) 0x00,
                (byte) 0x00,
                (byte) 0x01,
                (byte) offOn.getValue()
        };
        byte[] arrayTwo = crc16(arrayOne, arrayOne.length);
        arrayOne = ByteUtil.mergeArrays(arrayOne, arrayTwo);
        return arrayOne;
    }

    /**
     * 查询最小音量提示音
     */
    public static byte[] getLsPromptSound() {
        // Query for 0x19, COMMAND_ID_LS_PROMPT_SOUND.
        byte[] arrayOne = new byte[]{
                (byte) 0xFE,
                (byte) 0x19,
                (byte) 0x00,
                (byte) 0x00,
                (byte) 0x00,
        };
        byte[] arrayTwo = crc16(arrayOne, arrayOne.length);
        arrayOne = ByteUtil.mergeArrays(arrayOne, arrayTwo);
        return arrayOne;
    }

    /**
     * 设置最小音量提示音
     */
    public static byte[] setLsPromptSound(CommonOffOn offOn) {
        // Setter for 0x19.
        byte[] arrayOne = new byte[]{
                (byte) 0xFE,
                (byte) 0x19,
                (byte) 0x00,
                (byte) 0x00,
                (byte) 0x01,
                (byte) offOn.getValue()
        };
        byte[] arrayTwo = crc16(arrayOne, arrayOne.length);
        arrayOne = ByteUtil.mergeArrays(arrayOne, arrayTwo);
        return arrayOne;
    }

    /**
     * 查询触摸提示音
     */
    public static byte[] getTouchPromptSound() {
        // Query for 0x1A.
        byte[] arrayOne = new byte[]{
                (byte) 0xFE,
                (byte) 0x1A,
                (byte) 0x00,
                (byte) 0x00,
                (byte) 0x00,
        };
        byte[] arrayTwo = crc16(arrayOne, arrayOne.length);
        arrayOne = ByteUtil.mergeArrays(arrayOne, arrayTwo);
        return arrayOne;
    }

    /**
     * 设置触摸提示音
     */
    public static byte[] setTouchPromptSound(CommonOffOn offOn) {
        // Setter for 0x1A.
        byte[] arrayOne = new byte[]{
                (byte) 0xFE,
                (byte) 0x1A,
                (byte) 0x00,
                (byte) 0x00,
                (byte) 0x01,
                (byte) offOn.getValue()
        };
        byte[] arrayTwo = crc16(arrayOne, arrayOne.length);
        arrayOne = ByteUtil.mergeArrays(arrayOne, arrayTwo);
        return arrayOne;
    }

    /**
     * 查询关机提示音
     */
    public static byte[] getOffPromptSound() {
        // Query for 0x1B.
        byte[] arrayOne = new byte[]{
                (byte) 0xFE,
                (byte) 0x1B,
                (byte) 0x00,
                (byte) 0x00,
                (byte) 0x00,
        };
        byte[] arrayTwo = crc16(arrayOne, arrayOne.length);
        arrayOne = ByteUtil.mergeArrays(arrayOne, arrayTwo);
        return arrayOne;
    }

    /**
     * 设置关机提示音
     */
    public static byte[] setOffPromptSound(CommonOffOn offOn) {
        // Setter for 0x1B.
        byte[] arrayOne = new byte[]{
                (byte) 0xFE,
                (byte) 0x1B,
                (byte) 0x00,
                (byte) 0x00,
                (byte) 0x01,
                (byte) offOn.getValue()
        };
        byte[] arrayTwo = crc16(arrayOne, arrayOne.length);
        arrayOne = ByteUtil.mergeArrays(arrayOne, arrayTwo);
        return arrayOne;
    }

    /**
     * 查询电量低提示音
     */
    public static byte[] getLowPromptSound() {
        // Query for 0x1C.
        byte[] arrayOne = new byte[]{
                (byte) 0xFE,
                (byte) 0x1C,
                (byte) 0x00,
                (byte) 0x00,
                (byte) 0x00,
        };
        byte[] arrayTwo = crc16(arrayOne, arrayOne.length);
        arrayOne = ByteUtil.mergeArrays(arrayOne, arrayTwo);
        return arrayOne;
    }

    /**
     * 设置电量低提示音
     */
    public static byte[] setLowPromptSound(CommonOffOn offOn) {
        // Setter for 0x1C, the last id of the consecutive prompt-sound run.
        byte[] arrayOne = new byte[]{
                (byte) 0xFE,
                (byte) 0x1C,
                (byte) 0x00,
                (byte) 0x00,
                (byte) 0x01,
                (byte) offOn.getValue()
        };
        byte[] arrayTwo = crc16(arrayOne, arrayOne.length);
        arrayOne = ByteUtil.mergeArrays(arrayOne, arrayTwo);
        return arrayOne;
    }

    /**
     * 查询连接提示音
     */
    public static byte[] getConnectPromptSound() {
        // 0x22 (34) lies outside the 0x17 to 0x1C run but uses the same query layout.
        byte[] arrayOne = new byte[]{
                (byte) 0xFE,
                (byte) 0x22,
                (byte) 0x00,
                (byte) 0x00,
                (byte) 0x00,
        };
        byte[] arrayTwo = crc16(arrayOne, arrayOne.length);
        arrayOne = ByteUtil.mergeArrays(arrayOne, arrayTwo);
        return arrayOne;
    }

    /**
     * 设置连接提示音
     */
    public static byte[] setConnectPromptSound(CommonOffOn offOn) {
        // Setter for 0x22.
        byte[] arrayOne = new byte[]{
                (byte) 0xFE,
                (byte) 0x22,
                (byte) 0x00,
                (byte) 0x00,
                (byte) 0x01,
                (byte) offOn.getValue()
        };
        byte[] arrayTwo = crc16(arrayOne, arrayOne.length);
        arrayOne = ByteUtil.mergeArrays(arrayOne, arrayTwo);
        return arrayOne;
    }

    /**
     * 查询来电提示音
     */
    public static byte[] getCallPromptSound() {
        // Query for 0x2A (42), COMMAND_ID_CALL_PROMPT_SOUND.
        byte[] arrayOne = new byte[]{
                (byte) 0xFE,
                (byte) 0x2A,
                (byte) 0x00,
                (byte) 0x00,
                (byte) 0x00,
        };
        byte[] arrayTwo = crc16(arrayOne, arrayOne.length);
        arrayOne = ByteUtil.mergeArrays(arrayOne, arrayTwo);
        return arrayOne;
    }

    /**
     * 设置来电提示音
     */
    public static byte[] setCallPromptSound(CommonOffOn offOn) {
        // Setter for 0x2A.
        byte[] arrayOne = new byte[]{
                (byte) 0xFE,
                (byte) 0x2A,
                (byte) 0x00,
                (byte) 0x00,
                (byte) 0x01,
                (byte) offOn.getValue()
        };
        byte[] arrayTwo = crc16(arrayOne, arrayOne.length);
        arrayOne = ByteUtil.mergeArrays(arrayOne, arrayTwo);
        return arrayOne;
    }

    /**
     * 查询睡眠音频列表
     */
    public static byte[] getSleepAudioList() {
        // Id 0x23 with length 0 asks for the list; setSleepAudioList sends the same id with 92
        // payload bytes.
        byte[] arrayOne = new byte[]{
                (byte) 0xFE,
                (byte) 0x23,
                (byte) 0x00,
                (byte) 0x00,
                (byte) 0x00,
        };
        byte[] arrayTwo = crc16(arrayOne, arrayOne.length);
        arrayOne = ByteUtil.mergeArrays(arrayOne, arrayTwo);
        return arrayOne;
    }

    /**
     * Same pattern as setSpecAlarm(byte[]): anything other than exactly 92 bytes, null included,
     * returns null. The body is 97 bytes (5 header plus 92) and the frame is 99.
     */
    public static byte[] setSleepAudioList(byte[] array) {
        if (array == null || array.length != 92)
            return null;

        byte[] arrayOne = new byte[97];
        arrayOne[0] = (byte) 0xFE;
        arrayOne[1] = (byte) 0x23;
        arrayOne[2] = (byte) 0x00;
        arrayOne[3] = (byte) 0x00;
        // 92 is below 128, so the byte cast keeps the length value positive.
        arrayOne[4] = (byte) 92;
        System.arraycopy(array, 0, arrayOne, 5, 92);
        byte[] arrayTwo = crc16(arrayOne, arrayOne.length);
        arrayOne = ByteUtil.mergeArrays(arrayOne, arrayTwo);
        return arrayOne;
    }

    /**
     * Id 0x24 with two payload bytes, index then status, each from getValue(); the frame is 9
     * bytes.
     */
    public static byte[] setSleepAudioStatus(SleepAudioIndex index, SleepAudioStatus status) {
        byte[] arrayOne = new byte[]{
                (byte) 0xFE,
                (byte) 0x24,
                (byte) 0x00,
                (byte) 0x00,
                (byte) 0x02,
                (byte) index.getValue(),
                (byte) status.getValue(),
        };
        byte[] arrayTwo = crc16(arrayOne, arrayOne.length);
        arrayOne = ByteUtil.mergeArrays(arrayOne, arrayTwo);
        return arrayOne;
    }

    /**
     * Query for id 0x24; only the length byte separates it from setSleepAudioStatus.
     */
    public static byte[] getSleepAudioStatus() {
        byte[] arrayOne = new byte[]{
                (byte) 0xFE,
                (byte) 0x24,
                (byte) 0x00,
                (byte) 0x00,
                (byte) 0x00,
        };
        byte[] arrayTwo = crc16(arrayOne, arrayOne.length);
        arrayOne = ByteUtil.mergeArrays(arrayOne, arrayTwo);
        return arrayOne;
    }

    /**
     * 睡眠音量
     */
    public static byte[] setSleepVolume(int volume) {
        // volume is cast to byte, so 200 is sent as 0xC8 and -1 as 0xFF.
        byte[] arrayOne = new byte[]{
                (byte) 0xFE,
                (byte) 0x26,
                (byte) 0x00,
                (byte) 0x00,
                (byte) 0x01,
                (byte) volume
        };
        byte[] arrayTwo = crc16(arrayOne, arrayOne.length);
        arrayOne = ByteUtil.mergeArrays(arrayOne, arrayTwo);
        return arrayOne;
    }

    /**
     * Query for id 0x26.
     */
    public static byte[] getSleepVolume() {
        byte[] arrayOne = new byte[]{
                (byte) 0xFE,
                (byte) 0x26,
                (byte) 0x00,
                (byte) 0x00,
                (byte) 0x00,
        };
        byte[] arrayTwo = crc16(arrayOne, arrayOne.length);
        arrayOne = ByteUtil.mergeArrays(arrayOne, arrayTwo);
        return arrayOne;
    }

    /**
     * 查询左右耳平衡
     */
    public static byte[] getBalanceLREars() {
        // Query for id 0x27.
        byte[] arrayOne = new byte[]{
                (byte) 0xFE,
                (byte) 0x27,
                (byte) 0x00,
                (byte) 0x00,
                (byte) 0x00,
        };
        byte[] arrayTwo = crc16(arrayOne, arrayOne.length);
        arrayOne = ByteUtil.mergeArrays(arrayOne, arrayTwo);
        return arrayOne;
    }

    /**
     * 设置左右耳平衡
     */
    public static byte[] setBalanceLREars(int value) {
        // value is sent as one byte; a negative value such as -5 becomes 0xFB, its
        // two's-complement form.
        byte[] arrayOne = new byte[]{
                (byte) 0xFE,
                (byte) 0x27,
                (byte) 0x00,
                (byte) 0x00,
                (byte) 0x01,
                (byte) value,
        };
        byte[] arrayTwo = crc16(arrayOne, arrayOne.length);
        arrayOne = ByteUtil.mergeArrays(arrayOne, arrayTwo);
        return arrayOne;
    }

    /**
     * 查询功能锁
     */
    public static byte[] getFunctionLock() {
        // Query for id 0x28.
        byte[] arrayOne = new byte[]{
                (byte) 0xFE,
                (byte) 0x28,
                (byte) 0x00,
                (byte) 0x00,
                (byte) 0x00,
        };
        byte[] arrayTwo = crc16(arrayOne, arrayOne.length);
        arrayOne = ByteUtil.mergeArrays(arrayOne, arrayTwo);
        return arrayOne;
    }

    /**
     * 设置功能锁
     */
    public static byte[] setFunctionLock(CommonOffOn offOn) {
        // Id 0x28 with one on/off byte.
        byte[] arrayOne = new byte[]{
                (byte) 0xFE,
                (byte) 0x28,
                (byte) 0x00,
                (byte) 0x00,
                (byte) 0x01,
                (byte) offOn.getValue(),
        };
        byte[] arrayTwo = crc16(arrayOne, arrayOne.length);
        arrayOne = ByteUtil.mergeArrays(arrayOne, arrayTwo);
        return arrayOne;
    }

    /**
     * 睡眠报告开关
     */
    public static byte[] getSleepReportSwitch() {
        // Query for id 0x29.
        byte[] arrayOne = new byte[]{
                (byte) 0xFE,
                (byte) 0x29,
                (byte) 0x00,
                (byte) 0x00,
                (byte) 0x00,
        };
        byte[] arrayTwo = crc16(arrayOne, arrayOne.length);
        arrayOne = ByteUtil.mergeArrays(arrayOne, arrayTwo);
        return arrayOne;
    }

    /**
     * Id 0x29 with one on/off byte from CommonOffOn.
     */
    public static byte[] setSleepReportSwitch(CommonOffOn offOn) {
        byte[] arrayOne = new byte[]{
                (byte) 0xFE,
                (byte) 0x29,
                (byte) 0x00,
                (byte) 0x00,
                (byte) 0x01,
                (byte) offOn.getValue(),
        };
        byte[] arrayTwo = crc16(arrayOne, arrayOne.length);
        arrayOne = ByteUtil.mergeArrays(arrayOne, arrayTwo);
        return arrayOne;
    }

    /**
     * 睡眠检测
     */
    public static byte[] getSleepDetection() {
        // Query for id 0x20, COMMAND_ID_SLEEP_DETECTION.
        byte[] arrayOne = new byte[]{
                (byte) 0xFE,
                (byte) 0x20,
                (byte) 0x00,
                (byte) 0x00,
                (byte) 0x00,
        };
        byte[] arrayTwo = crc16(arrayOne, arrayOne.length);
        arrayOne = ByteUtil.mergeArrays(arrayOne, arrayTwo);
        return arrayOne;
    }

    /**
     * Computes a CRC-16 with polynomial 0x1021 and start value 0xFFFF, one byte per pass without a
     * bit loop, and returns it through ByteUtil.intToTwoBytes. Only the first min(length,
     * value.length) bytes count, so a length past the end is clamped rather than throwing.
     */
    public static byte[] crc16(byte[] value, int length) {
        // A null array gives an empty checksum, so the caller's merge adds no bytes.
        if (value == null)
            return new byte[0];

        int i;
        // If no bytes are processed, for example length 0, the result is the start value 0xFFFF.
        int crc = 0xffff;
        // 每一步都截断为16位
        for (i = 0; (i < value.length) && (i < length); i++) {
            // Swaps the high and low bytes of the 16-bit value. Traced on the first byte of
            // getBattery: 0xFFFF swaps to 0xFFFF, XOR 0xFE gives 0xFF01, the next step adds 0, the
            // next XORs 0x1000 to 0xEF01, and the last XORs 0x20 to 0xEF21, the same result as
            // eight bit-by-bit steps with 0x1021.
            crc = ((crc >> 8) | (crc << 8)) & 0xffff;
            // The mask is needed because Java bytes are signed: 0xFE would otherwise widen to
            // 0xFFFFFFFE and flip the high bits of crc.
            crc ^= value[i] & 0xff;
            // These three XORs apply the polynomial x^16 + x^12 + x^5 + 1 to the newly mixed low
            // byte; the shifts by 12 and 5 mirror its x^12 and x^5 terms.
            crc ^= (crc & 0xff) >> 4;
            // Masking with 0xffff drops bits above 16, keeping crc within 0 to 0xFFFF so the >> in
            // the swap step never sees a sign bit.
            crc ^= ((crc << 8) << 4) & 0xffff;
            crc ^= (((crc & 0xff) << 4) << 1) & 0xffff;
        }

        // The order of the two checksum bytes in the frame is whatever ByteUtil.intToTwoBytes
        // produces.
        return ByteUtil.intToTwoBytes(crc);
    }
}
