/*
 * Draws a horizontal bar chart with one bar per FormData row. setFormData derives the extremes,
 * layout type and six axis ticks through ChartUtils, then triggers measuring and drawing.
 * onMeasure sizes the height from the row count. In onDraw, drawGrid and drawAxis record the pixel
 * x of the edge gridlines and the zero tick, plus the end tick values, and drawFormData scales
 * every bar against them. In TYPE_LEFT the row names go to the listener instead of being drawn.
 */
package com.belrebex.qoffice.biz.reportform.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathEffect;
import android.graphics.RectF;
import android.support.annotation.Nullable;
import android.support.v4.util.Pair;
import android.util.AttributeSet;
import android.view.View;

import com.belrebex.base.core.utils.CommonUtils;
import com.belrebex.component.util.CollectionsUtil;
import com.belrebex.push.R;
import com.belrebex.qoffice.biz.reportform.model.ChartName;
import com.belrebex.qoffice.biz.reportform.model.FormData;
import com.belrebex.qoffice.biz.reportform.util.ChartUtils;

import java.util.ArrayList;
import java.util.List;

public class ReportChart extends View {

    /**
     * Tick labels at or beyond these bounds get a trailing + in drawAxis.
     */
    public final static int MAX_VALUE=999999999;
    public final static int MIN_VALUE=-999999999;

    public final static int TYPE_MIDDLE=1;
    public final static int TYPE_LEFT=2;
    /**
     * TYPE_MIDDLE places zero inside the axis with negative bars to its left; TYPE_LEFT puts zero
     * at the first gridline. processData sets it.
     */
    private int type=TYPE_MIDDLE;

    private Paint mRectPaint;
    private Paint mAxisPaint;
    private Paint mGridPaint;
    private Paint mBottomLinePaint;
    private PathEffect mPathEffect;

    private Path mPath;

    private int positiveColor;
    private int negativeColor;
    private Paint mTextPaint;
    private Paint mDataPaint;
    private List<Double> mAxis;

    private List<FormData> mFormData;
    private Pair<Double,Double> mMaxMinValue;
    private DrawFinishListener mListener;
    private String mTitle;

    private float mZeroX;//0 点x坐标值
    /**
     * Pixel x of the first and last gridlines, written by drawGrid.
     */
    private float mLeftX;
    private float mRightX;
    /**
     * Values of the first and last ticks, written by drawAxis; bars are scaled against them.
     */
    private Double maxValue;
    private Double minValue;

    /**
     * Each data row is LINE_HEIGHT tall, with LINE_SPACE between rows.
     */
    private static final int LINE_HEIGHT=CommonUtils.dp2px(24);
    private static final int LINE_SPACE=CommonUtils.dp2px(12);

    private static final int END_SPACE=CommonUtils.dp2px(15);
    private static final int BOTTOM_SPACE=CommonUtils.dp2px(42);
    private static final int BOTTOM_LINE_MARGIN=CommonUtils.dp2px(22);

    private static final int LINE_WIDTH=CommonUtils.dp2px(1);
    private static final int LINE_LEFT_MARGIN=CommonUtils.dp2px(72);
    private static final int LINE_LEFT_MIDDLE_MARGIN=CommonUtils.dp2px(35);
    private static final int LINE_RIGHT_MARGIN=CommonUtils.dp2px(42);

    private static final int TEXT_SIZE_AXIS=CommonUtils.dp2px(12);
    private static final int TEXT_SIZE_NAME=CommonUtils.dp2px(12);

    private static final int NAME_MARGIN=CommonUtils.dp2px(8);
    private static final int NAME_OFFSET_Y=CommonUtils.dp2px(16);
    
    private static final int AXIS_MARGIN=CommonUtils.dp2px(15);
    private static final int DATA_MARGIN=CommonUtils.dp2px(2);

    public ReportChart(Context context) {
        this(context,null);
    }

