/*
 * Shows the schedule tab's list for a time range that depends on the current view: 1 day, 2 week,
 * 3 month, 4 assistant. The selected day in mSelectTime is moved by the arrow buttons or reset to
 * today, and each such change goes through onSelectedTimeChanged. That method recomputes the
 * range, toggles the host's back-to-today button, pushes the selected month to the host and
 * reloads. load() then writes the range label, builds the user ids for the assistant view from the
 * list type, and asks the base class's list() for that range. Every host call through
 * ScheduleInter is skipped while it is unset.
 */
package com.belrebex.qoffice.biz.workbench.main;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.belrebex.component.util.time.TimeUtils;
import com.belrebex.qoffice.biz.workbench.Navigator;
import com.belrebex.qoffice.biz.workbench.WbUtils;
import com.belrebex.qoffice.biz.workbench.meetremind.CreateOrEditMeetActivity;
import com.belrebex.qoffice.biz.workbench.model.MemberVo;
import com.belrebex.qoffice.biz.workbench.model.main.WorkbenchDetailVo;
import com.belrebex.qoffice.biz.workbench.model.newcalendar.CalendarVo;
import com.belrebex.qoffice.biz.workbench.model.teamremind.TeamRemindVo;
import com.belrebex.qoffice.biz.workbench.model.teamschedule.TeamMemberDetailVo;
import com.belrebex.qoffice.biz.workbench.newcalendar.CreateOrEditCalendarActivity;
import com.belrebex.qoffice.biz.workbench.teamremind.CreateOrEditTeamRemindActivity;
import com.belrebex.uban.R;

import io.reactivex.Observable;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

/**
 * 日程页签：日、周、月视图和助理（列表）视图。视图编号 1 日，2 周，3 月，4 助理。
 * The day, week and month views list the items of the selected day, week or month (the arrows move
 * it); the assistant view lists the coming 30 days of the whole agenda, the team or one member.
 */
public class WorkbenchFragment extends WbListFragment {

    /**
     * One day in milliseconds; range() adds it to a day's start for a single-day range, and load()
     * compares range lengths against it.
     */
    private static final long DAY = 24L * 60 * 60 * 1000;

    /**
     * The hosting container; each call through it is guarded for null.
     */
    private ScheduleInter mScheduleInter;
    /**
     * The current view number, 1 to 4; move(), range() and load() branch on it, and any other
     * value gets day behaviour.
     */
    private int mCurrentView = 1;
    /**
     * Which agenda the assistant view lists (all, one user or the team); changeView resets it to
     * LIST_ALL.
     */
    private int mListType = SdContainerFragment.LIST_ALL;
    /**
     * getSelectTime hands out this same object, and setBackToToday replaces it instead of changing
     * it, so a reference taken earlier keeps the old day.
     */
    private Calendar mSelectTime = Calendar.getInstance();
    /**
     * A View visibility constant for the back-to-today button: GONE while now lies inside the
     * shown range.
     */
    private int mTodayVisible = View.GONE;
    /**
     * Becomes true in onActivityCreated, so the host can tell when calls that touch the views are
     * ready.
     */
    private boolean isInit;
    private TextView mRangeTv;
    private View mRangeLayout;

    public static WorkbenchFragment newInstance() {
        return new WorkbenchFragment();
    }

    public void setScheduleInter(ScheduleInter scheduleInter) {
        mScheduleInter = scheduleInter;
    }

    @Override
    public int provideLayout() {
        return R.layout.fragment_workbench;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        mRangeTv = view.findViewById(R.id.wb_range_tv);
        mRangeLayout = view.findViewById(R.id.wb_range_layout);
        // The arrows step the selection back or forward by the unit of the current view.
        view.findViewById(R.id.wb_prev_tv).setOnClickListener(v -> move(-1));
        view.findViewById(R.id.wb_next_tv).setOnClickListener(v -> move(1));
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        isInit = true;
    }

