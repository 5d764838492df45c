/*
 * Drives SMS login and code verification for a view: each request goes to the model, and each
 * callback becomes a view method. A successful login runs a fixed chain. smsLoginByLoginId or
 * smsLoginByPhone leads to requestUserInfo, which stores the user info, then to requestTab, which
 * ends in onLoginSuccess. The loginId field is shared by the login-id variants and verifySms, so
 * setLoginId must come first. Resend throttling rests on a per-phone timestamp key and a
 * configurable wait window.
 */
package com.quaralia.app.presenter;

import android.text.TextUtils;

import com.quaralia.app.impl.ILoginSmsValidate;
import com.quaralia.platform.service.providers.ICommonInfoProvider;
import com.google.gson.JsonObject;

import shared.mobile.app.contract.UserService;
import shared.mobile.app.model.SmsLoginModel;
import app.image.util.BitmapUtils;
import app.image.util.JsonStore;
import app.util.ImPluginManager;
import app.core.network.callback.ResponseCallback;
import app.common.ConfigStore;
import app.common2.StringUtils;
import app.service2.ServiceLocator;
import app.theme.PageFrame;

public class LoginSmsValidatePresenter implements ILoginSmsValidate.IPresenter {

    public final PageFrame pageControl;
    public final ILoginSmsValidate.IView view;
    public final UserService model;

    public UserService getModel() {
        return model;
    }

    public PageFrame getPageControl() {
        return pageControl;
    }

    public ILoginSmsValidate.IView getView() {
        return view;
    }

    /**
     * Resolved once when the presenter is built; requestTab reads the login id from its user info.
     */
    public final ICommonInfoProvider commonInfoProvider = ServiceLocator.getService(ICommonInfoProvider.class);
    /**
     * Stays null until setLoginId is called.
     */
    public String loginId;

    public LoginSmsValidatePresenter(PageFrame pageControl, ILoginSmsValidate.IView view) {
        this.pageControl = pageControl;
        this.view = view;
        model = new SmsLoginModel();
    }

    @Override
    public void start() {

    }

    /**
     * Both callbacks report onLoginSuccess, so a failed tab-list request never fails the login. A
     * tab list already stored for the user's loginid skips the request.
     */
    public void requestTab() {
        if (TextUtils.isEmpty(ConfigStore.INSTANCE.getString("tab_list_" + commonInfoProvider.getUserInfo().optString("loginid")))) {
            model.requestTabList(new ResponseCallback<JsonObject>() {
                @Override
                public void onResponse(JsonObject object) {
                    if (view != null) {
                        view.onLoginSuccess();
                    }
                }

                @Override
                public void onFailure(int errorCode, String errorMessage, JsonObject errorData) {
                    if (view != null) {
                        view.onLoginSuccess();
                    }
                }
            });

        } else {
            if (view != null) {
                view.onLoginSuccess();
            }
        }
    }

    /**
     * The user info is stored before requestTab because requestTab builds its cache key from that
     * info's loginid. A null body or a failure reports onLoginFail.
     */
    public void requestUserInfo() {
        model.requestUserInfo(pageControl.getContext(), new ResponseCallback<JsonObject>() {
            @Override
            public void onResponse(JsonObject object) {
                if (object != null) {
                    String userInfo = object.toString();
                    ServiceLocator.getService(ICommonInfoProvider.class).setUserInfo(userInfo);

                    ImPluginManager.getInstance().detectPlugin();

                    requestTab();
                } else {
                    if (view != null) {
                        view.onLoginFail();
                    }
                }

            }

            @Override
            public void onFailure(int errorCode, String errorMessage, JsonObject errorData) {
                if (view != null) {
                    view.onLoginFail();
                }
            }
        });
    }


    /**
     * The public wrappers pass an empty string for whichever of loginId and phone is unused. On
     * success the send time in milliseconds is saved under smsGetLastTimekey(phone).
     */
    public void getSmsCode(String loginId, final String phone) {
        model.requestSmsCode(loginId, phone, new ResponseCallback<JsonObject>() {
            @Override
            public void onResponse(JsonObject object) {
                JsonStore.saveString(smsGetLastTimekey(phone), String.valueOf(System.currentTimeMillis()), false);
                view.onSendSmsSuccess();
            }

            @Override
            public void onFailure(int errorCode, String errorMessage, JsonObject errorData) {
                if (errorData != null && errorData.has("errorcode")) {
                    String errorCodeObj = errorData.get("errorcode").toString();
                    // Gson's toString keeps the quotes of a JSON string, so a string "004" arrives
                    // in quoted form; the bare form is accepted too. Only this code also triggers
                    // onSendSmsFail.
                    if (TextUtils.equals(errorCodeObj, "\"004\"") || TextUtils.equals(errorCodeObj, "004")) {
                        view.onSendSmsFail();
                        view.onRequestFail(errorMessage);
                        return;
                    }
                }
                if (view != null) {
                    view.onRequestFail(errorMessage);
                }
            }
        });
    }

