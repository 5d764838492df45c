/*
 * Full list for a task card. The base class pages through the card's own data source, and this
 * class only supplies the task row adapter and the launch intent.
 */
package com.belrebex.qoffice.biz.homepage.activity;

import android.content.Context;
import android.content.Intent;

import com.belrebex.base.core.utils.CommonUtils;
import com.belrebex.base.core.widget.adapter.CommonAdapter;
import com.belrebex.qoffice.biz.homepage.adapter.PortalTaskAdapter;
import com.belrebex.qoffice.biz.homepage.model.AppPortalElementVo;
import com.belrebex.qoffice.biz.homepage.model.ItemDTOVo;
import com.belrebex.uban.R;

import java.util.List;

/**
 * 门户任务卡片的全部任务
 */
public class PortalTaskActivity extends PortalListActivity {

    public static void startActivity(Context context, AppPortalElementVo component) {
        Intent intent = new Intent(context, PortalTaskActivity.class);
        // The card travels as JSON under "component", the key that PortalListActivity.onCreate
        // reads back.
        intent.putExtra("component", CommonUtils.toJson(component));
        context.startActivity(intent);
    }

    @Override
    protected CommonAdapter<ItemDTOVo> createAdapter(List<ItemDTOVo> items) {
        return new PortalTaskAdapter(this, R.layout.layout_portal_task_item, items);
    }
}