    public boolean isInit() {
        return isInit;
    }

    public int getCurrentView() {
        return mCurrentView;
    }

    public Calendar getSelectTime() {
        return mSelectTime;
    }

    public String getSelectedMonth() {
        // Builds a new formatter on each call and keeps only year and month, so any day of one
        // month gives the same text.
        return new SimpleDateFormat("yyyy-MM", Locale.getDefault()).format(mSelectTime.getTime());
    }

    public int getTodayVisible() {
        return mTodayVisible;
    }

    /**
     * Pushes the stored visibility to the host; it does not recompute it.
     */
    public void setTodayVisible() {
        if (mScheduleInter != null) {
            mScheduleInter.setTodayVisible(mTodayVisible);
        }
    }

    public void setBackToToday() {
        mSelectTime = Calendar.getInstance();
        onSelectedTimeChanged();
    }

    /** Moves the selected day by one day, week or month, as the view shows. */
    private void move(int step) {
        if (mCurrentView == 2) {
            // A week step is seven days, so the weekday is kept.
            mSelectTime.add(Calendar.DATE, 7 * step);
        } else if (mCurrentView == 3) {
            // Calendar.add on MONTH clamps the day to the month's length, so the 31st moved
            // forward into a 30-day month becomes the 30th.
            mSelectTime.add(Calendar.MONTH, step);
        } else {
            mSelectTime.add(Calendar.DATE, step);
        }
        onSelectedTimeChanged();
    }

    private void onSelectedTimeChanged() {
        long[] range = range();
        long now = System.currentTimeMillis();
        // Example: the day view on yesterday spans yesterday's start to today's start; now is past
        // the end, so the button becomes VISIBLE.
        mTodayVisible = now >= range[0] && now < range[1] ? View.GONE : View.VISIBLE;
        setTodayVisible();
        // The assistant view does not follow the selected day, so no month is pushed for it.
        if (mScheduleInter != null && mCurrentView != 4) {
            mScheduleInter.setSelectedMonth(getSelectedMonth());
        }
        loadWorkbenchList(true);
    }

    /**
     * Unlike changeView, this keeps mListType, so the last chosen list type stays in force.
     */
    public void changeToList() {
        mCurrentView = 4;
        if (mScheduleInter != null) {
            mScheduleInter.changeToList();
            mScheduleInter.setViewType(true, R.string.wb_view_assistant);
        }
        loadWorkbenchList(true);
    }

    public void changeToFullyDayView(boolean reload) {
        changeView(1, R.string.wb_view_day, reload);
    }

    public void changeToWeekView() {
        changeView(2, R.string.wb_view_week, true);
    }

    public void changeToMonthView(boolean reload) {
        changeView(3, R.string.wb_view_month, reload);
    }

    /**
     * With reload false, only the view number, the list type and the host's title change; the
     * range is not recomputed and nothing loads.
     */
    private void changeView(int view, int name, boolean reload) {
        mCurrentView = view;
        mListType = SdContainerFragment.LIST_ALL;
        if (mScheduleInter != null) {
            mScheduleInter.setViewType(false, name);
        }
        if (reload) {
            onSelectedTimeChanged();
        }
    }

    /**
     * The list type is always stored, but only the assistant view reloads.
     */
    public void loadListData(boolean refresh, int listType) {
        mListType = listType;
        if (mCurrentView == 4) {
            loadWorkbenchList(refresh);
        }
    }

    public void loadWorkbenchList(boolean refresh) {
        onRefresh();
    }

    /**
     * 4, 2 and 3 select the assistant, week and month views; every other number, 1 included, opens
     * the day view and reloads.
     */
    public void setDisplay(int tab) {
        if (tab == 4) {
            changeToList();
        } else if (tab == 2) {
            changeToWeekView();
        } else if (tab == 3) {
            changeToMonthView(true);
        } else {
            changeToFullyDayView(true);
        }
    }

