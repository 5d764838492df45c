/*
 * Controls one bridged web page. The constructor builds an EventDispatcher over the shared
 * eventsMap and installs the web clients and download listener; loadPage then checks the URL and
 * loads it. The host reports lifecycle steps through setPageCreated, resumePage, pausePage and
 * destroyPage, and each is passed on to JavaScript only when that page registered a callback for
 * it. Activity and permission results become maps that are sent to the page's callbacks.
 * releaseResources tears all of this down, and the static register methods fill the JSBridge API
 * registry.
 */
package app.ejs.bridge;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.webkit.DownloadListener;
import android.webkit.URLUtil;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.quaralia.ejs.R;
import com.quaralia.ejs.api.AudioApi;
import com.quaralia.ejs.api.AuthApi;
import com.quaralia.ejs.api.DeviceApi;
import com.quaralia.ejs.api.EventApi;
import com.quaralia.ejs.api.IOApi;
import com.quaralia.ejs.api.MiniH5Api;
import com.quaralia.ejs.api.NavigatorApi;
import com.quaralia.ejs.api.PageApi;
import com.quaralia.ejs.api.RuntimeApi;
import com.quaralia.ejs.api.StorageApi;
import com.quaralia.ejs.api.StreamApi;
import com.quaralia.ejs.api.UIApi;
import com.quaralia.ejs.api.UtilApi;
import com.quaralia.ejs.bean.EJSBean;
import com.quaralia.ejs.jsbridge.JSBridge;
import com.quaralia.ejs.jsbridge.JSBridgeAuth;
import com.quaralia.ejs.view.EJSWebLoader;
import com.quaralia.ejs.view.webview.EJSWebView;
import com.quaralia.platform.service.providers.ICommonInfoProvider;
import com.quaralia.ui.component.scan.ScanCaptureActivity;
import com.quaralia.ui.widget.segbar.ActionBarSeg;
import com.google.gson.JsonObject;

import app.core.network.callback.ResponseCallback;
import app.common.ConfigStore;
import app.common.AppContext;
import app.common2.StringUtils;
import app.media.capture.ImagePicker;
import app.common.util.PermissionUtils;
import app.common.util.ScreenUtils;
import app.common.file.FileUtils;
import app.shake.ShakeManager;
import app.scan.ScanHelper;
import app.component.manager.ComponentManager;
import app.ejs.page.EjsFragmentHost;
import app.webview.client.BridgeWebViewClient;
import app.webview.client.BridgeChromeClient;
import app.webview.client.WebViewHost;
import app.service2.ServiceLocator;
import app.theme.PageFrame;
import app.ui.contract.AppletsFragment;
import applets.page.AppletsPage;
import com.zhihu.matisse.Matisse;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 页面的业务控制器，页面相关的处理在此
 */
public class PageController implements ActionBarSeg.OnTabSelectListener,DownloadListener {
	public JSBridgeAuth auth;
	public ImagePicker chooser;
	public EJSWebView webView;
	public EjsFragmentHost host;
	public EJSBean pageBean;
	public WebViewHost pageDelegate;
	public EventDispatcher eventDispatcher;
	/**
	 * Event name to callback value, shared by reference with eventDispatcher, so putEvent and
	 * removeEvent change what hasCallback sees.
	 */
	public HashMap<String, String> eventsMap = new HashMap<>();
	public HashMap<String, Object> mParamsMap = new HashMap<>();
	/**
	 * Set by setPermissionCode before a permission request; handlePermissionResult rechecks this
	 * code, not the arrays it receives.
	 */
	public int requestPermissionCode = -1;

	@Deprecated
	public static int REQUEST_CHOOSE_PHOTO_LEGACY = 0x1010;
	public static int REQUEST_PICK_PHOTO = 0x1012;
	public static int REQUEST_CHOOSE_FILE = 0x1013;
	public static int REQUEST_PERMISSION = 0x1014;
	public static int REQUEST_PICK_PHOTOS = 0x1015;

