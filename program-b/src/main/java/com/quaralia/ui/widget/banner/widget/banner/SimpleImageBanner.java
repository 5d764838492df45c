/*
 * Shows a carousel of CardItem entries, each page a full-size image with a title. createItemView
 * loads the item's image URL with Glide, stretched to fill the view, or shows a flat grey
 * placeholder when the URL is null or empty. bindTitle writes the title of the same dataList
 * entry. Every constructor path ends in initPlaceholder, so one placeholder drawable exists per
 * banner and all its pages share it.
 */
package com.quaralia.ui.widget.banner.widget.banner;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Pair;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.quaralia.platform.widget.R;
import com.quaralia.ui.widget.banner.lib.widget.banner.BaseIndicatorBanner;

import app.card.model.CardItem;
import com.bumptech.glide.Glide;

/**
 * 简单实现图文轮播的Banner
 */
public class SimpleImageBanner<T extends CardItem> extends BaseIndicatorBanner<T, SimpleImageBanner<T>> {

    /**
     * 图片占位资源Drawable
     */
    public ColorDrawable placeholderDrawable;

    public SimpleImageBanner(Context context) {
        // Delegates with a fixed relativeLayoutGravity of 17 rather than going through the
        // AttributeSet constructors.
        this(context, 17);
    }

    public SimpleImageBanner(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SimpleImageBanner(Context context, int relativeLayoutGravity) {
        super(context, relativeLayoutGravity);
        // 初始化图片占位资源
        initPlaceholder();
    }

    public SimpleImageBanner(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // 初始化图片占位资源
        initPlaceholder();
    }

    /**
     * 初始化图片占位资源
     */
    public void initPlaceholder() {
        // Both base constructors call this. Calling it again replaces the field, but pages already
        // built keep the drawable they were given.
        placeholderDrawable = new ColorDrawable(Color.parseColor("#555555"));
    }

    @Override
    public Pair<View, ViewGroup.LayoutParams> createItemView(int position) {
        View inflate = View.inflate(context, R.layout.frm_banner_adapter_simple_image, null);
        ImageView imageView = inflate.findViewById(R.id.iv);
        T imgItem = dataList.get(position);

        // FIT_XY stretches the image to both dimensions without keeping its aspect ratio.
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        String mediaUrl = imgItem.getImageUrl();
        // TextUtils.isEmpty is true for both null and "", so either case falls back to the
        // placeholder instead of calling Glide.
        if (!TextUtils.isEmpty(mediaUrl)) {
            Glide.with(context).load(mediaUrl).into(imageView);
        } else {
            imageView.setImageDrawable(placeholderDrawable);
        }
        // Unlike the guide and text banners, this page asks to match its parent in width and
        // height.
        return new Pair<>(inflate, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
    }

    @Override
    public void bindTitle(TextView title, int position) {
        // Reads the same dataList entry that createItemView used for this position.
        title.setText(dataList.get(position).getTitle());
    }
}
