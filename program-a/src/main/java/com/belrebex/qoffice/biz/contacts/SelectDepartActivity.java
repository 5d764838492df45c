package com.belrebex.qoffice.biz.contacts;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import com.belrebex.base.core.widget.swipeback.SwipeBackActivity;
import com.belrebex.router.model.IBranchVo;
import java.util.ArrayList;

/**
 * Picks departments of an organisation for a result (entry only).
 */
public class SelectDepartActivity extends SwipeBackActivity {

    public static void startActivity(Context context, long orgId, ArrayList<Long> branchIds, ArrayList<IBranchVo> selected, int count, int requestCode) {
        Intent intent = new Intent(context, SelectDepartActivity.class);
        intent.putExtra("orgId", orgId);
        intent.putExtra("branchIds", branchIds);
        intent.putExtra("selected", selected);
        intent.putExtra("count", count);
        if (context instanceof Activity) {
            ((Activity) context).startActivityForResult(intent, requestCode);
        } else {
            context.startActivity(intent);
        }
    }

    public static void startActivity(Context context, long orgId, ArrayList<Long> branchIds, boolean single, int count, int requestCode) {
        Intent intent = new Intent(context, SelectDepartActivity.class);
        intent.putExtra("orgId", orgId);
        intent.putExtra("branchIds", branchIds);
        intent.putExtra("single", single);
        intent.putExtra("count", count);
        if (context instanceof Activity) {
            ((Activity) context).startActivityForResult(intent, requestCode);
        } else {
            context.startActivity(intent);
        }
    }

    public static void startActivity(Context context, long orgId, ArrayList<IBranchVo> selected, int count, int requestCode) {
        Intent intent = new Intent(context, SelectDepartActivity.class);
        intent.putExtra("orgId", orgId);
        intent.putExtra("selected", selected);
        intent.putExtra("count", count);
        if (context instanceof Activity) {
            ((Activity) context).startActivityForResult(intent, requestCode);
        } else {
            context.startActivity(intent);
        }
    }

    public static void startActivity(Context context, long orgId, int count, int requestCode) {
        Intent intent = new Intent(context, SelectDepartActivity.class);
        intent.putExtra("orgId", orgId);
        intent.putExtra("count", count);
        if (context instanceof Activity) {
            ((Activity) context).startActivityForResult(intent, requestCode);
        } else {
            context.startActivity(intent);
        }
    }


}
