/*
 * Lets the user replace the account's phone number in two network steps: a check code is requested
 * for the typed number, then the number and the code go to the login manager together. Both calls
 * are added to the inherited mCompositeSubscription. Both report errors through
 * ErrorCodeUtil.handleCommon, which shows its message as a toast. Only a successful change touches
 * local state: it stores the phone in AccountManager, posts an EventUserInfoChange on the
 * EventBus, then finishes.
 */
package com.belrebex.qoffice.biz.login;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.EditText;

import com.belrebex.base.core.AppBaseActivity;
import com.belrebex.base.core.utils.TransformUtils;
import com.belrebex.component.util.ToastUtil;
import com.belrebex.core.eventbus.EventUserInfoChange;
import com.belrebex.core.utils.ErrorCodeUtil;
import com.belrebex.qoffice.biz.login.data.AccountManager;
import com.belrebex.qoffice.common.ServiceManager;

import de.greenrobot.event.EventBus;

import io.reactivex.observers.DisposableObserver;

/**
 * Changes the phone number of the account, after the SMS check of VerifyCodeActivity: the new
 * number gets its own SMS code, and the change needs it.
 */
public class ModifyPhoneActivity extends AppBaseActivity {

    /**
     * Bound in onCreate, so they are null before it; the click handlers that read them are also
     * wired only there.
     */
    EditText etPhone;
    EditText etCode;

    public static void startActivity(Activity activity) {
        activity.startActivity(new Intent(activity, ModifyPhoneActivity.class));
    }

    @Override
    public int provideLayout() {
        return com.belrebex.uban.R.layout.activity_modify_phone;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initBack();
        etPhone = findViewById(com.belrebex.uban.R.id.et_phone);
        etCode = findViewById(com.belrebex.uban.R.id.et_code);
        findViewById(com.belrebex.uban.R.id.tv_get_code).setOnClickListener(v -> getCode());
        findViewById(com.belrebex.base.R.id.next_step).setOnClickListener(v -> complete());
    }

    /**
     * Does nothing, silently, when the trimmed number is empty; there is no other format check, so
     * any non-blank text is sent.
     */
    void getCode() {
        String phone = etPhone.getText().toString().trim();
        if (TextUtils.isEmpty(phone)) {
            return;
        }
        // The returned string is ignored, since its arrival alone shows the confirmation toast;
        // the second argument is passed as it stands.
        mCompositeSubscription.add(ServiceManager.getInstance().getLoginManager().getLZCheckCode(phone, 1)
                .compose(TransformUtils.<String>schedule())
                .subscribeWith(new DisposableObserver<String>() {
                    @Override
                    public void onNext(String s) {
                        toast("验证码已发送");
                    }

                    @Override
                    public void onError(Throwable e) {
                        ErrorCodeUtil.handleCommon(e, (integer, s1) -> ToastUtil.show(ModifyPhoneActivity.this, s1));
                    }

                    @Override
                    public void onComplete() {
                    }
                }));
    }

    void complete() {
        String phone = etPhone.getText().toString().trim();
        String code = etCode.getText().toString().trim();
        // Both trimmed fields must be non-blank, otherwise the tap is ignored with no message.
        if (TextUtils.isEmpty(phone) || TextUtils.isEmpty(code)) {
            return;
        }
        mCompositeSubscription.add(ServiceManager.getInstance().getLoginManager().modifyLZMobile(phone, code, "")
                .compose(TransformUtils.<String>schedule())
                .subscribeWith(new DisposableObserver<String>() {
                    @Override
                    public void onNext(String s) {
                        toast("修改成功!");
                        // The trimmed number is stored before the event is posted, so subscribers
                        // that read AccountManager.getPhone see the new value.
                        AccountManager.getInstance().setPhone(phone);
                        EventBus.getDefault().post(new EventUserInfoChange());
                        finish();
                    }

                    @Override
                    public void onError(Throwable e) {
                        // On failure the screen stays open with its input, so the user can fetch a
                        // new code or retry.
                        ErrorCodeUtil.handleCommon(e, (integer, s1) -> ToastUtil.show(ModifyPhoneActivity.this, s1));
                    }

                    @Override
                    public void onComplete() {
                    }
                }));
    }
}
