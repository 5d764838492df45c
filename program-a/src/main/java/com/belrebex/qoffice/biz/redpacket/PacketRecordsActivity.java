package com.belrebex.qoffice.biz.redpacket;

import android.content.Context;
import android.content.Intent;
import com.belrebex.base.core.widget.swipeback.SwipeBackActivity;

/**
 * The red packets the user sent and received (red-packet module not in this tree: entry only).
 */
public class PacketRecordsActivity extends SwipeBackActivity {

    public static void startActivity(Context context) {
        Intent intent = new Intent(context, PacketRecordsActivity.class);
        context.startActivity(intent);
    }

    public static void startActivity(Context context, int type) {
        Intent intent = new Intent(context, PacketRecordsActivity.class);
        intent.putExtra("type", type);
        context.startActivity(intent);
    }


}
