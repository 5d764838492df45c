package com.belrebex.core.common.jsbridge;

import android.app.Activity;
import android.text.TextUtils;
import com.google.gson.reflect.TypeToken;
import com.belrebex.base.R;
import com.belrebex.base.core.AppBaseActivity;
import com.belrebex.base.core.CallbackT;
import com.belrebex.base.core.model.DiskVo;
import com.belrebex.base.core.utils.ApiCallback;
import com.belrebex.base.core.utils.CommonUtils;
import com.belrebex.base.core.utils.SharePrefsManager;
import com.belrebex.base.core.utils.TwoContainer;
import com.belrebex.component.thread.task.AsyncTask;
import com.belrebex.component.util.FileUtils;
import com.belrebex.component.util.Handlers;
import com.belrebex.component.util.Jsons;
import com.belrebex.component.util.ToastUtil;
import com.belrebex.core.common.jsbridge.model.SelectFileModel;
import com.belrebex.core.utils.AppCommonUtils;
import com.belrebex.core.widget.dialog.ListDialog;
import com.belrebex.minisinglesdk.BuildConfig;
import com.belrebex.minisinglesdk.utils.LogUtils;
import com.belrebex.qoffice.biz.admin.ui.AdminMainActivity;
import com.belrebex.qoffice.biz.clouddisk.DownloadManager;
import com.belrebex.qoffice.biz.clouddisk.download.DownloadFileActivity;
import com.belrebex.qoffice.biz.clouddisk.model.DiskFileInfoVo;
import com.belrebex.qoffice.biz.clouddisk.select.DiskSelectDirOrFileActivity;
import com.belrebex.qoffice.biz.contacts.InviteAllActivity;
import com.belrebex.qoffice.biz.im.ChatDetailActivity;
import com.belrebex.qoffice.biz.login.DataTranslateActivity;
import com.belrebex.qoffice.biz.login.InputPhoneActivity;
import com.belrebex.qoffice.biz.login.data.AccountManager;
import com.belrebex.qoffice.biz.open.ui.CreateTeamActivity;
import com.belrebex.qoffice.biz.open.ui.PickAreaActivity;
import com.belrebex.qoffice.biz.open.ui.PickIndustryActivity;
import com.belrebex.qoffice.biz.recording.RecordingActivity;
import com.belrebex.qoffice.biz.redpacket.SendSinglePacketActivity;
import com.belrebex.qoffice.biz.selectfile.DiskUploadSelectActivity;
import com.belrebex.qoffice.biz.selector.MultiPictureSelectorActivity;
import com.belrebex.qoffice.biz.video.ui.CameraActivity;
import com.belrebex.qoffice.biz.work.ManagerWorkActivity;
import com.belrebex.qoffice.biz.work.MoreToolsActivity;
import com.belrebex.qoffice.common.ServiceManager;
import com.belrebex.qoffice.file.model.FileInfo;
import com.belrebex.uban.Constants;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CountDownLatch;

import okhttp3.Response;
import okhttp3.ResponseBody;
import org.json.JSONException;
import org.json.JSONObject;

public class SchemaController extends BaseController {


    Activity mContext;
    ProxyWebview mWebview;


    @ActionAnnotation(isAsyn = false)
    public void openfile(String callbackId, String jsonStr) {
        try {
            int hidebar = new JSONObject(jsonStr).optInt("hidebar");
            FileInfo fileInfo = CommonUtils.parseJson(jsonStr, FileInfo.class);
            if (fileInfo != null) {
                if (!TextUtils.isEmpty(fileInfo.getUrl()) || !TextUtils.isEmpty(fileInfo.getFileId()) || !TextUtils.isEmpty(fileInfo.getNid()) || !TextUtils.isEmpty(fileInfo.getCode())) {
                    DiskVo diskVo = new DiskVo();
                    diskVo.setFileName(fileInfo.getFileName());
                    diskVo.setUserId(fileInfo.getUserId());
                    diskVo.setDownloadUrl(fileInfo.getUrl());
                    if (!TextUtils.isEmpty(fileInfo.getNid())) {
                        diskVo.setFileId(fileInfo.getNid());
                    } else {
                        diskVo.setFileId(fileInfo.getFileId());
                    }
                    diskVo.setFileSize(fileInfo.getFileSize());
                    diskVo.setMd5(fileInfo.getMd5());
                    diskVo.setCode(fileInfo.getCode());
                    diskVo.setType(fileInfo.getType());
                    if (!TextUtils.isEmpty(fileInfo.getOrgId())) {
                        diskVo.setOrgId(fileInfo.getOrgId());
                    }
                    DownloadFileActivity.start(mContext, diskVo, hidebar > 0);
                }
            }
        } catch (Exception e) {

        }
    }

