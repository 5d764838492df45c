/*
 * Builds the settings page. onCreate wires four rows to onClick and hides the safety and logout
 * rows unless AccountManager reports a real login. onResume refreshes the version label. onClick
 * sends each row to its screen, to an update check or to a logout confirmation. The update check
 * and the logout both show the progress dialog and hide it when their answer arrives; logout ends
 * on the login page in a new, cleared task.
 */
package com.belrebex.qoffice.biz.setting;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.belrebex.base.core.AppBaseActivity;
import com.belrebex.base.core.utils.DefaultCallback;
import com.belrebex.base.core.utils.SharePrefsManager;
import com.belrebex.base.core.utils.TransformUtils;
import com.belrebex.base.core.widget.dialog.CommonDialog;
import com.belrebex.component.util.ToastUtil;
import com.belrebex.protocol.baasappupgrade.UpgradeVerDetail;
import com.belrebex.qoffice.biz.login.LoginActivity;
import com.belrebex.qoffice.biz.login.data.AccountManager;
import com.belrebex.qoffice.biz.setting.activity.GestureLoginSettingActivity;
import com.belrebex.qoffice.biz.setting.activity.SafeSettingActivity;
import com.belrebex.qoffice.biz.setting.activity.UpgradeActivity;
import com.belrebex.qoffice.common.ServiceManager;
import com.belrebex.qoffice.upgrade.UpgradeUtil;
import com.belrebex.uban.BuildConfig;
import com.belrebex.uban.R;

import io.reactivex.observers.DisposableObserver;

/**
 * 设置: account safety, the gesture lock, the update check (a waiting release shows its version)
 * and logging out.
 */
public class SettingActivity extends AppBaseActivity {

    private TextView mVersion;

    public static void startActivity(Context context) {
        Intent intent = new Intent(context, SettingActivity.class);
        context.startActivity(intent);
    }

    @Override
    public int provideLayout() {
        return R.layout.activity_setting;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initBack();
        mVersion = findViewById(R.id.set_version);
        findViewById(R.id.set_safe).setOnClickListener(this);
        findViewById(R.id.set_gesture).setOnClickListener(this);
        findViewById(R.id.set_upgrade).setOnClickListener(this);
        findViewById(R.id.set_logout).setOnClickListener(this);
        // The safety and logout rows appear only for a real login; their onClick branches stay
        // wired either way.
        findViewById(R.id.set_safe).setVisibility(AccountManager.getInstance().isRealLogin() ? View.VISIBLE : View.GONE);
        findViewById(R.id.set_logout).setVisibility(AccountManager.getInstance().isRealLogin() ? View.VISIBLE : View.GONE);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Checked on every resume rather than once in onCreate, so the label is current after
        // returning from another page. With a pending release the text uses the version saved
        // under "newversionupgradeinfo"; otherwise it shows this build's VERSION_NAME.
        if (UpgradeUtil.showUpgradeRedDot()) {
            UpgradeVerDetail detail = SharePrefsManager.getInstance().getBean("newversionupgradeinfo", UpgradeVerDetail.class);
            mVersion.setText(getString(R.string.me_a24_setting_new_version, detail.getAppVersion()));
        } else {
            mVersion.setText(BuildConfig.VERSION_NAME);
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        int id = v.getId();
        if (id == R.id.set_safe) {
            SafeSettingActivity.start(this);
        } else if (id == R.id.set_gesture) {
            GestureLoginSettingActivity.startActivity(this);
        } else if (id == R.id.set_upgrade) {
            checkUpdate();
        } else if (id == R.id.set_logout) {
            CommonDialog dialog = new CommonDialog(this);
            dialog.setTitle("", getString(R.string.me_a24_setting_logout_confirm));
            // Logout starts only from the dialog's confirm action, never directly from the row.
            dialog.setConfirmListener(this::logout);
            dialog.show();
        }
    }

    private void checkUpdate() {
        showProgressDialog();
        mCompositeSubscription.add(ServiceManager.getInstance().getUpgradeManager().checkUpdate()
                .compose(TransformUtils.schedule())
                .subscribeWith(new DisposableObserver<UpgradeVerDetail>() {
                    @Override
                    public void onNext(UpgradeVerDetail detail) {
                        hideProgressDialog();
                        UpgradeActivity.startActivity(SettingActivity.this);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // No download address: this version is the newest.
                        hideProgressDialog();
                        ToastUtil.show(SettingActivity.this, R.string.me_a24_setting_latest);
                    }

                    @Override
                    public void onComplete() {
                    }
                }));
    }

    /**
     * Ends the session on the server, then here, and starts over at the login page; the answer is
     * not bound to this page, so it leads there even if the user has left 设置 meanwhile.
     */
    void logout() {
        // The dialog is hidden in toLogin, whichever way the server answers.
        showProgressDialog();
        AccountManager.getInstance().logout(new DefaultCallback<Object>(getApplicationContext()) {
            @Override
            protected void onDataSuccess(Object data) {
                toLogin();
            }

            @Override
            public void onException(int errCode, String errMsg) {
                super.onException(errCode, errMsg);
                // The failure path posts to the UI thread before touching views and starting the
                // login page, so a server failure still logs the user out locally.
                runOnUiThread(() -> toLogin());
            }
        });
    }

    private void toLogin() {
        hideProgressDialog();
        // Clears the local session before the login page starts, whatever the server said.
        AccountManager.getInstance().logout(true);
        Intent intent = new Intent(getApplicationContext(), LoginActivity.class);
        // NEW_TASK is required to start from the application context; CLEAR_TASK drops every
        // screen of the old task, so Back cannot return into the ended session.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        getApplicationContext().startActivity(intent);
        finish();
    }
}
