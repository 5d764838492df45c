/*
 * Hosts one applet web page inside a loader activity. It places floating left and right nav
 * buttons over the activity's root layout, styles the nav bar from a NavStyleConfig, and shows
 * loading and error views. AppletsPage, created in createPresenter, drives it through its loadPage
 * sequence: initMoreMenu, then applyNavSettings, then applyNavStyle. bindEvents computes
 * isMiniH5Loaded before super.bindEvents, and that flag then gates nav visibility, retry, the
 * error view and isActionsEmpty. The right button opens an about dialog, fetching app detail to
 * learn appid, and showDetail feeds setTaskTitle to label the task in the recents list.
 */
package app.ui.contract;

import android.app.Activity;
import android.app.ActivityManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.quaralia.ejs.R;
import com.quaralia.ejs.bean.EJSBean;
import com.quaralia.ejs.midevik.bean.Epth5Bean;
import com.quaralia.ejs.midevik.bean.Epth5DetailBean;
import com.quaralia.ejs.midevik.bean.Epth5UriBean;
import com.quaralia.ejs.midevik.bean.IEpth5DetailBean;
import com.quaralia.ejs.h5applets.bean.AboutActionBean;
import com.quaralia.ejs.h5applets.bean.AppletsBean;
import com.quaralia.ejs.h5applets.bean.NavStyleConfig;
import com.quaralia.ejs.h5applets.view.Epth5AppletsWebLoader;
import com.quaralia.ejs.service.IEjsLoadingViewProvider;
import com.quaralia.ejs.service.IEjsUrlProvider;
import com.quaralia.ui.baseactivity.FrmBaseActivity;
import com.quaralia.ui.widget.midevik.EPTH5NavLeftView;
import com.quaralia.ui.widget.midevik.EPTH5NavRightView;
import com.google.gson.JsonObject;

import androidx.core.content.ContextCompat;

import app.common.AppContext;
import app.net.observer.BaseObserver;
import app.plugin.FileDownloader;
import app.remote.api.MpRequestFactory;
import app.service2.ServiceLocator;
import app.theme.DefaultNavBar;
import app.theme.MainHeaderBinding;
import app.ui.callback4.ModeListener;
import app.ui.dialog2.AboutActionDialog;
import applets.page.AppletsPage;
import ejs.midevik.ui.BridgeCallback;
import ejs.midevik.ui.Epth5BaseFragment;
import app.common.util.DensityUtil;
import app.common.util.ScreenUtils;
import app.common.task.ResultListener;
import d.j.g.client.net.LoadingTransformers;
import io.reactivex.Observable;
import midevik.page.Epth5BasePage;
import floatwindow.control.AboutActions;
import floatwindow.control.AppletTaskManager;

/**
 * 二级页面公共展现载体 Fragment
 */
public class AppletsFragment extends Epth5BaseFragment implements ActionDialogContract {

    /**
     * Set in bindEvents to true only when the previous activity is an applet loader and pageUrl is
     * not an midevik uri. It drives nav visibility, isActionsEmpty, and suppression of retry and
     * error views.
     */
    public boolean isMiniH5Loaded = false;

    public boolean hasLoadedDetail = false;

    /**
     * Filled by the icon download in setTaskTitle and recycled in onDestroyView before the view is
     * torn down.
     */
    public Bitmap taskIcon;

    /**
     * Assigned in createPresenter and dereferenced without null checks by initMoreMenu,
     * refreshView, fetchAppDetail and showAboutDialog, so those need createPresenter to have run.
     */
    public AppletsPage page;

    /**
     * Created lazily by showAboutDialog; updateAboutTitle and onAboutAction call it directly, so
     * they expect that method to have run first.
     */
    public AboutActionDialog aboutDialog;
    /**
     * Both floating buttons are built once in initMoreMenu; refreshView sets their visibility
     * without null checks, so it relies on initMoreMenu having created them.
     */
    public EPTH5NavLeftView leftNavView;
    public EPTH5NavRightView rightNavView;
    /**
     * Resolved in applyNavSettings, which is why AppletsPage calls applyNavSettings before
     * applyNavStyle writes titles and colors into it.
     */
    public MainHeaderBinding navBar2;

