package com.belrebex.qoffice.biz.im;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.belrebex.base.core.widget.swipeback.SwipeBackActivity;
import com.belrebex.uban.R;

/**
 * Requests to join the user's groups, opened from a "group join" notification. No server call
 * lists the requests, so the screen shows none.
 */
public class GroupEnterInfoListActivity extends SwipeBackActivity {

    public static void startactivity(Context context) {
        context.startActivity(new Intent(context, GroupEnterInfoListActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_group_enter_info_list);
        initBack();
        ((TextView) findViewById(R.id.title_tv)).setText(R.string.contacts_group_enter_info);
    }
}
