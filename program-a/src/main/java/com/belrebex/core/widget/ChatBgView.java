/*
 * Paints the account watermark text repeatedly across the view in staggered rows, tilted by -37
 * degrees. initCommon picks the watermark type from the hosting Context's class name and caches
 * the text, font size and colour. The constructors then set how faint the whole view is.
 * onSizeChanged keeps the largest size seen. onDraw hands width plus height to drawText as a
 * square area, so the tilted grid still covers the view's corners.
 */
package com.belrebex.core.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import com.belrebex.base.R;
import com.belrebex.base.core.AppBaseActivity;
import com.belrebex.base.core.utils.AccountUtils;
import com.belrebex.base.core.utils.CommonUtils;

public class ChatBgView extends View {

    /**
     * One Paint is reused for every draw; its colour and size are set again in doDraw.
     */
    Paint paint;
    /**
     * maxWidth and maxHeight only grow, so shrinking the view keeps the larger drawing area.
     */
    private int maxWidth;
    private int maxHeight;

    /**
     * Stored on a 0–255 scale; the view alpha set alongside it is this value divided by 255.
     */
    private int alpha;
    private int fontSize;
    private String mName;
    private int textColor;
    /**
     * Passing this to the two-argument constructor makes the watermark stronger; any other value
     * leaves the view's default alpha.
     */
    public static final int TYPE_CHAT = 1;

    public ChatBgView(Context context) {
        super(context);
        paint = new Paint();
        initCommon(context);
        setContact();
    }

    public ChatBgView(Context context, int chatType) {
        super(context);
        paint = new Paint();
        initCommon(context);
        if (chatType == TYPE_CHAT) setChatColor();
    }

    public ChatBgView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint = new Paint();
        initCommon(context);
        setContact();
    }

    /**
     * The checks run in order and later matches win: a contact activity overrides an IM one, and
     * the download activity overrides both; otherwise the type stays "all".
     */
    private void initCommon(Context context) {
        String type = "all";
        for (String name : AppBaseActivity.imActivityName) {
            if (name.equals(context.getClass().getName())) {
                type = "im";
            }
        }
        for (String name : AppBaseActivity.contactActivityName) {
            if (name.equals(context.getClass().getName())) {
                type = "businessList";
            }
        }

        if (context.getClass().getName().equals("com.belrebex.qoffice.biz.clouddisk.download.DownloadFileActivity")) {
            type = "file";
        }

        mName = AccountUtils.getInstance().getWatermark(type);
        fontSize = CommonUtils.dip2px(context, 14);
        textColor = getResources().getColor(R.color.c_black);

    }

    /**
     * 13/255 is about 0.05 view alpha, a very faint watermark.
     */
    public void setContact() {
        alpha =  13;
        setAlpha(13f / 255);
    }

    /**
     * 51/255 is 0.2 view alpha, stronger than the contact setting.
     */
    public void setChatColor() {
        alpha =  51;
        setAlpha(51f / 255);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (w > maxWidth) {
            maxWidth = w;
        }
        if (h > maxHeight) {
            maxHeight = h;
        }
        // If no height has been reported yet, the screen height is used so rows still get drawn.
        if (maxHeight == 0) {
            maxHeight = getContext().getResources().getDisplayMetrics().heightPixels;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        doDraw(canvas, maxWidth, maxHeight);
    }

    private void doDraw(Canvas canvas, int maxWidth, int maxHeight) {
        // With a null or empty watermark nothing is drawn.
        if(TextUtils.isEmpty(mName)) return;
        paint.setColor(textColor);
        paint.setTextSize(fontSize);
        // For a 1080×1920 view both dimensions become 3000. This covers the view once the canvas
        // is tilted -37 degrees about its top-left origin.
        drawText(canvas, maxWidth + maxHeight, maxWidth + maxHeight, -37);
    }

    void drawText(Canvas canvas, int width, int height, float rotate) {

        if (0 != rotate) {
            canvas.rotate(rotate);
        }

        int hMargin = getContext().getResources().getDimensionPixelSize(R.dimen.security_bg_width_margin);
        int vMargin = getContext().getResources().getDimensionPixelSize(R.dimen.security_bg_height_margin);


        // Rows start half the area's width left of the origin, so after rotation they also reach
        // the left and bottom edges.
        int leftMargin = -width / 2;

        int textLen = mName.length();

        // Text width is estimated as characters × font size, not measured with the Paint.
        int actualTextLen = textLen * fontSize;

        int drawWidth = actualTextLen + hMargin;

        // The +1 covers the leftover part of a cell. For example, 5 characters at 42 px give 210;
        // with a 60 px margin that is a 270 px step, and 3000/270 = 11, plus 1 gives 12 copies.
        int maxCount = (width / drawWidth) + 1;

        int maxLineCount = (height / (fontSize + vMargin)) + 1;

        // This is half of one step: with 210 and 60, (420+60)/2 − 105 = 135, half of 270. Odd rows
        // are therefore shifted half a cell.
        int offset = (( textLen * fontSize * 2) + hMargin) / 2 - actualTextLen / 2;

        for (int lineCount = 0; lineCount < maxLineCount; lineCount++) {

            for (int i = 0; i < maxCount; i++) {

                int l = leftMargin;
                if (lineCount % 2 == 0) {

                    l += i * (actualTextLen + hMargin);
                } else {
                    l += offset + i * (actualTextLen + hMargin);
                }
                // This is the text baseline; the first row sits one vMargin below the origin, and
                // each row adds font size plus vMargin.
                int top = (vMargin + fontSize) * lineCount + vMargin;
                canvas.drawText(mName, l, top, paint);
            }

        }

        // Undoes the rotation so later drawing on this canvas is not tilted.
        if (0 != rotate) {
            canvas.rotate(-rotate);
        }
    }
}
