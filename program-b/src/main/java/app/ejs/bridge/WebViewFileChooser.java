/*
 * Connects a WebView's file-chooser request to native pickers and sends the chosen files back to
 * the page. showFileChooser stores the page callback and turns the first accept type into one or
 * more option labels. A single known option starts a camera, video, album or file picker right
 * away; otherwise a reused bottom sheet lets the user choose. Each picker is started with a
 * request code that onActivityResult matches to decide how to turn the returned intent or captured
 * path into Uris, compressing images through ImagePicker first. Results reach the page through
 * deliverResult, which answers the stored callbacks once and then clears them.
 */
package app.ejs.bridge;

import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.quaralia.ejs.R;
import com.quaralia.ui.component.filechoose.FileChoose2Activity;
import com.quaralia.ui.component.filechoose.FileChooseActivity;
import com.google.gson.Gson;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;

import app.common.AppContext;
import app.common.util.PermissionUtils;
import app.media.capture.ImagePicker;
import app.common.file.FileUtils;
import app.common2.ToastUtils2;
import app.ejs.page.EjsFragmentHost;
import app.ui.popup.ActionSheet;
import app.webview.client.FileChooserHandler;

import kotlin.collections.ArraysKt;

import java.io.File;
import java.util.List;

/**
 * WebView 原生文件选择统一处理。
 * <p>
 * 功能：
 * 1. 统一承接 WebView.showFileChooser / onActivityResult；
 * 2. 调起相册、拍照、录视频、文件选择；
 * 3. 最终提供两套结果回传：
 *    - filePathCallback：多个 Uri 的回调
 *    - legacyCallback：单个 Uri 的旧版回调
 * 4. 存在多个选项时，弹出底部选择框。
 */
public class WebViewFileChooser implements FileChooserHandler {
    /** H5 新版文件选择回调。 */
    public ValueCallback<Uri[]> filePathCallback;
    /** 旧版单个 Uri 的文件选择回调。 */
    public ValueCallback legacyCallback;

    /**
     * Launches the cameras and pickers and holds the capture path and compression helpers that
     * onActivityResult relies on for codes 8193, 8194, 8196 and 12289; it is created in
     * initLabels.
     */
    public ImagePicker chooser;
    /**
     * Built lazily by the first showChooserDialog call and reused afterwards; onDestroy drops it
     * so a later call builds a new one.
     */
    public ActionSheet dialog;
    /** 底部选择框中相册项是否打开图片视频选择。 */
    private boolean sheetAlbumIsImage;
    /**
     * Used to launch every picker, so results come back through this fragment's activity result,
     * and to get the context for permission checks.
     */
    public final Fragment fragment;
    /**
     * dispatchAcceptType swaps accept-type keywords for these localized labels, and the sheet
     * matches clicked text against them, so initLabels must set them before either runs.
     */
    public String albumLabel, takePhotoLabel, fileLabel, recordVideoLabel;


    /**
     * 构造文件选择处理器。
     *
     * @param fragmentHost EJS 容器，用于获取当前 fragment
     */
    public WebViewFileChooser(EjsFragmentHost fragmentHost) {
        // The fragment comes from the host's top bar and stays fixed for the chooser's lifetime;
        // initLabels then creates the picker and labels that every later call needs.
        this.fragment = fragmentHost.getTopBar().getFragment();
        initLabels();
    }

