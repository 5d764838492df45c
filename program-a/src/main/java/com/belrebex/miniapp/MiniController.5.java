package com.belrebex.miniapp;
import android.app.Activity;
import android.graphics.Bitmap;
import android.media.CamcorderProfile;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.WebView;
import com.google.gson.reflect.TypeToken;
import com.iflytek.cloud.RecognizerListener;
import com.iflytek.cloud.RecognizerResult;
import com.iflytek.cloud.SpeechError;
import com.iflytek.cloud.SpeechRecognizer;
import com.belrebex.base.R;
import com.belrebex.base.core.AppBaseActivity;
import com.belrebex.base.core.utils.ApiCallback;
import com.belrebex.base.core.utils.CommonUtils;
import com.belrebex.base.core.utils.SharePrefsManager;
import com.belrebex.base.core.widget.timepicker.StringPickerDialog;
import com.belrebex.base.core.widget.timepicker.StringThreePickerDialog;
import com.belrebex.base.core.widget.timepicker.StringTwoPickerDialog;
import com.belrebex.base.core.widget.timepicker.model.CascadeVo;
import com.belrebex.component.thread.task.AsyncTask;
import com.belrebex.component.util.FileUtils;
import com.belrebex.component.util.Handlers;
import com.belrebex.component.util.ImageUtils;
import com.belrebex.component.util.ToastUtil;
import com.belrebex.core.db.DatabaseManager;
import com.belrebex.core.eventbus.EventWorkDataChanged;
import com.belrebex.core.utils.audio.AudioManagers;
import com.belrebex.miniapp.model.ScreenShotParams;
import com.belrebex.miniapp.model.ScrollEvent;
import com.belrebex.miniapp.model.XFResult;
import com.belrebex.minisinglesdk.coreinterface.ActionAnnotation;
import com.belrebex.minisinglesdk.coreinterface.BaseController;
import com.belrebex.minisinglesdk.coreinterface.CallbackHandler;
import com.belrebex.minisinglesdk.utils.ResponeUtil;
import com.belrebex.qoffice.ScreenShotActivity;
import com.belrebex.qoffice.biz.clouddisk.select.DiskSelectDirOrFileActivity;
import com.belrebex.qoffice.biz.contacts.model.AdminInfo;
import com.belrebex.qoffice.biz.contacts.model.UserVo;
import com.belrebex.qoffice.biz.friends.data.SourceEnum;
import com.belrebex.qoffice.biz.homepage.fragment.PortalMiniFragment;
import com.belrebex.qoffice.biz.im.ChatDetailActivity;
import com.belrebex.qoffice.biz.im.SelectChatActivity;
import com.belrebex.qoffice.biz.im.model.ForwardMessageVo;
import com.belrebex.qoffice.biz.login.data.AccountManager;
import com.belrebex.qoffice.biz.persondetail.activity.PersonDetailActivity;
import com.belrebex.qoffice.biz.selectfile.DiskUploadSelectActivity;
import com.belrebex.qoffice.biz.selector.MultiPictureSelectorActivity;
import com.belrebex.qoffice.common.ServiceManager;
import com.belrebex.qoffice.file.model.FileInfo;
import com.tbruyelle.rxpermissions2.RxPermissions;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CountDownLatch;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Bridge for mini-app actions. Each action gets uid as the page's callback id and data as a JSON
 * string. Replies go to mWebview through ResponeUtil. mContext and mWebview must be set before any
 * action runs.
 */
public class MiniController extends BaseController {

    private String audioRecordPath;
    private long audioRecordTime;
    private long audioStartTime;
    private boolean transferToText;
    MiniWebviewFragment mFragment;
    Activity mContext;
    WebView mWebview;
    private SpeechRecognizer mIat;

    /********** 微应用接口 **********/

