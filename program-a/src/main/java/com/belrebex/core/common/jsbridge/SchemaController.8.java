package com.belrebex.core.common.jsbridge;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Base64;
import com.google.gson.reflect.TypeToken;
import com.sankuai.waimai.router.Router;
import com.belrebex.base.core.AppBaseActivity;
import com.belrebex.base.core.Callback;
import com.belrebex.base.core.db.entity.SmallAppEntity;
import com.belrebex.base.core.utils.CommonUtils;
import com.belrebex.base.core.utils.DefaultCallback;
import com.belrebex.base.core.utils.DefaultSubscribe;
import com.belrebex.base.core.utils.TransformUtils;
import com.belrebex.component.thread.task.AsyncTask;
import com.belrebex.component.util.FileUtils;
import com.belrebex.component.util.Handlers;
import com.belrebex.component.util.ImageUtils;
import com.belrebex.component.util.Jsons;
import com.belrebex.component.util.ToastUtil;
import com.belrebex.core.common.jsbridge.model.BaseInfo;
import com.belrebex.core.common.jsbridge.model.LoginUserInfo;
import com.belrebex.core.common.jsbridge.model.OrgInfo;
import com.belrebex.core.db.DatabaseManager;
import com.belrebex.core.eventbus.EventToEditPortal;
import com.belrebex.core.utils.AppCommonUtils;
import com.belrebex.core.utils.CompletionState;
import com.belrebex.miniapp.MiniAppActivity;
import com.belrebex.minisinglesdk.api.model.SmallAppInfo;
import com.belrebex.qoffice.biz.function.MoreFunctionActivity;
import com.belrebex.qoffice.biz.function.model.FunctionMapper;
import com.belrebex.qoffice.biz.homepage.activity.HomePortalActivity;
import com.belrebex.qoffice.biz.im.MessageBoxBaasActivity;
import com.belrebex.qoffice.biz.im.SelectChatActivity;
import com.belrebex.qoffice.biz.im.model.ForwardMessageVo;
import com.belrebex.qoffice.biz.im.model.PictureVo;
import com.belrebex.qoffice.biz.im.model.PositionVo;
import com.belrebex.qoffice.biz.im.model.VedioVo;
import com.belrebex.qoffice.biz.login.LoginActivity;
import com.belrebex.qoffice.biz.login.data.AccountManager;
import com.belrebex.qoffice.biz.main.MainActivity;
import com.belrebex.qoffice.biz.navigation.PositionSendActivity;
import com.belrebex.qoffice.biz.report.ScanCodeActivity;
import com.belrebex.qoffice.biz.search.SearchActivity;
import com.belrebex.qoffice.biz.search.VoiceSearchActivity;
import com.belrebex.qoffice.biz.setting.SettingActivity;
import com.belrebex.qoffice.biz.setting.activity.AuthListActivity;
import com.belrebex.qoffice.biz.setting.activity.SafeSettingActivity;
import com.belrebex.qoffice.biz.video.ui.VedioActivity;
import com.belrebex.qoffice.biz.work.data.WorkManagerImp;
import com.belrebex.qoffice.common.ServiceManager;
import com.belrebex.router.service.ShengWangService;
import com.tbruyelle.rxpermissions2.RxPermissions;

import de.greenrobot.event.EventBus;

import io.reactivex.observers.DisposableObserver;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import org.json.JSONException;
import org.json.JSONObject;

public class SchemaController extends BaseController {

    Activity mContext;
    ProxyWebview mWebview;

    @ActionAnnotation(isAsyn = true)
    public CallbackHandler<PositionVo> selectaddress(final String callbackId, String args) {
        PositionSendActivity.startActivityForResult(mContext, 151);
        return new CallbackHandler<PositionVo>() {

            @Override
            public void callback(PositionVo positionVo) {
                if (positionVo != null) {
                    ResponeUtil.callJsNew(mWebview, callbackId, CommonUtils.toJsonExpose(positionVo));
                } else {
                    ResponeUtil.callJsNew(mWebview, callbackId, "[]");
                }
            }
        };
    }

