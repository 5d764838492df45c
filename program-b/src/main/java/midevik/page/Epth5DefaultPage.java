/*
 * Page variant that marks its content as coming from the server and rewrites the bean's index page
 * so it names an HTML file. When a detail result arrives during loading, it rebuilds the web
 * view's clients and state. After a local page loads, it commits a pending unzipped package when
 * the host fragment has a top bar and a cache manager exists.
 */
package midevik.page;

import android.text.TextUtils;

import com.quaralia.ejs.bean.EJSBean;
import com.quaralia.ejs.control.EventManager;
import com.quaralia.ejs.midevik.bean.Epth5Bean;
import com.quaralia.ejs.midevik.bean.IEpth5DetailBean;
import com.quaralia.ejs.jsbridge.JSBridgeAuth;
import com.quaralia.ejs.view.webview.EJSWebView;

import app.net.ApiResult;
import app.media.capture.ImagePicker;
import app.ejs.bridge.EventDispatcher;
import app.ejs.bridge.WebPageClient;
import ejs.midevik.ui.Epth5BaseFragment;
import app.ejs.page.EjsFragment;
import app.webview.client.BridgeChromeClient;
import app.webview.client.BridgeWebViewClient;

public class Epth5DefaultPage extends Epth5BasePage {

    public Epth5DefaultPage(Epth5BaseFragment fragment, EJSBean ejsBean, Epth5Bean epth5Bean, EJSWebView ejsWebView) {
        super(fragment, ejsBean, epth5Bean, ejsWebView);
        this.fromServer = true;
    }

    @Override
    public void initLoader(String pageUrl) {
        super.initLoader(pageUrl);
        if (epth5Bean != null && epth5Bean.epth5UriBean != null) {
            String indexPage = "index.html";
            String uriPage = epth5Bean.epth5UriBean.getIndexPage();
            if (!TextUtils.isEmpty(uriPage)) {
                // The split point is the earlier of '#' and '?', e.g. "#a?b" gives 0. An empty or
                // missing page keeps index.html.
                int anchorStart = uriPage.indexOf("#");
                int queryStart = uriPage.indexOf("?");
                int indexStart = anchorStart;
                if (indexStart > -1 && queryStart > -1) {
                    indexStart = Math.min(anchorStart, queryStart);
                } else if (queryStart > -1) {
                    indexStart = queryStart;
                }
                // A page name before the split is kept, e.g. main.html?x=1. A split at 0 means the
                // value holds only an anchor or query, so "#/home" becomes index.html#/home.
                if (indexStart > 0) {
                    indexPage = uriPage;
                } else if (indexStart == 0) {
                    indexPage = indexPage + uriPage;
                }
            }
            // Index page and path get the same value, so code reading either getter sees this
            // page.
            this.epth5Bean.epth5UriBean.setIndexPage(indexPage);
            this.epth5Bean.epth5UriBean.setPath(indexPage);
        }
    }

    @Override
    public void onDetailLoaded(ApiResult<? extends IEpth5DetailBean, Void> result) {
        // Applies only while loading. Codes 1 and 4 are dropped without reaching the base handler;
        // any other code first resets the web view.
        if (isLoading()) {
            int code = result.code;
            if (code == 1 || code == 4) {
                return;
            }
            resetWebView();
        }
        super.onDetailLoaded(result);
    }


    @Override
    public void loadLocalPage(String filePath) {
        super.loadLocalPage(filePath);
        EjsFragment fragment = this.pageHost;
        if (fragment != null
                && fragment.getTopBar() != null
                && this.getCacheManager() != null) {
            this.getCacheManager().commitUnzip();
        }
    }

    /**
     * Replaces the dispatcher, image picker, auth and both clients around a new page delegate. It
     * then clears history, the cache including disk files, the host's registered events and the
     * stored params.
     */
    public void resetWebView() {
        this.eventDispatcher = new EventDispatcher(this.webView, eventsMap);
        this.chooser = new ImagePicker();
        this.auth = new JSBridgeAuth();
        this.pageDelegate = new WebPageClient(this.host);
        this.webView.setWebViewClient(new BridgeWebViewClient(this.pageDelegate));
        this.webView.setWebChromeClient(new BridgeChromeClient(this.pageDelegate));
        this.webView.clearHistory();
        this.webView.clearCache(true);
        this.eventsMap.clear();
        EventManager.unregisterAll(this.host);
        this.mParamsMap.clear();
    }
}
