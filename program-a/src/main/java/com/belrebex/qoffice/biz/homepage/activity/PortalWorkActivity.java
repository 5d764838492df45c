/*
 * Full list for a work card. The base class pages through the card's own data source, and this
 * class only supplies the work row adapter and the launch intent.
 */
package com.belrebex.qoffice.biz.homepage.activity;

import android.content.Context;
import android.content.Intent;

import com.belrebex.base.core.utils.CommonUtils;
import com.belrebex.base.core.widget.adapter.CommonAdapter;
import com.belrebex.qoffice.biz.homepage.adapter.PortalWorkAdapter;
import com.belrebex.qoffice.biz.homepage.model.AppPortalElementVo;
import com.belrebex.qoffice.biz.homepage.model.ItemDTOVo;
import com.belrebex.uban.R;

import java.util.List;

/**
 * 门户办事卡片的全部事项
 */
public class PortalWorkActivity extends PortalListActivity {

    public static void startActivity(Context context, AppPortalElementVo component) {
        Intent intent = new Intent(context, PortalWorkActivity.class);
        // The card travels as JSON under "component", the key that PortalListActivity.onCreate
        // reads back.
        intent.putExtra("component", CommonUtils.toJson(component));
        context.startActivity(intent);
    }

    @Override
    protected CommonAdapter<ItemDTOVo> createAdapter(List<ItemDTOVo> items) {
        return new PortalWorkAdapter(this, R.layout.layout_portal_work_item, items);
    }
}
