package com.belrebex.qoffice.biz.task.addtask;

import com.belrebex.base.core.AppBaseActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.belrebex.base.core.widget.avatar.AvatarImageView;
import com.belrebex.base.core.widget.fonticon.FontIcon;
import com.belrebex.qoffice.biz.workbench.widget.SelectMemberView;

/**
 * 新建任务
 */
public class AddTaskActivity extends AppBaseActivity {
    TextView mTvParentTask;
    EditText mEditTask;
    TextView mTextCount;
    AvatarImageView mImgHeadUser;
    AvatarImageView mImgAttender1;
    AvatarImageView mImgAttender2;
    AvatarImageView mImgAttender3;
    TextView mTvEllipsis;
    TextView mTvAttenderCount;
    TextView mTvDeadline;
    FontIcon mIconStar;
    TextView mTvRemindTime;
    TextView tittleTV;
    RelativeLayout mRlRemindTime;
    View mNoneDeadline;
    View mArrowDeadline;
    SelectMemberView mSmvNotifier;

    void handleKeyBoard() {
    }

    void onBackClick() {
        finish();
    }

    void onClearDeadline() {
    }

    void onClickStar() {
    }

    void onFinishClick() {
    }

    void onSelectAttenders() {
    }

    void onSelectDeadline() {
    }

    void onSelectHead() {
    }

    void onSelectNotifier() {
    }

    void onSelectRemindTime() {
    }
}