    @ActionAnnotation(isAsyn = true)
    public CallbackHandler<Long> opensingleredpacket(String callbackId, String jsonStr) {
        String uid = "";
        String name = "";
        try {
            JSONObject object = new JSONObject(jsonStr);
            uid = object.optString("uid");
            name = object.optString("name");
            String desc = object.optString("desc");
            SendSinglePacketActivity.startActivity(mContext, uid, name, desc, 139);
        } catch (JSONException e) {
        }
        String finalUid1 = uid;
        String finalName1 = name;
        return time -> {
            ChatDetailActivity.startPacketActivity(mContext, finalUid1, finalName1, 1, time);
        };
    }

    @ActionAnnotation(isAsyn = true)
    public CallbackHandler<SelectFileModel> selectfile(String callbackId, String param) {
        List<String> list = new ArrayList<>();
        int count = 9;
        try {
            JSONObject jsonObject = new JSONObject(param);
            count = jsonObject.optInt("count");
            // type is a bit mask: 1 photo, 2 cloud disk, 4 local file
            int type = jsonObject.optInt("type");
            if ((type & 1) == 1) {
                list.add(mContext.getString(R.string.mail_att_photo));
            }
            if (ServiceManager.getInstance().getAppCenterManager().haveApp("1")) {
                if ((type & 2) == 2) {
                    list.add(mContext.getString(R.string.my_disk1));
                }
            }
            if ((type & 4) == 4) {
                list.add(mContext.getString(R.string.single_file));
            }

        } catch (Exception e) {
        }
        if (list.size() > 0) {
            if (list.size() == 1) {
                handleSelect(list.get(0), count);
            } else {
                String[] array = new String[list.size()];
                for (int i = 0; i < list.size(); i++) {
                    array[i] = list.get(i);
                }
                ListDialog listDialog = new ListDialog(mContext, array);
                int selectCount = count;
                listDialog.setOnItemListener((parent, view, position, id) -> {
                    handleSelect(array[position], selectCount);
                    listDialog.dismiss();

                });

                listDialog.show();
            }
        }

        return selectFileModel -> {
            if (selectFileModel.diskVo != null) {
                FileInfo info = new FileInfo();
                info.setFileSize(selectFileModel.diskVo.getFileSize());
                info.setFileName(selectFileModel.diskVo.getFileName());
                info.setFileType(FileUtils.getExtensionName(selectFileModel.diskVo.getFileName()));
                info.setNid(selectFileModel.diskVo.getFileId());
                info.setOrgId(selectFileModel.diskVo.getOrgId());
                info.setUserId(selectFileModel.diskVo.getUserId());
                info.setMd5(selectFileModel.diskVo.getMd5());
                info.setCode(selectFileModel.diskVo.getCode());
                info.setType(selectFileModel.diskVo.getType());
                List<FileInfo> fileInfos = new ArrayList<>();
                fileInfos.add(info);
                ResponeUtil.callJsNew(mWebview, callbackId, CommonUtils.toJson(fileInfos));
            } else if (selectFileModel.type == 2) {
                if (mContext instanceof AppBaseActivity) {
                    ((AppBaseActivity) mContext).showProgressDialog();
                }
                handleSelectFile(selectFileModel.path, null, callbackId);
            } else if (selectFileModel.type == 1) {
                if (mContext instanceof AppBaseActivity) {
                    ((AppBaseActivity) mContext).showProgressDialog();
                }
                AppCommonUtils.handleImage(selectFileModel.path, true, new ApiCallback<String[]>() {

                    @Override
                    public void onDataReceived(String[] paths) {
                        if (mContext instanceof AppBaseActivity) {
                            AppBaseActivity appBaseActivity = ((AppBaseActivity) mContext);
                            if (!appBaseActivity.isFinished()) {
                                appBaseActivity.hideProgressDialog();
                            }
                        }
                        handleSelectFile(paths, selectFileModel.path, callbackId);

                    }

                    @Override
                    public void onProgress(Object o, int i) {

                    }

                    @Override
                    public void onException(int i, String s) {
                        if (mContext instanceof AppBaseActivity) {
                            AppBaseActivity appBaseActivity = ((AppBaseActivity) mContext);
                            if (!appBaseActivity.isFinished()) {
                                appBaseActivity.hideProgressDialog();
                            }
                        }

                    }
                });
            }

        };
    }

