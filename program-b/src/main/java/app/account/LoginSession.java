/*
 * Implements the account service by routing account actions to the common-info provider, to named
 * component actions and to network requests. Refresh, bind and logout each build a string map with
 * a "method" key and pass it to ComponentManager.callActionByName under a provider action name.
 * Update and gesture loading subscribe to requests through the default loading transformer and
 * turn the result into the caller's callback. The loginId field is read once at construction,
 * returned as the account token, and emptied by clearLoginInfo.
 */
package app.account;

import android.content.Context;

import com.quaralia.app.R;
import com.quaralia.platform.service.providers.ICommonInfoProvider;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import app.api.DeviceRequests;
import app.api.SecurityRequests;
import app.callback.AccountService;
import d.j.g.client.net.LoadingTransformers;
import app.common.AppContext;
import app.common.ConfigStore;
import app.component.manager.ComponentManager;
import uikit.security.lock.state.GestureLockState;
import app.core.network.callback.ResponseCallback;
import app.net.observer.BaseObserver;
import app.service2.ServiceLocator;
import app.util.VersionUtils;

import java.util.HashMap;
import java.util.Map;

public class LoginSession implements AccountService {
    /**
     * Declared before loginId because field initializers run in order, and loginId's initializer
     * reads this provider.
     */
    public final ICommonInfoProvider commonInfoProvider = ServiceLocator.getService(ICommonInfoProvider.class);
    /**
     * Captured only at construction, so later changes to the provider's user info are not seen
     * here.
     */
    public String loginId = commonInfoProvider.getUserInfo().optString("loginid");

    @Override
    public void refreshAccount(Context activity, ResponseCallback<JsonObject> callback) {
        // When the contact plugin is off, the callback still gets a null response, so the caller
        // is not left waiting.
        if (commonInfoProvider.pluginEnable("contact")) {
            Map<String, String> map = new HashMap<>();
            map.put("method", "getuserinfo");
            map.put("photourl_optimize", "1");
            ComponentManager.getInstance().callActionByName(activity, "contact.provider.serverOperation", map, callback);
        } else {
            if (null != callback) {
                callback.onResponse(null);
            }
        }
    }

    @Override
    public void bindAccount(Context ctx, String loginId, String pw, Map<String, String> expands, ResponseCallback<JsonObject> callback) {
        ICommonInfoProvider pro = commonInfoProvider;
        if (pro.pluginEnable("")) {

            Map<String, String> params = new HashMap<>();
            // Expands are copied first, so the fixed keys put below override any entries with the
            // same names.
            if (expands != null) {
                params.putAll(expands);
            }

            params.put("loginid", loginId);
            params.put("password", pw);
            params.put("encrypttype", "2");
            params.put("method", "getToken");
            ComponentManager.getInstance().callActionByName(ctx, "sso.provider.serverOperation", params, callback);

        } else if (callback != null) {
            callback.onResponse(null);
        }
    }

    @Override
    public void clearLoginInfo() {
        // Clears the user info and the token, then empties loginId, so getAccountToken returns an
        // empty string afterwards.
        commonInfoProvider.setUserInfo(null);
        ICommonInfoProvider pro = commonInfoProvider;
        pro.clearToken();
        loginId = "";
    }

    @Override
    public void updateAccount(Context activity, String loginId, String password, String accountName, ResponseCallback callback) {
        // The check result also carries the platform version, which is stored in both the provider
        // and ConfigStore before the code is examined.
        DeviceRequests.checkUser(accountName)
                .compose(LoadingTransformers.defaultTransformer())
                .subscribe(new BaseObserver<JsonObject>() {
                    @Override
                    public void handleSuccess(JsonObject result) {
                        // When no callback is passed, everything is skipped, including storing the
                        // version.
                        if (null != callback) {
                            int code = result.get("code").getAsInt();
                            String desc = result.get("desc").getAsString();
                            // Stays "0" when the version field is absent or is not a primitive,
                            // such as a JSON null or an object, so a version is always stored.
                            String version = "0";
                            if (result.has("version") && result.get("version") instanceof JsonPrimitive) {
                                version = result.get("version").getAsString();
                            }
                            commonInfoProvider.setPlatformVersion(version);
                            ConfigStore.INSTANCE.putString("key_PlatformVersion", version);
                            // These four codes go to onFailure with the whole result even though
                            // the request itself succeeded. For example, code 1002 fails, while
                            // code 0 goes to onResponse.
                            if (code == 1001 || code == 1002 || code == 1003 || code == 1009) {
                                callback.onFailure(code, desc, result);
                            } else {
                                callback.onResponse(result);
                            }
                        }
                    }

                    @Override
                    public void handleFailure(int code, String message, JsonObject result) {
                        if (null != callback) {
                            // The failure body is dropped, so the caller gets only the code and
                            // the message.
                            callback.onFailure(code, message, null);
                        }
                    }
                });
    }

    @Override
    public void requestTabList(ResponseCallback<JsonObject> callback) {
        // The tab list request and its cache per login id are the user service's.
        new UserService().getCurrentUser(callback);
    }

    @Override
    public String getAccountToken() {
        return loginId;
    }

    @Override
    public void loadAccount(ResponseCallback<JsonObject> callback) {
        // With gesture checking off, no request is sent and the callback gets a null response.
        if (VersionUtils.isGestureCheckEnabled()) {
            SecurityRequests.enableGesturePassword().compose(LoadingTransformers.defaultTransformer()).subscribe(new BaseObserver<JsonObject>() {
                @Override
                public void handleSuccess(JsonObject data) {
                    if (null == data) {
                        // A null body is sent through handleFailure with code -1 and the localized
                        // data-error message, so the callback sees a single failure path.
                        handleFailure(-1, AppContext.getApplication().getBaseContext().getString(R.string.status_data_error), data);
                    } else {
                        boolean available = data.get("enablegesturepassword").getAsBoolean();
                        GestureLockState.saveGestureState(available ? "" : "");
                        if (null != callback) {
                            // Success is signalled with null. The gesture flag is only saved and
                            // is not passed to the caller.
                            callback.onResponse(null);
                        }
                    }
                }

                @Override
                public void handleFailure(int code, String errorMsg, JsonObject data) {
                    if (null != callback) {
                        callback.onFailure(code, errorMsg, data);
                    }
                }
            });
        } else {
            if (null != callback) {
                callback.onResponse(null);
            }
        }
    }

    @Override
    public void logoutAccount() {
        // The message database is disconnected only when that plugin is enabled. The null callback
        // means the result is never observed.
        if (commonInfoProvider.pluginEnable("message")) {
            Map<String, String> map = new HashMap<>();
            map.put("method", "disconnectDb");
            ComponentManager.getInstance().callActionByName(AppContext.getApplication(), "message.provider.localOperation", map, null);
        }
    }
}
