/*
 * Shows the report list screen: a back button that finishes it and a container holding one
 * TopicPageFragment, added on first creation.
 */
package com.belrebex.qoffice.biz.reportform;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.belrebex.base.core.AppBaseActivity;
import com.belrebex.qoffice.biz.reportform.ui.TopicPageFragment;
import com.belrebex.uban.R;

/**
 * 报表列表：各部门的报表按类型分页（TopicPageFragment）
 */
public class ReportFormActivity extends AppBaseActivity {

    public static void startActivity(Context context) {
        Intent intent = new Intent(context, ReportFormActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_report_form);
        findViewById(R.id.back).setOnClickListener(v -> finish());
        // On recreation the fragment manager restores the fragment itself; adding it again would
        // stack a second copy.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.report_container, TopicPageFragment.newInstance())
                    .commit();
        }
    }
}
