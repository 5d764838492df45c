/*
 * A horizontal, centred list footer showing a spinning loading icon followed by a text label,
 * built in code inside the two-argument constructor. Sizes are in dp and are converted with
 * DensityUtil.dp2px. The label text and the colour are read once, while the children are built.
 */
package com.quaralia.ui.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quaralia.platform.widget.R;

import app.common.util.DensityUtil;

public class ListFootLoadView extends LinearLayout {

    public String message;

    /**
     * 底部脚高度45
     */
    public int footerHeight = 45;
    /**
     * 转动图标大小20
     */
    public int iconSize = 20;

    /**
     * Used once in the constructor as both the icon's colour filter and the text colour. Changing
     * it afterwards does not recolour the existing children.
     */
    public int color = Color.GRAY;

    public ListFootLoadView(Context context) {
        this(context, null);
    }

    /**
     * The TextView was already given its text in the constructor, so this only changes the field,
     * not what is displayed.
     */
    public void setMessage(String message) {
        this.message = message;
    }

    /**
     * Field initialisers run right after super(...), so the body sees the defaults: 45 dp height,
     * 20 dp icon and grey colour. The message default then comes from the loading string resource.
     */
    public ListFootLoadView(Context c, AttributeSet attr) {
        super(c, attr);
        message = c.getString(R.string.loading);

        this.setGravity(Gravity.CENTER);
        this.setOrientation(LinearLayout.HORIZONTAL);
        // AbsListView.LayoutParams is the type a ListView expects for its child views. The footer
        // is full width and 45 dp tall, converted to pixels.
        this.setLayoutParams(new AbsListView.LayoutParams(LayoutParams.MATCH_PARENT, DensityUtil.dp2px(footerHeight)));

        ImageView iv = new ImageView(c);
        LayoutParams ivParam = new LayoutParams(DensityUtil.dp2px(iconSize), DensityUtil.dp2px(iconSize));
        iv.setLayoutParams(ivParam);
        Animation animation = AnimationUtils.loadAnimation(c, R.anim.frm_loading_animation);
        iv.startAnimation(animation);
        iv.setImageResource(R.mipmap.img_loading_footer);
        iv.setColorFilter(color);

        TextView text = new TextView(c);
        text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        text.setTextColor(color);
        LayoutParams textP = new LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
        // A 10 dp left margin separates the label from the icon.
        textP.setMargins(DensityUtil.dp2px(10.0f), 0, 0, 0);
        text.setLayoutParams(textP);
        text.setText(message);

        this.addView(iv);
        this.addView(text);
    }

}
