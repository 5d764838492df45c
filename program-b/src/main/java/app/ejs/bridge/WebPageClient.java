/*
 * Handles WebView callbacks for one EjsFragmentHost page: progress bar and loading animation, a
 * load timeout, a list of visited URLs, and OAuth session cookies when that mode is configured.
 * onPageStarted starts the timeout, and onPageFinished or onReceivedError cancels it through
 * cancelTimeout; if it fires, the page is switched to the blank URL. onVisitedHistory feeds
 * history through recordNavigation or recordFragmentNav, and updateNavBarVisibility reads it to
 * show or hide the back navigation. overrideUrl handles tel:, sms: and OAuth login/authorize URLs,
 * and interceptRequest serves localhost image URLs through Glide.
 */
package app.ejs.bridge;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.SslErrorHandler;
import android.webkit.URLUtil;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.quaralia.ejs.R;
import com.quaralia.ejs.midevik.bean.PluginJsonBean;
import com.quaralia.ejs.h5applets.bean.NavStyleConfig;
import com.quaralia.ejs.jsbridge.Callback;
import com.quaralia.ejs.service.IPageLoadServiceProvider;
import com.quaralia.platform.service.providers.ICommonInfoProvider;
import com.google.gson.JsonObject;

import app.core.network.callback.ResponseCallback;
import d.j.g.event.EventMessage;
import app.common.AppContext;
import app.common.ConfigStore;
import app.common.util.DensityUtil;
import app.common.util.ScreenUtils;
import app.core.util.image.BitmapUtil;
import app.common2.StringUtils;
import app.ui.contract.AppletsFragment;
import midevik.page.Epth5BasePage;
import midevik.page.Epth5Provider;
import ejs.midevik.ui.MiniH5Fragment;
import ejs.midevik.ui.NavBarHost;
import ejs.midevik.ui.WebCardFragment;
import app.ejs.page.EjsFragment;
import app.ejs.page.EjsFragmentHost;
import app.webview.client.FileChooserHandler;
import app.webview.client.WebViewHost;
import app.logging.Logger;
import app.service2.ServiceLocator;
import app.component.manager.ComponentManager;
import app.theme.MainHeaderBinding;
import app.theme.PageFrame;
import app.theme.SearchBarController;
import app.phone.CallHelper;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import org.greenrobot.eventbus.EventBus;

import java.io.PipedInputStream;
import java.io.PipedOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Timer;
import java.util.concurrent.TimeUnit;

