/*
 * Keeps one ImageView per page in a horizontal row, with exactly one of them showing the focus
 * drawable. initView rebuilds the whole row and must run before setCurrent can do anything,
 * because length starts at 0 and every index is then out of range. setCurrent then swaps the
 * backgrounds of the previous dot and the new one, and lastPosition remembers the previous dot.
 * Subclasses only supply the two drawables, which are fetched once per rebuild and shared by all
 * dots.
 */
package com.belrebex.component.widget.rollviewpager.hintview;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.belrebex.component.widget.rollviewpager.HintView;

/**
 * A row of dots, one per page: the current page's dot uses {@link #makeFocusDrawable()}, the
 * others {@link #makeNormalDrawable()}.
 */
public abstract class ShapeHintView extends LinearLayout implements HintView {

    private static final int DEFAULT_SPACING = 20;

    private ImageView[] mDots;
    private int length = 0;
    private int lastPosition = 0;
    private int mSpacing = DEFAULT_SPACING;
    private Drawable dotNormal;
    private Drawable dotFocus;

    public ShapeHintView(Context context) {
        super(context);
    }

    /** @param spacing gap between two dots in pixels */
    public ShapeHintView(Context context, int spacing) {
        super(context);
        mSpacing = spacing;
    }

    public ShapeHintView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public abstract Drawable makeFocusDrawable();

    public abstract Drawable makeNormalDrawable();

    @Override
    public void initView(int length, int gravity) {
        removeAllViews();
        lastPosition = 0;
        setOrientation(HORIZONTAL);
        // Codes 0, 1 and 2 mean left, centre and right, each centred vertically. Any other value
        // goes to setGravity unchanged as a Gravity flag.
        switch (gravity) {
            case 0:
                setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
                break;
            case 1:
                setGravity(Gravity.CENTER);
                break;
            case 2:
                setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
                break;
            default:
                setGravity(gravity);
                break;
        }
        this.length = length;
        mDots = new ImageView[length];
        dotFocus = makeFocusDrawable();
        dotNormal = makeNormalDrawable();
        for (int i = 0; i < length; i++) {
            mDots[i] = new ImageView(getContext());
            LayoutParams dotLp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            // The spacing is split across both sides so that neighbours end up exactly mSpacing
            // apart even when it is odd. For example, 21 gives 10 on the left and 11 on the right,
            // and 11 + 10 = 21 between two dots.
            dotLp.setMargins(mSpacing / 2, 0, mSpacing - mSpacing / 2, 0);
            mDots[i].setLayoutParams(dotLp);
            mDots[i].setBackground(dotNormal);
            addView(mDots[i]);
        }
        setCurrent(0);
    }

    @Override
    public void setCurrent(int current) {
        // Out-of-range indexes are ignored and leave the focus where it was. This includes any
        // call made while length is 0.
        if (current < 0 || current > length - 1) {
            return;
        }
        // The old dot is cleared before the new one is focused, so passing the index that already
        // has focus leaves it focused.
        mDots[lastPosition].setBackground(dotNormal);
        mDots[current].setBackground(dotFocus);
        lastPosition = current;
    }
}
