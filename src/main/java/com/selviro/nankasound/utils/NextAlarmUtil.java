package com.selviro.nankasound.utils;

import android.content.Context;

import com.selviro.nankasound.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

/**
 * Next ring time of a device alarm. Repeat days are 1 (Monday) to 7 (Sunday); an alarm without
 * repeat days rings once, at its next occurrence.
 */
public class NextAlarmUtil {

    private static final int[] WEEKDAY_NAMES = {
            R.string.sleep_time_monday, R.string.sleep_time_tuesday, R.string.sleep_time_wednesday,
            R.string.sleep_time_thursday, R.string.sleep_time_friday, R.string.sleep_time_saturday,
            R.string.sleep_time_sunday
    };

    public static int[] convert(List<Integer> weeks) {
        int[] days = new int[weeks.size()];
        for (int i = 0; i < days.length; i++) {
            days[i] = weeks.get(i);
        }
        return days;
    }

    /**
     * Milliseconds of the next ring after now: the nearest repeat day at that time, or for a
     * one-off alarm today's time if still ahead, else tomorrow's.
     */
    public static long getNextAlarmTime(int hour, int minute, int second, int[] repeats) {
        Calendar now = Calendar.getInstance();
        Calendar next = at(now, hour, minute, second);
        if (repeats == null || repeats.length == 0) {
            if (!next.after(now)) {
                next.add(Calendar.DAY_OF_MONTH, 1);
            }
            return next.getTimeInMillis();
        }
        long best = 0;
        for (int day : repeats) {
            Calendar candidate = at(now, hour, minute, second);
            int ahead = (day - isoDay(now) + 7) % 7;
            candidate.add(Calendar.DAY_OF_MONTH, ahead);
            if (!candidate.after(now)) {
                candidate.add(Calendar.DAY_OF_MONTH, 7);
            }
            if (best == 0 || candidate.getTimeInMillis() < best) {
                best = candidate.getTimeInMillis();
            }
        }
        return best;
    }

    /**
     * True when today's time of a one-off alarm has already passed.
     */
    public static boolean isExpiredAlarmTime(int hour, int minute, int second) {
        Calendar now = Calendar.getInstance();
        return !at(now, hour, minute, second).after(now);
    }

    /**
     * The time as "HH:mm" and its weekday name.
     */
    public static List<String> getTimeComponentsAsStringList(Context context, long time) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(time);
        List<String> list = new ArrayList<>();
        list.add(new SimpleDateFormat("HH:mm", Locale.getDefault()).format(calendar.getTime()));
        list.add(context.getString(WEEKDAY_NAMES[isoDay(calendar) - 1]));
        return list;
    }

    private static Calendar at(Calendar day, int hour, int minute, int second) {
        Calendar calendar = (Calendar) day.clone();
        calendar.set(Calendar.HOUR_OF_DAY, hour);
        calendar.set(Calendar.MINUTE, minute);
        calendar.set(Calendar.SECOND, second);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar;
    }

    /**
     * 1 for Monday to 7 for Sunday.
     */
    private static int isoDay(Calendar calendar) {
        int day = calendar.get(Calendar.DAY_OF_WEEK);
        return day == Calendar.SUNDAY ? 7 : day - 1;
    }
}
