package com.selviro.nankasound.model;

/**
 * Why a firmware upgrade failed.
 */
public enum UpgradeError {
    /**升级信息异常*/
    UPGRADE_INFO_ERROR,
    /**下载升级包异常*/
    DOWNLOAD_FILE_ERROR,
    /**升级异常*/
    UPGRADE_ERROR,
    /**正在播放*/
    IS_PLAYING,
    /**电量过低*/
    LOW_BATTERY,
}
