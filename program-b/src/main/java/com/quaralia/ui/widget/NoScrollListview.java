/*
 * A ListView meant to sit inside a scrolling parent. It measures itself tall enough for all its
 * rows, so it has nothing left to scroll itself.
 */
package com.quaralia.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListView;

/**
 * 定义一个不能滑动的listview
 */
public class NoScrollListview extends ListView {

    public NoScrollListview(Context context) {
        super(context);
    }

    public NoScrollListview(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NoScrollListview(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // 不重写此方法父类里面就无法使用wrap_content了

        int expandSpec = View.MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2,
                View.MeasureSpec.AT_MOST);
        // AT_MOST with Integer.MAX_VALUE >> 2 sets a limit larger than any real height. The shift
        // keeps the value within the 30 bits a MeasureSpec uses for size, since its top two bits
        // hold the mode.
        super.onMeasure(widthMeasureSpec, expandSpec);
    }

}
