/*
 * Lets web pages send HTTP requests through a bridge; callMethod routes three method names and
 * provideMethodNames lists the same three. fetch builds a GET or POST okhttp request, and
 * uploadMultipartFile builds a multipart POST with one file and optional text fields. Both hand
 * the builder and the page's headers to OfflineFetchQueue.doRequest and turn its ResponseCallback
 * into a callback success or failure. Before upload, non-PNG files may be recompressed into the
 * temp directory.
 */
package com.quaralia.ejs.api;

import android.net.Uri;
import android.text.TextUtils;

import com.quaralia.ejs.jsbridge.Callback;
import com.quaralia.ejs.jsbridge.IBridgeImpl;
import com.quaralia.ejs.view.webview.EJSWebView;
import com.google.gson.JsonObject;

import app.net.HttpService;
import app.core.network.callback.ResponseCallback;
import app.common2.DateUtils;
import app.common2.StorageDirs;
import app.common2.StringUtils;
import app.image.ImageUtils;
import app.ejs.bridge.OfflineFetchQueue;
import app.ejs.page.EjsFragmentHost;
import app.logging.Logger;

import java.io.File;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.RequestBody;

import org.json.JSONObject;

public class StreamApi implements IBridgeImpl {
    /**
     * Public, static and not final, so any code can reassign it.
     */
    public static String RegisterName = "stream";

    @Override
    public void callMethod(String methodName, EjsFragmentHost host, EJSWebView webView, JSONObject object, Callback callback) {
        // Unknown names do nothing and leave the callback unanswered.
        switch (methodName) {
            case "fetch":
                fetch(host, webView, object, callback);
                break;
            case "uploadFile":
                uploadFile(host, webView, object, callback);
                break;
            case "uploadMultipartFile":
                uploadMultipartFile(host, webView, object, callback);
                break;
            default:
                break;
        }
    }

    /**
     * Only the exact upper-case methods GET and POST are accepted. Anything else, including get or
     * a missing method, fails at once with an empty message.
     */
    public void fetch(EjsFragmentHost host, EJSWebView webView, JSONObject object, final Callback callback) {
        String url = object.optString("url");
        String _method = object.optString("method");
        // True only for the text true in any letter case; it is passed to retryOnUnauthorized when
        // the request fails.
        final boolean isOffline = Boolean.TRUE.toString().equalsIgnoreCase(object.optString("offlineMode"));
        // Runs on every fetch before the method check. A call without offlineInterval, or with a
        // non-numeric one, sets the shared interval back to 300.
        OfflineFetchQueue.setOfflineInterval(StringUtils.toIntOrDefault(object.optString("offlineInterval"), 300));
        JSONObject headers = object.optJSONObject("headers");
        String body = object.optString("body");
        if (!"GET".equals(_method) && !"POST".equals(_method)) {
            if (callback != null) {
                callback.applyFail("");
            }
        } else {
            final Request.Builder requestBuilder = new Request.Builder();
            requestBuilder.url(url);
            if ("GET".equals(_method)) {
                requestBuilder.get();
            } else {
                // The body is URL-decoded before sending, so a%20b is posted as "a b". The content
                // type comes from the headers, else from HttpService.formMediaType.
                RequestBody requestBody = RequestBody.create(OfflineFetchQueue.mediaTypeOrDefault(headers, HttpService.formMediaType), URLDecoder.decode(body));
                requestBuilder.post(requestBody);
            }

            // The callback may be null; each reply checks it first.
            OfflineFetchQueue.doRequest(headers, requestBuilder, new ResponseCallback<Map<String, Object>>() {
                @Override
                public void onResponse(Map<String, Object> data) {
                    if (callback != null) {
                        callback.applySuccess(data);
                    }

                }

                @Override
                public void onFailure(int code, String msg, JsonObject responseBody) {
                    // When retryOnUnauthorized returns true, no failure is reported here. It
                    // receives the HTTP code, the offline flag and the original request object.
                    boolean retry = OfflineFetchQueue.retryOnUnauthorized(code, isOffline, object);
                    if (!retry) {
                        if (callback != null) {
                            callback.applyFail(msg);
                        }
                    }
                }
            });
        }
    }

