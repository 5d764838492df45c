/*
 * Plain holder of start and end coordinates, an alpha value and tab indicator settings. Every
 * field is public with a getter, but only startY has a setter, so the other fields are assigned
 * directly.
 */
package app.popup.data;

public class MetricsInfo {
    public int startY; //起始位置y
    public int endY; //结束位置y
    public int startX; //起始位置x
    public int endX; //结束位置x
    public int alpha; //透明度
    // The tab indicator (CustomTabLayout): 0 means the layout's default.
    public int indicatorColor;
    public int indicatorHeight; //dp
    public int indicatorWidth; //dp
    public int indicatorRadius; //dp
    /**
     * Unlike the fields above it, no unit or default is stated for this field.
     */
    public int indicatorGravity;
    public int getAlpha() {
        return alpha;
    }
    public int getEndY() {
        return endY;
    }
    public int getEndX() {
        return endX;
    }
    public int getStartX() {
        return startX;
    }
    public int getStartY() {
        return startY;
    }
    public int getIndicatorColor() {
        return indicatorColor;
    }
    public int getIndicatorHeight() {
        return indicatorHeight;
    }
    public int getIndicatorWidth() {
        return indicatorWidth;
    }
    public int getIndicatorRadius() {
        return indicatorRadius;
    }
    public int getIndicatorGravity() {
        return indicatorGravity;
    }
    public void setStartY(int startY) {
        this.startY=startY;
    }
}
