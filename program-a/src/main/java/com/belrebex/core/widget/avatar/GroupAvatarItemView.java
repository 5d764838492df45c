/*
 * Draws everything in onDraw from fields the setters store before invalidating. It paints a ring
 * in the round colour unless that colour is transparent, then the inner disc coloured by the group
 * id, then up to two characters of the name.
 */
package com.belrebex.core.widget.avatar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import com.belrebex.qoffice.biz.im.model.GroupVo;

/**
 * A group chat's avatar: a disc in a colour picked by the group id, on a round background of
 * {@link #setRoundColor(int)}, with the last two characters of the group name when it is known.
 */
public class GroupAvatarItemView extends View {

    private static final int[] COLORS = {0xFF3A7BF6, 0xFF2EC28B, 0xFFFF8A00, 0xFF8C6CF4, 0xFFF5483B};

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int mRoundColor = Color.TRANSPARENT;
    private long mGroupId;
    private String mName;

    public GroupAvatarItemView(Context context) {
        this(context, null);
    }

    public GroupAvatarItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setRoundColor(int color) {
        mRoundColor = color;
        invalidate();
    }

    public void setAvatar(GroupVo group) {
        if (group == null) {
            return;
        }
        mGroupId = group.cid;
        mName = group.name;
        invalidate();
    }

    public void setAvatar(long groupId) {
        mGroupId = groupId;
        mName = null;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float w = getWidth();
        float h = getHeight();
        float r = Math.min(w, h) / 2f;
        if (mRoundColor != Color.TRANSPARENT) {
            mPaint.setColor(mRoundColor);
            canvas.drawCircle(w / 2f, h / 2f, r, mPaint);
            // The inner disc shrinks by 6% of the radius, but by at least 1 pixel, leaving a
            // visible ring: radius 50 gives a 3-pixel ring.
            r -= Math.max(1f, r * 0.06f);
        }
        // The id picks one of five colours by its remainder, so group 7 and group 12 share the
        // third colour.
        mPaint.setColor(COLORS[(int) (Math.abs(mGroupId) % COLORS.length)]);
        canvas.drawCircle(w / 2f, h / 2f, r, mPaint);
        if (!TextUtils.isEmpty(mName)) {
            // Only the last two characters are drawn, so "Sales Team" shows "am".
            String text = mName.length() > 2 ? mName.substring(mName.length() - 2) : mName;
            mPaint.setColor(Color.WHITE);
            mPaint.setTextSize(r * 0.64f);
            mPaint.setTextAlign(Paint.Align.CENTER);
            Paint.FontMetrics fm = mPaint.getFontMetrics();
            // ascent is negative and descent positive, so subtracting half their sum moves the
            // baseline until the glyphs sit centred vertically.
            canvas.drawText(text, w / 2f, h / 2f - (fm.ascent + fm.descent) / 2, mPaint);
        }
    }
}
