/*
 * Shows each announcement's name and its time formatted to the minute. A tap on the row hands the
 * whole item to AppCommonUtils.clickPortalItem.
 */
package com.belrebex.qoffice.biz.homepage.adapter;

import android.content.Context;
import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

import com.belrebex.base.R;
import com.belrebex.base.core.widget.adapter.CommonAdapter;
import com.belrebex.base.core.widget.adapter.ViewHolder;
import com.belrebex.component.util.time.TimeUtils;
import com.belrebex.core.utils.AppCommonUtils;
import com.belrebex.qoffice.biz.homepage.model.ItemDTOVo;

import java.util.List;

public class PortalAnnounceAdapter extends CommonAdapter<ItemDTOVo> {

    public PortalAnnounceAdapter(Context context, int layoutId, List<ItemDTOVo> datas) {
        super(context, layoutId, datas);
    }

    @Override
    protected void convert(ViewHolder holder, ItemDTOVo content) {
        holder.setText(R.id.tv_title, content.getName());
        // The time is taken from getTime and formatted by TimeUtils.formatToMinute.
        holder.setText(com.belrebex.uban.R.id.tv_time, TimeUtils.formatToMinute(content.getTime()));
        // A new debouncing listener is set on every bind, so a recycled row always opens the item
        // it currently shows.
        holder.itemView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                AppCommonUtils.clickPortalItem(mContext, content);
            }
        });
    }
}
