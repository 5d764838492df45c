/*
 * Draws a slider puzzle over the view's own picture. createCaptcha picks a hole position, builds
 * its outline in mCaptchaPath and cuts the picture inside that outline into a view-sized bitmap.
 * setCurrentSwipeValue shifts that bitmap sideways, and onDraw paints the shaded hole and the
 * shifted piece over the picture. Nothing is drawn or matched until createCaptcha has succeeded,
 * which needs a laid-out view with a drawable.
 */
package com.belrebex.component.widget.slideverify;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

import java.util.Random;

/**
 * Slider captcha: {@link #createCaptcha()} cuts a puzzle piece out of the picture at a random
 * place (the hole is shaded) and draws the piece at the left; {@link #setCurrentSwipeValue(int)}
 * moves it, and {@link #matchCaptcha()} tells the callback whether it stands within a few pixels of
 * the hole.
 */
public class SwipeCaptchaView extends AppCompatImageView {

    public interface OnCaptchaMatchCallback {
        void matchSuccess(SwipeCaptchaView swipeCaptchaView);

        void matchFailed(SwipeCaptchaView swipeCaptchaView);
    }

    private final Random mRandom = new Random();
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    private final Paint mShadowPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path mCaptchaPath = new Path();

    private OnCaptchaMatchCallback mOnCaptchaMatchCallback;
    private Bitmap mMaskBitmap;
    private int mCaptchaWidth;
    private int mCaptchaHeight;
    private int mCaptchaX;
    private int mCaptchaY;
    private int mDragerOffset;
    private float mMatchDeviation;
    private boolean isMatchMode;

    public SwipeCaptchaView(Context context) {
        this(context, null);
    }

    public SwipeCaptchaView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SwipeCaptchaView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Piece size and tolerance are fixed in dp: at density 3 the piece is 144 px square and
        // the tolerance is 9 px.
        float density = getResources().getDisplayMetrics().density;
        mCaptchaWidth = (int) (48 * density);
        mCaptchaHeight = (int) (48 * density);
        mMatchDeviation = 3 * density;
        mShadowPaint.setColor(0x77000000);
        // FIT_XY stretches the picture over the whole view, the same area cutPiece renders it
        // into, so the cut piece lines up with what is shown.
        setScaleType(ScaleType.FIT_XY);
    }

    public void setOnCaptchaMatchCallback(OnCaptchaMatchCallback onCaptchaMatchCallback) {
        mOnCaptchaMatchCallback = onCaptchaMatchCallback;
    }

    /** Places a new piece at random and puts the slider back at the start. */
    public void createCaptcha() {
        // Returns quietly before layout or on views too small for the random ranges below, whose
        // nextInt bounds must be positive.
        if (getWidth() <= mCaptchaWidth * 2 || getHeight() <= mCaptchaHeight) {
            return;
        }
        // x falls in [w, W - w - 1], which keeps the hole clear of the first piece-width, where
        // the slider starts. For example, W = 1080 and w = 144 give nextInt(792), so x runs from
        // 144 to 935.
        mCaptchaX = mCaptchaWidth + mRandom.nextInt(getWidth() - mCaptchaWidth * 2);
        // The + 1 lets the hole sit flush with the bottom edge, so y runs from 0 to H - h.
        mCaptchaY = mRandom.nextInt(getHeight() - mCaptchaHeight + 1);
        buildPath();
        mMaskBitmap = cutPiece();
        mDragerOffset = 0;
        isMatchMode = true;
        invalidate();
    }

    private void buildPath() {
        // The knob circle has radius gap / 2 and is centred on the top edge. For example, w = 144
        // gives gap 48, r 24 and a centre at mCaptchaX + 72.
        int gap = mCaptchaWidth / 3;
        int r = gap / 2;
        mCaptchaPath.reset();
        mCaptchaPath.moveTo(mCaptchaX, mCaptchaY);
        mCaptchaPath.lineTo(mCaptchaX + gap, mCaptchaY);
        mCaptchaPath.addCircle(mCaptchaX + gap + r, mCaptchaY, r, Path.Direction.CW);
        mCaptchaPath.moveTo(mCaptchaX + gap * 2, mCaptchaY);
        mCaptchaPath.lineTo(mCaptchaX + mCaptchaWidth, mCaptchaY);
        mCaptchaPath.lineTo(mCaptchaX + mCaptchaWidth, mCaptchaY + mCaptchaHeight);
        mCaptchaPath.lineTo(mCaptchaX, mCaptchaY + mCaptchaHeight);
        mCaptchaPath.close();
    }

    private Bitmap cutPiece() {
        Drawable drawable = getDrawable();
        if (drawable == null) {
            return null;
        }
        Bitmap source = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
        Canvas sourceCanvas = new Canvas(source);
        drawable.setBounds(0, 0, getWidth(), getHeight());
        drawable.draw(sourceCanvas);

        Bitmap piece = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(piece);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.BLACK);
        // The path is painted opaque first. SRC_IN then keeps picture pixels only inside that
        // shape and leaves the rest transparent.
        canvas.drawPath(mCaptchaPath, paint);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(source, 0, 0, paint);
        source.recycle();
        return piece;
    }

    /** The largest slider value: the piece then stands at the right edge. */
    public int getMaxSwipeValue() {
        // At this value the piece's right edge meets the view's edge, for example 1080 - 144 =
        // 936. It is clamped to 0 for views narrower than a piece.
        return Math.max(0, getWidth() - mCaptchaWidth);
    }

    public void setCurrentSwipeValue(int value) {
        // Stored as given, with no clamping, so callers keep it between 0 and getMaxSwipeValue.
        mDragerOffset = value;
        invalidate();
    }

    /** Compares where the piece stands with the hole and tells the callback. */
    public void matchCaptcha() {
        if (mOnCaptchaMatchCallback == null || !isMatchMode) {
            return;
        }
        // The comparison is strict. With a tolerance of 9 and a hole at x 500, offsets 492 to 508
        // succeed and 491 and 509 fail. isMatchMode stays set, so the check can be repeated.
        if (Math.abs(mDragerOffset - mCaptchaX) < mMatchDeviation) {
            mOnCaptchaMatchCallback.matchSuccess(this);
        } else {
            mOnCaptchaMatchCallback.matchFailed(this);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (isMatchMode && mMaskBitmap != null) {
            canvas.drawPath(mCaptchaPath, mShadowPaint);
            // The piece bitmap is view-wide with the piece at mCaptchaX. Shifting it by offset -
            // mCaptchaX puts the piece's left edge at offset, so offset 0 shows the piece at the
            // left border. The shade is drawn first so that the piece covers it.
            canvas.drawBitmap(mMaskBitmap, mDragerOffset - mCaptchaX, 0, mPaint);
        }
    }
}
