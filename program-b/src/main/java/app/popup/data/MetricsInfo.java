package app.popup.data;

/**
 * Start and end coordinates plus alpha for one element; only startY has a setter.
 */
public class MetricsInfo {
    public int startY; //起始位置y
    public int endY; //结束位置y
    public int startX; //起始位置x
    public int endX; //结束位置x
    public int alpha; //透明度
    /**
     * Alpha is stored as an int.
     */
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
    public void setStartY(int startY) {
        this.startY=startY;
    }
}
