/*
 * Shows portal list items with a title, a formatted date, a description and an optional picture,
 * and supports paging. A tap forwards the item to AppCommonUtils.clickPortalItem and then calls
 * the inherited afterClick. setLoadMoreFinish stores whether the last page was reached and
 * rebinds, and initFooterView turns that flag into the no-more-data text or the pull-to-refresh
 * text.
 */
package com.belrebex.qoffice.biz.homepage.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;

import com.facebook.drawee.view.SimpleDraweeView;
import com.belrebex.base.R;
import com.belrebex.base.core.utils.CommonUtils;
import com.belrebex.base.core.utils.LogUtil;
import com.belrebex.base.core.widget.adapter.CommonAdapter;
import com.belrebex.base.core.widget.adapter.ViewHolder;
import com.belrebex.component.util.time.TimeUtils;
import com.belrebex.core.utils.AppCommonUtils;
import com.belrebex.qoffice.biz.homepage.model.ItemDTOVo;

import java.util.List;

public class PortalListAdapter extends CommonAdapter<ItemDTOVo> {
    /**
     * Stays false until the caller signals the end of the data.
     */
    private boolean loadMoreFinish;

    public PortalListAdapter(Context context, int layoutId, List<ItemDTOVo> datas) {
        super(context, layoutId, datas);
    }

    @Override
    public void setLoadMoreFinish(boolean isEnd) {
        loadMoreFinish = isEnd;
        // Rebinds every row so the footer text can match the new flag.
        notifyDataSetChanged();
    }

    @Override
    public boolean isLoadMoreFinish() {
        return loadMoreFinish;
    }

    @Override
    protected void convert(ViewHolder holder, ItemDTOVo content) {
        holder.setText(R.id.tv_title, content.getName());
        holder.setText(com.belrebex.uban.R.id.tv_time, TimeUtils.formatSimpleDate4(content.getTime()));
        holder.setText(com.belrebex.push.R.id.tv_desc, content.getDesc());
        SimpleDraweeView sdvIcon = (SimpleDraweeView) holder.getView(com.belrebex.uban.R.id.sdv_pic);
        // Only layouts that contain sdv_pic get an image loaded from the item's url.
        if (sdvIcon != null) {
            CommonUtils.setImgUrl(sdvIcon, content.getUrl());
        }
        holder.itemView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                AppCommonUtils.clickPortalItem(mContext, content);
                // Called after the portal item has been handled, in that order.
                afterClick();
            }
        });
    }

    @Override
    public void initFooterView() {
        // Both the footer and its tv_footer text view may be absent, so each is checked before its
        // text is changed.
        if (footerView != null) {
            TextView tv = (TextView) footerView.findViewById(com.belrebex.uban.R.id.tv_footer);
            if (tv != null) {
                LogUtil.e("initFooterView", "initFooterView load " + loadMoreFinish + ", " + tv.getText());
                if (loadMoreFinish) {
                    tv.setText(com.belrebex.uban.R.string.no_more_data);
                } else {
                    tv.setText(com.belrebex.uban.R.string.pull_to_refresh);
                }
            }
        }
    }
}
