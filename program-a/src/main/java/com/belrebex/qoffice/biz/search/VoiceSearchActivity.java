package com.belrebex.qoffice.biz.search;

import android.content.Context;
import android.content.Intent;

import com.belrebex.base.core.AppBaseActivity;

/**
 * 语音搜索
 */
public class VoiceSearchActivity extends AppBaseActivity {

    public static void startActivity(Context context) {
        Intent intent = new Intent(context, VoiceSearchActivity.class);
        context.startActivity(intent);
    }
}
