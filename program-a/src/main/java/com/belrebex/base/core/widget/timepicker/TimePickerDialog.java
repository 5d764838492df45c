/*
 * Holds the chosen time in one Calendar. fillColumns rebuilds the five wheels from it, and each
 * wheel release writes its value back through onSelect. The year range is fixed at construction
 * and the year is clamped into it. Confirm formats the calendar with the pattern and calls
 * whichever listener the chosen constructor stored.
 */
package com.belrebex.base.core.widget.timepicker;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.belrebex.base.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

/**
 * A date/time picker sheet. The format (a SimpleDateFormat pattern, "yyyy-MM-dd HH:mm" by
 * default) decides both which columns show (year, month, day, hour, minute) and how the chosen
 * time is handed back.
 */
public class TimePickerDialog extends BasePickerDialog implements PickerView.onSelectListener {

    /** Items carry their unit (年, 月, 日, 时, 分). */
    public static final int STYLE_UNIT = 0;
    /** Items are plain numbers. */
    public static final int STYLE_PLAIN = 1;

    private static final String DEFAULT_FORMAT = "yyyy-MM-dd HH:mm";

    public interface TimePickerListener {
        void onCallBack(String time);
    }

    public interface onTimeSelectedInterface {
        void onTimeSelected(String time);
    }

    public interface OnTimeSelectListener {
        void onTimeSelect(long time);
    }

    public interface OnDateSelectListener {
        void onDateSelect(String date);
    }

    /**
     * Never empty, because an empty or null format is replaced by the default.
     */
    private final String mFormat;
    /**
     * Starts at the current time unless a calendar is given or setSelectedTime is called.
     */
    private final Calendar mCalendar = Calendar.getInstance();
    private final int mMinYear;
    private final int mMaxYear;
    /**
     * Changed through setStyle, which rebuilds the wheels with or without unit characters.
     */
    private int mStyle = STYLE_UNIT;

    private TimePickerListener mTimePickerListener;
    private onTimeSelectedInterface mTimeSelectedInterface;
    private OnTimeSelectListener mTimeSelectListener;
    private OnDateSelectListener mDateSelectListener;

    private TextView titleTv;
    private TextView confirmTv;
    private PickerView yearPv;
    private PickerView monthPv;
    private PickerView dayPv;
    private PickerView hourPv;
    private PickerView minutePv;

    public TimePickerDialog(Context context, String format, TimePickerListener listener, Calendar calendar) {
        // Passing -1 for either year selects the default range. The listener is only read when
        // confirm is pressed, so storing it after the view is built is enough.
        this(context, format, calendar, -1, -1);
        mTimePickerListener = listener;
    }

    public TimePickerDialog(Context context, String format, onTimeSelectedInterface listener, Calendar calendar,
                            int minYear, int maxYear) {
        this(context, format, calendar, minYear, maxYear);
        mTimeSelectedInterface = listener;
    }

    public TimePickerDialog(Context context, OnTimeSelectListener listener, String format) {
        this(context, format, null, -1, -1);
        mTimeSelectListener = listener;
    }

    public TimePickerDialog(Context context, OnDateSelectListener listener) {
        this(context, DEFAULT_FORMAT, null, -1, -1);
        mDateSelectListener = listener;
    }

    private TimePickerDialog(Context context, String format, Calendar calendar, int minYear, int maxYear) {
        super(context);
        mFormat = TextUtils.isEmpty(format) ? DEFAULT_FORMAT : format;
        if (calendar != null) {
            // Only the millis are copied, so later picks never change the caller's calendar.
            mCalendar.setTimeInMillis(calendar.getTimeInMillis());
        }
        int thisYear = Calendar.getInstance().get(Calendar.YEAR);
        mMinYear = minYear > 0 ? minYear : thisYear - 100;
        // The defaults run from 100 years before to 50 years after the current year. A maxYear
        // below the minimum is raised to it, so the year column has at least one item.
        mMaxYear = maxYear > 0 ? Math.max(maxYear, mMinYear) : thisYear + 50;
        initView(context);
    }

