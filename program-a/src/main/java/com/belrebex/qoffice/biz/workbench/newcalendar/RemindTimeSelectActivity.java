/*
 * Lets the user pick zero or more reminder offsets, in milliseconds, or turn reminders off, and
 * returns the choice to the calling activity. The caller starts this screen through the static
 * helper, passing an on/off flag and a list of offsets. onCreate copies them into the shared flag
 * and sorted set. Every row click changes that state and then calls updateUI, which redraws all
 * check marks and enables confirm only when the state is valid. Confirm returns the flag and set
 * with RESULT_OK. Back finishes without setting a result.
 */
package com.belrebex.qoffice.biz.workbench.newcalendar;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.belrebex.base.core.widget.fonticon.FontIcon;
import com.belrebex.base.core.widget.swipeback.SwipeBackActivity;
import com.belrebex.component.util.CollectionsUtil;
import com.belrebex.push.R;
import com.belrebex.qoffice.IntentWrapper;
import com.belrebex.qoffice.widget.CheckItemView;

import java.util.List;
import java.util.Set;
import java.util.TreeSet;

public class RemindTimeSelectActivity extends SwipeBackActivity {

    @BindView(R.id.back)
    FontIcon        backFi;
    @BindView(sansec.saas.R.id.title)
    TextView        titleTv;
    @BindView(com.belrebex.uban.R.id.right_tv)
    TextView        rightTv;

    /**
     * There are ten selectable rows. Each row other than "no remind" stands for one fixed offset
     * value in warmTime.
     */
    @BindView(com.belrebex.uban.R.id.no_remind_cv)
    CheckItemView   noRemindCv;
    @BindView(com.belrebex.uban.R.id.immediate_remind_cv)
    CheckItemView   immediateRemindCv;
    @BindView(com.belrebex.uban.R.id.remind_5_min_cv)
    CheckItemView   remind5MinCv;
    @BindView(com.belrebex.uban.R.id.remind_15_min_cv)
    CheckItemView   remind15MinCv;
    @BindView(com.belrebex.uban.R.id.remind_30_min_cv)
    CheckItemView   remind30MinCv;
    @BindView(com.belrebex.uban.R.id.remind_1_hour_cv)
    CheckItemView   remind1HourCv;
    @BindView(com.belrebex.uban.R.id.remind_2_hour_cv)
    CheckItemView   remind2HourCv;
    @BindView(com.belrebex.uban.R.id.remind_1_day_cv)
    CheckItemView   remind1DayCv;
    @BindView(com.belrebex.uban.R.id.remind_2_day_cv)
    CheckItemView   remind2DayCv;
    @BindView(com.belrebex.uban.R.id.remind_1_week_cv)
    CheckItemView   remind1WeekCv;
    @BindView(com.belrebex.uban.R.id.scroll_view)
    ScrollView      scrollView;

    /**
     * Offsets before the event, in milliseconds. TreeSet keeps them unique and in ascending order,
     * so toggling one row never leaves duplicates.
     */
    private Set<Long> warmTime = new TreeSet<>();
    /**
     * False means the "no remind" row is chosen. True means reminders are on, even when no offset
     * has been picked yet.
     */
    private boolean   isWarm;

    /**
     * The result comes back to the caller's onActivityResult under the same requestCode. Its
     * extras use the same keys, "isWarm" and "warmTime".
     */
    public static void startActivityForResult(Activity activity, boolean isWarm, List<Long> warmTime, int requestCode) {
        Intent intent = new Intent(activity, RemindTimeSelectActivity.class);
        intent.putExtra("isWarm", isWarm);
        IntentWrapper.putExtra(intent, "warmTime", warmTime);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(com.belrebex.uban.R.layout.activity_remind_time_select);
        ButterKnife.bind(this);
        rightTv.setVisibility(View.VISIBLE);
        titleTv.setText(com.belrebex.uban.R.string.calendar_remind);
        rightTv.setText(com.belrebex.base.R.string.confirm);

        // A missing flag defaults to reminders on. If no offsets are passed either, the screen
        // opens with confirm disabled.
        isWarm = getIntent().getBooleanExtra("isWarm", true);
        // This is an unchecked cast; the extra is expected to be a list of Long. An absent or
        // empty list leaves the set empty.
        List<Long> times = (List<Long>) IntentWrapper.getExtra(getIntent(), "warmTime");
        if (!CollectionsUtil.isEmpty(times)) {
            warmTime.addAll(times);
        }

        updateUI();
    }

