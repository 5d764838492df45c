/*
 * Implements the file service over one OkHttp client with 60-second connect and read timeouts.
 * Each operation wraps a blocking request in Observable.fromCallable. deliver or deliverVoid then
 * runs it through TransformUtils.schedule and turns the outcome into ApiCallback calls, and any
 * callback may be null. Uploads use buildPost to build a multipart form and post to read the reply
 * as text. Downloads use get, which streams to a temporary file and then renames it into place.
 * Non-2xx responses become IOExceptions, which reach callers as error code 1 with the exception's
 * message.
 */
package com.belrebex.qoffice.biz.clouddisk.data;

import android.text.TextUtils;

import com.belrebex.base.core.BaseManager;
import com.belrebex.base.core.utils.ApiCallback;
import com.belrebex.base.core.utils.TransformUtils;
import com.belrebex.component.util.Md5Util;
import com.belrebex.qoffice.biz.login.data.AccountManager;
import com.belrebex.uban.Constants;

import io.reactivex.Observable;
import io.reactivex.observers.DisposableObserver;

import org.json.JSONObject;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * 文件服务的http实现，地址在 Constants.URL_FILE 下
 */
public class FileManagerImpl extends BaseManager implements FileManager {

    /**
     * These paths are appended to Constants.URL_FILE and followed by the account's token
     * parameters.
     */
    private static final String UPLOAD_PATH = "sfs/upload/file";
    private static final String AVATAR_PATH = "sfs/upload/avatar";

    /**
     * A single client is shared by every request this manager makes.
     */
    private final OkHttpClient mClient = new OkHttpClient.Builder()
            .connectTimeout(60, TimeUnit.SECONDS)
            .readTimeout(60, TimeUnit.SECONDS)
            .build();

    @Override
    public Observable<String> upload(String path, boolean original) {
        return Observable.fromCallable(() -> {
            String body = post(null, Constants.URL_FILE + UPLOAD_PATH + AccountManager.getInstance().getHttpParamToken(),
                    null, "file", path, original);
            // Returns the URL extracted from the reply, not the raw body; see parseUrl.
            return parseUrl(body);
        });
    }

    @Override
    public void upload(String path, boolean original, ApiCallback<String> callback) {
        // Reuses the Observable above, so both forms send the same request.
        deliver(upload(path, original), callback);
    }

    @Override
    public void uploadFile(String url, String path, boolean runOnMainThread, ApiCallback<String> callback) {
        // Unlike upload, this returns the raw response body unparsed, to a caller-chosen URL.
        deliver(Observable.fromCallable(() -> post(null, url, null, "file", path, true)), callback);
    }

    @Override
    public void uploadFileFullRes(Map<String, String> headers, String url, String path, boolean runOnMainThread, ApiCallback<String> callback) {
        // The same as uploadFile, but with extra request headers. Headers with null values are
        // skipped.
        deliver(Observable.fromCallable(() -> post(headers, url, null, "file", path, true)), callback);
    }

    @Override
    public void uploadUrlFile(Map<String, String> headers, Map<String, String> params, String name, String url, String path, ApiCallback<Response> callback) {
        deliver(Observable.fromCallable(() -> {
            // A successful response is returned open so the callback can read its body. The
            // callback then has to close it, as DownloadManager.upload does.
            Response response = mClient.newCall(buildPost(headers, url, params, name, path)).execute();
            if (!response.isSuccessful()) {
                // A failed response is closed here because it never reaches the callback.
                response.close();
                throw new IOException("upload failed: " + response.code());
            }
            return response;
        }), callback);
    }

    @Override
    public void download(String url, String folder, ApiCallback<String> callback) {
        // The file name is the MD5 of the URL plus a .jpg suffix, so the same URL always maps to
        // the same local file.
        download(null, url, folder, Md5Util.getStringMD5(url) + ".jpg", callback);
    }

    @Override
    public void download(Map<String, String> headers, String url, String savePath, ApiCallback<String> callback) {
        deliver(Observable.fromCallable(() -> get(headers, url, new File(savePath))), callback);
    }

    @Override
    public void download(Map<String, String> headers, String url, String folder, String fileName, ApiCallback<String> callback) {
        deliver(Observable.fromCallable(() -> get(headers, url, new File(folder, fileName))), callback);
    }

    @Override
    public void uploadAvatar(String path, ApiCallback<Void> callback) {
        Observable<Boolean> observable = Observable.fromCallable(() -> {
            // Only success matters here, and the reply body is read and discarded.
            post(null, Constants.URL_FILE + AVATAR_PATH + AccountManager.getInstance().getHttpParamToken(),
                    null, "file", path, false);
            return true;
        });
        deliverVoid(observable, callback);
    }

