/*
 * Account operations that mostly wrap one backend request or one component action and report the
 * result through a ResponseCallback. The network methods build an observable from MobileApi, apply
 * LoadingTransformers.defaultTransformer(), and subscribe a BaseObserver. Its handleSuccess sends
 * a null body to its own handleFailure with code -1 and a localized message, so callers see a
 * failure instead of a null response. The component-backed methods call
 * ComponentManager.callActionByName only when ICommonInfoProvider reports the plugin enabled, and
 * otherwise answer onResponse(null). getCurrentUser and cancelShare share a per-user tab-list
 * cache in JsonStore under "tab_list_" plus the user's loginid.
 */
package app.account;

import android.content.Context;

import com.quaralia.app.R;
import com.quaralia.platform.service.providers.ICommonInfoProvider;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import app.api.MobileApi;
import app.callback.IUserService;
import app.callback.ShareService;
import d.j.g.client.net.LoadingTransformers;
import app.common.AppContext;
import app.component.manager.ComponentManager;
import app.image.util.JsonStore;
import app.core.network.callback.ResponseCallback;
import app.net.observer.BaseObserver;
import app.service2.ServiceLocator;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class UserService implements IUserService, ShareService {
    /**
     * Looked up once when the instance is built; logout, getFaceFeature and the two token methods
     * fetch their own provider from ServiceLocator instead of using this field.
     */
    public final ICommonInfoProvider commonInfoProvider = ServiceLocator.getService(ICommonInfoProvider.class);

    /**
     * Sent as the loginid by fetchLoginInfo, loginWithMode34 and requestTokenWithParams; inside
     * this class only the one-argument constructor assigns it.
     */
    public String loginId = "";

    public UserService() {
    }

    public UserService(String loginId) {
        this.loginId = loginId;
    }

    public void fetchBasicUserInfo(final ResponseCallback<JsonObject> callback) {
        // Answers synchronously, before returning, from the user info the provider already holds;
        // no request is made.
        JSONObject userInfo = commonInfoProvider.getUserInfo();
        if (userInfo == null) {
            if (callback != null) {
                // Failure code -1 with a localized no-data message and null data.
                callback.onFailure(-1, AppContext.getApplication().getBaseContext().getString(R.string.wpl_warn_no_data), null);
            }
        } else {
            // Only displayname and photourl are copied, and optString gives an empty string for a
            // missing key, so user info {"displayname":"A"} yields
            // {"displayname":"A","photourl":""}.
            JsonObject result = new JsonObject();
            result.addProperty("displayname", userInfo.optString("displayname"));
            result.addProperty("photourl", userInfo.optString("photourl"));
            if (callback != null) {
                callback.onResponse(result);
            }
        }
    }

    public void fetchLoginInfo(final ResponseCallback<JsonObject> callback) {
        // The request uses the loginId field, not a parameter; failures reach the callback
        // unchanged.
        MobileApi.getLoginInfo(loginId).compose(LoadingTransformers.defaultTransformer()).subscribe(new BaseObserver<JsonObject>() {
            @Override
            public void handleSuccess(JsonObject data) {
                if (data == null) {
                    handleFailure(-1, AppContext.getApplication().getBaseContext().getString(R.string.data_error), data);
                } else if (callback != null) {
                    callback.onResponse(data);
                }
            }

            @Override
            public void handleFailure(int code, String errorMsg, JsonObject data) {
                if (callback != null) {
                    callback.onFailure(code, errorMsg, data);
                }
            }
        });
    }

    @Override
    public void getCurrentUser(final ResponseCallback<JsonObject> callback) {
        MobileApi.getAvailablePortals().compose(LoadingTransformers.defaultTransformer()).subscribe(new BaseObserver<JsonObject>() {
            @Override
            public void handleSuccess(JsonObject data) {
                // The tab list is cached only when the body has "tablist", and the callback then
                // gets null either way, so the tab list is read from JsonStore rather than from
                // this response.
                if (data != null && data.has("tablist")) {
                    JsonStore.saveJsonArray("tab_list_" + commonInfoProvider.getUserInfo().optString("loginid"), data.get("tablist"));
                }

                if (null != callback) {
                    callback.onResponse(null);
                }
            }

            @Override
            public void handleFailure(int code, String errorMsg, JsonObject data) {
                if (null != callback) {
                    // On failure the cache decides the outcome: a stored tab list makes the caller
                    // see success with null, and an empty store gives the error code with no
                    // message or data.
                    String key = "tab_list_" + commonInfoProvider.getUserInfo().optString("loginid");// 门户是否有缓存数据
                    if (JsonStore.isStoredEmpty(key)) {
                        callback.onFailure(code, null, null); // 无本地门户数据
                    } else {
                        callback.onResponse(null); // 有本地门户数据
                    }
                }
            }

        });
    }

    @Override
    public void logout(Context context, ResponseCallback<JsonObject> callback) {
        ICommonInfoProvider provider = ServiceLocator.getService(ICommonInfoProvider.class);
        // When the contact plugin is enabled, the callback is handed to the contact component's
        // serverOperation action with method getuserinfo and is answered by that component;
        // otherwise it gets onResponse(null) at once.
        if (provider.pluginEnable("contact")) {
            Map<String, String> componentParams = new HashMap<>();
            componentParams.put("method", "getuserinfo");
            ComponentManager.getInstance().callActionByName(context, "contact.provider.serverOperation", componentParams, callback);
        } else if (null != callback) {
            callback.onResponse(null);
        }
    }

    @Override
    public void login(Context context, String loginId, String password, ResponseCallback<JsonObject> callback) {
        // Delegates to requestToken with the given loginId (not the field) and loadtype "33".
        requestToken(context, loginId, password, "33", callback);
    }

    @Override
    public void register(Context context, String phoneNumber, String wxUnionInfo, ResponseCallback<JsonObject> callback) {
        // The phone number goes in as the loginid and wxUnionInfo as the password, with loadtype
        // "32".
        requestToken(context, phoneNumber, wxUnionInfo, "32", callback);
    }

    @Override
    public void cancelShare() {
        // Same portal request and tab-list caching as getCurrentUser, but nothing is reported and
        // failures are ignored.
        MobileApi.getAvailablePortals().compose(LoadingTransformers.defaultTransformer()).subscribe(new BaseObserver<JsonObject>() {
            @Override
            public void handleSuccess(JsonObject data) {
                if (data != null && data.has("tablist")) {
                    JsonStore.saveJsonArray("tab_list_" + commonInfoProvider.getUserInfo().optString("loginid"), data.get("tablist"));
                }
            }

            @Override
            public void handleFailure(int code, String errorMsg, JsonObject data) {

            }

        });
    }

    @Override
    public void changePassword(String loginId, String password, final ResponseCallback<JsonObject> callback) {
        io.reactivex.Observable<com.quaralia.core.rxjava.bean.BaseData<JsonObject>> observable = MobileApi.loginByLoginIdOrPhone(loginId, password);
        // A null observable is reported as failure code 0 with the input-parameter warning, apart
        // from the -1 used for a null response body.
        if (null != observable) {
            observable.compose(LoadingTransformers.defaultTransformer()).subscribe(new BaseObserver<JsonObject>() {
                @Override
                public void handleSuccess(JsonObject data) {
                    if (data == null) {
                        handleFailure(-1, AppContext.getApplication().getBaseContext().getString(R.string.data_error), data);
                    } else {
                        if (null != callback) {
                            callback.onResponse(data);
                        }
                    }
                }

                @Override
                public void handleFailure(int code, String errorMsg, JsonObject data) {
                    if (null != callback) {
                        // When the failure body has "custom", the caller receives that member
                        // parsed as a JsonObject instead of the whole body.
                        if (data != null && data.has("custom")) {
                            String customContent = data.get("custom").toString();
                            // A custom value that is a JSON string prints with escaped quotes;
                            // e.g. "{\"k\":1}" becomes "{"k":1}" once backslashes are removed, and
                            // the substring drops the outer quotes to leave {"k":1}. Every
                            // backslash is removed, including those inside values.
                            if (customContent.contains("\\")) {
                                customContent = customContent.replace("\\", "");
                                customContent = customContent.substring(1, customContent.length() - 1);
                            }

                            JsonObject extend;
                            try {
                                // Content that will not parse as an object is caught and replaced
                                // by an empty JsonObject, and the failure is still reported.
                                extend = new Gson().fromJson(customContent, JsonObject.class);
                            } catch (Exception e) {
                                e.printStackTrace();
                                extend = new JsonObject();
                            }
                            callback.onFailure(code, errorMsg, extend);
                        } else {
                            callback.onFailure(code, errorMsg, data);
                        }
                    }
                }
            });
        } else {
            if (null != callback) {
                callback.onFailure(0, AppContext.getApplication().getBaseContext().getString(R.string.wpl_warn_input_param_error), null);
            }
        }
    }

    @Override
    public void submitShare(String action, String inputStr, String relatedContent, final ResponseCallback<JsonObject> callback) {
        // Sends action, inputStr and relatedContent to MobileApi.loginWithPassword; a null body
        // becomes failure -1 and other failures pass through unchanged.
        MobileApi.loginWithPassword(action, inputStr, relatedContent).compose(LoadingTransformers.defaultTransformer()).subscribe(new BaseObserver<JsonObject>() {
            @Override
            public void handleSuccess(JsonObject data) {
                if (data == null) {
                    handleFailure(-1, AppContext.getApplication().getBaseContext().getString(R.string.data_error), data);
                } else {
                    if (null != callback) {
                        callback.onResponse(data);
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
    }

    @Override
    public void resetPassword(String phoneNumber, String verifyCode, final ResponseCallback<JsonObject> callback) {
        // Sends the phone number and code to MobileApi.verifyCode, with the same null-body and
        // failure handling as submitShare.
        MobileApi.verifyCode(phoneNumber, verifyCode).compose(LoadingTransformers.defaultTransformer()).subscribe(new BaseObserver<JsonObject>() {
            @Override
            public void handleSuccess(JsonObject data) {
                if (data == null) {
                    handleFailure(-1, AppContext.getApplication().getBaseContext().getString(R.string.data_error), data);
                } else {
                    if (null != callback) {
                        callback.onResponse(data);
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
    }

    public void fetchUserInfo(boolean useBasic, ResponseCallback<JsonObject> callback) {
        // true answers synchronously from the provider's cached user info; false makes a network
        // request with the loginId field.
        if (useBasic) {
            fetchBasicUserInfo(callback);
        } else {
            fetchLoginInfo(callback);
        }
    }

    public void loginWithMode34(Context context, String wxUnionInfo, ResponseCallback<JsonObject> callback) {
        // Uses the loginId field, not a parameter, with loadtype "34".
        requestToken(context, loginId, wxUnionInfo, "34", callback);
    }

    public void getFaceFeature(Context context, ResponseCallback<JsonObject> callback) {
        ICommonInfoProvider provider = ServiceLocator.getService(ICommonInfoProvider.class);
        // With the arcface plugin enabled, the arcface component answers the callback; otherwise
        // it gets onResponse(null).
        if (provider.pluginEnable("arcface")) {
            Map<String, String> componentParams = new HashMap<>();
            componentParams.put("method", "getFaceFeature");
            ComponentManager.getInstance().callActionByName(context, "arcface.provider.operation", componentParams, callback);
        } else if (null != callback) {
            callback.onResponse(null);
        }
    }

    public void requestToken(Context ctx, String loginId, String password, String loadType, ResponseCallback<JsonObject> callback) {
        ICommonInfoProvider pro = ServiceLocator.getService(ICommonInfoProvider.class);
        if (pro.pluginEnable("")) {
            // The loginId parameter shadows the field here; encrypttype "2" and method getToken
            // are fixed, and the sso component receives the callback and answers it.
            Map<String, String> options = new HashMap<>();
            options.put("loginid", loginId);
            options.put("password", password);
            options.put("encrypttype", "2");
            options.put("loadtype", loadType);
            options.put("version", "8.2.0");
            options.put("method", "getToken");
            ComponentManager.getInstance().callActionByName(ctx, "sso.provider.serverOperation", options, callback);
        } else if (callback != null) {
            callback.onResponse(null);
        }
    }

    public void requestTokenWithParams(Context ctx, String password, Map<String, String> params, ResponseCallback<JsonObject> callback) {
        ICommonInfoProvider pro = ServiceLocator.getService(ICommonInfoProvider.class);
        if (pro.pluginEnable("")) {
            Map<String, String> options = new HashMap<>();
            // Caller params go in first so the fixed keys overwrite them; e.g. params
            // {"loginid":"x","loadtype":"33"} keep loadtype "33" but loginid becomes the field.
            // loadtype and version are present only if params supply them.
            if (params != null) {
                options.putAll(params);
            }

            options.put("loginid", loginId);
            options.put("password", password);
            options.put("encrypttype", "2");
            options.put("method", "getToken");
            ComponentManager.getInstance().callActionByName(ctx, "sso.provider.serverOperation", options, callback);
        } else if (callback != null) {
            callback.onResponse(null);
        }
    }
}