    private void initView(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.time_picker_dialog, null);
        titleTv = view.findViewById(R.id.title_tv);
        confirmTv = view.findViewById(R.id.confirm_tv);
        yearPv = view.findViewById(R.id.year_pv);
        monthPv = view.findViewById(R.id.month_pv);
        dayPv = view.findViewById(R.id.day_pv);
        hourPv = view.findViewById(R.id.hour_pv);
        minutePv = view.findViewById(R.id.minute_pv);
        // Columns follow the case-sensitive letters of the pattern: "yyyy-MM-dd HH:mm" shows all
        // five, and "HH:mm" shows only hour and minute. Hidden wheels are still filled and keep
        // their calendar fields.
        yearPv.setVisibility(mFormat.contains("y") ? View.VISIBLE : View.GONE);
        monthPv.setVisibility(mFormat.contains("M") ? View.VISIBLE : View.GONE);
        dayPv.setVisibility(mFormat.contains("d") ? View.VISIBLE : View.GONE);
        hourPv.setVisibility(mFormat.contains("H") || mFormat.contains("h") ? View.VISIBLE : View.GONE);
        minutePv.setVisibility(mFormat.contains("m") ? View.VISIBLE : View.GONE);
        for (PickerView pv : new PickerView[]{yearPv, monthPv, dayPv, hourPv, minutePv}) {
            pv.setOnSelectListener(this);
        }
        view.findViewById(R.id.cancel_tv).setOnClickListener(v -> dismiss());
        confirmTv.setOnClickListener(v -> {
            dismiss();
            deliver();
        });
        setPickerView(view);
        // Clamping before filling keeps the selected year inside the year list.
        clampYear();
        fillColumns();
    }

    private void clampYear() {
        int year = mCalendar.get(Calendar.YEAR);
        if (year < mMinYear) {
            mCalendar.set(Calendar.YEAR, mMinYear);
        } else if (year > mMaxYear) {
            mCalendar.set(Calendar.YEAR, mMaxYear);
        }
        // Seconds and millis are zeroed because no wheel sets them, so the millis given to
        // OnTimeSelectListener are whole minutes.
        mCalendar.set(Calendar.SECOND, 0);
        mCalendar.set(Calendar.MILLISECOND, 0);
    }

    private String unit(String unit) {
        return mStyle == STYLE_UNIT ? unit : "";
    }

    /**
     * For example, range(1, 3, "月", true) gives "01月", "02月", "03月". Years use false and are not
     * padded.
     */
    private List<String> range(int from, int to, String unit, boolean twoDigits) {
        List<String> list = new ArrayList<>();
        for (int i = from; i <= to; i++) {
            list.add((twoDigits && i < 10 ? "0" + i : String.valueOf(i)) + unit);
        }
        return list;
    }

    /**
     * Keeps only the digits, so the unit is dropped: "05月" gives 5, and a text with no digits
     * gives 0.
     */
    private static int number(String text) {
        StringBuilder sb = new StringBuilder();
        for (char c : text.toCharArray()) {
            if (Character.isDigit(c)) {
                sb.append(c);
            }
        }
        return sb.length() == 0 ? 0 : Integer.parseInt(sb.toString());
    }

    private void fillColumns() {
        // Day count of the calendar's current month, for example 28 for February in a non-leap
        // year.
        int maxDay = mCalendar.getActualMaximum(Calendar.DAY_OF_MONTH);
        // Selection texts are built like the items, unit included, so indexOf finds them in the
        // new lists.
        yearPv.setDataAndSelect(range(mMinYear, mMaxYear, unit("年"), false), mCalendar.get(Calendar.YEAR) + unit("年"));
        monthPv.setDataAndSelect(range(1, 12, unit("月"), true), two(mCalendar.get(Calendar.MONTH) + 1) + unit("月"));
        dayPv.setDataAndSelect(range(1, maxDay, unit("日"), true), two(mCalendar.get(Calendar.DAY_OF_MONTH)) + unit("日"));
        hourPv.setDataAndSelect(range(0, 23, unit("时"), true), two(mCalendar.get(Calendar.HOUR_OF_DAY)) + unit("时"));
        minutePv.setDataAndSelect(range(0, 59, unit("分"), true), two(mCalendar.get(Calendar.MINUTE)) + unit("分"));
    }

    private static String two(int value) {
        return value < 10 ? "0" + value : String.valueOf(value);
    }

    @Override
    public void onSelect(PickerView view, int index, String text) {
        int value = number(text);
        if (view == yearPv || view == monthPv) {
            int day = mCalendar.get(Calendar.DAY_OF_MONTH);
            // The day is set to 1 before the year or month changes, so the change cannot roll into
            // the next month. The old day is then restored, clamped to the new month: day 31
            // moving to a 30-day month becomes 30. Months are 1-based in the text and 0-based in
            // Calendar, hence value - 1.
            mCalendar.set(Calendar.DAY_OF_MONTH, 1);
            mCalendar.set(view == yearPv ? Calendar.YEAR : Calendar.MONTH, view == yearPv ? value : value - 1);
            mCalendar.set(Calendar.DAY_OF_MONTH, Math.min(day, mCalendar.getActualMaximum(Calendar.DAY_OF_MONTH)));
            // Rebuilt because the day list's length may have changed.
            fillColumns();
        } else if (view == dayPv) {
            // Day, hour and minute changes leave the other columns' lists as they are.
            mCalendar.set(Calendar.DAY_OF_MONTH, value);
        } else if (view == hourPv) {
            mCalendar.set(Calendar.HOUR_OF_DAY, value);
        } else if (view == minutePv) {
            mCalendar.set(Calendar.MINUTE, value);
        }
    }

    private void deliver() {
        // The pattern decides the delivered text. Every stored listener is called, and
        // OnTimeSelectListener gets the millis instead of the text.
        String text = new SimpleDateFormat(mFormat, Locale.getDefault()).format(mCalendar.getTime());
        if (mTimePickerListener != null) {
            mTimePickerListener.onCallBack(text);
        }
        if (mTimeSelectedInterface != null) {
            mTimeSelectedInterface.onTimeSelected(text);
        }
        if (mTimeSelectListener != null) {
            mTimeSelectListener.onTimeSelect(mCalendar.getTimeInMillis());
        }
        if (mDateSelectListener != null) {
            mDateSelectListener.onDateSelect(text);
        }
    }

    /**
     * {@link #STYLE_UNIT} or {@link #STYLE_PLAIN}.
     */
    public void setStyle(int style) {
        mStyle = style;
        // Rebuilt at once so the item texts and the selection match the new style.
        fillColumns();
    }

    /**
     * Opens on this time (millis).
     */
    public void setSelectedTime(long time) {
        mCalendar.setTimeInMillis(time);
        // Clamped and zeroed like the initial time, then the wheels move to it.
        clampYear();
        fillColumns();
    }

    @Override
    public void setTitle(CharSequence title) {
        titleTv.setText(title);
    }

    public void setMainColor(String color) {
        // A colour that parseColor rejects leaves all colours as they were.
        Integer c = parseColor(color);
        if (c != null) {
            titleTv.setTextColor(c);
            confirmTv.setTextColor(c);
            for (PickerView pv : new PickerView[]{yearPv, monthPv, dayPv, hourPv, minutePv}) {
                pv.setLineColor(c);
            }
        }
    }
}
