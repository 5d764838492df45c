/*
 * Records freehand strokes and shapes from touch input and paints them over a bitmap stretched to
 * the view. onTouchEvent starts a DoodlePath or DoodleShape on ACTION_DOWN, grows it on
 * ACTION_MOVE and closes it on ACTION_UP or ACTION_CANCEL, then invalidates. onDraw repaints the
 * bitmap, every path and every shape through drawShape. Touches are recorded only while editable
 * is set and mode is DOODLE_MODE or GRAPH_MODE. currentPath and currentShape hold the gesture in
 * progress, and lastX/lastY carry the previous touch point from one event to the next.
 */
package com.quaralia.ui.widget.doodle;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import app.ui.doodle.DoodlePath;
import app.ui.doodle.DoodleShape;
import app.ui.doodle.DrawMode;
import app.ui.doodle.ShapeType;

import java.util.ArrayList;
import java.util.List;

/**
 * 涂鸦view：在原图上手绘（涂鸦模式）或画图形（图形模式，如箭头）
 */
public class DoodleView extends View {

    public Bitmap originBitmap;
    public DrawMode mode = DrawMode.NONE;
    public ShapeType graphType = ShapeType.ARROW;
    public boolean editable = false;
    public int paintColor = Color.RED;
    /**
     * Set in the constructor to 4 dp in pixels, for example 12 px at density 3, and copied into
     * each new Paint.
     */
    public float strokeWidth;

    public List<DoodlePath> paths = new ArrayList<>();
    public List<DoodleShape> shapes = new ArrayList<>();
    public Path currentPath;
    public DoodleShape currentShape;
    public float lastX;
    public float lastY;

    public DoodleView(Context context) {
        this(context, null);
    }

    public DoodleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        strokeWidth = 4 * context.getResources().getDisplayMetrics().density;
    }

    public void setOriginBitmap(Bitmap bitmap) {
        this.originBitmap = bitmap;
        invalidate();
    }

    public void setPaintColor(int color) {
        // This does not repaint. The color applies only to strokes started after this call,
        // because each stroke keeps its own Paint.
        this.paintColor = color;
    }

    public void setEditable(boolean editable) {
        this.editable = editable;
    }

    public void setMode(DrawMode mode) {
        this.mode = mode;
    }

    public void setGraphType(ShapeType graphType) {
        this.graphType = graphType;
    }

    /**
     * 清除所有涂鸦，恢复原图
     */
    public void reset() {
        paths.clear();
        shapes.clear();
        // Dropping the gesture references makes later move events of a running gesture do nothing,
        // instead of growing a stroke that was just cleared.
        currentPath = null;
        currentShape = null;
        invalidate();
    }

    /**
     * A fresh Paint per stroke takes a snapshot of paintColor and strokeWidth, so changing them
     * later leaves earlier strokes as they were drawn.
     */
    public Paint newPaint() {
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(paintColor);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(strokeWidth);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeJoin(Paint.Join.ROUND);
        return paint;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Outside editing or the two drawing modes, the event goes to View's default handling and
        // nothing is recorded.
        if (!editable || (mode != DrawMode.DOODLE_MODE && mode != DrawMode.GRAPH_MODE)) {
            return super.onTouchEvent(event);
        }
        float x = event.getX();
        float y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                if (mode == DrawMode.DOODLE_MODE) {
                    currentPath = new Path();
                    currentPath.moveTo(x, y);
                    // The path is added to paths at once, so it is drawn while the finger is still
                    // moving.
                    paths.add(new DoodlePath(currentPath, newPaint(), mode));
                } else {
                    // The shape starts as a single point at the touch and is stretched by the move
                    // and up events.
                    currentShape = new DoodleShape(x, y, x, y, graphType, newPaint());
                    shapes.add(currentShape);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (mode == DrawMode.DOODLE_MODE && currentPath != null) {
                    // The previous point is the control point and the midpoint is the end, which
                    // smooths the curve. With last (10,10) and now (20,30), the segment ends at
                    // (15,20).
                    currentPath.quadTo(lastX, lastY, (x + lastX) / 2, (y + lastY) / 2);
                } else if (currentShape != null) {
                    currentShape.right = x;
                    currentShape.bottom = y;
                    currentShape.endPoint.set(x, y);
                    currentShape.dirty = true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mode == DrawMode.DOODLE_MODE && currentPath != null) {
                    // Runs the curve from the last midpoint to the exact lift point, so the stroke
                    // ends where the finger left.
                    currentPath.lineTo(x, y);
                } else if (currentShape != null) {
                    currentShape.right = x;
                    currentShape.bottom = y;
                    currentShape.endPoint.set(x, y);
                    // Stores the rectangle with its smaller coordinates first. A drag from
                    // (100,50) to (40,80) gives (40,50,100,80).
                    currentShape.bounds.set(0, new RectF(Math.min(currentShape.left, x), Math.min(currentShape.top, y),
                            Math.max(currentShape.left, x), Math.max(currentShape.top, y)));
                }
                // Cleared on both up and cancel, so the next ACTION_DOWN always starts a new
                // stroke or shape.
                currentPath = null;
                currentShape = null;
                break;
            default:
                break;
        }
        // Stored after every event, ACTION_DOWN included, so the first move uses the down point as
        // its control point.
        lastX = x;
        lastY = y;
        invalidate();
        // Returning true keeps this view receiving the rest of the gesture.
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (originBitmap != null && !originBitmap.isRecycled()) {
            // A null source rect draws the whole bitmap scaled to the view's current size.
            canvas.drawBitmap(originBitmap, null, new Rect(0, 0, getWidth(), getHeight()), null);
        }
        // Paths are painted before shapes, so every shape lies over every freehand stroke,
        // whatever order they were made in.
        for (DoodlePath doodlePath : paths) {
            canvas.drawPath(doodlePath.path, doodlePath.paint);
        }
        for (DoodleShape shape : shapes) {
            drawShape(canvas, shape);
        }
    }

    public void drawShape(Canvas canvas, DoodleShape shape) {
        float sx = shape.startPoint.x;
        float sy = shape.startPoint.y;
        float ex = shape.endPoint.x;
        float ey = shape.endPoint.y;
        switch (shape.shapeType) {
            case RECT:
                canvas.drawRect(Math.min(sx, ex), Math.min(sy, ey), Math.max(sx, ex), Math.max(sy, ey), shape.paint);
                break;
            case OVAL:
                canvas.drawOval(new RectF(Math.min(sx, ex), Math.min(sy, ey), Math.max(sx, ex), Math.max(sy, ey)), shape.paint);
                break;
            case ARROW:
                canvas.drawLine(sx, sy, ex, ey, shape.paint);
                // The arrow head is two lines, 4 stroke widths long, at ±30° back from the end.
                // With an 8 px stroke and a line from (0,0) to (100,0), the angle is 0, the head
                // is 32 px, and the lines reach about (72.3,-16) and (72.3,16).
                double angle = Math.atan2(ey - sy, ex - sx);
                float head = shape.paint.getStrokeWidth() * 4;
                for (double side : new double[]{Math.PI / 6, -Math.PI / 6}) {
                    canvas.drawLine(ex, ey, (float) (ex - head * Math.cos(angle + side)),
                            (float) (ey - head * Math.sin(angle + side)), shape.paint);
                }
                break;
            default:
                canvas.drawLine(sx, sy, ex, ey, shape.paint);
                break;
        }
    }
}
