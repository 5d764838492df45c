package com.belrebex.base.core.widget.timepicker;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

/**
 * Item texts of the date and time pickers: dates as "M月d日", hours and minutes as two digits.
 */
public class PickUtil {

    /**
     * Every day of the year, "1月1日" … "12月31日".
     */
    public static List<String> getDateList(int year) {
        List<String> list = new ArrayList<>();
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(year, Calendar.JANUARY, 1);
        while (calendar.get(Calendar.YEAR) == year) {
            list.add(getSelectDate(calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH)));
            calendar.add(Calendar.DAY_OF_MONTH, 1);
        }
        return list;
    }

    /**
     * The date text of a month (0-based, as Calendar) and day.
     */
    public static String getSelectDate(int month, int day) {
        return (month + 1) + "月" + day + "日";
    }

    /**
     * Month (0-based) and day read back from a date text.
     */
    public static int[] getMonDay(String text) {
        int monthEnd = text.indexOf('月');
        int dayEnd = text.indexOf('日');
        int month = Integer.parseInt(text.substring(0, monthEnd).trim()) - 1;
        int day = Integer.parseInt(text.substring(monthEnd + 1, dayEnd).trim());
        return new int[]{month, day};
    }

    public static List<String> getHourList() {
        return getNumberList(24);
    }

    public static List<String> getMinuteList() {
        return getNumberList(60);
    }

    public static String getSelectHour(int hour) {
        return twoDigits(hour);
    }

    public static String getSelectMinute(int minute) {
        return twoDigits(minute);
    }

    private static List<String> getNumberList(int count) {
        List<String> list = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            list.add(twoDigits(i));
        }
        return list;
    }

    private static String twoDigits(int value) {
        return String.format(Locale.getDefault(), "%02d", value);
    }
}
