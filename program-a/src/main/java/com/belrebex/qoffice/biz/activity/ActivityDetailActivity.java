/*
 * Shows one company activity and lets the user sign up for it. The id comes from the intent, load
 * fetches the detail through ActivityManager, and show fills the views. A tap on the button calls
 * join, and when the server accepts, the detail is loaded again, so the button shows the server's
 * joined state. Every failed call ends in a toast.
 */
package com.belrebex.qoffice.biz.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.TextView;

import com.belrebex.base.core.AppBaseActivity;
import com.belrebex.base.core.utils.TransformUtils;
import com.belrebex.component.util.ToastUtil;
import com.belrebex.component.util.time.TimeUtils;
import com.belrebex.core.utils.ErrorCodeUtil;
import com.belrebex.protocol.activitysrv.ActivityInfo;
import com.belrebex.qoffice.biz.activity.data.ActivityManager;
import com.belrebex.qoffice.biz.login.data.AccountManager;
import com.belrebex.uban.R;

/**
 * 活动详情: time, place, content and sign-ups; the button signs the user up once.
 */
public class ActivityDetailActivity extends AppBaseActivity {

    /**
     * The id put in by startActivity; it is 0 when the intent has no such extra.
     */
    private long mActivityId;

    public static void startActivity(Context context, long activityId) {
        Intent intent = new Intent(context, ActivityDetailActivity.class);
        intent.putExtra("activityId", activityId);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_activity_detail);
        mActivityId = getIntent().getLongExtra("activityId", 0);
        initBack();
        // The listener is set before any data arrives, so a tap can call join before the detail
        // has been shown.
        findViewById(R.id.activity_join).setOnClickListener(v -> join());
        load();
    }

    private void load() {
        mCompositeSubscription.add(new ActivityManager().getActivityDetail(AccountManager.getInstance().getCurrentOrgId(), mActivityId)
                .compose(TransformUtils.schedule())
                .subscribe(this::show, throwable -> ErrorCodeUtil.handleCommon(throwable, (code, msg) -> ToastUtil.show(this, msg))));
    }

    /**
     * Once joined, the button is turned off and shows the joined text, so a second sign-up can't
     * be sent from this screen.
     */
    private void show(ActivityInfo info) {
        ((TextView) findViewById(R.id.activity_title)).setText(info.getTitle());
        ((TextView) findViewById(R.id.activity_time)).setText(TimeUtils.formatToMinute(info.getStartTime()) + " - " + TimeUtils.formatToMinute(info.getEndTime()));
        ((TextView) findViewById(R.id.activity_address)).setText(info.getAddress());
        ((TextView) findViewById(R.id.activity_content)).setText(info.getContent());
        ((TextView) findViewById(R.id.activity_join_count)).setText(getString(R.string.activity_join_count, info.getJoinCount()));
        Button join = findViewById(R.id.activity_join);
        join.setEnabled(!info.getJoined());
        join.setText(info.getJoined() ? R.string.activity_joined : R.string.activity_join);
    }

    private void join() {
        // On completion load runs again, which refreshes the sign-up count and the button
        // together.
        mCompositeSubscription.add(new ActivityManager().joinActivity(AccountManager.getInstance().getCurrentOrgId(), mActivityId)
                .compose(TransformUtils.completablesSchedule())
                .subscribe(this::load, throwable -> ErrorCodeUtil.handleCommon(throwable, (code, msg) -> ToastUtil.show(this, msg))));
    }
}
