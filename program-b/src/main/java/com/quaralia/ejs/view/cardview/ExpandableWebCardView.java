/*
 * A WebCardView that stores a default and a maximum height fixed at construction; this class
 * itself applies neither.
 */
package com.quaralia.ejs.view.cardview;

import android.content.Context;

/**
 * 可折叠的网页卡片：默认高度展示，最大可展开到 maxHeight
 */
public class ExpandableWebCardView extends WebCardView {
    public final int defaultHeight;
    public final int maxHeight;

    public ExpandableWebCardView(Context context, int defaultHeight, int maxHeight) {
        super(context);
        this.defaultHeight = defaultHeight;
        this.maxHeight = maxHeight;
    }
}
