/*
 * Gesture pad on a 3x3 grid. Touch events hit-test circles around the cell centres and append
 * newly touched cells to an ordered list, with a parallel grid of flags marking which cells are
 * taken. Lifting the finger hands a copy of the list to the listener. The pattern then stays drawn
 * until setPattern(DEFAULT), a delayed clear, a cancelled touch or the next touch resets it.
 * onDraw draws from the same state: rings or dots for the cells, lines joining them in order, and
 * a trailing line to the finger while it moves. The line colour follows the display mode.
 */
package com.quaralia.ui.component.lockpattern.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.HapticFeedbackConstants;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * 3x3 gesture pad: the finger joins cells into a pattern; the listener hears when drawing starts
 * and gets the cells in order when the finger lifts. The pattern is drawn in the normal or the
 * error colour, and can be cleared after a delay.
 */
public class LockPatternView extends View {

    public enum DisplayMode {
        DEFAULT, ERROR
    }

    /**
     * Two cells are equal when row and column match, and hashCode returns the 0..8 index, so equal
     * cells hash alike.
     */
    public static class PatternCell {
        private final int row;
        private final int column;

        public PatternCell(int row, int column) {
            this.row = row;
            this.column = column;
        }

        public int getRow() {
            return row;
        }

        public int getColumn() {
            return column;
        }

        /**
         * 0..8, row by row.
         */
        public int getIndex() {
            return row * 3 + column;
        }

        @Override
        public boolean equals(Object o) {
            return o instanceof PatternCell && ((PatternCell) o).row == row && ((PatternCell) o).column == column;
        }

        @Override
        public int hashCode() {
            return getIndex();
        }
    }

    public interface OnPatternListener {
        void onPatternStart();

        void onPatternComplete(List<PatternCell> pattern);
    }

    /**
     * Selected cells and lines use NORMAL_COLOR in DEFAULT mode and ERROR_COLOR in ERROR mode.
     * Unselected rings always use IDLE_COLOR.
     */
    private static final int NORMAL_COLOR = 0xFF3C80E6;
    private static final int ERROR_COLOR = 0xFFF04B4B;
    private static final int IDLE_COLOR = 0xFFDDE1E7;

    /**
     * Holds the cells in the order they were touched. selected mirrors which cells it contains, so
     * add can reject a repeat without searching the list. clearPattern resets both together.
     */
    private final List<PatternCell> pattern = new ArrayList<>();
    private final boolean[][] selected = new boolean[3][3];
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private DisplayMode displayMode = DisplayMode.DEFAULT;
    private OnPatternListener listener;
    private boolean tactileFeedbackEnabled;
    /**
     * -1 means there is no finger position; onDraw draws the trailing line only when touchX >= 0.
     */
    private float touchX = -1;
    private float touchY = -1;

    private final Runnable clearPatternRunnable = new Runnable() {
        @Override
        public void run() {
            clearPattern();
        }
    };

    public LockPatternView(Context context) {
        super(context);
    }

    public LockPatternView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnPatternListener(OnPatternListener listener) {
        this.listener = listener;
    }

    public void setTactileFeedbackEnabled(boolean enabled) {
        this.tactileFeedbackEnabled = enabled;
    }

    /**
     * Shows the current pattern in the given mode; DEFAULT also clears it.
     */
    public void setPattern(DisplayMode mode) {
        // ERROR keeps the current cells and only recolours them. DEFAULT goes through
        // clearPattern, which also wipes the pattern.
        displayMode = mode;
        if (mode == DisplayMode.DEFAULT) {
            clearPattern();
        } else {
            invalidate();
        }
    }

    public void clearPatternDelayed(long delayMillis) {
        // Removing any pending clear first means repeated calls leave a single clear, timed from
        // the latest call.
        removeCallbacks(clearPatternRunnable);
        postDelayed(clearPatternRunnable, delayMillis);
    }

    public void removeClearPatternCallback() {
        removeCallbacks(clearPatternRunnable);
    }

    private void clearPattern() {
        pattern.clear();
        for (boolean[] row : selected) {
            java.util.Arrays.fill(row, false);
        }
        // A clear also ends an ERROR display, so the next pattern starts in the normal colour.
        displayMode = DisplayMode.DEFAULT;
        touchX = touchY = -1;
        invalidate();
    }

    private float cellSize() {
        return Math.min(getWidth(), getHeight()) / 3f;
    }

