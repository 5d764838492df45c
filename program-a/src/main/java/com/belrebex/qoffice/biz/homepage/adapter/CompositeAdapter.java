/*
 * Shows each config item as a title and subtitle row that opens the item's URL when tapped. A
 * divider appears only on odd positions.
 */
package com.belrebex.qoffice.biz.homepage.adapter;

import android.content.Context;
import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

import com.belrebex.base.R;
import com.belrebex.base.core.widget.adapter.CommonAdapter;
import com.belrebex.base.core.widget.adapter.ViewHolder;
import com.belrebex.core.common.CommonRedirectActivity;
import com.belrebex.qoffice.biz.homepage.model.ConfigVo;

import java.util.List;

public class CompositeAdapter extends CommonAdapter<ConfigVo.DsItem> {
    public CompositeAdapter(Context context, int layoutId, List<ConfigVo.DsItem> datas) {
        super(context, layoutId, datas);
    }

    @Override
    public void convert(ViewHolder holder, final ConfigVo.DsItem content, int position) {
        holder.setText(R.id.tv_title, content.getTitle());
        holder.setText(com.belrebex.push.R.id.tv_desc, content.getSubTitle());
        // Position 1 gives a remainder of 1, so its divider shows. Position 0 or 2 gives 0, so the
        // divider is hidden.
        holder.setVisible(com.belrebex.push.R.id.divider, position % 2 > 0);
        holder.itemView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                CommonRedirectActivity.startActivity(mContext, content.getUrl());
            }
        });
    }

    /**
     * This overload does nothing. All binding for this adapter happens in the position-aware
     * overload above.
     */
    @Override
    protected void convert(ViewHolder holder, ConfigVo.DsItem item) {

    }
}
