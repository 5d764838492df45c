package com.belrebex.qoffice.biz.contacts.mycard;

import android.content.Context;
import android.content.Intent;
import com.belrebex.base.core.widget.swipeback.SwipeBackActivity;

/**
 * My QR business card as a full screen (entry only; ShowCodeDoalogActivity shows the card).
 */
public class ShowCodeActivity extends SwipeBackActivity {

    public static void startActivity(Context context) {
        Intent intent = new Intent(context, ShowCodeActivity.class);
        context.startActivity(intent);
    }


}
