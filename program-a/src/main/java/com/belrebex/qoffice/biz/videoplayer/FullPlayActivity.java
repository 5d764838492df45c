/*
 * Forwards a play request, with its URL and title unchanged, to PlayerActivity's launcher.
 */
package com.belrebex.qoffice.biz.videoplayer;

import android.content.Context;
import android.support.v7.app.AppCompatActivity;

public class FullPlayActivity extends AppCompatActivity {

    public static void startActivity(Context context, String url, String title) {
        PlayerActivity.startActivity(context, url, title);
    }
}