    @Override
    public ArrayList<String> provideMethodNames() {
        ArrayList<String> callableMethods = new ArrayList<>();
        callableMethods.add("fetch");
        callableMethods.add("uploadMultipartFile");
        callableMethods.add("uploadFile");
        return callableMethods;
    }

    /**
     * Still routed by callMethod, but it always fails with a fixed message.
     */
    @Deprecated
    public void uploadFile(EjsFragmentHost host, EJSWebView webView, JSONObject object, Callback callback) {
        callback.applyFail("此上传功能已废弃！");
    }

    /**
     * The file's path must exist, or the call fails before any request is built.
     */
    public void uploadMultipartFile(EjsFragmentHost host, EJSWebView webView, JSONObject object, final Callback callback) {
        Logger.logDebug(() -> object);
        String url = object.optString("url");
        JSONObject jHeaders = object.optJSONObject("headers");
        JSONObject jFile = object.optJSONObject("file");
        JSONObject jDataForm = object.optJSONObject("dataForm");
        String fileKey = jFile.optString("name");
        String path = jFile.optString("path");
        String mediaType = jFile.optString("mediaType");
        String fileName = jFile.optString("fileName");
        // encode the file name where it appears in the url
        url = url.replace(fileName, Uri.encode(fileName));

        File file = new File(path);
        if (!file.exists()) {
            callback.applyFail("file path is not exist");
            return;
        }

        if (!TextUtils.isEmpty(fileName)) {
            // Any name not ending in exactly .png or .PNG is a candidate, so a mixed-case name
            // such as x.Png is compressed too.
            if (!fileName.endsWith(".png") && !fileName.endsWith(".PNG")) {// !png, compress
                String jpgName = DateUtils.format2(new Date(), "") + "s.png";
                String saveDirPath = StorageDirs.getTempDir();
                File saveDir = new File(saveDirPath);
                if (!saveDir.exists()) saveDir.mkdirs();
                //compress
                int quality = StringUtils.toIntOrDefault(object.optString("quality", "70"), 70);
                if(quality>0 && quality<100)
                {
                    int compWidth = 720;
                    File jpgFile = new File(saveDir, jpgName);
                    File cmpRet = ImageUtils.compress(path, jpgFile.getPath(),compWidth, quality);
                    // The original is kept unless compress returned a file that exists.
                    if(cmpRet!=null && cmpRet.exists())
                    { file=cmpRet;}
                }
                // Copied to an effectively final local so the lambda can capture it.
                File finalFile = file;
                Logger.logDebug(()-> finalFile.getPath());
            }
        }
        final Request.Builder requestBuilder = new Request.Builder();
        requestBuilder.url(url);
        MultipartBody.Builder bodyBuilder = new MultipartBody.Builder();
        // The part type comes from the headers, falling back to multipart form.
        bodyBuilder.setType(OfflineFetchQueue.mediaTypeOrDefault(jHeaders, MultipartBody.FORM));
        // The field name and file name are URI-encoded. The content type is the page's mediaType,
        // even when a compressed file replaced the original.
        bodyBuilder.addFormDataPart(Uri.encode(fileKey), Uri.encode(fileName), RequestBody.create(MediaType.parse(mediaType), file));

        // Optional extra fields are added as text parts after the file part.
        if (jDataForm != null) {
            Iterator<String> it = jDataForm.keys();
            while (it.hasNext()) {
                String key = it.next();
                bodyBuilder.addFormDataPart(key, jDataForm.optString(key));
            }
        }
        requestBuilder.post(bodyBuilder.build());
        OfflineFetchQueue.doRequest(jHeaders, requestBuilder, new ResponseCallback<Map<String, Object>>() {
            @Override
            public void onResponse(Map<String, Object> data) {
                if (callback != null) {
                    callback.applySuccess(data);
                }

            }

            @Override
            public void onFailure(int code, String msg, JsonObject responseBody) {
                if (callback != null) {
                    callback.applyFail(msg);
                }
            }
        });
    }

    /**
     * Returns its argument unchanged, typed as Object.
     */
    public static Object asObject(JSONObject json) {
        return json;
    }

}
