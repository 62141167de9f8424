/*
 * App-wide constants: localized page addresses, runtime permission sets, BLE and device-name
 * limits, gesture keys shared with the device, file names and database settings. Each file-name
 * template takes three %s arguments, so String.format with "a", "b" and "c" gives
 * firmware_upgrade_a_b_c. Nothing here is computed; code reads each value directly.
 */
package com.selviro.nankasound.constant;

import android.Manifest;

/**
 * BLE_MTU here is 255, while BluetoothConstant.BLE_MTU is 300, so each caller gets the value of
 * the class it reads.
 */
public class Constant {

    /**
     * 用户协议、隐私政策、关于我们
     */
    public static final String USER_AGREEMENT_ZH = "http://app.vendor.example/index.php/home/web/serviceAgree?lang=zh"; //中文用户协议
    /**
     * Each language below repeats the same three pages; only the lang query value changes.
     */
    public static final String PRIVACY_POLICY_ZH = "http://app.vendor.example/index.php/home/web/privacy?lang=zh";      //中文隐私政策
    public static final String ABOUT_US_ZH = "http://app.vendor.example/index.php/home/web/about?lang=zh";        //中文关于我们

    public static final String USER_AGREEMENT_EN = "http://app.vendor.example/index.php/home/web/serviceAgree?lang=en"; //英文用户协议
    public static final String PRIVACY_POLICY_EN = "http://app.vendor.example/index.php/home/web/privacy?lang=en";      //英文隐私政策
    public static final String ABOUT_US_EN = "http://app.vendor.example/index.php/home/web/about?lang=en";        //英文关于我们

    //ES：Espanol
    public static final String USER_AGREEMENT_ES = "http://app.vendor.example/index.php/home/web/serviceAgree?lang=es"; //西班牙用户协议
    public static final String PRIVACY_POLICY_ES = "http://app.vendor.example/index.php/home/web/privacy?lang=es";      //西班牙隐私政策
    public static final String ABOUT_US_ES = "http://app.vendor.example/index.php/home/web/about?lang=es";        //西班牙关于我们

    //FR：France
    public static final String USER_AGREEMENT_FR = "http://app.vendor.example/index.php/home/web/serviceAgree?lang=fr"; //法语用户协议
    public static final String PRIVACY_POLICY_FR = "http://app.vendor.example/index.php/home/web/privacy?lang=fr";      //法语隐私政策
    public static final String ABOUT_US_FR = "http://app.vendor.example/index.php/home/web/about?lang=fr";        //法语关于我们

    //DE: Deutsch
    public static final String USER_AGREEMENT_DE = "http://app.vendor.example/index.php/home/web/serviceAgree?lang=de"; //德语用户协议
    /**
     * German completes five languages (zh, en, es, fr, de). Adding a language means adding all
     * three page constants for it.
     */
    public static final String PRIVACY_POLICY_DE = "http://app.vendor.example/index.php/home/web/privacy?lang=de";      //德语隐私政策
    public static final String ABOUT_US_DE = "http://app.vendor.example/index.php/home/web/about?lang=de";        //德语关于我们

    /* 设备名称的长度限制 */
    public static final int DEVICE_NAME_LIMIT = 32;

    /* 权限 */
    public static final String[] PERMISSIONS_V31 = {
            Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.BLUETOOTH_SCAN,
            Manifest.permission.BLUETOOTH_CONNECT
    };
    /**
     * This holds the same two location permissions as PERMISSIONS_V31, without BLUETOOTH_SCAN and
     * BLUETOOTH_CONNECT. Android defines those two as runtime permissions only from API level 31.
     */
    public static final String[] PERMISSIONS = {
            Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.ACCESS_FINE_LOCATION
    };

    /** 文件读写权限 */
    public static final String[] PERMISSIONS_FILE = {
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };

    // 扩展数据的公司 ID
    public static final int COMPANY_ID = 0xC022;

    // MTU 最大值
    public static final int BLE_MTU = 255;

    // 三击左耳的 key 与设备达成共识
    public static final String LEFT_THREE_CLICK_KEY = "leftThreeClick";
    /**
     * Each right-ear key is its left-ear key with only the side prefix changed. Both strings must
     * match the device character for character, case included.
     */
    public static final String RIGHT_THREE_CLICK_KEY = "rightThreeClick";

    // 四击左耳的 key 与设备达成共识
    public static final String LEFT_FOUR_CLICK_KEY = "leftFourClick";
    public static final String RIGHT_FOUR_CLICK_KEY = "rightFourClick";

    // 两击左耳的 key 与设备达成共识
    public static final String LEFT_TWO_CLICK_KEY = "leftTwoClick";
    /**
     * The two-click pair follows the same side-prefix pattern as the three-click and four-click
     * pairs.
     */
    public static final String RIGHT_TWO_CLICK_KEY = "rightTwoClick";

    /** 固件升级文件名模板 */
    public static final String AIROHA_FIRMWARE_UPGRADE_FILE_NAME_TAG = "firmware_upgrade_%s_%s_%s";

    /** 睡眠音频升级文件名模板 */
    public static final String AIROHA_SLEEP_AUDIO_UPGRADE_FILE_NAME_TAG = "sleep_audio_upgrade_%s_%s_%s";

    /** 混音文件名 */
    public static final String WHITE_NOISE_MIX_FILE_NAME = "diy_noise_audio.mp3";

    /** 音色文件名 */
    public static final String WHITE_NOISE_TONE_FILE_NAME = "diy_noise_tone_audio.mp3";

    /** sbc 原始文件 */
    public static final String WHITE_NOISE_SBC_FILE_NAME = "diy_noise_tone_audio.sbc";

    /** 默认的音色文件名 */
    public static final String WHITE_NOISE_TONE_DEFAULT_FILE_NAME = "default";

    /** 数据库的版本 */
    public static final int DATABASE_VERSION = 4;

    /** 数据库名称 */
    public static final String APP_DATABASE_NAME = "app_database";
}
