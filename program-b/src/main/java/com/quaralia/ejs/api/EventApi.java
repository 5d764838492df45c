/*
 * Handles the bridge's event methods. callMethod routes a method name from page script to one of
 * nine handlers. config authenticates the page: it tries a server-issued signature through
 * SignatureVerifyCallback, and on any miss falls back to oldAuthAPI and doOldAuth, which decrypt a
 * ticket and compare a SHA-256 hash. Each successful path ends in verifyAuthSuccess, which marks
 * the JSBridgeAuth and registers the extra bridge classes named in jsApiList. The event handlers
 * store key and port pairs on the page controller. For onLocationChange they also start or cancel
 * a location subscription, which on ordinary hosts needs the appkey that config saved in
 * webview.pendingUrl, so config must run first.
 */
package com.quaralia.ejs.api;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Pair;

import com.quaralia.ejs.R;
import com.quaralia.ejs.bean.EJSBean;
import com.quaralia.ejs.control.EventManager;
import com.quaralia.ejs.jsbridge.Callback;
import com.quaralia.ejs.jsbridge.IBridgeImpl;
import com.quaralia.ejs.jsbridge.JSBridgeAuth;
import com.quaralia.ejs.view.webview.EJSWebView;
import com.quaralia.platform.service.providers.ICommonInfoProvider;
import com.quaralia.ui.baseactivity.FrmBaseActivity;
import com.google.gson.JsonObject;

import app.core.network.callback.ResponseCallback;
import app.component.manager.ComponentManager;
import d.j.g.client.net.LoadingTransformers;
import app.crypto.CryptoUtil;
import app.ejs.bridge.EventDispatcher;
import app.ejs.bridge.LocationManager2;
import app.ejs.page.EjsFragmentHost;
import app.ui.contract.ActionDialogContract;
import app.remote.api.AuthRequestFactory;
import app.service2.ServiceLocator;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * EJSBridge事件机制相关定义
 */
public class EventApi implements IBridgeImpl
{
	/**
	 * Resolved once when the class loads, and read for the login id when a location subscription
	 * is started or cancelled.
	 */
	public static final ICommonInfoProvider sCommonInfoProvider =  ServiceLocator.getService(ICommonInfoProvider.class);

	/**
	 * Checks the older ticket credentials. It asks the "sm.provider.operation" component to
	 * decrypt ticketcode, rebuilds the signed string from the decrypted jsTicket, and succeeds
	 * only if its SHA-256 hex equals signature and expiredTime has not passed. Every failure is
	 * reported with code 0.
	 */
	private void doOldAuth(Context context, final String appkey, final String timestamp, final String noncestr,
						   final String signature, final String ticketcode, final ResponseCallback callback)
	{
		// A missing field fails at once, before the component is called.
		if (TextUtils.isEmpty(timestamp) || TextUtils.isEmpty(noncestr) || TextUtils.isEmpty(signature)
				|| TextUtils.isEmpty(ticketcode))
		{
			callback.onFailure(0, "鉴权失败(参数不规范)", null);
			return;
		}

		Map<String, String> params = new HashMap<>();
		params.put("method", "decryptSM2");
		params.put("ciphertext", ticketcode);

		final Pair<String, String> keyPair = AuthApi.getConfiguredSMKey();
		// The private key is sent only when one is configured and non-empty; otherwise the
		// component is called without prik.
		if(keyPair != null && !TextUtils.isEmpty(keyPair.second)) {
			params.put("prik", keyPair.second);
		}
		ComponentManager componentManager = ComponentManager.getInstance();
		componentManager.callActionByName(context, "sm.provider.operation",
				params, new ResponseCallback<JsonObject>()
				{
					@Override
					public void onResponse(JsonObject data)
					{
						// 解密结果为查询串格式，借助 Uri 解析其中的参数
						Uri uri = Uri.parse("http://?" + data.get("result").getAsString());
						final String expiredTime = uri.getQueryParameter("expiredTime");
						final String jsticket = uri.getQueryParameter("jsTicket");
						// Keys are joined in alphabetical order. For example, appkey k, ticket t,
						// nonce n and timestamp 1 give
						// "appkey=k&jsticket=t&noncestr=n&timestamp=1", and the page's signature
						// must hash this exact string.
						String realSignature = "appkey=" + appkey + "&jsticket=" + jsticket + "&noncestr="
								+ noncestr + "&timestamp=" + timestamp;
						realSignature = signTicket(realSignature);
						if (TextUtils.equals(realSignature, signature))
						{
							// expiredTime is compared with the current epoch milliseconds, so a
							// ticket that expires at exactly this moment still passes.
							if (System.currentTimeMillis() <= Long.parseLong(expiredTime))
							{
								callback.onResponse(null);
							}
							else
							{
								callback.onFailure(0, "鉴权失败(ticket过期)", null);
							}
						}
						else
						{
							callback.onFailure(0, "鉴权失败(签名验证失败)", null);
						}
					}

					@Override
					public void onFailure(int i, String s, JsonObject data)
					{
						// The component's message is appended in parentheses only when it is
						// non-empty.
						callback.onFailure(0, "鉴权失败" + (TextUtils.isEmpty(s) ? "" : "(" + s + ")"), null);
					}
				});

	}

