/*
 * Has the user draw an unlock pattern twice; when both drawings match, it saves the pattern to
 * shared preferences and turns gesture unlock on. onPatternDetected keeps the first valid drawing
 * and moves to STEP_2, and updateView then blocks input and posts a one-second delayed message.
 * The handler reacts to the current step: it moves STEP_2 to STEP_3, which asks for the
 * confirmation drawing. A confirmation drawing leads to STEP_4. On a match, a second delayed
 * message saves and finishes. On a mismatch, input stays open and each new drawing is compared
 * against the kept first one. fromWhere, taken from the intent, decides the title bar style,
 * whether MainActivity opens afterwards, and what leaving clears.
 */
package com.belrebex.qoffice.biz.setting.handlock;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Menu;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.internal.DebouncingOnClickListener;

import cn.dreamtobe.kpswitch.util.StatusBarHeightUtil;

import com.belrebex.base.core.AppBaseActivity;
import com.belrebex.base.core.utils.CommonUtils;
import com.belrebex.base.core.utils.SharePrefsManager;
import com.belrebex.base.core.widget.dialog.CommonDialog;
import com.belrebex.base.core.widget.fonticon.FontIcon;
import com.belrebex.push.R;
import com.belrebex.qoffice.biz.main.MainActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 手势密码 设置界面
 */
public class LockSetupActivity extends AppBaseActivity implements LockPatternView.OnPatternListener, View.OnClickListener {

    @BindView(com.belrebex.base.R.id.btnRight)
    TextView btnRight;
    @BindView(com.belrebex.base.R.id.handlock_title)
    TextView handlockTitle;
    @BindView(com.belrebex.base.R.id.lock_pattern)
    LockPatternView lockPattern;
    @BindView(R.id.back)
    FontIcon back;
    @BindView(sansec.saas.R.id.title)
    TextView title;
    @BindView(com.belrebex.base.R.id.title_layout)
    RelativeLayout titleLayout;

    /**
     * Without fromWhere, the field stays null. That gives the default coloured title bar, and
     * backing out clears the saved pattern.
     */
    public static void startActivity(Context context) {
        Intent i = new Intent(context, LockSetupActivity.class);
        context.startActivity(i);
    }

    public static void startActivity(Context context, String fromWhere) {
        Intent i = new Intent(context, LockSetupActivity.class);
        i.putExtra("fromWhere", fromWhere);
        context.startActivity(i);
    }

    /**
     * Holds a copy of the first drawing. While it is null, the next valid drawing counts as the
     * first; afterwards, each drawing is a confirmation compared against it.
     */
    private List<LockPatternView.Cell> choosePattern;
    private boolean confirm = false;

    private final static int STEP_1 = 1;
    private final static int STEP_2 = 2;
    private final static int STEP_3 = 3;
    private final static int STEP_4 = 4;
    private int step;

    public final static String FROM_WHERE_LOGIN = "login";
    public final static String FROM_WHERE_MAIN = "main";
    public final static String FROM_WHERE_CHANGE = "change";
    private String fromWhere;

