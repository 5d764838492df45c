package com.belrebex.qoffice.biz.function;

import android.content.Context;
import android.content.Intent;

import com.belrebex.base.core.AppBaseActivity;
import com.belrebex.base.core.utils.CommonUtils;
import com.belrebex.qoffice.biz.function.model.FunctionGroup;

import java.util.List;

/**
 * 编辑门户应用卡片的分组
 */
public class EditCustomGroupActivity extends AppBaseActivity {

    public static void startActivity(Context context, String componentId, List<FunctionGroup> groups) {
        Intent intent = new Intent(context, EditCustomGroupActivity.class);
        intent.putExtra("component_id", componentId);
        intent.putExtra("groups", CommonUtils.toJson(groups));
        context.startActivity(intent);
    }
}
