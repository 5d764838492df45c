package com.belrebex.qoffice.biz.contacts;

import android.content.Context;
import android.content.Intent;

import com.belrebex.base.core.widget.swipeback.SwipeBackActivity;

/**
 * Picks people of an organisation. Its screen shows nothing yet.
 */
public class SelectPersonActivity extends SwipeBackActivity {

    public static void starForAddUser(Context context, int selectType, int flag, int count, int selectMeType, int type, long orgId, long branchId, String branchName) {
        Intent intent = new Intent(context, SelectPersonActivity.class);
        intent.putExtra("selectType", selectType);
        intent.putExtra("flag", flag);
        intent.putExtra("count", count);
        intent.putExtra("selectMeType", selectMeType);
        intent.putExtra("type", type);
        intent.putExtra("orgId", orgId);
        intent.putExtra("branchId", branchId);
        intent.putExtra("branchName", branchName);
        context.startActivity(intent);
    }

    public static void startChatActivity(Context context, int flag, int count, int type) {
        Intent intent = new Intent(context, SelectPersonActivity.class);
        intent.putExtra("flag", flag);
        intent.putExtra("count", count);
        intent.putExtra("type", type);
        context.startActivity(intent);
    }
}