    @ActionAnnotation(isAsyn = false)
    public void checkifhaslocationauthority(final String callbackId, String args) {
        Map<String, Object> map = new HashMap<String, Object>();
        boolean b = CommonUtils.hasPermission(Manifest.permission.ACCESS_COARSE_LOCATION) && CommonUtils.hasPermission
                (Manifest.permission.ACCESS_FINE_LOCATION);
        map.put("LocationServicesEnabled", b);
        ResponeUtil.callJsNew(mWebview, callbackId, CommonUtils.toJson(map));
    }

    @ActionAnnotation(isAsyn = false)
    public void checkAuthentication(final String callbackId, String args) {
        checkLogin(() -> {
            ServiceManager.getInstance().getLoginManager().checkLZUserState(AccountManager.getInstance()
                    .getPhone())
                    .compose(TransformUtils.schedule())
                    .subscribeWith(new DisposableObserver<Object>() {
                        @Override
                        public void onNext(Object resp) {
                            ResponeUtil.callJsNew(mWebview, callbackId, CommonUtils.toJson(resp));
                        }

                        @Override
                        public void onError(Throwable e) {

                        }

                        @Override
                        public void onComplete() {

                        }
                    });
        }, callbackId);
    }

    @ActionAnnotation(isAsyn = false)
    public void setshareinfo(final String callbackId, String args) {
    }

    @ActionAnnotation(isAsyn = false)
    public void menu(String callbackId, String args) {
        // TO DO NOTHING
    }

    @ActionAnnotation(isAsyn = true)
    public CallbackHandler<VedioVo> recordvideo(final String callbackId, String args) {
        int time = 0;
        try {
            JSONObject jsonObject = new JSONObject(args);
            time = jsonObject.optInt("time");
        } catch (Exception e) {

        }
        VedioActivity.startFrontActivity(mContext, time, "", 152, new Callback() {
            @Override
            public void call() {
                Map<String, String> map = new HashMap<String, String>();
                map.put("code", "404");
                map.put("message", "用户取消录制");
                ResponeUtil.callJsNew(mWebview, callbackId, Jsons.toJson(map));
            }
        });
        return new CallbackHandler<VedioVo>() {
            @Override
            public void callback(VedioVo vedioVo) {
                if (vedioVo != null) {
                    ResponeUtil.callJsNew(mWebview, callbackId, CommonUtils.toJsonExpose(vedioVo));
                } else {
                    ResponeUtil.callJsNew(mWebview, callbackId, "[]");
                }
            }
        };
    }

    @ActionAnnotation(isAsyn = false)
    public void openvoicesearch(final String callbackId, String args) {
        VoiceSearchActivity.startActivity(mContext);
    }

    @ActionAnnotation(isAsyn = false)
    public void editportal(final String callbackId, String args) {
        EventBus.getDefault().post(new EventToEditPortal());
    }

    @ActionAnnotation(isAsyn = false)
    public void dp2px(final String callbackId, String args) {
        Map<String, String> map = new HashMap<String, String>();
        try {
            JSONObject jsonObject = new JSONObject(args);
            int dp = jsonObject.optInt("dp");
            int px = CommonUtils.dp2px(dp);
            map.put("px", "" + px);
        } catch (Exception e) {

        }
        ResponeUtil.callJsNew(mWebview, callbackId, Jsons.toJson(map));
    }

    @ActionAnnotation(isAsyn = false)
    public void openapplicationsetting(final String callbackId, String args) {
        try {
            Intent localIntent = new Intent();
            localIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            localIntent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            Uri uri = Uri.fromParts("package", mContext.getPackageName(), null);
            localIntent.setData(uri);
            mContext.startActivity(localIntent);
        } catch (Exception e) {

        }
    }


