/*
 * Exposes utility operations to web pages under the "util" bridge name: each JS call reaches
 * callMethod, which picks a handler by method name and passes along the host, the web view, the
 * JSON arguments and the Callback. Encryption, QR encoding and decoding, preview URLs and video
 * playback reply at once through the Callback. The image and video pickers, preview, camera and
 * scan handlers first store the callback port on the page controller under an event name, then
 * start or route to another screen, so any later reply depends on that stored event.
 * invokePluginApi runs a component by path and answers from its response; search and the file
 * methods delegate to PageApi and IOApi, and provideMethodNames lists what the bridge exposes.
 */
package com.quaralia.ejs.api;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;

import com.quaralia.core.util.security.SecurityParam;
import com.quaralia.ejs.R;
import com.quaralia.ejs.jsbridge.Callback;
import com.quaralia.ejs.jsbridge.IBridgeImpl;
import com.quaralia.ejs.view.webview.EJSWebView;
import com.quaralia.platform.service.providers.ICommonInfoProvider;
import com.quaralia.platform.service.providers.ISecurityProvider;
import com.quaralia.ui.component.scan.ScanCaptureActivity;
import com.quaralia.ui.component.search.CommonSearchActivity;
import com.google.gson.JsonObject;

import app.component.manager.ComponentManager;
import app.core.network.callback.ResponseCallback;
import app.common2.ImageLoaderImpl;
import app.common2.JsonUtils;
import app.common2.StringUtils;
import app.media.capture.ImagePicker;
import app.common.util.PermissionUtils;
import app.media.capture.QrCodeUtils;
import app.common.file.FileUtils;
import app.ejs.bridge.PageController;
import app.ejs.page.EjsFragmentHost;
import app.service2.ServiceLocator;
import com.zhihu.matisse.SelectionCreator;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 小程序工具类API接口 scan 调用扫码 createQRCode 生成二维码 recognizeQRCode 识别二维码 playVideo 播放视频
 * goSearch 跳转搜索框 getPreviewUrl 获取附件预览地址
 */
public class UtilApi implements IBridgeImpl {

    /**
     * 注册到JS端的名称
     */
    public static String RegisterName = "util";

    /**
     * 是否返回二维码识别结果
     */
    public static final String PARAM_KEY_SCAN_NEEDRESULT = "ejs.util.scan#needResult";

    /**
     * Looked up once per UtilApi instance through the service locator; encrypt and decrypt share
     * it for every call.
     */
    public final ISecurityProvider sSecurityProvider = ServiceLocator.getService(ISecurityProvider.class);

    /**
     * 被JS调用
     *
     * @param name 方法名称
     */
    @Override
    public void callMethod(String name, final EjsFragmentHost host, final EJSWebView web, final JSONObject param, final Callback callback) {
        // Names with no case here fall through silently with no callback reply, so each name added
        // to provideMethodNames needs a matching case.
        switch (name) {
            case "scan":
                scan(host, web, param, callback);
                break;
            case "createQRCode":
                createQRCode(host, web, param, callback);
                break;
            case "recognizeQRCode":
                recognizeQRCode(host, web, param, callback);
                break;
            case "playVideo":
                playVideo(host, web, param, callback);
                break;
            case "goSearch":
                goSearch(host, web, param, callback);
                break;
            case "getPreviewUrl":
                getPreviewUrl(host, web, param, callback);
                break;
            case "selectImage":
                selectImage(host, web, param, callback);
                break;
            case "selectVideo":
                selectVideo(host, web, param, callback);
                break;
            case "prevImage":
                prevImage(host, web, param, callback);
                break;
            case "cameraImage":
                cameraImage(host, web, param, callback);
                break;
            case "encrypt":
                encrypt(host, web, param, callback);
                break;
            case "decrypt":
                decrypt(host, web, param, callback);
                break;
            case "invokePluginApi":
                invokePluginApi(host, web, param, callback);
                break;
            case "openFile":
                openFile(host, web, param, callback);
                break;
            case "selectFile":
                selectFile(host, web, param, callback);
                break;
            case "downloadFile":
                downloadFile(host, web, param, callback);
                break;
        }
    }

