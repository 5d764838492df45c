package com.belrebex.qoffice.biz.task.taskdetail;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.belrebex.base.core.AppBaseActivity;
import com.belrebex.base.core.exception.AceException;
import com.belrebex.base.core.utils.TransformUtils;
import com.belrebex.base.core.widget.fonticon.FontIcon;
import com.belrebex.base.core.widget.task.SectionSeekBar;
import com.belrebex.core.utils.ErrorCodeUtil;
import com.belrebex.protocol.tasksrv.TaskDetail;
import com.belrebex.protocol.tasksrv.TaskSrvClient;
import com.belrebex.qoffice.biz.login.data.AccountManager;
import com.belrebex.qoffice.biz.task.taskdetail.adapter.HeaderHolder;
import com.belrebex.uban.R;
import com.sankuai.waimai.router.annotation.RouterUri;

import io.reactivex.Completable;
import io.reactivex.Observable;

import java.util.ArrayList;

/**
 * A task's detail: its header (content, deadline, people, star, reminder), done and starred from there.
 * Opened from the task list with the task's id, or by route with the id as "taskid" or "id".
 */
@RouterUri(path = "/app/taskDetail")
public class TaskDetailActivity extends AppBaseActivity implements HeaderHolder.Listener {
    @BindView(R.id.btn_more)
    View btnMore;
    @BindView(R.id.list_task_detail)
    ListView mListTaskDetail;
    @BindView(R.id.btn_prompt)
    LinearLayout llPrompt;
    @BindView(R.id.fi_prompt)
    FontIcon fiPrompt;
    @BindView(R.id.tv_prompt)
    TextView mTvPrompt;
    @BindView(R.id.btn_comment)
    LinearLayout llComment;
    @BindView(R.id.fi_comment)
    FontIcon fiComment;
    @BindView(R.id.tv_comment)
    TextView mTvComment;
    @BindView(R.id.btn_phone)
    LinearLayout llPhone;
    @BindView(R.id.fi_phone)
    FontIcon fiPhone;
    @BindView(com.belrebex.base.R.id.tv_phone)
    TextView mTvPhone;
    @BindView(R.id.btn_mail)
    LinearLayout llMail;
    @BindView(R.id.fi_mail)
    FontIcon fiMail;
    @BindView(R.id.tv_mail)
    TextView mTvMail;
    @BindView(R.id.rl_progress_container)
    RelativeLayout rlProgressContainer;
    @BindView(R.id.ssb_progress)
    SectionSeekBar mSeekBar;
    @BindView(R.id.txt_progress)
    TextView mTxtProgress;
    @BindView(R.id.btn_set_progress)
    Button mBtnSetProgress;

    private HeaderHolder mHeader;
    private TaskDetail mTask;
    private long mOrgId;
    private long mTaskId;

    public static void start(Context context, long taskId) {
        Intent intent = new Intent(context, TaskDetailActivity.class);
        intent.putExtra("taskId", taskId);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_task_detail);
        ButterKnife.bind(this);
        mOrgId = AccountManager.getInstance().getCurrentOrgId();
        mTaskId = getIntent().getLongExtra("taskId", 0);
        for (String key : new String[]{"taskid", "id"}) {
            String value = getIntent().getStringExtra(key);
            if (mTaskId == 0 && !TextUtils.isEmpty(value) && TextUtils.isDigitsOnly(value)) {
                mTaskId = Long.parseLong(value);
            }
        }
        View header = getLayoutInflater().inflate(R.layout.task_detail_header, mListTaskDetail, false);
        mHeader = new HeaderHolder(header, this);
        mListTaskDetail.addHeaderView(header);
        mListTaskDetail.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, new ArrayList<String>()));
        // no progress, reminders to others, comments, calls or mails of a task are served here
        for (View unserved : new View[]{rlProgressContainer, btnMore, llPrompt, llComment, llPhone, llMail}) {
            unserved.setVisibility(View.GONE);
        }
        load();
    }

    private void load() {
        mCompositeSubscription.add(Observable.fromCallable(() -> {
            TaskDetail task = new TaskDetail();
            int code = TaskSrvClient.get().getTaskDetail(mOrgId, mTaskId, task);
            if (code != 0) {
                throw new AceException(code);
            }
            return task;
        }).compose(TransformUtils.schedule()).subscribe(task -> {
            mTask = task;
            mHeader.bind(task);
        }, this::onError));
    }

    private void onError(Throwable throwable) {
        ErrorCodeUtil.handleCommon(throwable, (code, msg) -> toast(msg));
    }

    /** A change is saved on the server, then the detail reloads (the list reloads when it shows again). */
    private void change(TaskCall call) {
        if (mTask == null) {
            return;
        }
        mCompositeSubscription.add(Completable.fromAction(() -> {
            int code = call.run();
            if (code != 0) {
                throw new AceException(code);
            }
        }).compose(TransformUtils.completablesSchedule()).subscribe(this::load, this::onError));
    }

    private interface TaskCall {
        int run();
    }

    @Override
    public void onToggleDone() {
        int status = mTask.getStatus() == 1 ? 0 : 1;
        change(() -> TaskSrvClient.get().setTaskStatus(mOrgId, mTaskId, status));
    }

    @Override
    public void onToggleStar() {
        boolean star = !mTask.getStarred();
        change(() -> TaskSrvClient.get().setTaskStar(mOrgId, mTaskId, star));
    }

    @OnClick(com.belrebex.push.R.id.back)
    public void onClick(View view) {
        if (view.getId() == com.belrebex.push.R.id.back) {
            finish();
        }
    }
}
