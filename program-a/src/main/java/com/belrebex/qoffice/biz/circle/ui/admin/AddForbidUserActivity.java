/*
 * Adds one user to the gag list with an end time and a reason. start puts the user into the
 * intent, and onCreate shows that user and sets a default deadline thirty days ahead. The time
 * picker can move the deadline, and onConfirm sends everything to ForbidTalkAdminPresenter. After
 * success the presenter calls addOrgUserGag, which opens ForbidMainActivity.
 */
package com.belrebex.qoffice.biz.circle.ui.admin;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.belrebex.base.core.AppBaseActivity;
import com.belrebex.base.core.utils.TimeUtil2;
import com.belrebex.base.core.widget.avatar.AvatarImageView;
import com.belrebex.base.core.widget.timepicker.TimePickerDialog;
import com.belrebex.component.util.ToastUtil;
import com.belrebex.component.util.time.TimeUtils;
import com.belrebex.core.utils.AppCommonUtils;
import com.belrebex.protocol.workcirclestruct.WQGagUserInfo;
import com.belrebex.qoffice.biz.circle.presenter.ForbidAdminView;
import com.belrebex.qoffice.biz.circle.presenter.ForbidTalkAdminPresenter;
import com.belrebex.qoffice.biz.contacts.model.UserVo;
import com.belrebex.uban.R;

import java.util.List;

public class AddForbidUserActivity extends AppBaseActivity<ForbidTalkAdminPresenter> implements ForbidAdminView {


    public static final String PARAM_USER = "user";
    /**
     * Longest accepted reason: 100 characters pass, 101 are rejected in onConfirm.
     */
    public static final int MAX_DESC = 100;

    @BindView(R.id.et_desc)
    EditText mEtDesc;
    @BindView(com.belrebex.base.R.id.img_avatar)
    AvatarImageView mImgAvatar;
    @BindView(com.belrebex.base.R.id.tv_name)
    TextView mTvName;
    @BindView(R.id.tv_deadline)
    TextView mTvDeadline;

    private UserVo mUserVo;
    /**
     * Holds -1 only until onCreate replaces it with the default deadline.
     */
    private long mDeadline = -1;
    private TimePickerDialog timeDialog;


    public static void start(Context context, UserVo userVo) {
        Intent intent = new Intent(context, AddForbidUserActivity.class);
        // The cast selects the Parcelable overload of putExtra, matching getParcelableExtra in
        // onCreate.
        intent.putExtra(PARAM_USER, (Parcelable) userVo);
        context.startActivity(intent);
    }

    @Override
    public ForbidTalkAdminPresenter createPresenter() {
        return new ForbidTalkAdminPresenter();
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_forbid);
        ButterKnife.bind(this);
        initBack();
        // The activity must be opened through start, because the user is read here and used
        // without a null check.
        mUserVo = getIntent().getParcelableExtra(PARAM_USER);
        mImgAvatar.setAvatar(mUserVo.name, String.valueOf(mUserVo.uid));
        mTvName.setText(mUserVo.name);
        AppCommonUtils.disableCopyAndPaste(mEtDesc);
        // The picker returns a date string, which is converted to a minute timestamp. A time
        // already past shows a toast and leaves both the deadline and its label unchanged.
        timeDialog = new TimePickerDialog(this, selectDate -> {
            long selectTime = TimeUtils.timeToMinute(selectDate);
            if (TimeUtil2.isOverdueRealTime(selectTime)) {
                ToastUtil.show(this, getString(R.string.select_forbid_time_hint));
                return;
            }
            mDeadline = selectTime;
            mTvDeadline.setText(selectDate);
        });
        //默认一个月
        mDeadline = System.currentTimeMillis() + 30L * 24 * 60 * 60 * 1000;
        // The default deadline is now plus 30 days, that is 2,592,000,000 ms. The 30L literal
        // keeps the product in long arithmetic, since it exceeds the int maximum of 2,147,483,647.
        mTvDeadline.setText(TimeUtils.formatToMinute(mDeadline));

    }

    @OnClick(R.id.ll_deadline_time)
    public void onClickTime() {
        timeDialog.show();
        // Presets the picker to the deadline currently chosen.
        timeDialog.setSelectedTime(mDeadline);
    }


    @OnClick(R.id.right_tv)
    public void onConfirm() {
        // The length check comes first, so an overlong reason sends no request.
        if (mEtDesc.getText().length() > MAX_DESC) {
            ToastUtil.show(this, getString(R.string.forbid_desc_hint));
            return;
        }
        WQGagUserInfo userInfo = new WQGagUserInfo();
        // The numeric uid is sent as a string.
        userInfo.setUid(String.valueOf(mUserVo.uid));
        userInfo.setName(mUserVo.name);
        userInfo.setEndTime(mDeadline);
        userInfo.setDesc(mEtDesc.getText().toString());
        getPresenter().addOrgUserGag(userInfo);
    }

    @Override
    public void addOrgUserGag(WQGagUserInfo userInfo) {
        // Called back by the presenter once the gag is added; moves on to the gag list screen.
        ForbidMainActivity.start(this);
    }

    @Override
    public void delOrgUserGag(WQGagUserInfo userInfo) {

    }

    @Override
    public void showForbidList(List<WQGagUserInfo> shields) {

    }
}
