/*
 * Launch screen that checks for privacy consent, then routes to login or to the main screen,
 * optionally after a countdown advert. If the "AgreePrivacy" flag is stored, it goes straight to
 * handleResult(); otherwise PrivacyActivity opens with request code 1. onActivityResult then
 * either requests storage and phone-state permissions and continues, or finishes. handleResult()
 * sends users without a token to LoginActivity, and the others get an advert chosen by initData()
 * and the countdown in enterMain(). The countdown runnable and onClick share time, haveCustomize
 * and mSpalashVo, and they cancel or repost the same runnable on the Freeza handler.
 */
package com.belrebex.qoffice.biz.login;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.AbstractDraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.belrebex.base.core.db.entity.AdvertEntity;
import com.belrebex.base.core.utils.CommonUtils;
import com.belrebex.base.core.utils.SharePrefsManager;
import com.belrebex.base.qoffice.common.EventConstant;
import com.belrebex.base.qoffice.file.DataClick;
import com.belrebex.component.Freeza;
import com.belrebex.component.util.CollectionsUtil;
import com.belrebex.core.common.CommonRedirectActivity;
import com.belrebex.core.db.DatabaseManager;
import com.belrebex.core.utils.AnalyticsManager;
import com.belrebex.minisinglesdk.utils.LogTimeDataManager;
import com.belrebex.qoffice.YbApplication;
import com.belrebex.qoffice.biz.login.data.AccountManager;
import com.belrebex.qoffice.biz.main.MainActivity;
import com.belrebex.uban.R;
import com.tbruyelle.rxpermissions2.RxPermissions;

import java.util.List;

