/*
 * Builds the top card of the home page, whose look and content depend on the component's config.
 * setPortalComponent paints a gradient background and shows or hides the search bar. It then picks
 * one of three panels: a banner carousel filled from content items or from banner config, the
 * inherited function list, or a row of four counters. The counters are filled by asynchronous
 * DztNumPresenter requests. Clicks on the bound views arrive in onViewClicked, and only the search
 * bar and voice button react.
 */
package com.belrebex.qoffice.biz.homepage.adapter.viewholder;

import android.app.Activity;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.belrebex.base.R;
import com.belrebex.base.core.utils.CommonUtils;
import com.belrebex.component.util.CollectionsUtil;
import com.belrebex.component.widget.rollviewpager.RollPagerView;
import com.belrebex.core.utils.AppCommonUtils;
import com.belrebex.qoffice.biz.advert.data.model.Customize;
import com.belrebex.qoffice.biz.homepage.model.ConfigVo;
import com.belrebex.qoffice.biz.homepage.model.ItemDTOVo;
import com.belrebex.qoffice.biz.homepage.ui.DztNumPresenter;
import com.belrebex.qoffice.biz.homepage.widget.RoundViewOutlineProvider;
import com.belrebex.qoffice.biz.main.adapter.BannerLoopPagerAdapter;
import com.belrebex.qoffice.biz.search.SearchActivity;
import com.belrebex.qoffice.biz.search.VoiceSearchActivity;

import java.util.ArrayList;
import java.util.List;

public class DztTopBarViewHolder extends com.belrebex.qoffice.biz.homepage.adapter.viewholder.FunctionViewHolder {

    @BindView(R.id.root_layout)
    View rootLayout;
    @BindView(com.belrebex.uban.R.id.tv_num_vision)
    TextView tvNumVision;
    @BindView(com.belrebex.uban.R.id.tv_num_redlight)
    TextView tvNumRedlight;
    @BindView(com.belrebex.uban.R.id.tv_num_warn)
    TextView tvNumWarn;
    @BindView(com.belrebex.uban.R.id.tv_num_deal)
    TextView tvNumDeal;
    @BindView(sansec.saas.R.id.search_bar)
    LinearLayout searchBar;
    @BindView(com.belrebex.uban.R.id.ioc_data_layout)
    LinearLayout iocDataLayout;
    @BindView(R.id.banner_view)
    RollPagerView bannerView;

    /**
     * Created once for each holder and reused on every bind, so each call to setPortalComponent
     * can start four new counter requests.
     */
    private DztNumPresenter mPresenter = new DztNumPresenter();


    public DztTopBarViewHolder(Activity context, View itemView) {
        super(context, itemView);
    }

