package com.belrebex.qoffice.biz.homepage.activity;

import android.content.Context;
import android.content.Intent;

import com.belrebex.base.core.AppBaseActivity;
import com.belrebex.base.core.utils.CommonUtils;
import com.belrebex.qoffice.biz.homepage.model.AppPortalElementVo;

/**
 * 门户任务卡片的全部任务
 */
public class PortalTaskActivity extends AppBaseActivity {

    public static void startActivity(Context context, AppPortalElementVo component) {
        Intent intent = new Intent(context, PortalTaskActivity.class);
        intent.putExtra("component", CommonUtils.toJson(component));
        context.startActivity(intent);
    }
}