	/**
	 * Lifecycle flags; pageCreated and pageResumed gate the Created and Resume notifications so
	 * they never fire before the host reports the step.
	 */
	public boolean pageLoaded = false;
	public boolean pageVisible = false;
	public boolean pageCreated = false;
	public boolean pageResumed = false;
	public static String BLANK_URL = "about:blank";
	/**
	 * Resolved once per controller and used for user fields in URLs, plugin checks and the login
	 * id in releaseResources.
	 */
	public final ICommonInfoProvider infoProvider = ServiceLocator.getService(ICommonInfoProvider.class);

	//注册额外的接口
	public static void registerExtraApis() {
		// Copies every extra entry into the live registry; a null or empty map registers nothing.
		Map extraApiClazzMap = JSBridge.extraApiClazzMap;
		if (extraApiClazzMap != null && !extraApiClazzMap.isEmpty()) {
			for (Object o : JSBridge.extraApiClazzMap.entrySet()) {
				Map.Entry entry = (Map.Entry) o;
				JSBridge.register((String) entry.getKey(), (Class) entry.getValue());
			}
		}
	}

	/**
	 * A value that converts to an integer in 0..65535 counts as a raw callback id. For
	 * OnPageResult the id itself becomes the key, so putEvent("OnPageResult","42") stores
	 * "42"→"42" and several results can wait at once; any other value is stored under the event
	 * name.
	 */
	public void putEvent(String eventName,String eventValue){
		//直接传入回调 id 的情况
		int callback = StringUtils.toIntOrDefault(eventValue, -1);
		if (callback < 0x10000 && callback >= 0) {
			if("OnPageResult".equals(eventName)){
				eventsMap.put(eventValue, eventValue);
			}else{
				eventsMap.put(eventName, eventValue);
			}
		} else {
			eventsMap.put(eventName, eventValue);
		}
	}

	public void removeEvent(String eventName){
		eventsMap.remove(eventName);
	}

	public boolean hasEvent(String eventName){
		return eventsMap.containsKey(eventName);
	}

	/**
	 * 获取授权相关管理类
	 */
	public JSBridgeAuth getAuth() {
		return auth;
	}

	public ImagePicker getChooser() {
		return chooser;
	}

	//注册一些系统调用，
	public static void registerSystemApis() {
		JSBridge.register(AuthApi.RegisterName, AuthApi.class);
		JSBridge.register(DeviceApi.RegisterName, DeviceApi.class);
		JSBridge.register(EventApi.RegisterName, EventApi.class);
		JSBridge.register(NavigatorApi.RegisterName, NavigatorApi.class);
		JSBridge.register(PageApi.RegisterName, PageApi.class);
		JSBridge.register(RuntimeApi.RegisterName, RuntimeApi.class);
		JSBridge.register(StreamApi.RegisterName, StreamApi.class);
		JSBridge.register(UIApi.RegisterName, UIApi.class);
		JSBridge.register(UtilApi.RegisterName, UtilApi.class);
		JSBridge.register(StorageApi.RegisterName, StorageApi.class);
		JSBridge.register(AudioApi.RegisterName, AudioApi.class);
		JSBridge.register(IOApi.RegisterName, IOApi.class);
		//小程序基础 JS 接口
		JSBridge.register(MiniH5Api.RegisterName, MiniH5Api.class);
	}

	@Override
	public void onTabSelected(int position) {
		Map<String, Object> map = new HashMap<>();
		map.put("index", position);
		eventDispatcher.notifyTitleChanged(map);
	}

	/**
	 * Must be called before the permission request, since the result handler reads only this
	 * stored code.
	 */
	public void setPermissionCode(int code){
		requestPermissionCode = code;
	}

	/**
	 * Calls notifyPageCreated again so a page shown again after a tab switch gets OnPageCreated,
	 * but only once setPageCreated has run.
	 */
	public void setPageVisible(boolean visible){
		pageVisible = visible;
		//网页切换tab后再切回来，也需要执行OnPageCreated事件
		notifyPageCreated();
	}

