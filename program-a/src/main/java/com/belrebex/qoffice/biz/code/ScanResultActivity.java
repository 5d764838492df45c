/*
 * Shows the outcome of a scan-and-authorize exchange by switching among a waiting view, a failure
 * view and a success view that holds the user's details. The state comes from the launching
 * intent. onNewIntent replaces it from a later intent, and an EventIfAllowAuth event replaces it
 * again. While the screen waits, a 60-second countdown shows the remaining seconds, and when it
 * runs out the screen moves to the timeout failure. updateUI is the single place that maps the
 * state to the visible layouts, so every change of state is followed by a call to it.
 */
package com.belrebex.qoffice.biz.code;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belrebex.base.core.AppBaseActivity;
import com.belrebex.base.core.widget.TitleTopBar;
import com.belrebex.core.eventbus.EventIfAllowAuth;
import com.belrebex.qoffice.biz.qrcode.QrcodeActivity;
import com.belrebex.uban.R;

public class ScanResultActivity extends AppBaseActivity implements View.OnClickListener{

    /**
     * Status codes shared with callers of startScanResultActivity and with the status carried by
     * EventIfAllowAuth. updateUI handles exactly these four values.
     */
    public final static int CHECK_FAILED_TIME_OUT = -1;//检验超时
    public final static int CHECK_FAILED_REFUSED = 1;//拒绝授权
    public final static int SCAN_CODE_COMPLETE = 2;//扫码完成
    public final static int CHECK_SUCCESS = 0;//检验成功
    /**
     * Length of the wait in milliseconds: 60 * 1000 = 60000, so the countdown starts near 60 s.
     */
    private final int totalTime = 60 * 1000;
    /**
     * Initial value only. onCreate always overwrites it from the intent before updateUI reads it.
     */
    private int state = CHECK_FAILED_REFUSED;

    LinearLayout completeLayout;
    LinearLayout failedLayout;
    TextView failedTvTitle;
    TextView failedTvInfo;
    RelativeLayout successLayout;
    TextView recheckTv;
    TextView waitAuthTv;
    TextView backHome;
    TextView backHome1;
    TextView backHome2;

    TextView nameTv;
    TextView phoneTv;
    TextView idTv;

    /**
     * Last event received. Its name, phone and ID number fill the success view.
     */
    private EventIfAllowAuth allowAuth;
    /**
     * This field is the only handle to the countdown. createTimer and cancelTimer keep at most one
     * countdown alive through it.
     */
    private CountDownTimer countDownTimer;


    TitleTopBar topBar;

    /**
     * Launches this screen with one of the four status codes as the "state" extra. onCreate and
     * onNewIntent read it back under the same key.
     */
    public static void startScanResultActivity(Context context, int state) {
        Intent intent = new Intent(context, ScanResultActivity.class);
        intent.putExtra("state", state);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        completeLayout = (LinearLayout) findViewById(R.id.complete_layout);
        failedLayout = (LinearLayout) findViewById(R.id.failed_layout);
        failedTvTitle = (TextView) findViewById(R.id.failed_title);
        failedTvInfo = (TextView) findViewById(R.id.failed_info);
        successLayout = (RelativeLayout) findViewById(R.id.check_success_layout);
        recheckTv = (TextView) findViewById(R.id.recheck);
        waitAuthTv = (TextView) findViewById(R.id.wait_auth_tv);
        backHome = (TextView) findViewById(R.id.back_home);
        backHome1 = (TextView) findViewById(R.id.back_home1);
        backHome2 = (TextView) findViewById(R.id.back_home2);
        nameTv = (TextView) findViewById(R.id.name_tv);
        phoneTv = (TextView) findViewById(R.id.phone_tv);
        idTv = (TextView) findViewById(R.id.id_tv);
        topBar = (TitleTopBar) findViewById(R.id.top);


        // If the extra is missing, the screen starts in the "scan complete, waiting" view. The
        // timer runs only while waiting for a result.
        state = getIntent().getIntExtra("state", SCAN_CODE_COMPLETE);
        updateUI();
        if (state == SCAN_CODE_COMPLETE) {
            createTimer(totalTime);
        }

        topBar.setTitle(getResources().getString(R.string.check_result));
        backHome.setOnClickListener(this);
        backHome1.setOnClickListener(this);
        backHome2.setOnClickListener(this);
        recheckTv.setOnClickListener(this);

    }

