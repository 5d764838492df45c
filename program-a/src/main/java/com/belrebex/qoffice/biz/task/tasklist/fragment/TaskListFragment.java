/*
 * Shows one tab of tasks: the role type comes from the fragment arguments, while status and sort
 * order arrive through the host activity's TaskTypeChangeListener callbacks, which store the new
 * values and call load. load asks TaskSrvClient for the list inside an RxJava Observable, and show
 * rebuilds a plain list of TextViews from the result. mLoaded turns true only after a successful
 * response, so the tab callbacks can skip a request that would return the same list, and a tab
 * whose last load failed is loaded again.
 */
package com.belrebex.qoffice.biz.task.tasklist.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belrebex.base.core.MBaseFragment;
import com.belrebex.base.core.exception.AceException;
import com.belrebex.base.core.utils.TransformUtils;
import com.belrebex.component.util.time.TimeUtils;
import com.belrebex.core.utils.ErrorCodeUtil;
import com.belrebex.protocol.tasksrv.TaskInfo;
import com.belrebex.protocol.tasksrv.TaskSrvClient;
import com.belrebex.qoffice.biz.login.data.AccountManager;
import com.belrebex.qoffice.biz.task.taskdetail.TaskDetailActivity;
import com.belrebex.qoffice.biz.task.tasklist.TaskListActivity;
import com.belrebex.uban.R;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.List;

/**
 * One tab of the task list: the user's tasks in one role (argument "type"), of the chosen status and
 * order.
 */
public class TaskListFragment extends MBaseFragment implements TaskListActivity.TaskTypeChangeListener {

    /**
     * Read once in onCreate; the role never changes for this instance.
     */
    private int mType;
    private int mTaskStatus;
    private int mSortType;
    private boolean mLoaded;
    private LinearLayout mList;
    private TextView mEmpty;

    public static TaskListFragment newInstance(int type) {
        TaskListFragment fragment = new TaskListFragment();
        Bundle args = new Bundle();
        args.putInt("type", type);
        fragment.setArguments(args);
        return fragment;
    }

    public int getType() {
        // Only works for instances made by newInstance, since getArguments returns null when no
        // arguments were set.
        return getArguments().getInt("type");
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mType = getType();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_task_list, container, false);
        mList = view.findViewById(R.id.task_list);
        mEmpty = view.findViewById(R.id.task_empty);
        // The first load runs here because load does nothing until mList exists; status and sort
        // stored earlier by the callbacks are used.
        load();
        return view;
    }

    @Override
    public void onTaskTypeChange(int taskStatus) {
        mTaskStatus = taskStatus;
        load();
    }

    @Override
    public void onTaskSortTypeChange(int sortType) {
        mSortType = sortType;
        load();
    }

    @Override
    public void onTaskTabChange(int taskStatus, int sortType, boolean needFresh) {
        // Reloads only when forced, never loaded, or the filter differs; switching back to a
        // loaded tab with the same status and sort sends no request.
        if (needFresh || !mLoaded || taskStatus != mTaskStatus || sortType != mSortType) {
            mTaskStatus = taskStatus;
            mSortType = sortType;
            load();
        }
    }

    /**
     * The tab's tasks still in progress, in the given order.
     */
    @Override
    public void getUnFinishedTasks(int sortType, int filterType, boolean needFresh) {
        // changed must be computed before the fields are overwritten, otherwise it would always
        // compare equal values.
        boolean changed = sortType != mSortType || mTaskStatus != 0;
        mSortType = sortType;
        mTaskStatus = 0;
        if (needFresh || !mLoaded || changed) {
            load();
        }
    }

    private void load() {
        if (mList == null) {
            return;
        }
        long orgId = AccountManager.getInstance().getCurrentOrgId();
        // The fields are copied to locals so the request keeps the values of this call even if a
        // later callback changes them first.
        int type = mType;
        int status = mTaskStatus;
        int sort = mSortType;
        mCompositeSubscription.add(Observable.create((io.reactivex.ObservableOnSubscribe<List<TaskInfo>>) e -> {
            ArrayList<TaskInfo> tasks = new ArrayList<>();
            // getTaskList fills tasks and returns a result code; only 0 counts as success.
            int code = TaskSrvClient.get().getTaskList(orgId, type, status, sort, tasks);
            if (code == 0) {
                e.onNext(tasks);
                e.onComplete();
            } else {
                // A non-zero code becomes an AceException, which ErrorCodeUtil.handleCommon turns
                // into a toast of its message.
                e.onError(new AceException(code));
            }
        }).compose(TransformUtils.schedule())
                .subscribe(this::show, throwable -> ErrorCodeUtil.handleCommon(throwable, (code, msg) -> toast(msg))));
    }

    private void show(List<TaskInfo> tasks) {
        if (mList == null) {
            return;
        }
        // Set only here, after a successful response, so a failed load leaves the tab eligible for
        // the next reload.
        mLoaded = true;
        mList.removeAllViews();
        mEmpty.setVisibility(tasks.isEmpty() ? View.VISIBLE : View.GONE);
        for (TaskInfo task : tasks) {
            TextView item = new TextView(getActivity());
            // A task with a deadline shows its title, two spaces and the formatted time; without
            // one, just the title.
            item.setText(task.getDeadline() > 0 ? task.getTitle() + "  " + TimeUtils.formatToMinute(task.getDeadline()) : task.getTitle());
            item.setPadding(32, 32, 32, 32);
            // Each listener captures its own task, so a tap opens the detail of that row's id.
            item.setOnClickListener(v -> TaskDetailActivity.start(getActivity(), task.getId()));
            mList.addView(item);
        }
    }
}
