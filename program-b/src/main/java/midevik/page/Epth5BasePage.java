/*
 * Runs one mini-program page in a WebView: it builds a cache manager and plugin loader from the
 * page URL, applies the stored detail, commits any staged unzip, and then asks the server for a
 * fresh detail. Two fields shared by the RxJava chains steer the outcome: updateRequired means a
 * cached page is already shown, so server results only surface errors, and loading means a URL is
 * already in the WebView, so applyDetail skips retry. loadPage is the entry point; it calls
 * initLoader and then refreshDetail, which runs createDetailSource and only then fetchServerDetail
 * and subscribeDetail. Every page load goes through loadCachedPage, loadLocalPage and loadPageUrl,
 * which resolve the file path through the cache manager and apply plugin.json window settings.
 * Each subscription is added to one CompositeDisposable, which destroyPage disposes.
 */
package midevik.page;

import android.app.Activity;
import android.text.TextUtils;
import android.webkit.URLUtil;

import com.quaralia.core.rxjava.bean.BaseData;
import com.quaralia.ejs.R;
import com.quaralia.ejs.bean.EJSBean;
import com.quaralia.ejs.midevik.bean.Epth5Bean;
import com.quaralia.ejs.midevik.bean.Epth5DetailBean;
import com.quaralia.ejs.midevik.bean.Epth5UriBean;
import com.quaralia.ejs.midevik.bean.IEpth5DetailBean;
import com.quaralia.ejs.midevik.bean.PluginJsonBean;
import com.quaralia.ejs.h5applets.bean.NavStyleConfig;
import com.quaralia.ejs.view.webview.EJSWebView;

import app.component.manager.ComponentManager;
import app.net.ApiResult;
import d.j.g.client.net.LoadingTransformers;
import app.common.AppContext;
import app.common.util.ScreenUtils;
import app.ejs.bridge.PageController;
import midevik.cache.Epth5CacheManager;
import app.plugin.PluginLoader;
import app.storage2.AppStorage;
import ejs.midevik.ui.Epth5BaseFragment;
import app.ejs.page.EjsFragment;
import app.error.ApiException;
import app.logging.Logger;

import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.Observable;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import kotlin.text.StringsKt;

import java.util.HashMap;
import java.util.Map;

/**
 * Page controller for one mini-program; loader and cacheManager stay null until initLoader finds a
 * URI bean, so the detail methods that use them must run after it.
 */
public class Epth5BasePage extends PageController implements Epth5Provider {

    /**
     * Fetches and processes the detail and package; its listeners forward status and progress to
     * pageHost.
     */
    public PluginLoader loader;

    public Epth5Bean epth5Bean;

    /**
     * Host fragment that receives every visible outcome: progress, detail, error views and
     * navigation style.
     */
    public final Epth5BaseFragment pageHost;

    /**
     * Built with the same appid and debug flag as loader; its memoized plugin.json feeds the
     * navigation style, the status bar layout and the version check.
     */
    public Epth5CacheManager cacheManager;

    /**
     * Set from copy() of the bean's nav config in loadLocalPage; it is null until then, and
     * loadPage passes it to applyNavStyle as it stands.
     */
    public NavStyleConfig navStyle;

    /**
     * Once destroyPage has disposed it, a CompositeDisposable disposes anything added later
     * straight away.
     */
    public CompositeDisposable subscriptions = new CompositeDisposable();

    /**
     * Becomes true in loadPageUrl; only loadDetail and setLoading set it back to false.
     */
    public boolean loading = false;

    /**
     * Set when a cached package is shown first; server results then only report errors instead of
     * reloading the page.
     */
    public volatile boolean updateRequired = false;

    /**
     * Passed to loader.fetchBundle; the base page leaves it false, and subclasses may set it to
     * true.
     */
    public boolean fromServer;

    /**
     * 小程序详情获取失败时网络是否不可用
     */
    public boolean offline;

    /**
     * Pages load the cached detail first unless a subclass sets fromServer.
     */
    public Epth5BasePage(Epth5BaseFragment fragment, EJSBean ejsBean, Epth5Bean epth5Bean, EJSWebView ejsWebView) {
        super(fragment, ejsBean, ejsWebView);
        this.epth5Bean = epth5Bean;
        this.pageHost = fragment;
        this.fromServer = false;
    }

