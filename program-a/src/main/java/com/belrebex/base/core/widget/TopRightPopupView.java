/*
 * Builds one 48 dp row per MenuIcon inside a focusable popup window. Each row's icon-font glyph
 * and label are coloured from the selection, the item's own colour, or the default dark colour,
 * and changing the selection rebuilds every row. Showing the menu dims the given activity's
 * window. The internal dismiss listener restores the window before passing the dismissal on to the
 * caller's listener, so callers cannot replace that restore step.
 */
package com.belrebex.base.core.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.belrebex.base.R;
import com.belrebex.base.core.AppBaseActivity;
import com.belrebex.base.core.widget.fonticon.FontIcon;

import java.util.List;

/**
 * The menu that drops from the top-right "more" button: one row per {@link MenuIcon} (icon-font
 * glyph and label), the selected row in the brand colour. A click on a row reaches the listener
 * with the row view, whose tag is the row's index in the list. While it shows, the activity behind
 * it is dimmed.
 */
public class TopRightPopupView extends PopupWindow {

    /**
     * Window alpha of the dimmed activity while the menu shows; restoreBackground puts it back to
     * 1.
     */
    private static final float DIM_ALPHA = 0.7f;

    private final Context mContext;
    private final List<MenuIcon> mList;
    private final LinearLayout mContainer;
    private View.OnClickListener mOnClickListener;
    private OnDismissListener mOnDismissListener;
    /**
     * The activity whose window was dimmed, kept so restoreBackground can undo the dimming; it is
     * null while nothing is dimmed.
     */
    private Activity mDimmedActivity;
    private int mSelected = -1;

    public TopRightPopupView(Context context, List<MenuIcon> list) {
        this(context, list, null);
    }

    public TopRightPopupView(Context context, List<MenuIcon> list, View.OnClickListener listener) {
        super(context);
        this.mContext = context;
        this.mList = list;
        this.mOnClickListener = listener;
        mContainer = new LinearLayout(context);
        mContainer.setOrientation(LinearLayout.VERTICAL);
        mContainer.setBackgroundResource(R.drawable.base_dialog_bg);
        int padding = dp(4);
        mContainer.setPadding(0, padding, 0, padding);
        setContentView(mContainer);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setFocusable(true);
        setOutsideTouchable(true);
        // Calls super directly because setOnDismissListener is overridden below to only store the
        // caller's listener; this one listener restores the background first and then forwards the
        // dismissal.
        super.setOnDismissListener(() -> {
            restoreBackground();
            if (mOnDismissListener != null) {
                mOnDismissListener.onDismiss();
            }
        });
        buildItems();
    }

    /**
     * Converts dp to whole pixels by truncation, e.g. 4 dp at density 2.625 is 10.5 and becomes 10
     * px.
     */
    private int dp(float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, mContext.getResources().getDisplayMetrics());
    }

    private void buildItems() {
        // Old rows are cleared first, so rebuilding after a selection change does not stack
        // duplicates; a null list leaves the menu empty.
        mContainer.removeAllViews();
        if (mList == null) {
            return;
        }
        for (int i = 0; i < mList.size(); i++) {
            MenuIcon item = mList.get(i);
            LinearLayout row = new LinearLayout(mContext);
            row.setOrientation(LinearLayout.HORIZONTAL);
            row.setGravity(Gravity.CENTER_VERTICAL);
            row.setMinimumWidth(dp(140));
            row.setPadding(dp(16), 0, dp(24), 0);
            // The tag is the row's index, which the caller's click listener reads back to know
            // which entry was tapped.
            row.setTag(i);
            // Colour precedence is the brand colour for the selected row, then a non-zero item
            // colour, then the dark default. For example, with mSelected 1, row 1 is drawn in the
            // brand colour even if its item has its own colour.
            int color = i == mSelected ? mContext.getResources().getColor(R.color.c_brand)
                    : item.color != 0 ? item.color : mContext.getResources().getColor(R.color.c_dark);
            // A row without an icon string gets no FontIcon, so its label starts right at the left
            // padding.
            if (!TextUtils.isEmpty(item.icon)) {
                FontIcon icon = new FontIcon(mContext);
                icon.setText(item.icon);
                icon.setTextColor(color);
                icon.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                lp.rightMargin = dp(10);
                row.addView(icon, lp);
            }
            TextView text = new TextView(mContext);
            text.setText(item.text);
            text.setTextColor(color);
            text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
            text.setSingleLine(true);
            row.addView(text);
            // The listener field is read at click time, so a listener set after the rows are built
            // still receives the clicks.
            row.setOnClickListener(v -> {
                if (mOnClickListener != null) {
                    mOnClickListener.onClick(v);
                }
            });
            mContainer.addView(row, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp(48)));
        }
    }

    public void setOnClickListener(View.OnClickListener listener) {
        this.mOnClickListener = listener;
    }

    @Override
    public void setOnDismissListener(OnDismissListener onDismissListener) {
        this.mOnDismissListener = onDismissListener;
    }

    /**
     * Marks the row at this index in the brand colour; -1 marks none.
     */
    public void setSelected(int position) {
        // The rows are rebuilt only when the index actually changes.
        if (mSelected != position) {
            mSelected = position;
            buildItems();
        }
    }

    public void showPopWindow(View anchor, AppBaseActivity activity) {
        showPopWindow(anchor, 0, 0, activity);
    }

    /**
     * Drops the menu under the anchor, right-aligned with it and moved by the offsets.
     */
    public void showPopWindow(View anchor, int xoff, int yoff, AppBaseActivity activity) {
        // A second show while the menu is visible is ignored, so the activity is not dimmed twice
        // and the stored activity is not overwritten.
        if (isShowing()) {
            return;
        }
        // Dimming happens before showing; with a null activity the menu shows undimmed.
        dimBackground(activity);
        showAsDropDown(anchor, xoff, yoff, Gravity.END);
    }

    public void hidePopWindow() {
        if (isShowing()) {
            dismiss();
        }
    }

    private void dimBackground(Activity activity) {
        if (activity == null) {
            return;
        }
        mDimmedActivity = activity;
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        lp.alpha = DIM_ALPHA;
        activity.getWindow().setAttributes(lp);
    }

    /**
     * This runs from the dismiss listener, so the window is restored however the menu closed:
     * hidePopWindow, an outside touch or back. Clearing the field turns a second call into a
     * no-op.
     */
    private void restoreBackground() {
        if (mDimmedActivity != null) {
            WindowManager.LayoutParams lp = mDimmedActivity.getWindow().getAttributes();
            lp.alpha = 1f;
            mDimmedActivity.getWindow().setAttributes(lp);
            mDimmedActivity = null;
        }
    }

    /**
     * A menu row: icon-font text (empty for none), label and, if not 0, the label's colour.
     */
    public static class MenuIcon {
        public String icon;
        public String text;
        public int color;

        public MenuIcon() {
        }

        public MenuIcon(String icon, String text) {
            this.icon = icon;
            this.text = text;
        }

        public MenuIcon(String icon, String text, int color) {
            this.icon = icon;
            this.text = text;
            this.color = color;
        }
    }
}