    public ReportChart(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs,0);
    }

    public ReportChart(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        setLayerType(View.LAYER_TYPE_NONE, null);

        init();
    }

    private void init(){

        mGridPaint=new Paint(Paint.ANTI_ALIAS_FLAG);
        mGridPaint.setColor(getResources().getColor(R.color.c_gray2));
        mGridPaint.setStyle(Paint.Style.STROKE);
        mGridPaint.setStrokeWidth(LINE_WIDTH);
        //虚线path
        mPathEffect=new DashPathEffect(new float[]{10,10},0);

        // Copied before the dash effect is set, so the bottom line is solid while the gridlines
        // are dashed.
        mBottomLinePaint=new Paint(mGridPaint);


        mGridPaint.setPathEffect(mPathEffect);


        mAxisPaint=new Paint(Paint.ANTI_ALIAS_FLAG);
        mAxisPaint.setColor(getResources().getColor(R.color.c_dark));
        mAxisPaint.setTextSize(TEXT_SIZE_AXIS);

        mRectPaint=new Paint(Paint.ANTI_ALIAS_FLAG);
        positiveColor =getResources().getColor(R.color.c_a_yellow);
        negativeColor =getResources().getColor(R.color.c_a_blue);


        mTextPaint=new Paint(Paint.ANTI_ALIAS_FLAG);
        mTextPaint.setTextSize(TEXT_SIZE_NAME);
        mTextPaint.setColor(getResources().getColor(R.color.c_gray4));

        mDataPaint=new Paint(mTextPaint);
        mDataPaint.setColor(getResources().getColor(R.color.c_white));

        mPath=new Path();
    }

    /**
     * Must run before the first draw, since drawing reads the axis and extremes computed here;
     * requestLayout is needed because the height depends on the row count.
     */
    public void setFormData(List<FormData> formData){
        mFormData=formData;
        processData();
        requestLayout();
        postInvalidate();
    }

    private void processData(){
        mMaxMinValue= ChartUtils.getMaxMinValue(mFormData);
        type=ChartUtils.getChartType(mMaxMinValue);
        mAxis=ChartUtils.getAxis(mMaxMinValue,type);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        //坐标轴高度 + topSpace + 底线 + bottomSpace
        int height=END_SPACE+END_SPACE+BOTTOM_SPACE;
        if(!CollectionsUtil.isEmpty(mFormData)){
            int size=mFormData.size();
            // For example, three rows give 15+15+42 + 3*24 + 2*12 = 168dp.
            height+=LINE_HEIGHT*size+LINE_SPACE*(size-1);
        }

        // The width keeps what the parent's spec gave; only the height is overridden.
        setMeasuredDimension(getMeasuredWidth(),height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Order matters: drawGrid fills mLeftX, mRightX, mZeroX, minValue and maxValue before
        // drawFormData reads them.
        drawGrid(canvas);
        drawFormData(canvas);
    }

    private void drawGrid(Canvas canvas){

        float bottomGridY=getHeight()-BOTTOM_SPACE;
        canvas.drawLine(BOTTOM_LINE_MARGIN,bottomGridY,getWidth()-BOTTOM_LINE_MARGIN,bottomGridY,mBottomLinePaint);
        float leftGridX;
        if(type==TYPE_LEFT){
            leftGridX=LINE_LEFT_MARGIN;
        }else{
            leftGridX=LINE_LEFT_MIDDLE_MARGIN;
        }

        drawDashLine(leftGridX,bottomGridY,leftGridX,0,canvas);
        // Five equal gaps between six gridlines, leaving LINE_RIGHT_MARGIN on the right.
        float interval=(getWidth()-leftGridX-LINE_RIGHT_MARGIN)/5;

        // If the widest extreme label is wider than one gap, drawAxis thins out the labels.
        boolean isBigData=isBigData(interval);

        for(int i=0;i<6;i++){
            float positiveX=leftGridX+interval*i;
            drawDashLine(positiveX,bottomGridY,positiveX,0,canvas);
            drawAxis(canvas,i,positiveX,bottomGridY+AXIS_MARGIN,isBigData);

            if(i==0){
                mLeftX=positiveX;
            }
            if(i==5){
                mRightX=positiveX;
            }
        }
    }

    private void drawDashLine(float xFrom,float yFrom,float xTo,float yTo,Canvas canvas){
        mPath.reset();
        mPath.moveTo(xFrom, yFrom);
        mPath.lineTo(xTo, yTo);
        canvas.drawPath(mPath, mGridPaint);
    }

    private boolean isBigData(float axisInterval){
        // Measures the data extremes in Double's string form, not the tick values.
        float maxWidth=mAxisPaint.measureText(""+mMaxMinValue.first);
        float minWidth=mAxisPaint.measureText(""+mMaxMinValue.second);
        float max=maxWidth>minWidth?maxWidth:minWidth;
        return max>axisInterval;
    }

    private void drawAxis(Canvas canvas,int index,float x,float y,boolean isBigData){

        if(CollectionsUtil.isEmpty(mAxis)){
            return;
        }
        if(index<0||index>=mAxis.size()){
            return;
        }
        double value=mAxis.get(index);
        // When crowded, the first, last and zero ticks are still drawn, TYPE_LEFT also keeps index
        // 2, and every other label is skipped; since those three ticks never return here, mZeroX,
        // minValue and maxValue are still set.
        if(isBigData&&value!=0&&index!=0&&index!=5){
            if(type==TYPE_LEFT){
                if(index!=2){
                    return;
                }
            }else{
                return;
            }
        }
        String text=""+value;
        if(value>=MAX_VALUE||value<=MIN_VALUE){
            text += "+";
        }

        // Centres the label horizontally on the gridline.
        canvas.drawText(text,x-mAxisPaint.measureText(text)/2,y,mAxisPaint);

        // Records the zero tick's x as the bars' anchor; in TYPE_LEFT this is the first gridline.
        if(value==0){
            mZeroX=x;
        }

        if(index==0){
            minValue=value;
        }
        if(index==5){
            maxValue=value;
        }
    }

    private void drawFormData(Canvas canvas){

        List<ChartName> chartNames=new ArrayList<>();
        // Pixel widths from zero to the last and to the first gridline; a bar whose value equals
        // that end tick fills the whole width.
        float rightDataWidth=mRightX-mZeroX;
        float leftDataWidth=mZeroX-mLeftX;
        float top=END_SPACE;
        float bottom=top+LINE_HEIGHT;
        for(FormData formData:mFormData){

            double value=formData.getValue();
            RectF rectF;
            float nameX=0;
            float nameWidth=mTextPaint.measureText(formData.getName());
            float valueWidth=mTextPaint.measureText(""+formData.getValue());
            if(type==TYPE_LEFT){
                // In TYPE_LEFT every value shares maxValue's sign or is zero, so scale is never
                // negative; all-negative data also extends rightward, e.g. -10 against a -25 tick
                // fills 40% of the width.
                double scale=value/maxValue;
                nameX=mZeroX-nameWidth-NAME_MARGIN;
                rectF=new RectF(mZeroX,top,mZeroX+(float)(rightDataWidth*scale),bottom);
            }else{
                if(value>=0){
                    double scale=value/maxValue;
                    nameX=mZeroX-nameWidth-NAME_MARGIN;
                    rectF=new RectF(mZeroX,top,mZeroX+(float)(rightDataWidth*scale),bottom);
                }else{
                    // value and minValue are both negative, so the positive scale widens the bar
                    // leftward from zero.
                    double scale=value/minValue;
                    nameX=mZeroX+NAME_MARGIN;
                    rectF=new RectF(mZeroX-(float)(leftDataWidth*scale),top,mZeroX,bottom);
                }
            }

            // Bar and outside-label colour follow the sign; an inside label is switched to white
            // below.
            if(value>=0){
                mRectPaint.setColor(positiveColor);
                mDataPaint.setColor(positiveColor);
            }else{
                mRectPaint.setColor(negativeColor);
                mDataPaint.setColor(negativeColor);
            }
            canvas.drawRect(rectF,mRectPaint);

            float nameY=top+NAME_OFFSET_Y;
            if(type==TYPE_LEFT){

                // TYPE_LEFT hands each name with its row top to the listener instead of drawing
                // it.
                chartNames.add(new ChartName(top,formData.getName()));
            }else{
                // Names sit on the opposite side of zero from their bar.
                canvas.drawText(formData.getName(),nameX,nameY,mTextPaint);
            }

            // Advances to the next row; nameY already holds this row's baseline, so the value text
            // below still lands on the current row.
            top+=LINE_HEIGHT+LINE_SPACE;
            bottom=top+LINE_HEIGHT;

            //柱子比数值文字宽时,数值在柱子内居中显示,否则画在柱子外侧
            float dataX;
            float rectWidth=rectF.right-rectF.left;
            if(rectWidth>valueWidth){
                dataX=rectF.left+(rectWidth-valueWidth)/2;
                mDataPaint.setColor(getResources().getColor(R.color.c_white));

            }else{
                if(type==TYPE_LEFT){
                    dataX=rectF.right+DATA_MARGIN;
                }else{
                    // In TYPE_MIDDLE a negative value's label goes to the left of the bar's left
                    // end.
                    dataX=formData.getValue()<0?rectF.left-valueWidth-DATA_MARGIN:rectF.right+DATA_MARGIN;
                }

            }

            canvas.drawText(""+formData.getValue(),dataX,nameY,mDataPaint);
        }

        // The listener fires on every draw pass, with the names gathered in that pass; the list is
        // empty in TYPE_MIDDLE.
        if(mListener!=null){
            mListener.onFinish(chartNames,mTitle);
        }
    }

    /**
     * title is only passed back through onFinish.
     */
    public void setListener(DrawFinishListener listener,String title){
        mListener=listener;
        mTitle=title;
    }
}
