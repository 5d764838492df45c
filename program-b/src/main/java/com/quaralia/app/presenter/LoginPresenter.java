/*
 * Runs the login home page and the login chain behind it. start checks for updates when the
 * hosting intent asks for it, then hands the model's account token to the view. A login runs as
 * nested callbacks: startLogin binds the credentials, requestUserInfo refreshes and stores the
 * user info, the model's tab list request follows, and checkEMP updates the account from the
 * stored info. isLogining is set when a login starts and cleared in every onFailure branch.
 * onDestroy nulls pageControl and loginView, so the callbacks test them before touching the page.
 */
package com.quaralia.app.presenter;

import android.text.TextUtils;

import com.quaralia.app.impl.ILogin;
import com.quaralia.platform.service.providers.ICommonInfoProvider;
import com.google.gson.JsonObject;

import app.account.LoginSession;
import app.callback.AccountService;
import app.callback.NetworkView;
import platform.client.app.receiver.peripheral.PeripheralManager;
import app.common2.ToastUtils2;
import app.core.network.callback.ResponseCallback;
import app.service2.ServiceLocator;
import app.theme.PageFrame;
import app.util.ImPluginManager;
import app.util.UpdateManager;

import java.util.Map;

import org.json.JSONObject;

/**
 * 登录首页的Presenter
 * 实现ILogin的IPresenter接口
 */
public class LoginPresenter implements ILogin.IPresenter {

    /**
     * Not final because onDestroy sets it to null; later callbacks test it before doing page work.
     */
    public PageFrame pageControl;
    /**
     * Created only by start, and only when the intent extra "needCheckUpdate" is true; otherwise
     * it stays null and onDestroy has nothing to destroy.
     */
    public UpdateManager updateApp;
    public NetworkView loginView;
    /**
     * Set once in the constructor to a LoginSession; every request in the login chain goes through
     * it.
     */
    public final AccountService loginModel;
    //判断是否正在登录
    public boolean isLogining = false;

    /**
     * 获取 LoginPresenter 的 loginModel
     *
     * @return loginModel 获取用户登录的类
     */
    public AccountService getLoginModel() {
        return loginModel;
    }

    /**
     * 获取 LoginPresenter 的 pageControl
     *
     * @return Page页管理器
     */
    public PageFrame getPageControl() {
        return pageControl;
    }

    /**
     * 获取 LoginPresenter 的 loginView
     *
     * @return loginView
     */
    public NetworkView getLoginView() {
        return loginView;
    }

    /**
     * 获取 LoginPresenter 的 isLogining
     *
     * @return 返回登录是否正在进行
     */
    @Override
    public boolean isLogining() {
        return isLogining;
    }

    /**
     * 获取 LoginPresenter 的 updateApp
     *
     * @return 返回updateApp
     */
    public UpdateManager getUpdateApp() {
        return updateApp;
    }

    /**
     * 初始化登录页面
     *
     * @param pageControl Page页管理器
     * @param loginView   页面
     */
    public LoginPresenter(PageFrame pageControl, NetworkView loginView) {
        this.pageControl = pageControl;
        this.loginView = loginView;
        // The model is built here rather than passed in.
        loginModel = new LoginSession();
    }

    @Override
    public void initFaceLoginView(String faceFeature) {

    }

    /**
     * 首页开始展示，按需检测更新
     */
    @Override
    public void start() {
        // The update check reads its intent through pageControl's activity, so it is skipped once
        // the page frame is gone.
        if (pageControl != null) {
            //需要判断是否需要检测更新
            if (pageControl.getActivity().getIntent().getBooleanExtra("needCheckUpdate", false)) {
                updateApp = new UpdateManager(pageControl);
                // Configured before checkUpdate runs: it is told to skip today and not to show a
                // toast when no update is found.
                updateApp.setSkipToday(true);
                updateApp.setShowNoUpdateToast(false);
                updateApp.checkUpdate();
            }
        }
        if (loginView != null) {
            // Runs whether or not pageControl is present; the view gets the model's current
            // account token.
            loginView.onNetworkWarning(loginModel.getAccountToken());
        }
        PeripheralManager.instance.tipNextPeripheral(null);
    }

    /**
     * presenter执行的销毁方法，用于回收空间
     */
    @Override
    public void onDestroy() {
        //如果存在，销毁
        if (updateApp != null) {
            updateApp.destroy();
            updateApp = null;
        }
        // The view is cleared along with the page frame, so late callbacks that check loginView
        // skip their view updates.
        if (loginView != null) {
            loginView = null;
        }
        if (pageControl != null) {
            pageControl = null;
        }
    }