    @SuppressLint("HandlerLeak")
    Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            if (step == STEP_2) {
                step = STEP_3;
                updateView();
            } else if (step == STEP_4) {
                // The pattern is stored under lock_key and also recorded against the account saved
                // as lastestLoginAccount in the common preferences. If no account is saved, the
                // default "" is used.
                SharePrefsManager.getInstance().putString("lock_key",
                        LockPatternView.patternToString(choosePattern));
                CommonUtils.putRememberedAccount(SharePrefsManager.getCommonInstance().getString("lastestLoginAccount", ""),
                        LockPatternView.patternToString(choosePattern));

                //代表当前有手势密码
                SharePrefsManager.getInstance().putBoolean("HasGesture", true);

                SharePrefsManager.getInstance().putBoolean("OpenGesture", true);
                // Only when the user came from login does finishing also open MainActivity. Other
                // callers simply return to the screen below.
                if(FROM_WHERE_LOGIN.equals(fromWhere)){//从登录页过来
                    MainActivity.startActivity(LockSetupActivity.this, true);
                }
                finish();
            }
        };
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // fromWhere is read before super.onCreate so that the window flags below can be applied
        // before the base activity sets itself up.
        fromWhere = getIntent().getStringExtra("fromWhere");
        if (!TextUtils.isEmpty(fromWhere) && (fromWhere.equals(FROM_WHERE_LOGIN) || fromWhere.equals(FROM_WHERE_MAIN))) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                View decorView = getWindow().getDecorView();
                // For login and main on Lollipop and later, the layout extends under a transparent
                // status bar.
                decorView.setSystemUiVisibility(
                        View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
                getWindow().setStatusBarColor(Color.TRANSPARENT);
            }
        }
        super.onCreate(savedInstanceState);
        if (!TextUtils.isEmpty(fromWhere) && (fromWhere.equals(FROM_WHERE_LOGIN) || fromWhere.equals(FROM_WHERE_MAIN))) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                // Pads the title bar down by the status bar height so its content is not covered
                // by the bar.
                int statusBarHeight = StatusBarHeightUtil.getStatusBarHeight(this);
                titleLayout.setPadding(0, statusBarHeight, 0, 0);
            }
            // In these modes, the right button replaces the back icon as the way out. Both lead to
            // onBackPressed.
            btnRight.setVisibility(View.VISIBLE);
            back.setVisibility(View.GONE);
            title.setVisibility(View.GONE);
            titleLayout.setBackgroundColor(getResources().getColor(R.color.transparent));
            btnRight.setTextColor(getResources().getColor(R.color.c_white));
        }
        // Routes the inherited mBack to onBackPressed, so leaving always goes through the
        // confirmation dialog.
        mBack = findViewById(R.id.back);
        mBack.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                onBackPressed();
            }
        });

        lockPattern.setOnPatternListener(this);
        step = STEP_1;
        updateView();
    }

    private void updateView() {
        switch (step) {
            case STEP_1:
                // Resetting choosePattern and confirm here makes the next valid drawing count as a
                // first drawing again.
                choosePattern = null;
                confirm = false;
                handlockTitle.setText(getString(com.belrebex.base.R.string.set_your_key_pwd));
                lockPattern.clearPattern();
                lockPattern.enableInput();
                break;
            case STEP_2:
                // Input is blocked during the one-second pause before the handler switches to
                // STEP_3, so no drawing can arrive in between.
                SimulationButtonClick();
                lockPattern.disableInput();
                break;
            case STEP_3:
                handlockTitle.setText(getString(com.belrebex.base.R.string.write_your_key_pwd_again));
                lockPattern.clearPattern();
                lockPattern.enableInput();
                break;
            case STEP_4:
                if (confirm) {
                    showToast(getString(com.belrebex.base.R.string.setting_success));
                    SimulationButtonClick();
                    lockPattern.disableInput();
                } else {
                    // On a mismatch, choosePattern is kept. For example, if the first drawing had
                    // 5 cells and the retry is correct, the retry matches and leads to the save
                    // path.
                    lockPattern.setDisplayMode(LockPatternView.DisplayMode.Wrong);
                    handlockTitle.setText(getString(com.belrebex.base.R.string.different_to_last));
                    lockPattern.enableInput();
                }
                break;
        }
    }

    public void SimulationButtonClick() {
        // The message code 1 is not read by the handler; only the delay matters.
        handler.sendEmptyMessageDelayed(1, 1000);
    }

    @Override
    public void onBackPressed() {
        // Nothing is cleared unless the user confirms the dialog; cancelling keeps the screen and
        // its progress.
        CommonDialog commonDialog = new CommonDialog(this, new CommonDialog.onConfirmListener() {
            @Override
            public void onConfirm() {
                // When changing an existing pattern, the old saved pattern and the on state are
                // left as they were. Every other case turns gestures off and empties lock_key.
                if (!FROM_WHERE_CHANGE.equals(fromWhere)) {
                    SharePrefsManager.getInstance().putBoolean("OpenGesture", false);
                    SharePrefsManager.getInstance().putString("lock_key", "");
                }
                if (FROM_WHERE_LOGIN.equals(fromWhere)) {//从登录页过来
                    // Records that the user skipped gesture setup after login, then continues to
                    // MainActivity just as a successful setup would.
                    SharePrefsManager.getInstance().putBoolean("HasSkipGesture", true);
                    SharePrefsManager.getInstance().putBoolean("OpenGesture", false);
                    MainActivity.startActivity(LockSetupActivity.this, true);
                }
                finish();
            }
        });
        if (FROM_WHERE_CHANGE.equals(fromWhere)) {
            commonDialog.setTitle(getString(com.belrebex.base.R.string.dismiss_handlock_change));
        } else {
            commonDialog.setTitle(getString(com.belrebex.base.R.string.dismiss_handlock_set));
        }
        commonDialog.show();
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
        // Drawings of fewer than four cells are rejected without changing step or choosePattern. A
        // three-cell drawing only shows the toast and the wrong display.
        if (pattern.size() < 4) {
            Toast.makeText(this, com.belrebex.base.R.string.lockpattern_recording_incorrect_too_short, Toast.LENGTH_LONG).show();
            lockPattern.setDisplayMode(LockPatternView.DisplayMode.Wrong);
            return;
        }

        if (choosePattern == null) {
            choosePattern = new ArrayList<>(pattern);
            step = STEP_2;
            updateView();
            return;
        }

        // List equality compares cells one by one in order, so the same cells drawn in a different
        // order do not match.
        if (choosePattern.equals(pattern)) {
            confirm = true;
        } else {
            confirm = false;
        }
        step = STEP_4;
        updateView();
    }

    @Override
    public int provideLayout() {
        return com.belrebex.base.R.layout.activity_lock_setup;
    }

    @Override
    protected boolean getIsSetColor() {
        // This is the inverse of the login/main condition used in onCreate: the coloured bar is
        // used only when the title bar is not transparent.
        return TextUtils.isEmpty(fromWhere) || (!fromWhere.equals(FROM_WHERE_LOGIN) && !fromWhere.equals(FROM_WHERE_MAIN));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returns true without adding items, so the options menu stays empty.
        return true;
    }

    @OnClick(com.belrebex.base.R.id.btnRight)
    public void onViewClicked() {
        onBackPressed();
    }
}
