package com.belrebex.qoffice.biz.contacts.mycard;

import android.content.Context;
import android.content.Intent;

/**
 * My QR business card as a screen of its own (from the scanner's "my code" and the 我的 tab): the
 * card ShowCodeDoalogActivity shows, with saving it to the album and going on to scan.
 */
public class ShowCodeActivity extends ShowCodeDoalogActivity {

    public static void startActivity(Context context) {
        Intent intent = new Intent(context, ShowCodeActivity.class);
        context.startActivity(intent);
    }
}
