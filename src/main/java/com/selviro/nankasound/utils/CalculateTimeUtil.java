/*
 * Maps a time value to a slot, a page and a position: the value is cut into 120000-unit slots that
 * wrap every 5760 slots, and each page holds 720 slots. The BigInteger overloads take the same
 * steps, but their mod never returns a negative value.
 */
package com.selviro.nankasound.utils;

import java.math.BigInteger;

public class CalculateTimeUtil {


    /**
     * Example: 1,000,000,000 / 120000 = 8333, and mod 5760 gives 2573; calculateRecPage then gives
     * 2573 / 720 = 3, and calculateReindex gives 2573 % 720 = 413.
     */
    public static int calculateTotalReindex(long currentTime) {
        return (int) (currentTime / 120000 % 5760);
    }

    /**
     * 计算时间对应的页码
     * 备注：每页存储720条数据
     */
    public static int calculateRecPage(long currentTime) {
        int recPage = (int) ((currentTime / 120000 % 5760) / 720);
        return recPage;
    }

    /**
     * 计算时间对应的起始位置
     */
    public static int calculateReindex(long currentTime) {
        int reindex = (int) ((currentTime / 120000 % 5760) % 720);
        return reindex;
    }


    public static BigInteger calculateRecPage(BigInteger currentTime) {
        BigInteger recPage = currentTime.divide(BigInteger.valueOf(120000))
                .mod(BigInteger.valueOf(5760))
                .divide(BigInteger.valueOf(720));
        return recPage;
    }

    public static BigInteger calculateReindex(BigInteger currentTime) {
        BigInteger reindex = currentTime.divide(BigInteger.valueOf(120000))
                .mod(BigInteger.valueOf(5760))
                .mod(BigInteger.valueOf(720));
        return reindex;
    }


}
