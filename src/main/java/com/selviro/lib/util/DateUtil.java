/*
 * Formats epoch milliseconds as year-month-day hour:minute text in the default time zone, using a
 * fresh formatter each call.
 */
package com.selviro.lib.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DateUtil {
    public static String convertAbsoluteTime(long time) {
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA);
        return dateFormat.format(new Date(time));
    }
}
