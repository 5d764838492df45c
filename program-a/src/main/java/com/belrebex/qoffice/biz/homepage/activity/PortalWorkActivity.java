package com.belrebex.qoffice.biz.homepage.activity;

import android.content.Context;
import android.content.Intent;

import com.belrebex.base.core.AppBaseActivity;
import com.belrebex.base.core.utils.CommonUtils;
import com.belrebex.qoffice.biz.homepage.model.AppPortalElementVo;

/**
 * 门户办事卡片的全部事项
 */
public class PortalWorkActivity extends AppBaseActivity {

    public static void startActivity(Context context, AppPortalElementVo component) {
        Intent intent = new Intent(context, PortalWorkActivity.class);
        intent.putExtra("component", CommonUtils.toJson(component));
        context.startActivity(intent);
    }
}