    private void handleSelect(String s, int finalCount) {
        if (s.equals(mContext.getString(R.string.mail_att_photo))) {
            MultiPictureSelectorActivity.startActivity(mContext, 0, 125, finalCount);
        } else if (s.equals(mContext.getString(R.string.my_disk1))) {
            boolean firstAsyncSuccess = SharePrefsManager.getInstance().getBoolean("firstasyncsuccess");
            if (firstAsyncSuccess) {
                DiskSelectDirOrFileActivity.start(mContext, 127);
            } else {
                ToastUtil.show(mContext, mContext.getString(R.string.disk_is_preparing));
            }
        } else if (s.equals(mContext.getString(R.string.single_file))) {
            DiskUploadSelectActivity.startActivityResult(mContext, finalCount, 126);
        }
    }


    final void handleSelectFile(String[] paths, String[] realPaths, String callbackId) {
        String url = Constants.URL_FILE + "sfs/upload/file";
        upload(url, paths, realPaths, callbackId);
    }


    @ActionAnnotation(isAsyn = true)
    public CallbackHandler<String[]> savefile(String callbackId, String param) {
        String url = "";
        Map<String, String> headers = null;
        try {
            JSONObject jsonObject = new JSONObject(param);
            url = jsonObject.optString("url");
            JSONObject jsonObject1 = jsonObject.optJSONObject("headers");
            if (jsonObject1 != null) {
                headers = CommonUtils.parseJson(jsonObject1.toString(),
                        new TypeToken<Map<String, String>>() {
                        });
            }
            DiskUploadSelectActivity.startActivityResult(mContext, 0, 122);
        } catch (Exception e) {
        }

        String finalUrl = url;
        Map<String, String> finalHeaders = headers;
        return strings -> {
            if (strings != null && strings.length > 0) {
                if (TextUtils.isEmpty(finalUrl)) {
                    List<FileInfo> fileInfos = new ArrayList<>();
                    for (String s : strings) {
                        FileInfo fileInfo = getFileInfo(s);
                        fileInfos.add(fileInfo);
                    }
                    ResponeUtil.callJsNew(mWebview, callbackId, fileInfos);
                } else {
                    if (mContext instanceof AppBaseActivity) {
                        ((AppBaseActivity) mContext).showProgressDialog();
                    }
                    uploadChoose(finalHeaders, finalUrl, strings, null, callbackId);
                }
            }
        };
    }


    @ActionAnnotation(isAsyn = true)
    public void uploadfile(String callbackId, String param) {
        try {
            JSONObject jsonObject = new JSONObject(param);
            Map<String, String> headers = new HashMap<>();
            Map<String, String> params = new HashMap<>();
            String url = jsonObject.optString("url");
            String filePath = jsonObject.optString("filePath");
            String name = jsonObject.optString("name");
            JSONObject jsonObject1 = jsonObject.optJSONObject("data");
            if (jsonObject1 != null) {
                params = Jsons.fromJson(jsonObject1.toString(),
                        new TypeToken<Map<String, String>>() {
                        }.getType());
            }
            JSONObject jsonObject2 = jsonObject.optJSONObject("headers");
            if (jsonObject2 != null) {
                headers = Jsons.fromJson(jsonObject2.toString(),
                        new TypeToken<Map<String, String>>() {
                        }.getType());
            }

            uploadSingleFile(callbackId, url, headers, params, filePath, name);
        } catch (Exception e) {
            return;
        }
    }

