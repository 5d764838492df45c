package com.belrebex.miniapp;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.widget.AdapterView;
import com.google.gson.reflect.TypeToken;
import com.belrebex.base.R;
import com.belrebex.base.core.AppBaseActivity;
import com.belrebex.base.core.Callback;
import com.belrebex.base.core.CallbackT;
import com.belrebex.base.core.utils.CameraUtils;
import com.belrebex.base.core.utils.CommonUtils;
import com.belrebex.base.core.utils.DefaultCallback;
import com.belrebex.base.core.utils.FileUtil;
import com.belrebex.base.core.utils.TwoContainer;
import com.belrebex.base.core.widget.timepicker.model.CascadeVo;
import com.belrebex.component.ApplicationContext;
import com.belrebex.component.thread.task.AsyncTask;
import com.belrebex.component.util.CollectionsUtil;
import com.belrebex.component.util.FileUtils;
import com.belrebex.component.util.Handlers;
import com.belrebex.component.util.Jsons;
import com.belrebex.core.common.jsbridge.model.BaseInfo;
import com.belrebex.core.common.jsbridge.model.LoginUserInfo;
import com.belrebex.core.common.jsbridge.model.OrgInfo;
import com.belrebex.core.common.jsbridge.model.SelectFileModel;
import com.belrebex.core.db.DatabaseManager;
import com.belrebex.core.eventbus.EventUpdateCardData;
import com.belrebex.core.utils.AppCommonUtils;
import com.belrebex.core.utils.PictureUtil;
import com.belrebex.core.widget.dialog.ListDialog;
import com.belrebex.minisinglesdk.BaseMiniWebviewFragment;
import com.belrebex.minisinglesdk.coreinterface.ActionAnnotation;
import com.belrebex.minisinglesdk.coreinterface.BaseController;
import com.belrebex.minisinglesdk.coreinterface.CallbackHandler;
import com.belrebex.minisinglesdk.myminipopfunction.picselect.MultiPictureMiniSelectorActivity;
import com.belrebex.minisinglesdk.utils.MiniSharePrefsManager;
import com.belrebex.minisinglesdk.utils.MiniStackManager;
import com.belrebex.minisinglesdk.utils.ResponeUtil;
import com.belrebex.qoffice.biz.camera.CameraMarkUtils;
import com.belrebex.qoffice.biz.camera.model.WaterInfo;
import com.belrebex.qoffice.biz.clouddisk.DownloadManager;
import com.belrebex.qoffice.biz.clouddisk.download.DownloadFileActivity;
import com.belrebex.qoffice.biz.clouddisk.model.DiskFileInfoVo;
import com.belrebex.qoffice.biz.clouddisk.select.DiskSelectDirOrFileActivity;
import com.belrebex.qoffice.biz.contacts.model.OrgAndBranchVO;
import com.belrebex.qoffice.biz.contacts.model.UserVo;
import com.belrebex.qoffice.biz.im.model.PictureVo;
import com.belrebex.qoffice.biz.login.LoginActivity;
import com.belrebex.qoffice.biz.login.data.AccountManager;
import com.belrebex.qoffice.biz.selectfile.DiskUploadSelectActivity;
import com.belrebex.qoffice.biz.sign.AutoSignManager;
import com.belrebex.qoffice.common.ServiceManager;
import com.belrebex.qoffice.file.model.FileInfo;
import com.belrebex.qoffice.widget.CascadeActivity;
import com.belrebex.router.model.IBranchVo;
import com.belrebex.uban.Constants;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Stack;
import java.util.TreeMap;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MiniController extends BaseController {
    Activity mContext;
    WebView mWebview;

    @ActionAnnotation(isAsyn = false)
    public String getorglist(String callback, String params) {
        try {
            new JSONObject(params);
        } catch (Exception e) {
        }

        try {
            List<OrgAndBranchVO> orgAndBranchVOS = ServiceManager.getInstance().getContactManager().getOrgStruct();
            List<Map<String, Object>> list = new ArrayList<>();
            List<UserVo> userVos = DatabaseManager.getInstance().getContactManager().queryUsersByUid(Long.valueOf(AccountManager.getInstance().getUserId()));
            Map<Long, UserVo> userVoMap = new HashMap<>();
            if (userVos != null && userVos.size() > 0) {
                for (UserVo userVo : userVos) {
                    userVoMap.put(userVo.orgId, userVo);
                }
            }
            if (orgAndBranchVOS != null && orgAndBranchVOS.size() > 0) {
                for (OrgAndBranchVO orgAndBranchVO : orgAndBranchVOS) {
                    if (orgAndBranchVO.organizationVo != null) {

                        Map<String, Object> map = new HashMap<>();
                        map.put("orgId", String.valueOf(orgAndBranchVO.organizationVo.getId()));
                        map.put("orgName", URLEncoder.encode(orgAndBranchVO.organizationVo.getName(), "UTF-8"));

                        if (orgAndBranchVO.branchVos != null && orgAndBranchVO.branchVos.size() > 0) {
                            List<Map<String, Object>> branchList = new ArrayList<>();
                            for (IBranchVo branchVo : orgAndBranchVO.branchVos) {
                                Map<String, Object> branchMap = new HashMap<>();
                                branchMap.put("id", branchVo.getDepartmentId());
                                branchMap.put("name", branchVo.getName());
                                branchList.add(branchMap);
                            }
                            map.put("departments", branchList);
                        } else {
                            map.put("deptName", "");
                        }
                        UserVo userVo = userVoMap.get(orgAndBranchVO.organizationVo.getId());
                        if (userVo != null) {
                            map.put("userName", URLEncoder.encode(userVo.name, "UTF-8"));
                        }
                        list.add(map);
                    }
                }
            }
            if (list.size() > 0) {
                return CommonUtils.toJson(list);
            }
            return getSingleString("");
        } catch (Exception e) {
            return null;
        }
    }


    @ActionAnnotation( isAsyn = true)
    public CallbackHandler<Void> photo2(final String callbackId, String jsonStr){
        Uri fileUri = null;
        if(!TextUtils.isEmpty(jsonStr)){
            try {
                WaterInfo cameraInfo = Jsons.fromJson(jsonStr,WaterInfo.class);
                if(cameraInfo != null && cameraInfo.getList() != null && cameraInfo.getList().size() > 0) {
                    fileUri = CameraMarkUtils.openCaptureWithWater(mContext, cameraInfo, FileUtil.newCameraPath(), 135);
                }
            }catch (Exception e){
            }
        }
        if(fileUri == null){
            File file = FileUtils.newImageCacheFile(mContext);
            fileUri = CameraUtils.openCapture(mContext, file.getPath(), 135);
        }
        final Uri finalUri  = fileUri;
        return new CallbackHandler<Void>() {
            @Override
            public void onCallback(Void aVoid) {
                if (finalUri != null) {

                    if (mContext != null && mContext instanceof AppBaseActivity) {
                        ((AppBaseActivity) mContext).showProgressDialog("正在上传...");
                    }


                    AsyncTask.start(new Runnable() {
                        @Override
                        public void run() {
                            CommonUtils.saveToDb(ApplicationContext.getInstance(), finalUri.getPath());
                            final PictureVo picture = PictureUtil.compressAndRotateToBitmapThumbFile(mContext, finalUri);
                            if (picture != null) {

                                Handlers.postMain(new Runnable() {
                                    @Override
                                    public void run() {
                                        ServiceManager.getInstance().getFileManager().upload(picture.getPath(), false, new DefaultCallback<String>(mContext) {

                                            @Override
                                            public void onException(int code, String msg) {
                                                super.onException(code, msg);
                                                if (mContext != null && mContext instanceof AppBaseActivity) {
                                                    ((AppBaseActivity) mContext).hideProgressDialog();
                                                }
                                            }

                                            @Override
                                            protected void onDataSuccess(String url) {
                                                if (mContext != null && mContext instanceof AppBaseActivity) {
                                                    ((AppBaseActivity) mContext).hideProgressDialog();
                                                }
                                                Map<String, String> map = new TreeMap<>();
                                                map.put("url", url);
                                                ResponeUtil.callJsNew(mWebview, callbackId, Jsons.toJson(map));

                                            }

                                            @Override
                                            public void onProgress(Object tag, final int percent) {
                                            }
                                        });
                                    }
                                });
                            }
                        }
                    });
                }
            }
        };
    }

    @ActionAnnotation(isAsyn = false)
    public void openwifisettings(String callback, String params) {

        try {
            Intent intent = new Intent(android.provider.Settings.ACTION_WIFI_SETTINGS);
            mContext.startActivity(intent);
        } catch (Exception e) {
        }
    }

    @ActionAnnotation(isAsyn = false)
    public void checkMalware(String callback, String param) {
        String s3Id = AutoSignManager.getInstance().checkChecat();
        ResponeUtil.callJsNew(mWebview, callback, s3Id);

    }

    @ActionAnnotation(isAsyn = false)
    public void getLoginUserInfo(final String callback, String param) {
        checkLogin(new Callback() {
            @Override
            public void call() {
                checkAuth(callback, new Callback() {
                    @Override
                    public void call() {
                        final LoginUserInfo loginUserInfo = new LoginUserInfo();
                        AccountManager accountManager = AccountManager.getInstance();
                        loginUserInfo.setMobile(accountManager.getPhone());
                        loginUserInfo.setName(accountManager.getUserName());
                        loginUserInfo.setUid(accountManager.getUserId());
                        ResponeUtil.callJsNew(mWebview, callback, Jsons.toJson(loginUserInfo));
                    }
                }, null);
            }
        }, callback);
    }

    private void checkLogin(final Callback callback) {
        if (AccountManager.getInstance().isRealLogin()) {
            callback.call();
        } else {
            LoginActivity.startActivity(mContext, callback);
        }
    }

    private void checkLogin(final Callback callback, final String temp) {
        if (AccountManager.getInstance().isRealLogin()) {
            callback.call();
        } else {
            LoginActivity.startActivity(mContext, callback, new Callback() {
                @Override
                public void call() {
                    Map<String, String> map = new HashMap<>();
                    map.put("code", "404");
                    map.put("message", "用户取消登录");
                    ResponeUtil.callJsNew(mWebview, temp, Jsons.toJson(map));
                }
            });
        }
    }

    @ActionAnnotation(isAsyn = false)
    public void getCurrentOrgInfo(String temp, String param) {
        OrgInfo orgInfo = new OrgInfo();
        AccountManager accountManager = AccountManager.getInstance();
        orgInfo.setOrgId(accountManager.getCurrentOrgId() + "");
        orgInfo.setOrgName(accountManager.getCurrentOrgName());
        ResponeUtil.callJsNew(mWebview, temp, Jsons.toJson(orgInfo));
    }

    @ActionAnnotation(isAsyn = false)
    public void getBaseInfo(String temp, String param) {
        BaseInfo baseInfo = new BaseInfo();
        AccountManager accountManager = AccountManager.getInstance();
        baseInfo.setMobile(accountManager.getPhone());
        baseInfo.setOrgId(accountManager.getCurrentOrgId() + "");
        baseInfo.setOrgName(accountManager.getCurrentOrgName());
        baseInfo.setUserId(accountManager.getUserId());
        long nowTime = AccountManager.getInstance().getNowTime();
        baseInfo.setTimeStamp(String.valueOf(nowTime));
        baseInfo.setToken(accountManager.getHttpToken(nowTime));
        baseInfo.setUsername(accountManager.getName());
        baseInfo.setAppversion("Android_1.2.1");
        ResponeUtil.callJsNew(mWebview, temp, Jsons.toJson(baseInfo));
    }

    @ActionAnnotation(isAsyn = false)
    public void goBack(String temp, String param) {
        Stack<BaseMiniWebviewFragment> fragments = MiniStackManager.mCurrentStack;
        if (!CollectionsUtil.isEmpty(fragments)) {
            fragments.peek().goBack();
        }
    }


    @ActionAnnotation(isAsyn = false)
    public void callparentjs(String callback, String s) {
        try {
            JSONObject json = new JSONObject(s);
            final String callbackId = json.optString("callbackId");
            final Object data = json.get("data");
            Stack<BaseMiniWebviewFragment> webviewFragments = MiniStackManager.mCurrentStack;
            if (webviewFragments.size() > 1) {
                // the page that opened the current one
                final BaseMiniWebviewFragment parent = webviewFragments.get(webviewFragments.size() - 2);
                if (parent != null) {
                    Handlers.postMain(new Runnable() {
                        @Override
                        public void run() {
                            ResponeUtil.callJsOnEvent(parent.getProxyWebview(), 200, callbackId, data);
                        }
                    });
                }
            }
        } catch (Exception e) {
        }
    }


    @Override
    @ActionAnnotation(isAsyn = false)
    public void callclientupdatecard(String temp, String s) {
        JSONObject json;
        try {
            json = new JSONObject(s);
            int cardType = json.optInt("cardType");
            EventBus.getDefault().post(new EventUpdateCardData(cardType));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    @ActionAnnotation(isAsyn = true)
    public CallbackHandler<List<String>> cascadedataselect(String temp, String param) {
        if (!TextUtils.isEmpty(param)) {
            try {
                JSONObject jsonObject = new JSONObject(param);
                JSONArray selectedJsonArr = jsonObject.optJSONArray("selected");
                List<String> selectList = null;
                if (selectedJsonArr != null) {
                    selectList = CommonUtils.parseJson(selectedJsonArr.toString(), new TypeToken<List<String>>() {
                    });
                }

                JSONArray dataJsonArr = jsonObject.optJSONArray("data");
                List<CascadeVo> dataList = CommonUtils.parseJson(dataJsonArr.toString(), new TypeToken<List<CascadeVo>>() {
                });
                CascadeActivity.startActivity(mContext, dataList, selectList, 136);
                final String finalTemp = temp;
                return new CallbackHandler<List<String>>() {
                    @Override
                    public void onCallback(List<String> id) {
                        String str = CommonUtils.toJson(id);
                        ResponeUtil.callJsNew(mWebview, finalTemp, str);
                    }
                };
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
        return null;
    }

    @ActionAnnotation(isAsyn = true)
    public CallbackHandler<String[]> savefile(final String callbackId, String paramsJsonString) {
        String url = "";
        Map<String, String> headerJsonMap = new HashMap<>();
        String name = "file";
        int max = 1;
        try {
            JSONObject json = new JSONObject(paramsJsonString);
            max = json.optInt("count", 1);
            url = json.optString("url");
            int type = json.optInt("type");
            boolean upload = json.optBoolean("upload", false);
            name = json.optString("name", "file");
            if (TextUtils.isEmpty(url)) {
                if (upload) {
                    url = Constants.URL_FILE + "sfs/upload/file";
                    url += AccountManager.getInstance().getHttpParamToken();
                }
            }
            JSONObject headerJson = json.optJSONObject("headers");
            if (headerJson != null) {
                String headersJson = headerJson.toString();
                headerJsonMap = CommonUtils.parseJson(headersJson, new TypeToken<Map<String, String>>() {
                });
            }
            if (CollectionsUtil.isNotEmpty(headerJsonMap)) {
                headerJsonMap.put("cookie", MiniAppUtils.getMiniCookie(url, mContext));
                headerJsonMap.put("accessToken", MiniSharePrefsManager.getInstance().getFloatString("access_token"));
            }
            String[] types = {"相册", "系统文件"};
            switch (type) {
                case 0:
                    types = new String[]{"相册", "系统文件"};
                    break;
                case 1:
                case 2:
                case 3:
                    types = new String[]{"相册",};
                    break;
                case 4:
                    types = new String[]{"系统文件",};
                    break;

            }
            switch (type) {
                default:
                    final int finalMax = max;
                    new AlertDialog.Builder(mContext).setItems(types, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            switch (which) {
                                case 0:
                                    MultiPictureMiniSelectorActivity.startActivity(mContext, 0, 122, finalMax);
                                    break;
                                case 1:
                                    DiskUploadSelectActivity.startActivityResult(mContext, finalMax, 122);
                                    break;
                                default:
                                    break;
                            }
                        }
                    }).create().show();
                    break;
                case 1:
                case 2:
                case 3:
                    final int finalMax2 = max;
                    new AlertDialog.Builder(mContext).setItems(types, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            MultiPictureMiniSelectorActivity.startActivity(mContext, 0, 122, finalMax2);
                        }
                    }).create().show();
                    break;
                case 4:
                    final int finalMax3 = max;
                    new AlertDialog.Builder(mContext).setItems(types, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            DiskUploadSelectActivity.startActivityResult(mContext, finalMax3, 122);
                        }
                    }).create().show();

                    break;

            }
        } catch (Exception e) {
        }

        final String finalUrl = url;
        final Map<String, String> finalHeadersJson = headerJsonMap;
        final String finalName = name;
        return new CallbackHandler<String[]>() {
            @Override
            public void onCallback(final String[] files) {
                if (files != null && files.length > 0) {
                    if (TextUtils.isEmpty(finalUrl)) {
                        List<FileInfo> list = new ArrayList<FileInfo>();
                        for (String file : files) {
                            FileInfo fileInfo = getFileInfo(file);
                            list.add(fileInfo);
                        }
                        ResponeUtil.callMiniJsNew(mWebview, callbackId, list);
                    } else {
                        if (mContext instanceof AppBaseActivity) {
                            ((AppBaseActivity) mContext).showProgressDialog();
                        }
                        upLoadAllFile(callbackId, finalUrl, finalHeadersJson, files, finalName);
                    }
                }

            }
        };
    }


    @ActionAnnotation(isAsyn = true)
    //选择文件
    public CallbackHandler<SelectFileModel> selectfile(final String callbackId, String jsonStr) {
        List<String> types = new ArrayList<>();
        int max = 9;
        try {
            JSONObject json = new JSONObject(jsonStr);
            max = json.optInt("count");
            int type = json.optInt("type");
            int type1;
            if ((type & (type1 = 1)) == type1) {
                types.add(mContext.getString(R.string.mail_att_photo));
            }


            if (ServiceManager.getInstance().getAppCenterManager().haveApp("1") && ((type & (type1 = 2)) == type1)) {
                types.add(mContext.getString(R.string.my_disk1));
            }
            if (((type & (type1 = 4)) == type1)) {
                types.add(mContext.getString(R.string.single_file));
            }

        } catch (Exception e) {
        }
        if (CollectionsUtil.isEmpty(types)) {
            types.add(mContext.getString(R.string.single_file));
        }
        if (types.size() > 0) {
            if (types.size() == 1) {
                handleSelect(types.get(0), max);
            } else {

                String[] strings = new String[types.size()];
                for (int i = 0; i < types.size(); i++) {
                    strings[i] = types.get(i);
                }
                final String[] finalTypes = strings;
                final ListDialog listDialog = new ListDialog(mContext, finalTypes);
                final int finalMax = max;
                listDialog.setOnItemListener(new AdapterView.OnItemClickListener() {

                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        handleSelect(finalTypes[position], finalMax);
                        listDialog.dismiss();
                    }
                });
                listDialog.show();
            }
        }
        return new CallbackHandler<SelectFileModel>() {
            @Override
            public void onCallback(SelectFileModel selectFileModel) {
                if(selectFileModel.diskVo!=null){
                    FileInfo fileInfo = new FileInfo();
                    fileInfo.setFileSize(selectFileModel.diskVo.getFileSize());
                    fileInfo.setFileName(selectFileModel.diskVo.getFileName());
                    fileInfo.setPath(selectFileModel.diskVo.getFilePath());
                    fileInfo.setFileType(FileUtils.getExtensionName(selectFileModel.diskVo.getFileName()));
                    fileInfo.setNid(selectFileModel.diskVo.getFileId());
                    fileInfo.setOrgId(selectFileModel.diskVo.getOrgId());
                    fileInfo.setUserId(selectFileModel.diskVo.getUserId());
                    fileInfo.setMd5(selectFileModel.diskVo.getMd5());
                    fileInfo.setCode(selectFileModel.diskVo.getCode());
                    fileInfo.setType(selectFileModel.diskVo.getType());
                    List<FileInfo> fileInfos=new ArrayList<>();
                    fileInfos.add(fileInfo);
                    ResponeUtil.callJsNew(mWebview, callbackId, CommonUtils.toJson(fileInfos));
                }else {
                    if (selectFileModel.type == 2) {
                        List<FileInfo> list = new ArrayList<FileInfo>();
                        for (String str : selectFileModel.path) {
                            FileInfo fileInfo = getFileInfo(str);
                            list.add(fileInfo);
                        }
                        ResponeUtil.callJsNew(mWebview, callbackId, CommonUtils.toJson(list));
                    } else if (selectFileModel.type == 1) {
                        AppCommonUtils.handleImage(selectFileModel.path, true, new AppCommonUtils.SaveListener() {
                            @Override
                            public void saveListenerCallback(List<String> arrayList) {
                                String[] strings = new String[arrayList.size()];
                                for (int i = 0; i < arrayList.size(); i++) {
                                    strings[i] = arrayList.get(i);
                                }
                                int finalAllSize = selectFileModel.path.length + arrayList.size();
                                final String[] files = new String[finalAllSize];
                                for (int i = 0; i < selectFileModel.path.length; i++) {
                                    files[i] = selectFileModel.path[i];
                                }
                                for (int i = selectFileModel.path.length; i < finalAllSize; i++) {
                                    files[i] = strings[i - selectFileModel.path.length];
                                }

                                List<FileInfo> list = new ArrayList<FileInfo>();
                                for (String str : files) {
                                    FileInfo fileInfo = getFileInfo(str);
                                    list.add(fileInfo);
                                }
                                ResponeUtil.callJsNew(mWebview,callbackId,CommonUtils.toJson(list));
                            }
                        });

                    }
                }
            }
        };
    }




    @ActionAnnotation(isAsyn = true)
    public CallbackHandler<DiskFileInfoVo> chooseCloudDriverFile(final String callbackId, String param) {
        DiskSelectDirOrFileActivity.start(mContext, 127);
        return new CallbackHandler<DiskFileInfoVo>() {
            @Override
            public void onCallback(DiskFileInfoVo diskFileInfoVo) {
                ResponeUtil.callJsNew(mWebview, callbackId, CommonUtils.toJson(diskFileInfoVo));
            }
        };
    }

    @Override
    @ActionAnnotation(isAsyn = false)
    public void openCloudDriverFile(String s, String temp) {
        try {
            JSONObject json = new JSONObject(temp);
            String fileInfo = json.optString("fileInfo");
            DiskFileInfoVo diskFileInfoVo = CommonUtils.parseJson(fileInfo, DiskFileInfoVo.class);
            if (diskFileInfoVo != null) {
                DownloadFileActivity.start(mContext, diskFileInfoVo.orgId, diskFileInfoVo.shareType, diskFileInfoVo.shareId, diskFileInfoVo, 500);
            }
        } catch (Exception e) {
        }
    }

    @ActionAnnotation(isAsyn = true)
    public CallbackHandler<DiskFileInfoVo> uploadFileToCloudDriver(final String callbackId, String param) {
        boolean chooseUploadPath;
        String filePath = "";
        String fileName = "";
        final CallbackT<TwoContainer<Boolean,DiskFileInfoVo>> t=new CallbackT<TwoContainer<Boolean,DiskFileInfoVo>>() {
            @Override
            public void call(TwoContainer<Boolean, DiskFileInfoVo> twoContainer) {

                Map<String, Object> map = new HashMap<>();
                map.put("state", twoContainer.getFirst());
                map.put("file", twoContainer.getSecond());
                ResponeUtil.callJsNew(mWebview, callbackId, CommonUtils.toJson(map));
            }
        };
        try {
            JSONObject json = new JSONObject(param);
            chooseUploadPath = json.optBoolean("chooseUploadPath");
            filePath = json.optString("filePath");
            fileName = json.optString("fileName");
            if (chooseUploadPath) {
                DiskSelectDirOrFileActivity.startSave(mContext, 148);
            } else {
                DownloadManager.getInstance().upload(AccountManager.getInstance()
                        .getCurrentOrgId(), 1, 0, 0, fileName, filePath, t);
            }
        } catch (Exception e) {

        }
        final String finalFileName = fileName;
        final String finalFilePath = filePath;
        return new CallbackHandler<DiskFileInfoVo>() {
            @Override
            public void onCallback(DiskFileInfoVo diskFileInfoVo) {
                DownloadManager.getInstance().upload(diskFileInfoVo.orgId, diskFileInfoVo.shareType
                        , diskFileInfoVo.shareId, diskFileInfoVo.dirId, finalFileName, finalFilePath, t);
            }
        };
    }


}
