/*
 * Forwards named page events to web content. Every notify method funnels into dispatch, which
 * first offers the event to the auto-callback provider found through ServiceLocator and stops if
 * the provider reports it handled. Otherwise dispatch looks up the JS callback name registered for
 * the event in callbackNames and invokes it with the payload. Events with no handling provider, no
 * webView or no registered name are dropped silently.
 */
package app.ejs.bridge;

import android.text.TextUtils;

import app.service2.ServiceLocator;

import com.quaralia.ejs.jsbridge.Callback;
import com.quaralia.ejs.service.IAutoCallbackEventProvider;
import com.quaralia.ejs.view.webview.EJSWebView;

import java.util.HashMap;
import java.util.Map;

public class EventDispatcher {
    public EJSWebView webView;

    /**
     * Maps event names such as OnPageResume to callback names; it is the caller's map, assigned
     * directly, so later entries added there are seen here.
     */
    public HashMap<String, String> callbackNames;

    public final IAutoCallbackEventProvider autoCallbackProvider;

    public EventDispatcher(EJSWebView webView, HashMap<String, String> cache) {
        // dispatch tolerates a null provider and then relies on callbackNames alone.
        this.autoCallbackProvider = ServiceLocator.findService(IAutoCallbackEventProvider.class);
        this.callbackNames = cache;
        this.webView = webView;
    }


    public void notifySearch(Map<String, Object> data){
        dispatch("OnSearch", webView,data);
    }

    public void notifySwipeRefresh(){
        dispatch("OnSwipeRefresh", webView,null);
    }

    public void notifyTitleChanged(Map<String, Object> data){
        dispatch("OnTitleChanged", webView,data);
    }


    public void notifyMiniH5Close() {
        dispatch("OnClickMiniH5Close", webView, null);
    }

    public void notifyPageResultMiniH5Close(Map<String, Object> data) {
        dispatch("OnPageResultMiniH5Close", webView, data);
    }

    public void dispatch(String eventName, EJSWebView webView, Map<String, Object> data) {
        boolean handled = false;
        if (this.autoCallbackProvider != null) {
            handled = this.autoCallbackProvider.dispatchEvent(eventName, webView, data);
        }
        // A provider that handles the event suppresses the registered JS callback, so an event
        // never reaches both.
        if (handled) return;
        // Checked only after the provider, which receives the webView argument even when it is
        // null.
        if (webView == null) {
            return;
        }
        String callbackName = callbackNames.get(eventName);
        if (TextUtils.isEmpty(callbackName)) {
            return;
        }
        // data is null for events without a payload and is passed to applySuccess as is.
        Callback callback = new Callback(callbackName, webView);
        callback.applySuccess(data);
    }
    public EJSWebView getWebView() {
        return webView;
    }

    /**
     * Consults only callbackNames, so it reports false for events that the provider alone would
     * handle.
     */
    public boolean hasCallback(String cb) {
        return !TextUtils.isEmpty(callbackNames.get(cb));
    }

    public void notifyNbRightClick(int which) {
        Map<String, Object> map = new HashMap<>();
        map.put("which", which);
        dispatch("OnClickNbRight", webView, map);
    }

    public void notifyChooseFile(Map<String, Object> map) {
        dispatch("OnChooseFile", webView, map);
    }

    public void notifyChoosePic(Map<String, Object> map) {
        dispatch("OnChoosePic", webView, map);
    }

    public void notifyBack() {
        dispatch("OnClickBack", webView, null);
    }

    public void notifyNbBack() {
        dispatch("OnClickNbBack", webView, null);
    }

    public void notifyNbLeft() {
        dispatch("OnClickNbLeft", webView, null);
    }

    /**
     * Each index gets its own event name, e.g. index 2 dispatches OnClickNbRight2 with which = 2,
     * while notifyNbRightClick always uses the plain OnClickNbRight name.
     */
    public void notifyNbRightIndexed(int index) {
        Map map = new HashMap();
        map.put("which", index);
        dispatch("OnClickNbRight" + index, webView, map);
    }

    public void notifyNbTitleClick(int which) {
        Map<String, Object> map = new HashMap<>();
        map.put("which", which);
        dispatch("OnClickNbTitle", webView, map);
    }

    public void notifySearchClick(Map<String, Object> map) {
        dispatch("OnClickSearch", webView, map);
    }

    /**
     * Lower-case event name; LocationManager2 checks hasCallback with this same key before
     * calling.
     */
    public void notifyLocationChange(Map<String, Object> map) {
        dispatch("onLocationChange", webView, map);
    }

    public void notifyMiniPageResume() {
        dispatch("OnMiniPageResume", webView, null);
    }

    public void notifyNetChanged(Map<String, Object> map) {
        dispatch("OnNetChanged", webView, map);
    }

    public void notifyPageCreated() {
        dispatch("OnPageCreated", webView, null);
    }

    public void notifyPageDestroy() {
        dispatch("OnPageDestroy", webView, null);
    }

    public void notifyPagePause() {
        dispatch("OnPagePause", webView, null);
    }

    public void notifyEvent(int msgId, Map<String, Object> map) {
        // The legacy photo-choice request code is reported as OnPageResult; any other id becomes
        // its decimal string as the event name, e.g. 1001 dispatches "1001".
        if (msgId == PageController.REQUEST_CHOOSE_PHOTO_LEGACY) {
            notifyPageResult(map);
        } else {
            String eventName = String.valueOf(msgId);
            dispatch(eventName, webView, map);
        }
    }

    public void notifyPageResult(Map<String, Object> map) {
        dispatch("OnPageResult", webView, map);
    }

    public void notifyPageResume() {
        dispatch("OnPageResume", webView, null);
    }

    public void notifyPullRefresh() {
        dispatch("OnPullRefresh", webView, null);
    }

    public void notifyRequestPermissions(Map<String, Object> map) {
        dispatch("OnRequestPermissions", webView, map);
    }

    public void notifyScanCode(Map<String, Object> map) {
        dispatch("OnScanCode", webView, map);
    }
}
