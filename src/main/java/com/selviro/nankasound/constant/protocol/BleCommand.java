/*
 * Builds the request frames sent to the device over BLE, one static method per query or setting,
 * with no mutable state. Each frame is HEAD_FLAG and a command id, then (in all but setDeviceName)
 * the bytes 0x00 0x00 and a one-byte payload length, then the payload, and last the two bytes
 * crc16 computes over everything before them. Queries carry no payload and come out 7 bytes long,
 * and most setters carry one byte and come out 8. Many get/set pairs share a command id and differ
 * only in that length byte. The two bulk setters return null instead of a frame when their input
 * has the wrong size.
 */
package com.selviro.nankasound.constant.protocol;

import com.selviro.lib.util.ByteUtil;
import com.selviro.nankasound.constant.EqPreset;
import com.selviro.nankasound.data.SleepAudioIndex;
import com.selviro.nankasound.data.SleepAudioStatus;

import java.nio.charset.StandardCharsets;

/**
 * 构造BLE指令.
 *
 */
public class BleCommand {


    /**
     * Start marker at index 0 of every frame built here. As a signed Java byte it holds -2, so
     * compare it with byte values, not with the int 0xFE.
     */
    public final static byte HEAD_FLAG = (byte) 0xFE;

    public final static byte STATUS_CODE_SUCCESS = 0X00;

    /**查询电量*/
    public final static byte COMMAND_ID_BATTERY = 0x01;

    /**均衡器模式*/
    public final static byte COMMAND_ID_EQ = 0x02;

    /**ANC模式*/
    public static final byte COMMAND_ID_ANC = 0x03;

    /**ANC档位*/
    public static final byte COMMAND_ID_ANC_GRADE = 0x04;

    /**音量调节*/
    public static final byte COMMAND_ID_VOLUME = 0x05;

    /**上一曲*/
    public static final byte COMMAND_ID_PREVIOUS_SONG = 0x06;

    /**下一曲*/
    public static final byte COMMAND_ID_NEXT_SONG = 0x07;

    /**播放或暂停*/
    public static final byte COMMAND_ID_PLAY_OR_PAUSE = 0x08;

    /**灯光*/
    public static final byte COMMAND_ID_LAMP = 0x09;

    /**游戏模式*/
    public final static byte COMMAND_ID_GAME_MODE = 0x0B;

    /**
     * 查询电量指令
     */
    public static byte[] getBattery() {
        // Query frame with length byte 0 and no payload, so the result is these 5 bytes plus a
        // 2-byte CRC, 7 in all. Every parameterless get method below has this same shape with its
        // own command id.
        byte[] src = new byte[]{
                HEAD_FLAG,//head flag
                COMMAND_ID_BATTERY,//command id
                0x00, 0x00, 0x00
        };
        // crc16 gets src.length, so the checksum covers all five bytes including the marker. The
        // CRC is appended in whatever order ByteUtil.intToTwoBytes returns its two bytes.
        return ByteUtil.mergeArrays(src, crc16(src , src.length));
    }

    /**
     * Shares command id 0x02 with setPresetEq and setCustomEq. Only the length byte, 0, 1 or 11,
     * tells these three frames apart.
     */
    public static byte[] getEq() {
        byte[] src = new byte[]{
                HEAD_FLAG,//head flag
                COMMAND_ID_EQ,//command id
                0x00, 0x00, 0x00
        };
        return ByteUtil.mergeArrays(src, crc16(src , src.length));
    }

    /**
     * 设置预设eq模式
     */
    public static byte[] setPresetEq(EqPreset eqPreset) {
        // The preset's getValue() is narrowed to a byte, so only its low 8 bits are sent. Length 1
        // gives an 8-byte frame.
        byte[] src = new byte[]{
                HEAD_FLAG,//head flag
                COMMAND_ID_EQ,//command id
                0x00, 0x00, 0x01, (byte) eqPreset.getValue()
        };
        return ByteUtil.mergeArrays(src, crc16(src , src.length));
    }

    /**
     * 设置自定义eq模式
     */
    public static byte[] setCustomEq(float[] eqArray) {
        // Length byte 0x0B counts the fixed byte 0x65 plus the ten band bytes appended below, 1 +
        // 10 = 11.
        byte[] src = new byte[]{
                HEAD_FLAG,//head flag
                COMMAND_ID_EQ,//command id
                0x00, 0x00, 0x0B, 0x65
        };

        // Uses only the first ten entries. A shorter array throws ArrayIndexOutOfBoundsException,
        // and any extra entries are ignored.
        byte[] dataBytes = new byte[10];
        for (int i = 0; i < 10; i++) {
            // A float-to-byte cast truncates toward zero and then keeps the low 8 bits, so -3.7f
            // is sent as -3 (0xFD) and 2.9f as 2, and fractions are lost.
            dataBytes[i] = (byte) eqArray[i];
        }

        byte[] bytes = ByteUtil.mergeArrays(src, dataBytes);
        // The CRC covers the 6 header bytes and the 10 band bytes, 16 in all, which gives an
        // 18-byte frame.
        return ByteUtil.mergeArrays(bytes, crc16(bytes , bytes.length));
    }

