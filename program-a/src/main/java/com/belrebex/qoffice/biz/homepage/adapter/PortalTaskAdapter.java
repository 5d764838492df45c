/*
 * Binds task items into rows of title, description and formatted time, and opens the tapped item
 * through the shared portal click handler.
 */
package com.belrebex.qoffice.biz.homepage.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

import com.facebook.drawee.view.SimpleDraweeView;
import com.belrebex.base.core.utils.CommonUtils;
import com.belrebex.base.core.widget.adapter.CommonAdapter;
import com.belrebex.base.core.widget.adapter.ViewHolder;
import com.belrebex.component.util.time.TimeUtils;
import com.belrebex.core.utils.AppCommonUtils;
import com.belrebex.qoffice.biz.homepage.model.ItemDTOVo;
import com.belrebex.uban.R;

import java.util.List;

/**
 * 任务卡片的列表：标题、说明和时间
 */
public class PortalTaskAdapter extends CommonAdapter<ItemDTOVo> {

    public PortalTaskAdapter(Context context, int layoutId, List<ItemDTOVo> datas) {
        super(context, layoutId, datas);
    }

    @Override
    protected void convert(ViewHolder holder, ItemDTOVo content) {
        holder.setText(R.id.tv_title, content.getName());
        // Unlike the image news rows, the description is set as it comes, with no visibility
        // change when it is empty.
        holder.setText(R.id.tv_desc, content.getDesc());
        holder.setText(R.id.tv_time, TimeUtils.formatSimpleDate4(content.getTime()));
        // Set on every bind so a recycled row opens the item it now shows. The debounce drops
        // rapid repeat taps, and afterClick then runs.
        holder.itemView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                AppCommonUtils.clickPortalItem(mContext, content);
                afterClick();
            }
        });
    }
}
