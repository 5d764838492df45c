/*
 * Sends a password change to a RemoteCaller model and tells the view only whether it succeeded or
 * failed. start and onDestroy do nothing, so there is no setup or teardown to order calls around.
 */
package com.quaralia.app.presenter;

import com.quaralia.app.impl.ILoginSetNewPwd;
import com.google.gson.JsonObject;

import app.account.RemoteCaller;
import app.callback.LoadView;
import app.callback.RequestCallback;
import app.core.network.callback.ResponseCallback;
import app.theme.PageFrame;

/**
 * Presenter for setting a new password; forwards the three values to the model and reports the
 * outcome to the view.
 */
public class LoginSetNewPwdPresenter implements ILoginSetNewPwd.IPresenter {

    public final PageFrame pageControl;
    /**
     * Declared as RequestCallback but always built as a RemoteCaller in the constructor.
     */
    public final RequestCallback model;
    public final LoadView view;

    public LoginSetNewPwdPresenter(PageFrame pageControl, LoadView view) {
        this.pageControl = pageControl;
        model = new RemoteCaller();
        this.view = view;
    }

    @Override
    public void start() {

    }

    @Override
    public void onDestroy() {

    }

    @Override
    public void changePassword(String newPassword, String confirmPassword, String oldPassword) {
        // The three values go to requestData in the order they arrive: new, confirmation, then
        // old. Nothing here checks that the new password and the confirmation match.
        model.requestData(newPassword, confirmPassword, oldPassword, new ResponseCallback<JsonObject>() {
            @Override
            public void onResponse(JsonObject response) {
                // No error text is passed to the view on either outcome.
                view.onChangePasswordSuccess();
            }

            @Override
            public void onFailure(int errorCode, String errorMsg, JsonObject response) {
                // errorCode and errorMsg are dropped, so the view cannot tell one failure from
                // another.
                view.onChangePasswordFail();
            }
        });
    }

    public RequestCallback getModel() {
        return model;
    }

    public PageFrame getPageControl() {
        return pageControl;
    }

    public LoadView getView() {
        return view;
    }
}
