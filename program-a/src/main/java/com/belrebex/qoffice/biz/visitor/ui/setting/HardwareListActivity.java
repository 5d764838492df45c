package com.belrebex.qoffice.biz.visitor.ui.setting;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.belrebex.base.core.utils.SharePrefsManager;
import com.belrebex.base.core.widget.swipeback.SwipeBackActivity;
import com.belrebex.protocol.visitsrvstruct.VisitConf;
import com.belrebex.qoffice.biz.visitor.ui.adapter.EquInfoAdapter;
import com.belrebex.uban.R;

/**
 * The access-control devices connected to the visitor system.
 */
public class HardwareListActivity extends SwipeBackActivity {

    public static void startActivity(Activity activity) {
        activity.startActivity(new Intent(activity, HardwareListActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hardware_list);
        ((TextView) findViewById(R.id.visitor_simple_title)).setText(R.string.visitor_hardware);
        VisitConf conf = SharePrefsManager.getInstance().getBean("SP_VISIT_CONF", VisitConf.class);
        RecyclerView list = findViewById(R.id.hardware_list);
        list.setLayoutManager(new LinearLayoutManager(this));
        if (conf != null) {
            list.setAdapter(new EquInfoAdapter(this, conf.getEquinfoList()));
        }
        findViewById(R.id.visitor_simple_btn).setOnClickListener(v -> HardwareAccessActivity.startActivity(this, 2));
    }
}