    @Override
    public void setPageVisible(boolean visible) {
        super.setPageVisible(visible);
        // A visibility change also fires the mini-page resume event, but onResumeMiniPage still
        // requires the page to be resumed.
        onResumeMiniPage();
    }

    @Override
    public void notifyPageCreated() {
        // Fires only when the page is visible and created and a script has registered
        // OnPageCreated.
        if (pageVisible && pageCreated && eventDispatcher.hasCallback("OnPageCreated")) {
            eventDispatcher.notifyPageCreated();
        }
    }

    /**
     * Builds the cache manager and loader only when a URI bean exists or can be parsed; otherwise
     * both stay null and later calls that use them would fail.
     */
    public void initLoader(String pageUrl) {
        // A missing bean is replaced with an empty one, so later code can read epth5Bean without
        // null checks.
        if (epth5Bean == null) {
            epth5Bean = new Epth5Bean();
        }
        if (epth5Bean.epth5UriBean == null) {
            // pageUrl is parsed only when no URI bean was supplied; a null parse result leaves the
            // field null.
            final Epth5UriBean uriBean = Epth5UriBean.parse(pageUrl);
            if (uriBean != null) {
                epth5Bean.epth5UriBean = uriBean;
            }
        }
        if (epth5Bean.epth5UriBean != null) {
            // The loader receives this same cache manager, so both resolve the same cache
            // directory.
            cacheManager = new Epth5CacheManager(getAppid(), epth5Bean.epth5UriBean.isDebug());
            loader = new PluginLoader(getAppid(), epth5Bean.epth5UriBean.isDebug(), cacheManager);
            loader.setListener((status, message) -> {
                final Activity activity = pageHost.getActivity();
                if (activity != null) {
                    // UI updates are posted with runOnUiThread and skipped if the fragment has no
                    // activity; status value 3 shows the progress bar, and any other value hides
                    // it.
                    activity.runOnUiThread(() ->
                            pageHost.setProgressVisible(status.intValue() == 3));
                }
            });
            loader.addProgressListener(progress -> {
                final Activity activity = pageHost.getActivity();
                if (activity != null) {
                    activity.runOnUiThread(() ->
                            pageHost.setProgress(progress));
                }
            });
        }
    }

    public void loadDetail() {
        loading = false;
        updateRequired = false;
        // Fetches straight from the server with no cached pass first, so both flags are reset.
        final Observable<IEpth5DetailBean> detailObservable = fetchServerDetail();
        if (detailObservable != null) {
            // Unlike subscribeDetailLoad, there is no cached pass here, and the server stream goes
            // through processWithoutCheck instead of processDetail.
            subscribeDetail(loader.processWithoutCheck(detailObservable));
        } else {
            pageHost.showErrorView();
        }
    }

    public Epth5CacheManager getCacheManager() {
        return cacheManager;
    }

    /**
     * Emits the locally stored detail (or an empty one), commits any staged unzip and applies it
     * on the main thread before the server is asked.
     */
    public Observable<IEpth5DetailBean> createDetailSource() {
        // just(1) only starts the chain; its value is never used.
        return Observable.just(1)
                .map(args -> {
                    // When no detail is stored, an empty Epth5DetailBean is emitted instead of an
                    // error, so the chain continues.
                    IEpth5DetailBean detail = AppStorage.getInstance(getAppid(), isDebugMode()).getDetail();
                    if (detail == null) {
                        detail = new Epth5DetailBean();
                    }
                    return detail;
                })
                .map(detailBean -> {
                    // The staged unzip is committed before hasCache runs, so freshly unpacked
                    // content counts as cache; if the commit fails, the hasCache check alone
                    // decides.
                    if (cacheManager.hasUnzipContent()
                            && cacheManager.commitUnzip()) {
                        // With a usable cache, the cached page is shown now unless the detail
                        // demands an immediate update.
                        updateRequired = !detailBean.updateNow();
                    }
                    // When there is no cache, updateRequired is not touched here and keeps its
                    // earlier value.
                    if (cacheManager.hasCache()) {
                        updateRequired = !detailBean.updateNow();
                    }
                    return detailBean;
                })
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .map(new Function() {
                    // Runs on the main thread; with fromServer false and updateRequired set,
                    // applyDetail loads the cached page immediately.
                    public IEpth5DetailBean handleDetail(final IEpth5DetailBean arg) throws Exception {
                        applyDetail(arg, false);
                        return arg;
                    }

                    @Override
                    public Object apply(Object o) throws Exception {
                        return handleDetail((IEpth5DetailBean) o);
                    }
                });
    }

