/*
 * Fills a portal header component with three parts: a banner, a grid of up to four feature apps
 * and a paged card of service apps. setPortalComponent drives it all and runs only for style types
 * 0 and 3. It builds banner entries from config items or one background image, resolves app ids
 * against the local function table for the current organization, and passes the card apps to
 * setAppViewPager. That method splits the apps into rows of four, each cell inflated by create,
 * and calls initHintView, which builds the page indicator kept in mHintView; the page-change
 * listener added in setPortalComponent keeps that indicator in step with the ViewPager.
 */
package com.belrebex.qoffice.biz.homepage.adapter.viewholder;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.Space;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.facebook.drawee.view.SimpleDraweeView;
import com.belrebex.base.R;
import com.belrebex.base.core.db.entity.FunctionEntity;
import com.belrebex.base.core.utils.CommonUtils;
import com.belrebex.component.util.CollectionsUtil;
import com.belrebex.component.widget.rollviewpager.HintView;
import com.belrebex.component.widget.rollviewpager.RollPagerView;
import com.belrebex.component.widget.rollviewpager.hintview.ShapeHintView;
import com.belrebex.core.db.DatabaseManager;
import com.belrebex.core.utils.AppCommonUtils;
import com.belrebex.qoffice.biz.advert.data.model.Customize;
import com.belrebex.qoffice.biz.enterpriseserve.adapter.MViewPageAdapter;
import com.belrebex.qoffice.biz.function.model.FunctionDetail;
import com.belrebex.qoffice.biz.function.model.FunctionMapper;
import com.belrebex.qoffice.biz.homepage.adapter.PortalFunctionAdapter;
import com.belrebex.qoffice.biz.homepage.model.ConfigVo;
import com.belrebex.qoffice.biz.login.data.AccountManager;
import com.belrebex.qoffice.biz.main.adapter.BannerLoopPagerAdapter;

import java.util.ArrayList;
import java.util.List;

public class JctTopBarViewHolder extends BasePortalViewHolder {
    /**
     * Activity passed to the constructor, used for inflating cells, sizing by screen width and
     * starting apps.
     */
    private Context mContext;
    @BindView(com.belrebex.uban.R.id.rv_function)
    RecyclerView rvFunction;
    @BindView(com.belrebex.uban.R.id.view_page)
    ViewPager viewPager;
    /**
     * Container for the page indicator; setAppViewPager clears it on every rebuild and hides it
     * when there is only one page.
     */
    @BindView(com.belrebex.push.R.id.content_layout)
    LinearLayout layout;
    @BindView(R.id.banner_view)
    RollPagerView bannerView;

    /**
     * Indicator built by initHintView and read by the page-change listener; it stays null until
     * some card has two or more pages.
     */
    private ShapeHintView mHintView;
    @BindView(com.belrebex.uban.R.id.card_view)
    View cardLayout;

    public JctTopBarViewHolder(Activity activity, View itemView) {
        super(itemView);
        this.mContext = activity;
        ButterKnife.bind(this, itemView);
        // Four columns, matching the cap of four feature apps kept further down.
        rvFunction.setLayoutManager(new GridLayoutManager(mContext, 4));
    }

