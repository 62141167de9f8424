/*
 * Debounces clicks. Both overloads share one static timestamp of the last accepted click, and they
 * report a click as fast unless more than the threshold has passed since that click.
 */
package com.selviro.nankasound.utils;

/**
 * Description  快速点击判断工具类
 */
public class FastClickUtil {

    // 1s（可根据需求调整）
    private static final int MIN_DELAY_TIME = 1000;
    private static long lastClickTime;

    /**
     * 判断是否为快速点击（使用默认时间阈值）
     */
    public static boolean isFastClick() {
        long currentTime = System.currentTimeMillis();
        // The gap must exceed the threshold: with 1000 ms, clicks at t and t+1000 make the second
        // one fast. Only accepted clicks move lastClickTime.
        if (currentTime - lastClickTime > MIN_DELAY_TIME) {
            lastClickTime = currentTime;
            return false;
        }
        return true;
    }

    /**
     * 判断是否为快速点击（自定义时间阈值）
     *
     * @param delay 自定义延迟时间 （单位毫秒）
     */
    public static boolean isFastClick(int delay) {
        long currentTime = System.currentTimeMillis();
        if (currentTime - lastClickTime > delay) {
            lastClickTime = currentTime;
            return false;
        }
        return true;
    }
}