    @ActionAnnotation(isAsyn = false)
    public void certification(final String callbackId, String args) {
        checkLogin(() -> {
            AppCommonUtils.SM_Authentication(mContext, false, new DefaultSubscribe<CompletionState>() {
                @Override
                public void onNext(CompletionState completionState) {
                    String result = "";
                    switch (completionState) {
                        case SUCCESS:
                            result = "1";
                            break;
                        case OCCUPY:
                            result = "2";
                            break;
                        case ERROR:
                            result = "3";
                            break;
                        case FAIL:
                            result = "3";
                            break;
                        case CANCEL:
                            result = "4";
                            break;
                    }
                    ResponeUtil.callJsNew(mWebview, callbackId, result);
                }
            });
        }, callbackId);
    }

    @ActionAnnotation(isAsyn = false)
    public void noCallbackfacecertification(final String callbackId, String args) {
        checkLogin(() -> AppCommonUtils.SM_Authentication(mContext, false, new DefaultSubscribe<CompletionState>() {
            @Override
            public void onNext(CompletionState completionState) {
                // the result is not reported back to the page
            }
        }), callbackId);
    }

    @ActionAnnotation(isAsyn = false)
    public void faceCertification(final String callbackId, String args) {
        checkLogin(() -> {
            AppCommonUtils.SM_Authentication(mContext, true, new DefaultSubscribe<CompletionState>() {
                @Override
                public void onNext(CompletionState completionState) {
                    String result = "";
                    switch (completionState) {
                        case SUCCESS:
                            result = "1";
                            break;
                        case OCCUPY:
                            result = "2";
                            break;
                        case ERROR:
                            result = "3";
                            break;
                        case FAIL:
                            result = "3";
                            break;
                        case CANCEL:
                            result = "4";
                            break;
                    }
                    ResponeUtil.callJsNew(mWebview, callbackId, result);
                }
            });
        }, callbackId);
    }

    @ActionAnnotation(isAsyn = false)
    public void openmorefunction(final String callbackHandler, String args) {
        MoreFunctionActivity.startActivity(mContext);
    }

    @ActionAnnotation(isAsyn = false)
    public void opensearch(final String callbackHandler, String args) {
        SearchActivity.startActivity(mContext);
    }

    @ActionAnnotation(isAsyn = false)
    public void reporthelper(final String callbackHandler, String args) {
        String uid = "";
        try {
            JSONObject jsonObject = new JSONObject(args);
            uid = jsonObject.optString("uid");
        } catch (Exception e) {

        }
        ScanCodeActivity.start(mContext, uid);
    }

    @ActionAnnotation(isAsyn = false)
    public void openfeedback(final String callbackHandler, String args) {
        int appId = 10007;
        try {
            JSONObject jsonObject = new JSONObject(args);
            appId = jsonObject.optInt("appId", appId);
        } catch (Exception e) {
        }
        AppCommonUtils.startApp(mContext, appId);
    }

