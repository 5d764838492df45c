/*
 * Lets the user pick how often a memo reminder repeats and hands the choice back to the calling
 * screen as a result. A caller starts it through startActivityForResult with a frequency type and
 * a day interval. onCreate reads both, and updateUI marks the matching row with a check icon.
 * Picking a fixed option stores its type, resets the interval to 0 and finishes at once. The
 * custom row instead opens a 1 to 365 day picker whose choice sets type 6 and the interval. Each
 * selection and the back icon finish through onBackPressed, which returns RESULT_OK with the
 * current type and interval.
 */
package com.belrebex.qoffice.biz.workbench.personalnote;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.belrebex.base.core.widget.fonticon.FontIcon;
import com.belrebex.base.core.widget.swipeback.SwipeBackActivity;
import com.belrebex.base.core.widget.timepicker.StringPickerDialog;
import com.belrebex.push.R;

import java.util.ArrayList;
import java.util.List;

// Frequency types: 0 never, 1 every day, 2 every week, 3 every month,
// 4 weekdays, 5 every year, 6 custom day interval.
public class RemindFrequencyActivity extends SwipeBackActivity {

    @BindView(R.id.back)
    FontIcon back;
    @BindView(com.belrebex.uban.R.id.never_fi)
    FontIcon neverFi;
    @BindView(com.belrebex.uban.R.id.never_layout)
    RelativeLayout neverLayout;
    @BindView(com.belrebex.uban.R.id.everyday_fi)
    FontIcon everydayFi;
    @BindView(com.belrebex.uban.R.id.everyday_layout)
    RelativeLayout everydayLayout;
    @BindView(com.belrebex.uban.R.id.weekday_fi)
    FontIcon weekdayFi;
    @BindView(com.belrebex.uban.R.id.weekday_layout)
    RelativeLayout weekdayLayout;
    @BindView(com.belrebex.uban.R.id.every_week_fi)
    FontIcon everyWeekFi;
    @BindView(com.belrebex.uban.R.id.every_week_layout)
    RelativeLayout everyWeekLayout;
    @BindView(com.belrebex.uban.R.id.every_month_fi)
    FontIcon everyMonthFi;
    @BindView(com.belrebex.uban.R.id.every_month_layout)
    RelativeLayout everyMonthLayout;
    @BindView(com.belrebex.uban.R.id.every_year_fi)
    FontIcon everyYearFi;
    @BindView(com.belrebex.uban.R.id.every_year_layout)
    RelativeLayout everyYearLayout;
    @BindView(com.belrebex.uban.R.id.custom_fi)
    FontIcon customFi;
    @BindView(com.belrebex.uban.R.id.custom_tv)
    TextView customTv;
    @BindView(com.belrebex.uban.R.id.custom_right_fi)
    FontIcon customRightFi;
    @BindView(R.id.custom_layout)
    RelativeLayout customLayout;

    /**
     * Current frequency type, using the codes above; onBackPressed returns it, so it must hold the
     * user's latest choice before finishing.
     */
    private int mType;
    /**
     * Days between repeats for type 6. It is 0 after any fixed option and 1 to 365 after a pick
     * from the custom picker.
     */
    private int mDayInterval;

    /**
     * The extras use the keys frequencyType and dayInterval, the same keys onBackPressed writes
     * into the result, so the caller reads the reply under the names it sent.
     */
    public static void startActivityForResult(Activity context, int type, int dayInterval, int requestCode) {
        Intent intent = new Intent(context, RemindFrequencyActivity.class);
        intent.putExtra("frequencyType", type);
        intent.putExtra("dayInterval", dayInterval);
        context.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(com.belrebex.uban.R.layout.activity_frequency_type);
        ButterKnife.bind(this);
        // A missing extra falls back to type 0 and interval 0, so the screen opens with the never
        // row checked.
        mType = getIntent().getIntExtra("frequencyType", 0);
        mDayInterval = getIntent().getIntExtra("dayInterval", 0);
        updateUI();
    }

