/*
 * Loads and saves the default login ou through the component manager's
 * "contact.provider.serverOperation" action, with the "method" key choosing the server call.
 * getDefaultSecondOuListV8 shows loading, parses the JSON reply into a LoginSettingBean with Gson,
 * and passes the bean, or null on failure, to the activity's displayViewData.
 * updateDefaultSecondOuV8 sends a save with no callback, so the screen gets no report of its
 * outcome.
 */
package com.quaralia.app.v820.main.usercenter.setting.login_setting;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import app.core.network.callback.ResponseCallback;
import app.common.AppContext;
import app.component.manager.ComponentManager;
import app.theme.PageFrame;

import java.util.HashMap;
import java.util.Map;

public class LoginSettingPresenter {
    public final LoginSettingActivity activity;
    public final PageFrame control;
    public final Gson gson;
    /**
     * Set while a list request is in flight so that repeated calls, such as retries from the
     * status area, return early. Both callbacks clear it.
     */
    public boolean isLoadDefaultData = false;

    public LoginSettingPresenter(LoginSettingActivity activity, PageFrame control) {
        this.activity = activity;
        this.control = control;
        gson = new Gson();
    }

    public void getDefaultSecondOuListV8() {
        if(isLoadDefaultData){
            return;
        }
        isLoadDefaultData = true;
        if (control != null) {
            control.showLoading();
            Map<String, String> stringMap = new HashMap<>(1);
            stringMap.put("method", "getdefaultsecondoulist_v8");
            ComponentManager.getInstance().callActionByName(AppContext.getApplication(), "contact.provider.serverOperation", stringMap, new ResponseCallback<JsonObject>() {
                @Override
                public void onFailure(int statusCode, String errorMsg, JsonObject ext) {
                    isLoadDefaultData = false;
                    control.hideLoading();
                    control.showError(errorMsg);
                    activity.displayViewData(null);
                }

                @Override
                public void onResponse(JsonObject response) {
                    isLoadDefaultData = false;
                    control.hideLoading();
                    if (response != null) {
                        // If Gson throws, this empty bean is passed on instead. The screen then
                        // shows the switch off and no rows, rather than the error state.
                        LoginSettingBean bean = new LoginSettingBean();
                        try {
                            bean = gson.fromJson(response, new TypeToken<LoginSettingBean>() {
                            }.getType());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        activity.displayViewData(bean);
                    } else {
                        activity.displayViewData(null);
                    }
                }
            });
        }
    }

    public void updateDefaultSecondOuV8(String id) {
        Map<String, String> stringMap = new HashMap<>(2);
        stringMap.put("method", "updatedefaultsecondou_v8");
        // When the switch is turned off, the id is null, and it goes into the map unchanged
        // because HashMap accepts null values.
        stringMap.put("defaultouguid", id);
        ComponentManager.getInstance().callActionByName(AppContext.getApplication(), "contact.provider.serverOperation", stringMap, null);
    }
}
