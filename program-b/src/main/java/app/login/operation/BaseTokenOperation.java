/*
 * Dispatches server-side token actions by the "method" entry of the incoming parameters to a token
 * manager that subclasses provide. getToken logs in with the given credentials, refreshToken
 * refreshes the token, and cancelToken and refreshAuthCode load user data through the manager.
 * Results reach the caller only through the ResponseCallback, and an unknown method is reported
 * with dataError.
 */
package app.login.operation;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.JsonObject;

import app.component.ComponentAction;
import app.core.network.callback.ResponseCallback;
import sso.auth.SsoClientBase;

import java.util.Map;

public abstract class BaseTokenOperation extends ComponentAction {
    public abstract SsoClientBase getTokenManager();

    /**
     * The dispatch keys are removed from the caller's own map, so only extra entries remain. Any
     * of those are forwarded via setExtraParams before login. If loginId or password fails
     * checkNotNull, no request is made.
     */
    public void requestToken(Context context, Map<String, String> params, String loginId, String password, String encryptType, ResponseCallback<JsonObject> responseCallback) {
        if (checkNotNull(loginId, responseCallback) && checkNotNull(password, responseCallback)) {
            params.remove("loginid");
            params.remove("password");
            params.remove("method");
            params.remove("encrypttype");
            if (!params.isEmpty()) {
                getTokenManager().setExtraParams(params);
            }
            getTokenManager().login(context, loginId, password, encryptType, responseCallback);
        }
    }

    /**
     * Delegates to the manager's loadUserInfo with the same callback.
     */
    public void cancelToken(ResponseCallback<JsonObject> responseCallback) {
        SsoClientBase tokenManager = getTokenManager();
        tokenManager.loadUserInfo(responseCallback);
    }

    public void refreshAuthCode(ResponseCallback<JsonObject> responseCallback) {
        SsoClientBase tokenManager = getTokenManager();
        tokenManager.loadUserDetail(responseCallback);
    }

    /**
     * Example: isAutoLogout null or "false" keeps auto logout on. isForce "1" always refreshes,
     * and any other value, including null, refreshes only when the manager finds it needed.
     */
    public void refreshToken(String isAutoLogout, String isForce, ResponseCallback<JsonObject> responseCallback) {
        // auto logout stays on unless explicitly "0"
        boolean mAutoLogout = true;
        if (!TextUtils.isEmpty(isAutoLogout) && TextUtils.equals(isAutoLogout, "0")) {
            mAutoLogout = false;
        }
        if (TextUtils.equals(isForce, "1")) {
            getTokenManager().refreshToken(mAutoLogout, responseCallback);
        } else {
            getTokenManager().refreshIfNeeded(mAutoLogout, responseCallback);
        }
    }

    @Override
    public void invoke(Context context, Map<String, String> params, ResponseCallback<JsonObject> responseCallback) {
        if (!checkNotNull(params, responseCallback)) {
            return;
        }
        String method = params.get("method");
        String loginId = params.get("loginid");
        String password = params.get("password");
        String isForce = params.get("isforce");
        String isAutoLogout = params.get("isautologout");
        String encrypttype = params.get("encrypttype");

        // Methods match case-insensitively. A null method matches none of them and ends in
        // dataError.
        if ("getToken".equalsIgnoreCase(method)) {
            requestToken(context, params, loginId, password, encrypttype, responseCallback);
        } else if ("refreshToken".equalsIgnoreCase(method)) {
            refreshToken(isAutoLogout, isForce, responseCallback);
        } else if ("cancelToken".equalsIgnoreCase(method)) {
            cancelToken(responseCallback);
        } else if ("refreshAuthCode".equalsIgnoreCase(method)) {
            refreshAuthCode(responseCallback);
        } else {
            dataError(responseCallback);
        }

    }
}