    /**
     * 从本地相册选取图片
     */
    public void selectImage(final EjsFragmentHost host, EJSWebView web, JSONObject param, final Callback callback) {
        //先检查权限
        if (!PermissionUtils.isGranted(host.getTopBar().getContext(), PermissionUtils.STORAGE_PERMISSION)) {
            // The permission prompt is only started, not awaited: the call fails right away, and
            // the page has to call again once the user grants storage access.
            PermissionUtils.requestPermission(host.getTopBar().getContext(), PermissionUtils.STORAGE_PERMISSION, PermissionUtils.STORAGE_REQUEST_CODE);
            callback.applyFail(host.getTopBar().getContext().getString(R.string.toast_no_permission));
            return;
        }
        // Defaults to 9 when photoCount is absent or not a number; values below 1 are rejected
        // further down.
        int photoCount = param.optInt("photoCount", 9);
        // Flags count as on only for the exact string "1", so "true" or 1 as a string other than
        // "1" leaves them off; previewEnabled is the only one that defaults to on.
        boolean showCamera =
                "1".equals(param.optString("showCamera", "0"));
        boolean showGif =
                "1".equals(param.optString("showGif", "0"));
        boolean enablePreview =
                "1".equals(param.optString("previewEnabled", "1"));//默认为1

        String[] selection = new String[]{};
        // A missing selectedPhotos array yields the empty default array, so the picker opens with
        // nothing preselected.
        String[] selectedFileList = JsonUtils.toStringArray(param.optJSONArray("selectedPhotos"), selection);
        java.util.ArrayList<String> selectedPhotos = new ArrayList<>(Arrays.asList(selectedFileList));

        // Checked after parsing but before the event is registered, so a rejected call leaves no
        // pending OnChoosePic entry behind.
        if (photoCount < 1) {
            callback.applyFail(host.getTopBar().getContext().getString(R.string.status_request_error));
            return;
        }
        // Stores the JS callback port under OnChoosePic before the picker opens, so the result can
        // be tied back to this call.
        host.getPageController().putEvent("OnChoosePic", callback.getPort());
        me.iwf.photopicker.PhotoPicker.PhotoPickerBuilder builder = me.iwf.photopicker.PhotoPicker.builder();
        builder.setPhotoCount(photoCount);
        builder.setShowCamera(showCamera);
        builder.setShowGif(showGif);
        builder.setSelected(selectedPhotos);
        builder.setPreviewEnabled(enablePreview);
        Intent intent = builder.getIntent(host.getTopBar().getActivity());
        Fragment fragment = host.getTopBar().getFragment();
        if (fragment != null) {
            // Started from the fragment rather than the activity, so the result arrives in that
            // fragment under request code 233.
            fragment.startActivityForResult(intent, 233);
        }
        return;
    }

    public void selectVideo(final EjsFragmentHost host, EJSWebView web, JSONObject param, final Callback callback) {
        //先检查权限
        if (!PermissionUtils.isGranted(host.getTopBar().getContext(), PermissionUtils.STORAGE_PERMISSION)) {
            PermissionUtils.requestPermission(host.getTopBar().getContext(), PermissionUtils.STORAGE_PERMISSION, PermissionUtils.STORAGE_REQUEST_CODE);
            callback.applyFail(host.getTopBar().getContext().getString(R.string.toast_no_permission));
            return;
        }
        // Defaults to a single video; the value also becomes the picker's maximum selection count.
        int videoCount = param.optInt("videoCount", 1);
        if (videoCount < 1) {
            callback.applyFail(host.getTopBar().getContext().getString(R.string.status_request_error));
            return;
        }

        Fragment fragment = host.getTopBar().getFragment();
        if (fragment != null) {
            // Here the event is stored only when a fragment exists, because the Matisse picker is
            // built from that fragment.
            host.getPageController().putEvent("OnChoosePic", callback.getPort());
            // 配置并打开媒体选择页
            SelectionCreator selectionCreator = com.zhihu.matisse.Matisse.from(fragment).choose(com.zhihu.matisse.MimeType.ofVideo());
            // Limits the picker to videos and turns off in-picker capture; the capture strategy
            // still names the FileUtils provider authority.
            selectionCreator.showSingleMediaType(true);
            selectionCreator.capture(false);
            selectionCreator.captureStrategy(new com.zhihu.matisse.internal.entity.CaptureStrategy(true, FileUtils.AUTHORITY));
            selectionCreator.countable(true);
            selectionCreator.maxSelectable(videoCount);
            selectionCreator.restrictOrientation(1);
            selectionCreator.thumbnailScale(0.8f);
            selectionCreator.theme(com.quaralia.ejs.R.style.Matisse_Dracula);
            selectionCreator.imageEngine(new ImageLoaderImpl());
            // Uses the page controller's REQUEST_PICK_PHOTOS code, unlike selectImage, which uses
            // its own fixed code.
            selectionCreator.forResult(PageController.REQUEST_PICK_PHOTOS);
        }
        return;
    }