    private float centerX(int column) {
        // The grid is centred on the longer axis. For example, width 400 and height 300 give
        // 100-pixel cells and a horizontal offset of (400-300)/2 = 50, so column 1 is centred at
        // 50 + 150 = 200.
        return (getWidth() - cellSize() * 3) / 2 + cellSize() * (column + 0.5f);
    }

    private float centerY(int row) {
        return (getHeight() - cellSize() * 3) / 2 + cellSize() * (row + 0.5f);
    }

    private PatternCell hit(float x, float y) {
        // The hit radius is 0.35 of a cell, a little larger than the drawn ring at 0.3. A point in
        // the gaps matches no cell and returns null; with 100-pixel cells, a point 40 pixels from
        // a centre misses it.
        float radius = cellSize() * 0.35f;
        for (int row = 0; row < 3; row++) {
            for (int column = 0; column < 3; column++) {
                float dx = x - centerX(column);
                float dy = y - centerY(row);
                if (dx * dx + dy * dy <= radius * radius) {
                    return new PatternCell(row, column);
                }
            }
        }
        return null;
    }

    private void add(PatternCell cell) {
        // Skips null (no hit) and cells already taken, so each cell appears at most once. A cell
        // the finger crosses without an event landing inside its circle is not added.
        if (cell != null && !selected[cell.getRow()][cell.getColumn()]) {
            selected[cell.getRow()][cell.getColumn()] = true;
            pattern.add(cell);
            if (tactileFeedbackEnabled) {
                performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY);
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // A disabled pad returns false, so it does not consume the gesture.
        if (!isEnabled()) {
            return false;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // A new touch first cancels a pending delayed clear, so that clear cannot wipe the
                // pattern now being drawn, then starts from an empty grid.
                removeClearPatternCallback();
                clearPattern();
                if (listener != null) {
                    listener.onPatternStart();
                }
                add(hit(event.getX(), event.getY()));
                break;
            case MotionEvent.ACTION_MOVE:
                add(hit(event.getX(), event.getY()));
                // The finger position is stored for the trailing line that onDraw draws from the
                // last cell.
                touchX = event.getX();
                touchY = event.getY();
                break;
            case MotionEvent.ACTION_UP:
                // Lifting hides the trailing line but keeps the cells on screen.
                touchX = touchY = -1;
                if (!pattern.isEmpty() && listener != null) {
                    // The listener gets a copy, so a later clear does not empty the list it holds.
                    // A touch that never hit a cell reports nothing.
                    listener.onPatternComplete(new ArrayList<>(pattern));
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                // A cancelled gesture is dropped without notifying the listener.
                clearPattern();
                break;
            default:
                break;
        }
        // Every handled event repaints, so the drawing follows the finger.
        invalidate();
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int color = displayMode == DisplayMode.ERROR ? ERROR_COLOR : NORMAL_COLOR;
        float radius = cellSize() * 0.3f;
        // The stroke width is 4% of a cell. It applies both to the idle rings and to the joining
        // lines.
        paint.setStrokeWidth(cellSize() * 0.04f);
        for (int row = 0; row < 3; row++) {
            for (int column = 0; column < 3; column++) {
                paint.setStyle(selected[row][column] ? Paint.Style.FILL : Paint.Style.STROKE);
                paint.setColor(selected[row][column] ? color : IDLE_COLOR);
                // A selected cell shrinks to a filled dot at 0.4 of the ring radius; with
                // 100-pixel cells, rings are 30 and dots are 12.
                canvas.drawCircle(centerX(column), centerY(row), selected[row][column] ? radius * 0.4f : radius, paint);
            }
        }
        paint.setColor(color);
        // Starts at 1 so that each line joins a cell to the one touched before it.
        for (int i = 1; i < pattern.size(); i++) {
            PatternCell a = pattern.get(i - 1);
            PatternCell b = pattern.get(i);
            canvas.drawLine(centerX(a.getColumn()), centerY(a.getRow()), centerX(b.getColumn()), centerY(b.getRow()), paint);
        }
        // Drawn only while a move has set the finger position, from the last added cell to the
        // finger.
        if (!pattern.isEmpty() && touchX >= 0) {
            PatternCell last = pattern.get(pattern.size() - 1);
            canvas.drawLine(centerX(last.getColumn()), centerY(last.getRow()), touchX, touchY, paint);
        }
    }
}
