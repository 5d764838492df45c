/*
 * Hosts an HTML page in an EJSWebView inside a fragment, either as a standalone page with its own
 * top bar and pull-to-refresh, or embedded in a ContentContainerHost at a fixed height. The
 * factory methods pack the EJSBean, page style and back-icon choice into the arguments.
 * onViewCreated reads them back, applies nav bar options taken from URL query parameters, builds
 * the views and the PageController, and then loads the page. Nav bar clicks, search, lifecycle
 * calls, permission results and activity results are passed on to the PageController, mostly
 * through its event dispatcher. When the bean carries an applet id, entry records are written
 * through ComponentManager.
 */
package app.ejs.page;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.webkit.WebBackForwardList;
import android.webkit.WebSettings;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.quaralia.ejs.R;
import com.quaralia.ejs.bean.EJSBean;
import com.quaralia.ejs.h5applets.view.Epth5AppletsWebLoader;
import com.quaralia.ejs.service.IEPTH5NavRightProvider;
import com.quaralia.ejs.service.IEjsUrlProvider;
import com.quaralia.ejs.view.webview.EJSWebView;
import com.quaralia.platform.service.providers.ICommonInfoProvider;
import com.quaralia.ui.baseactivity.FrmBaseActivity;
import com.quaralia.ui.baseactivity.control.ThemeBean;
import com.quaralia.ui.widget.midevik.EPTH5NavMoreView;
import com.quaralia.ui.widget.midevik.EPTH5NavRightView;
import com.google.gson.Gson;