    public Observable<IEpth5DetailBean> fetchServerDetail() {
        // A null from fetchBundle makes this method return null, and both callers then show the
        // error view.
        Observable<BaseData<IEpth5DetailBean>> detailObservable = (Observable) loader.fetchBundle(fromServer, epth5Bean);
        if (detailObservable != null) {
            // The loading transformer is applied before the mapping, so it wraps the raw network
            // result.
            detailObservable = detailObservable.compose(LoadingTransformers.defaultTransformer());
            return detailObservable.map(result -> {
                BaseData.StatusBean status = result.getStatus();
                // Only status codes 1 and 200 with a network download URL are accepted; the
                // accepted detail is stored before being applied.
                if (status == null) {
                    throw new ApiException(-1, AppContext.getApplication().getString(R.string.midevik_load_server_error));
                }
                int code = status.getCode();
                if (code == 1 || code == 200) {
                    final IEpth5DetailBean detailBean = result.getCustom();
                    // isNetworkUrl accepts only http and https URLs; anything else is rejected
                    // even with status 1 or 200, so nothing is cached.
                    if (URLUtil.isNetworkUrl(detailBean.getDownloadUrl())) {
                        // The detail is stored before the switch to the main thread, so it is
                        // saved even if applying it fails later.
                        cacheDetail(detailBean);
                        return detailBean;
                    } else {
                        throw new ApiException(-1, AppContext.getApplication().getString(R.string.midevik_load_server_download_url_error));
                    }
                } else {
                    throw new ApiException(code, status.getText());
                }
            })
                    .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                    .map(detailBean -> {
                        // With fromServer true and updateRequired set, the detail only clears the
                        // loading UI and does not reload the page.
                        applyDetail(detailBean, true);
                        return detailBean;
                    });
        } else {
            return null;
        }
    }

    public PluginLoader getLoader() {
        return loader;
    }

    public boolean isFromServer() {
        return fromServer;
    }

    public boolean isLoading() {
        return loading;
    }

    public boolean isDebugMode() {
        if (epth5Bean != null) {
            return epth5Bean.isDebug();
        }
        // Without a bean the page counts as debug.
        return true;
    }

    @Override
    public Epth5Bean getEpth5Bean() {
        return epth5Bean;
    }

    public void refreshDetail() {
        subscribeDetailLoad();
    }

    public void subscribeDetailLoad() {
        // The server is queried only after the cached detail has been handled, so the cached state
        // is settled before the server result arrives.
        Disposable disposable = createDetailSource().subscribe(new Consumer<IEpth5DetailBean>() {
            @Override
            public void accept(final IEpth5DetailBean arg) throws Exception {
                // Runs only after the cached detail has been applied; the emitted value arg is not
                // used here, and the server stream goes through processDetail.
                final Observable<IEpth5DetailBean> detailObservable = fetchServerDetail();
                if (detailObservable != null) {
                    subscribeDetail(loader.processDetail(detailObservable));
                } else {
                    pageHost.showErrorView();
                }
            }
        }, throwable -> {
            // An error in the cached pass stops here: the server is never asked, and only the
            // offline flag is recorded.
            offline = ScreenUtils.getNetworkType(AppContext.getApplication()) == -1;
            throwable.printStackTrace();
        });
        subscriptions.add(disposable);
    }

    public void loadPageUrl(String pageUrl) {
        webView.loadUrl(pageUrl);
        // Set after loadUrl so applyDetail no longer calls retry while this page is loading.
        loading = true;
        // cacheManager can still be null here, because loadPage loads direct URLs before it calls
        // initLoader.
        PluginJsonBean bean = cacheManager != null ? cacheManager.loadPluginJson() : null;
        if (bean != null
                && bean.getWindow() != null
                && TextUtils.equals("auto", bean.getWindow().getNavigationBarLayoutFromStatusBar())) {
            // 导航栏布局为 auto 时，内容区域延伸到状态栏下
            EjsFragment host = pageHost;
            if (host != null) {
                host.reserveStatusBarFlag = "1";
                host.setStatusBarPadding(true);
            }
        }
    }

