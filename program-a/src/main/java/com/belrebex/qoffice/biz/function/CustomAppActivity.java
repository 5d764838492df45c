package com.belrebex.qoffice.biz.function;

import android.content.Context;
import android.content.Intent;

import com.belrebex.base.core.AppBaseActivity;
import com.belrebex.base.core.utils.CommonUtils;
import com.belrebex.qoffice.biz.function.model.FunctionDetail;

import java.util.List;

/**
 * 门户应用卡片的全部应用（可选范围内）
 */
public class CustomAppActivity extends AppBaseActivity {

    public static void startActivity(Context context, String componentId, List<FunctionDetail> scopeApps) {
        Intent intent = new Intent(context, CustomAppActivity.class);
        intent.putExtra("component_id", componentId);
        intent.putExtra("scope_apps", CommonUtils.toJson(scopeApps));
        context.startActivity(intent);
    }
}
