/*
 * Turns the incoming reminder string into seven day flags and a time. The user toggles days by
 * tapping their rows and picks the time from a dialog, and done writes the flags back as a string.
 * onCreate must build mDayIcons before show runs, because show indexes it by the same positions as
 * mDays. describe is the static reverse that callers use to label a stored reminder.
 */
package com.belrebex.qoffice.biz.task.reminder;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.belrebex.base.core.AppBaseActivity;
import com.belrebex.base.core.widget.fonticon.FontIcon;
import com.belrebex.base.core.widget.timepicker.TimePicker;
import com.belrebex.base.core.widget.timepicker.TimePickerDialog;
import com.belrebex.component.util.time.TimeUtils;
import com.belrebex.uban.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Picks the weekdays and the time of a weekly task reminder. The reminder goes back as RESULT_REMIND:
 * the days (1 Monday … 7 Sunday) joined by commas, "|" and the time "HH:mm"; "" for none.
 */
public class ReminderTimeForWeekActivity extends AppBaseActivity {
    public static final String RESULT_REMIND = "remind";

    @BindView(com.belrebex.push.R.id.back)
    FontIcon back;
    @BindView(R.id.done)
    TextView done;
    @BindView(R.id.monday_iv)
    View mondayIv;
    @BindView(R.id.monday_layout)
    LinearLayout mondayLayout;
    @BindView(R.id.tuesday_iv)
    View tuesdayIv;
    @BindView(R.id.tuesday_layout)
    LinearLayout tuesdayLayout;
    @BindView(R.id.wednesday_iv)
    View wednesdayIv;
    @BindView(R.id.wednesday_layout)
    LinearLayout wednesdayLayout;
    @BindView(R.id.thursday_iv)
    View thursdayIv;
    @BindView(R.id.thursday_layout)
    LinearLayout thursdayLayout;
    @BindView(R.id.friday_iv)
    View fridayIv;
    @BindView(R.id.friday_layout)
    LinearLayout fridayLayout;
    @BindView(R.id.saturday_iv)
    View saturdayIv;
    @BindView(R.id.saturday_layout)
    LinearLayout saturdayLayout;
    @BindView(R.id.sunday_iv)
    View sundayIv;
    @BindView(R.id.sunday_layout)
    LinearLayout sundayLayout;
    @BindView(sansec.saas.R.id.time)
    TextView mTimeTv;
    @BindView(R.id.select_tiem_layout)
    LinearLayout selectTiemLayout;
    @BindView(com.belrebex.base.R.id.time_picker)
    TimePicker mTimePicker;

    /**
     * Index 0 is Monday through index 6 Sunday, the same order as mDayIcons and the layout ids in
     * onClick.
     */
    private final boolean[] mDays = new boolean[7];
    private View[] mDayIcons;
    /**
     * Kept when no reminder, or one without "|", is passed in.
     */
    private String mTime = "09:00";

    public static void startForResult(Activity activity, String remind, int requestCode) {
        Intent intent = new Intent(activity, ReminderTimeForWeekActivity.class);
        // Passed under the same key the result uses.
        intent.putExtra(RESULT_REMIND, remind);
        activity.startActivityForResult(intent, requestCode);
    }

    /** "每周一、三 09:00" for "1,3|09:00"; "" for none. */
    public static String describe(Context context, String remind) {
        // Each day must be 1 to 7 and a time must follow "|". done only writes strings of that
        // form, and it writes "" instead of an empty day list.
        if (TextUtils.isEmpty(remind) || !remind.contains("|")) {
            return "";
        }
        String[] names = context.getResources().getStringArray(R.array.task_weekdays);
        String[] parts = remind.split("\\|");
        List<String> days = new ArrayList<>();
        for (String day : parts[0].split(",")) {
            // Day n reads names[n - 1], so "5" takes the fifth entry of task_weekdays.
            days.add(names[Integer.parseInt(day) - 1]);
        }
        return context.getString(R.string.task_remind_week, TextUtils.join("、", days), parts[1]);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reminder_time_for_week);
        ButterKnife.bind(this);
        mDayIcons = new View[]{mondayIv, tuesdayIv, wednesdayIv, thursdayIv, fridayIv, saturdayIv, sundayIv};
        // The inline picker stays hidden; the time row opens a dialog instead.
        mTimePicker.setVisibility(View.GONE);
        String remind = getIntent().getStringExtra(RESULT_REMIND);
        if (!TextUtils.isEmpty(remind) && remind.contains("|")) {
            for (String day : remind.split("\\|")[0].split(",")) {
                mDays[Integer.parseInt(day) - 1] = true;
            }
            // Only set in this branch, so an empty extra keeps the default time with no days
            // ticked.
            mTime = remind.split("\\|")[1];
        }
        show();
    }

    private void show() {
        for (int i = 0; i < mDays.length; i++) {
            // INVISIBLE keeps each mark's space, so the rows do not shift when a day is toggled.
            mDayIcons[i].setVisibility(mDays[i] ? View.VISIBLE : View.INVISIBLE);
        }
        mTimeTv.setText(mTime);
    }

    @OnClick({com.belrebex.push.R.id.back, R.id.done, R.id.monday_layout, R.id.tuesday_layout, R.id.wednesday_layout,
            R.id.thursday_layout, R.id.friday_layout, R.id.saturday_layout, R.id.sunday_layout, R.id.select_tiem_layout})
    public void onClick(View view) {
        int id = view.getId();
        // Same Monday-first order as mDays, so a match at i toggles day i and returns before the
        // other branches.
        int[] layouts = {R.id.monday_layout, R.id.tuesday_layout, R.id.wednesday_layout, R.id.thursday_layout,
                R.id.friday_layout, R.id.saturday_layout, R.id.sunday_layout};
        for (int i = 0; i < layouts.length; i++) {
            if (id == layouts[i]) {
                mDays[i] = !mDays[i];
                show();
                return;
            }
        }
        if (id == R.id.select_tiem_layout) {
            new TimePickerDialog(this, time -> {
                // The dialog's time goes through TimeUtils.getHourAndMin before it is stored and
                // shown.
                mTime = TimeUtils.getHourAndMin(time);
                show();
            }, "HH:mm").show();
        } else if (id == R.id.done) {
            List<String> days = new ArrayList<>();
            // Days are collected Monday first whatever the tap order: ticking Friday then Monday
            // at 09:00 gives "1,5|09:00". With no day ticked the result is "", whatever the time.
            for (int i = 0; i < mDays.length; i++) {
                if (mDays[i]) {
                    days.add(String.valueOf(i + 1));
                }
            }
            setResult(RESULT_OK, new Intent().putExtra(RESULT_REMIND, days.isEmpty() ? "" : TextUtils.join(",", days) + "|" + mTime));
            finish();
        } else if (id == com.belrebex.push.R.id.back) {
            // Leaves without setResult, so the caller sees a cancel and keeps its old reminder.
            finish();
        }
    }
}
