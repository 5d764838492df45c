/*
 * Draws a 3x3 dot grid and turns one-finger touches into an ordered list of dots. onTouchEvent
 * feeds every touch point, including batched history, to detectAndAddHit. That method maps the
 * point to a dot through rowOrColumn, adds any dot skipped in a straight line, and records each
 * dot in both mPattern and mDrawn. Listener calls follow the gesture: cleared and start on
 * touch-down, one call per added dot, and the finished list on lift. onDraw reads the same state
 * to draw the connecting path, the trailing line to the finger while in progress, and the dots.
 */
package com.belrebex.qoffice.biz.setting.handlock;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * A 3x3 grid of dots on which a gesture pattern is drawn with one finger. Passing over a dot adds
 * it (a dot skipped on a straight line between two others is added too); lifting the finger hands
 * the pattern to the {@link OnPatternListener}. {@link DisplayMode#Wrong} draws it in red.
 */
public class LockPatternView extends View {

    /**
     * Only Wrong changes the drawing; Correct and Animate both use the selected colour.
     */
    public enum DisplayMode {
        Correct, Animate, Wrong
    }

    public interface OnPatternListener {
        void onPatternStart();

        void onPatternCleared();

        /**
         * Receives the view's live list, which the next touch-down clears, so a listener that
         * keeps it must copy it.
         */
        void onPatternCellAdded(List<Cell> pattern);

        void onPatternDetected(List<Cell> pattern);
    }

    /** One dot of the grid. */
    public static final class Cell {
        /**
         * Each dot exists once, so Cell.of always returns the same instance and cells can be
         * compared by reference.
         */
        private static final Cell[][] sCells = new Cell[3][3];

        static {
            for (int i = 0; i < 3; i++) {
                for (int j = 0; j < 3; j++) {
                    sCells[i][j] = new Cell(i, j);
                }
            }
        }

        final int row;
        final int column;

        private Cell(int row, int column) {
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
         * Valid for rows and columns 0 to 2; other values throw ArrayIndexOutOfBoundsException.
         */
        public static Cell of(int row, int column) {
            return sCells[row][column];
        }

        @Override
        public String toString() {
            return "(row=" + row + ",clmn=" + column + ")";
        }
    }

    private static final int COLOR_NORMAL = 0xFFCCCCCC;
    private static final int COLOR_SELECTED = 0xFF3A7BF6;
    private static final int COLOR_WRONG = 0xFFF5483B;

    private final Paint mDotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mPathPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path mPath = new Path();
    private final ArrayList<Cell> mPattern = new ArrayList<>(9);
    /**
     * True for each dot already in mPattern, so a dot is taken once per gesture; addCell and
     * clearPattern keep it in step.
     */
    private final boolean[][] mDrawn = new boolean[3][3];

    private OnPatternListener mOnPatternListener;
    private DisplayMode mDisplayMode = DisplayMode.Correct;
    private boolean mInputEnabled = true;
    /**
     * True from the first dot hit until the finger lifts; while it is set, onDraw extends the path
     * to mInProgressX/Y.
     */
    private boolean mInProgress;
    private float mInProgressX = -1;
    private float mInProgressY = -1;
    /**
     * Size of one grid square, a third of the padded width or height, set in onSizeChanged.
     */
    private float mSquareWidth;
    private float mSquareHeight;

    public LockPatternView(Context context) {
        this(context, null);
    }

    public LockPatternView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPathPaint.setStyle(Paint.Style.STROKE);
        mPathPaint.setStrokeJoin(Paint.Join.ROUND);
        mPathPaint.setStrokeCap(Paint.Cap.ROUND);
    }

    /** The pattern as the digits of its dots, row * 3 + column each, e.g. "0125". */
    public static String patternToString(List<Cell> pattern) {
        // A null pattern gives an empty string; each dot gives one digit from 0 to 8.
        if (pattern == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder(pattern.size());
        for (Cell cell : pattern) {
            sb.append(cell.getRow() * 3 + cell.getColumn());
        }
        return sb.toString();
    }

    public void setOnPatternListener(OnPatternListener onPatternListener) {
        mOnPatternListener = onPatternListener;
    }

    /**
     * The mode stays until clearPattern, which the next touch-down calls.
     */
    public void setDisplayMode(DisplayMode displayMode) {
        mDisplayMode = displayMode;
        invalidate();
    }

    public void clearPattern() {
        mPattern.clear();
        for (int i = 0; i < 3; i++) {
            for (int j = 0; j < 3; j++) {
                mDrawn[i][j] = false;
            }
        }
        mDisplayMode = DisplayMode.Correct;
        invalidate();
    }

    /**
     * While disabled, onTouchEvent ignores every event and returns false.
     */
    public void disableInput() {
        mInputEnabled = false;
    }

    public void enableInput() {
        mInputEnabled = true;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec);
        int height = getDefaultSize(getSuggestedMinimumHeight(), heightMeasureSpec);
        int size = Math.min(width, height);
        // With no height limit, e.g. inside a scroll view, the view becomes a square of the full
        // width.
        if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.UNSPECIFIED) {
            size = width;
        }
        setMeasuredDimension(size, size);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        mSquareWidth = (w - getPaddingLeft() - getPaddingRight()) / 3f;
        mSquareHeight = (h - getPaddingTop() - getPaddingBottom()) / 3f;
    }

    private float centerX(int column) {
        return getPaddingLeft() + column * mSquareWidth + mSquareWidth / 2f;
    }

    private float centerY(int row) {
        return getPaddingTop() + row * mSquareHeight + mSquareHeight / 2f;
    }

    /**
     * Only the central 70% of each square counts as a hit. With square 100 and start 0, the zones
     * are 15–85, 115–185 and 215–285; a point at 90 falls in a gap and gives -1.
     */
    private int rowOrColumn(float pos, float start, float square) {
        float hitSize = square * 0.7f;
        for (int i = 0; i < 3; i++) {
            float hitTop = start + square * i + (square - hitSize) / 2f;
            if (pos >= hitTop && pos <= hitTop + hitSize) {
                return i;
            }
        }
        return -1;
    }

    private Cell checkForNewHit(float x, float y) {
        int row = rowOrColumn(y, getPaddingTop(), mSquareHeight);
        int column = rowOrColumn(x, getPaddingLeft(), mSquareWidth);
        // Points between dots, and dots already drawn, give no hit.
        if (row < 0 || column < 0 || mDrawn[row][column]) {
            return null;
        }
        return Cell.of(row, column);
    }

    private Cell detectAndAddHit(float x, float y) {
        Cell cell = checkForNewHit(x, y);
        if (cell == null) {
            return null;
        }
        if (!mPattern.isEmpty()) {
            Cell last = mPattern.get(mPattern.size() - 1);
            int dRow = cell.row - last.row;
            int dColumn = cell.column - last.column;
            // Fills only when neither step is exactly 1, which means a jump of two along a row,
            // column or diagonal. From (0,0) to (0,2) it fills (0,1), and from (0,2) to (2,0) it
            // fills (1,1). A knight's move such as (0,0) to (2,1) adds nothing in between.
            if (Math.abs(dRow) != 1 && Math.abs(dColumn) != 1) {
                // A step of 2 moves the fill one place toward the new dot; a step of 0 keeps that
                // coordinate.
                int fillRow = last.row + Integer.signum(dRow) * (Math.abs(dRow) == 2 ? 1 : 0);
                int fillColumn = last.column + Integer.signum(dColumn) * (Math.abs(dColumn) == 2 ? 1 : 0);
                // The fill is skipped if it equals the last dot or is already drawn, so the middle
                // dot joins at most once.
                if ((fillRow != last.row || fillColumn != last.column) && !mDrawn[fillRow][fillColumn]) {
                    addCell(Cell.of(fillRow, fillColumn));
                }
            }
        }
        addCell(cell);
        return cell;
    }

    private void addCell(Cell cell) {
        mDrawn[cell.row][cell.column] = true;
        mPattern.add(cell);
        // The listener is told after every dot, including a filled one, so one touch point can
        // cause two calls.
        if (mOnPatternListener != null) {
            mOnPatternListener.onPatternCellAdded(mPattern);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!mInputEnabled || !isEnabled()) {
            return false;
        }
        float x = event.getX();
        float y = event.getY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Each touch-down starts a fresh pattern and resets Wrong mode, even if it hits no
                // dot.
                clearPattern();
                if (mOnPatternListener != null) {
                    mOnPatternListener.onPatternCleared();
                }
                // A touch-down off every dot leaves mInProgress false; handleMove sets it and
                // calls onPatternStart at the first dot reached.
                if (detectAndAddHit(x, y) != null) {
                    mInProgress = true;
                    if (mOnPatternListener != null) {
                        mOnPatternListener.onPatternStart();
                    }
                } else {
                    mInProgress = false;
                }
                mInProgressX = x;
                mInProgressY = y;
                invalidate();
                return true;
            case MotionEvent.ACTION_MOVE:
                // Points batched since the last event are replayed in order, so a quick swipe
                // cannot jump over a dot.
                for (int i = 0; i < event.getHistorySize(); i++) {
                    handleMove(event.getHistoricalX(i), event.getHistoricalY(i));
                }
                handleMove(x, y);
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
                // Lifting without having hit any dot reports nothing.
                if (!mPattern.isEmpty()) {
                    // Cleared so onDraw ends the path at the last dot instead of at the finger.
                    mInProgress = false;
                    if (mOnPatternListener != null) {
                        mOnPatternListener.onPatternDetected(mPattern);
                    }
                }
                invalidate();
                return true;
            // A cancelled gesture is discarded entirely and never reported as detected.
            case MotionEvent.ACTION_CANCEL:
                mInProgress = false;
                clearPattern();
                if (mOnPatternListener != null) {
                    mOnPatternListener.onPatternCleared();
                }
                return true;
            default:
                return false;
        }
    }

    private void handleMove(float x, float y) {
        Cell hit = detectAndAddHit(x, y);
        if (hit != null && !mInProgress) {
            mInProgress = true;
            if (mOnPatternListener != null) {
                mOnPatternListener.onPatternStart();
            }
        }
        mInProgressX = x;
        mInProgressY = y;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int activeColor = mDisplayMode == DisplayMode.Wrong ? COLOR_WRONG : COLOR_SELECTED;
        float radius = Math.min(mSquareWidth, mSquareHeight) * 0.12f;

        // The path is drawn before the dots so the dots cover its joins.
        if (!mPattern.isEmpty()) {
            mPath.reset();
            for (int i = 0; i < mPattern.size(); i++) {
                Cell cell = mPattern.get(i);
                float cx = centerX(cell.column);
                float cy = centerY(cell.row);
                if (i == 0) {
                    mPath.moveTo(cx, cy);
                } else {
                    mPath.lineTo(cx, cy);
                }
            }
            // The trailing segment to the finger is drawn only while a gesture is in progress.
            if (mInProgress) {
                mPath.lineTo(mInProgressX, mInProgressY);
            }
            mPathPaint.setColor(activeColor);
            mPathPaint.setAlpha(160);
            mPathPaint.setStrokeWidth(radius * 0.6f);
            canvas.drawPath(mPath, mPathPaint);
        }

        for (int i = 0; i < 3; i++) {
            for (int j = 0; j < 3; j++) {
                float cx = centerX(j);
                float cy = centerY(i);
                if (mDrawn[i][j]) {
                    mDotPaint.setStyle(Paint.Style.FILL);
                    mDotPaint.setColor(activeColor);
                    mDotPaint.setAlpha(60);
                    canvas.drawCircle(cx, cy, radius * 2.5f, mDotPaint);
                    mDotPaint.setAlpha(255);
                    canvas.drawCircle(cx, cy, radius, mDotPaint);
                } else {
                    mDotPaint.setStyle(Paint.Style.FILL);
                    mDotPaint.setColor(COLOR_NORMAL);
                    canvas.drawCircle(cx, cy, radius, mDotPaint);
                }
            }
        }
        mDotPaint.setColor(Color.BLACK);
    }
}
