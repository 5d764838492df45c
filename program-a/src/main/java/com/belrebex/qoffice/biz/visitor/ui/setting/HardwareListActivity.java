/*
 * Lists the access-control devices from the visit configuration, with a button that joins one
 * more. The list reloads on every resume, so coming back from HardwareAccessActivity shows the
 * outcome.
 */
package com.belrebex.qoffice.biz.visitor.ui.setting;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.belrebex.base.core.utils.TransformUtils;
import com.belrebex.base.core.widget.swipeback.SwipeBackActivity;
import com.belrebex.core.utils.ErrorCodeUtil;
import com.belrebex.qoffice.biz.visitor.data.VisitorManager;
import com.belrebex.qoffice.biz.visitor.ui.adapter.EquInfoAdapter;
import com.belrebex.uban.R;

import io.reactivex.Observable;

/**
 * The access-control devices connected to the visitor system.
 */
public class HardwareListActivity extends SwipeBackActivity {

    private RecyclerView list;
    /**
     * One manager serves every reload.
     */
    private VisitorManager manager;

    public static void startActivity(Activity activity) {
        activity.startActivity(new Intent(activity, HardwareListActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hardware_list);
        ((TextView) findViewById(R.id.visitor_simple_title)).setText(R.string.visitor_hardware);
        manager = new VisitorManager();
        list = findViewById(R.id.hardware_list);
        list.setLayoutManager(new LinearLayoutManager(this));
        // Type 2 makes HardwareAccessActivity simply finish after joining, which returns here.
        findViewById(R.id.visitor_simple_btn).setOnClickListener(v -> HardwareAccessActivity.startActivity(this, 2));
    }

    /**
     * Each emission of the concat sets a fresh adapter, so the server's list wholly replaces the
     * stored one. Because concat runs its sources one after another, an error from the stored copy
     * ends the stream before the server is asked.
     */
    @Override
    protected void onResume() {
        super.onResume();
        // The stored copy shows first (with a device just joined), then the server's list replaces it.
        mCompositeSubscription.add(Observable.concat(manager.getVisitConfFromSP(), manager.getVisitConf())
                .compose(TransformUtils.schedule())
                .subscribe(conf -> list.setAdapter(new EquInfoAdapter(this, conf.getEquinfoList())),
                        throwable -> ErrorCodeUtil.handleVisitor(throwable, (code, msg) -> showToast(msg))));
    }
}
