/*
 * A TextView that paints a 1-pixel line in the c_gray2 colour along its bottom and right edges
 * after its normal drawing.
 */
package com.belrebex.qoffice.biz.reportform.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

import com.belrebex.push.R;

public class BorderTextView extends AppCompatTextView {

    private Paint mBorderPaint;

    public BorderTextView(Context context) {
        this(context,null);
    }

    public BorderTextView(Context context, AttributeSet attrs) {
        this(context, attrs,0);
    }

    public BorderTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mBorderPaint=new Paint(Paint.ANTI_ALIAS_FLAG);
        mBorderPaint.setColor(getResources().getColor(R.color.c_gray2));
        mBorderPaint.setStrokeWidth(1);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // super runs first so the border lines are painted over the text and background.
        super.onDraw(canvas);
        // Both lines sit at height-1 and width-1 so the 1-pixel stroke stays inside the view's
        // bounds instead of being clipped.
        canvas.drawLine(0,getHeight()-1,getWidth(),getHeight()-1,mBorderPaint);
        canvas.drawLine(getWidth()-1,getHeight(),getWidth()-1,0,mBorderPaint);
    }
}
