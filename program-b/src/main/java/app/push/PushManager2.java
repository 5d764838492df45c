/*
 * Registers this device with the XG push SDK, saves the token with a suffix in KeyValueStore and,
 * when the "message" plugin is enabled, sends it to the server through ComponentManager's
 * "message.provider.serverOperation" action. init must run first because every other method uses
 * the context it stores. register and fetchToken both lead to doRegister, while unregister resets
 * the status and sends "clean". The shared enabled flag is false while unregisterPush is in
 * flight, and doRegister then postpones itself through the handler. fetchToken reads statusKey to
 * decide whether the saved token can be sent again without registering.
 */
package app.push;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.quaralia.push.R;
import com.google.gson.JsonObject;
import com.tencent.android.tpush.XGIOperateCallback;
import com.tencent.android.tpush.XGPushConfig;
import com.tencent.android.tpush.XGPushManager;
import com.xiaomi.mipush.sdk.MiPushClient;

import app.common2.AppConfig;
import app.component.manager.ComponentManager;
import app.core.network.callback.ResponseCallback;
import app.push.vendor.DeviceBrand;
import app.push.vendor.OtherPushToken;
import app.push.vendor.VendorToken;
import app.storage.KeyValueStore;

import java.util.HashMap;
import java.util.Map;

/**
 * 信鸽推送实现
 */
public class PushManager2 {
    /**
     * Shared instance created on the first getInstance call.
     */
    public static PushManager2 instance;
    /**
     * Stored by init; setDebug, doRegister, unregister and uploadDeviceToken all read it.
     */
    public Context context;
    /**
     * Boxed flag that is true except between the start of unregisterPush and either of its
     * callbacks.
     */
    public Boolean enabled = true;

    /**
     * Status "1" means the token reached the server; "0" means it was cleared or not sent.
     */
    public static String statusKey = "pushStatus";
    /**
     * KeyValueStore key for the last registered token, suffix included.
     */
    public static String tokenKey = "pushTokenHw";
    /**
     * For example, an SDK token "abc" is saved and uploaded as "abc;androidnew".
     */
    public static String hwSuffix = ";androidnew";//token后缀

    /**
     * Delayed retries of doRegister while unregister is in flight.
     */
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // The message object carries the caller's callback, placed there by doRegister before
            // the delay.
            ResponseCallback callback = (ResponseCallback) msg.obj;