    @Override
    public void setPortalComponent(boolean isPortal) {
        // The background is rebuilt on every bind. It fades from the app brand color at the top to
        // the c_white_90 color at the bottom.
        GradientDrawable gradientDrawable = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[]{AppCommonUtils.getBrandColor(mContext), mContext.getResources().getColor(R.color.c_white_90)});
        rootLayout.setBackground(gradientDrawable);
        // counts are loaded only for the data layout, unknown content types or a missing config
        boolean flag = false;
        if (mComponent.getConfigVo() != null) {
            // The search bar is shown unless the config asks to hide it. With no config at all its
            // visibility is left as it was.
            if (!mComponent.getConfigVo().isHideSearch()) {
                searchBar.setVisibility(View.VISIBLE);
            } else {
                searchBar.setVisibility(View.GONE);
            }

            // Type 2 shows the banner, 3 shows the function list and 1 shows the counters. Any
            // other value leaves visibility unchanged and only loads the counters.
            switch (mComponent.getConfigVo().getContentType()) {
                case 2://轮播
                    iocDataLayout.setVisibility(View.GONE);
                    rvFunction.setVisibility(View.GONE);
                    bannerView.setVisibility(View.VISIBLE);
                    // Without banner config no slides are built, and the banner stays visible with
                    // whatever adapter it already had.
                    if (mComponent.getConfigVo() != null && mComponent.getConfigVo().getBanner() != null) {
                        List<Customize> customizes = new ArrayList<>();
                        if (mComponent.getContentVo() != null) {
                            List<ItemDTOVo> list = mComponent.getContentVo().getItems();

                            // Content items are used only when the data source is positive. Items
                            // with an empty URL are skipped because the URL becomes the slide
                            // image.
                            if (mComponent.getDataSource() > 0 && CollectionsUtil.isNotEmpty(list)) {
                                for (ItemDTOVo itemDTO : list) {
                                    if (!TextUtils.isEmpty(itemDTO.getUrl())) {
                                        Customize customize = new Customize();
                                        customize.setName(itemDTO.getName());
                                        customize.setImgUrl(itemDTO.getUrl());
                                        customize.setAction(itemDTO.getAction());
                                        customizes.add(customize);
                                    }
                                }
                            }

                        }

                        // The banner config's dsItems are a fallback used only when no content
                        // item produced a slide. Their cover is the image, their url the action
                        // and their title the name.
                        if (CollectionsUtil.isEmpty(customizes)) {
                            List<ConfigVo.DsItem> dsItems = mComponent.getConfigVo().getBanner().getDsItems();

                            if (CollectionsUtil.isNotEmpty(dsItems)) {
                                for (ConfigVo.DsItem dsItem : dsItems) {
                                    if (!TextUtils.isEmpty(dsItem.getCover())) {
                                        Customize customize = new Customize();
                                        customize.setImgUrl(dsItem.getCover());
                                        customize.setAction(dsItem.getUrl());
                                        customize.setName(dsItem.getTitle());
                                        customizes.add(customize);
                                    }
                                }
                            }
                        }

                        // With zero slides the banner gets no new adapter.
                        if (CollectionsUtil.isNotEmpty(customizes)) {

                            BannerLoopPagerAdapter adapter = new BannerLoopPagerAdapter(bannerView, mContext);
                            bannerView.setAdapter(adapter);
                            bannerView.setHintViewVisibility(View.GONE);
                            // Rounded 6dp clipping through an outline provider needs API 21, so
                            // older devices keep square corners.
                            if (CommonUtils.hasLOLLIPOP()) {
                                bannerView.setClipToOutline(true);
                                bannerView.setOutlineProvider(new RoundViewOutlineProvider(CommonUtils.dip2px(mContext, 6)));
                            }
                            // The autoplay speed is in seconds and the play delay in milliseconds,
                            // so a speed of 3 gives 3000. A single slide gets a delay of 0.
                            if (customizes.size() > 1) {
                                bannerView.setPlayDelay(mComponent.getConfigVo().getBanner().getAutoplaySpeed() * 1000);
                            } else {
                                bannerView.setPlayDelay(0);
                            }

                            // Data is set last, after the adapter is attached and the banner is
                            // configured.
                            adapter.setData(customizes);
                        }
                    }


                    break;
                case 3://功能
                    iocDataLayout.setVisibility(View.GONE);
                    bannerView.setVisibility(View.GONE);
                    rvFunction.setVisibility(View.VISIBLE);
                    // The superclass fills rvFunction. It is called only in this case, so the
                    // banner and data panels never touch the function list.
                    super.setPortalComponent(isPortal);
                    break;
                case 1://数据
                    iocDataLayout.setVisibility(View.VISIBLE);
                    bannerView.setVisibility(View.GONE);
                    rvFunction.setVisibility(View.GONE);
                    flag = true;
                    break;
                default:
                    flag = true;
                    break;
            }
        } else {
            flag = true;
        }

        // Each request updates its own counter when its callback runs. The values are turned into
        // text by concatenating them with an empty string.
        if (flag) {
            mPresenter.getRedlightCount(mContext, dztRiskCountDto -> tvNumRedlight.setText(dztRiskCountDto.getRedlight() + ""));
            mPresenter.getWarningNum(mContext, integer -> tvNumWarn.setText(integer + ""));
            mPresenter.getSuperviseCount(mContext, integer -> tvNumVision.setText(integer + ""));
            mPresenter.getPendingCount(mContext, integer -> tvNumDeal.setText(integer + ""));
        }
    }

    /**
     * Left empty, so this holder does nothing when asked to hide.
     */
    @Override
    protected void hide() {

    }

    /**
     * Six views route here, but only the voice button and the search bar start screens. Clicks on
     * the four counter tiles fall to the default case and are ignored.
     */
    @OnClick({sansec.saas.R.id.search_bar, com.belrebex.uban.R.id.vision_layout, com.belrebex.uban.R.id.redlight_layout, com.belrebex.uban.R.id.warn_layout, com.belrebex.uban.R.id.deal_layout, com.belrebex.uban.R.id.fi_voice})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case com.belrebex.uban.R.id.fi_voice:
                VoiceSearchActivity.startActivity(mContext);
                break;
            case sansec.saas.R.id.search_bar:
                SearchActivity.startActivity(mContext);
                break;
            default:
                break;
        }
    }
}
