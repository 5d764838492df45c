/*
 * Builds JSON request bodies for device registration, user checking, version checking and
 * feedback, and sends them through FrameService clients obtained from HttpService. Every request
 * method follows one pattern. It gets a client for a base URL and returns null if none is
 * available. Otherwise it fills a JsonObject from device build data and the shared
 * commonInfoProvider, then passes the object's string form as the single params field. Base URLs
 * come from the provider's platform URL, either used directly with a trailing slash or rewritten
 * by getFrameRestUrl to the sibling frame path.
 */
package app.api;

import android.os.Build;

import com.quaralia.core.rxjava.bean.BaseData;
import com.quaralia.platform.service.providers.ICommonInfoProvider;
import com.google.gson.JsonObject;

import app.common.AppContext;
import app.common.util.ScreenUtils;
import app.common2.AppUtils;
import app.net.HttpService;
import app.service2.ServiceLocator;

import io.reactivex.Observable;

/**
 * 框架相关接口
 */
public class DeviceRequests {

    /**
     * Resolved once when the class loads and shared by every request and URL helper here; the URL
     * helpers call methods on its results without null checks.
     */
    public static ICommonInfoProvider commonInfoProvider = ServiceLocator.getService(ICommonInfoProvider.class);

    public static Observable<BaseData<JsonObject>> registerDevice(String code) {
        FrameService client = HttpService.post(getFrameRestUrl(), FrameService.class);
        if (client == null) {
            // Callers must null-check the result before subscribing, because no request is built
            // when HttpService yields no client.
            return null;
        }
        JsonObject params = new JsonObject();
        params.addProperty("code", code);
        params.addProperty("appversion", AppUtils.getVersionName(AppContext.getAppContext()));
        // devicedetailinfo and deviceInfo carry the same two-part string, e.g. manufacturer X and
        // model Y give "X Y".
        params.addProperty("devicedetailinfo", Build.MANUFACTURER + " " + Build.MODEL);
        params.addProperty("appguid", commonInfoProvider.getAppKey());
        params.addProperty("deviceId", ScreenUtils.getDeviceId(AppContext.getAppContext()));
        params.addProperty("deviceInfo", Build.MANUFACTURER + " " + Build.MODEL);

        return  client.addReliableDevice(params.toString());
    }

    public static Observable<BaseData<JsonObject>> checkMobileVersion(String mobileVersion) {
        // Unlike the other requests here, the client comes from HttpService.get and is built on
        // the platform URL, not the frame URL.
        FrameService client = HttpService.get(getPlatformRestUrl(), FrameService.class);
        if (client == null) {
            return null;
        }
        JsonObject params = new JsonObject();
        params.addProperty("mobileversion", mobileVersion);

        return client.checkMobileVersion(params.toString());
    }

    public static Observable<BaseData<JsonObject>> checkUser(String displayname) {
        FrameService client = HttpService.post(getFrameRestUrl(), FrameService.class);
        if (client == null) {
            return null;
        }
        JsonObject params = new JsonObject();
        // This device string adds the OS release as a third space-separated part, so it is longer
        // than the one registerDevice sends.
        String deviceInfo = Build.MANUFACTURER + " " + Build.MODEL + " " + Build.VERSION.RELEASE;
        params.addProperty("devicedetailinfo", deviceInfo);
        params.addProperty("displayname", displayname);
        params.addProperty("deviceid", ScreenUtils.getDeviceId(AppContext.getAppContext()));
        params.addProperty("appguid", commonInfoProvider.getAppKey());
        params.addProperty("appversion", AppUtils.getVersionName(AppContext.getAppContext()));
        params.addProperty("deviceinfo", deviceInfo);

        return client.checkUser(params.toString());
    }

    public static Observable<BaseData<JsonObject>> submitFeedback(String content) {
        FrameService client = HttpService.post(getPlatformRestUrl(), FrameService.class);
        if (client == null) {
            return null;
        }
        JsonObject params = new JsonObject();
        // User id and display name are read from the provider's user info under the keys userguid
        // and displayname, and deviceinfo uses ScreenUtils.getDeviceInfo instead of the Build
        // string.
        params.addProperty("userid", commonInfoProvider.getUserInfo().optString("userguid"));
        params.addProperty("content", content);
        params.addProperty("appguid", commonInfoProvider.getAppKey());
        params.addProperty("deviceinfo", ScreenUtils.getDeviceInfo());
        params.addProperty("displayname", commonInfoProvider.getUserInfo().optString("displayname"));

        return client.submitFeedback(params.toString());
    }

    /**
     * 获取平台接口地址
     */
    public static String getPlatformRestUrl() {
        String platformRestUrl = commonInfoProvider.getPlatformRestUrl();
        if (!platformRestUrl.endsWith("/")) {
            platformRestUrl += "/";
        }
        return platformRestUrl;
    }

    /**
     * 获取框架接口地址
     */
    public static String getFrameRestUrl() {
        //去掉platformRestUrl末尾的"/"及最后一段路径，再拼接"/frame/"
        String platformRestUrl = commonInfoProvider.getPlatformRestUrl();
        if (platformRestUrl.endsWith("/")) {
            platformRestUrl = platformRestUrl.substring(0, platformRestUrl.lastIndexOf("/"));
        }
        String frameRestUrl = platformRestUrl.substring(0, platformRestUrl.lastIndexOf("/"));
        frameRestUrl += "/frame/";
        return frameRestUrl;
    }
}
