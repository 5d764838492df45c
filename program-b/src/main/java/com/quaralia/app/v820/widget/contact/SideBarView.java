/*
 * A vertical letter index bar for a contact list: setIndexStr supplies the labels, onDraw spaces
 * them in equal integer-height rows centred in the view, and onTouchEvent maps the touch y back to
 * a row index. During a touch the row is highlighted and the listener is told which letter to
 * show. The row height and view size that onDraw caches are reused by onTouchEvent, so hit-testing
 * follows the last drawn layout. The listener must be set before the first touch, because it is
 * called without a null check.
 */
package com.quaralia.app.v820.widget.contact;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

/**
 * @func 外部使用必须设置setLetterTouchListener() 这个回调方法，实现首字母对应的索引功能
 */
public class SideBarView extends View {
    /**
     * 触摸事件
     */
    public LetterTouchListener touchListener;
    /**
     * 索引字母
     */
    public String[] indexStr;
    /**
     * 选中
     */
    public int choose = -1;
    public Paint paint;

    /**
     * Fixed number of row slots used to size each row, independent of indexStr.length; fewer
     * labels are centred vertically within the spare space.
     */
    public int indexSize = 27;
    public int textSize;
    public int index;
    public int width;
    public int height;
    /**
     * Height of one row, cached by onDraw and read by onTouchEvent for hit-testing.
     */
    public float strHeight = 0;
    /**
     * True between ACTION_DOWN/MOVE and ACTION_UP, mirroring whether a letter is being shown.
     */
    public boolean flag;

    public SideBarView(Context context) {
        this(context, null);
    }

    public SideBarView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SideBarView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // 14sp converted to pixels for the current display density.
        textSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 14, getResources().getDisplayMetrics());
        paint = new Paint();
        paint.setTextSize(textSize);
        paint.setColor(Color.BLACK);//设置字体颜色
        paint.setAntiAlias(true);//消除锯齿
    }

    public int getChoose() {
        return choose;
    }

    public int getIndex() {
        return index;
    }

    public int getIndexSize() {
        return indexSize;
    }

    public String[] getIndexStr() {
        return indexStr;
    }

    public float getStrHeight() {
        return strHeight;
    }

    public int getTextSize() {
        return textSize;
    }

    public boolean getmFlag() {
        return flag;
    }

    public int getmHeight() {
        return height;
    }

    public Paint getmPaint() {
        return paint;
    }

    public LetterTouchListener getmTouchListener() {
        return touchListener;
    }

    public int getmWidth() {
        return width;
    }


    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (indexStr == null || indexStr.length == 0)
            return;

        width = getWidth(); // 获取对应宽度
        height = getHeight(); // 获取对应高度

        // 整数相除
        strHeight = height / indexSize;

        for (int i = 0; i < indexStr.length; i++) {
            // Centres each label horizontally by subtracting half its measured text width.
            float posX = width / 2 - (paint.measureText(indexStr[i]) / 2.0f);
            float posY = (height - strHeight * indexStr.length) / 2 + strHeight
                    + (i * strHeight);
            // The selected row and all other rows are drawn in two different fixed colors, and the
            // paint color is set again for every label.
            if (choose == i) {
                paint.setColor(Color.parseColor("#E03F3F"));
            } else {
                paint.setColor(Color.parseColor("#929496"));
            }
            canvas.drawText(indexStr[i], posX, posY, paint);
        }

        //重绘
        invalidate();
    }


    @Override
    public boolean onTouchEvent(MotionEvent event) {

        if (indexStr == null || indexStr.length == 0)
            return true;

        //根据点击的y坐标计算对应的索引值
        float y = event.getY();//点击y坐标
        // Blank space above the first row, matching the top offset used in onDraw.
        float sectorHeight = (height - strHeight * indexStr.length) / 2;
        // Inverts the onDraw layout. With rows of 20px and no top gap, y=45 gives (45+20)/20 =
        // 3.25, truncated to 3, minus 1 = row 2.
        index = (int) ((y - sectorHeight + strHeight) / strHeight) - 1;//索引值


        // Touches above the first row or below the last are clamped to the nearest row, so
        // indexStr[index] is always in range.
        if (index < 0) {
            index = 0;
        }
        if (index >= indexStr.length) {
            index = indexStr.length - 1;
        }

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                //更改文字
                touchListener.setLetterVisibility(VISIBLE);
                touchListener.setLetter(indexStr[index]);
                choose = index;
                flag = true;
                break;
            case MotionEvent.ACTION_MOVE:
                if (index > -1 && index < indexStr.length) {
                    touchListener.setLetter(indexStr[index]);
                    choose = index;
                    flag = true;
                }
                break;

            case MotionEvent.ACTION_UP:
                // Hides the popup letter and clears the highlight.
                touchListener.setLetterVisibility(GONE);
                choose = -1;
                flag = false;
                break;
        }
        return true;
    }

    public void setIndexStr(String[] indexStr) {
        this.indexStr = indexStr;
        invalidate();
    }

    public void setLetterTouchListener(LetterTouchListener touchListener) {
        this.touchListener = touchListener;
    }

    public interface LetterTouchListener {
        /**
         * 点击时，显示自定义的item
         */
        void setLetterVisibility(int visibility);

        /**
         * 点击事件
         * 点击时，更改文字内容
         */
        void setLetter(String letter);
    }


}
