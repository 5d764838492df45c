/*
 * Loads one task and its comments into a ListView, with a header view for the task and plain
 * strings below it, plus a progress bar, and turns button taps into task service calls. onCreate
 * resolves the id, wires the views, then starts load and loadComments side by side. mTask stays
 * null until load succeeds, and each action that needs it does nothing before then. Server changes
 * go through change, which reloads the task after each success. mCommentObject holds the comment
 * draft across trips to AddCommentActivity and is reset only after a comment is saved.
 */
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
import com.belrebex.core.widget.dialog.ListDialog;
import com.belrebex.protocol.commentstruct.CommentInfo;
import com.belrebex.protocol.tasksrv.TaskDetail;
import com.belrebex.protocol.tasksrv.TaskSrvClient;
import com.belrebex.protocol.tasksrv.TaskUser;
import com.belrebex.qoffice.biz.comment.CommentUtils;
import com.belrebex.qoffice.biz.comment.activity.AddCommentActivity;
import com.belrebex.qoffice.biz.comment.model.CommentMapper;
import com.belrebex.qoffice.biz.comment.model.CommentObject;
import com.belrebex.qoffice.biz.contacts.model.UserVo;
import com.belrebex.qoffice.biz.login.data.AccountManager;
import com.belrebex.qoffice.biz.persondetail.utils.PersonDetailUtils;
import com.belrebex.qoffice.biz.reportform.data.ReportManagerImp;
import com.belrebex.qoffice.biz.task.Navigator;
import com.belrebex.qoffice.biz.task.model.TaskVO;
import com.belrebex.qoffice.biz.task.taskdetail.adapter.HeaderHolder;
import com.belrebex.qoffice.common.ServiceManager;
import com.belrebex.router.model.IUserVo;
import com.belrebex.uban.R;
import com.sankuai.waimai.router.annotation.RouterUri;

