/*
 * Drives the password login screen: it loads cached user details for display, refreshes binding
 * flags from the network, requests SMS codes, and runs password and face login. Both login paths
 * set isLogining and get a token through the UserService model. They then call
 * getTabListAndRequestUserInfo, which clears the flag and closes the view on success. Results
 * reach the SettingsView through its show and on callbacks. onDestroy nulls pageControl, and
 * several login callbacks check it, so a response that arrives after the page is gone does not
 * continue the chain.
 */
package com.quaralia.app.presenter;

import android.text.TextUtils;

import com.quaralia.app.impl.ILoginPassword;
import com.google.gson.JsonObject;

import app.account.UserService;
import app.callback.SettingsView;
import app.common.ConfigStore;
import app.image.util.BitmapUtils;
import app.image.util.JsonStore;
import platform.client.app.receiver.peripheral.PeripheralManager;
import app.core.network.callback.ResponseCallback;
import app.theme.PageFrame;
import app.util.UpdateManager;
import app.valvirio.login.AccountAuth;

import java.util.Map;

/**
 * 密码登录的Presenter层的具体实现
 * start方法里获取本地用户信息，即getLocalUserInfo方法
 */
public class LoginPasswordPresenter implements ILoginPassword.IPresenter {

    public PageFrame pageControl;
    public UpdateManager updateApp;
    public final SettingsView loginPasswordView;
    public final UserService loginPasswordModel;
    //用户头像地址
    public String photoUrl = "";
    /**
     * displayName and phone start empty and are filled by getLocalUserInfo, which writes "" for
     * any key the response lacks; phone can also be set through setPhone.
     */
    public String displayName = "";
    public String loginId = "";
    public String phone = "";
    //标记登录是否正在进行
    public boolean isLogining = false;

    /**
     * 初始化presenter
     *
     * @param loginView 页面
     */
    public LoginPasswordPresenter(PageFrame pageControl, SettingsView loginView, String loginId) {
        this.pageControl = pageControl;
        this.loginPasswordView = loginView;
        this.loginId = loginId;
        loginPasswordModel = new UserService(loginId);
    }

    /**
     * 返回loginId
     *
     * @return
     */
    public String getLoginId() {
        return loginId;
    }

    /**
     * 获取 LoginPasswordPresenter 的 loginPasswordModel
     *
     * @return loginPasswordModel
     */
    public UserService getLoginPasswordModel() {
        return loginPasswordModel;
    }

    /**
     * 获取 LoginPasswordPresenter 的 loginPasswordView
     *
     * @return loginPasswordView
     */
    public SettingsView getLoginPasswordView() {
        return loginPasswordView;
    }

    /**
     * 获取 LoginPasswordPresenter 的 pageControl
     *
     * @return pageControl
     */
    public PageFrame getPageControl() {
        return pageControl;
    }

    /**
     * 获取 LoginPasswordPresenter 的 isLogining
     *
     * @return 返回密码登录是否正在进行
     */
    @Override
    public boolean isLogining() {
        return isLogining;
    }

    /**
     * 获取 LoginPasswordPresenter 的 updateApp
     *
     * @return 返回updateApp
     */
    public UpdateManager getUpdateApp() {
        return updateApp;
    }

    /**
     * 获取 LoginPasswordPresenter 的 photoUrl
     *
     * @return 用户头像URL地址
     */
    public String getPhotoUrl() {
        return photoUrl;
    }

    /**
     * 获取 LoginPasswordPresenter 的 displayName
     *
     * @return 用户姓名
     */
    public String getDisplayName() {
        return displayName;
    }


    /**
     * 获取 LoginPasswordPresenter 的 phone
     *
     * @return 用户电话
     */
    public String getPhone() {
        return phone;
    }

    /**
     * 页面开始时执行
     */
    @Override
    public void start() {
        // Cached user info is requested before the peripheral manager is asked for its next tip.
        getLocalUserInfo();
        PeripheralManager.instance.tipNextPeripheral(null);
    }

    /**
     * presenter执行的销毁方法，用于回收空间
     */
    @Override
    public void onDestroy() {
        //如果存在，销毁
        if (updateApp != null) {
            // Nulling the reference after destroy makes a second onDestroy call skip it.
            updateApp.destroy();
            updateApp = null;
        }
        if (pageControl != null) {
            // With pageControl null, startLogin skips its request, and a face login whose feature
            // arrives late stops before logging in.
            pageControl = null;
        }
    }