public class SplashActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Delay in milliseconds between countdown ticks.
     */
    private final static int SPALASH_TIME = 1000;

    private SimpleDraweeView mImageView;
    private TextView mTimeView;
    private Runnable mStartRunnable;
    /**
     * Seconds left on the countdown. It is decremented once per tick, and the screen leaves when
     * it drops below zero.
     */
    private int time = 0;

    private View mDeptView;

    private int splashTime = 3;
    private AdvertEntity mSpalashVo;
    /**
     * True only once initData() has found an advert. Without one, the first tick goes straight to
     * the main screen.
     */
    private boolean haveCustomize = false;

    public static void startActivity(final Activity activity) {
        activity.startActivity(new Intent(activity, SplashActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        LogTimeDataManager.setDebug(false);
        AnalyticsManager.getInstance().sendAnalyticsDot("APP#VIEW#projectId");
        mImageView = (SimpleDraweeView) findViewById(R.id.spalash_picture);
        mImageView.setOnClickListener(this);
        mTimeView = (TextView) findViewById(R.id.spalash_time);
        mTimeView.setOnClickListener(this);
        mTimeView.setVisibility(View.GONE);

        mDeptView = findViewById(com.belrebex.base.R.id.tv_department);
        mDeptView.setVisibility(View.GONE);
        if (SharePrefsManager.getCommonInstance().getBoolean("AgreePrivacy", false)) {
            handleResult();
        } else {
            PrivacyActivity.startActivity(this, 1);
        }
    }

    private void handleResult() {
        // lazyInit runs before the token check, so it happens on both the login and the main
        // route.
        YbApplication.getInstance().lazyInit();
        if (TextUtils.isEmpty(AccountManager.getInstance().getToken())) {
            splashToLoginActivity();
        } else {
            initData();
            enterMain();
        }
    }

    private void initData() {
        long orgId = AccountManager.getInstance().getCurrentOrgId();
        // An org id of 0 skips the advert lookup and leaves haveCustomize false.
        if (orgId == 0) {
            return;
        }
        // Loads the adverts for position 0 of the current org. One entry is picked by the index
        // that CommonUtils returns, and its screen time seeds the countdown.
        List<AdvertEntity> list = DatabaseManager.getInstance().getAdvertManager().queryByPosition(0, orgId);
        if (CollectionsUtil.isNotEmpty(list)) {
            haveCustomize = true;
            mSpalashVo = list.get(CommonUtils.getRandomByLimit(list.size()));
            splashTime = mSpalashVo.getSplashScreenTime();
            time = splashTime;
            setImage(mSpalashVo.getImgUrl());
        }
    }

    private void setImage(String imgUrl) {
        // An empty URL leaves the image without a controller; the countdown still runs.
        if (TextUtils.isEmpty(imgUrl)) {
            return;
        }
        Uri imageUri = Uri.parse(imgUrl);
        AbstractDraweeController draweeController = Fresco.newDraweeControllerBuilder().setUri(imageUri).setAutoPlayAnimations(true).build();

        mImageView.setController(draweeController);
    }

    private void splashToMainAcitivity() {
        MainActivity.startActivity(this, true);
        finish();
    }

    /**
     * Example with a screen time of 3: ticks at 0 s, 1 s and 2 s show 3, 2 and 1. The tick at 3 s
     * shows nothing, drops time to -1 and opens the main screen. A getOver() of 0 shows the skip
     * text; any other value shows a bare number.
     */
    private void enterMain() {
        // counts down once per second, then opens the main screen
        mStartRunnable = () -> {
            if (!haveCustomize) {
                mTimeView.setVisibility(View.GONE);
                splashToMainAcitivity();
            } else {
                mTimeView.setVisibility(View.VISIBLE);
                if (time > 0) {
                    if (mSpalashVo.getOver() == 0) {
                        mTimeView.setText(getString(com.belrebex.base.R.string.splash_pass, time));
                    } else {
                        mTimeView.setText(time + "");
                    }
                }
                time--;
                if (time < 0) {
                    splashToMainAcitivity();
                } else {
                    Freeza.getInstance().getHandler().postDelayed(mStartRunnable, SPALASH_TIME);
                }
            }
        };
        Freeza.getInstance().getHandler().post(mStartRunnable);
    }

    private void splashToLoginActivity() {

        LoginActivity.startActivity(this);

        finish();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.spalash_time:
                // Skip works only when getOver() is 0, matching the countdown that shows the skip
                // text. The pending tick is removed first so it can't open the main screen a
                // second time.
                if (mSpalashVo.getOver() != 0) return;
                DataClick.onEvent(EventConstant.startpage_skip_click);
                Freeza.getInstance().getHandler().removeCallbacks(mStartRunnable);
                splashToMainAcitivity();
                break;
            case R.id.spalash_picture:
                // Clicking an advert that has an action cancels the pending tick, sets time to 0
                // and reposts the runnable, whose next run drops time below zero and opens the
                // main screen. The redirect runnable is posted after it, so the action's screen is
                // started after the main screen.
                if (mSpalashVo != null && !TextUtils.isEmpty(mSpalashVo.getAction())) {
                    Freeza.getInstance().getHandler().removeCallbacks(mStartRunnable);
                    mTimeView.setVisibility(View.GONE);
                    time = 0;
                    DataClick.onEvent(EventConstant.startpage_pic_click);
                    Freeza.getInstance().getHandler().post(mStartRunnable);
                    Freeza.getInstance().getHandler().post(new Runnable() {
                        @Override
                        public void run() {
                            if (!TextUtils.isEmpty(mSpalashVo.getAction())) {
                                CommonRedirectActivity.startActivity(SplashActivity.this, mSpalashVo.getAction());
                            }
                        }
                    });
                }
                break;
        }

    }

    @Override
    protected void onDestroy() {
        // The handler comes from the Freeza singleton, so pending ticks are removed here.
        // mStartRunnable is still null if the countdown never started.
        if (mStartRunnable != null) {
            Freeza.getInstance().getHandler().removeCallbacks(mStartRunnable);
        }
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result other than RESULT_OK closes the splash, including one from request code 1.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 1) {
                RxPermissions rxPermissions = new RxPermissions(this);
                // handleResult runs once the permission request reports, whatever the granted
                // value is.
                rxPermissions.request(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE).subscribe(granted -> {
                    handleResult();
                });
            }
        } else {
            finish();
        }
    }
}