    /**
     * 调用登录请求的方法
     *
     * @param loginId       标识该用户获取token的登录ID
     * @param pwd           验证该用户key获取token的登陆密码
     * @param loginConstant 登录请求的附加参数
     */
    @Override
    public void startLogin(String loginId, String pwd, Map<String, String> loginConstant) {
        // Marks the login as running; the view can read this through isLogining() while the
        // callbacks are pending.
        isLogining = true;
        // Any current account is logged out before binding the new credentials.
        loginModel.logoutAccount();
        if (pageControl != null) {
            // The map given as loginConstant is passed on to the model with the login id and
            // password.
            loginModel.bindAccount(pageControl.getContext(), loginId, pwd, loginConstant, new ResponseCallback<JsonObject>() {
                @Override
                public void onResponse(JsonObject response) {
                    //提示token请求成功
                    ToastUtils2.showShortToast("token请求成功");
                    // Success leaves isLogining true; it is cleared later in the chain or on
                    // failure.
                    if (pageControl != null) {
                        pageControl.hideLoading();
                        // Hides the loading state first, then moves to the next step of the chain.
                        requestUserInfo();
                    }
                }

                @Override
                public void onFailure(int errorCode, String errorMsg, JsonObject response) {
                    isLogining = false;
                    if (loginView != null) {
                        loginView.onNetworkError(errorMsg);
                    }
                }
            });
        }
    }

    /**
     * Needs pageControl to be non-null when called, because the context comes from it. A non-null
     * response leads to the tab list request, and a successful tab list leads to checkEMP.
     */
    public void requestUserInfo() {
        loginModel.refreshAccount(pageControl.getContext(), new ResponseCallback<JsonObject>() {

            @Override
            public void onResponse(JsonObject response) {
                if (null != response) {
                    // When messaging access control is off and any listed IM plugin is enabled, a
                    // non-empty "sequenceid" is required, otherwise login stops.
                    if (!ServiceLocator.getService(ICommonInfoProvider.class).isMsgAccessControl() && ServiceLocator.getService(ICommonInfoProvider.class).pluginEnable("rongy|ccim|fastmsg|qim")) {
                        // For example, {"sequenceid":""} and a response with no "sequenceid" both
                        // fail this check, while {"sequenceid":"u1"} passes.
                        if (!response.has("sequenceid") || TextUtils.isEmpty(response.get("sequenceid").getAsString())) {
                            //缺少即时通讯id
                            if (loginView != null) {
                                // The early return happens only when a view exists; with no view
                                // the flow continues and saves the user info.
                                isLogining = false;
                                loginView.onNetworkError("缺少即时通讯id");
                                return;
                            }
                        }
                    }
                    // User info is saved before plugin detection and the tab request, which depend
                    // on it.
                    ServiceLocator.getService(ICommonInfoProvider.class).setUserInfo(response.toString());
                    ImPluginManager.getInstance().detectPlugin();
                    // Only a successful tab list moves on to checkEMP, and only if the page frame
                    // still exists.
                    loginModel.requestTabList(new ResponseCallback<JsonObject>() {
                        @Override
                        public void onResponse(JsonObject response) {
                            if (pageControl != null) {
                                checkEMP();
                            }
                        }

                        @Override
                        public void onFailure(int errorCode, String errorMsg, JsonObject response) {
                            isLogining = false;
                            if (loginView != null) {
                                loginView.onNetworkError(errorMsg);
                            }
                        }
                    });
                } else {
                    // A null response without an error is still treated as a failure, and the view
                    // gets a null message.
                    isLogining = false;
                    if (loginView != null) {
                        loginView.onNetworkError(null);
                    }
                }
            }

            @Override
            public void onFailure(int errorCode, String errorMsg, JsonObject response) {
                isLogining = false;
                if (loginView != null) {
                    loginView.onNetworkError(errorMsg);
                }
            }
        });
    }

    /**
     * Reads back the user info stored in requestUserInfo. optString gives an empty string for any
     * missing key, so absent fields reach updateAccount as "" rather than null.
     */
    public void checkEMP() {
        ICommonInfoProvider userInfoProvider = ServiceLocator.getService(ICommonInfoProvider.class);
        JSONObject userInfo = userInfoProvider.getUserInfo();
        // The callback is a raw ResponseCallback, so onResponse receives Object and must cast it.
        loginModel.updateAccount(pageControl.getContext(), userInfo.optString("loginid"), userInfo.optString("userguid"), userInfo.optString("displayname"), new ResponseCallback() {
            @Override
            public void onFailure(int errorCode, String errorMsg, JsonObject response) {
                isLogining = false;
                if (loginView != null) {
                    loginView.onNetworkError(errorMsg);
                }
            }

            @Override
            public void onResponse(Object response) {
                // The cast expects the model to deliver a JsonObject; any other type throws here.
                JsonObject jobj = (JsonObject) response;
                // Code 1010 takes the lost-network path and ends the login; any other code reports
                // ready. A response without "code" throws here.
                if (jobj.get("code").getAsInt() == 1010) {
                    isLogining = false;
                    if (loginView != null) {
                        loginView.onNetworkLost();
                    }
                } else {
                    // Reporting ready needs both the page frame and the view; isLogining is left
                    // true on this path.
                    if (null != pageControl) {
                        if (loginView != null) {
                            loginView.onNetworkReady();
                        }
                    }
                }
            }
        });
    }

    @Override
    public void clearLoginInfo() {
        // Delegates entirely to the model.
        loginModel.clearLoginInfo();
    }
}
