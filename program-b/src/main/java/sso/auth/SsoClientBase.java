/*
 * Holds the token state shared by the SSO client and the steps that load, check, refresh and store
 * it. The constructor runs the configure hook and loads any stored token into the provider and
 * token. fetchToken works on a dedicated IO scheduler: it takes the token from memory, the
 * provider or ConfigStore and, when it is expired, blocks in fetchUserInfoBlocking, which calls
 * the subclass's refreshToken and waits up to 20 seconds. The subclass calls saveToken on success,
 * which computes expires_since1970 and stores the token in the provider and ConfigStore.
 */
package sso.auth;

import android.content.Context;
import android.text.TextUtils;

import com.quaralia.platform.service.providers.ICommonInfoProvider;
import com.quaralia.sso.R;
import com.quaralia.sso.bean.SsoConfigBean;
import com.quaralia.sso.bean.TokenBean;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonSyntaxException;

import app.core.network.callback.ResponseCallback;
import app.common.AppContext;
import app.common.ConfigStore;
import app.common2.StringUtils;
import app.service2.ServiceLocator;
import d.j.g.event.EventMessage;

import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.Scheduler;
import io.reactivex.Single;

import java.util.Map;
import java.util.Set;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 认证与鉴权
 */
public abstract class SsoClientBase {

    public static SsoClientBase instance;
    public Gson gson = new Gson();
    public TokenBean token;

    /**
     * Set by refreshToken and read by request observers on other threads; volatile makes the
     * latest value visible to them.
     */
    public volatile boolean forceRefresh = false;
    /**
     * Filled and drained by the subclass under the object lock; cancelPending empties both queues.
     */
    public LinkedBlockingQueue<ResponseCallback<JsonObject>> refreshCallbacks = new LinkedBlockingQueue<>();
    public LinkedBlockingQueue<ResponseCallback<JsonObject>> loginCallbacks = new LinkedBlockingQueue<>();
    /**
     * Milliseconds-since-epoch string of the last saveToken, seeded from ConfigStore and written
     * back under key_userGetTokenTime.
     */
    public String tokenGetTime = ConfigStore.INSTANCE.getString("key_userGetTokenTime");
    /**
     * Latest fetchToken subscription; each call replaces it and cancelPending disposes it.
     */
    public io.reactivex.disposables.Disposable subscription;
    /**
     * Sent with both login and refresh requests; null until setExtraParams is called.
     */
    public Map<String, String> extraParams;

    /**
     * Named threads at priority 10, the highest Java allows, run fetchToken's blocking work, so
     * the wait in fetchUserInfoBlocking stays off the main thread.
     */
    public static Scheduler ioScheduler = io.reactivex.plugins.RxJavaPlugins.createIoScheduler(new ThreadFactory() {
        @Override
        public Thread newThread(final Runnable runnable) {
            Thread thread = new Thread(runnable);
            thread.setName("Epoint-Thread-sso-getLatestToken");
            thread.setPriority(10);
            return thread;
        }
    });

    public static synchronized void releaseInstance() {
        if (instance != null) {
            instance.cancelPending();
            instance = null;
        }
    }

    /**
     * Runs from the base constructor, before any subclass field initializer or constructor body,
     * so an override cannot rely on its own fields.
     */
    public void configure(SsoConfigBean ssoConfigBean){}

    public abstract void loadUserInfo(final ResponseCallback<JsonObject> callback);

    public abstract void loadUserDetail(final ResponseCallback<JsonObject> callback);

    public abstract void login(final Context context, final String name, final String pwd, final String sm, final ResponseCallback<JsonObject> callback);

    public abstract void refreshToken(boolean db, ResponseCallback<JsonObject> callback);