    public static byte[] getAncMode() {
        byte[] src = new byte[]{
                HEAD_FLAG,//head flag
                COMMAND_ID_ANC,//command id
                (byte) 0x00, 0x00,
                0x00
        };
        return ByteUtil.mergeArrays(src, crc16(src , src.length));
    }

    /**
     * Reuses getAncMode's command id 0x03 with length 1. ancMode.getValue() is narrowed to one
     * byte.
     */
    public static byte[] setAncMode(AncMode ancMode) {
        byte[] src = new byte[]{
                HEAD_FLAG,//head flag
                COMMAND_ID_ANC,//command id
                (byte) 0x00, 0x00,
                0x01, (byte) ancMode.getValue()
        };
        return ByteUtil.mergeArrays(src, crc16(src , src.length));
    }

    public static byte[] getAncGradeMode() {
        byte[] src = new byte[]{
                HEAD_FLAG,//head flag
                COMMAND_ID_ANC_GRADE,//command id
                (byte) 0x00, 0x00,
                0x00
        };
        return ByteUtil.mergeArrays(src, crc16(src , src.length));
    }

    /**
     * Sends the grade's value field, not its id, so PASS1 goes out as 0xFF and ANC3 as 0x03.
     * AncGradeMode.valueOf maps such a byte, masked to 0-255, back to its constant.
     */
    public static byte[] setAncGradeMode(AncGradeMode ancGradeMode) {
        byte[] src = new byte[]{
                HEAD_FLAG,//head flag
                COMMAND_ID_ANC_GRADE,//command id
                (byte) 0x00, 0x00,
                0x01, (byte) ancGradeMode.getValue()
        };
        return ByteUtil.mergeArrays(src, crc16(src , src.length));
    }

    /**音乐睡眠模式*/
    public final static byte COMMAND_ID_MUSIC_SLEEP_MODE = 0x12;

    /**
     * 设置音乐睡眠模式
     */
    public static byte[] setMusicSleepMode(MusicSleepMode musicSleepMode) {
        // Same id 0x12 as getMusicSleepMode; the one-byte payload is musicSleepMode.getValue()
        // narrowed to a byte.
        byte[] src = new byte[]{
                HEAD_FLAG,//head flag
                COMMAND_ID_MUSIC_SLEEP_MODE,//command id
                0x00, 0x00, 0x01, (byte) musicSleepMode.getValue()
        };
        return ByteUtil.mergeArrays(src, crc16(src , src.length));
    }

    /**
     * 获取音乐睡眠模式
     */
    public static byte[] getMusicSleepMode() {
        byte[] src = new byte[]{
                HEAD_FLAG,//head flag
                COMMAND_ID_MUSIC_SLEEP_MODE,//command id
                0x00, 0x00, 0x00
        };
        return ByteUtil.mergeArrays(src, crc16(src , src.length));
    }

    /**设备名称*/
    public final static byte COMMAND_ID_DEVICE_NAME = 0x0A;

    public static byte[] getDeviceName() {
        byte[] src = new byte[]{
                HEAD_FLAG,//head flag
                COMMAND_ID_DEVICE_NAME,//command id
                0x00, 0x00, 0x00
        };
        return ByteUtil.mergeArrays(src, crc16(src , src.length));
    }


    /**
     * The header is built in pieces because the length here comes from ByteUtil.intToTwoBytes.
     * Those bytes take the place of the 0x00 and the one-byte length that fixed-size frames write
     * at indexes 3 and 4.
     */
    public static byte[] setDeviceName(String name) {
        byte[] head = new byte[]{
                HEAD_FLAG,//head flag
                COMMAND_ID_DEVICE_NAME,//command id
                0x00
        };
        // The length counts UTF-8 bytes, not characters, so a name of two characters that each
        // encode to three bytes gives 6. A null name throws NullPointerException here.
        byte[] date = name.getBytes(StandardCharsets.UTF_8);
        byte[] lenByte = ByteUtil.intToTwoBytes(date.length);
        byte[] bytes = ByteUtil.mergeArrays(ByteUtil.mergeArrays(head,lenByte), date);
        // The CRC covers the header, the length bytes and every name byte, so a longer name only
        // grows the checksummed region.
        return ByteUtil.mergeArrays(bytes, crc16(bytes , bytes.length));
    }

