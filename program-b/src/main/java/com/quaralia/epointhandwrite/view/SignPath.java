/*
 * A single stroke: its points, each point's time in milliseconds since the first point, and the
 * width, colour, eraser flag and paint it started with. draw renders it as line segments whose
 * width ramps up over the early points and down over the last ones, with ramp lengths taken from
 * the timestamps. drawSmall applies the same taper on a paint the caller supplies, scaled by
 * WhiteBoard.lineNums and shifted to a TextBean's cell. The statics paintColor and widthWeight
 * hold the current pen settings: the popups write them, and SignPadView copies them into each new
 * stroke.
 */
package com.quaralia.epointhandwrite.view;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;

import com.quaralia.epointhandwrite.bean.TextBean;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class SignPath {
    public static int paintColor = Color.BLACK;
    public static int widthWeight = 4;
    /**
     * 宽度
     */
    public int width = 4;

    /**
     * 颜色
     */
    public int color = Color.BLACK;

    /**
     * 是否是橡皮擦
     */
    public boolean isEraser = false;

    /**
     * 画笔
     */
    public Paint paint;

    /**
     * 绘制所经过的点
     */
    
    public List<PointF> points = new ArrayList<PointF>();

    /**
     * 时间轴
     */
    public List<Long> dtlst = new ArrayList<Long>();
    //起始时间
    public Date firstdt;


    /**
     * 增加点
     *
     * @param point 点
     */
	
    public void addPoint(PointF point) {
        // The first point gets offset 0 and starts the clock; each later point stores the
        // milliseconds since then. This keeps points and dtlst the same length as long as points
        // are only added here.
        this.points.add(point);
        if (dtlst.size() == 0) {
            dtlst.add(0l);//增加第一个点的时间
            firstdt = new Date();
        } else {
            Date nowdt = new Date();
            long diff = nowdt.getTime() - firstdt.getTime();
            dtlst.add(diff);
        }
    }

    /**
     * 绘制轨迹
     *
     * @param canvas 画布
     */
    
    public void draw(Canvas canvas) {

        // 为橡皮擦的时候，不设置颜色
        if (!isEraser) {
            // An eraser stroke keeps its paint's own colour, so the eraser's zero alpha is not
            // overwritten.
            paint.setColor(color);
        }

        // Below 3 points nothing is drawn. Segments run from point 0 up to point size-2, so no
        // segment reaches the last point.
        if (points.size()<3)
            return;

        PointF prePoint = points.get(0);

        // Because dtlst starts at 0, this is the elapsed time at the last point.
        long totaldt = dtlst.get(dtlst.size()-1)-dtlst.get(0);
        int speedlimit = 0;
        long dtlimit = totaldt/10;
        // Counts the points from index 1 onward that were recorded within the first tenth of the
        // stroke's duration.
        for (int i=1;i<points.size()-1;i++){
            if (dtlst.get(i)<=dtlimit)
                speedlimit++;
            else
                break;
        }
        // Clamped to at most size/50 and 10, then raised to at least 5, so the result is always
        // between 5 and 10. For example, 300 points with 12 early ones give min(12, 6) = 6.
        if (speedlimit>(points.size()/50))
            speedlimit = points.size()/50;
        if (speedlimit>10)
            speedlimit=10;
        if (speedlimit<5)
            speedlimit = 5;
        int speedlimit2 = 0;
        // Counts the points from the end that were recorded within the last sixth of the duration,
        // with a minimum of 5.
        long dtlimit2 = dtlst.get(dtlst.size()-1)-totaldt/6;
        for (int i=points.size()-1;i>=0;i--){
            if (dtlst.get(i)>=dtlimit2)
                speedlimit2++;
            else
                break;
        }
        if (speedlimit2<5)
            speedlimit2 = 5;
        // The multiplier starts at 4/speedlimit2, grows by 4/speedlimit on segments 1 to
        // speedlimit-1, and falls by 4/speedlimit2 on the last speedlimit2-1 segments. For
        // example, with both limits at 5 it goes 1.6, 2.4, 3.2, 4.0, holds at 4.0, and then drops
        // by 0.8 per segment, so a width of 4 peaks at a stroke of 16.
        float loop2 = (float)(4.0/speedlimit2);
        float speed = 0.0f;
        if (speedlimit==0)
            speed = 4.0f;
        else
            speed = loop2;
        float loop1 = (float)(4.0/speedlimit);

        for (int i = 1; i < points.size() - 1; ++i) {

            float w = width;
            if (i<=speedlimit-1) {
                speed += loop1;
            }
            if (i>(points.size()-speedlimit2-1)){
                speed-=loop2;
            }
            w = w*speed;

            paint.setStrokeWidth(w);

            // 将两个点连接成一条线
            canvas.drawLine(prePoint.x, prePoint.y, points.get(i).x, points.get(i).y, paint);

            prePoint = points.get(i);
        }
        
    }
    
    /**
     * Same taper as draw, but the stroke width is width*speed/4, so it peaks at width, and the
     * colour comes from textBean. X is divided by lineNums-1.5 and y by lineNums-1.3, then shifted
     * by w and h times the TextBean's horizontal and vertical positions; for example, if lineNums
     * were 5, x is divided by 3.5 and y by 3.7.
     */
    public void drawSmall(Canvas canvas, Paint p, int w, int h, TextBean textBean, float[] size) {

    	p.setColor(textBean.getColor());

        if (points.size()<3)
            return;

        PointF prePoint = points.get(0);

        long totaldt = dtlst.get(dtlst.size()-1)-dtlst.get(0);
        int speedlimit = 0;
        long dtlimit = totaldt/10;
        for (int i=1;i<points.size()-1;i++){
            if (dtlst.get(i)<=dtlimit)
                speedlimit++;
            else
                break;
        }
        if (speedlimit>(points.size()/50))
            speedlimit = points.size()/50;
        if (speedlimit>10)
            speedlimit=10;
        if (speedlimit<5)
            speedlimit = 5;
        int speedlimit2 = 0;
        long dtlimit2 = dtlst.get(dtlst.size()-1)-totaldt/6;
        for (int i=points.size()-1;i>=0;i--){
            if (dtlst.get(i)>=dtlimit2)
                speedlimit2++;
            else
                break;
        }
        if (speedlimit2<5)
            speedlimit2 = 5;
        float loop2 = (float)(4.0/speedlimit2);
        float speed = 0.0f;
        if (speedlimit==0)
            speed = 4.0f;
        else
            speed = loop2;
        float loop1 = (float)(4.0/speedlimit);

        for (int i = 1; i < points.size() - 1; ++i) {

            float wi = width;
            if (i<=speedlimit-1) {
                speed += loop1;
            }
            if (i>(points.size()-speedlimit2-1)){
                speed-=loop2;
            }
            wi = wi*speed/4.0F;

            p.setStrokeWidth(wi);

            // 将两个点连接成一条线
            canvas.drawLine(prePoint.x/(WhiteBoard.lineNums-1.5f) + w*textBean.gethPosition(), prePoint.y/(WhiteBoard.lineNums-1.5f+0.2F)+h*textBean.getvPosition(), points.get(i).x/(WhiteBoard.lineNums-1.5f) + w*textBean.gethPosition(), points.get(i).y/(WhiteBoard.lineNums-1.5f+0.2F)+h*textBean.getvPosition(), p);

            prePoint = points.get(i);
        }

    }

    /**
     * 获取所有的点
     */
    public List<PointF> getPoints() {
        // Returns the live list, so a caller's changes affect draw and can break its match with
        // dtlst.
        return points;
    }

    public void setColor(int color) {
        this.color = color;
    }

    public void setEraser(boolean isEraser) {
        this.isEraser = isEraser;
    }

    /**
     * 注入画笔
     *
     * @param paint 画笔对象
     */
    public void setPaint(Paint paint) {
        this.paint = paint;
    }

    /**
     * 设置个性签名的宽度
     */
    public void setWidth(int width) {
        this.width = width;
    }


}
