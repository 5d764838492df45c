/*
 * Builds and sends the login, logout, token refresh and one-time password calls through LoginApi.
 * Each call first checks isSoaMode to pick both the base URL and the LoginApi method. Business
 * frame URL and SOA endpoints are used in SOA mode, and the platform login URL and the other
 * endpoints are used otherwise. Request data is serialized by Gson into one form field named
 * "params", and login alone encrypts that field when security is enabled. Every request method
 * returns null when HttpService.post gives no client, so callers must check for null before
 * subscribing.
 */
package app.login.api;

import android.text.TextUtils;

import com.quaralia.core.rxjava.bean.BaseData;
import com.quaralia.platform.service.providers.ICommonInfoProvider;
import com.quaralia.platform.service.providers.ISecurityProvider;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import app.common.ConfigStore;
import app.common.util.ScreenUtils;
import app.net.HttpService;
import app.service2.ServiceLocator;

import io.reactivex.Observable;

import java.util.HashMap;
import java.util.Map;

public class LoginRequests {
    /**
     * Shared by all the static request methods; unlike the providers it is not final.
     */
    public static Gson gson = new Gson();
    /**
     * Both providers are looked up once, when the class is initialized, and reused by every call.
     */
    public static final ICommonInfoProvider commonInfoProvider = ServiceLocator.getService(ICommonInfoProvider.class);
    public static final ISecurityProvider securityProvider = ServiceLocator.getService(ISecurityProvider.class);

    public static Observable<BaseData<JsonObject>> logout() {

        boolean isSoaMode = isSoaMode();
        LoginApi request;
        if (isSoaMode) {
            String businessUrl = getBusinessFrameUrl();
            request = HttpService.post(businessUrl, LoginApi.class);
        } else {
            String platformLoginUrl = getPlatformLoginUrl();
            request = HttpService.post(platformLoginUrl, LoginApi.class);
        }
        if (request == null) {
            return null;
        }

        Map<String, Object> params = new HashMap<>();
        Map<String, String> invokeParams = new HashMap<>();
        // The empty map serializes to "{}", so the server still receives a "params" field.
        invokeParams.put("params", gson.toJson(params));
        if (isSoaMode) {
            return request.appLogout(invokeParams);
        } else {
            return request.mobileLogout(invokeParams);
        }
    }

    public static boolean isSecurityEnabled() {
        return commonInfoProvider.getSecurityParam().isSecurityEnable();
    }

    /**
     * The mode comes from the stored config value "mbframe-version-soa" and is on only when it
     * equals "951". A missing value is off.
     */
    public static boolean isSoaMode() {
        return TextUtils.equals(ConfigStore.instance.getString("mbframe-version-soa"), "951");
    }

    public static Observable<BaseData<JsonObject>> getOneTimePassword() {
        boolean isSoaLogin = isSoaMode();
        LoginApi request;
        if (isSoaLogin) {
            String businessUrl = getBusinessFrameUrl();
            request = HttpService.post(businessUrl, LoginApi.class);
        } else {
            String platformLoginUrl = getPlatformLoginUrl();
            request = HttpService.post(platformLoginUrl, LoginApi.class);
        }
        if (request == null) {
            return null;
        }
        // No form fields are sent for either endpoint.
        Map<String, String> params = new HashMap<>();
        if (isSoaLogin) {
            return request.mobileOneTimePassword(params);
        } else {
            return request.getOneTimePassword(params);
        }
    }

    public static String getBusinessFrameUrl() {
        String businessUrl = commonInfoProvider.getBusinessRestUrl();
        // cut the URL right after "/rest"
        if (!TextUtils.isEmpty(businessUrl) && businessUrl.contains("/rest")) {
            int index1 = businessUrl.indexOf("/rest");
            businessUrl = businessUrl.substring(0, index1 + 5);
        }
        return businessUrl.concat("/frame/");
    }

    public static String getPlatformLoginUrl() {
        String restUrl = commonInfoProvider.getPlatformRestUrl();
        if (!restUrl.endsWith("/")) {
            restUrl = restUrl.concat("/");
        }
        return restUrl.concat("mobilelogin/");
    }

    public static Observable<BaseData<JsonObject>> login(String loginId, String password, Map<String, String> map) {
        boolean isSoaLogin = isSoaMode();
        LoginApi request;
        if (isSoaLogin) {
            String businessUrl = getBusinessFrameUrl();
            request = HttpService.post(businessUrl, LoginApi.class);
        } else {
            String platformLoginUrl = getPlatformLoginUrl();
            request = HttpService.post(platformLoginUrl, LoginApi.class);
        }
        if (request == null) {
            return null;
        }
        // The two modes use different key names for the user ("username" versus "loginid"), and
        // only SOA mode adds platform "mobile".
        Map<String, Object> params = new HashMap<>();
        if (isSoaLogin) {
            params.put("username", loginId);
            params.put("platform", "mobile");
            params.put("password", password);
            params.put("deviceinfo", ScreenUtils.getDeviceInfo());

        } else {
            params.put("loginid", loginId);
            params.put("password", password);
            params.put("deviceinfo", ScreenUtils.getDeviceInfo());
        }
        // Caller entries are added last, so a key such as "password" in map replaces the value set
        // above.
        if (map != null && !map.isEmpty()) {
            params.putAll(map);
        }
        Map<String, String> invokeParams = new HashMap<>();
        // The JSON is encrypted as a whole with the provider's security parameters, so the server
        // receives one opaque "params" value.
        if (isSecurityEnabled()) {
            invokeParams.put("params", securityProvider.encrypt(gson.toJson(params), commonInfoProvider.getSecurityParam()));
        } else {
            invokeParams.put("params", gson.toJson(params));
        }
        if (isSoaLogin) {
            return request.mobileLogin2(invokeParams);
        } else {
            return request.mobileLogin(invokeParams);
        }
    }

    public static Observable<BaseData<JsonObject>> refreshToken(Map<String, String> map) {
        boolean isSoaLogin = isSoaMode();
        LoginApi request;
        if (isSoaLogin) {
            String businessUrl = getBusinessFrameUrl();
            request = HttpService.post(businessUrl, LoginApi.class);
        } else {
            String platformLoginUrl = getPlatformLoginUrl();
            request = HttpService.post(platformLoginUrl, LoginApi.class);
        }
        if (request == null) {
            return null;
        }
        Map<String, Object> params = new HashMap<>();
        // optString yields a default instead of throwing when the stored token has no
        // refresh_token.
        params.put("refresh_token", commonInfoProvider.getToken().optString("refresh_token"));
        if (map != null && !map.isEmpty()) {
            params.putAll(map);
        }
        Map<String, String> invokeParams = new HashMap<>();
        // Unlike login, the refresh request is never encrypted, even when security is enabled.
        invokeParams.put("params", gson.toJson(params));
        if (isSoaLogin) {
            return request.mobileRefreshLogin(invokeParams);
        } else {
            return request.mobileRefreshLogin2(invokeParams);
        }
    }
}
