// Part of the stand-in for the mini-app runtime SDK (not in the tree, not served by any registry):
// the dispatcher that MiniController extends. It finds the ActionAnnotation methods by reflection and
// calls them by action name; the SDK's own page engine is not reproduced.
package com.belrebex.minisinglesdk.coreinterface;

import android.app.Activity;
import android.webkit.WebView;



import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BaseController {
    protected Map<String, MethodDescription> actions = new HashMap<>();
    public int appId;

    public BaseController(Activity context, WebView webView) {
        for (Method method : getClass().getMethods()) {
            ActionAnnotation annotation = method.getAnnotation(ActionAnnotation.class);
            if (annotation == null) {
                com.belrebex.core.common.jsbridge.ActionAnnotation h5Annotation = method.getAnnotation(com.belrebex.core.common.jsbridge.ActionAnnotation.class);
                if (h5Annotation != null) {
                    actions.put(method.getName(), new MethodDescription(method, h5Annotation.isAsyn()));
                }
            } else {
                actions.put(method.getName(), new MethodDescription(method, annotation.isAsyn()));
            }
        }
    }

    public boolean contains(String action) {
        return actions.containsKey(action);
    }

    public boolean isAsync(String action) {
        MethodDescription description = actions.get(action);
        return description != null && description.isAsyn;
    }

    /**
     * 动作没有返回值时由它自己回调页面
     */
    public boolean answersItself(String action) {
        MethodDescription description = actions.get(action);
        return description != null && description.method.getReturnType() == void.class;
    }

    public Object onSchemaCall(String callbackId, String action, String params) {
        MethodDescription description = actions.get(action);
        if (description == null) {
            return null;
        }
        try {
            return description.method.invoke(this, callbackId, params);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    // ---- the bridge actions a host controller implements (MiniController overrides them); the SDK
    // answers nothing for an action its host does not implement

    public void recycle() {
    }

    public void clearContext() {
    }

    public String checkmethod(String callbackId, String paramString) {
        return null;
    }

    public String getSystemInfo(String callbackId, String paramString) {
        return null;
    }

    public void openurl(String callbackId, String paramString) {
    }

    public void gethwssostring(String callbackId, String paramString) {
    }

    public void request(String callbackId, String paramString) {
    }

    public String iswifi(String callbackId, String paramString) {
        return null;
    }

    public void navigateBack(String callBackId, String params) {
    }

    public void alert(String callbackId, String params) {
    }

    public void confirm(String callbackId, String params) {
    }

    public void prompt(String callbackId, String params) {
    }

    public void toast(String callbackId, String params) {
    }

    public void actionsheet(String callbackId, String params) {
    }

    public String setStorage(String callbackId, String params) {
        return null;
    }

    public String removeStorage(String callbackId, String params) {
        return null;
    }

    public String getStorage(String callbackId, String params) {
        return null;
    }

    public String clearStorage(String callbackId, String params) {
        return null;
    }

    public void callclientupdatecard(String temp, String s) {
    }

    public CallbackHandler<List<String>> cascadedataselect(String temp, String param) {
        return null;
    }

    public void openCloudDriverFile(String s, String temp) {
    }

    public void customdataselect(String uid, String data) {
    }

    public void close(String uid, String data) {
    }

    public void getimgbase64(String uid, String data) {
    }

    public void persondetail(String uid, String data) {
    }

    public String getorgadminlist(String uid, String data) {
        return null;
    }

    public void callclientupdate(String uid, String data) {
    }

    public void sendmsg(String uid, String data) {
    }

    public void downloadFile(String uid, String data) {
    }

    public void horizontalScreen(String uid, String data) {
    }

    public void getAppInfo(String uid, String data) {
    }

    public void getAppVersion(String uid, String data) {
    }

    public void getUserInfo(String uid, String data) {
    }

    public void startRecord(String uid, String data) {
    }

    public void pauseRecord(String callbackId, String paraStr) {
    }

    public void resumeRecord(String callbackId, String paraStr) {
    }

    public void cancelRecord(String callbackId, String paraStr) {
    }

    public void stopRecord(String callbackId, String paraStr) {
    }

    public void playAudio(String callbackId, String paraStr) {
    }

    public void playMedia(String callbackId, String paraStr) {
    }

    public void pauseAudio(String callbackId, String paraStr) {
    }

    public void resumeAudio(String callbackId, String paraStr) {
    }

    public void stopAudio(String callbackId, String paraStr) {
    }

    public void makePhoneCall(String callbackId, String paraStr) {
    }

    public void writeMail(String callbackId, String paraStr) {
    }

    public void log(String callbackId, String paraStr) {
    }

    public void logToServer(String callbackId, String paraStr) {
    }

    public void starttrail(String callbackId, String paraStr) {
    }

    public void stoptrail(String callbackId, String paraStr) {
    }

    public void showexceptiontip(String callbackId, String paraStr) {
    }

    public void openpending(String callbackId, String paraStr) {
    }

    public void opensearch(String callbackId, String paraStr) {
    }

    public void uploadimg(String callbackId, String paraStr) {
    }

    public void shareimg(String callbackId, String paraStr) {
    }

    public void getpendingtasknum(String callbackId, String paraStr) {
    }

    public void openportal(String callbackId, String paraStr) {
    }

    public void sourceCheck(String callbackId, String paraStr) {
    }

    public void sourcecheckpreview(String callbackId, String data) {
    }

    public void showBottomModal(String callbackId, String data) {
    }

    public void contentLoaded(String callBackId, String data) {
    }

    public void locate(String callBackId, String data) {
    }

    public static class MethodDescription {
        public Method method;
        public boolean isAsyn;

        public MethodDescription(Method method, boolean isAsyn) {
            this.method = method;
            this.isAsyn = isAsyn;
        }
    }
}