import io.reactivex.Completable;
import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * A task's detail: its header (content, deadline, people, star, reminder), done and starred from there; its
 * comments (CommentSrv, keyed by the task's id) below; its progress; and its actions: remind its people, comment,
 * call or mail them, and ⋯ (a sub-task). Opened from the task list with the task's id, or by route with the id as
 * "taskid" or "id".
 */
@RouterUri(path = "/app/taskDetail")
public class TaskDetailActivity extends AppBaseActivity implements HeaderHolder.Listener {
    /**
     * Tells onActivityResult that the reply came from the comment composer.
     */
    private static final int REQUEST_COMMENT = 1;
    /** The comment type of a task. */
    private static final int COMMENT_TYPE = 4;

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
    /**
     * Null until the first load succeeds; change and every button except back and comment do
     * nothing before then.
     */
    private TaskDetail mTask;
    private long mOrgId;
    private long mTaskId;
    /**
     * Percent last chosen on the seek bar or loaded from the server; the set-progress button sends
     * this value.
     */
    private int mProgress;
    /**
     * One "name：content" line per comment, shown below the header row.
     */
    private ArrayAdapter<String> mComments;
    /**
     * Comment draft handed to the composer and returned by it; replaced with a new one after a
     * successful send.
     */
    private CommentObject mCommentObject = new CommentObject();

    /**
     * Sends the id as the long extra "taskId", which onCreate reads first.
     */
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
        // Route ids arrive as strings and are used only if no long id came and they are all
        // digits. "taskid" is tried before "id", so taskid "12" with id "34" gives 12; with
        // neither, the id stays 0.
        for (String key : new String[]{"taskid", "id"}) {
            String value = getIntent().getStringExtra(key);
            if (mTaskId == 0 && !TextUtils.isEmpty(value) && TextUtils.isDigitsOnly(value)) {
                mTaskId = Long.parseLong(value);
            }
        }
        View header = getLayoutInflater().inflate(R.layout.task_detail_header, mListTaskDetail, false);
        mHeader = new HeaderHolder(header, this);
        // The header is added before setAdapter, since older Android versions refuse a header
        // added after it.
        mListTaskDetail.addHeaderView(header);
        mComments = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, new ArrayList<String>());
        mListTaskDetail.setAdapter(mComments);
        mSeekBar.setListener(new SectionSeekBar.PercentChangedListener() {
            @Override
            public void changed(int percent) {
                // Only relabels while the bar moves; the stored percent changes in onSelected.
                mTxtProgress.setText(getString(R.string.task_progress, percent));
            }

            @Override
            public void onSelected(int percent) {
                mProgress = percent;
            }
        });
        // Goes through change, so a tap before the task loads is ignored and a success reloads the
        // task.
        mBtnSetProgress.setOnClickListener(v -> change(() -> TaskSrvClient.get().setTaskProgress(mOrgId, mTaskId, mProgress)));
        load();
        loadComments();
    }

    private void loadComments() {
        // Comments are keyed by the task id as a string.
        mCompositeSubscription.add(ReportManagerImp.getInstance().getCommentList(String.valueOf(mTaskId))
                .compose(TransformUtils.schedule()).subscribe(comments -> {
                    // Cleared first so a reload after a new comment does not repeat the old ones;
                    // ArrayAdapter redraws on each add.
                    mComments.clear();
                    for (CommentInfo c : comments) {
                        mComments.add(c.getUserName() + "：" + c.getContent());
                    }
                }, this::onError));
    }

    private void load() {
        mCompositeSubscription.add(Observable.fromCallable(() -> {
            TaskDetail task = new TaskDetail();
            // getTaskDetail fills the passed TaskDetail and returns 0 on success; any other code
            // becomes an AceException for onError.
            int code = TaskSrvClient.get().getTaskDetail(mOrgId, mTaskId, task);
            if (code != 0) {
                throw new AceException(code);
            }
            return task;
        }).compose(TransformUtils.schedule()).subscribe(task -> {
            mTask = task;
            mHeader.bind(task);
            mProgress = task.getProgress();
            // The server's whole percent becomes a fraction for the bar, so 40 becomes 0.4.
            mSeekBar.setPercentAfter(mProgress / 100f, true);
        }, this::onError));
    }

    private void onError(Throwable throwable) {
        ErrorCodeUtil.handleCommon(throwable, (code, msg) -> toast(msg));
    }

    /** A change is saved on the server, then the detail reloads (the list reloads when it shows again). */
    private void change(TaskCall call) {
        // Before the task loads there is nothing to change, so the call is dropped.
        if (mTask == null) {
            return;
        }
        // call.run returns the server code. A nonzero code fails the Completable into onError,
        // while success runs load so the header shows the server's new state.
        mCompositeSubscription.add(Completable.fromAction(() -> {
            int code = call.run();
            if (code != 0) {
                throw new AceException(code);
            }
        }).compose(TransformUtils.completablesSchedule()).subscribe(this::load, this::onError));
    }

    /**
     * Returns the task service's code, where 0 means success.
     */
    private interface TaskCall {
        int run();
    }

    @Override
    public void onToggleDone() {
        // Status 1 becomes 0 and any other value becomes 1, computed from the last loaded task.
        int status = mTask.getStatus() == 1 ? 0 : 1;
        change(() -> TaskSrvClient.get().setTaskStatus(mOrgId, mTaskId, status));
    }

    @Override
    public void onToggleStar() {
        // Inverts the starred flag of the last loaded task; the reload after the change shows the
        // server's value.
        boolean star = !mTask.getStarred();
        change(() -> TaskSrvClient.get().setTaskStar(mOrgId, mTaskId, star));
    }

    /** The task's people but the user, as the contacts know them (with their phone and mail). */
    private List<UserVo> others() {
        List<String> uids = new ArrayList<>();
        List<TaskUser> people = new ArrayList<>(mTask.getMembers());
        // Members come first, then creator and charger, and a person in several roles is kept once
        // by uid. Members A and B, creator A and the user as charger give "A,B".
        Collections.addAll(people, mTask.getCreator(), mTask.getCharger());
        for (TaskUser user : people) {
            if (!uids.contains(user.getUid()) && !user.getUid().equals(AccountManager.getInstance().getUserId())) {
                uids.add(user.getUid());
            }
        }
        // The lookup's result is keyed by organisation, and only this organisation's entry is
        // used; a missing entry gives an empty list.
        List<UserVo> users = ServiceManager.getInstance().getContactManager().getPersonDetail(TextUtils.join(",", uids)).get(mOrgId);
        return users == null ? new ArrayList<>() : users;
    }

    @OnClick({com.belrebex.push.R.id.back, R.id.btn_prompt, R.id.btn_comment, R.id.btn_phone, R.id.btn_mail, R.id.btn_more})
    public void onClick(View view) {
        int id = view.getId();
        if (id == com.belrebex.push.R.id.back) {
            finish();
        } else if (id == R.id.btn_comment) {
            AddCommentActivity.startActivity(this, mCommentObject, REQUEST_COMMENT);
        } else if (mTask == null) {
            return;
        } else if (id == R.id.btn_prompt) {
            // Sends a reminder for the task and toasts only once the server returns 0.
            mCompositeSubscription.add(Completable.fromAction(() -> {
                int code = TaskSrvClient.get().remindTask(mOrgId, mTaskId);
                if (code != 0) {
                    throw new AceException(code);
                }
            }).compose(TransformUtils.completablesSchedule()).subscribe(() -> toast(R.string.remind_dialog_send), this::onError));
        } else if (id == R.id.btn_phone) {
            // others is rebuilt from the last loaded task on each tap.
            CommentUtils.startCallPhone(this, new ArrayList<IUserVo>(others()));
        } else if (id == R.id.btn_mail) {
            List<String> mails = new ArrayList<>();
            for (UserVo user : others()) {
                // People without an email are skipped; if none remain, a toast says so and no mail
                // opens.
                if (!TextUtils.isEmpty(user.getEmail())) {
                    mails.add(user.getEmail());
                }
            }
            if (mails.isEmpty()) {
                toast(R.string.no_email);
            } else {
                // All addresses go in one comma-joined recipient string, with "" as the second
                // argument.
                PersonDetailUtils.doSendMail(this, "", TextUtils.join(",", mails));
            }
        } else if (id == R.id.btn_more) {
            // The menu has a single item, the sub-task entry, so the tapped position is not
            // checked.
            ListDialog dialog = new ListDialog(this, Collections.singletonList(getString(R.string.task_add_sub)));
            dialog.setOnItemListener((android.widget.AdapterView.OnItemClickListener) (parent, item, position, itemId) -> {
                dialog.dismiss();
                // The parent carries only this task's id and title. Because this is an Activity,
                // Navigator starts AddTaskActivity for result with request 1003.
                TaskVO parentTask = new TaskVO();
                parentTask.setId(mTaskId);
                parentTask.setTitle(mTask.getTitle());
                Navigator.getInstance().navigateToAddTask(this, parentTask);
            });
            dialog.show();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // An OK reply from the composer must carry "commentObject"; other replies are ignored.
        if (resultCode == RESULT_OK && requestCode == REQUEST_COMMENT) {
            // the composer returns the draft; an unsent one stays for the next time
            mCommentObject = (CommentObject) data.getSerializableExtra("commentObject");
            if (mCommentObject.isSendComment()) {
                // The draft is converted to a CommentInfo and stored against the task id, with
                // COMMENT_TYPE and the current organisation.
                CommentInfo comment = CommentMapper.INSTANCE.convertToCommon(mCommentObject, "", "");
                mCompositeSubscription.add(ReportManagerImp.getInstance().addComment(String.valueOf(mTaskId), COMMENT_TYPE, mOrgId, comment)
                        .compose(TransformUtils.completablesSchedule()).subscribe(() -> {
                            // A fresh draft replaces the sent one, and the list reloads to show
                            // the new comment.
                            mCommentObject = new CommentObject();
                            loadComments();
                        }, this::onError));
            }
        }
    }
}
