/*
 * Hosts the schedule screen as a ViewPager of four child pages (workbench schedule, meetings,
 * reminders, notices) under one title bar, and keeps that bar in step with the selected tab, the
 * workbench's view type and the list scope (all, team or single member). It implements
 * ScheduleInter and registers itself on each WorkbenchFragment instance it creates or restores, so
 * the workbench can read the team and scope and push month, today-icon and view-type changes back
 * here. Team data comes from ServiceManager's team schedule manager and is reloaded on EventBus
 * events, which this fragment receives from onCreate to onDestroy. Weather forecasts are fetched
 * after location permission, stored per day and shown for the workbench's selected date.
 */
package com.belrebex.qoffice.biz.workbench.main;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.util.LongSparseArray;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.amap.api.services.weather.LocalDayWeatherForecast;
import com.belrebex.base.core.AppBaseActivity;
import com.belrebex.base.core.BaseFragment;
import com.belrebex.base.core.utils.CommonUtils;
import com.belrebex.base.core.utils.TransformUtils;
import com.belrebex.base.core.widget.NoScrollViewPager;
import com.belrebex.base.core.widget.TopRightPopupView;
import com.belrebex.base.core.widget.designtablayout.TabLayout;
import com.belrebex.base.core.widget.fonticon.FontIcon;
import com.belrebex.base.qoffice.common.EventConstant;
import com.belrebex.base.qoffice.file.DataClick;
import com.belrebex.component.util.CollectionsUtil;
import com.belrebex.component.util.time.TimeUtils;
import com.belrebex.core.eventbus.EventChangeTeamSchedule;
import com.belrebex.core.eventbus.EventGetTeamDetail;
import com.belrebex.core.eventbus.EventModifyTeam;
import com.belrebex.core.eventbus.EventWorkDataChanged;
import com.belrebex.core.widget.dialog.ListDialog;
import com.belrebex.qoffice.IntentWrapper;
import com.belrebex.qoffice.biz.open.OpenHelper;
import com.belrebex.qoffice.biz.trail.Util;
import com.belrebex.qoffice.biz.workbench.WbUtils;
import com.belrebex.qoffice.biz.workbench.main.adapter.SdContainerAdapter;
import com.belrebex.qoffice.biz.workbench.main.view.FloatActionLayout;
import com.belrebex.qoffice.biz.workbench.model.teamschedule.SelectScheduleMemberVO;
import com.belrebex.qoffice.biz.workbench.model.teamschedule.TeamMemberDetailVo;
import com.belrebex.qoffice.biz.workbench.teamschedule.CreateTeamActivity;
import com.belrebex.qoffice.biz.workbench.teamschedule.CreateTeamScheduleActivity;
import com.belrebex.qoffice.biz.workbench.teamschedule.ScheduleMemberSelectActivity;
import com.belrebex.qoffice.common.ServiceManager;
import com.belrebex.uban.R;
import com.tbruyelle.rxpermissions2.RxPermissions;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class SdContainerFragment extends BaseFragment implements ScheduleInter {

    /**
     * List scope values kept in mListType and passed to loadListData: LIST_ALL when no team detail
     * is cached, LIST_TEAM with a team, and LIST_USER after a single member is picked through an
     * EventChangeTeamSchedule of type 3.
     */
    public static final int LIST_ALL = 1;
    public static final int LIST_TEAM = 2;
    public static final int LIST_USER = 3;

    /**
     * Sentinel for onTabClicked: being negative it fails the tab > -1 test and triggers
     * setBackToToday instead. The TAB values are compared with ViewPager positions stored by
     * onPageSelected.
     */
    public static final int WORK_CLICK = -99999;
    public static final int TAB_SCHEDULE = 0;
    public static final int TAB_MEETING = 1;
    public static final int TAB_REMIND = 2;
    public static final int TAB_NOTICE = 3;
    public static final int TAB_TRAVEL = 4;

    @BindView(R.id.view_divider)
    View mDivider;
    @BindView(R.id.tab_layout_schedule)
    TabLayout mTabLayout;
    @BindView(R.id.vp_container)
    NoScrollViewPager mViewPager;
    @BindView(R.id.fab_add)
    FloatingActionButton mFabAdd;
    @BindView(R.id.fi_today)
    FontIcon fiToday;
    @BindView(R.id.back)
    View mBack;
    @BindView(R.id.view_switch)
    View mSwitch;
    @BindView(R.id.txt_wb_title)
    TextView mTxtWbTitle;
    @BindView(R.id.tv_switch_type)
    TextView mTvSwitchType;
    @BindView(R.id.fi_expand)
    FontIcon fiExpand;
    @BindView(R.id.tv_weather)
    TextView mTvWeather;
    @BindView(R.id.txt_create_team)
    TextView txtCreateTeam;
    /**
     * Read only in onCreateView, so setShowBack must be called before the view is created to take
     * effect.
     */
    private boolean isShowBack;

    private SdContainerAdapter mAdapter;
    private FragmentManager mFragmentManager;
    private int mCurrentTab = TAB_SCHEDULE;
    private WorkbenchFragment mWorkbenchFragment = null;
    private MeetingListFragment mMeetingListFragment = null;
    private RemindListFragment mRemindListFragment = null;
    private NoticeListFragment mNoticeListFragment = null;

    /**
     * Cached team detail; null means no team, which decides the title, the expand icon and whether
     * the create-team text or the add button shows. Reloaded from local storage in onCreate,
     * changeToTeamView and the team events, or replaced by the VO carried in an
     * EventChangeTeamSchedule.
     */
    private TeamMemberDetailVo mTeamMemberDetailVo;
    private int mListType = LIST_ALL;
    /**
     * View type as reported through setViewTypeColor; addSchedule reads this field, while the
     * other methods query mWorkbenchFragment.getCurrentView() directly.
     */
    private int mCurrentView = 1;

    private TopRightPopupView teamPopWindow;
    /**
     * Both set only by a type-3 EventChangeTeamSchedule: the id is read back through
     * getSelectedUserId, the name restores the title in setWbTitle's LIST_USER branch.
     */
    private String mSelectUserId;
    private String txtSelectedName;
    /**
     * Forecasts keyed by the millisecond time of a day's Calendar, starting from today and
     * stepping one day per entry; bindWeather looks up with TimeUtils.getDayOfCalendar, so a day
     * shows weather only when that key equals the stored one.
     */
    private LongSparseArray<LocalDayWeatherForecast> mWeatherForecasts = new LongSparseArray<>();
    /**
     * Taken from the fragment arguments under "float_layout"; when absent, showFloatDialog falls
     * back to a ListDialog.
     */
    private FloatActionLayout floatActionLayout;

    private TopRightPopupView popupWindow;

    public void setShowBack(boolean showBack) {
        isShowBack = showBack;
    }

    public SdContainerFragment() {

    }

    public static SdContainerFragment newInstance() {
        SdContainerFragment fragment = new SdContainerFragment();
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with the unregister in onDestroy, so the onEventMainThread handlers also run
        // while this fragment is hidden or its view is gone.
        EventBus.getDefault().register(this);
        mTeamMemberDetailVo = ServiceManager.getInstance().getTeamScheduleManager().getTeamDetailFromLocal();
        floatActionLayout = (FloatActionLayout) IntentWrapper.getExtra(getArguments(), "float_layout");
    }

    @SuppressLint("RestrictedApi")
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The bound views are used right after this call, so the base class's onCreateView must
        // have inflated provideLayout() and bound them.
        View view = super.onCreateView(inflater, container, savedInstanceState);
        if (isShowBack) {
            mBack.setVisibility(View.VISIBLE);
            mBack.setOnClickListener(v -> {
                getActivity().finish();
            });
        }
        initTitle();
        // After a state restore the FragmentManager already holds the recreated pages; reusing
        // them avoids duplicates, and the ScheduleInter link is set again because initTabLayout
        // sets it only on instances it creates.
        if (savedInstanceState != null) {
            // This is the same manager later handed to SdContainerAdapter, which is why the
            // restored pages are found here.
            FragmentManager fm = getFragmentManager();
            List<Fragment> frags = fm.getFragments();
            for (Fragment fragment : frags) {
                if (fragment instanceof WorkbenchFragment) {
                    mWorkbenchFragment = (WorkbenchFragment) fragment;
                    mWorkbenchFragment.setScheduleInter(this);
                } else if (fragment instanceof MeetingListFragment) {
                    mMeetingListFragment = (MeetingListFragment) fragment;
                } else if (fragment instanceof RemindListFragment) {
                    mRemindListFragment = (RemindListFragment) fragment;
                } else if (fragment instanceof NoticeListFragment) {
                    mNoticeListFragment = (NoticeListFragment) fragment;
                }
            }
        }
        // Must follow the restore loop, since initTabLayout only creates pages whose fields are
        // still null; initWeather must come after it because bindWeather dereferences
        // mWorkbenchFragment.
        initTabLayout();
        initWeather();
        Log.d("tag", "@@@@ SdContainerFragment view:" + view);
        return view;
    }

    @Override
    public int provideLayout() {
        return R.layout.fragment_container;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            ServiceManager.getInstance().getTeamScheduleManager().getTeamDetailsFromNet();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Both popups are dismissed on pause so neither stays attached once the screen stops being
        // active.
        hideTeamPopupWindow();
        hidePopupWindow();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    private void initTabLayout() {
        // With four pages, a limit of 4 keeps every page alive, so the direct page references stay
        // valid for onActivityResult and refresh calls.
        mViewPager.setOffscreenPageLimit(4);
        mTabLayout.setupWithViewPager(mViewPager);
        // Insertion order fixes the positions: 0 workbench, 1 meetings, 2 reminders, 3 notices,
        // matching TAB_SCHEDULE to TAB_NOTICE.
        List<Fragment> fragments = new ArrayList<>();
        if (mWorkbenchFragment == null) {
            mWorkbenchFragment = WorkbenchFragment.newInstance();
            mWorkbenchFragment.setScheduleInter(this);
        }
        fragments.add(mWorkbenchFragment);
        if (mMeetingListFragment == null) {
            mMeetingListFragment = MeetingListFragment.newInstance();
        }
        fragments.add(mMeetingListFragment);
        if (mRemindListFragment == null) {
            mRemindListFragment = RemindListFragment.newInstance();
        }
        fragments.add(mRemindListFragment);
        if (mNoticeListFragment == null) {
            mNoticeListFragment = NoticeListFragment.newInstance();
        }
        fragments.add(mNoticeListFragment);
        mFragmentManager = getFragmentManager();
        mAdapter = new SdContainerAdapter(mFragmentManager, fragments);
        mViewPager.setAdapter(mAdapter);
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Stored before setHeader, which branches on it; setTodayVisible and bindWeather
                // read it as well.
                mCurrentTab = position;
                setHeader();
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * tab选择之后,更新UI
     */
    @SuppressLint("RestrictedApi")
    private void setHeader() {
        // On the schedule tab the switch and weather views return and the title becomes the
        // selected month; setSelectedMonth also hides the expand icon and rebinds the weather, and
        // setListAddButton decides the add controls.
        if (mCurrentTab == TAB_SCHEDULE) {
            mWorkbenchFragment.setTodayVisible();
            mSwitch.setVisibility(View.VISIBLE);
            mTvWeather.setVisibility(View.VISIBLE);
            setSelectedMonth(mWorkbenchFragment.getSelectedMonth());
            setListAddButton();
        } else {
            // Every non-schedule tab shows the add button and hides the schedule-only controls,
            // then sets a fixed title and logs a click event for that tab.
            mFabAdd.setVisibility(View.VISIBLE);
            fiToday.setVisibility(View.GONE);
            mSwitch.setVisibility(View.GONE);
            txtCreateTeam.setVisibility(View.GONE);
            mTvWeather.setVisibility(View.GONE);
            if (mCurrentTab == TAB_MEETING) {
                mTxtWbTitle.setText(R.string.schedule_meeting);
                DataClick.onEvent(EventConstant.schedule_meeting_tab_click);
            } else if (mCurrentTab == TAB_REMIND) {
                mTxtWbTitle.setText(R.string.schedule_remind);
                DataClick.onEvent(EventConstant.schedule_remind_tab_click);
            } else if (mCurrentTab == TAB_NOTICE) {
                mTxtWbTitle.setText(R.string.schedule_notice);
                DataClick.onEvent(EventConstant.schedule_inform_tab_click);
            } else if (mCurrentTab == TAB_TRAVEL) {
                mTxtWbTitle.setText(R.string.schedule_travel);
                mFabAdd.setVisibility(View.GONE);
            }
        }
    }

    private void initTitle() {
        // Resets the scope from team presence alone, so running it after a team change turns
        // LIST_USER back into LIST_TEAM or LIST_ALL.
        if (mTeamMemberDetailVo == null) {
            mListType = LIST_ALL;
            fiExpand.setVisibility(View.GONE);
        } else {
            mListType = LIST_TEAM;
            fiExpand.setVisibility(View.VISIBLE);
        }
    }

    private void hideTeamPopupWindow() {
        if (null != teamPopWindow && teamPopWindow.isShowing()) {
            teamPopWindow.hidePopWindow();
        }
    }

    private void setTabLayoutVisible(int visibility) {
        mTabLayout.setVisibility(visibility);
        mDivider.setVisibility(visibility);
    }

    @Override
    public void setViewTypeColor(int type) {
        mCurrentView = type;
    }

    @Override
    public void setViewType(boolean isScroll, int resId) {
        // Paging is switched with the flag the workbench passes; a resId of -1 keeps the current
        // switch label.
        mViewPager.setNoScroll(isScroll);
        if (resId != -1) {
            mTvSwitchType.setText(resId);
        }
    }

    /**
     * Without a team, both ALL and TEAM fall back to the assistant-view label; with one, ALL shows
     * the all-schedules label and TEAM the team name. LIST_USER shows the stored member name and
     * leaves the title unchanged when none was stored.
     */
    private void setWbTitle() {
        if (mListType == LIST_ALL) {
            if (mTeamMemberDetailVo == null) {
                mTxtWbTitle.setText(getString(R.string.wb_view_assistant));
                fiExpand.setVisibility(View.GONE);
            } else {
                mTxtWbTitle.setText(getString(R.string.wb_all_schedule));
                fiExpand.setVisibility(View.VISIBLE);
            }
        } else if (mListType == LIST_TEAM) {
            if (mTeamMemberDetailVo == null) {
                mTxtWbTitle.setText(getString(R.string.wb_view_assistant));
                fiExpand.setVisibility(View.GONE);
            } else {
                mTxtWbTitle.setText(mTeamMemberDetailVo.getTeamName());
                fiExpand.setVisibility(View.VISIBLE);
            }

        } else {
            if (!TextUtils.isEmpty(txtSelectedName)) {
                mTxtWbTitle.setText(txtSelectedName);
                fiExpand.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public TeamMemberDetailVo getTeamVo() {
        return mTeamMemberDetailVo;
    }

    @Override
    public boolean teamIsEmpty() {
        return mTeamMemberDetailVo == null;
    }

    @Override
    public long getTeamId() {
        // Returns 0 when no team detail is cached.
        if (mTeamMemberDetailVo != null) return mTeamMemberDetailVo.getTeamId();

        return 0;
    }

    @Override
    public void setSelectedMonth(String month) {
        // The month replaces any scope title and the expand icon is hidden, since showTeamPop only
        // acts in view 4; the weather is rebound because the selected day may have changed.
        mTxtWbTitle.setText(month);
        fiExpand.setVisibility(View.GONE);
        bindWeather();
    }

    @Override
    public int getListType() {
        return mListType;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results go to all four pages, leaving each to ignore request codes it does not handle;
        // all four fields are set by initTabLayout, so this relies on onCreateView having run.
        super.onActivityResult(requestCode, resultCode, data);
        mWorkbenchFragment.onActivityResult(requestCode, resultCode, data);
        mMeetingListFragment.onActivityResult(requestCode, resultCode, data);
        mRemindListFragment.onActivityResult(requestCode, resultCode, data);
        mNoticeListFragment.onActivityResult(requestCode, resultCode, data);
    }

    //设置团队数据
    @Override
    public void changeToTeamView() {
        // Reloads the team, switches to LIST_TEAM and refreshes the buttons, title and expand icon
        // before the list reload; here loadListData gets false, while scope changes from the
        // member picker pass true.
        mTeamMemberDetailVo = ServiceManager.getInstance().getTeamScheduleManager().getTeamDetailFromLocal();
        mListType = LIST_TEAM;
        setListAddButton();
        setWbTitle();
        initTitle();
        mWorkbenchFragment.loadListData(false, mListType);
    }

    @Override
    public String getSelectedUserId() {
        return mSelectUserId;
    }

    @Override
    public void setTodayVisible(int visiable) {
        // Ignored on other tabs, where setHeader has already hidden the today icon.
        if (mCurrentTab == TAB_SCHEDULE) {
            fiToday.setVisibility(visiable);
        }
    }

    @Override
    public void changeToList() {

        // Entering the list view: the scope follows team presence and the tab strip is hidden; the
        // day, week and month choices in showPopupWindow show it again.
        if (mTeamMemberDetailVo != null) {
            mListType = LIST_TEAM;
        } else {
            mListType = LIST_ALL;
        }
        setWbTitle();
        setListAddButton();
        setTabLayoutVisible(View.GONE);
    }

    @SuppressLint("RestrictedApi")
    private void setListAddButton() {
        // View 4 is the one the assistant menu choice switches to; there a user without a team
        // gets the create-team text instead of the add button, while every other view shows the
        // add button.
        if (mWorkbenchFragment.getCurrentView() == 4) {
            if (null == mTeamMemberDetailVo) {
                txtCreateTeam.setVisibility(View.VISIBLE);
                mFabAdd.setVisibility(View.GONE);
            } else {
                txtCreateTeam.setVisibility(View.GONE);
                mFabAdd.setVisibility(View.VISIBLE);
            }
        } else {
            txtCreateTeam.setVisibility(View.GONE);
            mFabAdd.setVisibility(View.VISIBLE);
        }
    }

    @OnClick(R.id.fi_today)
    public void setBackToToday() {
        mWorkbenchFragment.setBackToToday();
    }

    @OnClick(R.id.view_switch)
    void showTeamPop(final View view) {

        // The member picker opens only in view 4 with a team, and receives the current scope and
        // selected member id.
        if (mWorkbenchFragment.getCurrentView() == 4) {
            if (mTeamMemberDetailVo != null) {
                ScheduleMemberSelectActivity.startActivity(getContext(), mTeamMemberDetailVo, mListType, mSelectUserId);
            }
        }
    }

    public void onEventMainThread(EventChangeTeamSchedule eventChangeTeamSchedule) {
        // Handles a choice from the member picker: type 1 selects all, type 2 a team with the
        // carried detail, type 3 one member, saving that member's id and name; any other type is
        // ignored. Each branch reloads with true.
        if (eventChangeTeamSchedule == null || eventChangeTeamSchedule.scheduleMemberVO == null) {
            return;
        }
        SelectScheduleMemberVO scheduleMemberVO = eventChangeTeamSchedule.scheduleMemberVO;
        if (scheduleMemberVO.getType() == 1) {
            mListType = LIST_ALL;
            setWbTitle();
            mWorkbenchFragment.loadListData(true, mListType);
        } else if (scheduleMemberVO.getType() == 2) {
            mListType = LIST_TEAM;
            mTeamMemberDetailVo = scheduleMemberVO.getTeamMemberDetailVo();
            setWbTitle();
            mWorkbenchFragment.loadListData(true, mListType);
        } else if (scheduleMemberVO.getType() == 3) {
            mListType = LIST_USER;
            mTeamMemberDetailVo = scheduleMemberVO.getTeamMemberDetailVo();
            mSelectUserId = scheduleMemberVO.getMemberVo().getUid();
            // The title is set directly here; setWbTitle would show the same stored name for
            // LIST_USER.
            mTxtWbTitle.setText(scheduleMemberVO.getMemberVo().getName());
            txtSelectedName = scheduleMemberVO.getMemberVo().getName();
            mWorkbenchFragment.loadListData(true, mListType);
        }
    }

    @OnClick(R.id.txt_create_team)
    void createTeam() {
        CreateTeamActivity.startActivityForResult(getActivity(), 10008);
        DataClick.onEvent(EventConstant.workbench_assistantview_createteam_click);
    }


    public void onEventMainThread(EventGetTeamDetail eventGetTeamDetail) {
        // The cached team is refreshed in every view, so later title and button updates use
        // current data even when no reload follows.
        mTeamMemberDetailVo = ServiceManager.getInstance().getTeamScheduleManager().getTeamDetailFromLocal();
        // A refreshed team detail only reloads the list when the assistant view is showing a team
        // list; a member list keeps its member.
        if (mWorkbenchFragment.getCurrentView() == 4) {
            if (mListType == LIST_TEAM) {
                setListAddButton();
                setWbTitle();
                initTitle();
                // changeToTeamView reads the team again and also reloads the list with false.
                changeToTeamView();
            } else if (mListType == LIST_USER) {
                setListAddButton();
                setWbTitle();
            }
        }
    }

    public void onEventMainThread(EventModifyTeam eventModifyTeam) {
        // A modified team refreshes the title and buttons without reloading the list; initTitle
        // runs last, so mListType ends as LIST_TEAM or LIST_ALL, dropping any LIST_USER scope.
        mTeamMemberDetailVo = ServiceManager.getInstance().getTeamScheduleManager().getTeamDetailFromLocal();
        setListAddButton();
        setWbTitle();
        initTitle();
    }

    public void onEventMainThread(EventWorkDataChanged eventWorkDataChanged) {
        // Only events with data id 41 trigger a refresh; the workbench refreshes only once it
        // reports isInit, the meeting list whenever it exists.
        if (eventWorkDataChanged != null && eventWorkDataChanged.getDataId() == 41) {
            if (mWorkbenchFragment != null && mWorkbenchFragment.isInit()) {
                mWorkbenchFragment.onRefresh();
            }
            if (mMeetingListFragment != null) {
                mMeetingListFragment.onRefresh();
            }
        }
    }

    @OnClick(R.id.tv_switch_type)
    void switchCalendarType(final View view) {
        showPopupWindow(view);
        DataClick.onEvent(EventConstant.workbench_switchbutton_click);
    }

    private void showPopupWindow(final View view) {
        // The menu is built once and cached, so the isPersonal check runs only on the first open;
        // rows are assistant (unless personal), then day, week and month.
        if (popupWindow == null) {
            final List<TopRightPopupView.MenuIcon> menuList = new ArrayList<TopRightPopupView.MenuIcon>();
            if (!OpenHelper.getInstance().isPersonal()) {
                menuList.add(new TopRightPopupView.MenuIcon(getString(R.string.icon_font_liebiaoshitu), getString(R.string.wb_view_assistant)));
            }
            menuList.add(new TopRightPopupView.MenuIcon(getString(R.string.icon_font_tongjishitu), getString(R.string.wb_view_day)));
            menuList.add(new TopRightPopupView.MenuIcon(getString(R.string.icon_font_zhoushitu), getString(R.string.wb_view_week)));
            menuList.add(new TopRightPopupView.MenuIcon(getString(R.string.icon_font_yueshitu), getString(R.string.wb_view_month)));
            popupWindow = new TopRightPopupView(getActivity(), menuList, v -> {
                // Workbench state is captured before switching, so choosing the current view again
                // returns early, and the today icon's earlier visibility can be restored for the
                // day and month views.
                int beforeView = mWorkbenchFragment.getCurrentView();
                mTvWeather.setVisibility(View.VISIBLE);
                int beforeTodayVisible = mWorkbenchFragment.getTodayVisible();
                // The tag holds the clicked row's index in menuList; the choice is matched by
                // label rather than index because the assistant row may be missing.
                String text = menuList.get((Integer) v.getTag()).text;
                hidePopupWindow();

                if (text.equals(getString(R.string.wb_view_assistant))) {
                    // Team details are requested and the weather hidden on every assistant choice,
                    // before the early return for an unchanged view.
                    ServiceManager.getInstance().getTeamScheduleManager().getTeamDetailsFromNet();
                    mTvWeather.setVisibility(View.GONE);
                    if (beforeView == 4) {
                        return;
                    }
                    mWorkbenchFragment.changeToList();
                    setViewTypeColor(4);
                    DataClick.onEvent(EventConstant.workbench_switch_assistantview_click);
                } else if (text.equals(getString(R.string.wb_view_day))) {
                    if (beforeView == 1) {
                        return;
                    }
                    setTabLayoutVisible(View.VISIBLE);
                    mWorkbenchFragment.changeToFullyDayView(true);
                    setSelectedMonth(mWorkbenchFragment.getSelectedMonth());
                    setListAddButton();
                    setTodayVisible(beforeTodayVisible);
                    setViewTypeColor(1);
                    DataClick.onEvent(EventConstant.workbench_switch_dayview_click);
                } else if (text.equals(getString(R.string.wb_view_week))) {
                    if (beforeView == 2) {
                        return;
                    }
                    setTabLayoutVisible(View.VISIBLE);
                    mWorkbenchFragment.changeToWeekView();
                    setListAddButton();
                    setViewTypeColor(2);
                    DataClick.onEvent(EventConstant.workbench_switch_weekview_click);
                } else if (text.equals(getString(R.string.wb_view_month))) {
                    if (beforeView == 3) {
                        return;
                    }
                    setTabLayoutVisible(View.VISIBLE);
                    mWorkbenchFragment.changeToMonthView(true);
                    setSelectedMonth(mWorkbenchFragment.getSelectedMonth());
                    setListAddButton();
                    setTodayVisible(beforeTodayVisible);
                    setViewTypeColor(3);
                    DataClick.onEvent(EventConstant.workbench_switch_monthview_click);
                }
            });
        }
        // Highlights the row for the current view type: 4 to row 0, 1 to 1, 2 to 2 and 3 to 3.
        int type = mWorkbenchFragment.getCurrentView();
        if (type == 4) {
            popupWindow.setSelected(0);
        } else if (type == 1) {
            popupWindow.setSelected(1);
        } else if (type == 2) {
            popupWindow.setSelected(2);
        } else if (type == 3) {
            popupWindow.setSelected(3);
        }

        // The popup is shown with an 8dp vertical offset converted to pixels.
        popupWindow.showPopWindow(view, 0, CommonUtils.dip2px(getActivity(), 8), (AppBaseActivity) getActivity());
    }

    private void hidePopupWindow() {
        if (null != popupWindow && popupWindow.isShowing()) {
            popupWindow.hidePopWindow();
        }
    }


    public void onTabClicked(int tab) {
        // Ignored until the workbench has initialised. The list is always reloaded first; then tab
        // >= 0 goes to setDisplay, WORK_CLICK returns to today, and other negative values, such as
        // -1, only reload.
        if (mWorkbenchFragment != null && mWorkbenchFragment.isInit()) {
            mWorkbenchFragment.loadWorkbenchList(false);
            if (tab > -1) {
                mWorkbenchFragment.setDisplay(tab);
            } else if (tab == WORK_CLICK) {
                mWorkbenchFragment.setBackToToday();
            }
        }
    }

    @OnClick(R.id.fab_add)
    public void add() {
        addSchedule();
    }

    private void addSchedule() {
        // On the schedule tab in view 4 (as set through setViewTypeColor) the add button opens
        // team schedule creation; in other views and tabs it opens the type picker.
        if (mCurrentTab == TAB_SCHEDULE) {
            if (mCurrentView == 4) {
                // 创建团队日程
                CreateTeamScheduleActivity.startActivityForResult(getActivity(), 10009);
                DataClick.onEvent(EventConstant.workbench_assistantview_createschedule_click);
            } else {
                showFloatDialog();
            }
        } else {// 其他 tab 下选择添加类型
            showFloatDialog();
        }
    }

    public void showFloatDialog() {
        // Without the floating layout from the arguments, the list dialog is used instead.
        if (floatActionLayout == null) {
            showCreateDialog();
            return;
        }
        // Positions 0, 1 and 2 map to meeting, memo and team remind, and any other position to a
        // calendar entry; the chosen label id is handed to addWorkbench. CommonUtils.setColor
        // applies a darker colour while the layout is open and restores the title background
        // colour after it closes.
        floatActionLayout.open((v, position) -> {
            int resId;
            if (position == 0) {
                resId = R.string.add_meeting;
                DataClick.onEvent(EventConstant.schedule_new_select_meeting_click);
            } else if (position == 1) {
                resId = R.string.add_memo;
                DataClick.onEvent(EventConstant.schedule_new_select_remind_click);
            } else if (position == 2) {
                resId = R.string.add_team_remind;
                DataClick.onEvent(EventConstant.schedule_new_select_inform_click);
            } else {
                resId = R.string.add_calendar;
                DataClick.onEvent(EventConstant.schedule_new_select_schedule_click);
            }
            mWorkbenchFragment.addWorkbench(resId);
        }, new FloatActionLayout.OnStatusListener() {
            @Override
            public void beforeOpen() {
                CommonUtils.setColor(getActivity(), getResources().getColor(R.color.c_black_30));
            }

            @Override
            public void afterClose() {
                CommonUtils.setColor(getActivity(), getResources().getColor(R.color.title_background));
            }
        });
    }

    @Override
    public void showCreateDialog() {
        // Rows come from R.array.add_schedules and use the same position mapping as
        // showFloatDialog; the dialog is dismissed before the entry is added.
        ListDialog dialog = new ListDialog(getContext(), getResources().getStringArray(R.array.add_schedules));
        dialog.setOnItemListener((parent, view, position, id) -> {
            dialog.dismiss();
            int resId;
            if (position == 0) {
                resId = R.string.add_meeting;
                DataClick.onEvent(EventConstant.schedule_new_select_meeting_click);
            } else if (position == 1) {
                resId = R.string.add_memo;
                DataClick.onEvent(EventConstant.schedule_new_select_remind_click);
            } else if (position == 2) {
                resId = R.string.add_team_remind;
                DataClick.onEvent(EventConstant.schedule_new_select_inform_click);
            } else {
                resId = R.string.add_calendar;
                DataClick.onEvent(EventConstant.schedule_new_select_schedule_click);
            }
            mWorkbenchFragment.addWorkbench(resId);

        });
        dialog.show();
    }

    public void initWeather() {
        // Binds once right away with whatever is cached (empty on first run, which clears the
        // text), then again when forecasts arrive.
        bindWeather();
        // The host's request flag is set before asking for location permissions and cleared only
        // inside the flatMap; the filter drops a denial, so after a denial the flag stays true.
        if (getActivity() instanceof AppBaseActivity) {
            ((AppBaseActivity) getActivity()).setIsRequestPermission(true);
        }
        // Chain: permissions, then location, then the day forecasts; the subscription is added to
        // mCompositeSubscription, and failures are only logged, leaving the cached forecasts
        // untouched.
        mCompositeSubscription.add(new RxPermissions(getActivity())
                .request(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION)
                .filter(aBoolean -> aBoolean)
                .flatMap(aBoolean -> {
                    if (getActivity() instanceof AppBaseActivity) {
                        ((AppBaseActivity) getActivity()).setIsRequestPermission(false);
                    }
                    return Util.getLocation(getActivity());
                })
                .flatMap(locationParams -> WbUtils.getDayWeatherForecast(getContext(), locationParams))
                .compose(TransformUtils.scheduleIo())
                .subscribe(list -> {
                    if (!CollectionsUtil.isEmpty(list)) {
                        // Cleared before refilling so earlier days don't linger; three forecasts,
                        // for example, get the keys for today, today plus one day and today plus
                        // two days.
                        mWeatherForecasts.clear();
                        Calendar calendar = TimeUtils.getTodayCalendar();
                        // 根据时间设置天气
                        for (LocalDayWeatherForecast forecast : list) {
                            mWeatherForecasts.put(calendar.getTimeInMillis(), forecast);
                            calendar.add(Calendar.DATE, 1);
                        }
                        bindWeather();
                    }
                }, throwable -> Log.w("tag", "weather load failed", throwable)));
    }

    private void bindWeather() {
        // Uses the workbench's selected date, or a calendar in the default time zone when none is
        // selected.
        Calendar calendar = mWorkbenchFragment.getSelectTime();
        if (calendar == null) {
            calendar = TimeUtils.getCalByDefTZ();
        }
        long day = TimeUtils.getDayOfCalendar(calendar);
        LocalDayWeatherForecast weather = mWeatherForecasts.get(day);
        if (weather != null) {
            StringBuilder stringBuilder = new StringBuilder();
            // Builds the day weather, a space, then night and day temperature; night 18 and day 26
            // give "<dayWeather> 18/26°". Days without a forecast get empty text.
            stringBuilder.append(weather.getDayWeather()).append(" ").append(weather.getNightTemp()).append("/").append(weather.getDayTemp()).append("°");
            mTvWeather.setText(stringBuilder.toString());
        } else {
            mTvWeather.setText("");
        }
        // Visibility is recomputed whatever the text: hidden off the schedule tab and in view 4,
        // shown otherwise.
        if (mCurrentTab != TAB_SCHEDULE || mWorkbenchFragment.getCurrentView() == 4) {
            mTvWeather.setVisibility(View.GONE);
        } else {
            mTvWeather.setVisibility(View.VISIBLE);
        }
    }
}
