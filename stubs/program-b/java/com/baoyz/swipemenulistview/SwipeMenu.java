package com.baoyz.swipemenulistview;

import android.content.Context;

/**
 * Stand-in for SwipeMenuListView's SwipeMenu (com.baoyz.swipemenulistview, not served by any registry
 * reached here): the menu a SwipeMenuCreator fills for a row. Program B uses it as a type only.
 */
public class SwipeMenu {
    private final Context context;

    public SwipeMenu(Context context) {
        this.context = context;
    }

    public Context getContext() {
        return context;
    }
}
