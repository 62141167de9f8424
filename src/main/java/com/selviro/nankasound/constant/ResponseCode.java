/*
 * Holds int result codes as constants: SUCCESS is 0, user-account codes sit in the 2000s and
 * app-level codes in the 10000s, so every other value here is nonzero and marks a failure.
 */
package com.selviro.nankasound.constant;

/**
 * Only static constants; nothing is computed, and the numbering leaves gaps (for example 2005 to
 * 2007, 10004 and 10013) that no constant here fills.
 */
public class ResponseCode {

    //公共信息
    public static final int SUCCESS = 0;

    //用户信息
    public static final int USERNAME_HAS_EXISTED = 2002;
    public static final int USER_ERROR = 2003;
    public static final int CODE_TYPE_ERROR = 2004;
    public static final int CODE_EXPIRED = 2008;
    public static final int CODE_ERROR = 2009;
    public static final int VCODE_SEND_FREQUENTLY = 2014;
    public static final int PASSWORD_ERROR = 2025;
    public static final int OLD_PASSWORD_ERROR = 2038;

    //app信息
    public static final int EMAIL_TYPE_ERROR = 10001;
    public static final int EMAIL_HAS_EXISTED = 10002;
    public static final int USER_REGISTER_ERROR = 10003;
    public static final int EMAIL_NOT_EXISTED = 10005;
    public static final int PASSWORD_NOT_EQUALS = 10006;
    public static final int RESET_PASSWORD_ERROR = 10007;
    public static final int AVATAR_UPLOAD_ERROR = 10008;
    public static final int SIGNATURE_ERROR = 10009;
    public static final int PHONE_TYPE_ERROR = 10010;
    public static final int PHONE_HAS_EXISTED = 10011;
    public static final int PHONE_MAX_CODE = 10012;
    public static final int PASSWORD_SAME_ERROR = 10014;
    public static final int ALREADY_SET_ERROR = 10015;
}
