/*
 * Drives the init status page. start asks the launch model to load the config through
 * loadFestival. On success the page hides its loading indicator and the view goes to login. On
 * failure the loading indicator is hidden and the error text is shown. onDestroy nulls both the
 * page and the view, so a callback that arrives later skips whatever it would have touched.
 */
package com.quaralia.app.presenter;

import com.quaralia.app.impl.InitStatus;
import com.google.gson.JsonObject;

import app.account.LaunchManager;
import app.callback.LaunchContract;
import app.callback.LoginNavigator;
import app.core.network.callback.ResponseCallback;
import app.theme.PageFrame;

/**
 * 初始化状态页的presenter：请求应用配置，成功后跳转登录
 */
public class InitStatusPresenter implements InitStatus.IPresenter {

    public PageFrame pageControl;
    public LoginNavigator iView;
    public final LaunchContract model = new LaunchManager();

    public InitStatusPresenter(PageFrame pageControl, LoginNavigator iView) {
        this.pageControl = pageControl;
        this.iView = iView;
    }

    @Override
    public void start() {
        // start only triggers the config request; it does not show the loading indicator itself.
        requestConfig();
    }

    @Override
    public void onDestroy() {
        pageControl = null;
        iView = null;
    }

    @Override
    public void refresh() {
        // refresh only shows the loading indicator; it starts no request of its own.
        if (pageControl != null) {
            pageControl.showLoading();
        }
    }

    /**
     * 请求应用配置，成功后跳转登录页，失败时提示错误
     */
    @Override
    public void requestConfig() {
        model.loadFestival(new ResponseCallback<Object>() {
            @Override
            public void onResponse(Object response) {
                // Both fields are checked because onDestroy may have nulled them while the request
                // was pending.
                if (pageControl != null) {
                    pageControl.hideLoading();
                }
                if (iView != null) {
                    iView.goLogin();
                }
            }

            @Override
            public void onFailure(int errorCode, String errorMsg, JsonObject errorData) {
                // A failure leaves the view untouched and does not navigate, so the page stays put
                // and shows the message.
                if (pageControl != null) {
                    pageControl.hideLoading();
                    pageControl.showNotice(errorMsg);
                }
            }
        });
    }
}