    private void uploadSingleFile(String callbackId, String url, Map<String, String> headers, Map<String, String> params, String filePath, String name) {
        FileInfo fileInfo = new FileInfo();
        File file = new File(filePath);
        fileInfo.setPath(filePath);
        fileInfo.setFileSize(file.length());
        fileInfo.setFileName(file.getName());
        fileInfo.setFileType(com.belrebex.minisinglesdk.utils.FileUtils.getExtensionName(filePath));
        fileInfo.setType(0);
        ServiceManager.getInstance().getFileManager().uploadUrlFile(headers, params, name, url, filePath, new ApiCallback<Response>() {
            @Override
            public void onDataReceived(Response response) {
                if (mContext instanceof AppBaseActivity) {
                    AppBaseActivity appBaseActivity = ((AppBaseActivity) mContext);
                    if (!appBaseActivity.isFinished()) {
                        appBaseActivity.hideProgressDialog();
                    }
                }

                if (response != null) {
                    String str = null;
                    if (response.code() == 200 || response.code() == 400 || response.code() == 401 || response.code() == 500) {
                        ResponseBody body = response.body();
                        try {
                            str = new String(body.bytes(), "utf-8");
                        } catch (IOException e) {
                        }
                        if (BuildConfig.DEBUG) {
                            LogUtils.log(str);
                        }
                    }
                    if (TextUtils.isEmpty(str)) {
                        str = "上传失败";
                    }
                    fileInfo.setData(str);
                    ResponeUtil.callAppJs(mWebview, response.code(), callbackId, Jsons.toJson(fileInfo));
                } else {
                    ResponeUtil.callAppJs(mWebview, -1, callbackId, "上传失败");
                }

            }

            @Override
            public void onProgress(Object o, int i) {

            }

            @Override
            public void onException(int i, String s) {
                if (mContext instanceof AppBaseActivity) {
                    AppBaseActivity appBaseActivity = ((AppBaseActivity) mContext);
                    if (!appBaseActivity.isFinished()) {
                        appBaseActivity.hideProgressDialog();
                    }
                }
                fileInfo.setData(s);
                ResponeUtil.callAppJs(mWebview, -1, callbackId, Jsons.toJson(fileInfo));
            }

        });
    }

    private void uploadChoose(Map<String, String> headers, String url, String[] strings, String[] realStrings, String callbackId) {
        AsyncTask.build(() -> {
            CountDownLatch countDownLatch = new CountDownLatch(strings.length);
            ConcurrentHashMap<String, FileInfo> map = new ConcurrentHashMap<>();
            int i = 0;
            for (String s : strings) {
                if (realStrings != null) {
                    FileInfo info = new FileInfo();
                    info.setFileSize(new File(s).length());
                    info.setFileName(new File(realStrings[i]).getName());
                    info.setFileType(FileUtils.getExtensionName(realStrings[i]));
                    map.put(s, info);
                } else {
                    FileInfo fileInfo = getFileInfo(s);
                    map.put(s, fileInfo);
                }
                i++;
                ServiceManager.getInstance().getFileManager().uploadFileFullRes(headers, url, s, true, new ApiCallback<String>() {
                    @Override
                    public void onDataReceived(String fileId) {
                        map.get(s).setFileId(fileId);
                        countDownLatch.countDown();
                    }

                    @Override
                    public void onProgress(Object o, int progress) {

                    }

                    @Override
                    public void onException(int code, String msg) {
                        map.get(s).setFileId("");
                        countDownLatch.countDown();
                    }
                });
            }
            try {
                countDownLatch.await();
                List<FileInfo> fileInfos = new ArrayList<>();
                for (String s : strings) {
                    if (map.get(s) != null) {
                        fileInfos.add(map.get(s));
                    }
                }
                Handlers.postMain(new Runnable() {
                    @Override
                    public void run() {
                        if (mContext instanceof AppBaseActivity) {
                            AppBaseActivity appBaseActivity = ((AppBaseActivity) mContext);
                            if (!appBaseActivity.isFinished()) {
                                appBaseActivity.hideProgressDialog();
                            }
                        }
                        ResponeUtil.callJsNew(mWebview, callbackId, fileInfos);
                    }
                });
            } catch (Exception e) {
            }

        }).start();

    }

