/*
 * Shows each config item as a title with a cover image, and the row opens the item's URL when
 * tapped. Binding is done in the position-aware convert.
 */
package com.belrebex.qoffice.biz.homepage.adapter;

import android.content.Context;
import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

import com.facebook.drawee.view.SimpleDraweeView;
import com.belrebex.base.R;
import com.belrebex.base.core.utils.CommonUtils;
import com.belrebex.base.core.widget.adapter.CommonAdapter;
import com.belrebex.base.core.widget.adapter.ViewHolder;
import com.belrebex.core.common.CommonRedirectActivity;
import com.belrebex.qoffice.biz.homepage.model.ConfigVo;

import java.util.List;

public class CompositeV2Adapter extends CommonAdapter<ConfigVo.DsItem> {
    public CompositeV2Adapter(Context context, int layoutId, List<ConfigVo.DsItem> datas) {
        super(context, layoutId, datas);
    }

    @Override
    public void convert(ViewHolder holder, final ConfigVo.DsItem content, int position) {
        holder.setText(R.id.tv_title, content.getTitle());
        // The view looked up by sdv_icon must be a SimpleDraweeView, or the cast throws.
        CommonUtils.setImgUrl((SimpleDraweeView) holder.getView(R.id.sdv_icon), content.getCover());
        // Each bind sets a fresh listener that captures the current item, so a recycled row opens
        // the URL of its new item.
        holder.itemView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                CommonRedirectActivity.startActivity(mContext, content.getUrl());
            }
        });
    }

    /**
     * This overload does nothing. The position-aware overload does the binding.
     */
    @Override
    protected void convert(ViewHolder holder, ConfigVo.DsItem item) {

    }
}
