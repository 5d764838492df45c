/*
 * Hosts five task-list pages in a ViewPager with tabs, plus a status popup (in progress, done,
 * closed) and a sort popup. The activity owns the shared selections sortType, filterType and
 * taskStatus. Each change is sent through TaskTypeChangeListener to the fragment on the current
 * page, and changeListener is pointed at that fragment again before every call. onCreate registers
 * for EventBus and builds the pages, and onResume reloads the current page. An EventTaskMessage
 * with operType 1 refreshes the current tab and marks the participated tab. A result for request
 * 1003 jumps to the tab that matches the returned task.
 */
package com.belrebex.qoffice.biz.task.tasklist;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.ToggleButton;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.internal.DebouncingOnClickListener;

import com.belrebex.base.core.BaseView;
import com.belrebex.base.core.utils.SharePrefsManager;
import com.belrebex.base.core.widget.TopRightPopupView;
import com.belrebex.base.core.widget.designtablayout.TabLayout;
import com.belrebex.base.core.widget.fonticon.FontIcon;
import com.belrebex.base.core.widget.fragment.TitleListViewPagerAdapter;
import com.belrebex.base.core.widget.swipeback.SwipeBackActivity;
import com.belrebex.base.qoffice.common.EventConstant;
import com.belrebex.base.qoffice.file.DataClick;
import com.belrebex.core.eventbus.EventTaskMessage;
import com.belrebex.core.utils.Once;
import com.belrebex.core.utils.ShowDialogUtil2;
import com.belrebex.qoffice.biz.task.Navigator;
import com.belrebex.qoffice.biz.task.model.TaskVO;
import com.belrebex.qoffice.biz.task.tasklist.fragment.TaskListFragment;
import com.belrebex.uban.R;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class TaskListActivity extends SwipeBackActivity implements BaseView {

    /**
     * ViewPager positions in the order initView adds the fragments: TAB_CHARGER through
     * TAB_NOTIFIER hold filter types 101, 100, 102 and 104. The fifth page (starred, filter 1) has
     * no constant.
     */
    public static final int TAB_CHARGER = 0;
    public static final int TAB_CREATOR = 1;
    public static final int TAB_MEMBER = 2;
    public static final int TAB_NOTIFIER = 3;

    /**
     * These views are set by ButterKnife.bind in onCreate and are null until that call.
     */
    @BindView(com.belrebex.push.R.id.back)
    FontIcon back;
    @BindView(R.id.action_sort)
    FontIcon actionSort;
    @BindView(R.id.action_add)
    FontIcon actionAdd;
    @BindView(sansec.saas.R.id.title)
    TextView title;
    @BindView(R.id.switching_type)
    ToggleButton switchingType;
    @BindView(com.belrebex.base.R.id.tab_layout)
    TabLayout tabLayout;
    @BindView(com.belrebex.base.R.id.viewpager)
    ViewPager viewPager;


    /**
     * One fragment per page, where the list index equals the ViewPager position; every forwarding
     * method looks up the current fragment here by viewPager.getCurrentItem().
     */
    private ArrayList<TaskListFragment> fragmentArrayList;
    private TitleListViewPagerAdapter adapter;

    /**
     * sortType holds one of the SORT_* values. filterType starts at 101 to match the first tab and
     * is later replaced by the current fragment's getType() or by a returned task. taskStatus uses
     * the 0/1/2 codes handled in taskTypeChange.
     */
    private int sortType = 0;
    private int filterType = 101;
    private int taskStatus = 0;

    /**
     * Each SORT_* value also equals its item's position in the sort popup, which is the mapping
     * that showSortWindow's setSelected switch relies on.
     */
    public static final int SORT_CREATE_TIME = 0;
    public static final int SORT_UPDATE_TIME = 1;
    public static final int SORT_DEADLINE_ASC = 2;
    public static final int SORT_DEADLINE_DESC = 3;


    /**
     * Carries no extras, so the screen opens on the first tab with default status and sort.
     */
    public static Intent getCallingIntent(Context context) {
        Intent intent = new Intent(context, TaskListActivity.class);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_task_list);
        // Paired with unregister in onDestroy; while registered, EventTaskMessage posts reach
        // onEventMainThread.
        EventBus.getDefault().register(this);
        ButterKnife.bind(this);
        initView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs every time the activity comes back to the front, for example after returning from
        // the add-task screen, and reloads the current page with a forced refresh.
        getUnFinishedTasks();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    private void initView() {
        // The intro dialog is shown through Once under the key "firstusetask".
        new Once(this).show("firstusetask", () -> {
            ShowDialogUtil2.showSimpleFreshDialog(TaskListActivity.this, com.belrebex.base.R.drawable.rw_tc, R.string.task_intro_title,
                    getResources().getStringArray(R.array.task_intro));
        });

        // filter types: 101 in charge, 100 created, 102 participated, 104 notified, 1 starred
        fragmentArrayList = new ArrayList<>();
        // This order fixes the tab positions, and the title array passed to the adapter must keep
        // the same order.
        fragmentArrayList.add(TaskListFragment.newInstance(101));
        fragmentArrayList.add(TaskListFragment.newInstance(100));
        fragmentArrayList.add(TaskListFragment.newInstance(102));
        fragmentArrayList.add(TaskListFragment.newInstance(104));
        fragmentArrayList.add(TaskListFragment.newInstance(1));
        adapter = new TitleListViewPagerAdapter(getSupportFragmentManager(), this, fragmentArrayList,
                new int[]{R.string.task_responsible, R.string.task_commissioned, R.string.task_participated,
                        R.string.task_know_me, R.string.task_star});
        viewPager.setAdapter(adapter);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // updateCurrentTabList runs first, so filterType already holds the newly selected
                // page's type for the checks below; needFresh false lets the fragment keep data it
                // already loaded. Example: selecting page 2 sets filterType to 102, clears
                // "have_new_member_task" and resets the tab title to the plain text, which drops
                // the marker added by addIcon.
                updateCurrentTabList(false);
                if (filterType == 102) {
                    SharePrefsManager.getInstance().putBoolean("have_new_member_task", false);
                    tabLayout.getTabAt(2).setText(adapter.getPageTitle(2));
                }
                // Filter types 104 and 1 both fall to default, so both are logged as the
                // starred-tab click.
                switch (filterType) {
                    case 101:
                        DataClick.onEvent(EventConstant.task_tasklist_myownertask_click);
                        break;
                    case 100:
                        DataClick.onEvent(EventConstant.task_tasklist_myposttask_click);
                        break;
                    case 102:
                        DataClick.onEvent(EventConstant.task_tasklist_myreceivedtask_click);
                        break;
                    default:
                        DataClick.onEvent(EventConstant.task_tasklist_mystartask_click);
                        break;
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        tabLayout.setupWithViewPager(viewPager);
        tabLayout.setTabsFromPagerAdapter(adapter);
        // Starts on the first page, matching the initial filterType of 101.
        viewPager.setCurrentItem(TAB_CHARGER);

        // Restores the new-task marker on the participated tab when the saved flag is still set
        // from an earlier event.
        if (SharePrefsManager.getInstance().getBoolean("have_new_member_task", false)) {
            tabLayout.getTabAt(2).setText(adapter.addIcon(2));
        }
        // Checked is the toggle's resting state: showTaskTypeWindow unchecks it while its popup is
        // open, and the dismiss listener checks it again.
        switchingType.setChecked(true);
    }

    /**
     * Syncs filterType from the current fragment, then passes that fragment the activity's current
     * status and sort so it shows the same selections as the previous tab.
     */
    private void updateCurrentTabList(boolean needFresh) {
        TaskListFragment currentFragment = fragmentArrayList.get(viewPager.getCurrentItem());
        filterType = currentFragment.getType();
        changeListener = currentFragment;
        changeListener.onTaskTabChange(taskStatus, sortType, needFresh);
    }

    @Override
    public void showError(String errMsg) {
    }

    /**
     * Both the title and the toggle open the status popup.
     */
    @OnClick({R.id.action_sort, R.id.action_add, com.belrebex.push.R.id.back, R.id.switching_type, sansec.saas.R.id.title})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.action_sort:
                DataClick.onEvent(EventConstant.task_tasklist_sort_click);
                showSortWindow(v);
                break;
            case sansec.saas.R.id.title:
            case R.id.switching_type:
                DataClick.onEvent(EventConstant.task_tasklist_taskstatechoose_click);
                showTaskTypeWindow(v);
                break;
            case com.belrebex.push.R.id.back:
                DataClick.onEvent(EventConstant.task_tasklist_back_click);
                finish();
                break;
            case R.id.action_add:
                DataClick.onEvent(EventConstant.task_tasklist_add_click);
                Navigator.getInstance().navigateToAddTask(TaskListActivity.this, null);
                break;
            default:
                break;
        }
    }

    // task status: 0 in progress, 1 done, 2 closed
    private void taskTypeChange() {
        // Only the in-progress status shows the sort button, so sortType can only be changed while
        // taskStatus is 0. Any other value leaves the views unchanged but is still sent to the
        // fragment.
        switch (taskStatus) {
            case 0:
                actionSort.setVisibility(View.VISIBLE);
                title.setText(R.string.task_inprogress);
                break;
            case 1:
                actionSort.setVisibility(View.GONE);
                title.setText(R.string.task_done);
                break;
            case 2:
                actionSort.setVisibility(View.GONE);
                title.setText(R.string.task_close);
                break;
            default:
                break;
        }
        // Only the visible fragment is told; the other pages pick up the status through
        // onTaskTabChange when they are next selected.
        changeListener = fragmentArrayList.get(viewPager.getCurrentItem());
        changeListener.onTaskTypeChange(taskStatus);
    }

    private void taskSortChange() {
        changeListener = fragmentArrayList.get(viewPager.getCurrentItem());
        changeListener.onTaskSortTypeChange(sortType);
    }

    private void showTaskTypeWindow(View anchor) {
        // Unchecked only while the popup is shown; see the dismiss listener below.
        switchingType.setChecked(false);
        final List<TopRightPopupView.MenuIcon> list = new ArrayList<>();
        TopRightPopupView.MenuIcon doneIcon = new TopRightPopupView.MenuIcon("", getString(R.string.task_done));
        TopRightPopupView.MenuIcon progressIcon = new TopRightPopupView.MenuIcon("", getString(R.string.task_inprogress));
        TopRightPopupView.MenuIcon closeIcon = new TopRightPopupView.MenuIcon("", getString(R.string.task_close));

        // The current status is highlighted in the brand colour. The list order is done, in
        // progress, closed, which differs from the status codes, so the click handler decides by
        // matching the item's text rather than its index. Example: tapping index 1 matches the
        // in-progress text and sets taskStatus to 0.
        switch (taskStatus) {
            case 0:
                progressIcon.color = getResources().getColor(com.belrebex.push.R.color.c_brand);
                break;
            case 1:
                doneIcon.color = getResources().getColor(com.belrebex.push.R.color.c_brand);
                break;
            case 2:
                closeIcon.color = getResources().getColor(com.belrebex.push.R.color.c_brand);
                break;
            default:
                break;
        }
        list.add(doneIcon);
        list.add(progressIcon);
        list.add(closeIcon);

        TopRightPopupView popupWindow = new TopRightPopupView(this, list);
        popupWindow.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                // The clicked view's tag is used as the index into list.
                int index = (Integer) v.getTag();
                TopRightPopupView.MenuIcon item = list.get(index);
                String title = item.text;
                if (title.equals(getString(R.string.task_inprogress))) {
                    DataClick.onEvent(EventConstant.task_tasklist_taskstatechoose_doing_click);
                    taskStatus = 0;
                } else if (title.equals(getString(R.string.task_done))) {
                    DataClick.onEvent(EventConstant.task_tasklist_taskstatechoose_done_click);
                    taskStatus = 1;
                } else if (title.equals(getString(R.string.task_close))) {
                    // Choosing closed logs no analytics event, unlike the other two choices.
                    taskStatus = 2;
                }
                taskTypeChange();
                popupWindow.hidePopWindow();
            }
        });

        // Rechecks the toggle however the popup closes, whether an item was chosen or not.
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                switchingType.setChecked(true);
            }
        });
        popupWindow.showPopWindow(anchor, this);
    }

    private void showSortWindow(View anchor) {

        final List<TopRightPopupView.MenuIcon> list = new ArrayList<>();
        // The first argument is an icon-font glyph string and the second is the label; the add
        // order gives each item the index of its SORT_* value.
        list.add(new TopRightPopupView.MenuIcon(getString(com.belrebex.base.R.string.icon_font_chuangjianshijian), getString(R.string.task_sort_creat_time)));
        list.add(new TopRightPopupView.MenuIcon(getString(com.belrebex.base.R.string.icon_font_gengxinshijian), getString(R.string.task_sort_update_time)));
        list.add(new TopRightPopupView.MenuIcon(getString(com.belrebex.base.R.string.icon_font_zhengxu), getString(R.string.task_sort_deadline_asc)));
        list.add(new TopRightPopupView.MenuIcon(getString(com.belrebex.base.R.string.icon_font_daoxu), getString(R.string.task_sort_deadline_desc)));

        TopRightPopupView popupWindow = new TopRightPopupView(this, list);
        popupWindow.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                int index = (Integer) v.getTag();
                TopRightPopupView.MenuIcon item = list.get(index);
                String title = item.text;
                if (title.equals(getString(R.string.task_sort_creat_time))) {
                    DataClick.onEvent(EventConstant.task_tasklist_sort_createtime_click);
                    sortType = SORT_CREATE_TIME;
                    taskSortChange();
                } else if (title.equals(getString(R.string.task_sort_update_time))) {
                    DataClick.onEvent(EventConstant.task_tasklist_sort_updatetime_click);
                    sortType = SORT_UPDATE_TIME;
                } else if (title.equals(getString(R.string.task_sort_deadline_asc))) {
                    DataClick.onEvent(EventConstant.task_tasklist_sort_deadlinepositive_click);
                    sortType = SORT_DEADLINE_ASC;
                } else if (title.equals(getString(R.string.task_sort_deadline_desc))) {
                    DataClick.onEvent(EventConstant.task_tasklist_sort_deadlinereverse_click);
                    sortType = SORT_DEADLINE_DESC;
                }
                // Sends the chosen sortType to the current fragment before the popup is hidden.
                taskSortChange();
                popupWindow.hidePopWindow();
            }
        });

        // Marks the current sort before showing; each case selects the index equal to the
        // constant's value.
        switch (sortType) {
            case SORT_CREATE_TIME:
                popupWindow.setSelected(0);
                break;
            case SORT_UPDATE_TIME:
                popupWindow.setSelected(1);
                break;
            case SORT_DEADLINE_ASC:
                popupWindow.setSelected(2);
                break;
            case SORT_DEADLINE_DESC:
                popupWindow.setSelected(3);
                break;
            default:
                break;
        }

        popupWindow.showPopWindow(anchor, this);
    }


    /**
     * Asks the current fragment for its unfinished tasks using the stored sort and filter, always
     * with a refresh.
     */
    private void getUnFinishedTasks() {
        changeListener = fragmentArrayList.get(viewPager.getCurrentItem());
        changeListener.getUnFinishedTasks(sortType, filterType, true);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Acts only on an OK result for request 1003 that has data; the "taskVo" extra is cast to
        // TaskVO.
        if (resultCode == Activity.RESULT_OK && requestCode == 1003 && data != null) {
            TaskVO vo = (TaskVO) data.getSerializableExtra("taskVo");
            selectPageByTaskVo(vo);
        }

        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Status and sort are reset, then the tab is switched and taskTypeChange reloads the tab the
     * task is in (the page change alone keeps a tab already loaded). An unknown filter type leaves
     * the page where it is.
     */
    private void selectPageByTaskVo(TaskVO taskVO) {
        sortType = SORT_CREATE_TIME;
        taskStatus = 0;
        // Example: a returned filter type of 104 selects page 3. If the page actually changes, the
        // page-change callback then sets filterType again from that page's fragment.
        filterType = taskVO.getFilterType();
        switch (filterType) {
            case 101:
                viewPager.setCurrentItem(TAB_CHARGER);
                break;
            case 100:
                viewPager.setCurrentItem(TAB_CREATOR);
                break;
            case 102:
                viewPager.setCurrentItem(TAB_MEMBER);
                break;
            case 104:
                viewPager.setCurrentItem(TAB_NOTIFIER);
                break;
            default:
                break;
        }
        // Because taskStatus was reset to 0, this also restores the in-progress title and shows
        // the sort button again.
        taskTypeChange();
    }

    /**
     * EventBus calls this on the main thread. operType 1 refreshes the current tab with needFresh
     * true and, unless the participated tab is current, adds the marker to tab 2, which is removed
     * once that tab is selected.
     */
    public void onEventMainThread(EventTaskMessage message) {
        if (message.operType == 1) {
            updateCurrentTabList(true);

            if (filterType != 102) {
                tabLayout.getTabAt(2).setText(adapter.addIcon(2));
            }
        }
    }

    /**
     * Implemented by each TaskListFragment; the activity only ever calls the instance on the
     * current page.
     */
    public interface TaskTypeChangeListener {
        void onTaskTypeChange(int type);

        void onTaskSortTypeChange(int sortType);

        void onTaskTabChange(int taskStatus, int sortType, boolean needFresh);

        void getUnFinishedTasks(int sortType, int filterType, boolean needFresh);
    }

    /**
     * Null until the first forwarding call, and reassigned to the current page's fragment before
     * each use.
     */
    private TaskTypeChangeListener changeListener;

}
