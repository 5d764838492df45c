/*
 * Hub screen for account security, with six rows routed by onClick. The phone, account, nickname
 * and password changes start VerifyCodeActivity with a matching type, while trusted devices and
 * account deletion open their screens directly. The phone and account shown are read from
 * AccountManager in onResume, so changes made on those screens appear on return.
 */
package com.belrebex.qoffice.biz.setting.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.belrebex.base.core.AppBaseActivity;
import com.belrebex.qoffice.biz.login.LogoutActivity;
import com.belrebex.qoffice.biz.login.VerifyCodeActivity;
import com.belrebex.qoffice.biz.login.data.AccountManager;
import com.belrebex.uban.R;

/**
 * 账号与安全: the phone, account, nickname and password changes (each after an SMS check on
 * VerifyCodeActivity), the trusted login devices and deleting the account.
 */
public class SafeSettingActivity extends AppBaseActivity {

    public static void start(Context context) {
        Intent intent = new Intent(context, SafeSettingActivity.class);
        context.startActivity(intent);
    }

    @Override
    public int provideLayout() {
        return R.layout.activity_safe_setting;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initBack();
        // Every id here must exist in the layout, since findViewById's result is used without a
        // null check; onClick handles the same six ids.
        int[] rows = {R.id.safe_phone, R.id.safe_account, R.id.safe_nickname, R.id.safe_password, R.id.safe_devices, R.id.safe_destroy};
        for (int id : rows) {
            findViewById(id).setOnClickListener(this);
        }
    }

    @Override
    protected void onResume() {
        // Refreshed on each resume rather than once in onCreate, so values changed in a child
        // screen show when it returns.
        super.onResume();
        ((TextView) findViewById(R.id.safe_phone_value)).setText(AccountManager.getInstance().getPhone());
        ((TextView) findViewById(R.id.safe_account_value)).setText(AccountManager.getInstance().getMainAccount());
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        int id = v.getId();
        // The first four rows share one verification screen and differ only in the type constant
        // it receives.
        if (id == R.id.safe_phone) {
            VerifyCodeActivity.startActivity(this, VerifyCodeActivity.TYPE_MODIFY_PHONE);
        } else if (id == R.id.safe_account) {
            VerifyCodeActivity.startActivity(this, VerifyCodeActivity.TYPE_MODIFY_ACCOUNT);
        } else if (id == R.id.safe_nickname) {
            VerifyCodeActivity.startActivity(this, VerifyCodeActivity.TYPE_MODIFY_NICKNAME);
        } else if (id == R.id.safe_password) {
            VerifyCodeActivity.startActivity(this, VerifyCodeActivity.TYPE_MODIFY_PASSWORD);
        } else if (id == R.id.safe_devices) {
            GuardDevicesActivity.startActivity(this);
        } else if (id == R.id.safe_destroy) {
            LogoutActivity.startActivity(this, LogoutActivity.TYPE_DESTROY_ACCOUNT);
        }
    }
}
