/*
 * Confirmation screen for moving data from an old phone number to a new one. startAcitivity passes
 * a tip text and both numbers as extras. onCreate shows the tip plus a fixed notice whose service
 * number dials when tapped. The save button sends transferData(oldPhone, newPhone, "") with
 * DataTranslateObserver. handleSuccess signs the current account out, clears it as the last and
 * remembered login, and posts an EventLogout.
 */
package com.belrebex.qoffice.biz.login;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.belrebex.base.core.utils.CommonUtils;
import com.belrebex.base.core.utils.SharePrefsManager;
import com.belrebex.base.core.widget.swipeback.SwipeBackActivity;
import com.belrebex.component.widget.gesture.LinkMovementClickMethod;
import com.belrebex.core.utils.AppCommonUtils;
import com.belrebex.core.widget.TextHandler;
import com.belrebex.qoffice.biz.login.data.AccountManager;
import com.belrebex.qoffice.common.ServiceManager;
import com.belrebex.router.model.EventLogout;

import de.greenrobot.event.EventBus;

import java.util.HashMap;

import sansec.saas.R;

public class DataTranslateActivity extends SwipeBackActivity {
    @BindView(R.id.content)
    TextView content;
    @BindView(com.belrebex.uban.R.id.input_phone_text3)
    TextView inputPhoneText3;


    private String oldPhone;
    private String newPhone;

    /**
     * The extra keys here must match the ones onCreate reads back.
     */
    public static final void startAcitivity(Context context,String tips,String oldPhone,String newPhone){
        Intent intent = new Intent(context,DataTranslateActivity.class);
        intent.putExtra("tips",tips);
        intent.putExtra("oldPhone",oldPhone);
        intent.putExtra("newPhone",newPhone);
        context.startActivity(intent);
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initBack();
        inputPhoneText3.setVisibility(View.VISIBLE);
        // LinkMovementClickMethod is what lets the click span below receive taps.
        inputPhoneText3.setMovementMethod(LinkMovementClickMethod.getInstance());

        String phoneNum = getString(com.belrebex.base.R.string.phone_num);
        SpannableString service = new SpannableString("温馨提示:\n1.修改成功后，新手机号码将会和旧手机号码账号进行关联\n2.如果旧手机号码不再使用，请联系客服：" + phoneNum);
        TextHandler.NoLineClickSpan clickSpan = new TextHandler.NoLineClickSpan() {
            @Override
            public void onClick(View widget) {
                AppCommonUtils.doAPhoneCall(DataTranslateActivity.this,phoneNum);
            }
        };
        // The span starts at 54 and covers phoneNum's length, so 54 must equal the length of the
        // text before phoneNum above. Editing that prefix means updating this offset.
        service.setSpan(clickSpan, 54, 54 + phoneNum.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        inputPhoneText3.setText(service);

        String tips = getIntent().getStringExtra("tips");
        oldPhone = getIntent().getStringExtra("oldPhone");
        newPhone = getIntent().getStringExtra("newPhone");
        content.setText(tips);



    }

    @Override
    public int provideLayout() {
        return com.belrebex.uban.R.layout.activity_data_translate;
    }



    /**
     * The third argument is empty here, where InputCodeActivity's type 8 passes the entered SMS
     * code.
     */
    @OnClick(com.belrebex.uban.R.id.save_btn)
    public void onViewClicked() {
        showProgressDialog();
        mCompositeSubscription.add(ServiceManager.getInstance().getLoginManager().transferData(oldPhone,newPhone, "")
                .subscribeWith(new DataTranslateObserver(this)));
    }

    /**
     * The phone is captured before logout(true) runs, because the remembered-account cleanup below
     * uses it as the map key.
     */
    final void handleSuccess() {

        String phone = AccountManager.getInstance().getPhone();

        AccountManager.getInstance().logout(true);

        // Blanks the stored last-login account.
        SharePrefsManager.getCommonInstance().putString("lastestLoginAccount", "");

        HashMap<String, String> cacheAccounts = CommonUtils.loadRememberedAccountInfo();
        // The map is only saved again when it exists and holds an entry for this phone; otherwise
        // nothing is written.
        if (cacheAccounts != null && cacheAccounts.get(phone) != null) {
            cacheAccounts.remove(phone);
            CommonUtils.saveRememberedAccountInfo(cacheAccounts);
        }

        // Unlike InputCodeActivity.handleSuccess, isFinish is left unset and no login screen is
        // opened here.
        EventLogout eventLogout = new EventLogout();
        EventBus.getDefault().post(eventLogout);
    }



}
