/*
 * Builds a vertical, centred, padded empty-state layout entirely in code: an image, title,
 * subtitle and button stacked in that order, then a frame for the caller's views. Each child
 * except the frame starts hidden and becomes visible when its setter runs. The title and subtitle
 * setters hide their view again on empty text, and the two visibility setters override visibility
 * directly.
 */
package com.belrebex.base.core.widget.emptyview;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * The empty state of a list: a picture, a title, a subtitle, a main button and an area below for
 * content of the caller's own; each part shows only once it is set.
 */
public class StandardEmptyView extends LinearLayout {

    private final ImageView mImageView;
    private final TextView mTitleView;
    private final TextView mSubTitleView;
    private final TextView mMainButton;
    private final FrameLayout mContentView;

    public StandardEmptyView(Context context) {
        this(context, null);
    }

    public StandardEmptyView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        int padding = dp(24);
        setPadding(padding, padding, padding, padding);
        mImageView = new ImageView(context);
        mImageView.setVisibility(GONE);
        addView(mImageView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        // text() adds each view as soon as it is made, so the order of these calls fixes their
        // top-to-bottom order.
        mTitleView = text(context, 16, 0xFF333333);
        mSubTitleView = text(context, 13, 0xFF999999);
        mMainButton = text(context, 15, 0xFF1E88E5);
        mMainButton.setPadding(dp(16), dp(8), dp(16), dp(8));
        mContentView = new FrameLayout(context);
        addView(mContentView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    /**
     * Creates a hidden, centred text view with its size in sp, so it scales with the user's font
     * setting, gives it an 8 dp gap above, and appends it to this layout.
     */
    private TextView text(Context context, int sp, int color) {
        TextView view = new TextView(context);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, sp);
        view.setTextColor(color);
        view.setGravity(Gravity.CENTER);
        view.setVisibility(GONE);
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.topMargin = dp(8);
        addView(view, params);
        return view;
    }

    /**
     * Converts dp to pixels, rounding to the nearest pixel: at density 1.33, 8 dp is 10.64 + 0.5 =
     * 11.14, which truncates to 11.
     */
    private int dp(int dp) {
        return (int) (dp * getResources().getDisplayMetrics().density + 0.5f);
    }

    public void setImageRes(int resId) {
        mImageView.setImageResource(resId);
        mImageView.setVisibility(VISIBLE);
    }

    public void setTitle(int resId) {
        setTitle(getContext().getString(resId));
    }

    public void setTitle(String title) {
        mTitleView.setText(title);
        mTitleView.setVisibility(TextUtils.isEmpty(title) ? GONE : VISIBLE);
    }

    public void setSubTitle(int resId) {
        setSubTitle(getContext().getString(resId));
    }

    public void setSubTitle(String subTitle) {
        mSubTitleView.setText(subTitle);
        mSubTitleView.setVisibility(TextUtils.isEmpty(subTitle) ? GONE : VISIBLE);
    }

    /**
     * Sets visibility directly, for example View.GONE, without changing the text; a later
     * setSubTitle decides visibility again from its text.
     */
    public void setSubTitleVisable(int visibility) {
        mSubTitleView.setVisibility(visibility);
    }

    /**
     * Takes a string resource id and always shows the button, unlike the title setters, even if
     * the text is empty.
     */
    public void setMainButton(int resId) {
        mMainButton.setText(resId);
        mMainButton.setVisibility(VISIBLE);
    }

    public void setMainButtonVisibility(int visibility) {
        mMainButton.setVisibility(visibility);
    }

    public void setMainButtonClickListener(View.OnClickListener listener) {
        mMainButton.setOnClickListener(listener);
    }

    /** The area below the button, for the caller's own views. */
    public FrameLayout getContentView() {
        return mContentView;
    }
}
