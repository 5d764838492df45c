package com.belrebex.miniapp;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import android.util.Log;
import android.webkit.WebView;

import com.belrebex.base.core.AppBaseActivity;
import com.belrebex.component.util.Jsons;
import com.belrebex.core.common.RootWebViewFragment;
import com.belrebex.core.common.jsbridge.model.SelectFileModel;
import com.belrebex.minisinglesdk.BaseMiniWebviewFragment;
import com.belrebex.minisinglesdk.coreinterface.BaseController;
import com.belrebex.minisinglesdk.coreinterface.CallbackHandler;
import com.belrebex.minisinglesdk.coreinterface.MiniAppInterface;
import com.belrebex.minisinglesdk.utils.ResponeUtil;
import com.belrebex.qoffice.IntentWrapper;
import com.belrebex.qoffice.biz.clouddisk.model.DiskFileInfoVo;
import com.belrebex.qoffice.biz.comment.model.CommentObject;
import com.belrebex.qoffice.biz.im.model.PositionVo;
import com.belrebex.qoffice.biz.im.model.VedioVo;

import java.util.HashMap;
import java.util.Map;

/**
 * 小程序页面：页面的 native://action?callback=&data= 调用交给 MiniController
 */
public class MiniWebviewFragment extends BaseMiniWebviewFragment implements AppBaseActivity.OnActivityResultListener {
    /**
     * If this class is absent at runtime, mController stays null and every native call is consumed
     * without effect.
     */
    private static final String CONTROLLER_CLASS = "com.belrebex.miniapp.MiniController";
    /**
     * MiniController，按类名创建（SDK 的做法），所以没有它的构建里页面照样能打开，只是没有桥接能力
     */
    protected BaseController mController;
    /**
     * Async calls waiting for a result, keyed by action name. A second call with the same host
     * replaces the earlier handler.
     */
    protected Map<String, CallbackHandler> mMethodMap = new HashMap<>();

    /**
     * The app id goes into the arguments and is also set directly on the fragment. appInterface is
     * accepted but not kept by this code.
     */
    public static MiniWebviewFragment newInstance(String url, String root, String relative, String param, int miniAppId, MiniAppInterface appInterface) {
        MiniWebviewFragment fragment = new MiniWebviewFragment();
        Bundle bundle = new Bundle();
        bundle.putString("url", url);
        bundle.putString("root", root);
        bundle.putString("relative", relative);
        bundle.putString("param", param);
        bundle.putInt("app_id", miniAppId);
        fragment.setArguments(bundle);
        fragment.setAppId(miniAppId);
        return fragment;
    }

    /**
     * This form puts no root, relative or param keys into the arguments.
     */
    public static MiniWebviewFragment newInstance(String url, int miniAppId, MiniAppInterface appInterface) {
        MiniWebviewFragment fragment = new MiniWebviewFragment();
        Bundle bundle = new Bundle();
        bundle.putString("url", url);
        bundle.putInt("app_id", miniAppId);
        fragment.setArguments(bundle);
        fragment.setAppId(miniAppId);
        return fragment;
    }

    /**
     * 小程序里打开的下一页；navibar 为 h5 时由页面自己画标题栏
     */
    public static MiniWebviewFragment newInstance(String url, String navibar, String navibarColor, MiniAppActivity activity) {
        MiniWebviewFragment fragment = new MiniWebviewFragment();
        Bundle bundle = new Bundle();
        bundle.putString("url", url);
        bundle.putString("navibar", navibar);
        if (!TextUtils.isEmpty(navibarColor)) {
            try {
                // A color without a leading '#' gets one prepended, so "ff0000" and "#ff0000"
                // parse to the same value. An unparsable color leaves the key out of the bundle.
                bundle.putInt("navibarColor", Color.parseColor(navibarColor.startsWith("#") ? navibarColor : "#" + navibarColor));
            } catch (IllegalArgumentException e) {
                // 颜色写错时不设置
            }
        }
        // With no activity the app id falls back to 0.
        int appId = activity != null ? activity.getAppId() : 0;
        bundle.putInt("app_id", appId);
        fragment.setArguments(bundle);
        fragment.setAppId(appId);
        return fragment;
    }

    /**
     * Before onCreateView the controller is still null, so only the field is set here;
     * onCreateView pushes the id to the controller once it exists.
     */
    public void setAppId(int appId) {
        this.appId = appId;
        if (mController != null) {
            setControllerAppId(appId);
        }
    }

