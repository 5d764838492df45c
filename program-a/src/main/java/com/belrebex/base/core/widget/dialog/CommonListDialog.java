/*
 * Builds, in the constructor, a bottom sheet holding one white list of plain text rows, one per
 * item string. A tap goes straight to the caller's item-click listener, which gets the row
 * position and has to dismiss the dialog itself.
 */
package com.belrebex.base.core.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

/**
 * A list of texts at the bottom of the screen; the caller's listener handles a click (and
 * dismisses the dialog).
 */
public class CommonListDialog extends Dialog {

    public CommonListDialog(Context context, String[] items, AdapterView.OnItemClickListener listener) {
        super(context);
        // This has to run before setContentView, because window features can't be requested once
        // content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        ListView listView = new ListView(context);
        listView.setBackgroundColor(0xFFFFFFFF);
        listView.setAdapter(new ArrayAdapter<>(context, android.R.layout.simple_list_item_1, items));
        listView.setOnItemClickListener(listener);
        setContentView(listView);
        Window window = getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            // A transparent window background leaves only the white list visible, with no default
            // dialog frame around it.
            window.setBackgroundDrawable(new ColorDrawable(0));
            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        }
    }
}