    public static byte[] getGameMode() {
        byte[] src = new byte[]{
                HEAD_FLAG,//head flag
                COMMAND_ID_GAME_MODE,//command id
                (byte) 0x00, 0x00,
                0x00
        };
        return ByteUtil.mergeArrays(src, crc16(src , src.length));
    }

    /**
     * Same command id 0x0B as getGameMode, with a one-byte payload from gameMode.getValue().
     */
    public static byte[] setGameMode(GameMode gameMode) {
        byte[] src = new byte[]{
                HEAD_FLAG,//head flag
                COMMAND_ID_GAME_MODE,//command id
                (byte) 0x00, 0x00,
                0x01, (byte) gameMode.getValue()
        };
        return ByteUtil.mergeArrays(src, crc16(src , src.length));
    }

    public final static byte COMMAND_ID_FACTORY_DATA_RESET = 0x0c;

    /**
     * 恢复出厂设置
     */
    public static byte[] setFactoryDataReset() {
        // The payload is fixed at 0x01, so every call returns the same 8 bytes.
        byte[] src = new byte[]{
                HEAD_FLAG,//head flag
                COMMAND_ID_FACTORY_DATA_RESET,//command id
                0x00, 0x00,
                0x01, 0x01
        };
        return ByteUtil.mergeArrays(src, crc16(src , src.length));
    }

    /**连接TWS耳机的获取按键事件*/
    public final static byte COMMAND_ID_QUERY_KEY = 0X0E;
    /**连接TWS耳机的设置按键事件*/
    public final static byte COMMAND_ID_SET_KEY = 0X0F;

    /**
     * 获取耳机电极按键(TWS)
     */
    public static byte[] getKeySet() {
        byte[] src = new byte[]{
                HEAD_FLAG,//head flag
                COMMAND_ID_QUERY_KEY,//command id
                0x00, 0x00,
                0x00
        };
        return ByteUtil.mergeArrays(src, crc16(src , src.length));
    }

    /**
     * 设置耳机电极按键(TWS)
     */
    public static byte[] setKey(DeviceSide side, UiAction actionType, UiFunction executeType) {
        // Three-byte payload in the order side, action, function, each enum's getValue() narrowed
        // to a byte. Length byte 3 gives a 10-byte frame.
        byte[] src = new byte[]{
                HEAD_FLAG,//head flag
                COMMAND_ID_SET_KEY,//command id
                0x00, 0x00,
                0x03, (byte) side.getValue(), (byte) actionType.getValue(), (byte) executeType.getValue()
        };
        return ByteUtil.mergeArrays(src, crc16(src , src.length));
    }

    /**
     * 支持的最大闹钟个数
     */
    private final static int ALARM_COUNT = 8;
    /**获取/设置闹钟*/
    public final static byte COMMAND_ID_SET_SPEC_ALARM = 0X10;
    /**获取所有闹钟*/
    public final static byte COMMAND_ID_GET_ALL_ALARM = 0X11;
    /**删除闹钟*/
    public final static byte COMMAND_ID_DEL_ALARM = 0X1F;

    /**
     * Reads one alarm with a one-byte payload holding the slot from SpecAlarm. It is sent under
     * COMMAND_ID_SET_SPEC_ALARM, which both setSpecAlarm overloads also use with a 6- or 24-byte
     * payload.
     */
    public static byte[] getSpecAlarm(SpecAlarm index) {
        byte[] src = new byte[]{
                HEAD_FLAG,//head flag
                COMMAND_ID_SET_SPEC_ALARM,//command id
                (byte) 0x00, 0x00,
                0x01, (byte) index.getValue()
        };
        return ByteUtil.mergeArrays(src, crc16(src , src.length));
    }

    /**
     * 设置具体闹钟
     *
     * @param index  0-7，对应第1-8个闹钟
     * @param status 开关值
     * @param type   闹钟类型
     * @param hour   时
     * @param minute 分
     * @param weeks  星期
     */
    public static byte[] setSpecAlarm(int index, int status, int type, int hour, int minute, int weeks) {
        // Each int is narrowed to a byte with no range check, so values outside 0-255 wrap: 256
        // would go out as 0x00. Length 6 gives a 13-byte frame.
        byte[] src = new byte[]{
                HEAD_FLAG,//head flag
                COMMAND_ID_SET_SPEC_ALARM,//command id
                (byte) 0x00, 0x00,
                0x06, (byte) index, (byte) status, (byte) type, (byte) hour, (byte) minute, (byte) weeks
        };
        return ByteUtil.mergeArrays(src, crc16(src , src.length));
    }

