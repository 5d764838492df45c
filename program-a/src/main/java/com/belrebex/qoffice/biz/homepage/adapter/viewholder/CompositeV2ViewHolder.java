/*
 * Renders a composite element as an optional top banner image above a four-column grid of items,
 * both read from the element's ConfigVo. setPortalComponent hides the row when the config is
 * missing. Otherwise it shows the row, sizes and loads the banner, wires the banner's tap to open
 * the top item's URL, and installs a new CompositeV2Adapter when the item list is not empty.
 */
package com.belrebex.qoffice.biz.homepage.adapter.viewholder;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.facebook.drawee.view.SimpleDraweeView;
import com.belrebex.base.R;
import com.belrebex.base.core.utils.CommonUtils;
import com.belrebex.component.util.CollectionsUtil;
import com.belrebex.core.common.CommonRedirectActivity;
import com.belrebex.qoffice.biz.homepage.adapter.CompositeV2Adapter;
import com.belrebex.qoffice.biz.homepage.model.ConfigVo;

import java.util.List;

public class CompositeV2ViewHolder extends BasePortalViewHolder {

    @BindView(com.belrebex.uban.R.id.sdv_top_pic)
    SimpleDraweeView sdvTopPic;
    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;

    private Context mContext;

    public CompositeV2ViewHolder(Context context, View itemView) {
        super(itemView);
        mContext = context;
        ButterKnife.bind(this, itemView);

        // The grid has four columns for the whole life of the holder.
        recyclerView.setLayoutManager(new GridLayoutManager(mContext, 4));
    }


    @Override
    public void setPortalComponent(boolean showProgress) {
        if (mComponent.getConfigVo() == null) {
            // hide also posts EventRemoveElement for this element.
            hide();
            return;
        }

        show();

        final ConfigVo.DsItem topItem = mComponent.getConfigVo().getTopDs();

        if (topItem != null) {
            sdvTopPic.setVisibility(View.VISIBLE);
            int height = CommonUtils.dp2px(77);

            // A ratio takes priority over bannerHeight, and the fallback is 77dp. With a ratio,
            // height is the screen width minus the 44dp (card) or 24dp (plain) margin, times the
            // ratio. For example, a 1080px screen where 24dp is 72px gives (1080-72)*0.5 = 504px
            // for a ratio of 0.5.
            if (mComponent.getConfigVo().getRatio() > 0) {
                double width = CommonUtils.getScreenWidth(mContext) - CommonUtils.dp2px(mComponent.showCardStyle() ? 44 : 24);
                width *= mComponent.getConfigVo().getRatio();
                height = (int) width;
            } else if (mComponent.getConfigVo().getBannerHeight() > 0) {
                height = CommonUtils.dp2px(mComponent.getConfigVo().getBannerHeight());
            }



            if (height > 0) {
                sdvTopPic.getLayoutParams().height = height;
            }
            CommonUtils.setImgUrl(sdvTopPic, topItem.getCover());
            sdvTopPic.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View v) {
                    CommonRedirectActivity.startActivity(mContext, topItem.getUrl());
                }
            });
        } else {
            sdvTopPic.setVisibility(View.GONE);
        }

        List<ConfigVo.DsItem> dsItems = mComponent.getConfigVo().getDsItems();
        // A null or empty list leaves any adapter set by an earlier bind attached.
        if (CollectionsUtil.isNotEmpty(dsItems)) {
            CompositeV2Adapter adapter = new CompositeV2Adapter(mContext, com.belrebex.uban.R.layout.layout_portal_composite_v2_item, dsItems);
            recyclerView.setAdapter(adapter);
        }
    }
}