    @Override
    public String getAppid() {
        if (epth5Bean != null) {
            return epth5Bean.getAppid();
        } else {
            return "";
        }
    }

    @Override
    public void closePage() {
        // The first close after a load only clears the flag; a second close really closes the
        // page.
        if (pageLoaded) {
            pageLoaded = false;
        } else {
            super.closePage();
        }
    }

    public void cacheDetail(IEpth5DetailBean detailBean) {
        // The detail is attached to the bean and passed to AppStorage along with this page's debug
        // flag.
        epth5Bean.epth5Detail = detailBean;
        AppStorage.saveDetail(detailBean, isDebugMode());
        final HashMap<String, String> params = detailBean.getParams();
        // The verbose line receives a DetailBeanInvoker, so the bean is only turned into log
        // content when verbose output asks for it.
        Logger.logInfoWithTag("ejs", () -> "接口获取到的小程序详情:");
        Logger.logVerboseWithTag("ejs", new DetailBeanInvoker(detailBean));
        // Platform params are written only when the map is non-null and non-empty.
        if (params != null
                && !params.isEmpty()) {
            AppStorage.getInstance(getAppid(), isDebugMode()).savePlatformParams(params);
        }
    }

    public void applyDetail(final IEpth5DetailBean detailBean, boolean fromServer) {

        // When the cached page already shows, a server detail is only stored; a cached detail
        // loads the page straight away.
        if (updateRequired) {
            // The loading UI is cleared whether the detail came from the cache or from the server.
            pageHost.stopLoading();
            pageHost.hideLoading();
            if (!fromServer) {
                epth5Bean.epth5Detail = detailBean;
                pageHost.showDetail(detailBean);
                // With updateRequired set, only a cached detail loads the page; a server detail
                // arriving later changes nothing apart from the visit record.
                loadCachedPage();
            }
        } else {
            epth5Bean.epth5Detail = detailBean;
            // retry and showDetail run only before any URL has loaded; after loadPageUrl the
            // detail is only stored.
            if (!loading) {
                pageHost.retry();
                pageHost.showDetail(detailBean);
            }
        }

        // 写入小程序访问记录
        if (!TextUtils.isEmpty(detailBean.getAppguid())) {
            // Every detail with an appguid writes a record, whether cached or from the server, so
            // one refresh can write it twice.
            Map<String, String> map = new HashMap<>();
            map.put("method", "write");
            map.put("log", detailBean.getAppguid());
            map.put("type", "1");
            // A null callback is passed, so the outcome of the record write is not observed.
            ComponentManager.getInstance().callActionByName(AppContext.getApplication(), "dailyrecords.provider.localOperation", map, null);
        }
    }

    public void subscribeDetail(Observable<ApiResult<? extends IEpth5DetailBean, Void>> detail) {
        // plugin.json is read once, when the subscription is built, so the version check and the
        // offline fallback both use the package present at that moment.
        final PluginJsonBean pluginJsonBean = cacheManager.loadPluginJson();
        Disposable disposable = detail
                /**
                 * 检查小程序版本是否兼容
                 */
                .map(result -> {
                    // A successful result whose plugin.json needs a newer runtime is turned into
                    // failure -11.
                    if (result.isOk()
                            && pluginJsonBean != null
                            && !loader.checkMinVersion(pluginJsonBean)) {
                        result.setFailure(-11,
                                AppContext.getApplication().getString(R.string.midevik_ejs_version_incompatible), null);
                    }
                    return result;
                })
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(result -> {
                    if (result.isOk()) {
                        // A failure is thrown as ApiException inside onNext; RxJava routes an
                        // exception thrown there to the error consumer below.
                        onDetailLoaded(result);
                    } else {
                        throw new ApiException(result.code, result.message, (Object) result.error);
                    }
                }, throwable -> {
                    if (throwable instanceof ApiException) {
                        int code = ((ApiException) throwable).getCode();
                        // While a cached page is up, only code 1008 and incompatibility reach the
                        // user; other errors leave the cached page in place.
                        if (updateRequired) {
                            if (code == 1008
                                    || code == -11 /*版本不兼容*/){
                                pageHost.handleLoadError(code);
                            }
                        } else {
                            // With no cached page showing, every ApiException code goes to the
                            // host's error handling.
                            pageHost.handleLoadError(code);
                        }
                    } else if (!updateRequired) {
                        // Without a plugin.json nothing can be shown offline; otherwise the cached
                        // page is loaded despite the failure.
                        if (pluginJsonBean == null) {
                            pageHost.showErrorView();
                        } else {
                            /**
                             * 使用缓存加载页面
                             */
                            onDetailLoaded(null);
                        }
                    }
                    // The offline flag is refreshed on every error path, including the paths that
                    // leave the cached page in place.
                    offline = ScreenUtils.getNetworkType(AppContext.getApplication()) == -1;
                    throwable.printStackTrace();
                });
        subscriptions.add(disposable);
    }

