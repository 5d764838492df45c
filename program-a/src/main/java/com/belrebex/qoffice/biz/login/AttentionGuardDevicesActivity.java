/*
 * Takes the phone, password and remember flag from its intent and shows the phone number. On
 * "next" it passes all three unchanged to GuardDevicesCheckCodeActivity and closes itself. It
 * keeps no state beyond these three values.
 */
package com.belrebex.qoffice.biz.login;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.belrebex.base.core.AppBaseActivity;
import com.belrebex.uban.R;

/**
 * Shown when a login comes from a device that is not yet a trusted ("guard") device (error 325):
 * "next" goes on to the SMS check of GuardDevicesCheckCodeActivity.
 */
public class AttentionGuardDevicesActivity extends AppBaseActivity {

    private String mPhone;
    private String mPassword;
    private boolean mIsChecked;

    /**
     * The extras use the keys that onCreate reads back: "phone", "password" and "isChecked".
     */
    public static void startActivity(Activity activity, String phone, String password, boolean isChecked) {
        Intent intent = new Intent(activity, AttentionGuardDevicesActivity.class);
        intent.putExtra("phone", phone);
        intent.putExtra("password", password);
        intent.putExtra("isChecked", isChecked);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initBack();
        mPhone = getIntent().getStringExtra("phone");
        mPassword = getIntent().getStringExtra("password");
        // A missing isChecked defaults to false; a missing phone or password stays null and is
        // passed on as null.
        mIsChecked = getIntent().getBooleanExtra("isChecked", false);
        ((TextView) findViewById(R.id.tv_guard_phone)).setText(mPhone);
        // The activity itself is the click listener, so onClick branches on the view id.
        findViewById(R.id.btn_next).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_next) {
            GuardDevicesCheckCodeActivity.startActivity(this, mPhone, mPassword, mIsChecked);
            // Finishing after starting the code screen means going back from there skips this
            // page.
            finish();
        } else {
            // Other ids go to the base class's handling.
            super.onClick(v);
        }
    }

    @Override
    public int provideLayout() {
        return R.layout.activity_attention_guard_devices;
    }
}