    /**
     * A stored token that is not valid JSON is printed and leaves token null, so fetchToken later
     * looks to the provider instead.
     */
    public SsoClientBase() {

        SsoConfigBean ssoConfigBean = new SsoConfigBean();
        ssoConfigBean.oauthclientid = ConfigStore.INSTANCE.getString("oauth-client-id");
        ssoConfigBean.oauthscope = ConfigStore.INSTANCE.getString("oauth-client-scope");

        configure(ssoConfigBean);

        String tokenStr = ConfigStore.INSTANCE.getString("key_userToken");

        if (!TextUtils.isEmpty(tokenStr)) {
            try {
                ServiceLocator.getService(ICommonInfoProvider.class).setToken(new JSONObject(tokenStr));
                token = gson.fromJson(tokenStr, TokenBean.class);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * Queued callbacks are dropped unanswered; emptying the queues also lets the next login or
     * refreshToken caller be first in line and send a request.
     */
    public void cancelPending() {
        if (subscription != null && !subscription.isDisposed()) {
            subscription.dispose();
        }
        refreshCallbacks.clear();
        loginCallbacks.clear();
    }

    public void postTokenEvent() {
        org.greenrobot.eventbus.EventBus.getDefault().post(new EventMessage(257));
    }

    /**
     * Only a positive expires_since1970 later than now counts as valid: a null bean, 0 or any past
     * time means expired.
     */
    public boolean isTokenExpired(TokenBean bean) {
        if (bean == null) {
            return true;
        }
        long expiration = bean.expires_since1970;
        boolean expired = expiration > 0 && expiration > System.currentTimeMillis() ? false : true;
        return expired;
    }

    public void fetchToken(final ResponseCallback<JsonObject> callback) {

        // The just value is ignored and only gives map something to run on ioScheduler. Any
        // exception, such as no login or a failed refresh, reaches callback as onFailure(-1,
        // message, null) on the main thread.
        subscription = Single.just(System.nanoTime())
                .map(new Function<Object, JsonObject>() {
                    @Override
                    public JsonObject apply(Object o) throws Exception {
                        if (!ServiceLocator.getService(ICommonInfoProvider.class).isLogin()) {
                            throw new Exception("当前用户身份获取失败");
                        }
                        // Fallback order: the in-memory token, then the provider's token, then the
                        // JSON saved under key_userToken.
                        if (token == null) {
                            token = gson.fromJson(ServiceLocator.getService(ICommonInfoProvider.class).getToken().toString(), TokenBean.class);
                        }
                        if (token == null) {
                            token = gson.fromJson(ConfigStore.INSTANCE.getString("key_userToken"), TokenBean.class);
                        }
                        // An expired token triggers a blocking refresh on this IO thread; a valid
                        // one is turned back into JSON without any request.
                        if (isTokenExpired(token)) {
                            return awaitUserInfo(SsoClientBase.this);
                        } else {
                            return gson.toJsonTree(token).getAsJsonObject();
                        }
                    }
                })
                .subscribeOn(ioScheduler)
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new Consumer<JsonObject>() {
                    @Override
                    public void accept(JsonObject jsData) throws Exception {
                        if (null != callback) {
                            callback.onResponse(jsData);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        throwable.printStackTrace();
                        if (null != callback) {
                            callback.onFailure(-1, throwable.getMessage(), null);
                        }
                    }
                });
    }

    public static JsonObject awaitUserInfo(SsoClientBase client) throws Exception {
        return client.fetchUserInfoBlocking();
    }

    /**
     * Turns the callback-based refreshToken into a blocking call. Response fields are copied into
     * the final result because the callback cannot reassign a local; the one-element array carries
     * the failure flag the same way.
     */
    public final JsonObject fetchUserInfoBlocking() throws Exception {
        final JsonObject result = new JsonObject();
        final CountDownLatch latch = new CountDownLatch(1);
        final boolean[] failed = new boolean[1];
        // Passing true sets forceRefresh, so a 401 ends the retries and posts the token event.
        refreshToken(true, new ResponseCallback<JsonObject>() {
            @Override
            public void onResponse(JsonObject response) {
                if (response != null) {
                    Set<String> set = response.keySet();
                    for (String key : set) {
                        result.add(key, response.get(key));
                    }
                }
                latch.countDown();
            }

            @Override
            public void onFailure(int code, String errMsg, JsonObject data) {
                failed[0] = true;
                result.addProperty("code", code);
                result.addProperty("errorText", errMsg);
                result.add("data", data);
                latch.countDown();
            }
        });

        // The boolean from await is ignored; after a 20-second timeout with no answer, result is
        // still empty and the else branch throws.
        latch.await(20, TimeUnit.SECONDS);

        // A failure throws with its errorText; a success is checked by mapping it onto TokenBean.
        if (result.size() > 0) {
            if (failed[0]) {
                throw new Exception(result.get("errorText").getAsString());
            }
            try {
                gson.fromJson(result, TokenBean.class);
            } catch (JsonSyntaxException e) {
                e.printStackTrace();
                throw new Exception(result.get("errorText").getAsString());
            }
        } else {
            throw new Exception("获取数据失败");
        }

        return result;
    }


    /**
     * A still-valid token gets onResponse(null), not the token itself, so callers must read null
     * as nothing to refresh.
     */
    public void refreshIfNeeded(final boolean forceRefresh, final ResponseCallback<JsonObject> callback) {

        if (isTokenExpired(token)) {
            refreshToken(forceRefresh, callback);
        } else {
            if (callback != null) {
                callback.onResponse(null);
            }
        }
    }

    /**
     * expires_since1970 = now + expires_in*1000 - margin*1000, the margin read from the
     * sso_expires_margin resource with a fallback of 180: with expires_in 7200 and margin 180 the
     * token counts as expired 7,020 seconds after saving. jsData gains this field before it is
     * stored, so the constructor and fetchToken read it back.
     */
    public synchronized void saveToken(final JsonObject jsData) throws JSONException {
        long currentTime = System.currentTimeMillis();
        token = gson.fromJson(jsData, TokenBean.class);
        tokenGetTime = String.valueOf(currentTime);
        String configExpiresMargin = AppContext.getApplication().getString(R.string.sso_expires_margin);
        int expires_margin = StringUtils.toIntOrDefault(configExpiresMargin, 180);

        token.expires_since1970 = currentTime + token.expires_in * 1000L - expires_margin * 1000;
        jsData.addProperty("expires_since1970",token.expires_since1970);

        ServiceLocator.getService(ICommonInfoProvider.class).setToken(new JSONObject(jsData.toString()));
        ConfigStore.INSTANCE.putString("key_userToken", jsData.toString());
        ConfigStore.INSTANCE.putString("key_userGetTokenTime", tokenGetTime);
    }

    public void setExtraParams(Map<String, String> params) {
        this.extraParams = params;
    }

}