    private void updateUI() {
        initCheckStatus();
        // An unknown type leaves every fixed-row check icon hidden.
        switch (mType) {
            case 0:
                neverFi.setVisibility(View.VISIBLE);
                break;
            case 1:
                everydayFi.setVisibility(View.VISIBLE);
                break;
            case 2:
                everyWeekFi.setVisibility(View.VISIBLE);
                break;
            case 3:
                everyMonthFi.setVisibility(View.VISIBLE);
                break;
            case 4:
                weekdayFi.setVisibility(View.VISIBLE);
                break;
            case 5:
                everyYearFi.setVisibility(View.VISIBLE);
                break;
            case 6:
                customFi.setVisibility(View.VISIBLE);
                customRightFi.setVisibility(View.VISIBLE);
                customTv.setVisibility(View.VISIBLE);
                // With an interval of 0 or less, customTv keeps its layout text; otherwise, for
                // example, 30 is formatted into memo_day_interval.
                if (mDayInterval > 0) {
                    String dayInternal = getString(com.belrebex.uban.R.string.memo_day_interval, mDayInterval);
                    customTv.setText(dayInternal);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Hides the check icons of the six fixed rows; the custom row's icon, arrow and text are not
     * changed here.
     */
    private void initCheckStatus() {
        neverFi.setVisibility(View.GONE);
        everydayFi.setVisibility(View.GONE);
        weekdayFi.setVisibility(View.GONE);
        everyWeekFi.setVisibility(View.GONE);
        everyMonthFi.setVisibility(View.GONE);
        everyYearFi.setVisibility(View.GONE);
    }

    @Override
    public void onBackPressed() {
        // Returns RESULT_OK even when nothing was changed, passing back the values read at start,
        // and hides the keyboard before finishing.
        Intent intent = new Intent();
        intent.putExtra("frequencyType", mType);
        intent.putExtra("dayInterval", mDayInterval);
        setResult(Activity.RESULT_OK, intent);
        hideKeyBoard();
        finish();
    }

    @Override
    @OnClick({R.id.back, com.belrebex.uban.R.id.never_layout, com.belrebex.uban.R.id.everyday_layout, com.belrebex.uban.R.id.weekday_layout, com.belrebex.uban.R.id.every_week_layout, com.belrebex.uban.R.id.every_month_layout, com.belrebex.uban.R.id.every_year_layout, R.id.custom_layout})
    public void onClick(View view) {
        // Each fixed row sets its type code, zeroes the interval, moves the check and finishes at
        // once. The codes do not follow row order: for example, the weekday row is 4 and the
        // every-week row is 2.
        switch (view.getId()) {
            case R.id.back:
                onBackPressed();
                break;
            case com.belrebex.uban.R.id.never_layout:
                mType = 0;
                mDayInterval = 0;
                initCheckStatus();
                neverFi.setVisibility(View.VISIBLE);
                onBackPressed();
                break;
            case com.belrebex.uban.R.id.everyday_layout:
                mType = 1;
                mDayInterval = 0;
                initCheckStatus();
                everydayFi.setVisibility(View.VISIBLE);
                onBackPressed();
                break;
            case com.belrebex.uban.R.id.weekday_layout:
                mType = 4;
                mDayInterval = 0;
                initCheckStatus();
                weekdayFi.setVisibility(View.VISIBLE);
                onBackPressed();
                break;
            case com.belrebex.uban.R.id.every_week_layout:
                mType = 2;
                mDayInterval = 0;
                initCheckStatus();
                everyWeekFi.setVisibility(View.VISIBLE);
                onBackPressed();
                break;
            case com.belrebex.uban.R.id.every_month_layout:
                mType = 3;
                mDayInterval = 0;
                initCheckStatus();
                everyMonthFi.setVisibility(View.VISIBLE);
                onBackPressed();
                break;
            case com.belrebex.uban.R.id.every_year_layout:
                mType = 5;
                mDayInterval = 0;
                initCheckStatus();
                everyYearFi.setVisibility(View.VISIBLE);
                onBackPressed();
                break;
            case R.id.custom_layout:
                // Builds 365 options from 1天 to 365天; the callback relies on each one ending in
                // exactly one character after the number.
                final List<String> internalList = new ArrayList<>();
                for(int i=1;i<=365;i++){
                    internalList.add(i+"天");
                }
                StringPickerDialog dialog = new StringPickerDialog(this, internalList, s -> {
                    mType = 6;
                    try {
                        // Strips the last character and parses the rest, e.g. "30天" gives "30" and
                        // then 30. A parse failure is swallowed, which leaves mDayInterval
                        // unchanged while mType is already 6.
                        mDayInterval = Integer.valueOf(s.substring(0,s.length()-1));
                    }catch (Exception e){

                    }
                    initCheckStatus();
                    customFi.setVisibility(View.VISIBLE);
                    customRightFi.setVisibility(View.VISIBLE);
                    customTv.setVisibility(View.VISIBLE);
                    String dayInternal = getString(com.belrebex.uban.R.string.memo_day_interval, mDayInterval);
                    customTv.setText(dayInternal);
                    onBackPressed();
                });
                dialog.show();
                dialog.setTitle(getString(com.belrebex.uban.R.string.memo_repeat_custom_dialog_title));
                // Preselects the current interval in the list's text form, e.g. 7 becomes "7天";
                // with no interval set, the first entry "1天" is selected.
                if (mDayInterval > 0) {
                    dialog.setSelected(mDayInterval + "天");
                } else {
                    dialog.setSelected("1天");
                }
                break;
            default:
                break;
        }
    }
}