    /**
     * Shows exactly one of the three layouts for a known state. For a value outside the four codes
     * nothing changes, so the previous layout stays on screen. Both failure states share one
     * layout and differ only in the title and message text.
     */
    public void updateUI() {
        switch (state) {
            case CHECK_FAILED_TIME_OUT: {
                completeLayout.setVisibility(View.GONE);
                failedLayout.setVisibility(View.VISIBLE);
                successLayout.setVisibility(View.GONE);
                failedTvTitle.setText(getResources().getString(R.string.get_info_time_out));
                failedTvInfo.setText(getResources().getString(R.string.user_auth_time_out));
                break;
            }
            case CHECK_SUCCESS: {
                completeLayout.setVisibility(View.GONE);
                failedLayout.setVisibility(View.GONE);
                successLayout.setVisibility(View.VISIBLE);
                // allowAuth is still null when the screen was launched directly in the success
                // state with no event yet; the three fields are then left as they are.
                if (allowAuth != null) {
                    nameTv.setText(allowAuth.getName());
                    phoneTv.setText(allowAuth.getPhone());
                    idTv.setText(allowAuth.getIdCard());
                }
                break;
            }
            case CHECK_FAILED_REFUSED: {
                completeLayout.setVisibility(View.GONE);
                failedLayout.setVisibility(View.VISIBLE);
                successLayout.setVisibility(View.GONE);
                failedTvTitle.setText(getResources().getString(R.string.check_failed));
                failedTvInfo.setText(getResources().getString(R.string.user_refuse_auth));
                break;
            }
            case SCAN_CODE_COMPLETE: {
                completeLayout.setVisibility(View.VISIBLE);
                failedLayout.setVisibility(View.GONE);
                successLayout.setVisibility(View.GONE);
                break;
            }
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes getIntent() return the new intent, so the new state is read.
        setIntent(intent);
        state = getIntent().getIntExtra("state", SCAN_CODE_COMPLETE);
        updateUI();
        // Restarts the 60 s wait while waiting for a result, and stops it for a final result.
        // createTimer cancels any countdown already running, so only one timer ever updates the
        // screen.
        if (state == SCAN_CODE_COMPLETE) {
            createTimer(totalTime);
        } else {
            cancelTimer();
        }
    }

    @Override
    public int provideLayout() {
        return R.layout.activity_user_auth;
    }

    @Override
    public void onClick(View v) {
        // The base class handles the click first. After that, all three back buttons act as the
        // system back action.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.back_home:
            case R.id.back_home1:
            case R.id.back_home2:
                onBackPressed();
                break;
            case R.id.recheck:
                // Opens the scanner again with the fixed arguments 1010 and 2.
                QrcodeActivity.startActivity(this, 1010, 2);
                break;
            default:
                break;
        }
    }

    /**
     * Receives the authorization result. Once the timeout state is reached, later results are
     * ignored, so a late answer cannot replace the timeout screen. Otherwise the countdown stops,
     * the event's status becomes the state, and the event is kept for the success fields. The
     * screen is redrawn only while the activity is not finishing.
     */
    public void onEventMainThread(EventIfAllowAuth event) {
        if (state == CHECK_FAILED_TIME_OUT)
            return;
        cancelTimer();
        state = event.getStatus();
        allowAuth = event;
        if (!isFinished()) {
            updateUI();
        }
    }

    /**
     * Cancels any earlier countdown before creating a new one that ticks every 1000 ms, so two
     * timers never update the screen at once.
     */
    protected void createTimer(long totalTime) {
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
        countDownTimer = new CountDownTimer(totalTime, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                if (isFinished()) {
                    return;
                }
                // Integer division drops the remainder: with 59500 ms left the label shows
                // "(59s)".
                String second = String.valueOf(millisUntilFinished / 1000);
                waitAuthTv.setText(getResources().getString(R.string.wait_user_auth_return_result) + "(" + second + "s)");
            }

            @Override
            public void onFinish() {
                // Reaching the end without a result marks the check as timed out. From then on
                // onEventMainThread ignores events.
                state = CHECK_FAILED_TIME_OUT;
                updateUI();
            }
        };
        countDownTimer.start();
    }

    /**
     * Does nothing when no countdown exists. Clearing the field lets createTimer and later calls
     * see that none is running.
     */
    public void cancelTimer() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }
}
