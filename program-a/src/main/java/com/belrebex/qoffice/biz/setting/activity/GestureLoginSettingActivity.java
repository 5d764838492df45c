/*
 * Lets the user turn gesture-pattern login on or off and offers two further rows that are shown
 * only while it is on. All state lives in SharePrefsManager under "HasGesture", "OpenGesture" and
 * LOCK_KEY, with isOpenGesture mirroring it for the switch. The switch's click handler combines
 * isOpenGesture with "HasGesture" to choose one of three paths: start LockSetupActivity, enable at
 * once, or start LockActivity in "close" mode. loadPreference rebuilds the field, the switch and
 * the rows from the stored flags, and savePreference writes the flags back from the switch. The
 * reset row clears the stored pattern and logs the account out, but only after a confirmation
 * dialog.
 */
package com.belrebex.qoffice.biz.setting.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import butterknife.BindView;
import butterknife.OnClick;

import com.belrebex.base.R;
import com.belrebex.base.core.utils.SharePrefsManager;
import com.belrebex.base.core.widget.dialog.CommonDialog;
import com.belrebex.component.widget.switchbutton.SwitchButton;
import com.belrebex.qoffice.biz.login.LoginActivity;
import com.belrebex.qoffice.biz.login.data.AccountManager;
import com.belrebex.qoffice.biz.setting.BasicSettingActivity;
import com.belrebex.qoffice.biz.setting.handlock.LockActivity;
import com.belrebex.qoffice.biz.setting.handlock.LockSetupActivity;
import com.belrebex.router.model.EventLogout;

import de.greenrobot.event.EventBus;

public class GestureLoginSettingActivity extends BasicSettingActivity {
    @BindView(R.id.layout_reset_gesture)
    View viewResetGesture;
    @BindView(R.id.layout_forget_gesture)
    View viewForgetGesture;
    @BindView(R.id.switch_btn_gesture)
    SwitchButton switchGesturePwd;

    /**
     * Mirrors whether gesture login is on for the switch handler. It is set by loadPreference and
     * by the two enable branches; the "close" branch leaves it unchanged.
     */
    private boolean isOpenGesture = false;
    /**
     * Preference key of the stored pattern; the reset confirmation writes an empty string to it.
     */
    public static final String LOCK_KEY = "lock_key";

    public static void startActivity(Activity activity) {
        Intent intent = new Intent(activity, GestureLoginSettingActivity.class);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        initBack();
        initView();
    }

    private void initView() {
        switchGesturePwd.setOnCheckedChangeListener((button, isChecked)->{});
        switchGesturePwd.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Off and no "HasGesture": the switch is forced back to unchecked first, so it
                // only shows as on once a stored pattern is found below.
                if (!isOpenGesture && !SharePrefsManager.getInstance().getBoolean("HasGesture")) {
                    switchGesturePwd.setChecked(false);

                    // An empty LOCK_KEY, as left by the reset confirmation, starts
                    // LockSetupActivity and leaves the switch off. Otherwise a pattern is stored,
                    // so both flags are set and the rows are shown at once.
                    if (SharePrefsManager.getInstance().getString(LOCK_KEY).equals("")) {
                        LockSetupActivity.startActivity(GestureLoginSettingActivity.this);
                    } else {
                        SharePrefsManager.getInstance().putBoolean("OpenGesture", true);
                        SharePrefsManager.getInstance().putBoolean("HasGesture", true);
                        switchGesturePwd.setChecked(true);
                        setGestureLayoutVisible(true);

                        isOpenGesture = true;
                    }

                } else if (!isOpenGesture && SharePrefsManager.getInstance().getBoolean("HasGesture")) {
                    SharePrefsManager.getInstance().putBoolean("OpenGesture", true);
                    SharePrefsManager.getInstance().putBoolean("HasGesture", true);
                    switchGesturePwd.setChecked(true);
                    setGestureLayoutVisible(true);
                    isOpenGesture = true;

                } else if (isOpenGesture && SharePrefsManager.getInstance().getBoolean("HasGesture")) {
                    switchGesturePwd.setChecked(true);
                    LockActivity.startActivity(GestureLoginSettingActivity.this, "close");
                }
            }
        });
    }

    @Override
    protected void loadPreference() {
        // Gesture login counts as on only when both flags hold; true is passed as the default
        // argument for "OpenGesture".
        if (SharePrefsManager.getInstance().getBoolean("HasGesture") && SharePrefsManager.getInstance().getBoolean("OpenGesture", true)) {
            isOpenGesture = true;
            switchGesturePwd.setChecked(true);
            setGestureLayoutVisible(true);
        } else {
            isOpenGesture = false;
            switchGesturePwd.setChecked(false);
            setGestureLayoutVisible(false);
        }
    }

    @Override
    protected void savePreference() {
        SharePrefsManager.getInstance().putBoolean("OpenGesture", switchGesturePwd.isChecked());
        // "HasGesture" stays true when the switch is on, or when the "frint" flag is set even with
        // the switch off. It is cleared only when both are false.
        if (switchGesturePwd.isChecked() || SharePrefsManager.getInstance().getBoolean("frint", false)) {
            SharePrefsManager.getInstance().putBoolean("HasGesture", true);
        } else {
            SharePrefsManager.getInstance().putBoolean("HasGesture", false);
        }

    }

    private void setGestureLayoutVisible(boolean isVisible) {
        if (isVisible) {
            viewResetGesture.setVisibility(View.VISIBLE);
            viewForgetGesture.setVisibility(View.VISIBLE);
        } else {
            viewResetGesture.setVisibility(View.GONE);
            viewForgetGesture.setVisibility(View.GONE);
        }
    }

    /**
     * Both rows share this handler. The forget row starts LockActivity in "change" mode, while the
     * reset row asks for confirmation first.
     */
    @OnClick({R.id.layout_forget_gesture, R.id.layout_reset_gesture})
    public void myClick(View view) {
        switch (view.getId()) {
            case R.id.layout_forget_gesture:
                LockActivity.startActivity(this, "change");
                break;
            case R.id.layout_reset_gesture:
                CommonDialog dialog = new CommonDialog(this);
                dialog.setTitle("", "重置手势密码需要重新验证用户身份，将要跳转到登录页面，是否继续");
                dialog.setConfirmText("是");
                dialog.setCancelText("否");
                dialog.setConfirmListener(new CommonDialog.onConfirmListener() {

                    @Override
                    public void onConfirm() {
                        // Confirming clears the stored pattern and the flag before logging out, so
                        // a later tap on the switch routes to LockSetupActivity. The EventLogout
                        // posted with isFinish true is left for EventBus subscribers to act on.
                        SharePrefsManager.getInstance().putString(LOCK_KEY, "");
                        SharePrefsManager.getInstance().putBoolean("HasGesture", false);

                        AccountManager.getInstance().logout(true);
                        LoginActivity.startActivity(GestureLoginSettingActivity.this);
                        EventLogout eventLogout = new EventLogout();
                        eventLogout.isFinish = true;
                        EventBus.getDefault().post(eventLogout);
                    }
                });
                dialog.show();
                break;
        }
    }

    @Override
    public int provideLayout() {
        return R.layout.activity_gesture_setting;
    }
}