    private void updateUI() {
        // Confirm is blocked only when reminders are on but no offset is picked, e.g. isWarm=true
        // with an empty set. isWarm=false with an empty set is accepted and means no reminder.
        if (CollectionsUtil.isEmpty(warmTime) && isWarm) {
            rightTv.setClickable(false);
            rightTv.setEnabled(false);
        } else {
            rightTv.setClickable(true);
            rightTv.setEnabled(true);
        }

        // Every row is unchecked first, so rows deselected since the last redraw do not stay
        // checked.
        initCheckStatus();
        // With reminders off, only the "no remind" row is shown checked, whatever the set holds.
        if (!isWarm) {
            noRemindCv.setCheck(true);
            return;
        }
        noRemindCv.setCheck(false);
        for (Long time : warmTime) {
            if (time == null) {
                continue;
            }
            // The Long is unboxed and compared with int products. The largest, one week, is
            // 7*24*60*60*1000 = 604,800,000, which fits in int, so nothing overflows. Offsets that
            // match no row stay in the set and are returned on confirm, but no row shows them.
            if (time == 0) {
                immediateRemindCv.setCheck(true);
            } else if (time == 5 * 60 * 1000) {
                remind5MinCv.setCheck(true);
            } else if (time == 15 * 60 * 1000) {
                remind15MinCv.setCheck(true);
            } else if (time == 30 * 60 * 1000) {
                remind30MinCv.setCheck(true);
            } else if (time == 60 * 60 * 1000) {
                remind1HourCv.setCheck(true);
            } else if (time == 2 * 60 * 60 * 1000) {
                remind2HourCv.setCheck(true);
            } else if (time == 24 * 60 * 60 * 1000) {
                remind1DayCv.setCheck(true);
            } else if (time == 2 * 24 * 60 * 60 * 1000) {
                remind2DayCv.setCheck(true);
            } else if (time == 7 * 24 * 60 * 60 * 1000) {
                remind1WeekCv.setCheck(true);
            }
        }
    }

    private void initCheckStatus() {
        noRemindCv.setCheck(false);
        immediateRemindCv.setCheck(false);
        remind5MinCv.setCheck(false);
        remind15MinCv.setCheck(false);
        remind30MinCv.setCheck(false);
        remind1HourCv.setCheck(false);
        remind2HourCv.setCheck(false);
        remind1DayCv.setCheck(false);
        remind2DayCv.setCheck(false);
        remind1WeekCv.setCheck(false);
    }

