package com.belrebex.base.core.utils;

import com.belrebex.component.util.time.TimeUtils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Times as list and detail texts, relative to today.
 */
public class TimeUtil2 {

    private static final long DAY = 24 * 60 * 60 * 1000L;
    private static final String[] WEEK_DAYS = {"周日", "周一", "周二", "周三", "周四", "周五", "周六"};

    private static String format(String pattern, long time) {
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date(time));
    }

    private static boolean isThisYear(long time) {
        Calendar calendar = TimeUtils.getCalByDefTZ();
        int year = calendar.get(Calendar.YEAR);
        calendar.setTimeInMillis(time);
        return calendar.get(Calendar.YEAR) == year;
    }

    /**
     * Today "HH:mm", yesterday "昨天 HH:mm", earlier this year "MM-dd HH:mm", otherwise
     * "yyyy-MM-dd HH:mm".
     */
    public static String getDetailDateString(long time) {
        long today = TimeUtils.getTodayCalendar().getTimeInMillis();
        if (time >= today && time < today + DAY) {
            return format("HH:mm", time);
        } else if (time >= today - DAY && time < today) {
            return "昨天 " + format("HH:mm", time);
        } else if (isThisYear(time)) {
            return format("MM-dd HH:mm", time);
        }
        return format("yyyy-MM-dd HH:mm", time);
    }

    /**
     * Today "HH:mm", yesterday "昨天", earlier this year "MM-dd", otherwise "yyyy-MM-dd".
     */
    public static String getSimpleDateString(long time) {
        long today = TimeUtils.getTodayCalendar().getTimeInMillis();
        if (time >= today && time < today + DAY) {
            return format("HH:mm", time);
        } else if (time >= today - DAY && time < today) {
            return "昨天";
        } else if (isThisYear(time)) {
            return format("MM-dd", time);
        }
        return format("yyyy-MM-dd", time);
    }

    /**
     * The day of the week of the time, "周一" … "周日".
     */
    public static String getWeekDay(long time) {
        Calendar calendar = TimeUtils.getCalByDefTZ();
        calendar.setTimeInMillis(time);
        return WEEK_DAYS[calendar.get(Calendar.DAY_OF_WEEK) - 1];
    }

    /**
     * Whether the time is already past.
     */
    public static boolean isOverdueRealTime(long time) {
        return time < System.currentTimeMillis();
    }
}
