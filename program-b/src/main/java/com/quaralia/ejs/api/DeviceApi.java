/*
 * Exposes device features to JavaScript running in an EJSWebView, as a bridge module that answers
 * one named call at a time. The bridge asks provideMethodNames for the names this module serves,
 * then hands each call to callMethod, which picks the matching handler by name. Each handler reads
 * its arguments from the params JSON with defaults, mostly acts through the Activity reached via
 * window.getTopBar(), and answers through the Callback with applySuccess or applyFail. Several
 * handlers answer later rather than before returning: from a new thread, after a delay, on each
 * shake, or after an HTTP reply. The virtual-location check runs through getVirtualPosApp, then
 * getVirtualPosJson or the asset file, and ends in isHasVirtualApp, which sends the single reply.
 */
package com.quaralia.ejs.api;

import android.app.Activity;
import android.app.Service;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.Point;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Build;
import android.os.Vibrator;
import android.text.TextUtils;
import android.view.WindowManager;

import com.quaralia.core.util.reflect.ResManager;
import com.quaralia.ejs.R;
import com.quaralia.ejs.jsbridge.Callback;
import com.quaralia.ejs.jsbridge.IBridgeImpl;
import com.quaralia.ejs.view.webview.EJSWebView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import app.common.AppContext;
import app.common.file.FileUtils;
import app.shake.ShakeListener;
import app.shake.ShakeManager;
import app.task.ResultTask;
import app.common2.DateUtils;
import app.common2.StorageDirs;
import app.common.util.DensityUtil;
import app.common.util.PermissionUtils;
import app.common.util.ScreenUtils;
import app.phone.CallHelper;
import app.theme.PageFrame;
import app.ejs.bridge.PageController;
import app.ejs.page.EjsFragmentHost;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Callable;

import org.json.JSONObject;

public class DeviceApi implements IBridgeImpl {

    public static String RegisterName = "device";


    /**
     * Builds a new list on every call; each name must match a case label in callMethod exactly, or
     * the call reaches the bridge and nothing handles it.
     */
    @Override
    public ArrayList<String> provideMethodNames() {
        ArrayList<String> methodNames = new ArrayList<>();
        methodNames.add("setOrientation");
        methodNames.add("setZoomControl");
        methodNames.add("getDeviceId");
        methodNames.add("getMacAddress");
        methodNames.add("getScreenInfo");
        methodNames.add("getVendorInfo");
        methodNames.add("callPhone");
        methodNames.add("sendMsg");
        methodNames.add("closeInputKeyboard");
        methodNames.add("isTablet");
        methodNames.add("sendTo");
        methodNames.add("getNetWorkInfo");
        methodNames.add("beep");
        methodNames.add("vibrate");
        methodNames.add("shakeEnable");
        methodNames.add("shakeDisable");
        methodNames.add("checkPermissions");
        methodNames.add("requestPermissions");
        methodNames.add("goAppSetting");
        methodNames.add("setEnableShot");
        methodNames.add("getDeviceInfo");
        methodNames.add("isHasVirtualPosApp");
        return methodNames;
    }

