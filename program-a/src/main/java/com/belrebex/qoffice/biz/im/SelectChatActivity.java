package com.belrebex.qoffice.biz.im;

import android.content.Context;
import android.content.Intent;
import com.belrebex.base.core.widget.swipeback.SwipeBackActivity;
import com.belrebex.qoffice.biz.im.model.ForwardMessageVo;

/**
 * Picks the chat a message is forwarded to (entry only).
 */
public class SelectChatActivity extends SwipeBackActivity {

    public static void startActivity(Context context, ForwardMessageVo forwardMessageVo, boolean isShare) {
        Intent intent = new Intent(context, SelectChatActivity.class);
        intent.putExtra("forwardMessageVo", forwardMessageVo);
        intent.putExtra("isShare", isShare);
        context.startActivity(intent);
    }

    public static void startActivity(Context context, ForwardMessageVo forwardMessageVo, boolean isShare, String eid, String gid) {
        Intent intent = new Intent(context, SelectChatActivity.class);
        intent.putExtra("forwardMessageVo", forwardMessageVo);
        intent.putExtra("isShare", isShare);
        intent.putExtra("eid", eid);
        intent.putExtra("gid", gid);
        context.startActivity(intent);
    }

    public static void startActivity(Context context, ForwardMessageVo forwardMessageVo) {
        Intent intent = new Intent(context, SelectChatActivity.class);
        intent.putExtra("forwardMessageVo", forwardMessageVo);
        context.startActivity(intent);
    }


}