    /**
     * Empty until fetchAppDetail succeeds with an "added" field; while it is empty, the right
     * button's first tap creates the about dialog and starts that fetch.
     */
    public String appid;

    /**
     * Null when no provider is registered; addLoadingViews then inflates the default loading
     * layout instead.
     */
    public final IEjsLoadingViewProvider loadingProvider = ServiceLocator.findService(IEjsLoadingViewProvider.class);

    /**
     * The bean's pageUrl is rewritten in place through the URL provider before being serialized,
     * and bean.pageStyle is read outside the null check, so callers pass a non-null bean;
     * epth5bean is stored only when present.
     */
    public static AppletsFragment newInstance(EJSBean bean, Epth5Bean epth5Bean) {
        AppletsFragment fragment = new AppletsFragment();
        Bundle args = new Bundle();
        IEjsUrlProvider urlProvider = ServiceLocator.findService(IEjsUrlProvider.class);
        if (urlProvider != null && bean != null) {
            bean.pageUrl = urlProvider.resolveUrl(bean.pageUrl);
        }
        args.putSerializable("bean", bean);
        args.putInt("pageStyle", bean.pageStyle);
        if (epth5Bean != null) {
            args.putSerializable("epth5bean", epth5Bean);
        }
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * 处理关于 detail 的入口
     */
    public void updateAboutTitle(String phone) {
        // Adds the given value as a usual action in the about dialog, which must already exist.
        aboutDialog.addUsualAction(phone);
    }

    @Override
    public void applyNavStyle(NavStyleConfig navStyleConfig) {
        // Nav style changes from the page always update the title as well.
        applyNavStyleConfig(navStyleConfig, true);
    }

    /**
     * 初始化更多菜单按钮
     */
    @Override
    public void initMoreMenu() {
        // Blue styling applies only when the text style equals "blue" ignoring case; a missing
        // config or any other value gives the non-blue button style.
        boolean isBlueStyle = false;
        NavStyleConfig navStyleConfig = page.getEpth5Bean().navStyleConfig;
        if (navStyleConfig != null) {
            isBlueStyle = "blue".equalsIgnoreCase(navStyleConfig.getNavigationBarTextStyle());
        }

        // Each button is built only once; later calls skip construction and just refresh
        // visibility at the end.
        if (this.rightNavView == null) {
            this.rightNavView = new EPTH5NavRightView(getActivity(), isBlueStyle, new ModeListener() {
                @Override
                public void onActivate() {
                    // With no appid yet and no dialog, the first tap builds the dialog from an
                    // empty JSON object and fetches detail to fill it; with an appid or an
                    // existing dialog, it falls through to the loading check below.
                    if (TextUtils.isEmpty(AppletsFragment.this.appid)) {
                        if (aboutDialog == null) {
                            showAboutDialog(new JsonObject());
                            fetchAppDetail();
                            return;
                        }
                    }
                    AppletsPage appletsPage = AppletsFragment.this.page;
                    // When page.isLoading() returns false the tap does nothing, matching the same
                    // check inside showAboutDialog.
                    if (!appletsPage.isLoading()) {
                        return;
                    }
                    if (aboutDialog != null) {
                        aboutDialog.show(getChildFragmentManager(), "epth_about_dialog");
                    }
                }

                @Override
                public void onDeactivate() {
                    // Closing goes through the page, which lets a registered JS
                    // "OnClickMiniH5Close" handler take over before the task stack is closed.
                    AppletsFragment.this.page.onMiniH5Close();
                }
            });

            // The button is not placed in the nav bar; it is centered in a FrameLayout and pinned
            // to the top-right of the loader's root RelativeLayout, 50dp tall, pushed below the
            // status bar by its height and 10dp from the edge. The cast requires that root view to
            // be a RelativeLayout.
            FrmBaseActivity webLoader = (FrmBaseActivity) getTopBar().getActivity();

            FrameLayout moreFrameLayout = new FrameLayout(webLoader);
            FrameLayout.LayoutParams frameLayoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            frameLayoutParams.gravity = Gravity.CENTER;
            moreFrameLayout.addView(rightNavView, frameLayoutParams);
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, DensityUtil.dipToPx(50));
            params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            params.topMargin = ScreenUtils.getStatusBarHeight(webLoader);
            params.rightMargin = DensityUtil.dipToPx(webLoader, 10);
            ((RelativeLayout) webLoader.pageControl.getRootView()).addView(moreFrameLayout, params);
        }

        if (this.leftNavView == null) {
            this.leftNavView = new EPTH5NavLeftView(getActivity(), isBlueStyle, new ModeListener() {
                @Override
                public void onActivate() {
                    // Tapping the left button's active mode behaves like the nav bar back action.
                    onNbBack();
                }

                @Override
                public void onDeactivate() {
                    // First tries to finish every activity indexed for this appid; only when none
                    // were finished does it rewind the WebView history, sending "OnClickNbBack" to
                    // JS after each step when a handler is registered.
                    int count = AppletTaskManager.finishAppidActivities(AppletsFragment.this.page.getAppid());
                    if (count == 0) {
                        WebView webView = AppletsFragment.this.getWebView();
                        while (webView.canGoBack()) {
                            webView.goBack();
                            if (AppletsFragment.this.page != null && AppletsFragment.this.page.eventDispatcher.hasCallback("OnClickNbBack")) {
                                AppletsFragment.this.page.eventDispatcher.notifyNbBack();
                            }
                        }
                    }
                }
            });
            // Starts hidden so it never flashes before refreshView applies the isMiniH5Loaded
            // rule.
            this.leftNavView.setVisibility(View.INVISIBLE);//初始化左导航点为不可见

            // Mirrors the right button on the left edge, using the same 50dp height, status-bar
            // top margin and 10dp inset.
            FrmBaseActivity webLoader = (FrmBaseActivity) getTopBar().getActivity();
            FrameLayout leftNavFrameLayout = new FrameLayout(webLoader);
            FrameLayout.LayoutParams leftnavFrameLayoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            leftnavFrameLayoutParams.gravity = Gravity.CENTER;

            leftNavFrameLayout.addView(leftNavView, leftnavFrameLayoutParams);
            RelativeLayout.LayoutParams leftnavframeLayoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, DensityUtil.dipToPx(webLoader, 50));
            leftnavframeLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            leftnavframeLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            leftnavframeLayoutParams.topMargin = ScreenUtils.getStatusBarHeight(webLoader);
            leftnavframeLayoutParams.leftMargin = DensityUtil.dipToPx(webLoader, 10);
            ((RelativeLayout) webLoader.pageControl.getRootView()).addView(leftNavFrameLayout, leftnavframeLayoutParams);
        }
        //直接刷新一次即可
        refreshView();
    }

    @Override
    public AppletsPage getPresenter2() {
        // Gives AppletsPage-typed access to the presenter, which AppletsPage uses to share its
        // navStyleConfig.
        return page;
    }

    @Override
    public void refreshView() {
        // The left button follows isMiniH5Loaded and the right one defaults to visible. A workflow
        // tag hides only the right one; otherwise, in mini H5 or loading state, a "hidden" toolbar
        // style hides both. Example: isMiniH5Loaded true with toolbar style "hidden" makes both
        // invisible, while with neither mini H5 nor loading, "hidden" is ignored and the right
        // button stays visible.
        NavStyleConfig navStyleConfig = (page.getEpth5Bean() != null)
                ? page.getEpth5Bean().navStyleConfig : null;
        final boolean isPageLoading = this.page.isLoading();

        boolean isLeftNavVisible = isMiniH5Loaded;
        boolean isRightNavVisible = true;
        if (appletsLoader.getEnv() != null && appletsLoader.getEnv().epth5UriBean != null
                && TextUtils.equals(".workflow", appletsLoader.getEnv().epth5UriBean.getEpth5Tag())) {
            //工作流页面不展示右侧导航
            isRightNavVisible = false;
        } else if (isMiniH5Loaded || isPageLoading) {
            if (navStyleConfig != null && TextUtils.equals(navStyleConfig.getNavigationBarToolBarStyle(), "hidden")) {
                isRightNavVisible = false;
                // 右侧导航关闭按钮不显示时，左侧导航关闭按钮也不显示
                isLeftNavVisible = false;
            }
        }

        leftNavView.setVisibility(isLeftNavVisible ? View.VISIBLE : View.INVISIBLE);
        rightNavView.setVisibility(isRightNavVisible ? View.VISIBLE : View.INVISIBLE);

        // The title row gets 12dp extra padding on each side to clear the floating buttons; the
        // view tag marks it so repeated refreshView calls add it once, e.g. 0 becomes 12dp and
        // stays 12dp.
        MainHeaderBinding navbar = pageFrame.getNavBar();
        if (navbar != null) {
            View view = navbar.getRootView().findViewById(R.id.rl_title);
            if (view != null && view.getTag(R.id.rl_title) == null) {
                view.setPadding(view.getPaddingLeft() + DensityUtil.dipToPx(12), view.getPaddingTop(), view.getPaddingRight() + DensityUtil.dipToPx(12), view.getPaddingBottom());
                view.setTag(R.id.rl_title, Boolean.TRUE);
            }
        }
    }

    @Override
    public void stopLoading() {
        // Ending the loading state also hides any error view left over from a failed attempt.
        super.stopLoading();
        // 关闭加载的同时，附带关闭错误页面
        if (errorView != null) {
            errorView.setVisibility2(View.GONE);
        }
    }

    @Override
    public void applyNavStyleConfig(NavStyleConfig config, boolean showTitle) {
        // A null config is replaced by defaults so every later getter has an object to read.
        if (config == null) {
            config = NavStyleConfig.from(null);
        }

        if (showTitle) {
            navBar2.setTitleText(config.getNavigationBarTitleText());
        }
        // "blue" gives a white title and back icon and disables swipe; "white" gives a black
        // title, blue icon and enables swipe; any other value leaves title color, icon tint and
        // swipe unchanged.
        String textStyle = config.getNavigationBarTextStyle();
        if ("blue".equalsIgnoreCase(textStyle)) {
            navBar2.setTitleColor(R.color.white);
            if (pageFrame != null) {
                pageFrame.setSwipeEnabled(false);
            }
            navBar2.getViews().leftIcon.setColorFilter(ContextCompat.getColor(AppContext.getApplication(), R.color.white));
        } else if ("white".equalsIgnoreCase(textStyle)) {
            navBar2.setTitleColor(R.color.black);
            if (pageFrame != null) {
                pageFrame.setSwipeEnabled(true);
            }
            navBar2.getViews().leftIcon.setColorFilter(ContextCompat.getColor(AppContext.getApplication(), R.color.text_blue));
        }

        // An explicit background color wins; a six-character value gets a "#" prefix, so "1E90FF"
        // becomes "#1E90FF", while other lengths pass through as is. Without one, the background
        // follows the text style again: blue gives a text_blue background and white gives a white
        // one.
        String backgroundColor = config.getNavigationBarBackgroundColor();
        String toolbarStyle = config.getNavigationBarTextStyle();
        if (TextUtils.isEmpty(backgroundColor)) {
            if ("blue".equalsIgnoreCase(toolbarStyle)) {
                navBar2.setBackgroundStyle(R.color.text_blue);
            } else if ("white".equalsIgnoreCase(toolbarStyle)) {
                navBar2.setBackgroundStyle(R.color.white);
            }
        } else {
            //不带 # 的六位色值补上 #
            if (backgroundColor.length() == 6) {
                backgroundColor = "#" + backgroundColor;
            }
            navBar2.setBackgroundStyle(backgroundColor);
        }

        // The floating buttons may still be null if initMoreMenu has not run, hence the checks.
        boolean isBlueStyle = "blue".equalsIgnoreCase(config.getNavigationBarTextStyle());
        if (rightNavView != null) {
            rightNavView.setStyle(isBlueStyle);
        }
        if (leftNavView != null) {
            leftNavView.setStyle(isBlueStyle);
        }

        if ("custom".equalsIgnoreCase(config.getNavigationStyle())) {
            navBar2.hideNavBar();

            // reserveStatusBarFlag is only set while it is null, so the first custom-style config
            // decides the status bar padding and later configs keep that choice.
            if (reserveStatusBarFlag == null) {
                if (config.layoutFromStatusBar()) {
                    reserveStatusBarFlag = "1";
                    setStatusBarPadding(true);
                } else {
                    reserveStatusBarFlag = "0";
                    setStatusBarPadding(false);
                }
            }
        } else {
            navBar2.showNavBar();
        }

        //导航条的关闭图标由 NavigationBarBack 字段决定
        if (config.showNavigationBarBack()) {
            navBar2.showLeftIcon();
        } else {
            navBar2.hideLeftIcon();
        }
    }

    @Override
    public Epth5BasePage createPresenter(Epth5Bean epth5Bean) {
        // The page is built from the fragment's ejsBean and an AppletsBean converted from the
        // given bean, and kept in page for all later calls.
        this.page = new AppletsPage(this, ejsBean, AppletsBean.fromEpth5Bean(epth5Bean), webView);
        return page;
    }

    @Override
    public void addLoadingViews() {
        // The root view is cast to RelativeLayout, the same assumption initMoreMenu makes.
        FrmBaseActivity webLoader = (FrmBaseActivity) this.pageFrame.getActivity();
        RelativeLayout parent = (RelativeLayout) webLoader.pageControl.getRootView();
        //小程序缺省的loading界面添加
        BridgeCallback providedLoading = this.loadingProvider != null ? this.loadingProvider.createLoadingView() : null;
        // A provided loading view is used as is and not added to the parent here; only the default
        // layout is inflated and attached.
        if (providedLoading != null) {
            loadingView = providedLoading;
        } else {
            //默认的loading界面
            View loadingView = LayoutInflater.from(webLoader).inflate(R.layout.ejs_midevik_loading2, parent, false);
            parent.addView(loadingView);
            this.loadingView = new LoadingViewHolder(loadingView);
        }
        // The error layout is always inflated and added after the loading view, so it sits above
        // it in the RelativeLayout's drawing order; both start GONE.
        View errorViewProvider = LayoutInflater.from(webLoader).inflate(R.layout.ejs_midevik_loading_fail, parent, false);
        parent.addView(errorViewProvider);
        //默认的失败界面
        errorView = new ErrorViewHolder(errorViewProvider);
        loadingView.setVisibility(View.GONE);
        errorView.setVisibility2(View.GONE);
    }

    @Override
    public void bindEvents() {
        Activity activity = this.getActivity();
        // Missing activity, bean or pageUrl shows a data error and finishes the activity without
        // calling super.bindEvents.
        if (activity == null || this.ejsBean == null || this.ejsBean.pageUrl == null) {
            //界面异常
            getTopBar().showError(getTopBar().getContext().getString(R.string.status_data_error));
            //主动关闭界面
            if (activity != null) {
                activity.finish();
            }
            return;
        }
        try {
            // Any exception while inspecting the previous activity or parsing the URL falls back
            // to isMiniH5Loaded false.
            Activity previousActivity = AppletTaskManager.getPreviousActivity(activity.getTaskId());
            if (previousActivity instanceof Epth5AppletsWebLoader) {
                Epth5UriBean epth5UriBean = Epth5UriBean.parse(this.getBean().pageUrl);
                isMiniH5Loaded = (epth5UriBean == null);
            } else {
                isMiniH5Loaded = false;
            }

        } catch (Exception e) {
            e.printStackTrace();
            isMiniH5Loaded = false;
        }

        super.bindEvents();
        // 重新加载详情
        if (errorView != null) {
            // The reload button is wired only when addLoadingViews has created the error view; it
            // resets state through retry and then asks the presenter to load detail again.
            errorView.reloadButton.setOnClickListener(v -> {
                retry();
                presenter.loadDetail();
            });
        }
    }

    @Override
    public void retry() {
        // Mini H5 pages never show the loading view on retry.
        super.retry();
        if (isMiniH5Loaded) {
            return;
        }
        if (loadingView != null) {
            loadingView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void showDetail(IEpth5DetailBean detail) {
        // The icon URL is only available from Epth5DetailBean, otherwise it stays empty; a
        // minih5type of "base" keys the task by appkeyalias instead of appid.
        super.showDetail(detail);
        String iconUrl = "";
        if (detail instanceof Epth5DetailBean) {
            iconUrl = ((Epth5DetailBean) detail).getIcon();
        }
        String appid = detail.getAppid();
        if (detail.getMinih5type().equals("base")) {
            appid = detail.getAppkeyalias();
        }
        setTaskTitle(appid, detail.getName(), iconUrl);
    }

    @Override
    public void hideLoading() {
        // Only hides the view, so it is safe to call when no loading view was created.
        if (loadingView != null) {
            loadingView.setVisibility(View.GONE);
        }
    }

    /**
     * 初始化 NavBar 和 它需要设置的值
     */
    @Override
    public void applyNavSettings() {
        // Reuses the page frame's nav bar, or installs a new DefaultNavBar in the frame when there
        // is none.
        if (navBar2 == null) {
            navBar2 = pageFrame.getNavBar();
        }
        if (navBar2 == null) {
            navBar2 = new DefaultNavBar(getContext(), this);
            pageFrame.setNavBar((DefaultNavBar) navBar2);
        }

        String url = ejsBean.pageUrl;
        if (url == null) {
            return;
        }
        Uri uri = Uri.parse(url);
        if (!TextUtils.isEmpty(ejsBean.pageUrl) && ejsBean.pageUrl.contains("#") && !TextUtils.isEmpty(uri.getFragment())) {
            uri = Uri.parse(uri.getFragment());
        }
        // getQueryParameter only works on hierarchical URIs, hence the check; the values are
        // written into the presenter's shared navStyleConfig, which is created with defaults when
        // null.
        if (pageFrame != null && uri != null && uri.isHierarchical() && pageFrame.getNavBar() != null && getPresenter2() != null) {
            NavStyleConfig navStyleConfig = getPresenter2().navStyleConfig;
            if (navStyleConfig == null) {
                navStyleConfig = NavStyleConfig.from(null);
                getPresenter2().navStyleConfig = navStyleConfig;
            }
            // Style, title and navigation style are overwritten even when the parameter is absent,
            // leaving null; the background color is only replaced when a non-empty value is given.
            navStyleConfig.setNavigationBarTextStyle(uri.getQueryParameter("ejs_nav_style"));
            //设置头部背景颜色
            String eventParam = uri.getQueryParameter("ejs_nav_bgcolor");
            if (!TextUtils.isEmpty(eventParam)) {
                navStyleConfig.setNavigationBarBackgroundColor(eventParam);
            }
            pageFrame.getNavBar().hideDivider();
            //默认网页窗口标题
            navStyleConfig.setNavigationBarTitleText(uri.getQueryParameter("ejs_pagetitle"));
            navStyleConfig.setNavigationStyle(uri.getQueryParameter("ejs_pagestyle"));
        }
        // These run even when the block above was skipped, using the possibly fragment-derived
        // URI.
        applyReserveStatusBar(uri);
        applyNavBackground(uri);
    }

    @Override
    public boolean isActionsEmpty() {
        // AppletsPage uses this to open the page directly instead of loading detail, and returns
        // it from isPageLoading.
        return isMiniH5Loaded;
    }

    public void onAboutAction(AboutActionBean data) {
        // The global handler is optional, but the dialog is dismissed in every case.
        AboutActions.ActionHandler actionHandler = AboutActions.getActionHandler();
        if (actionHandler != null) {
            actionHandler.onAction(this, page.getEpth5Bean(), data);
        }
        aboutDialog.dismiss();
    }

    @Override
    public void onDestroyView() {
        // The icon is recycled before super tears the view down, and only when it is not already
        // recycled.
        if (taskIcon != null && !taskIcon.isRecycled()) {
            taskIcon.recycle();
        }
        super.onDestroyView();
        // shutdownNow interrupts running tasks and drops queued ones, and the static downloader
        // reference is cleared.
        if (FileDownloader.downloader != null) {
            // 取消全部线程
            FileDownloader.downloader.getExecutorService().shutdownNow();
            // 释放内存
            FileDownloader.downloader = null;
        }
    }

    /**
     * 用于表明 左上角的关闭按钮行为
     */
    public EPTH5NavLeftView getLeftNavView() {
        return leftNavView;
    }

    public Bitmap getTaskIcon() {
        return taskIcon;
    }

    @Override
    public void setStatusBarPadding(boolean reserve) {
        super.setStatusBarPadding(reserve);
    }

    @Override
    public EPTH5NavRightView getMoreView() {
        return rightNavView;
    }

    @Override
    public void showErrorView() {
        // Mini H5 pages suppress the error view entirely, matching retry's suppression of the
        // loading view.
        if (isMiniH5Loaded) {
            return;
        }
        super.showErrorView();
        if (errorView != null) {
            errorView.setVisibility2(View.VISIBLE);
        }
    }

    /**
     * 刷新应用详情
     */
    public final void fetchAppDetail() {
        // Without detail or a request observable nothing happens. A success with an "added" string
        // sets appid; both success and failure then push the response JSON and the current appid,
        // possibly still empty, into an existing dialog.
        Epth5Bean epth5Bean = page.getEpth5Bean();
        final IEpth5DetailBean epth5Detail = epth5Bean.epth5Detail;
        if (epth5Detail != null) {
            Observable observable = MpRequestFactory.getApplicationDetail(epth5Detail.getAppguid());

            if (observable != null) {
                // 通过 appguid 获取 appid
                observable.compose(LoadingTransformers.defaultTransformer())
                        .subscribe(new BaseObserver<JsonObject>() {
                            @Override
                            public void handleFailure(int errorCode, String errorDes, JsonObject json) {
                                if (aboutDialog != null) {
                                    aboutDialog.setExtraJson(json);
                                    aboutDialog.addUsualAction(AppletsFragment.this.appid);
                                }
                            }

                            @Override
                            public void handleSuccess(JsonObject successItem) {
                                if (successItem != null && successItem.has("added")) {
                                    AppletsFragment.this.appid = successItem.get("added").getAsString();
                                }
                                if (aboutDialog != null) {
                                    aboutDialog.setExtraJson(successItem);
                                    aboutDialog.addUsualAction(AppletsFragment.this.appid);
                                }
                            }
                        });
            }
        }
    }

    /**
     * 设置当前任务的名称和图标
     */
    public void setTaskTitle(String appid, String title, String url) {
        // An empty title falls back to the app name; the task description is only changed on
        // Lollipop and above and when AppletTaskManager reports this appid as active.
        if (TextUtils.isEmpty(title)) {
            title = AppContext.getApplication().getString(R.string.app_name);
        }
        final String taskTitle = title;
        // The activity is captured now and null-checked in the asynchronous callbacks below.
        final Activity activity = getActivity();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            if (AppletTaskManager.isAppidActive(appid)) {

                // 异步加载icon
                FileDownloader.loadBitmap(url, new ResultListener<Bitmap>() {
                    @Override
                    public void onSuccess(Bitmap bitmap) {
                        // The downloaded bitmap is kept so onDestroyView can recycle it; on
                        // failure the description is set with the title only.
                        taskIcon = bitmap;
                        // 修改任务图
                        if (activity != null) {
                            activity.setTaskDescription(new ActivityManager.TaskDescription(taskTitle, bitmap));
                        }
                    }

                    @Override
                    public void onFailed(Throwable throwable) {
                        if (activity != null) {
                            activity.setTaskDescription(new ActivityManager.TaskDescription(taskTitle));
                        }
                    }
                });
            }
        }
    }

    public void showAboutDialog(JsonObject extraJson) {
        // 初始化about
        if (aboutDialog == null) {
            // The dialog is built once, bound to the page and routed to onAboutAction; later calls
            // only refresh its extra JSON before showing.
            aboutDialog = AboutActionDialog.newInstance(page, extraJson);
            aboutDialog.setOnActionClickListener(data -> onAboutAction(data));
        }
        // As in the right button's tap, nothing is shown when page.isLoading() returns false.
        if (!page.isLoading()) {
            return;
        }
        if (aboutDialog != null) {
            aboutDialog.setExtraJson(extraJson);
            aboutDialog.show(getFragmentManager(), "epth_about_dialog");
        }
    }
}
