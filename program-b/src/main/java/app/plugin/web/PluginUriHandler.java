package app.plugin.web;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;

import com.quaralia.ejs.bean.EJSBean;
import com.quaralia.ejs.midevik.bean.Epth5UriBean;
import com.quaralia.ejs.view.EJSWebLoader;
import com.quaralia.platform.service.providers.ICommonInfoProvider;
import com.google.gson.JsonObject;

import org.json.JSONObject;

import app.common.ConfigStore;
import app.common2.StringUtils;
import app.component.ComponentAction;
import app.component.manager.ComponentManager;
import app.core.network.callback.ResponseCallback;
import app.service2.ServiceLocator;
import floatwindow.control.AppletLauncher;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * 插件协议实现
 */
public class PluginUriHandler extends ComponentAction {
    /**
     * Parameter key whose value picks the branch in invoke; an empty value means open a page.
     */
    private static final String PARAM_MAGIC_CODE = "method";
    private static final String METHOD_SET_COOKIES = "setCookies";
    private static final String METHOD_CLEAR_COOKIES = "clearCookie";
    private static final String PARAM_URL = "url";

    public static boolean routeUri(Context context, String uri, Bundle bundle) {
        Uri u = Uri.parse(uri);
        if (u == null || !u.isHierarchical() || !"plugin".equalsIgnoreCase(u.getScheme())) {
            return false;
        }

        String actionName = u.getHost();

        Set<String> paramNames = u.getQueryParameterNames();
        Map<String, String> params = new HashMap<>(paramNames.size());
        for (String paramName : paramNames) {
            params.put(paramName, u.getQueryParameter(paramName));
        }
        // Bundle extras are added after the query parameters, so a bundle key overrides a query
        // parameter of the same name; null values are skipped, and other values are stored as
        // their toString.
        if (bundle != null) {
            Set<String> keySet = bundle.keySet();
            for (String k : keySet) {
                Object v = bundle.get(k);
                if (v != null) {
                    params.put(k, v.toString());
                }
            }
        }


        if (!TextUtils.isEmpty(actionName)) {
            ComponentManager.getInstance().callActionByName(context, actionName, params, null);
            return true;
        }
        return false;
    }

    /**
     * 清空会话cookies.
     */
    public static void clearSessionCookies(Context context) {
        // Before API 21, CookieSyncManager must be created before the cookie store is used.
        if (Build.VERSION.SDK_INT < 21) {
            CookieSyncManager.createInstance(context);
        }
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.removeSessionCookie();
    }

    /**
     * 给指定的url注入会话cookies. Only a url on the host of the configured oauth-rest-url gets
     * them; any other url comes back unchanged.
     *
     * @param url 请求的url.
     */
    public static String injectSessionCookies(Context context, String url) {
        // Hosts are compared case-insensitively; an empty url, or one on any other host, skips the
        // cookie work.
        String oauthHost = Uri.parse(ConfigStore.instance.getString("oauth-rest-url")).getHost();
        if (!TextUtils.isEmpty(url) && oauthHost != null && oauthHost.equalsIgnoreCase(Uri.parse(url).getHost())) { //附加jsessionid
            if (Build.VERSION.SDK_INT < 21) {
                CookieSyncManager.createInstance(context);
            }

            ICommonInfoProvider commonInfoProvider = ServiceLocator.getService(ICommonInfoProvider.class);
            JSONObject loginInfo = commonInfoProvider.getToken();
            String jsessionid = loginInfo.optString("jsessionid");
            CookieManager cookieManager = CookieManager.getInstance();
            cookieManager.setAcceptCookie(true);
            // Old session cookies are dropped first, so only the current id is sent. The same id
            // is then set under both cookie names.
            cookieManager.removeSessionCookie();// 移除
            cookieManager.setCookie(url, "JSESSIONID=" + jsessionid);
            cookieManager.setCookie(url, "sid=" + jsessionid);


            CookieSyncManager.getInstance().sync();

            return url.replace("authorize", "authorize;jsessionid=" + jsessionid) + "&" + "sid=" + jsessionid;
        }
        return url;
    }

