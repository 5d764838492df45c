/*
 * Changes the signed-in user's password. complete reads the three fields trimmed and does nothing
 * if the old or new one is empty. It toasts when the confirmation differs; otherwise it hands old
 * and new to the login manager's modifyPassword. Completion toasts success and closes the screen,
 * and an error shows the message ErrorCodeUtil extracts.
 */
package com.belrebex.qoffice.biz.setting.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.EditText;

import com.belrebex.base.core.AppBaseActivity;
import com.belrebex.base.core.utils.TransformUtils;
import com.belrebex.component.util.ToastUtil;
import com.belrebex.core.utils.ErrorCodeUtil;
import com.belrebex.qoffice.common.ServiceManager;

import io.reactivex.observers.DisposableCompletableObserver;

/**
 * Changes the password: the old one, then the new one twice.
 */
public class ModifyPasswordActivity extends AppBaseActivity {

    EditText etOldPassword;
    EditText etNewPassword;
    EditText etConfirmPassword;

    public static void startActivity(Activity activity) {
        activity.startActivity(new Intent(activity, ModifyPasswordActivity.class));
    }

    @Override
    public int provideLayout() {
        return com.belrebex.uban.R.layout.activity_modify_password;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initBack();
        etOldPassword = findViewById(com.belrebex.uban.R.id.et_old_password);
        etNewPassword = findViewById(com.belrebex.uban.R.id.et_new_password);
        etConfirmPassword = findViewById(com.belrebex.uban.R.id.et_confirm_password);
        findViewById(com.belrebex.base.R.id.next_step).setOnClickListener(v -> complete());
    }

    void complete() {
        // Trimmed, so leading and trailing spaces never reach the server, and a password of only
        // spaces counts as empty.
        String oldPwd = etOldPassword.getText().toString().trim();
        String newPwd = etNewPassword.getText().toString().trim();
        // No message is shown for an empty field; the tap simply does nothing.
        if (TextUtils.isEmpty(oldPwd) || TextUtils.isEmpty(newPwd)) {
            return;
        }
        // The confirmation is compared after trimming, so "abc " and "abc" match.
        if (!newPwd.equals(etConfirmPassword.getText().toString().trim())) {
            ToastUtil.show(this, "两次输入的密码不一致");
            return;
        }
        // The subscription is added to mCompositeSubscription, the same container the other
        // screens use for their requests.
        mCompositeSubscription.add(ServiceManager.getInstance().getLoginManager().modifyPassword(oldPwd, newPwd)
                .compose(TransformUtils.completablesSchedule())
                .subscribeWith(new DisposableCompletableObserver() {
                    @Override
                    public void onComplete() {
                        toast("修改成功!");
                        finish();
                    }

                    @Override
                    public void onError(Throwable e) {
                        ErrorCodeUtil.handleCommon(e, (integer, s1) -> ToastUtil.show(ModifyPasswordActivity.this, s1));
                    }
                }));
    }
}
