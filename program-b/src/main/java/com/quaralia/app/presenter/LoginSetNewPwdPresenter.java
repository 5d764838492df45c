package com.quaralia.app.presenter;

import com.quaralia.app.impl.ILoginSetNewPwd;
import com.google.gson.JsonObject;

import app.account.RemoteCaller;
import app.callback.LoadView;
import app.callback.RequestCallback;
import app.core.network.callback.ResponseCallback;
import app.theme.PageFrame;

/**
 * Presenter for setting a new password; forwards the three values to the model and toggles the
 * loading view.
 */
public class LoginSetNewPwdPresenter implements ILoginSetNewPwd.IPresenter {

    public final PageFrame pageControl;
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
        model.requestData(newPassword, confirmPassword, oldPassword, new ResponseCallback<JsonObject>() {
            @Override
            public void onResponse(JsonObject response) {
                // Success hides the loading view while failure shows it; no error text is passed
                // to the view.
                view.hideLoading();
            }

            @Override
            public void onFailure(int errorCode, String errorMsg, JsonObject response) {
                view.showLoading();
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
