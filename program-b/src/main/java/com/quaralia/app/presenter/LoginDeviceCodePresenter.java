/*
 * Presenter for the trusted-device code step of login. addReliableDevice(code) first sends the
 * password from the launching intent to a component action and gets back a transformed value. It
 * then submits that value, the login id and the entered code through the ShareService model. On
 * success the flow branches. In the SOA version it closes the device-check and device-code screens
 * and shows a toast. Otherwise it saves the response as a token, asks the model for user
 * information, stores it, and ends with requestTab, which hides the view's error state.
 */
package com.quaralia.app.presenter;

import android.app.Activity;
import android.text.TextUtils;

import com.quaralia.app.R;
import com.quaralia.app.impl.ILoginDeviceCode;
import com.quaralia.app.view.LoginDeviceCheckActivity;
import com.quaralia.app.view.LoginDeviceCodeActivity;
import com.quaralia.core.util.EpointAppManager;
import com.quaralia.platform.service.providers.ICommonInfoProvider;
import com.google.gson.JsonObject;

import app.account.UserService;
import app.callback.ErrorView;
import app.callback.ShareService;
import app.common.AppContext;
import app.common.ConfigStore;
import app.common2.ToastUtils2;
import app.component.manager.ComponentManager;
import app.core.network.callback.ResponseCallback;
import app.service2.ServiceLocator;
import app.theme.PageFrame;
import app.util.ImPluginManager;
import app.util.VersionUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LoginDeviceCodePresenter implements ILoginDeviceCode.IPresenter {

    public final PageFrame pageControl;
    public final ShareService model;
    /**
     * Looked up once when the presenter is built; requestTab reads the login id from its user
     * info.
     */
    public final ICommonInfoProvider commonInfoProvider = ServiceLocator.getService(ICommonInfoProvider.class);
    public final ErrorView view;
    public final String loginId;
    public final String pwd;

    public LoginDeviceCodePresenter(PageFrame pageControl, ErrorView view, String loginId) {
        this.pageControl = pageControl;
        this.view = view;
        this.loginId = loginId;

        // Read from the intent of the page's activity at construction, so getActivity() must
        // already return it; this is the value addReliableDevice(code) sends for transformation.
        pwd = pageControl.getActivity().getIntent().getStringExtra("pwd");
        model = new UserService();
    }

    @Override
    public void start() {

    }

    @Override
    public void addReliableDevice(String code) {
        Map<String, String> map = new HashMap<>();
        // The component answers with a JSON object whose "result" string replaces the plain
        // password as the smsPwd argument of the two-argument overload.
        map.put("method", "encryptSM2");
        map.put("plaintext", pwd);
        ComponentManager.getInstance().callActionByName(pageControl.getContext(), "sm.provider.operation", map, new ResponseCallback<JsonObject>() {
            @Override
            public void onResponse(JsonObject response) {
                String result = response.get("result").getAsString();
                addReliableDevice(result, code);
            }

            @Override
            public void onFailure(int errorCode, String errorMsg, JsonObject response) {
            }
        });
    }

    public String getLoginId() {
        return loginId;
    }

    public ShareService getModel() {
        return model;
    }

    public PageFrame getPageControl() {
        return pageControl;
    }

    public ErrorView getView() {
        return view;
    }

    public void requestTab() {
        // The tab list is cached per user under "tab_list_" plus the login id. When nothing is
        // cached, getCurrentUser is called first. The view's error is hidden on every path,
        // whether that call succeeds, fails or is skipped.
        String loginId = commonInfoProvider.getUserInfo().optString("loginid");
        String tab = ConfigStore.instance.getString("tab_list_" + loginId);
        if (TextUtils.isEmpty(tab)) {
            model.getCurrentUser(new ResponseCallback<JsonObject>() {
                @Override
                public void onResponse(JsonObject response) {
                    if (view != null) {
                        view.hideError();
                    }
                }

                @Override
                public void onFailure(int errorCode, String errorMsg, JsonObject response) {
                    if (view != null) {
                        view.hideError();
                    }
                }
            });
        } else {
            if (view != null) {
                view.hideError();
            }
        }
    }

    public void requestUserInfo() {
        model.logout(pageControl.getContext(), new ResponseCallback<JsonObject>() {

            @Override
            public void onResponse(JsonObject response) {
                // A null response is handled like a failure and shows the error view with no text.
                // Otherwise the whole response text becomes the stored user info, the plugin check
                // runs, and requestTab follows.
                if (null != response) {
                    String responseText = response.toString();
                    ServiceLocator.getService(ICommonInfoProvider.class).setUserInfo(responseText);
                    ImPluginManager.getInstance().detectPlugin();
                    requestTab();
                } else {
                    if (view != null) {
                        view.showErrorText(null);
                    }
                }
            }

            @Override
            public void onFailure(int errorCode, String errorMsg, JsonObject response) {
                if (view != null) {
                    view.showErrorText(errorMsg);
                }
            }
        });
    }

    public void addReliableDevice(String smsPwd, String code) {
        model.submitShare(loginId, smsPwd, code, new ResponseCallback<JsonObject>() {
            @Override
            public void onResponse(JsonObject response) {
                // In the SOA version no token is saved: every LoginDeviceCheckActivity and
                // LoginDeviceCodeActivity in the manager's list is finished, then the toast from
                // R.string.device_add_success_go_login is shown.
                if (VersionUtils.isVersionSoa()) {
                    EpointAppManager manager = EpointAppManager.getInstance();
                    List<Activity> list = manager.getActivityList();
                    for (Activity activity : list) {
                        if (activity instanceof LoginDeviceCheckActivity) {
                            activity.finish();
                        } else if (activity instanceof LoginDeviceCodeActivity) {
                            activity.finish();
                        }
                    }
                    ToastUtils2.showShortToast(pageControl.getContext().getString(R.string.device_add_success_go_login));
                } else {

                    Map<String, String> params = new HashMap<>(2);
                    // The whole submit response, serialized, is stored as the SMS login token
                    // through the local SSO component before any user info is fetched.
                    params.put("method", "saveToken");
                    params.put("smslogintoken", response.toString());
                    ComponentManager.getInstance().callActionByName(AppContext.getApplication(), "sso.provider.localOperation", params, new ResponseCallback<JsonObject>() {
                        @Override
                        public void onResponse(JsonObject response) {
                            if (pageControl != null) {
                                // Once the token is saved, the model's cancelShare runs first and
                                // then requestUserInfo fetches and stores the user info.
                                model.cancelShare();
                                requestUserInfo();
                            }
                        }

                        @Override
                        public void onFailure(int errorCode, String errorMsg, JsonObject response) {
                            view.showErrorText(errorMsg);
                        }
                    });
                }

            }

            @Override
            public void onFailure(int errorCode, String errorMsg, JsonObject response) {
                view.showErrorText(errorMsg);
            }
        });
    }


}
