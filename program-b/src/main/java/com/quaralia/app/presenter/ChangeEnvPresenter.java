/*
 * Backs an environment-switch screen where the platform REST URL and app key can be edited, reset
 * to built-in defaults, or saved and checked. Saving writes both values into the shared common
 * info provider, shows loading and asks the LaunchManager model for configuration. A failed
 * request shows the error and writes the model's launch URL and launch title back as the URL and
 * key. onDestroy drops the view and page frame references; the requestAppConfig callbacks check
 * view for null before using it.
 */
package com.quaralia.app.presenter;

import android.text.TextUtils;

import com.quaralia.app.R;
import com.quaralia.app.impl.IChangeEnv;
import com.quaralia.core.util.reflect.ResManager;
import com.quaralia.platform.service.providers.ICommonInfoProvider;
import com.google.gson.JsonObject;

import app.callback.AuthCallback;
import app.callback.LaunchContract;
import app.account.LaunchManager;
import app.core.network.callback.ResponseCallback;
import app.service2.ServiceLocator;
import app.component.manager.ComponentManager;
import app.theme.PageFrame;
import app.dialog.DialogUtils;

import java.util.HashMap;
import java.util.Map;

public class ChangeEnvPresenter implements IChangeEnv.IPresenter {
    public PageFrame pageControl;
    public AuthCallback view;
    public final ICommonInfoProvider mCommonInfoProvider;
    public final LaunchContract model;

    /**
     * The provider is fetched from the service locator once and is shared by every read and write
     * here.
     */
    public ChangeEnvPresenter(PageFrame pageControl, AuthCallback view) {
        mCommonInfoProvider = ServiceLocator.getService(ICommonInfoProvider.class);
        this.pageControl = pageControl;
        this.view = view;
        this.model = new LaunchManager();
    }


    @Override
    public void clickReset() {
        // Defaults come from string resources looked up by name, and the view receives them
        // through onResult together with the app name.
        String defaultUrl = getDefaultPlatformUrl();
        String defaultKey = getDefaultAppKey();
        view.onResult(pageControl.getContext().getString(R.string.app_name), defaultUrl, defaultKey);
    }

    @Override
    public void clickSave(String url, String appKey) {
        // Both values are stored before the request is sent; if it fails, resetConfig overwrites
        // them with the model's launch values.
        pageControl.showLoading();
        mCommonInfoProvider.setPlatformRestUrl(url);
        mCommonInfoProvider.setAppKey(appKey);
        requestAppConfig();
    }

    public String getDefaultAppKey() {

        // ResManager resolves the resource id by name. A result of 0 means there is no such
        // string, and then an empty key is returned instead of calling getString with an invalid
        // id.
        int appKey = ResManager.getStringInt("app_key");
        return appKey == 0 ? "" : pageControl.getContext().getString(appKey);
    }

    public String getDefaultPlatformUrl() {
        int platformUrl = ResManager.getStringInt("platform_url");
        return platformUrl == 0 ? "" : pageControl.getContext().getString(platformUrl);
    }

    public void requestAppConfig() {

        model.loadFestival(new ResponseCallback() {
            @Override
            public void onFailure(int errorCode, String errorMsg, JsonObject ext) {
                if (view != null) {
                    view.showMessage(errorMsg);
                }
                resetConfig();
            }

            @Override
            public void onResponse(Object o) {
                if (view != null) {
                    view.onComplete();
                }
            }
        });
    }

    public void resetConfig() {
        // getLaunchTitle is written as the app key and getLaunchUrl as the REST URL, the same pair
        // that start hands to the view.
        mCommonInfoProvider.setPlatformRestUrl(model.getLaunchUrl());
        mCommonInfoProvider.setAppKey(model.getLaunchTitle());
    }

    @Override
    public void start() {
        // When the screen starts, the view receives the model's current URL and title through
        // onFailure.
        view.onFailure(model.getLaunchUrl(), model.getLaunchTitle());
    }

    @Override
    public void onDestroy() {
        if (view != null) {
            view = null;
        }

        if (pageControl != null) {
            pageControl = null;
        }

    }

    /**
     * A failure with code 0 and a non-empty message is treated as a version notice: loading is
     * hidden, a dialog shows the message, and the method returns without completing. Every other
     * failure, and every success, tears down the SSO model when the sso plugin is enabled and then
     * calls onComplete.
     */
    public void checkMobileVersion() {

        model.loadFestivalList(new ResponseCallback() {
            @Override
            public void onFailure(int errorCode, String errorMsg, JsonObject ext) {
                if (errorCode == 0 && !TextUtils.isEmpty(errorMsg)) {

                    pageControl.hideLoading();
                    int resId = ResManager.getStringInt("mobile_version_support");
                    // A missing mobile_version_support string leaves the dialog title as "mobile
                    // version:" with nothing after it.
                    String strSupport = resId == 0 ? "" : pageControl.getContext().getString(resId);
                    DialogUtils.showSimpleDialog(pageControl.getContext(), R.mipmap.img_update_pic, "mobile version:" + strSupport, errorMsg, true, "确定",
                            null, null);
                    return;
                }

                if (mCommonInfoProvider.pluginEnable("sso")) {
                    Map<String, String> params = new HashMap<>();
                    params.put("method", "destroySsoModel");
                    ComponentManager.getInstance().callActionByName(pageControl.getContext(), "sso.provider.localOperation", params, null);
                }

                view.onComplete();

            }

            @Override
            public void onResponse(Object o) {


                if (mCommonInfoProvider.pluginEnable("sso")) {
                    Map<String, String> params = new HashMap<>();
                    params.put("method", "destroySsoModel");
                    ComponentManager.getInstance().callActionByName(pageControl.getContext(), "sso.provider.localOperation", params, null);
                }
                view.onComplete();
            }
        });
    }

    public PageFrame getPageControl() {
        return pageControl;
    }

    public AuthCallback getView() {
        return view;
    }

    public LaunchContract getModel() {
        return model;
    }
}
