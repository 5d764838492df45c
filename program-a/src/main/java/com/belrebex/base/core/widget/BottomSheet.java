package com.belrebex.base.core.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

/**
 * A sheet of menu rows at the bottom of a screen; a row click hides the sheet and reports the
 * row's position.
 */
public class BottomSheet extends LinearLayout {

    public interface OnMenuClickListener {
        void onMenuClick(int position);
    }

    public BottomSheet(Context context) {
        this(context, null);
    }

    public BottomSheet(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setBackgroundColor(0xFFFFFFFF);
    }

    /** Replaces the rows by these and shows the sheet. */
    public void addMenu(List<String> menus, OnMenuClickListener listener) {
        removeAllViews();
        int height = (int) (50 * getResources().getDisplayMetrics().density + 0.5f);
        for (int i = 0; i < menus.size(); i++) {
            final int position = i;
            TextView row = new TextView(getContext());
            row.setText(menus.get(i));
            row.setGravity(Gravity.CENTER);
            row.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            row.setTextColor(0xFF333333);
            row.setOnClickListener(v -> {
                setVisibility(View.GONE);
                if (listener != null) {
                    listener.onMenuClick(position);
                }
            });
            addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, height));
        }
        setVisibility(View.VISIBLE);
    }
}
