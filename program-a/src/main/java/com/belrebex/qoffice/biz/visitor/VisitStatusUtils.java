/*
 * Turns numeric codes into display values. Visit statuses map to a localized label or a resolved
 * color, face-verification statuses are written straight into a TextView as text and color, and
 * verification modes map to fixed Chinese labels. Each mapping is an independent switch with no
 * shared state.
 */
package com.belrebex.qoffice.biz.visitor;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.widget.TextView;

import com.belrebex.base.R;

public class VisitStatusUtils {

    /**
     * Statuses 0 to 6 each have their own string resource; any other value returns an empty string
     * rather than null.
     */
    public static String getStringByStatus(Context context, int status){
        String label = "";
        switch (status){
            case 0:
                label = context.getResources().getString(com.belrebex.uban.R.string.visit_type_approve_not_submit);
                break;
            case 1:
                label = context.getResources().getString(com.belrebex.uban.R.string.visit_type_waiting_for_visit);
                break;
            case 2:
                label = context.getResources().getString(com.belrebex.uban.R.string.visit_type_approving);
                break;
            case 3:
                label = context.getResources().getString(com.belrebex.uban.R.string.visit_type_approve_not_pass);
                break;
            case 4:
                label = context.getResources().getString(com.belrebex.uban.R.string.visit_type_visited);
                break;
            case 5:
                label = context.getResources().getString(com.belrebex.uban.R.string.visit_type_out_of_date);
                break;
            case 6:
                label = context.getResources().getString(com.belrebex.uban.R.string.visit_type_canceled);
                break;
            default:
                break;
        }
        return label;
    }

    /**
     * Several statuses share a color: 1 and 2 are yellow, 5 and 6 are gray, and 0, 3 and any
     * unknown status are red. The result is a resolved ARGB value, not a resource id.
     */
    public static int getColorByStatus(Context context, int status){
        int color;
        switch (status){
            case 0:
                color = R.color.c_a_red;
                break;
            case 1:
            case 2:
                color = com.belrebex.push.R.color.c_a_yellow;
                break;
            case 3:
                color = R.color.c_a_red;
                break;
            case 4:
                color = com.belrebex.push.R.color.c_a_green;
                break;
            case 5:
            case 6:
                color = com.belrebex.push.R.color.c_gray2;
                break;
            default:
                color = R.color.c_a_red;
                break;
        }
        return ContextCompat.getColor(context, color);
    }
    /**
     * Despite the getter-style name, this returns nothing and writes into the given view: 0 means
     * not submitted, 1 pending verification, and 2 passed. Any other value leaves the view's
     * existing text and color as they were.
     */
    public static void getFaceStatus(int faceStatus, TextView tvFaceStatus, Context context) {
        switch (faceStatus) {
            case 0:
                tvFaceStatus.setText("未提交");
                tvFaceStatus.setTextColor(context.getResources().getColor(com.belrebex.push.R.color.c_gray4));
                break;
            case 1:
                tvFaceStatus.setText("待验证");
                tvFaceStatus.setTextColor(context.getResources().getColor(com.belrebex.push.R.color.c_brand));
                break;
            case 2:
                tvFaceStatus.setText("已通过");
                tvFaceStatus.setTextColor(context.getResources().getColor(com.belrebex.push.R.color.c_gray5));
                break;
            default:
                break;
        }
    }
    /**
     * Modes 0, 1 and 2 stand for SMS code, face recognition and ID card verification; any other
     * mode gives an empty string.
     */
    public static String getVerifyMode(int mode) {
        String text = "";
        switch (mode) {
            case 0:
                text = "短信验证码";
                break;
            case 1:
                text = "人脸识别验证";
                break;
            case 2:
                text = "身份证验证";
                break;
            default:
                break;
        }
        return text;
    }
}
