/*
 * Sends form-encoded POST requests to the service and turns each reply into exactly one
 * HttpCallBack call. doPost builds the form from the caller's map and adds version, app-id and
 * device headers, plus an optional jwtToken. It then appends the endpoint path to the configured
 * base URL. Replies whose status is one of five accepted codes reach success with the whole JSON
 * object, so callers must read the status themselves. Every other reply, and any network, parse or
 * build error, reaches fail with a display message. Creating an instance replaces the global
 * OkHttpUtils client that every later request uses.
 */
package com.belrebex.core.utils.htjy.utils;

import android.content.Context;
import android.text.TextUtils;

import cn.com.torromex.sdk.msk.util.LogUtils;

import com.belrebex.core.utils.htjy.conf.RequestUrlConfig;
import com.belrebex.core.utils.htjy.conf.SccaAuthConfig;
import com.belrebex.core.utils.htjy.listener.HttpCallBack;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.PostFormBuilder;
import com.zhy.http.okhttp.callback.StringCallback;
import com.zhy.http.okhttp.request.RequestCall;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.OkHttpClient;

import org.json.JSONObject;

public class HttpUtils {
    /**
     * Per-request timeouts in milliseconds, applied to each call in doPost in addition to the
     * client settings made in the constructor.
     */
    private static final long connTimeOut = 25000;
    private static final long readTimeOut = 25000;

    public HttpUtils() {
        // 使用系统默认的证书校验
        OkHttpClient okHttpClient = new OkHttpClient.Builder()
                .connectTimeout(SccaAuthConfig.HTTP_CONNECT_TIMEOUT, TimeUnit.MILLISECONDS)
                .readTimeout(SccaAuthConfig.HTTP_READ_TIMEOUT, TimeUnit.MILLISECONDS)
                .build();
        // Replaces the client held globally by OkHttpUtils, so each new instance resets it for all
        // callers.
        OkHttpUtils.initClient(okHttpClient);
    }

    public static void doPost(Map<String, String> map, RequestUrlConfig urlConfig, final HttpCallBack httpCallBack, Context context) {
        // Passes an empty token, so no jwtToken header is sent.
        doPost(map, urlConfig, "", httpCallBack, context);
    }

    /**
     * 请求逻辑
     *
     * @param map    参数
     * @param finalUrl 请求地址
     * @param httpCallBack     回调
     */
    public static void doPost(Map<String, String> map, RequestUrlConfig finalUrl, String jwtToken, final HttpCallBack httpCallBack, Context context) {
        // post 表单请求
        PostFormBuilder postFormBuilder = OkHttpUtils.post();
        // In debug mode each parameter is logged and added one by one; otherwise the whole map is
        // added at once, giving the same form.
        if (SccaAuthConfig.IS_DEBUG) {
            // 开发环境 打印请求参数
            LogUtils.debug("请求地址:" + finalUrl.url);
            for (Map.Entry<String, String> entry : map.entrySet()) {
                LogUtils.debug("参数名称:" + entry.getKey() + ">>>>>" + "参数值:" + entry.getValue());
                postFormBuilder.addParams(entry.getKey(), entry.getValue());
            }
        } else {
            postFormBuilder.params(map);
        }

        // Okhttp 封装 请求工具
        String xHawkClient = SccaAuthSdkUtils.createXHawkClient();// 设备信息，通过X-Hawk-Client设置到Header中

        Map<String, String> headers = new HashMap<>();
        headers.put("sdkClientVersion", SccaAuthConfig.SDK_CLIENT_VERSION);
        headers.put("AppID", SccaAuthConfig.APP_ID);
        headers.put("X-Hawk-Client", xHawkClient);

        // 打印时不包含 jwtToken
        LogUtils.debug("请求头信息:" + headers);

        // Added only after the log line above, so the token never appears in the logs; a null or
        // empty token sends no header.
        if (!TextUtils.isEmpty(jwtToken)) headers.put("jwtToken", jwtToken);

        postFormBuilder.headers(headers);

        try {
            PostFormBuilder builder = postFormBuilder
                    .url(SccaAuthConfig.BASE_URL.concat(finalUrl.url));
            RequestCall build = builder.build();
            build.connTimeOut(connTimeOut).readTimeOut(readTimeOut).execute(new StringCallback() {
                        @Override
                        public void onError(Call call, Exception e, int id) {
                            LogUtils.warn("网络请求出错", e);
                            httpCallBack.fail("网络异常，请稍后再试!");
                        }

                        @Override
                        public void onResponse(String response, int id) {
                            LogUtils.debug("请求返回数据:" + response);
                            try {
                                JSONObject jsonObject = new JSONObject(response);
                                // optString yields an empty string when status is missing, so the
                                // equals calls below cannot throw, and such a reply falls through
                                // to fail.
                                String status = jsonObject.optString("status");
                                if (status.equals("0x0000")) {
                                    httpCallBack.success(jsonObject);// 请求成功
                                    return;
                                }
                                // These codes also go to success, not fail; the callback gets the
                                // same JSON and has to branch on status to tell them apart.
                                if (status.equals("0xB009") || status.equals("0xB006")) {
                                    httpCallBack.success(jsonObject);
                                    return;
                                }
                                if ("0xC001".equals(status)) {
                                    httpCallBack.success(jsonObject);
                                    return;
                                }
                                if (status.equals("0x0010")) {
                                    httpCallBack.success(jsonObject);
                                    return;
                                }
                                // 其它错误 回调 fail
                                String message = jsonObject.optString("message", "其它错误");
                                httpCallBack.fail(message);
                            } catch (Exception e) {
                                LogUtils.warn("处理网络返回数据转换异常", e);
                                httpCallBack.fail("未知错误");
                            }
                        }
                    });

        } catch (Exception e) {
            // Failures while building or starting the request are reported through the same
            // callback instead of propagating to the caller.
            LogUtils.warn(e.getMessage(), e);
            httpCallBack.fail("网络请求失败，请稍后再试");
        }
    }

}