            // Re-enters doRegister, which either queues another 5 second retry or goes on to
            // register.
            doRegister(callback);
        }
    };

    //单例模式
    public static final PushManager2 getInstance() {
        if (instance == null) {
            instance = new PushManager2();
        }
        return instance;
    }

    public PushManager2 setDebug(boolean enable) {
        // The XG and Huawei debug switches are both set from the same flag.
        XGPushConfig.enableDebug(context, enable);
        XGPushConfig.setHuaweiDebug(enable);
        return this;
    }

    /**
     * Must run before setDebug or register, which use the stored context.
     */
    public PushManager2 init(final Context context) {
        this.context = context;
        //判断当前应用是否允许拉起机器内其他通知应用（厂商推送）
        if (TextUtils.equals("0", context.getString(R.string.xg_enable_pullupotherapp))) {
            XGPushConfig.enablePullUpOtherApp(context, false);
        }
        //ccim可用时处理厂商推送token
        if (AppConfig.getInstance().isPluginEnabled("ccim")) {
            if (DeviceBrand.isXiaomi()) {
                // The Xiaomi token arrives asynchronously; on success it is stored and also set as
                // the MiPush alias, and a failure is ignored.
                VendorToken.request(context, new ResponseCallback<String>() {
                    @Override
                    public void onResponse(String data) {
                        VendorToken.update(context, data);
                        MiPushClient.setAlias(context, data, null);
                    }

                    @Override
                    public void onFailure(int code, String msg, JsonObject err) {

                    }
                });
            } else if (DeviceBrand.isOtherPushDevice()) {
                // On other vendor devices the token is read at once from the XG config instead of
                // being requested.
                VendorToken.update(context, XGPushConfig.getOtherPushToken(context));
            }
        }
        return this;
    }

    public void register(ResponseCallback<JsonObject> callback) {
        doRegister(callback);
    }

    public final void doRegister(final ResponseCallback<JsonObject> callback) {
        // While disabled, registration is retried every 5 seconds until unregister's callback sets
        // enabled again.
        if (!this.enabled) {
            // A fresh message with what 0 is used, so the removeCallbacksAndMessages(null) call on
            // a later successful pass also removes it.
            Message msg = new Message();
            msg.obj = callback;
            handler.sendMessageDelayed(msg, 5000);
            return;
        }

        // Clears queued retries so one registration does not run twice.
        handler.removeCallbacksAndMessages(null);

        //打开厂商通道
        XGPushConfig.enableOtherPush(this.context, true);
        // Vendor ids and keys are read from string resources on every registration attempt.
        XGPushConfig.setMiPushAppId(context, context.getString(R.string.epoint_push_xiaomi_appid));
        XGPushConfig.setMiPushAppKey(context, context.getString(R.string.epoint_push_xiaomi_appkey));
        XGPushConfig.setMzPushAppId(context, context.getString(R.string.epoint_push_meizu_appid));
        XGPushConfig.setMzPushAppKey(context, context.getString(R.string.epoint_push_meizu_appkey));
        // The Oppo app id comes from the appkey resource and the Oppo key from the appsecret
        // resource.
        XGPushConfig.setOppoPushAppId(context, context.getString(R.string.epoint_push_oppo_appkey));
        XGPushConfig.setOppoPushAppKey(context, context.getString(R.string.epoint_push_oppo_appsecret));

        // The caller's callback is answered only from inside these SDK callbacks, not when
        // doRegister returns.
        XGPushManager.registerPush(this.context.getApplicationContext(), new XGIOperateCallback() {
            @Override
            public void onSuccess(Object data, int flag) {
                // The suffix is appended before saving and uploading, so stored and sent tokens
                // both carry it.
                String mineToken = data.toString() + hwSuffix;
                KeyValueStore.putString(tokenKey, mineToken);
                // With the message plugin, the caller is answered after the upload and statusKey
                // is set there. Without it, statusKey is left unchanged and the caller gets
                // {"token": ...} at once.
                if (AppConfig.getInstance().isPluginEnabled("message")) {
                    uploadDeviceToken(mineToken, callback);
                } else {
                    JsonObject json = new JsonObject();
                    json.addProperty("token", mineToken);
                    if(callback != null) {
                        callback.onResponse(json);
                    }
                }
                // These vendor branches run whether or not the "ccim" plugin is enabled, unlike
                // the ones in init.
                if (DeviceBrand.isXiaomi()) {//当前设备是小米设备
                    VendorToken.request(context, new ResponseCallback<String>() {
                        @Override
                        public void onResponse(String data) {
                            VendorToken.update(context, data);
                            MiPushClient.setAlias(context, data, null);
                        }

                        @Override
                        public void onFailure(int code, String msg, JsonObject err) {

                        }
                    });
                } else if (DeviceBrand.isHuawei()) {//当前设备是华为设备
                    // The Huawei token is stored but not set as an alias.
                    VendorToken.request(context, new ResponseCallback<String>() {
                        @Override
                        public void onResponse(String data) {
                            VendorToken.update(context, data);
                        }

                        @Override
                        public void onFailure(int code, String msg, JsonObject err) {

                        }
                    });
                } else if (DeviceBrand.isOtherPushDevice()) {
                    VendorToken.update(context, XGPushConfig.getOtherPushToken(context));
                }
                // Runs after the brand branches and reports the other-push token on every device.
                OtherPushToken.report(context, XGPushConfig.getOtherPushToken(context));
            }

            @Override
            public void onFail(Object data, int errCode, String msg) {
                if (callback != null) {
                    // The SDK's data object becomes the message text, and the SDK's msg argument
                    // is not passed on.
                    callback.onFailure(errCode, data == null ? "" : data.toString(), null);
                }
            }
        });
    }

    public void fetchToken(ResponseCallback<JsonObject> callback) {
        // Any value other than "1", including a missing one, falls through to doRegister.
        String isUploadSuccess = KeyValueStore.getString(statusKey);
        // Only with status "1" is the saved token sent again; otherwise a full registration runs.
        if (TextUtils.equals("1", isUploadSuccess)) {
            String token = KeyValueStore.getString(tokenKey);
            //不为空的情况下才向服务器比对
            if (AppConfig.getInstance().isPluginEnabled("message") && !TextUtils.isEmpty(token)) {
                uploadDeviceToken(token, callback);
            } else {
                if (callback != null) {
                    //不向服务器更新设备号
                    callback.onResponse(null);
                }
            }
        } else {
            doRegister(callback);
        }
    }

    /**
     * With notice true, only statusKey changes: nothing is uploaded, unregisterPush is not called
     * and enabled is left as it is.
     */
    public void unregister(ResponseCallback<JsonObject> callback, Boolean notice) {
        // Status drops to "0" even when notice is true and nothing else happens.
        KeyValueStore.putString(statusKey, "0");
        if (!notice) {
            // The upload and unregisterPush are both started here, and this code does not fix the
            // order in which their callbacks arrive.
            if (AppConfig.getInstance().isPluginEnabled("message")) {
                // An empty token is sent as "clean", telling the server to drop this device.
                uploadDeviceToken("", callback);
            } else if (callback != null) {
                callback.onResponse(null);
            }
            // Stays false until the unregister callback, so registrations meanwhile are delayed.
            this.enabled = false;
            XGPushManager.unregisterPush(context, new XGIOperateCallback() {
                @Override
                public void onSuccess(Object data, int flag) {
                    // Success and failure both restore the flag, so postponed registrations resume
                    // in either case.
                    enabled = true;
                }

                @Override
                public void onFail(Object data, int errCode, String msg) {
                    enabled = true;
                }
            });
        }
    }

    /**
     * statusKey becomes "1" only when the server accepts a non-empty token.
     */
    public void uploadDeviceToken(final String token, final ResponseCallback<JsonObject> callback) {
        Map<String, String> params = new HashMap<>();
        params.put("method", "updateDeviceNum");
        // Empty or null token becomes "clean", so the server is always sent a value.
        params.put("devicenumber", TextUtils.isEmpty(token) ? "clean" : token);
        // The name splits into domain "message", provider "provider" and action "serverOperation".
        // If no such component is registered, ComponentManager answers with failure -1, which the
        // onFailure below handles.
        ComponentManager.getInstance().callAction(this.context, "message.provider.serverOperation", params, new ResponseCallback<JsonObject>() {

            @Override
            public void onResponse(JsonObject data) {
                if (TextUtils.isEmpty(token)) {
                    KeyValueStore.putString(statusKey, "0");
                    if (callback != null) {
                        callback.onResponse(null);
                    }
                } else {
                    // A stored "1" lets fetchToken upload this token again later without a new
                    // registration.
                    KeyValueStore.putString(statusKey, "1");
                    //服务端接口为成功的时候，返回成功状态
                    if (callback != null) {
                        JsonObject json = new JsonObject();
                        json.addProperty("token", token);
                        if (callback != null) callback.onResponse(json);
                    }
                }
            }

            @Override
            public void onFailure(int code, String err, JsonObject e) {
                // A failed clean still reports success and clears the status, so logout is not
                // blocked by the server.
                if (TextUtils.isEmpty(token)) {
                    KeyValueStore.putString(statusKey, "0");
                    if (callback != null) {
                        callback.onResponse(null);
                    }
                } else {
                    // For a real token the server's code and message pass straight through, and
                    // statusKey keeps its previous value.
                    if (callback != null) callback.onFailure(code, err, e);
                }
            }
        });
    }
}