public class WebPageClient implements WebViewHost {
    /**
     * Created lazily by setLoadingIndicator the first time it is needed, then reused.
     */
    public ImageView loadingView;
    public final ICommonInfoProvider commonInfoProvider;
    public final IPageLoadServiceProvider pageLoadProvider;
    /**
     * Holds the timeout subscription from startLoadTimeout. cancelTimeout clears it.
     */
    public CompositeDisposable disposables;
    public Timer timer;
    public EjsFragmentHost page;
    public FileChooserHandler bridge;
    public Context context;
    /**
     * Lower-case suffixes checked by isImageUrl.
     */
    public String[] imageExtensions;
    /**
     * Visited URLs in order. The last entry is what new URLs are compared against, and the one
     * before it is checked by updateNavBarVisibility.
     */
    public List<String> history;
    /**
     * Delay before startLoadTimeout gives up on a load, in milliseconds.
     */
    public int timeoutMs;
    /**
     * Stays empty unless the sso plugin is enabled. While empty, the OAuth branches of overrideUrl
     * are skipped and recordNavigation does not filter OAuth URLs.
     */
    public String oauthRestUrl;
    /**
     * The last authorize URL seen by overrideUrl. It is reloaded after a successful token refresh
     * instead of the page URL.
     */
    public String pendingAuthUrl;
    /**
     * Cookie strings last built by injectOauthCookies, such as JSESSIONID=<id>;Path=/sso/.
     */
    public String jsessionIdCookie;
    public String sidCookie;
    /**
     * Receives 0 when a page starts and 1 when it finishes.
     */
    public ProgressListener progressListener;
    // Re-posts itself with arg1 == -1 to keep the progress bar creeping forward
    public Handler progressHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            WebPageClient.this.updateProgressBar(msg.arg1);
        }
    };
    /**
     * Null until onVisitedHistory first records whether the left header icon was visible at the
     * root page. Later root visits restore that state.
     */
    public Boolean toolbarVisible;

    /**
     * Used by StringCall: returns the value itself.
     */
    public static String identity(String value) {
        return value;
    }

    public WebPageClient(EjsFragmentHost page) {
        this.commonInfoProvider = ServiceLocator.getService(ICommonInfoProvider.class);
        this.pageLoadProvider = ServiceLocator.findService(IPageLoadServiceProvider.class);
        this.disposables = new CompositeDisposable();
        this.imageExtensions = new String[]{".bmp", ".dib", ".gif", ".jfif", ".jpe", ".jpeg", ".jpg", ".png", ".tif", ".tiff"};
        this.history = new ArrayList<>();
        this.timeoutMs = 20000;
        this.oauthRestUrl = "";
        this.pendingAuthUrl = "";
        this.jsessionIdCookie = "";
        this.sidCookie = "";
        this.toolbarVisible = null;
        this.page = page;
        this.bridge = new WebViewFileChooser(page);
        // Requires a non-null top bar at construction time. Keeps the application context, so it
        // does not hold the fragment's context.
        this.context = page.getTopBar().getContext().getApplicationContext();
        if (this.commonInfoProvider.pluginEnable("sso")) {
            this.oauthRestUrl = ConfigStore.instance.getString("oauth-rest-url");
            if (this.oauthRestUrl.endsWith("rest/")) {
                this.oauthRestUrl = this.oauthRestUrl.replace("rest/", "");
            } else if (this.oauthRestUrl.endsWith("rest")) {
                this.oauthRestUrl = this.oauthRestUrl.replace("rest", "");
            }
        }

        String oauthRestPath = ConfigStore.instance.getString("oauth-rest-path");
        // In cookie mode with a configured rest path, session cookies are set for the initial page
        // URL before it loads.
        if (TextUtils.equals("cookie", this.commonInfoProvider.getOauthMobileAuthorize()) && page.getBean() != null && !TextUtils.isEmpty(oauthRestPath)) {
            this.injectOauthCookies(page.getBean().pageUrl);
        }

        if (page != null && page instanceof NavBarHost) {
            NavBarHost pageHost = (NavBarHost)page;
            Epth5Provider presenter = pageHost.getPresenter();
            if (presenter != null && presenter instanceof Epth5BasePage) {
                PluginJsonBean pluginJsonBean = ((Epth5BasePage)presenter).getCacheManager().loadPluginJson();
                if (pageHost != null && pageHost instanceof MiniH5Fragment) {
                    EjsFragment miniH5Fragment = (MiniH5Fragment)pageHost;
                    // When the plugin window config asks for the navigation bar layout "auto", the
                    // mini page reserves and pads for the status bar.
                    if (pluginJsonBean != null && TextUtils.equals("auto", pluginJsonBean.getWindow().getNavigationBarLayoutFromStatusBar()) && miniH5Fragment != null) {
                        miniH5Fragment.reserveStatusBarFlag = "1";
                        miniH5Fragment.setStatusBarPadding(true);
                    }
                }
            }
        }

    }

    // Falls back to the blank page when loading takes longer than timeoutMs
    public final void startLoadTimeout(final View view) {
        // Clears any earlier pending timeout first, so only one can fire. cancelTimeout clears
        // every disposable in the composite.
        this.cancelTimeout();
        // After timeoutMs (20000 by default), this runs on the main thread. Progress 100 makes
        // updateProgressBar hide the bar, and the WebView is sent to the blank URL. Errors from
        // the timer are ignored.
        Disposable disposable = Observable.just(0).delay(this.timeoutMs, TimeUnit.MILLISECONDS).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(t -> {
            PageFrame topBar = this.page.getTopBar();
            if (topBar != null) {
                topBar.hideLoading();
                topBar.getSearchBar().setIconResource(2);
            }

            this.updateProgressBar(100);
            ((WebView)view).loadUrl(PageController.BLANK_URL);
            this.setLoadingIndicator(false);
        }, (Throwable t) -> {
        });
        this.disposables.add(disposable);
    }

    public final void setLoadingIndicator(boolean isShow) {
        // Does nothing unless the string resource is "1" and the page has both a nav style and a
        // top bar.
        if (this.context != null && "1".equals(this.context.getResources().getString(R.string.ejs_show_card_loading)) && this.page.getNavStyle() != null && this.page.getTopBar() != null) {
            if (this.loadingView == null) {
                this.loadingView = new ImageView(this.context);
                this.loadingView.setImageResource(R.drawable.frm_loading_first);
                this.loadingView.setVisibility(View.GONE);
                // A 37x36 dp view centered in the top bar's llContent layout. It is added only
                // once because the field is kept afterwards.
                RelativeLayout.LayoutParams mlvLp = new RelativeLayout.LayoutParams(DensityUtil.dp2px(this.context, 37.0F), DensityUtil.dp2px(this.context, 36.0F));
                mlvLp.addRule(RelativeLayout.CENTER_IN_PARENT);
                ((RelativeLayout)this.page.getTopBar().findView(R.id.llContent)).addView(this.loadingView, mlvLp);
            }

            // Assumes the drawable is an AnimationDrawable, so the cast would throw for any other
            // drawable type.
            AnimationDrawable animationDrawable = (AnimationDrawable)this.loadingView.getDrawable();
            ImageView loadingView = this.loadingView;
            if (loadingView != null && animationDrawable != null) {
                if (isShow) {
                    loadingView.setVisibility(View.VISIBLE);
                    animationDrawable.start();
                } else {
                    animationDrawable.stop();
                    this.loadingView.setVisibility(View.GONE);
                }
            }
        }

    }

    public final String stripQuery(String url) {
        int index = 0;
        // An index of 0 doubles as "no ?", so a URL whose "?" is its first character is also
        // returned unchanged. Example: a/b?x=1 becomes a/b.
        if (url.contains("?")) {
            index = url.indexOf("?");
        }

        if (index != 0) {
            url = url.substring(0, index);
        }

        return url;
    }

    public String stripFragment(String url) {
        // Example: p#sec becomes p. Null, empty and fragment-less URLs pass through unchanged.
        return !TextUtils.isEmpty(url) && url.contains("#") ? url.substring(0, url.indexOf("#")) : url;
    }

    public final String stripSemicolonParams(String url) {
        int semicolonIdx = 0;
        if (url.contains(";")) {
            semicolonIdx = url.indexOf(";");
        }

        int questIdx = 0;
        if (url.contains("?")) {
            questIdx = url.indexOf("?");
        }

        // Cuts a ";..." segment only when both ";" and "?" are present and ";" comes first.
        // Example: /p;jsessionid=X?a=1 becomes /p?a=1. Without a "?", the URL is left as is.
        if (semicolonIdx != 0 && questIdx != 0 && semicolonIdx < questIdx) {
            url = url.substring(0, semicolonIdx) + url.substring(questIdx, url.length());
        }

        return url;
    }

    @Override
    public void onSslError(WebView view, SslErrorHandler handler, SslError error) {
        // Every SSL error cancels the request, so pages with certificate problems are not shown.
        handler.cancel();
    }

    @Override
    public EjsFragmentHost getBridge() {
        return this.page;
    }

    @Override
    public FileChooserHandler getFileChooser() {
        return this.bridge;
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        if (this.progressListener != null) {
            this.progressListener.onProgress(0);
        }

        // Skipping the blank URL stops the fallback blank page, loaded after a timeout or error,
        // from starting a new timeout and spinner.
        if (!PageController.BLANK_URL.equals(url)) {
            if (this.page.getTopBar() != null) {
                this.page.getTopBar().getSearchBar().hide();
            }

            this.startLoadTimeout(view);
            if (!(this.page instanceof WebCardFragment)) {
                this.setLoadingIndicator(true);
            }

        }
    }

    @Override
    public List<String> getHistory() {
        return this.history;
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        // Network images are unblocked once loading reaches 80%, if they were blocked.
        if (newProgress >= 80 && view.getSettings().getBlockNetworkImage()) {
            view.getSettings().setBlockNetworkImage(false);
        }

        // Drops pending -1 ticks so the real progress value is applied. updateProgressBar then
        // schedules a new tick.
        this.progressHandler.removeCallbacksAndMessages(null);
        this.updateProgressBar(newProgress);
    }

    @Override
    public void onReceivedTitle(String url, String title) {
        try {
            Uri uri = Uri.parse(url);
            String host = uri.getHost();
            String scheme = uri.getScheme();
            boolean isHostTitle = !TextUtils.isEmpty(host) && title.startsWith(host) || title.startsWith(scheme + "://" + host);
            // The top bar title is kept when the loaded URL or the page URL carries ejs_pagetitle,
            // and for WebCardFragment pages. Exceptions, such as a null title, are caught below.
            if (url != null && !PageController.BLANK_URL.equals(url) && !TextUtils.equals(url, title) && !isHostTitle && !url.contains("ejs_pagetitle") && !this.page.getBean().pageUrl.contains("ejs_pagetitle") && !TextUtils.isEmpty(title) && !(this.page instanceof WebCardFragment)) {
                this.page.getTopBar().setTitle(title);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onPageFinished(WebView view, String url) {
        if (this.progressListener != null) {
            this.progressListener.onProgress(1);
        }

        // Broadcasts a fixed event code on the default EventBus on every finish, including the
        // blank page.
        EventBus.getDefault().post(new EventMessage(24592));
        if (this.page != null && this.page instanceof NavBarHost) {
            ((NavBarHost)this.page).hideLoading();
        }

        // Finishing the blank page leaves the timeout and spinner alone, because that page is only
        // the fallback target.
        if (!PageController.BLANK_URL.equals(url)) {
            if (view != null) {
                view.setVisibility(View.VISIBLE);
            }

            this.cancelTimeout();
            this.setLoadingIndicator(false);
        }
    }

    @Override
    public void onVisitedHistory(WebView view, String url, boolean isReload) {
        // No back entry means the WebView is at its root. The first such visit records the left
        // icon state, later ones restore it, and history is restarted from this URL.
        if (!view.canGoBack()) {
            if (this.page != null) {
                PageFrame topBar = this.page.getTopBar();
                if (topBar != null) {
                    MainHeaderBinding mainHeaderBinding = topBar.getNavBar();
                    if (mainHeaderBinding != null) {
                        if (this.toolbarVisible == null) {
                            MainHeaderBinding.MainHeaderViews bindingViews = mainHeaderBinding.getViews();
                            if (bindingViews != null) {
                                ImageView img = bindingViews.leftIcon;
                                if (img != null) {
                                    this.toolbarVisible = img.getVisibility() == View.VISIBLE;
                                }
                            }
                        } else if (this.toolbarVisible) {
                            mainHeaderBinding.show();
                        } else {
                            mainHeaderBinding.hide();
                        }
                    }
                }
            }

            this.history.clear();
        }

        // Non-reload visits to URLs with "#" take the fragment path, which only extends an
        // existing history. Everything else goes through recordNavigation's filters.
        if (!isReload && url.contains("#")) {
            this.recordFragmentNav(url);
        } else {
            this.recordNavigation(url);
        }

        this.updateNavBarVisibility();
    }

    // Serves local images requested as http://localhost/file/... or http://localhost/assets/... through Glide
    @Override
    public WebResourceResponse interceptRequest(WebView view, String url) {
        if (this.isImageUrl(url) && url.startsWith("http://localhost/")) {
            try {
                url = url.replace("http://localhost/", "");
                if (url.startsWith("file/")) {
                    url = url.replace("file/", "file:///");
                } else if (url.startsWith("assets/")) {
                    url = url.replace("assets/", "assets://");
                }

                // The response is returned at once with the read end of the pipe. Glide fills the
                // write end later, and closing it on both success and failure ends the stream the
                // WebView reads.
                final PipedOutputStream pos = new PipedOutputStream();
                final PipedInputStream pis = new PipedInputStream(pos);
                Glide.with(this.context).asBitmap().load(url).into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                        if (resource != null) {
                            try {
                                byte[] imgBytes = BitmapUtil.toBytes(resource);
                                pos.write(imgBytes);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                        try {
                            pos.close();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onLoadFailed(Drawable errorDrawable) {
                        super.onLoadFailed(errorDrawable);
                        try {
                            pos.close();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
                return new WebResourceResponse("image/png", "UTF-8", pis);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // Returning null lets the WebView load the request itself.
        return null;
    }

    @Override
    public String overrideUrl(final WebView webView, String url) {
        String number;
        // tel: and sms: are handed to the phone or SMS helpers, and an empty string is returned
        // instead of a URL to load.
        if (url.startsWith("tel:")) {
            number = url.substring(4);
            CallHelper.callNumber(webView.getContext(), number);
            return "";
        } else if (url.startsWith("sms:")) {
            number = url.substring(4);
            ScreenUtils.sendSms(webView.getContext(), number);
            return "";
        } else {
            // A redirect to the OAuth login page triggers a forced token refresh through the sso
            // component. On success, it reloads pendingAuthUrl, or the page URL if none is
            // pending, after setting fresh cookies.
            if (!"".equals(this.oauthRestUrl) && url.startsWith(this.oauthRestUrl + "login/oauth2login")) {
                Map<String, String> map = new HashMap<>();
                map.put("method", "refreshToken");
                map.put("isautologout", "0");
                map.put("isforce", "1");
                ComponentManager.getInstance().callActionByName(this.context, "sso.provider.serverOperation", map, new ResponseCallback<JsonObject>() {
                    @Override
                    public void onResponse(JsonObject result) {
                        if (TextUtils.isEmpty(WebPageClient.this.pendingAuthUrl)) {
                            webView.loadUrl(StringUtils.urlEncodeNonAscii(WebPageClient.this.injectOauthCookies(WebPageClient.this.page.getBean().pageUrl)));
                        } else {
                            webView.loadUrl(StringUtils.urlEncodeNonAscii(WebPageClient.this.injectOauthCookies(WebPageClient.this.pendingAuthUrl)));
                        }

                    }

                    @Override
                    public void onFailure(int status, String msg, JsonObject data) {
                        PageFrame topBar = WebPageClient.this.page.getTopBar();
                        if (topBar != null) {
                            SearchBarController searchBar = topBar.getSearchBar();
                            if (searchBar != null) {
                                searchBar.setIconResource(1);
                            }
                        }

                    }
                });
                return "";
            } else {
                // Authorize URLs are remembered for reloading after a refresh and rewritten to
                // carry the session id.
                if (!"".equals(this.oauthRestUrl) && url.startsWith(this.oauthRestUrl + "rest/oauth2/authorize")) {
                    this.pendingAuthUrl = url;
                    url = this.injectOauthCookies(url);
                }

                // Only valid URLs get their non-ASCII characters encoded. Other URLs are returned
                // as they came.
                return URLUtil.isValidUrl(url) ? StringUtils.urlEncodeNonAscii(url) : url;
            }
        }
    }

    @Override
    public void onReceivedError(WebView view, String request, int errorCode, String description) {
        // A missing favicon is ignored so it cannot show an error for an otherwise working page.
        if (request.toLowerCase(Locale.getDefault()).endsWith("favicon.ico") && errorCode == 404) {
            return;
        }

        if (this.pageLoadProvider != null) {
            // If the page-load service reports the error as handled, nothing else happens here.
            boolean handled = this.pageLoadProvider.onReceivedError(view, request, errorCode, description);
            if (handled) {
                return;
            }
        }

        if (this.page == null) {
            return;
        }

        // A net::ERR failure of the URL currently in the WebView shows the error view and is
        // logged. It returns before the progress reset and cancelTimeout below, so the timeout is
        // still pending.
        if (errorCode == -1 && description.contains("net::ERR") && TextUtils.equals(this.page.getWebView().getUrl(), request)) {
            if (this.page instanceof NavBarHost) {
                ((NavBarHost)this.page).showErrorView();
            }

            StringCall call = new StringCall(description);
            Logger.logDebugWithTag("onReceivedError", call);
            return;
        }

        this.page.getProgressBar().setProgress(0);
        if (this.page.getTopBar() != null) {
            this.page.getTopBar().hideLoading();
        }

        // The error code doubles as the callback id when the native error is passed to the page's
        // JS bridge.
        final String callbackId = String.valueOf(errorCode);
        Callback callback = new Callback(callbackId, this.page.getWebView());
        callback.applyNativeError(request, description);
        // Only a failure of the page's own URL, after decoding and with or without a trailing
        // slash, shows the error state and switches to the blank page. Failed sub-resources only
        // reset progress.
        if (Uri.decode(request).equals(this.page.getBean().pageUrl) || Uri.decode(request).equals(this.page.getBean().pageUrl + "/")) {
            if (this.page instanceof NavBarHost) {
                ((NavBarHost)this.page).showErrorView();
            } else {
                PageFrame topBar = this.page.getTopBar();
                if (topBar != null && topBar.getSearchBar() != null) {
                    topBar.getSearchBar().setIconResource(3);
                }

                this.setLoadingIndicator(false);
            }

            view.loadUrl(PageController.BLANK_URL);
        }

        this.cancelTimeout();
    }

    public final void recordFragmentNav(String url) {
        // Needs a non-empty history. A URL is added only when it differs from the last entry but
        // has the same part before "#". Example: after p#a, p#b is added but q#b is dropped.
        if (this.history != null && this.history.size() > 0 && !TextUtils.isEmpty(url) && !(PageController.BLANK_URL).equals(url) && !TextUtils.equals(url, (this.history).get(this.history.size() - 1))) {
            String newUrl = this.stripFragment(url);
            if (TextUtils.equals(newUrl, this.stripFragment((this.history).get(this.history.size() - 1)))) {
                this.history.add(url);
            }

        }
    }

    public final void recordNavigation(String url) {
        if (!TextUtils.isEmpty(url) && !PageController.BLANK_URL.equals(url)) {
            // OAuth server URLs and URLs carrying ;jsessionid= are never recorded, so login hops
            // do not show up in history.
            if ((TextUtils.isEmpty(this.oauthRestUrl) || !url.startsWith(this.oauthRestUrl)) && !url.contains(";jsessionid=")) {
                // Skips URLs that extend the last entry once ";" segments before the query are
                // removed. Example: after /a, /a/b is not added.
                if (this.history.isEmpty() || !this.stripSemicolonParams(url).startsWith(this.stripSemicolonParams((this.history).get(this.history.size() - 1)))) {
                    // In token mode, URLs whose query-less form starts with the last entry's
                    // query-less form are also skipped. Example: after /p?x=1, /p?x=2 is not
                    // added.
                    if (!TextUtils.equals("token", this.commonInfoProvider.getOauthMobileAuthorize()) || this.history.size() <= 0 || !this.stripQuery(url).startsWith(this.stripQuery((this.history).get(this.history.size() - 1)))) {
                        this.history.add(url);
                    }
                }
            }
        }
    }

    /**
     * Can be called when nothing is pending. It also clears the shared disposables, which ends any
     * timeout subscription.
     */
    public final void cancelTimeout() {
        if (this.timer != null) {
            this.timer.cancel();
            this.timer.purge();
            this.timer = null;
        }

        this.disposables.clear();
    }

    public boolean isImageUrl(String url) {
        String[] strArray = this.imageExtensions;
        int length = strArray.length;

        for(int i = 0; i < length; ++i) {
            String ext = strArray[i];
            // The comparison ignores case, so A.JPG matches but a.png?v=1 does not.
            if (url.toLowerCase().endsWith(ext)) {
                return true;
            }
        }

        return false;
    }

    public void updateNavBarVisibility() {
        if (this.page != null) {
            // The back navigation is shown when the WebView can go back, unless the entry before
            // the current one contains /mobileoauth2login. Applets pages still hide it when their
            // tool bar style is "hidden".
            if (this.page.getWebView().canGoBack() && (this.history.size() <= 1 || !(this.history).get(this.history.size() - 2).contains("/mobileoauth2login"))) {
                if (this.page instanceof AppletsFragment) {
                    AppletsFragment appletsFragment = (AppletsFragment)this.page;
                    NavStyleConfig navStyleConfig = appletsFragment.getPresenter2().getEpth5Bean().navStyleConfig;
                    if (navStyleConfig != null && TextUtils.equals("hidden", navStyleConfig.getNavigationBarToolBarStyle())) {
                        appletsFragment.getLeftNavView().setVisibility(View.INVISIBLE);
                    } else {
                        appletsFragment.getLeftNavView().setVisibility(View.VISIBLE);
                    }
                } else if (this.page.getTopBar() != null && this.page.getTopBar().getNavBar() != null) {
                    this.page.getTopBar().getNavBar().show();
                }
            } else if (this.page instanceof AppletsFragment) {
                AppletsFragment appletsFragment = (AppletsFragment)this.page;
                NavStyleConfig navStyleConfig = appletsFragment.getPresenter2().getEpth5Bean().navStyleConfig;
                if (navStyleConfig != null && TextUtils.equals("hidden", navStyleConfig.getNavigationBarToolBarStyle())) {
                    appletsFragment.getLeftNavView().setVisibility(View.INVISIBLE);
                }

                // At the root, applets pages with actions keep the left navigation view invisible.
                if (!appletsFragment.isActionsEmpty()) {
                    appletsFragment.getLeftNavView().setVisibility(View.INVISIBLE);
                }
            }
        }

    }

    // Puts the session id into the WebView cookies and, for authorize URLs, into the URL itself
    public final String injectOauthCookies(String url) {
        // Works only in cookie mode with a non-empty URL. Otherwise the URL is returned unchanged.
        if (!TextUtils.isEmpty(url) && TextUtils.equals("cookie", this.commonInfoProvider.getOauthMobileAuthorize())) {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                CookieSyncManager.createInstance(this.context);
            }

            String jssessionId = this.commonInfoProvider.getToken().optString("jsessionid");
            CookieManager cookieManager = CookieManager.getInstance();
            cookieManager.setAcceptCookie(true);
            String restPath = ConfigStore.instance.getString("oauth-rest-path");
            if (!TextUtils.isEmpty(restPath)) {
                // Normalizes the path to leading and trailing slashes. Example: sso becomes /sso/,
                // so both cookies get Path=/sso/.
                if (!restPath.startsWith("/")) {
                    restPath = "/" + restPath;
                }

                if (!restPath.endsWith("/")) {
                    restPath = restPath + "/";
                }

                this.jsessionIdCookie = "JSESSIONID=" + jssessionId + ";Path=" + restPath;
                this.sidCookie = "sid=" + jssessionId + ";Path=" + restPath;
            } else {
                this.jsessionIdCookie = "JSESSIONID=" + jssessionId;
                this.sidCookie = "sid=" + jssessionId;
            }

            cookieManager.setCookie(url, this.jsessionIdCookie);
            cookieManager.setCookie(url, this.sidCookie);
            // The cookies are persisted right away so the next load sends them: flush on Lollipop
            // and later, CookieSyncManager before.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                cookieManager.flush();
            } else {
                CookieSyncManager.createInstance(AppContext.getApplication());
                CookieSyncManager.getInstance().sync();
            }

            if (url.contains("authorize")) {
                url = url.replace("authorize", "authorize;jsessionid=" + jssessionId);
                url = url + "&sid=" + jssessionId;
            }
        }

        return url;
    }

    // newProgress == -1 means a timer tick that advances the bar slowly on its own
    public final void updateProgressBar(int newProgress) {
        // Does nothing for pages with a nav style. Otherwise it moves the bar and schedules a -1
        // tick every 100 ms.
        if (this.page.getNavStyle() == null) {
            ProgressBar progressBar = this.page.getProgressBar();
            int originalProgress = progressBar.getProgress();
            // Ticks and values not above the current one creep forward: +2 below 90, +1 from 90 to
            // 95. Above 95 it returns without rescheduling, which ends the ticking. Example: from
            // 88, ticks go 90, 91, up to 96, then stop.
            if (newProgress == -1 || newProgress <= originalProgress) {
                if (originalProgress >= 90 && originalProgress <= 95) {
                    progressBar.setProgress(originalProgress + 1);
                } else if (originalProgress >= 90) {
                    return;
                } else {
                    progressBar.setProgress(originalProgress + 2);
                }
            } else if (newProgress >= 100) {
                progressBar.setProgress(0);
                progressBar.setVisibility(View.GONE);
                return;
            } else if (newProgress < 95) {
                progressBar.setProgress(originalProgress + 3);
            }

            Message msg = this.progressHandler.obtainMessage();
            msg.arg1 = -1;
            this.progressHandler.sendMessageDelayed(msg, 100L);
        }
    }

    public static Object toObject(String s) {
        return s;
    }

    /**
     * The calls shown here pass 0 when a page starts and 1 when it finishes.
     */
    public interface ProgressListener {
        void onProgress(int status);
    }
}
