package com.belrebex.component.util.time;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Formats and calendar arithmetic on millisecond times, in the device's default time zone.
 */
public class TimeUtils {

    /** "yyyy-MM-dd" (not thread-safe: use on one thread at a time). */
    public static final SimpleDateFormat sFormatToDay = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());

    /** "yyyy-MM-dd HH:mm" (not thread-safe: use on one thread at a time). */
    public static final SimpleDateFormat sSimpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault());

    private static String format(String pattern, long time) {
        SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.getDefault());
        format.setTimeZone(TimeZone.getDefault());
        return format.format(new Date(time));
    }

    /** A calendar in the default time zone, set to now. */
    public static Calendar getCalByDefTZ() {
        return Calendar.getInstance(TimeZone.getDefault());
    }

    /** Today at 00:00. */
    public static Calendar getTodayCalendar() {
        Calendar calendar = getCalByDefTZ();
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar;
    }

    /** Millis of today at 00:00. */
    public static long getToday() {
        return getTodayCalendar().getTimeInMillis();
    }

    /** Millis of 00:00 of the day that holds {@code time}. */
    public static long theDayBeginning(long time) {
        Calendar calendar = getCalByDefTZ();
        calendar.setTimeInMillis(time);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTimeInMillis();
    }

    /** Millis of 00:00 of the calendar's day. */
    public static long getDayOfCalendar(Calendar calendar) {
        return theDayBeginning(calendar.getTimeInMillis());
    }

    public static long getTimeInMillis(int year, int month, int day, int hour, int min) {
        Calendar calendar = getCalByDefTZ();
        calendar.set(year, month, day, hour, min, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTimeInMillis();
    }

    /** The time with seconds and millis cut off. */
    public static long timeToMinute(long time) {
        return time - time % (60 * 1000L);
    }

    public static long timeToMinute(Date date) {
        return timeToMinute(date.getTime());
    }

    /** A time as the time picker gives it ("yyyy-MM-dd HH:mm"), to the minute; 0 when it is not one. */
    public static long timeToMinute(String time) {
        try {
            return timeToMinute(new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault()).parse(time));
        } catch (ParseException e) {
            return 0;
        }
    }

    public static boolean isInSameDay(long time1, long time2) {
        return theDayBeginning(time1) == theDayBeginning(time2);
    }

    /** "HH:mm". */
    public static String getHourAndMin(long time) {
        return format("HH:mm", time);
    }

    /** "yyyy年M月d日". */
    public static String formatToChineseDate(long time) {
        return format("yyyy年M月d日", time);
    }

    /** "yyyy年M月d日 HH:mm". */
    public static String formatChineseTime(long time) {
        return format("yyyy年M月d日 HH:mm", time);
    }

    /** "M月d日". */
    public static String formatChineseMonthDay(long time) {
        return format("M月d日", time);
    }

    /** "yyyy-MM-dd". */
    public static String formateTimeYY_MM_DD(long time) {
        return format("yyyy-MM-dd", time);
    }

    /** Now as "yyyy-MM-dd HH:mm". */
    public static String formateNowTime() {
        return formatToMinute(System.currentTimeMillis());
    }

    /** "yyyy-MM-dd HH:mm". */
    public static String formatToMinute(long time) {
        return format("yyyy-MM-dd HH:mm", time);
    }

    /** "yyyy-MM-dd HH:mm:ss". */
    public static String formatToSecond(long time) {
        return format("yyyy-MM-dd HH:mm:ss", time);
    }

    /** "yyyy/MM/dd HH:mm:ss". */
    public static String formatToSecond2(long time) {
        return format("yyyy/MM/dd HH:mm:ss", time);
    }

    /** "yyyy-MM-dd". */
    public static String formatToDay(long time) {
        return format("yyyy-MM-dd", time);
    }

    /** Today as "yyyy-MM-dd". */
    public static String formatToDay2Today() {
        return formatToDay(System.currentTimeMillis());
    }

    /** "yyyy年M月". */
    public static String formatToYearMonth(long time) {
        return format("yyyy年M月", time);
    }

    /** "MM-dd HH:mm". */
    public static String formatSimpleDate2(long time) {
        return format("MM-dd HH:mm", time);
    }

    /** "yyyy.MM.dd". */
    public static String formatSimpleDate3(long time) {
        return format("yyyy.MM.dd", time);
    }

    /** "yyyy.MM.dd HH:mm". */
    public static String formatSimpleDate4(long time) {
        return format("yyyy.MM.dd HH:mm", time);
    }

    /** "MM.dd HH:mm". */
    public static String formatSimpleDateDay4(long time) {
        return format("MM.dd HH:mm", time);
    }

    /** Deadline of a vote, "yyyy-MM-dd HH:mm". */
    public static String getVoteTime(long time) {
        return formatToMinute(time);
    }

    public static final SimpleDateFormat sSimpleDateFormatDay = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
}
