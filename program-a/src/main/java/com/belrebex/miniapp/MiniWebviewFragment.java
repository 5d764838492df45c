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
import com.belrebex.minisinglesdk.BaseMiniWebviewFragment;
import com.belrebex.minisinglesdk.coreinterface.BaseController;
import com.belrebex.minisinglesdk.coreinterface.CallbackHandler;
import com.belrebex.minisinglesdk.coreinterface.MiniAppInterface;
import com.belrebex.minisinglesdk.utils.ResponeUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * 小程序页面：页面的 native://action?callback=&data= 调用交给 MiniController
 */
public class MiniWebviewFragment extends BaseMiniWebviewFragment implements AppBaseActivity.OnActivityResultListener {
    private static final String CONTROLLER_CLASS = "com.belrebex.miniapp.MiniController";
    /**
     * MiniController，按类名创建（SDK 的做法），所以没有它的构建里页面照样能打开，只是没有桥接能力
     */
    protected BaseController mController;
    protected Map<String, CallbackHandler> mMethodMap = new HashMap<>();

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
                bundle.putInt("navibarColor", Color.parseColor(navibarColor.startsWith("#") ? navibarColor : "#" + navibarColor));
            } catch (IllegalArgumentException e) {
                // 颜色写错时不设置
            }
        }
        int appId = activity != null ? activity.getAppId() : 0;
        bundle.putInt("app_id", appId);
        fragment.setArguments(bundle);
        fragment.setAppId(appId);
        return fragment;
    }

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
        View view = super.onCreateView(inflater, container, savedInstanceState);
        try {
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
            if (TextUtils.isEmpty(host) || mController == null || !mController.contains(host)) {
                return true;
            }
            String callback = uri.getQueryParameter("callback");
            String data = uri.getQueryParameter("data");
            if (callback == null) {
                callback = "";
            }
            if (data == null) {
                data = "";
            }
            Object object = mController.onSchemaCall(callback, host, data);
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
        mMethodMap.remove("wifistatechange");
    }

    /**
     * 小程序页打开的页面返回（MiniAppActivity 转来）：选中的图片交给 savefile 的回调
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 122) {
            CallbackHandler saveFile = mMethodMap.remove("savefile");
            if (saveFile != null && resultCode == Activity.RESULT_OK && data != null) {
                saveFile.onCallback(data.getStringArrayExtra("paths"));
            }
        }
    }
}
