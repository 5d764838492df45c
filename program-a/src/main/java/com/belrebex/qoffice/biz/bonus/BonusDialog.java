/*
 * Shows a modal dialog for one bonus offer: the giver's avatar, the organisation name looked up
 * from the offer's org id, the offer text and title, and buttons labelled for the next two
 * calendar months. Callers must call setData and setOnClickListener before the dialog is first
 * shown, because onCreate reads both once, when it builds the views. All three claim buttons share
 * the caller's listener, so the caller tells them apart by view id. A close icon dismisses the
 * dialog, and a footer link opens the bonus rules page.
 */
package com.belrebex.qoffice.biz.bonus;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;

import com.belrebex.base.core.widget.avatar.AvatarImageView;
import com.belrebex.core.common.CommonWebViewActivity;
import com.belrebex.protocol.traffic.GiveDetail;
import com.belrebex.push.R;
import com.belrebex.qoffice.biz.login.data.AccountManager;
import com.belrebex.uban.Constants;

import java.util.Calendar;
import java.util.Locale;

/**
 * 流量球对话框
 */
public class BonusDialog extends Dialog {
    private TextView mCompanyName;
    private TextView  mBonusContentTv;
    private TextView  mBonusNoteTv;
    private Button mBtnNow;
    private Button    mBtnNext;
    private Button    mBtnNextNext;
    /**
     * Shared by all three claim buttons and captured in initview, so calling setOnClickListener
     * after the views are built does not reach the buttons.
     */
    private View.OnClickListener mOnClickListener;
    private GiveDetail mGiveDetail;
    private AvatarImageView   mHeadView;
    private String userId;
    private String name;

    public BonusDialog(Context context) {
        super(context, R.style.share_dialog);
    }

    public void setOnClickListener(View.OnClickListener onClickListener) {
        this.mOnClickListener = onClickListener;
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(com.belrebex.uban.R.layout.activity_bonusdialog);
        initview();
        initdata();
    }

    private void initview() {

        findViewById(R.id.close).setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                dismiss();
            }
        });
        mHeadView = (AvatarImageView) findViewById(com.belrebex.base.R.id.img_avatar);
        mCompanyName = (TextView) findViewById(com.belrebex.uban.R.id.company_name);
        mBonusContentTv = (TextView) findViewById(com.belrebex.uban.R.id.bonus_content);
        mBonusNoteTv = (TextView) findViewById(com.belrebex.uban.R.id.bonus_notes);
        findViewById(com.belrebex.uban.R.id.bottom_text).setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                CommonWebViewActivity.startActivity(getContext(), Constants.URL_BONUS_RULE,true,false);
            }
        });
        mBtnNow = (Button) findViewById(com.belrebex.uban.R.id.button_now);
        mBtnNow.setOnClickListener(mOnClickListener);
        mBtnNext = (Button) findViewById(com.belrebex.uban.R.id.button_nexmonth);
        mBtnNext.setOnClickListener(mOnClickListener);
        mBtnNextNext = (Button) findViewById(com.belrebex.uban.R.id.button_after_nexmonth);
        mBtnNextNext.setOnClickListener(mOnClickListener);
    }
    public void setData(GiveDetail detail,String id , String name){
        mGiveDetail = detail;
        userId = id;
        this.name = name;
    }
    private void initdata() {
        mHeadView.setAvatar(name,userId);

        // Without offer data there is nothing to show, so the dialog closes itself; the avatar
        // above has still been set from the id and name.
        if (mGiveDetail == null) {
            dismiss();
            return;
        }
        String companyName = AccountManager.getInstance().getOrgNameByOid(mGiveDetail.getOrgId());
        if(!TextUtils.isEmpty(companyName)){
            mCompanyName.setText(companyName);
        }
        // An expired offer keeps its space in the layout but hides every claim button.
        if(mGiveDetail.getIsExpired()){
            mBtnNow.setVisibility(View.INVISIBLE);
            mBtnNext.setVisibility(View.INVISIBLE);
            mBtnNextNext.setVisibility(View.INVISIBLE);
        }else{
            Calendar calendar  =Calendar.getInstance(Locale.getDefault());
            calendar.setTimeInMillis(AccountManager.getInstance().getNowTime());
            // Moving to day 1 before adding months stops a lenient Calendar from rolling over, for
            // example from 31 January into early March.
            calendar.set(Calendar.DAY_OF_MONTH, 1);
            calendar.set(Calendar.MONTH,calendar.get(Calendar.MONTH)+1);
            // Calendar months are 0-based, hence the +1: in November (MONTH 10) this button reads
            // 12, and the next step rolls over to January, MONTH 0, shown as 1.
            mBtnNext.setText(getContext().getResources().getString(com.belrebex.base.R.string.get_bonus_month
                    ,calendar.get(Calendar.MONTH)+1));
            calendar.set(Calendar.MONTH,calendar.get(Calendar.MONTH)+1);
            mBtnNextNext.setText(getContext().getResources().getString(com.belrebex.base.R.string.get_bonus_month
                    ,calendar.get(Calendar.MONTH)+1));
        }
        mBonusContentTv.setText(mGiveDetail.getContent());
        mBonusNoteTv.setText(mGiveDetail.getTitle());

    }

}
