/*
 * Binds one TaskDetail into a header view that ButterKnife wires up in the constructor, where the
 * content field is made read-only and the progress row, subtask list, divider and both deadline
 * icons are hidden once; bind never shows them again. bind overwrites every other displayed field
 * from the task each time it runs. onClick routes the three clickable views: the switch folds the
 * details container locally, while the checkbox and star only call the Listener. The holder never
 * changes status or star itself, so the screen must call bind again with the updated task to show
 * the new state.
 */
package com.belrebex.qoffice.biz.task.taskdetail.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.belrebex.base.core.widget.avatar.AvatarImageView;
import com.belrebex.base.core.widget.fonticon.FontIcon;
import com.belrebex.component.util.time.TimeUtils;
import com.belrebex.protocol.tasksrv.TaskDetail;
import com.belrebex.protocol.tasksrv.TaskUser;
import com.belrebex.qoffice.biz.contacts.model.UserVo;
import com.belrebex.qoffice.biz.task.reminder.ReminderTimeForWeekActivity;
import com.belrebex.qoffice.biz.workbench.widget.SelectMemberView;
import com.belrebex.uban.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The header of a task's detail list: content, progress, deadline, people, star and reminder. The
 * check box and the star go to the screen's {@link Listener}; the switch folds the details.
 */
public class HeaderHolder {
    /**
     * Callbacks for the two toggles; the implementor owns the change and the refresh that follows
     * it.
     */
    public interface Listener {
        void onToggleDone();

        void onToggleStar();
    }

    @BindView(R.id.btn_switch)
    FontIcon btnSwitch;
    @BindView(R.id.ll_detail_container)
    View llContainer;
    @BindView(sansec.saas.R.id.checkbox)
    FontIcon mCheckbox;
    @BindView(R.id.contentEdit)
    EditText mContentEdit;
    @BindView(R.id.txt_creator_prompt)
    TextView mTxtCreatorPrompt;
    @BindView(R.id.ll_progress)
    LinearLayout llProgress;
    @BindView(R.id.txt_progress)
    TextView mTxtProgress;
    @BindView(R.id.txt_end_time)
    TextView mTxtEndTime;
    @BindView(R.id.sdv_charge)
    AvatarImageView mSdvCharge;
    @BindView(R.id.sdv_member_1)
    AvatarImageView mSdvMember1;
    @BindView(R.id.sdv_member_2)
    AvatarImageView mSdvMember2;
    @BindView(R.id.sdv_member_3)
    AvatarImageView mSdvMember3;
    @BindView(R.id.txt_members)
    TextView mTxtMembers;
    @BindView(R.id.fi_star)
    FontIcon mFiStar;
    @BindView(R.id.ll_sub_task_list)
    LinearLayout mLlSubTaskList;
    @BindView(R.id.ll_remind_time)
    LinearLayout mLlRemindTime;
    @BindView(R.id.tv_remind_time)
    TextView mTvRemindTime;
    @BindView(R.id.rl_remind_time)
    RelativeLayout mRlRemindTime;
    @BindView(R.id.ll_deadline)
    LinearLayout llDeadline;
    @BindView(R.id.ll_charger)
    LinearLayout llCharger;
    @BindView(R.id.ll_members)
    LinearLayout llMembers;
    @BindView(R.id.ll_star)
    LinearLayout llStar;
    @BindView(R.id.tv_parent_task)
    TextView txtParentTask;
    @BindView(R.id.text_count)
    TextView mTextCount;
    @BindView(R.id.ll_sub_task_divider)
    LinearLayout llSubTaskDivider;
    @BindView(R.id.icon_none_deadline)
    View mNoneDeadline;
    @BindView(R.id.icon_arrow_deadline)
    View mArrowDeadline;
    @BindView(R.id.smv_notifier)
    SelectMemberView mSmvNotifier;

    private final Context mContext;
    private final Listener mListener;

    public HeaderHolder(View header, Listener listener) {
        mContext = header.getContext();
        mListener = listener;
        ButterKnife.bind(this, header);
        mContentEdit.setEnabled(false);
        llProgress.setVisibility(View.GONE);
        mLlSubTaskList.setVisibility(View.GONE);
        llSubTaskDivider.setVisibility(View.GONE);
        mNoneDeadline.setVisibility(View.GONE);
        mArrowDeadline.setVisibility(View.GONE);
    }