    @Override
    public int getAppId() {
        return appId;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The super call creates mWebView, which the controller constructor receives, so the
        // controller must be built after it.
        View view = super.onCreateView(inflater, container, savedInstanceState);
        try {
            // The controller needs a public constructor taking (MiniWebviewFragment, WebView). Any
            // reflection failure is logged and leaves mController null.
            mController = (BaseController) Class.forName(CONTROLLER_CLASS)
                    .getConstructor(MiniWebviewFragment.class, WebView.class)
                    .newInstance(this, mWebView);
            setControllerAppId(appId);
        } catch (Exception e) {
            Log.w("minisdk", "no mini controller: " + e);
        }
        return view;
    }

    private void setControllerAppId(int appId) {
        try {
            // setAppId is called reflectively, so a controller without a public setAppId(int) only
            // produces a logged warning.
            mController.getClass().getMethod("setAppId", int.class).invoke(mController, appId);
        } catch (Exception e) {
            Log.w("minisdk", "setAppId: " + e);
        }
    }

    @Override
    public boolean handlerUrl(String url) {
        try {
            Uri uri = Uri.parse(url);
            if (!"native".equals(uri.getScheme())) {
                return false;
            }
            String host = uri.getHost();
            // An unknown action, or a missing controller, is consumed silently and gets no reply.
            if (TextUtils.isEmpty(host) || mController == null || !mController.contains(host)) {
                return true;
            }
            String callback = uri.getQueryParameter("callback");
            String data = uri.getQueryParameter("data");
            // Missing query parameters become empty strings, so onSchemaCall never receives null.
            if (callback == null) {
                callback = "";
            }
            if (data == null) {
                data = "";
            }
            Object object = mController.onSchemaCall(callback, host, data);
            // An async action stores its handler only when the returned object is a
            // CallbackHandler. A sync action is answered here unless the controller replies
            // itself, which prevents a second response.
            if (mController.isAsync(host)) {
                if (object instanceof CallbackHandler) {
                    mMethodMap.put(host, (CallbackHandler) object);
                }
            } else if (!mController.answersItself(host)) {
                ResponeUtil.callJsNew(mWebView, callback, object);
            }
        } catch (Exception e) {
            // 参数不对的调用不处理
        }
        return true;
    }

    /**
     * 页面取消监听 wifi 变化（wifistatechange 的 cancel）
     */
    public void clearWifistate() {
        // This only drops the stored handler. A later wifistatechange call stores a new one.
        mMethodMap.remove("wifistatechange");
    }