    /**
     * 图片预览
     */
    public void prevImage(final EjsFragmentHost host, EJSWebView web, JSONObject param, final Callback callback) {
        //先检查权限
        if (!PermissionUtils.isGranted(host.getTopBar().getContext(), PermissionUtils.STORAGE_PERMISSION)) {
            PermissionUtils.requestPermission(host.getTopBar().getContext(), PermissionUtils.STORAGE_PERMISSION, PermissionUtils.STORAGE_REQUEST_CODE);
            callback.applyFail(host.getTopBar().getContext().getString(R.string.toast_no_permission));
            return;
        }
        // index is zero-based into selectedPhotos; it defaults to the first photo.
        int index = param.optInt("index", 0);
        String[] selection = new String[]{};
        String[] selectedFileList = JsonUtils.toStringArray(param.optJSONArray("selectedPhotos"), selection);
        java.util.ArrayList<String> items = new ArrayList<>(Arrays.asList(selectedFileList));
        // Rejects an index past the end, e.g. 3 photos with index 3; an empty list fails even for
        // index 0 because 0 >= 0.
        if (index >= items.size()) {
            callback.applyFail(host.getTopBar().getContext().getString(R.string.status_request_error));
            return;
        }
        host.getPageController().putEvent("OnChoosePic", callback.getPort());
        me.iwf.photopicker.PhotoPreview.PhotoPreviewBuilder previewPicker = me.iwf.photopicker.PhotoPreview.builder();
        previewPicker.setPhotos(items);
        previewPicker.setCurrentItem(index);
        // The delete button is hidden, so the preview screen is view-only for the passed list.
        previewPicker.setShowDeleteButton(false);
        Intent intent = previewPicker.getIntent(host.getTopBar().getActivity());
        Fragment fragment = host.getTopBar().getFragment();
        if (fragment != null) {
            // Preview results come back under request code 666, separate from the picker's 233.
            fragment.startActivityForResult(intent, 666);
        }
    }

    /**
     * 调用相机
     */
    public void cameraImage(final EjsFragmentHost host, EJSWebView web, JSONObject param, final Callback callback) {
        int width = param.optInt("width", 720);
        int quality = param.optInt("quality", 70);
        // defaultCamera "1" maps to 1 in the capture call below, anything else to 0.
        boolean defaultCamera =
                "1".equals(param.optString("defaultCamera", "0"));
        host.getPageController().putEvent("OnChoosePic", callback.getPort());
        // The picker instance belongs to the page controller, so the capture result is read
        // through the same object that launched it.
        ImagePicker picker = host.getPageController().getChooser();
        // ImagePicker has no width/quality setting: the photo is compressed with its own settings.
        picker.startCaptureSupport(host.getTopBar().getFragment(), android.provider.MediaStore.ACTION_IMAGE_CAPTURE,
                PageController.REQUEST_PICK_PHOTO, defaultCamera ? 1 : 0);
    }

