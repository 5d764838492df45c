/*
 * Carries out the page commands that web content sends through the JS bridge. callMethod passes
 * each method name to a handler. The handler reads its JSON params, acts on the host's web view,
 * top bar or activity stack, and answers through the Callback. open and openLocal start a new
 * screen for a result, using the callback's port as the request code. They then register that port
 * under "OnPageResult" with the page controller. close finishes one or more activities and can
 * hand back resultData.
 */
package com.quaralia.ejs.api;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.URLUtil;

import androidx.fragment.app.Fragment;

import com.quaralia.core.util.EpointAppManager;
import com.quaralia.ejs.R;
import com.quaralia.ejs.bean.EJSBean;
import com.quaralia.ejs.midevik.bean.Epth5UriBean;
import com.quaralia.ejs.h5applets.view.Epth5AppletsWebLoader;
import com.quaralia.ejs.jsbridge.Callback;
import com.quaralia.ejs.jsbridge.IBridgeImpl;
import com.quaralia.ejs.view.EJSWebLoader;
import com.quaralia.ejs.view.webview.EJSWebView;
import com.quaralia.pagerouter.core.PageRouter;
import com.quaralia.ui.component.media.ShootActivity;

import app.common.AppContext;
import app.common2.ActivityUtils;
import app.common2.StringUtils;
import floatwindow.control.AppletLauncher;
import floatwindow.control.AppletTaskManager;
import app.ejs.bridge.PageController;
import app.ejs.page.EjsFragmentHost;
import app.plugin.web.PluginUriHandler;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PageApi implements IBridgeImpl {

    /**
     * Name under which these six methods are registered with the bridge.
     */
    public static String RegisterName = "page";

    @Override
    public void callMethod(String methodName, EjsFragmentHost ejsFragmentHost, EJSWebView webView, JSONObject params, Callback callback) {
        // A name that matches no case runs nothing, so the callback is never answered.
        switch (methodName) {
            case "open":
                open(ejsFragmentHost, webView, params, callback);
                break;
            case "openLocal":
                openLocal(ejsFragmentHost, webView, params, callback);
                break;
            case "close":
                close(ejsFragmentHost, webView, params, callback);
                break;
            case "reload":
                reload(ejsFragmentHost, webView, params, callback);
                break;
            case "showError":
                showError(ejsFragmentHost, webView, params, callback);
                break;
            case "replace":
                replace(ejsFragmentHost, webView, params, callback);
                break;
        }
    }

    @Override
    public ArrayList<String> provideMethodNames() {
        // Must list exactly the names the switch in callMethod handles; a name listed here but
        // missing there would be silently ignored.
        ArrayList<String> methods = new ArrayList<>();
        methods.add("open");
        methods.add("openLocal");
        methods.add("close");
        methods.add("reload");
        methods.add("showError");
        methods.add("replace");
        return methods;
    }


    public void replace(EjsFragmentHost ejsFragmentHost, EJSWebView webView, JSONObject params, Callback callback) {
        String url = params.optString("url");
        if (TextUtils.isEmpty(url)) {
            callback.applyFail(AppContext.getApplication().getString(R.string.ejs_page_replace_url_null));
            return;
        }
        if (ejsFragmentHost.getPageController() == null || ejsFragmentHost.getPageController().pageDelegate == null) {
            callback.applyFail(AppContext.getApplication().getString(R.string.ejs_page_replace_null));
            return;
        }
        // Drops the newest entry of the delegate's history before navigating; a null or empty list
        // is left unchanged.
        List<String> list = ejsFragmentHost.getPageController().pageDelegate.getHistory();
        if (list != null && list.size() > 0) {
            list.remove(list.size() - 1);
        }
        // 将 url 转为带引号的 JS 字符串字面量，避免脚本注入
        String script = "window.location.replace(" + JSONObject.quote(url) + ")";
        // The script result is not awaited, so success is reported once the script is queued, not
        // once the new page has loaded.
        webView.evaluateJavascript(script, null);
        callback.applySuccess();
    }


    /**
     * 显示错误页面
     */
    public void showError(EjsFragmentHost ejsFragmentHost, EJSWebView webView, JSONObject params, Callback callback) {
        // optInt falls back to 1 when "type" is absent or not numeric.
        int type = params.optInt("type", 1);
        ejsFragmentHost.getTopBar().getStatusPage().showStatus(type);

        callback.applySuccess();
    }


    /**
     * reload
     */
    public void reload(EjsFragmentHost ejsFragmentHost, EJSWebView webView, JSONObject params, Callback callback) {
        webView.reload();
        callback.applySuccess();
    }

    /**
     * close window
     */
    public void close(EjsFragmentHost ejsFragmentHost, EJSWebView webView, JSONObject params, Callback callback) {
        // Zero, negative or absent values all take the single-page path below.
        int popPageNumber = params.has("popPageNumber") ? params.optInt("popPageNumber", 1) : 1;
        if (popPageNumber > 1) {
            List<Activity> activities = EpointAppManager.getInstance().getActivityList();
            // Targets are gathered before any finish() call, so every index comes from the same
            // list state. Example: popPageNumber 3 with 5 activities finishes indexes 4, 3 and 2.
            // With 2 activities only index 1 is taken, because index 0, the oldest, is never
            // collected.
            Activity[] finishList = new Activity[popPageNumber];
            if (activities != null) {
                for (int i = 0; i < popPageNumber; i++) {
                    if (i < activities.size() - 1) {
                        finishList[i] = activities.get(activities.size() - 1 - i);
                    }
                }
            }
            for (int j = 0; j < popPageNumber; j++) {
                if (finishList[j] != null) {
                    finishList[j].finish();
                }
            }
            // Multi-page close sets no result and never answers the callback.
            return;
        }
        String resultData = params.optString("resultData");
        // An empty resultData still counts as present and returns RESULT_OK with ""; only a
        // missing key finishes without setting a result.
        if (!params.has("resultData")) {
            ejsFragmentHost.getTopBar().getActivity().finish();
        } else {
            Intent result = new Intent();
            result.putExtra("resultData", resultData);
            ejsFragmentHost.getTopBar().getActivity().setResult(Activity.RESULT_OK, result);
            ejsFragmentHost.getTopBar().getActivity().finish();
        }

    }

    /**
     * 打开页面
     */
    public void open(EjsFragmentHost ejsFragmentHost, EJSWebView webView, JSONObject params, Callback callback) {
        String url = params.optString("pageUrl");
        int pageStyle = params.optInt("pageStyle", 1);
        int orientation = params.optInt("orientation", 1);
        int openStyle = params.optInt("openStyle", 0);
        String applicationguid = params.optString("applicationguid", "");

        // -1 is turned into 2 before the URL query can override it.
        if (orientation == -1) {
            orientation = 2;
        }

        int rcode = PageController.REQUEST_CHOOSE_PHOTO_LEGACY;
        // Strips a leading byte-order mark; the emptiness check comes after, so a URL that is only
        // a BOM is rejected.
        if (url.startsWith("\uFEFF")) {
            url = url.substring(1);
        }

        if (TextUtils.isEmpty(url)) {
            callback.applyFail(ejsFragmentHost.getTopBar().getContext().getString(R.string.status_request_error));
            return;
        }
        Uri uri = Uri.parse(url);
        if (uri != null && uri.isHierarchical()) {
            String ejsOrientation = uri.getQueryParameter("ejs_orientation");
            if (!TextUtils.isEmpty(ejsOrientation)) {
                // A ejs_orientation query value overrides the params, with the current orientation
                // passed as the fallback.
                orientation = StringUtils.toIntOrDefault(ejsOrientation, orientation);
            }
        }

        EJSBean ejsBean = new EJSBean(url);
        ejsBean.pageStyle = pageStyle;
        ejsBean.orientation = orientation;
        ejsBean.openStyle = openStyle;
        ejsBean.h5appguid = applicationguid;

        Intent intent = new Intent();
        intent.setClass(webView.getContext(), EJSWebLoader.class);
        Bundle webBundle = new Bundle();
        webBundle.putSerializable("bean", ejsBean);
        webBundle.putInt("orientation", orientation);
        // The port must be numeric text or parseInt throws. Fragment request codes must fit in 16
        // bits, so port "37" becomes request code 37, while "70000" keeps the legacy default.
        int tcode = Integer.parseInt(callback.getPort());
        if (tcode >= 0 && tcode < 65536) {
            rcode = tcode;
        }

        Epth5UriBean bean = Epth5UriBean.parse(url);
        // URLs that parse as applet URIs are launched as applets. The default alive "0" is passed
        // as true.
        if (bean != null) {
            String alive = params.optString("alive", "0");
            AppletLauncher.startAppletWithBean(webView.getContext(), bean,
                    TextUtils.equals(alive, "0"), "", "", webBundle, rcode);
        } else {
            // 小程序内的 web 页面统一设置为小程序的代理容器
            if (AppletTaskManager.isAppletHost(ejsFragmentHost) && !URLUtil.isNetworkUrl(url)) {
                // Non-network URLs opened from inside an applet host switch to the applet web
                // loader and carry the host's environment.
                webBundle.putSerializable("epth5bean", AppletTaskManager.getEnvOfHost(ejsFragmentHost));
                intent.setClass(webView.getContext(), Epth5AppletsWebLoader.class);
            }
            Fragment childFragment = ejsFragmentHost.getTopBar().getFragment();
            // Without a fragment nothing is started and the callback is not answered, yet the
            // event below is still registered.
            if (childFragment != null) {
                intent.putExtras(webBundle);
                childFragment.startActivityForResult(intent, rcode);
            }
        }
        // Registers the port on both branches so the opened screen's result can be routed back to
        // this call.
        ejsFragmentHost.getPageController().putEvent("OnPageResult", callback.getPort());
    }

    /**
     * 打开本地原生页面
     */
    public static void openLocal(EjsFragmentHost ejsFragmentHost, EJSWebView webView, JSONObject params, Callback callback) {
        String className = params.optString("className");
        String data = params.optString("data");
        Bundle bundle = new Bundle();
        // Only data starting with "[" or "{" is converted. Other text is ignored, and a parse
        // error is logged, leaving whatever was already copied into the bundle.
        if (!TextUtils.isEmpty(data)) {
            try {
                if (data.startsWith("[")) {
                    ActivityUtils.jsonArrayToBundle(new JSONArray(data), bundle);
                } else if (data.startsWith("{")) {
                    ActivityUtils.jsonToBundle(new JSONObject(data), bundle);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // Screens opened from an applet host receive the applet environment in their extras.
        if (AppletTaskManager.isAppletHost(ejsFragmentHost)) {
            AppletTaskManager.putEnvIntoBundle(bundle, AppletTaskManager.getEnvOfHost(ejsFragmentHost));
        }
        // Resolution order: page router for "/" paths, then the plugin URI handler, then className
        // as a Java class.
        if (tryOpenPageRouter(ejsFragmentHost, className, bundle)) {
            return;
        }
        if (PluginUriHandler.routeUri(webView.getContext(), className, bundle)) {
            return;
        }

        String newClassName = "com.quaralia.app.widget.chooseperson.view.activity.ChoosePersonActivity";
        // Picks whichever person-chooser class exists in this build, falling back to the older
        // package path.
        try {
            Class.forName(newClassName);
        } catch (Exception e) {
            e.printStackTrace();
            newClassName = "com.quaralia.app.widget.chooseperson.ChoosePersonActivity";
        }
        if ((TextUtils.equals("com.quaralia.baseapp.component.chooseperson.PersonChooseActivity",
                className) || TextUtils.equals("com.quaralia.app.widget.chooseperson.ChoosePersonActivity",
                className))) {
            //处理不同打包之间的差异
            className = newClassName;
        }
        // Maps the old ShootActivity name onto the class bundled here.
        if ((TextUtils.equals("com.quaralia.baseapp.component.media.ShootActivity", className))) {
            className = ShootActivity.class.getName();
        }
        if (TextUtils.equals("com.quaralia.baseapp.component.search.CommonSearchActivity", className)) {
            // The search screen is refused here, and the caller is told to open it through
            // invokePluginApi.
            callback.applyFail("请通过invokePluginApi调用组件API的方式打开搜索界面");
            return;
        }
        try {
            Class classCls = Class.forName(className);
            Intent mIntent = new Intent(ejsFragmentHost.getTopBar().getContext(), classCls);
            mIntent.putExtra("from", "ejs");
            String isOpenExist = params.optString("isOpenExist");
            // With FLAG_ACTIVITY_CLEAR_TOP, an instance already in the task is brought forward
            // instead of stacking a new one.
            if ("1".equals(isOpenExist)) {
                //如果isOpenExist 为1 ，意思是如果有已经打开的新页面，则跳转到已经打开的页面
                mIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            }
            mIntent.putExtras(bundle);
            // Without a fragment nothing starts, no event is registered and the callback gets no
            // answer.
            if (ejsFragmentHost.getTopBar().getFragment() != null) {
                int tcode = Integer.parseInt(callback.getPort());
                if (tcode < 0 || tcode >= 65536) {
                    tcode = PageController.REQUEST_CHOOSE_PHOTO_LEGACY;
                }
                // maxDuration defaults to 20 and is passed multiplied by 100, e.g. 20 becomes
                // 2000. Values outside 1..120 fail, but the event below is still registered.
                int maxLength = params.optInt("maxDuration", 20);//默认设置拍摄20秒
                // Any class name that contains "ShootActivity" takes this path, not only the
                // mapped class.
                if (className.contains("ShootActivity")) {
                    //从h5打开的录制视频，设置允许的最长时长
                    if (maxLength >= 1 && maxLength <= 120) {
                        ShootActivity.go(ejsFragmentHost.getTopBar().getActivity(), tcode, maxLength * 100);
                    } else {
                        callback.applyFail("视频录制最长时间在1-120秒之间");
                    }
                } else {
                    ejsFragmentHost.getTopBar().getFragment().startActivityForResult(mIntent, tcode);
                }
                // Only the person chooser gets the slide-from-bottom transition.
                if (TextUtils.equals(className, newClassName)) {
                    ejsFragmentHost.getTopBar().getActivity().overridePendingTransition(R.anim.frm_slide_in_from_bottom,
                            R.anim.frm_slide_out_to_bottom);
                }
                ejsFragmentHost.getPageController().putEvent("OnPageResult", callback.getPort());
            }
        } catch (Exception e) {
            // Reports ClassNotFoundException for unknown classes, and NumberFormatException for a
            // non-numeric port, as the failure text.
            e.printStackTrace();
            callback.applyFail(e.toString());
        }
    }

    /**
     * 尝试通过页面路由打开以 / 开头的页面
     */
    public static boolean tryOpenPageRouter(EjsFragmentHost ejsFragmentHost, String url, Bundle bundle) {
        // Only "/" paths go to the router; a null bundle becomes empty, and true means
        // navigation() returned a non-null result.
        Fragment childFragment = ejsFragmentHost.getTopBar().getFragment();
        if (url.startsWith("/")) { // 以 / 开头的 url ，需要进入到路由页面尝试
            if (bundle == null) {
                bundle = new Bundle();
            }
            return PageRouter.getsInstance().build(url).withTarget(childFragment).withBundle(bundle).navigation() != null;
        }
        return false;
    }

}
