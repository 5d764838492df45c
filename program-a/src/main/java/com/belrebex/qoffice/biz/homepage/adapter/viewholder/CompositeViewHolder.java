/*
 * Renders a composite element as an optional top block (cover image, title, subtitle) above a
 * two-column grid of items, all taken from the element's ConfigVo. setPortalComponent hides the
 * row when there is no config. Otherwise it shows the row, fills the top block and wires it to
 * open its URL, and sets a new CompositeAdapter when the item list is not empty. The cover keeps
 * the height given in the layout.
 */
package com.belrebex.qoffice.biz.homepage.adapter.viewholder;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.facebook.drawee.view.SimpleDraweeView;
import com.belrebex.base.R;
import com.belrebex.base.core.utils.CommonUtils;
import com.belrebex.component.util.CollectionsUtil;
import com.belrebex.core.common.CommonRedirectActivity;
import com.belrebex.qoffice.biz.homepage.adapter.CompositeAdapter;
import com.belrebex.qoffice.biz.homepage.model.ConfigVo;

import java.util.List;

public class CompositeViewHolder extends BasePortalViewHolder {
    @BindView(com.belrebex.uban.R.id.sdv_top_pic)
    SimpleDraweeView sdvTopPic;
    @BindView(com.belrebex.uban.R.id.tv_top_title)
    TextView tvTopTitle;
    @BindView(com.belrebex.uban.R.id.tv_top_desc)
    TextView tvTopDesc;
    @BindView(com.belrebex.uban.R.id.top_view)
    View topView;
    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;

    private Context mContext;

    public CompositeViewHolder(Context context, View itemView) {
        super(itemView);
        mContext = context;
        ButterKnife.bind(this, itemView);

        // The grid has two columns for the whole life of the holder.
        recyclerView.setLayoutManager(new GridLayoutManager(mContext, 2));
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
            topView.setVisibility(View.VISIBLE);
            tvTopTitle.setText(topItem.getTitle());
            tvTopDesc.setText(topItem.getSubTitle());

            CommonUtils.setImgUrl(sdvTopPic, topItem.getCover());
            // The whole top block opens the URL, not only the image; the debouncing listener
            // ignores rapid repeat taps.
            topView.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View v) {
                    CommonRedirectActivity.startActivity(mContext, topItem.getUrl());
                }
            });
        } else {
            topView.setVisibility(View.GONE);
        }

        List<ConfigVo.DsItem> dsItems = mComponent.getConfigVo().getDsItems();
        // With no items, any adapter from an earlier bind stays attached.
        if (CollectionsUtil.isNotEmpty(dsItems)) {
            CompositeAdapter adapter = new CompositeAdapter(mContext, com.belrebex.uban.R.layout.layout_portal_composite_item, dsItems);
            recyclerView.setAdapter(adapter);
        }
    }
}
