/*
 * Shows a guide carousel whose pages are drawable resource ids in dataList, with auto scrolling
 * turned off so the user pages by hand. Each page inflates its own layout, and Glide loads the
 * image. A jump text appears on the final page only. Tapping it calls whatever listener
 * onJumpClickListener holds at that moment, so the listener can be set before or after the pages
 * are built.
 */
package com.quaralia.ui.widget.banner.widget.banner;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Pair;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.quaralia.platform.widget.R;
import com.quaralia.ui.widget.banner.lib.widget.banner.BaseIndicatorBanner;

import com.bumptech.glide.Glide;

/**
 * 欢迎页Banner
 */
public class SimpleGuideBanner extends BaseIndicatorBanner<Integer, SimpleGuideBanner> {

    public SimpleGuideBanner(Context context) {
        this(context, null);
    }

    public SimpleGuideBanner(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SimpleGuideBanner(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // 禁用持续播放模式
        setAutoScrollEnable(false);
    }

    @Override
    public Pair<View, ViewGroup.LayoutParams> createItemView(int position) {
        View inflate = View.inflate(context, R.layout.frm_banner_adapter_simple_guide, null);
        ImageView imageView = inflate.findViewById(R.id.iv);
        TextView jumpText = inflate.findViewById(R.id.tv_jump);
        final Integer imgRes = dataList.get(position);
        // 默认全局跳转显示逻辑为:当为最后一页时显示跳转,否则不显示
        // 可根据需求自行修改显示逻辑
        jumpText.setVisibility(position == dataList.size() - 1 ? VISIBLE : GONE);

        Glide.with(context).load(imgRes).into(imageView);
        jumpText.setOnClickListener(v -> {
            // The field is read into a local on each click, so a listener set later is still used
            // and a null one makes the tap do nothing.
            OnJumpClickListener listener = onJumpClickListener;
            if (listener != null) {
                listener.onJump();
            }
        });
        // The second value is null, so this page supplies no layout params of its own.
        return new Pair<>(inflate, null);
    }

    /**
     * 跳转回调
     */
    public OnJumpClickListener onJumpClickListener;

    /**
     * 设置跳转回调
     */
    public void setOnJumpClickL(OnJumpClickListener onJumpClickListener) {
        // Replaces any previous listener; passing null turns jump taps into no-ops.
        this.onJumpClickListener = onJumpClickListener;
    }

    /**
     * 跳转点击回调接口
     */
    public interface OnJumpClickListener {
        void onJump();
    }
}
