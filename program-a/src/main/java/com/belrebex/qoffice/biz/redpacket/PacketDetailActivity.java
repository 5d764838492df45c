package com.belrebex.qoffice.biz.redpacket;

import android.content.Context;
import android.content.Intent;
import com.belrebex.base.core.widget.swipeback.SwipeBackActivity;

/**
 * Who opened a red packet and what they got (entry only).
 */
public class PacketDetailActivity extends SwipeBackActivity {

    public static void startActivity(Context context, long packetId, int type) {
        Intent intent = new Intent(context, PacketDetailActivity.class);
        intent.putExtra("packetId", packetId);
        intent.putExtra("type", type);
        context.startActivity(intent);
    }

    public static void startActivity(Context context, String packetId, int type) {
        Intent intent = new Intent(context, PacketDetailActivity.class);
        intent.putExtra("packetId", packetId);
        intent.putExtra("type", type);
        context.startActivity(intent);
    }


}