    /**
     * 缩略加密函数
     */
    public void encrypt(final EjsFragmentHost host, EJSWebView web, JSONObject param, final Callback callback) {
        // optString gives an empty string when text is absent, so that value is what gets
        // encrypted.
        String text = param.optString("text");
        String type = param.optString("type");
        String usedefaultkey = param.optString("usedefaultkey", "0");
        int sm4type = 0;
        SecurityParam securityParam;
        // Without a type, the app-wide SecurityParam from ICommonInfoProvider is used and sm4type
        // stays 0, so the plain encrypt path runs.
        if (!TextUtils.isEmpty(type)) {
            // A type that is not a number becomes 0; e.g. type "abc" builds SecurityParam(0, keys)
            // and uses plain encrypt.
            sm4type = StringUtils.toIntOrDefault(type, 0);
            String[] emptyKeys = new String[] {};
            // Caller keys are passed only when the keys field is present; otherwise the
            // SecurityParam gets an empty key array.
            emptyKeys = param.has("keys") ? JsonUtils.toStringArray(param.optJSONArray("keys"), emptyKeys) : emptyKeys;
            securityParam = new SecurityParam(sm4type, emptyKeys);
        } else {
            securityParam = ServiceLocator.getService(ICommonInfoProvider.class).getSecurityParam();
        }
        Map<String, Object> resultMap = new HashMap<>();
        // Only type 2 takes the typed path, where usedefaultkey is passed as an int; e.g. type
        // "2", usedefaultkey "1" calls encryptWithType(text, param, 1).
        if (sm4type == 2) {
            resultMap.put("text", sSecurityProvider.encryptWithType(text, securityParam, StringUtils.toIntOrDefault(usedefaultkey, 0)));
        } else {
            resultMap.put("text", sSecurityProvider.encrypt(text, securityParam));
        }

        // The cast picks the Object overload so the map is sent as the JSON result; the reply has
        // one field, text.
        callback.applySuccess((Object) resultMap);
    }

    /**
     * 缩略解密函数
     */
    public void decrypt(final EjsFragmentHost host, EJSWebView web, JSONObject param, final Callback callback) {
        String text = param.optString("text");
        String type = param.optString("type");
        String usedefaultkey = param.optString("usedefaultkey", "0");
        int sm4type = 0;
        SecurityParam securityParam;
        if (!TextUtils.isEmpty(type)) {
            // Parsing mirrors encrypt exactly, so a value encrypted with a given type, keys and
            // usedefaultkey is decrypted with the same three arguments.
            sm4type = StringUtils.toIntOrDefault(type, 0);
            String[] emptyKeys = new String[] {};
            emptyKeys = param.has("keys") ? JsonUtils.toStringArray(param.optJSONArray("keys"), emptyKeys) : emptyKeys;
            securityParam = new SecurityParam(sm4type, emptyKeys);
        } else {
            securityParam = ServiceLocator.getService(ICommonInfoProvider.class).getSecurityParam();
        }
        Map<String, Object> resultMap = new HashMap<>();
        // As in encrypt, type 2 selects the typed call and any other type, or none, uses plain
        // decrypt.
        if (sm4type == 2) {
            resultMap.put("text", sSecurityProvider.decryptWithType(text, securityParam, StringUtils.toIntOrDefault(usedefaultkey, 0)));
        } else {
            resultMap.put("text", sSecurityProvider.decrypt(text, securityParam));
        }
        callback.applySuccess((Object) resultMap);
    }

    public void playVideo(final EjsFragmentHost host, EJSWebView web, JSONObject param, final Callback callback) {
        String videoUrl = param.optString("videoUrl");
        if (TextUtils.isEmpty(videoUrl)) {
            callback.applyFail(host.getTopBar().getContext().getString(R.string.status_request_error));
            return;
        }
        boolean openByApp = false;
        // Only values not starting with "http" are tried as local files; e.g. "/sdcard/a.mp4" that
        // exists opens through FileUtils and skips the viewer intent.
        if (!videoUrl.startsWith("http")) {
            File source = new File(videoUrl);
            if (source.exists()) {
                FileUtils.openFile(host.getTopBar().getActivity(), source);
                callback.applySuccess();
                openByApp = true;
            }
        }
        if (!openByApp) {
            Uri uri = Uri.parse(videoUrl);
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setDataAndType(uri, "video/*");
            host.getTopBar().getActivity().startActivity(intent);
            callback.applySuccess();
        }
    }

