/*
 * Hosts one portal page full screen. startActivity puts the portal id, name and splash URL into
 * the intent, and onCreate builds a bare frame and adds a HomepageFragment for that id into it.
 */
package com.belrebex.qoffice.biz.homepage.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.belrebex.base.core.AppBaseActivity;
import com.belrebex.qoffice.biz.homepage.HomepageFragment;

/**
 * 单独打开的门户（小程序或页面按门户 id 打开），内容是一个 HomepageFragment
 */
public class HomePortalActivity extends AppBaseActivity {

    public static void startActivity(Context context, long portalId, String portalName, String splashUrl) {
        Intent intent = new Intent(context, HomePortalActivity.class);
        intent.putExtra("portal_id", portalId);
        intent.putExtra("portal_name", portalName);
        intent.putExtra("splash_url", splashUrl);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout container = new FrameLayout(this);
        // The fragment transaction below finds its container by id, so this frame, built in code,
        // is given one explicitly.
        container.setId(android.R.id.content + 1);
        setContentView(container, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // When the activity is recreated, the fragment manager restores the fragment it already
        // holds, so adding only on a fresh start avoids a second copy. A missing portal_id reaches
        // the fragment as -1.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(container.getId(), HomepageFragment.newInstance(getIntent().getLongExtra("portal_id", -1)))
                    .commit();
        }
    }

    /** IOC 风格的门户：状态栏透明，内容顶到状态栏下 */
    public void setIocStyle() {
        com.belrebex.base.core.utils.CommonUtils.setTransparent(getWindow());
    }
}
