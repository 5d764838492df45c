/*
 * Exposes a set of named runtime operations to web pages through the JS bridge, so a page can ask
 * for app and platform details, open other apps, URLs or settings, clear caches, copy text and get
 * the device's position. callMethod maps each incoming method name to one handler. Each handler
 * reads its arguments from the JSON parameter object, takes its Context or Activity from the
 * host's top bar, and reports back only through the Callback. A one-shot position request tries
 * the location component first and falls back to the system LocationManager, optionally adding an
 * address from a web lookup. Continuous location is started and stopped through LocationManager2
 * under a login id and app key pair that both calls derive the same way.
 */
package com.quaralia.ejs.api;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;

import com.quaralia.core.net.SimpleRequest;
import com.quaralia.core.util.gis.MyLatLngPoint;
import com.quaralia.core.util.reflect.ReflectUtil;
import com.quaralia.core.util.reflect.ResManager;
import com.quaralia.core.util.security.SecurityParam;
import com.quaralia.ejs.R;
import com.quaralia.ejs.jsbridge.Callback;
import com.quaralia.ejs.jsbridge.IBridgeImpl;
import com.quaralia.ejs.jsbridge.JSApiEnable;
import com.quaralia.ejs.view.webview.EJSWebView;
import com.quaralia.platform.service.providers.ICommonInfoProvider;
import com.google.gson.JsonObject;

import app.net.HttpService;
import app.core.network.callback.ResponseCallback;
import app.common.AppContext;
import app.common.ConfigStore;
import app.base.common.util.coord.CoordConverter;
import app.base.common.util.coord.CoordTransform;
import app.common2.AppUtils;
import app.common2.JsonUtils;
import app.common.file.FileUtils;
import app.common.util.PermissionUtils;
import app.component.manager.ComponentManager;
import app.remote.api.RawHttpApi;
import app.ejs.call.RuntimeCall;
import app.ejs.page.EjsFragmentHost;
import app.ejs.bridge.LocationManager2;
import app.ui.contract.ActionDialogContract;
import app.logging.Logger;
import app.service2.ServiceLocator;
import app.ui.kit.view.dialog.confirm.ConfirmDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;

/**
 * Has no per-call state of its own apart from the shared info provider, so one instance can serve
 * every call the bridge routes to it.
 */
public class RuntimeApi implements IBridgeImpl {
    /**
     * The value matches the first segment of qualified names such as runtime.getAppKey that
     * canIUse splits and checks.
     */
    public static String RegisterName = "runtime";

    /**
     * Looked up once when the instance is built. It supplies the app key, platform URL, user info,
     * security and platform type, and plugin checks used by the handlers below.
     */
    public final ICommonInfoProvider sCommonInfoProvider = ServiceLocator.getService(ICommonInfoProvider.class);

    /**
     * Every handler gets the same four arguments and answers only through the callback; none
     * returns a value.
     */
    @Override
    public void callMethod(String methodName, final EjsFragmentHost host, final EJSWebView view,
            JSONObject paramJsonObj, Callback callback) {
        // A name with no case falls through silently, so no callback is made for it. Any new case
        // must also be added to provideMethodNames, which lists the same 21 names in the same
        // order.
        switch (methodName) {
        case "getAppKey":
            getAppKey(host, view, paramJsonObj, callback);
            break;
        case "getPlatformUrl":
            getPlatformUrl(host, view, paramJsonObj, callback);
            break;
        case "launchApp":
            launchApp(host, view, paramJsonObj, callback);
            break;
        case "getAppVersion":
            getAppVersion(host, view, paramJsonObj, callback);
            break;
        case "getEjsVersion":
            getEjsVersion(host, view, paramJsonObj, callback);
            break;
        case "getPluginVersion":
            getPluginVersion(host, view, paramJsonObj, callback);
            break;
        case "checkUpdate":
            checkUpdate(host, view, paramJsonObj, callback);
            break;
        case "getGeolocation":
            getGeolocation(host, view, paramJsonObj, callback);
            break;
        case "clearCache":
            clearCache(host, view, paramJsonObj, callback);
            break;
        case "clipboard":
            clipboard(host, view, paramJsonObj, callback);
            break;
        case "openUrl":
            openUrl(host, view, paramJsonObj, callback);
            break;
        case "log":
            log(host, view, paramJsonObj, callback);
            break;
        case "logPanel":
            logPanel(host, view, paramJsonObj, callback);
            break;
        case "isApplicationExist":
            isApplicationExist(host, view, paramJsonObj, callback);
            break;
        case "openSetting":
            openSetting(host, view, paramJsonObj, callback);
            break;

        case "securityType":
            securityType(host, view, paramJsonObj, callback);
            break;
        case "platform":
            platform(host, view, paramJsonObj, callback);
            break;
        case "pluginIsEnable":
            pluginIsEnable(host, view, paramJsonObj, callback);
            break;
        case "canIUse":
            canIUse(host, view, paramJsonObj, callback);
            break;
        case "startLocationUpdate":
            startLocationUpdate(host, view, paramJsonObj, callback);
            break;
        case "stopLocationUpdate":
            stopLocationUpdate(host, view, paramJsonObj, callback);
            break;
        }

    }

