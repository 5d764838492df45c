// Part of the stand-in for the mini-app runtime SDK (not in the tree, not served by any registry):
// its HTTP access to the mini-app server at MiniSdk.getBaseUrl(). The paths are the stand-in's own.
package com.belrebex.minisinglesdk.api;

import android.os.Handler;
import android.os.Looper;

import com.belrebex.minisinglesdk.api.model.DetailBySecret;
import com.belrebex.minisinglesdk.api.model.SmallAppInfo;
import com.belrebex.minisinglesdk.config.MiniSdk;
import com.belrebex.minisinglesdk.coreinterface.ApiCallback;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class BelrebexApi {
    public static final String PATH_DETAIL_BY_SECRET = "smallapp/detailBySecret";
    public static final String PATH_EXPERIENCE = "smallapp/experience";
    public static final String PATH_DETAIL = "smallapp/detail";

    private static BelrebexApi sInstance;
    private final OkHttpClient mClient;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final Gson mGson = new Gson();

    private BelrebexApi() {
        mClient = new OkHttpClient.Builder()
                .connectTimeout(30, TimeUnit.SECONDS)
                .readTimeout(60, TimeUnit.SECONDS)
                .build();
    }

    public static synchronized BelrebexApi getInstance() {
        if (sInstance == null) {
            sInstance = new BelrebexApi();
        }
        return sInstance;
    }

    public OkHttpClient getOkhttpClient() {
        return mClient;
    }

    /**
     * 按小程序id和密钥取小程序详情（下载地址、版本、md5……）
     */
    public void detailBySecret(String appId, String secret, final ApiCallback<DetailBySecret> callback) {
        FormBody body = new FormBody.Builder()
                .add("appId", appId)
                .add("secret", secret == null ? "" : secret)
                .build();
        Request request = new Request.Builder().url(MiniSdk.getBaseUrl() + PATH_DETAIL_BY_SECRET).post(body).build();
        enqueue(request, DetailBySecret.class, callback);
    }

    /**
     * 取小程序的体验版
     */
    public void getExperienceByAppId(int appId, final ApiCallback<SmallAppInfo> callback) {
        getSmallAppInfo(PATH_EXPERIENCE, appId, callback);
    }

    /**
     * 取小程序（卡片）的发布版
     */
    public void getDetailByAppId(int appId, final ApiCallback<SmallAppInfo> callback) {
        getSmallAppInfo(PATH_DETAIL, appId, callback);
    }

    private void getSmallAppInfo(String path, int appId, final ApiCallback<SmallAppInfo> callback) {
        Request request = new Request.Builder().url(MiniSdk.getBaseUrl() + path + "?appId=" + appId).get().build();
        mClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                mHandler.post(() -> callback.onException(-1, e.getMessage()));
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String body = response.body() != null ? response.body().string() : "";
                try {
                    JsonObject json = mGson.fromJson(body, JsonObject.class);
                    if (json != null && json.has("data") && json.get("data").isJsonObject()) {
                        SmallAppInfo info = mGson.fromJson(json.get("data"), SmallAppInfo.class);
                        mHandler.post(() -> callback.onDataReceived(info));
                        return;
                    }
                    String msg = json != null && json.has("msg") ? json.get("msg").getAsString() : body;
                    mHandler.post(() -> callback.onException(response.code(), msg));
                } catch (Exception e) {
                    mHandler.post(() -> callback.onException(response.code(), e.getMessage()));
                }
            }
        });
    }

    private <T> void enqueue(Request request, final Class<T> clazz, final ApiCallback<T> callback) {
        mClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                mHandler.post(() -> callback.onException(-1, e.getMessage()));
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String body = response.body() != null ? response.body().string() : "";
                try {
                    T data = mGson.fromJson(body, clazz);
                    if (data == null) {
                        mHandler.post(() -> callback.onException(response.code(), body));
                    } else {
                        mHandler.post(() -> callback.onDataReceived(data));
                    }
                } catch (Exception e) {
                    mHandler.post(() -> callback.onException(response.code(), e.getMessage()));
                }
            }
        });
    }
}
