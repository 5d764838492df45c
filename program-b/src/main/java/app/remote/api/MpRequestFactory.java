/*
 * Builds the MpApi calls. Application detail goes to the platform REST url from
 * ICommonInfoProvider, while mp and card mp detail go to the host returned by
 * AppletLauncher.getHost. Each method packs its arguments into a JSON object sent as the "params"
 * string, and returns null when HttpService.post yields no API.
 */
package app.remote.api;

import com.quaralia.core.rxjava.bean.BaseData;
import com.quaralia.ejs.midevik.bean.Epth5CardDetailBean;
import com.quaralia.ejs.midevik.bean.Epth5DetailBean;
import com.quaralia.ejs.midevik.bean.Epth5UriBean;
import com.quaralia.platform.service.providers.ICommonInfoProvider;
import com.google.gson.JsonObject;

import app.net.HttpService;
import app.service2.ServiceLocator;
import floatwindow.control.AppletLauncher;

import io.reactivex.Observable;

/**
 * mp相关接口请求
 */

public class MpRequestFactory {
    /**
     * 获取mp信息接口地址
     */
    public static String getServiceBaseUrl() {
        return AppletLauncher.getHost();
    }

    /**
     * 获取平台接口地址
     */
    public static String getRestBaseUrl() {
        ICommonInfoProvider commonInfoProvider = ServiceLocator.getService(ICommonInfoProvider.class);
        String restUrl = commonInfoProvider.getPlatformRestUrl();
        if (!restUrl.endsWith("/")) {
            restUrl = restUrl + "/";
        }
        return restUrl;
    }

    public static Observable<BaseData<JsonObject>> getApplicationDetail(String applicationguid) {
        MpApi platformRestApi = HttpService.post(getRestBaseUrl(), MpApi.class);
        if (platformRestApi == null) {
            return null;
        }

        JsonObject params = new JsonObject();
        params.addProperty("applicationguid", applicationguid);

        return platformRestApi.getAppDetail(params.toString());
    }

    public static Observable<BaseData<Epth5DetailBean>> getMpDetail(Epth5UriBean bean) {
        MpApi platformRestApi = HttpService.post(getServiceBaseUrl(), MpApi.class);
        if (platformRestApi == null) {
            return null;
        }

        JsonObject params = new JsonObject();
        params.addProperty("appkey", bean.getAppid());
        // editiontype is 0 for a debug mp and 1 otherwise; appkey is the bean's appid.
        params.addProperty("editiontype", bean.isDebug() ? 0: 1);

        return platformRestApi.getMpDetail(params.toString());
    }

    /**
     * 获取卡片mp的详情
     */
    public static Observable<BaseData<Epth5CardDetailBean>> getCardDetail(Epth5UriBean bean) {
        MpApi platformRestApi = HttpService.post(getServiceBaseUrl(), MpApi.class);
        if (platformRestApi == null) {
            return null;
        }

        JsonObject params = new JsonObject();
        params.addProperty("appkey", bean.getAppid());
        // Same parameters as getMpDetail, sent to the card endpoint.
        params.addProperty("editiontype", bean.isDebug() ? 0: 1);

        return platformRestApi.getCardMpDetail(params.toString());
    }
}
