/*
 * Fills a home-page single-image carousel. setPortalComponent gathers items that have an image,
 * first from the component content when its data source is positive, otherwise from the config's
 * dsItems, and passes them to a BannerLoopPagerAdapter. The card is hidden when none have an
 * image. Autoplay delay and height come from the config; items are not split into pages.
 */
package com.belrebex.qoffice.biz.homepage.adapter.viewholder;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.belrebex.base.R;
import com.belrebex.base.core.utils.CommonUtils;
import com.belrebex.component.util.CollectionsUtil;
import com.belrebex.component.widget.rollviewpager.RollPagerView;
import com.belrebex.qoffice.biz.advert.data.model.Customize;
import com.belrebex.qoffice.biz.homepage.model.ConfigVo;
import com.belrebex.qoffice.biz.homepage.model.ItemDTOVo;
import com.belrebex.qoffice.biz.main.adapter.BannerLoopPagerAdapter;

import java.util.ArrayList;
import java.util.List;

public class BannerViewHolder extends BasePortalViewHolder {
    @BindView(R.id.banner_view)
    RollPagerView bannerView;
    private Context mContext;

    public BannerViewHolder(Context context, View view) {
        super(view);
        this.mContext = context;
        ButterKnife.bind(this, view);
    }

    @Override
    public void setPortalComponent(boolean isFeel) {
        ArrayList<Customize> customizes = new ArrayList<>();

        if (mComponent.getContentVo() != null) {
            List<ItemDTOVo> items = mComponent.getContentVo().getItems();
            // Content items count only when getDataSource() is positive; entries with an empty URL
            // are dropped.
            if (mComponent.getDataSource() > 0 && CollectionsUtil.isNotEmpty(items)) {
                for (ItemDTOVo dto : items) {
                    if (!TextUtils.isEmpty(dto.getUrl())) {
                        Customize customize = new Customize();
                        customize.setName(dto.getName());
                        customize.setImgUrl(dto.getUrl());
                        customize.setAction(dto.getAction());
                        customizes.add(customize);
                    }

                }
            }
        }

        // The dsItems fallback runs only when content yielded no image, so the two sources never
        // end up in the same list.
        if (CollectionsUtil.isEmpty(customizes)) {
            if (mComponent.getConfigVo() != null) {
                List<ConfigVo.DsItem> dsItems = mComponent.getConfigVo().getDsItems();
                if (CollectionsUtil.isNotEmpty(dsItems)) {
                    for (ConfigVo.DsItem dto : dsItems) {
                        if (!TextUtils.isEmpty(dto.getCover())) {
                            Customize customize = new Customize();
                            customize.setImgUrl(dto.getCover());
                            customize.setAction(dto.getUrl());
                            customize.setName(dto.getTitle());
                            customizes.add(customize);
                        }

                    }
                }
            }
        }
        if (CollectionsUtil.isNotEmpty(customizes)) {
            show();
            // The card-style flag is passed to the adapter, which handles the styling.
            BannerLoopPagerAdapter pagerAdapter = new BannerLoopPagerAdapter(bannerView, mContext,  mComponent.showCardStyle());
            bannerView.setAdapter(pagerAdapter);
            if (mComponent.getConfigVo() != null) {
                // Autoplay is configured only for more than one image; the speed in seconds
                // becomes milliseconds.
                if (customizes.size() > 1) {
                    bannerView.setPlayDelay(mComponent.getConfigVo().getAutoplaySpeed() * 1000);
                } else {
                    bannerView.setPlayDelay(0);
                }
                // With a ratio, height is the screen width less 24dp, times the ratio: a 1080px
                // screen, dp2px(24) = 72px and ratio 0.5 give 504px. Otherwise bannerHeight in dp
                // is used. With neither, height stays 0, and the layout's own height is kept.
                int height = 0;
                if (mComponent.getConfigVo().getRatio() > 0) {
                    height = (int) ((CommonUtils.getScreenWidth(mContext) - CommonUtils.dp2px(24)) * mComponent.getConfigVo().getRatio());
                } else if (mComponent.getConfigVo().getBannerHeight() > 0) {
                    height = CommonUtils.dp2px(mComponent.getConfigVo().getBannerHeight());
                }

                if (height > 0) {
                    bannerView.setMinimumHeight(height);
                    bannerView.getLayoutParams().height = height;
                }
            }
            // Data is given after the adapter is attached to the view and the view is sized.
            pagerAdapter.setData(customizes);
        } else {
            hide();
        }
    }

}
