package com.belrebex.qoffice.biz.visitor.ui;

import android.content.Context;
import android.content.Intent;

import com.belrebex.base.core.widget.swipeback.SwipeBackActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.belrebex.base.core.widget.avatar.AvatarImageView;
import com.belrebex.qoffice.biz.workbench.widget.SelectMemberView;
import com.belrebex.qoffice.widget.StartAndEndTimeLayout;

/**
 * 访客预约
 */
public class VisitorRegisterActivity extends SwipeBackActivity {
    EditText mNameEt;
    EditText mPhoneEt;
    EditText mEtIdentity;
    RelativeLayout mLlDeleteVisitor;
    LinearLayout mLlVisitorContainer;
    AvatarImageView mImgHeadUser;
    StartAndEndTimeLayout startAndEndTimeLayout;
    SelectMemberView attendMemberItem;
    LinearLayout mLlCarContainer;
    LinearLayout mIdCardLayout;
    EditText mEtCarNum;
    EditText mEtCompany;
    TextView mTvVisitAddress;
    TextView mTvVisitIntent;

    public static void start(Context context) {
        Intent intent = new Intent(context, VisitorRegisterActivity.class);
        context.startActivity(intent);
    }

    void addCar() {
    }

    void onClickConfirm() {
    }

    void onSelectAttenders() {
    }

    void onSelectHead() {
    }
}
