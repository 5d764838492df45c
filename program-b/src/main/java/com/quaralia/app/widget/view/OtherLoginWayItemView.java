/*
 * Builds a login-option row of an icon and a single label inside an inflated ConstraintLayout.
 * When XML attributes are present, they override the default icon and text before initView copies
 * them into the children. Afterwards setText and setIconResid keep the stored value and the view
 * in step, and both background-colour methods paint the inner layout.
 */
package com.quaralia.app.widget.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.quaralia.app.R;

public class OtherLoginWayItemView extends FrameLayout {

    public TextView tvTip;
    public ImageView ivIcon;
    public ConstraintLayout rlLoginWayItem;

    public int iconResid = R.mipmap.img_verify_icon_code;
    public String text = "1";

    public OtherLoginWayItemView(Context context) {
        // This path passes null attrs, so initAttributes does nothing and the field defaults are
        // shown.
        this(context, null);
    }

    public OtherLoginWayItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Order matters: initView reads iconResid and text, so the attributes are parsed first.
        initAttributes(context, attrs);
        initView(context);
    }

    public OtherLoginWayItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttributes(context, attrs);
        initView(context);
    }


    public void initAttributes(Context context, AttributeSet attrs) {
        if (attrs != null) {
            TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.OtherLoginWayItemView);
            iconResid = typedArray.getResourceId(R.styleable.OtherLoginWayItemView_icon, R.mipmap.img_verify_icon_code);
            // A text attribute that is not set yields null here, overriding the "1" default and
            // leaving the label blank.
            text = typedArray.getString(R.styleable.OtherLoginWayItemView_text);
            typedArray.recycle();
        }
    }

    public void initView(Context context) {
        LayoutInflater layoutInflater = LayoutInflater.from(context);
        // The layout is attached to this view, and the returned root is this view, so the lookups
        // below search its new children.
        View rootView = layoutInflater.inflate(R.layout.wpl_item_other_login_way, this, true);
        rlLoginWayItem = (ConstraintLayout) rootView.findViewById(R.id.cl_login_way_item);
        tvTip = (TextView) rootView.findViewById(R.id.tv_tip);
        ivIcon = (ImageView) rootView.findViewById(R.id.iv_icon);
        ivIcon.setImageResource(iconResid);
        tvTip.setText(text);
    }

    public void setItemBackgroundColor(int color){
        rlLoginWayItem.setBackgroundColor(color);
    }

    public ImageView getIvIcon() {
        return ivIcon;
    }

    public ConstraintLayout getRlLoginWayItem() {
        return rlLoginWayItem;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
        tvTip.setText(this.text);
    }

    /**
     * Redirected to the inner item layout; the background of the FrameLayout itself is left
     * untouched.
     */
    @Override
    public void setBackgroundColor(int color) {
        rlLoginWayItem.setBackgroundColor(color);
    }

    public int getIconResid() {
        return iconResid;
    }

    public void setIconResid(int iconResid) {
        ivIcon.setImageResource(iconResid);
        this.iconResid = iconResid;
    }

    public TextView getTvTip() {
        return tvTip;
    }
}
