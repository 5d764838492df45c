/*
 * Builds the info-list requests. The REST base URL is read from ConfigStore and given a trailing
 * slash. HttpService supplies a secured InfoService proxy for that URL, and the paging filters are
 * serialized into one JSON string sent as the "params" form field. Both list methods return null
 * when HttpService gives no service, so callers must check before subscribing.
 */
package app.info.api;

import androidx.annotation.Nullable;

import com.quaralia.core.rxjava.bean.BaseData;
import com.quaralia.core.util.security.SecurityParam;
import com.google.gson.JsonObject;

import app.net.HttpService;
import app.common.ConfigStore;

import io.reactivex.Observable;

/**
 * 资讯相关请求
 *
 */
public class InfoRequests {
    /**
     * 获取webapi地址，保证以"/"结尾
     */
    public static String getBaseUrl() {
        ConfigStore configStore = ConfigStore.instance;
        String baseUrl = configStore.getString("custom_rest_url");

        // Retrofit rejects a base URL that lacks a trailing slash, so one is appended when it is
        // absent, turning a value ending in "api" into one ending in "api/".
        if (!baseUrl.endsWith("/")) {
            return baseUrl + "/";
        }
        return baseUrl;
    }

    /**
     * 获取简介的资讯列表
     *
     * @return 返回资讯实体，可能为空
     */
    @Nullable
    public static Observable<BaseData<JsonObject>> getShortInfoList() {
        InfoService infoService = HttpService.getWithSecurity(getBaseUrl(), InfoService.class, new SecurityParam());
        if (infoService == null) {
            return null;
        }
        JsonObject params = new JsonObject();
        // Requests page 0 with four items and an empty title filter.
        params.addProperty("currentPage", "0");
        params.addProperty("pagesize", "4");
        params.addProperty("infoTitle", "");
        return infoService.getYyzxReleaseList(params.toString());
    }

    /**
     * 获取资讯列表
     *
     * @return 返回资讯实体，可能为空
     */
    @Nullable
    public static Observable<BaseData<JsonObject>> getInfoList() {
        InfoService infoService = HttpService.getWithSecurity(getBaseUrl(), InfoService.class, new SecurityParam());
        if (infoService == null) {
            return null;
        }
        JsonObject params = new JsonObject();
        params.addProperty("currentPage", "0");
        params.addProperty("pageSize", "10");
        params.addProperty("infoTitle", "");
        return infoService.getGgxxReleaseList(params.toString());
    }
}
