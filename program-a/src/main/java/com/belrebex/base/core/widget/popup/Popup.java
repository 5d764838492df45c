/*
 * Wraps a PopupWindow around one TextView that is sized to its text. Callers set the text and the
 * animation style, then show it under an anchor view.
 */
package com.belrebex.base.core.widget.popup;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

/**
 * A small bubble with one text, shown next to the view it explains.
 */
public class Popup extends PopupWindow {

    private final TextView mContent;

    public Popup(Context context) {
        super(context);
        mContent = new TextView(context);
        setContentView(mContent);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setOutsideTouchable(true);
        setFocusable(true);
    }

    public void setContentText(String text) {
        mContent.setText(text);
    }

    public void setAnimStyle(int style) {
        setAnimationStyle(style);
    }

    public void show(View anchor) {
        // showAsDropDown places the bubble below the anchor, lined up with the anchor's left edge.
        showAsDropDown(anchor);
    }
}
