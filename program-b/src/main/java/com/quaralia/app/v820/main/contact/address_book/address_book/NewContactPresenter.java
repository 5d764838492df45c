/*
 * Connects the address book page to a dimension loader and to an instant-messaging plugin reached
 * through ComponentManager. loadDimensions asks the loader for data. On success it hands the
 * loader's stored dimensions to the fragment, and in both outcomes it stops the fragment's refresh
 * indicator. startChat and openMyChatGroups build string maps of parameters for plugin actions;
 * openMyChatGroups first asks the plugin for the login state when calling is enabled. release
 * drops the page frame and fragment references, and the callbacks that use them check for null
 * first.
 */
package com.quaralia.app.v820.main.contact.address_book.address_book;

import androidx.annotation.Nullable;

import com.quaralia.app.R;
import com.quaralia.pagerouter.core.PageRouter;
import com.quaralia.platform.service.providers.ICommonInfoProvider;
import com.google.gson.JsonObject;

import app.common.AppContext;
import app.common2.ToastUtils2;
import app.contact.main.dimension.DimensionListLoader;
import app.contact.main.dimension.NewContactFragment;
import app.core.network.callback.ResponseCallback;
import app.service2.ServiceLocator;
import app.theme.PageFrame;
import app.util.ImPluginManager;
import app.component.manager.ComponentManager;

import java.util.HashMap;
import java.util.Map;

/**
 * 通讯录新接口Presenter
 */
public class NewContactPresenter {

    public PageFrame pageFrame;
    public DimensionListLoader loader;
    public NewContactFragment view;
    /**
     * Looked up once, when the presenter is created. startChat reads the current user's info from
     * it.
     */
    public ICommonInfoProvider commonInfoProvider = ServiceLocator.getService(ICommonInfoProvider.class);


    /**
     * 构造方法
     */
    public NewContactPresenter(PageFrame pageFrame, NewContactFragment view) {
        this.pageFrame = pageFrame;
        this.view = view;
        loader = new DimensionListLoader();

    }

    /**
     * 加载通讯录维度
     */
    public void loadDimensions() {

        // On success the fragment receives whatever the loader holds when the callback runs, not
        // the JSON passed to onResponse.
        loader.loadDimensions(new ResponseCallback<JsonObject>() {
            @Override
            public void onResponse(JsonObject data) {
                if (view != null) {
                    view.onDimensionsLoaded(loader.getDimensions());
                    view.stopRefreshing();
                }
            }

            @Override
            public void onFailure(int code, String msg, @Nullable JsonObject data) {
                // On failure the list already on screen stays as it was. Only the refresh
                // indicator is stopped.
                if (view != null) {
                    view.stopRefreshing();
                }
            }
        });
    }

    /**
     * Does nothing unless an IM plugin is present. It sends the "goChatting" method with the
     * current user's sequenceid and displayname and a fixed usertype of "7" to the plugin's
     * "openNewPage" action.
     */
    public void startChat(){
        if (ImPluginManager.getInstance().hasPlugin()) {
            Map<String,String> map = new HashMap<>();
            map.put("method","goChatting");
            map.put("sequenceid", commonInfoProvider.getUserInfo().optString("sequenceid"));
            map.put("name", commonInfoProvider.getUserInfo().optString("displayname"));
            map.put("usertype", "7");
            ComponentManager.getInstance().callActionWithParams(pageFrame.getContext(),ImPluginManager.getInstance().getPluginType(),"provider", "openNewPage",map, new ResponseCallback<JsonObject>() {
                @Override
                public void onResponse(JsonObject data) {

                }

                @Override
                public void onFailure(int code, String msg, @Nullable JsonObject data) {
                    // Plugin errors appear as the page's error message. A successful call needs no
                    // further action here.
                    if (pageFrame!=null){
                        pageFrame.showError(msg);
                    }
                }
            });
        }
    }

    public void openMyChatGroups() {
        // When calling is enabled, the chat group page opens only after the plugin reports a login
        // state. When it is not enabled, the page opens directly.
        if (ImPluginManager.getInstance().isCallEnabled()) {
            Map<String, String> map = new HashMap<>(1);
            map.put("method", "getLoginState");
            if (pageFrame != null) {
                // This request uses the application context rather than the page's context.
                ComponentManager.getInstance().callActionWithParams(AppContext.getApplication(),ImPluginManager.getInstance().getPluginType(), "provider", "serverOperation", map, new ResponseCallback<JsonObject>() {
                    @Override
                    public void onResponse(JsonObject data) {
                        // A reply without a "state" field does nothing. State "0" shows the
                        // not-logged-in toast, and any other value opens the chat group page.
                        if (data != null && data.get("state") != null) {
                            String imFlag = data.get("state").getAsString();
                            if ("0".equals(imFlag)) {
                                if (pageFrame != null) {
                                    ToastUtils2.showShortToast(pageFrame.getContext().getString(R.string.org_im_unlogin));
                                }
                            }else {
                                PageRouter.getsInstance().build("/activity/contactMyChatGroupActivity")
                                        .withTransition(R.anim.frm_slide_in_from_right, R.anim.frm_slide_out_to_left)
                                        .navigation();
                            }
                        }
                    }

                    @Override
                    public void onFailure(int code, String msg, @Nullable JsonObject data) {
                        // A failed state check gets the same toast as a not-logged-in reply.
                        if (pageFrame != null) {
                            ToastUtils2.showShortToast(pageFrame.getContext().getString(R.string.org_im_unlogin));
                        }
                    }
                });
            }
        } else {
            if (pageFrame != null) {
                PageRouter.getsInstance().build("/activity/contactMyChatGroupActivity")
                        .withTransition(R.anim.frm_slide_in_from_right, R.anim.frm_slide_out_to_left)
                        .navigation();
            }
        }
    }

    /**
     * 释放
     */
    public void release() {
        // Once these are null, callbacks that arrive afterwards skip their page work.
        if (pageFrame != null) {
            pageFrame = null;
        }
        if (view != null) {
            view = null;
        }
    }
}
