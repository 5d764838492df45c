/*
 * Code-entry screen whose action depends on the type extra. Type 6 shows a confirmation dialog
 * with DeleteAccountListener, and type 7 replaces the signed-in phone with this screen's number.
 * Type 8 transfers data from this screen's number to the signed-in account, and every other type
 * logs in by SMS code. onCreate relabels title, button or caution for 3, 6, 7 and 8, and check()
 * auto-submits only for the remaining types. handleSuccess signs out, drops the saved account,
 * posts an EventLogout with isFinish set and opens the login screen.
 */
package com.belrebex.qoffice.biz.login;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.belrebex.base.core.utils.CommonUtils;
import com.belrebex.base.core.utils.SharePrefsManager;
import com.belrebex.base.core.utils.TransformUtils;
import com.belrebex.base.core.widget.CustomizedButton;
import com.belrebex.base.core.widget.TitleTopBar;
import com.belrebex.base.core.widget.dialog.DialogUtils;
import com.belrebex.base.qoffice.common.EventConstant;
import com.belrebex.base.qoffice.file.DataClick;
import com.belrebex.qoffice.biz.login.data.AccountManager;
import com.belrebex.qoffice.common.ServiceManager;
import com.belrebex.router.model.EventLogout;
import com.belrebex.uban.R;

import de.greenrobot.event.EventBus;

import java.util.HashMap;

public class InputCodeActivity extends CodeBaseActivity {

    @BindView(R.id.caution)
    TextView caution;
    @BindView(R.id.title_bar)
    TitleTopBar title;
    @BindView(com.belrebex.base.R.id.next_step)
    CustomizedButton mNextBtn;

    /**
     * The extra keys match what CodeBaseActivity.onCreate reads; type decides both the resend
     * request and the action in next().
     */
    public static void startActivity(Activity activity, String phone, String userId, int type) {
        Intent intent = new Intent(activity, InputCodeActivity.class);
        intent.putExtra("phone", phone);
        intent.putExtra("userId", userId);
        intent.putExtra("type", type);
        activity.startActivityForResult(intent, 111);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initBack();
        initBase();
        EventBus.getDefault().register(this);
        // Type 3 keeps the default title and only relabels the button as login.
        if(mType == 3) {
            mNextBtn.setText(getString(com.belrebex.base.R.string.login));
        }
        if (mType == 7) {
            title.setTitle(com.belrebex.base.R.string.change_phone);
            mNextBtn.setText(com.belrebex.base.R.string.complete);
        }
        if(mType == 8){
            title.setTitle(com.belrebex.base.R.string.data_translate);
            mNextBtn.setText(com.belrebex.base.R.string.data_translate_sure);
        }
        if(mType == 6){
            title.setTitle(com.belrebex.base.R.string.delete_account);
            mNextBtn.setText("确定注销");
            caution.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void check() {
        String codeStr = mCodeView.getText().toString().replace(" ", "");
        if (TextUtils.isEmpty(codeStr)) {
             mNextBtn.setEnabled(false);
        } else {
            mNextBtn.setEnabled(true);
        }
        // Types 6, 7 and 8 wait for a tap on the button. Other types submit on the sixth
        // character, e.g. type 2 with 123456 logs in at once.
        if (codeStr.length() == 6 && mType != 6 && mType != 7 && mType != 8) {
            next();
        }
    }

    @OnClick(com.belrebex.base.R.id.next_step)
    void next() {
        // Spaces are stripped as in check(), so the code sent is the one that was validated.
        String code = mCodeView.getText().toString().replace(" ", "");

        // No request is made here; the code is handed to DeleteAccountListener along with the
        // activity.
        if(mType == 6){
            //注销
            DialogUtils.showSimpleDialog(this,"注销账号后所有数据将丢失！确定注销？", new DeleteAccountListener(this,code));

        }else if (mType == 7) {

            DataClick.onEvent(EventConstant.seeting_enter_security_code_finish_click);

            showProgressDialog();
            // The old number is the signed-in account's phone; the new one is the number this
            // screen was opened with.
            mCompositeSubscription.add(mLoginManager.replaceMobile(AccountManager.getInstance().getPhone(),mPhoneNumber, code)
                    .subscribeWith(new ReplaceMobileObserver(this)));
        }else if(mType == 8){
            //数据转移
            showProgressDialog();
            // The argument order is the reverse of replaceMobile: this screen's number is the
            // source and the signed-in phone the target.
            mCompositeSubscription.add(ServiceManager.getInstance().getLoginManager().transferData(mPhoneNumber,AccountManager.getInstance().getPhone(), code)
                    .subscribeWith(new TransferDataObserver(this)));
        }
        else {
            showProgressDialog();
            //登录
            mCompositeSubscription.add(ServiceManager.getInstance().getLoginManager().codeLoginC(mPhoneNumber, code)
                    .compose(TransformUtils.schedule())
                    .subscribeWith(new CodeLoginObserver(this)));
        }
    }

    /**
     * Follows the same cleanup as DataTranslateActivity.handleSuccess, then marks the logout event
     * with isFinish and opens LoginActivity after posting it.
     */
    final void handleSuccess() {
        String phone = AccountManager.getInstance().getPhone();

        AccountManager.getInstance().logout(true);


        SharePrefsManager.getCommonInstance().putString("lastestLoginAccount", "");

        HashMap<String, String> cacheAccounts = CommonUtils.loadRememberedAccountInfo();
        if (cacheAccounts != null && cacheAccounts.get(phone) != null) {
            cacheAccounts.remove(phone);
            CommonUtils.saveRememberedAccountInfo(cacheAccounts);
        }

        EventLogout eventLogout = new EventLogout();
        eventLogout.isFinish = true;
        EventBus.getDefault().post(eventLogout);

        LoginActivity.startActivity(InputCodeActivity.this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public int provideLayout() {
        return R.layout.input_code;
    }



}
