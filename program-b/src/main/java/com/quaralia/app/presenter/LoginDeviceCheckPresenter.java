/*
 * Verifies an unrecognised device by either of two flows and reports each outcome through ScanView
 * callbacks. The SMS flow calls UserService.changePassword with an empty second argument. A
 * response with a code passes that code on, a plain response signals stop, and a failure passes
 * the message. The face flow first fetches a face feature, then logs in with it through
 * loginWithMode34. Both fields are final and never cleared, so the page frame and view must stay
 * valid while requests are pending.
 */
package com.quaralia.app.presenter;

import android.text.TextUtils;

import com.quaralia.app.impl.ILoginDeviceCheck;
import com.google.gson.JsonObject;

import app.account.UserService;
import app.callback.ScanView;
import app.core.network.callback.ResponseCallback;
import app.theme.PageFrame;

/**
 * 异常设备验证的presenter：短信验证码或人脸识别
 */
public class LoginDeviceCheckPresenter implements ILoginDeviceCheck.IPresenter {

    public final PageFrame pageControl;
    public final ScanView view;
    public String phone = "";

    public LoginDeviceCheckPresenter(PageFrame pageControl, ScanView view) {
        this.pageControl = pageControl;
        this.view = view;
    }

    @Override
    public void start() {
    }

    /**
     * 获取短信验证码，成功后跳转验证码页面；返回中带code时一并带过去
     */
    @Override
    public void getSmsCode(String loginId) {
        pageControl.showLoading();
        // The argument both builds the UserService and is passed as the first value of the call.
        new UserService(loginId).changePassword(loginId, "", new ResponseCallback<JsonObject>() {
            @Override
            public void onResponse(JsonObject response) {
                // The value under "code" is read as a string and handed on; any response without
                // that key ends in onScanStop.
                if (response != null && response.has("code")) {
                    view.onScanError(response.get("code").getAsString());
                } else {
                    view.onScanStop();
                }
            }

            @Override
            public void onFailure(int errorCode, String errorMsg, JsonObject response) {
                view.onScanResult(errorMsg);
            }
        });
    }

    @Override
    public void setPhone(String phone) {
        // A null or empty phone is ignored, so the previous value stays, starting from "".
        if (!TextUtils.isEmpty(phone)) {
            this.phone = phone;
        }
    }

    /**
     * 人脸识别：先取人脸特征，再用特征登录
     */
    @Override
    public void addReliableByFace(String userGuid) {
        // Kept as a local so the nested login call runs on the same service instance that fetched
        // the feature.
        UserService model = new UserService(userGuid);
        model.getFaceFeature(pageControl.getContext(), new ResponseCallback<JsonObject>() {
            @Override
            public void onResponse(JsonObject response) {
                // A null feature response counts as a cancel, and no login is attempted.
                if (response == null) {
                    view.onScanCancel();
                    return;
                }
                // A response without faceFeature still goes on to the login, with an empty feature
                // string.
                String faceFeature = "";
                if (response.has("faceFeature")) {
                    faceFeature = response.get("faceFeature").getAsString();
                }
                // Loading is shown only after the feature arrives, that is, around the login
                // request.
                pageControl.showLoading();
                model.loginWithMode34(pageControl.getContext(), faceFeature, new ResponseCallback<JsonObject>() {
                    @Override
                    public void onResponse(JsonObject response) {
                        // A non-null login response means success; a null one is reported as a
                        // result with no message.
                        if (response != null) {
                            view.onScanStart();
                        } else {
                            view.onScanResult(null);
                        }
                    }

                    @Override
                    public void onFailure(int errorCode, String errorMsg, JsonObject response) {
                        view.onScanResult(errorMsg);
                    }
                });
            }

            @Override
            public void onFailure(int errorCode, String errorMsg, JsonObject response) {
                // A failed feature fetch counts as a cancel, the same as a null response, and the
                // error text is dropped.
                view.onScanCancel();
            }
        });
    }
}
