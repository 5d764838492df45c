/*
 * Exposes native features to web pages. Each public method annotated with ActionAnnotation is an
 * action the bridge calls with a callbackId and a JSON param string. Synchronous actions return a
 * value or answer at once through ResponeUtil. Asynchronous ones start a screen, dialog or
 * request, then answer from a listener or return a CallbackHandler that builds the reply from the
 * later result. All actions share mContext and mWebview, and h5appid feeds the ticket check. The
 * audio fields link the record and playback actions, and checkLogin and checkAuth gate actions
 * that need a user.
 */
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
import java.net.HttpURLConnection;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import android.graphics.Bitmap;
import android.text.InputFilter;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.Toast;
import com.google.gson.Gson;
import com.belrebex.base.core.share.TencentManager;
import com.belrebex.base.core.share.WeixinManager;
import com.belrebex.base.core.widget.dialog.ShareDialog;
import com.belrebex.component.util.CommandUtils;
import com.belrebex.component.util.FileUtils;
import com.belrebex.component.util.ImageUtils;
import com.belrebex.component.util.ToastUtil;
import com.belrebex.core.common.jsbridge.model.TextVo;
import com.belrebex.core.widget.dialog.FuncIntroDialogV2;
import com.belrebex.core.widget.dialog.ListDialog;
import com.belrebex.qoffice.biz.clouddisk.filelist.FileListActivity;
import com.belrebex.qoffice.biz.clouddisk.sharefilelist.ShareFileListActivity;
import com.belrebex.qoffice.biz.collection.CollectionsListActivity;
import com.belrebex.qoffice.biz.contacts.SelectPersonActivity;
import com.belrebex.qoffice.biz.contacts.model.OrgAndBranchVO;
import com.belrebex.qoffice.biz.contacts.model.UserVo;
import com.belrebex.qoffice.biz.im.SelectChatActivity;
import com.belrebex.qoffice.biz.im.model.AssistantVo;
import com.belrebex.qoffice.biz.im.model.ForwardMessageVo;
import com.belrebex.qoffice.biz.im.model.PictureVo;
import com.belrebex.qoffice.biz.meetingroom.RoomAdminManagerActivity;
import com.belrebex.qoffice.biz.meetingroom.RoomManagerActivity;
import com.belrebex.qoffice.biz.meetingroom.RoomUtils;
import com.belrebex.qoffice.biz.setting.activity.FeedbackActivity;
import com.belrebex.qoffice.biz.sign.AutoSignManager;
import com.belrebex.router.model.IBranchVo;
import java.io.File;
import java.net.URLEncoder;
import java.util.UUID;
import android.media.ExifInterface;
import com.belrebex.base.core.utils.ApiCallback;
import com.belrebex.base.core.utils.CameraUtils;
import com.belrebex.base.core.utils.SharePrefsManager;
import com.belrebex.base.core.utils.TwoContainer;
import com.belrebex.base.core.widget.timepicker.DateAndCustomDialog;
import com.belrebex.base.core.widget.timepicker.TimePickerDialog;
import com.belrebex.component.util.CollectionsUtil;
import com.belrebex.component.util.time.TimeUtils;
import com.belrebex.core.widget.dialog.MultiSelectListDialog;
import com.belrebex.core.widget.dialog.PickerDialog;
import com.belrebex.core.widget.dialog.SelectDialog;
import com.belrebex.qoffice.biz.contacts.SelectDepartActivity;
import com.belrebex.qoffice.biz.contacts.SelectReceiverActivity;
import com.belrebex.qoffice.biz.contacts.model.AdminInfo;
import com.belrebex.qoffice.biz.contacts.model.BranchVo;
import com.belrebex.qoffice.biz.contacts.selectperson.SelectPersonNewActivity;
import com.belrebex.qoffice.biz.selector.MultiPictureSelectorActivity;
import java.util.Calendar;
import java.util.Collections;
import java.util.TreeMap;
import android.util.Base64;
import com.sankuai.waimai.router.common.DefaultUriRequest;
import com.belrebex.base.core.utils.DefaultCallback;
import com.belrebex.base.core.utils.FileUtil;
import com.belrebex.base.core.widget.timepicker.StringPickerDialog;
import com.belrebex.base.core.widget.timepicker.StringThreePickerDialog;
import com.belrebex.base.core.widget.timepicker.StringTwoPickerDialog;
import com.belrebex.base.core.widget.timepicker.model.CascadeVo;
import com.belrebex.component.ApplicationContext;
import com.belrebex.component.thread.task.AsyncTask;
import com.belrebex.component.util.Handlers;
import com.belrebex.core.common.BaseWebviewFragment;
import com.belrebex.core.common.RootWebViewFragment;
import com.belrebex.core.common.jsbridge.model.CompanyVo;
import com.belrebex.core.eventbus.EventWorkDataChanged;
import com.belrebex.core.utils.PictureUtil;
import com.belrebex.qoffice.biz.announcement.AnnouncementActivity;
import com.belrebex.qoffice.biz.camera.CameraMarkUtils;
import com.belrebex.qoffice.biz.camera.model.WaterInfo;
import com.belrebex.qoffice.biz.contacts.model.OrganizationVo;
import com.belrebex.qoffice.biz.im.ChatDetailActivity;
import com.belrebex.qoffice.biz.im.ShowImageActivity;
import com.belrebex.qoffice.biz.openaccount.model.OpenAccountVo;
import com.belrebex.qoffice.biz.qrcode.QrcodeActivity;
import com.belrebex.qoffice.biz.trail.presenter.TrailActivity;
import com.belrebex.qoffice.biz.trail.presenter.record.TrailRecordActivity;
import com.belrebex.qoffice.biz.trail.presenter.recorddetail.RecordDetailActivity;
import com.belrebex.qoffice.widget.CascadeActivity;
import de.greenrobot.event.EventBus;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;
import android.os.Bundle;
import com.belrebex.base.core.db.generator.User;
import com.belrebex.base.core.utils.NetworkUtils;
import com.belrebex.core.common.jsbridge.model.WifiInfoVo;
import com.belrebex.core.eventbus.EventUserInfoChange;
import com.belrebex.qoffice.biz.activity.ActivityDetailActivity;
import com.belrebex.qoffice.biz.admin.ui.EditUserActivity;
import com.belrebex.qoffice.biz.bonus.presenter.SendBonusActivity;
import com.belrebex.qoffice.biz.code.CheckCodeActivity;
import com.belrebex.qoffice.biz.contacts.InviteActivity;
import com.belrebex.qoffice.biz.contacts.data.impl.OrgHelper;
import com.belrebex.qoffice.biz.contacts.manager.applyadmin.ApplyAdminActivity;
import com.belrebex.qoffice.biz.contacts.manager.contactadmin.ContactAdminActivity;
import com.belrebex.qoffice.biz.friends.data.SourceEnum;
import com.belrebex.qoffice.biz.main.OutsideActivity;
import com.belrebex.qoffice.biz.meetingroom.RoomIndexActivity;
import com.belrebex.qoffice.biz.persondetail.activity.PersonDetailActivity;
import com.belrebex.qoffice.biz.redpacket.PacketRecordsActivity;
import com.belrebex.qoffice.biz.share.ShareQrCodeActivity;
import com.belrebex.qoffice.biz.workbench.holiday.HolidayDetailActivity;
import com.belrebex.qoffice.biz.workbench.meetremind.MeetRemindDetailActivity;
import com.belrebex.qoffice.biz.workbench.meetremind.MeetingListActivity;
import com.belrebex.qoffice.biz.workbench.newcalendar.CalendarDetailActivity;
import com.belrebex.qoffice.biz.workbench.newremind.NewRemindDetailActivity;
import com.belrebex.qoffice.biz.workbench.personalnote.MemoDetailActivity;
import com.belrebex.qoffice.biz.workbench.teamremind.TeamRemindDetailActivity;
import com.belrebex.qoffice.biz.workbench.teamschedule.TeamScheduleDetailActivity;
import java.util.LinkedHashMap;
import com.belrebex.base.core.CallbackT;
import com.belrebex.base.core.model.DiskVo;
import com.belrebex.core.common.jsbridge.model.SelectFileModel;
import com.belrebex.minisinglesdk.BuildConfig;
import com.belrebex.minisinglesdk.utils.LogUtils;
import com.belrebex.qoffice.biz.admin.ui.AdminMainActivity;
import com.belrebex.qoffice.biz.clouddisk.DownloadManager;
import com.belrebex.qoffice.biz.clouddisk.model.DiskFileInfoVo;
import com.belrebex.qoffice.biz.clouddisk.select.DiskSelectDirOrFileActivity;
import com.belrebex.qoffice.biz.contacts.InviteAllActivity;
import com.belrebex.qoffice.biz.login.DataTranslateActivity;
import com.belrebex.qoffice.biz.login.InputPhoneActivity;
import com.belrebex.qoffice.biz.open.ui.CreateTeamActivity;
import com.belrebex.qoffice.biz.open.ui.PickAreaActivity;
import com.belrebex.qoffice.biz.open.ui.PickIndustryActivity;
import com.belrebex.qoffice.biz.recording.RecordingActivity;
import com.belrebex.qoffice.biz.redpacket.SendSinglePacketActivity;
import com.belrebex.qoffice.biz.selectfile.DiskUploadSelectActivity;
import com.belrebex.qoffice.biz.video.ui.CameraActivity;
import com.belrebex.qoffice.biz.work.ManagerWorkActivity;
import com.belrebex.qoffice.biz.work.MoreToolsActivity;
import com.belrebex.qoffice.file.model.FileInfo;
import java.io.IOException;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CountDownLatch;
import okhttp3.Response;
import okhttp3.ResponseBody;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.media.CamcorderProfile;
import android.media.MediaRecorder;
import android.text.InputType;
import android.text.method.PasswordTransformationMethod;
import android.widget.LinearLayout;
import com.sankuai.waimai.router.Router;
import com.belrebex.base.core.utils.LogUtil;
import com.belrebex.component.util.Md5Util;
import com.belrebex.core.eventbus.EventOrgLoaded;
import com.belrebex.core.eventbus.EventUpdateCardData;
import com.belrebex.core.eventbus.EventUpdateWork;
import com.belrebex.core.utils.ErrorCodeUtil;
import com.belrebex.core.utils.audio.AudioCallBack;
import com.belrebex.core.utils.audio.AudioManagers;
import com.belrebex.core.utils.audio.VoiceConvert;
import com.belrebex.qoffice.biz.backlog.BacklogListActivity;
import com.belrebex.qoffice.biz.comment.activity.AddCommentActivity;
import com.belrebex.qoffice.biz.comment.model.CommentObject;
import com.belrebex.qoffice.biz.open.team.data.OpenTeamManager;
import com.belrebex.qoffice.biz.open.team.data.TeamApiWrapper;
import com.belrebex.qoffice.biz.videoplayer.FullPlayActivity;
import com.belrebex.router.model.MailAttachVo;
import com.belrebex.router.service.MailManagerService;
import android.graphics.BitmapFactory;
import android.os.Environment;
import com.belrebex.base.core.db.entity.SmallAppEntity;
import com.belrebex.base.core.utils.DefaultSubscribe;
import com.belrebex.core.common.jsbridge.model.BaseInfo;
import com.belrebex.core.common.jsbridge.model.LoginUserInfo;
import com.belrebex.core.common.jsbridge.model.OrgInfo;
import com.belrebex.core.eventbus.EventToEditPortal;
import com.belrebex.core.utils.CompletionState;
import com.belrebex.miniapp.MiniAppActivity;
import com.belrebex.minisinglesdk.api.model.SmallAppInfo;
import com.belrebex.qoffice.biz.function.MoreFunctionActivity;
import com.belrebex.qoffice.biz.function.model.FunctionMapper;
import com.belrebex.qoffice.biz.homepage.activity.HomePortalActivity;
import com.belrebex.qoffice.biz.im.MessageBoxBaasActivity;
import com.belrebex.qoffice.biz.im.model.PositionVo;
import com.belrebex.qoffice.biz.im.model.VedioVo;
import com.belrebex.qoffice.biz.login.LoginActivity;
import com.belrebex.qoffice.biz.navigation.PositionSendActivity;
import com.belrebex.qoffice.biz.report.ScanCodeActivity;
import com.belrebex.qoffice.biz.search.SearchActivity;
import com.belrebex.qoffice.biz.search.VoiceSearchActivity;
import com.belrebex.qoffice.biz.setting.SettingActivity;
import com.belrebex.qoffice.biz.setting.activity.AuthListActivity;
import com.belrebex.qoffice.biz.setting.activity.SafeSettingActivity;
import com.belrebex.qoffice.biz.video.ui.VedioActivity;
import com.belrebex.qoffice.biz.work.data.WorkManagerImp;
import com.belrebex.router.service.ShengWangService;

// Handles the JS bridge actions that web pages call by name.
/**
 * Bridge handlers invoked from web pages by action name; each reads a JSON param string, opens a
 * native screen or dialog, and answers through ResponeUtil.callJsNew with the same callbackId. A
 * malformed param is swallowed, so the page then gets no reply at all.
 */
public class SchemaController extends BaseController {
    /**
     * Host activity for every dialog, screen, permission request and string resource here. Most
     * actions use it without a null check, so the controller must be created with a live activity.
     */
    Activity mContext;
    /**
     * Target of every reply sent through ResponeUtil. When it is null, callJsNew and callAppJs
     * drop the reply silently.
     */
    ProxyWebview mWebview;
    /**
     * Set by the host through setH5appid. openthirdapp passes it to getTicket as the function id
     * that checkAuth looks up, so it should be set before a tokenType 5 launch; otherwise it is 0.
     */
    private int h5appid;
    /**
     * Recorded milliseconds so far. It grows by the stretch from audioStartTime at each pause or
     * stop, and startRecord and cancelRecord reset it to zero.
     */
    private long audioRecordTime;
    /**
     * Wall-clock time of the last start, resume or cancel. pauseRecord and stopRecord measure the
     * current stretch from it.
     */
    private long audioStartTime;
    /**
     * Copied from the page's transferToText flag by startRecord. stopRecord reads it to decide
     * whether to run speech-to-text before replying.
     */
    private boolean transferToText;
    /**
     * Path returned by AudioManagers.record. stopRecord reports it, and it is also the input to
     * speech conversion.
     */
    private String audioRecordPath;
    /**
     * URL given to the last playAudio call. pauseAudio, resumeAudio and stopAudio all act on this
     * one URL, so they affect only the most recent playback.
     */
    private String audioPlayPath;

    public SchemaController(Activity context, ProxyWebview webView) {
        this.mContext = context;
        this.mWebview = webView;
    }

    /**
     * Must be called before openthirdapp with tokenType 5 if a specific function id is meant to be
     * checked; until then the field keeps its default 0.
     */
    public void setH5appid(int h5appid) {
        this.h5appid = h5appid;
    }

    /**
     * Returns a fixed map {"version": "1.2.1"} and ignores both arguments. getAppVersion and
     * getBaseInfo report the same literal, so all three must change together.
     */
    @ActionAnnotation(isAsyn = false)
    public String getversion(String callbackId, String params) {
        Map<String, String> map = new HashMap<>();
        map.put("version", "1.2.1");
        return CommonUtils.toJson(map);
    }

    /**
     * Returns {"id": ...} with the value from CommonUtils.getImei for the host context. Params are
     * ignored.
     */
    @ActionAnnotation(isAsyn = false)
    public String getidentification(String callbackId, String params) {
        Map<String, String> map = new HashMap<>();
        map.put("id", CommonUtils.getImei(mContext));
        return CommonUtils.toJson(map);
    }

    /**
     * Lists every action name held in the inherited actions map as a JSON array. The order follows
     * the map's key iteration, so pages should not rely on it.
     */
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

