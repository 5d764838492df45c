package com.belrebex.qoffice.biz.task.reminder;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.belrebex.base.core.AppBaseActivity;
import com.belrebex.base.core.widget.fonticon.FontIcon;
import com.belrebex.base.core.widget.timepicker.TimePicker;

/**
 * Picks the weekdays and the time of a weekly task reminder.
 */
public class ReminderTimeForWeekActivity extends AppBaseActivity {
    FontIcon back;
    TextView done;
    View mondayIv;
    LinearLayout mondayLayout;
    View tuesdayIv;
    LinearLayout tuesdayLayout;
    View wednesdayIv;
    LinearLayout wednesdayLayout;
    View thursdayIv;
    LinearLayout thursdayLayout;
    View fridayIv;
    LinearLayout fridayLayout;
    View saturdayIv;
    LinearLayout saturdayLayout;
    View sundayIv;
    LinearLayout sundayLayout;
    TextView mTimeTv;
    LinearLayout selectTiemLayout;
    TimePicker mTimePicker;
}

