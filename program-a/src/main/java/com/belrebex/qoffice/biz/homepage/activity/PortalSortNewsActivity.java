package com.belrebex.qoffice.biz.homepage.activity;

import android.content.Context;
import android.content.Intent;

import com.belrebex.base.core.AppBaseActivity;
import com.belrebex.base.core.utils.CommonUtils;
import com.belrebex.qoffice.biz.homepage.model.AppPortalElementVo;
import com.belrebex.qoffice.biz.homepage.model.ConfigVo;

/**
 * 门户分类新闻卡片的全部新闻
 */
public class PortalSortNewsActivity extends AppBaseActivity {

    public static void startActivity(Context context, AppPortalElementVo component, ConfigVo.NewsDsBean category) {
        Intent intent = new Intent(context, PortalSortNewsActivity.class);
        intent.putExtra("component", CommonUtils.toJson(component));
        intent.putExtra("category", CommonUtils.toJson(category));
        context.startActivity(intent);
    }
}