    /**
     * 自定义级联选择器,通过参数传入json类型的数据
     * 1级联 2级联 3级联
     * 格式如下：
     * {
     * datatype: 0, //0 data  其他 idata
     * data:[],
     * idata:[[],[],[]],
     * level: 2,
     * selected: [],
     * dialogTitle: "",
     * mainColor: ""
     * }
     */
    @Override
    @ActionAnnotation(isAsyn = true)
    public void customdataselect(String uid, String data) {
        if (!TextUtils.isEmpty(data)) {
            try {
                JSONObject jb = new JSONObject(data);
                String dialogTitle = jb.optString("dialogTitle");
                int level = jb.optInt("level");
                int datatype = jb.optInt("datatype");
                String mainColor = jb.optString("mainColor");
                JSONArray jsonArray = jb.optJSONArray("selected");
                String a = "";
                String b = "";
                String c = "";
                if (jsonArray != null) {
                    List<String> as = CommonUtils.parseJson(jsonArray.toString(), new TypeToken<List<String>>() {
                    });
                    // Preselected values missing from "selected" fall back to "", one per column
                    // in order.
                    a = as != null && as.size() >= 1 ? as.get(0) : "";
                    b = as != null && as.size() >= 2 ? as.get(1) : "";
                    c = as != null && as.size() >= 3 ? as.get(2) : "";
                }
                // datatype 0 reads "data" as a CascadeVo tree. Any other value reads "idata" as up
                // to three independent columns.
                if (datatype == 0) {
                    JSONArray sss = jb.optJSONArray("data");
                    List<CascadeVo> ss = CommonUtils.parseJson(sss.toString(), new TypeToken<List<CascadeVo>>() {
                    });
                    // A level outside 1 to 3, including a missing one (0), shows no picker and
                    // sends no reply.
                    switch (level) {
                        default:
                            break;
                        case 1:
                            StringPickerDialog stringPickerDialog = new StringPickerDialog(mContext, CascadeVo.transformCascadeText(ss), a, (options) -> selectResponse(uid, options));
                            stringPickerDialog.show();
                            stringPickerDialog.setTitle(dialogTitle);
                            stringPickerDialog.setMainColor(mainColor);
                            break;
                        case 2:
                            StringTwoPickerDialog stringTwoPickerDialog = new StringTwoPickerDialog(mContext, ss, a, b, (option1, option2) -> selectResponse(uid, option1, option2));
                            stringTwoPickerDialog.show();
                            stringTwoPickerDialog.setTitle(dialogTitle);
                            stringTwoPickerDialog.setMainColor(mainColor);
                            break;
                        case 3:
                            StringThreePickerDialog stringThreePickerDialog = new StringThreePickerDialog(mContext, ss, a, b, c, (option1, option2, option3) -> selectResponse(uid, option1, option2, option3));
                            stringThreePickerDialog.show();
                            stringThreePickerDialog.setTitle(dialogTitle);
                            stringThreePickerDialog.setMainColor(mainColor);
                            break;
                    }
                } else {
                    JSONArray sss = jb.optJSONArray("idata");
                    List<List<String>> ss = CommonUtils.parseJson(sss.toString(), new TypeToken<List<List<String>>>() {
                    });

                    // Missing columns become empty lists, so level 3 with only two columns still
                    // opens, with an empty third column.
                    List<String> one = ss != null && ss.size() >= 1 ? ss.get(0) : new ArrayList<>();
                    List<String> two = ss != null && ss.size() >= 2 ? ss.get(1) : new ArrayList<>();
                    List<String> three = ss != null && ss.size() >= 3 ? ss.get(2) : new ArrayList<>();
                    switch (level) {
                        default:
                            break;
                        case 1:
                            StringPickerDialog stringPickerDialog = new StringPickerDialog(mContext, one, a, (options) -> selectResponse(uid, options));
                            stringPickerDialog.show();
                            stringPickerDialog.setTitle(dialogTitle);
                            stringPickerDialog.setMainColor(mainColor);
                            break;
                        case 2:
                            StringTwoPickerDialog stringTwoPickerDialog = new StringTwoPickerDialog(mContext, one, two, a, b, (option1, option2) -> selectResponse(uid, option1, option2));
                            stringTwoPickerDialog.show();
                            stringTwoPickerDialog.setTitle(dialogTitle);
                            stringTwoPickerDialog.setMainColor(mainColor);
                            break;
                        case 3:
                            StringThreePickerDialog stringThreePickerDialog = new StringThreePickerDialog(mContext, one, two, three, a, b, c, (option1, option2, option3) -> selectResponse(uid, option1, option2, option3));
                            stringThreePickerDialog.show();
                            stringThreePickerDialog.setTitle(dialogTitle);
                            stringThreePickerDialog.setMainColor(mainColor);
                            break;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 关闭小程序
     */
    @Override
    @ActionAnnotation(isAsyn = false)
    public void close(String uid, String data) {
        if (mContext != null) {
            mContext.finish();
        }
    }

    /**
     * 获取图片的base64
     * 如果传入了width，则返回图片宽度缩放到这个宽度；如果不传入width，则直接返回原图的base64
     */
    @Override
    @ActionAnnotation(isAsyn = false)
    public void getimgbase64(String uid, String data) {
        try {
            JSONObject jsonObject = new JSONObject(data);
            String url = jsonObject.optString("url");
            int imgWidth = jsonObject.optInt("width");
            if (!TextUtils.isEmpty(url)) {
                ImageUtils.getFrescoCacheBitmap(url, mContext, (imgData) -> {
                    String result;
                    // A missing, zero or negative width returns the cached image unscaled. A
                    // positive width scales it to that width.
                    if (imgWidth > 0) {
                        Bitmap bitmap = ImageUtils.getScaledBitmap(imgData, imgWidth);
                        result = ImageUtils.bitmapToBase64(bitmap);
                    } else {
                        result = ImageUtils.bitmapToBase64(imgData);
                    }
                    // The base64 text is wrapped in double quotes so the page receives it as a
                    // string.
                    ResponeUtil.callJsNew(mWebview, uid, "\"" + result + "\"");
                });
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * 截图
     * params  {
     * x: 0,//距离屏幕左的距离 裁剪图形X轴距离 大于0
     * y: 52,//距离屏幕上的距离 裁剪图形Y轴距离 大于0
     * width: 100,//布局宽度  大于0
     * height: 100,//布局高度 大于0
     * topMargin: 0//头部占位 大于0
     * }
     */
    @ActionAnnotation(isAsyn = true)
    public CallbackHandler<String> screenshot(String uid, String data) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            boolean isPortal = false;
            try {
                // A portal fragment is scrolled by topMargin through a ScrollEvent and captured
                // with isPortal set. Crop params are built only for non-portal fragments and only
                // when CommonUtils.isHuaWeiMagic is false. Otherwise params stays null.
                if (mFragment instanceof PortalMiniFragment) {
                    JSONObject jsn = new JSONObject(data);
                    int topMargin = jsn.optInt("topMargin");
                    int appId = mFragment.getAppId();
                    EventBus.getDefault().post(new ScrollEvent(appId, topMargin));
                    isPortal = true;
                }
                ScreenShotParams params = null;
                if (!CommonUtils.isHuaWeiMagic(this.mContext) && !(this.mFragment instanceof PortalMiniFragment)) {
                    JSONObject object = new JSONObject(data);
                    params = new ScreenShotParams();
                    // The page gives x, y, width and height in dp, and they are converted to px
                    // here.
                    params.setX(CommonUtils.dp2px(object.optInt("x")));
                    params.setY(CommonUtils.dp2px(object.optInt("y")));
                    params.setWidth(CommonUtils.dp2px(object.optInt("width")));
                    params.setHeight(CommonUtils.dp2px(object.optInt("height")));
                    Log.d("tag", "@@@@ params:" + params);
                }
                if (mContext instanceof ScreenShotActivity) {
                    ((ScreenShotActivity) mContext).capture(4998, params, isPortal);
                }
            } catch (Exception ignored) {
            }
        }
        // The handler is returned even below Lollipop, when no capture was requested. The result
        // "error" maps to code 100 with empty data. Anything else is returned as a single string.
        return res ->
        {
            if ("error".equals(res)) {
                ResponeUtil.callAppJs(mWebview, 100, uid, "");
            } else {
                ResponeUtil.callJsNew(mWebview, uid, getSingleString(res));
            }
        };
    }

    /**
     * 跳到个人详情页
     */
    @Override
    @ActionAnnotation(isAsyn = false)
    public void persondetail(String uid, String data) {
        JSONObject jsonObject;
        try {
            jsonObject = new JSONObject(data);
            String name = jsonObject.optString("name");
            String userId = jsonObject.optString("uid");
            if (!TextUtils.isEmpty(userId)) {
                PersonDetailActivity.startActivity(mContext, name, userId, "", SourceEnum.SOURCE_CONTACTS);
            }
        } catch (JSONException ignored) {
        }
    }

    /**
     * 根据企业ID获取当前管理员信息
     */
    @Override
    @ActionAnnotation(isAsyn = false)
    public String getorgadminlist(String uid, String data) {
        long orgId = 0;
        try {
            JSONObject jb = new JSONObject(data);
            orgId = jb.optLong("orgId");
        } catch (Exception ignored) {

        }
        // An orgId of 0, whether missing or unparsable, returns "". The admin map is keyed by the
        // org id as a string. A missing or empty list also returns "".
        if (orgId != 0) {
            Map<String, List<AdminInfo>> adminMap = AccountManager.getInstance().getAdminMap();
            if (adminMap != null && adminMap.size() > 0) {
                List<AdminInfo> list = adminMap.get(String.valueOf(orgId));
                if (list != null && list.size() > 0) {
                    return CommonUtils.toJson(list);
                }
            }
        }
        return "";
    }

    /**
     * 调用此接口通知客户端工作台中某个入口数据有改变（如待办条数，统计图数据）
     */
    @Override
    @ActionAnnotation(isAsyn = false)
    public void callclientupdate(String uid, String data) {
        try {
            JSONObject jb = new JSONObject(data);
            // The page's "iconId" is passed as the work type of the change event.
            int workType = jb.optInt("iconId");
            long orgId = jb.optLong("orgId");
            EventBus.getDefault().post(new EventWorkDataChanged(workType, orgId));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 转发消息给指定的聊天窗口
     */
    @Override
    @ActionAnnotation(isAsyn = false)
    public void sendmsg(String uid, String data) {
        try {
            JSONObject jb = new JSONObject(data);
            int type = jb.optInt("type");
            String message = jb.optString("message");
            String extData = jb.optString("extdata");
            ForwardMessageVo vo = new ForwardMessageVo();
            vo.initExtra(type, message, extData, false);

            String cid = jb.optString("cid");
            int cidType = jb.optInt("cidType");
            String name = jb.optString("name");
            // A non-empty cid with a positive cidType opens that chat directly. Otherwise the user
            // chooses a chat.
            if (!TextUtils.isEmpty(cid) && cidType > 0) {
                ChatDetailActivity.startActivity(mContext, cid, name, cidType, vo, false);
            } else {
                SelectChatActivity.startActivity(mContext, vo, true);
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * Replies with a JSON array of the chosen labels in column order, for example ["A","B"].
     */
    private void selectResponse(String uid, String... labels) {
        List<String> result = new ArrayList<>();
        Collections.addAll(result, labels);
        ResponeUtil.callJsNew(mWebview, uid, CommonUtils.toJson(result));
    }

    /**
     * 根据选中的来源打开图片、云盘或本地文件选择页面
     */
    private void handleSelect(String label, int count) {
        // The label is matched against the localized resource strings, so it must come from the
        // same strings. An unmatched label does nothing.
        if (label.equals(mContext.getString(R.string.mail_att_photo))) {
            MultiPictureSelectorActivity.startActivity(mContext, 0, 125, count);
        } else if (label.equals(mContext.getString(R.string.my_disk1))) {
            // The disk picker opens only after the "firstasyncsuccess" preference is true. Until
            // then the user gets a toast.
            if (SharePrefsManager.getInstance().getBoolean("firstasyncsuccess")) {
                DiskSelectDirOrFileActivity.start(mContext, 127);
            } else {
                ToastUtil.show(mContext, mContext.getString(R.string.disk_is_preparing));
            }
        } else if (label.equals(mContext.getString(R.string.single_file))) {
            DiskUploadSelectActivity.startActivityResult(mContext, count, 126);
        }
    }

    private void upload(String uploadUrl, String[] paths, String[] originalPaths, String callbackId) {
        upload(null, uploadUrl, paths, originalPaths, callbackId);
    }

    /**
     * 并发上传所有文件，全部结束后把上传成功的文件信息回调给页面
     */
    private void upload(Map<String, String> headers, String uploadUrl, String[] paths, String[] originalPaths, String callbackId) {
        AsyncTask.build(() -> {
            // One count per path. Each upload callback counts down exactly once, on success or
            // failure, so await returns only after every path has reported. With an empty paths
            // array the count is 0, await returns at once and the page gets "[]".
            CountDownLatch latch = new CountDownLatch(paths.length);
            // Keyed by path and shared with the upload callbacks. Duplicate paths share one entry:
            // a failure of either removes it for both, and a success is listed once per duplicate.
            Map<String, FileInfo> fileInfos = new ConcurrentHashMap<>();
            int index = 0;
            for (String path : paths) {
                // originalPaths is read by the same index as paths, so it must be at least as
                // long. The size comes from the uploaded file, while the name and type come from
                // the original file.
                if (originalPaths != null) {
                    FileInfo info = new FileInfo();
                    info.setFileSize(new File(path).length());
                    info.setFileName(new File(originalPaths[index]).getName());
                    info.setFileType(FileUtils.getExtensionName(originalPaths[index]));
                    fileInfos.put(path, info);
                } else {
                    fileInfos.put(path, getFileInfo(path));
                }
                index++;
                ServiceManager.getInstance().getFileManager().uploadFileFullRes(headers, uploadUrl, path, true, new ApiCallback<String>() {
                    @Override
                    public void onDataReceived(String url) {
                        FileInfo info = fileInfos.get(path);
                        if (info != null) {
                            info.setUrl(url);
                        }
                        latch.countDown();
                    }

                    @Override
                    public void onException(int code, String reason) {
                        // A failed upload is dropped from the map, so the page receives only the
                        // files that succeeded.
                        fileInfos.remove(path);
                        latch.countDown();
                    }
                });
            }
            try {
                latch.await();
                List<FileInfo> result = new ArrayList<>();
                // Iterating paths rather than the map keeps the result in the order the files were
                // given.
                for (String path : paths) {
                    if (fileInfos.get(path) != null) {
                        result.add(fileInfos.get(path));
                    }
                }
                // The reply is posted to the main thread because WebView methods must be called on
                // the UI thread.
                Handlers.postMain(() -> ResponeUtil.callJsNew(mWebview, callbackId, CommonUtils.toJson(result)));
            } catch (Exception ignored) {
            }
        }).start();
    }

    /**
     * 下载文件到公共下载目录下的 filePath
     */
    @Override
    @ActionAnnotation(isAsyn = false)
    public void downloadFile(String uid, String data) {
        // The flag is set before the permission prompt and cleared in the callback, whatever the
        // result.
        if (mContext instanceof AppBaseActivity) {
            ((AppBaseActivity) mContext).setIsRequestPermission(true);
        }
        new RxPermissions(mContext)
                .request("android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE")
                .subscribe(granted -> {
                    if (mContext instanceof AppBaseActivity) {
                        ((AppBaseActivity) mContext).setIsRequestPermission(false);
                    }
                    // Empty data, or a missing url or filePath, ends without any reply to the
                    // page.
                    if (!TextUtils.isEmpty(data)) {
                        try {
                            JSONObject jb = new JSONObject(data);
                            String url = jb.optString("url");
                            String filePath = jb.optString("filePath");
                            String fileName = jb.optString("fileName");
                            if (TextUtils.isEmpty(url) || TextUtils.isEmpty(filePath)) {
                                return;
                            }
                            File downloadDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
                            String savePath;
                            // A leading separator is not doubled, so "/docs" and "docs" both give
                            // "<downloads>/docs".
                            if (filePath.startsWith(File.separator)) {
                                savePath = downloadDir.getAbsolutePath() + filePath;
                            } else {
                                savePath = downloadDir.getAbsolutePath() + File.separator + filePath;
                            }
                            // The target directory, and the final file when fileName is given,
                            // must both resolve inside the public downloads directory. Otherwise
                            // the page gets code 100 with empty data and nothing is downloaded.
                            if (!isInsideDirectory(downloadDir, new File(savePath))
                                    || (!TextUtils.isEmpty(fileName) && !isInsideDirectory(downloadDir, new File(savePath, fileName)))) {
                                ResponeUtil.callAppJs(mWebview, 100, uid, "");
                                return;
                            }
                            JSONObject headersJson = jb.optJSONObject("headers");
                            Map<String, String> headers = headersJson != null
                                    ? CommonUtils.parseJson(headersJson.toString(), new TypeToken<Map<String, String>>() {
                            }) : null;
                            ServiceManager.getInstance().getFileManager().download(headers, url, savePath, fileName, new ApiCallback<String>() {
                                @Override
                                public void onDataReceived(String result) {
                                    // The reported path joins savePath and fileName. For example,
                                    // "docs" and "a.pdf" give "<downloads>/docs/a.pdf".
                                    ResponeUtil.callJsNew(mWebview, uid, getSingleString(savePath + File.separator + fileName));
                                }

                                @Override
                                public void onException(int code, String reason) {
                                    ResponeUtil.callAppJs(mWebview, 100, uid, "");
                                }
                            });
                        } catch (JSONException ignored) {
                        }
                    }
                });
    }

    /**
     * Both paths are made canonical first, so "..", "." and symlinks are resolved before
     * comparing. Appending the separator stops a sibling such as "/sdcard/Download2" from passing
     * for base "/sdcard/Download". An IOException counts as outside. Example: base
     * "/sdcard/Download" and filePath "../x" give "/sdcard/x", which returns false.
     */
    private static boolean isInsideDirectory(File base, File target) {
        try {
            String basePath = base.getCanonicalPath();
            String targetPath = target.getCanonicalPath();
            return targetPath.equals(basePath) || targetPath.startsWith(basePath + File.separator);
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * 横竖屏切换
     */
    @Override
    @ActionAnnotation(isAsyn = false)
    public void horizontalScreen(String uid, String data) {
        // 0 横屏 1 竖屏
        if (mContext.getRequestedOrientation() != 0) {
            // 0 and 1 are Android's landscape and portrait orientation values. Any orientation
            // other than landscape, including unspecified, switches to landscape.
            mContext.setRequestedOrientation(0);
        } else {
            mContext.setRequestedOrientation(1);
        }
    }

    @Override
    @ActionAnnotation(isAsyn = false)
    public void getAppInfo(String uid, String data) {
        HashMap<String, String> map = new HashMap<>();
        // The version string is fixed and also appears in getAppVersion, so both must be changed
        // together.
        map.put("version", "1.2.1");
        map.put("name", mContext.getResources().getString(sansec.saas.R.string.app_name));
        map.put("language", "zh-CN");
        map.put("fontSize", "default");
        ResponeUtil.callJsNew(mWebview, uid, CommonUtils.toJson(map));
    }

    @Override
    @ActionAnnotation(isAsyn = false)
    public void getAppVersion(String uid, String data) {
        HashMap<String, String> map = new HashMap<>();
        map.put("version", "1.2.1");
        ResponeUtil.callJsNew(mWebview, uid, CommonUtils.toJson(map));
    }

    /**
     * 根据 uid 和 orgId 获取用户姓名和手机号
     */
    @Override
    @ActionAnnotation(isAsyn = false)
    public void getUserInfo(String uid, String data) {
        try {
            JSONObject jb = new JSONObject(data);
            String userId = jb.optString("uid");
            String orgId = jb.optString("orgId");
            UserVo vo = DatabaseManager.getInstance().getContactManager()
                    .queryFirstUser(Long.valueOf(orgId), Long.valueOf(userId));
            HashMap<String, String> map = new HashMap<>();
            map.put("uid", userId);
            map.put("name", vo.getName());
            map.put("mobile", vo.getMobile());
            ResponeUtil.callJsNew(mWebview, uid, CommonUtils.toJson(map));
        } catch (Exception ignored) {
        }
    }

    /**
     * 语音听写
     */
    @ActionAnnotation(isAsyn = true)
    public void voiceDictation(String uid, String data) {
        if (mContext instanceof AppBaseActivity) {
            ((AppBaseActivity) mContext).setIsRequestPermission(true);
        }
        new RxPermissions(mContext).request("android.permission.RECORD_AUDIO").subscribe(granted -> {
            if (mContext instanceof AppBaseActivity) {
                ((AppBaseActivity) mContext).setIsRequestPermission(false);
            }
            if (granted) {
                // The recognizer parameters are applied before every start, and mIat must already
                // exist at this point.
                setParam();
                int ret = mIat.startListening(new RecognizerListener() {
                    @Override
                    public void onVolumeChanged(int volume, byte[] bytes) {
                    }

                    @Override
                    public void onBeginOfSpeech() {
                    }

                    @Override
                    public void onEndOfSpeech() {
                    }

                    @Override
                    public void onResult(RecognizerResult results, boolean isLast) {
                        // Every result is forwarded, and isLast is not checked, so one uid can
                        // receive several replies during a single dictation.
                        ResponeUtil.callJsNew(mWebview, uid, results.getResultString());
                    }

                    @Override
                    public void onError(SpeechError error) {
                        ResponeUtil.callJsNew(mWebview, uid, CommonUtils.toJson(new XFResult(error.getErrorCode())));
                    }

                    @Override
                    public void onEvent(int eventType, int arg1, int arg2, Bundle obj) {
                    }
                });
                // A non-zero return means listening did not start. The code is sent to the page
                // inside an XFResult.
                if (ret != 0) {
                    Log.d("tag",
                            "\u542c\u5199\u5931\u8d25,\u9519\u8bef\u7801\uff1a" + ret
                            + ",\u8bf7\u70b9\u51fb\u7f51\u5740https://www.xfyun.cn/document/error-code\u67e5\u8be2\u89e3\u51b3\u65b9\u6848");
                    XFResult result = new XFResult(ret);
                    ResponeUtil.callJsNew(mWebview, uid, CommonUtils.toJson(result));
                }
            } else {
                // A denied permission is reported as XFResult with code 1.
                XFResult result = new XFResult(1);
                ResponeUtil.callJsNew(mWebview, uid, CommonUtils.toJson(result));
            }
        });
    }

    /**
     * 开始录音，没有录音权限时先回调失败并申请权限
     */
    @Override
    @ActionAnnotation(isAsyn = true)
    public void startRecord(String uid, String data) {
        // From API 23 on, a missing permission makes the page get -1 at once while the permission
        // is only requested. Recording does not start, so the page must call again after it is
        // granted.
        if (Build.VERSION.SDK_INT >= 23 && mContext.checkSelfPermission("android.permission.RECORD_AUDIO") != 0) {
            ResponeUtil.callAppJs(mWebview, -1, uid, getSingleString("\u6ca1\u6709\u5f55\u97f3\u6743\u9650"));
            if (mContext instanceof AppBaseActivity) {
                ((AppBaseActivity) mContext).setIsRequestPermission(true);
            }
            new RxPermissions(mContext).request("android.permission.RECORD_AUDIO").subscribe(granted -> {
                if (mContext instanceof AppBaseActivity) {
                    ((AppBaseActivity) mContext).setIsRequestPermission(false);
                }
            });
            return;
        }
        if (mContext instanceof AppBaseActivity) {
            ((AppBaseActivity) mContext).setIsRequestPermission(true);
        }
        // When the permission is already held, this request reports granted without prompting the
        // user, and recording goes ahead.
        new RxPermissions(mContext).request("android.permission.RECORD_AUDIO").subscribe(granted -> {
            if (mContext instanceof AppBaseActivity) {
                ((AppBaseActivity) mContext).setIsRequestPermission(false);
            }
            if (granted) {
                int sampleRate = 16000;
                int duration = 60000;
                String format = "pcm";
                String encodeBitRate = "16bit";
                int channels = 1;
                try {
                    JSONObject jb = new JSONObject(data);
                    transferToText = jb.optBoolean("transferToText");
                    // Absent keys keep the defaults: 60000 ms, 16000 Hz and 1 channel. format and
                    // encodeBitRate become "" when absent, which selects fileFormat 3 and 16
                    // below. The "pcm" and "16bit" defaults take effect only when data fails to
                    // parse.
                    duration = jb.optInt("duration", duration);
                    sampleRate = jb.optInt("sampleRate", sampleRate);
                    format = jb.optString("format");
                    encodeBitRate = jb.optString("encodeBitRate");
                    channels = jb.optInt("numberOfChannels", channels);
                } catch (Exception ignored) {
                }
                // The quality-0 profile serves only as a holder. The audio fields used here are
                // overwritten below before it is handed to AudioManagers.
                CamcorderProfile profile = CamcorderProfile.get(0);
                profile.audioSampleRate = sampleRate;
                if (TextUtils.equals("wav", format)) {
                    profile.fileFormat = 0;
                } else if (TextUtils.equals("mp3", format)) {
                    profile.fileFormat = 2;
                } else {
                    profile.fileFormat = 3;
                }
                if (TextUtils.equals("8bit", encodeBitRate)) {
                    // Here audioBitRate carries the sample depth, 8 or 16, taken from "8bit" or
                    // anything else.
                    profile.audioBitRate = 8;
                } else {
                    profile.audioBitRate = 16;
                }
                profile.audioChannels = channels;
                profile.duration = duration;
                AudioManagers.getInstance().setAudioProfile(profile);
                // audioRecordTime stays 0 until onRecordEnd fires, then holds the elapsed
                // milliseconds. For example, a start at 1000 and an end at 61000 give 60000.
                audioRecordTime = 0L;
                audioStartTime = System.currentTimeMillis();
                audioRecordPath = AudioManagers.getInstance().record(new AudioManagers.RecordListener() {
                    @Override
                    public void onRecordEnd(String path) {
                        audioRecordTime = System.currentTimeMillis() - audioStartTime;
                    }
                });
            }
        });
    }

}