    @Override
    public void getSmsCodeByLoginId() {
        getSmsCode(loginId, "");
    }

    @Override
    public void getSmsCodeByPhoneNumber(String phone) {
        getSmsCode("", phone);
    }

    /**
     * Success continues into requestUserInfo rather than notifying the view directly; any failure
     * reports onVerifySmsFail.
     */
    @Override
    public void smsLoginByLoginId(String smsCode) {
        model.smsLoginByLoginId(pageControl.getContext(), loginId, smsCode, new ResponseCallback<JsonObject>() {
            @Override
            public void onResponse(JsonObject object) {
                requestUserInfo();
            }

            @Override
            public void onFailure(int errorCode, String errorMessage, JsonObject errorData) {
                view.onVerifySmsFail();
            }
        });
    }

    @Override
    public void smsLoginByPhone(String phone, String smsCode) {
        model.smsLoginByPhone(pageControl.getContext(), phone, smsCode, new ResponseCallback<JsonObject>() {
            @Override
            public void onResponse(JsonObject object) {
                requestUserInfo();
            }

            @Override
            public void onFailure(int errorCode, String errorMessage, JsonObject errorData) {
                view.onVerifySmsFail();
            }
        });
    }

    @Override
    public void onDestroy() {
    }

    /**
     * Checks the code without logging in and hands the response's code field to the view, or an
     * empty string when the body or field is missing.
     */
    @Override
    public void verifySms(String smsCode) {
        model.verifySms(loginId, smsCode, new ResponseCallback<JsonObject>() {
            @Override
            public void onResponse(JsonObject object) {
                view.onVerifySmsSuccess((object != null && object.has("code")) ? object.get("code").getAsString() : "");
            }

            @Override
            public void onFailure(int errorCode, String errorMessage, JsonObject errorData) {
                view.onVerifySmsFail();
            }
        });
    }

    @Override
    public void setLoginId(String loginId) {
        this.loginId = loginId;
    }

    public String getLoginId() {
        return this.loginId;
    }

    /**
     * A phone already containing '*' is used as is; anything else, including an empty string, goes
     * through maskMiddle first.
     */
    @Override
    public String smsGetLastTimekey(String phone) {
        if (TextUtils.isEmpty(phone) || !phone.contains("*")) {
            phone = BitmapUtils.maskMiddle(phone);
            return "last_time_" + phone;
        } else {
            return "last_time_" + phone;
        }
    }

    /**
     * Returns the seconds left before a resend, or null when no time is stored, parsing fails or
     * the window is over. For example, a 60 s window and a send 45 s ago give 15, while a send 75
     * s ago gives -15 and so null.
     */
    @Override
    public Integer smsTimeLag(String phone) {
        String key = smsGetLastTimekey(phone);
        String timeStr = ConfigStore.INSTANCE.getString(key);
        int diff = 0;
        if (!TextUtils.isEmpty(timeStr)) {
            try {
                diff = smsTimeLagPlat() - getDiffSec(System.currentTimeMillis(), Long.parseLong(timeStr));
                if (diff > 0) {
                    return diff;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    /**
     * Integer division truncates, so 59,999 ms gives 59.
     */
    private int getDiffSec(long nowTime, long oldTime) {
        String diffSc = String.valueOf((nowTime - oldTime) / 1000L);
        return StringUtils.toInt(diffSc);
    }

    /**
     * The window is 60 seconds when sms-expire-time is unset, otherwise the parsed value raised to
     * at least 30: "10" gives 30 and "90" gives 90.
     */
    @Override
    public int smsTimeLagPlat() {
        String expireTime = ConfigStore.INSTANCE.getString("sms-expire-time");
        int seconds = 60;
        if (TextUtils.isEmpty(expireTime)) {
            return seconds;
        } else {
            try {
                seconds = StringUtils.toInt(expireTime);
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }

            if (seconds < 30) {
                seconds = 30;
            }

            return seconds;
        }
    }
}
