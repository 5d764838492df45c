/*
 * Builds a bind-option row from an inflated layout that holds an icon, a title and an explanation
 * line. When an AttributeSet is given, its values replace the field defaults, and they are pushed
 * into the child views once at construction. Afterwards the setters update both the stored field
 * and the shown view. Background colour calls go to the inner ConstraintLayout rather than this
 * frame.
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

public class OtherBindWayItemView extends FrameLayout {

    public TextView tvTip;
    public TextView tvTipWay;
    public ImageView ivIcon;
    public ConstraintLayout clLoginWayItem;

    /**
     * Defaults that remain when no AttributeSet is passed, as on the one-argument constructor
     * path.
     */
    public int iconResid = R.mipmap.img_verify_icon_code;
    public String text = "1";
    public String tipExplain = "1";

    public OtherBindWayItemView(Context context) {
        this(context, null);
    }

    public OtherBindWayItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The attributes have to be read before initView, which copies these fields into the
        // freshly inflated children.
        initAttributes(context, attrs);
        initView(context);
    }

    public OtherBindWayItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttributes(context, attrs);
        initView(context);
    }


    public void initAttributes(Context context, AttributeSet attrs) {
        if (attrs != null) {
            TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.OtherBindWayItemView);
            iconResid = typedArray.getResourceId(R.styleable.OtherBindWayItemView_icon_bind, R.mipmap.img_verify_icon_code);
            // With an AttributeSet present, getString returns null for an attribute that is not
            // set, replacing the "1" default; the TextView then shows nothing.
            text = typedArray.getString(R.styleable.OtherBindWayItemView_text_bind);
            tipExplain = typedArray.getString(R.styleable.OtherBindWayItemView_text_explain);
            typedArray.recycle();
        }
    }

    public void initView(Context context) {
        LayoutInflater layoutInflater = LayoutInflater.from(context);
        // attachToRoot true adds the layout under this FrameLayout and returns this view, so the
        // lookups search its new children.
        View rootView = layoutInflater.inflate(R.layout.wpl_item_other_bind_way, this, true);
        clLoginWayItem = (ConstraintLayout) rootView.findViewById(R.id.cl_login_way_item);
        tvTip = (TextView) rootView.findViewById(R.id.tv_tip);
        ivIcon = (ImageView) rootView.findViewById(R.id.iv_icon);
        tvTipWay = (TextView) rootView.findViewById(R.id.tv_tip_way);
        ivIcon.setImageResource(iconResid);
        tvTip.setText(text);
        tvTipWay.setText(tipExplain);
    }

    public void setItemBackgroundColor(int color){
        clLoginWayItem.setBackgroundColor(color);
    }

    public ImageView getIvIcon() {
        return ivIcon;
    }

    /**
     * Returns the same ConstraintLayout as getClLoginWayItem.
     */
    public ConstraintLayout getRlLoginWayItem() {
        return clLoginWayItem;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
        tvTip.setText(this.text);
    }

    public void setTextExplain(String text) {
        this.tipExplain = text;
        tvTipWay.setText(this.tipExplain);
    }

    /**
     * Overridden to colour the inner item layout instead of this frame, so it acts the same as
     * setItemBackgroundColor.
     */
    @Override
    public void setBackgroundColor(int color) {
        clLoginWayItem.setBackgroundColor(color);
    }

    public int getIconResid() {
        return iconResid;
    }

    /**
     * The image is updated before the stored id, and afterwards getIconResid matches what is
     * shown.
     */
    public void setIconResid(int iconResid) {
        ivIcon.setImageResource(iconResid);
        this.iconResid = iconResid;
    }

    public ConstraintLayout getClLoginWayItem() {
        return clLoginWayItem;
    }

    public TextView getTvTip() {
        return tvTip;
    }

    public TextView getTvTipWay() {
        return tvTipWay;
    }

    public String getTipExplain() {
        return tipExplain;
    }
}
