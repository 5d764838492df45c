/*
 * Builds the Retrofit calls declared in AuthApi2. Signature requests go to the platform REST url
 * from ICommonInfoProvider. User auth code requests go to the configured oauth url under "rest/".
 * Each method packs its arguments into a JSON object sent as the "params" string, and returns null
 * when HttpService.post yields no API.
 */
package app.remote.api;

import android.text.TextUtils;

import com.quaralia.core.rxjava.bean.BaseData;
import com.quaralia.platform.service.providers.ICommonInfoProvider;
import com.google.gson.JsonObject;

import app.common.ConfigStore;
import app.net.HttpService;
import app.service2.ServiceLocator;

import io.reactivex.Observable;

import java.util.Map;

public class AuthRequestFactory {

    /**
     * 是否为老的SOA的接口
     */
    public static boolean isLegacySoa() {
        // True only when the "mbframe-version-soa" setting equals "951"; requestUserAuthCode uses
        // this to pick its endpoint.
        return TextUtils.equals(ConfigStore.instance.getString("mbframe-version-soa"), "951");
    }

    /**
     * 获取平台接口地址
     */
    public static String getPlatformRestBaseUrl() {
        ICommonInfoProvider commonInfoProvider = ServiceLocator.getService(ICommonInfoProvider.class);
        String restUrl = commonInfoProvider.getPlatformRestUrl();
        // A slash is appended only when missing, so relative endpoint paths resolve under the base
        // url.
        if (!restUrl.endsWith("/")) {
            restUrl = restUrl + "/";
        }
        return restUrl;
    }

    /**
     * 获取oauth接口地址
     */
    public static String getOauthRestBaseUrl() {
        String oauthUrl = ConfigStore.instance.getString("oauth-rest-url");
        if (!oauthUrl.endsWith("/")) {
            oauthUrl = oauthUrl + "/";
        }
        return oauthUrl + "rest/";
    }

    public static Observable<BaseData<JsonObject>> requestSignature(String appKey, String domain) {
        AuthApi2 platformRestApi = HttpService.post(getPlatformRestBaseUrl(), AuthApi2.class);
        if (platformRestApi == null) {
            return null;
        }

        JsonObject params = new JsonObject();
        params.addProperty("appkey", appKey);
        params.addProperty("domain", domain);
        return platformRestApi.getSignature(params.toString());
    }

    public static Observable<BaseData<Map<String, Object>>> requestUserAuthCode(String clientId) {
        AuthApi2 platformRestApi = HttpService.post(getOauthRestBaseUrl(), AuthApi2.class);
        if (platformRestApi == null) {
            return null;
        }

        JsonObject params = new JsonObject();
        params.addProperty("client_id", clientId);

        // The frame/ endpoint is used when isLegacySoa holds, and the common/ endpoint otherwise;
        // both take the same client_id payload.
        if (isLegacySoa()) {
            return platformRestApi.getFrameUserAuthCode(params.toString());
        } else {
            return platformRestApi.getCommonUserAuthCode(params.toString());
        }
    }
}