    /**
     * 获取本地用户信息
     */
    @Override
    public void getLocalUserInfo() {
        // Called with true, unlike getNetUserInfo's false. Each field falls back to "" when its
        // key is absent, and a null response or a failure shows an empty avatar and name pair. The
        // phone is stored but not shown; getSmsCode uses it for its timestamp key.
        loginPasswordModel.fetchUserInfo(true, new ResponseCallback<JsonObject>() {
            @Override
            public void onResponse(JsonObject response) {
                if (response != null) {
                    if (response.has("displayname")) {
                        displayName = response.get("displayname").getAsString();
                    } else {
                        displayName = "";
                    }
                    if (response.has("photourl")) {
                        photoUrl = response.get("photourl").getAsString();
                    } else {
                        photoUrl = "";
                    }
                    if (response.has("cellphone")) {
                        phone = response.get("cellphone").getAsString();
                    } else
                        phone = "";
                    loginPasswordView.showSettingPair(photoUrl, displayName);
                } else {
                    loginPasswordView.showSettingPair("", "");
                }
            }

            @Override
            public void onFailure(int errorCode, String errorMsg, JsonObject response) {
                loginPasswordView.showSettingPair("", "");
            }
        });
    }

    /**
     * 获取网络用户信息，刷新绑定状态
     */
    @Override
    public void getNetUserInfo() {

        loginPasswordModel.fetchUserInfo(false, new ResponseCallback<JsonObject>() {
            @Override
            public void onResponse(JsonObject userGuid) {
                //处理用户信息，界面上是否有人脸绑定
                boolean isSetFace = false;
                if (userGuid.has("facebinding")) {
                    // A flag is true only when its value is exactly 1. For example, "facebinding":
                    // 1 gives true, while 0, 2 or a missing key give false.
                    isSetFace = userGuid.get("facebinding").getAsInt() == 1;
                }
                //设置界面上是否有手机绑定
                boolean isSetPhoneNumber = false;
                if (userGuid.has("cellphonebinding")) {
                    isSetPhoneNumber = userGuid.get("cellphonebinding").getAsInt() == 1;
                }
                //设置界面上是否有设备绑定
                boolean isSetToolIdentify = false;
                if (userGuid.has("isreliabledevice")) {
                    isSetToolIdentify = userGuid.get("isreliabledevice").getAsInt() == 1;
                }
                String admin = "";
                if (userGuid.has("admin")) {
                    admin = userGuid.get("admin").getAsString();
                }
                //设置界面上手机显示
                String phoneNumber = "";
                if (userGuid.has("cellphone")) {
                    phoneNumber = userGuid.get("cellphone").getAsString();
                }
                String adminphone = "";
                if (userGuid.has("adminphone")) {
                    adminphone = userGuid.get("adminphone").getAsString();
                }
                // admin and adminphone are written on every successful fetch, so a response
                // without them overwrites the stored values with "".
                ConfigStore.instance.putString("admin", admin);
                ConfigStore.instance.putString("adminphone", adminphone);
                loginPasswordView.showSettings(isSetFace, isSetPhoneNumber, phoneNumber, isSetToolIdentify);
                // onSettingsReset runs on both the success and the failure path.
                loginPasswordView.onSettingsReset();
            }

            @Override
            public void onFailure(int errorCode, String errorMsg, JsonObject response) {
                loginPasswordView.onSettingsReset();
            }
        });
    }

    /**
     * 密码登录的接口
     */
    @Override
    public void startLogin(String loginConstant, Map<String, String> params) {
        isLogining = true;
        if (pageControl != null) {
            loginPasswordModel.requestTokenWithParams(pageControl.getContext(), loginConstant, params, new ResponseCallback<JsonObject>() {
                @Override
                public void onResponse(JsonObject response) {
                    if (pageControl != null) {
                        // On token success the login is finished by getTabListAndRequestUserInfo,
                        // and that call is what clears isLogining.
                        getTabListAndRequestUserInfo();
                    }
                }

                @Override
                public void onFailure(int errorCode, String errorMsg, JsonObject response) {
                    isLogining = false;
                    if (loginPasswordView != null) {
                        // Error code 1001 goes to onSettingsSaved instead of an error message; any
                        // other code shows errorMsg.
                        if (errorCode == 1001) {
                            loginPasswordView.onSettingsSaved();
                        } else {

                            loginPasswordView.showSettingError(errorMsg);

                        }

                    }
                }
            });

        }
    }

    /**
     * 设置手机号
     */
    @Override
    public void setPhone(String phone) {
        // A null or empty phone is ignored, keeping the previous value.
        if (!TextUtils.isEmpty(phone)) {
            this.phone = phone;
        }
    }