    @Override
    public void callMethod(String methodName, EjsFragmentHost window, EJSWebView wView,
                           JSONObject params, final Callback callback) {
        // A name with no matching case falls out of the switch, so the script gets no reply at
        // all, neither success nor failure.
        switch (methodName) {
            case "setOrientation":
                setOrientation(window, wView, params, callback);
                break;
            case "setZoomControl":
                setZoomControl(window, wView, params, callback);
                break;
            //============ 获取设备和屏幕信息
            case "getDeviceId":
                getDeviceId(window, wView, params, callback);
                break;
            case "getMacAddress":
                getMacAddress(window, wView, params, callback);
                break;
            case "getScreenInfo":
                getScreenInfo(window, wView, params, callback);
                break;
            case "getVendorInfo":
                getVendorInfo(window, wView, params, callback);
                break;
            //============ 拨打电话
            case "callPhone":
                callPhone(window, wView, params, callback);
                break;
            case "sendMsg":
                sendMsg(window, wView, params, callback);
                break;
            //============ 键盘
            case "closeInputKeyboard":
                closeInputKeyboard(window, wView, params, callback);
                break;
            //============ 其他
            case "isTablet":
                isTablet(window, wView, params, callback);
                break;
            case "sendTo":
                sendTo(window, wView, params, callback);
                break;
            case "getNetWorkInfo":
                getNetWorkInfo(window, wView, params, callback);
                break;
            case "beep":
                beep(window, wView, params, callback);
                break;
            case "vibrate":
                vibrate(window, wView, params, callback);
                break;
            case "shakeEnable":
                shakeEnable(window, wView, params, callback);
                break;
            case "shakeDisable":
                shakeDisable(window, wView, params, callback);
                break;
            case "checkPermissions":
                checkPermissions(window, wView, params, callback);
                break;
            case "requestPermissions":
                requestPermissions(window, wView, params, callback);
                break;
            case "goAppSetting":
                goAppSetting(window, wView, params, callback);
                break;
            case "setEnableShot":
                setEnableShot(window, wView, params, callback);
                break;
            case "getDeviceInfo":
                getDeviceInfo(window, wView, params, callback);
                break;
            case "isHasVirtualPosApp":
                isHasVirtualPosApp(window, wView, params, callback);
                break;
        }
    }

    /**
     * 设置屏幕方向
     * orientation 取值范围 -1 到 14，默认 1
     */
    public void setOrientation(EjsFragmentHost window, EJSWebView wView, JSONObject params, Callback callback) {
        // The bounds are the platform constants SCREEN_ORIENTATION_UNSPECIFIED and
        // SCREEN_ORIENTATION_LOCKED. For example, 0 requests landscape and is applied, while 15
        // fails without touching the Activity.
        final int orientation = params.optInt("orientation", 1);
        if (orientation >= ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED && orientation <= ActivityInfo.SCREEN_ORIENTATION_LOCKED) {
            Activity activity = window.getTopBar().getActivity();
            activity.setRequestedOrientation(orientation);
            callback.applySuccess();
        } else {
            callback.applyFail("orientation值超出范围，请设置-1到14");
        }
    }

    /**
     * 设置是否显示缩放按钮
     */
    public void setZoomControl(EjsFragmentHost window, EJSWebView wView, JSONObject params, Callback callback) {
        final String isShow = params.optString("isShow");
        // optString gives an empty string for a missing key, so only the exact string "1" turns
        // the controls on; "true", 1 sent as a number still reads as "1", and anything else turns
        // them off.
        wView.getSettings().setDisplayZoomControls("1".equals(isShow));
        callback.applySuccess();
    }

    public void getDeviceId(EjsFragmentHost window, EJSWebView wView, JSONObject params, Callback callback) {
        Map<String, Object> data = new HashMap<>();
        data.put("deviceId", ScreenUtils.getDeviceId(AppContext.getApplication()));
        callback.applySuccess(data);
    }

    public void getMacAddress(EjsFragmentHost window, EJSWebView wView, JSONObject params, Callback callback) {
        Map<String, Object> data = new HashMap<>();
        data.put("macAddress", ScreenUtils.getMacAddress());
        callback.applySuccess(data);
    }

    public void getScreenInfo(EjsFragmentHost window, EJSWebView wView, JSONObject params, Callback callback) {
        Point point = ScreenUtils.getScreenSize(AppContext.getApplication());
        Map<String, Object> data = new HashMap<>();
        // The size is sent as one string with the width first, e.g. a 1080 by 1920 point becomes
        // "1080*1920".
        data.put("pixel", point.x + "*" + point.y);
        callback.applySuccess(data);
    }

