/*
 * Draws thin horizontal separators between the visible rows of a RecyclerView and reserves half a
 * dp above each item for them. Constructors choose the line color and the left and right insets.
 * The first three use gray at alpha 80 of 255, while the fourth uses the caller's color as given.
 * The first constructor defaults the left inset to 15dp, and any inset not set stays 0.
 */
package com.belrebex.qoffice.biz.homepage.adapter;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.belrebex.base.core.utils.CommonUtils;
import com.belrebex.push.R;

public class PortalDivider extends RecyclerView.ItemDecoration {
    private Paint mPaint;
    private int marginLeft;
    private int marginRight;
    private Context mContext;

    public PortalDivider(Context context) {
        mContext = context;
        mPaint = new Paint();
        mPaint.setColor(context.getResources().getColor(R.color.c_gray5));
        // This runs after setColor, so it replaces the alpha of the gray color.
        mPaint.setAlpha(80);
        marginLeft = CommonUtils.dip2px(context, 15);
    }

    public PortalDivider(Context context, int margin) {
        mContext = context;
        mPaint = new Paint();
        mPaint.setColor(context.getResources().getColor(R.color.c_gray5));
        mPaint.setAlpha(80);
        marginLeft = margin;
    }

    public PortalDivider(Context context, int leftMargin, int rightMargin) {
        mContext = context;
        mPaint = new Paint();
        mPaint.setColor(context.getResources().getColor(R.color.c_gray5));
        mPaint.setAlpha(80);
        marginLeft = leftMargin;
        marginRight = rightMargin;
    }

    /**
     * Because setAlpha is not called here, the line keeps the alpha channel of the color passed
     * in.
     */
    public PortalDivider(Context context, int color, int leftMargin, int rightMargin) {
        mContext = context;
        mPaint = new Paint();
        mPaint.setColor(color);
        marginLeft = leftMargin;
        marginRight = rightMargin;
    }

    //获得每个item间隔的大小
    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // 只在item顶部留出半个dp的间隔
        outRect.top = CommonUtils.dp2px(mContext, 1) / 2;
    }

    /**
     * The line is drawn at each child's bottom edge, from the parent's left plus marginLeft to the
     * parent's right minus marginRight.
     */
    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        // 除最后一个子项外，在每个子项底部画分割线
        int count = parent.getChildCount();
        // The loop stops at count - 1, so the last visible child gets no line. With zero or one
        // child nothing is drawn.
        for (int i = 0; i < count - 1; i++) {
            View child = parent.getChildAt(i);
            c.drawLine(parent.getLeft() + marginLeft,
                    child.getBottom(),
                    parent.getRight() - marginRight,
                    child.getBottom(),
                    mPaint
            );
        }
    }
}
