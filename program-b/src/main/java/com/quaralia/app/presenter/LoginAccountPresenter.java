/*
 * Runs an account and password login as a chain of async steps. startLogin binds the account,
 * requestUserInfo fetches the user info, and checkDevice updates the account for this device;
 * success then tells the view to continue. isLogining is set true at the start and set false on
 * every path that ends the chain. Error 1001 while binding, or 1001, 1002, 1003 or 1009 during the
 * device check, opens the device-verification dialog instead of failing. Every other failure goes
 * through onLoginFailed, which also clears the stored login state. onDestroy nulls the view and
 * the page, so later callbacks check them first.
 */
package com.quaralia.app.presenter;

import android.text.TextUtils;

import com.quaralia.app.impl.ILoginAccount;
import com.quaralia.platform.service.providers.ICommonInfoProvider;
import com.google.gson.JsonObject;

import org.json.JSONObject;

import app.account.LoginSession;
import app.callback.AccountService;
import app.callback.UpdateView;
import app.core.network.callback.ResponseCallback;
import app.service2.ServiceLocator;
import app.theme.PageFrame;
import app.util.UpdateManager;
import app.valvirio.login.AccountAuth;
import platform.client.app.receiver.peripheral.PeripheralManager;

import java.util.Map;

/**
 * 账号密码登录页的Presenter：取token，取用户信息，再校验设备，成功后由页面进入主界面
 */
public class LoginAccountPresenter implements ILoginAccount.IPresenter {

    public PageFrame pageControl;
    public UpdateView loginView;
    public UpdateManager updateApp;
    public final AccountService loginModel;
    /**
     * Looked up once at construction; checkDevice, onLoginFailed and isFirstLogin all share it for
     * the stored user info and the login state.
     */
    public final ICommonInfoProvider commonInfoProvider = ServiceLocator.getService(ICommonInfoProvider.class);
    //判断是否正在登录
    public boolean isLogining = false;

    public LoginAccountPresenter(PageFrame pageControl, UpdateView loginView) {
        this.pageControl = pageControl;
        this.loginView = loginView;
        loginModel = new LoginSession();
    }

    /**
     * 页面开始展示，按需检测更新
     */
    @Override
    public void start() {
        // The update check runs only when the launching intent carries needCheckUpdate as true; a
        // missing extra counts as false.
        if (pageControl != null && pageControl.getActivity().getIntent().getBooleanExtra("needCheckUpdate", false)) {
            // The manager is created on the first start and reused after that; onDestroy destroys
            // it and clears the field.
            if (updateApp == null) {
                updateApp = new UpdateManager(pageControl);
                updateApp.setSkipToday(true);
                updateApp.setShowNoUpdateToast(false);
            }
            updateApp.checkUpdate();
        }
        PeripheralManager.instance.tipNextPeripheral(null);
    }

    /**
     * 账号密码登录
     *
     * @param replaceData 登录请求的附加参数
     */
    @Override
    public void startLogin(String userName, String password, Map<String, String> replaceData) {
        // After onDestroy this returns at once and leaves isLogining unchanged.
        if (pageControl == null) {
            return;
        }
        isLogining = true;
        // Any current account is logged out before binding the new credentials.
        loginModel.logoutAccount();
        loginModel.bindAccount(pageControl.getContext(), userName, password, replaceData, new ResponseCallback<JsonObject>() {
            @Override
            public void onResponse(JsonObject response) {
                // A successful bind keeps isLogining true; the chain goes on to the user info and
                // then the device check.
                requestUserInfo();
            }

            @Override
            public void onFailure(int errorCode, String errorMsg, JsonObject response) {
                // 1001: the token is refused on an untrusted device; the page opens the device check
                // (as LoginPasswordPresenter.startLogin does)
                if (errorCode == 1001 && loginView != null) {
                    isLogining = false;
                    // the failure hands on the whole answer: the phone is in its "custom" part
                    JsonObject custom = response != null && response.has("custom") && response.get("custom").isJsonObject()
                            ? response.getAsJsonObject("custom") : response;
                    String phone = getText(custom, "cellphone");
                    // The face option is always passed as false on this path.
                    loginView.showUpdateDialog(userName, !TextUtils.isEmpty(phone), false, phone);
                    return;
                }
                // Also reached for 1001 when the view is already gone, so the login state is
                // cleared in that case too.
                onLoginFailed(errorMsg);
            }
        });
    }

