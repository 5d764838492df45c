/*
 * Card-sized H5 fragment created through newInstance, which resolves the page URL through an
 * IEjsUrlProvider when one is registered and stores the content host and minimum height. It uses
 * Epth5DefaultPage as presenter. When the ejs_show_card_loading resource is "1" and a host exists,
 * it places a centred animated image and a failure layout into the host's content container. Once
 * the presenter reports pageLoaded, retry keeps the loading image hidden and showErrorView does
 * nothing, so a loaded card keeps its content.
 */
package ejs.midevik.ui;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.quaralia.ejs.R;
import com.quaralia.ejs.bean.EJSBean;
import com.quaralia.ejs.midevik.bean.Epth5Bean;
import com.quaralia.ejs.midevik.bean.IEpth5DetailBean;
import com.quaralia.ejs.service.IEjsUrlProvider;

import app.common.util.DensityUtil;
import app.service2.ServiceLocator;
import app.ui.content.ContentContainerHost;
import midevik.page.Epth5BasePage;
import midevik.page.Epth5DefaultPage;

/**
 * 卡片界面
 */
public class WebCardFragment extends Epth5BaseFragment {

    /**
     * The passed bean's pageUrl is rewritten in place before the bean is stored under "bean", and
     * pageStyle is fixed to -1.
     */
    public static WebCardFragment newInstance(EJSBean ejsBean, int minHeight, int viewType,
            ContentContainerHost handler) {
        WebCardFragment fragment = new WebCardFragment();
        Bundle args = new Bundle();
        IEjsUrlProvider urlProvider = ServiceLocator.findService(IEjsUrlProvider.class);
        if (urlProvider != null && ejsBean != null) {
            ejsBean.pageUrl = urlProvider.resolveUrl(ejsBean.pageUrl);
        }
        args.putSerializable("bean", ejsBean);
        args.putInt("pageStyle", -1);
        fragment.setArguments(args);
        // The host stored here also decides in addLoadingViews whether overlays are added at all.
        fragment.navStyle = handler;
        fragment.minHeight = minHeight;
        return fragment;
    }

    public Epth5DefaultPage cardPresenter;

    @Override public void stopLoading() {
        super.stopLoading();
    }

    @Override public Epth5BasePage createPresenter(Epth5Bean epth5Bean) {
        // Also kept as cardPresenter so pageLoaded can be read without a cast.
        cardPresenter = new Epth5DefaultPage(this, ejsBean, epth5Bean, webView);
        return cardPresenter;
    }

    public FrameLayout loadingContainer;
    public ImageView loadingImage;

    @Override public void addLoadingViews() {
        super.addLoadingViews();

        Context dir = getContext();
        if (dir == null) return;
        // Overlays are built only when this string resource equals "1"; otherwise loadingImage and
        // errorView stay null.
        String needCardLoading = dir.getResources().getString(R.string.ejs_show_card_loading);

        if ("1".equals(needCardLoading)) {

            loadingImage = new ImageView(dir);
            loadingImage.setImageResource(R.drawable.frm_loading_first);
            loadingImage.setVisibility(View.GONE);

            loadingContainer = new FrameLayout(dir);

            // The image is fixed at 37 by 36 dp and centred in a container that fills the host.
            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(DensityUtil.dp(dir, 37f),
                    DensityUtil.dp(dir, 36f));
            lp.gravity = Gravity.CENTER;
            loadingContainer.addView(loadingImage, lp);
            // 使用内容容器作为视图容器
            if (navStyle != null) {
                // Without a host nothing is attached and errorView stays null.
                ViewGroup fileInfoDelete = navStyle.getContentContainer();
                // MATCH_PARENT for both width and height, so the overlay covers the whole
                // container.
                fileInfoDelete.addView(loadingContainer, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                // 刷新失败页面
                View refreshRoot =
                        LayoutInflater.from(dir).inflate(R.layout.ejs_midevik_loading_fail, fileInfoDelete, false);
                // Padding is cleared so the failure layout lines up with the card's edges.
                refreshRoot.setPadding(0, 0, 0, 0);
                fileInfoDelete.addView(refreshRoot, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                errorView = new ErrorViewHolder(refreshRoot);
                // 默认隐藏
                errorView.setVisibility2(View.GONE);
            }
        }
        // 卡片不添加 loadingView

    }

    @Override public void bindEvents() {
        super.bindEvents();
        // fileOrderAdapter's search bar is set to reload on each resetController: the views reset,
        // then the presenter loads again.
        fileOrderAdapter.getSearchBar().setOnSearchClick(new View.OnClickListener() {
            @Override public void onClick(View v) {
                retry();
                // present层重新加载
                presenter.loadDetail();
            }
        });
    }

    @Override public void retry() {
        super.retry();
        // The loading image is shown only while the card has not loaded yet, so reloading a loaded
        // card does not cover its content.
        if (cardPresenter != null && cardPresenter.pageLoaded) {
            setLoadingVisible(false);
        } else {
            setLoadingVisible(true);
        }
    }

    @Override public void hideLoading() {
        setLoadingVisible(false);
    }

    public void setLoadingVisible(boolean visible) {
        // Needs both the image and the host; the drawable set from frm_loading_first is cast to
        // AnimationDrawable and started or stopped along with the visibility change.
        if (loadingImage == null || getNavStyle() == null) return;
        AnimationDrawable ad = (AnimationDrawable) loadingImage.getDrawable();
        if (ad == null) return;
        if (visible) {
            loadingImage.setVisibility(View.VISIBLE);
            loadingContainer.setVisibility(View.VISIBLE);
            ad.start();
        } else {
            ad.stop();
            loadingImage.setVisibility(View.GONE);
            loadingContainer.setVisibility(View.GONE);
        }
    }

    @Override public void initView() {
        // The base class (BaseFragment2.onViewCreated) calls initView before EjsFragment.onViewCreated has set
        // the page's layout; the page sets itself up on the later call.
        if (findViewById(R.id.wv) == null) {
            return;
        }
        super.initView();
        // Runs after the base has appended its token, so the user agent ends with that token
        // followed by this one with "webcard".
        WebSettings settings = webView.getSettings();
        if (settings != null) {
            settings.setUserAgentString(settings.getUserAgentString() + " EpointMiniH5/M7_4.1.9-sp13 webcard");
        }
    }

    @Override public void showErrorView() {
        // Once loaded, errors are ignored so the card keeps its content; otherwise the base error
        // flow runs and then 3 is passed to the search bar's setIconResource.
        if (cardPresenter != null && cardPresenter.pageLoaded) {
            return;
        }
        super.showErrorView();
        getTopBar().getSearchBar().setIconResource(3);
    }

    /**
     * Left empty, so a card shows no name or logo.
     */
    @Override public void showDetail(IEpth5DetailBean mainClassification) {
        // 卡片的界面
    }
}
