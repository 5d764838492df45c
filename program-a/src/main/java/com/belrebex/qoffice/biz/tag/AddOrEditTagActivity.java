package com.belrebex.qoffice.biz.tag;

import android.content.Context;
import android.content.Intent;

import com.belrebex.base.core.widget.swipeback.SwipeBackActivity;

/**
 * Adds a contact tag, or edits the one passed in (entry only: the tag editor is not built yet).
 */
public class AddOrEditTagActivity extends SwipeBackActivity {

    public static void startActivity(Context context, Object tag) {
        Intent intent = new Intent(context, AddOrEditTagActivity.class);
        if (tag instanceof java.io.Serializable) {
            intent.putExtra("tag", (java.io.Serializable) tag);
        }
        context.startActivity(intent);
    }
}