    /**
     * Builds a fresh list on each call, so callers may change it without affecting later calls.
     */
    @Override
    public ArrayList<String> provideMethodNames() {
        ArrayList<String> nameList = new ArrayList<>();
        nameList.add("getAppKey");
        nameList.add("getPlatformUrl");
        nameList.add("launchApp");
        nameList.add("getAppVersion");
        nameList.add("getEjsVersion");
        nameList.add("getPluginVersion");
        nameList.add("checkUpdate");
        nameList.add("getGeolocation");
        nameList.add("clearCache");
        nameList.add("clipboard");
        nameList.add("openUrl");
        nameList.add("log");
        nameList.add("logPanel");
        nameList.add("isApplicationExist");
        nameList.add("openSetting");
        nameList.add("securityType");
        nameList.add("platform");
        nameList.add("pluginIsEnable");
        nameList.add("canIUse");
        nameList.add("startLocationUpdate");
        nameList.add("stopLocationUpdate");
        return nameList;
    }

    /**
     * 获取appkey
     *
     * @return_name appKey
     * @return_description appKey
     * @return_exampleValue YOUR_APP_KEY
     */
    public void getAppKey(EjsFragmentHost host, EJSWebView view, JSONObject paramJsonObj, Callback callback) {
        // The provider value is passed through as is, so an empty or null key reaches the page
        // unchanged.
        final Map<String, Object> dataMap = new HashMap<>();
        dataMap.put("appKey", sCommonInfoProvider.getAppKey());
        callback.applySuccess(dataMap);
    }

    /**
     * 获取平台地址
     *
     * @return_name 平台地址
     * @return_description 平台地址
     * @return_exampleValue http://203.0.113.10:8050
     */
    public void getPlatformUrl(EjsFragmentHost host, EJSWebView view, JSONObject paramJsonObj, Callback callback) {
        // Reports the provider's REST base URL under the key platformUrl.
        final Map<String, Object> dataMap = new HashMap<>();
        dataMap.put("platformUrl", sCommonInfoProvider.getPlatformRestUrl());
        callback.applySuccess(dataMap);
    }

