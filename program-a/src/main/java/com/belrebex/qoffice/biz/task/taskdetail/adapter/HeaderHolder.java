package com.belrebex.qoffice.biz.task.taskdetail.adapter;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.belrebex.base.core.widget.avatar.AvatarImageView;
import com.belrebex.base.core.widget.fonticon.FontIcon;
import com.belrebex.qoffice.biz.workbench.widget.SelectMemberView;

/**
 * The header of a task's detail list: content, progress, deadline, people, star and reminder.
 */
public class HeaderHolder {
    FontIcon btnSwitch;
    View llContainer;
    FontIcon mCheckbox;
    EditText mContentEdit;
    TextView mTxtCreatorPrompt;
    LinearLayout llProgress;
    TextView mTxtProgress;
    TextView mTxtEndTime;
    AvatarImageView mSdvCharge;
    AvatarImageView mSdvMember1;
    AvatarImageView mSdvMember2;
    AvatarImageView mSdvMember3;
    TextView mTxtMembers;
    FontIcon mFiStar;
    LinearLayout mLlSubTaskList;
    LinearLayout mLlRemindTime;
    TextView mTvRemindTime;
    RelativeLayout mRlRemindTime;
    LinearLayout llDeadline;
    LinearLayout llCharger;
    LinearLayout llMembers;
    LinearLayout llStar;
    TextView txtParentTask;
    TextView mTextCount;
    LinearLayout llSubTaskDivider;
    View mNoneDeadline;
    View mArrowDeadline;
    SelectMemberView mSmvNotifier;

    void onClick(View view) {
    }

    void onSelectRemindTime(View view) {
    }
}
