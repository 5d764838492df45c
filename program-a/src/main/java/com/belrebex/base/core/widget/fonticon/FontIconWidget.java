/*
 * A FontIcon that paints a filled background shape under its glyph, either a rounded rectangle or
 * a circle, with an optional white 1 dp ring on the circle. Color, corner radius, shape and border
 * come from XML attributes, and the shape can be changed with setShape. onDraw paints the
 * background first and then lets FontIcon draw the glyph on top. setColor redraws at once, while
 * setBackColor waits for the next redraw.
 */
package com.belrebex.base.core.widget.fonticon;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;

import com.belrebex.base.R;
import com.belrebex.base.core.utils.CommonUtils;

public class FontIconWidget extends FontIcon {
    private final static int SHAPE_ROUND_CORNER = 0;
    public final static int SHAPE_CIRCULAR = 1;
    private Paint mPaint;
    private Paint mBorderPaint;
    private int mBackColor;
    private RectF mBounds;
    /**
     * -1 means "not set"; the rounded-corner case then computes 10% of the width on its first
     * draw.
     */
    private float radius = -1;
    private int shape = -1;
    private boolean isBorder = false;
    private int borderWidth = 0;

    public FontIconWidget(Context context) {
        this(context, null);
    }

    public FontIconWidget(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FontIconWidget(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.FontIconWidget);
        mBackColor = typedArray.getColor(R.styleable.FontIconWidget_fiw_iconBackgroundColor, getResources().getColor(R.color.c_brand));
        radius = typedArray.getDimension(R.styleable.FontIconWidget_fiw_radius, -1);
        // When the attribute is absent the shape is 0 (rounded corners), not -1.
        shape = typedArray.getInt(R.styleable.FontIconWidget_fiw_shape, 0);
        isBorder = typedArray.getBoolean(R.styleable.FontIconWidget_fiw_is_border, false);
        typedArray.recycle();

        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mBounds = new RectF();

        if (isBorder) {
            mBorderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            mBorderPaint.setColor(Color.WHITE);
            mBorderPaint.setStyle(Paint.Style.STROKE);
            // The border paint exists only when fiw_is_border is true; otherwise borderWidth stays
            // 0 and the circle radius is exactly half the width.
            borderWidth = CommonUtils.dp2px(1);
            mBorderPaint.setStrokeWidth(borderWidth);
        }
    }

    public void setColor(int backColor) {
        mBackColor = backColor;
        invalidate();
    }

    /**
     * The new background color is picked up when setText redraws the view.
     */
    public void setTextAndColor(int backColorId, int textId) {
        mBackColor = getResources().getColor(backColorId);
        setText(getContext().getString(textId));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        mPaint.setColor(mBackColor);
        mBounds.set(0, 0, getWidth(), getHeight());

        if (shape != -1) {
            switch (shape) {
                case SHAPE_ROUND_CORNER:
                    if (radius == -1) {
                        // The computed radius is stored, so it stays fixed after the first draw: a
                        // width of 200 px gives 20 px, even if the width later changes.
                        radius = getWidth() * 0.1F;
                    }
                    canvas.drawRoundRect(mBounds, radius, radius, mPaint);
                    break;
                case SHAPE_CIRCULAR:
                    // The radius is half the width minus the border, using width only: at width
                    // 100 with a 2 px border it is 48. The ring uses the same circle, and the
                    // stroke is centered on it.
                    canvas.drawCircle((float) (0.5 * getWidth()), (float) (0.5 * getHeight()), (float) (0.5 * getWidth() - borderWidth), mPaint);
                    if (isBorder) {
                        canvas.drawCircle((float) (0.5 * getWidth()), (float) (0.5 * getHeight()), (float) (0.5 * getWidth() - borderWidth), mBorderPaint);
                    }
                    break;
                default:
                    // Shape 2, which setShape accepts, lands here and uses radius as stored,
                    // without the 10% fallback.
                    canvas.drawRoundRect(mBounds, radius, radius, mPaint);
                    break;
            }
        } else {
            float tempRadius = getWidth() * 0.1F;
            canvas.drawRoundRect(mBounds, tempRadius, tempRadius, mPaint);
        }

        // Drawn last so the glyph appears above the background.
        super.onDraw(canvas);
    }

    public void setBackColor(int backColor) {
        // Does not invalidate, so the new color appears only on the next redraw.
        mBackColor = backColor;
    }

    public void setShape(int shape) {
        // Accepts 0 to 2; any other value throws IllegalArgumentException.
        if (shape <= 2 && shape >= SHAPE_ROUND_CORNER) {
            this.shape = shape;
        } else {
            throw new IllegalArgumentException("invalid shape");
        }
    }
}
