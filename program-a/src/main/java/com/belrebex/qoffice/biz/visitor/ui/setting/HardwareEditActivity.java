/*
 * Shows the name and number of one device, taken from the static sVisitEquInfo, on the shared
 * simple layout with its input and button hidden.
 */
package com.belrebex.qoffice.biz.visitor.ui.setting;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.belrebex.base.core.widget.swipeback.SwipeBackActivity;
import com.belrebex.protocol.visitsrvstruct.VisitEquInfo;
import com.belrebex.uban.R;

/**
 * One access-control device; the device comes through sVisitEquInfo.
 */
public class HardwareEditActivity extends SwipeBackActivity {

    /**
     * Read only in onCreate, so it must hold the device before the screen is created; when it is
     * null the screen shows just the bare layout.
     */
    public static VisitEquInfo sVisitEquInfo;

    public static void startActivity(Context context) {
        context.startActivity(new Intent(context, HardwareEditActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_visitor_simple);
        findViewById(R.id.visitor_simple_input).setVisibility(android.view.View.GONE);
        findViewById(R.id.visitor_simple_btn).setVisibility(android.view.View.GONE);
        if (sVisitEquInfo != null) {
            ((TextView) findViewById(R.id.visitor_simple_title)).setText(sVisitEquInfo.getStrEquName());
            // The number is added as a plain TextView under the layout's list.
            TextView sn = new TextView(this);
            sn.setText(sVisitEquInfo.getStrEquSn());
            ((android.widget.LinearLayout) findViewById(R.id.visitor_simple_list)).addView(sn);
        }
    }
}
