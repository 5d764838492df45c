/*
 * Collects a new task's fields into activity state and shows them through showPeople, showDeadline
 * and showStar. Picking people and the reminder goes out to SelectPersonActivity and
 * ReminderTimeForWeekActivity under request codes 1 to 4, and onActivityResult folds each answer
 * back into mHead, mAttenders, mNotifiers or mRemind. onFinishClick checks the title, builds a
 * TaskDetail from that state and sends it with TaskSrvClient.addTask for the current organisation.
 * On success it posts an EventTaskMessage, returns the id and title to the caller and closes; a
 * nonzero server code becomes an AceException whose message is toasted.
 */
package com.belrebex.qoffice.biz.task.addtask;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.belrebex.base.component.aace.wrapper.MutableLong;
import com.belrebex.base.core.AppBaseActivity;
import com.belrebex.base.core.exception.AceException;
import com.belrebex.base.core.utils.CommonUtils;
import com.belrebex.base.core.utils.TransformUtils;
import com.belrebex.base.core.widget.avatar.AvatarImageView;
import com.belrebex.base.core.widget.fonticon.FontIcon;
import com.belrebex.base.core.widget.timepicker.TimePickerDialog;
import com.belrebex.component.util.time.TimeUtils;
import com.belrebex.core.eventbus.EventTaskMessage;
import com.belrebex.core.utils.ErrorCodeUtil;
import com.belrebex.protocol.tasksrv.TaskDetail;
import com.belrebex.protocol.tasksrv.TaskSrvClient;
import com.belrebex.protocol.tasksrv.TaskUser;
import com.belrebex.qoffice.IntentWrapper;
import com.belrebex.qoffice.biz.contacts.SelectPersonActivity;
import com.belrebex.qoffice.biz.contacts.model.UserVo;
import com.belrebex.qoffice.biz.login.data.AccountManager;
import com.belrebex.qoffice.biz.task.model.TaskVO;
import com.belrebex.qoffice.biz.task.reminder.ReminderTimeForWeekActivity;
import com.belrebex.qoffice.biz.workbench.widget.SelectMemberView;
import com.belrebex.uban.R;

import de.greenrobot.event.EventBus;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.List;

/**
 * 新建任务: the title, the person in charge (the user unless another is chosen), members, the people
 * notified, a deadline, a star and a weekly reminder. The new task goes back to the list as "taskVo".
 */
public class AddTaskActivity extends AppBaseActivity {
    /**
     * Limit on the trimmed title, while the counter is fed the untrimmed length: "  abc " counts 6
     * against 200 yet saves as 3 characters.
     */
    private static final int MAX_TITLE = 200;
    /**
     * Request codes that tell onActivityResult which picker answered; they only need to differ
     * from one another.
     */
    private static final int REQUEST_HEAD = 1;
    private static final int REQUEST_ATTENDERS = 2;
    private static final int REQUEST_NOTIFIER = 3;
    private static final int REQUEST_REMIND = 4;

    @BindView(R.id.tv_parent_task)
    TextView mTvParentTask;
    @BindView(R.id.edit_task)
    EditText mEditTask;
    @BindView(R.id.text_count)
    TextView mTextCount;
    @BindView(R.id.img_head_user)
    AvatarImageView mImgHeadUser;
    @BindView(R.id.img_attender1)
    AvatarImageView mImgAttender1;
    @BindView(R.id.img_attender2)
    AvatarImageView mImgAttender2;
    @BindView(R.id.img_attender3)
    AvatarImageView mImgAttender3;
    @BindView(R.id.tv_ellipsis)
    TextView mTvEllipsis;
    @BindView(R.id.tv_attender_count)
    TextView mTvAttenderCount;
    @BindView(R.id.tv_deadline)
    TextView mTvDeadline;
    @BindView(R.id.icon_star)
    FontIcon mIconStar;
    @BindView(R.id.tv_remind_time)
    TextView mTvRemindTime;
    @BindView(R.id.title)
    TextView tittleTV;
    @BindView(R.id.rl_remind_time)
    RelativeLayout mRlRemindTime;
    @BindView(R.id.icon_arrow_layout)
    View mNoneDeadline;
    @BindView(R.id.icon_arrow_deadline)
    View mArrowDeadline;
    @BindView(R.id.smv_notifier)
    SelectMemberView mSmvNotifier;