    /**
     * One handler serves back, confirm and all ten rows, and dispatches on the clicked view's id.
     */
    @OnClick({R.id.back, com.belrebex.uban.R.id.right_tv, com.belrebex.uban.R.id.no_remind_cv, com.belrebex.uban.R.id.immediate_remind_cv,
            com.belrebex.uban.R.id.remind_5_min_cv, com.belrebex.uban.R.id.remind_15_min_cv, com.belrebex.uban.R.id.remind_30_min_cv,
            com.belrebex.uban.R.id.remind_1_hour_cv, com.belrebex.uban.R.id.remind_2_hour_cv, com.belrebex.uban.R.id.remind_1_day_cv,
            com.belrebex.uban.R.id.remind_2_day_cv, com.belrebex.uban.R.id.remind_1_week_cv})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
            case com.belrebex.uban.R.id.right_tv:
                // The result carries the current flag and the whole set. When isWarm is false, the
                // set may still hold offsets that were passed in at start.
                Intent intent = new Intent();
                intent.putExtra("isWarm", isWarm);
                IntentWrapper.putExtra(intent, "warmTime", warmTime);
                setResult(RESULT_OK, intent);
                finish();
                break;
            case com.belrebex.uban.R.id.no_remind_cv:
                // This toggles the flag rather than setting it. Example: from isWarm=true with
                // {300000}, one click gives isWarm=false and an empty set. A second click gives
                // isWarm=true with nothing picked, which disables confirm.
                isWarm = !isWarm;
                warmTime.clear();
                updateUI();
                break;
            case com.belrebex.uban.R.id.immediate_remind_cv:
                // Picking any offset turns reminders back on. The offset itself is then toggled,
                // so a second click on the same row removes it.
                isWarm = true;
                // The offsets are written as long literals so they box to Long and compare against
                // the set's entries. An Integer here would not match and would fail the TreeSet
                // comparison. Example: 5*60*1000L = 300,000.
                if (warmTime.contains(0L)) {
                    warmTime.remove(0L);
                } else {
                    warmTime.add(0L);
                }
                updateUI();
                break;
            case com.belrebex.uban.R.id.remind_5_min_cv:
                isWarm = true;
                if (warmTime.contains(5 * 60 * 1000L)) {
                    warmTime.remove(5 * 60 * 1000L);
                } else {
                    warmTime.add(5 * 60 * 1000L);
                }
                updateUI();
                break;
            case com.belrebex.uban.R.id.remind_15_min_cv:
                isWarm = true;
                if (warmTime.contains(15 * 60 * 1000L)) {
                    warmTime.remove(15 * 60 * 1000L);
                } else {
                    warmTime.add(15 * 60 * 1000L);
                }
                updateUI();
                break;
            case com.belrebex.uban.R.id.remind_30_min_cv:
                isWarm = true;
                if (warmTime.contains(30 * 60 * 1000L)) {
                    warmTime.remove(30 * 60 * 1000L);
                } else {
                    warmTime.add(30 * 60 * 1000L);
                }
                updateUI();
                break;
            case com.belrebex.uban.R.id.remind_1_hour_cv:
                isWarm = true;
                if (warmTime.contains(60 * 60 * 1000L)) {
                    warmTime.remove(60 * 60 * 1000L);
                } else {
                    warmTime.add(60 * 60 * 1000L);
                }
                updateUI();
                break;
            case com.belrebex.uban.R.id.remind_2_hour_cv:
                isWarm = true;
                if (warmTime.contains(2 * 60 * 60 * 1000L)) {
                    warmTime.remove(2 * 60 * 60 * 1000L);
                } else {
                    warmTime.add(2 * 60 * 60 * 1000L);
                }
                updateUI();
                break;
            case com.belrebex.uban.R.id.remind_1_day_cv:
                isWarm = true;
                if (warmTime.contains(24 * 60 * 60 * 1000L)) {
                    warmTime.remove(24 * 60 * 60 * 1000L);
                } else {
                    warmTime.add(24 * 60 * 60 * 1000L);
                }
                updateUI();
                break;
            case com.belrebex.uban.R.id.remind_2_day_cv:
                isWarm = true;
                if (warmTime.contains(2 * 24 * 60 * 60 * 1000L)) {
                    warmTime.remove(2 * 24 * 60 * 60 * 1000L);
                } else {
                    warmTime.add(2 * 24 * 60 * 60 * 1000L);
                }
                updateUI();
                break;
            // One week is 604,800,000 ms, the largest offset offered.
            case com.belrebex.uban.R.id.remind_1_week_cv:
                isWarm = true;
                if (warmTime.contains(7 * 24 * 60 * 60 * 1000L)) {
                    warmTime.remove(7 * 24 * 60 * 60 * 1000L);
                } else {
                    warmTime.add(7 * 24 * 60 * 60 * 1000L);
                }
                updateUI();
                break;
            default:
                break;
        }
    }
}
