/*
 * Edits and saves an organisation's short name. The static starter puts the organisation id into
 * the intent, and onCreate reads it back and fills the field with the stored name. The save button
 * trims and checks the input, then passes the request built by AdminManager.setOrgName to
 * AdminForms.submit.
 */
package com.belrebex.qoffice.biz.admin.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.TextView;

import com.belrebex.base.core.widget.swipeback.SwipeBackActivity;
import com.belrebex.qoffice.biz.admin.data.AdminManager;
import com.belrebex.qoffice.biz.login.data.AccountManager;
import com.belrebex.uban.R;

/**
 * Setting the organisation's short name in the admin console (opened from AdminMainActivity): the
 * name as it is, saved on the server; the organisation screens take the new name from the event.
 */
public class SetOrgNameActivity extends SwipeBackActivity {

    public static void startActivity(Context context, long orgId) {
        Intent intent = new Intent(context, SetOrgNameActivity.class);
        intent.putExtra("orgId", orgId);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_admin_edit_name);
        initBack();
        // -1 is the fallback when the extra is missing; that value is then used both for the
        // lookup below and for the save.
        long orgId = getIntent().getLongExtra("orgId", -1);
        ((TextView) findViewById(R.id.title)).setText(R.string.a6_admin_short_name);
        ((TextView) findViewById(R.id.edit_label)).setText(R.string.people_a29b_org_name_label);
        EditText nameEt = findViewById(R.id.edit_name);
        // Prefills the field so the user edits the stored name rather than typing it from scratch.
        nameEt.setText(AccountManager.getInstance().getOrgNameByOid(orgId));
        TextView save = findViewById(R.id.title_action);
        // The shared title bar's action view is hidden by default, so it must be made visible to
        // serve as the save button.
        save.setVisibility(TextView.VISIBLE);
        save.setOnClickListener(v -> {
            // Trimming turns whitespace-only input such as "   " into "", which the empty check
            // below rejects with a toast before any request is made.
            String name = nameEt.getText().toString().trim();
            if (TextUtils.isEmpty(name)) {
                toast(R.string.people_a29b_name_empty);
                return;
            }
            AdminForms.submit(this, new AdminManager().setOrgName(orgId, name), R.string.people_a29b_name_empty);
        });
    }
}
