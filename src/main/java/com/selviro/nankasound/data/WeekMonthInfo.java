/*
 * Start and end year and month of a period, with a flag for spanning two months, shown as a
 * Chinese month label.
 */
package com.selviro.nankasound.data;

import java.util.Locale;

public class WeekMonthInfo {

    /**
     * 开始年
     */
    public int startYear;

    /**
     * 开始月
     */
    public int startMonth;

    /**
     * 结束年
     */
    public int endYear;

    /**
     * 结束月
     */
    public int endMonth;

    /**
     * 是否跨月
     */
    public boolean isCrossMonth;

    /**
     * Adds one to each month before converting, so months are zero-based: startMonth 0 gives 一月,
     * and a cross-month range of 2 to 3 gives 三月 - 四月. Years are not printed.
     */
    @Override
    public String toString() {
        if (isCrossMonth) {
            return String.format(Locale.getDefault(), "%s月 - %s月",
                    arabicToChinese(startMonth + 1), arabicToChinese(endMonth + 1));
        } else {
            return String.format(Locale.getDefault(), "%s月",
                    arabicToChinese(startMonth + 1));
        }
    }

    /**
     * Numbers 1 to 12 map to Chinese numerals, for example 11 to 十一; any other number, such as 13,
     * comes back as digits.
     */
    private String arabicToChinese(int number) {
        String[] chineseNumbers = {"", "一", "二", "三", "四", "五", "六", "七", "八", "九", "十", "十一", "十二"};
        if (number >= 1 && number <= 12) {
            return chineseNumbers[number];
        } else {
            return String.valueOf(number);
        }
    }

}
