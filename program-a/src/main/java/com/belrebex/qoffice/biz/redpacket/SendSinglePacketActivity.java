package com.belrebex.qoffice.biz.redpacket;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import com.belrebex.base.core.widget.swipeback.SwipeBackActivity;

/**
 * Sends a red packet to one person (entry only).
 */
public class SendSinglePacketActivity extends SwipeBackActivity {

    public static void startActivity(Context context, String uid, String name, String desc, int requestCode) {
        Intent intent = new Intent(context, SendSinglePacketActivity.class);
        intent.putExtra("uid", uid);
        intent.putExtra("name", name);
        intent.putExtra("desc", desc);
        if (context instanceof Activity) {
            ((Activity) context).startActivityForResult(intent, requestCode);
        } else {
            context.startActivity(intent);
        }
    }


}