    /**
     * 设置具体闹钟
     */
    public static byte[] setSpecAlarm(byte[] arrays) {
        // Rejects anything but exactly 24 bytes (three for each of the eight alarms) by returning
        // null, not by throwing. Callers must check for null before sending.
        if (arrays == null || arrays.length != ALARM_COUNT * 3) {
            return null;
        }
        // 29 bytes: the 5-byte header plus 24 alarm bytes. The CRC then brings the frame to 31.
        byte[] src = new byte[5 + 3 * ALARM_COUNT];
        src[0] = HEAD_FLAG;
        src[1] = (byte) COMMAND_ID_SET_SPEC_ALARM;
        src[2] = (byte) 0x00;
        src[3] = (byte) 0x00;
        // 3 * ALARM_COUNT is a compile-time constant (24), so it can be stored into the byte
        // without a cast.
        src[4] = 3 * ALARM_COUNT;
        // Copies the input unchanged into indexes 5 to 28, so its byte order is exactly the order
        // the device receives.
        for (int i = 0; i < arrays.length; i++) {
            src[5 + i] = arrays[i];
        }
        return ByteUtil.mergeArrays(src, crc16(src , src.length));
    }

    /**
     * 获取全部闹钟
     */
    public static byte[] getAllAlarm() {
        byte[] src = new byte[]{
                HEAD_FLAG,//head flag
                COMMAND_ID_GET_ALL_ALARM,//command id
                0x00, 0x00,
                0x00
        };
        return ByteUtil.mergeArrays(src, crc16(src , src.length));
    }

    /**
     * Same shape as getSpecAlarm but with id 0x1F; the slot byte comes from the same SpecAlarm
     * enum.
     */
    public static byte[] delSpecAlarm(SpecAlarm index) {
        byte[] src = new byte[]{
                HEAD_FLAG,//head flag
                COMMAND_ID_DEL_ALARM,//command id
                0x00, 0x00,
                0x01, (byte) index.getValue()
        };
        return ByteUtil.mergeArrays(src, crc16(src , src.length));
    }

    /**智能模式 静音感应*/
    public final static byte COMMAND_ID_INTELLIGENT_MODE = 0X13;

    /**获取智能模式状态*/
    public static byte[] getIntelligentMode() {
        byte[] src = new byte[]{
                HEAD_FLAG,//head flag
                COMMAND_ID_INTELLIGENT_MODE,//command id
                0x00, 0x00,
                0x00
        };
        return ByteUtil.mergeArrays(src, crc16(src , src.length));
    }

    /**设置智能模式开关*/
    public static byte[] setIntelligentMode(CommonOffOn on) {
        // Typical switch frame: CommonOffOn.ON sends 0x01 and OFF sends 0x00. The sleep-audio
        // switch and stop setters, the prompt-sound setters, setFunctionLock and
        // setSleepReportSwitch all build this same 8-byte frame with their own ids.
        byte[] src = new byte[]{
                HEAD_FLAG,//head flag
                COMMAND_ID_INTELLIGENT_MODE,//command id
                0x00, 0x00,
                0x01, (byte) on.getValue()
        };
        return ByteUtil.mergeArrays(src, crc16(src , src.length));
    }

    /**睡眠音乐播放器相关 */
    public static final byte COMMAND_ID_SLEEP_AUDIO_SWITCH = 0x14;
    /**
     * 0x15 is used only by setSleepAudioDel, while 0x16 serves both getSleepAudioStop and
     * setSleepAudioStop.
     */
    public static final byte COMMAND_ID_SLEEP_AUDIO_DEL = 0x15;
    public static final byte COMMAND_ID_SLEEP_AUDIO_STOP = 0x16;
    /**保持播放相关Id*/
    public static final byte COMMAND_ID_SLEEP_AUDIO_KEEP = 0X1D ;
    /**
     * 获取睡眠音乐播放器的开关
     *
     * @return 返回的bytes
     */
    public static byte[] getSleepAudioSwitch() {
        byte[] src = new byte[]{
                HEAD_FLAG,//head flag
                COMMAND_ID_SLEEP_AUDIO_SWITCH,//command id
                0x00, 0x00,
                0x00
        };
        return ByteUtil.mergeArrays(src, crc16(src , src.length));
    }

    /**
     * 设置睡眠音乐播放器的开关
     *
     * @return 返回的bytes
     */
    public static byte[] setSleepAudioSwitch(CommonOffOn on) {
        byte[] src = new byte[]{
                HEAD_FLAG,//head flag
                COMMAND_ID_SLEEP_AUDIO_SWITCH,//command id
                0x00, 0x00,
                0x01, (byte) on.getValue()
        };
        return ByteUtil.mergeArrays(src, crc16(src , src.length));
    }