    @Override
    public void setPortalComponent(boolean isRefresh) {
        // Any style type other than 0 or 3 calls hide() and returns, so none of the banner, grid
        // or card setup runs.
        if (mComponent.getStyleType() != 0 && mComponent.getStyleType() != 3) {
            hide();
            return;
        } else {
            show();
        }


        //banner
        List<Customize> bannerVos = new ArrayList<>();
        // With a background banner config, each item with a non-empty cover becomes one entry and
        // items without a cover are dropped; if all are dropped the list stays empty and the
        // banner block below is skipped. Without that config a single entry holding getBgImage()
        // is added, whatever its value.
        if (mComponent.getConfigVo() != null && mComponent.getConfigVo().getBgBanner() != null) {
            List<ConfigVo.DsItem> dsItems = mComponent.getConfigVo().getBgBanner().getDsItems();
            if (CollectionsUtil.isNotEmpty(dsItems)) {
                for (ConfigVo.DsItem dsItem : dsItems) {
                    if (!TextUtils.isEmpty(dsItem.getCover())) {
                        Customize vo = new Customize();
                        vo.setImgUrl(dsItem.getCover());
                        vo.setAction(dsItem.getUrl());
                        vo.setName(dsItem.getTitle());
                        bannerVos.add(vo);
                    }
                }
            }
        } else {
            Customize vo = new Customize();
            vo.setImgUrl(mComponent.getBgImage());
            bannerVos.add(vo);
        }
        if (CollectionsUtil.isNotEmpty(bannerVos)) {
            show();
            BannerLoopPagerAdapter adapter = new BannerLoopPagerAdapter(bannerView, mContext, false);
            bannerView.setAdapter(adapter);
            // No config or a single image gives a delay of 0; otherwise the autoplay speed is
            // taken as seconds, so a speed of 3 becomes 3000 ms.
            if (null == mComponent.getConfigVo() || bannerVos.size() <= 1) {
                bannerView.setPlayDelay(0);
            } else {
                bannerView.setPlayDelay(mComponent.getConfigVo().getAutoplaySpeed() * 1000);
            }

            // Banner height is 70% of screen width, truncated to int: a 1080 px wide screen gives
            // 756 px, used both as minimum height and as layout height.
            int minimumHeight = (int) ((CommonUtils.getScreenWidth(mContext) * 0.7));
            bannerView.setMinimumHeight(minimumHeight);
            ViewGroup.LayoutParams blayoutParams = bannerView.getLayoutParams();
            blayoutParams.height = minimumHeight;
            // Both hint callbacks are empty, so the banner drives no indicator of its own.
            bannerView.setHintViewDelegate(new RollPagerView.HintViewDelegate() {
                @Override
                public void setCurrentPosition(int point, HintView hintView) {
                }

                @Override
                public void initView(int length, int gravity, HintView hintView) {
                }
            });
            // Data is handed over last, after the adapter is attached and the delay and size are
            // set.
            adapter.setData(bannerVos);
        }

        //应用列表
        if (CollectionsUtil.isNotEmpty(mComponent.getFeatureApps())) {
            // The grid spans the screen width minus 20 dp.
            rvFunction.getLayoutParams().width = CommonUtils.getScreenWidth(mContext) - CommonUtils.dp2px(20);
            List<FunctionDetail> detailVos = new ArrayList<>();
            long orgId = AccountManager.getInstance().getCurrentOrgId();
            for (FunctionDetail detail : mComponent.getFeatureApps()) {
                FunctionEntity entity = DatabaseManager.getInstance().getDbFunctionManager().getFunctionById(detail.getAppId(), orgId);
                // Apps missing from the local table are skipped, so the first four that resolve
                // are kept in order; with six ids where the second is missing, ids 1, 3, 4 and 5
                // are shown. Lookups still run for the remaining ids once four are held.
                if (entity != null && detailVos.size() < 4) {
                    detailVos.add(FunctionMapper.INSTANCE.dbToVo(entity));
                }
            }

            if (CollectionsUtil.isNotEmpty(detailVos)) {
                PortalFunctionAdapter adapter = new PortalFunctionAdapter(mContext, com.belrebex.uban.R.layout.item_jct_function_icon4, detailVos);
                rvFunction.setAdapter(adapter);
            } else {
                // Width 0 collapses the grid when no feature app resolves, as in the branch below
                // when there are no feature apps at all.
                rvFunction.getLayoutParams().width = 0;
            }
        } else {
            rvFunction.getLayoutParams().width = 0;
        }


        //卡片
        if (CollectionsUtil.isNotEmpty(mComponent.getFunctionList()) || CollectionsUtil.isNotEmpty(mComponent.getCustomApps())) {
            //直接显示服务
            List<FunctionDetail> detailVos = new ArrayList<>();
            // Custom apps take priority and are used as given, without a database lookup; the
            // function list is read only when custom apps are empty, and its ids go through the
            // same lookup as above but with no cap of four.
            if (CollectionsUtil.isNotEmpty(mComponent.getCustomApps())) {
                detailVos.addAll(mComponent.getCustomApps());
            } else if (CollectionsUtil.isNotEmpty(mComponent.getFunctionList())) {
                long orgId = AccountManager.getInstance().getCurrentOrgId();
                for (FunctionDetail detail : mComponent.getFunctionList()) {
                    FunctionEntity entity = DatabaseManager.getInstance().getDbFunctionManager().getFunctionById(detail.getAppId(), orgId);
                    if (entity != null) {
                        detailVos.add(FunctionMapper.INSTANCE.dbToVo(entity));
                    }
                }
            }
            if (CollectionsUtil.isNotEmpty(detailVos)) {
                setAppViewPager(detailVos);
                cardLayout.setVisibility(View.VISIBLE);
                FrameLayout.LayoutParams params = ((FrameLayout.LayoutParams) cardLayout.getLayoutParams());
                // The card is pushed down 21/36 of the screen width in integer math, e.g. 1080 *
                // 21 / 36 = 630 px, which is less than the 756 px banner height for the same
                // width.
                params.topMargin = CommonUtils.getScreenWidth(mContext) * 21 / 36;
                cardLayout.requestLayout();
            } else {
                cardLayout.setVisibility(View.GONE);
            }


        } else {
            cardLayout.setVisibility(View.GONE);
        }
        // A listener is added on every call to this method; on page selection it forwards the
        // index to mHintView when one exists.
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
                if (mHintView != null) {
                    mHintView.setCurrent(i);
                }
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });

    }

    /**
     * Rebuilds the card's pages from appList, four apps per page, and replaces the ViewPager
     * adapter.
     */
    public void setAppViewPager(List<FunctionDetail> appList) {
        List<View> pageViews = new ArrayList<View>();
        // The indicator container is cleared first, even when appList turns out to be empty.
        layout.removeAllViews();
        int pageSize = 4;
        int pages;
        if (CollectionsUtil.isEmpty(appList)) {
            viewPager.setVisibility(View.GONE);
            return;
        } else {
            // Page count rounds up: 9 apps give ceil(9 / 4.0) = 3 pages.
            pages = (int) Math.ceil(appList.size() / (float) pageSize);
        }

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // Weight 1 lets each filler Space take one equal share of a row; this one params object is
        // shared by every Space.
        params.weight = 1;
        // One page needs no indicator, so its container is hidden; initHintView also returns early
        // in that case.
        if (pages <= 1) {
            layout.setVisibility(View.GONE);
        } else {
            layout.setVisibility(View.VISIBLE);
        }
        // Each step is one page starting at index 0, 4, 8 and so on; inside the loop the name
        // layout refers to the new row, shadowing the indicator field.
        for (int index = 0; index < appList.size(); index = index + pageSize) {
            LinearLayout layout = new LinearLayout(mContext);
            layout.setOrientation(LinearLayout.HORIZONTAL);
            layout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

            // The first slot is always filled because index is below the list size.
            View firstItemView = create(appList.get(index), layout);
            layout.addView(firstItemView);

            // Slots two to four get an app when one remains and a Space otherwise, so with 6 apps
            // the page at index 4 holds two apps and two Spaces and still has four cells.
            if ((index + 1) < appList.size()) {
                View secondItemView = create(appList.get(index + 1), layout);
                layout.addView(secondItemView);
            } else {
                Space space = new Space(mContext);
                space.setLayoutParams(params);
                layout.addView(space);
            }

            if ((index + 2) < appList.size()) {
                View thirdItemView = create(appList.get(index + 2), layout);
                layout.addView(thirdItemView);
            } else {
                Space space = new Space(mContext);
                space.setLayoutParams(params);
                layout.addView(space);
            }

            if ((index + 3) < appList.size()) {
                View fourItemView = create(appList.get(index + 3), layout);
                layout.addView(fourItemView);
            } else {
                Space space = new Space(mContext);
                space.setLayoutParams(params);
                layout.addView(space);
            }
            pageViews.add(layout);
        }
        // Page 0 is selected so the indicator, which reads the current item, starts on the first
        // position.
        viewPager.setAdapter(new MViewPageAdapter(pageViews));
        viewPager.setCurrentItem(0);

        initHintView(pages);
    }

    //初始设置
    private void initHintView(int pages) {
        // Fewer than two pages build no indicator and leave mHintView as it was.
        if (pages < 2) {
            return;
        }

        // Anonymous subclass supplying the focused and normal drawables for the indicator shapes.
        mHintView = new ShapeHintView(mContext) {
            @Override
            public Drawable makeFocusDrawable() {
                return getResources().getDrawable(R.drawable.hint_app_focus);

            }

            @Override
            public Drawable makeNormalDrawable() {
                return getResources().getDrawable(R.drawable.hint_app_normal);
            }
        };

        mHintView.setPadding(0, 0, 0, CommonUtils.dp2px(8));
        RelativeLayout.LayoutParams hintParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        hintParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        mHintView.setLayoutParams(hintParams);

        mHintView.initView(pages, 1);
        // Added to the container that setAppViewPager cleared, so one indicator is present after
        // each rebuild.
        layout.addView(mHintView);

        mHintView.setCurrent(viewPager.getCurrentItem());
    }

    /**
     * Inflates one app cell without attaching it, since the caller adds it to the row; the cell
     * shows the app name and icon and starts the captured app on click, with
     * DebouncingOnClickListener collapsing rapid repeated clicks into one.
     */
    private View create(final FunctionDetail content, ViewGroup parent) {
        View view = LayoutInflater.from(mContext).inflate(com.belrebex.uban.R.layout.layout_jct_function_viewpager_item, parent, false);
        TextView textView = view.findViewById(com.belrebex.uban.R.id.tv_function_name);
        textView.setText(content.getAppName());

        SimpleDraweeView imageView = view.findViewById(R.id.sdv_icon);
        CommonUtils.setImgUrl(imageView, content.getIconUrl());

        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                AppCommonUtils.startApp(mContext, content);
            }
        });
        return view;
    }

}
