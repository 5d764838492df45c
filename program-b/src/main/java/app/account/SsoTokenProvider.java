/*
 * Builds a parameter map for a token request and sends it to the "sso.provider.serverOperation"
 * component action when the "sso" plugin is enabled; when the plugin is off, the callback gets a
 * null response at once.
 */
package app.account;

import android.content.Context;

import com.quaralia.platform.service.providers.ICommonInfoProvider;
import com.google.gson.JsonObject;

import app.callback.BindService;
import app.component.manager.ComponentManager;
import app.core.network.callback.ResponseCallback;
import app.service2.ServiceLocator;

import java.util.HashMap;
import java.util.Map;

public class SsoTokenProvider implements BindService {
    @Override
    public void bindDevice(Context context, String id, String pwd, Map<String, String> params, ResponseCallback<JsonObject> jsonObjectResponseCallback) {
        // The provider is looked up again on every call, not kept in a field.
        ICommonInfoProvider infoProvider = ServiceLocator.getService(ICommonInfoProvider.class);
        if (infoProvider.pluginEnable("sso")) {
            Map<String, String> ssoParam = new HashMap<>();
            // Caller parameters are copied first, so the fixed login, password and method entries
            // override any that share a key.
            if (params != null) {
                ssoParam.putAll(params);
            }
            ssoParam.put("loginid", id);
            ssoParam.put("password", pwd);
            ssoParam.put("encrypttype", "2");
            ssoParam.put("method", "getToken");
            // The caller's callback is passed on unchanged, so any result or failure comes from
            // the component action.
            ComponentManager.getInstance().callActionByName(context, "sso.provider.serverOperation", ssoParam, jsonObjectResponseCallback);
        } else if (jsonObjectResponseCallback != null) {
            jsonObjectResponseCallback.onResponse(null);
        }
    }
}
