/*
 * Checks a drawn gesture against the one saved under "lock_key" in SharePrefsManager. fromWhere,
 * read once from the intent, decides what a match does: "close" clears the saved gesture and its
 * flags, the change value opens LockSetupActivity, and no value just unlocks; each then finishes.
 * Wrong patterns count toward MAX_TRIES. Reaching it, like the alternate login links, runs
 * loginAgain, which wipes the gesture, logs out and opens LoginActivity with the phone number.
 */
package com.belrebex.qoffice.biz.setting.handlock;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belrebex.base.core.AppBaseActivity;
import com.belrebex.base.core.utils.SharePrefsManager;
import com.belrebex.base.core.widget.TitleTopBar;
import com.belrebex.qoffice.biz.login.LoginActivity;
import com.belrebex.qoffice.biz.login.data.AccountManager;
import com.sankuai.waimai.router.annotation.RouterUri;

import java.util.List;

/**
 * Asks for the gesture password: on a return after the lock time (no extra), before the gesture
 * is switched off ("close") or changed ("change"). Five wrong patterns, or "log in another way",
 * end the session and open the login screen.
 */
@RouterUri(path = "/app/lockActivity")
public class LockActivity extends AppBaseActivity implements LockPatternView.OnPatternListener {

    static final int MAX_TRIES = 5;

    TitleTopBar titleLayout;
    TextView handlockTitle;
    LockPatternView lockPattern;
    TextView switchLogin;
    RelativeLayout rlLockFingerprint;
    View operation;

    private String fromWhere;
    /**
     * Wrong tries in this instance only; it is not saved, so a recreated screen starts again from
     * zero.
     */
    private int wrongCount;

    public static void startActivity(Context context, String fromWhere) {
        Intent intent = new Intent(context, LockActivity.class);
        intent.putExtra("fromWhere", fromWhere);
        context.startActivity(intent);
    }

    @Override
    public int provideLayout() {
        return com.belrebex.base.R.layout.activity_lock;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        fromWhere = getIntent().getStringExtra("fromWhere");
        lockPattern.setOnPatternListener(this);
        rlLockFingerprint.setVisibility(View.GONE);
        handlockTitle.setText(getString(com.belrebex.base.R.string.set_your_key_pwd));
    }

    @Override
    public void onBackPressed() {
        // The unlock screen cannot be left without the pattern; the close and change checks can.
        if (TextUtils.isEmpty(fromWhere)) {
            moveTaskToBack(true);
        } else {
            super.onBackPressed();
        }
    }

    void onViewClicked(View view) {
        if (view.getId() == com.belrebex.base.R.id.switch_login || view.getId() == com.belrebex.base.R.id.more_login) {
            loginAgain();
        }
    }

    private void loginAgain() {
        // Gesture data is cleared first; the phone is then read before logout and handed to the
        // login screen.
        SharePrefsManager.getInstance().putBoolean("HasGesture", false);
        SharePrefsManager.getInstance().putString("lock_key", "");
        String phone = AccountManager.getInstance().getPhone();
        AccountManager.getInstance().logout(true);
        LoginActivity.startActivity(this, "handLock", phone);
        finish();
    }

    @Override
    public void onPatternStart() {
    }

    @Override
    public void onPatternCleared() {
    }

    @Override
    public void onPatternCellAdded(List<LockPatternView.Cell> pattern) {
    }

    @Override
    public void onPatternDetected(List<LockPatternView.Cell> pattern) {
        String key = SharePrefsManager.getInstance().getString("lock_key", "");
        // Compares the digit string of the drawn cells, for instance "0125", with the saved key.
        if (LockPatternView.patternToString(pattern).equals(key)) {
            if ("close".equals(fromWhere)) {
                SharePrefsManager.getInstance().putBoolean("OpenGesture", false);
                SharePrefsManager.getInstance().putBoolean("HasGesture", false);
                SharePrefsManager.getInstance().putString("lock_key", "");
            } else if (LockSetupActivity.FROM_WHERE_CHANGE.equals(fromWhere)) {
                LockSetupActivity.startActivity(this, LockSetupActivity.FROM_WHERE_CHANGE);
            }
            finish();
            return;
        }
        wrongCount++;
        // The fifth miss calls loginAgain; before that, the title shows the tries left, e.g. 3
        // after two misses.
        if (wrongCount >= MAX_TRIES) {
            loginAgain();
            return;
        }
        // Wrong mode stays until the next touch-down, when the view clears the pattern and resets
        // the mode.
        lockPattern.setDisplayMode(LockPatternView.DisplayMode.Wrong);
        handlockTitle.setText(getString(com.belrebex.base.R.string.lock_pattern_wrong, MAX_TRIES - wrongCount));
    }
}
