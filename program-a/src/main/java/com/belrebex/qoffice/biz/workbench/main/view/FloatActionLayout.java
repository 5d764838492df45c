/*
 * A menu layer whose direct children are the entries. open() stores the listeners, calls
 * beforeOpen, shows the layer and wires each child to close the layer and then report its index. A
 * tap on the layer outside the entries just closes it. close() hides the layer and calls
 * afterClose, even when the layer was already hidden.
 */
package com.belrebex.qoffice.biz.workbench.main.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import java.io.Serializable;

/**
 * 悬浮的新建菜单（会议、便签、通知、日历），由主界面放在页面之上
 */
public class FloatActionLayout extends FrameLayout implements Serializable {

    private OnItemClickListener mItemClickListener;
    private OnStatusListener mStatusListener;

    public interface OnItemClickListener {
        void onItemClick(View v, int position);
    }

    public interface OnStatusListener {
        void beforeOpen();

        void afterClose();
    }

    public FloatActionLayout(Context context) {
        super(context);
    }

    public FloatActionLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void open(OnItemClickListener itemClickListener, OnStatusListener statusListener) {
        mItemClickListener = itemClickListener;
        mStatusListener = statusListener;
        if (mStatusListener != null) {
            mStatusListener.beforeOpen();
        }
        setVisibility(VISIBLE);
        for (int i = 0; i < getChildCount(); i++) {
            final int position = i;
            // The position is the child's index in this layout, so the order of entries in the
            // layout decides what each index means.
            getChildAt(i).setOnClickListener(v -> {
                close();
                if (mItemClickListener != null) {
                    mItemClickListener.onItemClick(v, position);
                }
            });
        }
        setOnClickListener(v -> close());
    }

    public void close() {
        setVisibility(GONE);
        if (mStatusListener != null) {
            mStatusListener.afterClose();
        }
    }
}
