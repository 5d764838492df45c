/*
 * Shows a downloaded picture or, while none is set, a coloured disc with the name's last two
 * characters, clipped to a circle or rounded rectangle. setAvatar clears the picture, then serves
 * it from the shared static cache or queues a download on a two-thread pool. The result is cached
 * and posted to the main thread, where it applies only if the view still holds the same user id.
 * onDraw draws the content, then the status band, then the ring.
 */
package com.belrebex.base.core.widget.avatar;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.os.Handler;
import android.os.Looper;
import android.support.v7.widget.AppCompatImageView;
import android.text.TextUtils;
import android.util.AttributeSet;

import com.belrebex.base.core.UrlConstant;
import com.belrebex.uban.Constants;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * A person's avatar: the picture the file server holds for the user id
 * ({@code URL_FILE + "sfs/avatar?uid="}), and until it arrives (or when there is none) the last two
 * characters of the name on a colored disc. Loaded pictures are kept in {@link #mBitmapMap} by
 * user id. A radius below 0 draws a circle, 0 a square, anything else rounded corners. A status
 * text (e.g. "not activated") is drawn over the lower part.
 */
public class AvatarImageView extends AppCompatImageView {

    public interface OnImgLoadListener {
        void onLoad(boolean isSuccess);
    }

    /** Loaded avatars by user id; cleared on logout. */
    public static final Map<String, Bitmap> mBitmapMap = new ConcurrentHashMap<>();

    /**
     * At most two downloads run at once; further requests wait in the pool's queue.
     */
    private static final ExecutorService LOADER = Executors.newFixedThreadPool(2);
    /**
     * Download results are posted here so they touch the view on the main thread.
     */
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    /**
     * Disc colours for the name placeholder; the hash of the user id or the name picks one, so the
     * same key always gets the same colour.
     */
    private static final int[] COLORS = {0xFF3A7BF6, 0xFF2EC28B, 0xFFFF8A00, 0xFF8C6CF4, 0xFFF5483B};

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path mClip = new Path();
    private final RectF mBounds = new RectF();
    private float mRadius = -1;
    /** Width in px of the white ring around the avatar; 0 draws none. */
    private int mStrokeSize;
    private String mName;
    private String mUid;
    private String mStatus;
    /**
     * Set by showBitmap and cleared at each setAvatar call.
     */
    private boolean mHasAvatar;
    private OnImgLoadListener mOnImgLoadListener;

    public AvatarImageView(Context context) {
        this(context, null);
    }

    public AvatarImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AvatarImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setScaleType(ScaleType.CENTER_CROP);
    }

    public static void cleanAvatarCache(Context context, String uid) {
        if (uid != null) {
            mBitmapMap.remove(uid);
        }
    }

    public void setRadius(float radius) {
        mRadius = radius;
        invalidate();
    }

    public void setstrokeSize(int strokeSize) {
        mStrokeSize = strokeSize;
        invalidate();
    }

    public void setOnImgLoadListener(OnImgLoadListener listener) {
        mOnImgLoadListener = listener;
    }

    public boolean hasAvatar() {
        return mHasAvatar;
    }

    public void setUserStatus(String status) {
        mStatus = status;
        invalidate();
    }

    public void setAvatar(long orgId, String name, String uid) {
        setAvatar(name, uid);
    }

    /** The login screen's avatar of the last account: the same picture, shown before any login. */
    public void setLogInAvatar(String name, String uid) {
        setAvatar(name, uid);
    }

    public void setAvatar(String name, String uid) {
        mName = name;
        mUid = uid;
        mHasAvatar = false;
        // Clearing the drawable makes onDraw fall back to the name disc until a picture arrives.
        setImageDrawable(null);
        if (TextUtils.isEmpty(uid)) {
            invalidate();
            notifyLoad(false);
            return;
        }
        Bitmap cached = mBitmapMap.get(uid);
        // A cache hit is shown and reported synchronously, before setAvatar returns.
        if (cached != null) {
            showBitmap(cached);
            notifyLoad(true);
            return;
        }
        invalidate();
        // The uid is captured so the result can be compared with whatever uid the view holds when
        // the download finishes, e.g. after a list row was rebound to another person.
        final String requested = uid;
        LOADER.execute(() -> {
            final Bitmap bitmap = download(Constants.URL_FILE + UrlConstant.SHOW_ATATAR + requested);
            if (bitmap != null) {
                // The bitmap is cached even if the view has moved on, so the next request for this
                // user is served from memory.
                mBitmapMap.put(requested, bitmap);
            }
            MAIN.post(() -> {
                // On a stale result the view now shows another user, so neither the bitmap nor the
                // listener call is applied.
                if (!TextUtils.equals(requested, mUid)) {
                    return;
                }
                if (bitmap != null) {
                    showBitmap(bitmap);
                }
                notifyLoad(bitmap != null);
            });
        });
    }

    private void showBitmap(Bitmap bitmap) {
        mHasAvatar = true;
        setImageBitmap(bitmap);
    }

    private void notifyLoad(boolean success) {
        if (mOnImgLoadListener != null) {
            mOnImgLoadListener.onLoad(success);
        }
    }

    private static Bitmap download(String url) {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);
            // Any status other than 200 counts as no avatar.
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return null;
            }
            try (InputStream in = connection.getInputStream()) {
                return BitmapFactory.decodeStream(in);
            }
        } catch (Exception e) {
            return null;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int w = getWidth();
        int h = getHeight();
        mBounds.set(0, 0, w, h);
        mClip.reset();
        if (mRadius < 0) {
            // With a radius below 0 the clip is a circle of the smaller side, e.g. 80 by 60 px
            // gives radius 30 centred at (40, 30).
            mClip.addCircle(w / 2f, h / 2f, Math.min(w, h) / 2f, Path.Direction.CW);
        } else {
            mClip.addRoundRect(mBounds, mRadius, mRadius, Path.Direction.CW);
        }
        canvas.save();
        canvas.clipPath(mClip);
        if (getDrawable() == null) {
            drawName(canvas, w, h);
        } else {
            super.onDraw(canvas);
        }
        // The status band covers the lower 30% with text at 18% of the height and its baseline at
        // 92%. For example, a height of 100 px gives a band from 70 to 100 and 18 px text at
        // baseline 92.
        if (!TextUtils.isEmpty(mStatus)) {
            mPaint.setColor(0x99000000);
            canvas.drawRect(0, h * 0.7f, w, h, mPaint);
            mPaint.setColor(Color.WHITE);
            mPaint.setTextSize(h * 0.18f);
            mPaint.setTextAlign(Paint.Align.CENTER);
            canvas.drawText(mStatus, w / 2f, h * 0.92f, mPaint);
        }
        // The ring is drawn after restoring the canvas, so the clip does not cut off the stroke,
        // which is centred on the outline.
        canvas.restore();
        if (mStrokeSize > 0) {
            mPaint.setColor(Color.WHITE);
            mPaint.setStyle(Paint.Style.STROKE);
            mPaint.setStrokeWidth(mStrokeSize);
            canvas.drawPath(mClip, mPaint);
            // The style goes back to FILL because the same paint draws the disc and the status
            // band on the next frame.
            mPaint.setStyle(Paint.Style.FILL);
        }
    }

    private void drawName(Canvas canvas, int w, int h) {
        if (TextUtils.isEmpty(mName) && TextUtils.isEmpty(mUid)) {
            return;
        }
        String key = mUid != null ? mUid : mName;
        mPaint.setColor(COLORS[Math.abs(key.hashCode()) % COLORS.length]);
        canvas.drawRect(mBounds, mPaint);
        if (!TextUtils.isEmpty(mName)) {
            // Keeps the last two characters, e.g. "ABCD" shows "CD", and a name of two characters
            // or fewer shows whole.
            String text = mName.length() > 2 ? mName.substring(mName.length() - 2) : mName;
            mPaint.setColor(Color.WHITE);
            mPaint.setTextSize(Math.min(w, h) * 0.32f);
            mPaint.setTextAlign(Paint.Align.CENTER);
            Paint.FontMetrics fm = mPaint.getFontMetrics();
            // Centres the text vertically: ascent is negative, so subtracting half of ascent plus
            // descent puts the baseline below the middle by half the glyph height.
            canvas.drawText(text, w / 2f, h / 2f - (fm.ascent + fm.descent) / 2, mPaint);
        }
    }
}
