/*
 * Drives login and token refresh and fans each outcome out to every caller waiting for it. login
 * and refreshToken first replay an outcome cached in the last five seconds. Otherwise they queue
 * the callback under the object lock, and only the caller that makes the queue size exactly 1
 * sends a request. The request observers save any returned token through saveToken, then call
 * dispatchLoginResult or dispatchRefreshResult, which record cachedResult and drain the queue.
 * instance2 holds a lazily created shared object that releaseInstance cancels and drops.
 */
package sso.auth;

import android.content.Context;
import android.text.TextUtils;

import com.quaralia.platform.service.providers.ICommonInfoProvider;
import com.google.gson.JsonObject;

import d.j.g.client.net.LoadingTransformers;
import app.common.ConfigStore;
import app.crypto.CryptoUtil;
import app.core.network.callback.ResponseCallback;
import app.net.observer.BaseObserver;
import app.net.observer.CallbackObserver;
import app.component.manager.ComponentManager;
import app.login.api.LoginRequests;
import app.service2.ServiceLocator;

import java.util.HashMap;
import java.util.Map;

/**
 * 认证与鉴权
 */
public class SsoClient extends SsoClientBase {

    /**
     * Created by getInstance; after releaseInstance resets it, the next getInstance builds a new
     * object and both constructors reread config.
     */
    public static SsoClient instance2;
    /**
     * Last outcome from either dispatch method, login and refresh alike; deliverCachedResult
     * replays it for five seconds after its timestamp.
     */
    public CachedResult cachedResult=null;
    public static class CachedResult {
        public int code;
        public String message;
        public JsonObject data;
        public boolean success;
        public long timestamp;

        public CachedResult(int code, String msg, JsonObject data, boolean success, long timestamp) {
            this.code = code;
            this.message = msg;
            this.data = data;
            this.success = success;
            this.timestamp = timestamp;
        }
    }


    /**
     * Makes the stored oauth-rest-url end with a slash before any request builds on it, so a value
     * ending in "api" is written back ending in "api/"; a missing value is written back as null.
     */
    public SsoClient() {
        /**
         * 针对oauthrest地址处理
         */
        String baseUrl = ConfigStore.INSTANCE.getString("oauth-rest-url");
        if (baseUrl != null && !baseUrl.endsWith("/")) {
            baseUrl += "/";
        }
        ConfigStore.INSTANCE.put("oauth-rest-url", baseUrl);
    }

    public static synchronized void releaseInstance() {
        if (instance2 != null) {
            instance2.cancelPending();
            instance2 = null;
        }
    }

    /**
     * The unlocked test skips locking once the object exists; the second test inside the lock
     * stops two threads that both saw null from each building one.
     */
    public static SsoClient getInstance() {
        if (null == instance2) {
            synchronized (SsoClient.class) {
                if (null == instance2) {
                    instance2 = new SsoClient();
                }
            }
        }
        return instance2;
    }

    /**
     * Sends the request built by LoginRequests.logout() with a loading transformer given false and
     * hands its outcome straight to callback; nothing is queued or cached here.
     */
    @Override
    public void loadUserInfo(final ResponseCallback<JsonObject> callback) {
        LoginRequests.logout()
                .compose(LoadingTransformers.withRefresh(false))
                .subscribe(new CallbackObserver<>(callback));
    }

    /**
     * Sends the one-time-password request and forwards its outcome to callback, with no queueing
     * or caching.
     */
    @Override
    public void loadUserDetail(final ResponseCallback<JsonObject> callback) {
        LoginRequests.getOneTimePassword()
                .compose(LoadingTransformers.defaultTransformer())
                .subscribe(new CallbackObserver<>(callback));
    }

    @Override
    public void login(final Context context, final String name, final String pwd, final String sm, final ResponseCallback<JsonObject> callback) {

        // The cache check runs outside the lock, so a caller arriving within five seconds of the
        // last dispatch is answered at once and never queued.
        if (deliverCachedResult(callback)) {
            return;
        }
        // 只有队列中的第一个请求发起登录
        synchronized (this) {
            // A null callback is not queued, so it is never told the result. It is queued under
            // the lock, as in refreshToken.
            if (callback != null) {
                loginCallbacks.offer(callback);
            }
            // Later callers only wait to be drained by dispatchLoginResult. With an empty queue
            // and a null callback the size stays 0, so no request is sent.
            if (loginCallbacks.size() != 1) {
                return;
            }
            // An empty name falls back to the loginid field of the current user info.
            final String accountName = TextUtils.isEmpty(name) ? ServiceLocator.getService(ICommonInfoProvider.class).getUserInfo().optString("loginid") : name;

            // sm selects how pwd is sent: "0" as given, "1" through CryptoUtil.encrypt, and any
            // other value, null included, through the component action below.
            if (TextUtils.equals("0", sm)) {
                // 密码不加密直接请求
                requestToken(accountName, pwd);
            } else if (TextUtils.equals("1", sm)) {
                String encryptPwd = CryptoUtil.encrypt(pwd);
                requestToken(accountName, encryptPwd);
            } else {
                Map<String, String> paramMap = new HashMap<>();
                paramMap.put("method", "encryptSM2");
                paramMap.put("plaintext", pwd);
                String smPublicKey = ConfigStore.INSTANCE.getString("sm2-public-key");
                if (!TextUtils.isEmpty(smPublicKey)) {
                    paramMap.put("pubk", smPublicKey);
                }
                // This action finishes asynchronously, after the lock is released, and the queued
                // callbacks wait until it answers. Success sends the login with the string at
                // "result"; failure answers every waiter with code 0 and caches that failure.
                ComponentManager.getInstance().callActionByName(context, "sm.provider.operation", paramMap, new ResponseCallback<JsonObject>() {
                    @Override
                    public void onResponse(JsonObject object) {
                        String encryptPwd = object.get("result").getAsString();
                        requestToken(accountName, encryptPwd);
                    }

                    @Override
                    public void onFailure(int code, String message, JsonObject data) {
                        dispatchLoginResult(0, "密码加密失败", null, false);
                    }
                });
            }
        }

    }

