/*
 * Hosts the agenda container fragment, with its back button set on, in the fragment slot of the
 * common web-view layout, and forwards activity results to it.
 */
package com.belrebex.qoffice.biz.workbench;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.belrebex.base.core.AppBaseActivity;
import com.belrebex.qoffice.biz.workbench.main.SdContainerFragment;
import com.belrebex.uban.R;

/**
 * 日程（应用入口 2020430）: the agenda container with a back button
 */
public class ScheduleActivity extends AppBaseActivity {

    private Fragment mFragment;

    public static void startActivity(Context context) {
        Intent intent = new Intent(context, ScheduleActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.common_webview_activity);
        mFragment = getSupportFragmentManager().findFragmentById(R.id.common_webview_fragment);
        // After a recreation the fragment manager restores the earlier fragment into the slot, so
        // a new one is added only when none is found; this keeps two copies from stacking.
        if (mFragment == null) {
            SdContainerFragment fragment = SdContainerFragment.newInstance();
            fragment.setShowBack(true);
            mFragment = fragment;
            getSupportFragmentManager().beginTransaction().add(R.id.common_webview_fragment, mFragment).commit();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The create screens are started from this activity; their results go to the pages.
        mFragment.onActivityResult(requestCode, resultCode, data);
    }
}