    public void getVendorInfo(EjsFragmentHost window, EJSWebView wView, JSONObject params, Callback callback) {
        Map<String, Object> data = new HashMap<>();

        // Manufacturer and model are joined by a space and then prefixed with "android ", giving
        // uaInfo such as "android Acme X1".
        String deviceVendor = Build.MANUFACTURER + " " + Build.MODEL;
        data.put("uaInfo", "android " + deviceVendor);
        Point point = ScreenUtils.getScreenSize(AppContext.getApplication());
        data.put("pixel", point.x + "*" + point.y);
        data.put("deviceId", ScreenUtils.getDeviceId(AppContext.getApplication()));
        data.put("netWorkType", ScreenUtils.getNetworkType(AppContext.getApplication()));
        callback.applySuccess(data);
    }

    public void callPhone(EjsFragmentHost window, EJSWebView wView, JSONObject params, Callback callback) {
        String phoneNum = params.optString("phoneNum");
        // Success is reported as soon as CallHelper returns; the reply says nothing about whether
        // a call was placed. A missing phoneNum arrives as an empty string.
        CallHelper.callNumber(window.getTopBar().getActivity(), phoneNum);
        callback.applySuccess();
    }

    public void sendMsg(EjsFragmentHost window, EJSWebView wView, JSONObject params, Callback callback) {
        String phoneNum = params.optString("phoneNum");
        String msg = params.optString("message");
        // As with callPhone, the reply is sent whatever sendSms did.
        ScreenUtils.sendSms(window.getTopBar().getActivity(), phoneNum, msg);
        callback.applySuccess();
    }

    public void closeInputKeyboard(EjsFragmentHost window, EJSWebView wView, JSONObject params, Callback callback) {
        // 延迟 200 毫秒后关闭软键盘
        wView.postDelayed(() -> {
            PageFrame topBarIOC = window.getTopBar();
            if (null != topBarIOC) {
                ScreenUtils.hideSoftInput(topBarIOC.getActivity());
                callback.applySuccess();
            }
        }, 200);
    }

    public void isTablet(EjsFragmentHost window, EJSWebView wView, JSONObject params, Callback callback) {
        Map<String, Object> data = new HashMap<>();
        // The flag is sent as 1 or 0 rather than a boolean.
        data.put("isTablet", ScreenUtils.isTablet(AppContext.getApplication()) ? 1 : 0);
        callback.applySuccess(data);
    }

    public void sendTo(EjsFragmentHost window, EJSWebView wView, JSONObject params, Callback callback) {
        String title = params.optString("title");
        String url = params.optString("url");
        String imgBase64 = params.optString("imgBase64");
        params.optString("imgURL");
        String sdPath = params.optString("sdPath");

        // All of the Intent building, including decoding and writing the image file, happens on a
        // new thread, and the reply is sent from that thread once the chooser is started.
        new Thread(() -> {

            Intent it = new Intent();
            it.setAction(Intent.ACTION_SEND);
            it.putExtra(Intent.EXTRA_TEXT, title);
            if (!TextUtils.isEmpty(url)) {
                // This replaces the extra set just above, so the shared text is the title, a
                // newline, then the url; without a url it is the title alone.
                it.putExtra(Intent.EXTRA_TEXT, title + "\n" + url);
            }

            it.setType("text/plain");

            // base64 图片先保存为临时文件再分享
            if (!TextUtils.isEmpty(imgBase64)) {
                try {
                    // The file name comes from the current time at one-second resolution, so two
                    // shares in the same second write to the same path.
                    String fName = StorageDirs.getTempDir()
                            + DateUtils.format2(new Date(), "yyyy-MM-ddHH:mm:ss") + ".jpg";
                    FileUtils.saveBase64ToFile(imgBase64, fName);
                    //图片分享
                    it.putExtra(Intent.EXTRA_STREAM, FileUtils.getFileUri(new File(fName)));
                    it.setType("image/*");
                } catch (Exception e) {
                    // If saving the image fails, the exception is only printed and the Intent goes
                    // out as plain text with no stream.
                    e.printStackTrace();
                }
            }
            // 分享本地文件
            if (!TextUtils.isEmpty(sdPath)) {
                // Putting EXTRA_STREAM again replaces an image stream set above, so with both
                // imgBase64 and sdPath only the local file is attached. The type is not changed
                // here, so a local file alone is sent as text/plain.
                it.putExtra(Intent.EXTRA_STREAM, FileUtils.getFileUri(new File(sdPath)));
            }
            window.getTopBar().getContext().startActivity(Intent.createChooser(it, window.getTopBar().getContext().getString(R.string.send)));
            callback.applySuccess();
        }).start();

    }

