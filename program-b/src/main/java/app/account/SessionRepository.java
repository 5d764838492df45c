/*
 * Implements the HomeView operations. Banner, quick list, gesture-lock, user-check and login-info
 * data are requested through MobileApi, SecurityRequests and DeviceRequests, and plugin actions go
 * through ComponentManager; each result goes to the ResponseCallback the caller passes. Several
 * results are stored instead of returned: the raw tab list goes to TabListCache for getTabsBean,
 * the quick list and platform version go to ConfigStore, and the gesture flag goes to
 * GestureLockState. In-memory state is a few fields set in the constructor from the launching
 * Intent and plugin flags, or later through saveTabs and setTabIndex. switchTab, updateTab and
 * openTab all address the plugin type reported by ImPluginManager.
 */
package app.account;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.quaralia.app.R;
import com.quaralia.app.bean.QuickBean;
import com.quaralia.app.bean.TabsBean;
import com.quaralia.core.rxjava.bean.BaseData;
import com.quaralia.platform.service.providers.ICommonInfoProvider;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.google.gson.reflect.TypeToken;

import app.api.DeviceRequests;
import app.api.MobileApi;
import app.api.SecurityRequests;
import app.callback.HomeView;
import app.util.ImPluginManager;
import app.component.manager.ComponentManager;
import app.core.network.callback.ResponseCallback;
import app.common.AppContext;
import app.common.ConfigStore;
import app.task.ResultTask;
import d.j.g.event.EventMessage;
import app.net.observer.BaseObserver;
import d.j.g.client.net.LoadingTransformers;
import app.service2.ServiceLocator;
import app.theme.PageFrame;
import uikit.security.lock.state.GestureLockState;
import app.valvirio.login.TabListCache;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SessionRepository implements HomeView {

    /**
     * Upper bound on the tabs getTabsBean returns; extra tabs are dropped from the end.
     */
    public static int maxTabs = 5;
    public ICommonInfoProvider infoProvider;
    public List<TabsBean> tabsBeanList;
    /**
     * True only when the launching Intent carries fromlogin equal to 1; isQuickEnabled returns it.
     */
    public boolean fromLogin = false;
    /**
     * One-shot flag consumed by isTabsEnabled.
     */
    public boolean firstLaunch = true;
    /**
     * Set by setTabIndex and returned unchanged by getTabCount.
     */
    public int tabIndex = 0;
    /**
     * Stays null unless the sso plugin is enabled at construction; refreshTabs skips the token
     * refresh when it is empty.
     */
    public String ssoPlugin;
    /**
     * Created lazily by loadQuick and reused on later calls.
     */
    public ResultTask taskRunner;

    public SessionRepository(PageFrame pageFrame, Intent intent) {
        infoProvider = ServiceLocator.getService(ICommonInfoProvider.class);
        new ArrayList<>();
        new ArrayList<>();
        new Gson();

        // An absent extra leaves fromLogin false, and so does any value other than 1, e.g. 2.
        if (intent != null && intent.hasExtra("fromlogin")) {
            fromLogin = 1 == intent.getIntExtra("fromlogin", 0);
        }

        if (infoProvider.pluginEnable("sso")) {
            ssoPlugin = "sso";
        }
    }

    /**
     * Static accessor used by the anonymous retry callback in switchTab.
     */
    public static ICommonInfoProvider getInfoProvider(SessionRepository repository) {
        return repository.infoProvider;
    }

    @Override
    public void loadBanner(ResponseCallback<Void> responseCallback) {
        MobileApi.getAvailablePortals().compose(LoadingTransformers.defaultTransformer()).subscribe(new BaseObserver<JsonObject>() {
            @Override
            public void handleFailure(int code, String message, JsonObject rawResponse) {
                if (responseCallback != null) {
                    // falls back to the cached tab list when one exists
                    if (!TabListCache.INSTANCE.hasTabListCache()) {
                        responseCallback.onFailure(code, null, null);
                    } else {
                        responseCallback.onResponse(null);
                    }
                }
            }

            @Override
            public void handleSuccess(JsonObject jsonObject) {
                // The tablist value is saved as raw JSON text for getTabsBean to parse later; a
                // response without it leaves the cache unchanged.
                if (jsonObject != null && jsonObject.has("tablist")) {
                    TabListCache.INSTANCE.saveTabListCache(jsonObject.get("tablist").toString());
                }
                if (responseCallback != null) {
                    responseCallback.onResponse(null);
                }
            }
        });
    }

    @Override
    public void loadTabs(Context context, ResponseCallback<JsonObject> callback) {
        // Without the contact plugin the callback gets onResponse(null) at once, so callers must
        // accept a null result.
        if (infoProvider.pluginEnable("contact")) {
            Map<String, String> params = new HashMap<>();
            params.put("method", "getuserinfo");
            params.put("photourl_optimize", "1");
            ComponentManager.getInstance().callAction(context, "contact.provider.serverOperation", params, callback);
        } else if (callback != null) {
            callback.onResponse(null);
        }
    }

    /**
     * 获取快捷应用
     */
    @Override
    public void loadQuickList(ResponseCallback<List<QuickBean>> searchResultResponseCallback) {
        MobileApi.getPortals().compose(LoadingTransformers.defaultTransformer()).subscribe(new BaseObserver<JsonObject>() {
            @Override
            public void handleSuccess(JsonObject jsonObject) {
                if (jsonObject == null) {
                    handleFailure(-1, AppContext.getApplication().getBaseContext().getString(R.string.data_error),
                            jsonObject);
                } else {
                    // The quick list is stored per user under loginid plus "AppQuickStart";
                    // getAppQuickStart in PortalRepository reads the same key.
                    if (jsonObject.has("quicklist")) {
                        JsonElement quickList = jsonObject.get("quicklist").getAsJsonArray();
                        // Writes and posts only when the stored text differs from the new array,
                        // so an unchanged list raises no event. On this path the callback is not
                        // called; it only hears failures.
                        if (!TextUtils.equals(ConfigStore.instance.getString
                                (infoProvider.getUserInfo().optString("loginid") + "AppQuickStart"), quickList.toString()
                        )) {
                            ConfigStore.instance.putString(infoProvider.getUserInfo()
                                    .optString("loginid") + "AppQuickStart", quickList.toString());
                            EventMessage eventMessage = new EventMessage(16642);
                            org.greenrobot.eventbus.EventBus.getDefault().post(eventMessage);
                        }
                    }
                }
            }

            @Override
            public void handleFailure(int code, String message, JsonObject rawResponse) {
                if (searchResultResponseCallback != null) {
                    searchResultResponseCallback.onFailure(code, message, rawResponse);
                }
            }
        });
    }

    @Override
    public void loadQuick(ResponseCallback<JsonObject> responseCallback) {
        // Each call runs a new FetchTask whose subscriber forwards the result to responseCallback.
        if (taskRunner == null) {
            taskRunner = new ResultTask();
        }
        taskRunner.execute(new FetchTask(this, responseCallback), null);
    }

    @Override
    public void loadNotice(ResponseCallback<Void> responseCallback) {
        // The business REST URL from ConfigStore is pushed to infoProvider before the gesture
        // request is built.
        infoProvider.setBusinessRestUrl(ConfigStore.instance.getString("business-rest-url"));
        io.reactivex.Observable<BaseData<JsonObject>> enableGesturePassword = SecurityRequests.enableGesturePassword();
        // A null request is reported as failure code 0 with an empty message and an empty
        // JsonObject.
        if (enableGesturePassword != null) {
            enableGesturePassword.compose(LoadingTransformers.withRefresh(false)).subscribe(new BaseObserver<JsonObject>() {
                @Override
                public void handleSuccess(JsonObject jsonObject) {
                    if (jsonObject == null) {
                        handleFailure(-1, AppContext.getApplication().getBaseContext()
                                        .getString(R.string.status_data_error),
                                jsonObject);
                    } else {
                        // Requires a boolean "enablegesturepassword"; true is stored as "1" and
                        // false as "0".
                        GestureLockState.setGestureState(jsonObject.get("enablegesturepassword").getAsBoolean() ? "1"
                                : "0");
                        if (responseCallback != null) {
                            responseCallback.onResponse(null);
                        }
                    }
                }

                @Override
                public void handleFailure(int code, String message, JsonObject rawResponse) {
                    if (responseCallback != null) {
                        responseCallback.onFailure(code, message, rawResponse);
                    }
                }
            });
        } else if (responseCallback != null) {
            responseCallback.onFailure(0, "", new JsonObject());
        }
    }

    @Override
    public int getTabCount() {
        // Returns the index last given to setTabIndex, 0 by default, not a count of tabs.
        return tabIndex;
    }

    @Override
    public void refreshTabs(Context context, ResponseCallback callback) {
        // Without sso the callback succeeds with null and no refresh request is sent.
        if (TextUtils.isEmpty(ssoPlugin)) {
            if (callback != null) {
                callback.onResponse(null);
            }
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put("method", "refreshToken");
        ComponentManager.getInstance().callActionWithParams(context,
                ssoPlugin, "provider", "serverOperation", params, callback);
    }

    @Override
    public void switchTab(Context context, Boolean isChangeCurrentLoginID, ResponseCallback callback) {
        // With no plugin type nothing is called and the callback is never invoked.
        String plugin = ImPluginManager.getInstance().getPluginType();
        if (!TextUtils.isEmpty(plugin)) {
            Map<String, String> imparams = new HashMap<>(2);
            imparams.put("method", "inner_ecode/login");
            // loginid is sent only when isChangeCurrentLoginID is true.
            if (isChangeCurrentLoginID) {
                imparams.put("loginid", infoProvider.getUserInfo().optString("loginid"));
            }
            ComponentManager.getInstance().callActionWithParams(context, plugin, "provider",
                    "serverOperation", imparams, new ResponseCallback<JsonObject>() {
                        @Override
                        public void onResponse(JsonObject jsonObject) {
                            if (callback != null) {
                                callback.onResponse(jsonObject);
                            }
                        }

                        @Override
                        public void onFailure(int statusCode, String desc, JsonObject rawResponse) {
                            // On a first failure the login is retried once, this time always with
                            // loginid. The outer callback receives the retry's result directly,
                            // including a second failure.
                            Map<String, String> imparams = new HashMap<>(2);
                            imparams.put("method", "inner_ecode/login");
                            imparams.put("loginid", SessionRepository.getInfoProvider(SessionRepository.this).getUserInfo().optString("loginid"));
                            ComponentManager.getInstance().callActionWithParams(context,
                                    ImPluginManager.getInstance().getPluginType(), "provider", "serverOperation",
                                    imparams, callback);
                        }
                    });
        }
    }

    @Override
    public List<TabsBean> getTabsBean() {
        String tabString = TabListCache.INSTANCE.getTabListCache();
        // An empty cache gives null; the parsed list is not stored in tabsBeanList.
        if (TextUtils.isEmpty(tabString)) return null;
        List<TabsBean> genericTabs = new Gson().fromJson(new JsonParser().parse(tabString), new TypeToken<List<TabsBean>>() {
        }.getType());
        if (genericTabs != null) {
            // For example 7 cached tabs with maxTabs 5 lose the last two.
            while (genericTabs.size() > maxTabs) {
                genericTabs.remove(genericTabs.size() - 1);
            }
        }
        return genericTabs;
    }

    @Override
    public void loadMessages(Context context, ResponseCallback cb) {
        // The user check is keyed by displayname rather than loginid.
        String loginIdentifier = infoProvider.getUserInfo().optString("displayname");
        io.reactivex.Observable<BaseData<JsonObject>> msg = DeviceRequests.checkUser(loginIdentifier);
        msg.compose(LoadingTransformers.defaultTransformer()).subscribe(new BaseObserver<JsonObject>() {
            @Override
            public void handleSuccess(JsonObject jsonObject) {
                // With no callback the method returns before storing the platform version, so the
                // version is only updated when a callback is given.
                if (cb == null) {
                    return;
                }
                if (jsonObject == null) {
                    handleFailure(-1, AppContext.getApplication().getBaseContext()
                            .getString(R.string.data_error), jsonObject);
                    return;
                }
                String val;
                // "code" and "desc" must both be present.
                int code = jsonObject.get("code").getAsInt();
                String desc = jsonObject.get("desc").getAsString();
                // A missing or non-primitive version, such as an object, falls back to "0", which
                // is still stored in infoProvider and ConfigStore.
                if (jsonObject.has("version") && jsonObject.get("version") instanceof JsonPrimitive) {
                    val = jsonObject.get("version").getAsString();
                } else {
                    val = "0";
                }

                infoProvider.setPlatformVersion(val);
                ConfigStore.instance.putString("key_PlatformVersion", val);
                // Codes 1001, 1002 and 1003 go to onFailure with the server's desc; any other code
                // counts as success.
                if (code == 1001 || code == 1002 || code == 1003) {
                    cb.onFailure(code, desc, jsonObject);
                } else {
                    cb.onResponse(jsonObject);
                }
            }

            @Override
            public void handleFailure(int code, String message, JsonObject rawResponse) {
                if (cb != null) {
                    // Request failures go to onResponse with the raw response rather than
                    // onFailure, so the callback can receive null here.
                    cb.onResponse(rawResponse);
                }
            }
        });
    }

    @Override
    public void loadShortcuts(ResponseCallback<JsonObject> callback) {
        // The login info is requested for the current user's loginid; null payloads become failure
        // -1 as in the other loaders.
        MobileApi.getLoginInfo(this.infoProvider.getUserInfo().optString("loginid"))
                .compose(LoadingTransformers.defaultTransformer()).subscribe(new BaseObserver<JsonObject>() {
            @Override
            public void handleSuccess(JsonObject jsonObject) {
                if (jsonObject == null) {
                    handleFailure(-1, AppContext.getApplication().getBaseContext()
                            .getString(R.string.data_error), jsonObject);
                } else {
                    if (callback != null) {
                        callback.onResponse(jsonObject);
                    }
                }
            }

            @Override
            public void handleFailure(int code, String message, JsonObject rawResponse) {
                if (callback != null) {
                    callback.onFailure(code, message, rawResponse);
                }
            }
        });
    }

    @Override
    public int getDefaultPageIndex() {
        // The first cached tab marked ismaindefault == 1, else the first tab.
        if (tabsBeanList != null) {
            for (int i = 0; i < tabsBeanList.size(); i++) {
                if (tabsBeanList.get(i).ismaindefault == 1) {
                    return i;
                }
            }
        }
        return 0;
    }

    @Override
    public List<TabsBean> getCachedTabs() {
        return tabsBeanList;
    }

    @Override
    public boolean isTabsEnabled() {
        // True only on the first call per instance, false on every later call.
        if (firstLaunch) {
            firstLaunch = false;
            return true;
        }
        return false;
    }

    @Override
    public boolean isQuickEnabled() {
        return fromLogin;
    }

    @Override
    public void setTabIndex(int tabIndex) {
        this.tabIndex = tabIndex;
    }

    @Override
    public void openTab(Context context) {
        String componenentProviderName = ImPluginManager.getInstance().getPluginType();
        // Only null is checked here, not empty; the logout is sent with a null callback, so its
        // outcome is not reported.
        if (componenentProviderName != null) {
            Map<String, String> imparams = new HashMap<>();
            imparams.put("method", "logout");
            ComponentManager.getInstance().callActionWithParams(context,
                    componenentProviderName, "provider", "serverOperation",
                    imparams, null);
        }
    }

    @Override
    public void updateTab(Context context, Boolean isChangeCurrentLoginID, int failureCode, ResponseCallback<JsonObject> callback) {
        String plugin = ImPluginManager.getInstance().getPluginType();
        if (!TextUtils.isEmpty(plugin)) {
            Map<String, String> imparams = new HashMap<>(2);
            imparams.put("method", "inner_ecode/login");
            if (isChangeCurrentLoginID) {
                imparams.put("loginid", this.infoProvider.getUserInfo().optString("loginid"));
            }
            ComponentManager.getInstance().callActionWithParams(context, plugin, "provider",
                    "serverOperation", imparams, new ResponseCallback<JsonObject>() {
                        @Override
                        public void onResponse(JsonObject jsonObject) {
                            if (callback != null) {
                                callback.onResponse(jsonObject);
                            }
                        }

                        @Override
                        public void onFailure(int statusCode, String desc, JsonObject rawResponse) {
                            if (callback != null) {
                                // The plugin's status code is replaced by the caller's
                                // failureCode, while desc and the raw response pass through.
                                callback.onFailure(failureCode, desc, rawResponse);
                            }
                        }
                    });
        } else if (callback != null) {
            // With no plugin type the callback fails with code 0 and null message and payload.
            callback.onFailure(0, null, null);
        }


    }

    @Override
    public void saveTabs(List<TabsBean> tabslist) {
        // getDefaultPageIndex and getCachedTabs read this list; getTabsBean does not fill it.
        this.tabsBeanList = tabslist;
    }


}
