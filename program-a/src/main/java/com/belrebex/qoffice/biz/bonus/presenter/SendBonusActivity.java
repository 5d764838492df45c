/*
 * Screen for sending a bonus to chosen colleagues, driven by SendBonusPresenter through the
 * SendBonusContract.View callbacks. The caller passes a total, a per-person amount, an id and
 * department ids, and onCreate checks the amounts. Tapping the member row opens a picker; its
 * result goes to the presenter's checkUsers, which answers through showValidUsers and
 * showUnValidUsers. Sending passes the blessing text, per-person amount, id and valid users to the
 * presenter, whose showSuccessView swaps in the success layout and records the give id used by the
 * detail link. validUsers is the shared state that feeds the picker's preselection, the totals and
 * the send call.
 */
package com.belrebex.qoffice.biz.bonus.presenter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.belrebex.base.core.utils.CommonUtils;
import com.belrebex.base.core.widget.avatar.AvatarImageView;
import com.belrebex.base.core.widget.fonticon.FontIcon;
import com.belrebex.base.core.widget.swipeback.SwipeBackActivity;
import com.belrebex.base.core.widget.timepicker.StringPickerDialog;
import com.belrebex.core.common.CommonWebViewActivity;
import com.belrebex.core.eventbus.EventRefresh;
import com.belrebex.push.R;
import com.belrebex.qoffice.IntentWrapper;
import com.belrebex.qoffice.biz.contacts.SelectPersonActivity;
import com.belrebex.qoffice.biz.contacts.SelectReceiverActivity;
import com.belrebex.qoffice.biz.contacts.model.UserVo;
import com.belrebex.qoffice.biz.login.data.AccountManager;
import com.belrebex.uban.Constants;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class SendBonusActivity extends SwipeBackActivity implements SendBonusContract.View {

    /**
     * Intent keys shared by startActivity and by the reads in onCreate and selectMember; renaming
     * one breaks the reading side.
     */
    public static final String EXTRA_PARAM_SINGLE = "single";
    public static final String EXTRA_PARAM_TOTAL = "total";
    public static final String EXTRA_PARAM_ID = "id";
    public static final String EXTRA_PARAM_DEPART = "depart";
    /**
     * The department list travels as a serializable extra and is read again on each selectMember
     * call rather than kept in a field.
     */
    public static void startActivity(Context context, int total, int single, long id,ArrayList<Long> depart) {
        Intent intent = new Intent(context, SendBonusActivity.class);
        intent.putExtra(EXTRA_PARAM_TOTAL, total);
        intent.putExtra(EXTRA_PARAM_SINGLE, single);
        intent.putExtra(EXTRA_PARAM_DEPART, depart);
        intent.putExtra(EXTRA_PARAM_ID, id);
        context.startActivity(intent);
    }

    private static final int REQUEST_CODE_SELECT_ATTENDERS = 1001;
    @BindView(R.id.back)
    FontIcon mBackFi;
    @BindView(com.belrebex.uban.R.id.tv_bonus_amount)
    TextView mTvBonusAmount;
    @BindView(com.belrebex.uban.R.id.img_attender1)
    AvatarImageView mImgAttender1;
    @BindView(com.belrebex.uban.R.id.img_attender2)
    AvatarImageView mImgAttender2;
    @BindView(com.belrebex.uban.R.id.img_attender3)
    AvatarImageView mImgAttender3;
    @BindView(com.belrebex.uban.R.id.tv_ellipsis)
    TextView mTvEllipsis;
    @BindView(com.belrebex.uban.R.id.tv_attender_count)
    TextView mTvAttenderCount;
    @BindView(com.belrebex.uban.R.id.rl_attend_member)
    RelativeLayout mRlAttendMember;
    @BindView(com.belrebex.uban.R.id.tv_per_bonus_amount)
    TextView mTvPerBonusAmount;
    @BindView(com.belrebex.uban.R.id.tv_bless)
    TextView mTvBless;
    @BindView(com.belrebex.uban.R.id.tv_total_bonus_amount)
    TextView mTvTotalBonusAmount;
    @BindView(com.belrebex.uban.R.id.btn_send_bonus)
    Button mBtnSendBonus;
    @BindView(com.belrebex.uban.R.id.tv_unvalid_hint)
    TextView mTvUnvalidHint;
    @BindView(com.belrebex.uban.R.id.tv_unvalid_link)
    TextView mTvUnvalidLink;
    @BindView(com.belrebex.uban.R.id.ll_unvalid_users)
    LinearLayout mLlUnvalidUsers;
    @BindView(com.belrebex.uban.R.id.ll_success)
    LinearLayout mLlSuccess;
    @BindView(com.belrebex.uban.R.id.rl_bless)
    RelativeLayout mRlBless;
    @BindView(com.belrebex.uban.R.id.ll_send_bonus)
    LinearLayout mLlSendBonus;

    /**
     * Per-person and total amounts from the intent; once onCreate passes its check, mSingle is
     * non-zero and at most mTotal.
     */
    private int mSingle;
    private int mTotal;
    private long mId;
    /**
     * Set only by showSuccessView and sent as trafficGiveId by showDetail; it is 0 until a send
     * succeeds.
     */
    private long mGiveId;

    /**
     * Users accepted by the presenter's check, cleared and refilled by showValidUsers and cleared
     * by an empty pick in setMembers.
     */
    private ArrayList<UserVo> validUsers = new ArrayList<>();
    private List<UserVo> unValidUsers = new ArrayList<>();
    private List<String> blesses = new ArrayList<>();

    private Unbinder mUnbinder;
    private SendBonusPresenter mSendBonusPresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(com.belrebex.uban.R.layout.activity_send_bonus);
        // Binds the @BindView fields and @OnClick methods; the returned Unbinder is released in
        // onDestroy.
        mUnbinder = ButterKnife.bind(this);

        // Created before the intent check, so an early finish still reaches onDestroy with a
        // presenter to release.
        mSendBonusPresenter = new SendBonusPresenter(this);

        mSingle = getIntent().getIntExtra(EXTRA_PARAM_SINGLE, 0);
        mTotal = getIntent().getIntExtra(EXTRA_PARAM_TOTAL, 0);
        mId = getIntent().getLongExtra(EXTRA_PARAM_ID, 0);

        // Rejects a zero amount, which would divide by zero in selectMember, and an amount above
        // the total, which would allow no recipient.
        if (mSingle == 0 || mSingle > mTotal) {
            finish();
            return;
        }
        // Arrays.asList gives a fixed-size list that backs the blessing picker.
        blesses = Arrays.asList(getResources().getStringArray(com.belrebex.base.R.array.bonus_blesses));
        mTvPerBonusAmount.setText(getString(com.belrebex.base.R.string.send_bonus_amount, mSingle));
    }

    @Override
    protected int getColor() {
        return getResources().getColor(com.belrebex.base.R.color.redpacket_bg);
    }

    @OnClick(com.belrebex.uban.R.id.rl_bless)
    public void selectBless() {
        showBlessDialog();
    }

    @OnClick(com.belrebex.uban.R.id.rl_attend_member)
    public void selectMember() {
        // Limits the picker to the current organisation and to the departments passed in the
        // intent.
        long orgId = AccountManager.getInstance().getCurrentOrgId();
        String orgName = AccountManager.getInstance().getOrgNameByOid(orgId);
        ArrayList<Long> deptIds= (ArrayList<Long>) getIntent().getSerializableExtra(EXTRA_PARAM_DEPART);
        // The largest number of people the picker may return: a total of 500 with 100 each allows
        // 5, and a total of 500 with 300 each allows 1.
        int selectCount = mTotal / mSingle;
        // With an earlier pick and room for more than one person, the receiver picker opens
        // preloaded with the current valid users; otherwise the person picker starts empty.
        if(validUsers!=null&&!validUsers.isEmpty()&&selectCount!=1){
            SelectReceiverActivity.startOrgBranchActivityForResult(this, orgId, orgName, deptIds, 2, selectCount, 1, 1, validUsers, REQUEST_CODE_SELECT_ATTENDERS);

        }else{
           SelectPersonActivity.startOrgBranchActivityForResult(this, orgId, orgName, deptIds, 2, selectCount, 1, 1,null,REQUEST_CODE_SELECT_ATTENDERS);
        }


    }

    @OnClick(com.belrebex.uban.R.id.btn_send_bonus)
    public void sendBonus() {
        // Sending needs at least one checked recipient; otherwise a toast asks the user to pick
        // one and nothing reaches the presenter.
        if (validUsers.isEmpty()) {
            showToast(getString(com.belrebex.base.R.string.bonus_select_hint));
            return;
        }
        mSendBonusPresenter.sendBonus(mTvBless.getText().toString(), mSingle, mId, validUsers);
    }

    @OnClick(com.belrebex.uban.R.id.ll_unvalid_users)
    public void toUnvalidUsersView() {
        UnValidUsersActivity.startActivity(this, unValidUsers);
    }

    @OnClick(R.id.back)
    public void onBack() {
        finish();
    }

    /**
     * Opens the bonus detail page for the give id recorded on success, then closes this screen.
     */
    @OnClick(com.belrebex.uban.R.id.btn_details)
    public void showDetail(){
        CommonWebViewActivity.startAppActivity(this,CommonUtils.addHttpParameter(Constants.URL_BONUS_DETAIL,"trafficGiveId",String.valueOf(mGiveId)),"61801621");
        finish();
    }

    @Override
    protected void onDestroy() {
        // Views are unbound and the presenter is told the view is going away before the base class
        // tears down.
        mUnbinder.unbind();
        mSendBonusPresenter.onDestroy();
        super.onDestroy();
    }

    @Override
    public void showValidUsers(List<UserVo> list) {
        validUsers.clear();
        if (list != null && !list.isEmpty()) {
            validUsers.addAll(list);
            mBtnSendBonus.setEnabled(true);
            // The total is mSingle times the number of valid users, for example 100 × 4 = 400.
            mTvTotalBonusAmount.setText(getString(com.belrebex.base.R.string.send_bonus_amount, mSingle * list.size()));
            // Up to three avatars are shown in list order; from four users on, the first three are
            // shown plus an ellipsis and a count text.
            if (list.size() == 1) {
                mImgAttender1.setVisibility(View.VISIBLE);
                mImgAttender2.setVisibility(View.GONE);
                mImgAttender3.setVisibility(View.GONE);
                mTvEllipsis.setVisibility(View.GONE);
                mTvAttenderCount.setVisibility(View.GONE);

                mImgAttender1.setAvatar(list.get(0).getName(), String.valueOf(list.get(0).getUserId()));
            } else if (list.size() == 2) {
                mImgAttender1.setVisibility(View.VISIBLE);
                mImgAttender2.setVisibility(View.VISIBLE);
                mImgAttender3.setVisibility(View.GONE);
                mTvEllipsis.setVisibility(View.GONE);
                mTvAttenderCount.setVisibility(View.GONE);

                mImgAttender1.setAvatar(list.get(0).getName(), String.valueOf(list.get(0).getUserId()));
                mImgAttender2.setAvatar(list.get(1).getName(), String.valueOf(list.get(1).getUserId()));
            } else if (list.size() == 3) {
                mImgAttender1.setVisibility(View.VISIBLE);
                mImgAttender2.setVisibility(View.VISIBLE);
                mImgAttender3.setVisibility(View.VISIBLE);
                mTvEllipsis.setVisibility(View.GONE);
                mTvAttenderCount.setVisibility(View.GONE);

                mImgAttender1.setAvatar(list.get(0).getName(), String.valueOf(list.get(0).getUserId()));
                mImgAttender2.setAvatar(list.get(1).getName(), String.valueOf(list.get(1).getUserId()));
                mImgAttender3.setAvatar(list.get(2).getName(), String.valueOf(list.get(2).getUserId()));
            } else {
                mImgAttender1.setVisibility(View.VISIBLE);
                mImgAttender2.setVisibility(View.VISIBLE);
                mImgAttender3.setVisibility(View.VISIBLE);
                mTvEllipsis.setVisibility(View.VISIBLE);
                mTvAttenderCount.setVisibility(View.VISIBLE);

                mImgAttender1.setAvatar(list.get(0).getName(), String.valueOf(list.get(0).getUserId()));
                mImgAttender2.setAvatar(list.get(1).getName(), String.valueOf(list.get(1).getUserId()));
                mImgAttender3.setAvatar(list.get(2).getName(), String.valueOf(list.get(2).getUserId()));

                mTvAttenderCount.setText(getString(com.belrebex.uban.R.string.task_attender_count, list.size() + ""));
            }
        } else {
            // An empty or null result hides every avatar, disables sending, resets the total to 0
            // and tells the user that no one qualified.
            mImgAttender1.setVisibility(View.GONE);
            mImgAttender2.setVisibility(View.GONE);
            mImgAttender3.setVisibility(View.GONE);
            mTvEllipsis.setVisibility(View.GONE);
            mTvAttenderCount.setVisibility(View.GONE);
            mBtnSendBonus.setEnabled(false);
            mTvTotalBonusAmount.setText(getString(com.belrebex.base.R.string.send_bonus_amount, 0));
            showToast(getString(com.belrebex.base.R.string.bonus_no_valid_user));
        }
    }

    @Override
    public void showUnValidUsers(List<UserVo> list) {
        unValidUsers.clear();
        // Users the check rejected are kept for UnValidUsersActivity, which opens when the user
        // taps the row showing their count.
        if (list != null && !list.isEmpty()) {
            unValidUsers.addAll(list);
            mLlUnvalidUsers.setVisibility(View.VISIBLE);
            mTvUnvalidHint.setText(getString(com.belrebex.base.R.string.send_bonus_hint4, list.size()));
        } else {
            mLlUnvalidUsers.setVisibility(View.GONE);
        }
    }

    @Override
    public void showBlessDialog() {
        // Picking a blessing writes it to mTvBless, which sendBonus later reads as the message.
        StringPickerDialog dialog = new StringPickerDialog(this, blesses, text -> {
            mTvBless.setText(text);
        });
        // Sizes, preselection and title are set after show(); preselecting the current text
        // reopens the picker at the last choice.
        dialog.show();
        dialog.setSelectedTextSizeFactor(7);
        dialog.setUnSelectedTextSizeFactor(9);
        dialog.setSelected(mTvBless.getText().toString());
        dialog.setTitle(getString(com.belrebex.base.R.string.bonus_label_msg));
    }

    /**
     * The success amount uses the size of validUsers at send time, and the EventRefresh post
     * notifies subscribers of the default EventBus.
     */
    @Override
    public void showSuccessView(long id) {
        mGiveId = id;
        mLlSendBonus.setVisibility(View.GONE);
        mLlSuccess.setVisibility(View.VISIBLE);
        mTvBonusAmount.setText(getString(com.belrebex.base.R.string.send_bonus_amount, validUsers.size()*mSingle));
        EventBus.getDefault().post(new EventRefresh());
    }

    @Override
    public void showLoading() {
        showProgressDialog();
    }

    @Override
    public void hideLoading() {
        hideProgressDialog();
    }

    @Override
    public void showError(String message) {
        // A null or empty server message falls back to the generic send-failure text.
        toast(TextUtils.isEmpty(message) ? getString(com.belrebex.base.R.string.send_bonus_fail) : message);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a confirmed result from the member picker is handled; a cancelled pick leaves the
        // current selection untouched.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == REQUEST_CODE_SELECT_ATTENDERS) {
                List<UserVo> users = (List<UserVo>) IntentWrapper.getExtra(data, "userList");
                setMembers(users);
            }
        }
    }

    private void setMembers(List<UserVo> users) {
        // A non-empty pick goes to the presenter for checking; an empty one clears validUsers here
        // and hides the avatars, so sendBonus will refuse to send.
        if (users != null && !users.isEmpty()) {
            mSendBonusPresenter.checkUsers(users);
        } else {
            validUsers.clear();
            mImgAttender1.setVisibility(View.GONE);
            mImgAttender2.setVisibility(View.GONE);
            mImgAttender3.setVisibility(View.GONE);
        }
    }
}