    /**
     * 删除睡眠音乐
     *
     * @return 返回的bytes
     */
    public static byte[] setSleepAudioDel(SleepAudioDel id) {
        // The track to delete is the single byte id.getValue(), sent with length 1.
        byte[] src = new byte[]{
                HEAD_FLAG,//head flag
                COMMAND_ID_SLEEP_AUDIO_DEL,//command id
                0x00, 0x00,
                0x01, (byte) id.getValue()
        };
        return ByteUtil.mergeArrays(src, crc16(src , src.length));
    }

    /**
     * 获取睡眠音乐播放器的停止播放状态
     *
     * @return 返回的bytes
     */
    public static byte[] getSleepAudioStop() {
        byte[] src = new byte[]{
                HEAD_FLAG,//head flag
                COMMAND_ID_SLEEP_AUDIO_STOP,//command id
                0x00, 0x00,
                0x00
        };
        return ByteUtil.mergeArrays(src, crc16(src , src.length));
    }

    /**
     * 设置睡眠音乐播放器的停止播放
     *
     * @return 返回的bytes
     */
    public static byte[] setSleepAudioStop(CommonOffOn on) {
        byte[] src = new byte[]{
                HEAD_FLAG,//head flag
                COMMAND_ID_SLEEP_AUDIO_STOP,//command id
                0x00, 0x00,
                0x01, (byte) on.getValue()
        };
        return ByteUtil.mergeArrays(src, crc16(src , src.length));
    }


    /**
     * 获取睡眠音乐保持播放状态
     *
     * @return 返回的bytes
     */
    public static byte[] getSleepAudioKeep() {
        byte[] src = new byte[]{
                HEAD_FLAG,//head flag
                COMMAND_ID_SLEEP_AUDIO_KEEP,//command id
                0x00, 0x00,
                0x00
        };
        return ByteUtil.mergeArrays(src, crc16(src , src.length));
    }

    /**
     * 设置睡眠音乐保持播放
     *
     * @return 返回的bytes
     */
    public static byte[] setSleepAudioKeep(SleepAudioKeep on, int time) {
        // Two-byte payload: the keep flag, then time. time is narrowed to a byte, so only 0-255
        // pass unchanged and 300 would be sent as 44 (0x2C). The frame is 9 bytes.
        byte[] src = new byte[]{
                HEAD_FLAG,//head flag
                COMMAND_ID_SLEEP_AUDIO_KEEP,//command id
                0x00, 0x00,
                0x02, (byte) on.getValue(), (byte) time
        };
        return ByteUtil.mergeArrays(src, crc16(src , src.length));
    }

    /**
     * 最大化提示
     */
    public final static byte COMMAND_ID_MAX_PROMPT_SOUND = 0X17;

    public static byte[] getMaxPromptSound() {
        byte[] src = new byte[]{
                HEAD_FLAG,//head flag
                COMMAND_ID_MAX_PROMPT_SOUND,//command id
                0x00, 0x00,
                0x00
        };
        return ByteUtil.mergeArrays(src, crc16(src , src.length));
    }

    public static byte[] setMaxPromptSound(CommonOffOn on) {
        byte[] src = new byte[]{
                HEAD_FLAG,//head flag
                COMMAND_ID_MAX_PROMPT_SOUND,//command id
                0x00, 0x00,
                0x01, (byte) on.getValue()
        };
        return ByteUtil.mergeArrays(src, crc16(src , src.length));
    }

    /**
     * ANC提示
     */
    public final static byte COMMAND_ID_ANC_PROMPT_SOUND = 0X18;

    public static byte[] getAncPromptSound() {
        byte[] src = new byte[]{
                HEAD_FLAG,//head flag
                COMMAND_ID_ANC_PROMPT_SOUND,//command id
                0x00, 0x00,
                0x00
        };
        return ByteUtil.mergeArrays(src, crc16(src , src.length));
    }

    public static byte[] setAncPromptSound(CommonOffOn on) {
        byte[] src = new byte[]{
                HEAD_FLAG,//head flag
                COMMAND_ID_ANC_PROMPT_SOUND,//command id
                0x00, 0x00,
                0x01, (byte) on.getValue()
        };
        return ByteUtil.mergeArrays(src, crc16(src , src.length));
    }

    /**
     * 低声提示
     */
    public final static byte COMMAND_ID_LS_PROMPT_SOUND = 0X19;

    public static byte[] getLsPromptSound() {
        byte[] src = new byte[]{
                HEAD_FLAG,//head flag
                COMMAND_ID_LS_PROMPT_SOUND,//command id
                0x00, 0x00,
                0x00
        };
        return ByteUtil.mergeArrays(src, crc16(src , src.length));
    }

