/*
 * Holds one drawable shape as a corner box plus its kind and paint; the constructor copies the
 * top-left corner into startPoint and the bottom-right corner into endPoint.
 */
package app.ui.doodle;

import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.RectF;

import java.util.ArrayList;
import java.util.List;

public class DoodleShape {
    public float left;
    public float top;
    public float right;
    public float bottom;
    public PointF anchorPoint = new PointF();
    public PointF startPoint = new PointF();
    public PointF endPoint = new PointF();
    public ShapeType shapeType;
    public Paint paint;
    public List<RectF> bounds = new ArrayList<>();
    public boolean dirty = false;

    public DoodleShape(float left, float top, float right, float bottom, ShapeType shapeType, Paint paint) {
        this.left = left;
        this.top = top;
        this.right = right;
        this.bottom = bottom;
        this.shapeType = shapeType;
        this.paint = paint;
        this.startPoint.x = left;
        this.startPoint.y = top;
        this.endPoint.x = right;
        this.endPoint.y = bottom;
        // bounds starts with exactly one rectangle built from the four constructor coordinates.
        bounds.add(new RectF(left, top, right, bottom));
    }
}
