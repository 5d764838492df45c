package com.belrebex.qoffice.biz.workbench.main;

import android.os.Bundle;
import android.view.View;

import com.belrebex.base.core.BaseFragment;
import com.belrebex.qoffice.biz.workbench.Navigator;
import com.belrebex.qoffice.biz.workbench.meetremind.CreateOrEditMeetActivity;
import com.belrebex.qoffice.biz.workbench.model.newcalendar.CalendarVo;
import com.belrebex.qoffice.biz.workbench.model.teamremind.TeamRemindVo;
import com.belrebex.qoffice.biz.workbench.newcalendar.CreateOrEditCalendarActivity;
import com.belrebex.qoffice.biz.workbench.teamremind.CreateOrEditTeamRemindActivity;
import com.belrebex.uban.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * 日程页签：日、周、月视图和助理（列表）视图。视图编号 1 日，2 周，3 月，4 助理。
 */
public class WorkbenchFragment extends BaseFragment {

    private ScheduleInter mScheduleInter;
    private int mCurrentView = 1;
    private int mListType = SdContainerFragment.LIST_ALL;
    private Calendar mSelectTime = Calendar.getInstance();
    private int mTodayVisible = View.GONE;
    private boolean isInit;

    public static WorkbenchFragment newInstance() {
        return new WorkbenchFragment();
    }

    public void setScheduleInter(ScheduleInter scheduleInter) {
        mScheduleInter = scheduleInter;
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
        return new SimpleDateFormat("yyyy-MM", Locale.getDefault()).format(mSelectTime.getTime());
    }

    public int getTodayVisible() {
        return mTodayVisible;
    }

    public void setTodayVisible() {
        if (mScheduleInter != null) {
            mScheduleInter.setTodayVisible(mTodayVisible);
        }
    }

    public void setBackToToday() {
        mSelectTime = Calendar.getInstance();
        mTodayVisible = View.GONE;
        setTodayVisible();
        if (mScheduleInter != null && mCurrentView != 4) {
            mScheduleInter.setSelectedMonth(getSelectedMonth());
        }
    }

    public void changeToList() {
        mCurrentView = 4;
        if (mScheduleInter != null) {
            mScheduleInter.changeToList();
        }
    }

    public void changeToFullyDayView(boolean reload) {
        mCurrentView = 1;
    }

    public void changeToWeekView() {
        mCurrentView = 2;
    }

    public void changeToMonthView(boolean reload) {
        mCurrentView = 3;
    }

    public void loadListData(boolean refresh, int listType) {
        mListType = listType;
    }

    public void loadWorkbenchList(boolean refresh) {
    }

    public void onRefresh() {
        loadWorkbenchList(true);
    }

    public void setDisplay(int tab) {
    }

    /**
     * Opens the create screen that matches the menu entry picked in the container.
     */
    public void addWorkbench(int resId) {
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
