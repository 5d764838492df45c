/*
 * Shows meeting items with the start, end and creation times each reduced to hour and minute, plus
 * the name and the user as sponsor. A tap forwards the item to AppCommonUtils.clickPortalItem and
 * then calls the inherited afterClick.
 */
package com.belrebex.qoffice.biz.homepage.adapter;

import android.content.Context;
import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

import com.belrebex.base.core.widget.adapter.CommonAdapter;
import com.belrebex.base.core.widget.adapter.ViewHolder;
import com.belrebex.component.util.time.TimeUtils;
import com.belrebex.core.utils.AppCommonUtils;
import com.belrebex.qoffice.biz.homepage.model.ItemDTOVo;
import com.belrebex.uban.R;

import java.util.List;

public class PortalMeetingAdapter extends CommonAdapter<ItemDTOVo> {

    public PortalMeetingAdapter(Context context, int layoutId, List<ItemDTOVo> datas) {
        super(context, layoutId, datas);
    }

    @Override
    protected void convert(ViewHolder holder, ItemDTOVo content) {
        // All three times go through the same getHourAndMin formatting, so the rows show no dates.
        holder.setText(R.id.tv_start_time, TimeUtils.getHourAndMin(content.getStartTime()));
        holder.setText(R.id.tv_end_time, TimeUtils.getHourAndMin(content.getEndTime()));
        holder.setText(R.id.tv_create_time, TimeUtils.getHourAndMin(content.getCreateTime()));
        holder.setText(com.belrebex.base.R.id.tv_title, content.getName());
        holder.setText(R.id.tv_sponsor, content.getUser());
        // The listener is replaced on every bind, so a recycled row opens the meeting it currently
        // shows.
        holder.itemView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                AppCommonUtils.clickPortalItem(mContext, content);
                afterClick();
            }
        });
    }
}
