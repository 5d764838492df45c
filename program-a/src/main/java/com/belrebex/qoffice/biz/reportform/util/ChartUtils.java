/*
 * Turns FormData values into six tick labels for a horizontal bar chart axis. getMaxMinValue finds
 * the extremes, getChartType picks a one-sided or zero-centred layout from their signs, and
 * getAxis spaces the ticks after getRegularValue rounds the extremes outward to tidy multiples and
 * formatDouble2 cuts them to two decimals.
 */
package com.belrebex.qoffice.biz.reportform.util;

import android.support.v4.util.Pair;

import com.belrebex.qoffice.biz.reportform.model.FormData;
import com.belrebex.qoffice.biz.reportform.widget.ReportChart;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ChartUtils {

    /**
     * Only a positive maximum together with a negative minimum gives a negative product; all other
     * data, including an all-zero list, gets TYPE_LEFT.
     */
    public static int getChartType(Pair<Double,Double> pair){
        if(pair.first*pair.second<0){
            return ReportChart.TYPE_MIDDLE;
        }
        return ReportChart.TYPE_LEFT;
    }

    /**
     * Both extremes start at 0, so an empty list yields (0,0), the maximum is never below 0 and
     * the minimum never above 0.
     */
    public static Pair<Double,Double> getMaxMinValue(List<FormData> list){
        double maxValue=0;
        double minValue=0;

        for(FormData data:list){
            double value=data.getValue();
            if(value>maxValue){
                maxValue=value;
            }else if(value<minValue){
                minValue=value;
            }
        }

        return new Pair<>(maxValue,minValue);
    }

    public static List<Double> getAxis(Pair<Double,Double> pair,int type){
        List<Double> result=new ArrayList<>();

        double maxValue=pair.first;
        double minValue=pair.second;
        if(type==ReportChart.TYPE_LEFT){
            if(maxValue==0&&minValue==0){
                Collections.addAll(result,0D,1D,2D,3D,4D,5D);
            }else{
                // All-negative data scales by the minimum, so the interval is negative: min -23
                // rounds to -25 and the ticks run 0,-5,...,-25.
                double regularValue=maxValue>0?getRegularValue(maxValue,5):getRegularValue(minValue,5);
                double interval=formatDouble2(regularValue/5);
                for(int i=0;i<6;i++){
                    double value;
                    if(i==0){
                        value=0;
                    }else{
                        value=i*interval;
                    }
                    result.add(formatDouble2(value));

                }
            }
        }else{
            double interval1;//正半轴,间隔
            double interval2;//负半轴,间隔
            int offset;
            double start;

            minValue=Math.abs(minValue);

            // The larger side gets three intervals and the other side two, with one shared
            // interval: max 10, min -3 gives 12/3=4 and 4/2=2, so the ticks are -8,-4,0,4,8,12.
            if(maxValue>=minValue){
                interval1=getRegularValue(maxValue,3)/3;
                interval2=getRegularValue(minValue,2)/2;
                if(!(interval1>=interval2)){
                    interval1=interval2;
                }
                offset=2;
                start=0-interval1*2;
            }else{
                interval1=getRegularValue(maxValue,2)/2;
                interval2=getRegularValue(minValue,3)/3;
                if(!(interval1>=interval2)){
                    interval1=interval2;
                }
                interval1=formatDouble2(formatDouble2(interval1));
                offset=3;
                start=formatDouble2(0-interval1*3);
            }
            for(int i=0;i<6;i++){
                // Writes an exact 0 at the zero tick instead of the rounded running sum.
                if(i==offset){
                    result.add(0D);
                }else{
                    result.add(start);
                }
                start=formatDouble2(start+interval1);
            }

        }
        return result;
    }

    /**
     * Rounds outward to a multiple of count; magnitudes below count work in hundredths, so 0.7
     * with count 3 gives 0.72, unless the value is whole and count is 2 or 5.
     */
    private static double getRegularValue(double formatValue,int count){
        double result;
        if(formatValue>=count||formatValue<=-count){
            formatValue=formatValue>=count?Math.ceil(formatValue):Math.floor(formatValue);
            result=getIntFormatValue(formatValue,count);
        }else{
            if(isIntegerForDouble(formatValue)&&(count==2||count==5)){
                result=formatValue;
            }else{
                result=getIntFormatValue(formatValue*100,count)/100d;
            }
        }
        return result;
    }

    /**
     * Java's % keeps the dividend's sign: -23 with 5 gives m=-3 and a result of -25; 23 gives 25;
     * exact multiples stay unchanged.
     */
    private static double getIntFormatValue(double value,int count){
        double m=value%count;
        if(m!=0){
            if(value<0){
                value=value-(count+m);
            }else{
                value=value+(count-m);
            }
        }
        return value;
    }

    private static boolean isIntegerForDouble(double obj){
        double eps = 1e-10;  // 精度范围
        return obj-Math.floor(obj) < eps;
    }

    /**
     * UP rounds away from zero: 1.231 gives 1.24 and -1.231 gives -1.24.
     */
    public static double formatDouble2(double value){
        BigDecimal bigDecimal=BigDecimal.valueOf(value);
        return bigDecimal.setScale(2, RoundingMode.UP).doubleValue();
    }

}