    private void upload(String url, String[] strings, String[] realStrings, String callbackId) {
        AsyncTask.build(() -> {
            CountDownLatch countDownLatch = new CountDownLatch(strings.length);
            ConcurrentHashMap<String, FileInfo> map = new ConcurrentHashMap<>();
            int i = 0;

            for (String s : strings) {
                if (realStrings != null) {
                    FileInfo info = new FileInfo();
                    info.setFileSize(new File(s).length());
                    info.setFileName(new File(realStrings[i]).getName());
                    info.setFileType(FileUtils.getExtensionName(realStrings[i]));
                    map.put(s, info);
                } else {
                    FileInfo fileInfo = getFileInfo(s);
                    map.put(s, fileInfo);
                }

                i++;

                ServiceManager.getInstance().getFileManager().uploadFile(url, s, true, new ApiCallback<String>() {
                    @Override
                    public void onDataReceived(String fileId) {
                        map.get(s).setFileId(fileId);
                        countDownLatch.countDown();
                    }

                    @Override
                    public void onProgress(Object o, int progress) {

                    }

                    @Override
                    public void onException(int code, String msg) {
                        map.get(s).setFileId("");
                        countDownLatch.countDown();
                    }
                });
            }
            try {
                countDownLatch.await();
                List<FileInfo> fileInfos = new ArrayList<>();
                for (String s : strings) {
                    if (map.get(s) != null) {
                        fileInfos.add(map.get(s));
                    }
                }
                Handlers.postMain(new Runnable() {
                    @Override
                    public void run() {
                        if (mContext instanceof AppBaseActivity) {
                            AppBaseActivity appBaseActivity = ((AppBaseActivity) mContext);
                            if (!appBaseActivity.isFinished()) {
                                appBaseActivity.hideProgressDialog();
                            }
                        }
                        ResponeUtil.callJsNew(mWebview, callbackId, fileInfos);
                    }
                });
            } catch (Exception e) {
            }

        }).start();

    }


    @ActionAnnotation(isAsyn = true)
    public CallbackHandler<DiskFileInfoVo> chooseCloudDriverFile(String callbackId, String param) {
        DiskSelectDirOrFileActivity.start(mContext, 127);
        return info -> ResponeUtil.callJsNew(mWebview, callbackId, CommonUtils.toJson(info));
    }

    @ActionAnnotation(isAsyn = false)
    public void openCloudDriverFile(String callbackId, String param) {

        try {
            JSONObject jsonObject = new JSONObject(param);
            String paramJson = jsonObject.optString("fileInfo");
            DiskFileInfoVo fileInfo = CommonUtils.parseJson(paramJson, DiskFileInfoVo.class);
            DownloadFileActivity.start(mContext, fileInfo.orgId, fileInfo.shareType, fileInfo.shareId, fileInfo, 500);
        } catch (Exception e) {

        }
    }

    @ActionAnnotation(isAsyn = true)
    public CallbackHandler<DiskFileInfoVo> uploadFileToCloudDriver(String callbackId, String param) {
        String fileName = "";
        String filePath = "";
        CallbackT<TwoContainer<Boolean, DiskFileInfoVo>> callback = new CallbackT<TwoContainer<Boolean, DiskFileInfoVo>>() {
            @Override
            public void call(TwoContainer<Boolean, DiskFileInfoVo> twoContainer) {
                Map<String, Object> result = new HashMap<>();
                result.put("state", twoContainer.getFirst());
                result.put("file", twoContainer.getSecond());

                ResponeUtil.callJsNew(mWebview, callbackId, CommonUtils.toJson(result));
            }
        };
        try {
            JSONObject jsonObject = new JSONObject(param);
            boolean chooseUploadPath = jsonObject.optBoolean("chooseUploadPath");
            filePath = jsonObject.optString("filePath");
            fileName = jsonObject.optString("fileName");
            if (chooseUploadPath) {
                DiskSelectDirOrFileActivity.startSave(mContext, 148);
            } else {
                DownloadManager.getInstance().upload(AccountManager.getInstance().getCurrentOrgId(), 1,
                        0L, 0L, fileName,
                        filePath, callback);
            }

        } catch (Exception e) {

        }
        String finalFileName = fileName;
        String finalFilePath = filePath;
        return info -> DownloadManager.getInstance().upload(info.orgId, info.shareType, info.shareId, info.dirId, finalFileName,
                finalFilePath, callback);
    }