    @ActionAnnotation(isAsyn = false)
    public void jump2OneCodePass(final String callbackHandler, String args) {
        try {
            JSONObject jsonObject = new JSONObject(args);
            int index = jsonObject.optInt("oneCodePassIndex");
            MainActivity.startActivity(mContext, true, index);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @ActionAnnotation(isAsyn = false)
    public void opensetting(final String callbackHandler, String args) {
        SettingActivity.startActivity(mContext);
    }

    @ActionAnnotation(isAsyn = false)
    public void opensafesetting(final String callbackHandler, String args) {
        SafeSettingActivity.start(mContext);
    }

    @ActionAnnotation(isAsyn = false)
    public void getCurrentOrgInfo(final String callbackHandler, String args) {
        OrgInfo orgInfo = new OrgInfo();
        AccountManager accountManager = AccountManager.getInstance();
        orgInfo.setOrgId(accountManager.getCurrentOrgId() + "");
        orgInfo.setOrgName(accountManager.getCurrentOrgName());
        ResponeUtil.callJsNew(mWebview, callbackHandler, Jsons.toJson(orgInfo));
    }

    @ActionAnnotation(isAsyn = false)
    public void getLoginUserInfo(final String callbackHandler, String args) {
        checkLogin(() -> {
            LoginUserInfo loginUserInfo = new LoginUserInfo();
            AccountManager accountManager = AccountManager.getInstance();
            loginUserInfo.setMobile(accountManager.getPhone());
            loginUserInfo.setName(accountManager.getName());
            loginUserInfo.setUid(accountManager.getUserId());
            ResponeUtil.callJsNew(mWebview, callbackHandler, Jsons.toJson(loginUserInfo));
        }, callbackHandler);
    }

    private static boolean isInsideDirectory(File dir, File file) {
        try {
            String base = dir.getCanonicalPath();
            String target = file.getCanonicalPath();
            return target.startsWith(base + File.separator);
        } catch (IOException e) {
            return false;
        }
    }

    // Runs the callback when logged in; otherwise opens login and reports a cancel to the page.
    private void checkLogin(Callback callback, String callbackId) {
        if (AccountManager.getInstance().isRealLogin()) {
            callback.call();
        } else {
            LoginActivity.startActivity(mContext, callback, () -> {
                Map<String, String> map = new HashMap<>();
                map.put("code", "404");
                map.put("message", "用户取消登录");
                ResponeUtil.callJsNew(mWebview, callbackId, Jsons.toJson(map));
            });
        }
    }

    @ActionAnnotation(isAsyn = false)
    public void getBaseInfo(final String callbackHandler, String args) {
        BaseInfo baseInfo = new BaseInfo();
        AccountManager accountManager = AccountManager.getInstance();
        baseInfo.setMobile(accountManager.getPhone());
        baseInfo.setOrgId(accountManager.getCurrentOrgId() + "");
        baseInfo.setOrgName(accountManager.getCurrentOrgName());
        baseInfo.setUserId(accountManager.getUserId());
        long time = AccountManager.getInstance().getNowTime();
        baseInfo.setTimeStamp(String.valueOf(time));
        baseInfo.setToken(accountManager.getHttpToken(time));
        baseInfo.setUsername(accountManager.getName());
        baseInfo.setAppversion("Android_1.2.1");
        ResponeUtil.callJsNew(mWebview, callbackHandler, Jsons.toJson(baseInfo));
    }

    @ActionAnnotation(isAsyn = false)
    public void openCard(final String callbackHandler, String args) {
        try {
            JSONObject json = new JSONObject(args);
            int appId = json.optInt("appid");
            if (appId == 0) {
                appId = json.optInt("appId");
            }
            SmallAppEntity smallApp = DatabaseManager.getInstance().getDbSmallAppManager().getSmallAppById(appId);
            if (smallApp != null) {
                SmallAppInfo vo = FunctionMapper.INSTANCE.dbToVo(smallApp);
                AppCommonUtils.startMiniAppCard(mContext, vo);
            } else {
                ToastUtil.show(mContext, "卡片不存在或暂无权限");
            }
        } catch (Exception e) {

        }
    }

    @ActionAnnotation(isAsyn = false)
    public void openportal(String callbackId, String args) {
        if (!TextUtils.isEmpty(args)) {
            try {
                JSONObject json = new JSONObject(args);
                long portalId = json.getLong("portalId");
                String portalName = json.getString("appName");
                String splashUrl = null;
                try {
                    splashUrl = json.getString("splash");
                } catch (Exception e1) {
                    splashUrl = null;
                }
                HomePortalActivity.startActivity(mContext, portalId, portalName, splashUrl);
            } catch (JSONException e) {
            }
        }
    }

    @ActionAnnotation(isAsyn = false)
    public void openmessagebox(final String callbackHandler, String args) {
        MessageBoxBaasActivity.startActivity(mContext);
    }

    @ActionAnnotation(isAsyn = false)
    public void openauthlist(String callbackHandler, String args) {
        AuthListActivity.startActivity(mContext);
    }

    @ActionAnnotation(isAsyn = false)
    public void islogin(String callbackHandler, String args) {

        HashMap<String, Boolean> map = new HashMap<>();
        map.put("isLogin", AccountManager.getInstance().isRealLogin());
        ResponeUtil.callJsNew(mWebview, callbackHandler, CommonUtils.toJson(map));
    }

    @ActionAnnotation(isAsyn = true)
    public void getpendingtasknum(final String callbackHandler, String args) {

        WorkManagerImp.getInstance().getBacklogNum().compose(TransformUtils.schedule
                ()).subscribeWith(new DisposableObserver<Integer>() {
            @Override
            public void onNext(Integer integer) {
                ResponeUtil.callJsNew(mWebview, callbackHandler, integer);
            }

            @Override
            public void onError(Throwable e) {
                ResponeUtil.callAppJs(mWebview, 100, callbackHandler, "");
            }

            @Override
            public void onComplete() {

            }
        });
    }

    @ActionAnnotation(isAsyn = true)
    public void uploadimg(final String callbackHandler, final String args) {
        try {
            JSONObject json = new JSONObject(args);
            String base64 = json.optString("base64");
            if (TextUtils.isEmpty(base64)) {
                return;
            }
            byte[] decodedString = Base64.decode(base64, Base64.DEFAULT);
            Bitmap decodedByte = BitmapFactory.decodeByteArray(decodedString, 0, decodedString.length);
            final File file = FileUtils.newImageCacheFile(mContext);
            boolean success = ImageUtils.writeBitmap(file.getPath(), decodedByte, 100);
            if (success) {
                Handlers.postMain(new Runnable() {
                    @Override
                    public void run() {
                        ServiceManager.getInstance().getFileManager().upload(file.getPath(), false, new
                                DefaultCallback<String>(mContext) {
                                    @Override
                                    public void onException(int errorCode, String msg) {
                                        super.onException(errorCode, msg);
                                        if (mContext != null && mContext instanceof AppBaseActivity) {
                                            ((AppBaseActivity) mContext).hideProgressDialog();
                                        }
                                    }

                                    @Override
                                    protected void onDataSuccess(String data) {
                                        if (mContext != null && mContext instanceof AppBaseActivity) {
                                            ((AppBaseActivity) mContext).hideProgressDialog();
                                        }
                                        ResponeUtil.callJsNew(mWebview, callbackHandler, getSingleString(data));
                                    }

                                    @Override
                                    public void onProgress(Object tag, int progress) {

                                    }
                                });
                    }
                });
            }
        } catch (Exception e) {
            e.getMessage();
        }
    }

    @ActionAnnotation(isAsyn = true)
    public void shareimg(final String callbackHandler, final String args) {
        ((AppBaseActivity) mContext).showProgressDialog("正在压缩图片");
        AsyncTask.start(new Runnable() {
            @Override
            public void run() {
                try {
                    JSONObject json = new JSONObject(args);
                    String base64 = json.optString("base64");
                    if (TextUtils.isEmpty(base64)) {
                        return;
                    }
                    byte[] decodedString = Base64.decode(base64, Base64.DEFAULT);
                    Bitmap decodedByte = BitmapFactory.decodeByteArray(decodedString, 0, decodedString.length);
                    final File file = FileUtils.newImageCacheFile(mContext);
                    final boolean success = ImageUtils.writeBitmap(file.getPath(), decodedByte, 100);
                    if (success) {
                        Handlers.postMain(new Runnable() {
                            @Override
                            public void run() {
                                ((AppBaseActivity) mContext).hideProgressDialog();
                                ForwardMessageVo forwardMessageVo = new ForwardMessageVo();
                                PictureVo pic = new PictureVo();
                                pic.setWidth(decodedByte.getWidth());
                                pic.setHeight(decodedByte.getHeight());
                                pic.setIsOrigin(true);
                                pic.setOriginPath(file.getAbsolutePath());
                                forwardMessageVo.setPicture(pic);
                                forwardMessageVo.setType(2);
                                SelectChatActivity.startActivity(mContext, forwardMessageVo);
                            }
                        });
                    } else {
                        Handlers.postMain(new Runnable() {
                            @Override
                            public void run() {
                                ((AppBaseActivity) mContext).hideProgressDialog();
                                ToastUtil.show(mContext, "图片处理失败");
                            }
                        });
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    ToastUtil.show(mContext, "图片处理失败");
                }
            }
        });
    }

    @ActionAnnotation(isAsyn = false)
    public void addhelpicon(final String callbackHandler, String args) {

    }

    @ActionAnnotation(isAsyn = false)
    public void locate(String callbackId, String args) {
    }

    @ActionAnnotation(isAsyn = false)
    public void joinVideoMeeting(String callbackId, String args) {
        if (!TextUtils.isEmpty(args)) {
            try {
                JSONObject json = new JSONObject(args);
                long orgId = json.getLong("id");
                String meetCode = json.getString("code");
                ShengWangService service = Router.getService(ShengWangService.class, "shengwang");
                if (service != null) {
                    service.joinMeetByCode(mContext, orgId, meetCode);
                }
            } catch (JSONException e) {
            }
        }
    }

    @ActionAnnotation(isAsyn = false)
    public void showexceptiontip(final String callbackHandler, String args) {
        try {
            JSONObject json = new JSONObject(args);
            String message = json.optString("msg");
            if (mContext instanceof MiniAppActivity) {
                ((MiniAppActivity) mContext).showError(message);
            }
        } catch (Exception e) {
        }
    }

    @ActionAnnotation(isAsyn = false)
    public void downloadFile(String callbackId, String args) {
        if (mContext instanceof AppBaseActivity) {
            ((AppBaseActivity) mContext).setIsRequestPermission(true);
        }
        RxPermissions rxPermissions = new RxPermissions(mContext);
        rxPermissions.request(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)
                .subscribe(granted -> {
                    if (mContext instanceof AppBaseActivity) {
                        ((AppBaseActivity) mContext).setIsRequestPermission(false);
                    }
                    if (!TextUtils.isEmpty(args)) {
                        try {
                            JSONObject json = new JSONObject(args);
                            String url = json.optString("url");
                            String filePath = json.optString("filePath");
                            if (TextUtils.isEmpty(url) || TextUtils.isEmpty(filePath)) {
                                return;
                            }
                            String downloadPath;
                            if (filePath.startsWith(File.separator)) {
                                downloadPath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getAbsolutePath() + filePath;
                            } else {
                                downloadPath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getAbsolutePath() + File.separator + filePath;
                            }
                            if (!isInsideDirectory(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), new File(downloadPath))) {
                                return;
                            }
                            JSONObject headerJson = json.optJSONObject("headers");
                            Map<String, String> headerMap = null;
                            if (headerJson != null) {
                                headerMap = CommonUtils.parseJson(headerJson.toString(), new TypeToken<HashMap<String, String>>() {
                                });
                            }
                            ServiceManager.getInstance().getFileManager().download(headerMap, url, downloadPath, new DefaultCallback<String>(mContext) {
                                @Override
                                public void onException(int errorCode, String msg) {
                                    ToastUtil.show(mContext, "文件下载失败");
                                }

                                @Override
                                protected void onDataSuccess(String data) {
                                    ResponeUtil.callJsNew(mWebview, callbackId, getSingleString(downloadPath));
                                }

                                @Override
                                public void onProgress(Object tag, int progress) {

                                }
                            });
                        } catch (JSONException e) {
                        }
                    }
                });
    }
}
