/*
 * Screen shown after a bonus has been received, filled once from a BonusDetailVo passed in the
 * intent under the key bonus: avatar, organisation name, note, amount with its unit, and a footer
 * built from the bonus date. startActivity packs the object and onCreate reads it back, finishing
 * at once when it is absent. A rules link opens the bonus rules web page.
 */
package com.belrebex.qoffice.biz.bonus;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;

import com.belrebex.base.core.widget.avatar.AvatarImageView;
import com.belrebex.base.core.widget.swipeback.SwipeBackActivity;
import com.belrebex.component.util.time.TimeUtils;
import com.belrebex.core.common.CommonWebViewActivity;
import com.belrebex.qoffice.biz.bonus.model.BonusDetailVo;
import com.belrebex.qoffice.biz.login.data.AccountManager;
import com.belrebex.uban.Constants;
import com.belrebex.uban.R;

import java.text.DecimalFormat;

/**
 * 领取流量球成功后的界面
 */
public class GetBonusActivity extends SwipeBackActivity {
    private AvatarImageView mHeadAvaster;
    private TextView mCompanyNameTv;
    private TextView mBeizhuTv;
    private TextView mNumberTv;
    private TextView mNumberExTv;
    private TextView mButtomTv;
    private   TextView mRuleTv;
    /**
     * Puts detailVo in as a serializable extra, matching the getSerializableExtra read in onCreate
     * under the same key.
     */
    public static void startActivity(Context context ,BonusDetailVo detailVo){
        Intent intent = new Intent(context,GetBonusActivity.class);
        intent.putExtra("bonus",detailVo);
        context.startActivity(intent);
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_getbonus);
        BonusDetailVo detailVo = (BonusDetailVo) getIntent().getSerializableExtra("bonus");
        // The layout is already set, but with no data the screen closes before any view is looked
        // up or filled.
        if(detailVo==null){
            finish();
            return;
        }
        initBack();
        initview();
        initdata(detailVo);
    }

    /**
     * Overrides the base class's colour hook with the red packet background colour.
     */
    @Override
    protected int getColor() {
        return getResources().getColor(com.belrebex.base.R.color.redpacket_bg);
    }

    private void initview() {
        mHeadAvaster = (AvatarImageView) findViewById(com.belrebex.base.R.id.img_avatar);
        mCompanyNameTv = (TextView) findViewById(R.id.bonus_company);
        mBeizhuTv = (TextView) findViewById(R.id.bonus_beizhu);
        mNumberTv = (TextView) findViewById(R.id.bonus_number);
        mNumberExTv = (TextView) findViewById(R.id.bonus_ex);
        mButtomTv = (TextView) findViewById(R.id.bonus_buttomtext);
        mRuleTv = (TextView)findViewById(R.id.bonus_rule);
        mRuleTv.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                CommonWebViewActivity.startActivity(GetBonusActivity.this,Constants.URL_BONUS_RULE,true,false);
            }
        });
    }

    private void initdata(BonusDetailVo detailVo) {
        mHeadAvaster.setAvatar(detailVo.userName,detailVo.uid);
        // The company name keeps whatever text the layout gave it when the org id has no known
        // name.
        String companyName = AccountManager.getInstance().getOrgNameByOid(detailVo.orgId);
        if(!TextUtils.isEmpty(companyName)){
            mCompanyNameTv.setText(companyName);
        }
        mBeizhuTv.setText(detailVo.content);
        String number = "";
        // Counts above 1024 are shown in GB with one decimal, and the float cast makes the
        // division fractional: 1536 gives 1.5 GB and 2000 gives 2.0, while 1024 itself stays 1024
        // MB.
        if(detailVo.count> 1024 ){
            DecimalFormat    df   = new DecimalFormat("0.0");
            number =df.format((float) detailVo.count/1024 );
            mNumberExTv.setText("GB");
        }else{
            number =  String.valueOf(detailVo.count);
            mNumberExTv.setText("MB");
        }
        mNumberTv.setText(number);
        mButtomTv.setText(getString(com.belrebex.base.R.string.bonus_buttom,
                TimeUtils.formatToYearMonth(detailVo.date)));
    }
}
