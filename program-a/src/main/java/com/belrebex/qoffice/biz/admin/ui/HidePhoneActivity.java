/*
 * Ties one switch row to the hide-phone setting through AdminForms.bind, which loads the server's
 * value when the screen opens, saves each tap, and flips the switch back if saving fails.
 */
package com.belrebex.qoffice.biz.admin.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.belrebex.base.core.widget.swipeback.SwipeBackActivity;
import com.belrebex.core.widget.ItemMenuView;
import com.belrebex.qoffice.biz.admin.data.AdminManager;
import com.belrebex.uban.R;

/**
 * Hiding the members' mobile numbers from one another (admin console, opened from AdminMainActivity):
 * one switch, kept on the server.
 */
public class HidePhoneActivity extends SwipeBackActivity {

    public static void startActivity(Context context, long orgId) {
        Intent intent = new Intent(context, HidePhoneActivity.class);
        intent.putExtra("orgId", orgId);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hide_phone);
        initBack();
        ((TextView) findViewById(R.id.title)).setText(R.string.a6_admin_hide_phone);
        // orgId falls back to -1 if the extra is missing; the SETTING_HIDE_PHONE key selects which
        // organisation setting this row reads and writes.
        AdminForms.bind(this, (ItemMenuView) findViewById(R.id.hide_phone_item), getIntent().getLongExtra("orgId", -1),
                AdminManager.SETTING_HIDE_PHONE);
    }
}
