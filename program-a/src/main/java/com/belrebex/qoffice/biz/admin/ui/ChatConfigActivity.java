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
 * The organisation's chat settings in the admin console (opened from AdminMainActivity): the group of
 * the whole organisation, and whether only admins may start groups; both kept on the server.
 */
public class ChatConfigActivity extends SwipeBackActivity {

    public static void startActivity(Context context, long orgId) {
        Intent intent = new Intent(context, ChatConfigActivity.class);
        intent.putExtra("orgId", orgId);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat_config);
        initBack();
        ((TextView) findViewById(R.id.title)).setText(R.string.a6_admin_chat);
        long orgId = getIntent().getLongExtra("orgId", -1);
        AdminForms.bind(this, (ItemMenuView) findViewById(R.id.org_group_item), orgId, AdminManager.SETTING_ORG_GROUP);
        AdminForms.bind(this, (ItemMenuView) findViewById(R.id.group_by_admin_item), orgId, AdminManager.SETTING_GROUP_BY_ADMIN);
    }
}
