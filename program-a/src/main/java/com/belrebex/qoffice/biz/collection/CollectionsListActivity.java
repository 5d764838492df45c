/*
 * Screen for the user's collections; its static helper starts it from a Context with a plain
 * explicit Intent and no extras.
 */
package com.belrebex.qoffice.biz.collection;

import android.content.Context;
import android.content.Intent;
import com.belrebex.base.core.AppBaseActivity;

/**
 * 我的收藏
 */
public class CollectionsListActivity extends AppBaseActivity {

    public static void startActivity(Context context) {
        Intent intent = new Intent(context, CollectionsListActivity.class);
        context.startActivity(intent);
    }
}