    public void getNetWorkInfo(EjsFragmentHost window, EJSWebView wView, JSONObject params, Callback callback) {
        Map<String, Object> data = new HashMap<>();
        // Unlike getVendorInfo, this reads the network type through the Activity rather than the
        // application.
        data.put("netWorkType", ScreenUtils.getNetworkType(window.getTopBar().getActivity()));
        data.put("ip", ScreenUtils.getIpAddress());
        callback.applySuccess(data);
    }

    public void beep(EjsFragmentHost window, EJSWebView wView, JSONObject params, Callback callback) {
        try {
            // The pool allows up to 10 streams on the system stream. Loading is asynchronous, so
            // playback starts in the load-complete listener, at full left and right volume, no
            // loop and normal rate.
            SoundPool soundPool = new SoundPool(10, AudioManager.STREAM_SYSTEM, 0);
            soundPool.setOnLoadCompleteListener((pool, sampleId, status) -> pool.play(sampleId, 1, 1, 0, 0, 1));
            int mp3 = soundPool.load(wView.getContext().getAssets().openFd("audio/NewMsg.mp3"), 1);
            // Success means the asset was opened and its load queued; it is sent before the sound
            // plays. A missing asset throws from openFd and is returned as a failure.
            callback.applySuccess();
        }catch (Exception e){
           e.printStackTrace();
           callback.applyFail(e.toString());
        }
    }

    public void vibrate(EjsFragmentHost window, EJSWebView wView, JSONObject params, Callback callback) {

        // Duration is in milliseconds and defaults to 200 when absent.
        long duration = params.optLong("duration", 200);
        Vibrator myVibrator = (Vibrator) window.getTopBar().getActivity().getSystemService(Service.VIBRATOR_SERVICE);

        // When the service lookup gives null, nothing vibrates but success is still reported.
        if (null != myVibrator) {
            myVibrator.vibrate(duration);
        }
        callback.applySuccess();
    }

    /**
     * ShakeManager is a shared singleton, and shakeDisable stops that same instance.
     */
    public void shakeEnable(EjsFragmentHost window, EJSWebView wView, JSONObject params, final Callback callback) {
        ShakeManager.getInstance().init(wView.getContext());
        ShakeManager.getInstance().setListener(new ShakeListener() {

            @Override
            public void onShake() {
                // No reply is sent when shaking is enabled; instead each detected shake sends a
                // success through this same callback.
                callback.applySuccess();
            }
        });
        ShakeManager.getInstance().start();
    }

    public void shakeDisable(EjsFragmentHost window, EJSWebView wView, JSONObject params, Callback callback) {
        ShakeManager.getInstance().stop();
        callback.applySuccess();
    }

    public void checkPermissions(EjsFragmentHost window, EJSWebView wView, JSONObject params, Callback callback) {
        // optInt gives 0 when permissionsType is missing.
        final int permissionsType = params.optInt("permissionsType");
        try {
            // An IllegalArgumentException from checkPermission is turned into a failure reply. The
            // result goes out as 1 or 0 under permissionGranted.
            final boolean granted = PermissionUtils.checkPermission(window.getTopBar().getContext(), permissionsType);
            Map dataMap = new HashMap<>();
            dataMap.put("permissionGranted", granted ? 1 : 0);
            callback.applySuccess(dataMap);
        } catch (IllegalArgumentException exception) {
            exception.printStackTrace();
            callback.applyFail(exception.toString());
        }
    }