    public void onDetailLoaded(ApiResult<? extends IEpth5DetailBean, Void> result) {
        // With updateRequired set, the cached page was already loaded through applyDetail, so
        // nothing more is done; result is null on the offline fallback.
        if (!updateRequired) {
            loadCachedPage();
        }
    }

    public void setLoading(boolean loading) {
        this.loading = loading;
    }

    public void loadLocalPage(String filePath) {
        if (webView != null) {
            if (!TextUtils.isEmpty(filePath)) {
                String pageUrl = "file:///" + StringsKt.trimStart(filePath, '/');
                PluginJsonBean cacheInfo = cacheManager.loadPluginJson();
                if (cacheInfo != null) {
                    final PluginJsonBean.WindowConfig windowInfo = cacheInfo.getWindow();
                    // The navigation style is rebuilt from plugin.json's window section before the
                    // URL loads, so the host is styled for the cached package.
                    epth5Bean.navStyleConfig = NavStyleConfig.from(windowInfo);
                    navStyle = epth5Bean.navStyleConfig.copy();
                    pageHost.applyNavSettings();
                    pageHost.applyNavStyle(navStyle);
                }
                loadPageUrl(pageUrl);
            } else {
                // An empty path shows the error view; getCachePath returns one when no page is
                // found or the bean does not match the manager.
                pageHost.showErrorView();
            }
        }
    }

    public void loadCachedPage() {
        // getCachePath checks appid and debug mode, so a bean that does not match this cache
        // manager ends in the error view.
        loadLocalPage(cacheManager.getCachePath(epth5Bean));
    }

    public void onResumeMiniPage() {
        // Requires the page to be visible and resumed and an OnMiniPageResume callback to be
        // registered; it is called from both setPageVisible and resumePage.
        if (pageVisible && pageResumed && eventDispatcher.hasCallback("OnMiniPageResume")) {
            eventDispatcher.notifyMiniPageResume();
        }
    }

    @Override
    public void loadPage() {
        // The navigation style is applied before any URL check, even while it is still null.
        pageHost.applyNavStyle(navStyle);

        if (pageBean == null) {
            pageHost.showErrorView();
            return;
        }
        String url = pageBean.pageUrl;
        if (url == null) {
            pageHost.showErrorView();
            return;
        }

        // A URL that is a network, file or asset URL is shown at once while the detail is checked
        // in the background.
        if (epth5Bean != null
                && (URLUtil.isNetworkUrl(url)
                || URLUtil.isFileUrl(url)
                || URLUtil.isAssetUrl(url))) {
            // The URL after replaceUrlParams is what loads, while initLoader below parses the
            // unmodified pageUrl.
            loadPageUrl(replaceUrlParams(pageBean.pageUrl));
        }

        // Runs even after a direct load, so loader and cacheManager exist for the detail refresh.
        initLoader(pageBean.pageUrl);

        // epth5Bean is never null here because initLoader creates one.
        if (epth5Bean.epth5UriBean != null) {
            refreshDetail();
        } else {
            // A URL that cannot be parsed into a URI bean gets the error page instead of a detail
            // request.
            loadErrorHtml(url);
        }
    }

    @Override
    public boolean destroyPage() {
        // Disposes every pending detail subscription so callbacks cannot reach a destroyed host.
        subscriptions.dispose();
        return super.destroyPage();
    }

    @Override
    public void resumePage() {
        super.resumePage();
        // Resuming the page also fires the mini-page resume event, under the same checks as for
        // visibility.
        onResumeMiniPage();
    }

    // 日志输出的小程序详情内容
    public static Object toLogContent(IEpth5DetailBean bean) {
        // Returns the same bean, so the value DetailBeanInvoker hands to the logger is the bean
        // itself.
        return bean;
    }
}