    @Override
    public void deleteAvatar(ApiCallback<Void> callback) {
        Observable<Boolean> observable = Observable.fromCallable(() -> {
            // Removing the avatar sends DELETE to the same path the upload posts to.
            Request request = new Request.Builder()
                    .url(Constants.URL_FILE + AVATAR_PATH + AccountManager.getInstance().getHttpParamToken())
                    .delete().build();
            try (Response response = mClient.newCall(request).execute()) {
                if (!response.isSuccessful()) {
                    throw new IOException("delete failed: " + response.code());
                }
            }
            return true;
        });
        deliverVoid(observable, callback);
    }

    /**
     * Form fields are added before the file part, in the params map's iteration order. A null or
     * empty part name falls back to "file", and headers with null values are skipped. The file is
     * read when the request is sent, so a missing file shows up as an IOException from execute.
     */
    private Request buildPost(Map<String, String> headers, String url, Map<String, String> params, String name, String path) {
        File file = new File(path);
        MultipartBody.Builder body = new MultipartBody.Builder().setType(MultipartBody.FORM);
        if (params != null) {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                body.addFormDataPart(entry.getKey(), entry.getValue());
            }
        }
        body.addFormDataPart(TextUtils.isEmpty(name) ? "file" : name, file.getName(),
                RequestBody.create(MediaType.parse("application/octet-stream"), file));
        Request.Builder builder = new Request.Builder().url(url).post(body.build());
        if (headers != null) {
            for (Map.Entry<String, String> entry : headers.entrySet()) {
                if (entry.getValue() != null) {
                    builder.addHeader(entry.getKey(), entry.getValue());
                }
            }
        }
        return builder.build();
    }

    private String post(Map<String, String> headers, String url, Map<String, String> params, String name, String path, boolean original) throws IOException {
        // Try-with-resources closes the response once the whole body has been read into a string.
        try (Response response = mClient.newCall(buildPost(headers, url, params, name, path)).execute()) {
            if (!response.isSuccessful()) {
                throw new IOException("upload failed: " + response.code());
            }
            return response.body().string();
        }
    }

    private String get(Map<String, String> headers, String url, File target) throws IOException {
        Request.Builder builder = new Request.Builder().url(url);
        if (headers != null) {
            for (Map.Entry<String, String> entry : headers.entrySet()) {
                if (entry.getValue() != null) {
                    builder.addHeader(entry.getKey(), entry.getValue());
                }
            }
        }
        try (Response response = mClient.newCall(builder.build()).execute()) {
            if (!response.isSuccessful()) {
                throw new IOException("download failed: " + response.code());
            }
            File parent = target.getParentFile();
            // Missing parent directories are created before writing.
            if (parent != null && !parent.exists()) {
                parent.mkdirs();
            }
            // Writing first to a sibling file with a .yb suffix means a partly written download
            // never appears under the target name. Only a complete copy is renamed into place.
            File temp = new File(target.getAbsolutePath() + ".yb");
            try (InputStream in = response.body().byteStream(); OutputStream out = new FileOutputStream(temp)) {
                byte[] buffer = new byte[8192];
                int len;
                while ((len = in.read(buffer)) != -1) {
                    out.write(buffer, 0, len);
                }
            }
            // A failed rename becomes an IOException, so the callback gets an error instead of a
            // path.
            if (!temp.renameTo(target)) {
                throw new IOException("cannot save " + target);
            }
            return target.getAbsolutePath();
        }
    }

    //服务端返回 {"url":...} 或 {"data":...}，否则原样返回
    private static String parseUrl(String body) {
        try {
            JSONObject json = new JSONObject(body);
            String url = json.optString("url");
            return TextUtils.isEmpty(url) ? json.optString("data") : url;
        } catch (Exception e) {
            return body == null ? "" : body.trim();
        }
    }

    /**
     * Subscribes at once, so each public method starts its request when it is called. Every
     * failure is reported as code 1 with the Throwable's message, which may be null.
     */
    private static <T> void deliver(Observable<T> observable, ApiCallback<T> callback) {
        observable.compose(TransformUtils.schedule())
                .subscribe(new DisposableObserver<T>() {
                    @Override
                    public void onNext(T t) {
                        if (callback != null) {
                            callback.onDataReceived(t);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (callback != null) {
                            callback.onException(1, e.getMessage());
                        }
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    /**
     * Works like deliver, but reports success with null, for calls whose only result is that they
     * finished.
     */
    private static void deliverVoid(Observable<Boolean> observable, ApiCallback<Void> callback) {
        observable.compose(TransformUtils.schedule())
                .subscribe(new DisposableObserver<Boolean>() {
                    @Override
                    public void onNext(Boolean ok) {
                        if (callback != null) {
                            callback.onDataReceived(null);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (callback != null) {
                            callback.onException(1, e.getMessage());
                        }
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }
}
