/*
 * Builds a signed multipart upload for one log file. uploaderrorlog creates a fresh random key and
 * signs "key;time;file length" through the "sm.provider.operation" component using encryptSM3. It
 * then posts the params JSON and the file as two form parts. randomKey and
 * lastRandomCodeUploadTime are static shared state: isNeedUpdateRandomKey and updateRandomKey read
 * and reset them, and uploaderrorlog overwrites randomKey on each subscription.
 */
package com.quaralia.dailyrecords.restapi;

import android.text.TextUtils;

import com.quaralia.core.rxjava.bean.BaseData;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import app.error.ApiException;
import app.net.HttpService;
import app.core.network.callback.ResponseCallback;
import app.common.AppContext;
import app.component.manager.ComponentManager;

import io.reactivex.Observable;

import java.io.File;
import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

/**
 * UploadApi的方法类
 */
public class UploadApiCall {

    public static String randomKey;
    public static final int RANDOM_NUM_LENGTH = 10;
    public static long lastRandomCodeUploadTime;

    /**
     * Emits the "result" string once on success. A response without "result" gives ApiException
     * 4002, and a failure forwards its own code, message and data.
     */
    public static Observable<String> encryptSign(final String plainText) {
        return Observable.create(emitter -> {
            Map<String, String> map = new HashMap<>();
            map.put("method", "encryptSM3");
            map.put("plaintext", plainText);

            ComponentManager.getInstance().callActionByName(AppContext.getApplication(), "sm.provider.operation", map,
                    new ResponseCallback<JsonObject>() {
                        @Override
                        public void onResponse(JsonObject object) {
                            if (object != null && object.has("result")) {
                                String result = object.get("result").getAsString();
                                emitter.onNext(result);
                            } else {
                                emitter.onError(new ApiException(4002, "empty result got", null));
                            }
                        }

                        @Override
                        public void onFailure(int errorCode, String errorMsg, JsonObject data) {
                            emitter.onError(new ApiException(errorCode, errorMsg, data));
                        }
                    });
        });

    }

    public static String generateRandomKey() {
        StringBuilder sb = new StringBuilder();
        SecureRandom random = new SecureRandom();
        for (int i = 0; i < RANDOM_NUM_LENGTH; i++) {
            // 65 + nextInt(26) yields a value from 65 to 90, and append(int) writes its decimal
            // digits, so each step adds two digits. Ten steps give twenty digits, which are
            // followed by "-" and the current time in milliseconds.
            int randomly = 65 + random.nextInt(26);
            sb.append(randomly);
        }
        sb.append("-");
        sb.append(System.currentTimeMillis());
        return sb.toString();
    }

    /**
     * 更新随机码有两种时机：1. 第一次使用 、 2. 超过15分钟没使用
     */
    public static boolean isNeedUpdateRandomKey(long currentTime) {
        // True when randomKey is null or empty, or when more than 900000 ms (15 minutes) have
        // passed since lastRandomCodeUploadTime. For example, 900001 ms later gives true and
        // 900000 ms gives false.
        return TextUtils.isEmpty(randomKey) || currentTime - lastRandomCodeUploadTime > 1000 * 60 * 15;
    }

    public static void updateRandomKey() {
        // Clearing the key makes the next isNeedUpdateRandomKey call return true regardless of
        // time, and the new timestamp restarts the 15-minute window.
        randomKey = null;
        lastRandomCodeUploadTime = System.currentTimeMillis();
    }

    /**
     * 上传日志
     *
     * @param url     服务主地址
     * @param logFile 日志文件
     * @return 上传日志api方法
     */
    public static Observable<BaseData<JsonObject>> uploaderrorlog(String url, File logFile) {

        IUploadApi uploadService = HttpService.post(url, IUploadApi.class);
        // Returns null instead of an Observable when no service is made or no file is given, so
        // callers must check before subscribing.
        if (uploadService == null || logFile == null) {
            return null;
        }

        // Captured once and reused in the signed text and as reqtime, so both carry the same
        // value.
        long currentTime = System.currentTimeMillis();
        //创建RequestBody,设置为表单
        RequestBody requestBody = RequestBody.create(MediaType.parse("multipart/form-data"), logFile);
        //创建MultipartBody.Part
        MultipartBody.Part part = MultipartBody.Part.createFormData("file", logFile.getName(), requestBody);
        // Created once per uploaderrorlog call and filled inside the chain. A resubscription
        // overwrites the same properties with a new key and signature.
        JsonObject params = new JsonObject();

        return Observable.just(0)
                .concatMap(integer -> {
                    // A new key is made on every subscription and stored in the static field, so
                    // the upload that subscribed last holds it.
                    randomKey = generateRandomKey();
                    params.addProperty("replaynoticeid", randomKey);
                    // Joins the key, time and file length in bytes with semicolons. For a
                    // 2048-byte file the text is "<key>;<time>;2048".
                    String msg = randomKey + ";" + currentTime + ";" + logFile.length();
                    return UploadApiCall.encryptSign(msg);
                })
                .concatMap(signature -> {
                    params.addProperty("reqsign", signature);
                    params.addProperty("reqtime", String.valueOf(currentTime));
                    // The "params" part carries the JSON with replaynoticeid, reqsign and reqtime.
                    // The file goes in the "file" part under the file's own name.
                    return uploadService.uploadLog(
                            MultipartBody.Part.createFormData("params", new Gson().toJson(params)), part);
                });

    }
}
