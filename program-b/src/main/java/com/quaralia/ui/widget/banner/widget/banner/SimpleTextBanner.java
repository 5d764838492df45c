/*
 * Shows a carousel of plain strings, inflating one text layout per page and putting the string at
 * that position into it. bindTitle is empty, so this class writes no separate title.
 */
package com.quaralia.ui.widget.banner.widget.banner;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Pair;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quaralia.platform.widget.R;
import com.quaralia.ui.widget.banner.lib.widget.banner.BaseIndicatorBanner;

/**
 * 简单实现文字轮播的Banner
 */
public class SimpleTextBanner extends BaseIndicatorBanner<String, SimpleTextBanner> {

    public SimpleTextBanner(Context context) {
        this(context, null);
    }

    public SimpleTextBanner(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SimpleTextBanner(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Left empty, so the title view is never written here; the text appears only inside the page
     * view.
     */
    @Override
    public void bindTitle(TextView title, int position) {

    }

    @Override
    public Pair<View, ViewGroup.LayoutParams> createItemView(int position) {
        View inflate = View.inflate(context, R.layout.frm_banner_adapter_simple_text, null);
        TextView textView = inflate.findViewById(R.id.tv);
        String textItem = dataList.get(position);

        textView.setText(textItem);
        // The second value is null, as in the guide banner, so no layout params are supplied.
        return new Pair<>(inflate, null);
    }
}