    public static byte[] setLsPromptSound(CommonOffOn on) {
        byte[] src = new byte[]{
                HEAD_FLAG,//head flag
                COMMAND_ID_LS_PROMPT_SOUND,//command id
                0x00, 0x00,
                0x01, (byte) on.getValue()
        };
        return ByteUtil.mergeArrays(src, crc16(src , src.length));
    }

    /**
     * 触控提示
     */
    public final static byte COMMAND_ID_TOUCH_PROMPT_SOUND = 0X1A;

    public static byte[] getTouchPromptSound() {
        byte[] src = new byte[]{
                HEAD_FLAG,//head flag
                COMMAND_ID_TOUCH_PROMPT_SOUND,//command id
                0x00, 0x00,
                0x00
        };
        return ByteUtil.mergeArrays(src, crc16(src , src.length));
    }

    public static byte[] setTouchPromptSound(CommonOffOn on) {
        byte[] src = new byte[]{
                HEAD_FLAG,//head flag
                COMMAND_ID_TOUCH_PROMPT_SOUND,//command id
                0x00, 0x00,
                0x01, (byte) on.getValue()
        };
        return ByteUtil.mergeArrays(src, crc16(src , src.length));
    }

    /**
     * 关机提示
     */
    public final static byte COMMAND_ID_OFF_PROMPT_SOUND = 0X1B;

    public static byte[] getOffPromptSound() {
        byte[] src = new byte[]{
                HEAD_FLAG,//head flag
                COMMAND_ID_OFF_PROMPT_SOUND,//command id
                0x00, 0x00,
                0x00
        };
        return ByteUtil.mergeArrays(src, crc16(src , src.length));
    }

    public static byte[] setOffPromptSound(CommonOffOn on) {
        byte[] src = new byte[]{
                HEAD_FLAG,//head flag
                COMMAND_ID_OFF_PROMPT_SOUND,//command id
                0x00, 0x00,
                0x01, (byte) on.getValue()
        };
        return ByteUtil.mergeArrays(src, crc16(src , src.length));
    }

    /**
     * 低电量提示
     */
    public final static byte COMMAND_ID_LOW_PROMPT_SOUND = 0X1C;

    public static byte[] getLowPromptSound() {
        byte[] src = new byte[]{
                HEAD_FLAG,//head flag
                COMMAND_ID_LOW_PROMPT_SOUND,//command id
                0x00, 0x00,
                0x00
        };
        return ByteUtil.mergeArrays(src, crc16(src , src.length));
    }

    public static byte[] setLowPromptSound(CommonOffOn on) {
        byte[] src = new byte[]{
                HEAD_FLAG,//head flag
                COMMAND_ID_LOW_PROMPT_SOUND,//command id
                0x00, 0x00,
                0x01, (byte) on.getValue()
        };
        return ByteUtil.mergeArrays(src, crc16(src , src.length));
    }

    /**
     * 连接音提示
     */
    public final static byte COMMAND_ID_CONNECT_PROMPT_SOUND = 0X22;

    /**
     * Connect and call prompts use ids 0x22 and 0x2A, apart from the 0x17-0x1C run of the other
     * prompt sounds. Each get/set pair still shares one id.
     */
    public static byte[] getConnectPromptSound() {
        byte[] src = new byte[]{
                HEAD_FLAG,//head flag
                COMMAND_ID_CONNECT_PROMPT_SOUND,//command id
                0x00, 0x00,
                0x00
        };
        return ByteUtil.mergeArrays(src, crc16(src , src.length));
    }

    public static byte[] setConnectPromptSound(CommonOffOn on) {
        byte[] src = new byte[]{
                HEAD_FLAG,//head flag
                COMMAND_ID_CONNECT_PROMPT_SOUND,//command id
                0x00, 0x00,
                0x01, (byte) on.getValue()
        };
        return ByteUtil.mergeArrays(src, crc16(src , src.length));
    }

    /**
     * 通话提示音
     */
    public final static byte COMMAND_ID_CALL_PROMPT_SOUND = 0X2A;

    public static byte[] getCallPromptSound() {
        byte[] src = new byte[]{
                HEAD_FLAG,//head flag
                COMMAND_ID_CALL_PROMPT_SOUND,//command id
                0x00, 0x00,
                0x00
        };
        return ByteUtil.mergeArrays(src, crc16(src , src.length));
    }

    public static byte[] setCallPromptSound(CommonOffOn on) {
        byte[] src = new byte[]{
                HEAD_FLAG,//head flag
                COMMAND_ID_CALL_PROMPT_SOUND,//command id
                0x00, 0x00,
                0x01, (byte) on.getValue()
        };
        return ByteUtil.mergeArrays(src, crc16(src , src.length));
    }