    /**
     * Same scheme as login: a recent cached outcome is replayed, otherwise the caller joins
     * refreshCallbacks and only the first caller starts the request chain.
     */
    @Override
    public void refreshToken(boolean db, ResponseCallback<JsonObject> callback) {
        if (deliverCachedResult(callback)) {
            return;
        }
        // The callback is queued under the lock. Outside it, two callers could both queue before
        // either checked the size; both then saw 2, no refresh was sent and no waiter was answered.
        synchronized (this) {
            if (callback != null) {
                refreshCallbacks.offer(callback);
            }
            if (refreshCallbacks.size() != 1) {
                return;
            }
            // Read later by the observers, possibly on another thread; true makes a 401 end the
            // attempt and post the token event.
            forceRefresh = db;
            requestTokenWithRetry(0);
        }
    }
    /**
     * i counts earlier attempts; a failure other than a forced 401 retries with i+1 while i < 3,
     * so i runs 0, 1, 2, 3 and at most four requests are sent before the failure is dispatched.
     */
    public void requestTokenWithRetry(int i) {
        LoginRequests.refreshToken(extraParams)
                .compose(LoadingTransformers.defaultTransformer())
                .subscribe(new BaseObserver<JsonObject>() {

                    @Override
                    public void handleFailure(int code, String msg, JsonObject data) {
                        // Waiters are told of the failure before handleUnauthorized posts the
                        // token event, and no retry follows.
                        if (401 == code && forceRefresh) {
                            dispatchRefreshResult(code, msg, data, false);
                            handleUnauthorized();
                        } else {
                            if (i < 3) {
                                requestTokenWithRetry(i + 1);
                            } else {
                                dispatchRefreshResult(code, msg, data, false);
                            }
                        }
                    }

                    @Override
                    public void handleSuccess(JsonObject jsData) {
                        // A token that fails to save is only printed; waiters are still told of
                        // success, and code -1 marks success in the cache.
                        try {
                            saveToken(jsData);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        dispatchRefreshResult(-1, "", jsData, true);
                    }
                });
    }

    public synchronized void handleUnauthorized() {
        postTokenEvent();
    }

    /**
     * Single request with no retry; it is reached only through login's queue-size check, so one
     * request serves every queued caller.
     */
    public void requestToken(String account, String pwd) {
        LoginRequests.login(account, pwd, extraParams)
                .compose(LoadingTransformers.defaultTransformer())
                .subscribe(new BaseObserver<JsonObject>() {

                    @Override
                    public void handleFailure(int code, String msg, JsonObject data) {
                        // Here the token event is posted before the waiters hear of the failure.
                        if (401 == code && forceRefresh) {
                            handleUnauthorized();
                        }
                        dispatchLoginResult(code, msg, data, false);
                    }

                    @Override
                    public void handleSuccess(JsonObject data) {
                        try {
                            saveToken(data);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        dispatchLoginResult(-1, "", data, true);
                    }
                });
    }

    /**
     * Replays cachedResult when at most 5000 ms old: stored at 10000 ms, a call at 15000 computes
     * 10000 <= 10000 and replays, one at 15001 computes 10001 and falls through. A null callback
     * always returns false, so its caller goes on to queue.
     */
    public final boolean deliverCachedResult(ResponseCallback<JsonObject> callback) {
        if (callback == null) {
            return false;
        }
        if (cachedResult != null && (System.currentTimeMillis() - 5000) <= cachedResult.timestamp) {
            if (cachedResult.success) {
                callback.onResponse(cachedResult.data);
            } else {
                callback.onFailure(cachedResult.code, cachedResult.message,cachedResult.data);
            }
            return true;
        }
        return false;
    }


    /**
     * Shares the lock with login's queueing block, so no caller can join while the queue drains
     * and be left behind. The cache is written first, so a caller arriving after the lock is
     * released replays this outcome instead of starting a new login.
     */
    public synchronized void dispatchLoginResult(int code, String msg, JsonObject data, boolean success) {
        cachedResult = new CachedResult(code, msg, data, success, System.currentTimeMillis());
        while (!loginCallbacks.isEmpty()) {
            ResponseCallback<JsonObject> callback = loginCallbacks.poll();
            if (callback == null) {//队列已空
                return;
            }
            if (success) {
                callback.onResponse(data);
            } else {
                callback.onFailure(code, msg, data);
            }
        }
    }

    /**
     * Overwrites the same cachedResult as dispatchLoginResult, so a login caller within five
     * seconds also receives a refresh outcome.
     */
    public synchronized void dispatchRefreshResult(int code, String msg, JsonObject data, boolean success) {
        cachedResult = new CachedResult(code, msg, data, success, System.currentTimeMillis());
        while (!refreshCallbacks.isEmpty()) {
            ResponseCallback<JsonObject> callback = refreshCallbacks.poll();

            if (callback == null) {//队列已空
                return;
            }
            if (success) {
                callback.onResponse(data);
            } else {
                callback.onFailure(code, msg, data);
            }
        }
    }
}
