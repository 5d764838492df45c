/*
 * A time picker panel with two modes over one shared selection: mode 0 picks a date, hour and
 * minute, and mode 1 picks a date and a morning or afternoon period. The fields year, month, day,
 * hour, min and timePeriod hold that selection. initPickView fills them from a Calendar and loads
 * every picker, onSelect updates them as any picker changes, and the two mode switches convert
 * between an exact time and a period. Confirm turns the fields into milliseconds through TimeUtils
 * and passes them, the period and the mode to the listener; cancel only hides the panel.
 */
package com.belrebex.base.core.widget.timepicker;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.belrebex.base.R;
import com.belrebex.component.util.time.TimeUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

class CustomTimePicker extends FrameLayout implements PickerView.onSelectListener {
    /**
     * These bound fields are not private because the binding class in this package assigns them
     * directly.
     */
    @BindView(R.id.specific_date_pickview)
    PickerView specificDatePickview;
    @BindView(R.id.hour_pickview)
    PickerView hourPickview;
    @BindView(R.id.min_pickview)
    PickerView minPickview;
    @BindView(R.id.specific_layout)
    LinearLayout specificLayout;
    @BindView(R.id.custom_date_pickview)
    PickerView customDatePickview;
    @BindView(R.id.custom_time_pickview)
    PickerView customTimePickview;
    @BindView(R.id.custom_layout)
    LinearLayout customLayout;
    private Context mContext;

    /**
     * Only 0 and 1 change the visible panel and title styling; any other value leaves both as they
     * were.
     */
    private int mMode = 1;//默认自定义

    /**
     * month is 0-based as read from Calendar.MONTH, and hour runs from 0 to 23.
     */
    private int year;
    private int month;
    private int day;
    private int hour;
    private int min;
    private String timePeriod;
    /**
     * The morning and afternoon labels, in that order. timePeriod always holds one of them when
     * set internally, and the code compares it against these same literals.
     */
    private List<String> timePeriodList = new ArrayList<String>() {
        {
            add("上午");
            add("下午");
        }
    };

    @BindView(R.id.btnConfirm)
    TextView btnConfirm;
    @BindView(R.id.btnCancel)
    TextView btnCancel;
    @BindView(R.id.layout)
    RelativeLayout layout;
    @BindView(R.id.custom_title_tv)
    TextView customTitleTv;
    @BindView(R.id.specific_title_tv)
    TextView specificTitleTv;
    @BindView(R.id.mode_layout)
    View modeLayout;
    private OnConfirmListener mOnTimeSelectedListener;

    public CustomTimePicker(Context context) {
        super(context);
        mContext = context;
        initViews(null);
    }