	/**
	 * Fallback authentication, reached from the signature callbacks. It accepts both spellings of
	 * the nonce and ticket code fields, and the camel-case spelling wins when both are present.
	 */
	final void oldAuthAPI(final EjsFragmentHost host, JSONObject params, final JSBridgeAuth auth, final String appkey,
					final EJSWebView webview, final Callback callback)
	{
		final JSONArray apiList = params.optJSONArray("jsApiList");
		String timestamp = params.optString("timestamp");
		String noncestr = params.optString("nonceStr", params.optString("noncestr"));
		String signature = params.optString("signature");
		String ticketCode = params.optString("ticketCode", params.optString("ticketcode"));

		// When the page is already authenticated or auth is disabled, no ticket is needed, so a
		// repeated config after a success goes straight to verifyAuthSuccess.
		if (auth.isAuthSuccess() || !auth.isAuthEnable())
		{
			verifyAuthSuccess(auth, apiList, callback);
		}
		else
		{
			doOldAuth(webview.getContext(), appkey, timestamp, noncestr, signature, ticketCode,
					new ResponseCallback()
					{
						@Override
						public void onResponse(Object o)
						{
							verifyAuthSuccess(auth, apiList, callback);
						}

						@Override
						public void onFailure(int i, String s, JsonObject jsonObject)
						{
							callback.applyFail(s);
						}
					});
		}
	}

	/**
	 * Each element of apiList is an object that maps bridge method names to class names. For
	 * example, {"scan":"a.b.ScanApi"} registers "scan" only if that class implements IBridgeImpl.
	 * Elements that are not objects are skipped.
	 */
	private void registerCustomeAPI(JSONArray apiList, JSBridgeAuth auth)
	{
		if (apiList != null)
		{
			for (int i = 0; i < apiList.length(); i++)
			{
				JSONObject api = apiList.optJSONObject(i);
				if (api == null)
				{
					continue;
				}
				Iterator<String> keys = api.keys();
				while (keys.hasNext())
				{
					try
					{
						String method = keys.next();
						String className = api.getString(method);
						// false loads the class without running its static initializers. A class
						// that cannot be found only logs its exception, and the remaining keys are
						// still processed.
						Class clz = Class.forName(className, false, EventApi.class.getClassLoader());
						if (IBridgeImpl.class.isAssignableFrom(clz))
						{
							auth.register(method, clz);
						}
					}
					catch (Exception e)
					{
						e.printStackTrace();
					}
				}
			}
		}
	}

