/*
 * Shows each config item as a title, subtitle and cover image. Tapping the row opens the item's
 * URL.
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

public class ImageTextAdapter extends CommonAdapter<ConfigVo.DsItem> {
    public ImageTextAdapter(Context context, int layoutId, List<ConfigVo.DsItem> datas) {
        super(context, layoutId, datas);
    }

    @Override
    protected void convert(ViewHolder holder, final ConfigVo.DsItem content) {
        holder.setText(R.id.tv_title, content.getTitle());

        holder.setText(com.belrebex.push.R.id.tv_desc, content.getSubTitle());
        // The image view comes from a different resource package than the text views. It must be a
        // SimpleDraweeView for the cast to work.
        CommonUtils.setImgUrl((SimpleDraweeView) holder.getView(com.belrebex.uban.R.id.sdv_pic), content.getCover());

        // A new listener is set on every bind and captures the current item, so a recycled row
        // opens the URL of the item it now shows.
        holder.itemView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                CommonRedirectActivity.startActivity(mContext, content.getUrl());
            }
        });
    }
}