    /**
     * 小程序页打开的页面返回（MiniAppActivity 转来）：结果交给等待它的调用，请求码与 RootWebViewFragment 相同
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Non-OK results deliver nothing, and the waiting handler stays in the map.
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        if (data == null) {
            // An empty Intent makes the extra lookups below return null or defaults instead of
            // failing.
            data = new Intent(); // 拍照等只回结果码
        }
        String action = null;
        Object result = null;
        // Each request code maps to the action name its handler was stored under. The result stays
        // null when the expected extra is absent.
        switch (requestCode) {
            case RootWebViewFragment.REQUEST_CODE_PICTURE_NEW:
                action = "selectpic";
                result = data.getStringArrayExtra("bitmapUrls");
                break;
            case RootWebViewFragment.REQUEST_CODE_PEOPLE_NEW:
                action = "selectmembers";
                result = IntentWrapper.getExtra(data, "userList");
                break;
            case RootWebViewFragment.REQUEST_CODE_DEPARTMENT:
                action = "selectdepartments";
                result = IntentWrapper.getExtra(data, "userList");
                break;
            case RootWebViewFragment.UPLOAD_FILE_REQUEST_CODE:
                action = "savefile";
                result = data.getStringArrayExtra("paths");
                break;
            case RootWebViewFragment.REQUEST_CODE_SELECTFILE_PICTURE:
            case RootWebViewFragment.REQUEST_CODE_SELECTFILE_FILE:
                SelectFileModel model = new SelectFileModel();
                // Picture and file picks differ only in the extra key they read and in type, 1 or
                // 2.
                boolean picture = requestCode == RootWebViewFragment.REQUEST_CODE_SELECTFILE_PICTURE;
                model.path = data.getStringArrayExtra(picture ? "bitmapUrls" : "paths");
                model.type = picture ? 1 : 2;
                action = "selectfile";
                result = model;
                break;
            case RootWebViewFragment.REQUEST_CODE_SELECTFILE_DISK:
                // This code can feed two handlers. chooseCloudDriverFile gets the Serializable
                // DiskFileInfoVo directly. selectfile gets the Parcelable "info", renamed with
                // "content". Without "info", selectfile keeps waiting.
                DiskFileInfoVo disk = (DiskFileInfoVo) data.getSerializableExtra("diskFileInfoVo");
                CallbackHandler chooseDisk = mMethodMap.remove("chooseCloudDriverFile");
                if (chooseDisk != null && disk != null) {
                    chooseDisk.onCallback(disk);
                }
                SelectFileModel diskModel = new SelectFileModel();
                diskModel.diskVo = data.getParcelableExtra("info");
                if (diskModel.diskVo != null) {
                    diskModel.diskVo.setFileName(data.getStringExtra("content"));
                    action = "selectfile";
                    result = diskModel;
                }
                break;
            case RootWebViewFragment.REQUEST_CODE_QRCODE:
                action = "camerascan";
                result = data.getStringExtra("data");
                break;
            case RootWebViewFragment.REQUEST_CODE_OPEN_CAPTURE2:
                // photo2 receives a null result, so its handler only learns that the capture
                // finished.
                action = "photo2";
                break;
            case RootWebViewFragment.REQUEST_CODE_SELECT_CASCADE:
                action = "cascadedataselect";
                result = IntentWrapper.getExtra(data, "cascadeSelected");
                break;
            case RootWebViewFragment.REQUEST_CODE_ADD_COMMENT:
                CommentObject comment = (CommentObject) data.getSerializableExtra("commentObject");
                // A missing comment leaves action null, so the commenttool handler keeps waiting.
                action = comment == null ? null : "commenttool";
                result = Jsons.toJson(comment);
                break;
            case RootWebViewFragment.REQUEST_CODE_CREATE_CALENDAR:
            case RootWebViewFragment.REQUEST_CODE_CREATE_REMIND:
            case RootWebViewFragment.REQUEST_CODE_CREATE_MATTER:
            case RootWebViewFragment.REQUEST_CODE_CREATE_MEET:
                // The four codes share the "schedule" extra. Any code that is not calendar, remind
                // or matter falls to "createmeeting".
                action = requestCode == RootWebViewFragment.REQUEST_CODE_CREATE_CALENDAR ? "createcalendar"
                        : requestCode == RootWebViewFragment.REQUEST_CODE_CREATE_REMIND ? "createremind"
                        : requestCode == RootWebViewFragment.REQUEST_CODE_CREATE_MATTER ? "creatematter" : "createmeeting";
                result = data.getParcelableExtra("schedule");
                break;
            case RootWebViewFragment.REQUEST_CODE_UPLOAD_DISK:
                result = data.getSerializableExtra("diskFileInfoVo");
                action = result == null ? null : "uploadFileToCloudDriver";
                break;
            case RootWebViewFragment.REQUEST_CODE_SELECT_ADDRESS:
                PositionVo position = new PositionVo();
                // Missing coordinates default to 0.
                position.setLatitude(data.getDoubleExtra("latitude", 0));
                position.setLongitude(data.getDoubleExtra("longitude", 0));
                position.setAddress(data.getStringExtra("address"));
                position.setTitle(data.getStringExtra("title"));
                position.setPath(data.getStringExtra("path"));
                action = "selectaddress";
                result = position;
                break;
            case RootWebViewFragment.REQUEST_CODE_RECORD_VIDEO:
                VedioVo video = new VedioVo();
                video.setPicturePath(data.getStringExtra("picturepath"));
                video.setDuration(data.getIntExtra("duration", 0));
                video.setWidth(data.getIntExtra("width", 0));
                video.setHeight(data.getIntExtra("height", 0));
                video.setSize(data.getLongExtra("size", 0));
                video.setVedioPath(data.getStringExtra("vediopath"));
                action = "recordvideo";
                result = video;
                break;
            // An unknown request code leaves action null, so no handler is touched.
            default:
                break;
        }
        // remove rather than get, so each async call is answered at most once.
        CallbackHandler handler = action == null ? null : mMethodMap.remove(action);
        if (handler != null) {
            handler.onCallback(result);
        }
    }
}
