/*
 * Binds news items into image-and-text rows and opens an item when its row is tapped. Two settings
 * from the card decide, per item, whether the digest and the picture are shown.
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
 * 新闻卡片的图文列表：有图的条目带图（图在左或右由 imgPos 定），可选显示摘要
 */
public class PortalNewsCustomAdapter extends CommonAdapter<ItemDTOVo> {

    private boolean showDigest = true;
    private String imgPos;

    public PortalNewsCustomAdapter(Context context, List<ItemDTOVo> datas) {
        super(context, R.layout.layout_portal_list_image_item, datas);
    }

    public void setShowDigest(boolean showDigest) {
        this.showDigest = showDigest;
    }

    public void setImgPos(String imgPos) {
        this.imgPos = imgPos;
    }

    @Override
    protected void convert(ViewHolder holder, ItemDTOVo content) {
        holder.setText(R.id.tv_title, content.getName());
        holder.setText(R.id.tv_time, TimeUtils.formatSimpleDate4(content.getTime()));
        holder.setText(R.id.tv_desc, content.getDesc());
        // The digest shows only when it is enabled and not empty.
        holder.setVisible(R.id.tv_desc, showDigest && !TextUtils.isEmpty(content.getDesc()));
        SimpleDraweeView sdvIcon = (SimpleDraweeView) holder.getView(R.id.sdv_pic);
        // The null check lets a layout without sdv_pic render text-only rows.
        if (sdvIcon != null) {
            // A picture shows only when the URL is not empty and imgPos is not "none"; a null
            // imgPos still shows pictures.
            boolean hasPic = !TextUtils.isEmpty(content.getUrl()) && !"none".equals(imgPos);
            sdvIcon.setVisibility(hasPic ? View.VISIBLE : View.GONE);
            if (hasPic) {
                CommonUtils.setImgUrl(sdvIcon, content.getUrl());
            }
        }
        // The debounce stops rapid double taps from opening the item twice. The listener is set on
        // every bind, so a recycled row opens the item it now shows.
        holder.itemView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                AppCommonUtils.clickPortalItem(mContext, content);
                afterClick();
            }
        });
    }
}
