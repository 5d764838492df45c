/*
 * Builds a horizontal strip of image banners for a portal component. Each bind converts the
 * component's content items, or failing that its configured dsItems, into Customize entries, keeps
 * only those with an image, and copies them into mBanners for the SlideBannerAdapter. With no
 * banners the card is hidden. Tapping a banner redirects to its action, and tapping More redirects
 * to the configured url.
 */
package com.belrebex.qoffice.biz.homepage.adapter.viewholder;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.belrebex.base.core.widget.adapter.CommonAdapter;
import com.belrebex.component.util.CollectionsUtil;
import com.belrebex.component.widget.recyclerview.LinearLayoutManager;
import com.belrebex.core.common.CommonRedirectActivity;
import com.belrebex.qoffice.biz.advert.data.model.Customize;
import com.belrebex.qoffice.biz.homepage.adapter.SlideBannerAdapter;
import com.belrebex.qoffice.biz.homepage.model.ConfigVo;
import com.belrebex.qoffice.biz.homepage.model.ItemDTOVo;
import com.belrebex.uban.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 横向滑动的图片卡片（类型 111）：数据源的有图条目，没有时用配置的 dsItems；点击打开条目的地址
 */
public class SlideBannerV2ViewHolder extends BasePortalViewHolder {

    @BindView(R.id.rv_banner)
    RecyclerView rvBanner;
    private final Context mContext;
    /**
     * Final list given to the adapter at construction. It is refilled in place only when a bind
     * yields banners.
     */
    private final ArrayList<Customize> mBanners = new ArrayList<>();
    private final SlideBannerAdapter mAdapter;

    public SlideBannerV2ViewHolder(Context context, View itemView) {
        super(itemView);
        mContext = context;
        ButterKnife.bind(this, itemView);
        rvBanner.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        mAdapter = new SlideBannerAdapter(context, R.layout.layout_portal_slide_banner_item, mBanners);
        // Opens the tapped banner's action, which came from either the item's action or the
        // dsItem's url.
        mAdapter.setOnItemClickListener(new CommonAdapter.OnItemClickListener<Customize>() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, Customize item, int position) {
                CommonRedirectActivity.startActivity(mContext, item.getAction());
            }
        });
        rvBanner.setAdapter(mAdapter);
    }

    @Override
    protected void setPortalComponent(boolean showProgress) {
        // Built separately so a bind that finds nothing can hide the card without touching
        // mBanners.
        List<Customize> customizes = new ArrayList<>();
        if (mComponent.getContentVo() != null && CollectionsUtil.isNotEmpty(mComponent.getContentVo().getItems())) {
            for (ItemDTOVo dto : mComponent.getContentVo().getItems()) {
                // Content items need a non-empty url, which becomes the image. For example, three
                // items with one blank url give two banners.
                if (!TextUtils.isEmpty(dto.getUrl())) {
                    Customize customize = new Customize();
                    customize.setName(dto.getName());
                    customize.setImgUrl(dto.getUrl());
                    customize.setAction(dto.getAction());
                    customizes.add(customize);
                }
            }
        }
        // Fallback used only when content produced nothing. dsItems with a cover map title to
        // name, cover to image and url to action.
        if (customizes.isEmpty() && mComponent.getConfigVo() != null && CollectionsUtil.isNotEmpty(mComponent.getConfigVo().getDsItems())) {
            for (ConfigVo.DsItem item : mComponent.getConfigVo().getDsItems()) {
                if (!TextUtils.isEmpty(item.getCover())) {
                    Customize customize = new Customize();
                    customize.setName(item.getTitle());
                    customize.setImgUrl(item.getCover());
                    customize.setAction(item.getUrl());
                    customizes.add(customize);
                }
            }
        }
        // Neither source had an image, so the card hides and mBanners keeps whatever it held
        // before.
        if (customizes.isEmpty()) {
            hide();
            return;
        }
        show();
        mBanners.clear();
        mBanners.addAll(customizes);
        mAdapter.notifyDataSetChanged();
    }

    @OnClick(R.id.tv_more)
    public void onViewClicked() {
        if (mComponent.getConfigVo() != null) {
            CommonRedirectActivity.startActivity(mContext, mComponent.getConfigVo().getUrl());
        }
    }
}
