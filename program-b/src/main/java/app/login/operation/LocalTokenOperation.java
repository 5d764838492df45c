/*
 * Handles token actions on the device, chosen by the "method" parameter. It reads the stored token
 * from ConfigStore, fetches the latest token from the SsoClient singleton, saves a token passed as
 * JSON text, or releases the SSO singletons. Each result goes to the optional ResponseCallback,
 * and an unknown method is reported with dataError.
 */
package app.login.operation;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import app.common.ConfigStore;
import app.component.ComponentAction;
import app.core.network.callback.ResponseCallback;
import sso.auth.SsoClient;
import sso.auth.SsoClientBase;

import java.util.Map;

public class LocalTokenOperation extends ComponentAction {
    /**
     * Releases both SSO singletons, then reports success with a null body. A later getTokenManager
     * call gets a new instance from SsoClient.getInstance.
     */
    public void destroySsoModel(ResponseCallback<JsonObject> responseCallback) {
        SsoClientBase.releaseInstance();
        SsoClient.releaseInstance();
        if (responseCallback != null) {
            responseCallback.onResponse(null);
        }
    }

    public void getLatestToken(ResponseCallback<JsonObject> responseCallback) {
        SsoClientBase tokenManager = getTokenManager();
        tokenManager.fetchToken(responseCallback);
    }

    public SsoClientBase getTokenManager() {
        return SsoClient.getInstance();
    }

    /**
     * The callback is invoked in finally, so it always gets an object. If the stored text is
     * empty, is not JSON or is JSON but not an object, getAsJsonObject fails or is skipped, and
     * the empty object created above is returned.
     */
    public void getToken(ResponseCallback<JsonObject> responseCallback) {
        JsonObject jsonObject = new JsonObject();
        String token = ConfigStore.instance.getString("key_userToken");

        try {
            if (!TextUtils.isEmpty(token)) {
                jsonObject = JsonParser.parseString(token).getAsJsonObject();
            }
        } catch (Exception ignored) {
        } finally {
            if (responseCallback != null) {
                responseCallback.onResponse(jsonObject);
            }
        }
    }

    /**
     * The token arrives as JSON text under "smslogintoken". Any exception while parsing or saving
     * is reported as onFailure with code -1 and no message or data.
     */
    public void saveToken(Map<String, String> params, ResponseCallback<JsonObject> responseCallback) {
        try {
            String token = params.get("smslogintoken");
            JsonObject jsonObject = new Gson().fromJson(token, JsonObject.class);
            SsoClient.getInstance().saveToken(jsonObject);
            if (responseCallback != null) {
                responseCallback.onResponse(null);
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (responseCallback != null) {
                responseCallback.onFailure(-1, null, null);
            }
        }
    }

    @Override
    public void invoke(Context context, Map<String, String> params, ResponseCallback<JsonObject> responseCallback) {
        if (!checkNotNull(params, responseCallback)) {
            return;
        }
        String method = params.get("method");
        if ("getToken".equalsIgnoreCase(method)) {
            getToken(responseCallback);
        } else if ("getLatestToken".equalsIgnoreCase(method)) {
            getLatestToken(responseCallback);
        } else if ("destroySsoModel".equalsIgnoreCase(method)) {
            destroySsoModel(responseCallback);
        } else if ("saveToken".equalsIgnoreCase(method)) {
            saveToken(params, responseCallback);
        } else {
            dataError(responseCallback);
        }

    }
}
