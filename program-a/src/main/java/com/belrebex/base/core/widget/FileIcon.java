package com.belrebex.base.core.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.TextUtils;
import android.util.AttributeSet;

import com.facebook.drawee.view.SimpleDraweeView;
import com.belrebex.base.R;
import com.belrebex.base.core.widget.fonticon.FontIcon;

/**
 * A file's icon: either an image loaded like any drawee (e.g. a local picture's thumbnail) or, when
 * an icon is set, a glyph of the icon font (or a short type label such as "PDF") drawn in the icon
 * colour, on a rounded square of that colour when the view has a background.
 */
public class FileIcon extends SimpleDraweeView {

    private final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mBgPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mRect = new RectF();
    private String mIconText;
    private boolean mIsGlyph;
    private int mIconColor;
    private boolean mHaveBg = true;

    public FileIcon(Context context) {
        super(context);
        init();
    }

    public FileIcon(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public FileIcon(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        mIconColor = getResources().getColor(R.color.c_brand);
        mTextPaint.setTextAlign(Paint.Align.CENTER);
        mTextPaint.setFakeBoldText(true);
    }

    /**
     * Shows the icon-font glyph of this string resource.
     */
    public void setIcon(int stringRes) {
        mIconText = getResources().getString(stringRes);
        mIsGlyph = true;
        setImageURI((String) null);
        invalidate();
    }

    /**
     * Shows a short text label (a file type) instead of an image.
     */
    public void setIconText(String text) {
        mIconText = text;
        mIsGlyph = false;
        setImageURI((String) null);
        invalidate();
    }

    public void setIconColor(int colorRes) {
        mIconColor = getResources().getColor(colorRes);
        invalidate();
    }

    public void setIconColorValue(int color) {
        mIconColor = color;
        invalidate();
    }

    public void setHaveBg(boolean haveBg) {
        mHaveBg = haveBg;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (TextUtils.isEmpty(mIconText)) {
            return;
        }
        int w = getWidth() - getPaddingLeft() - getPaddingRight();
        int h = getHeight() - getPaddingTop() - getPaddingBottom();
        if (w <= 0 || h <= 0) {
            return;
        }
        int textColor = mIconColor;
        if (mHaveBg) {
            mBgPaint.setColor(mIconColor);
            mRect.set(getPaddingLeft(), getPaddingTop(), getPaddingLeft() + w, getPaddingTop() + h);
            float r = Math.min(w, h) / 6f;
            canvas.drawRoundRect(mRect, r, r, mBgPaint);
            textColor = 0xFFFFFFFF;
        }
        mTextPaint.setColor(textColor);
        if (mIsGlyph) {
            mTextPaint.setTypeface(FontIcon.getIconTypeface(getContext()));
            mTextPaint.setTextSize(Math.min(w, h) * 0.6f);
        } else {
            mTextPaint.setTypeface(null);
            mTextPaint.setTextSize(Math.min(w, h) / Math.max(2.2f, mIconText.length() * 0.75f));
        }
        Paint.FontMetrics fm = mTextPaint.getFontMetrics();
        float baseline = getPaddingTop() + h / 2f - (fm.ascent + fm.descent) / 2f;
        canvas.drawText(mIconText, getPaddingLeft() + w / 2f, baseline, mTextPaint);
    }

    @Override
    public void setImageURI(android.net.Uri uri, Object callerContext) {
        if (uri != null) {
            mIconText = null;
        }
        super.setImageURI(uri, callerContext);
    }
}
