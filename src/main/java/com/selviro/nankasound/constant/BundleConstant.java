/*
 * Keys and codes shared between screens: extra names for passing data, request and result codes,
 * and device-connect status codes. A receiver finds data only under the exact string the sender
 * used, so a string value must change on both sides together.
 */
package com.selviro.nankasound.constant;

/**
 * 用于界面之间跳转传递数据等常量数据的管理
 */
public class BundleConstant {

    // 扫描成功跳转传参的 KEY
    public static final String MAC_KEY = "mac";

    // 标题
    public static final String TITLE = "title";

    // 网址
    public static final String URL = "url";

    // 歌曲id
    public static final String SONG_ID = "song_id";

    // 扫描的时候根据 pid 进行过滤
    public static final String PID_FILTER = "filter_pid";

    // 请求码与结果码
    public static final int FEEDBACK_DEVICE_RESULT_CODE = 2;
    /**
     * Codes 2 through 6 are each used once here, so the code alone identifies the screen it names.
     */
    public static final int REPEAT_RESULT_CODE = 3;
    public static final int RINGTONES_RESULT_CODE = 4;
    public static final int ALARM_SETTING_RESULT_CODE = 5;
    public static final int SLEEP_AUDIO_RESULT_CODE = 6;
    /**
     * REQUEST_ADD_RESULT shares the value 1 with RESULT_ADD_SUCCESS. The value 1 lies outside the
     * 2 to 6 range above, so neither collides with those codes.
     */
    public static final int REQUEST_ADD_RESULT = 1;
    public static final int RESULT_ADD_SUCCESS = 1;
    /* Key */
    // 传递的 key
    public static final String KEY_ACTION_VALUE = "key_action_value";
    public static final String KEY_FUNCTION_VALUE = "key_function_value";
    public static final String KEY_INDEX_VALUE = "key_index_value";
    // 产品化的 key
    public static final String PRODUCT_SERIES_VALUE = "product_series_value";
    // 查找设备所需传递的 mac 地址 key
    public static final String FIND_DEVICE_MAC_VALUE = "find_device_mac_value";
    // 意见反馈所需要的 pid key
    public static final String FEEDBACK_DEVICE_PID_VALUE = "feedback_device_pid_value";
    // 重复设置
    public static final String REPEAT_SUNDAY_KEY = "sunday_key";
    public static final String REPEAT_MONDAY_KEY = "monday_key";
    public static final String REPEAT_TUESDAY_KEY = "tuesday_key";
    public static final String REPEAT_WEDNESDAY_KEY = "wednesday_key";
    public static final String REPEAT_THURSDAY_KEY = "thursday_key";
    public static final String REPEAT_FRIDAY_KEY = "friday_key";
    /**
     * This is the last of seven weekday keys, Sunday through Saturday. Each string is distinct, so
     * all seven can sit in one bundle without overwriting each other.
     */
    public static final String REPEAT_SATURDAY_KEY = "saturday_key";
    // 铃声设置
    public static final String RINGTONES_1_KEY = "ringtones_1_key";
    public static final String RINGTONES_2_KEY = "ringtones_2_key";
    public static final String RINGTONES_3_KEY = "ringtones_3_key";
    /**
     * The four ringtone keys are numbered 1 to 4, with distinct strings for the same reason.
     */
    public static final String RINGTONES_4_KEY = "ringtones_4_key";
    /**
     * The sleep-audio group sits among the plain keys but follows the same request, response and
     * result naming as the groups below.
     */
    public static final String SLEEP_AUDIO_REQUEST_KEY = "sleep_audio_request_key";
    public static final String SLEEP_AUDIO_RESPONSE_KEY = "sleep_audio_response_key";
    public static final String SLEEP_AUDIO_RESULT_KEY = "sleep_audio_result_key";
    /* Request */
    // 启动监听的 key
    public static final String REPEAT_REQUEST_KEY = "repeat_request_key";
    public static final String REPEAT_RESPONSE_KEY = "repeat_response_key";
    public static final String REPEAT_RESULT_KEY = "repeat_result_key";
    public static final String RINGTONES_REQUEST_KEY = "ringtones_request_key";
    public static final String RINGTONES_RESPONSE_KEY = "ringtones_response_key";
    public static final String RINGTONES_RESULT_KEY = "ringtones_result_key";
    public static final String ALARM_SETTING_REQUEST_KEY = "alarm_setting_request_key";
    public static final String ALARM_SETTING_RESPONSE_KEY = "alarm_setting_response_key";
    /**
     * Repeat, ringtones and alarm setting each have a request, response and result key. Only the
     * suffix separates the three strings of a feature.
     */
    public static final String ALARM_SETTING_RESULT_KEY = "alarm_setting_result_key";

    /**
     * The status codes are 0 for normal and 1000 for connected. Not found and too fast are
     * negative, so a sign check separates those two failures from the rest.
     */
    public static final Integer DEVICE_CONNECT_IS_NORMAL = 0;
    public static final Integer DEVICE_CONNECT_IS_CONNECTED = 1000;
    public static final Integer DEVICE_CONNECT_IS_NOT_FIND = -1;
    public static final Integer DEVICE_CONNECT_IS_TOO_FAST = -2;

}
