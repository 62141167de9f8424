/*
 * Builds and parses op-3 requests for watch-face actions. The flag selects the action from the
 * FLAG_ constants, and the payload is a file path that is empty when the action needs none.
 */
package com.jieli.bluetooth.bean.parameter.flash.action;

import com.jieli.bluetooth.bean.parameter.flash.ExternalFlashIOCtrlParam;

/**
 * 表盘操作参数信息
 */
public class DialActionParam extends ExternalFlashIOCtrlParam {

    public static final int FLAG_GET_USING_DIAL  = 0x00; // 获取设备使用的表盘
    public static final int FLAG_SET_USING_DIAL  = 0x01; // 设置设备使用的表盘，提供文件路径
    public static final int FLAG_NOTIFY_USING_DIAL = 0x02;  // 通知当前使用的表盘
    public static final int FLAG_GET_DIAL_EXTERNAL_INFO  = 0x03; //获取表盘的外观信息
    public static final int FLAG_ENABLE_CUSTOM_DIAL_BG = 0x04; //是否支持自定义表盘背景
    public static final int FLAG_GET_DIAL_BG = 0x05; //获取自定义表盘背景

    /**
     * Turns a flag into a readable name with its number for logging; any other value prints as
     * UNKNOWN_FLAG followed by the number.
     */
    public static String printDialAction(int flag) {
        switch (flag) {
            case FLAG_GET_USING_DIAL: return "FLAG_GET_USING_DIAL(0)";
            case FLAG_SET_USING_DIAL: return "FLAG_SET_USING_DIAL(1)";
            case FLAG_NOTIFY_USING_DIAL: return "FLAG_NOTIFY_USING_DIAL(2)";
            case FLAG_GET_DIAL_EXTERNAL_INFO: return "FLAG_GET_DIAL_EXTERNAL_INFO(3)";
            case FLAG_ENABLE_CUSTOM_DIAL_BG: return "FLAG_ENABLE_CUSTOM_DIAL_BG(4)";
            case FLAG_GET_DIAL_BG: return "FLAG_GET_DIAL_BG(5)";
            default: return "UNKNOWN_FLAG = " + flag;
        }
    }

    private String filePath;

    /**
     * The default is FLAG_GET_USING_DIAL with an empty path, so only the op and flag bytes are
     * sent.
     */
    public DialActionParam() {
        this(0, "");
    }

    public DialActionParam(int flag, String filePath) {
        super(3, flag, filePath.getBytes());
        this.filePath = filePath;
    }

    public String getFilePath() {
        return filePath;
    }

    @Override
    public int parseData(byte[] data) {
        int parseResult = super.parseData(data);
        // Returns 0 when the base parse fails or the op is not 3. Otherwise the payload is decoded
        // in the default charset as the path, whatever the flag, and an empty payload gives an
        // empty path.
        if (parseResult <= 0) return 0;
        if (getOp() != 3) return 0;
        byte[] payload = getPayload();
        if (payload.length == 0) {
            filePath = "";
        } else {
            try {
                filePath = new String(payload);
            } catch (Exception e) {
                filePath = "";
            }
        }

        return parseResult;
    }

    @Override
    public String toString() {
        return "DialActionParam{" +
                "flag=" + printDialAction(getFlag()) +
                ", filePath='" + filePath + '\'' +
                '}';
    }
}