    public void requestPermissions(EjsFragmentHost window, EJSWebView wView, JSONObject params, Callback callback) {
        final int permissionsType = params.optInt("permissionsType");
        // The work runs on a new thread and this method replies only on failure.
        new Thread(() -> {
            try {
                // The permission code and the callback's port are stored on the page controller
                // before the request starts, so they are in place when the result comes back under
                // PageController.REQUEST_PERMISSION.
                window.getPageController().setPermissionCode(permissionsType);
                window.getPageController().putEvent("OnRequestPermissions", callback.getPort());
                PermissionUtils.requestPermission(window.getTopBar().getActivity(),
                        permissionsType, PageController.REQUEST_PERMISSION);
            } catch (IllegalArgumentException exception) {
                exception.printStackTrace();
                callback.applyFail(exception.toString());
            }
        }).start();
    }

    public void goAppSetting(EjsFragmentHost window, EJSWebView wView, JSONObject params, Callback callback) {
        // Success is reported right after the settings screen is asked for, not after the user
        // returns.
        PermissionUtils.openAppSettings(window.getTopBar().getActivity());
        callback.applySuccess();
    }

    public void setEnableShot(EjsFragmentHost window, EJSWebView wView, JSONObject params, Callback callback) {
        String isEnableShot = params.optString("isEnableShot");// 是否允许截屏 0：不允许，1：允许
        // Any value other than "1", including a missing key, sets FLAG_SECURE, which blocks
        // screenshots of the window; only "1" clears it.
        if (!TextUtils.equals(isEnableShot, "1")) {
            // 不允许
            window.getTopBar().getActivity().getWindow().addFlags(
                    WindowManager.LayoutParams.FLAG_SECURE);
        } else {
            // 允许
            window.getTopBar().getActivity().getWindow().clearFlags(
                    WindowManager.LayoutParams.FLAG_SECURE);
        }
        callback.applySuccess();
    }

    public void getDeviceInfo(EjsFragmentHost window, EJSWebView wView, JSONObject params, Callback callback) {
        Map<String, Object> data = new HashMap<>();

        //设备型号
        String deviceName = Build.DEVICE;
        data.put("deviceName", deviceName);
        //操作系统：ios或android
        data.put("osType", "android");
        //操作系统版本
        String osVersion = Build.VERSION.SDK;
        // Build.VERSION.SDK is the API level as a string, for example "33", not the release name.
        data.put("osVersion", osVersion);
        Activity activity = window.getTopBar().getActivity();
        data.put("deviceID", ScreenUtils.getDeviceId(activity));//读取手机唯一标识
        //状态栏高度
        int deviceStatusBarHeight = DensityUtil.pxToDp(activity, ScreenUtils.getStatusBarHeight(activity));
        data.put("statusBarHeight", deviceStatusBarHeight);

        callback.applySuccess(data);
    }

    /**
     * 判断手机中是否安装有虚拟定位 APP，判断依据是否在某一列表中
     */
    public void isHasVirtualPosApp(EjsFragmentHost window, EJSWebView wView, JSONObject params, final Callback callback) {
        // The work is wrapped in a Callable for ResultTask. The Callable returns null, and the
        // reply is sent from getVirtualPosApp and the methods it calls.
        new ResultTask().execute(new Callable() {

            @Override
            public Object call() throws Exception {
                getVirtualPosApp(callback);
                return null;
            }
        }, null);
    }