    /**
     * 跳转第三方应用
     *
     * @link_js packageName String 否 包名 className String 否 Activity名 actionName String 否 Action名
     * scheme String 否 跳转地址 data String 否 传递的数据
     */
    public void launchApp(EjsFragmentHost host, EJSWebView view, JSONObject paramJsonObj, Callback callback) {
        // optString returns an empty string for a missing key, so every absent argument below
        // reads as empty rather than null.
        String packageName = paramJsonObj.optString("packageName");// 包名
        String className = paramJsonObj.optString("className");// Activity名
        String actionName = paramJsonObj.optString("actionName");// Action名
        String scheme = paramJsonObj.optString("scheme");
        String data = paramJsonObj.optString("data");// 传递的数据，例如参数是json格式的话，此处应该是json字符串
        // Stays null when packageName, actionName and scheme are all empty, which leads to the
        // failure branch further down.
        Intent appIntent = null;
        try {
            if (!TextUtils.isEmpty(packageName)) {
                appIntent = AppUtils.createLaunchIntent(host.getTopBar().getActivity(), packageName, className);
            } else if (!TextUtils.isEmpty(actionName)) {
                appIntent = new Intent(actionName);
            } else if (!TextUtils.isEmpty(scheme)) {
                appIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(scheme));
            }
            if (appIntent != null) {
                if (!TextUtils.isEmpty(data)) {
                    // The data travels as one string extra named data, whatever kind of target was
                    // chosen; JSON payloads stay as text.
                    appIntent.putExtra("data", data);
                }
                host.getTopBar().getActivity().startActivity(appIntent);
                callback.applySuccess();
            } else {
                callback.applyFail(host.getTopBar().getContext().getString(R.string.status_request_error));
            }
        } catch (Exception e) {
            e.printStackTrace();
            callback.applyFail(e.getMessage());
        }
    }

    /**
     * 获取app的版本号
     *
     * @return_name version
     * @return_description app版本号
     * @return_exampleValue 1.0.0
     */
    public void getAppVersion(EjsFragmentHost host, EJSWebView view, JSONObject paramJsonObj, Callback callback) {
        Map<String, Object> appVersionInfo = new HashMap<>();
        // Reads the version name of the app the host Activity belongs to.
        appVersionInfo.put("version", AppUtils.getVersionName(host.getTopBar().getActivity()));
        callback.applySuccess(appVersionInfo);
    }

    /**
     * 获取ejs的版本号
     *
     * @return_name version
     * @return_description ejs版本号
     * @return_exampleValue 4.1.9-sp13
     */
    public void getEjsVersion(EjsFragmentHost host, EJSWebView view, JSONObject paramJsonObj, Callback callback) {
        // The EJS version is a fixed string returned on every call, independent of the installed
        // app.
        Map<String, Object> appVersionInfo = new HashMap<>(1);
        appVersionInfo.put("version", "4.1.9-sp13");
        callback.applySuccess(appVersionInfo);
    }

    /**
     * 获取插件的版本号
     *
     * @link_js pluginName String 是 插件名
     * @return_name version
     * @return_description 插件版本号
     */
    public void getPluginVersion(EjsFragmentHost host, EJSWebView view, JSONObject paramJsonObj, Callback callback) {
        // The plugin's version is read by reflection from a class name built from pluginName: for
        // pluginName "foo" the lookup is VERSION_NAME on com.quaralia.foo.BuildConfig.
        String pluginName = paramJsonObj.optString("pluginName");
        String ejs_version = "";
        if (!TextUtils.isEmpty(pluginName)) {
            ejs_version = (String) ReflectUtil.getField(String.format("com.quaralia.%s.BuildConfig", pluginName),
                    "VERSION_NAME");
        }
        final Map<String, Object> dataMap = new HashMap<>();
        // An empty plugin name skips the lookup, and a null lookup result is also turned into an
        // empty string, so the page always gets a string.
        dataMap.put("version", ejs_version != null ? ejs_version : "");
        callback.applySuccess(dataMap);
    }

    /**
     * 检查更新，已废弃，调用后直接返回失败
     */
    @Deprecated
    public void checkUpdate(EjsFragmentHost host, EJSWebView view, JSONObject paramJsonObj, Callback callback) {
        // Always fails with a fixed message, whatever the arguments.
        callback.applyFail("V3.1.7开始不再提供");
    }

    /**
     * 获取定位
     *
     * @link_js <dd><code>coordinate ：Integer <br> 坐标类型，为1时转换坐标，默认1 isShowDetail :
     * String <br> 是否获取详细位置，"1"为是，默认"0"</code>
     * </dd>
     */
    public void getGeolocation(final EjsFragmentHost host, final EJSWebView view, final JSONObject paramJsonObj,
            final Callback callback) {
        // Only the exact string "1" turns on the address lookup; it is used only on the
        // system-location fallback path.
        final boolean isShowDetail = "1".equals(paramJsonObj.optString("isShowDetail", "0"));
        // Defaults to 1 when absent or not a number.
        final int coordinate = paramJsonObj.optInt("coordinate", 1);
        // Without location permission the request is started and the call fails at once; the page
        // has to call again after the user grants it.
        if (!PermissionUtils.hasPermissions(host.getTopBar().getContext(), PermissionUtils.LOCATION_PERMISSION)) {
            PermissionUtils.requestPermissions(host.getTopBar().getActivity(), PermissionUtils.LOCATION_PERMISSION,
                    PermissionUtils.LOCATION_REQUEST_CODE);
            callback.applyFail(host.getTopBar().getContext().getString(R.string.toast_no_permission));
        } else {
            // 先调用百度地图模块获取定位，失败时改用系统定位
            Map<String, String> map = new HashMap<>();
            // The component receives only this method key; the page's coordinate and detail
            // options are not forwarded to it.
            map.put("method", "location");
            // The component answers asynchronously. Every outcome other than a valid position,
            // whether a null result, a sentinel coordinate or a failure callback, ends in
            // gpsLocation.
            ComponentManager.getInstance().callActionByName(host.getTopBar().getContext(), "baidumap.provider.location",
                    map, new ResponseCallback<JsonObject>() {
                        @Override
                        public void onResponse(JsonObject data) {
                            // The longitude and latitude fields are read without a presence check,
                            // so the component is expected to include both whenever it returns
                            // data.
                            if (data != null) {
                                double longitude = data.get("longitude").getAsDouble();
                                double latitude = data.get("latitude").getAsDouble();
                                // Double.MIN_VALUE in either field is treated as "no fix", which
                                // sends the request to the system fallback instead of returning
                                // it.
                                if (longitude != Double.MIN_VALUE && latitude != Double.MIN_VALUE) {
                                    // Here a coordinate other than 1 triggers conversion, while
                                    // the default 1 returns the component's coordinates untouched.
                                    if (coordinate != 1) {
                                        // The component's own coordinate tag picks the transform:
                                        // a value of gcj02 goes through toGcj02, and any other or
                                        // missing tag goes through toWgs84. The converted pair
                                        // overwrites the fields in the same object.
                                        if (data.has("coordinate") && TextUtils.equals("gcj02",
                                                data.get("coordinate").getAsString())) {
                                            double[] doubles = CoordTransform.toGcj02(longitude, latitude);
                                            data.addProperty("longitude", doubles[0]);
                                            data.addProperty("latitude", doubles[1]);
                                        } else {
                                            double[] doubles = CoordTransform.toWgs84(longitude, latitude);
                                            data.addProperty("longitude", doubles[0]);
                                            data.addProperty("latitude", doubles[1]);
                                        }
                                    }
                                    // The whole component object is returned, so any extra fields
                                    // it carried reach the page as well.
                                    callback.applySuccess(data);
                                } else {
                                    gpsLocation(host, view, callback, isShowDetail, coordinate);
                                }
                            } else {
                                gpsLocation(host, view, callback, isShowDetail, coordinate);
                            }

                        }

                        // The error code and message from the component are dropped; the system
                        // path decides the final result.
                        @Override
                        public void onFailure(int i, String s, JsonObject data) {
                            // 改用系统定位
                            gpsLocation(host, view, callback, isShowDetail, coordinate);
                        }
                    });
        }
    }

    /**
     * 开始实时定位
     */
    public void startLocationUpdate(EjsFragmentHost host, EJSWebView view, JSONObject paramJsonObj, Callback callback) {
        // The app key keys both the warning-dialog preference and the LocationManager2 session. It
        // must be derived exactly as in stopLocationUpdate, or stop will not find the session
        // started here.
        String appKey;
        if (host instanceof ActionDialogContract) {
            appKey = ((ActionDialogContract) host).getPresenter2().epth5Bean.getAppid();
        } else {
            // Outside a dialog host, the key is taken from view.pendingUrl, and an empty value
            // fails the call with a message asking the page to call ejs.config first.
            if (TextUtils.isEmpty(view.pendingUrl)) {
                callback.applyFail("请先调用 ejs.config 并传递 appkey");
                return;
            }
            appKey = view.pendingUrl;
        }
        // 判断是否已经授权
        if (!PermissionUtils.hasPermissions(host.getTopBar().getContext(), PermissionUtils.LOCATION_PERMISSION)) {
            // As in getGeolocation, a missing permission starts the request and fails immediately;
            // the page must call again once permission is granted.
            PermissionUtils.requestPermissions(host.getTopBar().getContext(), PermissionUtils.LOCATION_PERMISSION,
                    PermissionUtils.LOCATION_REQUEST_CODE);
            callback.applyFail(host.getTopBar().getContext().getString(R.string.toast_no_permission));
        } else {
            String loginId = sCommonInfoProvider.getUserInfo().optString("loginid");
            // The preference key joins login id and app key, so for login u1 and key k9 the key is
            // u1_k9_dialog_show. Each user and app pair gets its own "don't show again" flag.
            String dialog_show = loginId + "_" + appKey + "_dialog_show";
            // The warning is shown unless this pair has stored "1". The dialog does not block:
            // updates are started below straight away, whether or not the user has answered.
            if (!ConfigStore.INSTANCE.getString(dialog_show).equals("1")) {
                ConfirmDialog confirmDialog = new ConfirmDialog(host.getTopBar().getActivity());
                confirmDialog.setTitle("不再提示");
                confirmDialog.setMessage("开启实时定位功能，将会持续造成APP耗电问题，请谨慎使用。");
                confirmDialog.setCancelable(false);
                confirmDialog.setPositiveButton("确定", (dialog, which) -> {
                    // The flag is saved only when the checkbox is ticked on confirm, so an
                    // unticked confirm shows the warning again next time.
                    if (confirmDialog.isChecked()) {
                        ConfigStore.INSTANCE.putString(dialog_show, "1");
                    }
                    dialog.dismiss();
                });
                confirmDialog.show();
            }
            // Dialog hosts show activity by swapping the more icon for a location icon and
            // animating it; other hosts use the web view's own locating indicator.
            // stopLocationUpdate undoes the matching branch.
            if (host instanceof ActionDialogContract) {
                ImageView moreView = host.getMoreView().moreIv;
                moreView.setImageResource(R.mipmap.img_location);
                Animation animation = AnimationUtils.loadAnimation(host.getTopBar().getActivity(),
                        R.anim.midevik_nav_right_view_alpha);
                moreView.startAnimation(animation);
            } else {
                view.showLocating();
            }
            // The page's parameter object is passed through unchanged, so any options it holds are
            // read by LocationManager2, not here.
            LocationManager2.getInstance().openLocation(loginId, appKey, paramJsonObj);
            // Success means the session was requested, not that a position has been delivered.
            callback.applySuccess();
        }
    }

    /**
     * 结束实时定位
     */
    public void stopLocationUpdate(EjsFragmentHost host, EJSWebView view, JSONObject paramJsonObj, Callback callback) {
        String appKey;
        // Derives the key the same way as startLocationUpdate so that closeLocation receives the
        // same login id and app key pair.
        if (host instanceof ActionDialogContract) {
            appKey = ((ActionDialogContract) host).getPresenter2().epth5Bean.getAppid();
        } else {
            if (TextUtils.isEmpty(view.pendingUrl)) {
                callback.applyFail("请先调用 ejs.config 并传递 appkey");
                return;
            }
            appKey = view.pendingUrl;
        }
        // Stopping does not check location permission, so it can always reset the indicator even
        // when permission has since been withdrawn.
        if (host instanceof ActionDialogContract) {
            ImageView moreView = host.getMoreView().moreIv;
            moreView.clearAnimation();
            moreView.setImageResource(R.mipmap.all_btn_more);
        } else {
            view.hideLoading();
        }
        // The login id is read again from the provider; if the user changed in between, the pair
        // no longer matches the one used at start.
        String loginId = sCommonInfoProvider.getUserInfo().optString("loginid");
        // The session is closed even when startLocationUpdate never opened one for this pair.
        LocationManager2.getInstance().closeLocation(loginId, appKey);
        callback.applySuccess();
    }

    /**
     * 通过系统定位获取位置
     *
     * @param needAddress 是否获取详细地址
     * @param coordinate  坐标类型，为1时转换坐标
     */
    @SuppressLint("MissingPermission")
    private void gpsLocation(final EjsFragmentHost host, final EJSWebView view, Callback callback, boolean needAddress,
            int coordinate) {
        // The fallback used by getGeolocation whenever the location component gives no usable
        // position. It answers from cached positions only and never waits for a fresh fix.
        LocationManager locationManager = (LocationManager) host.getTopBar().getActivity()
                .getSystemService(Context.LOCATION_SERVICE);
        // getSystemService may return null, and that case fails the call rather than throwing.
        if (locationManager == null) {
            callback.applyFail(host.getTopBar().getContext().getString(R.string.toast_location_fail));
        } else {

            // 选取可用的最佳位置提供者
            Criteria criteria = new Criteria();
            // These criteria ask for a coarse, low-power provider and allow one that may incur
            // cost, such as a network-based provider.
            criteria.setAccuracy(Criteria.ACCURACY_COARSE);
            criteria.setAltitudeRequired(false);
            criteria.setBearingRequired(false);
            criteria.setCostAllowed(true);
            criteria.setPowerRequirement(Criteria.POWER_LOW);
            // With the second argument true, only enabled providers are considered, so a null or
            // empty name means no suitable provider is switched on.
            String providerName = locationManager.getBestProvider(criteria, true);
            if (TextUtils.isEmpty(providerName)) {
                callback.applyFail(host.getTopBar().getContext().getString(R.string.toast_gps_not_open));
            } else {
                // 判断权限
                if (ContextCompat.checkSelfPermission(AppContext.getApplication(),
                        Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                        && ContextCompat.checkSelfPermission(AppContext.getApplication(),
                                Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                    // Either fine or coarse permission is enough to go on. Without both, the call
                    // fails without another permission request.
                    callback.applyFail(host.getTopBar().getContext().getString(R.string.toast_no_permission));
                    return;
                }
                // Only the last known position is read; no update is requested, so the result may
                // be old.
                Location location = locationManager.getLastKnownLocation(providerName);
                if (location == null) {
                    // If the chosen provider has nothing cached, the network provider's cache is
                    // tried before giving up.
                    location = locationManager.getLastKnownLocation("network");
                    if (location == null) {
                        callback.applyFail(host.getTopBar().getContext().getString(R.string.toast_location_fail));
                        return;
                    }
                }
                // MyLatLngPoint takes latitude first, while the Location getters are read in that
                // same order.
                MyLatLngPoint point = new MyLatLngPoint(location.getLatitude(), location.getLongitude());
                // On this path the default coordinate value 1 triggers CoordConverter.convert, and
                // any other value keeps the raw system coordinates.
                if (coordinate == 1) {
                    point = CoordConverter.convert(point);
                }
                // Builds a "lat,lng" pair, for example "30.5,114.3", that is formatted into the
                // baidumap_url resource for the address lookup.
                String latLng = point.getLat() + "," + point.getLng();
                final Map<String, Object> dataMap = new HashMap<>();
                dataMap.put("longitude", point.getLng());
                dataMap.put("latitude", point.getLat());
                // With isShowDetail off, the position alone is returned at once; with it on, the
                // result waits for the web lookup.
                if (needAddress) {
                    String url = view.getContext().getString(R.string.baidumap_url, latLng);

                    // The full URL is passed both to build the client and to the fetch call, so
                    // the request goes to exactly the formatted address.
                    RawHttpApi api = HttpService.getWithSecurity(url, RawHttpApi.class, new SecurityParam(0));
                    if (null != api) {
                        Call<ResponseBody> call = api.fetchUrl(url);
                        new SimpleRequest(call, new ResponseCallback<JsonObject>() {
                            @Override
                            public void onResponse(JsonObject data) {
                                // Starts at -1 so that a parse failure before status is read
                                // counts as failure in the finally block.
                                int status = -1;
                                try {
                                    JSONObject result = JsonUtils.toOrgJsonObject(data);
                                    // A missing or non-numeric status throws here, leaving status
                                    // at -1.
                                    status = result.getInt("status");
                                    // Status 0 means the lookup succeeded. The address is taken
                                    // from the nested path result.addressComponent and added next
                                    // to the coordinates.
                                    if (status == 0) {
                                        JSONObject addressComponent = result.getJSONObject("result")
                                                .getJSONObject("addressComponent");
                                        dataMap.put("addressComponent", addressComponent);
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                } finally {
                                    // The outcome is decided by status alone. If status is 0 but
                                    // result or addressComponent is missing, the JSONException is
                                    // caught, status is still 0, and success is reported with
                                    // coordinates but no address.
                                    if (status == 0) {
                                        callback.applySuccess(dataMap);
                                    } else {
                                        callback.applyFail("位置信息获取失败");
                                    }
                                }
                            }

                            @Override
                            public void onFailure(int code, String message, JsonObject data) {
                                // An empty transport message is replaced with the same fixed text
                                // that a bad status produces.
                                callback.applyFail(TextUtils.isEmpty(message) ? "位置信息获取失败" : message);
                            }
                        }).setResponseType(0)
                                .setAutoRefreshToken(false).call();
                    }
                } else {
                    // Returns only longitude and latitude, with no address field.
                    callback.applySuccess(dataMap);
                }
            }

        }
    }

    /**
     * 剪切板,写入内容
     *
     * @link_js text String 是 需要放入粘贴板的内容
     */
    public void clipboard(final EjsFragmentHost host, final EJSWebView view, JSONObject paramJsonObj,
            Callback callback) {
        // A missing text argument reads as an empty string, so the clipboard is then set to empty
        // text.
        String message = paramJsonObj.optString("text");
        AppUtils.copyToClipboard(host.getTopBar().getContext(), message);
        callback.applySuccess();
    }

    /**
     * 清除缓存
     */
    public void clearCache(final EjsFragmentHost host, final EJSWebView view, JSONObject paramJsonObj,
            final Callback callback) {
        // The WebView calls run on the calling thread before the background thread starts, because
        // WebView methods must be used on the thread that owns the view.
        view.clearHistory();
        view.clearCache(true);
        view.clearFormData();
        // File and database deletion runs on a new thread, so success is reported from that thread
        // once deletion finishes.
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Deletes the entire app cache directory, not only web content, so any other cache
                // files the app keeps there are removed too.
                FileUtils.delete(new File(host.getTopBar().getContext().getCacheDir().getAbsolutePath()));
                host.getTopBar().getContext().deleteDatabase("webview.db");
                host.getTopBar().getContext().deleteDatabase("webviewCache.db");
                // Called without checking what the deletes returned, so success is reported even
                // if some files or databases could not be removed.
                callback.applySuccess();
            }
        }).start();
    }

    /**
     * 使用系统浏览器打开地址
     *
     * @link_js url String 是 需要跳转的地址
     */
    public void openUrl(final EjsFragmentHost host, final EJSWebView view, JSONObject paramJsonObj, Callback callback) {
        // The URL is handed to whichever app handles ACTION_VIEW for it; it is not opened inside
        // this web view.
        String url = paramJsonObj.optString("url");
        if (!TextUtils.isEmpty(url)) {
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(url));
            host.getTopBar().getActivity().startActivity(intent);
        } else {
            // An empty or missing url is reported as a data error.
            callback.applyFail(host.getTopBar().getContext().getString(R.string.status_data_error));
        }
    }

    /**
     * 日志输入，已废弃，调用后直接返回失败
     */
    @Deprecated
    public void log(EjsFragmentHost host, EJSWebView view, JSONObject paramJsonObj, Callback callback) {
        // Always fails with a fixed message; logPanel takes its place for page logging.
        callback.applyFail("日志功能已废弃！");
    }

    /**
     * 打印H5日志
     */
    public void logPanel(EjsFragmentHost host, EJSWebView view, JSONObject paramJsonObj, Callback callback) {
        // The page's text is wrapped in RuntimeCall and logged under the tag H5Log, and the call
        // succeeds whether or not text was given.
        String text = paramJsonObj.optString("text");
        Logger.logInfoWithTag("H5Log", new RuntimeCall(text));
        callback.applySuccess();
    }

    /**
     * 判断app是否存在
     *
     * @return_name isExist
     * @return_description 1（存在），0（不存在）
     */
    public void isApplicationExist(EjsFragmentHost host, EJSWebView view, JSONObject paramJsonObj, Callback callback) {
        Map<String, Object> appInfo = new HashMap<>();
        String packageName = paramJsonObj.optString("packageName");
        try {
            // getApplicationInfo throws NameNotFoundException when the package is unknown. That
            // exception is the only signal used, and the returned info is discarded.
            view.getContext().getPackageManager()
                    .getApplicationInfo(packageName, PackageManager.GET_UNINSTALLED_PACKAGES);
            appInfo.put("isExist", 1);
        } catch (PackageManager.NameNotFoundException e) {
            // An unknown package is still a successful call, reporting isExist as 0 rather than
            // failing.
            appInfo.put("isExist", 0);
        }
        callback.applySuccess(appInfo);
    }

    /**
     * 打开设置页面
     */
    public void openSetting(EjsFragmentHost host, EJSWebView view, JSONObject paramJsonObj, Callback callback) {
        // Started from the web view's context with a plain settings Intent, and success is
        // reported straight after the start.
        view.getContext().startActivity(new Intent(Settings.ACTION_SETTINGS));
        callback.applySuccess();
    }

    /**
     * 获取证书类型
     *
     * @return_name type
     */
    public void securityType(EjsFragmentHost host, EJSWebView view, JSONObject paramJsonObj, Callback callback) {
        Map<String, Object> dataMap = new HashMap<>();
        String valString;
        try {
            // Any exception from the provider switches to the resource fallback below.
            valString = sCommonInfoProvider.getSecurityType();
            dataMap.put("type", valString);
        } catch (Exception e) {
            e.printStackTrace();
            // The fallback looks up a string resource named security_type by name. An id of 0
            // means no such resource exists, and then the type is "0".
            int id = ResManager.getStringInt("security_type");
            if (id != 0) {
                valString = AppContext.getApplication().getString(id);
            } else {
                valString = "0";
            }
            dataMap.put("type", valString);
        }
        callback.applySuccess(dataMap);
    }

    /**
     * 获取平台名称
     *
     * @return_name type
     */
    public void platform(EjsFragmentHost host, EJSWebView view, JSONObject paramJsonObj, Callback callback) {
        Map<String, Object> dataMap = new HashMap<>();
        String valString;
        try {
            // Both keys carry the same provider value, so pages that read either platform or type
            // see identical data.
            dataMap.put("platform", sCommonInfoProvider.getPlatformType());
            dataMap.put("type", sCommonInfoProvider.getPlatformType());
        } catch (Exception e) {
            e.printStackTrace();
            // Same fallback as securityType, using a string resource named platform and "0" when
            // it is absent.
            int id = ResManager.getStringInt("platform");
            if (id != 0) {
                valString = AppContext.getApplication().getString(id);
            } else {
                valString = "0";
            }
            dataMap.put("platform", valString);
            dataMap.put("type", valString);
        }
        callback.applySuccess(dataMap);
    }

    /**
     * 获取插件是否集成
     *
     * @link_js pluginname String 是 插件名
     * @return_name enable
     * @return_description 0（未集成），1（已集成）
     */
    public void pluginIsEnable(EjsFragmentHost host, EJSWebView view, JSONObject paramJsonObj, Callback callback) {
        Map<String, Object> dataMap = new HashMap<>();
        // The key is the lowercase pluginname, unlike getPluginVersion, which reads pluginName.
        String pluginname = paramJsonObj.optString("pluginname");
        if (TextUtils.isEmpty(pluginname)) {
            dataMap.put("enable", 0);
        }
        // The provider's answer sets the final enable value: 1 when pluginEnable returns true, 0
        // otherwise.
        if (sCommonInfoProvider.pluginEnable(pluginname)) {
            dataMap.put("enable", 1);
        } else {
            dataMap.put("enable", 0);
        }
        callback.applySuccess(dataMap);
    }

    /**
     * 判断是否支持该接口
     *
     * @link_js apis Array<String> 是 支持传多个方法，每个元素都用一对引号包围，元素之间用逗号分割，例如<code>["runtime.getAppKey", "runtime.getPlatformUrl",
     * "runtime.redirect"]</code> 不传递则返回<code>{}</code>
     * @return_name 参照link_js
     */
    public void canIUse(EjsFragmentHost host, EJSWebView view, JSONObject paramJsonObj, Callback callback) {
        Map<String, Object> map = new HashMap<>();
        // optString also turns a real JSON array value into its JSON text, so this branch handles
        // both a string and an array and parses them the same way.
        String strMethodDatas = paramJsonObj.optString("apis");
        JSONArray arrayMethods;
        // When apis is present, its text is parsed as a JSON array; when apis is absent, the loop
        // below runs zero times and the page gets an empty map.
        if (!TextUtils.isEmpty(strMethodDatas)) {
            try {
                // String 转成 JSONArray
                arrayMethods = new JSONArray(strMethodDatas);
            } catch (JSONException jsone) {
                jsone.printStackTrace();
                // Text that is not a JSON array is treated as one method name. For example, apis
                // "runtime.getAppKey" fails to parse and becomes a one-element array.
                arrayMethods = new JSONArray();
                arrayMethods.put(strMethodDatas);
            }
        } else {
            // Reached only when apis is missing or an empty string, where this yields null or an
            // empty array and therefore no entries.
            arrayMethods = paramJsonObj.optJSONArray("apis");
        }
        // A null array is treated as length 0, so the callback still receives an empty map.
        int length = arrayMethods != null ? arrayMethods.length() : 0;
        for (int i = 0; i < length; i++) {
            try {
                Object methodObj = arrayMethods.get(i);
                if (methodObj != null) {
                    String method = methodObj.toString();
                    // The name is split on literal dots. "runtime.getAppKey" gives two parts and
                    // is checked; "getAppKey" or "a.b.c" give one or three parts and map to false.
                    String[] cbName = method.split("\\.");
                    //runtime.getPlatformUrl 只有两段格式的才算一个方法名
                    if (cbName.length == 2) {
                        // JSApiEnable.canIUse is given the host plus module and method; any result
                        // above 0 counts as supported.
                        int result = JSApiEnable.canIUse(host, cbName[0], cbName[1]);
                        map.put(method, result > 0);
                    } else {
                        // The result map is keyed by the exact string the page sent, so duplicates
                        // collapse into one entry.
                        map.put(method, false);
                    }
                }
            } catch (Exception e) {
                // An exception on one element skips only that element, so the rest of the array is
                // still checked and reported.
                e.printStackTrace();
            }
        }
        callback.applySuccess(map);
    }

    /**
     * Returns the given string unchanged, typed as Object.
     */
    public static Object toObject(String value) {
        return value;
    }

}
