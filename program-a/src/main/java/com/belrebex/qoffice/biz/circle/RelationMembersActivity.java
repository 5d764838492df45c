package com.belrebex.qoffice.biz.circle;

import android.content.Context;
import android.content.Intent;
import com.belrebex.base.core.widget.swipeback.SwipeBackActivity;

/**
 * The colleagues a work-circle post names (entry only).
 */
public class RelationMembersActivity extends SwipeBackActivity {

    public static void startActivity(Context context, long feedId, long orgId) {
        Intent intent = new Intent(context, RelationMembersActivity.class);
        intent.putExtra("feedId", feedId);
        intent.putExtra("orgId", orgId);
        context.startActivity(intent);
    }


}