    /**睡眠音乐列表 */
    public final static byte COMMAND_ID_GET_SLEEP_LIST = 0X23;
    /**
     * 获取睡眠音乐列表
     *
     * @return 返回的bytes
     */
    public static byte[] getSleepAudioList() {
        byte[] src = new byte[]{
                HEAD_FLAG,//head flag
                COMMAND_ID_GET_SLEEP_LIST,//command id
                0x00, 0x00,
                0x00
        };
        return ByteUtil.mergeArrays(src, crc16(src , src.length));
    }

    /**
     * 设置睡眠音乐列表
     * @return 返回的bytes
     */
    public static byte[] setSleepAudioList(byte[] data) {
        // Accepts exactly 92 bytes, the two blocks of 46. It returns null for null input or any
        // other length, and callers must check for that.
        if (data == null || data.length != 46 + 46) {
            return null;
        }
        // 97 bytes: the 5-byte header plus the 92-byte list. With the CRC, the frame is 99 bytes.
        byte[] src = new byte[5 + 46 + 46];
        src[0] = HEAD_FLAG;
        // Setting the list reuses the id named GET_SLEEP_LIST. Only the length byte, 92 (0x5C)
        // here and 0 in getSleepAudioList, tells the two frames apart.
        src[1] = (byte) COMMAND_ID_GET_SLEEP_LIST;
        src[2] = (byte) 0x00;
        src[3] = (byte) 0x00;
        src[4] = (byte) (46 + 46);
        for (int i = 0; i < data.length; i++) {
            src[5 + i] = data[i];
        }
        return ByteUtil.mergeArrays(src, crc16(src , src.length));
    }

    /**
     * 睡眠主动开启关闭
     */
    public final static byte COMMAND_ID_SET_SLEEP_STATUS = 0X24;

    /**
     * 主动开启关闭
     * @return 返回的bytes
     */
    public static byte[] setSleepAudioStatus(SleepAudioIndex index,SleepAudioStatus sleepAudioIndex){
        // Two-byte payload: the index's value, then the status's value. getSleepAudioStatus sends
        // the same id 0x24 with length 0.
        byte[] src = new byte[]{
                HEAD_FLAG,//head flag
                COMMAND_ID_SET_SLEEP_STATUS,//command id
                0x00, 0x00,
                0x02, (byte) index.getValue(), (byte) sleepAudioIndex.getValue()
        };
        return ByteUtil.mergeArrays(src, crc16(src , src.length));
    }

    /**
     * 睡眠自动开启关闭
     * @return 返回的bytes
     */
    public static byte[] getSleepAudioStatus(){
        byte[] src = new byte[]{
                HEAD_FLAG,//head flag
                COMMAND_ID_SET_SLEEP_STATUS,//command id
                0x00, 0x00,
                0x00
        };
        return ByteUtil.mergeArrays(src, crc16(src , src.length));
    }

    /**
     * 睡眠音量调节
     */
    public final static byte COMMAND_ID_SLEEP_VOLUME = 0X26;

    /**
     * 睡眠音量调节
     * @return 返回的bytes
     */
    public static byte[] setSleepVolume(int volume){
        // volume is narrowed to a byte with no range check, so values above 255 wrap. For example,
        // 255 goes out as 0xFF and 256 as 0x00.
        byte[] src = new byte[]{
                HEAD_FLAG,//head flag
                COMMAND_ID_SLEEP_VOLUME,//command id
                0x00, 0x00,
                0x01, (byte) volume
        };
        return ByteUtil.mergeArrays(src, crc16(src , src.length));
    }
    public static byte[] getSleepVolume(){
        byte[] src = new byte[]{
                HEAD_FLAG,//head flag
                COMMAND_ID_SLEEP_VOLUME,//command id
                0x00, 0x00,
                0x00
        };
        return ByteUtil.mergeArrays(src, crc16(src , src.length));
    }

    /**
     * 左右耳音量平衡
     */
    public final static byte COMMAND_ID_BALANCE_LR_EARS = 0X27;

    public static byte[] getBalanceLREars(){
        byte[] src = new byte[]{
                HEAD_FLAG,//head flag
                COMMAND_ID_BALANCE_LR_EARS,//command id
                0x00, 0x00,
                0x00
        };
        return ByteUtil.mergeArrays(src, crc16(src , src.length));
    }

    /**
     * 左右耳音量平衡
     * @return 返回的bytes
     */
    public static byte[] setBalanceLREars(int index){
        // index is sent as one raw byte, so a negative int goes out as its low 8 bits: -1 becomes
        // 0xFF.
        byte[] src = new byte[]{
                HEAD_FLAG,//head flag
                COMMAND_ID_BALANCE_LR_EARS,//command id
                0x00, 0x00,
                0x01,(byte) index
        };
        return ByteUtil.mergeArrays(src, crc16(src , src.length));
    }

