/*
 * Draws a 3x3 grid of dots. setIndicator lights the cells of a given pattern and resetIndicator
 * turns them all off. Each call repaints the view.
 */
package com.quaralia.ui.component.lockpattern.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import java.util.List;

/**
 * Small 3x3 preview of the pattern drawn first when a gesture is created.
 */
public class LockPatternIndicator extends View {

    /**
     * One flag per cell, indexed 0..8 row by row as PatternCell.getIndex numbers them. A lit cell
     * is drawn filled; an unlit one is drawn as an outline.
     */
    private final boolean[] lit = new boolean[9];
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public LockPatternIndicator(Context context) {
        super(context);
    }

    public LockPatternIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setIndicator(List<LockPatternView.PatternCell> pattern) {
        java.util.Arrays.fill(lit, false);
        for (LockPatternView.PatternCell cell : pattern) {
            lit[cell.getIndex()] = true;
        }
        invalidate();
    }

    public void resetIndicator() {
        java.util.Arrays.fill(lit, false);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Cells are sized from the shorter side and laid out from the top-left corner. For
        // example, a 90x120 view gives 30-pixel cells, centres at 15, 45 and 75, and radius 9;
        // cell 5 (row 1, column 2) sits at (75, 45).
        float cell = Math.min(getWidth(), getHeight()) / 3f;
        for (int i = 0; i < 9; i++) {
            paint.setStyle(lit[i] ? Paint.Style.FILL : Paint.Style.STROKE);
            paint.setColor(lit[i] ? 0xFF3C80E6 : 0xFFDDE1E7);
            canvas.drawCircle(cell * (i % 3 + 0.5f), cell * (i / 3 + 0.5f), cell * 0.3f, paint);
        }
    }
}