import app.common.AppContext;
import app.common.ConfigStore;
import app.common.util.DensityUtil;
import app.common.util.ScreenUtils;
import app.common2.StringUtils;
import app.component.manager.ComponentManager;
import app.ejs.bridge.PageController;
import app.service2.ServiceLocator;
import app.theme.MainHeaderBinding;
import app.theme.PageFrame;
import app.theme.SearchBarPage;
import app.theme.SearchBarView;
import app.theme.ThemeManager;
import app.ui.fragment.BaseFragment;
import app.ui.callback4.ModeListener;
import app.ui.content.ContentContainerHost;
import app.ui.dialog2.BaseAboutDialog;
import app.util.url.UrlParamReader;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class EjsFragment extends BaseFragment implements EjsFragmentHost {
    public EJSWebView webView;
    /**
     * Non-null only when the fragment is built through createWithStyle. Its presence switches the
     * fragment to embedded mode: no pull-to-refresh, a fixed WebView height, indexed right-button
     * events, and no nav bar styling or status bar handling from the URL.
     */
    public ContentContainerHost navStyle;
    /**
     * Minimum height for the content layout and the WebView in embedded mode. createWithStyle
     * fills it from its availableHeight argument, while its minHeight argument is stored in
     * extraHeight.
     */
    public int minHeight;
    public int extraHeight;
    public PageController pageController;
    public EJSBean ejsBean;
    public ProgressBar progressBar;
    public RelativeLayout contentLayout;
    public SwipeRefreshLayout refreshLayout;
    public BaseAboutDialog childFragment;
    /**
     * Resolved once, when the class is loaded. It may be null, so callers check it before use.
     */
    public static final IEPTH5NavRightProvider navRightProvider = ServiceLocator.findService(IEPTH5NavRightProvider.class);
    public SearchBarView jsBridge;
    /**
     * Raw value of the ejs_reserve_statusbar query parameter. Status bar padding is applied only
     * when it equals "1".
     */
    public String reserveStatusBarFlag = null;
    /**
     * True while the status bar amount has been added to the top bar view's top padding. This
     * stops setStatusBarPadding from adding it twice or removing it twice.
     */
    public boolean layoutResized = false;
    public EPTH5NavMoreView moreView;
    /**
     * Set in onAttach when the host context is an applet loader. It handles back presses when
     * there is neither a controller nor an activity.
     */
    public Epth5AppletsWebLoader appletsLoader = null;
    /**
     * Set by applyNavSettings when the URL gives a dark nav bar color. It is read only once, when
     * the more menu is created.
     */
    public boolean darkNavBar = false;

    public EjsFragment() {
    }

    public static IEPTH5NavRightProvider getNavRightProvider() {
        return navRightProvider;
    }

    /**
     * Passes hideNbBack as false, so the nav bar's left icon is shown unless the nav bar is a
     * SearchBarPage.
     */
    public static EjsFragment createFromBean(EJSBean ejsBean) {
        return createWithOptions(ejsBean, false);
    }

    /**
     * Stores the host and the heights on the fragment object itself. Unlike the bean and the
     * style, they are not kept in the arguments Bundle.
     */
    public static EjsFragment createWithStyle(EJSBean settings, int availableHeight, int minHeight, ContentContainerHost hostView) {
        EjsFragment fragment = createFromBean(settings);
        fragment.navStyle = hostView;
        fragment.minHeight = availableHeight;
        fragment.extraHeight = minHeight;
        return fragment;
    }

    /**
     * Resolves the page URL through IEjsUrlProvider when one is registered, then picks the page
     * style. It stores bean, style and hideNbBack in the arguments. The bean passed in is itself
     * updated with the resolved URL and the chosen style.
     */
    public static EjsFragment createWithOptions(EJSBean bean, boolean hideNbBack) {
        EjsFragment fragment = new EjsFragment();
        Bundle args = new Bundle();
        int pageStyle = bean.pageStyle;
        IEjsUrlProvider urlProvider = ServiceLocator.findService(IEjsUrlProvider.class);
        if (urlProvider != null) {
            bean.pageUrl = urlProvider.resolveUrl(bean.pageUrl);
        }

        Uri pageUri = Uri.parse(bean.pageUrl);
        if (pageUri != null && pageUri.isHierarchical()) {
            String styleParam = pageUri.getQueryParameter("ejs_pagestyle");
            if (TextUtils.isEmpty(styleParam) && bean.pageUrl.contains("#")) {
                Uri fragmentUri = Uri.parse(pageUri.getFragment());
                if (fragmentUri.isHierarchical()) {
                    styleParam = fragmentUri.getQueryParameter("ejs_pagestyle");
                }
            }

            if (!TextUtils.isEmpty(styleParam)) {
                // A non-numeric value falls back to the bean's own pageStyle.
                pageStyle = StringUtils.toIntOrDefault(styleParam, pageStyle);
            }
        }

        args.putInt("pageStyle", pageStyle);
        bean.pageStyle = pageStyle;
        args.putSerializable("bean", bean);
        args.putBoolean("hideNbBack", hideNbBack);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public PageFrame getTopBar() {
        return this.pageFrame;
    }

    /**
     * Records the reserve-status-bar flag. For page style -1 the padding is requested at once, and
     * setStatusBarPadding only applies it if the flag is "1".
     */
    public void applyReserveStatusBar(Uri pageUri) {
        if (pageUri == null) {
            return;
        }

        if (pageUri.isHierarchical()) {
            this.reserveStatusBarFlag = pageUri.getQueryParameter("ejs_reserve_statusbar");
            if (this.ejsBean.pageStyle == -1) {
                this.setStatusBarPadding(true);
            }
        }
    }

    /**
     * Any failure here, such as a missing top bar view or a color string that is not hex, is
     * caught and only printed.
     */
    public void applyNavBackground(Uri pageUri) {
        try {
            String colorValue = pageUri.getQueryParameter("");
            // Only six-character values are taken. Prepending "#" lets Color.parseColor read them
            // as opaque RRGGBB, and the color is painted on the top bar view's parent.
            if (colorValue != null && colorValue.length() == 6) {
                String hexColor = "#" + colorValue;
                ViewParent parent = this.pageFrame.getView().getParent();
                if (parent instanceof ViewGroup) {
                    ((ViewGroup)parent).setBackgroundColor(Color.parseColor(hexColor));
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Treats the last six characters as RRGGBB, so an eight-character value is judged by its final
     * six only. A weighted sum below 192 means dark: 336699 gives 51*0.299 + 102*0.578 + 153*0.114
     * ≈ 91.6, which is dark, while FFFFFF gives about 252.7, which is light. Input shorter than
     * six characters, or with non-hex digits, returns false.
     */
    public boolean isDarkColor(String rgb) {
        boolean isDark = false;

        if (rgb.length() >= 6) {
            rgb = rgb.substring((rgb.length() - 6));
            String strR = rgb.substring(0, 2);
            String strG = rgb.substring(2, 4);
            String strB = rgb.substring(4, 6);

            try {
                double r = Integer.parseInt(strR, 16);
                double g = Integer.parseInt(strG, 16);
                double b = Integer.parseInt(strB, 16);
                double result = r * 0.299 + g * 0.578 + b * 0.114;
                if (result >= 192) {
                    isDark = false;
                } else {
                    isDark = true;
                }
            } catch (Exception e) {

            }
        }

        return isDark;
    }

    /**
     * Called at the end of onViewCreated, after initView has created the controller. It loads the
     * page first, then marks it created.
     */
    public void resetController() {
        this.pageController.loadPage();
        this.pageController.setPageCreated();
    }

    @Override
    public void initMoreMenu() {
        // The menu is built only once, and later calls do nothing. The dark flag is taken from
        // darkNavBar as it stands now, so a color applied later does not reach this view.
        if (this.moreView == null) {
            this.moreView = new EPTH5NavMoreView(this.getActivity(), darkNavBar, new ModeListener() {
                @Override
                public void onActivate() {
                    if (getNavRightProvider() != null) {
                        getNavRightProvider().addNavRightItem(EjsFragment.this.getActivity(), ConfigStore.instance.getString(""), EjsFragment.this.getChildFragmentManager());
                    }

                }

                @Override
                public void onDeactivate() {
                }
            });
            // Expects the top bar's activity to be a FrmBaseActivity whose page-control root is a
            // RelativeLayout; otherwise the casts throw ClassCastException.
            FrmBaseActivity activity = (FrmBaseActivity)this.getTopBar().getActivity();
            FrameLayout parent = new FrameLayout(activity);

            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.gravity = Gravity.CENTER;
            parent.addView(this.moreView, params);

            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // The menu sits at the top right of the root: 50dp tall, pushed below the status bar
            // and 10dp in from the right edge. The FrameLayout wrapper centers it inside that box.
            lp.height = DensityUtil.dp2px(50.0F);
            lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            lp.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            lp.topMargin = ScreenUtils.getStatusBarHeight(activity);
            lp.rightMargin = DensityUtil.dip2px(activity, 10.0F);
            RelativeLayout topLayout = (RelativeLayout) activity.pageControl.getRootView();
            topLayout.addView(parent, lp);
        }

    }

    @Override
    public ProgressBar getProgressBar() {
        return this.progressBar;
    }

    public void handleBack() {
        //综合应用认证
        boolean isNeedOauth = TextUtils.equals("token", ServiceLocator.getService(ICommonInfoProvider.class).getOauthMobileAuthorize());
        // When the mobile authorization mode is "token" and an entry in the controller's history
        // matches, the page is closed through the base handler without walking the WebView
        // history.
        if(isNeedOauth){
            boolean isExist = false;
            for (String curByPass : pageController.pageDelegate.getHistory()) {
                if(curByPass.contains("")){
                    isExist = true;
                    break;
                }
            }
            if(isExist){
                super.onNbBack();
                return;
            }
        }
        //回退逻辑
        if (this.webView != null) {
            WebBackForwardList history = webView.copyBackForwardList();
            int index = history.getCurrentIndex();
            // Starting at the current entry, steps down past entries whose URL is
            // PageController.BLANK_URL. For example, if the current index is 3 and entries 3 and 2
            // are blank, it stops at 1, and goBackOrForward(1 - 1 - 3) = -3 lands on entry 0. If
            // the current entry 3 is not blank, the step is -1. With no WebView, nothing happens.
            while (index > 0 && TextUtils.equals(PageController.BLANK_URL, history.getItemAtIndex(index).getUrl())) {
                index--;
            }
            if (index > 0) {
                webView.goBackOrForward(index - 1 - history.getCurrentIndex());
            } else {
                // An index of 0 means there is no earlier real page, so the fragment's default
                // back behaviour runs instead.
                super.onNbBack();
            }
        }
    }

    public boolean isPageLoading() {
        // Returns false while no controller exists; otherwise it returns the controller's
        // handlePullRefresh result.
        return this.pageController != null ? this.pageController.handlePullRefresh() : false;
    }

    public void setWebViewHeight(int height) {
        ViewGroup.LayoutParams params = this.webView.getLayoutParams();
        params.height = height;
        this.webView.setLayoutParams(params);
        this.webView.setScrollContainer(false);
        this.webView.setHorizontalScrollBarEnabled(false);
        this.webView.setVerticalScrollBarEnabled(false);
    }

    @Override
    public void setRefreshColor(int color) {
        this.refreshLayout.setColorSchemeColors(color);
    }

    @Override
    public EJSWebView getWebView() {
        return this.webView;
    }

    @Override
    public ContentContainerHost getNavStyle() {
        return this.navStyle;
    }

    @Override
    public PageController getPageController() {
        return this.pageController;
    }

    @Override
    public SearchBarView getJsBridge() {
        return this.jsBridge;
    }


    @Override
    public void applyNavSettings() {
        if (this.ejsBean.pageUrl != null) {
            Uri pageUri = Uri.parse(this.ejsBean.pageUrl);
            // Every option is read from the fragment part when the URL is hash-routed, so
            // p#/v?ejs_pagetitle=T is read as /v?ejs_pagetitle=T.
            if (!TextUtils.isEmpty(this.ejsBean.pageUrl) && this.ejsBean.pageUrl.contains("#") && !TextUtils.isEmpty(pageUri.getFragment())) {
                pageUri = Uri.parse(pageUri.getFragment());
            }

            // Nav bar styling and status bar handling run only for a standalone page; embedded
            // pages skip both.
            if (this.getNavStyle() == null) {
                if (this.pageFrame != null && pageUri != null && pageUri.isHierarchical() && this.pageFrame.getNavBar() != null) {
                    // UrlParamReader also looks inside a fragment, and returns an empty string
                    // when the outer query lacks the key and there is no usable fragment query.
                    String colorValue = (new UrlParamReader()).getQueryParam(pageUri, "ejs_nav_bgcolor");
                    if (!TextUtils.isEmpty(colorValue)) {
                        colorValue = colorValue.replace("\"", "");
                        int length = colorValue.length();
                        // Only six- or eight-character values are accepted; any other length
                        // leaves the current theme untouched.
                        if (length == 6 || length == 8) {
                            // A page-specific theme is copied from the current one and keyed by
                            // the page URL. A dark color gets a white back icon and white text and
                            // disables swipe. A light color keeps the theme's icon and text colors
                            // and enables swipe.
                            ThemeBean oldBean = ThemeManager.getInstance().getCurrentTheme();
                            ThemeBean themeBean = new ThemeBean();
                            themeBean.otherImage = oldBean.otherImage;
                            themeBean.otherImage2 = oldBean.otherImage2;
                            themeBean.themeId = this.ejsBean.pageUrl;
                            themeBean.topbarBackground = "#" + colorValue;
                            if (isDarkColor(colorValue)) {
                                themeBean.topbarBackImage = R.drawable.ic_nav_back;
                                themeBean.topbarButtonTextColor = R.color.white;
                                themeBean.topbarTitleTextColor = R.color.white;
                                this.pageFrame.setSwipeEnabled(false);
                                this.darkNavBar = true;
                            } else {
                                themeBean.topbarBackImage = oldBean.topbarBackImage;
                                themeBean.topbarButtonTextColor = oldBean.topbarButtonTextColor;
                                themeBean.topbarTitleTextColor = oldBean.topbarTitleTextColor;
                                this.pageFrame.setSwipeEnabled(true);
                                this.darkNavBar = false;
                            }

                            this.pageFrame.getNavBar().applyTheme(themeBean);
                        }
                    }

                    boolean showVoice = TextUtils.equals("1", pageUri.getQueryParameter("ejs_show_speech"));
                    if (showVoice && ServiceLocator.getService(ICommonInfoProvider.class).pluginEnable("speech") && this.pageFrame.getNavBar() instanceof SearchBarPage) {
                        SearchBarPage search = (SearchBarPage)this.pageFrame.getNavBar();
                        // Opens speech input after 200 ms. callOnClick needs API 15, so on older
                        // devices the delayed task does nothing.
                        search.voiceButton.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1) {
                                    ((SearchBarPage)EjsFragment.this.pageFrame.getNavBar()).voiceButton.callOnClick();
                                }

                            }
                        }, 200L);
                    }

                    if (TextUtils.equals(pageUri.getQueryParameter("ejs_nav_line"), "0")) {
                        this.pageFrame.getNavBar().hideDivider();
                    }

                    String title = pageUri.getQueryParameter("ejs_pagetitle");
                    if (!TextUtils.isEmpty(title)) {
                        this.pageFrame.setTitle(title);
                    }

                    boolean transparent = "1".equals(pageUri.getQueryParameter("ejs_nav_istransparent"));
                    if (transparent) {
                        this.pageFrame.finishPage();
                    }
                }

                // Runs even when there is no top bar, because it reads only the URI and the bean.
                this.applyReserveStatusBar(pageUri);
            }

            // Runs for embedded pages as well.
            this.applyNavBackground(pageUri);
        }
    }

    @Override
    public void setRefreshEnabled(boolean enabled) {
        this.refreshLayout.setEnabled(enabled);
    }

    /**
     * Must run after ejsBean has been read and before resetController. It finds the views, creates
     * the PageController and sets the nav bar's back icon.
     */
    public void initView() {
        this.progressBar = (ProgressBar) this.findViewById(R.id.pb);

        try {
            this.webView = (EJSWebView) this.findViewById(R.id.wv);
            // The custom string is appended to the WebView's default user agent rather than
            // replacing it. A failure during lookup or settings is only printed, and webView may
            // then be null.
            if (this.ejsBean != null && !TextUtils.isEmpty(this.ejsBean.customUserAgent)) {
                if (this.webView != null) {
                    WebSettings settings = this.webView.getSettings();
                    if (settings != null) {
                        settings.setUserAgentString(settings.getUserAgentString() + this.ejsBean.customUserAgent);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Without a WebView, no controller is created and the rest of the setup is skipped.
        if (this.webView == null) {
            return;
        }

        this.contentLayout = (RelativeLayout) this.findViewById(R.id.llContent);
        this.refreshLayout = (SwipeRefreshLayout) this.findViewById(R.id.swipeRefreshLayout);
        // Embedded mode drops pull-to-refresh. The refresh layout's children are removed, which
        // detaches the WebView if it sits there (addView throws for a view that still has a
        // parent), and the WebView is then put straight into the content layout.
        if (this.navStyle != null) {
            this.refreshLayout.removeAllViews();
            this.contentLayout.removeView(this.refreshLayout);
            this.contentLayout.setMinimumHeight(this.minHeight);
            ViewGroup.LayoutParams webLp = this.webView.getLayoutParams();
            webLp.height = this.minHeight;
            this.webView.setLayoutParams(webLp);
            this.contentLayout.addView(this.webView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        } else {
            // Standalone pages start with refresh disabled until setRefreshEnabled turns it on. A
            // pull is then forwarded to the page through the controller's event dispatcher.
            this.refreshLayout.setEnabled(false);
            this.refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                @Override
                public void onRefresh() {
                    // pageController is read when the pull happens, and initView assigns it before
                    // any pull is possible.
                    EjsFragment.this.pageController.eventDispatcher.notifySwipeRefresh();
                }
            });
        }

        this.pageController = new PageController(this, this.ejsBean, this.webView);
        // A SearchBarView is made only for a standalone page whose nav bar is not already a
        // SearchBarPage, and its search bar starts hidden.
        if (this.getNavStyle() == null && this.pageFrame != null && !(this.pageFrame.getNavBar() instanceof SearchBarPage)) {
            this.jsBridge = new SearchBarView(this.pageFrame);
            this.jsBridge.hideSearchBar();
        }

        MainHeaderBinding navBar = this.pageFrame.getNavBar();
        if (navBar != null) {
            navBar.hideDivider();
        }

        Bundle bundle = this.getArguments();
        if (bundle != null) {
            // True hides the left icon, and a SearchBarPage never shows it. The default of true
            // applies only when the key is missing, which createWithOptions never leaves.
            boolean hideNbBack = bundle.getBoolean("hideNbBack", true);
            if (navBar != null) {
                if (hideNbBack) {
                    navBar.hideLeftIcon();
                } else if (navBar instanceof SearchBarPage) {
                    navBar.hideLeftIcon();
                } else {
                    navBar.showLeftIcon();
                }
            }
        }

    }

    @Override
    public EJSBean getBean() {
        return this.ejsBean;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (this.pageController != null) {
            this.pageController.handleActivityResult(requestCode, resultCode, data);
        }

    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof Epth5AppletsWebLoader) {
            this.appletsLoader = (Epth5AppletsWebLoader)context;
        }

    }

    @Override
    public void onDestroy() {
        // The controller releases its resources before the base class tears down. The references
        // are then cleared, so the fragment keeps neither top bar nor controller.
        if (this.pageController != null) {
            this.pageController.releaseResources();
        }

        super.onDestroy();
        if (this.pageFrame != null) {
            this.pageFrame = null;
        }

        if (this.pageController != null) {
            this.pageController = null;
        }

    }

    @Override
    public void onDestroyView() {
        // Writes a type 8 record with action "enter". Its actionguid is the fragment's hashCode,
        // the same id used by the record written in onViewCreated.
        if (this.ejsBean != null && !TextUtils.isEmpty(this.ejsBean.h5appguid)) {
            Map<String, String> params = new HashMap();
            params.put("actionguid", String.valueOf(this.hashCode()));
            params.put("action", "enter");
            params.put("appid", this.ejsBean.h5appguid);
            params.put("time", String.valueOf(System.currentTimeMillis()));
            Map<String, String> params1 = new HashMap();
            params1.put("method", "write");
            params1.put("log", (new Gson()).toJson(params));
            params1.put("type", "8");
            ComponentManager.getInstance().callActionByName(AppContext.getApplication(), "dailyrecords.provider.localOperation", params1, null);
        }

        if (this.webView != null) {
            this.webView.removeAllViews();
        }

        if (this.childFragment != null) {
            this.childFragment.onDestroy();
        }

        super.onDestroyView();
    }

    @Override
    public void onNbBack() {
        if (this.pageController != null) {
            // A page that has registered an OnClickNbBack callback handles back itself; otherwise
            // the WebView history is walked.
            if (this.pageController.eventDispatcher.hasCallback("OnClickNbBack")) {
                this.pageController.eventDispatcher.notifyNbBack();
            } else {
                this.handleBack();
            }
        } else if (this.getActivity() == null && this.appletsLoader != null) {
            this.appletsLoader.onBackPressed();
        }

    }

    @Override
    public void onNbLeft(View v) {
        super.onNbLeft(v);
        // A left button tagged "close" leaves the page directly, skipping both the WebView history
        // and the page's own handler.
        if (v.getTag() != null && "close".equals(v.getTag().toString())) {
            super.onNbBack();
        } else {
            this.pageController.eventDispatcher.notifyNbLeft();
        }

    }

    @Override
    public void onNbRight(View v, int id) {
        super.onNbRight(v, id);
        // Embedded pages report the button id as an index; standalone pages report it as a click.
        if (this.navStyle != null) {
            this.pageController.eventDispatcher.notifyNbRightIndexed(id);
        } else {
            this.pageController.eventDispatcher.notifyNbRightClick(id);
        }

    }

    @Override
    public void onNbSearch(String keyword) {
        super.onNbSearch(keyword);
        // Backslashes are escaped before single quotes; otherwise the backslashes added for the
        // quotes would be doubled. For example, a'b\ becomes a\'b\\.
        keyword = keyword.replace("\\", "\\\\");
        keyword = keyword.replace("'", "\\'");
        Map<String, Object> params = new HashMap<>();
        params.put("keyword", keyword);
        this.pageController.eventDispatcher.notifySearch(params);
    }

    @Override
    public void onNbSearchClear() {
        super.onNbSearchClear();
        Map<String, Object> params = new HashMap<>();
        // Clearing is sent as a search with an empty keyword.
        params.put("keyword", "");
        this.pageController.eventDispatcher.notifySearch(params);
    }

    @Override
    public void onNbTitle(View v) {
        super.onNbTitle(v);
        this.pageController.eventDispatcher.notifyNbTitleClick(0);
    }

    @Override
    public void onPause() {
        // The page is paused before the base class pauses, and onResume resumes it only after the
        // base class has resumed.
        if (this.pageController != null) {
            this.pageController.pausePage();
        }

        super.onPause();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only the controller's own request code is routed to it, and only once the controller
        // exists; every other code goes to the base class.
        if (requestCode == PageController.REQUEST_PERMISSION && this.pageController != null) {
            this.pageController.handlePermissionResult(requestCode, permissions, grantResults);
        } else {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        if (this.pageController != null) {
            this.pageController.resumePage();
        }

    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        this.setLayout(R.layout.ejs_fragment);
        // Throws if the fragment was created without arguments, which the factory methods always
        // supply.
        this.ejsBean = (EJSBean)this.getArguments().getSerializable("bean");
        if (this.ejsBean != null) {
            // When no applet id was given, the config JSON maps keys to ids. The first key, in the
            // object's iteration order, that appears anywhere in the page URL supplies the id. Bad
            // JSON is printed and leaves the id empty.
            if (TextUtils.isEmpty(this.ejsBean.h5appguid) && !TextUtils.isEmpty(this.ejsBean.pageUrl)) {
                String appletsList = ConfigStore.instance.getString("");
                if (!TextUtils.isEmpty(appletsList)) {
                    try {
                        JSONObject object = new JSONObject(appletsList);
                        Iterator<String> iterator = object.keys();

                        while(iterator.hasNext()) {
                            String guid = iterator.next();
                            if (this.ejsBean.pageUrl.contains(guid)) {
                                this.ejsBean.h5appguid = object.optString(guid);
                                break;
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }

            // Writes two records: first type 2 with the bare applet id, then type 8 with an
            // "enter" action keyed by this fragment's hashCode.
            if (!TextUtils.isEmpty(this.ejsBean.h5appguid)) {
                Map<String, String> params = new HashMap<>();
                params.put("method", "write");
                params.put("log", this.ejsBean.h5appguid);
                params.put("type", "2");
                ComponentManager.getInstance().callActionByName(AppContext.getApplication(), "dailyrecords.provider.localOperation", params, null);
                Map<String, String> params1 = new HashMap<>();
                params1.put("actionguid", String.valueOf(this.hashCode()));
                params1.put("action", "enter");
                params1.put("appid", this.ejsBean.h5appguid);
                params1.put("time", String.valueOf(System.currentTimeMillis()));
                Map<String, String> params2 = new HashMap<>();
                params2.put("method", "write");
                params2.put("log", (new Gson()).toJson(params1));
                params2.put("type", "8");
                ComponentManager.getInstance().callActionByName(AppContext.getApplication(), "dailyrecords.provider.localOperation", params2, null);
            }
        }

        // The order matters: nav settings need only the bean, initView builds the controller, and
        // resetController uses that controller.
        this.applyNavSettings();
        this.initView();
        this.resetController();
    }

    @Override
    public void setRefreshing(boolean refreshing) {
        this.refreshLayout.setRefreshing(refreshing);
    }

    @Override
    public void setStatusBarPadding(boolean addPadding) {
        // Padding changes only when the page asked to reserve the status bar and a top bar exists.
        // The amount is the value returned by pageFrame.getLayoutId().
        if (TextUtils.equals(this.reserveStatusBarFlag, "1") && this.pageFrame != null) {
            int statusHeight = this.pageFrame.getLayoutId();
            View view = this.pageFrame.getView();
            // layoutResized blocks a second add, and removal needs the top padding to hold the
            // full amount, so padding never goes negative. With an amount of 60 and a top padding
            // of 0, adding gives 60, removing returns to 0, and a repeated add or remove does
            // nothing.
            if (addPadding && !this.layoutResized) {
                int paddingLeft = view.getPaddingLeft();
                int paddingTop = statusHeight + view.getPaddingTop();
                int paddingRight = view.getPaddingRight();
                int paddingBottom = view.getPaddingBottom();
                view.setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);
                this.layoutResized = true;
            } else if (!addPadding && view.getPaddingTop() >= statusHeight && this.layoutResized) {
                int paddingLeft = view.getPaddingLeft();
                int paddingTop = view.getPaddingTop() - statusHeight;
                int paddingRight = view.getPaddingRight();
                int paddingBottom = view.getPaddingBottom();
                view.setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);
                this.layoutResized = false;
            }
        }

    }

    @Override
    public EPTH5NavRightView getMoreView() {
        return this.moreView;
    }

}