    /** [start, end) of the view: the selected day, its week (from Monday), its month, or 30 days from today. */
    private long[] range() {
        long day = TimeUtils.theDayBeginning(mSelectTime.getTimeInMillis());
        if (mCurrentView == 2) {
            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(day);
            // DAY_OF_WEEK runs from Sunday 1 to Saturday 7, so (d + 5) % 7 counts the days since
            // Monday: Monday 2 gives 0, Wednesday 4 gives 2, Sunday 1 gives 6.
            int offset = (calendar.get(Calendar.DAY_OF_WEEK) + 5) % 7;
            calendar.add(Calendar.DATE, -offset);
            long start = calendar.getTimeInMillis();
            // The end is the next Monday's start and is excluded.
            calendar.add(Calendar.DATE, 7);
            return new long[]{start, calendar.getTimeInMillis()};
        } else if (mCurrentView == 3) {
            // Both bounds come from WbUtils.monthStart on the selected day, with offsets 0 and 1.
            return new long[]{WbUtils.monthStart(day, 0), WbUtils.monthStart(day, 1)};
        } else if (mCurrentView == 4) {
            long today = TimeUtils.theDayBeginning(System.currentTimeMillis());
            // Ignores mSelectTime and always starts from today's beginning.
            return new long[]{today, today + 30 * DAY};
        }
        // Used for the day view and for any unknown view number.
        return new long[]{day, day + DAY};
    }

    @Override
    protected Observable<List<WorkbenchDetailVo>> load() {
        // The base class calls this for each load, and the range label is refreshed here each
        // time.
        long[] range = range();
        if (mRangeTv != null) {
            String text = TimeUtils.formatToDay(range[0]);
            // Longer ranges show their last included day: the end minus 1 ms falls on the day
            // before the excluded end, so a week from Monday reads Monday ~ Sunday.
            if (range[1] - range[0] > DAY) {
                text += " ~ " + TimeUtils.formatToDay(range[1] - 1);
            }
            mRangeTv.setText(text);
            // The range bar is hidden in the assistant view.
            mRangeLayout.setVisibility(mCurrentView == 4 ? View.GONE : View.VISIBLE);
        }
        // Stays null, so no member list is passed, unless the assistant view lists one user or the
        // team.
        List<String> uids = null;
        if (mCurrentView == 4 && mScheduleInter != null) {
            TeamMemberDetailVo team = mScheduleInter.getTeamVo();
            // The one-user case needs a selected id; without one, uids stays null.
            if (mListType == SdContainerFragment.LIST_USER && mScheduleInter.getSelectedUserId() != null) {
                uids = Collections.singletonList(mScheduleInter.getSelectedUserId());
            } else if (mListType == SdContainerFragment.LIST_TEAM && team != null && team.getMembers() != null) {
                uids = new ArrayList<>();
                for (MemberVo member : team.getMembers()) {
                    uids.add(member.getUid());
                }
            }
        }
        return list(0, range[0], range[1], uids);
    }

    /**
     * Opens the create screen that matches the menu entry picked in the container.
     */
    public void addWorkbench(int resId) {
        // Create screens start from the host activity, so their results arrive in the activity's
        // onActivityResult, not in this fragment's; a new meeting starts at the selected time.
        if (resId == R.string.add_meeting) {
            CreateOrEditMeetActivity.startCreateActivityForResult(getActivity(), mSelectTime.getTimeInMillis(), 144);
        } else if (resId == R.string.add_memo) {
            Navigator.getInstance().navigateToCreateMemo(getActivity(), null);
        } else if (resId == R.string.add_team_remind) {
            CreateOrEditTeamRemindActivity.startCreateActivityForResult(getActivity(), new TeamRemindVo(), 142);
        } else {
            CalendarVo calendarVo = new CalendarVo();
            calendarVo.setBeginTime(mSelectTime.getTimeInMillis());
            CreateOrEditCalendarActivity.startCreateActivityForResult(getActivity(), calendarVo, 141);
        }
    }
}