    @Deprecated
    public void openFile(EjsFragmentHost host, EJSWebView web, JSONObject param, Callback callback) {
        // Kept for pages still calling util.openFile; all behaviour lives in IOApi.openFile.
        IOApi.openFile(host, web, param, callback);
    }

    @Deprecated
    public void downloadFile(EjsFragmentHost host, EJSWebView web, JSONObject param, Callback callback) {
        // Kept for pages still calling util.downloadFile; IOApi.downloadFile handles the request
        // and the callback.
        IOApi.downloadFile(host, web, param, callback);
    }

    public void goSearch(final EjsFragmentHost host, EJSWebView web, JSONObject param, final Callback callback) {
        try {
            // Adds className to the caller's own JSON object, so PageApi.openLocal receives every
            // original field plus the search screen's class name.
            param.putOpt("className", CommonSearchActivity.class.getName());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        PageApi.openLocal(host, web, param, callback);
    }

    public void getPreviewUrl(final EjsFragmentHost host, EJSWebView web, JSONObject param, final Callback callback) {
        Map<String, Object> map = new HashMap<>();
        ICommonInfoProvider provider = ServiceLocator.getService(ICommonInfoProvider.class);
        // optString gives an empty string for a missing key, so previewUrl is always in the reply,
        // unlike the two optional fields below.
        map.put("previewUrl", provider.getUserInfo().optString("previewurl"));
        String previewbnwurl = provider.getUserInfo().optString("previebnwurl"); //预览黑白水印地址
        String repalceurl = provider.getUserInfo().optString("repalceurl"); //水印替换规则
        // The two optional keys are copied under the same names they have in the user info, and
        // only when non-empty.
        if (!TextUtils.isEmpty(previewbnwurl)) {
            map.put("previebnwurl", previewbnwurl);
        }
        if (!TextUtils.isEmpty(repalceurl)) {
            map.put("repalceurl", repalceurl);
        }
        callback.applySuccess(map);
    }

    /**
     * 识别二维码
     */
    public void recognizeQRCode(final EjsFragmentHost host, EJSWebView web, JSONObject param, Callback callback) {
        String imgPath = param.optString("imgPath");
        String imgBase64 = param.optString("imgBase64");
        String code;
        // A non-empty imgPath wins; imgBase64 is read only when imgPath is empty.
        if (!TextUtils.isEmpty(imgPath)) {
            code = QrCodeUtils.decodeQrFromPath(imgPath);
        } else if (!TextUtils.isEmpty(imgBase64)) {
            code = QrCodeUtils.decodeQrFromBase64(imgBase64);
        } else {
            callback.applyFail(host.getTopBar().getContext().getString(R.string.status_request_error));
            return;
        }
        // An empty decode result is reported as a failure; a successful decode returns the text
        // under the key corePath.
        if (TextUtils.isEmpty(code)) {
            callback.applyFail("二维码识别失败");
        } else {
            Map<String, Object> rs = new HashMap<>();
            rs.put("corePath", code);
            callback.applySuccess((Object) rs);
        }
    }

    /**
     * 生成二维码
     */
    public void createQRCode(EjsFragmentHost host, EJSWebView web, JSONObject param, Callback callback) {
        String qrCodeStr = param.optString("qrCodeStr");
        int size = param.optInt("size", 200);
        // Accepts sizes from 200 to 2000 inclusive; the default 200 passes, while 150 or 2001 fail
        // before any encoding.
        if (size > 2000 || size < 200) {
            callback.applyFail("参数异常");
            return;
        }
        try {
            // The same size is used for width and height, and the base64 output is wrapped as a
            // JPEG data URI that a page can assign to an img src.
            String img = "data:image/jpeg;base64," + QrCodeUtils.encodeQrCodeToBase64(qrCodeStr, com.google.zxing.BarcodeFormat.QR_CODE, size, size);
            Map<String, Object> rs = new HashMap<>();
            rs.put("img", img);
            callback.applySuccess((Object) rs);
        } catch (com.google.zxing.WriterException e) {
            e.printStackTrace();
            callback.applyFail("二维码生成失败");
        }
    }

    /**
     * 调用扫一扫接口
     */
    public void scan(EjsFragmentHost host, EJSWebView web, JSONObject param, Callback callback) {
        // Only the value 1 (the default) asks for the result; e.g. needResult 0 or 2 both give
        // false.
        boolean needResult = 1 == param.optInt("needResult", 1);
        host.getPageController().putEvent("OnScanCode", callback.getPort());
        Intent data = new Intent();
        data.putExtra(UtilApi.PARAM_KEY_SCAN_NEEDRESULT, needResult);
        // No scanner is launched here; a synthetic RESULT_OK intent carrying the flag is handed to
        // the page controller under the scanner's request code, and the OnScanCode event set just
        // before identifies the caller.
        host.getPageController().handleActivityResult(ScanCaptureActivity.REQUEST_CODE, Activity.RESULT_OK, data);
    }

    /**
     * 被JS调用,决定暴露哪些接口方法
     */
    @Override
    public ArrayList<String> provideMethodNames() {
        // Holds the same 16 names as the switch in callMethod; a name listed here but missing
        // there would be exposed yet do nothing.
        ArrayList<String> pls = new ArrayList<>();
        pls.add("scan");
        pls.add("createQRCode");
        pls.add("recognizeQRCode");
        pls.add("playVideo");
        pls.add("goSearch");
        pls.add("getPreviewUrl");
        pls.add("selectImage");
        pls.add("selectVideo");
        pls.add("prevImage");
        pls.add("cameraImage");
        pls.add("encrypt");
        pls.add("decrypt");
        pls.add("invokePluginApi");
        pls.add("openFile");
        pls.add("selectFile");
        pls.add("downloadFile");
        return pls;
    }

    public void invokePluginApi(EjsFragmentHost host, EJSWebView web, JSONObject param, Callback callback) {
        //生成requestCode
        int requestCode = StringUtils.toIntOrDefault(callback.getPort(), -1);
        // Only 0 to 65535 is accepted, e.g. port "42" gives request code 42 and port "70000" is
        // rejected.
        if (requestCode < 0 || requestCode >= 65536) {
            callback.applyFail("回调id异常，请确认前端框架版本已升级至7.3.2+");
            return;
        }
        // Stores the request code, not the port, under OnPageResult, so a later page result is
        // matched by request code.
        host.getPageController().putEvent("OnPageResult", String.valueOf(requestCode));
        Map<String, String> paramsMap = new HashMap<>();
        paramsMap.put("port", callback.getPort());
        paramsMap.put("requestcode", String.valueOf(requestCode));
        paramsMap.put("agent", "ejs");
        JSONObject dataMap = param.optJSONObject("dataMap");
        if (dataMap != null) {
            // dataMap entries are copied after port, requestcode and agent, so a dataMap key with
            // one of those names replaces it; each value is turned into a string, e.g. 5 becomes
            // "5".
            Iterator<String> it = dataMap.keys();
            while (it.hasNext()) {
                String key = it.next();
                String value = dataMap.optString(key);
                paramsMap.put(key, value);
            }
        }
        //开启二次组件并回调
        ComponentManager.getInstance().callActionByName(web.getContext(), param.optString("path"), paramsMap, new ResponseCallback<JsonObject>() {
            @Override
            public void onResponse(JsonObject result) {
                // The component's Gson JsonObject is turned into an org.json object before it is
                // handed to the JS callback.
                callback.applySuccess(JsonUtils.toOrgJsonObject(result));
            }

            @Override
            public void onFailure(int errorCode, String errorMsg, JsonObject result) {
                // An empty error message is replaced with a fixed text, so the page always gets a
                // non-empty failure reason.
                callback.applyFail(TextUtils.isEmpty(errorMsg) ? "API调用异常" : errorMsg);
            }
        });
    }

    @Deprecated
    public void selectFile(EjsFragmentHost host, EJSWebView web, JSONObject param, Callback callback) {
        // Kept for pages still calling util.selectFile; IOApi.selectFile does the work.
        IOApi.selectFile(host, web, param, callback);
    }
}
