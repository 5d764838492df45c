/*
 * Shows the privacy consent screen and reports the user's choice to the caller through the
 * activity result; on agreement it also stores the AgreePrivacy flag in the common preferences.
 */
package com.belrebex.qoffice.biz.login;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.belrebex.base.core.utils.SharePrefsManager;
import com.belrebex.uban.R;

/**
 * Privacy consent, opened by SplashActivity for a result until the user has agreed once. "Agree"
 * stores the AgreePrivacy preference and returns RESULT_OK; "disagree" or back returns
 * RESULT_CANCELED, and the splash screen then closes.
 */
public class PrivacyActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * The caller gets requestCode back in onActivityResult, together with RESULT_OK or
     * RESULT_CANCELED.
     */
    public static void startActivity(Activity activity, int requestCode) {
        activity.startActivityForResult(new Intent(activity, PrivacyActivity.class), requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_privacy);
        findViewById(R.id.tv_privacy_full).setOnClickListener(this);
        findViewById(R.id.btn_agree).setOnClickListener(this);
        findViewById(R.id.btn_disagree).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_privacy_full:
                // Opens the full policy on top; no result is set and this screen stays, so going
                // back lands here again.
                PrivacyFullActivity.startActivity(this);
                break;
            case R.id.btn_agree:
                // The flag is written before the result is set and the screen finishes, so the
                // caller can rely on it once RESULT_OK arrives.
                SharePrefsManager.getCommonInstance().putBoolean("AgreePrivacy", true);
                setResult(Activity.RESULT_OK);
                finish();
                break;
            case R.id.btn_disagree:
                setResult(Activity.RESULT_CANCELED);
                finish();
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // Must come before super, which finishes the activity; a result set afterwards would not
        // reach the caller.
        setResult(Activity.RESULT_CANCELED);
        super.onBackPressed();
    }
}
