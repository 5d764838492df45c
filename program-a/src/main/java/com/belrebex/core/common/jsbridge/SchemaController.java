package com.belrebex.core.common.jsbridge;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;
import com.google.gson.reflect.TypeToken;
import com.belrebex.base.R;
import com.belrebex.base.core.AppBaseActivity;
import com.belrebex.base.core.Callback;
import com.belrebex.base.core.SimpleListener;
import com.belrebex.base.core.db.entity.FunctionEntity;
import com.belrebex.base.core.utils.CommonUtils;
import com.belrebex.base.core.utils.TransformUtils;
import com.belrebex.base.core.widget.dialog.CommonDialog;
import com.belrebex.base.qoffice.biz.orderroom.model.TeamRemindMemberVo;
import com.belrebex.base.qoffice.common.Event;
import com.belrebex.base.qoffice.file.DataClick;
import com.belrebex.component.util.Jsons;
import com.belrebex.core.common.CommonWebViewActivity;
import com.belrebex.core.common.LocationManager;
import com.belrebex.core.db.DatabaseManager;
import com.belrebex.core.eventbus.EventLocation;
import com.belrebex.core.utils.AppCommonUtils;
import com.belrebex.minisinglesdk.utils.ClickUtils;
import com.belrebex.qoffice.biz.clouddisk.download.DownloadFileActivity;
import com.belrebex.qoffice.biz.function.data.AppCenterApiWrapper;
import com.belrebex.qoffice.biz.login.data.AccountManager;
import com.belrebex.qoffice.biz.main.MainActivity;
import com.belrebex.qoffice.biz.navigation.PositionLookActivity;
import com.belrebex.qoffice.biz.workbench.meetremind.CreateOrEditMeetActivity;
import com.belrebex.qoffice.biz.workbench.model.newcalendar.CalendarVo;
import com.belrebex.qoffice.biz.workbench.model.teamremind.TeamRemindVo;
import com.belrebex.qoffice.biz.workbench.newcalendar.CreateOrEditCalendarActivity;
import com.belrebex.qoffice.biz.workbench.newremind.CreateOrEditNewRemindActivity;
import com.belrebex.qoffice.biz.workbench.teamremind.CreateOrEditTeamRemindActivity;
import com.belrebex.qoffice.common.ServiceManager;
import com.belrebex.uban.Constants;
import com.tbruyelle.rxpermissions2.RxPermissions;

import io.reactivex.observers.DisposableObserver;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

// Handles the JS bridge actions that web pages call by name.
public class SchemaController extends BaseController {
    Activity mContext;
    ProxyWebview mWebview;
    private int h5appid;
    private long audioRecordTime;
    private long audioStartTime;
    private boolean transferToText;
    private String audioRecordPath;
    private String audioPlayPath;

    public SchemaController(Activity context, ProxyWebview webView) {
        this.mContext = context;
        this.mWebview = webView;
    }

    public void setH5appid(int h5appid) {
        this.h5appid = h5appid;
    }

    @ActionAnnotation(isAsyn = false)
    public String getversion(String callbackId, String params) {
        Map<String, String> map = new HashMap<>();
        map.put("version", "1.2.1");
        return CommonUtils.toJson(map);
    }

    @ActionAnnotation(isAsyn = false)
    public String getidentification(String callbackId, String params) {
        Map<String, String> map = new HashMap<>();
        map.put("id", CommonUtils.getImei(mContext));
        return CommonUtils.toJson(map);
    }

    @ActionAnnotation(isAsyn = false)
    public String getallmethod(String callbackId, String params) {
        List<String> methods = new ArrayList<>();
        Iterator it = actions.keySet().iterator();
        while (it.hasNext()) {
            String method = (String) it.next();
            methods.add(method);
        }
        return CommonUtils.toJson(methods);
    }