    /**
     * Returns the text "true" or "false", not a boolean. Below Android M it is always "true". From
     * M the overlay permission is required, and from P READ_CALL_LOG is also needed. Example: on P
     * with the overlay granted but no call-log permission, needPhonePer is true and the answer is
     * "false".
     */
    @ActionAnnotation(isAsyn = false)
    public String hascallpermision(String callbackId, String params) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            boolean needPhonePer = Build.VERSION.SDK_INT >= Build.VERSION_CODES.P
                    && !CommonUtils.hasPermission(Manifest.permission.READ_CALL_LOG);
            return Settings.canDrawOverlays(mContext) && !needPhonePer ? "true" : "false";
        }
        return "true";
    }

    /**
     * Shows a prompt whose confirm button leads the user to whichever permission is missing.
     * Nothing is sent back to the page, and below Android M nothing happens at all.
     */
    @ActionAnnotation(isAsyn = false)
    public void requestcallpermision(String callbackId, String params) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            boolean needPhonePer = Build.VERSION.SDK_INT >= Build.VERSION_CODES.P
                    && !CommonUtils.hasPermission(Manifest.permission.READ_CALL_LOG);
            CommonDialog commonDialog = new CommonDialog(mContext);
            // needPhonePer is computed when the dialog opens, so a permission granted while the
            // dialog is visible does not change which path confirm takes.
            commonDialog.setConfirmListener(() -> {
                if (needPhonePer) {
                    // The activity is told a permission request is under way before the system
                    // prompt appears. The flag is cleared again as the first step of the result
                    // callback, whatever the answer.
                    if (mContext instanceof AppBaseActivity) {
                        ((AppBaseActivity) mContext).setIsRequestPermission(true);
                    }
                    new RxPermissions(mContext)
                            .request(Manifest.permission.READ_CALL_LOG)
                            .subscribe(aBoolean -> {
                                if (mContext instanceof AppBaseActivity) {
                                    ((AppBaseActivity) mContext).setIsRequestPermission(false);
                                }
                                // Call-log permission granted: the overlay settings screen opens
                                // only if the overlay permission is still missing, so a user who
                                // already has both sees nothing further.
                                if (aBoolean) {
                                    if (!Settings.canDrawOverlays(mContext)) {
                                        AppCommonUtils.startOverlay(mContext);
                                    }
                                } else {
                                    // Call-log permission denied: the no-permission prompt offers
                                    // the app's settings page. Cancelling, or dismissing the
                                    // prompt in any way, does nothing.
                                    AppCommonUtils.handleNoPermision(mContext, "开启通话记录权限才能正常使用来电识别", new NoPermissionListener() {
                                        @Override
                                        public void onCancle() {

                                        }

                                        @Override
                                        public void onSure() {
                                            Intent localIntent = null;
                                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
                                                // Opens the system details page for this app's own
                                                // package, identified by a package: URI built from
                                                // the host's package name.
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
                    // Only the overlay permission is missing here, so the call-log request is
                    // skipped and the overlay screen opens directly.
                    AppCommonUtils.startOverlay(mContext);
                }
            });
            commonDialog.setTitle(mContext.getString(R.string.setting_call_h), mContext.getString(R.string.set_alert_permission));
            commonDialog.setConfirmText(mContext.getString(R.string.go_to_setting));
            commonDialog.show();
        }
    }

    /**
     * Returns 1 if the method field names a key in the actions map, and 0 otherwise. Example: {}
     * yields 0, because optString gives an empty string; malformed JSON and empty params yield 0
     * too.
     */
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

    /**
     * Starts a location request and returns a handler that sends the EventLocation as JSON. The
     * initial defaults apply only when params are empty or fail to parse. Once the JSON parses,
     * every absent field reads 0 through optInt, so {"category":1} runs with timeout 0 and
     * accuracy 0, not 10 and 100.
     */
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

    /**
     * Opens the native position viewer. A missing lat or lng reads as NaN through optDouble and
     * the screen still opens; empty params open nothing. No reply is sent.
     */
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

    /**
     * Launches another installed app through its package and scheme, or downloads its APK when it
     * is not installed. Every failure, including null or malformed params, is swallowed, and the
     * page never gets a reply.
     */
    @ActionAnnotation(isAsyn = false)
    public void openthirdapp(String callbackId, String params) {
        try {
            JSONObject jsonObject = new JSONObject(params);
            String apkUrl = jsonObject.optString("apkDownloadUrl");
            String packageName = jsonObject.optString("packageName");
            // Without packageName nothing happens at all, even when apkDownloadUrl is present,
            // because the download branch sits inside this check.
            if (!TextUtils.isEmpty(packageName)) {
                if (CommonUtils.isInstall(packageName)) {
                    final String finalSchema = jsonObject.optString("scheme");
                    int tokenType = jsonObject.optInt("tokenType");
                    // An installed app with no scheme is not launched; only a non-empty scheme
                    // leads to an intent.
                    if (!TextUtils.isEmpty(finalSchema)) {
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        // setPackage limits the VIEW intent to the named app, so the scheme URI
                        // cannot be resolved by any other handler.
                        intent.setPackage(packageName);
                        // tokenType 5 fetches a ticket asynchronously after the login and
                        // authorization gates. The ticket is then appended as the ticket parameter
                        // before launch, and a ticket error launches nothing.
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
                            // tokenType 4 appends the current JSON token as the token parameter.
                            // Any other type except 5 launches the scheme unchanged.
                            if (tokenType == 4) {
                                schema = CommonUtils.addHttpParameter(finalSchema, "token", AccountManager.getInstance().getJsonToken("", 0, 0, AccountManager.getInstance().getCurrentOrgId(), null));
                            }

                            intent.setData(Uri.parse(schema));
                            mContext.startActivity(intent);
                        }

                    }
                } else if (!TextUtils.isEmpty(apkUrl)) {

                    // Takes the name from the last path segment of the URL. Example: a URL ending
                    // in /dl/My%20App.apk?v=2 gives My%20App.apk?v=2, which decodes to My
                    // App.apk?v=2. The query cut below then leaves My App.apk.
                    String[] split = apkUrl.split("/");

                    String filename = "";
                    if (split.length > 0) {
                        try {
                            String end = split[split.length - 1];
                            filename = (URLDecoder.decode(end, "UTF-8"));
                        } catch (Exception e) {
                        }
                    }
                    // Only a ? after the first character is cut, because the test is index3 > 0; a
                    // name that starts with ? keeps it.
                    int index3 = filename.indexOf("?");
                    if (index3 > 0) {
                        filename = filename.substring(0, index3);
                    }

                    // A download starts only when the text after the last dot is exactly the
                    // lowercase apk. Example: app.apk downloads, while app.APK or app.zip do
                    // nothing.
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

    /**
     * With an appid, the URL opens as an app page through AppCommonUtils.startHtml; without one,
     * it opens in CommonWebViewActivity. url is read with getString, so a missing url throws and
     * nothing opens.
     */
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
                // Cookies are added only when cookie is exactly 1; an absent field reads 0.
                boolean addCookie = cookie != null && cookie == 1 ? true : false;
                String param = jsonObject.optString("param");
                // With closerefresh 1, the word refresh replaces the callbackId. That word is what
                // CommonWebViewActivity receives in place of the page's callback.
                callbackId = jsonObject.optInt("closerefresh") == 1 ? "refresh" : callbackId;
                int noDefaultMenu = jsonObject.optInt("noDefaultMenu");
                long targetOrg = jsonObject.optLong("orgid");

                // param is appended to the URL as a query. If it contains an orgid, that value
                // replaces the top-level orgid. Example: param a=1&orgid=42 gives targetOrg 42. A
                // non-numeric orgid throws inside the inner try and the earlier value stays.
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
                    // The org is passed to startHtml only when it is positive; 0 means no org, and
                    // params2 stays null.
                    if (targetOrg > 0) {
                        params2 = new HashMap<>();
                        params2.put("orgid", String.valueOf(targetOrg));
                    }

                    AppCommonUtils.startHtml(mContext, "", tokenType, appid, 1, Constants.APP_TYPE, optDestId, html, "", params2, addCookie, null);
                } else {
                    // noDefaultMenu 1 passes false here; any other value, including absent, passes
                    // true.
                    CommonWebViewActivity.startActivity(mContext, html, addCookie, noDefaultMenu != 1, targetOrg, callbackId);
                }

            } catch (JSONException e) {
            }
        }
    }

    @ActionAnnotation(isAsyn = false)
    public void opennative(String callbackId, String params) {
        // Rapid repeated calls are dropped before the params are parsed. No reply is sent in
        // either case.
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

            // Joins the parts with & only between non-empty pieces. Example: navibar 1,
            // navibarColor red and param x=2 give navibar=1&navibarColor=red&x=2. With only param
            // it is just x=2, with no stray separator.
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
            // startApp is used only when there is no relativeUrl and caching is allowed. Either a
            // relativeUrl or disableCache true switches to startMiniApp, which also receives
            // isShowHome (default true).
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
                // orgid defaults to 0 when absent. Empty params or malformed JSON open nothing.
                AppCommonUtils.openShortcut(mContext, appId, action, optDestId);
            } catch (JSONException e) {
            }
        }
    }

    /**
     * Replies {"encryptedString": token} once login and the function authorization pass. If
     * authorization fails, it replies with code 100 and an empty string. Malformed params send
     * nothing, and a cancelled login is reported by checkLogin.
     */
    @ActionAnnotation(isAsyn = true)
    public void gethwssostring(String callbackId, String params) {
        try {
            JSONObject jsonObject = new JSONObject(params);
            // appkey is the function id that checkAuth looks up; absent, it reads 0.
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

    /**
     * Chains the gates: login first, then authorization for dlink, and only then is the observer
     * subscribed to the ticket request. If either gate stops the flow, the observer is never
     * subscribed and gets no callback.
     */
    private void getTicket(DisposableObserver<String> disposableObserver, String callbackId, int dlink) {
        checkLogin(() -> checkAuth(callbackId, dlink, () -> {
            // Subscribing here is what starts the request. The observer's onNext receives the
            // ticket string, and TransformUtils.schedule sets the threads.
            ServiceManager.getInstance().getLoginManager().getHwTicket()
                    .compose(TransformUtils.schedule())
                    .subscribeWith(disposableObserver);
        }, null), callbackId);
    }

    /**
     * Same gates as getTicket, but no request follows: the outcome goes straight to the
     * SimpleListener's success or fail.
     */
    private void getLocalTicket(String callbackId, int dlink, SimpleListener simpleListener) {
        checkLogin(() -> checkAuth(callbackId, dlink, null, simpleListener), callbackId);
    }

    /**
     * Decides whether the current user may use function dlink, then runs callback and
     * simpleListener as the outcome allows. Inside MainActivity no check is made and both run at
     * once. Otherwise the local function record decides. No record means fail, authFlag 0 means
     * allowed, and any other flag asks the server.
     */
    private void checkAuth(String callbackId, int dlink, Callback callback, SimpleListener simpleListener) {
        if (mContext instanceof MainActivity) {
            if (callback != null) {
                callback.call();
            }
            if (simpleListener != null) {
                simpleListener.success();
            }
            return;
        }
        // The record is looked up for the current org only. A function with no local record fails
        // at once, without asking the server.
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
                // Server check for functions whose authFlag is not 0. The result arrives through
                // TransformUtils.schedule as a Boolean.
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
                                    // When the server says no, the user is offered a request
                                    // prompt. Its boolean outcome then decides the result:
                                    // callback runs only on true, while simpleListener receives
                                    // success or fail either way.
                                    AppCommonUtils.showToastForRequst(mContext, dlink, AccountManager.getInstance().getCurrentOrgId(), (boolean res) -> {
                                        if (res && callback != null) {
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
                                // A function-not-open error is reported to the user once, and
                                // neither callback nor listener is told. A callbackId containing
                                // _return_error gets the error identifier through
                                // WebViewUtils.callErrorJs; any other callbackId shows a
                                // one-button dialog with the description instead.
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
                                // Any other error fails only the listener; the Callback form used
                                // by getTicket simply never runs, so its observer gets nothing.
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
            if (simpleListener != null) {
                simpleListener.fail();
            }
        }
    }

    @ActionAnnotation(isAsyn = true)
    public CallbackHandler<Void> createmeeting(String callbackId, String params) {
        // Opens the meeting editor with request code 144. Whatever result comes back, the handler
        // answers with an empty JSON object and carries no meeting data.
        CreateOrEditMeetActivity.startCreateActivityForResult(mContext, 0, 144);
        return aVoid -> ResponeUtil.callJsNew(mWebview, callbackId, "{}");
    }

    /**
     * Prefills a team reminder from the page. A positive time schedules sending at that time,
     * while 0 or absent sends immediately. extra is stored as its JSON text, and users is parsed
     * into TeamRemindMemberVo entries.
     */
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
                // The source value 4 is set only when params were given; empty params open a blank
                // editor without it.
                teamRemindVo.setFromSource(4);

            }
            // The editor opens even for empty params. Malformed JSON skips the editor, but the
            // handler is still returned and would still answer with an empty object.
            CreateOrEditTeamRemindActivity.startCreateActivityForResult(mContext, teamRemindVo, 142);
        } catch (JSONException e) {
        }
        return aVoid -> ResponeUtil.callJsNew(mWebview, callbackId, "{}");
    }

    /**
     * Prefills a reminder for one person, taken from uid and name. When type is approve and a url
     * is given, the url is stored as {"url": ...} in extra and the source is set to 3.
     */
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
                // A member is added only when both uid and name are non-empty; otherwise the
                // reminder has no preset members.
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
        // Copied into effectively final locals so the returned lambda can capture them.
        String eid = temp;
        String groupId = gid;
        return aVoid -> {
            ResponeUtil.callJsNew(mWebview, callbackId, "{}");
            // Once params parse, eid and gid are empty strings rather than null when absent, so
            // the event is attempted whenever params were given. They stay null only for empty
            // params or a failure before they are read. DataClick.upload runs only when onEvent
            // returns false.
            if (eid != null && groupId != null && !DataClick.onEvent(Event.getTaskEvent(eid, groupId))) {
                DataClick.upload();
            }
        };
    }

    /**
     * Prefills a calendar entry from content, desc, wholeDay, beginTime, endTime and users. Absent
     * times read as 0 and absent wholeDay as false. The reply and the statistics event follow
     * creatematter.
     */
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

    @ActionAnnotation(isAsyn = false)
    public void managemeetingroom(final String call, final String json) {
        if (!TextUtils.isEmpty(json)) {
            try {
                JSONObject object = new JSONObject(json);
                long orgId = object.optLong("orgid");
                // Room admin status 2 or 3 opens the room manager; any other status, including for
                // an absent orgid of 0, opens the admin management screen.
                int status = RoomUtils.getRoomAdminStatus(orgId);
                if (status == 2 || status == 3) {
                    RoomManagerActivity.start(mContext, orgId);
                } else {
                    RoomAdminManagerActivity.startActivity(mContext, orgId);
                }
            } catch (Exception e) {
            }
        }
    }

    @ActionAnnotation(isAsyn = false)
    public void feedback(final String call, final String json) {
        // Needs a logged-in user. If the login screen is cancelled, checkLogin replies with code
        // 404 under the id passed as call.
        checkLogin(() -> FeedbackActivity.startActivity(SchemaController.this.mContext), call);
    }

    @ActionAnnotation(isAsyn = false)
    public void collection(final String call, final String json) {
        // Params are ignored and no reply is sent.
        CollectionsListActivity.startActivity(mContext);
    }

    /**
     * Shares a link or an image to the target chosen by type. Types 1 and 2 use WeixinManager with
     * its boolean false and true, 3 forwards into an in-app chat, and 4 uses TencentManager. type
     * is read with getInt, so a missing type throws and nothing happens; an unlisted type does
     * nothing.
     */
    @ActionAnnotation(isAsyn = false)
    public void outershare(final String call, final String json) {
        if (!TextUtils.isEmpty(json)) {
            try {
                JSONObject object = new JSONObject(json);
                int type = object.getInt("type");
                String title = object.optString("title");
                String desc = object.optString("desc");
                String url = object.optString("link");
                String icon = object.optString("pic");
                String action = object.optString("action");
                int contentType = object.optInt("contentType");
                String gid = object.optString("gid");
                String eid = object.optString("eid");

                // With no link the current page address is shared; without a webview the link
                // stays empty.
                if (TextUtils.isEmpty(url) && mWebview != null) {
                    url = mWebview.getUrl();
                }

                switch (type) {
                    case 1: {

                        // contentType 0 shares a link, using pic as the icon URL. Any other
                        // contentType treats pic as base64 and decodes it into a bitmap. For types
                        // 2 and 4 every non-zero contentType takes the image path, while types 1
                        // and 3 do so only for contentType 1.
                        if (contentType == 0) {
                            WeixinManager.getInstance().shareWeixinByUrl(mContext, false, title, desc, icon, url);
                        } else if (contentType == 1) {
                            Bitmap bitmap = ImageUtils.base642Bitmap(icon);
                            WeixinManager.getInstance().shareImage(mContext, false, bitmap);
                        }

                    }
                    break;
                    case 2: {
                        if (contentType == 0) {
                            WeixinManager.getInstance().shareWeixinByUrl(mContext, true, title, desc, icon, url);
                        } else {
                            Bitmap bitmap = ImageUtils.base642Bitmap(icon);
                            WeixinManager.getInstance().shareImage(mContext, true, bitmap);
                        }

                    }
                    break;
                    case 3: {
                        if (contentType == 0) {
                            // Message type 10 wraps the link in an AssistantVo card. The eid and
                            // gid pair is handed to the chat picker only when both are non-empty.
                            ForwardMessageVo forwardMessageVo1 = new ForwardMessageVo();
                            forwardMessageVo1.setType(10);
                            forwardMessageVo1.setContent(title);
                            AssistantVo assistantVo1 = new AssistantVo();
                            assistantVo1.setUrl(url);
                            assistantVo1.setContent(desc);
                            assistantVo1.setImage(icon);
                            assistantVo1.setAction(action);
                            forwardMessageVo1.setAssistant(assistantVo1);
                            if (!TextUtils.isEmpty(eid) && !TextUtils.isEmpty(gid)) {
                                SelectChatActivity.startActivity(mContext, forwardMessageVo1, true, eid, gid);
                            } else {
                                SelectChatActivity.startActivity(mContext, forwardMessageVo1, true);
                            }
                        } else if (contentType == 1) {
                            //分享图片，写入缓存图片
                            Bitmap bitmap = ImageUtils.base642Bitmap(icon);
                            PictureVo pictureVo = new PictureVo();
                            pictureVo.setWidth(bitmap.getWidth());
                            pictureVo.setHeight(bitmap.getHeight());
                            File file = new File(FileUtils.getImageCachePath(mContext), UUID.randomUUID() + ".jpg");
                            // The image is written at quality 100 into the image cache under a
                            // random UUID name. If writing fails, the path stays unset and the
                            // message is still forwarded with only its size.
                            if (ImageUtils.writeBitmap(file.getAbsolutePath(), bitmap, 100)) {
                                pictureVo.setPath(file.getAbsolutePath());
                            }
                            ForwardMessageVo forwardMessageVo = new ForwardMessageVo();
                            forwardMessageVo.setPicture(pictureVo);
                            forwardMessageVo.setType(2);
                            SelectChatActivity.startActivity(mContext, forwardMessageVo);
                        }
                    }
                    break;
                    case 4: {
                        if (contentType == 0) {
                            TencentManager.getInstance().shareToQQ(mContext, title, desc, icon, url);
                        } else {
                            Bitmap bitmap = ImageUtils.base642Bitmap(icon);
                            TencentManager.getInstance().shareImage(mContext, bitmap);
                        }

                        break;
                    }
                }

            } catch (Exception e) {
            }
        }
    }

    @ActionAnnotation(isAsyn = false)
    public void pagestat(final String call, final String json) {
        try {
            JSONObject object = new JSONObject(json);
            String eventId = object.optString("eventId");
            String param = object.optString("param");
            int belrebexId = object.optInt("belrebexId");
            int moduleId = object.optInt("moduleId");

            // Records an event only when both ids are positive. The ids are passed as decimal
            // strings, and a non-empty param becomes the fourth field. No reply is sent.
            if (belrebexId > 0 && moduleId > 0) {
                Event event = new Event(eventId, moduleId + "", belrebexId + "");
                if (!TextUtils.isEmpty(param)) {
                    event.setFourth(param);
                }
                DataClick.onEvent(event, 1);
            }
        } catch (Exception e) {
        }
    }

    @ActionAnnotation(isAsyn = true)
    public CallbackHandler<List<UserVo>> msgshare(final String call, final String json) {
        String desc = "";
        try {
            JSONObject object = new JSONObject(json);
            desc = object.optString("desc");
            String filter = object.optString("filter");
            // The filter value unactived opens the picker with a different set of selector
            // arguments; any other filter, or none, uses the second set. Both use request code
            // 113.
            if ("unactived".equals(filter)) {
                SelectPersonActivity.startCommonActivityForResult(mContext, 520, 50, 0, 65, 113);
            } else {
                SelectPersonActivity.startCommonActivityForResult(mContext, 512, 50, 0, 69, 113);
            }
        } catch (Exception e) {
        }
        final String content = desc;
        return new CallbackHandler<List<UserVo>>() {

            @Override
            public void onCallback(List<UserVo> list) {
                // Sends desc to the chosen users through AppCommonUtils.Phonesendmessage; the page
                // itself receives no reply.
                AppCommonUtils.Phonesendmessage(mContext, list, content);
            }
        };
    }

    /**
     * Returns a JSON array with one entry per org. Each entry holds the id, the URL-encoded org
     * name, the URL-encoded first department name, a department list, and the user's URL-encoded
     * name in that org. orgId 0, or unparsable params, lists every org; a given orgId stops after
     * its match. No match returns a quoted empty string, and any exception returns null.
     */
    @ActionAnnotation(isAsyn = false)
    public String getorglist(final String call, final String json) {
        try {
            long orgId = 0;
            try {
                JSONObject jsonObject = new JSONObject(json);
                orgId = jsonObject.optLong("orgId");
            } catch (Exception e) {
                orgId = 0;
            }

            List<OrgAndBranchVO> orgAndBranchVOS = ServiceManager.getInstance().getContactManager().getOrgStruct();
            List<Map> result = new ArrayList<>();

            // The current user's records across orgs. They are keyed by org id below so each org
            // entry can carry the user's own name there.
            List<UserVo> meList = DatabaseManager.getInstance().getContactManager().queryUsersByUid(Long.valueOf(
                    AccountManager.getInstance().getUserId()));
            Map<Long, UserVo> meMap = new HashMap<>();
            if (meList != null && meList.size() > 0) {
                for (UserVo userVo : meList) {
                    meMap.put(userVo.orgId, userVo);
                }
            }

            if (orgAndBranchVOS != null && orgAndBranchVOS.size() > 0) {
                for (OrgAndBranchVO orgAndBranchVO : orgAndBranchVOS) {
                    if (orgAndBranchVO.organizationVo != null &&
                            (orgId == 0 || orgId == orgAndBranchVO.organizationVo.getId())) {
                        Map<String, Object> org = new HashMap<>();
                        org.put("orgId", String.valueOf(orgAndBranchVO.organizationVo.getId()));
                        // Encoded with URLEncoder in UTF-8, so spaces become + and non-ASCII text
                        // becomes %XX escapes. The names inside departments are not encoded.
                        org.put("orgName", URLEncoder.encode(orgAndBranchVO.organizationVo.getName(), "UTF-8"));
                        if (orgAndBranchVO.branchVos != null && orgAndBranchVO.branchVos.size() > 0) {
                            List<Map> branch = new ArrayList<>();
                            // deptName is the first branch's name only; the full list goes under
                            // departments.
                            org.put("deptName", URLEncoder.encode(orgAndBranchVO.branchVos.get(0).getName(), "UTF-8"));
                            for (IBranchVo vo : orgAndBranchVO.branchVos) {
                                Map<String, Object> department = new HashMap<>();
                                department.put("id", vo.getDepartmentId());
                                department.put("name", vo.getName());
                                branch.add(department);
                            }
                            org.put("departments", branch);
                        } else {
                            org.put("deptName", "");
                        }
                        if (meMap != null) {
                            UserVo meVo = meMap.get(orgAndBranchVO.organizationVo.getId());
                            if (meVo != null) {
                                org.put("userName", URLEncoder.encode(meVo.name, "UTF-8"));
                            }
                        }
                        result.add(org);

                        if (orgId != 0 && orgId == orgAndBranchVO.organizationVo.getId()) {
                            break;
                        }
                    }
                }
            }

            if (result.size() > 0) {
                return CommonUtils.toJson(result);
            } else {
                // Example: an orgId that matches nothing returns the two characters "", which is a
                // JSON empty string, and not an empty array.
                return getSingleString("");
            }
        } catch (Exception e) {
        }
        return null;
    }

    @ActionAnnotation(isAsyn = false)
    public void alert(final String call, final String json) {
        try {
            // Shows the title and msg with the default buttons of CommonDialog. No reply is sent,
            // and malformed params show nothing.
            JSONObject object = new JSONObject(json);
            String title = object.optString("title");
            String msg = object.optString("msg");
            CommonDialog cd = new CommonDialog(mContext);
            cd.setTitle(title, msg);
            cd.show();
        } catch (Exception e) {
        }
    }

    @ActionAnnotation(isAsyn = true)
    public void confirm(final String callbackId, final String json) {
        try {
            JSONObject object = new JSONObject(json);
            String title = object.optString("title");
            String msg = object.optString("msg");
            String ok = object.optString("ok");
            String cancel = object.optString("cancel");
            int nocancel = object.optInt("nocancel");

            CommonDialog.onConfirmListener confirmListener = new CommonDialog.onConfirmListener() {

                @Override
                public void onConfirm() {
                    ResponeUtil.callJsNew(mWebview, callbackId, getSingleString("ok"));
                }
            };

            CommonDialog cd = new CommonDialog(mContext, confirmListener);
            if (nocancel == 1) {
                cd.setNoCancel();
            } else {
                cd.setCancelListener(new CommonDialog.OnCancelListener() {
                    @Override
                    public void onCancel() {
                        ResponeUtil.callJsNew(mWebview, callbackId, getSingleString("cancel"));
                    }
                });
                // Empty ok or cancel texts keep the dialog's default labels.
                if (!TextUtils.isEmpty(cancel)) {
                    cd.setCancelText(cancel);
                }
            }

            cd.setCancelable(false);
            cd.setBgClickAble(false);
            cd.setTitle(title, msg);

            if (!TextUtils.isEmpty(ok)) {
                cd.setConfirmText(ok);
            }

            cd.show();
        } catch (Exception e) {
        }
    }

    @ActionAnnotation(isAsyn = true)
    public void prompt(final String callbackId, final String json) {
        try {
            JSONObject object = new JSONObject(json);
            String title = object.optString("title");
            String msg = object.optString("msg");
            String placeholder = object.optString("placeholder");
            int textLength = object.optInt("textLength");
            View view = LayoutInflater.from(mContext).inflate(R.layout.dialog_edit_text, null);
            final EditText dialogEditTextContent = (EditText) view.findViewById(com.belrebex.push.R.id.editText);
            dialogEditTextContent.setHint(placeholder);
            if (textLength > 0) {
                dialogEditTextContent.setFilters(new InputFilter[]{new InputFilter.LengthFilter(textLength)});
            }

            CommonDialog.onConfirmListener confirmListener = new CommonDialog.onConfirmListener() {

                @Override
                public void onConfirm() {
                    String result = dialogEditTextContent.getText().toString();
                    ResponeUtil.callJsNew(mWebview, callbackId, getSingleString(result));

                    InputMethodManager inputMethodManager = (InputMethodManager)
                            mContext.getSystemService(Activity
                                    .INPUT_METHOD_SERVICE);
                    // The soft keyboard is hidden after the reply, using the window token of the
                    // dialog's content view.
                    inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);

                }
            };

            CommonDialog cd = new CommonDialog(mContext,confirmListener);

            cd.setTitle(title, msg);
            cd.setView(view);

            cd.show();
        } catch (Exception e) {
        }
    }

    @ActionAnnotation(isAsyn = true)
    public void multilineprompt(final String callbackId, final String json) {
        try {
            JSONObject object = new JSONObject(json);
            String title = object.optString("title");
            String msg = object.optString("msg");
            String placeholder = object.optString("placeholder");
            int textLength = object.optInt("textLength");
            String confirmText = object.optString("confirmText");
            String cancelText = object.optString("cancelText");

            View view = LayoutInflater.from(mContext).inflate(com.belrebex.push.R.layout.dialog_mutil_line_edit_text, null);
            final EditText dialogEditTextContent = (EditText) view.findViewById(com.belrebex.push.R.id.editText);
            dialogEditTextContent.setHint(placeholder);
            if (textLength > 0) {
                dialogEditTextContent.setFilters(new InputFilter[]{new InputFilter.LengthFilter(textLength)});
            }

            CommonDialog.onConfirmListener confirmListener = new CommonDialog.onConfirmListener() {

                @Override
                public void onConfirm() {
                    String result = dialogEditTextContent.getText().toString();
                    ResponeUtil.callJsNew(mWebview, callbackId, getSingleString(result));

                    InputMethodManager inputMethodManager = (InputMethodManager)
                            mContext.getSystemService(Activity
                                    .INPUT_METHOD_SERVICE);
                    inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);

                }
            };

            CommonDialog cd = new CommonDialog(mContext,confirmListener);
            cd.setTitle(title, msg);
            cd.setConfirmText(confirmText);
            cd.setCancelText(cancelText);
            cd.setView(view);

            cd.show();
        } catch (Exception e) {
        }
    }

    @ActionAnnotation(isAsyn = false)
    public void toast(final String callbackId, final String json) {
        try {
            JSONObject object = new JSONObject(json);
            int time = object.optInt("time");
            String msg = object.optString("msg");
            Toast toast;
            if (time >= 1000) {
                toast = Toast.makeText(mContext, msg, Toast.LENGTH_LONG);
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.show();
            } else {
                toast = Toast.makeText(mContext, msg, Toast.LENGTH_SHORT);
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.show();
            }
        } catch (Exception e) {
        }
    }

    @ActionAnnotation(isAsyn = false)
    public void actionsheet(final String callbackId, final String json) {
        try {
            JSONObject object = new JSONObject(json);
            String title = object.optString("title");
            JSONArray jsonArray = object.optJSONArray("list");
            final List<TextVo> list = new Gson().fromJson(jsonArray.toString(), new TypeToken<List<TextVo>>() {
            }.getType());
            final ListDialog listDialog = new ListDialog(mContext, title, list);
            listDialog.setOnItemListener(new AdapterView.OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    listDialog.dismiss();
                    TextVo vo = list.get(position);
                    ResponeUtil.callJsNew(mWebview, callbackId, CommonUtils.toJson(vo));
                }
            });
            listDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @ActionAnnotation(isAsyn = false)
    public void checkMalware(final String callbackId, final String json) {
        // The Boolean is inserted into the script bare, as true or false, because toJsArgument
        // does not quote booleans.
        ResponeUtil.callJsNew(mWebview, callbackId, Boolean.valueOf(AutoSignManager.getInstance().checkChecat()));
    }

    @ActionAnnotation(isAsyn = false)
    public void opendisk(final String callbackId, final String json) {
        if (!TextUtils.isEmpty(json)) {
            try {
                JSONObject jsonObject = new JSONObject(json);
                long dirId = jsonObject.optLong("dirid");
                long shareId = jsonObject.optLong("shareid");
                long orgId = jsonObject.optLong("orgid");
                int mShareType = jsonObject.optInt("sharetype");

                // sharetype 4 opens the shared-file list for the org. Any other value opens the
                // file list at dirid and shareid, with absent ids as 0.
                if (mShareType == 4) {
                    ShareFileListActivity.start(mContext, orgId);
                } else {
                    FileListActivity.start(mContext, "", orgId, dirId, shareId, mShareType);
                }
            } catch (Exception e) {
            }
        }
    }

    @ActionAnnotation(isAsyn = false)
    public void modal(final String call, final String json) {
        if (!TextUtils.isEmpty(json)) {
            try {
                JSONObject object = new JSONObject(json);
                String title = object.optString("title");
                String descs = object.optString("msg");
                String url = object.optString("link");
                String image = object.optString("img");
                FuncIntroDialogV2 dialog = new FuncIntroDialogV2(mContext,
                        new FuncIntroDialogV2.LearnMoreListener() {
                            @Override
                            public void onCkicked(View v) {
                                CommonWebViewActivity.startActivity(mContext, url);
                            }
                        });
                dialog.setImageUrl(image);
                dialog.setIntroTitle(title);
                // The regex \n matches a real newline character, so each line break in msg starts
                // a new description.
                dialog.setIntroDescs(descs.split("\\n"));
                if (TextUtils.isEmpty(url)) {
                    dialog.setButtonStyle(1);
                } else {
                    dialog.setButtonStyle(2);
                }
                dialog.show();
            } catch (Exception e) {
            }
        }
    }

    @ActionAnnotation(isAsyn = false)
    public void sharewxminiapp(final String call, final String json) {
        if (!TextUtils.isEmpty(json)) {
            try {
                JSONObject object = new JSONObject(json);
                int type = object.optInt("type");
                String username = object.optString("appId");
                String path = object.optString("path");
                WeixinManager.getInstance().shareMiniApp(mContext, type, username, path);
            } catch (Throwable throwable) {
            }
        }
    }

    @ActionAnnotation(isAsyn = true)
    public void share(final String callbackId, final String json) {
        if (!TextUtils.isEmpty(json)) {
            try {
                final JSONObject object = new JSONObject(json);
                String title = object.optString("title");
                String desc = object.optString("desc");
                String url = object.optString("link");
                // The page link is wrapped twice. First it is turned into {"url": link} JSON and
                // URI-encoded into an openurl scheme string. That string is then URI-encoded again
                // as the data query of r.html under Constants.URL_FILE.
                Map<String, String> param = new HashMap<>();
                param.put("url", url);
                url = Constants.URL_FILE + "statics/cdn/htmls/app/r.html?data=" + Uri.encode("yiyangc://openurl?data="
                        + Uri.encode(CommonUtils.toJson(param)));
                final String shareurl = url;
                String icon = object.optString("pic");
                final ShareDialog shareDialog = new ShareDialog(mContext, new ShareDialog.OnItemClick() {

                    @Override
                    public void onItemCancel() {
                        ResponeUtil.callJsNew(mWebview, callbackId, getSingleString("cancel"));
                    }

                    @Override
                    public void onItemClick(ShareDialog.ShareItem item) {
                        ResponeUtil.callJsNew(mWebview, callbackId, getSingleString("ok"));

                        int name = item.name;
                        // The two share items use the wrapped link, while copy and open-in-browser
                        // use the current page address. The first share item passes true and the
                        // second false.
                        if (name == com.belrebex.push.R.string.share_wechat) {
                            WeixinManager.getInstance().shareWeixinByUrl(mContext, true, title, desc, icon,
                                    shareurl);
                        } else if (name == com.belrebex.push.R.string.share_moment) {
                            WeixinManager.getInstance().shareWeixinByUrl(mContext, false, title, desc, icon,
                                    shareurl);
                        } else if (name == com.belrebex.push.R.string.share_copy) {
                            CommandUtils.copyText(mWebview.getUrl());
                            ToastUtil.show(mContext, R.string.copy_success);
                        } else if (name == com.belrebex.push.R.string.share_browser) {
                            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(mWebview.getUrl()));
                            mContext.startActivity(intent);
                        }
                    }
                });
                shareDialog.show();

            } catch (Exception e) {
            }
        }
    }

  @ActionAnnotation(isAsyn = true)
  public CallbackHandler<String[]> selectpic(final String callbackId, final String param) {
    Uri uri1 = null;
    int needOriginFlag = 0;
    int needExifFlag = 0;
    if (!TextUtils.isEmpty(param)) {
      try {
        JSONObject value = new JSONObject(param);
        // max goes to the selector unchanged; absent, it reads 0.
        int max = value.optInt("max");
        int type = value.optInt("selectType");
        needExifFlag = value.optInt("needExif");
        needOriginFlag = value.optInt("needOrigin");
        // selectType 1 opens the camera, 2 the selector with its extra false flag, and any other
        // value the default selector.
        if (type == 1) {
          File file = FileUtils.newImageCacheFile(mContext);
          // Request code 114 is shared with the picture selector branches, so one result path
          // handles both camera and gallery.
          uri1 = CameraUtils.openCapture(mContext, file.getPath(), 114);
        } else if (type == 2) {
          MultiPictureSelectorActivity.startActivity(mContext, 0, 114, max, false);
        } else {
          MultiPictureSelectorActivity.startActivity(mContext, 0, 114, max);
        }
      } catch (Exception e) {
      }
    }
    // Copied into effectively final locals so the anonymous handler below can capture them.
    Uri uri = uri1;
    boolean needExif = needExifFlag > 0;
    boolean retOrigin = needOriginFlag > 0;
    return new CallbackHandler<String[]>() {
      @Override
      public void onCallback(String[] paths) {
        // When the camera was used the result comes from the capture URI, and whatever paths the
        // selector passed are replaced by that single file.
        if (uri != null) {
          paths = new String[]{
              uri.getPath()
          };
        }

        if (paths != null && paths.length > 0) {
          // Stays null unless the page asked for EXIF; a file whose EXIF cannot be read leaves a
          // null slot at its index rather than shifting the array.
          ExifInterface[] exifs = null;
          if (needExif) {
            exifs = new ExifInterface[paths.length];
            for (int i = 0; i < paths.length; i++) {
              try {
                exifs[i] = new ExifInterface(paths[i]);
              } catch (Exception e) {
              }
            }
          }
          // The paths, the retOrigin flag and the EXIF array go to
          // AppCommonUtils.handleImageFromWeb, which reports the final paths through this
          // callback.
          AppCommonUtils.handleImageFromWeb(paths, retOrigin, exifs, new ApiCallback<List<String>>() {
            @Override
            public void onDataReceived(List<String> paths) {
              // An empty or failed image result sends nothing back to the page; the page is not
              // told of the failure.
              if (paths != null && paths.size() > 0) {
                Map<String, Object> map = new HashMap<>();
                map.put("localIds", paths);
                ResponeUtil.callJsNew(mWebview, callbackId, CommonUtils.toJson(map));
              }
            }

            @Override
            public void onProgress(Object obj, int progress) {

            }

            @Override
            public void onException(int errorCode, String msg) {

            }
          });
        }
      }
    };
  }

  /**
   * Synchronous: replies at once with the last stored area code and name; both may be empty if
   * nothing was stored.
   */
  @ActionAnnotation(isAsyn = false)
  public void jumpaddressselection(final String callbackId, String param) {
    Map<String, String> map = new HashMap<>();
    // Both keys are read from the common preferences instance, not the per-user instance that
    // other actions use.
    String areaCode = SharePrefsManager.getCommonInstance().getString("select_area_code");
    String areaName = SharePrefsManager.getCommonInstance().getString("select_area_name");
    map.put("code", areaCode);
    map.put("codeName", areaName);
    ResponeUtil.callJsNew(mWebview, callbackId, CommonUtils.toJson(map));
  }

  @ActionAnnotation(isAsyn = true)
  public CallbackHandler<List<UserVo>> selectalluser(final String callbackId, final String param) {
    if (!TextUtils.isEmpty(param)) {
      try {
        JSONObject value = new JSONObject(param);
        long orgid = value.optLong("orgid");
        int count = value.optInt("count");
        ArrayList<Long> existBranchs = new ArrayList<>();
        ArrayList<UserVo> selectedUsers = new ArrayList<>();
        JSONArray bids = value.optJSONArray("department");
        if (bids != null && bids.length() > 0) {
          for (int i = 0; i < bids.length(); i++) {
            // optLong turns a non-numeric entry into 0, and that 0 is still added to the list.
            long bid = bids.optLong(i);
            existBranchs.add(bid);
          }
        }

        JSONArray users = value.optJSONArray("user");
        if (users != null && users.length() > 0) {
          List<UserVo> existUsers = CommonUtils.parseJson(users.toString(), new TypeToken<ArrayList<UserVo>>() {
          });
          if (existUsers != null && existUsers.size() > 0) {
            selectedUsers.addAll(existUsers);
          }
        }

        SelectPersonActivity.startOrgBranchActivityForResult(
            mContext, orgid, existBranchs, selectedUsers, count, 137);
      } catch (Exception e) {
      }
    }

    return new CallbackHandler<List<UserVo>>() {

      @Override
      public void onCallback(List<UserVo> value) {
        if (value != null && value.size() > 0) {
          ResponeUtil.callJsNew(mWebview, callbackId, CommonUtils.toJsonExpose(value));
        } else {
          ResponeUtil.callJsNew(mWebview, callbackId, "[]");
        }
      }
    };
  }

  @ActionAnnotation(isAsyn = true)
  public CallbackHandler<TwoContainer<List<UserVo>, List<BranchVo>>> selectuserandbranch(final String callbackId, final String param) {
    if (!TextUtils.isEmpty(param)) {
      try {
        JSONObject value = new JSONObject(param);
        long orgid = value.optLong("orgid");
        SelectPersonNewActivity.startActivity(mContext, 1, orgid, false, 140);
      } catch (Exception e) {
      }
    }

    return new CallbackHandler<TwoContainer<List<UserVo>, List<BranchVo>>>() {
      @Override
      public void onCallback(TwoContainer<List<UserVo>, List<BranchVo>> value) {
        // Assumes the result container itself is never null.
        List<UserVo> users = value.getFirst();
        List<BranchVo> branchs = value.getSecond();
        // A reply with either list non-empty is sent as an object; when both are empty the page
        // gets "[]" instead, so it must handle two shapes.
        if (CollectionsUtil.isNotEmpty(users) || CollectionsUtil.isNotEmpty(branchs)) {
          Map<String, Object> map = new TreeMap<>();
          map.put("userList", users);
          map.put("branchList", branchs);
          ResponeUtil.callJsNew(mWebview, callbackId, CommonUtils.toJsonExpose(map));
        } else {
          ResponeUtil.callJsNew(mWebview, callbackId, "[]");
        }
      }
    };
  }

  @ActionAnnotation(isAsyn = true)
  public CallbackHandler<List<UserVo>> selectmembers(final String callbackId, final String param) {
    if (!TextUtils.isEmpty(param)) {
      try {
        JSONObject value = new JSONObject(param);
        int type = value.optInt("selectMeType");
        long orgid = value.optLong("orgid");
        String orgName = value.optString("orgName");
        // Some pages send the literal text "null"; that and an empty name both fall back to the
        // current organisation name.
        if (TextUtils.isEmpty(orgName) || TextUtils.equals(orgName, "null")) {
          orgName = AccountManager.getInstance().getCurrentOrgName();
        }
        int count = value.optInt("count");
        // selected is a JSON text of users. It is parsed only when count is not 1.
        String selectd = value.optString("selected");
        int inputType = value.optInt("type");
        JSONArray bids = value.optJSONArray("department");
        ArrayList<Long> existBranchs = new ArrayList<>();
        ArrayList<UserVo> selectedUsers = new ArrayList<>();
        if (bids != null && bids.length() > 0) {
          for (int i = 0; i < bids.length(); i++) {
            long bid = bids.optLong(i);
            existBranchs.add(bid);
          }
        }
        // Map the "excludedtype" bits from the page to the selector's exclude flags
        int mExcludeType = 1;
        int excludedType = value.optInt("excludedtype");
        boolean org = false;
        long zbUid = 0;
        long zbId = 0;
        if (excludedType != 0) {
          // Bit 0x01 replaces the default 1 with 17 outright, so it must be tested before the OR
          // steps below; otherwise those added bits would be lost. Example: excludedtype 0x03
          // gives 17 | 8 = 25.
          if ((excludedType & 0x01) == 1) {
            mExcludeType = 17;
          }
          if ((excludedType & 0x02) == 2) {
            mExcludeType |= 8;
          }
          if ((excludedType & 0x04) == 4) {
            mExcludeType |= 2;
          }
          if ((excludedType & 0x08) == 8) {
            mExcludeType |= 4;
          }
          if ((excludedType & 0x10) == 16) {
            mExcludeType |= 0x20;
          }
          if ((excludedType & 0x20) == 32) {
            mExcludeType |= 0x40;
          }
          if ((excludedType & 0x100) == 256) {
            mExcludeType |= 0x100;
          }
        }
        // zbUid and zbId default to 0 and reach whichever selector opens unchanged.
        zbUid = value.optLong("zbUid");
        zbId = value.optLong("zbId");


        // A preselected list is used only when more than one person may be chosen; with count 1
        // the page's selection is ignored and the plain selector opens.
        if (!TextUtils.isEmpty(selectd) && count != 1) {
          ArrayList<UserVo> selects = CommonUtils.parseJson(selectd, new TypeToken<ArrayList<UserVo>>() {
          });
          if (selects != null && selects.size() > 0) {
            selectedUsers = selects;
            // Marks that the receiver screen was started, so the fallback below does not open a
            // second selector.
            org = true;

            // Same bit as the 17 mapping above; selected users are flagged with isLogin so the
            // exclusion covers them as well.
            if ((excludedType & 0x01) == 1) {
              for (UserVo user : selectedUsers) {
                user.isLogin = true;
              }
            }
            SelectReceiverActivity.startOrgBranchActivityForResult(mContext, orgid, orgName, existBranchs, mExcludeType, count,
                    type, inputType, selectedUsers, 116, zbUid, zbId);
          }
        }

        if (!org) {
          // Reached when there is no usable preselection: selected is empty, count is 1, or the
          // parsed list came back empty. No users are passed.
          SelectPersonActivity.startOrgBranchActivityForResult(
                  mContext, orgid, orgName, existBranchs, mExcludeType, count,
                  type, inputType, null, 116, zbUid, zbId);
        }
      } catch (Exception e) {
      }
    }

    return new CallbackHandler<List<UserVo>>() {
      @Override
      public void onCallback(List<UserVo> value) {
        if (value != null && value.size() > 0) {
          // Department names are filled from the local database only for up to 100 users, to bound
          // the number of lookups done per reply; larger lists go back with departName as
          // received.
          if (value.size() <= 100) {
            for (UserVo vo : value) {
              if (TextUtils.isEmpty(vo.departName) && vo.departmentId > 0) {
                BranchVo branchDto = DatabaseManager.getInstance().getContactManager().getDepartment(vo.orgId, vo.departmentId);
                if (branchDto != null) {
                  vo.departName = branchDto.name;
                }
              }
            }
          }
          ResponeUtil.callJsNew(mWebview, callbackId, CommonUtils.toJsonExpose(value));
        } else {
          ResponeUtil.callJsNew(mWebview, callbackId, "[]");
        }
      }
    };
  }

  @ActionAnnotation(isAsyn = false)
  public String getorgadminlist(String callbackId, String json) {
    long orgId = 0;
    try {
      JSONObject param = new JSONObject(json);
      orgId = param.optLong("orgId");
    } catch (Exception e) {
    }
    // An orgId of 0 means the param was missing or unparsable; the empty string is returned then
    // and also when the org has no admins.
    if (orgId != 0) {
      // The admin list comes from the map AccountManager already holds; an empty or null map gives
      // the empty string.
      Map<String, List<AdminInfo>> adminMap = AccountManager.getInstance().getAdminMap();
      if (adminMap != null && adminMap.size() > 0) {
        // The admin map is keyed by the org id as a string, not as a number.
        List<AdminInfo> list = adminMap.get(String.valueOf(orgId));
        if (list != null && list.size() > 0) {
          return CommonUtils.toJson(list);
        }
      }
    }
    return "";
  }

  @ActionAnnotation(isAsyn = true)
  public CallbackHandler<List<BranchVo>> selectdepartments(final String callbackId, final String param) {
    if (!TextUtils.isEmpty(param)) {
      try {
        JSONObject value = new JSONObject(param);
        long orgid = value.optLong("orgid");
        int count = value.optInt("count");
        String selectd = value.optString("selected");
        ArrayList<Long> existBranchs = new ArrayList<>();
        JSONArray bids = value.optJSONArray("department");
        if (bids != null && bids.length() > 0) {
          for (int i = 0; i < bids.length(); i++) {
            long bid = bids.optLong(i);
            existBranchs.add(bid);
          }
        }
        List<BranchVo> selectedBranchs = null;
        // selected is parsed with Jsons into BranchVo entries; an empty selected leaves
        // selectedBranchs null.
        if (!TextUtils.isEmpty(selectd)) {
          selectedBranchs = Jsons.fromJson(selectd, new TypeToken<ArrayList<BranchVo>>() {
          }.getType());
        }
        // Copies the parsed branches into an IBranchVo list, which is the element type the
        // selector takes.
        ArrayList<IBranchVo> noSelectedBranchs = null;
        if (selectedBranchs != null) {
          noSelectedBranchs = new ArrayList<>();
          for (BranchVo branch : selectedBranchs) {
            noSelectedBranchs.add(branch);
          }
        }
        // Four launch variants cover every mix of an existing department scope and preselected
        // departments; all use request code 119.
        if (CollectionsUtil.isNotEmpty(existBranchs)) {
          if (CollectionsUtil.isNotEmpty(selectedBranchs)) {
            SelectDepartActivity.startActivity(mContext, orgid, existBranchs, noSelectedBranchs, count, 119);
          } else {
            SelectDepartActivity.startActivity(mContext, orgid, existBranchs, false, count, 119);
          }
        } else {
          if (CollectionsUtil.isNotEmpty(selectedBranchs)) {
            SelectDepartActivity.startActivity(mContext, orgid, noSelectedBranchs, count, 119);
          } else {
            SelectDepartActivity.startActivity(mContext, orgid, count, 119);
          }
        }
      } catch (Exception e) {
      }
    }

    return new CallbackHandler<List<BranchVo>>() {

      @Override
      public void onCallback(List<BranchVo> value) {
        if (value != null && value.size() > 0) {
          ResponeUtil.callJsNew(mWebview, callbackId, CommonUtils.toJsonExpose(value));
        } else {
          ResponeUtil.callJsNew(mWebview, callbackId, "[]");
        }
      }
    };
  }

  @ActionAnnotation(isAsyn = true)
  public void selectdate(final String callbackId, final String param) {

    if (!TextUtils.isEmpty(param)) {
      try {
        JSONObject value = new JSONObject(param);
        int type = value.optInt("type");
        long defaultTime = value.optLong("defaultValue");
        String mainColor = value.optString("mainColor");
        Calendar calendar = Calendar.getInstance();
        // A defaultValue of 0 or below, or one that is absent, opens the picker at the current
        // time.
        if (defaultTime > 0) {
          calendar.setTimeInMillis(defaultTime);
        } else {
          calendar.setTimeInMillis(System.currentTimeMillis());
        }

        // Type 2 shows a date plus a custom choice; the reply is the date and the choice joined by
        // one space.
        if (type == 2) {
          // customData must be an array for type 2; if it is absent, toString on null throws and
          // no picker opens.
          JSONArray data = value.optJSONArray("customData");
          List<String> timeList = CommonUtils.parseJson(data.toString(), new TypeToken<ArrayList<String>>() {
          });
          String defaultCustom = value.optString("defaultCustomValue");

          DateAndCustomDialog dialog = new DateAndCustomDialog(mContext, calendar, timeList, defaultCustom, (dt, custom) -> {
            String time = TimeUtils.formateTimeYY_MM_DD(dt);
            ResponeUtil.callJsNew(mWebview, callbackId, getSingleString(time + " " + custom));
          });
          dialog.show();
          // The colour is applied after show(), as done for every dialog here.
          dialog.setMainColor(mainColor);
        } else {
          // format goes to TimePickerDialog as given, and the time string from the callback is
          // sent back unchanged inside quotes.
          String format = value.optString("format");
          TimePickerDialog dialog = new TimePickerDialog(mContext, format, time -> ResponeUtil.callJsNew(mWebview, callbackId, getSingleString(time)), calendar);
          dialog.setStyle(1);
          dialog.show();
          dialog.setMainColor(mainColor);
        }
      } catch (Exception e) {
      }
    }
  }

  @ActionAnnotation(isAsyn = true)
  public void picker(final String callbackId, final String param) {
    if (!TextUtils.isEmpty(param)) {
      try {
        JSONObject value = new JSONObject(param);
        int type = value.optInt("type");
        String title = value.optString("title");
        // list must be an array; otherwise data is null, toString throws, and no dialog opens.
        JSONArray data = value.optJSONArray("list");
        String defaultValue = value.optString("defaultValue");
        String mainColor = value.optString("mainColor");

        Gson gson = new Gson();
        List<TextVo> list = gson.fromJson(data.toString(), new TypeToken<List<TextVo>>() {
        }.getType());
        List<String> textList = new ArrayList<>();
        // Stays null if no item's value equals defaultValue; then no entry is preselected.
        String textDefal = null;
        for (TextVo vo : list) {
          textList.add(vo.getText());
          if (!TextUtils.isEmpty(defaultValue)) {
            if (defaultValue.equals(vo.getValue())) {
              textDefal = vo.getText();
            }
          }
        }

        // Type 0 shows a wheel picker; any other type a single-choice list. Both return the whole
        // TextVo as JSON.
        if (type == 0) {
          PickerDialog dialog = new PickerDialog(mContext, textList, text -> {
            if (text != null) {
              // The item is found by its display text, so for duplicate texts the first matching
              // item is always returned.
              int i = textList.indexOf(text);
              TextVo vo = list.get(i);
              ResponeUtil.callJsNew(mWebview, callbackId, CommonUtils.toJson(vo));
            }
          });
          dialog.setTitle(title);
          dialog.show();
          dialog.setMainColor(mainColor);
          if (!TextUtils.isEmpty(textDefal)) {
            // Preselection is set only after show().
            dialog.setSelected(textDefal);
          }
        } else {
          List<String> defalultValues = new ArrayList<>();
          if (!TextUtils.isEmpty(textDefal)) {
            defalultValues.add(textDefal);
          }
          // Mode 0 is single choice. The default list has at most one entry, and only the first
          // value returned is used.
          SelectDialog dialog = new SelectDialog(mContext, title, textList, defalultValues, 0, values -> {
            if (CollectionsUtil.isNotEmpty(values)) {
              int i = textList.indexOf(values.get(0));
              TextVo vo = list.get(i);
              ResponeUtil.callJsNew(mWebview, callbackId, CommonUtils.toJson(vo));
            }
          });
          dialog.show();

        }

      } catch (Exception e) {
      }
    }
  }

  @ActionAnnotation(isAsyn = true)
  public void multipicker(final String callbackId, final String param) {
    if (!TextUtils.isEmpty(param)) {
      try {
        JSONObject value = new JSONObject(param);
        String title = value.optString("title");
        JSONArray data = value.optJSONArray("list");
        JSONArray defaultJson = value.optJSONArray("defaultValue");

        List<TextVo> list = CommonUtils.parseJson(data.toString(), new TypeToken<List<TextVo>>() {
        });
        // defaultValue must be present as an array; if it is missing, toString on null throws and
        // no dialog opens.
        List<String> defalultValue = CommonUtils.parseJson(defaultJson.toString(), new TypeToken<List<String>>() {
        });
        List<String> textList = new ArrayList<>();
        List<String> textDefaultList = new ArrayList<>();
        for (TextVo vo : list) {
          textList.add(vo.getText());
          // Items whose value appears among the defaults are preselected by their text.
          if (CollectionsUtil.isNotEmpty(defalultValue)) {
            if (defalultValue.contains(vo.getValue())) {
              textDefaultList.add(vo.getText());
            }
          }
        }

        // The argument 1 asks for multi-choice, where picker passes 0 for single choice.
        SelectDialog dialog = new SelectDialog(mContext, title, textList, textDefaultList, 1, values -> {
          if (CollectionsUtil.isNotEmpty(values)) {
            List<TextVo> result = new ArrayList<>();

            for (String s : values) {
              // As with picker, lookup by text maps duplicate texts to the first item.
              int i = textList.indexOf(s);
              TextVo vo = list.get(i);
              result.add(vo);
            }
            ResponeUtil.callJsNew(mWebview, callbackId, CommonUtils.toJson(result));
          }
        });
        dialog.show();

      } catch (Exception e) {
      }
    }
  }

  @ActionAnnotation(isAsyn = true)
  public void multiselect(final String callbackId, final String param) {
    if (!TextUtils.isEmpty(param)) {
      try {
        JSONObject value = new JSONObject(param);
        // Both data and selected must be arrays; if either is absent the call fails silently and
        // no dialog is shown.
        JSONArray data = value.optJSONArray("data");
        JSONArray selected = value.optJSONArray("selected");

        List<String> dataList = CommonUtils.parseJson(data.toString(), new TypeToken<List<String>>() {
        });
        List<String> selectedList = CommonUtils.parseJson(selected.toString(), new TypeToken<List<String>>() {
        });
        MultiSelectListDialog dialog = new MultiSelectListDialog(mContext, dataList, selectedList, new MultiSelectListDialog.OnClickListener() {
          @Override
          public void onConfirm(List<String> list) {
            ResponeUtil.callJsNew(mWebview, callbackId, CommonUtils.toJson(list));
          }

          @Override
          public void onCancel() {
          }
        });
        dialog.show();
      } catch (Exception e) {
      }
    }
  }


  /**
   * Packs the given strings into a JSON array in argument order and sends them as one reply.
   */
  private void selectResponse(String callbackId, String... args) {
    // Reached from the picker listeners in customdataselect, one argument per column. Example:
    // ("A", "B") sends ["A","B"].
    List<String> responses = new ArrayList<>();
    Collections.addAll(responses, args);
    ResponeUtil.callJsNew(mWebview, callbackId, CommonUtils.toJson(responses));
  }

    /**
     * 客户定制数据源（单列，双列，三列）
     * expample:{
     * "type":"custom",
     * "level":2,
     * "dialogTitle":"三列",
     * "datatype":1，
     * "selected":["猜","猜"],//默认选中项
     * "idata":[['全部','不全部'],	//第一列
     * ['猜','不猜']],		//第二列
     * }
     *
     * @param callbackId
     * @param jsonStr
     * @return void
     */
    @ActionAnnotation(isAsyn = true)
    public void customdataselect(final String callbackId, String jsonStr) {
        // An empty request shows no dialog, and the callback is never invoked.
        if (TextUtils.isEmpty(jsonStr)) {
            return;
        }

        try {
            JSONObject jsonObject = new JSONObject(jsonStr);
            // level and datatype both read 0 when absent. So a request without level falls to the
            // default branch, and one without datatype takes the cascade path.
            String dialogTitle = jsonObject.optString("dialogTitle");
            int level = jsonObject.optInt("level");
            int dataType = jsonObject.optInt("datatype");
            String mainColor = jsonObject.optString("mainColor");
            JSONArray jsonArray = jsonObject.optJSONArray("selected");
            String selected1 = "";
            String selected2 = "";
            String selected3 = "";

            // Missing selected entries become "", so each picker gets a default value for every
            // column. For example ["A"] gives selected1="A", selected2="" and selected3="".
            if (jsonArray != null) {
                List<String> selected = CommonUtils.parseJson(jsonArray.toString(), new TypeToken<List<String>>() {
                });

                selected1 = selected != null && selected.size() >= 1 ? selected.get(0) : "";
                selected2 = selected != null && selected.size() >= 2 ? selected.get(1) : "";
                selected3 = selected != null && selected.size() >= 3 ? selected.get(2) : "";

            }

            // datatype 为 0 时读取 "data" 级联数据，否则读取 "idata" 按列数据
            if (dataType == 0) {
                // A missing "data" key makes optJSONArray return null, so toString throws. The
                // exception is caught and no dialog appears.
                List<CascadeVo> data = CommonUtils.parseJson(jsonObject.optJSONArray("data").toString(), new TypeToken<List<CascadeVo>>() {
                });

                switch (level) {
                    case 1:
                        // Each dialog is shown before the title and main color are applied. Keep
                        // that order when adding levels, because the setters are called on an
                        // already visible dialog.
                        final StringPickerDialog onePickerDialog = new StringPickerDialog(mContext, CascadeVo.transformCascadeText(data), selected1
                                , item -> selectResponse(callbackId, item));
                        onePickerDialog.show();
                        onePickerDialog.setTitle(dialogTitle);
                        onePickerDialog.setMainColor(mainColor);
                        break;
                    case 2:
                        // Levels 2 and 3 give the whole cascade list to the dialog, along with one
                        // default per column.
                        final StringTwoPickerDialog twoPickerDialog = new StringTwoPickerDialog(mContext, data, selected1, selected2
                                , (first, second) -> selectResponse(callbackId, first, second));
                        twoPickerDialog.show();
                        twoPickerDialog.setTitle(dialogTitle);
                        twoPickerDialog.setMainColor(mainColor);
                        break;
                    case 3:
                        final StringThreePickerDialog threePickerDialog = new StringThreePickerDialog(mContext, data, selected1, selected2,
                                selected3, (first, second, third) -> selectResponse(callbackId, first, second, third));
                        threePickerDialog.show();
                        threePickerDialog.setTitle(dialogTitle);
                        threePickerDialog.setMainColor(mainColor);
                        break;
                    // A level outside 1 to 3 shows nothing and leaves the callback unanswered.
                    default:
                        break;
                }
            } else {
                // Missing columns become empty lists, so for example level 3 with two columns
                // passes an empty third list instead of failing.
                List<List<String>> data = CommonUtils.parseJson(jsonObject.optJSONArray("idata").toString(),
                        new TypeToken<List<List<String>>>() {
                        });

                List<String> data1 = data != null && data.size() >= 1 ? data.get(0) : new ArrayList<>();
                List<String> data2 = data != null && data.size() >= 2 ? data.get(1) : new ArrayList<>();
                List<String> data3 = data != null && data.size() >= 3 ? data.get(2) : new ArrayList<>();

                switch (level) {
                    case 1:
                        final StringPickerDialog onePickerDialog = new StringPickerDialog(mContext, data1, selected1
                                , item -> selectResponse(callbackId, item));
                        onePickerDialog.show();
                        onePickerDialog.setTitle(dialogTitle);
                        onePickerDialog.setMainColor(mainColor);
                        break;
                    case 2:
                        final StringTwoPickerDialog twoPickerDialog = new StringTwoPickerDialog(mContext, data1, data2, selected1, selected2
                                , (first, second) -> selectResponse(callbackId, first, second));
                        twoPickerDialog.show();
                        twoPickerDialog.setTitle(dialogTitle);
                        twoPickerDialog.setMainColor(mainColor);
                        break;
                    case 3:
                        final StringThreePickerDialog threePickerDialog = new StringThreePickerDialog(mContext, data1, data2, data3, selected1, selected2,
                                selected3, (first, second, third) -> selectResponse(callbackId, first, second, third));
                        threePickerDialog.show();
                        threePickerDialog.setTitle(dialogTitle);
                        threePickerDialog.setMainColor(mainColor);
                        break;
                    // As with cascade data, an unsupported level is silently ignored.
                    default:
                        break;
                }

            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Cascade数据源
     *
     * @param callbackId
     * @param jsonStr    example:{"type":"cascade","selected":["项目","路由"],"data":[[{"项目":"A","路由":"A"},{"项目":"B","路由":"A"}],[{"路由":"A"},{"路由":"B"}]
     *                   ],"btns":["确定","取消"],"callback":"method.callback1","pins":[]}
     */
    @ActionAnnotation(isAsyn = true)
    public CallbackHandler<List<String>> cascadedataselect(final String callbackId, String jsonStr) {
        // Empty params return null before any screen opens, so no handler exists to receive a
        // result.
        if (TextUtils.isEmpty(jsonStr)) {
            return null;
        }

        try {
            JSONObject jsonObject = new JSONObject(jsonStr);
            JSONArray jsonArray = jsonObject.optJSONArray("selected");
            List<String> selected = jsonArray != null ? (CommonUtils.parseJson(jsonArray.toString(), new TypeToken<List<String>>() {
            })) : null;
            // A missing "data" key makes optJSONArray return null, so toString throws. The catch
            // then returns null and no page opens.
            List<CascadeVo> data = CommonUtils.parseJson(jsonObject.optJSONArray("data").toString(), new TypeToken<List<CascadeVo>>() {
            });

            // The returned handler only runs if the result for request code 136 is routed back to
            // it, so this code must match where that result is delivered.
            CascadeActivity.startActivity(mContext, data, selected, 136);

            // Replies with the chosen strings as a JSON array.
            return strings -> ResponeUtil.callJsNew(mWebview, callbackId, CommonUtils.toJson(strings));

        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * 发聊天消息
     *
     * @param callbackId
     * @param jsonStr    example:{"type":1,"id":"100001","name":"苹果机","message":{"type":1,"content":"就是这个吗","extra":""}}
     * @return void
     */
    @ActionAnnotation(isAsyn = false)
    public void chat(final String callbackId, String jsonStr) {
        if (TextUtils.isEmpty(jsonStr)) {
            return;
        }
        try {
            JSONObject jsonObject = new JSONObject(jsonStr);
            // type defaults to 0 and is passed unchanged to ChatDetailActivity; only type 3 takes
            // the account lookup path below.
            int type = jsonObject.optInt("type");
            final String id = jsonObject.optString("id");
            final String name = jsonObject.optString("name");
            int isBida = jsonObject.optInt("isBida");
            JSONObject tempMessage = jsonObject.optJSONObject("message");
            // With no id, the person selector opens with request code 369 instead of a chat.
            if (TextUtils.isEmpty(id)) {
                SelectPersonActivity.startCommonActivity(mContext, 8, 1, 1000, 2, 369);
                return;
            }
            // For type 3, the open account detail is needed before the chat opens. When it is not
            // found locally, it is fetched, and the chat opens only if the fetch returns at least
            // one account.
            if (type == 3) {
                OpenAccountVo openAccount = ServiceManager.getInstance().getOpenAccountManager().getDetail(id);
                if (openAccount == null) {
                    ArrayList<String> cids = new ArrayList<String>();
                    cids.add(id);
                    ServiceManager.getInstance().getOpenAccountManager().getServiceAccount(cids, new ApiCallback<List<OpenAccountVo>>() {

                        @Override
                        public void onDataReceived(List<OpenAccountVo> result) {
                            if (result != null && result.size() > 0) {
                                OpenAccountVo openAccountVo = result.get(0);
                                ChatDetailActivity.startActivity(mContext, id, name, type, openAccountVo);
                            }
                        }

                        // A fetch failure is ignored, so the chat simply never opens.
                        @Override
                        public void onException(int errNo, String errorMsg) {

                        }

                        @Override
                        public void onProgress(Object current, int total) {

                        }

                    });

                } else {
                    ChatDetailActivity.startActivity(mContext, id, name, type, openAccount);
                }


            } else {
                // This id opens the announcement page instead of a chat, whatever the other fields
                // hold.
                if ("10108".equals(id)) {
                    AnnouncementActivity.startActivity(mContext);
                } else if (tempMessage != null) {
                    int messageType = tempMessage.optInt("type");
                    String content = tempMessage.optString("content");
                    JSONObject extra = tempMessage.optJSONObject("extra");
                    ForwardMessageVo vo = new ForwardMessageVo();
                    // The nested message becomes a prefilled ForwardMessageVo built from its type,
                    // its content and the extra JSON text. extra is "" when absent.
                    vo.initExtra(messageType, content, extra != null ? extra.toString() : "", false);
                    ChatDetailActivity.startActivity(mContext, id, name, type, vo, true);
                } else {
                    // The bida variant is used only when isBida is exactly 1. It also needs eid
                    // and gid, which default to "" when absent.
                    if (isBida == 1) {
                        String eid = jsonObject.optString("eid");
                        String gid = jsonObject.optString("gid");
                        ChatDetailActivity.startActivityForBida(mContext, id, name, type, false, true, eid, gid);
                    } else {
                        ChatDetailActivity.startActivity(mContext, id, name, type, false);
                    }

                }

            }
        } catch (Exception e) {

        }
    }


    /**
     * H5打开公司组
     */
    @ActionAnnotation(isAsyn = true)
    public void selectcorp(final String callbackId, String question) {
        CompanyVo vo = null;
        try {
            if (!TextUtils.isEmpty(question)) {
                // The parsed CompanyVo only marks which row is current in the list. Gson parses
                // the raw params string, so malformed input throws and just prints a stack trace.
                vo = new Gson().fromJson(question, CompanyVo.class);
            }

            List<OrganizationVo> list = ServiceManager.getInstance().getContactManager().getMyOrg();
            // With no organizations, no dialog appears and the callback is never answered.
            if (list == null || list.size() <= 0) {
                return;
            }

            // companyList and stringList are filled in the same order, so the clicked row position
            // indexes both.
            final List<CompanyVo> companyList = new ArrayList<>();
            List<String> stringList = new ArrayList<>();
            for (OrganizationVo vo1 : list) {
                CompanyVo vo2 = new CompanyVo();
                vo2.setOrgId(vo1.id);
                vo2.setOrgName(vo1.name);
                companyList.add(vo2);
                stringList.add(vo1.name);
            }

            final ListDialog listDialog = new ListDialog(mContext, stringList);
            if (vo != null) {
                listDialog.setCurrentString(vo.getOrgName());

            }
            listDialog.setOnItemListener(new AdapterView.OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
                    listDialog.dismiss();
                    CompanyVo vo = companyList.get(pos);
                    ResponeUtil.callJsNew(mWebview, callbackId, CommonUtils.toJson(vo));
                }
            });
            listDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 拍摄照片，回调返回 Base64 编码的图片
     *
     * @param callbackId
     * @param json       水印信息，可为空
     * @return void
     */
    @ActionAnnotation(isAsyn = true)
    public CallbackHandler<Void> photo(final String callbackId, String json) {
        Uri uri = null;
        // Starts the camera with request code 115. The handler replies with the photo's bytes in
        // base64 as a JSON string.
        if (!TextUtils.isEmpty(json)) {
            // A watermark capture is used only when the info parses and has a non-empty list.
            // Invalid JSON falls back to a plain capture.
            try {
                WaterInfo waterInfo = Jsons.fromJson(json, WaterInfo.class);
                if (waterInfo != null) {
                    if (waterInfo.getList() != null && waterInfo.getList().size() > 0) {
                        uri = CameraMarkUtils.openCaptureWithWater(mContext, waterInfo, FileUtil.newCameraPath(), 115);
                    }
                }

            } catch (Exception ignored) {
            }
        }
        // The fallback covers both an absent watermark and a watermark capture that returned no
        // uri.
        if (uri == null) {
            File file = FileUtils.newImageCacheFile(mContext);
            uri = CameraUtils.openCapture(mContext, file.getPath(), 115);
        }
        final Uri finalUri = uri;

        return new CallbackHandler<Void>() {

            @Override
            public void onCallback(Void result) {
                if (finalUri != null) {
                    // The capture is recorded first, then compressed and rotated into a thumbnail
                    // file, and that thumbnail file's bytes are what get encoded.
                    CommonUtils.saveToDb(ApplicationContext.getInstance(), finalUri.getPath());
                    PictureVo vo = PictureUtil.compressAndRotateToBitmapThumbFile(mContext, finalUri);
                    if (vo != null) {
                        byte[] ag = FileUtils.getFileBytes(new File(vo.getPath()).getAbsolutePath());
                        // If any step yields null, no reply is sent.
                        if (ag != null) {
                            // NO_WRAP gives one unbroken base64 line with no newline characters.
                            String result1 = Base64.encodeToString(ag, Base64.NO_WRAP);
                            ResponeUtil.callJsNew(mWebview, callbackId, getSingleString(result1));
                        }
                    }
                }
            }
        };


    }

    /**
     * 拍摄照片并上传 建议H5异步调用
     * 回调返回 url=上传后的地址
     *
     * @param callbackId
     * @param json       水印信息，可为空
     * @return void
     */
    @ActionAnnotation(isAsyn = true)
    public CallbackHandler<Void> photo2(final String callbackId, String json) {
        Uri uri = null;
        // Uses the same capture choice as photo, but under request code 135. The handler
        // compresses and uploads the photo instead of encoding it.
        if (!TextUtils.isEmpty(json)) {
            try {
                WaterInfo waterInfo = Jsons.fromJson(json, WaterInfo.class);
                if (waterInfo != null) {
                    if (waterInfo.getList() != null && waterInfo.getList().size() > 0) {
                        uri = CameraMarkUtils.openCaptureWithWater(mContext, waterInfo, FileUtil.newCameraPath(), 135);
                    }
                }

            } catch (Exception ignored) {
            }
        }
        if (uri == null) {
            File file = FileUtils.newImageCacheFile(mContext);
            uri = CameraUtils.openCapture(mContext, file.getPath(), 135);
        }
        final Uri finalUri = uri;

        return new CallbackHandler<Void>() {

            @Override
            public void onCallback(Void result) {
                if (finalUri != null) {

                    // The progress dialog is only available when the context is an
                    // AppBaseActivity. Other activities upload without it.
                    if (mContext != null && mContext instanceof AppBaseActivity) {
                        ((AppBaseActivity) mContext).showProgressDialog("正在上传...");
                    }
                    // Compression runs off the main thread, and the upload is then posted back to
                    // the main thread.
                    AsyncTask.start(new Runnable() {

                        @Override
                        public void run() {
                            CommonUtils.saveToDb(ApplicationContext.getInstance(), finalUri.getPath());
                            final PictureVo vo = PictureUtil.compressAndRotateToBitmapThumbFile(mContext, finalUri);

                            if (vo != null) {
                                Handlers.postMain(new Runnable() {

                                    @Override
                                    public void run() {

                                        ServiceManager.getInstance().getFileManager().upload(vo.getPath(), false, new DefaultCallback<String>(mContext) {
                                            @Override
                                            public void onException(int status, String errorMsg) {
                                                // The progress dialog is hidden on failure as well
                                                // as on success. No reply reaches the page on
                                                // failure.
                                                super.onException(status, errorMsg);
                                                if (mContext != null && mContext instanceof AppBaseActivity) {
                                                    ((AppBaseActivity) mContext).hideProgressDialog();
                                                }
                                            }

                                            @Override
                                            public void onProgress(Object object, int progress) {

                                            }

                                            @Override
                                            protected void onDataSuccess(String result) {
                                                if (mContext != null && mContext instanceof AppBaseActivity) {
                                                    ((AppBaseActivity) mContext).hideProgressDialog();
                                                }

                                                // A map with the single key "url" is serialized, so
                                                // the reply looks like {"url":"..."}.
                                                Map<String, String> map = new TreeMap<String, String>();
                                                map.put("url", result);
                                                ResponeUtil.callJsNew(mWebview, callbackId, Jsons.toJson(map));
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

    /**
     * 调用js
     *
     * @param funcName
     * @param questionString
     * @return void
     */
    @ActionAnnotation(isAsyn = false)
    public void calljs(String funcName, String questionString) {
        // Calls the named function on this same webview with the given argument.
        ResponeUtil.callParentJs(mWebview, funcName, questionString);
    }

    /**
     * 调用上级页面的js
     *
     * @param funcName
     * @param questionString
     * @return void
     */
    @ActionAnnotation(isAsyn = false)
    public void callparentjs(String funcName, String questionString) {
        // The stack's last entry is the current page and the one before it is the previous page,
        // so at least two entries are required. With one page, nothing happens.
        if (BaseWebviewFragment.mStack.size() > 1) {
            RootWebViewFragment fragment = RootWebViewFragment.mStack.get(BaseWebviewFragment.mStack.size() - 2);
            if (fragment != null) {
                // The first parameter here is a function name, not a callbackId, so this action
                // replies to nothing. callParentJs prefixes window.parent, so the call targets the
                // parent of that earlier page's window.
                ResponeUtil.callParentJs(fragment.getProxyWebview(), funcName, questionString);
            }
        }
    }


    /**
     * 通知客户端工作台数据已更新
     *
     * @param
     * @param json
     * @return void
     */
    @ActionAnnotation(isAsyn = false)
    public void callclientupdate(String callbackId, String json) {
        // Only the iconId and orgId fields are read. Missing ones default to 0 before the event is
        // posted. Malformed JSON posts no event.
        try {
            JSONObject jsonObject = new JSONObject(json);
            int iconId = jsonObject.optInt("iconId");
            long orgId = jsonObject.optLong("orgId");
            // Subscribers of EventWorkDataChanged on the default EventBus react to this; nothing
            // is sent back to the page.
            EventBus.getDefault().post(new EventWorkDataChanged(iconId, orgId));

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * @param callbackId
     * @param jsonString
     * @Description 预览图片
     */
    @ActionAnnotation(isAsyn = false)
    public void previewimages(String callbackId, String jsonString) {
        try {
            JSONObject json = new JSONObject(jsonString);
            // Each URL serves as both path and url of its picture.
            int position = json.optInt("position");
            JSONArray picUrlsArr = json.optJSONArray("urls");

            ArrayList<PictureVo> urls = new ArrayList<PictureVo>();
            // A missing "urls" array throws, and the catch means nothing opens.
            for (int i = 0; i < picUrlsArr.length(); i++) {
                // getString is used, so a null entry in urls comes back as its string form rather
                // than throwing.
                String url = picUrlsArr.getString(i);
                PictureVo vo = new PictureVo();
                vo.setPath(url);
                vo.setUrl(url);
                urls.add(vo);
            }
            // An out-of-range position, for example 5 with three images, falls back to the first
            // image.
            if ((position < 0) || (position >= urls.size())) {
                position = 0;
            }
            ShowImageActivity.startActivity(mContext, urls, position, false, true);
        } catch (Exception e) {
        }
    }

    /**
     * H5调起发消息窗口
     */
    @ActionAnnotation(isAsyn = false)
    public void sendmsg(String callbackId, String jsonString) {
        try {
            JSONObject json = new JSONObject(jsonString);
            int type = json.optInt("type");
            String msg = json.optString("message");
            String extData = json.optString("extdata");
            ForwardMessageVo vo = new ForwardMessageVo();
            // extdata is passed as the raw string received, not re-serialized.
            vo.initExtra(type, msg, extData, false);
            String cid = json.optString("cid");
            int cidType = json.optInt("cidType");
            String cName = json.optString("name");
            // A direct chat opens only with a non-empty cid and a positive cidType. Otherwise the
            // user picks a chat to forward to.
            if (!TextUtils.isEmpty(cid) && cidType > 0) {
                ChatDetailActivity.startActivity(mContext, cid, cName, cidType, vo, false);
            } else {
                SelectChatActivity.startActivity(mContext, vo, true);
            }
        } catch (Exception e) {
        }
    }

    /**
     * H5调起创建提醒窗口
     */
    @ActionAnnotation(isAsyn = true)
    public CallbackHandler<Boolean> schedule(String callbackId, String jsonString) {
        // A parse failure still returns the handler, even though the editor was not opened.
        try {
            JSONObject json = new JSONObject(jsonString);
            String content = json.optString("content");
            long time = json.optLong("time");
            int remindtype = json.optInt("remindtype");
            TeamRemindVo vo = new TeamRemindVo();
            vo.setContent(content);
            vo.setRemindType(remindtype);
            vo.setRemindTime(time);
            CreateOrEditNewRemindActivity.startCreateActivityFromH5(mContext, vo, 118);
        } catch (Exception e) {
        }

        // built arrives as a Boolean. A null result counts as not built and gives {"built":0}.
        return built -> {
            if (built != null && built) {
                ResponeUtil.callJsNew(mWebview, callbackId, "{\"built\":1}");
            } else {
                ResponeUtil.callJsNew(mWebview, callbackId, "{\"built\":0}");
            }
        };

    }

    /**
     * 跳转计步器
     */
    @ActionAnnotation(isAsyn = false)
    public void pedometer(String type, String myJson) {
        try {
            final JSONObject json = new JSONObject(myJson);
            String pageIndex = json.optString("pageIndex");
            // A missing leaderboardTimestamp reads as 0 and is replaced by the current time, so it
            // leads to the main page.
            String fromUid = json.optString("fromUid", "");
            long rankDate = json.optLong("leaderboardTimestamp");
            if (rankDate == 0) {
                rankDate = System.currentTimeMillis();
            }

            // A timestamp from today or later opens the main page. An earlier one opens the
            // single-day rank for that timestamp.
            if (rankDate >= TimeUtils.getToday()) {
                // Both routes go through DefaultUriRequest by path. fromUid defaults to an empty
                // string, and pageIndex to an empty string through optString.
                new DefaultUriRequest(mContext, "/pedometer/main")
                        .putExtra("pageIndex", pageIndex)
                        .putExtra("fromUid", fromUid)
                        .start();
            } else {
                new DefaultUriRequest(mContext, "/pedometer/singleRank")
                        .putExtra("rankDate", rankDate)
                        .putExtra("pageIndex", pageIndex)
                        .putExtra("fromUid", fromUid)
                        .start();
            }
        } catch (JSONException e) {
        }
    }

    /**
     * 工作轨迹
     */
    @ActionAnnotation(isAsyn = false)
    public void workingtrack(String command, String jsonStr) {
        try {
            final JSONObject json = new JSONObject(jsonStr);
            // Type 0 opens the record list, type 1 opens a record's detail, and any other value,
            // including a missing field, opens the trail page.
            int type = json.optInt("type");
            if (type == 0) {
                TrailRecordActivity.startActivity(mContext);
            } else if (type == 1) {
                long contailId = json.optLong("contailId");
                RecordDetailActivity.startActivity(mContext, contailId, 0);
            } else {
                TrailActivity.startActivity(mContext);
            }
        } catch (JSONException e) {
        }
    }

    /**
     * 个人二维码  同：获取个人二维码
     */
    @ActionAnnotation(isAsyn = true)
    public CallbackHandler<String> gettdcode(final String callbackId, String json) {
        // Opens the QR code page with request code 132. The handler wraps the returned string with
        // getSingleString before replying.
        QrcodeActivity.startActivity(mContext, 132);
        return new CallbackHandler<String>() {

            @Override
            public void onCallback(String result) {

                ResponeUtil.callJsNew(mWebview, callbackId, getSingleString(result));
            }
        };
    }

    @ActionAnnotation(isAsyn = true)
    public CallbackHandler<Boolean> camerascan(final String callbackId, String value) {
        QrcodeActivity.startActivity(mContext);
        return new CallbackHandler<Boolean>() {
            @Override
            public void onCallback(Boolean value) {
                ResponeUtil.callJsNew(mWebview, callbackId, getSingleString(""));
            }
        };
    }

    @ActionAnnotation(isAsyn = false)
    public void activeall(String act, String value) {
        try {
            JSONObject object = new JSONObject(value);
            long orgId = object.optLong("orgId");
            JSONArray deptIds = object.optJSONArray("deptIds");
            if (orgId != 0L) {
                if (deptIds != null && deptIds.length() > 0) {
                    long[] ids = new long[deptIds.length()];
                    for (int i = 0; i < deptIds.length(); i++) {
                        ids[i] = deptIds.getLong(i);
                    }
                    InviteActivity.startActivity(mContext, orgId, ids);
                } else {
                    InviteActivity.startActivity(mContext, orgId);
                }
            } else {
                InviteActivity.startActivity(mContext, AccountManager.getInstance().getCurrentOrgId());
            }
        } catch (JSONException e) {
        }
    }

    @ActionAnnotation(isAsyn = false)
    public void addadmin(String act, String value) {
        try {
            JSONObject object = new JSONObject(value);
            long orgId = object.optLong("orgId");
            int type = object.optInt("type");
            if (orgId != 0L) {
                int selectType = 14;
                if (type == 2) {
                    selectType = 15;
                }
                SelectPersonActivity.startOrgActivityForResult(mContext, orgId, selectType, 114, 1, 1, 117);
            }
        } catch (JSONException e) {
        }
    }


    @ActionAnnotation(isAsyn = false)
    public void openschedulemeetinglist(String act, String value) {
        try {
            long start = 0;
            long end = 0;
            int creatType = 0;
            if (!TextUtils.isEmpty(value)) {
                JSONObject object = new JSONObject(value);
                start = object.optLong("starttime");
                end = object.optLong("endtime");
                creatType = object.optInt("creatBytype");
            }
            MeetingListActivity.startActivity(mContext, start, end, creatType);
        } catch (JSONException e) {
        }
    }

    @ActionAnnotation(isAsyn = false)
    public void openotherpage(String act, String value) {
        try {
            JSONObject object = new JSONObject(value);
            int type = object.optInt("type");
            long id = object.optLong("id");
            JSONObject obj = object.optJSONObject("param");
            switch (type) {
                case 1:
                    mContext.startActivity(MemoDetailActivity.getCallingIntent(mContext, id));
                    break;
                case 2:
                    TeamRemindDetailActivity.startActivity(mContext, id);
                    break;
                case 3:
                    int sigh = 0;
                    if (obj != null) {
                        sigh = obj.optInt("sigh");
                    }
                    MeetRemindDetailActivity.startActivityForSigh(mContext, id, sigh);
                    break;
                case 5:
                    NewRemindDetailActivity.startActivity(mContext, id);
                    break;
                case 6:
                    HolidayDetailActivity.startActivity(mContext, id);
                    break;
                case 7:
                    TeamScheduleDetailActivity.startActivity(mContext, id, 0);
                    break;
                case 10:
                    CalendarDetailActivity.startActivity(mContext, id);
                    break;
                case 13:
                    // Type 13 goes through the URI router with the id in a bundle, the same route
                    // that openvideomeeting uses.
                    Bundle bundle = new Bundle();
                    bundle.putLong("videoMeetingId", id);
                    new DefaultUriRequest(mContext, "/shengwang/VideoMeetDetailActivity")
                            .putExtras(bundle)
                            .start();
                    break;
                case 100:
                    PacketRecordsActivity.startActivity(mContext);
                    break;
                case 101:
                    PacketRecordsActivity.startActivity(mContext, 1);
                    break;
                case 102:
                    CollectionsListActivity.startActivity(mContext);
                    break;
                default:
                    break;
            }
        } catch (JSONException e) {
        }
    }


    @ActionAnnotation(isAsyn = false)
    public void openvideomeeting(String act, String value) {
        try {
            JSONObject object = new JSONObject(value);
            long videoMeetingId = object.optLong("id");
            Bundle bundle = new Bundle();
            bundle.putLong("videoMeetingId", videoMeetingId);
            new DefaultUriRequest(mContext, "/shengwang/VideoMeetDetailActivity")
                    .putExtras(bundle)
                    .start();
        } catch (JSONException e) {
        }

    }


    @ActionAnnotation(isAsyn = false)
    public void openactivity(String act, String value) {
        try {
            JSONObject object = new JSONObject(value);
            long activityId = object.optLong("id");
            ActivityDetailActivity.startActivity(mContext, activityId);
        } catch (JSONException e) {
        }
    }


    @ActionAnnotation(isAsyn = false)
    public String iswifi(String act, String value) {
        if (NetworkUtils.searchCommuType(ApplicationContext.getInstance()) == 1) {
            return "1";
        } else {
            return "0";
        }
    }

    @ActionAnnotation(isAsyn = false)
    public void openwifisettings(String act, String value) {
        try {
            mContext.startActivity(new Intent(Settings.ACTION_WIFI_SETTINGS));
        } catch (Exception e){

        }
    }

    /**
     * 检测连接WIFI是否开启
     */
    @ActionAnnotation(isAsyn = false)
    public String iswifienabled(String act, String value) {
        if (NetworkUtils.isWiFiEnable(mContext)) {
            return "1";
        } else {
            return "0";
        }
    }


    @ActionAnnotation(isAsyn = false)
    public String isnetworkenabled(String act, String value) {
        if (NetworkUtils.isNetworkAvailable(mContext)) {
            return "1";
        } else {
            return "0";
        }
    }

    @ActionAnnotation(isAsyn = false)
    public String iscoverremind(String act, String value) {
        if (SharePrefsManager.getInstance().getBoolean("signSave", true)) {
            return "1";
        } else {
            return "0";
        }
    }

    @ActionAnnotation(isAsyn = false)
    public void openrecommandmanager(String act, String value) {
        try {
            JSONObject object = new JSONObject(value);
            long orgid = object.optLong("orgid");
            long departid = object.optLong("departid");
            if (departid > 0) {
                if (orgid > 0) {
                    ApplyAdminActivity.startActivity(mContext, orgid, departid);
                }
            } else {
                if (orgid > 0) {
                    ApplyAdminActivity.startActivity(mContext, orgid);
                }
            }
        } catch (JSONException e) {
        }
    }


    @ActionAnnotation(isAsyn = false)
    public void opencontractmanager(String act, String value) {
        try {
            JSONObject object = new JSONObject(value);
            long orgid = object.optLong("orgid");
            long departid = object.optLong("departid");
            JSONArray array = object.optJSONArray("message");

            // LinkedHashMap keeps the page's message order. A repeated title keeps the later
            // content in the first title's position.
            final LinkedHashMap<String, String> messages = new LinkedHashMap<>();
            if (array != null && array.length() > 0) {
                for (int i = 0; i < array.length(); i++) {
                    JSONObject temp = array.optJSONObject(i);
                    if (temp != null) {
                        String title = temp.optString("title");
                        String content = temp.getString("content");
                        messages.put(title, content);
                    }
                }
            }

            if (departid > 0) {
                if (orgid > 0) {
                    final long finalOrgid = orgid;
                    final long finalDepartid = departid;
                    ServiceManager.getInstance().getContactManager().getDeptAdminsByDeptId(orgid, departid, 10)
                            .subscribe(new DisposableObserver<List<UserVo>>() {
                                @Override
                                public void onNext(List<UserVo> userVos) {
                                    if (userVos != null && userVos.size() > 0) {
                                        if (messages.size() > 0) {
                                            ContactAdminActivity.startActivity(mContext, finalOrgid, finalDepartid, userVos, messages);
                                        } else {
                                            ContactAdminActivity.startActivity(mContext, finalOrgid, finalDepartid, userVos);
                                        }
                                    } else {
                                        // For a department, an empty admin list or an error opens
                                        // the apply-admin screen instead. The org branch below
                                        // shows a no_admin toast in the same cases.
                                        ApplyAdminActivity.startActivity(mContext, finalOrgid, finalDepartid);
                                    }
                                }

                                @Override
                                public void onError(Throwable e) {
                                    ApplyAdminActivity.startActivity(mContext, finalOrgid, finalDepartid);
                                }

                                @Override
                                public void onComplete() {

                                }
                            });
                }
            } else {
                if (orgid > 0) {
                    final long finalOrgid = orgid;
                    final long finalDepartid = departid;
                    ServiceManager.getInstance().getContactManager().getOrgAdminsByOrgId(orgid, 10)
                            .subscribe(new DisposableObserver<List<UserVo>>() {
                                @Override
                                public void onNext(List<UserVo> userVos) {
                                    if (!CollectionsUtil.isEmpty(userVos)) {

                                        if (messages.size() > 0) {
                                            ContactAdminActivity.startActivity(mContext, finalOrgid, finalDepartid, userVos, messages);
                                        } else {
                                            ContactAdminActivity.startActivity(mContext, finalOrgid, finalDepartid, userVos);
                                        }
                                    } else {
                                        ToastUtil.show(mContext, R.string.no_admin);
                                    }
                                }

                                @Override
                                public void onError(Throwable e) {
                                    ToastUtil.show(mContext, R.string.no_admin);
                                }

                                @Override
                                public void onComplete() {

                                }
                            });
                }
            }
        } catch (JSONException e) {
        }
    }


    @ActionAnnotation(isAsyn = false)
    public void opencontact(String act, String value) {
        OutsideActivity.startActivity(mContext, 0);
    }

    @ActionAnnotation(isAsyn = false)
    public void openworkbench(String act, String value) {
        OutsideActivity.startActivity(mContext, 1);
    }

    @ActionAnnotation(isAsyn = false)
    public void openshareqrcode(String act, String value) {
        ShareQrCodeActivity.startShareQrCodeActivity(mContext);
    }

    @ActionAnnotation(isAsyn = false)
    public void checkcode(String act, String value) {
        CheckCodeActivity.statCheckCodeActivity(mContext);
    }

    @ActionAnnotation(isAsyn = false)
    public void close(String act, String value) {
        if (mContext != null) {
            mContext.finish();
        }
    }

    @ActionAnnotation(isAsyn = false)
    public void closesignalert(String act, String value) {
        // Stores false under signAlert in the per-user preferences; params are ignored.
        SharePrefsManager.getInstance().putBoolean("signAlert", false);
    }

    @ActionAnnotation(isAsyn = false)
    public void workbench(String act, String value) {
        try {
            JSONObject object = new JSONObject(value);
            int type = object.optInt("type");
            // The type is stored under workbench_calendar_type and also passed to MainActivity, so
            // later reads of that key see the last value sent.
            SharePrefsManager.getInstance().putInt("workbench_calendar_type", type);
            if (mContext != null) {
                MainActivity.startActivity(mContext, type);
            }
        } catch (JSONException e) {
        }
    }

    @ActionAnnotation(isAsyn = false)
    public void launchchat(String act, String value) {
        if (mContext != null) {
            SelectPersonActivity.startChatActivity(mContext, 8, 1000, 369);
        }
    }

    @ActionAnnotation(isAsyn = false)
    public void launchbonus(String act, String value) {
        try {
            JSONObject object = new JSONObject(value);
            int single = object.optInt("single");
            int total = object.optInt("total");
            long trafficId = object.optInt("trafficId");

            JSONArray deptIds = object.getJSONArray("departments");

            ArrayList<Long> list = new ArrayList<>();
            if (deptIds != null && deptIds.length() > 0) {
                for (int i = 0; i < deptIds.length(); i++) {
                    long tempId = deptIds.getLong(i);
                    if (tempId != 0) {
                        list.add(tempId);
                    }
                }
            }
            SendBonusActivity.startActivity(mContext, total, single, trafficId, list);
        } catch (JSONException e) {
        }
    }

    @ActionAnnotation(isAsyn = true)
    public void availablewifilist(final String callbackId, String value) {
        NetworkUtils.getWifiList(mContext).subscribe(listOptional -> {
            if (listOptional.isPresent()) {
                List<ScanResult> list = listOptional.get();
                List<WifiInfoVo> result = new ArrayList<>();
                for (ScanResult scanResult : list) {
                    String ssid = scanResult.SSID == null ? "" : scanResult.SSID;
                    String bssid = scanResult.BSSID == null ? "" : scanResult.BSSID;
                    result.add(new WifiInfoVo(ssid, bssid));
                }
                String json = CommonUtils.toJson(result);
                ResponeUtil.callJsNew(mWebview, callbackId, json);
            } else {
                ResponeUtil.callJsNew(mWebview, callbackId, "{}");
            }
        });
    }

    @ActionAnnotation(isAsyn = true)
    public void currentwifi(final String callbackId, String value) {
        NetworkUtils.getConnectionInfo(mContext, true).subscribe(wifiInfoOptional -> {
            if (wifiInfoOptional.isPresent()) {
                WifiInfo wifiInfo = wifiInfoOptional.get();
                // getSSID is used as returned; for a UTF-8 network name Android includes
                // surrounding double quotes.
                WifiInfoVo vo = new WifiInfoVo(wifiInfo.getSSID(), wifiInfo.getBSSID());
                String json = CommonUtils.toJson(vo);
                ResponeUtil.callJsNew(mWebview, callbackId, json);
            } else {
                ResponeUtil.callJsNew(mWebview, callbackId, "{}");
            }
        });
    }

    @ActionAnnotation(isAsyn = false)
    public void updateorgname(String act, String value) {
        try {
            JSONObject object = new JSONObject(value);
            long orgid = object.optLong("orgid");
            // orgName is required, since getString throws when it is absent. The name is then
            // passed to updataOrgName.
            String orgName = object.getString("orgName");
            ServiceManager.getInstance().getContactManager().updataOrgName(orgid, orgName);
        } catch (JSONException e) {
        }
    }


    @ActionAnnotation(isAsyn = false)
    public void persondetail(String act, String value) {
        try {
            JSONObject object = new JSONObject(value);
            String uid = object.optString("uid");
            String name = object.optString("name");
            // The person page opens only for a non-empty uid, always with the contacts source.
            if (!TextUtils.isEmpty(uid)) {
                PersonDetailActivity.startActivity(mContext, name, uid, "", SourceEnum.SOURCE_CONTACTS);
            }
        } catch (JSONException e) {
        }
    }


    @ActionAnnotation(isAsyn = false)
    public void updateuserinfo(String act, String value) {
        try {
            JSONObject object = new JSONObject(value);
            // The whole params object is also parsed as a User. orgid and newDeptId choose where
            // that user is updated, and then EventUserInfoChange is posted.
            User user = Jsons.fromJson(value, User.class);
            long orgid = object.optLong("orgid");
            long deptid = object.optLong("newDeptId");
            DatabaseManager.getInstance().getContactManager().updateUserInfo(orgid, deptid, user);
            EventUserInfoChange event = new EventUserInfoChange();
            EventBus.getDefault().post(event);
        } catch (JSONException e) {
        }
    }

    @ActionAnnotation(isAsyn = false)
    public void edituserdetail(String act, String value) {
        try {
            JSONObject object = new JSONObject(value);
            String uid = object.optString("uid");
            long name = object.optLong("name");
            long orgid = object.optLong("orgid");
            // Opens the user editor for uid within orgid.
            EditUserActivity.startActivity(mContext, orgid, uid);
        } catch (JSONException e) {
        }
    }

    /**
     * 会议室有序预定页面
     */
    @ActionAnnotation(isAsyn = false)
    public void getmeetingpage(String act, String value) {
        try {
            JSONObject object = new JSONObject(value);
            long orgid = object.optLong("orgid");
            String orgName = object.optString("orgname");
            // Only orgs in OrgHelper's id list open the room screen; for any other org, showDialog
            // names orgname in a toast. getbookingpage and meetingadminpage make the same check.
            if (OrgHelper.getInstance().getOrgIds().contains(orgid)) {
                RoomIndexActivity.start(mContext, orgid);
            } else {
                showDialog(orgName);
            }
        } catch (JSONException e) {
        }
    }

    /**
     * 会议室预约页面
     */
    @ActionAnnotation(isAsyn = false)
    public void getbookingpage(String act, String value) {
        try {
            JSONObject object = new JSONObject(value);
            long orgid = object.optLong("orgid");
            String orgName = object.optString("orgname");
            if (OrgHelper.getInstance().getOrgIds().contains(orgid)) {
                // Same check as getmeetingpage; the only difference is the extra argument 1.
                RoomIndexActivity.start(mContext, orgid, 1);
            } else {
                showDialog(orgName);
            }
        } catch (JSONException e) {
        }
    }

    /**
     * 消息应用红点
     */
    @ActionAnnotation(isAsyn = false)
    public void msgreddot(String act, String value) {
        try {
            JSONObject object = new JSONObject(value);
            long orgId = object.optLong("orgId");
            String appId = object.optString("appId");
            // unreadCount is required, since getInt throws when it is absent. The refresh flag is
            // always true.
            int count = object.getInt("unreadCount");
            boolean refreshReddot = true;
            ServiceManager.getInstance().getAppCenterManager().setAppDotVisibility(appId, orgId, count, refreshReddot);
        } catch (JSONException e) {
        }
    }

    /**
     * 会议室设置页面
     */
    @ActionAnnotation(isAsyn = false)
    public void meetingadminpage(String act, String value) {
        try {
            JSONObject object = new JSONObject(value);
            long orgid = object.optLong("orgid");
            String orgName = object.optString("orgname");
            if (OrgHelper.getInstance().getOrgIds().contains(orgid)) {
                RoomAdminManagerActivity.startActivity(mContext, orgid);
            } else {
                showDialog(orgName);
            }
        } catch (JSONException e) {
        }
    }

    private void showDialog(String orgname) {
        // Shows a toast, not a dialog, with orgname inserted into the meeting_room_change_org_tip
        // string.
        ToastUtil.show(mContext, mContext.getString(com.belrebex.uban.R.string.meeting_room_change_org_tip, orgname));
    }


    @ActionAnnotation(isAsyn = false)
    public void openpdf(String act, String value) {
        try {
            JSONObject object = new JSONObject(value);
            String url = object.optString("url");
            String filename = object.optString("name");
            // Opens through the download screen with size 0 and its final flag set to true.
            DownloadFileActivity.startForUrl(mContext, url, filename, 0L, true);
        } catch (Exception e) {
        }
    }


    @ActionAnnotation(isAsyn = false)
    public void openfile(String callbackId, String jsonStr) {
        try {
            // hidebar above 0 is passed as true; absent or 0 passes false.
            int hidebar = new JSONObject(jsonStr).optInt("hidebar");
            FileInfo fileInfo = CommonUtils.parseJson(jsonStr, FileInfo.class);
            if (fileInfo != null) {
                // At least one of url, fileId, nid or code must be non-empty. nid takes priority
                // over fileId as the disk file id, and orgId is set only when non-empty.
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
                // handleSelect matches by the localized label text, so these labels and the ones
                // compared there must come from the same string resources.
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

        // Handles the result by kind. A disk file is reported directly as a one-item FileInfo
        // list. Type 2 uploads the chosen local files. Type 1 compresses pictures first and
        // uploads the compressed copies, naming them after the originals.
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
                // No real paths are passed here, so each file's own name and size describe it.
                handleSelectFile(selectFileModel.path, null, callbackId);
            } else if (selectFileModel.type == 1) {
                if (mContext instanceof AppBaseActivity) {
                    ((AppBaseActivity) mContext).showProgressDialog();
                }
                AppCommonUtils.handleImage(selectFileModel.path, true, new ApiCallback<List<PictureVo>>() {

                    @Override
                    public void onDataReceived(List<PictureVo> pictures) {
                        // 压缩后的图片路径，顺序与所选文件相同
                        String[] paths = new String[pictures.size()];
                        for (int i = 0; i < paths.length; i++) {
                            paths[i] = pictures.get(i).getPath();
                        }
                        if (mContext instanceof AppBaseActivity) {
                            AppBaseActivity appBaseActivity = ((AppBaseActivity) mContext);
                            if (!appBaseActivity.isFinished()) {
                                appBaseActivity.hideProgressDialog();
                            }
                        }
                        // The compressed paths are uploaded, while the original paths supply the
                        // reported names and extensions.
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

    /**
     * Maps a chosen label to its screen: photos open with request code 125 and local files with
     * 126. The cloud disk opens with 127, but only once the firstasyncsuccess flag is set; until
     * then a toast shows.
     */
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
        // Every upload from selectfile goes to the fixed sfs/upload/file endpoint under
        // Constants.URL_FILE.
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
                    // The list is passed as an object, so toJsArgument serializes it with Jsons.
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
            // data becomes the form parameters and headers the request headers; both stay empty
            // maps when absent.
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

            final Map<String, String> finalHeaders = headers;
            final Map<String, String> finalParams = params;
            CommonDialog dialog = new CommonDialog(mContext);
            dialog.setConfirmListener(() -> uploadSingleFile(callbackId, url, finalHeaders, finalParams, filePath, name));
            dialog.setTitle("", "是否将文件 " + new File(filePath).getName() + " 上传到 " + Uri.parse(url).getHost() + "？");
            dialog.show();
        } catch (Exception e) {
            return;
        }
    }

    /**
     * Uploads one file and always answers through callAppJs, with the HTTP code (or -1 on failure)
     * and the FileInfo, whose data field carries the response text.
     */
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
                    String reply = null;
                    // The body is read only for 200, 400, 401 and 500. Any other code, or an empty
                    // body, reports the fixed failure text as data. Example: a 403 reply sends
                    // code 403 with that text.
                    if (response.code() == HttpURLConnection.HTTP_OK || response.code() == HttpURLConnection.HTTP_BAD_REQUEST || response.code() == HttpURLConnection.HTTP_UNAUTHORIZED || response.code() == HttpURLConnection.HTTP_INTERNAL_ERROR) {
                        ResponseBody body = response.body();
                        try {
                            reply = new String(body.bytes(), "utf-8");
                        } catch (IOException e) {
                        }
                        if (BuildConfig.DEBUG) {
                            LogUtils.log(reply);
                        }
                    }
                    if (TextUtils.isEmpty(reply)) {
                        reply = "上传失败";
                    }
                    fileInfo.setData(reply);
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

    /**
     * Runs on a background task. It registers a FileInfo per path, starts every upload, and waits
     * on a latch that counts one per file before replying on the main thread. Each callback counts
     * down once, on success or failure, so a failed file still releases the latch with an empty
     * fileId.
     */
    private void uploadChoose(Map<String, String> headers, String url, String[] strings, String[] realStrings, String callbackId) {
        AsyncTask.build(() -> {
            CountDownLatch countDownLatch = new CountDownLatch(strings.length);
            // Keyed by path. A path chosen twice shares one entry yet is counted twice, and the
            // reply then lists that entry twice.
            ConcurrentHashMap<String, FileInfo> map = new ConcurrentHashMap<>();
            int i = 0;
            for (String s : strings) {
                if (realStrings != null) {
                    FileInfo info = new FileInfo();
                    info.setFileSize(new File(s).length());
                    // realStrings is walked in step with strings through i, so both arrays must
                    // have the same length and order.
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
                // await has no timeout, so the reply waits for every upload callback to arrive.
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
        // Same flow as uploadChoose without custom headers, calling uploadFile instead of
        // uploadFileFullRes.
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
        // Request code 127 is also used by handleSelect's disk picker. The handler replies with
        // the chosen DiskFileInfoVo as JSON.
        DiskSelectDirOrFileActivity.start(mContext, 127);
        return info -> ResponeUtil.callJsNew(mWebview, callbackId, CommonUtils.toJson(info));
    }

    @ActionAnnotation(isAsyn = false)
    public void openCloudDriverFile(String callbackId, String param) {

        try {
            JSONObject jsonObject = new JSONObject(param);
            // fileInfo is a JSON text nested inside the params and parsed separately; a missing or
            // malformed one throws and nothing opens.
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
    public void dissolveteam(String callbackId, String jsonStr) {
        try {
            JSONObject object = new JSONObject(jsonStr);
            // orgid is read as a string and converted. A missing value gives an empty string,
            // Long.valueOf then throws, and no dialog appears.
            long orgId = Long.valueOf(object.optString("orgid"));
            showCancelTeamDialog(callbackId, orgId);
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
        // Opens admin management for the current org, whatever the params hold.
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
            // When oldmobile equals the logged-in phone, the data transfer screen opens; otherwise
            // the phone entry screen opens with 8.
            if (oldPhone.equals(userPhone)) {
                DataTranslateActivity.startAcitivity(mContext, messageTips, oldPhone, newPhone);
            } else {
                InputPhoneActivity.startActivity(mContext, oldPhone, 8);
            }
        } catch (Exception e) {

        }
    }

    @ActionAnnotation(isAsyn = false)
    public void switchfullautosign(String callBackName, String argument) {
        try {
            JSONObject object = new JSONObject(argument);
            boolean isOpen = object.optBoolean("isopen");
            LogUtil.print("AutoSignManager", "!!!! switchfullautosign isOpen \uff1a " + isOpen);
            // Turning on stores orgid (0 when absent) and, for a non-zero org, fetches duty days
            // through AutoSignManager. Turning off cancels the alarm and stores 0.
            if (isOpen) {
                long orgId = object.optLong("orgid", 0);
                SharePrefsManager.getInstance().putLong("back_auto_sign_org_id", orgId);
                if (orgId != 0) {
                    AutoSignManager.getInstance()
                            .getDaysUserDuty(orgId)
                            .compose(TransformUtils.completableTaskSchedule())
                            .subscribe();
                }
            } else {
                AutoSignManager.getInstance().cancelAlarm();
                SharePrefsManager.getInstance().putLong("back_auto_sign_org_id", 0L);
            }
        } catch (JSONException e) {
        }
    }

    @ActionAnnotation(isAsyn = true)
    public CallbackHandler<Void> addibeacon(String callBackName, String argument) {
        try {
            JSONObject object = new JSONObject(argument);
            long orgId = object.optLong("orgId");
            // Only the route /ibeacon/add is started. The handler answers with an empty JSON
            // object whatever result arrives.
            new DefaultUriRequest(mContext, "/ibeacon/add").start();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return value -> ResponeUtil.callJsNew(mWebview, callBackName, "{}");
    }

    @ActionAnnotation(isAsyn = true)
    public CallbackHandler<Void> ibeacondetail(String callBackName, String argument) {
        try {
            JSONObject object = new JSONObject(argument);
            long id = object.optLong("id");
            long orgId = object.optLong("orgId");
            // Starts the route /ibeacon/detail. The handler answers with an empty JSON object.
            new DefaultUriRequest(mContext, "/ibeacon/detail").start();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return value -> ResponeUtil.callJsNew(mWebview, callBackName, "{}");
    }

    @ActionAnnotation(isAsyn = true)
    public CallbackHandler<String> commenttool(String callBackName, String argument) {
        // Parsed with Jsons outside any try block, then handed to the comment screen with request
        // code 138.
        CommentObject object = Jsons.fromJson(argument, CommentObject.class);
        AddCommentActivity.startActivity(mContext, object, 138);
        return result -> {
            // Escaping is switched off so the result string is inserted into the script as-is. A
            // JSON object text therefore arrives at the page as an object, not a string.
            // toJsArgument restores the flag after this one call.
            ResponeUtil.shouldEscapes = false;
            ResponeUtil.callJsNew(mWebview, callBackName, result);
        };
    }

    @ActionAnnotation(isAsyn = false)
    public void updatecardcenter(String callBackName, String argument) {
        EventUpdateWork eventUpdateWork = new EventUpdateWork();
        // Posts EventUpdateWork on the default EventBus; params are ignored.
        EventBus.getDefault().post(eventUpdateWork);
    }

    @ActionAnnotation(isAsyn = false)
    public void callclientupdatecard(String callBackName, String argument) {
        try {
            JSONObject json = new JSONObject(argument);
            int cardType = json.optInt("cardType");
            // cardType defaults to 0 when absent.
            EventUpdateCardData data = new EventUpdateCardData(cardType);
            EventBus.getDefault().post(data);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @ActionAnnotation(isAsyn = false)
    public void horizontalScreen(String callBackName, String argument) {
        // Toggles: landscape goes to portrait, and any other requested orientation, including
        // unspecified, goes to landscape.
        int orientation = mContext.getRequestedOrientation();
        if (orientation != ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
            mContext.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        } else {
            mContext.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }

    @ActionAnnotation(isAsyn = false)
    public void getAppInfo(String callBackName, String argument) {
        Map<String, String> data = new HashMap<>();
        data.put("version", "1.2.1");
        // language and fontSize are fixed values; only the app name comes from resources.
        data.put("name", mContext.getResources().getString(sansec.saas.R.string.app_name));
        data.put("language", "zh-CN");
        data.put("fontSize", "default");
        ResponeUtil.callJsNew(mWebview, callBackName, CommonUtils.toJson(data));
    }

    @ActionAnnotation(isAsyn = false)
    public void getAppVersion(String callBackName, String argument) {
        Map<String, String> data = new HashMap<>();
        data.put("version", "1.2.1");
        ResponeUtil.callJsNew(mWebview, callBackName, CommonUtils.toJson(data));
    }

    @ActionAnnotation(isAsyn = false)
    public void getUserInfo(String callBackName, String argument) {
        try {
            JSONObject jsonObject = new JSONObject(argument);
            String uid = jsonObject.optString("uid");
            String orgId = jsonObject.optString("orgId");
            // uid and orgId must both be numeric strings. A bad number or a missing user throws,
            // and nothing is sent.
            UserVo user = DatabaseManager.getInstance().getContactManager().queryFirstUser(Long.valueOf(orgId), Long.valueOf(uid));
            Map<String, String> data = new HashMap<>();
            data.put("uid", uid);
            data.put("userName", user.getName());
            data.put("mobile", user.getMobile());
            ResponeUtil.callJsNew(mWebview, callBackName, CommonUtils.toJson(data));
        } catch (Exception ignored) {
        }
    }

    @ActionAnnotation(isAsyn = true)
    public void startRecord(String callBackName, String argument) {
        // Without the microphone permission, the page first gets -1 with a message, and then the
        // permission is requested. Recording never starts in this call even if the user grants it,
        // so the page must call again.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
                && mContext.checkSelfPermission(Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
            ResponeUtil.callAppJs(mWebview, -1, callBackName, getSingleString("\u6ca1\u6709\u5f55\u97f3\u6743\u9650"));

            if (mContext instanceof AppBaseActivity) {
                ((AppBaseActivity) mContext).setIsRequestPermission(true);
            }

            new RxPermissions(mContext)
                    .request(Manifest.permission.RECORD_AUDIO)
                    .subscribe(granted -> {
                        if (mContext instanceof AppBaseActivity) {
                            ((AppBaseActivity) mContext).setIsRequestPermission(false);
                        }
                    });

            return;
        }

        if (mContext instanceof AppBaseActivity) {
            ((AppBaseActivity) mContext).setIsRequestPermission(true);
        }

        new RxPermissions(mContext)
                .request(Manifest.permission.RECORD_AUDIO)
                .subscribe(granted -> {
                    if (mContext instanceof AppBaseActivity) {
                        ((AppBaseActivity) mContext).setIsRequestPermission(false);
                    }
                    // Denied: nothing further happens and no reply is sent.
                    if (!granted) {
                        return;
                    }

                    // Defaults are 60000 ms, 16000 Hz and one channel. Once params parse, format
                    // and encodeBitRate become empty strings when absent, not pcm or 16bit. That
                    // gives AMR_NB and 16 below: wav selects DEFAULT, mp3 selects MPEG_4, and 8bit
                    // selects 8.
                    int defaultDuration = 60000;
                    int defaultSampleRate = 16000;
                    String defaultFormat = "pcm";
                    String defaultBitRate = "16bit";
                    int defaultChannel = 1;
                    try {
                        JSONObject object = new JSONObject(argument);
                        transferToText = object.optBoolean("transferToText");
                        defaultDuration = object.optInt("duration", defaultDuration);
                        defaultSampleRate = object.optInt("sampleRate", defaultSampleRate);
                        defaultFormat = object.optString("format");
                        defaultBitRate = object.optString("encodeBitRate");
                        defaultChannel = object.optInt("numberOfChannels", defaultChannel);
                    } catch (Exception ignored) {
                    }

                    // Starts from the low-quality camcorder profile and overrides only its audio
                    // fields and duration before handing the whole profile to AudioManagers.
                    CamcorderProfile profile = CamcorderProfile.get(CamcorderProfile.QUALITY_LOW);
                    profile.audioSampleRate = defaultSampleRate;
                    if (TextUtils.equals("wav", defaultFormat)) {
                        profile.fileFormat = MediaRecorder.OutputFormat.DEFAULT;
                    } else if (TextUtils.equals("mp3", defaultFormat)) {
                        profile.fileFormat = MediaRecorder.OutputFormat.MPEG_4;
                    } else {
                        profile.fileFormat = MediaRecorder.OutputFormat.AMR_NB;
                    }
                    if (TextUtils.equals("8bit", defaultBitRate)) {
                        profile.audioBitRate = 8;
                    } else {
                        profile.audioBitRate = 16;
                    }
                    profile.audioChannels = defaultChannel;
                    profile.duration = defaultDuration;
                    AudioManagers.getInstance().setAudioProfile(profile);

                    // Recording time restarts at zero, and the start stamp anchors the first
                    // stretch.
                    audioRecordTime = 0L;
                    audioStartTime = System.currentTimeMillis();
                    audioRecordPath = AudioManagers.getInstance().record(new AudioCallBack() {
                        @Override
                        public void onComplete(int second) {
                        }

                        @Override
                        public void onFailure(String message) {
                        }
                    });

                });
    }

    @ActionAnnotation(isAsyn = false)
    public void pauseRecord(String callBackName, String argument) {
        try {
            // Adds the stretch since the last start or resume. Example: start at t, pause at
            // t+3000, resume at t+5000 and stop at t+6000 give 3000 + 1000 = 4000 ms.
            audioRecordTime += System.currentTimeMillis() - audioStartTime;
            AudioManagers.getInstance().pauseRecord();
        } catch (Exception ignored) {
        }
    }

    @ActionAnnotation(isAsyn = false)
    public void resumeRecord(String callBackName, String argument) {
        try {
            // Only restarts the stamp; the time spent paused is never added.
            audioStartTime = System.currentTimeMillis();

            AudioManagers.getInstance().resumeRecord();
        } catch (Exception ignored) {
        }
    }

    @ActionAnnotation(isAsyn = false)
    public void cancelRecord(String callBackName, String argument) {
        try {
            // Resets the total and restarts the stamp, so a later stop reports only time after the
            // cancel.
            audioRecordTime = 0L;
            audioStartTime = System.currentTimeMillis();
            AudioManagers.getInstance().cancelRecord();
        } catch (Exception ignored) {
        }
    }

    @ActionAnnotation(isAsyn = false)
    public void stopRecord(String callBackName, String argument) {
        try {
            audioRecordTime += System.currentTimeMillis() - audioStartTime;
            AudioManagers.getInstance().stopRecord();
        } catch (Exception ignored) {
        }
        // With transferToText, the reply waits for speech conversion and adds text. On a
        // conversion error the reply carries only duration and filePath.
        if (transferToText) {
            VoiceConvert.getInstance().getVoiceContent(audioRecordPath)
                    .compose(TransformUtils.schedule())
                    .subscribeWith(new DisposableObserver<String>() {
                        @Override
                        public void onNext(String s) {
                            String result;
                            if (!TextUtils.isEmpty(s)) {
                                //Replace a trailing full-width comma with a full stop
                                if (s.endsWith("\uFF0C")) {
                                    s = s.substring(0, s.length() - 1) + "\u3002";
                                }
                                result = s;
                            } else {
                                result = "";
                            }

                            HashMap<String, Object> data = new HashMap<>();
                            data.put("text", result);
                            // duration is the long millisecond total in audioRecordTime.
                            data.put("duration", audioRecordTime);
                            data.put("filePath", audioRecordPath);
                            ResponeUtil.callJsNew(mWebview, callBackName, CommonUtils.toJson(data));
                        }

                        @Override
                        public void onError(Throwable e) {
                            HashMap<String, Object> data = new HashMap<>();
                            data.put("duration", audioRecordTime);
                            data.put("filePath", audioRecordPath);
                            ResponeUtil.callJsNew(mWebview, callBackName, CommonUtils.toJson(data));
                        }

                        @Override
                        public void onComplete() {
                            transferToText = false;
                        }
                    });
        } else {
            HashMap<String, Object> data = new HashMap<>();
            data.put("duration", audioRecordTime);
            data.put("filePath", audioRecordPath);
            ResponeUtil.callJsNew(mWebview, callBackName, CommonUtils.toJson(data));
        }
    }

    @ActionAnnotation(isAsyn = false)
    public void playAudio(String callBackName, String argument) {
        try {
            JSONObject object = new JSONObject(argument);
            audioPlayPath = object.optString("url");
            // The URL is kept in audioPlayPath so the pause, resume and stop actions can act on
            // it.
            AudioManagers.getInstance().play(audioPlayPath, null);
        } catch (Exception ignored) {
        }
    }

    @ActionAnnotation(isAsyn = false)
    public void playMedia(String callBackName, String argument) {
        try {
            JSONObject object = new JSONObject(argument);
            String url = object.optString("url");
            String name = object.optString("title");
            FullPlayActivity.startActivity(mContext, url, name);
        } catch (Exception ignored) {
        }
    }

    @ActionAnnotation(isAsyn = false)
    public void pauseAudio(String callBackName, String argument) {
        try {
            AudioManagers.getInstance().pause(audioPlayPath);
        } catch (Exception ignored) {
        }
    }

    @ActionAnnotation(isAsyn = false)
    public void resumeAudio(String callBackName, String argument) {
        try {
            AudioManagers.getInstance().resume(audioPlayPath);
        } catch (Exception ignored) {
        }
    }

    @ActionAnnotation(isAsyn = false)
    public void stopAudio(String callBackName, String argument) {
        try {
            AudioManagers.getInstance().stop(audioPlayPath);
        } catch (Exception ignored) {
        }
    }

    @ActionAnnotation(isAsyn = false)
    public void makePhoneCall(String callBackName, String argument) {
        try {
            JSONObject object = new JSONObject(argument);
            String phone = object.optString("dialNumber");
            // dialNumber goes to AppCommonUtils.doPhoneCall with the flag true.
            AppCommonUtils.doPhoneCall(mContext, phone, true);
        } catch (Exception ignored) {
        }
    }

    @ActionAnnotation(isAsyn = false)
    public void writeMail(String callBackName, String argument) {
        List<String> to = new ArrayList<>();
        List<String> cc = new ArrayList<>();
        List<String> bcc = new ArrayList<>();
        String subject = "";
        String content = "";
        List<MailAttachVo> attachments = new ArrayList<>();

        // Absent fields keep their empty defaults. A parse failure part-way still opens the
        // composer with whatever was read before it.
        try {
            JSONObject object = new JSONObject(argument);
            JSONArray toJson = object.optJSONArray("to");
            if (toJson != null) {
                to = CommonUtils.parseJson(toJson.toString(), new TypeToken<ArrayList<String>>() {
                });
            }
            JSONArray ccJson = object.optJSONArray("cc");
            if (ccJson != null) {
                cc = CommonUtils.parseJson(ccJson.toString(), new TypeToken<ArrayList<String>>() {
                });
            }
            JSONArray bccJson = object.optJSONArray("bcc");
            if (bccJson != null) {
                bcc = CommonUtils.parseJson(bccJson.toString(), new TypeToken<ArrayList<String>>() {
                });
            }
            subject = object.optString("subject");
            content = object.optString("content");
            JSONArray attachJson = object.optJSONArray("attachment");
            if (attachJson != null) {
                attachments = CommonUtils.parseJson(attachJson.toString(), new TypeToken<ArrayList<MailAttachVo>>() {
                });
            }
        } catch (Exception ignored) {
        }

        // The mail service is found through the router under the name mail; when it is absent,
        // nothing happens.
        MailManagerService mailManagerService = Router.getService(MailManagerService.class, "mail");
        if (mailManagerService != null) {
            mailManagerService.writeMail(mContext, to, cc, bcc, subject, content, attachments);
        }
    }

    @ActionAnnotation(isAsyn = true)
    public void log(String callBackName, String argument) {
        try {
            JSONObject object = new JSONObject(argument);
            String content = object.optString("content");
            String type = object.optString("type");

            // e, w and d log at that level, and every call also logs at info level, so those three
            // types appear twice.
            switch (type) {
                case "e":
                    LogUtil.e("mini_app", content);
                    break;
                case "w":
                    LogUtil.w("mini_app", content);
                    break;
                case "d":
                    LogUtil.d("mini_app", content);
                    break;
                default:
                    break;
            }
            LogUtil.i("mini_app", content);
        } catch (Exception ignored) {
        }
    }

    @ActionAnnotation(isAsyn = false)
    public void openpending(String callBackName, String argument) {
        BacklogListActivity.startActivity(mContext, 1001);
    }

    @ActionAnnotation(isAsyn = true)
    public void logToServer(String callBackName, String argument) {
        try {
            JSONObject object = new JSONObject(argument);
            String mid = object.optString("mid");
            String eid = object.optString("eid");
            String gid = object.optString("gid");
            // The event gets an empty first field, mid and eid as second and third, and gid as the
            // fourth.
            Event event = new Event("", mid, eid);
            event.setFourth(gid);
            DataClick.onEvent(event);
        } catch (Exception ignored) {
        }
    }

    /**
     * First of two steps. Confirming opens the password dialog and then closes this one.
     */
    private void showCancelTeamDialog(String callBackName, long teamId) {
        CommonDialog dialog = new CommonDialog(mContext);
        dialog.setConfirmListener(() -> {
            showConfirmCancelDialog(callBackName, teamId);
            dialog.dismiss();
        });
        dialog.setDismissDisable(true);
        dialog.setTitle(mContext.getString(R.string.cancel_team_dialog_title),
                mContext.getString(R.string.cancel_team_dialog_content));
        dialog.show();
    }

    /**
     * Second step. An empty password leaves the dialog open and does nothing. Otherwise the MD5 of
     * the password is sent with the team id. Success toasts, replies {}, broadcasts the refreshed
     * org structure and finishes the host. Failure toasts the server message and also replies {},
     * but leaves the dialog open.
     */
    private void showConfirmCancelDialog(String callBackName, long teamId) {
        LinearLayout ll = (LinearLayout) LayoutInflater.from(mContext).inflate(com.belrebex.push.R.layout.dialog_edittext_layout, null);
        final EditText et = ll.findViewById(com.belrebex.push.R.id.editText);
        et.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        et.setTransformationMethod(PasswordTransformationMethod.getInstance());
        final CommonDialog dialog = new CommonDialog(mContext);
        dialog.setConfirmListener(() -> {
            String password = et.getText().toString();
            if (TextUtils.isEmpty(password)) {
                return;
            }

            new OpenTeamManager(TeamApiWrapper.getInstance())
                    .cancelTeam(teamId, Md5Util.getStringMD5(password))
                    .compose(TransformUtils.schedule())
                    .subscribe(o -> {

                        ToastUtil.show(mContext, mContext.getString(R.string.cancel_team_success));
                        ResponeUtil.callJsNew(mWebview, callBackName, "{}");

                        EventOrgLoaded eventOrgLoaded = new EventOrgLoaded();
                        eventOrgLoaded.orgList = ServiceManager.getInstance().getContactManager().getOrgStruct();
                        EventBus.getDefault().post(eventOrgLoaded);
                        dialog.dismiss();

                        if (mContext instanceof Activity) {
                            if (!mContext.isFinishing()) {
                                mContext.finish();
                            }
                        }
                    }, throwable -> ErrorCodeUtil.handleCommon(throwable, (errorCode, errorMessage) -> {
                        ToastUtil.show(mContext, errorMessage);
                        ResponeUtil.callJsNew(mWebview, callBackName, "{}");
                    }));


        });
        dialog.setDismissDisable(true);
        dialog.setTitle("", mContext.getString(R.string.cancel_team_confirm_content));
        et.setHint(R.string.cancel_team_confirm_hint);
        dialog.setView(ll);
        dialog.show();
    }

    private FileInfo getFileInfo(String filePath) {
        // Only size, name and extension are filled; the upload helpers add the fileId later.
        FileInfo info = new FileInfo();
        File file = new File(filePath);
        info.setFileSize(file.length());
        info.setFileName(file.getName());
        info.setFileType(FileUtils.getExtensionName(filePath));
        return info;
    }

    /**
     * Wraps text in double quotes without escaping. ResponeUtil then quotes it again, so prompt
     * input abc reaches the page as the JS string "\"abc\"". Its value is the five characters
     * "abc", which the page can pass to JSON.parse.
     */
    private static String getSingleString(String str) {
        return "\"" + str + "\"";
    }

    @ActionAnnotation(isAsyn = true)
    public CallbackHandler<PositionVo> selectaddress(final String callbackId, String args) {
        // Opens the position picker with request code 151. It replies with the chosen position
        // serialized by toJsonExpose, or [] when none is chosen.
        PositionSendActivity.startActivityForResult(mContext, 151);
        return new CallbackHandler<PositionVo>() {

            @Override
            public void onCallback(PositionVo positionVo) {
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
        // The value reflects only the two app permissions: true when both coarse and fine location
        // are granted.
        boolean b = CommonUtils.hasPermission(Manifest.permission.ACCESS_COARSE_LOCATION) && CommonUtils.hasPermission
                (Manifest.permission.ACCESS_FINE_LOCATION);
        map.put("LocationServicesEnabled", b);
        ResponeUtil.callJsNew(mWebview, callbackId, CommonUtils.toJson(map));
    }

    @ActionAnnotation(isAsyn = false)
    public void checkAuthentication(final String callbackId, String args) {
        // After the login gate, replies with the raw response of the user-state check for the
        // current phone; an error sends nothing.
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
        // Cancelling the recording replies {code 404, message}. A result sends the VedioVo, or []
        // when null. time defaults to 0 and goes to the recorder with request code 152.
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
            public void onCallback(VedioVo vedioVo) {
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
        // Replies {"px": "n"} with the pixel count as a string. A parse failure replies {}.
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
                    // Maps the outcome to a digit: SUCCESS 1, OCCUPY 2, ERROR and FAIL both 3,
                    // CANCEL 4. Any other state leaves an empty string. The digit is sent as a JS
                    // string such as "1", not a number.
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
            // Same mapping as certification; only the true flag passed to SM_Authentication
            // differs.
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
        // Opens even when params fail to parse, with an empty uid.
        ScanCodeActivity.start(mContext, uid);
    }

    @ActionAnnotation(isAsyn = false)
    public void openfeedback(final String callbackHandler, String args) {
        // The default app id applies when params fail to parse or lack appId.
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
            // oneCodePassIndex defaults to 0 and goes to MainActivity with the flag true.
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
        // The org id is sent as a decimal string.
        orgInfo.setOrgId(accountManager.getCurrentOrgId() + "");
        orgInfo.setOrgName(accountManager.getCurrentOrgName());
        ResponeUtil.callJsNew(mWebview, callbackHandler, Jsons.toJson(orgInfo));
    }

    @ActionAnnotation(isAsyn = false)
    public void getLoginUserInfo(final String callbackHandler, String args) {
        // Sends mobile, name and uid only after the login gate.
        checkLogin(() -> {
            LoginUserInfo loginUserInfo = new LoginUserInfo();
            AccountManager accountManager = AccountManager.getInstance();
            loginUserInfo.setMobile(accountManager.getPhone());
            loginUserInfo.setName(accountManager.getName());
            loginUserInfo.setUid(accountManager.getUserId());
            ResponeUtil.callJsNew(mWebview, callbackHandler, Jsons.toJson(loginUserInfo));
        }, callbackHandler);
    }

    /**
     * Compares canonical paths, so .. segments and symbolic links are resolved before the prefix
     * test. The appended separator stops a sibling such as Download2 from counting as inside
     * Download, and the directory itself does not count as inside. Example: Download/../x fails,
     * while Download/a/b.txt passes.
     */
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
        // One timestamp is both reported and used to derive the HTTP token, so the two always
        // match.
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
            // Both appid and appId are accepted; appid wins when non-zero.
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
                // portalId and appName are required; splash is optional, and a missing one passes
                // null.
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
        // isLogin is sent as a JSON boolean inside the object.
        map.put("isLogin", AccountManager.getInstance().isRealLogin());
        ResponeUtil.callJsNew(mWebview, callbackHandler, CommonUtils.toJson(map));
    }

    @ActionAnnotation(isAsyn = true)
    public void getpendingtasknum(final String callbackHandler, String args) {

        WorkManagerImp.getInstance().getBacklogNum().compose(TransformUtils.schedule
                ()).subscribeWith(new DisposableObserver<Integer>() {
            @Override
            public void onNext(Integer integer) {
                // The count is sent as a bare JS number. An error replies with code 100 and an
                // empty string.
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
            // Decodes the base64 image and writes it at quality 100 into the image cache. It then
            // uploads on the main thread and replies with the returned value quoted. Empty base64
            // or a failed write sends nothing.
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
        // Decoding and writing run on a background task. The chat picker then opens on the main
        // thread with the saved file as an original picture.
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
                // id and code are both required. The service is looked up by its router name, and
                // the call is skipped when it is absent.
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
            // Only a MiniAppActivity host shows the message; any other host ignores it.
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
        // Storage permissions are requested first, and the download then proceeds whatever the
        // grant result was.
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
                            // filePath is placed under the public Downloads directory, with or
                            // without a leading separator. Example: a/b.txt and /a/b.txt both give
                            // Downloads/a/b.txt.
                            if (filePath.startsWith(File.separator)) {
                                downloadPath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getAbsolutePath() + filePath;
                            } else {
                                downloadPath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getAbsolutePath() + File.separator + filePath;
                            }
                            // A path that leaves Downloads through .. segments is rejected here,
                            // and no reply is sent.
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
                                    // Failure only shows a toast; the page gets no reply.
                                    ToastUtil.show(mContext, "文件下载失败");
                                }

                                @Override
                                protected void onDataSuccess(String data) {
                                    // Success replies with the absolute target path as a JSON
                                    // string.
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