    /**
     * Set only when started as a sub-task; its id becomes the new task's parent id, otherwise the
     * parent id is 0.
     */
    private TaskVO mParent;
    /**
     * Person in charge; starts as the signed-in user and is replaced only by a non-empty head
     * pick.
     */
    private UserVo mHead;
    private ArrayList<UserVo> mAttenders = new ArrayList<>();
    private ArrayList<UserVo> mNotifiers = new ArrayList<>();
    /**
     * Deadline time, where 0 means none; any positive value is shown and saved as it is.
     */
    private long mDeadline;
    private boolean mStar;
    /**
     * Weekly reminder in ReminderTimeForWeekActivity's string form; "" means no reminder.
     */
    private String mRemind = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_task);
        ButterKnife.bind(this);
        mParent = (TaskVO) getIntent().getSerializableExtra("parent");
        tittleTV.setText(mParent == null ? R.string.task_add : R.string.task_add_sub);
        mTvParentTask.setVisibility(mParent == null ? View.GONE : View.VISIBLE);
        if (mParent != null) {
            mTvParentTask.setText(mParent.getTitle());
        }
        // The account's user id must parse as a long here, or the screen fails with
        // NumberFormatException.
        mHead = new UserVo(Long.parseLong(AccountManager.getInstance().getUserId()), AccountManager.getInstance().getName());
        mEditTask.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Counts the raw text, spaces included, not the trimmed title that onFinishClick
                // checks.
                mTextCount.setText(getString(R.string.hint_content_length, s.length(), MAX_TITLE));
            }
        });
        // Seeds the counter before any typing, since the watcher only fires on a change.
        mTextCount.setText(getString(R.string.hint_content_length, 0, MAX_TITLE));
        showPeople();
        showDeadline();
        showStar();
    }

    /**
     * Five members show the first three avatars, the ellipsis and a count of 5; with no members
     * all three avatars hide and the count text is "". Notifiers go to the SelectMemberView as a
     * whole list.
     */
    private void showPeople() {
        mImgHeadUser.setAvatar(mHead.name, String.valueOf(mHead.uid));
        AvatarImageView[] avatars = {mImgAttender1, mImgAttender2, mImgAttender3};
        for (int i = 0; i < avatars.length; i++) {
            avatars[i].setVisibility(i < mAttenders.size() ? View.VISIBLE : View.GONE);
            if (i < mAttenders.size()) {
                avatars[i].setAvatar(mAttenders.get(i).name, String.valueOf(mAttenders.get(i).uid));
            }
        }
        mTvEllipsis.setVisibility(mAttenders.size() > avatars.length ? View.VISIBLE : View.GONE);
        mTvAttenderCount.setText(mAttenders.isEmpty() ? "" : getString(R.string.visitor_member_count, mAttenders.size()));
        mSmvNotifier.setSelectMember(mNotifiers);
    }

    private void showDeadline() {
        // 0 shows the no-deadline text; a set deadline is formatted to the minute.
        mTvDeadline.setText(mDeadline > 0 ? TimeUtils.formatToMinute(mDeadline) : getString(R.string.task_no_deadline));
        // Exactly one of the two views shows: mNoneDeadline while a deadline is set,
        // mArrowDeadline while none is.
        mNoneDeadline.setVisibility(mDeadline > 0 ? View.VISIBLE : View.GONE);
        mArrowDeadline.setVisibility(mDeadline > 0 ? View.GONE : View.VISIBLE);
    }

    private void showStar() {
        // The glyph and the selected state are switched together, so both always follow mStar.
        mIconStar.setText(mStar ? com.belrebex.base.R.string.icon_font_xingbiaoxuanzhong : com.belrebex.base.R.string.icon_font_xingbiao);
        mIconStar.setSelected(mStar);
    }

    void handleKeyBoard() {
        CommonUtils.hideSoftKeyBoard(this, mEditTask);
    }

    void onBackClick() {
        finish();
    }

    void onClearDeadline() {
        // Back to 0, which both the display and the saved task read as no deadline.
        mDeadline = 0;
        showDeadline();
    }

    void onClickStar() {
        mStar = !mStar;
        showStar();
    }

    /**
     * Maps each picked person to a TaskUser with the uid as a decimal string, in the same order;
     * an empty list gives an empty one.
     */
    private static ArrayList<TaskUser> users(List<UserVo> list) {
        ArrayList<TaskUser> users = new ArrayList<>();
        for (UserVo u : list) {
            users.add(new TaskUser(String.valueOf(u.uid), u.name));
        }
        return users;
    }

    void onFinishClick() {
        // Trimmed first, so a title of only spaces counts as empty and is refused.
        String title = mEditTask.getText().toString().trim();
        if (TextUtils.isEmpty(title)) {
            toast(R.string.task_title_required);
            return;
        }
        if (title.length() > MAX_TITLE) {
            toast(R.string.task_title_too_long);
            return;
        }
        TaskDetail task = new TaskDetail();
        task.setTitle(title);
        // 0 stands for no parent; a sub-task carries the parent TaskVO's id.
        task.setParentId(mParent == null ? 0 : mParent.getId());
        task.setCharger(new TaskUser(String.valueOf(mHead.uid), mHead.name));
        task.setMembers(users(mAttenders));
        task.setNotifiers(users(mNotifiers));
        task.setDeadline(mDeadline);
        task.setStarred(mStar);
        task.setRemind(mRemind);
        // Read into a local once, so the callable sends the organisation that was current when
        // finish was tapped.
        long orgId = AccountManager.getInstance().getCurrentOrgId();
        mCompositeSubscription.add(Observable.fromCallable(() -> {
            // addTask writes the new id into this holder, and its return code is 0 on success.
            MutableLong id = new MutableLong();
            int code = TaskSrvClient.get().addTask(orgId, task, id);
            if (code != 0) {
                throw new AceException(code);
            }
            return id.get();
        }).compose(TransformUtils.schedule()).subscribe(id -> {
            TaskVO vo = new TaskVO();
            vo.setId(id);
            vo.setTitle(title);
            // 101 while the user is still the head, else 100: the codes TaskVO lists for "in
            // charge" and "assigned by me".
            vo.setFilterType(AccountManager.getInstance().getUserId().equals(String.valueOf(mHead.uid)) ? 101 : 100);
            EventTaskMessage message = new EventTaskMessage();
            // Posted on the default EventBus with operType 1 before the result is set.
            message.operType = 1;
            EventBus.getDefault().post(message);
            // The caller reads this TaskVO back under "taskVo"; finish follows so the result is
            // delivered.
            setResult(RESULT_OK, new Intent().putExtra("taskVo", vo));
            finish();
        }, throwable -> ErrorCodeUtil.handleCommon(throwable, (code, msg) -> toast(msg))));
    }

    /**
     * Hands the picker a copy of the current selection, along with count (1 for the head,
     * DEFAULT_COUNT for the lists). The answer comes back in onActivityResult under requestCode.
     */
    private void selectPeople(List<UserVo> selected, int count, int requestCode) {
        SelectPersonActivity.startOrgBranchActivityForResult(this, AccountManager.getInstance().getCurrentOrgId(), null,
                new ArrayList<>(selected), count, requestCode);
    }

    void onSelectAttenders() {
        selectPeople(mAttenders, SelectPersonActivity.DEFAULT_COUNT, REQUEST_ATTENDERS);
    }

    void onSelectDeadline() {
        // The chosen time replaces the deadline and redraws it.
        TimePickerDialog dialog = new TimePickerDialog(this, time -> {
            mDeadline = time;
            showDeadline();
        }, "yyyy-MM-dd HH:mm");
        dialog.show();
        // Only a set deadline is preselected; with none, the dialog keeps its own starting time.
        if (mDeadline > 0) {
            dialog.setSelectedTime(mDeadline);
        }
    }

    void onSelectHead() {
        // The single head is wrapped in a list because selectPeople takes a list, and it is passed
        // with count 1.
        List<UserVo> head = new ArrayList<>();
        head.add(mHead);
        selectPeople(head, 1, REQUEST_HEAD);
    }

    void onSelectNotifier() {
        selectPeople(mNotifiers, SelectPersonActivity.DEFAULT_COUNT, REQUEST_NOTIFIER);
    }

    void onSelectRemindTime() {
        // Passes the current reminder so the picker opens with its days and time already set.
        ReminderTimeForWeekActivity.startForResult(this, mRemind, REQUEST_REMIND);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled pickers and empty replies change nothing; leaving the reminder screen by its
        // back button lands here without RESULT_OK.
        if (resultCode != RESULT_OK || data == null) {
            return;
        }
        // Checked before the people branch because the reminder arrives as a plain string extra,
        // not a user list.
        if (requestCode == REQUEST_REMIND) {
            mRemind = data.getStringExtra(ReminderTimeForWeekActivity.RESULT_REMIND);
            // describe turns "" into "", so unticking every day also clears the label.
            mTvRemindTime.setText(ReminderTimeForWeekActivity.describe(this, mRemind));
            return;
        }
        // the picker hands its people over through IntentWrapper
        ArrayList<UserVo> users = IntentWrapper.getExtra(data, "userList");
        if (users == null) {
            return;
        }
        // An empty head pick is ignored, so the task keeps a person in charge; an empty member or
        // notifier pick clears that list.
        if (requestCode == REQUEST_HEAD && !users.isEmpty()) {
            mHead = users.get(0);
        } else if (requestCode == REQUEST_ATTENDERS) {
            mAttenders = users;
        } else if (requestCode == REQUEST_NOTIFIER) {
            mNotifiers = users;
        }
        showPeople();
    }
}
