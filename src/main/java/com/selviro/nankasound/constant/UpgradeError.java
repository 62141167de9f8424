package com.selviro.nankasound.constant;

/**
 * Upgrade failure causes. Unlike the protocol enums, these constants carry no numeric code.
 */
public enum UpgradeError {
    /**空指针*/
    UPGRADE_INFO_ERROR(),
    /**网络异常*/
    NETWORK_ERROR,
    /**连接异常*/
    CONNECT_ERROR,
    /**下载升级包异常*/
    DOWNLOAD_FILE_ERROR,
    /**升级异常*/
    UPGRADE_ERROR,
    /**未知异常*/
    UNKNOWN_ERROR,
    /**电量过低*/
    LOW_BATTERY,
}
