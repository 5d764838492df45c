/*
 * Fills a home-page grid carousel by grouping image items into pages of columnNum × rowNum cells,
 * sizing each cell and the carousel from the screen width and the component's config, and handing
 * the pages to a BannerGridLoopPagerAdapter. The card is hidden when no item has an image. Items
 * come from the component's content when its data source is positive, with the config's dsItems as
 * a fallback. mComponent, from the base class, is read without a null check, so it must be set
 * before setPortalComponent runs.
 */
package com.belrebex.qoffice.biz.homepage.adapter.viewholder;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.belrebex.base.R;
import com.belrebex.base.core.utils.CommonUtils;
import com.belrebex.component.util.CollectionsUtil;
import com.belrebex.component.widget.rollviewpager.RollPagerView;
import com.belrebex.qoffice.biz.advert.data.model.Customize;
import com.belrebex.qoffice.biz.homepage.adapter.BannerGridLoopPagerAdapter;
import com.belrebex.qoffice.biz.homepage.model.ConfigVo;
import com.belrebex.qoffice.biz.homepage.model.ItemDTOVo;

import java.util.ArrayList;
import java.util.List;

public class BannerGridViewHolder extends BasePortalViewHolder {
    @BindView(R.id.banner_view)
    RollPagerView bannerView;
    private Context mContext;

    public BannerGridViewHolder(Context context, View view) {
        super(view);
        this.mContext = context;
        ButterKnife.bind(this, view);
    }

    @Override
    public void setPortalComponent(boolean isFeel) {
        ArrayList<ArrayList<Customize>> customizeList = new ArrayList<>();
        ArrayList<Customize> customizes = new ArrayList<>();
        // The 3 × 2 defaults hold only without a config. With a config, any count of 0 or below,
        // or above 3, becomes 3, so a config row count of 0 gives 3 rows rather than 2, and a page
        // never holds more than 9 cells.
        int columnNum = 3;
        int rowNum = 2;
        if (mComponent.getConfigVo() != null) {
            columnNum = mComponent.getConfigVo().getColNum();
            rowNum = mComponent.getConfigVo().getRowNum();
            if (columnNum <= 0 || columnNum > 3) {
                columnNum = 3;
            }
            if (rowNum <= 0 || rowNum > 3) {
                rowNum = 3;
            }
        }
        if (mComponent.getContentVo() != null) {
            List<ItemDTOVo> items = mComponent.getContentVo().getItems();
            // Content items are used only when getDataSource() is positive; an item with an empty
            // image URL is skipped and takes no cell.
            if (mComponent.getDataSource() > 0 && CollectionsUtil.isNotEmpty(items)) {
                for (ItemDTOVo dto : items) {
                    if (!TextUtils.isEmpty(dto.getUrl())) {
                        Customize customize = new Customize();
                        customize.setName(dto.getName());
                        customize.setImgUrl(dto.getUrl());
                        customize.setAction(dto.getAction());
                        customizes.add(customize);

                        // A page closes when it holds exactly columnNum × rowNum items; for
                        // example, a 3 × 2 grid with 8 image items yields one full page of 6 here
                        // and leaves 2 in customizes for the flush below.
                        if (customizes.size() == columnNum * rowNum) {
                            customizeList.add(customizes);
                            customizes = new ArrayList<>();
                        }
                    }

                }
            }
        }

        // dsItems are read only when content produced no full page. A partial page already in
        // customizes is kept, and dsItems are appended to it, so 4 content items and some dsItems
        // share the first page.
        if (CollectionsUtil.isEmpty(customizeList)) {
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

                            if (customizes.size() == columnNum * rowNum) {
                                customizeList.add(customizes);
                                customizes = new ArrayList<>();
                            }
                        }

                    }
                }
            }
        }
        // Adds the last, possibly short page so that a remainder, or a single short page, is still
        // shown.
        if (customizes.size() > 0) customizeList.add(customizes);

        if (CollectionsUtil.isNotEmpty(customizeList)) {
            show();
            // The 10dp gaps between columns plus a side margin (40dp for card style, 20dp
            // otherwise) are removed from the screen width before splitting it into columns. With
            // 3 plain columns, a 1080px screen and dp2px(40) = 120px, each cell is (1080 − 120) /
            // 3 = 320px.
            int dp = (columnNum - 1) * 10;
            int screenWidth = CommonUtils.getScreenWidth(mContext);
            if (mComponent.showCardStyle()) {
                dp += 40;
            } else {
                dp += 20;
            }
            int itemWidth = (screenWidth - CommonUtils.dp2px(dp)) / (columnNum);
            // The adapter receives a ratio of 0 when there is no config.
            BannerGridLoopPagerAdapter pagerAdapter = new BannerGridLoopPagerAdapter(bannerView, mContext, itemWidth,
                    mComponent.getConfigVo() != null ? mComponent.getConfigVo().getRatio() : 0);
            pagerAdapter.setColumnRow(columnNum, rowNum);
            bannerView.setAdapter(pagerAdapter);
            if (mComponent.getConfigVo() != null) {
                // Autoplay is set only when there are several pages; the config speed in seconds
                // becomes milliseconds, and a single page gets a delay of 0.
                if (customizeList.size() > 1) {
                    bannerView.setPlayDelay(mComponent.getConfigVo().getAutoplaySpeed() * 1000);
                } else {
                    bannerView.setPlayDelay(0);
                }
                // The indicator allowance (10dp with several pages, 4dp with one) is used only by
                // the default-height branch below.
                int indicatorHeight = 0;
                if (customizeList.size() > 1) {
                    indicatorHeight = CommonUtils.dp2px(10);
                } else {
                    indicatorHeight = CommonUtils.dp2px(4);
                }

                int heightRow = 2;

                // Rows are counted from the first page, which is always full when there are two or
                // more pages; 5 items on a 3-column page give 2 rows.
                if (customizeList.get(0).size() <= columnNum) {
                    heightRow = 1;
                } else if (customizeList.get(0).size() <= columnNum * 2) {
                    heightRow = 2;
                } else {
                    heightRow = 3;
                }
                int height = 0;
                // A ratio takes precedence: each row is the cell width × ratio plus 10dp of
                // spacing, so 320px cells, ratio 0.5 and dp2px(10) = 30px give (160 + 30) × 2 =
                // 380px for 2 rows. Next comes bannerHeight in dp, regardless of rows. The
                // fallback is 81dp per row plus the indicator.
                if (mComponent.getConfigVo().getRatio() > 0) {
                    // 横向间隔10dp数据
                    height = (int) (((itemWidth * mComponent.getConfigVo().getRatio()) + CommonUtils.dp2px(10)) * heightRow);
                } else if (mComponent.getConfigVo().getBannerHeight() > 0) {
                    height = CommonUtils.dp2px(mComponent.getConfigVo().getBannerHeight());
                } else {
                    height = CommonUtils.dp2px(88 - 7) * heightRow + indicatorHeight;
                }

                // Both the minimum height and the layout height are set. Without a config this
                // whole block is skipped, and the layout keeps its own height.
                if (height > 0) {
                    bannerView.setMinimumHeight(height);
                    bannerView.getLayoutParams().height = height;
                }
            }
            // Data is given last, after the adapter has its column and row counts and the view has
            // its size.
            pagerAdapter.setData(customizeList);
        } else {
            hide();
        }
    }

    /**
     * The tap is passed to the base class's clickChildMore, and its return value is ignored here.
     */
    @OnClick(com.belrebex.uban.R.id.tv_more)
    public void onViewClicked(View view) {
        clickChildMore(mContext);
    }
}
