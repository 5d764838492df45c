/*
 * Builds JSON request bodies for gesture password management, SMS verification, phone-number
 * change and operation rate-limit checks, and sends them through GestureService clients from
 * HttpService. Every request method calls getBusinessRestUrl(null), so all use the provider's
 * business URL with a trailing slash. Each returns null when no client is available and otherwise
 * passes the JSON string as the params field. The shared commonInfoProvider supplies both that URL
 * and the app key.
 */
package app.api;

import android.text.TextUtils;

import com.quaralia.core.rxjava.bean.BaseData;
import com.quaralia.platform.service.providers.ICommonInfoProvider;
import com.google.gson.JsonObject;

import app.net.HttpService;
import app.service2.ServiceLocator;

import io.reactivex.Observable;

/**
 * 安全口令相关接口
 */
public class SecurityRequests {

    /**
     * Resolved once at class load and shared by all methods; the business URL and the app key are
     * both read through it.
     */
    public static ICommonInfoProvider commonInfoProvider = ServiceLocator.getService(ICommonInfoProvider.class);

    public static Observable<BaseData<JsonObject>> enableGesturePassword() {
        GestureService client = HttpService.post(getBusinessRestUrl(null), GestureService.class);
        if (client == null) {
            // Returns null instead of an Observable when HttpService yields no client, so callers
            // must check before subscribing.
            return null;
        }
        JsonObject params = new JsonObject();
        params.addProperty("appguid", commonInfoProvider.getAppKey());
        return client.enableGesturePassword(params.toString());
    }

    public static Observable<BaseData<JsonObject>> checkGesturePassword(String pwd) {
        GestureService client = HttpService.post(getBusinessRestUrl(null), GestureService.class);
        if (client == null) {
            return null;
        }
        JsonObject params = new JsonObject();
        params.addProperty("gesturepassword", pwd);
        return client.checkGesturePassword(params.toString());
    }

    public static Observable<BaseData<JsonObject>> deleteGesturePassword() {
        GestureService client = HttpService.post(getBusinessRestUrl(null), GestureService.class);
        if (client == null) {
            return null;
        }
        JsonObject params = new JsonObject();
        // Sends an empty object, so params is the string "{}" and the request carries no fields of
        // its own.
        return client.deleteGesturePassword(params.toString());
    }

    /**
     * 获取业务接口地址
     */
    public static String getBusinessRestUrl(String businessRestUrl) {
        // Null or empty input falls back to the provider's URL, so passing null, as every method
        // here does, uses the configured business address.
        if (TextUtils.isEmpty(businessRestUrl)) {
            businessRestUrl = commonInfoProvider.getBusinessRestUrl();
        }
        if (businessRestUrl != null && !businessRestUrl.endsWith("/")) {
            businessRestUrl += "/";
        }
        return businessRestUrl;
    }

    //发送验证码
    public static Observable<BaseData<JsonObject>> sendSmsVerifyCode(String phone) {
        GestureService client = HttpService.post(getBusinessRestUrl(null), GestureService.class);
        if (client == null) {
            return null;
        }
        JsonObject params = new JsonObject();
        params.addProperty("phonenum", phone);
        return client.sendSmsVerifyCode(params.toString());
    }

    //操作频率限制校验
    public static Observable<BaseData<Object>> validateOperationRateLimit(String ratelimituuid, String mode, String password) {
        GestureService client = HttpService.post(getBusinessRestUrl(null), GestureService.class);
        if (client == null) {
            return null;
        }
        JsonObject params = new JsonObject();
        params.addProperty("operationratelimituuid", ratelimituuid);
        params.addProperty("mode", mode);
        params.addProperty("password", password);
        // The app key travels as the clientid header, not inside params, which holds only the
        // limit id, mode and password.
        return client.validateOperationRateLimit(commonInfoProvider.getAppKey(),params.toString());
    }

    //修改手机号接口
    public static Observable<BaseData<JsonObject>> updatePhoneNum(String password, String mobile, String verifycode) {
        GestureService client = HttpService.post(getBusinessRestUrl(null), GestureService.class);
        if (client == null) {
            return null;
        }
        JsonObject params = new JsonObject();
        params.addProperty("pwd", password);
        params.addProperty("mobile", mobile);
        params.addProperty("verifycode", verifycode);
        return client.updatePhoneNum(params.toString());
    }

    public static Observable<BaseData<JsonObject>> uploadGesturePassword(String gesturePassword) {
        GestureService client = HttpService.post(getBusinessRestUrl(null), GestureService.class);
        if (client == null) {
            return null;
        }
        JsonObject params = new JsonObject();
        params.addProperty("gesturepassword", gesturePassword);
        return client.uploadGesturePassword(params.toString());
    }
}