	/**
	 * 注册事件到页面
	 */
	public static void registerEvent(EjsFragmentHost host, EJSWebView webview, final JSONObject param, final Callback callback)
	{
		final String port = param.optString("port");
		final String key = param.optString("key");
		// Both key and port are required; if either is empty the request fails with a generic
		// error string.
		if (TextUtils.isEmpty(key) || TextUtils.isEmpty(port))
		{
			callback.applyFail(host.getTopBar().getContext().getString(R.string.status_request_error));
			return;
		}
		if (TextUtils.equals(key, "OnClickBack")
				|| TextUtils.equals(key, "OnClickNbBack"))
		{
			// The back keys turn off default back handling on the UI thread, and the cast requires
			// the top bar's activity to be a FrmBaseActivity.
			host.getTopBar().getActivity().runOnUiThread(new Runnable()
			{

				@Override
				public void run()
				{
					((FrmBaseActivity) host.getTopBar().getActivity()).pageControl.setBackEnabled(Boolean.FALSE);
				}
			});
		}
		else if (TextUtils.equals(key, "onLocationChange"))
		{
			String uuid;
			EventDispatcher eventDispatcher;
			// Dialog hosts take the app id and dispatcher from their presenter. Other hosts use
			// the appkey that config stored in pendingUrl, together with the page controller's
			// dispatcher.
			if (host instanceof ActionDialogContract)
			{
				ActionDialogContract actionDialogContract = (ActionDialogContract) host;
				uuid = actionDialogContract.getPresenter2().epth5Bean.getAppid();
				eventDispatcher = actionDialogContract.getPresenter2().eventDispatcher;
			}
			else
			{
				if(TextUtils.isEmpty(webview.pendingUrl)) {
					callback.applyFail("请先调用 ejs.config 并传递 appkey");
					return;
				}
				uuid = webview.pendingUrl;
				eventDispatcher = host.getPageController().eventDispatcher;
			}
			String loginId = sCommonInfoProvider.getUserInfo().optString("loginid");
			// The subscription is keyed by the login id and the id chosen above. Only a failed
			// request reaches the page's callback.
			LocationManager2.getInstance().requestLocation(loginId, uuid, eventDispatcher, new ResponseCallback<String>()
			{
				@Override
				public void onResponse(String data)
				{
					host.getPageController().putEvent(key, port);
				}

				@Override
				public void onFailure(int errCode, String msg, JsonObject data)
				{
					callback.applyFail(msg);
				}
			});
		}
		// Unless an earlier check returned, every key, including onLocationChange, is recorded
		// here. No success callback is sent by this method.
		host.getPageController().putEvent(key, port);
	}

	/**
	 * 签名sha256
	 */
	private String signTicket(String ticket)
	{
		try
		{
			// The hex digest is lowercased before it is compared. If the algorithm is missing the
			// result is "", which never matches, because doOldAuth has already rejected an empty
			// signature.
			MessageDigest messageDigest = MessageDigest.getInstance("SHA256");
			messageDigest.update(ticket.getBytes());
			ticket = CryptoUtil.toHexString(messageDigest.digest()).toLowerCase();
		}
		catch (NoSuchAlgorithmException e)
		{
			ticket = "";
		}
		return ticket;
	}

	/**
	 * Marks the page as authenticated, registers the extra APIs, then reports success; callback
	 * may be null, in which case nothing is reported.
	 */
	final void verifyAuthSuccess(JSBridgeAuth auth, JSONArray apis, Callback callback)
	{
		auth.setAuthSuccess(true);
		registerCustomeAPI(apis, auth);
		if (callback != null)
			callback.applySuccess();
	}

	public static String RegisterName = "event";

	@Override
	public void callMethod(String value, EjsFragmentHost host, EJSWebView webview, JSONObject param, Callback callback)
	{
		// Names match provideMethodNames; an unknown name is ignored and its callback is never
		// answered.
		switch (value)
		{
			case "registerEvent":
				registerEvent(host, webview, param, callback);
				break;
			case "unRegisterEvent":
				unRegisterEvent(host, webview, param, callback);
				break;
			case "dispatchEventToNative":
				dispatchEventToNative(host, webview, param, callback);
				break;
			case "isRegisterEvent":
				isRegisterEvent(host, webview, param, callback);
				break;
			case "config":
				config(host, webview, param, callback);
				break;
			case "on":
				on(host, webview, param, callback);
				break;
			case "once":
				once(host, webview, param, callback);
				break;
			case "emit":
				emit(host, webview, param, callback);
				break;
			case "off":
				off(host, webview, param, callback);
				break;
			default:
				break;
		}
	}

