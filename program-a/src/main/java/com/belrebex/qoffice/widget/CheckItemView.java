/*
 * Builds a fixed row in code: a title on the left, a check icon on the right and an optional
 * divider, all added in initView whichever constructor runs. The check state sits in the field
 * checked and shows only through setCheck, which toggles the icon's visibility.
 */
package com.belrebex.qoffice.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belrebex.base.core.widget.fonticon.FontIcon;
import com.belrebex.uban.R;

/**
 * A choice row: its title (civ_title) on the left and a check mark on the right while it is
 * checked; civ_have_line draws a divider at the bottom.
 */
public class CheckItemView extends RelativeLayout {

    private TextView titleTv;
    private FontIcon checkFi;
    private boolean checked;

    public CheckItemView(Context context) {
        super(context);
        initView(null);
    }

    public CheckItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(attrs);
    }

    public CheckItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(attrs);
    }

    /**
     * Converts dp to pixels for this screen and truncates; dp(16) at density 2.0 gives 32, and at
     * 1.5 gives 24.
     */
    private int dp(float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    private void initView(AttributeSet attrs) {
        String title = null;
        // With no attributes, as when built from code, the title is empty, the row starts
        // unchecked and the divider is drawn.
        boolean haveLine = true;
        if (attrs != null) {
            TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.CheckItemView);
            title = a.getString(R.styleable.CheckItemView_civ_title);
            checked = a.getBoolean(R.styleable.CheckItemView_civ_checked, false);
            haveLine = a.getBoolean(R.styleable.CheckItemView_civ_have_line, true);
            // Returns the TypedArray to the system; it must not be read after this.
            a.recycle();
        }
        setMinimumHeight(dp(50));
        setBackgroundColor(getResources().getColor(R.color.c_white));

        titleTv = new TextView(getContext());
        titleTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        titleTv.setTextColor(getResources().getColor(R.color.c_dark));
        titleTv.setText(title);
        LayoutParams titleLp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        titleLp.addRule(CENTER_VERTICAL);
        titleLp.leftMargin = dp(16);
        addView(titleTv, titleLp);

        checkFi = new FontIcon(getContext());
        checkFi.setText(R.string.icon_font_duigou11);
        checkFi.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        checkFi.setTextColor(getResources().getColor(R.color.c_brand));
        checkFi.setGravity(Gravity.CENTER);
        LayoutParams checkLp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        checkLp.addRule(CENTER_VERTICAL);
        checkLp.addRule(ALIGN_PARENT_RIGHT);
        checkLp.rightMargin = dp(16);
        addView(checkFi, checkLp);

        if (haveLine) {
            View line = new View(getContext());
            line.setBackgroundColor(getResources().getColor(R.color.c_gray2));
            // Height 1 is in pixels, not dp, so the divider stays one pixel thick on every screen.
            LayoutParams lineLp = new LayoutParams(LayoutParams.MATCH_PARENT, 1);
            lineLp.addRule(ALIGN_PARENT_BOTTOM);
            // Same left margin as the title, so the divider starts under the text.
            lineLp.leftMargin = dp(16);
            addView(line, lineLp);
        }
        // Runs last because setCheck touches checkFi, which is still null until it is created
        // above.
        setCheck(checked);
    }

    public void setCheck(boolean check) {
        checked = check;
        // INVISIBLE rather than GONE keeps the icon's space, so the row's size does not change
        // when the check is toggled.
        checkFi.setVisibility(check ? VISIBLE : INVISIBLE);
    }
}