	public void notifyPageCreated(){
		if(pageCreated){
			if (eventDispatcher.hasCallback("OnPageCreated")) {
				eventDispatcher.notifyPageCreated();
			}
		}
	}

	public void notifyPageResume(){
		if(pageResumed) {
			if (eventDispatcher.hasCallback("OnPageResume")) {
				eventDispatcher.notifyPageResume();
			}
		}
	}

	/**
	 * Builds the dispatcher over eventsMap, then the picker and auth helper, then wires the
	 * WebView; the search bar click reloads the page through loadPage.
	 */
	public PageController(EjsFragmentHost page, EJSBean pageBean, EJSWebView webView) {
		host = page;
		this.pageBean = pageBean;
		this.webView = webView;
		eventDispatcher = new EventDispatcher(webView,eventsMap);
		chooser = new ImagePicker();
		auth = new JSBridgeAuth();

		initWebView();
		page.getTopBar().getSearchBar().setOnSearchClick(v -> loadPage());
	}

	/**
	 * Each {placeholder} is swapped for the logged-in user's field and skipped when no user info
	 * exists; e.g. "a?u={loginid}" with loginid "li" becomes "a?u=li" before withParams runs.
	 */
	public String replaceUrlParams(String url) {
		// 以userguid替换使用
		if(infoProvider.getUserInfo() != null){
			url = url.replace("{userguid}",infoProvider.getUserInfo().optString("userguid"));
			url = url.replace("{username}",infoProvider.getUserInfo().optString("displayname"));
			url = url.replace("{loginid}",infoProvider.getUserInfo().optString("loginid"));
			url = url.replace("{ouname}",infoProvider.getUserInfo().optString("ouname"));
			url = url.replace("{ouguid}",infoProvider.getUserInfo().optString("ouguid"));
			url = url.replace("{headurl}",infoProvider.getMyHeadUrl());
		}

		return UrlParams.getInstance().withParams(url);
	}

	public void loadErrorHtml(String msg) {
		// htmlEncode makes the message appear as text, not markup; String.valueOf turns a null
		// message into "null".
		String html = "<html><body><h2>" + TextUtils.htmlEncode(String.valueOf(msg)) + "</h2></body></html>";
		webView.loadDataWithBaseURL(null, html, "text/html", "utf-8", null);
	}

