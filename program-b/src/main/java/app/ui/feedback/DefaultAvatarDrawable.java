/*
 * Drawable that tiles its text as a staggered watermark across its bounds, using WatermarkConfig
 * text when none was given. It derives the row count and the horizontal step from the text width,
 * the bounds and spacing. It then draws rows of repeated text on a canvas rotated by -20 degrees.
 */
package app.ui.feedback;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import androidx.core.content.ContextCompat;

import com.quaralia.platform.widget.R;

import app.common.AppContext;
import app.core.ui.widget.watermark.WatermarkConfig;

public class DefaultAvatarDrawable extends Drawable {

    public Paint paint = new Paint();
    public String text = "";
    /**
     * Divides the bounds width to give the gap between repeats; spacing times the text width also
     * decides which layout branch is taken.
     */
    public int spacing = 4;
    public Context context;

    public DefaultAvatarDrawable(Context context, String text) {
        super();
        this.text = text;
        this.context = context;
    }

    @Override
    public void draw(Canvas canvas) {
        if (TextUtils.isEmpty(text)) {
            // The fallback is stored in the field, so later draws keep that text.
            text = WatermarkConfig.getText();
        }
        if (TextUtils.isEmpty(text))
            return;

        // Right and bottom edges are taken as width and height; zero on either means there is
        // nothing to draw.
        int w = getBounds().right;
        int h = getBounds().bottom;
        if (w == 0 || h == 0)
            return;

        canvas.drawColor(Color.TRANSPARENT);
        paint.setColor(ContextCompat.getColor(AppContext.getApplication(), R.color.water_text));
        paint.setAntiAlias(true);
        paint.setTextSize(context.getResources().getDimensionPixelSize(R.dimen.frm_watermark_size));
        canvas.save();

        canvas.rotate(-20);
        float text_measure = paint.measureText(text);
        int height = h;
        // Stretches the height by 2/sqrt(3), about 1.155; h = 600 gives ceil(692.8) = 693.
        height = (int) Math.ceil(height / Math.sqrt(3) * 2);
        int hnums = (int) (height / text_measure);
        float x = text_measure;
        float interval = 2f;
        // With w = 400 and text 80 wide, 4 * 80 = 320 fits, so x = 100 and repeats are 200 apart.
        // With w = 200, 320 does not fit, so rows become 693 / 50 = 13 and repeats are 80 * 1.3 =
        // 104 apart.
        if (spacing * text_measure <= w) {
            x = (float) (w / spacing);
        } else if (spacing * text_measure >= w) {
            hnums = height / Math.max(1, w / spacing);
            interval = 1.3f;
        }
        if (hnums == 0) {
            hnums = 1;
        }
        int hStep = height / hnums;
        int vStep = 0;

        // rows start one step below the top; every other row is shifted by one text width
        for (int i = hStep; i <= height; i += hStep) {
            // Each row runs from -w up to w, and odd rows start x further right.
            float xOffset = -w;
            int j = vStep++;
            for (xOffset += j % 2 * x; xOffset < w; xOffset += x * interval) {
                canvas.drawText(text, xOffset, i, paint);
            }
        }

        canvas.restore();
    }

    @Override
    public void setAlpha(int alpha) {
    }

    @Override
    public void setColorFilter(ColorFilter cf) {
    }

    @Override
    public int getOpacity() {
        return 0;
    }

}