    @Override
    public void showFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, WebChromeClient.FileChooserParams fileChooserParams) {
        // Stored before dispatching because the picker paths answer through this callback,
        // including the early failures that call deliverResult(null) right away.
        setFilePathCallback(filePathCallback); // 设置回调
        String[] acceptTypes;
        // Below Lollipop acceptTypes stays empty, and dispatchAcceptType turns "" into the default
        // photo-and-album choice.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            acceptTypes = fileChooserParams.getAcceptTypes();
        } else {
            acceptTypes = new String[0];
        }
        dispatchAcceptType(acceptTypes.length > 0 ? acceptTypes[0] : "");
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any non-OK result, such as the user backing out of the camera, falls to the else branch
        // and answers the page with null.
        if (resultCode == Activity.RESULT_OK) {
            // 8193 is the code passed when taking a photo; the captured image is compressed, and
            // the compressed path is then checked and sent.
            if (requestCode == 8193) {
                // 绑定处理方法
                chooser.compressCaptured(photoPath -> deliverResult(toUriFromPath(photoPath)));
            } else if (requestCode == 8196) {
                // Recorded video is not compressed; its capture path goes straight to the
                // existence and size check in toUriFromPath.
                deliverResult(toUriFromPath(chooser.getCapturePath()));
            } else if (requestCode == 8194) {
                // 绑定处理方法
                chooser.compressPicked(fragment.getActivity(), data, photoPath -> handleSelectedData(photoPath, data));
            } else if (requestCode == 12289) {
                // 判断当前 fragment 和 activity 是否存在
                if (fragment == null || fragment.getActivity() == null) {
                    // 解析失败
                    deliverResult(null);
                    // The early return is needed because the path lookup below uses the activity.
                    return;
                }
                // 获取选择的文件路径
                String photoPath = chooser.getPathFromUri(fragment.getActivity(), data);
                // 判断路径是否为空
                if (!TextUtils.isEmpty(photoPath)) {
                    // 是否为图片格式
                    String[] imgArr = new String[]{"bmp", "jpg", "jpeg", "tiff", "png", "tif", "gif", "pcx", "svg", "psd", "cdr", "webp", "apng"};
                    // The extension is the text after the last dot. For example,
                    // "/sdcard/a.b/pic.png" splits into ["/sdcard/a", "b/pic", "png"], giving
                    // "png", which matches, so the file is compressed. A path with no dot yields
                    // the whole path as its last element; that matches nothing, so the file is
                    // sent uncompressed.
                    String[] fileNameArr = photoPath.split("\\.");
                    // 图片格式进行压缩
                    if (ArraysKt.contains(imgArr, fileNameArr[fileNameArr.length - 1])) { // 为图片
                        // 绑定处理方法
                        chooser.compressPath(photoPath, photoUri -> handleSelectedData(photoUri, data));
                    } else { // 非图片直接返回
                        // Non-image files go through handleSelectedData and toUriFromPath, so they
                        // are still subject to the existence check and the 50 MB limit.
                        handleSelectedData(photoPath, data);
                    }
                } else {
                    // 解析失败
                    handleSelectedData(null, data);
                }
            } else if (requestCode == 8195) {
                // The file picker returns either a JSON array of paths for a multiple selection or
                // one plain path, so the string is probed before it is converted.
                String fileListJson = FileUtils.getPathFromIntent(fragment.getActivity(), data);

                // 判断返回的是否为路径数组
                try {
                    // The string is parsed twice, once to check its shape and again to feed Gson.
                    // An array such as ["/a.pdf","/b.txt"] becomes a List<String>, and toUriArray
                    // then checks each entry.
                    if (new JsonParser().parse(fileListJson).isJsonArray()) {
                        List<String> fileList = new Gson().fromJson(new JsonParser().parse(fileListJson), new TypeToken<List<String>>() {
                        }.getType());
                        deliverResult(toUriArray(fileList));
                    } else {
                        // 转换路径为 uri
                        deliverResult(toUriFromPath(fileListJson));
                    }
                } catch (Exception e) {
                    // If parsing throws, a non-blank string is still treated as one file path.
                    if (!TextUtils.isEmpty(fileListJson.trim())) {
                        deliverResult(toUriFromPath(fileListJson));
                    }
                }
            }
        } else {
            deliverResult(null);
        }
    }

    @Override
    public void onDestroy() {
        // Clearing the reference makes the next showChooserDialog build a fresh sheet from the
        // fragment's current activity.
        if (dialog != null) {
            dialog = null;
        }
    }

    /**
     * 解析 intent 中的 content/raw uri。
     *
     * @param photoPath 文件路径，为空时从 intent 中解析
     * @param data      返回的 intent
     */
    public final void handleSelectedData(String photoPath, Intent data) {
        // With no path, the Uris come from the intent itself, and a single data string wins over
        // ClipData. A multi-select intent that also carries getDataString therefore returns just
        // that one Uri. These content Uris skip the size check that toUriFromPath applies.
        if (TextUtils.isEmpty(photoPath)) {
            Uri[] uri = null;
            String dataStr = data.getDataString();
            ClipData clipData = data.getClipData();
            if (clipData != null) {
                uri = new Uri[clipData.getItemCount()];
                for (int i = 0; i < clipData.getItemCount(); i++)
                    uri[i] = clipData.getItemAt(i).getUri();
            }
            // If the intent has neither a data string nor ClipData, uri stays null and the page
            // receives null.
            deliverResult(dataStr != null ? new Uri[]{Uri.parse(dataStr)} : uri); // 返回结果
        } else { // 处理要返回的值后回调
            deliverResult(toUriFromPath(photoPath));
        }
    }

    /**
     * 根据 H5 accept 类型分发选择器入口。
     * 场景：拍照/相册/录视频/文件/全部类型
     *
     * @param acceptType 类型参数
     */
    public void dispatchAcceptType(String acceptType) {
        if (acceptType == null) {
            return;
        }
        if (TextUtils.isEmpty(acceptType)) {
            acceptType = "image" + "_" + "camera";
        } else if ("*/*".equals(acceptType)) {
            acceptType = "image" + "_" + "camera" + "_" + "file";
        } else {
            acceptType = acceptType.split("/")[0];
        }

        // This is checked before the replacements erase the keyword. "imagevideo" makes the album
        // entry open the combined image-and-video picker (12289) instead of the image picker
        // (8194).
        boolean isImage = acceptType.contains("imagevideo");

        // 将数据进行处理替换，获取选项卡数据
        acceptType = acceptType.replace("imagevideo", albumLabel).replace("image", albumLabel).replace("camera", takePhotoLabel).replace("file", fileLabel).replace("video", recordVideoLabel);

        // 解析选项参数
        String[] imageOptions = acceptType.split("_");

        // After replacement, "image_camera" becomes the album and photo labels joined by "_", so
        // splitting on "_" yields one label per option. "imagevideo" is replaced before "image"
        // and "video", so it becomes one album label rather than album plus video. A single option
        // launches directly; two or more go to the sheet.
        if (imageOptions.length == 1) {
            // 单项直接启动
            if (takePhotoLabel.equals(imageOptions[0])) { // 检查相机权限
                // Without camera permission, the code requests it and answers null at once, so the
                // page must start a new request after permission is granted.
                if (!PermissionUtils.hasPermission(fragment.getContext(), PermissionUtils.CAMERA_PERMISSION)) {
                    // 申请相机权限
                    PermissionUtils.requestPermission(fragment.getContext(), PermissionUtils.CAMERA_PERMISSION, PermissionUtils.REQUEST_CODE);
                    // 解析失败
                    deliverResult(null);
                } else {
                    // 打开摄像头
                    chooser.startImageCaptureSupport(fragment, 8193);
                }
            } else if (recordVideoLabel.equals(imageOptions[0])) {// 检查相机权限
                // The same permission rule applies as for photos; the video is recorded under code
                // 8196, which onActivityResult handles without compression.
                if (!PermissionUtils.hasPermission(fragment.getContext(), PermissionUtils.CAMERA_PERMISSION)) {
                    // 申请相机权限
                    PermissionUtils.requestPermission(fragment.getContext(), PermissionUtils.CAMERA_PERMISSION, PermissionUtils.REQUEST_CODE);
                    // 解析失败
                    deliverResult(null);
                } else {
                    // 录制视频
                    chooser.startCaptureSupportAction(fragment, MediaStore.ACTION_VIDEO_CAPTURE, 8196);
                }
            } else if (albumLabel.equals(imageOptions[0])) {
                // If no album app can handle the pick, the exception is caught, a toast is shown
                // and the page is answered with null.
                try {
                    if (isImage) {
                        // 图片视频
                        chooser.startPickFileFragment(fragment, 12289);
                    } else {
                        chooser.startPickImageFragment(fragment, 8194);
                    }
                } catch (Exception e) {
                    ToastUtils2.showShortToast(AppContext.getApplication().getString(R.string.toast_no_album));
                    // 解析失败
                    deliverResult(null);
                }
            } else if (fileLabel.equals(imageOptions[0])) { // 打开文件选择
                // 判断是否存在 FileChoose2Activity
                try {
                    //引入某类，利用反射加载，以免报错
                    Class.forName("com.quaralia.ui.component.filechoose.FileChoose2Activity");
                    // Class.forName probes for FileChoose2Activity first; if it cannot be loaded,
                    // FileChooseActivity is launched instead. Both use 8195, so onActivityResult
                    // handles their results the same way.
                    FileChoose2Activity.startDefaultChooser(fragment, 8195);
                } catch (ClassNotFoundException e) {
                    //没有找到该类
                    FileChooseActivity.launchForResult(fragment, 8195);
                    e.printStackTrace();
                }
            } else { // 未识别的单项
                showChooserDialog(imageOptions, isImage); // 显示底部选择框
            }
        } else {
            // 显示底部选择框
            showChooserDialog(imageOptions, isImage);
        }
    }

    /**
     * 初始化浏览器文件选择相关的字段信息。
     */
    public final void initLabels() {
        // The ImagePicker created here is shared by every launch and by onActivityResult, which
        // reads the capture path back from this same instance.
        chooser = new ImagePicker(); // 实例化选择器
        // 初始化标签
        albumLabel = AppContext.getApplication().getString(R.string.album);
        takePhotoLabel = AppContext.getApplication().getString(R.string.take_photo);
        fileLabel = AppContext.getApplication().getString(R.string.file_name);
        recordVideoLabel = AppContext.getApplication().getString(R.string.record_video);
    }

    /**
     * 显示底部选择框。
     *
     * @param options options数组
     */
    public void showChooserDialog(String[] options, boolean isImage) {
        // A null array or an empty first option falls back to the photo and album options.
        if (options == null || TextUtils.isEmpty(options[0])) {
            options = new String[]{takePhotoLabel, albumLabel};
        }

        /*创建底部弹出框*/
        sheetAlbumIsImage = isImage;
        if (dialog == null) {
            // The sheet and its listeners are created once and reused; the album item reads the
            // isImage value of the latest call.
            dialog = new ActionSheet(fragment.getActivity());
            dialog.setItemClickListener(new ActionSheet.ItemClickListener() {
                @Override
                public void onItemClick(int position, View view) {
                    // Items are matched by their displayed text, so an option runs its branch only
                    // if it equals one of the four labels exactly.
                    String sheetItemName = ((TextView) view).getText().toString();
                    if (albumLabel.equals(sheetItemName)) { // 从相册中选择
                        try {
                            if (sheetAlbumIsImage) {
                                chooser.startPickFileFragment(fragment, 12289);
                            } else {
                                chooser.startPickImageFragment(fragment, 8194);
                            }
                        } catch (Exception e) {
                            ToastUtils2.showShortToast(AppContext.getApplication().getString(R.string.toast_no_album));
                            // 解析失败
                            deliverResult(null);
                        }
                    } else if (takePhotoLabel.equals(sheetItemName)) { // 拍照
                        // 检查相机权限
                        if (!PermissionUtils.hasPermission(fragment.getContext(), PermissionUtils.CAMERA_PERMISSION)) {
                            // 申请相机权限
                            PermissionUtils.requestPermission(fragment.getContext(), PermissionUtils.CAMERA_PERMISSION, PermissionUtils.REQUEST_CODE);
                            // 解析失败
                            deliverResult(null);
                        } else {
                            // 打开系统相机并返回结果
                            chooser.startImageCaptureSupport(fragment, 8193);
                        }
                    } else if (fileLabel.equals(sheetItemName)) { // 打开文件选择
                        // 判断是否存在 FileChoose2Activity
                        try {
                            //引入某类，利用反射加载，以免报错
                            Class.forName("com.quaralia.ui.component.filechoose.FileChoose2Activity");
                            FileChoose2Activity.startDefaultChooser(fragment, 8195);
                        } catch (ClassNotFoundException e) {
                            //没有找到该类
                            FileChooseActivity.launchForResult(fragment, 8195);
                            e.printStackTrace();
                        }
                    } else if (recordVideoLabel.equals(sheetItemName)) {//录制视频
                        // 检查相机权限
                        if (!PermissionUtils.hasPermission(fragment.getContext(), PermissionUtils.CAMERA_PERMISSION)) {
                            // 申请相机权限
                            PermissionUtils.requestPermission(fragment.getContext(), PermissionUtils.CAMERA_PERMISSION, PermissionUtils.REQUEST_CODE);
                            // 解析失败
                            deliverResult(null);
                        } else {
                            // 录制视频
                            chooser.startCaptureSupportAction(fragment, MediaStore.ACTION_VIDEO_CAPTURE, 8196);
                        }
                    } else {
                        // 未识别的选项，回传空结果
                        deliverResult(null);
                    }
                }
            });
            // Only a back-key cancel answers null here; a dismissal with cancelByBackKey false
            // sends nothing, leaving the callback for whatever picker was launched.
            dialog.setDismissListener(cancelByBackKey -> {
                // 取消选择时回传空结果
                if (cancelByBackKey) {
                    deliverResult(null);
                }
            });
        }
        // The items are refilled on every call because the sheet is reused across requests with
        // different accept types.
        dialog.populateItems(options);
        dialog.showSheet();
    }

    /**
     * 将单个文件路径转成 Uri 数组，并校验大小限制(不超过 50MB)。
     * 兼容普通文件存在性检查。
     *
     * @param path 文件路径
     * @return 如果长度合适之后返回响应路径，如果文件不合适返回 Null
     */
    public final Uri[] toUriFromPath(String path) {
        // 处理要返回的值
        if (!TextUtils.isEmpty(path)) {
            // 将路径转为 file 进行判断
            File file = new File(path);
            // A missing file, or one over the limit, shows a toast and returns null, which
            // deliverResult passes on to the page as null.
            if (file.exists()) {
                // 判断文件是否过大
                if (file.length() <= 50 * 1024 * 1024) {
                    // The limit is 50 * 1024 * 1024 = 52,428,800 bytes, inclusive;
                    // FileUtils.fileToUri turns the accepted file into a Uri.
                    return new Uri[]{FileUtils.fileToUri(file)};
                } else {
                    ToastUtils2.showShortToast(AppContext.getApplication().getString(R.string.file_too_large));
                }
            } else {
                ToastUtils2.showShortToast(AppContext.getApplication().getString(R.string.file_not_found));
            }
        }
        return null;
    }

    /**
     * 将多个文件路径转成 Uri 数组。
     *
     * @param fileList 文件路径的集合
     * @return 路径对应的数组
     */
    public final Uri[] toUriArray(List<String> fileList) {
        // The array has one slot per list entry, and each Uri is stored at the same index as its
        // path.
        Uri[] photoPaths = new Uri[fileList.size()];
        for (int pathIndex = 0; pathIndex < fileList.size(); pathIndex++) {
            String dataStr = fileList.get(pathIndex);
            if (TextUtils.isEmpty(dataStr)) {
                continue;
            }
            // 将多路径数据转为 file 进行判断
            File file = new File(dataStr);
            // The first missing or oversized file stops the loop and returns null.
            if (!file.exists()) {
                ToastUtils2.showShortToast(AppContext.getApplication().getString(R.string.file_not_found));
                return null;
            } else {
                // 判断文件是否过大，截止大小 50MB
                if (file.length() > 50 * 1024 * 1024) {
                    ToastUtils2.showShortToast(AppContext.getApplication().getString(R.string.file_too_large));
                    return null;
                } else {
                    photoPaths[pathIndex] = FileUtils.fileToUri(file);
                }
            }
        }
        return photoPaths;
    }

    /**
     * 给 H5 返回 onReceiveValue
     * 先回传 filePathCallback，再回传 legacyCallback。
     *
     * @param uris 要返回的 uri 结果
     */
    public void deliverResult(Uri[] uris) {
        /*返回值回调*/
        if (filePathCallback != null) {
            // The try keeps an exception thrown by the page callback from skipping the reset
            // below.
            try {
                filePathCallback.onReceiveValue(uris); // 返回结果
            } catch (Exception e) {
                e.printStackTrace();
            }
            // The callback is cleared after one call, so later deliverResult calls do nothing
            // until setFilePathCallback stores a new one.
            filePathCallback = null;
        }
        if (legacyCallback != null) {
            try {
                // The legacy callback takes a single Uri, so it gets only the first element, or
                // null when there is no result.
                legacyCallback.onReceiveValue(uris == null ? null : uris[0]); // 返回结果
            } catch (Exception e) {
                e.printStackTrace();
            }
            legacyCallback = null;
        }
    }

    /**
     * showFileChooser calls this at the start of each request, before any picker is launched.
     */
    public void setFilePathCallback(ValueCallback<Uri[]> filePathCallback) {
        this.filePathCallback = filePathCallback;
    }
}
