/*
 * Names the app's preferences file and the keys under which language, area, the agreement
 * checkbox, user info and user token are stored; SpUtil opens the file by this name.
 */
package com.selviro.lib.constant;

public class SpConstant {

    /**
     * app配置的sp名称
     */
    public final static String APP_SHARED_PREFERENCES = "app_shared_preferences";

    /**
     * 语言
     */
    public final static String LANGUAGE_SP_KEY = "language";

    /**
     * 区域
     */
    public final static String AREA_SP_KEY = "area";

    /**
     * 当前是否勾选协议
     */
    public final static String IS_CHECKED_AGREEMENT = "is_checked_agreement";

    /**
     * 用户信息
     */
    public final static String USER_INFO = "user_info";

    /**
     * 用户token
     */
    public final static String USER_TOKEN = "user_token";
}
