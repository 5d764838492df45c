/*
 * Renders a tip row. The left icon is either a tinted text button or an image, followed by a tip
 * text and an optional right icon, all held in a view binding inflated into this frame. Attributes
 * give the initial tint, icon text and tip, and initView applies them once. Later setters switch
 * which left icon is visible, retint it or replace texts.
 */
package com.quaralia.app.widget.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.core.content.ContextCompat;

import com.quaralia.app.R;

import app.common.AppContext;
import app.ui.binding2.OtherLoginWayTipBinding;
import app.ui.tint.ViewTintHelper;

public class OtherLoginWayTipItemView extends FrameLayout {

    /**
     * Resolved once when the class loads, from the application context rather than a view context;
     * it is the tint used whenever the icon_bg attribute is absent.
     */
    public static final int defaultIconColor = ContextCompat.getColor(AppContext.getApplication(), R.color.blue_408ff7);

    public OtherLoginWayTipBinding viewBinding;

    public int iconColor = defaultIconColor;
    public String iconText = "1";
    public String tipText = "";

    public OtherLoginWayTipItemView(Context context) {
        this(context, null);
    }

    public OtherLoginWayTipItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttributes(context, attrs);
        initView(context);
    }

    public OtherLoginWayTipItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttributes(context, attrs);
        initView(context);
    }

    /**
     * Hides only the text button; the visibility of the image slot is unchanged.
     */
    public void hideIconText() {
        viewBinding.iconButton.setVisibility(INVISIBLE);
    }

    public void initAttributes(Context context, AttributeSet attrs) {
        if (attrs != null) {
            TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.OtherLoginWayTipItemView);
            // getString returns null for attributes that are not set, so both texts may be null
            // after this block.
            iconColor = typedArray.getColor(R.styleable.OtherLoginWayTipItemView_icon_bg, defaultIconColor);
            iconText = typedArray.getString(R.styleable.OtherLoginWayTipItemView_icon_text);
            tipText = typedArray.getString(R.styleable.OtherLoginWayTipItemView_tip_text);
            typedArray.recycle();
        }
    }

    public void initView(Context context) {
        LayoutInflater layoutInflater = LayoutInflater.from(context);
        viewBinding = OtherLoginWayTipBinding.inflate(layoutInflater, this, true);
        ViewTintHelper.setBackgroundTint(viewBinding.iconButton, iconColor);
        // An empty or null icon text falls back to "1" before display; the tip text has no such
        // fallback.
        if (TextUtils.isEmpty(iconText)) {
            iconText = "1";
        }
        viewBinding.iconButton.setText(iconText);
        viewBinding.tipText.setText(tipText);
    }

    public int getIconColor() {
        return iconColor;
    }

    public String getIconText() {
        return iconText;
    }

    public String getTipText() {
        return tipText;
    }

    public OtherLoginWayTipBinding getViewBinding() {
        return viewBinding;
    }

    public void setIconColor(int color) {
        this.iconColor = color;
        ViewTintHelper.setBackgroundTint(viewBinding.iconButton, iconColor);
    }

    public void setRightIconRes(int iconRes) {
        // The right icon becomes visible only through this method, and nothing in this class hides
        // it again.
        viewBinding.rightIcon.setVisibility(VISIBLE);
        viewBinding.rightIcon.setImageResource(iconRes);
    }

    public void setRightIconClick(View.OnClickListener listener) {
        viewBinding.rightIcon.setOnClickListener(listener);
    }

    /**
     * Switches the left slot to the text button, hiding any image set by setIconRes.
     */
    public void setIconText(String text) {
        this.iconText = text;
        viewBinding.iconButton.setText(iconText);
        viewBinding.iconImage.setVisibility(INVISIBLE);
        viewBinding.iconButton.setVisibility(VISIBLE);
    }

    /**
     * Shows the image in place of the text button. The stored iconText and tint are kept, so
     * setIconText can switch back.
     */
    public void setIconRes(int iconRes) {
        viewBinding.iconButton.setVisibility(INVISIBLE);
        viewBinding.iconImage.setImageResource(iconRes);
        viewBinding.iconImage.setVisibility(VISIBLE);
    }

    /**
     * Unlike the String overload, this does not update tipText, so getTipText keeps returning the
     * earlier string.
     */
    public void setTipText(Spanned text) {
        viewBinding.tipText.setText(text);
    }

    public void setTipText(String text) {
        this.tipText = text;
        viewBinding.tipText.setText(tipText);
    }
}