	/**
	 * The register URL and pendingUrl are set before any check, so location events can use the
	 * appkey even if authentication later fails. Disabled auth or a system domain succeeds at
	 * once. Otherwise appkey and domain are required, and the signature request continues in
	 * SignatureVerifyCallback.
	 */
	public void config(final EjsFragmentHost host, EJSWebView webview, JSONObject param, final Callback callback)
	{
		final String registerUrl = webview.getUrl();
		final JSBridgeAuth auth = host.getPageController().getAuth();
		auth.setRegisterUrl(registerUrl);
		// appKey is preferred over appkey when both are given.
		final String appkey = param.optString("appKey", param.optString("appkey"));
		final String domain = JSBridgeAuth.getDomain(registerUrl);
		webview.pendingUrl = appkey;
		final JSONArray apiList = param.optJSONArray("jsApiList");
		if (!auth.isAuthEnable())
		{
			verifyAuthSuccess(auth, apiList, callback);
			return;
		}
		if (auth.isAuthEnableAndIsSysDomain(new EJSBean(registerUrl)))
		{
			verifyAuthSuccess(auth, apiList, callback);
			return;
		}
		if (TextUtils.isEmpty(appkey) || TextUtils.isEmpty(domain))
		{
			callback.applyFail("鉴权失败(参数不规范)");
			return;
		}
		AuthRequestFactory.requestSignature(appkey, domain)
				.compose(LoadingTransformers.defaultTransformer())
				.subscribe(new SignatureVerifyCallback(this, host, param, auth, appkey, webview, callback, domain, apiList));
	}

	/**
	 * Only the two DOM keys change page state, and the callback is never answered.
	 */
	public void dispatchEventToNative(EjsFragmentHost host, EJSWebView webview, JSONObject param, Callback callback)
	{
		String key = param.optString("key");
		if ("DOMContentLoaded".equals(key))
		{
			host.getPageController().setDomContentLoaded(true);
		}
		else if ("DOMContentUnLoaded".equals(key))
		{
			host.getPageController().onDomContentUnloaded();
		}
	}

	/**
	 * emit, off, on and once pass the key straight to EventManager, which receives the callback.
	 */
	public void emit(EjsFragmentHost host, EJSWebView webview, JSONObject param, Callback callback)
	{
		EventManager.dispatch(host, param.optString("key"), param, callback);
	}

	public void isRegisterEvent(EjsFragmentHost host, EJSWebView webview, JSONObject param, Callback callback)
	{
		Map<String, Object> result = new HashMap<>();
		String key = param.optString("key");
		// The answer is the number 1 or 0 rather than a boolean.
		result.put("isRegister", host.getPageController().hasEvent(key) ? 1 : 0);
		callback.applySuccess(result);
	}

	public void off(EjsFragmentHost host, EJSWebView webview, JSONObject param, Callback callback)
	{
		EventManager.unregister(host, param.optString("key"), callback);
	}

	public void on(EjsFragmentHost host, EJSWebView webview, JSONObject param, Callback callback)
	{
		EventManager.register(host, param.optString("key"), callback);
	}

	public void once(EjsFragmentHost host, EJSWebView webview, JSONObject param, Callback callback)
	{
		EventManager.registerOnce(host, param.optString("key"), callback);
	}

	@Override
	public ArrayList<String> provideMethodNames()
	{
		// This list must stay in step with the cases in callMethod.
		ArrayList<String> methodNames = new ArrayList<>();
		methodNames.add("registerEvent");
		methodNames.add("unRegisterEvent");
		methodNames.add("dispatchEventToNative");
		methodNames.add("isRegisterEvent");

		methodNames.add("config");
		methodNames.add("on");
		methodNames.add("once");
		methodNames.add("emit");
		methodNames.add("off");
		return methodNames;
	}

	/**
	 * Chooses the location id the same way registerEvent does and cancels that subscription, then
	 * removes the key and reports success.
	 */
	public void unRegisterEvent(EjsFragmentHost host, EJSWebView webview, JSONObject param, Callback callback)
	{
		final String key = param.optString("key");
		if (TextUtils.equals(key, "onLocationChange"))
		{
			String uuid;
			if (host instanceof ActionDialogContract)
			{
				ActionDialogContract actionDialogContract = (ActionDialogContract) host;
				uuid = actionDialogContract.getPresenter2().epth5Bean.getAppid();
			}
			else
			{
				if(TextUtils.isEmpty(webview.pendingUrl)) {
					callback.applyFail("请先调用 ejs.config 并传递 appkey");
					return;
				}
				uuid = webview.pendingUrl;
			}
			String loginId = sCommonInfoProvider.getUserInfo().optString("loginid");
			LocationManager2.getInstance().cancelSubscription(loginId, uuid);
		}
		host.getPageController().removeEvent(key);
		callback.applySuccess();
	}
}
