/*
 * Hosts ShareFileListFragment under a fixed title and passes on the orgId extra; a missing extra
 * gives 0, which the fragment treats as the current org.
 */
package com.belrebex.qoffice.biz.clouddisk.sharefilelist;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.belrebex.base.core.AppBaseActivity;
import com.belrebex.uban.R;

/**
 * 共享文件列表
 */
public class ShareFileListActivity extends AppBaseActivity {

    public static void start(Activity context, long orgId) {
        Intent intent = new Intent(context, ShareFileListActivity.class);
        intent.putExtra("orgId", orgId);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_disk_share_list);
        ((TextView) findViewById(R.id.title)).setText(R.string.disk_share);
        findViewById(R.id.back).setOnClickListener(v -> finish());
        // After recreation the FragmentManager has already restored the fragment, so adding it
        // again would stack a second copy.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.disk_share_container, ShareFileListFragment.newInstance(getIntent().getLongExtra("orgId", 0)))
                    .commit();
        }
    }
}