    @ActionAnnotation(isAsyn = true)
    public CallbackHandler<Map<String, Object>> videoRecord(String callbackId, String param) {
        try {
            JSONObject jsonObject = new JSONObject(param);

            String url = jsonObject.optString("url");
            CameraActivity.startActivity(mContext, url, 123);
        } catch (Exception e) {
        }
        return map -> {
            if (map != null) {
                ResponeUtil.callJsNew(mWebview, callbackId, CommonUtils.toJson(map));
            }
        };
    }

    @ActionAnnotation(isAsyn = true)
    public CallbackHandler<Map<String, Object>> audioRecord(String callbackId, String param) {
        try {
            JSONObject jsonObject = new JSONObject(param);
            String url = jsonObject.optString("url");
            RecordingActivity.startActivity(mContext, url, 124);
        } catch (Exception e) {
        }
        return map -> {
            if (map != null) {
                ResponeUtil.callJsNew(mWebview, callbackId, CommonUtils.toJson(map));
            }
        };
    }

    @ActionAnnotation(isAsyn = true)
    public CallbackHandler<Map<String, String>> selectcity(String callbackId, String jsonStr) {
        PickAreaActivity.startActivity(mContext, 129);
        return map -> {
            if (map != null) {
                ResponeUtil.callJsNew(mWebview, callbackId, CommonUtils.toJson(map));
            }
        };
    }

    @ActionAnnotation(isAsyn = true)
    public CallbackHandler<Map<String, String>> selectindustry(String callbackId, String jsonStr) {
        PickIndustryActivity.startActivity(mContext, 130);
        return map -> {
            if (map != null) {
                ResponeUtil.callJsNew(mWebview, callbackId, CommonUtils.toJson(map));
            }
        };
    }


    @ActionAnnotation(isAsyn = false)
    public void dissolveteam(String calbackId, String jsonStr) {
        try {
            JSONObject object = new JSONObject(jsonStr);
            long orgId = Long.valueOf(object.optString("orgid"));
            showCancelTeamDialog(calbackId, orgId);
        } catch (Exception e) {
        }
    }


    @ActionAnnotation(isAsyn = false)
    public void createteam(String callbackId, String jsonStr) {
        CreateTeamActivity.startActivity(mContext);
    }


    @ActionAnnotation(isAsyn = false)
    public void opencommontools(String callbackId, String jsonStr) {
        MoreToolsActivity.startActivity(mContext);
    }

    @ActionAnnotation(isAsyn = false)
    public void manageworkapp(String callbackId, String jsonStr) {
        ManagerWorkActivity.startActivity(mContext, 0);
    }

    @ActionAnnotation(isAsyn = false)
    public void opencontactmanager(String callbackId, String jsonStr) {
        AccountManager accountManager = AccountManager.getInstance();
        AdminMainActivity.startActivity(mContext, accountManager.getCurrentOrgId(), accountManager.getCurrentOrgName());
    }


    @ActionAnnotation(isAsyn = false)
    public void openinvite(String callbackId, String jsonStr) {
        InviteAllActivity.startActivity(mContext);
    }

    @ActionAnnotation(isAsyn = false)
    public void revisephonenumber(String callbackId, String jsonStr) {
        try {
            JSONObject jsonObject = new JSONObject(jsonStr);
            String newPhone = jsonObject.optString("newmobile");
            String oldPhone = jsonObject.optString("oldmobile");
            String messageTips = jsonObject.optString("messageTips");
            String userPhone = AccountManager.getInstance().getPhone();
            if (oldPhone.equals(userPhone)) {
                DataTranslateActivity.startAcitivity(mContext, messageTips, oldPhone, newPhone);
            } else {
                InputPhoneActivity.startActivity(mContext, oldPhone, 8);
            }
        } catch (Exception e) {

        }
    }
}
