/*
 * Declares what the bridge side needs from a page fragment: its WebView, top bar, bean, progress
 * bar, controller and search bar view. It also covers calls to change refresh state, status bar
 * padding, nav settings and the more menu. EjsFragment implements it.
 */
package app.ejs.page;

import android.widget.ProgressBar;

import com.quaralia.ejs.bean.EJSBean;
import com.quaralia.ejs.view.webview.EJSWebView;
import com.quaralia.ui.widget.midevik.EPTH5NavRightView;

import app.ejs.bridge.PageController;
import app.theme.PageFrame;
import app.theme.SearchBarView;
import app.ui.content.ContentContainerHost;

public interface EjsFragmentHost {
    PageFrame getTopBar();

    void initMoreMenu();

    ProgressBar getProgressBar();

    void setRefreshColor(int color);

    EJSWebView getWebView();

    ContentContainerHost getNavStyle();

    PageController getPageController();

    SearchBarView getJsBridge();

    void applyNavSettings();

    void setRefreshEnabled(boolean enabled);

    EJSBean getBean();

    void setRefreshing(boolean refreshing);

    void setStatusBarPadding(boolean addPadding);

    EPTH5NavRightView getMoreView();
}
