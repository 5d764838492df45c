/*
 * Lists the visit addresses held in the stored visit configuration, one TextView each, and opens
 * VisitorAddOREditAddressActivity to add one. The list is rebuilt in onResume, so it shows
 * whatever stored configuration exists each time the screen comes back to the front.
 */
package com.belrebex.qoffice.biz.visitor.ui.setting;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belrebex.base.core.utils.SharePrefsManager;
import com.belrebex.base.core.widget.swipeback.SwipeBackActivity;
import com.belrebex.protocol.visitsrvstruct.VisitConf;
import com.belrebex.uban.R;

/**
 * The visit addresses of the organization; the button adds one.
 */
public class VisitorAddressActivity extends SwipeBackActivity {

    public static void startActivity(Activity activity) {
        activity.startActivity(new Intent(activity, VisitorAddressActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_visitor_simple);
        ((TextView) findViewById(R.id.visitor_simple_title)).setText(R.string.visitor_address);
        // The shared layout's input is hidden; only its button and list are used here.
        findViewById(R.id.visitor_simple_input).setVisibility(android.view.View.GONE);
        findViewById(R.id.visitor_simple_btn).setOnClickListener(v -> VisitorAddOREditAddressActivity.start(this, true));
    }

    @Override
    protected void onResume() {
        super.onResume();
        LinearLayout list = findViewById(R.id.visitor_simple_list);
        // Cleared first so that repeated resumes don't stack the same addresses again.
        list.removeAllViews();
        VisitConf conf = SharePrefsManager.getInstance().getBean("SP_VISIT_CONF", VisitConf.class);
        // With no stored configuration the list stays empty.
        if (conf != null) {
            for (String address : conf.getAddressList()) {
                TextView item = new TextView(this);
                item.setText(address);
                list.addView(item);
            }
        }
    }
}
