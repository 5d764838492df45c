/*
 * Helpers for mini-app pages: a system share whose text carries a link built from the app id and
 * relative path, the WebView cookie for a URL, a failure response body, and multipart file
 * uploads. uploadSingleFile and uploadAllFile each build a form body and hand it to upload. upload
 * sends it on the shared OkHttp client and posts the outcome to the main thread through sHandler.
 * Only HTTP 200 reaches onBody, which parses the JSON into one FileInfo or a list of them. Any
 * other status, or a network failure, reaches onError and from there the caller's onException.
 */
package com.belrebex.miniapp;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.webkit.CookieManager;

import com.belrebex.component.util.Jsons;
import com.belrebex.core.common.jsbridge.model.MiniResponse;
import com.belrebex.minisinglesdk.api.BelrebexApi;
import com.belrebex.minisinglesdk.coreinterface.ApiCallback;
import com.belrebex.qoffice.file.model.FileInfo;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * 小程序页面用到的工具
 */
public class MiniAppUtils {

    /**
     * 用系统分享把小程序（及当前页的相对路径）发给别人
     */
    public static void shareOther(Activity activity, String title, String content, String icon, String relativePath, int appId) {
        Uri.Builder link = new Uri.Builder().scheme("uban").authority("miniapp")
                .appendQueryParameter("appId", String.valueOf(appId));
        if (!TextUtils.isEmpty(relativePath)) {
            link.appendQueryParameter("relativeUrl", relativePath);
        }
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_SUBJECT, title);
        // The shared text is the content, a newline, then the link. The title serves as both the
        // mail-style subject and the chooser's heading.
        intent.putExtra(Intent.EXTRA_TEXT, content + "\n" + link.build().toString());
        activity.startActivity(Intent.createChooser(intent, title));
    }

    /**
     * Bound to the main looper, so upload delivers both success and failure to its UploadResult on
     * the UI thread, whatever thread OkHttp calls back on.
     */
    private static final Handler sHandler = new Handler(Looper.getMainLooper());

    /**
     * 分享小程序或卡片（type 1 为卡片）
     */
    public static void share(String title, String content, String icon, int appId, String relativePath, int type, Activity activity) {
        // Every share goes through shareOther, so a card (type 1) is shared exactly like a mini
        // app, with the same link format.
        shareOther(activity, title, content, icon, relativePath, appId);
    }

    /**
     * 小程序请求带上的 cookie：WebView 为该地址保存的 cookie
     */
    public static String getMiniCookie(String url, Activity activity) {
        // A missing cookie becomes "", so callers can put the value straight into a request
        // header; OkHttp rejects a null header value.
        String cookie = CookieManager.getInstance().getCookie(url);
        return cookie == null ? "" : cookie;
    }

    /**
     * 请求失败时回给页面的响应：ok 为 false，statusText 为原因
     */
    public static String addResponseColon(String message) {
        // Only ok and statusText are set. The page tells a failed call by ok false and reads the
        // reason from statusText.
        MiniResponse response = new MiniResponse();
        response.setOk(false);
        response.setStatusText(message);
        return Jsons.toJson(response);
    }

    /**
     * 上传一个文件（表单字段 name），服务器返回文件信息
     */
    public static void uploadSingleFile(Map<String, String> headers, String name, String url, String filePath,
                                        final ApiCallback<FileInfo> callback) {
        // A multipart form body with a single file part.
        MultipartBody.Builder body = new MultipartBody.Builder().setType(MultipartBody.FORM);
        addFile(body, name, filePath);
        upload(headers, url, body.build(), new UploadResult() {
            @Override
            public void onBody(String result) {
                callback.onDataReceived(Jsons.fromJson(result, FileInfo.class));
            }

            @Override
            public void onError(int code, String message) {
                callback.onException(code, message);
            }
        });
    }

    /**
     * 一次上传多个文件（表单字段 name），服务器返回文件信息列表
     */
    public static void uploadAllFile(Map<String, String> headers, String url, String[] filePaths, String[] fileNames, String name,
                                     final ApiCallback<List<FileInfo>> callback) {
        MultipartBody.Builder body = new MultipartBody.Builder().setType(MultipartBody.FORM);
        for (int i = 0; i < filePaths.length; i++) {
            // fileNames is optional and matched by index. Where it is null or shorter than
            // filePaths, the part falls back to the file's own name. Example: three paths and one
            // name give the given name for the first part and the on-disk names for the other two.
            addFile(body, name, filePaths[i], fileNames != null && i < fileNames.length ? fileNames[i] : null);
        }
        upload(headers, url, body.build(), new UploadResult() {
            @Override
            public void onBody(String result) {
                List<FileInfo> list = Jsons.fromJson(result, new TypeToken<List<FileInfo>>() {
                }.getType());
                callback.onDataReceived(list);
            }

            @Override
            public void onError(int code, String message) {
                callback.onException(code, message);
            }
        });
    }

    private interface UploadResult {
        void onBody(String body);

        void onError(int code, String message);
    }

    private static void addFile(MultipartBody.Builder body, String name, String path) {
        addFile(body, name, path, null);
    }

    private static void addFile(MultipartBody.Builder body, String name, String path, String fileName) {
        File file = new File(path);
        // An empty field name becomes "file". Every file is sent as application/octet-stream
        // whatever its extension, and the part's filename is the given name or else the file's own
        // name.
        body.addFormDataPart(TextUtils.isEmpty(name) ? "file" : name, TextUtils.isEmpty(fileName) ? file.getName() : fileName,
                RequestBody.create(MediaType.parse("application/octet-stream"), file));
    }

    private static void upload(Map<String, String> headers, String url, RequestBody body, final UploadResult result) {
        // Header entries whose key or value is null are skipped, so a partial header map does not
        // make the request builder throw.
        Request.Builder builder = new Request.Builder().url(url).post(body);
        if (headers != null) {
            for (Map.Entry<String, String> entry : headers.entrySet()) {
                if (entry.getKey() != null && entry.getValue() != null) {
                    builder.addHeader(entry.getKey(), entry.getValue());
                }
            }
        }
        // Uses the client held by the BelrebexApi singleton, not the per-page client that
        // MiniController keeps for its request action.
        BelrebexApi.getInstance().getOkhttpClient().newCall(builder.build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // A network failure is reported as code -1 with the exception's message, which may
                // be null.
                sHandler.post(() -> result.onError(-1, e.getMessage()));
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The body is read here on the OkHttp callback thread, so no network reading
                // happens on the main thread. A null body becomes "".
                final String text = response.body() == null ? "" : response.body().string();
                final int code = response.code();
                sHandler.post(() -> {
                    // Only status 200 counts as success. For example, 201 or 204 goes to onError
                    // with the status as the code and the body text as the message.
                    if (code == HttpURLConnection.HTTP_OK) {
                        result.onBody(text);
                    } else {
                        result.onError(code, text);
                    }
                });
            }
        });
    }
}