    /**
     * 密码登录中获取短信的入口
     */
    @Override
    public void getSmsCode() {
        // changePassword is called with the login id and an empty second argument. On success the
        // current time in milliseconds is stored under the key from smsGetLastTimekey(phone). The
        // response's "code" field, or "" when it is absent, is shown as a hint.
        loginPasswordModel.changePassword(loginId, "", new ResponseCallback<JsonObject>() {
            @Override
            public void onResponse(JsonObject response) {
                JsonStore.saveString(smsGetLastTimekey(phone), String.valueOf(System.currentTimeMillis()), false);
                String msg = "";
                if (response != null && response.has("code")) {
                    msg = response.get("code").getAsString();
                }
                loginPasswordView.showSettingHint(msg);
            }

            @Override
            public void onFailure(int errorCode, String errorMsg, JsonObject response) {
                String responserCode = null;
                if (response != null && response.has("errorcode")) {
                    // toString on the JSON element keeps the quotes of a string value, so "004"
                    // arrives as "\"004\""; both the quoted and the bare form are accepted below.
                    responserCode = response.get("errorcode").toString();
                }

                //错误码为004时
                if (TextUtils.equals(responserCode, "\"004\"") || TextUtils.equals(responserCode, "004")) {
                    // For 004 the view's onSettingsOpen runs before the message is passed to
                    // onSettingChanged; other codes only get the message.
                    loginPasswordView.onSettingsOpen();
                    loginPasswordView.onSettingChanged(errorMsg);
                } else {
                    if (loginPasswordView != null) {
                        loginPasswordView.onSettingChanged(errorMsg);
                    }
                }
            }
        });
    }

    /**
     * 请求用户信息，完成登录
     */
    public void getTabListAndRequestUserInfo() {
        AccountAuth.instance.requestUserInfoDefault(new ResponseCallback<JsonObject>() {
            @Override
            public void onResponse(JsonObject response) {
                // isLogining is cleared on both outcomes, ending the attempt started by startLogin
                // or faceLogin.
                isLogining = false;
                loginPasswordView.onSettingsClose();
            }

            @Override
            public void onFailure(int errorCode, String errorMsg, JsonObject response) {
                isLogining = false;
                loginPasswordView.showSettingError(errorMsg);
            }
        });
    }

    public String smsGetLastTimekey(String phone) {
        // A phone that already contains "*" is appended as is, e.g. "138****5678" gives
        // "last_time_138****5678"; any other value, empty included, is appended after passing
        // through BitmapUtils.maskMiddle.
        String key = "last_time_";
        if (!TextUtils.isEmpty(phone) && phone.contains("*"))
            return key + phone;
        return key + BitmapUtils.maskMiddle(phone);
    }

    /**
     * 人脸登录
     */
    @Override
    public void faceLogin() {
        isLogining = true;
        // Face login runs in two steps. The "faceFeature" string from getFaceFeature, or "" if
        // missing, is passed to loginWithMode34. A non-null answer from that call goes on to
        // getTabListAndRequestUserInfo.
        loginPasswordModel.getFaceFeature(pageControl.getContext(), new ResponseCallback<JsonObject>() {
            @Override
            public void onResponse(JsonObject response) {
                // If the page was destroyed while the feature was read, the attempt ends here with
                // the flag cleared and nothing shown.
                if (pageControl == null) {
                    isLogining = false;
                    return;
                }
                if (response != null) {
                    String faceFeature = "";
                    if (response.has("faceFeature")) {
                        faceFeature = response.get("faceFeature").getAsString();
                    }
                    loginPasswordModel.loginWithMode34(pageControl.getContext(), faceFeature, new ResponseCallback<JsonObject>() {
                        @Override
                        public void onResponse(JsonObject response) {
                            if (response != null) {
                                getTabListAndRequestUserInfo();
                            } else {
                                isLogining = false;
                                if (loginPasswordView != null) {
                                    loginPasswordView.showSettingError(null);
                                }
                            }
                        }

                        @Override
                        public void onFailure(int errorCode, String errorMsg, JsonObject response) {
                            isLogining = false;
                            if (loginPasswordView != null) {
                                loginPasswordView.showSettingError(errorMsg);
                            }
                        }
                    });
                } else {
                    // A null feature response, like a failure of getFaceFeature, shows the error
                    // with no text; only a failure of loginWithMode34 passes errorMsg on.
                    isLogining = false;
                    if (loginPasswordView != null) {
                        loginPasswordView.showSettingError(null);
                    }
                }

            }

            @Override
            public void onFailure(int errorCode, String errorMsg, JsonObject response) {
                isLogining = false;
                if (loginPasswordView != null) {
                    loginPasswordView.showSettingError(null);
                }
            }
        });
    }

}