    /**
     * The attribute set is not read, and every such view starts from the current time.
     */
    public CustomTimePicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        initViews(null);
    }

    public CustomTimePicker(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        initViews(null);
    }

    public CustomTimePicker(Context context, Calendar time) {
        super(context);
        mContext = context;
        initViews(time);
    }

    /**
     * Sets both the stored period and the picker selection; the text is not checked against the
     * list.
     */
    public void setTimePeriod(String timePeriod) {
        this.timePeriod = timePeriod;
        customTimePickview.setSelected(timePeriod);
    }

    /**
     * The layout must be inflated and bound before any picker field is touched, since the fields
     * are empty until bind runs.
     */
    private void initViews(Calendar time) {
        inflate(mContext, R.layout.custom_time_picker, this);
        ButterKnife.bind(this);

        if (time == null) {
            time = Calendar.getInstance();
            time.setTimeInMillis(System.currentTimeMillis());
        }

        specificDatePickview.setOnSelectListener(this);
        hourPickview.setOnSelectListener(this);
        minPickview.setOnSelectListener(this);
        customDatePickview.setOnSelectListener(this);
        customTimePickview.setOnSelectListener(this);

        initPickView(time);
    }

    private void initPickView(Calendar time) {

        year = time.get(Calendar.YEAR);
        month = time.get(Calendar.MONTH);
        day = time.get(Calendar.DAY_OF_MONTH);
        hour = time.get(Calendar.HOUR_OF_DAY);
        min = time.get(Calendar.MINUTE);

        // This call must follow the hour and minute reads because the period is derived from them.
        calcuteTimePeriod();

        // Both date pickers share one list, built for the stored year.
        List<String> dateList = PickUtil.getDateList(year);
        //精细模式
        specificDatePickview.setData(dateList);
        specificDatePickview.setSelected(PickUtil.getSelectDate(month, day));
        hourPickview.setData(PickUtil.getHourList());
        hourPickview.setSelected(PickUtil.getSelectHour(hour));
        minPickview.setData(PickUtil.getMinuteList());
        minPickview.setSelected(PickUtil.getSelectMinute(min));


        //粗略模式
        customDatePickview.setData(dateList);
        customDatePickview.setSelected(PickUtil.getSelectDate(month, day));
        customTimePickview.setData(timePeriodList);
        customTimePickview.setSelected(timePeriod);

        // Shows one panel and highlights its title at 19sp against 16sp for the other.
        if (mMode == 0) {
            specificLayout.setVisibility(VISIBLE);
            customLayout.setVisibility(GONE);

            specificTitleTv.setTextColor(getResources().getColor(R.color.c_brand));
            specificTitleTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 19);

            customTitleTv.setTextColor(getResources().getColor(R.color.c_dark));
            customTitleTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        } else if (mMode == 1) {
            specificLayout.setVisibility(GONE);
            customLayout.setVisibility(VISIBLE);

            specificTitleTv.setTextColor(getResources().getColor(R.color.c_dark));
            specificTitleTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);

            customTitleTv.setTextColor(getResources().getColor(R.color.c_brand));
            customTitleTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 19);
        }
    }

    /**
     * Morning runs from 00:00 through exactly 12:00; 12:01 and later count as afternoon.
     */
    private void calcuteTimePeriod() {
        if ((hour >= 0 && hour < 12) || (hour == 12 && min == 0)) {
            timePeriod = "上午";
        } else {
            timePeriod = "下午";
        }
    }

    @Override
    public void onSelect(PickerView view, int selected, String text) {
        int id = view.getId();
        // Empty text is ignored. A jump from month 11 to 0 is taken as scrolling forward across
        // the year boundary: the year goes up and this picker reloads that year's list and
        // reselects the same date. The reverse jump steps back a year. Only the picker that fired
        // is reloaded; the other one catches up when its mode is shown.
        if (id == R.id.specific_date_pickview) {
            if (TextUtils.isEmpty(text)) {
                return;
            }
            int[] ints = PickUtil.getMonDay(text);
            int tempMon = month;
            month = ints[0];
            day = ints[1];

            if (tempMon == 11 && month == 0) {
                year += 1;
                List<String> dateList = PickUtil.getDateList(year);
                specificDatePickview.setData(dateList);
                specificDatePickview.setSelected(PickUtil.getSelectDate(month, day));
            } else if (tempMon == 0 && month == 11) {
                year -= 1;
                List<String> dateList = PickUtil.getDateList(year);
                specificDatePickview.setData(dateList);
                specificDatePickview.setSelected(PickUtil.getSelectDate(month, day));
            }
        } else if (id == R.id.custom_date_pickview) {
            if (TextUtils.isEmpty(text)) {
                return;
            }
            int[] ints = PickUtil.getMonDay(text);
            int tempMon = month;
            month = ints[0];
            day = ints[1];

            if (tempMon == 11 && month == 0) {
                year += 1;
                List<String> dateList = PickUtil.getDateList(year);
                customDatePickview.setData(dateList);
                customDatePickview.setSelected(PickUtil.getSelectDate(month, day));
            } else if (tempMon == 0 && month == 11) {
                year -= 1;
                List<String> dateList = PickUtil.getDateList(year);
                customDatePickview.setData(dateList);
                customDatePickview.setSelected(PickUtil.getSelectDate(month, day));
            }
        } else if (id == R.id.hour_pickview) {
            // Text that is not an integer throws NumberFormatException here.
            hour = Integer.valueOf(text);
        } else if (id == R.id.min_pickview) {
            min = Integer.valueOf(text);
        } else if (id == R.id.custom_time_pickview) {
            // The period changes without touching hour and minute, which keep their last values.
            timePeriod = text;
        }
    }

    /**
     * Returns early if already in exact mode, so repeat taps do not reset the time. Coming from
     * period mode, morning becomes 08:30 and afternoon 14:00; any other period leaves hour and
     * minute as they were.
     */
    @OnClick(R.id.specific_title_tv)
    public void specificMode() {
        if (mMode == 0) {
            return;
        }

        mMode = 0;
        specificTitleTv.setTextColor(getResources().getColor(R.color.c_brand));
        specificTitleTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 19);
        customTitleTv.setTextColor(getResources().getColor(R.color.c_dark));
        customTitleTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);

        if ("上午".equals(timePeriod)) {
            hour = 8;
            min = 30;
        } else if ("下午".equals(timePeriod)) {
            hour = 14;
            min = 0;
        }

        // The list is reloaded because the year may have changed while the other date picker was
        // active.
        specificDatePickview.setData(PickUtil.getDateList(year));
        specificDatePickview.setSelected(PickUtil.getSelectDate(month, day));
        hourPickview.setSelected(PickUtil.getSelectHour(hour));
        minPickview.setSelected(PickUtil.getSelectMinute(min));

        specificLayout.setVisibility(VISIBLE);
        customLayout.setVisibility(GONE);
    }

    @OnClick(R.id.custom_title_tv)
    public void timePeriodMode() {
        if (mMode == 1) {
            return;
        }

        mMode = 1;
        specificTitleTv.setTextColor(getResources().getColor(R.color.c_dark));
        specificTitleTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        customTitleTv.setTextColor(getResources().getColor(R.color.c_brand));
        customTitleTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 19);

        // Recomputes the period from the current hour and minute, so 13:15 chosen in exact mode
        // shows as afternoon.
        calcuteTimePeriod();
        customDatePickview.setData(PickUtil.getDateList(year));
        customDatePickview.setSelected(PickUtil.getSelectDate(month, day));
        customTimePickview.setSelected(timePeriod);

        specificLayout.setVisibility(GONE);
        customLayout.setVisibility(VISIBLE);
    }

    @OnClick(R.id.btnConfirm)
    public void confirm() {
        if (mOnTimeSelectedListener != null) {
            // In period mode, hour and minute keep whatever was last set, so the millis and the
            // period travel side by side to the listener.
            long timeInMillis = TimeUtils.getTimeInMillis(year, month, day, hour, min);
            mOnTimeSelectedListener.onConfirm(timeInMillis, timePeriod, mMode);
        }
    }

    @OnClick(R.id.btnCancel)
    public void cancel() {
        // Only hides the panel: there is no listener call, and the selection is kept for the next
        // showing.
        setVisibility(GONE);
    }

    public void setPickerListener(OnConfirmListener onTimeSelectedListener) {
        mOnTimeSelectedListener = onTimeSelectedListener;
    }

    /**
     * The mode is assigned first because initPickView chooses the visible panel and title styles
     * from it.
     */
    public void setTime(Calendar calendar, int mode) {
        mMode = mode;
        initPickView(calendar);
    }

    /**
     * Reads time as epoch milliseconds in the default time zone of Calendar.getInstance().
     */
    public void setTime(long time, int mode) {
        mMode = mode;
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(time);
        initPickView(calendar);
    }

    public void setModeLayoutVisibility(int visibility) {
        modeLayout.setVisibility(visibility);
    }

    interface OnConfirmListener {
        /**
         * 确认时间选择的事件监听
         *
         * @param time       调用TimeUtils的 getTimeInMillis返回
         * @param timePeriod 时间段,上午 下午
         * @param mode       当前为自定义还是精细模式
         */
        void onConfirm(long time, String timePeriod, int mode);
    }
}