    @ActionAnnotation(isAsyn = false)
    public String hascallpermision(String callbackId, String params) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            boolean needPhonePer = Build.VERSION.SDK_INT >= Build.VERSION_CODES.P
                    && !CommonUtils.hasPermission(Manifest.permission.READ_CALL_LOG);
            return Settings.canDrawOverlays(mContext) && !needPhonePer ? "true" : "false";
        }
        return "true";
    }

    @ActionAnnotation(isAsyn = false)
    public void requestcallpermision(String callbackId, String params) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            boolean needPhonePer = Build.VERSION.SDK_INT >= Build.VERSION_CODES.P
                    && !CommonUtils.hasPermission(Manifest.permission.READ_CALL_LOG);
            CommonDialog commonDialog = new CommonDialog(mContext);
            commonDialog.setConfirmListener(() -> {
                if (needPhonePer) {
                    if (mContext instanceof AppBaseActivity) {
                        ((AppBaseActivity) mContext).setIsRequestPermission(true);
                    }
                    new RxPermissions(mContext)
                            .request(Manifest.permission.READ_CALL_LOG)
                            .subscribe(aBoolean -> {
                                if (mContext instanceof AppBaseActivity) {
                                    ((AppBaseActivity) mContext).setIsRequestPermission(false);
                                }
                                if (aBoolean) {
                                    if (!Settings.canDrawOverlays(mContext)) {
                                        AppCommonUtils.startOverlay(mContext);
                                    }
                                } else {
                                    AppCommonUtils.handleNoPermision(mContext, "开启通话记录权限才能正常使用来电识别", new NoPermissionListener() {
                                        @Override
                                        public void onCancle() {

                                        }

                                        @Override
                                        public void onSure() {
                                            Intent localIntent = null;
                                            if (Build.VERSION.SDK_INT >= 9) {
                                                localIntent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS");
                                                localIntent.setData(Uri.fromParts("package", mContext.getPackageName(), null));
                                            } else {
                                                localIntent = new Intent(Intent.ACTION_VIEW);
                                                localIntent.setClassName("com.android.settings", "com.android.setting.InstalledAppDteailsActivity");
                                                localIntent.putExtra("com.android.settings.ApplicationPkgName", mContext.getPackageName());
                                            }
                                            mContext.startActivity(localIntent);
                                        }
                                    });
                                }
                            });
                } else {
                    AppCommonUtils.startOverlay(mContext);
                }
            });
            commonDialog.setTitle(mContext.getString(R.string.setting_call_h), mContext.getString(R.string.set_alert_permission));
            commonDialog.setConfirmText(mContext.getString(R.string.go_to_setting));
            commonDialog.show();
        }
    }

    @ActionAnnotation(isAsyn = false)
    public int checkmethod(String callbackId, String params) {
        if (!TextUtils.isEmpty(params)) {
            try {
                JSONObject jsonObject = new JSONObject(params);
                String method = jsonObject.optString("method");
                if (!TextUtils.isEmpty(method)) {
                    BaseController.MethodDescription description = actions.get(method);
                    return description != null ? 1 : 0;
                }
            } catch (JSONException e) {
            }
        }
        return 0;
    }

    @ActionAnnotation(isAsyn = true)
    public CallbackHandler getlocation(String callbackId, String params) {
        int timeout = 10;
        int category = 0;
        int accuracy = 100;
        int sdk = 0;
        if (!TextUtils.isEmpty(params)) {
            try {
                JSONObject jsonObject = new JSONObject(params);
                category = jsonObject.optInt("category");
                timeout = jsonObject.optInt("timeout");
                accuracy = jsonObject.optInt("accuracy");
                sdk = jsonObject.optInt("sdk");
                sdk = jsonObject.optInt("location");
            } catch (JSONException e) {
            }
        }
        LocationManager locationManager = new LocationManager(category, accuracy, timeout, sdk);
        locationManager.startGetLocation(mContext);
        return new CallbackHandler<EventLocation>() {
            @Override
            public void onCallback(EventLocation eventLocation) {
                if (mWebview != null) {
                    ResponeUtil.callJsNew(mWebview, callbackId, CommonUtils.toJson(eventLocation));
                }
            }
        };
    }

    @ActionAnnotation(isAsyn = false)
    public void openmap(String callbackId, String params) {
        if (!TextUtils.isEmpty(params)) {
            try {
                JSONObject jsonObject = new JSONObject(params);
                double lat = jsonObject.optDouble("lat");
                double lng = jsonObject.optDouble("lng");

                String name = jsonObject.optString("name");
                String address = jsonObject.optString("address");
                PositionLookActivity.startActivity(mContext, name, address, lat, lng);
            } catch (Exception e) {

            }
        }
    }

    @ActionAnnotation(isAsyn = false)
    public void openthirdapp(String callbackId, String params) {
        try {
            JSONObject jsonObject = new JSONObject(params);
            String apkUrl = jsonObject.optString("apkDownloadUrl");
            String packageName = jsonObject.optString("packageName");
            if (!TextUtils.isEmpty(packageName)) {
                if (CommonUtils.isInstall(packageName)) {
                    final String finalSchema = jsonObject.optString("scheme");
                    int tokenType = jsonObject.optInt("tokenType");
                    if (!TextUtils.isEmpty(finalSchema)) {
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        intent.setPackage(packageName);
                        if (tokenType == 5) {

                            getTicket(new DisposableObserver<String>() {

                                @Override
                                public void onNext(String s) {
                                    String html = CommonUtils.addHttpParameter(finalSchema, "ticket", s);
                                    intent.setData(Uri.parse(html));
                                    mContext.startActivity(intent);
                                }

                                @Override
                                public void onError(Throwable e) {

                                }

                                @Override
                                public void onComplete() {

                                }
                            }, callbackId, h5appid);

                        } else {
                            String schema = finalSchema;
                            if (tokenType == 4) {
                                schema = CommonUtils.addHttpParameter(finalSchema, "token", AccountManager.getInstance().getJsonToken("", 0, 0, AccountManager.getInstance().getCurrentOrgId(), null));
                            }

                            intent.setData(Uri.parse(schema));
                            mContext.startActivity(intent);
                        }

                    }
                } else if (!TextUtils.isEmpty(apkUrl)) {

                    String[] split = apkUrl.split("/");

                    String filename = "";
                    if (split.length > 0) {
                        try {
                            String end = split[split.length - 1];
                            filename = (URLDecoder.decode(end, "UTF-8"));
                        } catch (Exception e) {
                        }
                    }
                    int index3 = filename.indexOf("?");
                    if (index3 > 0) {
                        filename = filename.substring(0, index3);
                    }

                    if (filename.contains(".") && filename.length() > 0) {
                        int index = filename.lastIndexOf(".");
                        if (index > 0) {
                            String apk = filename.substring(index + 1, filename.length());
                            if ("apk".equals(apk)) {
                                //正常下载
                                DownloadFileActivity.startForUrl(mContext, apkUrl, filename, 0);
                            }
                        }
                    }
                }
            }
        } catch (Throwable e) {
        }
    }

    @ActionAnnotation(isAsyn = false)
    public void openurl(String callbackId, String params) {
        if (!TextUtils.isEmpty(params)) {
            try {
                JSONObject jsonObject = new JSONObject(params);
                String html = jsonObject.getString("url");
                String appid = jsonObject.optString("appid");
                int tokenType = jsonObject.optInt("tokenType");
                long optDestId = jsonObject.optLong("scopeId");
                Integer cookie = jsonObject.optInt("cookie");
                boolean addCookie = cookie != null && cookie == 1 ? true : false;
                String param = jsonObject.optString("param");
                callbackId = jsonObject.optInt("closerefresh") == 1 ? "refresh" : callbackId;
                int noDefaultMenu = jsonObject.optInt("noDefaultMenu");
                long targetOrg = jsonObject.optLong("orgid");

                if (!TextUtils.isEmpty(param)) {
                    html = CommonUtils.addHttpParameter(html, "", param);
                    try {
                        Map<String, String> paramMap = CommonUtils.paramsToMap(param);
                        if (paramMap != null) {
                            if (!TextUtils.isEmpty(paramMap.get("orgid"))) {
                                targetOrg = Long.valueOf(paramMap.get("orgid"));
                            }
                        }
                    } catch (Exception e) {
                        //ignore
                    }
                }

                if (!TextUtils.isEmpty(appid)) {
                    Map<String, String> params2 = null;
                    if (targetOrg > 0) {
                        params2 = new HashMap<>();
                        params2.put("orgid", String.valueOf(targetOrg));
                    }

                    AppCommonUtils.startHtml(mContext, "", tokenType, appid, 1, Constants.APP_TYPE, optDestId, html, "", params2, addCookie, null);
                } else {
                    CommonWebViewActivity.startActivity(mContext, html, addCookie, noDefaultMenu != 1, targetOrg, callbackId);
                }

            } catch (JSONException e) {
            }
        }
    }

    @ActionAnnotation(isAsyn = false)
    public void opennative(String callbackId, String params) {
        if (ClickUtils.isFastDoubleClick()) {
            return;
        }
        try {
            JSONObject jsonObject = new JSONObject(params);
            String appId = jsonObject.optString("appid");
            AppCommonUtils.startNative(mContext, appId, null, null, null, 0);
        } catch (Exception e) {
        }

    }

    @ActionAnnotation(isAsyn = false)
    public void openapp(String callbackId, String params) {
        try {
            JSONObject jsonObject = new JSONObject(params);
            int appId = jsonObject.optInt("appid");
            String naviBar = jsonObject.optString("navibar");
            String naviBarColor = jsonObject.optString("navibarColor");
            String appParam = jsonObject.optString("param");
            boolean disableCache = jsonObject.optBoolean("disableCache", false);
            boolean isShowHome = jsonObject.optBoolean("isShowHome", true);

            StringBuilder extraParam = new StringBuilder();
            if (!TextUtils.isEmpty(naviBar)) {
                extraParam.append("navibar=").append(naviBar);
            }
            if (!TextUtils.isEmpty(naviBarColor)) {
                if (extraParam.length() > 0) {
                    extraParam.append("&");
                }
                extraParam.append("navibarColor=").append(naviBarColor);
            }
            if (!TextUtils.isEmpty(appParam)) {
                if (extraParam.length() > 0) {
                    extraParam.append("&");
                }
                extraParam.append(appParam);
            }

            String relativeUrl = jsonObject.optString("relativeUrl");
            if (TextUtils.isEmpty(relativeUrl) && !disableCache) {
                AppCommonUtils.startApp(mContext, appId, extraParam.toString());
            } else {
                AppCommonUtils.startMiniApp(mContext, appId, extraParam.toString(), relativeUrl, disableCache, isShowHome);
            }

        } catch (Exception e) {
        }
    }

    @ActionAnnotation(isAsyn = false)
    public void openshortcut(String callbackId, String params) {
        if (!TextUtils.isEmpty(params)) {
            try {
                JSONObject jsonObject = new JSONObject(params);
                String appId = jsonObject.optString("appid");
                String action = jsonObject.optString("action");
                long optDestId = jsonObject.optLong("orgid");
                AppCommonUtils.openShortcut(mContext, appId, action, optDestId);
            } catch (JSONException e) {
            }
        }
    }

    @ActionAnnotation(isAsyn = true)
    public void gethwssostring(String callbackId, String params) {
        try {
            JSONObject jsonObject = new JSONObject(params);
            int appId = jsonObject.optInt("appkey");
            getLocalTicket(callbackId, appId, new SimpleListener() {
                @Override
                public void success() {
                    Map<String, String> map = new HashMap<>();
                    map.put("encryptedString", AccountManager.getInstance().getJsonToken("", 0, 0, AccountManager.getInstance().getCurrentOrgId(), null));
                    ResponeUtil.callJsNew(mWebview, callbackId, Jsons.toJson(map));
                }

                @Override
                public void fail() {
                    ResponeUtil.callAppJs(mWebview, 100, callbackId, "");
                }
            });
        } catch (JSONException e) {
        }
    }

    private void getTicket(DisposableObserver<String> disposableObserver, String callbackId, int dlink) {
        checkLogin(() -> checkAuth(callbackId, dlink, () -> {
            ServiceManager.getInstance().getLoginManager().getHwTicket()
                    .compose(TransformUtils.schedule())
                    .subscribeWith(disposableObserver);
        }, null), callbackId);
    }

    private void getLocalTicket(String callbackId, int dlink, SimpleListener simpleListener) {
        checkLogin(() -> checkAuth(callbackId, dlink, null, simpleListener), callbackId);
    }

    private void checkAuth(String callbackId, int dlink, Callback callback, SimpleListener simpleListener) {
        if (mContext instanceof MainActivity) {
            if (callback != null) {
                callback.call();
            }
            return;
        }
        FunctionEntity functionEntity = DatabaseManager.getInstance().getDbFunctionManager().getFunctionById(dlink, AccountManager.getInstance().getCurrentOrgId());
        if (functionEntity != null) {
            if (functionEntity.getAuthFlag() == 0) {
                if (callback != null) {
                    callback.call();
                }
                if (simpleListener != null) {
                    simpleListener.success();
                }
            } else {
                AppCenterApiWrapper.getInstance().checkGrantAuth(dlink)
                        .compose(TransformUtils.schedule())
                        .subscribeWith(new DisposableObserver<Boolean>() {
                            @Override
                            public void onNext(Boolean aBoolean) {
                                if (aBoolean) {
                                    if (callback != null) {
                                        callback.call();
                                    }
                                    if (simpleListener != null) {
                                        simpleListener.success();
                                    }
                                } else {
                                    AppCommonUtils.showToastForRequst(mContext, dlink, AccountManager.getInstance().getCurrentOrgId(), (boolean res) -> {
                                        if (callback != null) {
                                            callback.call();
                                        }
                                        if (simpleListener != null) {
                                            if (res) {
                                                simpleListener.success();
                                            } else {
                                                simpleListener.fail();
                                            }
                                        }
                                    });

                                }
                            }

                            @Override
                            public void onError(Throwable e) {
                                if (e instanceof RpcErrorException) {
                                    RpcErrorException rpcErrorException = (RpcErrorException) e;
                                    if (rpcErrorException.getCode() == ErrorCode.IMS_FUNCTION_NOT_OPEN) {
                                        if (callbackId.contains("_return_error")) {
                                            WebViewUtils.callErrorJs(mWebview, callbackId, rpcErrorException.getErrorCode());
                                        } else {
                                            DialogUtil.showAlertDialog(mContext, mContext.getString(R.string.i_know), null, rpcErrorException.getDesc());
                                        }
                                        return;
                                    }
                                }
                                if (callback != null) {
                                    callback.call();
                                }
                                if (simpleListener != null) {
                                    simpleListener.fail();
                                }
                            }

                            @Override
                            public void onComplete() {

                            }
                        });
            }
        } else {
            if (callback != null) {
                callback.call();
            }
            if (simpleListener != null) {
                simpleListener.fail();
            }
        }
    }

    @ActionAnnotation(isAsyn = true)
    public CallbackHandler<Void> createmeeting(String callbackId, String params) {
        CreateOrEditMeetActivity.startCreateActivityForResult(mContext, 0, 144);
        return aVoid -> ResponeUtil.callJsNew(mWebview, callbackId, "{}");
    }

    @ActionAnnotation(isAsyn = true)
    public CallbackHandler<Void> createremind(String callbackId, String params) {
        try {
            TeamRemindVo teamRemindVo = new TeamRemindVo();
            if (!TextUtils.isEmpty(params)) {
                JSONObject jsonObject = new JSONObject(params);
                String content = jsonObject.optString("content");
                teamRemindVo.setContent(content);
                long time = jsonObject.optLong("time");
                if (time > 0) {
                    teamRemindVo.setSendTime(time);
                    teamRemindVo.setIsTimingSend(true);
                } else {
                    teamRemindVo.setIsTimingSend(false);
                }
                JSONObject extraObject = jsonObject.optJSONObject("extra");
                if (extraObject != null) {
                    String extra = extraObject.toString();
                    teamRemindVo.setExtra(extra);
                }
                JSONArray memersArray = jsonObject.optJSONArray("users");
                if (memersArray != null) {
                    String membersStr = memersArray.toString();
                    List<TeamRemindMemberVo> list = CommonUtils.parseJson(membersStr, new TypeToken<List<TeamRemindMemberVo>>() {
                    });
                    teamRemindVo.setMembers(list);
                }
                teamRemindVo.setFromSource(4);

            }
            CreateOrEditTeamRemindActivity.startCreateActivityForResult(mContext, teamRemindVo, 142);
        } catch (JSONException e) {
        }
        return aVoid -> ResponeUtil.callJsNew(mWebview, callbackId, "{}");
    }

    @ActionAnnotation(isAsyn = true)
    public CallbackHandler<Void> creatematter(String callbackId, String params) {
        String temp = null;
        String gid = null;
        try {
            TeamRemindVo teamRemindVo = new TeamRemindVo();
            if (!TextUtils.isEmpty(params)) {
                JSONObject jsonObject = new JSONObject(params);
                String to = jsonObject.optString("uid");
                String toName = jsonObject.optString("name");
                String cont = jsonObject.optString("content");
                String type = jsonObject.optString("type");
                if (!TextUtils.isEmpty(type) && type.equals("approve")) {
                    String url = jsonObject.optString("url");
                    if (!TextUtils.isEmpty(url)) {
                        Map<String, String> extraMap = new HashMap<>();
                        extraMap.put("url", url);
                        teamRemindVo.setFromSource(3);
                        teamRemindVo.setExtra(CommonUtils.toJson(extraMap));
                    }
                }
                if (!TextUtils.isEmpty(to) && !TextUtils.isEmpty(toName)) {
                    List<TeamRemindMemberVo> list = new ArrayList<>();
                    TeamRemindMemberVo vo = new TeamRemindMemberVo(to, toName);
                    list.add(vo);
                    teamRemindVo.setMembers(list);
                }
                temp = jsonObject.optString("eid");
                gid = jsonObject.optString("gid");
                teamRemindVo.setContent(cont);
            }
            CreateOrEditNewRemindActivity.startCreateActivityForResult(mContext, teamRemindVo, 143);
        } catch (Exception e) {
        }
        String eid = temp;
        String groupId = gid;
        return aVoid -> {
            ResponeUtil.callJsNew(mWebview, callbackId, "{}");
            if (eid != null && groupId != null && !DataClick.onEvent(Event.getTaskEvent(eid, groupId))) {
                DataClick.upload();
            }
        };
    }

    @ActionAnnotation(isAsyn = true)
    public CallbackHandler<Void> createcalendar(String callbackId, String params) {
        String temp = null;
        String gid = null;
        try {
            CalendarVo teamRemindVo = new CalendarVo();
            if (!TextUtils.isEmpty(params)) {
                JSONObject jsonObject = new JSONObject(params);
                String summary = jsonObject.optString("content");
                teamRemindVo.setContent(summary);
                String desc = jsonObject.optString("desc");
                teamRemindVo.setDesc(desc);
                boolean wholeDay = jsonObject.optBoolean("wholeDay");
                teamRemindVo.setIsWholeDay(wholeDay);
                long beginTime = jsonObject.optLong("beginTime");
                teamRemindVo.setBeginTime(beginTime);
                long endTime = jsonObject.optLong("endTime");
                teamRemindVo.setEndTime(endTime);
                temp = jsonObject.optString("eid");
                gid = jsonObject.optString("gid");
                JSONArray membersArray = jsonObject.optJSONArray("users");
                if (membersArray != null) {
                    String members = membersArray.toString();
                    List<TeamRemindMemberVo> list = CommonUtils.parseJson(members, new TypeToken<List<TeamRemindMemberVo>>() {
                    });
                    teamRemindVo.setMembers(list);
                }
            }
            CreateOrEditCalendarActivity.startCreateActivityForResult(mContext, teamRemindVo, 141);
        } catch (Exception e) {
        }

        String eid = temp;
        String groupId = gid;
        return aVoid -> {
            ResponeUtil.callJsNew(mWebview, callbackId, "{}");
            if (eid != null && groupId != null && !DataClick.onEvent(Event.getTaskEvent(eid, groupId))) {
                DataClick.upload();
            }
        };
    }
}
