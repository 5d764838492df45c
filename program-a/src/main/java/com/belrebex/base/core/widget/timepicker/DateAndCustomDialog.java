/*
 * Builds the date column from 30 consecutive day texts starting at the given calendar, and opens
 * on the first of them. The picked date text is turned back into millis for the callback, and the
 * custom column is passed through unchanged.
 */
package com.belrebex.base.core.widget.timepicker;

import android.content.Context;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

/**
 * 日期加自定义项的两列选择：第一列是从给定日期起的 30 天，第二列是页面给的选项
 */
public class DateAndCustomDialog extends StringTwoPickerDialog {

    public interface CallBack {
        void onResult(long date, String customValue);
    }

    private static final String FORMAT = "yyyy-MM-dd";

    public DateAndCustomDialog(Context context, Calendar calendar, List<String> customList, String defaultCustom,
                               CallBack listener) {
        super(context, days(calendar), customList, format(calendar.getTimeInMillis()), defaultCustom, (item1, item2) -> {
            if (listener != null) {
                listener.onResult(parse(item1), item2);
            }
        });
    }

    private static List<String> days(Calendar start) {
        List<String> list = new ArrayList<>();
        // The calendar is cloned so stepping through the days leaves the caller's calendar as it
        // was.
        Calendar c = (Calendar) start.clone();
        for (int i = 0; i < 30; i++) {
            list.add(format(c.getTimeInMillis()));
            c.add(Calendar.DAY_OF_MONTH, 1);
        }
        return list;
    }

    private static String format(long time) {
        return new SimpleDateFormat(FORMAT, Locale.getDefault()).format(time);
    }

    private static long parse(String text) {
        try {
            // The pattern has no time fields, so the result is the start of that day in the
            // default time zone. Unparseable or null text falls back to the current time.
            return new SimpleDateFormat(FORMAT, Locale.getDefault()).parse(text).getTime();
        } catch (ParseException | NullPointerException e) {
            return System.currentTimeMillis();
        }
    }
}