    /**
     * 取用户信息和tab列表
     */
    public void requestUserInfo() {
        AccountAuth.instance.requestUserInfoDefault(new ResponseCallback<JsonObject>() {
            @Override
            public void onResponse(JsonObject response) {
                checkDevice();
            }

            @Override
            public void onFailure(int errorCode, String errorMsg, JsonObject response) {
                onLoginFailed(errorMsg);
            }
        });
    }

    /**
     * 设备校验：1001/1002/1003/1009 表示当前设备需要验证，由页面打开设备验证
     */
    public void checkDevice() {
        if (pageControl == null) {
            return;
        }
        // With no stored user info, all three values become "" and the update still goes ahead
        // with empty fields.
        JSONObject userInfo = commonInfoProvider.getUserInfo();
        // final because the failure callback below passes it to the dialog.
        final String loginId = userInfo == null ? "" : userInfo.optString("loginid");
        String userGuid = userInfo == null ? "" : userInfo.optString("userguid");
        String displayName = userInfo == null ? "" : userInfo.optString("displayname");
        loginModel.updateAccount(pageControl.getContext(), loginId, userGuid, displayName, new ResponseCallback<JsonObject>() {
            @Override
            public void onResponse(JsonObject response) {
                isLogining = false;
                if (loginView != null) {
                    loginView.showUpdate();
                }
            }

            @Override
            public void onFailure(int errorCode, String errorMsg, JsonObject response) {
                if (errorCode == 1001 || errorCode == 1002 || errorCode == 1003 || errorCode == 1009) {
                    isLogining = false;
                    if (loginView != null) {
                        // The flags come from the failure response. For example,
                        // {"isphone":"1","isface":false,"phone":"x"} gives true, false and "x".
                        loginView.showUpdateDialog(loginId, getFlag(response, "isphone"), getFlag(response, "isface"), getText(response, "phone"));
                    }
                } else {
                    onLoginFailed(errorMsg);
                }
            }
        });
    }

    public void onLoginFailed(String errorMsg) {
        isLogining = false;
        // The half-finished login is dropped, so the next start shows the login page again.
        commonInfoProvider.setLoginState(false);
        if (loginView != null) {
            loginView.showUpdateMessage(errorMsg);
        }
    }

    public static boolean getFlag(JsonObject data, String key) {
        // "1" and true both count as set; missing or any other value reads as not set.
        if (data == null || !data.has(key) || data.get(key).isJsonNull()) {
            return false;
        }
        // Only the text form is compared. Boolean true gives "true" and the number 1 gives "1",
        // but 1.0 gives "1.0" and reads as not set.
        String value = data.get(key).getAsString();
        return "1".equals(value) || "true".equalsIgnoreCase(value);
    }

    public static String getText(JsonObject data, String key) {
        if (data == null || !data.has(key) || data.get(key).isJsonNull()) {
            return "";
        }
        // A JSON number or boolean comes back as its text form, for example 5 becomes "5".
        return data.get(key).getAsString();
    }

    @Override
    public void onDestroy() {
        if (updateApp != null) {
            updateApp.destroy();
            updateApp = null;
        }
        // Pending callbacks check loginView before they use it, so clearing it stops them from
        // updating a closed page.
        loginView = null;
        pageControl = null;
    }

    /**
     * 本机是否还没有账号登录过
     */
    @Override
    public Boolean isFirstLogin() {
        JSONObject userInfo = commonInfoProvider.getUserInfo();
        // The boxed result is never null here; it is true when there is no user info or the stored
        // loginid is empty.
        return userInfo == null || TextUtils.isEmpty(userInfo.optString("loginid"));
    }
}