    /**
     * Calls methods on the title, creator, charger, members and notifiers directly, so none of
     * them may be null.
     */
    public void bind(TaskDetail task) {
        mContentEdit.setText(task.getTitle());
        mTextCount.setText(mContext.getString(R.string.hint_content_length, task.getTitle().length(), 200));
        mTxtCreatorPrompt.setText(mContext.getString(R.string.task_created_by, task.getCreator().getName(),
                TimeUtils.formatToMinute(task.getCreateTime())));
        // Only status 1 selects the box and shows the tick icon; any other value shows the
        // unticked box.
        mCheckbox.setText(task.getStatus() == 1 ? com.belrebex.base.R.string.icon_font_duigou11 : R.string.task_undone_box);
        mCheckbox.setSelected(task.getStatus() == 1);
        // A deadline of 0 or below counts as none and shows the no-deadline text instead of a
        // time.
        mTxtEndTime.setText(task.getDeadline() > 0 ? TimeUtils.formatToMinute(task.getDeadline()) : mContext.getString(R.string.task_no_deadline));
        mSdvCharge.setAvatar(task.getCharger().getName(), task.getCharger().getUid());
        // Only the first three members get an avatar, but the text line names them all; with 5
        // members all three slots show, and with 2 the third slot is GONE.
        AvatarImageView[] avatars = {mSdvMember1, mSdvMember2, mSdvMember3};
        List<TaskUser> members = task.getMembers();
        for (int i = 0; i < avatars.length; i++) {
            avatars[i].setVisibility(i < members.size() ? View.VISIBLE : View.GONE);
            if (i < members.size()) {
                avatars[i].setAvatar(members.get(i).getName(), members.get(i).getUid());
            }
        }
        mTxtMembers.setText(names(members));
        mSmvNotifier.setSubTitle(mContext.getString(R.string.task_notifier));
        List<UserVo> notifiers = new ArrayList<>();
        for (TaskUser u : task.getNotifiers()) {
            // The uid string is parsed to a long, so a uid that is not a decimal number throws
            // NumberFormatException out of bind.
            notifiers.add(new UserVo(Long.parseLong(u.getUid()), u.getName()));
        }
        mSmvNotifier.setSelectMember(notifiers);
        // The notifier row is hidden when the task has no notifiers.
        mSmvNotifier.setVisibility(notifiers.isEmpty() ? View.GONE : View.VISIBLE);
        mFiStar.setText(task.getStarred() ? com.belrebex.base.R.string.icon_font_xingbiaoxuanzhong : com.belrebex.base.R.string.icon_font_xingbiao);
        String remind = ReminderTimeForWeekActivity.describe(mContext, task.getRemind());
        // An empty description hides the reminder row; the text is still set so it is current if
        // the row shows later.
        mLlRemindTime.setVisibility(TextUtils.isEmpty(remind) ? View.GONE : View.VISIBLE);
        mTvRemindTime.setText(remind);
        txtParentTask.setVisibility(View.GONE);
    }

    /**
     * Joins the names with "、", so [A, B] gives "A、B" and an empty list gives "".
     */
    private static String names(List<TaskUser> users) {
        List<String> names = new ArrayList<>();
        for (TaskUser u : users) {
            names.add(u.getName());
        }
        return TextUtils.join("、", names);
    }

    @OnClick({R.id.btn_switch, sansec.saas.R.id.checkbox, R.id.ll_star})
    void onClick(View view) {
        int id = view.getId();
        if (id == R.id.btn_switch) {
            // Anything other than VISIBLE, including INVISIBLE, becomes VISIBLE, so the first tap
            // always opens a hidden container.
            llContainer.setVisibility(llContainer.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
        } else if (id == sansec.saas.R.id.checkbox) {
            mListener.onToggleDone();
        } else if (id == R.id.ll_star) {
            mListener.onToggleStar();
        }
    }

    void onSelectRemindTime(View view) {
    }
}
