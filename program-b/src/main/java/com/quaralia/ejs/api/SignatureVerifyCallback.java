/*
 * Observes the signature request started by EventApi.config and carries that call's arguments, so
 * every path can finish inside EventApi. A server failure, a null body, or an empty signature,
 * noncestr or timestamp falls back to oldAuthAPI. Otherwise it builds the plaintext and asks the
 * "sm.provider.operation" component to verify it, and SignResultCallback receives the answer.
 */
package com.quaralia.ejs.api;

import android.text.TextUtils;

import com.quaralia.ejs.jsbridge.Callback;
import com.quaralia.ejs.jsbridge.JSBridgeAuth;
import com.quaralia.ejs.view.webview.EJSWebView;
import com.quaralia.platform.service.providers.ICommonInfoProvider;
import com.google.gson.JsonObject;

import app.net.observer.BaseObserver;
import app.component.manager.ComponentManager;
import app.ejs.page.EjsFragmentHost;
import app.service2.ServiceLocator;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class SignatureVerifyCallback extends BaseObserver<JsonObject>
{
	/**
	 * These fields are package-private because SignResultCallback reads them directly.
	 */
	final EventApi eventApi;
	final EjsFragmentHost host;
	final JSONObject params;
	final JSBridgeAuth auth;
	final String appKey;
	final EJSWebView view;
	final Callback callback;
	final String domain;
	final JSONArray apiList;

	public SignatureVerifyCallback(EventApi eventApi, EjsFragmentHost host, JSONObject params, JSBridgeAuth auth, String appKey, EJSWebView view, Callback callback, String domain, JSONArray apiList)
	{
		this.eventApi = eventApi;
		this.host = host;
		this.params = params;
		this.auth = auth;
		this.appKey = appKey;
		this.view = view;
		this.callback = callback;
		this.domain = domain;
		this.apiList = apiList;
	}

	@Override
	public void handleFailure(int code, String msg, JsonObject data)
	{
		eventApi.oldAuthAPI(host, params, auth, appKey, view, callback);
		return;
	}

	@Override
	public void handleSuccess(JsonObject data)
	{
		if (data == null)
		{
			eventApi.oldAuthAPI(host, params, auth, appKey, view, callback);
			return;
		}

		String signature = data.has("signature") ? data.get("signature").getAsString() : "";
		String nonceStr = data.has("noncestr") ? data.get("noncestr").getAsString() : "";
		String timestamp = data.has("timestamp") ? data.get("timestamp").getAsString() : "";
		if(TextUtils.isEmpty(signature) || TextUtils.isEmpty(nonceStr) || TextUtils.isEmpty(timestamp)) {
			eventApi.oldAuthAPI(host, params, auth, appKey, view, callback);
			return;
		}

		ICommonInfoProvider commonInfoProvider = ServiceLocator.getService(ICommonInfoProvider.class);
		String token = commonInfoProvider.getToken().optString("access_token");
		// For example, token t, timestamp 1, appKey k, nonce n and domain d give "t&1&k&n&d", and
		// the signature is checked against this exact string.
		String plainText = token + "&" + timestamp + "&" + appKey + "&" + nonceStr + "&" + domain;

		Map<String, String> args = new HashMap<>();
		args.put("method", "verifySignSM2");
		args.put("plaintext", plainText);
		args.put("sign", signature);
		ComponentManager.getInstance().callActionByName(view.getContext(), "sm.provider.operation",
				args, new SignResultCallback(SignatureVerifyCallback.this));
	}
}