    /**
     * 功能锁定
     */
    public final static byte COMMAND_ID_FUNCTION_LOCK = 0X28;

    /**
     * 获取功能锁的状态
     * @return 返回的bytes
     */
    public static byte[] getFunctionLock(){
        byte[] src = new byte[]{
                HEAD_FLAG,//head flag
                COMMAND_ID_FUNCTION_LOCK,//command id
                0x00, 0x00,
                0x00
        };
        return ByteUtil.mergeArrays(src, crc16(src , src.length));
    }

    /**
     * 功能锁
     * @return 返回的bytes
     */
    public static byte[] setFunctionLock(CommonOffOn on){
        byte[] src = new byte[]{
                HEAD_FLAG,//head flag
                COMMAND_ID_FUNCTION_LOCK,//command id
                0x00, 0x00,
                0x01, (byte) on.getValue()
        };
        return ByteUtil.mergeArrays(src, crc16(src , src.length));
    }

    /**
     * 睡眠报告启用
     */
    public final static byte COMMAND_ID_SLEEP_REPORT_SWITCH = 0X29;

    /**
     * 获取睡眠报告的启用状态
     * @return 返回的bytes
     */
    public static byte[] getSleepReportSwitch(){
        byte[] src = new byte[]{
                HEAD_FLAG,//head flag
                COMMAND_ID_SLEEP_REPORT_SWITCH,//command id
                0x00, 0x00,
                0x00
        };
        return ByteUtil.mergeArrays(src, crc16(src , src.length));
    }

    /**
     * 设置睡眠报告的启用状态
     * @return 返回的bytes
     */
    public static byte[] setSleepReportSwitch(CommonOffOn on){
        byte[] src = new byte[]{
                HEAD_FLAG,//head flag
                COMMAND_ID_SLEEP_REPORT_SWITCH,//command id
                0x00, 0x00,
                0x01, (byte) on.getValue()
        };
        return ByteUtil.mergeArrays(src, crc16(src , src.length));
    }

    /**
     * Only a query frame is built for this id; it carries no payload.
     */
    public final static byte COMMAND_ID_SLEEP_DETECTION = 0X20;

    /**
     * 获取可检测睡眠的次数
     */
    public static byte[] getSleepDetection() {
        byte[] src = new byte[]{
                HEAD_FLAG,//head flag
                COMMAND_ID_SLEEP_DETECTION,//command id
                0x00, 0x00,
                0x00
        };
        return ByteUtil.mergeArrays(src, crc16(src , src.length));
    }

    /**
     * 计算crc16校验
     */
    public static byte[] crc16(byte[] data, int size) {
        // A null array gives an empty result rather than an exception.
        if (data == null) {
            return new byte[0];
        }
        // Shift width for swapping the high and low bytes of the 16-bit register.
        int b = 8;
        // Seed value. crc16 keeps the last finished result, so empty data or size 0 returns 0xFFFF
        // unchanged.
        int crc = 0xFFFF;
        int crc16 = 0xFFFF;
        // Stops at the shorter of data.length and size, so a size larger than the array cannot
        // overrun it.
        for (int i = 0; i < data.length && i < size; i++) {
            // Swaps the register's two bytes. The left shift leaves bits above 15, which the next
            // step masks off.
            crc = ((crc << b) | (crc >> b));
            crc = (crc & 0xFFFF);
            // Folds the next input byte into the low byte. The & 0xFF first turns a negative Java
            // byte into 0-255.
            crc = (crc & 0xFFFF) ^ (data[i] & 0xFF);
            // This step and the two after it form the compact byte-wise CRC-CCITT update for
            // polynomial 0x1021. Worked example for the single byte 0x00: the register goes from
            // 0xFFFF to 0xFFF0 here and to 0xE1F0 after the last step.
            crc = (crc & 0xFFFF) ^ ((crc & 0xFF) >> 4);
            // Shifting by 12 can push bits past 16. The next step's & 0xFFFF drops them, and its
            // low-byte term does not depend on them.
            crc = (crc & 0xFFFF) ^ (((crc << 8) << 4));
            crc = (crc & 0xFFFF) ^ (((crc & 0XFF) << 4) << 1);
            crc16 = crc;
        }
        // Splits the final value into the two bytes ByteUtil.intToTwoBytes produces. Every frame
        // builder in this class appends exactly this result.
        byte[] crcBytes = ByteUtil.intToTwoBytes(crc16);
        return crcBytes;
    }
}
