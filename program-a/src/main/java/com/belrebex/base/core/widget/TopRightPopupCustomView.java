/*
 * Builds a plain vertical list of text rows, one per menu entry's title, inside a focusable popup
 * window that drops below an anchor, aligned to its end. Each row's tag holds its index in the
 * list, so the single listener given to setOnClickListener tells the rows apart by reading that
 * tag.
 */
package com.belrebex.base.core.widget;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.belrebex.base.core.AppBaseActivity;

import java.util.List;

/**
 * 右上角的弹出菜单：每行一个 MenuIcon，行的 tag 是它的序号
 */
public class TopRightPopupCustomView {

    public static class MenuIcon {
        public final String icon;
        public final String title;

        public MenuIcon(String icon, String title) {
            this.icon = icon;
            this.title = title;
        }
    }

    private final PopupWindow mPopupWindow;
    private final LinearLayout mContent;

    public TopRightPopupCustomView(Activity activity, List<MenuIcon> menus) {
        mContent = new LinearLayout(activity);
        mContent.setOrientation(LinearLayout.VERTICAL);
        mContent.setBackgroundColor(0xFFFFFFFF);
        // Converts 12 dp to pixels, e.g. 36 px on a screen of density 3.
        int padding = (int) (12 * activity.getResources().getDisplayMetrics().density);
        for (int i = 0; i < menus.size(); i++) {
            TextView row = new TextView(activity);
            row.setText(menus.get(i).title);
            row.setPadding(padding, padding, padding, padding);
            row.setTag(i);
            mContent.addView(row);
        }
        mPopupWindow = new PopupWindow(mContent, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        // The window gets a fully transparent background, and outside touch is turned on so a
        // touch outside the popup closes it.
        mPopupWindow.setBackgroundDrawable(new ColorDrawable(0));
        mPopupWindow.setOutsideTouchable(true);
    }

    /**
     * Only the rows that exist at call time get the listener, and every row gets the same one.
     */
    public void setOnClickListener(View.OnClickListener listener) {
        for (int i = 0; i < mContent.getChildCount(); i++) {
            mContent.getChildAt(i).setOnClickListener(listener);
        }
    }

    public void showPopWindow(View anchor, AppBaseActivity activity) {
        // The popup is not shown over an activity that is finishing or missing.
        if (activity == null || activity.isFinishing()) {
            return;
        }
        mPopupWindow.showAsDropDown(anchor, 0, 0, Gravity.END);
    }

    public void hidePopWindow() {
        mPopupWindow.dismiss();
    }
}