    /**
     * 设置cookies
     */
    public void setCookies(Map<String, String> params, Context context, ResponseCallback<JsonObject> callback) {
        // The "url" parameter is required. The reply's "result" is the url after
        // injectSessionCookies, unchanged when it is not on the oauth host.
        String url = params.get(PARAM_URL);
        if (!checkNotNull(url, callback)) {
            return;
        }

        url = injectSessionCookies(context, url);
        JsonObject res = new JsonObject();
        res.addProperty("result", url);
        callback.onResponse(res);
    }

    /**
     * 清除cookies
     */
    public void clearCookies(Context context, ResponseCallback<JsonObject> callback) {
        clearSessionCookies(context);
        callback.onResponse(null);
    }

    @Override
    public void invoke(Context context, Map<String, String> params, ResponseCallback<JsonObject> callback) {
        if (!checkNotNull(params, callback)) {
            return;
        }
        String qurl = params.get("pageurl");
        String orientation = params.get("orientation");
        String pageStyle = params.get("pagestyle");
        String h5appguid = params.get("applicationguid");
        String method = params.get(PARAM_MAGIC_CODE);
        // A missing "agent" becomes "", so the applet is then not started in "ejs" mode.
        String agent = params.containsKey("agent") ? params.get("agent") : "";
        // A "method" that is neither empty, "setCookies" nor "clearCookie" matches no branch, and
        // the callback is never called.
        if (TextUtils.isEmpty(method)) {
            if (checkNotNull(qurl, callback)) {

                // 去掉页面地址开头的BOM
                final String BOM = "\ufeff";
                // Without this, a leading byte order mark would stay in the parsed URI and in the
                // EJSBean url.
                if (qurl.startsWith(BOM)) {
                    qurl = qurl.substring(BOM.length());
                }

                try {
                    Intent intent;
                    Bundle bundle = new Bundle();
                    Uri u = Uri.parse(qurl);
                    if (u != null && u.isHierarchical()) {
                        // An "ejs_orientation" query parameter in the page url takes priority over
                        // the "orientation" parameter.
                        String queryParam = u.getQueryParameter("ejs_orientation");
                        if (!TextUtils.isEmpty(queryParam)) {
                            orientation = queryParam;
                        }
                    }

                    Epth5UriBean midevik = Epth5UriBean.parse(qurl);
                    EJSBean bean = new EJSBean(qurl);

                    if (!TextUtils.isEmpty(h5appguid)) {
                        bean.h5appguid = h5appguid;
                    }

                    if (!TextUtils.isEmpty(orientation)) {
                        // Orientation and page style are parsed with 1 as the fallback.
                        // Orientation is also stored in the bundle as an int, next to the
                        // serialized bean.
                        bean.orientation = StringUtils.toIntOrDefault(orientation, 1);
                        bundle.putInt("orientation", bean.orientation);
                    }

                    if (!TextUtils.isEmpty(pageStyle)) {
                        bean.pageStyle = StringUtils.toIntOrDefault(pageStyle, 1);
                    }

                    bundle.putSerializable("bean", bean);


                    // A url that Epth5UriBean.parse recognizes opens as an applet, with the ejs
                    // flag true only when agent is exactly "ejs". Any other url opens in
                    // EJSWebLoader.
                    if (midevik != null) {
                        AppletLauncher.startAppletWithBean(context, midevik,
                                TextUtils.equals(agent, "ejs"),
                                "", "", bundle, null);
                    } else {
                        intent = new Intent(context, EJSWebLoader.class);
                        intent.putExtras(bundle);
                        // An activity started from an Application context has no calling task to
                        // join, so it needs FLAG_ACTIVITY_NEW_TASK.
                        if (context instanceof Application) {
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        }
                        context.startActivity(intent);
                    }
                    if (callback != null) {
                        callback.onResponse(null);
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                    dataError(callback);
                }
            }
        } else if (TextUtils.equals(method, METHOD_SET_COOKIES)) {
            setCookies(params, context, callback);
        } else if (TextUtils.equals(method, METHOD_CLEAR_COOKIES)) {
            clearCookies(context, callback);
        }
    }
}