    private void getVirtualPosApp(Callback callback) {
        // A resId of 0 takes the asset-file path; any other id is read as a string holding the URL
        // of the list.
        int resId = ResManager.getStringInt("virtual_positioning_apps");
        PackageManager packageManager = AppContext.getApplication().getPackageManager();
        // String.valueOf turns a null return into the text "null", so app_list is never empty from
        // a null. Matches later are substring checks against this text.
        String app_list = String.valueOf(ScreenUtils.getInstalledAppsInfo(packageManager));
        if (resId == 0) {
            // 如果没有配置，判断assets中是否有配置。
            String content = FileUtils.readAssetFile("virtual_positioning_apps.json");
            if (!TextUtils.isEmpty(content) && !TextUtils.isEmpty(app_list)) {
                isHasVirtualApp(callback, app_list, content);
                return;
            }

        } else {
            String file_url = AppContext.getApplication().getString(resId);
            if (!TextUtils.isEmpty(file_url)) {
                getVirtualPosJson(callback, file_url, app_list);
                return;
            }
        }
        // Reached whenever no list or no app text could be used. Result "1" is the same answer
        // sent when no listed app is found.
        Map<String, String> resultMap = new HashMap<>();
        resultMap.put("result", "1");
        callback.applySuccess(resultMap);
    }

    private void getVirtualPosJson(Callback callback, String file_url, String app_list) {
        Request.Builder builder = new Request.Builder();
        builder.url(file_url);
        Request request = builder.build();
        // The request is enqueued, so both outcomes below run on OkHttp's callback thread, after
        // this method has returned.
        OkHttpClient client = new OkHttpClient();
        client.newCall(request).enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // A network failure gives the same "1" reply as finding nothing.
                Map<String, String> resultMap = new HashMap<>();
                resultMap.put("result", "1");
                callback.applySuccess(resultMap);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The body text is taken whatever the HTTP status code.
                String result = response.body().string();
                if (!TextUtils.isEmpty(result)
                        && !TextUtils.isEmpty(app_list)) {
                    // 判断同时满足两种情况
                    isHasVirtualApp(callback, app_list, result);
                } else {
                    Map<String, String> resultMap = new HashMap<>();
                    resultMap.put("result", "1");
                    callback.applySuccess(resultMap);
                }

            }
        });
    }

    private void isHasVirtualApp(Callback callback, String app_list, String content) {
        // 解析虚拟定位 APP 配置
        Gson gson = new Gson();
        // The content is parsed as a JSON object whose keys are package names and whose values are
        // the app names sent back.
        Type mapType = new TypeToken<Map<String, Object>>() {
        }.getType();
        Map<String, String> resultJsonMap = gson.fromJson(content, mapType);
        // 匹配APP列表中是否有虚拟定位 APP
        String result = "";
        // Only the first key, in the map's order, whose text appears anywhere in app_list is kept.
        // Because this is a substring test, a key "com.a" also matches an installed "com.ab".
        for (String packagename : resultJsonMap.keySet()) {
            if (app_list.contains(packagename)) {
                result = packagename + ";" + resultJsonMap.get(packagename);
                break;
            }
        }
        // 根据result值判断是否含有虚拟定位 APP
        Map<String, String> resultMap = new HashMap<>();
        if (TextUtils.isEmpty(result)) {
            resultMap.put("result", "1");
        } else {
            // The package and app name are joined with ";" and then split again. For a key "com.x"
            // with value "Fake", result is "com.x;Fake" and the reply is result "0", packagename
            // "com.x", appname "Fake". With an empty value the trailing empty piece is dropped by
            // split, leaving one part, so the reply is "1". With a value such as "A;B", appname is
            // only "A".
            if (result.contains(";")) {
                String[] things = result.split(";");
                if (things.length >= 2) {
                    resultMap.put("result", "0");
                    resultMap.put("packagename", things[0]);
                    resultMap.put("appname", things[1]);
                } else {
                    resultMap.put("result", "1");
                }
            } else {
                resultMap.put("result", "1");
            }
        }
        callback.applySuccess(resultMap);
    }
}