	/**
	 * Reports to JS "0" when granted, "1" when denied and "2" when it should ask again; an
	 * IllegalArgumentException from the checks is logged and no result is sent.
	 */
	public void handlePermissionResult(int requestCode, String[] permissions, int[] grantResults) {


		if(requestCode == REQUEST_PERMISSION) {
			try {
				Map<String, Object> params = new HashMap<>();
				//有一个相应权限还没获取到，则返回拒绝标志  0，允许  1，拒绝  2, 询问
				if(PermissionUtils.isGranted(host.getTopBar().getContext(),requestPermissionCode)){
					params.put("resultData","0");//允许
				}else {
					boolean denied = PermissionUtils.isDenied(host.getTopBar().getActivity(),requestPermissionCode);
					if(denied){
						params.put("resultData","1");//拒绝
					}else{
						params.put("resultData","2");//询问
					}
				}
				eventDispatcher.notifyRequestPermissions(params);
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Only RESULT_OK results reach the JS callbacks, but the file chooser gets every result at the
	 * end regardless of resultCode.
	 */
	public void handleActivityResult(int requestCode, int resultCode, final Intent intent) {
		if (resultCode == Activity.RESULT_OK) {
			Map<String, Object> map = new HashMap<String, Object>();
			map.put("resultCode", resultCode);
			if (requestCode == ScanCaptureActivity.REQUEST_CODE) {
				// The scanned text goes back to JS only when the launching intent carried the
				// needResult extra; otherwise handleScanResult acts on it.
				ScanHelper.INSTANCE.startScan(true, null, s -> {
					boolean needResult = false;
					if (intent != null) {
						needResult = intent.getBooleanExtra("ejs.util.scan#needResult", false);
					}
					if (needResult) {
						map.put("resultData", s == null ? "" : s);
						eventDispatcher.notifyScanCode(map);
					} else {
						handleScanResult(s);
					}
					return null;
				});
			}else if((requestCode == 233 || requestCode == 666) && eventDispatcher.hasCallback("OnChoosePic")){//选择照片
				List<String> selected = intent == null ? null : intent.getStringArrayListExtra("SELECTED_PHOTOS");
				map.put("resultData", selected == null ? "" : selected);
				eventDispatcher.notifyChoosePic(map);
			}else if (requestCode == REQUEST_PICK_PHOTOS && eventDispatcher.hasCallback("OnChoosePic")) {
				List<String> selected = intent == null ? null : Matisse.obtainPathResult(intent);
				map.put("resultData", selected == null ? "" : selected);
				eventDispatcher.notifyChoosePic(map);
			} else if (requestCode == REQUEST_PICK_PHOTO && eventDispatcher.hasCallback("OnChoosePic")) {
				if (chooser != null) {
					// The result is sent after compressCaptured calls back with the processed
					// path, so notifyChoosePic runs later.
					chooser.compressCaptured(s -> {
						map.put("resultData", s);
						eventDispatcher.notifyChoosePic(map);
					});
				}
			}else if (requestCode == REQUEST_CHOOSE_FILE && eventDispatcher.hasCallback("OnChooseFile")) {
				String filePaths = (intent == null ? "" : FileUtils.getFilePaths(host.getTopBar().getContext(), intent));
				ArrayList<String> list = new ArrayList<>();
				// A JSON-style array string is split by hand: ["/a","/b"] loses its outer [" and
				// "] giving /a","/b, which splits on "," into [/a, /b]; any other string is sent
				// whole.
				if(filePaths.startsWith("[") && filePaths.endsWith("]")){
					String temp = filePaths.substring(2,filePaths.length()-2);
					String[] array = temp.split("\",\"");
					list.addAll(Arrays.asList(array));
					map.put("resultData", list);
				}else {
					map.put("resultData", filePaths);
				}
				eventDispatcher.notifyChooseFile(map);
			} else if(requestCode != 8193 && requestCode != 8194 && requestCode != 8195 && requestCode != 8196 && requestCode != 12289){
				if (intent != null) {
					final Bundle bundle = intent.getExtras();
					if (bundle != null) {
						for (String key : bundle.keySet()) {
							map.put(key, parseJsonResult(intent.getStringExtra(key)));
						}
					}
				}
				eventDispatcher.notifyEvent(requestCode, map);
			}
		}

		pageDelegate.getFileChooser().onActivityResult(requestCode, resultCode, intent);
	}


	/**
	 * Empty scan text is ignored. rongy is checked after ccim, so it wins when both plugins are
	 * enabled; with neither, the text opens as a page URL.
	 */
	public void handleScanResult(String s) {
		if(!TextUtils.isEmpty(s)){
			String plugin = null;
			if(infoProvider.pluginEnable("ccim")){
				plugin = "ccim";
			}
			if(infoProvider.pluginEnable("rongy")){
				plugin = "rongy";
			}
			if(!TextUtils.isEmpty(plugin)){
				Map<String,String> map = new HashMap<>();
				map.put("method","goOtherClientLogin");
				map.put("qrcoderesult",s);
				ComponentManager.getInstance().callActionWithParams(host.getTopBar().getContext(), plugin, "provider", "openNewPage", map, new ResponseCallback<JsonObject>() {
					@Override
					public void onResponse(JsonObject response) {
					}

					@Override
					public void onFailure(int code, String msg, JsonObject exts) {
						// If the plugin cannot handle the code, the scanned text falls back to
						// opening as a page URL.
						Map<String,String> map = new HashMap<>();
						map.put("pageurl",s);
						openNewPage(map);
					}
				});
			}else {
				Map<String,String> map = new HashMap<>();
				map.put("pageurl",s);
				openNewPage(map);
			}
		}
	}

	/**
	 * Both clients share one WebPageClient, which later supplies the bridge and file chooser used
	 * in result handling and release.
	 */
	public final void initWebView() {
		pageDelegate = new WebPageClient(host);
		webView.setWebViewClient(new BridgeWebViewClient(pageDelegate));
		webView.setWebChromeClient(new BridgeChromeClient(pageDelegate));
		webView.setDownloadListener(this);
	}

	@Override
	public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
		Uri uri = Uri.parse(url);
		Intent intent = new Intent(Intent.ACTION_VIEW, uri);
		host.getTopBar().getActivity().startActivity(intent);
	}
	/**
	 * A null bean or URL shows the data error and finishes the activity instead of loading.
	 */
	public void loadPage() {
		if (pageBean != null && pageBean.pageUrl != null) {

			// Only network, file and asset URLs load; anything else shows the URL text as an error
			// page.
			if (!URLUtil.isNetworkUrl(pageBean.pageUrl) && !URLUtil.isFileUrl(pageBean.pageUrl)
                    && !URLUtil.isAssetUrl(pageBean.pageUrl)) {
				loadErrorHtml(pageBean.pageUrl);
				return;
			}

			// A network URL while getNetworkType reports -1 shows status 0 on the search bar and
			// loads nothing; file and asset URLs still load.
			if(ScreenUtils.getNetworkType(webView.getContext()) == -1 && URLUtil.isNetworkUrl(pageBean.pageUrl)){
				host.getTopBar().getSearchBar().showStatus(0);
				return;
			}
			// Placeholders are replaced before non-ASCII encoding so the user values get encoded
			// too.
			String loadUrl = replaceUrlParams(pageBean.pageUrl);
			loadUrl = StringUtils.urlEncodeNonAscii(loadUrl);
			webView.loadUrl(loadUrl);
			// For "...?showh5detailfromappkey=abc&x=1" the key is "abc"; it is stored in
			// ConfigStore and the more menu is shown, otherwise the menu icon is hidden.
			if(loadUrl.contains("showh5detailfromappkey")){
				String[] arr = loadUrl.split("showh5detailfromappkey=");
				String key;
				if(arr[1].contains("&")){
					key = arr[1].split("&")[0];
				}else{
					key = arr[1];
				}
				if(!TextUtils.isEmpty(key) && !TextUtils.equals(key,"")){
					ConfigStore.instance.putString("showh5detailfromappkey", key);
				}


				host.initMoreMenu();
				host.getMoreView().getMoreIv().setVisibility(View.VISIBLE);
			}else{
				if(host.getMoreView() != null){
					host.getMoreView().getMoreIv().setVisibility(View.INVISIBLE);
				}
			}

		} else {
			host.getTopBar().showError(host.getTopBar().getContext().getString(R.string.status_data_error));
			host.getTopBar().getActivity().finish();
		}
	}

	/**
	 * EJSWebLoader hosts close with their exit animation; other activities simply finish.
	 */
	public void closePage() {
		Activity activity = host.getTopBar().getActivity();
		if (activity instanceof EJSWebLoader) {
			EJSWebLoader webLoader = (EJSWebLoader) activity;
			webLoader.finishWithAnimation();
		} else {
			activity.finish();
		}
	}

	/**
	 * Detaches the view first, then turns off JavaScript and clears history and display; the cache
	 * is cleared only when the enable_clear_cache string is "1".
	 */
	public final void releaseWebView(WebView webView) {
		ViewParent parent = webView.getParent();
		if (parent != null) {
			((ViewGroup) parent).removeView(webView);
		}

		WebSettings settings = webView.getSettings();
		settings.setJavaScriptEnabled(false);
		webView.clearHistory();
		webView.clearView();
		if (TextUtils.equals(AppContext.getApplication().getString(R.string.enable_clear_cache), "1")) {
			webView.clearCache(true);
		}

		//小程序页面仅在详情未加载时加载空白页
		if(host instanceof AppletsFragment){
			if(!((AppletsFragment) host).hasLoadedDetail){
				webView.loadUrl(BLANK_URL);
			}
		}else {
			webView.loadUrl(BLANK_URL);
		}

		webView.removeAllViews();
		webView.destroyDrawingCache();

	}

	/**
	 * Stops shaking and unregisters auth, then reads the location key before webView is nulled,
	 * since it may come from webView.pendingUrl; both web views are released before the file
	 * chooser is destroyed.
	 */
	public void releaseResources() {
		ShakeManager.getInstance().stop();
		auth.unRegister();
		auth = null;
		String loginid = infoProvider.getUserInfo() == null ? "" : infoProvider.getUserInfo().optString("loginid");
		String key;
		if(this instanceof AppletsPage){
			key = ((AppletsPage)this).appletsBean.getAppid();
		}else{
			key = webView.pendingUrl;
		}
		if (webView != null) {
			releaseWebView(webView);
			webView = null;
		}

		if(pageDelegate.getBridge().getWebView() != null){
			releaseWebView(pageDelegate.getBridge().getWebView());
		}

		if (pageDelegate != null) {
			pageDelegate.getFileChooser().onDestroy();
			pageDelegate = null;
		}
		// The stored location entry is removed for this user and page key only when a key was
		// found.
		if(!TextUtils.isEmpty(key)) {
			LocationManager2.getInstance().removeLocation(loginid, key);
		}
	}

	/**
	 * Returns true when the page registered OnPageDestroy and was notified, so the caller can skip
	 * its default close handling.
	 */
	public boolean destroyPage() {
		boolean bool = false;
		if (eventDispatcher.hasCallback("OnPageDestroy")) {
			bool = true;
			eventDispatcher.notifyPageDestroy();
		}
		return  bool;
	}

	/**
	 * Returns true only when JS handles pull-to-refresh, so the caller knows whether to refresh
	 * itself.
	 */
	public boolean handlePullRefresh() {
		boolean bool = false;
		if (eventDispatcher.hasCallback("OnPullRefresh")) {
			bool = true;
			eventDispatcher.notifyPullRefresh();
		}
		return bool;
	}

	/**
	 * 页面通知 DOMContentLoaded
	 */
	public void setDomContentLoaded(boolean loaded) {
		pageLoaded = loaded;
	}

	/**
	 * 页面通知 DOMContentUnLoaded
	 */
	public void onDomContentUnloaded() {
		pageLoaded = false;
	}

	public void setPageCreated() {
		pageCreated = true;
		notifyPageCreated();
	}

	/**
	 * Sets pageResumed before notifying so notifyPageResume passes its gate.
	 */
	public void resumePage(){
		pageResumed = true;
		webView.onResume();
		notifyPageResume();
	}

	/**
	 * JS is told about the pause before the WebView itself is paused.
	 */
	public void pausePage(){
		//暂停页面
		if (eventDispatcher.hasCallback("OnPagePause")) {
			eventDispatcher.notifyPagePause();
		}
		webView.onPause();
	}

	/**
	 * Strings starting with { or [ are parsed, e.g. "{\"a\":1}" becomes a JSONObject; invalid JSON
	 * is logged and the raw string returned, and other strings and null come back unchanged.
	 */
	public final Object parseJsonResult(String vStr) {
		Object result = vStr;
		if (vStr == null) {
			return vStr;
		}
		try {
			if (vStr.startsWith("{")) {
				result = new JSONObject(vStr);
			} else if (vStr.startsWith("[")) {
				result = new JSONArray(vStr);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * Opens through the ejs.provider.openNewPage action; a failure shows its message on the page's
	 * top bar.
	 */
	public void openNewPage(Map<String, String> map) {
		final PageFrame pageBar = host.getTopBar();
		ComponentManager.getInstance().callActionByName(pageBar.getContext(), "ejs.provider.openNewPage", map, new ResponseCallback<JsonObject>() {
			@Override
			public void onResponse(JsonObject response) {
			}

			@Override
			public void onFailure(int code, String msg, JsonObject exts) {
				pageBar.showError(msg);
			}
		});
	}
}
