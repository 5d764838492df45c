/*
 * Lists the current organization's activities and filters them by type. The filter groups in
 * mFilterDataList go to FilterActivityActivity and come back as a FilterDataIntentWrap, which
 * replaces them. load turns the last group's chosen cells into type ids and asks ActivityManager
 * for the list. show then puts one clickable row per activity. The list is loaded again on every
 * onResume, so returning from the create or detail screen refreshes it.
 */
package com.belrebex.qoffice.biz.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belrebex.base.core.AppBaseActivity;
import com.belrebex.base.core.utils.TransformUtils;
import com.belrebex.component.util.ToastUtil;
import com.belrebex.component.util.time.TimeUtils;
import com.belrebex.core.utils.ErrorCodeUtil;
import com.belrebex.protocol.activitysrv.ActivityInfo;
import com.belrebex.qoffice.biz.activity.data.ActivityFilterData;
import com.belrebex.qoffice.biz.activity.data.ActivityManager;
import com.belrebex.qoffice.biz.activity.data.FilterDataIntentWrap;
import com.belrebex.qoffice.biz.login.data.AccountManager;
import com.belrebex.uban.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 活动列表（应用入口 9975792）: the organization's activities; the filter narrows them by type.
 */
public class ActivityListActivity extends AppBaseActivity {

    /**
     * Tells the filter screen's result apart in onActivityResult.
     */
    private static final int REQUEST_FILTER = 1001;

    /**
     * load reads the last group, so the list must hold at least one group whenever load runs.
     */
    private final List<ActivityFilterData> mFilterDataList = new ArrayList<>();
    private LinearLayout mList;

    public static void startActivity(Context context) {
        Intent intent = new Intent(context, ActivityListActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_activity_list);
        initBack();
        mList = findViewById(R.id.activity_list);
        // the type group is the last one, as the filter screen expects
        mFilterDataList.add(new ActivityFilterData(getString(R.string.activity_filter_type)));
        findViewById(R.id.activity_filter).setOnClickListener(v ->
                FilterActivityActivity.startActivityForResult(this, mFilterDataList, REQUEST_FILTER));
        findViewById(R.id.activity_create).setOnClickListener(v -> CreateOrEditActivityActivity.startActivity(this));
    }

    /**
     * Reloading here covers both the first show and every return to this screen.
     */
    @Override
    protected void onResume() {
        super.onResume();
        load();
    }

    private void load() {
        List<Long> typeIds = new ArrayList<>();
        // The "all" cell has value -1 and is skipped, so "all" or nothing chosen gives an empty id
        // list, which ActivityManager treats as all types.
        for (ActivityFilterData.FilterCell cell : mFilterDataList.get(mFilterDataList.size() - 1).getSelectedItems()) {
            if (cell.getValue() != -1) {
                typeIds.add(cell.getValue());
            }
        }
        mCompositeSubscription.add(new ActivityManager().getActivityList(AccountManager.getInstance().getCurrentOrgId(), typeIds)
                .compose(TransformUtils.schedule())
                .subscribe(this::show, throwable -> ErrorCodeUtil.handleCommon(throwable, (code, msg) -> ToastUtil.show(this, msg))));
    }

    /**
     * Rows are rebuilt from nothing on each call, so the old rows never pile up. A row reads like
     * "Team hike  " followed by the start time formatted to the minute.
     */
    private void show(List<ActivityInfo> activities) {
        mList.removeAllViews();
        for (ActivityInfo info : activities) {
            TextView item = new TextView(this);
            item.setText(info.getTitle() + "  " + TimeUtils.formatToMinute(info.getStartTime()));
            item.setOnClickListener(v -> ActivityDetailActivity.startActivity(this, info.getId()));
            mList.addView(item);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled filter screen keeps the old groups, and no extra reload is started.
        if (requestCode == REQUEST_FILTER && resultCode == Activity.RESULT_OK) {
            mFilterDataList.clear();
            // The returned groups replace the old ones whole, so their chosen cells are the ones
            // the next load uses.
            mFilterDataList.addAll(((FilterDataIntentWrap) data.getSerializableExtra("filter")).getDataList());
            load();
        }
    }
}
