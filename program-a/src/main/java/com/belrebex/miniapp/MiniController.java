/*
 * Implements the native end of the mini-app JavaScript bridge for one hosted page, holding the
 * host activity, its fragment and the WebView that every reply is written to. The actions fall
 * into groups that share helpers: navigation and screen launches, dialogs and pickers, key-value
 * storage and local SQL tables, HTTP requests and uploads, audio recording and playback, Bluetooth
 * passthroughs, and certificate calls handed to AppCommonUtils. Token and user actions first pass
 * checkLogin, which may open the login screen, and then checkAuth, which may ask the server and
 * then the user for a grant. The recording actions share the path and timing fields, so
 * startRecord has to run before pause, resume and stop for the reported duration to mean anything.
 * recycle releases the context, the WebView and the speech recognizer, after which actions that
 * use them can no longer work.
 */
package com.belrebex.miniapp;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Point;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.webkit.WebView;
import com.google.gson.reflect.TypeToken;
import com.iflytek.cloud.SpeechConstant;
import com.iflytek.cloud.SpeechRecognizer;
import com.belrebex.base.core.Callback;
import com.belrebex.base.core.SimpleListener;
import com.belrebex.base.core.db.entity.FunctionEntity;
import com.belrebex.base.core.utils.CommonUtils;
import com.belrebex.base.core.utils.LogUtil;
import com.belrebex.base.core.utils.NetworkUtils;
import com.belrebex.base.core.utils.SharePrefsManager;
import com.belrebex.base.core.utils.StringUtils;
import com.belrebex.base.core.utils.TransformUtils;
import com.belrebex.component.ApplicationContext;
import com.belrebex.component.util.Jsons;
import com.belrebex.core.common.CommonWebViewActivity;
import com.belrebex.core.common.jsbridge.model.MiniResponse;
import com.belrebex.core.db.DatabaseManager;
import com.belrebex.minisinglesdk.coreinterface.ActionAnnotation;
import com.belrebex.minisinglesdk.coreinterface.BaseController;
import com.belrebex.minisinglesdk.myminipopfunction.GetTokenHelper;
import com.belrebex.minisinglesdk.myminipopfunction.OnTokenCallBack;
import com.belrebex.minisinglesdk.utils.ClickUtils;
import com.belrebex.minisinglesdk.utils.MiniSharePrefsManager;
import com.belrebex.minisinglesdk.utils.ResponeUtil;
import com.belrebex.minisinglesdk.utils.TrustAllCerts;
import com.belrebex.qoffice.biz.clouddisk.download.DownloadFileActivity;
import com.belrebex.qoffice.biz.code.CheckCodeActivity;
import com.belrebex.qoffice.biz.function.data.AppCenterApiWrapper;
import com.belrebex.qoffice.biz.function.model.FunctionDetail;
import com.belrebex.qoffice.biz.function.model.FunctionMapper;
import com.belrebex.qoffice.biz.homepage.fragment.PortalMiniFragment;
import com.belrebex.qoffice.biz.login.data.AccountManager;
import com.belrebex.qoffice.biz.share.ShareQrCodeActivity;
import com.belrebex.qoffice.common.ServiceManager;
import com.belrebex.uban.Constants;

import io.reactivex.observers.DisposableObserver;
import java.io.IOException;
import java.net.URLDecoder;
import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Map;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;

import okhttp3.Call;
import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import android.content.Context;
import android.media.ExifInterface;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;
import android.support.v7.app.AppCompatActivity;
import android.text.InputFilter;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.Toast;
import com.google.gson.Gson;
import com.belrebex.base.R;
import com.belrebex.base.core.AppBaseActivity;
import com.belrebex.base.core.model.DiskVo;
import com.belrebex.base.core.utils.CameraUtils;
import com.belrebex.base.core.widget.dialog.CommonDialog;
import com.belrebex.component.util.FileUtils;
import com.belrebex.core.common.LocationManager;
import com.belrebex.core.common.jsbridge.model.ImgParentModel;
import com.belrebex.core.common.jsbridge.model.TextParentVo;
import com.belrebex.core.common.jsbridge.model.WifiInfoVo;
import com.belrebex.core.utils.AppCommonUtils;
import com.belrebex.core.widget.dialog.FuncIntroDialogV2;
import com.belrebex.core.widget.dialog.ListDialog;
import com.belrebex.minisinglesdk.BaseMiniWebviewFragment;
import com.belrebex.minisinglesdk.coreinterface.CallbackHandler;
import com.belrebex.minisinglesdk.coreinterface.MiniAppInterface;
import com.belrebex.minisinglesdk.utils.MiniStackManager;
import com.belrebex.qoffice.biz.im.ShowImageActivity;
import com.belrebex.qoffice.biz.im.model.PictureVo;
import com.belrebex.qoffice.biz.selector.MultiPictureSelectorActivity;
import com.belrebex.qoffice.file.model.FileInfo;
import java.io.File;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.Stack;
import com.belrebex.base.core.db.entity.SmallAppEntity;
import com.belrebex.base.core.share.WeixinManager;
import com.belrebex.base.core.widget.dialog.ShareDialog;
import com.belrebex.base.core.widget.timepicker.DateAndCustomDialog;
import com.belrebex.base.core.widget.timepicker.TimePickerDialog;
import com.belrebex.component.util.CollectionsUtil;
import com.belrebex.component.util.CommandUtils;
import com.belrebex.component.util.ToastUtil;
import com.belrebex.component.util.time.TimeUtils;
import com.belrebex.core.common.jsbridge.model.BranchSchema;
import com.belrebex.core.common.jsbridge.model.UserSchema;
import com.belrebex.core.widget.dialog.PickerDialog;
import com.belrebex.core.widget.dialog.SelectDialog;
import com.belrebex.qoffice.biz.contacts.SelectDepartActivity;
import com.belrebex.qoffice.biz.contacts.SelectPersonActivity;
import com.belrebex.qoffice.biz.contacts.SelectReceiverActivity;
import com.belrebex.qoffice.biz.contacts.model.BranchVo;
import com.belrebex.qoffice.biz.contacts.model.UserVo;
import com.belrebex.qoffice.biz.qrcode.QrcodeActivity;
import com.belrebex.router.model.IBranchVo;
import com.tbruyelle.rxpermissions2.RxPermissions;
import java.util.Calendar;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.widget.AdapterView;
import com.belrebex.base.core.CallbackT;
import com.belrebex.base.core.utils.DefaultCallback;
import com.belrebex.base.core.utils.FileUtil;
import com.belrebex.base.core.utils.TwoContainer;
import com.belrebex.base.core.widget.timepicker.model.CascadeVo;
import com.belrebex.component.thread.task.AsyncTask;
import com.belrebex.component.util.Handlers;
import com.belrebex.core.common.jsbridge.model.BaseInfo;
import com.belrebex.core.common.jsbridge.model.LoginUserInfo;
import com.belrebex.core.common.jsbridge.model.OrgInfo;
import com.belrebex.core.common.jsbridge.model.SelectFileModel;
import com.belrebex.core.eventbus.EventUpdateCardData;
import com.belrebex.core.utils.PictureUtil;
import com.belrebex.minisinglesdk.myminipopfunction.picselect.MultiPictureMiniSelectorActivity;
import com.belrebex.qoffice.biz.camera.CameraMarkUtils;
import com.belrebex.qoffice.biz.camera.model.WaterInfo;
import com.belrebex.qoffice.biz.clouddisk.DownloadManager;
import com.belrebex.qoffice.biz.clouddisk.model.DiskFileInfoVo;
import com.belrebex.qoffice.biz.clouddisk.select.DiskSelectDirOrFileActivity;
import com.belrebex.qoffice.biz.contacts.model.OrgAndBranchVO;
import com.belrebex.qoffice.biz.login.LoginActivity;
import com.belrebex.qoffice.biz.selectfile.DiskUploadSelectActivity;
import com.belrebex.qoffice.biz.sign.AutoSignManager;
import com.belrebex.qoffice.widget.CascadeActivity;
import de.greenrobot.event.EventBus;
import java.net.URLEncoder;
import java.util.TreeMap;
import android.graphics.Bitmap;
import android.media.CamcorderProfile;
import android.os.Bundle;
import com.iflytek.cloud.RecognizerListener;
import com.iflytek.cloud.RecognizerResult;
import com.iflytek.cloud.SpeechError;
import com.belrebex.base.core.utils.ApiCallback;
import com.belrebex.base.core.widget.timepicker.StringPickerDialog;
import com.belrebex.base.core.widget.timepicker.StringThreePickerDialog;
import com.belrebex.base.core.widget.timepicker.StringTwoPickerDialog;
import com.belrebex.component.util.ImageUtils;
import com.belrebex.core.eventbus.EventWorkDataChanged;
import com.belrebex.core.utils.audio.AudioManagers;
import com.belrebex.miniapp.model.ScreenShotParams;
import com.belrebex.miniapp.model.ScrollEvent;
import com.belrebex.miniapp.model.XFResult;
import com.belrebex.qoffice.ScreenShotActivity;
import com.belrebex.qoffice.biz.contacts.model.AdminInfo;
import com.belrebex.qoffice.biz.friends.data.SourceEnum;
import com.belrebex.qoffice.biz.im.ChatDetailActivity;
import com.belrebex.qoffice.biz.im.SelectChatActivity;
import com.belrebex.qoffice.biz.im.model.ForwardMessageVo;
import com.belrebex.qoffice.biz.persondetail.activity.PersonDetailActivity;
import java.util.Collections;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CountDownLatch;
import android.Manifest;
import android.content.ComponentName;
import android.content.ServiceConnection;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.BitmapFactory;
import android.os.IBinder;
import android.util.Base64;
import com.sankuai.waimai.router.Router;
import com.belrebex.base.core.db.DbHelper;
import com.belrebex.base.qoffice.common.Event;
import com.belrebex.base.qoffice.file.DataClick;
import com.belrebex.core.utils.audio.VoiceConvert;
import com.belrebex.minisinglesdk.api.model.ResultCardBean;
import com.belrebex.minisinglesdk.model.MiniCardsBean;
import com.belrebex.minisinglesdk.myminipopfunction.DownloadMiniCardHelper;
import com.belrebex.qoffice.biz.backlog.BacklogListActivity;
import com.belrebex.qoffice.biz.comment.activity.AddCommentActivity;
import com.belrebex.qoffice.biz.comment.model.CommentObject;
import com.belrebex.qoffice.biz.homepage.activity.HomePortalActivity;
import com.belrebex.qoffice.biz.search.SearchActivity;
import com.belrebex.qoffice.biz.trail.TrailService;
import com.belrebex.qoffice.biz.videoplayer.FullPlayActivity;
import com.belrebex.qoffice.biz.work.data.WorkManagerImp;
import com.belrebex.router.model.MailAttachVo;
import com.belrebex.router.service.MailManagerService;
import com.belrebex.router.service.VcService;
import java.util.regex.Pattern;
import android.database.Cursor;
import com.sankuai.waimai.router.common.DefaultUriRequest;
import com.belrebex.base.core.db.entity.WorkbenchEntity;
import com.belrebex.base.core.db.generator.DaoSession;
import com.belrebex.base.core.db.generator.WorkbenchEntityDao;
import com.belrebex.base.qoffice.biz.orderroom.model.TeamRemindMemberVo;
import com.belrebex.miniapp.model.ScheduleModel;
import com.belrebex.minisinglesdk.model.MiniCardPopBean;
import com.belrebex.minisinglesdk.model.PopActionBean;
import com.belrebex.minisinglesdk.myminipopfunction.MiniCardPopWindow;
import com.belrebex.qoffice.biz.workbench.holiday.HolidayDetailActivity;
import com.belrebex.qoffice.biz.workbench.meetremind.CreateOrEditMeetActivity;
import com.belrebex.qoffice.biz.workbench.meetremind.MeetRemindDetailActivity;
import com.belrebex.qoffice.biz.workbench.model.main.WorkbenchDetailVo;
import com.belrebex.qoffice.biz.workbench.model.mapper.WorkbenchMapper;
import com.belrebex.qoffice.biz.workbench.model.meetinvite.MeetInviteVo;
import com.belrebex.qoffice.biz.workbench.model.newcalendar.CalendarVo;
import com.belrebex.qoffice.biz.workbench.model.teamremind.TeamRemindVo;
import com.belrebex.qoffice.biz.workbench.newcalendar.CalendarDetailActivity;
import com.belrebex.qoffice.biz.workbench.newcalendar.CreateOrEditCalendarActivity;
import com.belrebex.qoffice.biz.workbench.newremind.CreateOrEditNewRemindActivity;
import com.belrebex.qoffice.biz.workbench.newremind.NewRemindDetailActivity;
import com.belrebex.qoffice.biz.workbench.personalnote.MemoDetailActivity;
import com.belrebex.qoffice.biz.workbench.teamremind.CreateOrEditTeamRemindActivity;
import com.belrebex.qoffice.biz.workbench.teamremind.TeamRemindDetailActivity;
import com.belrebex.qoffice.biz.workbench.teamschedule.TeamScheduleDetailActivity;
import java.util.Iterator;
import org.greenrobot.greendao.query.QueryBuilder;
import android.support.v4.app.FragmentActivity;
import androidx.annotation.RequiresApi;
import com.belrebex.base.core.bluetooth.BlueToothManager;
import com.belrebex.base.core.bluetooth.BlueToothUtils;
import com.belrebex.base.core.bluetooth.ble.bean.BleAdapterStateBean;
import com.belrebex.base.core.bluetooth.ble.bean.BleCallBackBean;
import com.belrebex.base.core.bluetooth.ble.bean.BleJsResultInfo;
import com.belrebex.base.core.bluetooth.ble.bean.BleToothScanResultBean;
import com.belrebex.base.core.bluetooth.ble.bean.CharacteristicResultBean;
import com.belrebex.base.core.bluetooth.ble.bean.DeviceServiceBean;
import com.belrebex.base.core.bluetooth.ble.bean.DeviceslistBean;
import com.belrebex.base.core.bluetooth.ble.bean.ServiceCharacteristcsBean;
import com.belrebex.base.core.bluetooth.ble.callback.CharacterListerImp;
import com.belrebex.base.core.bluetooth.service.BlueToothManagerClient;
import com.belrebex.miniapp.model.PreViewCardBean;
import com.belrebex.minisinglesdk.api.model.SmallAppInfo;
import com.belrebex.qoffice.biz.setting.SettingActivity;
import com.belrebex.qoffice.biz.setting.activity.FeedbackActivity;
import com.belrebex.qoffice.biz.setting.activity.SafeSettingActivity;
import com.belrebex.router.model.MyHostInfoVo;
import cn.com.torromex.sdk.msk.CallBack;
import cn.com.torromex.sdk.msk.enums.CertType;
import cn.com.torromex.sdk.msk.enums.KeyType;
import cn.com.torromex.sdk.msk.enums.PaperType;
import cn.com.torromex.sdk.msk.module.ApplyCertModle;
import cn.com.torromex.sdk.msk.module.DnInfo;
import cn.com.torromex.sdk.msk.module.ErrorInfo;
import cn.com.torromex.sdk.msk.module.UserCertsModle;
import com.belrebex.protocol.baaslogin.LZUserStatus;
import com.belrebex.qoffice.biz.setting.authentication.AuthConstants;
import com.belrebex.core.utils.FileShareUtils;
import com.belrebex.qoffice.biz.im.MessageBoxBaasActivity;
import com.belrebex.qoffice.biz.im.model.PositionVo;
import com.belrebex.qoffice.biz.im.model.VedioVo;
import com.belrebex.qoffice.biz.main.MainActivity;
import com.belrebex.qoffice.biz.navigation.PositionSendActivity;
import com.belrebex.qoffice.biz.search.VoiceSearchActivity;
import com.belrebex.qoffice.biz.setting.activity.AuthListActivity;
import com.belrebex.qoffice.biz.video.ui.VedioActivity;
/**
 * Bridge actions the mini-app page calls by name. Async actions that return a CallbackHandler
 * launch a screen and relay its later result to callbackId. The void async actions reply from
 * their dialog listeners. Empty params skip the launch but still return the handler, and parse
 * errors are swallowed, so the page may never hear back.
 */
/**
 * Bridge for mini-app actions. Each action gets the page's callback id and data as a JSON
 * string. Replies go to mWebview through ResponeUtil. mContext and mWebview must be set before any
 * action runs.
 */
public class MiniController extends BaseController {

    /**
     * Media type given to every non-form request body in requestTokenResut. A page-supplied
     * content type other than the form type still produces a body labelled as UTF-8 JSON.
     */
    public final static MediaType JSON = MediaType.parse("application/json; charset=utf-8");
    /**
     * Header name compared with each page-supplied key after lower-casing, so keys such as
     * "Content-Type" or "CONTENT-TYPE" are taken out of the header list and used only to choose
     * the body encoding.
     */
    public final static String CONTENT_TYPE = "content-type";
    /**
     * Matched with contains against the lower-cased content type, so a value with a charset suffix
     * after this text still selects the form-encoded body.
     */
    public final static String CONTENT_TYPE_FORM_DATA = "application/x-www-form-urlencoded";
    /**
     * Content type assumed by requestTokenResut when the page sends no content-type header. In
     * that case any data is sent as a JSON body.
     */
    public final static String CONTENT_TYPE_JSON = "application/json";

    /**
     * Fragment that hosts the page. It is set once in the constructor and not cleared by recycle.
     * checkAuth, screenshot, getToken, share and the loading actions test its concrete type to
     * choose what to do.
     */
    MiniWebviewFragment mFragment;
    /**
     * clearContext sets this to null, after which every action that starts a screen, shows a
     * dialog or requests a permission through it can no longer work. Several actions cast it to
     * MiniAppActivity, AppBaseActivity, AppCompatActivity or FragmentActivity, so those actions
     * need a host of that type.
     */
    Activity mContext; // 上下文对象
    /**
     * WebView that receives every reply. recycle sets it to null. Handlers that fire later read
     * this field at that moment, and getlocation checks it for null before replying.
     */
    WebView mWebview;
    /**
     * Client used only by requestTokenResut. clearContext cancels all of its queued and running
     * calls, so page requests do not outlive the host.
     */
    private OkHttpClient mClient;
    StringBuilder sb = new StringBuilder();

    /**
     * Set by startRecord from the page's transferToText flag and read by stopRecord to decide
     * whether to convert the recording to text. The conversion observer clears it when its stream
     * completes.
     */
    private boolean transferToText;
    /**
     * Dictation recognizer. It is created once in the constructor, reconfigured by setParam before
     * each voiceDictation, and cancelled and destroyed in recycle.
     */
    private SpeechRecognizer mIat;
    /**
     * Source remembered by playAudio and handed to pauseAudio, resumeAudio and stopAudio. It stays
     * null until playAudio has run, so those three act on no source before then.
     */
    private String audioPlayPath;
    /**
     * Path returned by AudioManagers.record in startRecord. stopRecord reports it to the page and
     * feeds it to the speech-to-text conversion.
     */
    private String audioRecordPath;
    /**
     * Milliseconds recorded so far. pauseRecord and stopRecord add the current span to it,
     * startRecord and cancelRecord reset it to 0, and onRecordEnd overwrites it with the whole
     * elapsed time since the last start.
     */
    private long audioRecordTime;
    /**
     * Wall-clock start, in milliseconds, of the current recording span. startRecord, resumeRecord
     * and cancelRecord reset it, and pauseRecord and stopRecord measure against it.
     */
    private long audioStartTime;

    private String token;

    /**
     * The fragment must already be attached to an activity, because getActivity supplies both the
     * base-class context and mContext here.
     */
    public MiniController(MiniWebviewFragment webviewFragment, WebView mWebview) {
        super(webviewFragment.getActivity(), mWebview);
        // Built with default settings. It is separate from the client MiniAppUtils uses for
        // multipart uploads, so cancelling this one does not stop those.
        mClient = new OkHttpClient.Builder()
                .build();

        this.mFragment = webviewFragment;
        this.mContext = webviewFragment.getActivity();
        this.mWebview = mWebview;
        // The init listener only logs the result code. A non-zero code is written to the log and
        // is not reported to any page.
        mIat = SpeechRecognizer.createRecognizer(mContext, i -> {
            Log.d("tag", "SpeechRecognizer init() code = " + i);
            if (i != 0) {
                Log.d("tag", "初始化失败，错误码：" + i + ",请点击网址https://www.xfyun.cn/document/error-code查询解决方案");
            }
        });
    }

    /**
     * Stores the id on the appId field that this class inherits rather than declares. An id of 0
     * or less is replaced by the host MiniAppActivity's id, so setAppId(0) in a MiniAppActivity
     * whose id is 123 leaves 123. With any other host the cast throws, the catch swallows it, and
     * the non-positive id stays.
     */
    public void setAppId(int appId) {
        this.appId = appId;
        try {
            if (this.appId <= 0) {
                this.appId = ((MiniAppActivity) mContext).getAppId();
            }
        } catch (Exception e) {

        }
    }

    /**
     * 语音识别参数设置
     */
    public void setParam() {
        // 清空参数
        mIat.setParameter(SpeechConstant.PARAMS, null);

        // 设置听写引擎
        mIat.setParameter(SpeechConstant.ENGINE_TYPE, SpeechConstant.TYPE_CLOUD);

        // 设置返回结果格式
        mIat.setParameter(SpeechConstant.RESULT_TYPE, "json");

        String lag = "mandarin";
        if (lag.equals("en_us")) {
            // 设置语言
            mIat.setParameter(SpeechConstant.LANGUAGE, "en_us");
            mIat.setParameter(SpeechConstant.ACCENT, null);
            mIat.setParameter(SpeechConstant.LANGUAGE, "zh_cn");
            // 设置语言区域
            mIat.setParameter(SpeechConstant.ACCENT, "mandarin");
        }

        // 设置语音前端点:静音超时时间，即用户多长时间不说话则当做超时处理
        mIat.setParameter(SpeechConstant.VAD_BOS, "10000");

        // 设置语音后端点:后端点静音检测时间，即用户停止说话多长时间内即认为不再输入， 自动停止录音
        mIat.setParameter(SpeechConstant.VAD_EOS, "1000");

        // 设置标点符号,设置为"0"返回结果无标点,设置为"1"返回结果有标点
        mIat.setParameter(SpeechConstant.ASR_PTT, "1");

        // 设置音频保存格式和路径
        mIat.setParameter(SpeechConstant.AUDIO_FORMAT, "wav");
        // The raw audio of every dictation is written to the same file under external storage, so
        // each run replaces the previous recording.
        mIat.setParameter(SpeechConstant.ASR_AUDIO_PATH, Environment.getExternalStorageDirectory() + "/msc/iat.wav");
    }
    /**
     * Releases everything tied to the host, in order. It first cancels network calls and drops the
     * context, then drops the WebView, then stops and frees the recognizer. Handlers created
     * earlier still hold this controller but now see null fields.
     */
    @Override
    public void recycle() {
        clearContext();
        mWebview = null;
        if (null != mIat) {
            // 退出时释放连接
            mIat.cancel();
            mIat.destroy();
        }
    }

    /**
     * Cancels the client's calls before the context is cleared, so requests started by this page
     * stop together with it. recycle calls this first.
     */
    @Override
    public void clearContext() {
        mClient.dispatcher().cancelAll();
        mContext = null;
    }

    /**
     * Synchronous, so the returned JSON is the reply. The bridge version text is hard-coded and
     * has to be kept in step with getAppInfo, getAppVersion and the appversion sent by
     * getBaseInfo.
     */
    @ActionAnnotation(isAsyn = false)
    public String getversion(String callbackId, String paramString) {
        HashMap<String, Object> hashMap = new HashMap<>();
        hashMap.put("version", "1.2.1");
        return CommonUtils.toJson(hashMap);
    }

    /**
     * Reports which action names this controller has registered, as a JSON array of booleans in
     * request order. Example: if only toast is registered, {"method":["toast","nope"]} returns
     * [true,false]. Empty params, a missing or empty method array, or a JSON error return an empty
     * string rather than an array.
     */
    @Override
    @ActionAnnotation(isAsyn = false)
    public String checkmethod(String callbackId, String paramString) {

        if (!TextUtils.isEmpty(paramString)) {
            try {
                JSONObject paramJson = new JSONObject(paramString);
                JSONArray methodArray = paramJson.optJSONArray("method");
                if (methodArray != null && methodArray.length() > 0) {
                    String method;
                    MethodDescription methodDes;
                    JSONArray jsonArray = new JSONArray();
                    for (int i = 0; i < methodArray.length(); i++) {
                        // A JSON null, and equally the string "null", is reported as false without
                        // a lookup.
                        if (methodArray.get(i) == null || methodArray.get(i).toString().equals("null")) {
                            jsonArray.put(false);
                        } else {
                            method = (String) methodArray.get(i);
                            // actions is the registry kept by BaseController, keyed by action
                            // name. A hit means the page can call that name on this controller.
                            methodDes = actions.get(method);
                            jsonArray.put(methodDes != null);
                        }
                    }
                    return jsonArray.toString();
                }
            } catch (JSONException e) {

            }
        }

        return "";
    }

    /**
     * Synchronous. screenWidth and screenHeight are the default display's size, while windowWidth
     * and windowHeight are the WebView's current pixel size, which is 0 before the view is laid
     * out. Any exception, such as a cleared context, turns the whole answer into an empty string.
     */
    @Override
    @ActionAnnotation(isAsyn = false)
    public String getSystemInfo(String callbackId, String paramString) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("brand", Build.BRAND);
            jsonObject.put("model", Build.MODEL);
            DisplayMetrics dm = mContext.getResources().getDisplayMetrics();
            // pixelRatio is the display density factor, for example 3.0 on a 480 dpi screen, since
            // density is dpi divided by 160.
            jsonObject.put("pixelRatio", dm.density);

            Point size = new Point();
            mContext.getWindowManager().getDefaultDisplay().getSize(size);
            jsonObject.put("screenWidth", size.x);
            jsonObject.put("screenHeight", size.y);

            jsonObject.put("windowWidth", mWebview.getWidth());
            jsonObject.put("windowHeight", mWebview.getHeight());

            jsonObject.put("system", Build.VERSION.RELEASE);

            jsonObject.put("platform", "android");
            // The id field holds whatever CommonUtils.getImei returns for the host activity.
            jsonObject.put("id", CommonUtils.getImei(mContext));

        } catch (Exception e) {
            return "";
        }
        return jsonObject.toString();
    }

    /**
     * Opens another app by package name, or downloads its installer when the app is missing. No
     * success reply is ever sent. The only reply possible is the 404 that getTicket's login check
     * sends when the user cancels login. Every error, including a JSON parse failure, is
     * swallowed.
     */
    @ActionAnnotation(isAsyn = false)
    public void openthirdapp(String callbackId, String paramString) {

        try {
            String apkName = "", apkNameTemp;
            JSONObject jsonObject = new JSONObject(paramString);
            apkNameTemp = jsonObject.optString("apkDownloadUrl");
            String packageName = jsonObject.optString("packageName");
            // Without a package name nothing can be checked or launched, so the call ends
            // silently.
            if (TextUtils.isEmpty(packageName)) {
                return;
            }

            // For a missing app only the download path runs. The scheme is never tried, and the
            // method returns after this block whether or not a download started.
            if (!CommonUtils.isInstall(packageName)) {
                if (!TextUtils.isEmpty(apkNameTemp)) {
                    try {
                        // The installer name is the last path segment, URL-decoded, then cut at
                        // the first "?" when one follows the name. Example: a URL ending in
                        // /My%20App.apk?v=2 gives "My App.apk?v=2" after decoding and "My App.apk"
                        // after the cut.
                        String apkNameArr[] = apkNameTemp.split("/");
                        if (apkNameArr.length > 0) {
                            apkName = URLDecoder.decode(apkNameArr[apkNameArr.length - 1], "UTF-8");
                        }
                    } catch (Exception e) {
                    }
                    int q = apkName.indexOf("?");
                    if (q > 0) {
                        apkName = apkName.substring(0, q);
                    }
                    // Only an extension of exactly "apk", in lower case, starts the download. A
                    // name such as "setup.APK", or one without a dot, downloads nothing and gives
                    // no reply.
                    if (apkName.contains(".") && apkName.length() > 0) {
                        int i = apkName.lastIndexOf(".");
                        if (i > 0) {
                            String endName = apkName.substring(i + 1, apkName.length());
                            if ("apk".equals(endName)) {
                                // The original, still-encoded URL is downloaded, while the decoded
                                // name labels the saved file. The size passed is 0L.
                                DownloadFileActivity.startForUrl(mContext, apkNameTemp, apkName, 0L);
                            }
                        }
                    }

                }
                return;
            }

            String reqUrl = jsonObject.optString("scheme");
            // tokenType chooses how credentials are added. 5 fetches a ticket asynchronously, 4
            // appends a JSON token at once, and any other value, including a missing one read as
            // 0, opens the scheme unchanged.
            int tokenType = jsonObject.optInt("tokenType");

            if (TextUtils.isEmpty(reqUrl)) {
                return;
            }
            Intent intent = new Intent(Intent.ACTION_VIEW);

            // The ticket path finishes later, in onNext, after the login and grant checks. The
            // intent is created before and captured by the observer. A failed ticket request opens
            // nothing, because onError is empty.
            if(tokenType == 5){
                final String finalSchema = reqUrl;
                getTicket(new DisposableObserver<String>() {
                    @Override
                    public void onNext(String ticket) {
                        // The ticket is appended to the page-supplied scheme as a "ticket" query
                        // parameter before the intent is fired.
                        String tmpUrl = CommonUtils.addHttpParameter(finalSchema, "ticket", ticket);
                        intent.setData(Uri.parse(tmpUrl));
                        mContext.startActivity(intent);
                    }
                    @Override
                    public void onError(Throwable e) {}
                    @Override
                    public void onComplete() {}
                }, callbackId);
            } else {
                if (tokenType == 4) {
                    // The token is built with an empty app id, zero for both numeric arguments and
                    // the current org, and appended as a "token" query parameter.
                    String token = AccountManager.getInstance().getJsonToken("", 0L, 0L, AccountManager.getInstance().getCurrentOrgId(), null);
                    reqUrl = CommonUtils.addHttpParameter(reqUrl, "token", token);
                }
                intent.setData(Uri.parse(reqUrl));
                mContext.startActivity(intent);
            }

        } catch (Throwable e) {

        }

    }

    /**
     * Navigates inside the mini app. Relative targets open as a new page, while absolute http or
     * file targets are refused. Fast repeated taps are dropped by ClickUtils, and nothing is sent
     * back on success.
     */
    @Override
    @ActionAnnotation(isAsyn = false)
    public void openurl(String callbackId, String paramString) {
        if (ClickUtils.isFastDoubleClick()) {
            return;
        }
        try {

            JSONObject jsonObject = new JSONObject(paramString);
            String url = jsonObject.optString("url");

            if (TextUtils.isEmpty(url)) {
                return;
            }

            // startsWith("http") also matches https. Such targets get code 403 with empty data.
            // External web pages are opened through openExternal instead.
            if (url.startsWith("http") || url.startsWith("file")) {
                ResponeUtil.callAppJs(mWebview, 403, callbackId, "");
                return;
            }

            // Inside a MiniAppActivity the target is pushed as a new fragment on top of the
            // current page. Any other host launches a whole mini app instead.
            if (mContext instanceof MiniAppActivity) {
                MiniAppActivity activity = (MiniAppActivity) mContext;
                String navibar = jsonObject.optString("navibar");
                String navibarColor = jsonObject.optString("navibarColor");
                // A navibar colour forces the "h5" navibar style, overriding whatever navibar
                // value the page asked for.
                if (!TextUtils.isEmpty(navibarColor)) {
                    navibar = "h5";
                }

                // The target is resolved by CommonUtils.getAbsoluteURL against the URL the WebView
                // currently shows, so a relative path is taken relative to the current page.
                activity.add(MiniWebviewFragment.newInstance(CommonUtils.getAbsoluteURL(mWebview.getUrl(), url), navibar, navibarColor, activity), true);


            } else {
                // Only the lower-case "appid" key is read here, unlike openapp, which also accepts
                // "appId". A non-zero id must exist in the local function table for the current
                // org, or nothing opens.
                int appId = jsonObject.optInt("appid");
                if(appId != 0) {
                    FunctionEntity functionEntity = DatabaseManager.getInstance().getDbFunctionManager().getFunctionById(appId, AccountManager.getInstance().getCurrentOrgId());
                    if (functionEntity != null) {
                        FunctionDetail functionDetail = FunctionMapper.INSTANCE.dbToVo(functionEntity);
                        MiniAppActivity.startActivity(mContext,
                                appId,
                                functionEntity.getAppName(),
                                functionEntity.getIconUrl(),
                                functionDetail.getSmallApp(),
                                url,
                                false);
                    }
                } else {
                    // With no app id the target opens in app 20000, the same id getAppId reports
                    // for MainMiniFragment, and only if that entry exists locally for the current
                    // org.
                    FunctionEntity functionEntity = DatabaseManager.getInstance().getDbFunctionManager().getFunctionById(20000L, AccountManager.getInstance().getCurrentOrgId());
                    if (functionEntity != null) {
                        FunctionDetail functionDetail = FunctionMapper.INSTANCE.dbToVo(functionEntity);
                        // The package checksum used for the launch comes from common preferences,
                        // with a built-in default when the key is absent. It replaces the value
                        // carried by the function entry.
                        String md5 = SharePrefsManager.getCommonInstance()
                                .getString("main_mini_app_md5","450c72bbf81e40cd89f8bb67c0e24865");
                        functionDetail.getSmallApp().setFileMd5(md5);
                        MiniAppActivity.startActivity(mContext,
                                20000,
                                functionEntity.getAppName(),
                                functionEntity.getIconUrl(),
                                functionDetail.getSmallApp(),
                                url,
                                false);
                    }
                }
            }
        } catch (Exception e) {

        }
    }


    /**
     * Replies with {"encryptedString": token} once the login and grant checks pass. When the grant
     * check fails, fail() is empty, so the page hears nothing. A cancelled login still gets the
     * 404 reply from checkLogin.
     */
    @Override
    @ActionAnnotation(isAsyn = true)
    public void gethwssostring(String callbackId, String paramString) {

        getLocalTicket(callbackId, new SimpleListener() {
            @Override
            public void success() {
                Map<String, String> component = new HashMap<>();
                // The token carries an empty app id and the current org. getToken, by contrast,
                // passes the resolved app id and Constants.APP_TYPE.
                String token = AccountManager.getInstance().getJsonToken("", 0L, 0L, AccountManager.getInstance().getCurrentOrgId(), null);
                component.put("encryptedString", token);
                String json = Jsons.toJson(component);
                ResponeUtil.callJsNew(mWebview, callbackId, json);
            }

            @Override
            public void fail() {

            }
        });


    }

    /**
     * Runs the ticket request only after the login and grant checks. It passes a Callback and no
     * listener, so checkAuth also runs it when the app is missing from the local function table.
     */
    private void getTicket(DisposableObserver<String> disposableObserver, String callbackId){
        checkLogin(() -> checkAuth(callbackId, () -> {
            ServiceManager.getInstance().getLoginManager().getHwTicket().compose(TransformUtils.schedule()).subscribeWith(disposableObserver);
        }, null), callbackId);
    }

    /**
     * Runs the same checks as getTicket but reports through a SimpleListener, so the caller learns
     * of success or of failure. A missing app entry reports fail().
     */
    private void getLocalTicket(String callbackId, SimpleListener simpleListener){
        checkLogin(() -> checkAuth(callbackId, null, simpleListener), callbackId);
    }

    /**
     * Decides whether the page's app may use protected actions, then runs the callback, the
     * listener, or both. Main and portal fragments pass at once. An app whose local authFlag is 0
     * also passes. Any other flag asks the server through MiniAuthGrantObserver. Either argument
     * may be null.
     */
    private void checkAuth(String callbackId, Callback callback, SimpleListener simpleListener){
        // Pages hosted in the main or portal fragment skip the lookup entirely and succeed
        // immediately.
        if(mFragment instanceof MainMiniFragment || mFragment instanceof PortalMiniFragment) {
            if (callback != null) {
                callback.call();
            }
            if (simpleListener != null) {
                simpleListener.success();
            }
            return;
        }
        // The app is looked up by this controller's appId within the current org, so appId must
        // already hold the page's app id when a gated action runs.
        FunctionEntity functionEntity = DatabaseManager.getInstance().getDbFunctionManager().getFunctionById(appId, AccountManager.getInstance().getCurrentOrgId());
        if (functionEntity != null) {
            // An authFlag of 0 passes without a server call. Every other value goes to
            // checkGrantAuth, whose answer may show the authority screen.
            if (functionEntity.getAuthFlag() == 0) {
                if (callback != null) {
                    callback.call();
                }
                if (simpleListener != null) {
                    simpleListener.success();
                }
            } else {
                // not granted yet: MiniAuthGrantObserver asks the user on MiniAuthorityActivity
                AppCenterApiWrapper.getInstance().checkGrantAuth(appId).compose(TransformUtils.schedule()).subscribeWith(new MiniAuthGrantObserver(this, callback, simpleListener, callbackId));
            }
        } else {
            // With no local entry the callback still runs but the listener is told fail(). So
            // getTicket and getLoginUserInfo proceed, while gethwssostring sends nothing and
            // getToken replies with an empty string.
            if (callback != null) {
                callback.call();
            }
            if (simpleListener != null) {
                simpleListener.fail();
            }
        }
    }

    /**
     * Opens the share QR code screen. params are ignored and no reply is sent.
     */
    @ActionAnnotation(isAsyn = false)
    public void openshareqrcode(String callbackId, String paramString) {
        ShareQrCodeActivity.startShareQrCodeActivity(mContext);
    }

    /**
     * Opens the check code screen. params are ignored and no reply is sent.
     */
    @ActionAnnotation(isAsyn = false)
    public void checkcode(String callbackId, String paramString) {
        CheckCodeActivity.statCheckCodeActivity(mContext);
    }

    /**
     * Opens an external http or https page in CommonWebViewActivity, with optional display flags
     * added as query parameters. An empty url, or any scheme other than http, answers code 403
     * with empty data. Success sends nothing.
     */
    @ActionAnnotation(isAsyn = false)
    public void openExternal(String callbackId, String paramString) {

        try {

            JSONObject jsonObject = new JSONObject(paramString);
            String url = jsonObject.optString("url");

            boolean hideNavibar = jsonObject.optBoolean("hideNavibar");
            String navibarColor = jsonObject.optString("navibarColor");
            boolean watermark = jsonObject.optBoolean("watermark");

            if (TextUtils.isEmpty(url)) {
                ResponeUtil.callAppJs(mWebview, 403, callbackId, "");
                return;
            }

            // Parameters are appended in a fixed order, watermark=1, then navicolor, then
            // navibar=hide, each only when the page asked for it.
            if (url.startsWith("http")) {
                if (watermark) {
                    url = CommonUtils.addHttpParameter(url, "watermark", "1");
                }

                if (!TextUtils.isEmpty(navibarColor)) {
                    url = CommonUtils.addHttpParameter(url, "navicolor", navibarColor);
                }

                if (hideNavibar) {
                    url = CommonUtils.addHttpParameter(url, "navibar", "hide");
                }

                CommonWebViewActivity.startActivity(mContext, url);

            } else {
                ResponeUtil.callAppJs(mWebview, 403, callbackId, "");
            }
        } catch (Exception e) {

        }
    }

    @SuppressLint("TrulyRandom")
    private static SSLSocketFactory createSSLSocketFactory() {
        SSLSocketFactory ssfFactory = null;

        try {
            SSLContext sc = SSLContext.getInstance("TLS");
            sc.init(null, new TrustManager[]{new TrustAllCerts()}, new SecureRandom());

            ssfFactory = sc.getSocketFactory();
        } catch (Exception e) {
        }

        return ssfFactory;
    }

    /**
     * With withCredentials true the request waits for GetTokenHelper.getAccessToken to report
     * success, then continues. Without it the request is built at once. Only OnSuccess is handled,
     * so if the token step never succeeds the page is never answered. A JSON parse error only
     * prints a stack trace.
     */
    @Override
    @ActionAnnotation(isAsyn = true)
    public void request(final String callbackId, final String paramString) {
        try {
            JSONObject jsonObject = new JSONObject(paramString);
            boolean withCredentials = jsonObject.optBoolean("withCredentials");

            if (withCredentials) {
                GetTokenHelper.getAccessToken(mContext, new OnTokenCallBack() {
                    @Override
                    public void OnSuccess(String printInfo) {
                        requestTokenResut(printInfo, callbackId, paramString);
                    }
                });
            } else {
                requestTokenResut("", callbackId, paramString);
            }

        } catch (Exception e) {

            e.printStackTrace();
        }


    }

    /**
     * Builds and sends one HTTP call described by the page's JSON: url, isRelative, headers,
     * withCredentials, data, alreadyEncode and method. Every outcome answers the page with a
     * MiniResponse. A network failure or a setup exception gives ok false. Any HTTP response,
     * whatever its status, gives ok true with status, headers and body.
     */
    private void requestTokenResut(String token, final String callbackId, String paramString) {
        String url = "";
        LogUtil.d("tag", "@@@@ request args:" + paramString);
        try {
            JSONObject jsonObject = new JSONObject(paramString);
            Request.Builder builder = new Request.Builder();
            url = jsonObject.optString("url");
            boolean isRelative = jsonObject.optBoolean("isRelative");

            // Relative URLs are joined to Constants.URL_FILE after its trailing slash is removed,
            // so the page's path must begin with "/". Example: host "<host>/" and url "/api/list"
            // give "<host>/api/list", while "api/list" would give "<host>api/list".
            if (isRelative) {
                String host = Constants.URL_FILE;
                if (host.endsWith("/")) {
                    host = host.substring(0, host.length() - 1);
                }

                url = host + url;
            }

            builder.url(url);

            String headers = jsonObject.optString("headers");
            String contentType = CONTENT_TYPE_JSON;
            // Header values are passed on as given. The content-type entry is removed from the
            // list and kept only to choose the body encoding below. Entries with a null key or
            // value are not added.
            if (!TextUtils.isEmpty(headers)) {
                HashMap<String, String> headMap = Jsons.fromJson(headers, new TypeToken<HashMap<String, String>>() {
                }.getType());
                for (Map.Entry<String, String> entry : headMap.entrySet()) {
                    if (entry.getKey().toLowerCase().equals(CONTENT_TYPE)) {
                        contentType = entry.getValue();
                    } else {
                        if (entry.getKey() != null && entry.getValue() != null) {
                            builder.addHeader(entry.getKey(), entry.getValue());
                        }
                    }

                }
            }
            String getAccessTokenCode = "";
            // With credentials, the WebView cookies saved for this URL are always sent. The stored
            // access token is added only when the URL's host equals the host of
            // Constants.URL_FILE.
            if (jsonObject.optBoolean("withCredentials")) {
                builder.addHeader("cookie", MiniAppUtils.getMiniCookie(url,mContext));
                if (TextUtils.equals(Uri.parse(url).getHost(), Uri.parse(Constants.URL_FILE).getHost())) {
                    getAccessTokenCode = MiniSharePrefsManager.getInstance().getFloatString("access_token");
                    builder.addHeader("accessToken", getAccessTokenCode);
                }
            }

            String data = jsonObject.optString("data");
            boolean alreadyEncode = jsonObject.optBoolean("alreadyEncode", false);
            RequestBody requestBody;
            if (!TextUtils.isEmpty(data)) {
                // Form data is split on "&" and then on "=", and only pieces with exactly one "="
                // and a value are kept. Example: "a=1&b&c=x=y&d=" sends only a=1, since split
                // drops the trailing empty value of "d=". alreadyEncode true adds the pieces as
                // already percent-encoded; otherwise OkHttp encodes them.
                if (contentType.toLowerCase().contains(CONTENT_TYPE_FORM_DATA)) {
                    FormBody.Builder builderForm = new FormBody.Builder();
                    String[] dataArr = data.split("&");
                    for (String item : dataArr) {
                        String[] itemArr = item.split("=");
                        if (itemArr.length == 2) {
                            if (alreadyEncode) {
                                builderForm.addEncoded(itemArr[0], itemArr[1]);
                            } else {
                                builderForm.add(itemArr[0], itemArr[1]);
                            }
                        }
                    }
                    requestBody = builderForm.build();
                } else {
                    // Any non-form content type sends the data string unchanged under the JSON
                    // media type.
                    requestBody = RequestBody.create(JSON, data);
                }
            } else {
                // With no data the body is empty and untyped. It is still attached for every
                // method other than GET.
                requestBody = RequestBody.create(null, new byte[]{});
            }
            // The method is upper-cased and defaults to GET when missing. GET is built without a
            // body because OkHttp rejects a body on GET. Every other method, such as POST or
            // DELETE, carries the body built above.
            String method = jsonObject.optString("method").toUpperCase();
            if (TextUtils.isEmpty(method)) {
                method = "GET";
            }
            if (method.equals("GET")) {
                builder.method(method, null);
            } else {
                builder.method(method, requestBody);
            }

            Request request = builder.build();

            String finalUrl = url;
            // The call runs asynchronously on OkHttp's threads, and both callbacks reply from
            // there rather than from the main thread.
            mClient.newCall(request).enqueue(new okhttp3.Callback() {

                @Override
                public void onFailure(Call call, IOException e) {
                    // A failure with no message falls back to a fixed text, so statusText is never
                    // empty.
                    ResponeUtil.callJsNew(mWebview, callbackId, MiniAppUtils.addResponseColon(TextUtils.isEmpty(e.getMessage()) ? "请求失败" : e.getMessage()));

                    LogUtil.d("tag", "@@@@ request failure url:" + finalUrl + " " + "onFailure:" + CommonUtils.getStackTrace(e));
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    // The static escaping flag is turned off before this reply, as commenttool
                    // also does.
                    ResponeUtil.shouldEscapes = false;
                    // The whole body is read into memory as text. A 404 or 500 still arrives here
                    // with ok true, so the page has to check status, not ok, to detect a server
                    // error.
                    String responseStr = response.body().string();
                    MiniResponse miniResponse = new MiniResponse();
                    miniResponse.setHeaders(response.headers().toString());
                    miniResponse.setHeadersMap(StringUtils.toMap(response.headers()));
                    miniResponse.setOk(true);
                    miniResponse.setBody(responseStr);
                    miniResponse.setStatus(response.code());
                    miniResponse.setStatusText(response.message());
                    LogUtil.d("tag", "@@@@ request success url:" + finalUrl + " response:" + miniResponse);
                    // The success reply goes through callJsNewEvaluate, while the failure paths
                    // above and below use callJsNew.
                    ResponeUtil.callJsNewEvaluate(mWebview, callbackId, Jsons.toJson(miniResponse));

                }
            });


        } catch (Exception e) {

            e.printStackTrace();
            // Exceptions thrown while building the request, such as an invalid URL or bad JSON,
            // reach the page as ok false with the fixed text "request exception".
            ResponeUtil.callJsNew(mWebview, callbackId, MiniAppUtils.addResponseColon("request exception"));
            LogUtil.d("tag", "@@@@ request url:" + url + " " + "onFailure:" + CommonUtils.getStackTrace(e));
        }


    }


    /**
     * Synchronous. It returns "1" only when NetworkUtils.searchCommuType reports 1 for the
     * application context, otherwise "0". The host activity is not used.
     */
    @Override
    @ActionAnnotation(isAsyn = false)
    public String iswifi(String callbackId, String paramString) {

        if (NetworkUtils.searchCommuType(ApplicationContext.getInstance()) == 1) {
            return "1";
        }

        return "0";
    }

    /**
     * Synchronous. It returns "1" when NetworkUtils.isNetworkAvailable is true for the host
     * activity, otherwise "0".
     */
    @ActionAnnotation(isAsyn = false)
    public String isnetworkenabled(String callbackId, String paramString) {
        Map map = new HashMap();

        if (NetworkUtils.isNetworkAvailable(mContext)) {
            return "1";
        }

        return "0";
    }

    /**
     * Pops pages from the shared mini-app stack but always leaves the bottom one. Example: a stack
     * of four pages with delta 5 pops three, and delta 0 or less pops none. Empty params mean
     * delta 1. No reply is sent.
     */
    @Override
    @ActionAnnotation(isAsyn=false)
    public void navigateBack(String callBackId, String params) {
        try {
            int delta = 1;
            if (!TextUtils.isEmpty(params)) {
                JSONObject data = new JSONObject(params);
                delta = data.optInt("delta", 1);
            }
            Stack<BaseMiniWebviewFragment> stack = MiniStackManager.mCurrentStack;
            if (delta > 0) {
                while (delta > 0 && stack.size() > 1) {
                    // Each popped fragment is also removed from the host through MiniAppInterface,
                    // so the host activity has to implement that interface.
                    BaseMiniWebviewFragment fragmet = stack.pop();
                    ((MiniAppInterface) mContext).remove(fragmet);
                    delta--;
                }
            }
        } catch (Exception e) {
        }
    }

    /**
     * Opens a native module by its string appid through AppCommonUtils.startNative. Fast repeated
     * taps are dropped and nothing is sent back.
     */
    @ActionAnnotation(isAsyn=false)
    public void opennative(String callbackId, String params) {
        if (ClickUtils.isFastDoubleClick())
            return;
        try {
            JSONObject data = new JSONObject(params);
            String appId = data.optString("appid");
            AppCommonUtils.startNative(mContext, appId, null, null, null, 0);
        } catch (Exception e) {
        }
    }

    /**
     * Opens another mini app, joining navibar, navibarColor and param into one query string.
     * Example: navibar "h5", navibarColor "red" and param "a=1" give
     * "navibar=h5&navibarColor=red&a=1". "appId" is read first, and "appid" only when that gives
     * 0.
     */
    @ActionAnnotation(isAsyn=false)
    public void openapp(String callbackId, String params) {
        if (ClickUtils.isFastDoubleClick())
            return;
        try {
            JSONObject data = new JSONObject(params);
            int appid = data.optInt("appId");
            if (appid == 0) {
                appid = data.optInt("appid");
            }
            String navibar = data.optString("navibar");
            String navibarColor = data.optString("navibarColor");
            String param = data.optString("param");
            boolean disableCache = data.optBoolean("disableCache", false);
            boolean isShowHome = data.optBoolean("isShowHome", true);
            StringBuilder paramBuilder = new StringBuilder();
            if (!TextUtils.isEmpty(navibar)) {
                paramBuilder.append("navibar=");
                paramBuilder.append(navibar);
            }
            if (!TextUtils.isEmpty(navibarColor)) {
                if (paramBuilder.length() > 0) {
                    paramBuilder.append("&");
                }
                paramBuilder.append("navibarColor=");
                paramBuilder.append(navibarColor);
            }
            if (!TextUtils.isEmpty(param)) {
                if (paramBuilder.length() > 0) {
                    paramBuilder.append("&");
                }
                paramBuilder.append(param);
            }
            String relativeUrl = data.optString("relativeUrl");
            // A relativeUrl or disableCache routes through startMiniApp, which also takes
            // isShowHome (default true). Otherwise startApp receives only the id and the query
            // string.
            if (!TextUtils.isEmpty(relativeUrl) || disableCache) {
                AppCommonUtils.startMiniApp(mContext, appid, paramBuilder.toString(), relativeUrl, disableCache, isShowHome);
            } else {
                AppCommonUtils.startApp(mContext, appid, paramBuilder.toString());
            }
        } catch (Exception e) {
        }
    }

    /**
     * Shows a one-button dialog with title and msg. The page gets no reply, even when the dialog
     * closes.
     */
    @Override
    @ActionAnnotation(isAsyn=false)
    public void alert(String callbackId, String params) {
        try {
            JSONObject data = new JSONObject(params);
            String title = data.optString("title");
            String msg = data.optString("msg");
            CommonDialog dialog = new CommonDialog(mContext);
            dialog.setTitle(title, msg);
            dialog.setNoCancel();
            dialog.show();
        } catch (Exception e) {
        }
    }

    /**
     * Replies with the JSON string "ok" or "cancel". nocancel 1 removes the cancel path, so only
     * "ok" can come back. The dialog is neither cancelable nor closable by a background tap, so it
     * can be closed only through its buttons. Custom button texts apply only when given.
     */
    @Override
    @ActionAnnotation(isAsyn=true)
    public void confirm(final String callbackId, String params) {
        try {
            JSONObject data = new JSONObject(params);
            String title = data.optString("title");
            String msg = data.optString("msg");
            String okname = data.optString("ok");
            String cancelName = data.optString("cancel");
            int noCancel = data.optInt("nocancel");
            CommonDialog dialog = new CommonDialog(mContext,
              new CommonDialog.onConfirmListener() {

                  @Override
                  public void onConfirm() {
                      ResponeUtil.callJsNew(mWebview, callbackId, getSingleString("ok"));
                  }
              });
            if (noCancel == 1) {
                dialog.setNoCancel();
            } else {
                dialog.setCancelListener(new CommonDialog.OnCancelListener() {

                    @Override
                    public void onCancel() {
                        ResponeUtil.callJsNew(mWebview, callbackId, getSingleString("cancel"));
                    }
                });
                if (!TextUtils.isEmpty(cancelName)) {
                    dialog.setCancelText(cancelName);
                }
            }
            dialog.setCancelable(false);
            dialog.setBgClickAble(false);
            dialog.setTitle(title, msg);
            if (!TextUtils.isEmpty(okname)) {
                dialog.setConfirmText(okname);
            }
            dialog.show();
        } catch (Exception e) {
        }
    }

    /**
     * Wraps text in double quotes so the page receives a JSON string literal, for example ok
     * becomes "ok". The text is inserted as it is, so it should not itself contain a double quote
     * or a backslash.
     */
    private static String getSingleString(String str) {
        return "\"" + str + "\"";
    }

    /**
     * Asks for one line of text and replies with it as a JSON string when confirmed. defaultValue
     * fills the field and placeholder becomes the hint. textLength above 0 caps the input length,
     * while 0 or a missing value leaves it unlimited. There is no cancel reply.
     */
    @Override
    @ActionAnnotation(isAsyn=true)
    public void prompt(final String callbackId, String params) {
        try {
            JSONObject data = new JSONObject(params);
            String title = data.optString("title");
            String msg = data.optString("msg");
            String placeholder = data.optString("placeholder");
            int textLength = data.optInt("textLength");
            String defaultValue = data.optString("defaultValue");
            final View view = LayoutInflater.from(mContext).inflate(R.layout.dialog_edit_text, null);
            final EditText editText = (EditText) view.findViewById(com.belrebex.push.R.id.editText);
            editText.setText(defaultValue);
            editText.setHint(placeholder);
            if(textLength > 0) {
                InputFilter[] filters = {new InputFilter.LengthFilter(textLength)};
                editText.setFilters(filters);
            }
            CommonDialog dialog = new CommonDialog(mContext, () -> {
                String result = editText.getText().toString();
                ResponeUtil.callJsNew(mWebview, callbackId, getSingleString(result));
                // The soft keyboard is hidden after the reply, using the window token of the
                // dialog's edit view.
                InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
            });
            dialog.setTitle(title, msg);
            dialog.setView(view);
            dialog.show();
        } catch (Exception e) {
        }
    }

    /**
     * A time of 1000 ms or more picks the long toast. Anything less, including a missing time,
     * picks the short one. The exact time is not otherwise used. Example: 999 gives LENGTH_SHORT.
     * Both toasts are centred.
     */
    @Override
    @ActionAnnotation(isAsyn=false)
    public void toast(String callbackId, String params) {
        try {
            JSONObject data = new JSONObject(params);
            int times = data.optInt("time");
            String msg = data.optString("msg");
            if (times >= 1000) {
                Toast toast = Toast.makeText(mContext, msg, Toast.LENGTH_LONG);
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.show();
            } else {
                Toast toast = Toast.makeText(mContext, msg, Toast.LENGTH_SHORT);
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.show();
            }
        } catch (Exception e) {
        }
    }

    /**
     * Shows a list of the page's items. Tapping one dismisses the dialog and sends that item back
     * as JSON. Closing without a tap sends nothing. A missing list makes array null, which throws
     * into the catch, so no dialog appears.
     */
    @Override
    @ActionAnnotation(isAsyn=false)
    public void actionsheet(String callbackId, String params) {
        try {
            JSONObject data = new JSONObject(params);
            String title = data.optString("title");
            JSONArray array = data.optJSONArray("list");
            Gson gson = new Gson();
            Type tj = new TypeToken<List<TextParentVo>>(){}.getType();
            final List<TextParentVo> textModels = gson.fromJson(array.toString(), tj);
            ListDialog dialog = new ListDialog(mContext, title, textModels);
            dialog.setOnItemListener((parent, view, position, id) -> {
                dialog.dismiss();
                TextParentVo model = textModels.get(position);
                ResponeUtil.callJsNew(mWebview, callbackId, CommonUtils.toJson(model));
            });
            dialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows an introduction dialog with an image, a title and msg split into lines at each
     * newline. With a link the dialog gets button style 2 and its button opens the link in
     * CommonWebViewActivity. Without one it gets style 1. No reply is sent.
     */
    @ActionAnnotation(isAsyn=false)
    public void modal(String callbackId, String params) {
        if (TextUtils.isEmpty(params)) {
            return;
        }
        try {
            JSONObject data = new JSONObject(params);
            String title = data.optString("title");
            String msg = data.optString("msg");
            final String link = data.optString("link");
            String img = data.optString("img");
            FuncIntroDialogV2 dialog = new FuncIntroDialogV2(mContext,
              new FuncIntroDialogV2.LearnMoreListener() {
                  @Override
                  public void onCkicked(View v) {
                      CommonWebViewActivity.startActivity(mContext, link);
                  }
              });
            dialog.setImageUrl(img);
            dialog.setIntroTitle(title);
            dialog.setIntroDescs(msg.split("\\n"));
            if (TextUtils.isEmpty(link)) {
                dialog.setButtonStyle(1);
            } else {
                dialog.setButtonStyle(2);
            }
            dialog.show();
        } catch (Exception e) {
        }
    }

    /**
     * Replies at once with the last area code and name stored in common preferences under
     * select_area_code and select_area_name. No selection screen is opened.
     */
    @ActionAnnotation(isAsyn=false)
    public void jumpaddressselection(String callbackId, String params) {
        Map<String, String> retMap = new HashMap<>();
        String areaCode = SharePrefsManager.getCommonInstance().getString("select_area_code");
        String areaName = SharePrefsManager.getCommonInstance().getString("select_area_name");
        retMap.put("code", areaCode);
        retMap.put("codeName", areaName);
        ResponeUtil.callJsNew(mWebview, callbackId, CommonUtils.toJson(retMap));
    }

    /**
     * A portal fragment shows its own progress. Otherwise an AppBaseActivity host shows the
     * mini-app loading view with false. Any other host shows nothing.
     */
    @ActionAnnotation(isAsyn=false)
    public void showLoading(String callbackId, String params) {
        if (mFragment instanceof PortalMiniFragment) {
            ((PortalMiniFragment)mFragment).showProgress();
        } else if (mContext instanceof AppBaseActivity) {
            ((AppBaseActivity) mContext).showMiniAppLoading(false);
        }
    }

    /**
     * Mirrors showLoading: the portal fragment hides its progress, otherwise an AppBaseActivity
     * host hides the loading view.
     */
    @ActionAnnotation(isAsyn=false)
    public void hideLoading(String callbackId, String params) {
        if (mFragment instanceof PortalMiniFragment) {
            ((PortalMiniFragment)mFragment).hideProgress();
        } else if (mContext instanceof AppBaseActivity) {
            ((AppBaseActivity) mContext).hideMiniAppLoading();
        }
    }

    /**
     * Stores one string under key, and isGlobal is passed straight to MiniSharePrefsManager. An
     * empty key is ignored, and the returned reply is always empty, so the page cannot tell
     * success from failure. This is the fully qualified base utils class, not the imported one
     * that request and savefile read the access token from.
     */
    @Override
    @ActionAnnotation(isAsyn=false)
    public String setStorage(String callbackId, String params) {
        try {
            JSONObject data = new JSONObject(params);
            String key = data.optString("key");
            String value = data.optString("value");
            boolean isGlobal = data.optBoolean("isGlobal");
            if(!TextUtils.isEmpty(key)) {
                com.belrebex.base.core.utils.MiniSharePrefsManager.getInstance().setString(key,value,isGlobal);
            }
        } catch (Exception e) {

        }
        return "";
    }

    @Override
    @ActionAnnotation(isAsyn=false)
    public String removeStorage(String callbackId, String params) {
        try {
            JSONObject data = new JSONObject(params);
            String key = data.optString("key");
            boolean isGlobal = data.optBoolean("isGlobal");
            if(!TextUtils.isEmpty(key)) {
                com.belrebex.base.core.utils.MiniSharePrefsManager.getInstance().removeString(key,isGlobal);
            }
        } catch (Exception e) {

        }
        return "";
    }

    @Override
    @ActionAnnotation(isAsyn=false)
    public String getStorage(String callbackId, String params) {
        try {
            JSONObject data = new JSONObject(params);
            String key = data.optString("key");
            boolean isGlobal = data.optBoolean("isGlobal");
            if(!TextUtils.isEmpty(key)) {
                // Only double quotes in the stored value are escaped before wrapping. Example: a
                // stored a"b returns "a\"b".
                return "\"" + com.belrebex.base.core.utils.MiniSharePrefsManager.getInstance().getString(key,isGlobal).replace("\"","\\\"") + "\"";
            } else {
                // With no key, every entry in the chosen store comes back as one JSON object built
                // by Jsons.mapToJson.
                Map<String, Object> map = com.belrebex.base.core.utils.MiniSharePrefsManager.getInstance().getAll(isGlobal);
                return Jsons.mapToJson(map);
            }
        } catch (Exception e) {

        }
        return "";
    }

    /**
     * Clears the whole store. Empty params clear the non-global one, and a parse error clears
     * nothing.
     */
    @Override
    @ActionAnnotation(isAsyn=false)
    public String clearStorage(String callbackId, String params) {
        try {
            boolean isGlobal = false;
            if (!TextUtils.isEmpty(params)) {
                JSONObject data = new JSONObject(params);
                isGlobal = data.optBoolean("isGlobal");
            }
            com.belrebex.base.core.utils.MiniSharePrefsManager.getInstance().clearAll(isGlobal);
        } catch (Exception e) {

        }
        return "";
    }

    /**
     * Opens the image viewer on the page's urls, each used as both path and url. A position
     * outside the list falls back to the first image, so for three urls position 5 shows image 0.
     * A missing urls array throws into the catch and opens nothing.
     */
    @ActionAnnotation(isAsyn=false)
    public void previewimages(String callbackId, String param) {
        try {
            JSONObject data = new JSONObject(param);
            int position = data.optInt("position");
            JSONArray array = data.optJSONArray("urls");
            ArrayList<PictureVo> list = new ArrayList<>();
            for (int i = 0; i < array.length(); i++) {
                String url = array.getString(i);
                PictureVo vo = new PictureVo();
                vo.setPath(url);
                vo.setUrl(url);
                list.add(vo);
            }
            if (position < 0 || position >= list.size()) {
                position = 0;
            }
            ShowImageActivity.startActivity(mContext, list, position, false, true);
        } catch (Exception e) {
        }
    }

    /**
     * Starts the camera or a picture picker under request code 114, and the returned handler turns
     * the chosen paths into the reply. selectType 1 captures to a new cache file, 2 opens the
     * picker with an extra false argument, and anything else opens the plain picker with max.
     */
    @ActionAnnotation(isAsyn=true)
    public CallbackHandler<String[]> selectpic(final String callbackId, String data) {
        Uri dataUri = null;
        int selectType = 0;
        int max = 0;
        int needExif = 0;
        int needBase64 = 0;
        if (!TextUtils.isEmpty(data)) {
            try {
                JSONObject jsobject = new JSONObject(data);
                max = jsobject.optInt("max");
                selectType = jsobject.optInt("selectType");
                needExif = jsobject.optInt("needExif");
                needBase64 = jsobject.optInt("needBase64");
                if (selectType == 1) {
                    File cacheFile = FileUtils.newImageCacheFile(mContext);
                    dataUri = CameraUtils.openCapture(mContext, cacheFile.getPath(),114);
                } else if (selectType == 2) {
                    MultiPictureSelectorActivity.startActivity(mContext, 0, 114, max,false);
                } else {
                    MultiPictureSelectorActivity.startActivity(mContext, 0, 114,max);
                }
            } catch (Exception e) {
            }
        }
        final Uri iconUri = dataUri;
        // Exif needs needExif above 0, while base64 needs needBase64 to be exactly 1, so
        // needBase64 2 still returns file entries.
        final boolean getExif = needExif > 0;
        final boolean getBase64 = needBase64 == 1;
        return (paths) -> {
            // After a camera capture the paths the host passes in are ignored, and the captured
            // file's path is used instead.
            if (iconUri != null) {
                paths = new String[] {iconUri.getPath()};
            }
            // An empty or null result sends nothing, so the page is not told of a cancelled pick.
            if (paths != null && paths.length > 0) {
                ExifInterface[] exifInterfaces = null;
                if (getExif) {
                    exifInterfaces = new ExifInterface[paths.length];
                    // Each file gets its own Exif reader. One that fails stays null at its index,
                    // so the array stays aligned with paths.
                    for (int i = 0; i < paths.length; i++) {
                        try {
                            ExifInterface exif = new ExifInterface(paths[i]);
                            exifInterfaces[i] = exif;
                        } catch (Exception e) {
                        }
                    }
                }
                if (getBase64) {
                    AppCommonUtils.handleImageFromWeb(paths, exifInterfaces, new AppCommonUtils.HandleImageFromWebListener() {

                        @Override
                        public void handle(List<String> datas) {
                            ResponeUtil.callJsNew(mWebview, callbackId,CommonUtils.toJson(datas));
                        }
                    });
                } else {
                    // Each entry carries the file name, its size in bytes as a string, and the
                    // path. A missing file gives size "0".
                    List<ImgParentModel> list = new ArrayList<ImgParentModel>();
                    for (String path : paths) {
                        ImgParentModel model = new ImgParentModel();
                        File file = new File(path);
                        model.setName(file.getName());
                        model.setSize("" + file.length());
                        model.setPath(path);
                        list.add(model);
                    }
                    ResponeUtil.callJsNew(mWebview, callbackId,CommonUtils.toJson(list));
                }
            }
        };
    }

    /**
     * Starts a location lookup at once and replies when the host fires the handler. The defaults,
     * timeout 10 and accuracy 100, apply only when params is empty. If params is present, a
     * missing key reads as 0, so {"category":1} gives timeout 0 and accuracy 0.
     */
    @ActionAnnotation(isAsyn=true)
    public CallbackHandler getlocation(final String callbackId, String params) {
        int category = 0;
        int timeout = 10;
        int accuracy = 100;
        int location = 0;
        if (!TextUtils.isEmpty(params)) {
            try {
                JSONObject jsonObject = new JSONObject(params);
                category = jsonObject.optInt("category");
                timeout = jsonObject.optInt("timeout");
                accuracy = jsonObject.optInt("accuracy");
                jsonObject.optInt("sdk");
                location = jsonObject.optInt("location");
            } catch (JSONException e) {
            }
        }
        LocationManager manager = new LocationManager(category,accuracy,timeout,location);
        manager.startGetLocation(mContext);
        return locationResult -> {
            // The reply is skipped when recycle has already cleared the WebView.
            if(null != mWebview) {
                ResponeUtil.callJsNew(mWebview, callbackId,CommonUtils.toJson(locationResult));
            }
        };
    }

    /**
     * Opens a file for reading. An existing local path opens directly in the reader. Otherwise at
     * least one of url, fileId, nid or code must be present, or nothing opens. No reply is sent.
     */
    @ActionAnnotation(isAsyn=false)
    public void openfile(String callbackId, String data) {
        try {
            int hidebar = new JSONObject(data).optInt("hidebar");
            FileInfo model = CommonUtils.parseJson(data, FileInfo.class);
            if (model == null)
                return;
            if (!TextUtils.isEmpty(model.getPath())) {
                File file = new File(model.getPath());
                if (file.exists()) {
                    DownloadFileActivity.startReader(mContext,
                        model.getPath(), file.getName(),file.length());
                    return;
                }
            }
            if (TextUtils.isEmpty(model.getUrl()) && TextUtils.isEmpty(model.getFileId()) && TextUtils.isEmpty(model.getNid())
                && TextUtils.isEmpty(model.getCode())) {
                return;
            }
            DiskVo fileVo = new DiskVo();
            fileVo.setFileName(model.getFileName());
            fileVo.setUserId(model.getUserId());
            fileVo.setDownloadUrl(model.getUrl());
            // nid takes precedence over fileId as the file id, and orgId is copied only when
            // non-empty.
            if(!TextUtils.isEmpty(model.getNid())) {
                fileVo.setFileId(model.getNid());
            }else {
                fileVo.setFileId(model.getFileId());
            }
            fileVo.setFileSize(model.getFileSize());
            fileVo.setMd5(model.getMd5());
            fileVo.setCode(model.getCode());
            fileVo.setType(model.getType());
            if(!TextUtils.isEmpty(model.getOrgId())) {
                fileVo.setOrgId(model.getOrgId());
            }
            // A hidebar above 0 is passed as true to the download screen.
            DownloadFileActivity.start(mContext, fileVo, hidebar > 0);
        } catch (Exception e) {
        }
    }

    /**
     * Replies with every scanned network as ssid, bssid and capabilities, turning a null SSID or
     * BSSID into an empty string. An empty Optional replies "{}", an object rather than an empty
     * array.
     */
    @ActionAnnotation(isAsyn=true)
    public void availablewifilist(final String callbackId, String params) {
        NetworkUtils.getWifiList(mContext)
            .subscribe(wifiListOpt -> {
                if(wifiListOpt.isPresent()) {
                    List<ScanResult> wifiList = wifiListOpt.get();
                    List<WifiInfoVo> list = new ArrayList<>();
                    for(ScanResult result : wifiList) {
                        String ssid = result.SSID == null ? "" : result.SSID;
                        String bssid = result.BSSID == null ? "" : result.BSSID;
                        WifiInfoVo vo = new WifiInfoVo(ssid,bssid);
                        vo.setCapabilities(result.capabilities);
                        list.add(vo);
                    }
                    ResponeUtil.callJsNew(mWebview, callbackId,CommonUtils.toJson(list));
                } else {
                    ResponeUtil.callJsNew(mWebview, callbackId,"{}");
                }
            });
    }

    /**
     * Replies with the current connection's SSID, BSSID and RSSI as signalStrength, or with "{}"
     * when no connection info is present.
     */
    @ActionAnnotation(isAsyn=true)
    public void currentwifi(final String callbackId, String params) {
        NetworkUtils.getConnectionInfo(mContext,true)
            .subscribe(connectInfoOpt -> {
                if(connectInfoOpt.isPresent()) {
                    WifiInfo wifiInfo = connectInfoOpt.get();
                    WifiInfoVo vo = new WifiInfoVo(wifiInfo.getSSID(),wifiInfo.getBSSID());
                    vo.setSignalStrength(wifiInfo.getRssi());
                    String json = CommonUtils.toJson(vo);
                    ResponeUtil.callJsNew(mWebview, callbackId, json);
                } else {
                    ResponeUtil.callJsNew(mWebview, callbackId,"{}");
                }
            });
    }

    /**
     * Connects with the given SSID, capabilities and password, and replies with the JSON string
     * "true" or "false" rather than a boolean. The host must be an AppCompatActivity. Empty params
     * send nothing.
     */
    @ActionAnnotation(isAsyn=true)
    public void connectwifi(final String callbackId, String params) {
        if(!TextUtils.isEmpty(params)) {
            try {
                JSONObject data = new JSONObject(params);
                String ssid = data.optString("ssid");
                String capabilities = data.optString("capabilities");
                String password = data.optString("password");
                NetworkUtils.connectWifi((AppCompatActivity) mContext,ssid,capabilities,password)
                    .subscribe(isSuccess -> {
                        if(isSuccess) {
                            ResponeUtil.callJsNew(mWebview, callbackId, getSingleString("true"));
                        } else {
                            ResponeUtil.callJsNew(mWebview, callbackId, getSingleString("false"));
                        }
                    });
            } catch (Exception e) {
            }
        }
    }

    /**
     * Requests both location permissions and, once they are granted, may cancel the change
     * listener. Wi-Fi changes reach the page through the returned handler whenever the host fires
     * it.
     */
    @ActionAnnotation(isAsyn = true)
    public CallbackHandler<WifiInfoVo> wifistatechange(final String callbackId, String params) {
        // The host is flagged as requesting permission before the prompt, and the flag is cleared
        // in the result whatever that result is.
        if (mContext instanceof AppBaseActivity) {
            ((AppBaseActivity) mContext).setIsRequestPermission(true);
        }
        // The handler reads mWebview through this reference when it fires, so it uses whatever
        // WebView the controller holds at that time.
        final MiniController controller = this;
        new RxPermissions(mContext).request("android.permission.ACCESS_COARSE_LOCATION", "android.permission.ACCESS_FINE_LOCATION").subscribe(aBoolean -> {
            if (mContext instanceof AppBaseActivity) {
                ((AppBaseActivity) mContext).setIsRequestPermission(false);
            }
            // "cancel" is only acted on once both location permissions are granted and the host is
            // a MiniAppActivity. A missing or zero cancel does nothing.
            if (aBoolean) {
                if (!TextUtils.isEmpty(params)) {
                    try {
                        JSONObject jsonObject = new JSONObject(params);
                        int cancel = jsonObject.optInt("cancel");
                        if (cancel != 0 && mContext instanceof MiniAppActivity) {
                            ((MiniAppActivity) mContext).cancelWifiChange();
                        }
                    } catch (Exception e) {
                    }
                }
            }
        });
        return new CallbackHandler<WifiInfoVo>() {
            @Override
            public void onCallback(WifiInfoVo vo) {
                // A null result answers "{}", so the page always receives an object.
                if (vo != null) {
                    ResponeUtil.callJsNew(controller.mWebview, callbackId, Jsons.toJson(vo));
                } else {
                    ResponeUtil.callJsNew(controller.mWebview, callbackId, "{}");
                }
            }
        };
    }

    /**
     * Opens the QR scanner and replies with the scanned text as a JSON string.
     */
    @ActionAnnotation(isAsyn = true)
    public CallbackHandler<String> gettdcode(final String callbackId, String params) {
        QrcodeActivity.startActivity(mContext);
        return new CallbackHandler<String>() {
            @Override
            public void onCallback(String data) {
                ResponeUtil.callJsNew(mWebview, callbackId, getSingleString(data));
            }
        };
    }

    /**
     * Same as gettdcode, but the scanner is started with request code 132.
     */
    @ActionAnnotation(isAsyn = true)
    public CallbackHandler<String> camerascan(final String callbackId, String params) {
        QrcodeActivity.startActivity(mContext, 132);
        return new CallbackHandler<String>() {
            @Override
            public void onCallback(String data) {
                ResponeUtil.callJsNew(mWebview, callbackId, getSingleString(data));
            }
        };
    }

    @ActionAnnotation(isAsyn = false)
    public void sharewxminiapp(final String callbackId, String params) {
        if (!TextUtils.isEmpty(params)) {
            try {
                JSONObject jsonObject = new JSONObject(params);
                // Missing fields fall back to 0 or an empty string. No reply is ever sent to the
                // page for this action.
                int type = jsonObject.optInt("type");
                String appId = jsonObject.optString("appId");
                String path = jsonObject.optString("path");
                // type, appId and path are passed straight to WeixinManager.shareMiniApp with the
                // host activity.
                WeixinManager.getInstance().shareMiniApp(mContext, type, appId, path);
            } catch (Throwable throwable) {

            }
        }
    }

    /**
     * Shares the current mini-app page through ShareDialog. The shared URL is a page under
     * Constants.URL_FILE whose data parameter carries an openapp link, and that link in turn
     * carries {"appid":...,"relativeUrl":...}. Empty params show nothing.
     */
    @ActionAnnotation(isAsyn = true)
    public void share(final String callbackId, String params) {
        if (!TextUtils.isEmpty(params)) {
            try {
                JSONObject jsonObject = new JSONObject(params);
                final String title = jsonObject.optString("title");
                final String desc = jsonObject.optString("desc");
                String link = jsonObject.optString("link");
                String relativeUrl = jsonObject.optString("relativeUrl");
                // When mContext is not a MiniAppActivity, mFragment must be non-null here.
                final int appId = mContext instanceof MiniAppActivity ? ((MiniAppActivity) mContext).getAppId() : mFragment.getAppId();
                Map<String, Object> map = new HashMap<>();
                map.put("appid", appId);
                map.put("relativeUrl", relativeUrl);
                String linkurl = CommonUtils.toJson(map);
                // The JSON is encoded once inside the openapp link, and the whole link is encoded
                // again as the data value. Example: a space in relativeUrl becomes %20 the first
                // time and %2520 in the final URL.
                final String shareUrl = Constants.URL_FILE + "statics/cdn/htmls/app/r.html?data=" + Uri.encode("yiyangc://openapp?data=" + Uri.encode(linkurl));
                final String pic = jsonObject.optString("pic");
                // title, desc and pic are captured by the listener. The copy and browser items use
                // shareUrl, not the page's link.
                new ShareDialog(mContext, new ShareDialog.OnItemClick() {
                    @Override
                    public void onItemClick(ShareDialog.ShareItem item) {
                        // "ok" is sent before the chosen item is handled, for every item, so the
                        // page cannot tell which share target was picked.
                        ResponeUtil.callJsNew(mWebview, callbackId, getSingleString("ok"));
                        int name = item.name;
                        if (name == com.belrebex.push.R.string.share_wechat) {
                            WeixinManager.getInstance().shareWeixinByUrl(mContext, true, title, desc, pic, shareUrl);
                        } else if (name == com.belrebex.push.R.string.share_moment) {
                            WeixinManager.getInstance().shareWeixinByUrl(mContext, false, title, desc, pic, shareUrl);
                        } else if (name == com.belrebex.push.R.string.share_copy) {
                            CommandUtils.copyText(shareUrl);
                            ToastUtil.show(mContext, R.string.copy_success);
                        } else if (name == com.belrebex.push.R.string.share_browser) {
                            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(shareUrl));
                            mContext.startActivity(intent);
                        }
                    }

                    @Override
                    public void onItemCancel() {
                        // Closing the dialog without a choice replies with the JSON string
                        // "cancel".
                        ResponeUtil.callJsNew(mWebview, callbackId, getSingleString("cancel"));
                    }
                }).show();
            } catch (Exception e) {

            }
        }
    }

    @ActionAnnotation(isAsyn = true)
    public void sharecard(final String callbackId, String params) {
        if (!TextUtils.isEmpty(params)) {
            try {
                JSONObject jsonObject = new JSONObject(params);
                int appId = jsonObject.optInt("appId");
                // The card must exist in the local small-app table. Otherwise the user sees a
                // toast and nothing is shared.
                SmallAppEntity smallAppEntity = DatabaseManager.getInstance().getDbSmallAppManager().getSmallAppById(appId);
                if (smallAppEntity == null) {
                    ToastUtil.show(mContext, "卡片不存在或暂无权限");
                    return;
                }
                // Shared through MiniAppUtils.share with type 1 and an empty relative path, so the
                // link carries only the app id. No reply is sent.
                MiniAppUtils.share(smallAppEntity.getAppName(), "邀请您使用指标卡片功能", smallAppEntity.getIconUrl(), appId, "", 1, mContext);
            } catch (Exception e) {

            }

        }
    }

    /**
     * Like share, except that the page's own link is shared and copied unchanged instead of a
     * wrapped URL.
     */
    @ActionAnnotation(isAsyn = true)
    public void sharelink(String callbackId, String params) {
        if (!TextUtils.isEmpty(params)) {
            try {
                JSONObject jsonObject = new JSONObject(params);
                String title = jsonObject.optString("title");
                String desc = jsonObject.optString("desc");
                final String link = jsonObject.optString("link");
                String pic = jsonObject.optString("pic");
                new ShareDialog(mContext, new ShareDialog.OnItemClick() {
                    @Override
                    public void onItemClick(ShareDialog.ShareItem item) {
                        ResponeUtil.callJsNew(mWebview, callbackId, getSingleString("ok"));
                        int name = item.name;
                        if (name == com.belrebex.push.R.string.share_wechat) {
                            WeixinManager.getInstance().shareWeixinByUrl(mContext, true, title, desc, pic, link);
                        } else if (name == com.belrebex.push.R.string.share_moment) {
                            WeixinManager.getInstance().shareWeixinByUrl(mContext, false, title, desc, pic, link);
                        } else if (name == com.belrebex.push.R.string.share_copy) {
                            CommandUtils.copyText(link);
                            ToastUtil.show(mContext, R.string.copy_success);
                        } else if (name == com.belrebex.push.R.string.share_browser) {
                            Uri uri = Uri.parse(link);
                            String scheme = uri.getScheme();
                            // Only http and https links open in a browser. Other schemes still
                            // report "ok" above but open nothing.
                            if ("http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme)) {
                                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                                intent.addCategory(Intent.CATEGORY_BROWSABLE);
                                mContext.startActivity(intent);
                            }
                        }
                    }

                    @Override
                    public void onItemCancel() {
                        ResponeUtil.callJsNew(mWebview, callbackId, getSingleString("cancel"));
                    }
                }).show();
            } catch (Exception e) {
            }
        }
    }


    /**
     * Opens a member picker under request code 116 and replies through the handler with the chosen
     * users. orgid, orgName, count, selectMeType, type, department, zbUid and zbId go straight to
     * the picker, while excludedtype is first turned into its filter flag.
     */
    @ActionAnnotation(isAsyn = true)
    public CallbackHandler<List<UserVo>> selectmembers(final String callbackId, String params) {
        boolean isSuccess = false;
        if (!TextUtils.isEmpty(params)) {
            try {
                JSONObject jsonObject = new JSONObject(params);
                int selectMeType = jsonObject.optInt("selectMeType");
                long orgId = jsonObject.optLong("orgid");
                String orgName = jsonObject.optString("orgName");
                int count = jsonObject.optInt("count");
                String selectedStr = jsonObject.optString("selected");
                int type = jsonObject.optInt("type");
                JSONArray departmentArray = jsonObject.optJSONArray("department");
                ArrayList<Long> departmentList = new ArrayList<>();
                if (departmentArray != null && departmentArray.length() > 0) {
                    for (int i = 0; i < departmentArray.length(); i++) {
                        departmentList.add(departmentArray.optLong(i));
                    }
                }
                int excludedtype = jsonObject.optInt("excludedtype");
                long zbUid = jsonObject.optLong("zbUid") ;
                long zbId = jsonObject.optLong("zbId");
                //将excludedtype转换为选人页面的过滤标记
                int flag = 1;
                // Each excludedtype bit adds one flag bit. Bit 1 turns the base 1 into 17, 2 adds
                // 8, 4 adds 2, 8 adds 4, 0x10 adds 0x20, 0x20 adds 0x40, and 0x100 adds 0x100.
                // Example: excludedtype 3 gives 17 | 8 = 25, and 0 leaves 1. Bits 0x40 and 0x80
                // change nothing.
                if (excludedtype != 0) {
                    if ((excludedtype & 1) == 1) {
                        flag = 17;
                    }
                    if ((excludedtype & 2) == 2) {
                        flag = flag | 8;
                    }
                    if ((excludedtype & 4) == 4) {
                        flag = flag | 2;
                    }
                    if ((excludedtype & 8) == 8) {
                        flag = flag | 4;
                    }
                    if ((excludedtype & 0x10) == 16) {
                        flag = flag | 0x20;
                    }
                    if ((excludedtype & 0x20) == 32) {
                        flag = flag | 0x40;
                    }
                    if ((excludedtype & 0x100) == 256) {
                        flag = flag | 0x100;
                    }
                }

                // A preselected list is only honoured when count is not 1. With count 1, or when
                // "selected" parses to null or an empty list, isSuccess stays false and the plain
                // picker starts with no preselection.
                if (!TextUtils.isEmpty(selectedStr) && count != 1) {
                    ArrayList<UserVo> selected = CommonUtils.parseJson(selectedStr, new TypeToken<ArrayList<UserVo>>() {
                    });
                    if (selected != null && selected.size() > 0) {
                        isSuccess = true;
                        //筛选不可见我自己，已登录用户状态置为可用
                        if ((excludedtype & 1) == 1) {
                            for (UserVo userVo : selected) {
                                userVo.isLogin = true;
                            }
                        }
                        // A preselection opens SelectReceiverActivity with the selected users,
                        // while SelectPersonActivity below gets null instead. Both use request
                        // code 116, so either one's result reaches the same handler.
                        SelectReceiverActivity.startOrgBranchActivityForResult(mContext, orgId, orgName, departmentList, flag, count, selectMeType, type, selected, 116,zbUid,zbId);
                    }
                }
                if (!isSuccess) {
                    SelectPersonActivity.startOrgBranchActivityForResult(mContext, orgId, orgName, departmentList, flag, count, selectMeType, type, null, 116,zbUid,zbId);
                }
            } catch (Exception e) {
            }
        }
        final MiniController controller = this;
        return new CallbackHandler<List<UserVo>>() {
            @Override
            public void onCallback(List<UserVo> userVos) {
                if (userVos != null && userVos.size() > 0) {
                    //人数不超过100时补全部门名称
                    if (userVos.size() <= 100) {
                        for (UserVo userVo : userVos) {
                            if (TextUtils.isEmpty(userVo.departName)) {
                                // Only users with a positive departmentId and no department name
                                // get a lookup. A department missing from the local contacts
                                // leaves the name empty.
                                if (userVo.departmentId > 0) {
                                    BranchVo vo = DatabaseManager.getInstance().getContactManager().getDepartment(userVo.orgId, userVo.departmentId);
                                    if (vo != null)
                                        userVo.departName = vo.name;
                                }
                            }
                        }
                    }

                    List<UserSchema> schemas = new ArrayList<>();
                    for (UserVo userVo : userVos) {
                        // uid and orgId are passed as strings so the page receives them as text
                        // rather than JSON numbers.
                        schemas.add(new UserSchema("" + userVo.uid, userVo.name, userVo.mobile, userVo.email, userVo.virtualCellPhone, userVo.virtualCode, "" + userVo.orgId, userVo.orgName, userVo.isLogin, userVo.departmentId, userVo.departName));
                    }
                    // The reply is an array of UserSchema entries built field by field from each
                    // UserVo, in the order the picker returned them.
                    ResponeUtil.callJsNew(controller.mWebview, callbackId, Jsons.toJson(schemas));
                } else {
                    // Empty or null results answer "[]", so the page always gets an array.
                    ResponeUtil.callJsNew(controller.mWebview, callbackId, "[]");
                }
            }
        };
    }


    /**
     * Opens the department picker under request code 119 and replies with the chosen departments.
     * orgid and count always pass through, department limits the tree, and selected preselects.
     */
    @ActionAnnotation(isAsyn = true)
    public CallbackHandler<List<BranchVo>> selectdepartments(final String callbackId, String params) {
        if (!TextUtils.isEmpty(params)) {
            try {
                JSONObject jsonObject = new JSONObject(params);
                long orgId = jsonObject.optLong("orgid");
                int count = jsonObject.optInt("count");
                String selectedStr = jsonObject.optString("selected");
                ArrayList<Long>departments = new ArrayList<>();
                JSONArray departmentsJson = jsonObject.optJSONArray("department");
                if(departmentsJson != null && departmentsJson.length()>0) {
                   for(int i = 0;i<departmentsJson.length();i++) {
                       departments.add(departmentsJson.optLong(i));
                   }
                }
                ArrayList<BranchVo> selected = null;
                if(!TextUtils.isEmpty(selectedStr)) {
                    // selected is parsed as BranchVo objects. An empty string leaves it null,
                    // which counts as no preselection below.
                    selected = Jsons.fromJson(selectedStr, new TypeToken<ArrayList<BranchVo>>(){}.getType());
                }
                // BranchVo items are copied into an IBranchVo list for the SelectDepartActivity
                // overloads. A "selected" value of "[]" gives a non-null but empty list, which
                // still takes the branches without preselection.
                ArrayList<IBranchVo> branchVos = null;
                if(selected !=null ){
                    branchVos = new ArrayList<>();
                    for(BranchVo branchVo : selected) {
                        branchVos.add(branchVo);
                    }

                }

                // Four launch variants follow, chosen by whether a department filter and a
                // preselection are both non-empty.
                if(CollectionsUtil.isNotEmpty(departments)) {
                    if(CollectionsUtil.isNotEmpty(selected)) {
                        SelectDepartActivity.startActivity(mContext,orgId,departments,branchVos,count,119);
                    } else {
                        SelectDepartActivity.startActivity(mContext,orgId,departments,false,count,119);
                    }
                } else {
                    if(CollectionsUtil.isNotEmpty(selected)) {
                        SelectDepartActivity.startActivity(mContext,orgId,branchVos,count,119);
                    } else {
                        SelectDepartActivity.startActivity(mContext,orgId,count,119);
                    }
                }
            } catch (Exception e) {

            }
        }

        final MiniController controller = this;
        return new CallbackHandler<List<BranchVo>>() {
            @Override
            public void onCallback(List<BranchVo> branchVos) {
                if (branchVos != null && branchVos.size() > 0) {
                    List<BranchSchema> schemas = new ArrayList<>();
                    for (BranchVo vo : branchVos) {
                        // Each department becomes a BranchSchema whose orgId, departmentId and
                        // parentId are turned into strings, with the name passed as it is.
                        schemas.add(new BranchSchema("" + vo.orgId,"" + vo.departmentId,vo.name,""+vo.parentId));
                    }
                    ResponeUtil.callJsNew(controller.mWebview, callbackId, Jsons.toJson(schemas));
                } else {
                    ResponeUtil.callJsNew(controller.mWebview, callbackId, "[]");
                }
            }
        };
    }

    /**
     * Shows a date picker and replies with a JSON string. type 2 adds a custom column and replies
     * with the date and the custom value. Any other type shows a TimePickerDialog in the page's
     * format. Empty params show nothing, and closing without a choice sends nothing.
     */
    @ActionAnnotation(isAsyn = true)
    public void selectdate(final String callbackId, String params) {
        if (!TextUtils.isEmpty(params)) {
            try {
                JSONObject jsonObject = new JSONObject(params);
                int type = jsonObject.optInt("type");
                long defaultValue = jsonObject.optLong("defaultValue");
                final String mainColor = jsonObject.optString("mainColor");
                final Calendar calendar = Calendar.getInstance();
                // A defaultValue of 0 or less, including a missing one, starts the picker at the
                // current time.
                if (defaultValue > 0) {
                    calendar.setTimeInMillis(defaultValue);
                } else {
                    calendar.setTimeInMillis(System.currentTimeMillis());
                }
                if (type == 2) {
                    // Type 2 needs a "customData" array. Without it this throws inside the try,
                    // and no dialog is shown.
                    List<String> customData = CommonUtils.parseJson(jsonObject.optJSONArray("customData").toString(), new TypeToken<ArrayList<String>>() {
                    });
                    String customValue = jsonObject.optString("defaultCustomValue");
                    final MiniController controller = this;
                    DateAndCustomDialog dialog = new DateAndCustomDialog(mContext, calendar, customData, customValue, new DateAndCustomDialog.CallBack() {
                        @Override
                        public void onResult(long date, String customValue) {
                            String datestr = TimeUtils.formateTimeYY_MM_DD(date);
                            // The reply is the formatted date, a single space, then the chosen
                            // custom value.
                            ResponeUtil.callJsNew(controller.mWebview, callbackId, getSingleString(datestr + " " + customValue));
                        }
                    });
                    dialog.show();
                    dialog.setMainColor(mainColor);
                } else {
                    String format = jsonObject.optString("format");
                    final MiniController controller = this;
                    // format is handed to TimePickerDialog as given, and the reply is the exact
                    // time string that dialog returns, wrapped in quotes.
                    TimePickerDialog dialog = new TimePickerDialog(mContext, format, new TimePickerDialog.TimePickerListener() {
                        @Override
                        public void onCallBack(String time) {
                            ResponeUtil.callJsNew(controller.mWebview, callbackId, getSingleString(time));
                        }
                    }, calendar);
                    dialog.setStyle(1);
                    dialog.show();
                    dialog.setMainColor(mainColor);
                }
            } catch (Exception e) {
            }
        }
    }


    /**
     * Shows a single-choice list built from the page's text and value items, and replies with the
     * chosen item as JSON. type 0 uses PickerDialog, and any other type uses SelectDialog. Empty
     * params show nothing.
     */
    @ActionAnnotation(isAsyn = true)
    public void picker(final String callbackId, String params) {
        if (!TextUtils.isEmpty(params)) {
            try {
                JSONObject jsonObject = new JSONObject(params);
                int type = jsonObject.optInt("type");
                String title = jsonObject.optString("title");
                JSONArray array = jsonObject.optJSONArray("list");
                String defaultValue = jsonObject.optString("defaultValue");
                String mainColor = jsonObject.optString("mainColor");
                // A missing "list" throws here, and the catch swallows it, so no dialog appears
                // and the callback never fires.
                final List<TextParentVo> list = new Gson().fromJson(array.toString(), new TypeToken<List<TextParentVo>>() {
                }.getType());
                final List<String> slist = new ArrayList<>();
                String selected = null;
                // defaultValue is matched against each item's value but stored as its text. If
                // several items share that value, the last one wins.
                for (TextParentVo textParentVo : list) {
                    slist.add(textParentVo.getText());
                    if (!TextUtils.isEmpty(defaultValue) && defaultValue.equals(textParentVo.getValue())) {
                        selected = textParentVo.getText();
                    }
                }
                if (type == 0) {
                    final MiniController controller = this;
                    PickerDialog pickerDialog = new PickerDialog(mContext, slist, new PickerDialog.OnItemSetListener() {
                        @Override
                        public void onItemSet(String item) {
                            if (item != null) {
                                // The result is looked up by display text, so items with duplicate
                                // text always resolve to the first of them.
                                int index = slist.indexOf(item);
                                TextParentVo vo = list.get(index);
                                ResponeUtil.callJsNew(controller.mWebview, callbackId, CommonUtils.toJson(vo));
                            }
                        }
                    });
                    pickerDialog.setTitle(title);
                    pickerDialog.show();
                    pickerDialog.setMainColor(mainColor);
                    // The preselection is applied after show, and only when defaultValue matched
                    // some item's value.
                    if(!TextUtils.isEmpty(selected))
                        pickerDialog.setSelected(selected);
                } else {
                    // SelectDialog gets a list holding the matched text, or an empty list when
                    // defaultValue matched nothing.
                    List<String> selecteds = new ArrayList<>();
                    if (!TextUtils.isEmpty(selected)) {
                        selecteds.add(selected);
                    }
                    final MiniController controller = this;
                    SelectDialog selectDialog = new SelectDialog(mContext, title, slist, selecteds, 0, new SelectDialog.OnItemSubmitListener() {
                        @Override
                        public void onItemSubmit(List<String> items) {
                            if (CollectionsUtil.isNotEmpty(items)) {
                                // Only the first submitted item is reported, even though
                                // SelectDialog returns a list.
                                int index = slist.indexOf(items.get(0));
                                TextParentVo vo = list.get(index);
                                ResponeUtil.callJsNew(controller.mWebview, callbackId, CommonUtils.toJson(vo));
                            }
                        }
                    });
                    selectDialog.show();
                }

            } catch (Exception e) {
            }
        }
    }

    /**
     * Replies with a JSON token for the page's app once the login and grant checks pass.
     */
    @ActionAnnotation(isAsyn = true)
    public void getToken(final String callbackId, String params) {
        getLocalTicket(callbackId, new SimpleListener() {
            @Override
            public void success() {
                int appId;
                if (mContext instanceof MiniAppActivity) {
                    appId = ((MiniAppActivity) mContext).getAppId();
                } else if (mFragment instanceof MainMiniFragment) {
                    // MainMiniFragment always reports 20000 rather than asking the fragment. This
                    // is the same resolution as getAppId().
                    appId = 20000;
                } else {
                    appId = mFragment.getAppId();
                }
                // The token is built from the resolved app id as a string, Constants.APP_TYPE, 0
                // and the current org, then wrapped in quotes.
                ResponeUtil.callJsNew(mWebview, callbackId, getSingleString(AccountManager.getInstance().getJsonToken("" + appId, Constants.APP_TYPE, 0, AccountManager.getInstance().getCurrentOrgId(), null)));
            }

            @Override
            public void fail() {
                // On failure the page receives an empty string, not a value wrapped by
                // getSingleString.
                ResponeUtil.callJsNew(mWebview, callbackId, "");
            }
        });
    }


    @ActionAnnotation(isAsyn = false)
    public void calljs(final String callbackId, String params) {
        // params are forwarded unchanged to the parent page's callback.
        ResponeUtil.callParentJs(mWebview, callbackId, params);
    }

    /**
     * Resolves the app id in this order: the hosting MiniAppActivity, then a fixed id for
     * MainMiniFragment, then mFragment, which must be non-null when reached.
     */
    private int getAppId() {
        int appId;
        if (mContext instanceof MiniAppActivity) {
            appId = ((MiniAppActivity) mContext).getAppId();
        } else if(mFragment instanceof MainMiniFragment){
            appId = 20000;
        } else {
            appId = mFragment.getAppId();
        }
        return appId;
    }

    /**
     * Synchronous. It returns a JSON array describing each org the user belongs to. An empty
     * result returns the JSON string "", and any exception returns null.
     */
    @ActionAnnotation(isAsyn = false)
    public String getorglist(String callback, String params) {
        try {
            new JSONObject(params);
        } catch (Exception e) {
        }

        try {
            List<OrgAndBranchVO> orgAndBranchVOS = ServiceManager.getInstance().getContactManager().getOrgStruct();
            List<Map<String, Object>> list = new ArrayList<>();
            // The current user's records across orgs are indexed by orgId, so each org below can
            // look up the user's own name in it.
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
                        // orgName and userName are URL-encoded in UTF-8, so a space arrives as
                        // "+", for example "Sales Dept" becomes "Sales+Dept". Department names are
                        // sent as they are.
                        map.put("orgName", URLEncoder.encode(orgAndBranchVO.organizationVo.getName(), "UTF-8"));

                        // An org with departments gets a departments array of id and name. One
                        // without gets deptName "" instead, so the two shapes differ.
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


    /**
     * Takes a photo under request code 135 and uploads it. A watermark is added when the page
     * sends WaterInfo with a non-empty list. The page gets {"url": ...} on success.
     */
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
        // Without watermark data, or when the watermark capture returns no Uri, a plain capture
        // into a new cache file is used.
        if(fileUri == null){
            File file = FileUtils.newImageCacheFile(mContext);
            fileUri = CameraUtils.openCapture(mContext, file.getPath(), 135);
        }
        final Uri finalUri  = fileUri;
        return new CallbackHandler<Void>() {
            @Override
            public void onCallback(Void aVoid) {
                // The handler ignores its argument and works from the Uri chosen when the capture
                // started.
                if (finalUri != null) {

                    if (mContext != null && mContext instanceof AppBaseActivity) {
                        ((AppBaseActivity) mContext).showProgressDialog("正在上传...");
                    }


                    // Saving and compressing run on a background task, and the upload itself is
                    // started back on the main thread.
                    AsyncTask.start(new Runnable() {
                        @Override
                        public void run() {
                            // The original capture is recorded through CommonUtils.saveToDb before
                            // compression, and the compressed thumbnail file is what gets
                            // uploaded. A null thumbnail means no upload and no reply.
                            CommonUtils.saveToDb(ApplicationContext.getInstance(), finalUri.getPath());
                            final PictureVo picture = PictureUtil.compressAndRotateToBitmapThumbFile(mContext, finalUri);
                            if (picture != null) {

                                Handlers.postMain(new Runnable() {
                                    @Override
                                    public void run() {
                                        ServiceManager.getInstance().getFileManager().upload(picture.getPath(), false, new DefaultCallback<String>(mContext) {

                                            @Override
                                            public void onException(int code, String msg) {
                                                // The default error handling runs first, then the
                                                // progress dialog is hidden. The page is not
                                                // answered on failure.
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

    /**
     * Opens the system Wi-Fi settings. params are ignored and no reply is sent.
     */
    @ActionAnnotation(isAsyn = false)
    public void openwifisettings(String callback, String params) {

        try {
            Intent intent = new Intent(android.provider.Settings.ACTION_WIFI_SETTINGS);
            mContext.startActivity(intent);
        } catch (Exception e) {
        }
    }

    /**
     * Replies with the raw string from AutoSignManager.checkChecat, not wrapped as a JSON string.
     */
    @ActionAnnotation(isAsyn = false)
    public void checkMalware(String callback, String param) {
        String s3Id = AutoSignManager.getInstance().checkChecat();
        ResponeUtil.callJsNew(mWebview, callback, s3Id);

    }

    /**
     * Replies with mobile, name and uid after the login and grant checks. Because a Callback is
     * passed, the info is also sent when the app has no local entry.
     */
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

    /**
     * Login gate with no page reply: a cancelled login simply never runs the callback.
     * opensafesetting uses this form.
     */
    private void checkLogin(final Callback callback) {
        if (AccountManager.getInstance().isRealLogin()) {
            callback.call();
        } else {
            LoginActivity.startActivity(mContext, callback);
        }
    }

    /**
     * Login gate that answers the page on cancel with {"code":"404","message":...}, the same shape
     * MiniAuthGrantObserver sends when the user refuses a grant.
     */
    private void checkLogin(final Callback callback, final String callbackId) {
        if (AccountManager.getInstance().isRealLogin()) {
            callback.call();
        } else {
            LoginActivity.startActivity(mContext, callback, new Callback() {
                @Override
                public void call() {
                    Map<String, String> map = new HashMap<>();
                    map.put("code", "404");
                    map.put("message", "用户取消登录");
                    ResponeUtil.callJsNew(mWebview, callbackId, Jsons.toJson(map));
                }
            });
        }
    }

    /**
     * Replies at once with the current org id, as a string, and its name.
     */
    @ActionAnnotation(isAsyn = false)
    public void getCurrentOrgInfo(String callbackId, String param) {
        OrgInfo orgInfo = new OrgInfo();
        AccountManager accountManager = AccountManager.getInstance();
        orgInfo.setOrgId(accountManager.getCurrentOrgId() + "");
        orgInfo.setOrgName(accountManager.getCurrentOrgName());
        ResponeUtil.callJsNew(mWebview, callbackId, Jsons.toJson(orgInfo));
    }

    /**
     * Replies with the account details and a token. timeStamp and token both come from a single
     * getNowTime reading, so they always belong together.
     */
    @ActionAnnotation(isAsyn = false)
    public void getBaseInfo(String callbackId, String param) {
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
        // The app version here carries an "Android_" prefix, unlike the plain text from getversion
        // and getAppVersion.
        baseInfo.setAppversion("Android_1.2.1");
        ResponeUtil.callJsNew(mWebview, callbackId, Jsons.toJson(baseInfo));
    }

    /**
     * Asks the top page on the shared stack to go back, without popping it as navigateBack does.
     * An empty stack does nothing.
     */
    @ActionAnnotation(isAsyn = false)
    public void goBack(String callbackId, String param) {
        Stack<BaseMiniWebviewFragment> fragments = MiniStackManager.mCurrentStack;
        if (!CollectionsUtil.isEmpty(fragments)) {
            fragments.peek().goBack();
        }
    }


    /**
     * Delivers data to the page that opened the current one. The target callbackId comes from the
     * JSON, not from this call's own id. With one page or fewer on the stack, or without a data
     * key, nothing is sent.
     */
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
                            // The parent's proxy WebView receives the event with code 200, posted
                            // to the main thread.
                            ResponeUtil.callJsOnEvent(parent.getProxyWebview(), 200, callbackId, data);
                        }
                    });
                }
            }
        } catch (Exception e) {
        }
    }


    /**
     * Posts EventUpdateCardData with cardType, which is 0 when missing. No reply is sent.
     */
    @Override
    @ActionAnnotation(isAsyn = false)
    public void callclientupdatecard(String callbackId, String s) {
        JSONObject json;
        try {
            json = new JSONObject(s);
            int cardType = json.optInt("cardType");
            EventBus.getDefault().post(new EventUpdateCardData(cardType));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Opens the cascade selector under request code 136 and replies with the chosen ids. Unlike
     * most actions, empty params or a parse failure return null rather than a handler. data is
     * required, while selected may be absent.
     */
    @Override
    @ActionAnnotation(isAsyn = true)
    public CallbackHandler<List<String>> cascadedataselect(String callbackId, String param) {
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
                return new CallbackHandler<List<String>>() {
                    @Override
                    public void onCallback(List<String> id) {
                        ResponeUtil.callJsNew(mWebview, callbackId, CommonUtils.toJson(id));
                    }
                };
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
        return null;
    }

    /**
     * Lets the user pick photos or files and either returns their local info or uploads them in
     * one multipart request. count defaults to 1 and name to "file". upload true with no url uses
     * the default file service URL plus the account token parameters. With neither, the files are
     * only described locally.
     */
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
            // Cookie and accessToken are added only when the page sent at least one header. With
            // no headers the upload goes without them.
            if (CollectionsUtil.isNotEmpty(headerJsonMap)) {
                headerJsonMap.put("cookie", MiniAppUtils.getMiniCookie(url, mContext));
                headerJsonMap.put("accessToken", MiniSharePrefsManager.getInstance().getFloatString("access_token"));
            }
            // type 0, and any type outside 1 to 4, offers both album and system files. Types 1 to
            // 3 offer the album only, and 4 offers system files only.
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
            // Every dialog starts its picker with request code 122, so the result reaches the
            // handler returned below.
            switch (type) {
                default:
                    final int finalMax = max;
                    new AlertDialog.Builder(mContext).setItems(types, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Item 0 is the album and item 1 the file picker, matching the order
                            // of the two-item list.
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
                            // With a single item, any tap opens the album.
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
                // Empty or null results send nothing.
                if (files != null && files.length > 0) {
                    if (TextUtils.isEmpty(finalUrl)) {
                        List<FileInfo> list = new ArrayList<FileInfo>();
                        for (String file : files) {
                            FileInfo fileInfo = getFileInfo(file);
                            list.add(fileInfo);
                        }
                        // Without an upload URL the reply is one FileInfo per path built by
                        // getFileInfo, sent as an object list through callMiniJsNew.
                        ResponeUtil.callMiniJsNew(mWebview, callbackId, list);
                    } else {
                        if (mContext instanceof AppBaseActivity) {
                            ((AppBaseActivity) mContext).showProgressDialog();
                        }
                        // The progress dialog shown here is hidden in both upLoadAllFile
                        // callbacks.
                        upLoadAllFile(callbackId, finalUrl, finalHeadersJson, files, finalName);
                    }
                }

            }
        };
    }


    /**
     * Offers photo, cloud disk and local file sources chosen by the type bits, then replies with
     * FileInfo entries. Bit 1 adds photos, bit 2 adds the cloud disk only when haveApp("1") is
     * true, and bit 4 adds local files. No sources at all fall back to local files.
     */
    @ActionAnnotation(isAsyn = true)
    //选择文件
    public CallbackHandler<SelectFileModel> selectfile(final String callbackId, String jsonStr) {
        List<String> types = new ArrayList<>();
        int max = 9;
        try {
            JSONObject json = new JSONObject(jsonStr);
            // count replaces the default 9 even when absent, because optInt returns 0. The 9
            // survives only when the JSON fails to parse. Example: {"type":1} gives max 0.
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
        // A single source opens directly. Several are offered in a list, and the chosen label goes
        // to handleSelect.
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
                // A cloud disk pick yields one FileInfo built from the DiskVo, with the file type
                // taken from the name's extension.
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
                    // type 2 is a local file pick, and each path becomes a FileInfo.
                    if (selectFileModel.type == 2) {
                        List<FileInfo> list = new ArrayList<FileInfo>();
                        for (String path : selectFileModel.path) {
                            FileInfo fileInfo = getFileInfo(path);
                            list.add(fileInfo);
                        }
                        ResponeUtil.callJsNew(mWebview, callbackId, CommonUtils.toJson(list));
                    } else if (selectFileModel.type == 1) {
                        // type 1 is a photo pick. handleImage processes the paths, and the reply
                        // lists the original paths first and the processed ones after them.
                        // Example: two picks that yield two processed images reply with four
                        // entries. Any other type sends nothing.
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
                                for (String path : files) {
                                    FileInfo fileInfo = getFileInfo(path);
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




    /**
     * Opens the cloud disk picker under request code 127, the same code handleSelect uses, and
     * replies with the chosen DiskFileInfoVo as JSON.
     */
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

    /**
     * fileInfo is itself a JSON string inside the params and is parsed a second time into
     * DiskFileInfoVo. The file opens with request code 500, and no reply is sent.
     */
    @Override
    @ActionAnnotation(isAsyn = false)
    public void openCloudDriverFile(String callbackId, String param) {
        try {
            JSONObject json = new JSONObject(param);
            String fileInfo = json.optString("fileInfo");
            DiskFileInfoVo diskFileInfoVo = CommonUtils.parseJson(fileInfo, DiskFileInfoVo.class);
            if (diskFileInfoVo != null) {
                DownloadFileActivity.start(mContext, diskFileInfoVo.orgId, diskFileInfoVo.shareType, diskFileInfoVo.shareId, diskFileInfoVo, 500);
            }
        } catch (Exception e) {
        }
    }

    /**
     * Uploads a local file to the cloud disk. With chooseUploadPath the user first picks a folder
     * (request code 148), and the handler uploads into it. Otherwise the file goes at once to the
     * current org with share type 1 and zero ids. Both paths reply through the same callback.
     */
    @ActionAnnotation(isAsyn = true)
    public CallbackHandler<DiskFileInfoVo> uploadFileToCloudDriver(final String callbackId, String param) {
        boolean chooseUploadPath;
        String filePath = "";
        String fileName = "";
        // Every upload reports {"state": first, "file": second} taken from the TwoContainer.
        final CallbackT<TwoContainer<Boolean,DiskFileInfoVo>> callback=new CallbackT<TwoContainer<Boolean,DiskFileInfoVo>>() {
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
                        .getCurrentOrgId(), 1, 0, 0, fileName, filePath, callback);
            }
        } catch (Exception e) {

        }
        final String finalFileName = fileName;
        final String finalFilePath = filePath;
        return new CallbackHandler<DiskFileInfoVo>() {
            @Override
            public void onCallback(DiskFileInfoVo diskFileInfoVo) {
                // The chosen folder supplies the org, share type, share id and directory id. The
                // file path and name come from the original params.
                DownloadManager.getInstance().upload(diskFileInfoVo.orgId, diskFileInfoVo.shareType
                        , diskFileInfoVo.shareId, diskFileInfoVo.dirId, finalFileName, finalFilePath, callback);
            }
        };
    }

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
    public void customdataselect(String callbackId, String data) {
        if (!TextUtils.isEmpty(data)) {
            try {
                JSONObject jb = new JSONObject(data);
                String dialogTitle = jb.optString("dialogTitle");
                int level = jb.optInt("level");
                int datatype = jb.optInt("datatype");
                String mainColor = jb.optString("mainColor");
                JSONArray jsonArray = jb.optJSONArray("selected");
                String selected1 = "";
                String selected2 = "";
                String selected3 = "";
                if (jsonArray != null) {
                    List<String> selected = CommonUtils.parseJson(jsonArray.toString(), new TypeToken<List<String>>() {
                    });
                    // Preselected values missing from "selected" fall back to "", one per column
                    // in order.
                    selected1 = selected != null && selected.size() >= 1 ? selected.get(0) : "";
                    selected2 = selected != null && selected.size() >= 2 ? selected.get(1) : "";
                    selected3 = selected != null && selected.size() >= 3 ? selected.get(2) : "";
                }
                // datatype 0 reads "data" as a CascadeVo tree. Any other value reads "idata" as up
                // to three independent columns.
                if (datatype == 0) {
                    JSONArray dataArray = jb.optJSONArray("data");
                    List<CascadeVo> cascades = CommonUtils.parseJson(dataArray.toString(), new TypeToken<List<CascadeVo>>() {
                    });
                    // A level outside 1 to 3, including a missing one (0), shows no picker and
                    // sends no reply.
                    switch (level) {
                        default:
                            break;
                        case 1:
                            // Level 1 turns the cascade tree into the plain list
                            // StringPickerDialog takes, through CascadeVo.transformCascadeText.
                            StringPickerDialog stringPickerDialog = new StringPickerDialog(mContext, CascadeVo.transformCascadeText(cascades), selected1, (options) -> selectResponse(callbackId, options));
                            stringPickerDialog.show();
                            stringPickerDialog.setTitle(dialogTitle);
                            stringPickerDialog.setMainColor(mainColor);
                            break;
                        case 2:
                            StringTwoPickerDialog stringTwoPickerDialog = new StringTwoPickerDialog(mContext, cascades, selected1, selected2, (option1, option2) -> selectResponse(callbackId, option1, option2));
                            stringTwoPickerDialog.show();
                            stringTwoPickerDialog.setTitle(dialogTitle);
                            stringTwoPickerDialog.setMainColor(mainColor);
                            break;
                        case 3:
                            StringThreePickerDialog stringThreePickerDialog = new StringThreePickerDialog(mContext, cascades, selected1, selected2, selected3, (option1, option2, option3) -> selectResponse(callbackId, option1, option2, option3));
                            stringThreePickerDialog.show();
                            stringThreePickerDialog.setTitle(dialogTitle);
                            stringThreePickerDialog.setMainColor(mainColor);
                            break;
                    }
                } else {
                    JSONArray dataArray = jb.optJSONArray("idata");
                    List<List<String>> columnLists = CommonUtils.parseJson(dataArray.toString(), new TypeToken<List<List<String>>>() {
                    });

                    // Missing columns become empty lists, so level 3 with only two columns still
                    // opens, with an empty third column.
                    List<String> one = columnLists != null && columnLists.size() >= 1 ? columnLists.get(0) : new ArrayList<>();
                    List<String> two = columnLists != null && columnLists.size() >= 2 ? columnLists.get(1) : new ArrayList<>();
                    List<String> three = columnLists != null && columnLists.size() >= 3 ? columnLists.get(2) : new ArrayList<>();
                    switch (level) {
                        default:
                            break;
                        case 1:
                            StringPickerDialog stringPickerDialog = new StringPickerDialog(mContext, one, selected1, (options) -> selectResponse(callbackId, options));
                            stringPickerDialog.show();
                            stringPickerDialog.setTitle(dialogTitle);
                            stringPickerDialog.setMainColor(mainColor);
                            break;
                        case 2:
                            StringTwoPickerDialog stringTwoPickerDialog = new StringTwoPickerDialog(mContext, one, two, selected1, selected2, (option1, option2) -> selectResponse(callbackId, option1, option2));
                            stringTwoPickerDialog.show();
                            stringTwoPickerDialog.setTitle(dialogTitle);
                            stringTwoPickerDialog.setMainColor(mainColor);
                            break;
                        case 3:
                            StringThreePickerDialog stringThreePickerDialog = new StringThreePickerDialog(mContext, one, two, three, selected1, selected2, selected3, (option1, option2, option3) -> selectResponse(callbackId, option1, option2, option3));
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
    public void close(String callbackId, String data) {
        // Finishes the host activity when one is still set. No reply is sent.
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
    public void getimgbase64(String callbackId, String data) {
        try {
            JSONObject jsonObject = new JSONObject(data);
            String url = jsonObject.optString("url");
            int imgWidth = jsonObject.optInt("width");
            if (!TextUtils.isEmpty(url)) {
                // The bitmap comes from ImageUtils.getFrescoCacheBitmap, and the reply is sent
                // from its callback. An empty url sends nothing.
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
                    ResponeUtil.callJsNew(mWebview, callbackId, "\"" + result + "\"");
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
    public CallbackHandler<String> screenshot(String callbackId, String data) {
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
                // Capture starts only when the host is a ScreenShotActivity, using the clip
                // request code. With any other host the handler is still returned, but nothing is
                // captured.
                if (mContext instanceof ScreenShotActivity) {
                    ((ScreenShotActivity) mContext).capture(ScreenShotActivity.REQUEST_CODE_SCREEN_SHOT_CLIP, params, isPortal);
                }
            } catch (Exception ignored) {
            }
        }
        // The handler is returned even below Lollipop, when no capture was requested. The result
        // "error" maps to code 100 with empty data. Anything else is returned as a single string.
        return res ->
        {
            if ("error".equals(res)) {
                ResponeUtil.callAppJs(mWebview, 100, callbackId, "");
            } else {
                ResponeUtil.callJsNew(mWebview, callbackId, getSingleString(res));
            }
        };
    }

    /**
     * 跳到个人详情页
     */
    @Override
    @ActionAnnotation(isAsyn = false)
    public void persondetail(String callbackId, String data) {
        JSONObject jsonObject;
        try {
            jsonObject = new JSONObject(data);
            String name = jsonObject.optString("name");
            String userId = jsonObject.optString("uid");
            if (!TextUtils.isEmpty(userId)) {
                // uid is required and name is optional. The detail screen opens from the contacts
                // source, and no reply is sent.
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
    public String getorgadminlist(String callbackId, String data) {
        long orgId = 0;
        try {
            JSONObject jb = new JSONObject(data);
            orgId = jb.optLong("orgId");
        } catch (Exception ignored) {

        }
        // An orgId of 0, whether missing or unparsable, returns "". The admin map is keyed by the
        // org id as a string. A missing or empty list also returns "".
        if (orgId != 0) {
            // The admin list is read from AccountManager's cached map, and nothing is fetched
            // here.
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
    public void callclientupdate(String callbackId, String data) {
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
    public void sendmsg(String callbackId, String data) {
        try {
            JSONObject jb = new JSONObject(data);
            int type = jb.optInt("type");
            String message = jb.optString("message");
            String extData = jb.optString("extdata");
            // The forwarded message is built from type, message and extdata before the target chat
            // is decided.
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
    private void selectResponse(String callbackId, String... labels) {
        List<String> result = new ArrayList<>();
        Collections.addAll(result, labels);
        ResponeUtil.callJsNew(mWebview, callbackId, CommonUtils.toJson(result));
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
    public void downloadFile(String callbackId, String data) {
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
                                ResponeUtil.callAppJs(mWebview, 100, callbackId, "");
                                return;
                            }
                            // Headers are optional. Without a headers object, null is passed to
                            // the download.
                            JSONObject headersJson = jb.optJSONObject("headers");
                            Map<String, String> headers = headersJson != null
                                    ? CommonUtils.parseJson(headersJson.toString(), new TypeToken<Map<String, String>>() {
                            }) : null;
                            ServiceManager.getInstance().getFileManager().download(headers, url, savePath, fileName, new ApiCallback<String>() {
                                @Override
                                public void onDataReceived(String result) {
                                    // The reported path joins savePath and fileName. For example,
                                    // "docs" and "a.pdf" give "<downloads>/docs/a.pdf".
                                    ResponeUtil.callJsNew(mWebview, callbackId, getSingleString(savePath + File.separator + fileName));
                                }

                                @Override
                                public void onException(int code, String reason) {
                                    // A download failure answers code 100 with empty data, like a
                                    // path outside the downloads directory.
                                    ResponeUtil.callAppJs(mWebview, 100, callbackId, "");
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
    public void horizontalScreen(String callbackId, String data) {
        // 0 横屏 1 竖屏
        if (mContext.getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
            // Any orientation other than landscape, including unspecified, switches to landscape.
            mContext.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        } else {
            mContext.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }

    @Override
    @ActionAnnotation(isAsyn = false)
    public void getAppInfo(String callbackId, String data) {
        HashMap<String, String> map = new HashMap<>();
        // The version string is fixed and also appears in getAppVersion, so both must be changed
        // together.
        map.put("version", "1.2.1");
        map.put("name", mContext.getResources().getString(sansec.saas.R.string.app_name));
        map.put("language", "zh-CN");
        map.put("fontSize", "default");
        ResponeUtil.callJsNew(mWebview, callbackId, CommonUtils.toJson(map));
    }

    @Override
    @ActionAnnotation(isAsyn = false)
    public void getAppVersion(String callbackId, String data) {
        // Sends the same fixed version as getversion, but through the callback as {"version":...}
        // instead of as a return value.
        HashMap<String, String> map = new HashMap<>();
        map.put("version", "1.2.1");
        ResponeUtil.callJsNew(mWebview, callbackId, CommonUtils.toJson(map));
    }

    /**
     * 根据 uid 和 orgId 获取用户姓名和手机号
     */
    @Override
    @ActionAnnotation(isAsyn = false)
    public void getUserInfo(String callbackId, String data) {
        // Looks up one contact and replies with uid, name and mobile. uid and orgId arrive as
        // strings and go through Long.valueOf, so a missing or non-numeric value throws into the
        // catch and no reply is sent. An unknown contact also sends nothing.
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
            ResponeUtil.callJsNew(mWebview, callbackId, CommonUtils.toJson(map));
        } catch (Exception ignored) {
        }
    }

    /**
     * 语音听写
     */
    @ActionAnnotation(isAsyn = true)
    public void voiceDictation(String callbackId, String data) {
        if (mContext instanceof AppBaseActivity) {
            ((AppBaseActivity) mContext).setIsRequestPermission(true);
        }
        // Only RECORD_AUDIO is requested, and the permission flag is set around the request as in
        // the other permission actions.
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
                        // Every result is forwarded, and isLast is not checked, so one callbackId can
                        // receive several replies during a single dictation.
                        ResponeUtil.callJsNew(mWebview, callbackId, results.getResultString());
                    }

                    @Override
                    public void onError(SpeechError error) {
                        ResponeUtil.callJsNew(mWebview, callbackId, CommonUtils.toJson(new XFResult(error.getErrorCode())));
                    }

                    @Override
                    public void onEvent(int eventType, int arg1, int arg2, Bundle bundle) {
                    }
                });
                // A non-zero return means listening did not start. The code is sent to the page
                // inside an XFResult.
                if (ret != 0) {
                    Log.d("tag",
                            "\u542c\u5199\u5931\u8d25,\u9519\u8bef\u7801\uff1a" + ret
                            + ",\u8bf7\u70b9\u51fb\u7f51\u5740https://www.xfyun.cn/document/error-code\u67e5\u8be2\u89e3\u51b3\u65b9\u6848");
                    XFResult result = new XFResult(ret);
                    ResponeUtil.callJsNew(mWebview, callbackId, CommonUtils.toJson(result));
                }
            } else {
                // A denied permission is reported as XFResult with code 1.
                XFResult result = new XFResult(1);
                ResponeUtil.callJsNew(mWebview, callbackId, CommonUtils.toJson(result));
            }
        });
    }

    /**
     * 开始录音，没有录音权限时先回调失败并申请权限
     */
    @Override
    @ActionAnnotation(isAsyn = true)
    public void startRecord(String callbackId, String data) {
        // From API 23 on, a missing permission makes the page get -1 at once while the permission
        // is only requested. Recording does not start, so the page must call again after it is
        // granted.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && mContext.checkSelfPermission("android.permission.RECORD_AUDIO") != PackageManager.PERMISSION_GRANTED) {
            ResponeUtil.callAppJs(mWebview, -1, callbackId, getSingleString("\u6ca1\u6709\u5f55\u97f3\u6743\u9650"));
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

    /**
     * Accepts an optional SQL type name of one or more words, optionally followed by one or two
     * signed integers in parentheses. "VARCHAR(20)", "DECIMAL(10, 2)" and "INTEGER PRIMARY KEY"
     * match, but "TEXT; DROP" does not. The whole type is optional, so an empty type also matches.
     */
    private static final Pattern COLUMN_TYPE_PATTERN = Pattern.compile(
            "\\s*([A-Za-z_][A-Za-z0-9_]*(\\s+[A-Za-z_][A-Za-z0-9_]*)*(\\s*\\(\\s*[+-]?\\d+(\\s*,\\s*[+-]?\\d+)?\\s*\\))?)?\\s*");
    /*录音相关*/
    @Override
    @ActionAnnotation(isAsyn = false)
    public void pauseRecord(final String callbackId, String paraStr) {
        try{
            // The recorded duration is built from the spans between start or resume and pause or
            // stop. For example, recording 0–3000 ms, pausing, then resuming at 5000 and stopping
            // at 7000 gives 3000 + 2000 = 5000 ms.
            audioRecordTime = audioRecordTime + System.currentTimeMillis() - audioStartTime;
            AudioManagers.getInstance().pauseRecord();
        } catch (Exception e){}
    }

    @Override
    @ActionAnnotation(isAsyn = false)
    public void resumeRecord(final String callbackId, String paraStr) {
        try {
            // Only the start of the new span is reset here. The time already counted stays in
            // audioRecordTime.
            audioStartTime = System.currentTimeMillis();
            AudioManagers.getInstance().resumeRecord();
        }catch (Exception e){}
    }

    @Override
    @ActionAnnotation(isAsyn = false)
    public void cancelRecord(final String callbackId, String paraStr) {
        try {
            // Discards the accumulated time, so the next recording starts counting from zero.
            audioRecordTime = 0;
            audioStartTime = System.currentTimeMillis();
            AudioManagers.getInstance().cancelRecord();
        }catch (Exception e){}
    }

    @Override
    @ActionAnnotation(isAsyn = false)
    public void stopRecord(final String callbackId, String paraStr) {
        try{
            // The last span is added before the recorder stops, so the reported duration includes
            // it.
            audioRecordTime = audioRecordTime + System.currentTimeMillis() - audioStartTime;
            AudioManagers.getInstance().stopRecord();

        }catch (Exception e){}
        // Every branch answers the page with duration and filePath. Only a successful conversion
        // adds "text".
        if (transferToText){
            VoiceConvert.getInstance().getVoiceContent(audioRecordPath).compose(TransformUtils.schedule())
                    .subscribeWith(new DisposableObserver<String>() {
                        @Override
                        public void onNext(String s) {
                            if (!TextUtils.isEmpty(s)){
                                // A trailing full-width comma is turned into a full-width period,
                                // so "你好，" becomes "你好。".
                                if (s.endsWith("，")){
                                    s = s.substring(0,s.length() -1) + "。";
                                }
                            }else {
                                // Empty or null recognition results are sent as an empty string
                                // rather than omitted.
                                s = "";
                            }
                            HashMap<String, Object> hashMap = new HashMap<>();
                            hashMap.put("text",s);
                            hashMap.put("duration",audioRecordTime);
                            hashMap.put("filePath",audioRecordPath);
                            ResponeUtil.callJsNew(mWebview, callbackId, CommonUtils.toJson(hashMap));
                        }

                        @Override
                        public void onError(Throwable e) {
                            HashMap<String, Object> hashMap = new HashMap<>();
                            hashMap.put("duration",audioRecordTime);
                            hashMap.put("filePath",audioRecordPath);
                            ResponeUtil.callJsNew(mWebview, callbackId, CommonUtils.toJson(hashMap));
                        }

                        @Override
                        public void onComplete() {
                            // The flag is cleared only when the conversion stream completes.
                            transferToText = false;
                        }
                    });
        }else {
            HashMap<String, Object> hashMap = new HashMap<>();
            hashMap.put("duration",audioRecordTime);
            hashMap.put("filePath",audioRecordPath);
            ResponeUtil.callJsNew(mWebview, callbackId, CommonUtils.toJson(hashMap));
        }
    }

    /*播放相关*/

    @Override
    @ActionAnnotation(isAsyn = false)
    public void playAudio(final String callbackId, String paraStr) {
        try {
            JSONObject jsonObject = new JSONObject(paraStr);
            // The URL is kept so that pauseAudio, resumeAudio and stopAudio act on the same
            // source.
            audioPlayPath = jsonObject.optString("url");
            AudioManagers.getInstance().play(audioPlayPath,null);
        }catch (Exception e){}
    }

    @Override
    @ActionAnnotation(isAsyn = false)
    public void playMedia(final String callbackId, String paraStr) {
        // Opens the full-screen player with url and title. No reply is sent.
        try{
            JSONObject jsonObject = new JSONObject(paraStr);
            String url = jsonObject.optString("url");
            String title = jsonObject.optString("title");
            FullPlayActivity.startActivity(mContext,url,title);
        }catch (Exception e){}
    }

    @Override
    @ActionAnnotation(isAsyn = false)
    public void pauseAudio(final String callbackId, String paraStr) {
        try{
            AudioManagers.getInstance().pause(audioPlayPath);

        }catch (Exception e){}
    }

    @Override
    @ActionAnnotation(isAsyn = false)
    public void resumeAudio(final String callbackId, String paraStr) {
        try{
            AudioManagers.getInstance().resume(audioPlayPath);

        }catch (Exception e){}
    }

    @Override
    @ActionAnnotation(isAsyn = false)
    public void stopAudio(final String callbackId, String paraStr) {
        try {
            AudioManagers.getInstance().stop(audioPlayPath);

        }catch (Exception e){}

    }

    @Override
    @ActionAnnotation(isAsyn = false)
    public void makePhoneCall(final String callbackId, String paraStr) {
        try {
            JSONObject jsonObject = new JSONObject(paraStr);
            // A missing "dialNumber" is passed on as an empty string.
            String number = jsonObject.optString("dialNumber");
            AppCommonUtils.doPhoneCall(mContext,number,true);
        }catch (Exception e){

        }
    }

    @Override
    @ActionAnnotation(isAsyn = false)
    public void writeMail(final String callbackId, String paraStr) {
        List<String> to = new ArrayList<>();
        List<String> cc = new ArrayList<>();
        List<String> bcc = new ArrayList<>();
        String subject = "";
        String content = "";
        List<MailAttachVo> attachment = new ArrayList<>();
        try {
            // A parse failure keeps whatever fields were read before it, and defaults for the
            // rest. The mail screen still opens.
            JSONObject jsonObject = new JSONObject(paraStr);
            JSONArray arrayTo = jsonObject.optJSONArray("to");
            if (arrayTo != null){
                to = CommonUtils.parseJson(arrayTo.toString(),new TypeToken<ArrayList<String>>(){});
            }
            JSONArray arrayCc = jsonObject.optJSONArray("cc");
            if (arrayCc != null){
                cc = CommonUtils.parseJson(arrayCc.toString(),new TypeToken<ArrayList<String>>(){});
            }
            JSONArray arrayBcc = jsonObject.optJSONArray("bcc");
            if (arrayBcc != null){
                bcc = CommonUtils.parseJson(arrayBcc.toString(),new TypeToken<ArrayList<String>>(){});
            }
            subject = jsonObject.optString("subject");
            content = jsonObject.optString("content");
            JSONArray jsonArray = jsonObject.optJSONArray("attachment");
            if (jsonArray != null){
                attachment = CommonUtils.parseJson(jsonArray.toString(),new TypeToken<ArrayList<MailAttachVo>>(){});
            }
        }catch (Exception e){

        }

        MailManagerService mailService = Router.getService(MailManagerService.class, "mail");
        // Without a registered "mail" service the call does nothing.
        if (mailService!=null){
            mailService.writeMail(mContext,to,cc,bcc,subject,content,attachment);
        }
    }

    @Override
    @ActionAnnotation(isAsyn = false)
    public void log(final String callbackId, String paraStr) {
        try{
            JSONObject jsonObject = new JSONObject(paraStr);
            String content = jsonObject.optString("content");
            String type = jsonObject.optString("type");
            // each level also logs at the levels below it
            switch (type){
                case "e":
                    LogUtil.e("mini_app",content);
                case "w":
                    LogUtil.w("mini_app",content);
                case "d":
                    LogUtil.d("mini_app",content);
                    break;
            }
            // Info is logged for every type, including unknown or empty ones. So "w" logs at w, d
            // and i, while "x" logs only at i.
            LogUtil.i("mini_app",content);
        }catch (Exception e){}
    }

    /**
     * Records a click event with an empty first field, mid, eid, and gid as the fourth field. No
     * reply is sent.
     */
    @Override
    @ActionAnnotation(isAsyn = false)
    public void logToServer(final String callbackId, String paraStr) {
        try{
            JSONObject jsonObject = new JSONObject(paraStr);
            String mid = jsonObject.optString("mid");
            String eid = jsonObject.optString("eid");
            String gid = jsonObject.optString("gid");
            Event event = new Event("",mid,eid);
            event.setFourth(gid);
            DataClick.onEvent(event);
        }catch (Exception e){}
    }

    /**
     * Describes a local file for the page: path, size, name, a type taken from the extension, and
     * type 0.
     */
    final FileInfo getFileInfo(String filePath) {
        FileInfo fileInfo = new FileInfo();
        File file = new File(filePath);
        fileInfo.setPath(filePath);
        // File.length() returns 0 for a path that does not exist, so a missing file yields size 0,
        // not an error.
        fileInfo.setFileSize(file.length());
        fileInfo.setFileName(file.getName());
        fileInfo.setFileType(FileUtils.getExtensionName(filePath));
        fileInfo.setType(0);
        return fileInfo;
    }


    @Override
    @ActionAnnotation(isAsyn = false)
    public void starttrail(String callbackId, String paraStr) {
        // The activity is marked as requesting permissions before the dialog appears. The mark is
        // cleared in the result callback whether or not permission was granted.
        if (mContext instanceof AppBaseActivity) {
            ((AppBaseActivity) mContext).setIsRequestPermission(true);
        }
        new RxPermissions(mContext)
                .request(Manifest.permission.ACCESS_COARSE_LOCATION
                        , Manifest.permission.ACCESS_FINE_LOCATION)
                .subscribe(granted -> {
                    if (mContext instanceof AppBaseActivity) {
                        ((AppBaseActivity) mContext).setIsRequestPermission(false);
                    }
                    // When permission is denied, the page gets no callback at all.
                    if (granted) {
                        try{
                            JSONObject jsonObject = new JSONObject(paraStr);
                            // The value is read as a close type, not a time span. A missing value
                            // reads as 0 and is accepted.
                            int type = jsonObject.optInt("duration");
                            // Only 0 to 8 inclusive is stored. Anything else is rejected without
                            // starting the service.
                            if (type >= 0 && type <= 8) {
                                // The close type is saved before the service is started.
                                SharePrefsManager.getInstance().putInt("trailclosetype", type);
                                Intent intent = new Intent(mContext, TrailService.class);
                                intent.putExtra("from", "MiniController");
                                mContext.startService(intent);
                                ResponeUtil.callJsNew(mWebview, callbackId, getSingleString("success"));
                            } else {
                                ResponeUtil.callJsNew(mWebview, callbackId, getSingleString("Invalid duration"));
                            }
                        }catch (Exception e){}


                    }
                });


    }

    @Override
    @ActionAnnotation(isAsyn = false)
    public void stoptrail(String callbackId, String paraStr) {
        Intent intent = new Intent(mContext, TrailService.class);
        // BIND_AUTO_CREATE creates the service if it is not running. Stopping therefore always
        // goes through a live instance.
        mContext.bindService(intent, new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName name, IBinder service) {
                TrailService boundService = ((TrailService.LocalBinder) service).getService();
                boundService.stopTrail();
                // The binding is released right after stopping, so this connection is used once.
                mContext.unbindService(this);
                ResponeUtil.callJsNew(mWebview, callbackId, getSingleString("success"));
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {
                ResponeUtil.callJsNew(mWebview, callbackId, getSingleString("stop failed"));
            }
        }, Context.BIND_AUTO_CREATE);
    }

    @ActionAnnotation(isAsyn = true)
    public CallbackHandler<String> commenttool(String callbackId, String paraStr) {
        // A null parse result falls back to a 1000-character limit with no extra functions.
        CommentObject commentObject = Jsons.fromJson(paraStr, CommentObject.class);
        if (commentObject == null) {
            commentObject = new CommentObject();
            commentObject.setTextLimited(1000);
            commentObject.setFunctions(new ArrayList<>());
        }
        // 138 is the request code. The result comes back later through the handler returned below.
        AddCommentActivity.startActivity(mContext, commentObject, 138);
        return paramStr -> {
            // This is a static flag on ResponeUtil, so it also affects calls made by other
            // controllers until something sets it again.
            ResponeUtil.shouldEscapes = false;
            ResponeUtil.callJsNew(mWebview, callbackId, paramStr);
        };
    }

    /**
     * Shows msg through MiniAppActivity.showError. Any other host shows nothing.
     */
    @Override
    @ActionAnnotation(isAsyn = false)
    public void showexceptiontip(String callbackId, String paraStr) {
        try {
            JSONObject jsonObject = new JSONObject(paraStr);
            String msg = jsonObject.optString("msg");
            if (mContext instanceof MiniAppActivity){
                ((MiniAppActivity)mContext).showError(msg);
            }
        }catch (Exception e){}
    }

    @Override
    @ActionAnnotation(isAsyn = false)
    public void openpending(String callbackId, String paraStr) {
        // 1001 is the request code used for the pending-list screen.
        BacklogListActivity.startActivity(mContext,1001);
    }

    @Override
    @ActionAnnotation(isAsyn = false)
    public void opensearch(String callbackId, String paraStr) {
        // The tab stays 0 when the parameters are missing or malformed.
        int tab = 0;
        try {
            JSONObject jsonObject = new JSONObject(paraStr);
            tab = jsonObject.optInt("tab");
        }catch (Exception e){
            e.getMessage();
        }
        SearchActivity.startActivity(mContext,tab);
    }

    /**
     * Decodes the page's base64 image, saves it as a cache file at quality 100 and uploads it.
     * Decoding and writing happen on the calling thread.
     */
    @Override
    @ActionAnnotation(isAsyn = true)
    public void uploadimg(String callbackId, String paraStr) {
        try {
            JSONObject jsonObject = new JSONObject(paraStr);
            String base64 = jsonObject.optString("base64");
            // An empty payload returns without any callback to the page.
            if (TextUtils.isEmpty(base64)) {
                return;
            }
            byte[] decode = Base64.decode(base64, Base64.DEFAULT);
            Bitmap bitmap = BitmapFactory.decodeByteArray(decode, 0, decode.length);
            final File file = FileUtils.newImageCacheFile(mContext);
            // When writing fails, nothing is uploaded and the page gets no reply.
            if (ImageUtils.writeBitmap(file.getPath(), bitmap, 100)) {
                // The upload is started from the main thread. The page is answered only on
                // success, with the uploaded path.
                Handlers.postMain(new Runnable() {
                    @Override
                    public void run() {
                        ServiceManager.getInstance().getFileManager().upload(file.getPath(), false, new DefaultCallback<String>(mContext) {
                            @Override
                            public void onException(int errCode, String errMsg) {
                                // The default error handling runs before the progress dialog is
                                // hidden. The page is not answered on failure.
                                super.onException(errCode, errMsg);
                                if (mContext != null && mContext instanceof AppBaseActivity) {
                                    ((AppBaseActivity) mContext).hideProgressDialog();
                                }
                            }

                            @Override
                            protected void onDataSuccess(String path) {
                                if (mContext != null && mContext instanceof AppBaseActivity) {
                                    ((AppBaseActivity) mContext).hideProgressDialog();
                                }
                                ResponeUtil.callJsNew(mWebview, callbackId, getSingleString(path));
                            }

                            @Override
                            public void onProgress(Object t, int progress) {

                            }
                        });

                    }
                });

            }
        } catch (Exception e) {
            e.getMessage();
        }
    }

    /**
     * Turns a base64 image into a cache file and opens the chat picker to forward it as a picture.
     * The host must be an AppBaseActivity, because the progress dialog is shown through that cast
     * before any check. No reply is sent.
     */
    @Override
    @ActionAnnotation(isAsyn = true)
    public void shareimg(String callbackId, String paraStr) {
        ((AppBaseActivity) mContext).showProgressDialog("正在压缩图片");
        // Base64 decoding and writing the image run on a background task. Dialog and UI work is
        // posted back to the main thread.
        AsyncTask.start(new Runnable() {
            @Override
            public void run() {
                try {
                    JSONObject jsonObject = new JSONObject(paraStr);
                    String base64 = jsonObject.optString("base64");
                    // An empty payload only hides the dialog.
                    if (TextUtils.isEmpty(base64)) {
                        ((AppBaseActivity) mContext).hideProgressDialog();
                        return;
                    }
                    byte[] decode = Base64.decode(base64, Base64.DEFAULT);
                    Bitmap bitmap = BitmapFactory.decodeByteArray(decode, 0, decode.length);
                    final File file = FileUtils.newImageCacheFile(mContext);
                    if (ImageUtils.writeBitmap(file.getPath(), bitmap, 100)) {
                        Handlers.postMain(new Runnable() {
                            @Override
                            public void run() {
                                ((AppBaseActivity) mContext).hideProgressDialog();
                                ForwardMessageVo forwardMessageVo = new ForwardMessageVo();
                                PictureVo pictureVo = new PictureVo();
                                // Width and height come from the decoded bitmap, not from the file
                                // written to disk.
                                pictureVo.setWidth(bitmap.getWidth());
                                pictureVo.setHeight(bitmap.getHeight());
                                pictureVo.setIsOrigin(true);
                                pictureVo.setOriginPath(file.getAbsolutePath());
                                forwardMessageVo.setPicture(pictureVo);
                                // Type 2 marks the forwarded message as a picture.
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
                    ((AppBaseActivity) mContext).hideProgressDialog();
                    ToastUtil.show(mContext, "图片处理失败");
                }
            }
        });

    }

    @Override
    @ActionAnnotation(isAsyn = true)
    public void getpendingtasknum(String callbackId, String paraStr) {
        // The count is delivered as an Integer. A failure is reported through callAppJs with code
        // 100 and empty data.
        WorkManagerImp.getInstance().getBacklogNum().compose(TransformUtils.<Integer>schedule()).subscribeWith(new DisposableObserver<Integer>() {
            @Override
            public void onNext(Integer integer) {
                ResponeUtil.callJsNew(mWebview, callbackId, integer);
            }

            @Override
            public void onError(Throwable e) {
                ResponeUtil.callAppJs(mWebview, 100, callbackId, "");
            }

            @Override
            public void onComplete() {

            }
        });
    }

    /**
     * Passes DEVICE_CODE and the whole parameter string to the "vc" router service when one is
     * registered. No reply is sent.
     */
    @ActionAnnotation(isAsyn = false)
    public void openvc(String callbackId, String paraStr) {
        try {
            JSONObject json = new JSONObject(paraStr);
            String deviceCode = json.optString("DEVICE_CODE");
            VcService vcService = Router.getService(VcService.class, "vc");
            if(vcService != null) {
                // The whole parameter string is passed along with the device code.
                vcService.openMonitor(deviceCode, paraStr);
            }
        } catch (Exception e) {
        }
    }

    @Override
    @ActionAnnotation(isAsyn = false)
    public void openportal(String callbackId, String paraStr) {
        if(!TextUtils.isEmpty(paraStr)) {
            try {
                JSONObject json = new JSONObject(paraStr);
                // portalId and appName are required. If either is missing, a JSONException is
                // thrown and nothing opens.
                long portalId = json.getLong("portalId");
                String appName = json.getString("appName");
                String splash = null;
                // splash is optional and stays null when absent.
                try {
                    splash = json.getString("splash");
                } catch (Exception e) {
                }
                HomePortalActivity.startActivity(mContext, portalId, appName, splash);
            } catch (JSONException e) {

            }
        }
    }

    @Override
    @ActionAnnotation(isAsyn = true)
    public void sourceCheck(String callbackId, String paraStr) {
        try {
            if (!TextUtils.isEmpty(paraStr)) {
                MiniCardsBean miniCardsBean = Jsons.fromJson(paraStr, MiniCardsBean.class);
                // ids lists the cards to check, and the helper fetches them using the host
                // activity.
                ArrayList<String> list = miniCardsBean.ids;
                ResultCardBean bean = new ResultCardBean();
                bean.mWebView = mWebview;
                bean.callbackId = callbackId;
                // The answer to the page is sent later by the helper through the WebView and
                // callback id in the bean.
                DownloadMiniCardHelper.questDownloadCards(mContext, list, bean);
            }
        } catch (Exception e) {
        }
    }

    /**
     * Creates a table from tableName and a columnList of column and type objects. Table and column
     * names are double-quoted with embedded quotes doubled. The reply is the JSON string "success"
     * once execSQL returns.
     */
    @ActionAnnotation(isAsyn = false)
    public void createTable(String callbackId, String paraStr) {
        try {
            if(!TextUtils.isEmpty(paraStr)) {
                JSONObject json = new JSONObject(paraStr);
                String tableName = json.optString("tableName");
                // getJSONArray throws when "columnList" is absent, which sends the -1 error
                // callback instead of running any SQL.
                JSONArray columnList = json.getJSONArray("columnList");
                // Example: tableName t with columns id INTEGER and name TEXT builds CREATE TABLE
                // IF NOT EXISTS "t" ("id" INTEGER,"name" TEXT);.
                StringBuilder builder = new StringBuilder();
                // quoted identifiers escape embedded quotes by doubling them
                builder.append("CREATE TABLE IF NOT EXISTS " + "\"" + tableName.replace("\"", "\"\"") + "\" (");

                // With an empty columnList the statement never gets its closing parenthesis, so
                // execSQL throws and the page receives -1.
                if(columnList != null && columnList.length() > 0) {
                    int length = columnList.length();
                    for(int i = 0; i < length; i++) {
                        JSONObject jsonObject = columnList.optJSONObject(i);
                        // A missing column name becomes "", which is quoted as an empty
                        // identifier.
                        String column = jsonObject.optString("column");
                        String type = jsonObject.optString("type");
                        // The type is the one part inserted without quoting, so it must pass the
                        // pattern before it is appended. Any mismatch aborts the whole statement
                        // through the catch below.
                        if (!COLUMN_TYPE_PATTERN.matcher(type).matches()) {
                            throw new IllegalArgumentException("Invalid column type: " + type);
                        }
                        builder.append("\"");
                        builder.append(column.replace("\"", "\"\""));
                        builder.append("\" ");
                        builder.append(type);
                        // The closing parenthesis and semicolon are added only after the last
                        // column, so the statement is closed inside the loop.
                        if(i == length -1) { // 最后一个元素
                            builder.append(");");
                        } else {
                            builder.append(",");
                        }
                    }
                }
                String sql = builder.toString();
                DbHelper.getInstance().getDaoMaster().getDatabase().execSQL(sql);
                ResponeUtil.callJsNew(mWebview, callbackId, getSingleString("success"));
            }
        } catch (Exception e) {
            // Every failure, from JSON parsing, type validation or execSQL, reaches the page with
            // code -1 and the exception message.
            ResponeUtil.callAppJs(mWebview, -1, callbackId, getSingleString(e.getMessage()));
        }
    }

    public void createTable() {
        DbHelper.getInstance().getDaoMaster().getDatabase().execSQL("");
    }
    /**
     * Reads rows from a table and replies with an array of row objects keyed by column name.
     * Example: a row with id 3 and name "a" becomes {"id":3,"name":"a"}. An empty msg sends
     * nothing, and any exception answers -1 with the message as a JSON string.
     */
    @ActionAnnotation(isAsyn = false)
    public void select(String callbackId,String msg){
        try {
            if (!TextUtils.isEmpty(msg)){
                JSONObject object = new JSONObject(msg);
                String tableName = object.optString("tableName");
                String condition = object.optString("condition");
                // the table name is quoted as createTable made it; the condition is the page's own clause
                String sql = "SELECT * FROM " + "\"" + tableName.replace("\"", "\"\"") + "\"";
                // condition is placed right after the table name, so it has to start with its own
                // keyword, such as WHERE id=1 or ORDER BY id.
                if (!TextUtils.isEmpty(condition)){
                    sql = sql + " " + condition;
                }
                Cursor cursor = DbHelper.getInstance().getDaoMaster().getDatabase().rawQuery(sql, null);
                if (cursor != null) {
                    List<Map<String,Object>> list = new ArrayList<>();
                    for (cursor.moveToFirst(); !cursor.isAfterLast(); cursor.moveToNext()) {
                        int cols = cursor.getColumnCount();
                        Map<String, Object> map = new HashMap<>();
                        for (int i = 0; i < cols; i++) {
                            String columnName = cursor.getColumnName(i);
                            if (columnName == null) continue;
                            // Values keep their SQLite storage class: integers as long, floats as
                            // double, text as string and NULL as null.
                            switch (cursor.getType(i)) {
                                case Cursor.FIELD_TYPE_NULL:
                                    map.put(columnName,  null);
                                    break;
                                case Cursor.FIELD_TYPE_INTEGER:
                                    map.put(columnName,  cursor.getLong(i));
                                    break;
                                case Cursor.FIELD_TYPE_FLOAT:
                                    map.put(columnName,  cursor.getDouble(i));
                                    break;
                                case Cursor.FIELD_TYPE_STRING:
                                    map.put(columnName,  cursor.getString(i));
                                    break;
                                case Cursor.FIELD_TYPE_BLOB:
                                    map.put(columnName,  cursor.getBlob(i).toString());
                                    break;
                            }
                        }
                        list.add(map);
                    }
                    // The cursor is closed before the reply, once all rows are copied into maps.
                    cursor.close();
                    ResponeUtil.callJsNew(mWebview, callbackId, Jsons.toJson(list));
                }
            }
        }catch (Exception e){
            ResponeUtil.callAppJs(mWebview,-1, callbackId, getSingleString(e.getMessage()));
        }
    }
    /**
     * Runs an UPDATE built from tableName and condition. condition follows the table name
     * directly, so it carries the SET and WHERE parts. Example: condition SET a='x' WHERE id=1
     * runs UPDATE "t" SET a='x' WHERE id=1. An empty condition runs nothing and sends no reply.
     */
    @ActionAnnotation(isAsyn = false)
    public void update(String callbackId,String msg){
        try {
            if (!TextUtils.isEmpty(msg)){
                JSONObject object = new JSONObject(msg);
                String tableName = object.optString("tableName");
                String condition = object.optString("condition");
                String sql;
                sql = "UPDATE " + "\"" + tableName.replace("\"", "\"\"") + "\"";
                if (!TextUtils.isEmpty(condition)){
                    sql = sql + " " + condition;
                    DbHelper.getInstance().getDaoMaster().getDatabase().execSQL(sql);
                    ResponeUtil.callJsNew(mWebview, callbackId, getSingleString("success"));
                }
            }
        }catch (Exception e){
            ResponeUtil.callAppJs(mWebview,-1, callbackId, getSingleString(e.getMessage()));
        }
    }

    /**
     * Inserts each object in list as its own row. Each key becomes a column, in the order the JSON
     * object yields them, and each value is bound as a string. Example: {"a":1,"b":"x"} runs
     * INSERT INTO "t"(a,b) VALUES (?,?) with "1" and "x". A missing or empty list sends no reply.
     */
    @ActionAnnotation(isAsyn = false)
    public void insert(String callbackId,String msg){
        try {
            if (!TextUtils.isEmpty(msg)){
                JSONObject object = new JSONObject(msg);
                String tableName = object.optString("tableName");
                JSONArray jsonArray = object.optJSONArray("list");
                if (jsonArray == null) return;
                int length = jsonArray.length();
                if (length > 0) {
                    String sql;
                    for (int i = 0; i < length; i++) {
                        String values = "";
                        String keys = "";
                        // values are bound as arguments instead of being quoted into the statement
                        List<Object> args = new ArrayList<>();
                        sql = "INSERT INTO " + "\"" + tableName.replace("\"", "\"\"") + "\"";
                        JSONObject jsonObject = jsonArray.optJSONObject(i);
                        Iterator<String> iterators = jsonObject.keys(); //jsonObject的所有键
                        while (iterators.hasNext()) {
                            String key = iterators.next(); //获取每个键调用
                            keys += key + ",";
                            values += "?,";
                            args.add(jsonObject.optString(key));
                        }
                        if (keys.endsWith(",")) {
                            keys = keys.substring(0, keys.length() - 1);
                        }
                        if (values.endsWith(",")) {
                            values = values.substring(0, values.length() - 1);
                        }

                        sql += "(" + keys + ") VALUES (" + values + ")";
                        // Rows run as separate statements, so rows inserted before a failing one
                        // remain, and the page still receives -1.
                        DbHelper.getInstance().getDaoMaster().getDatabase().execSQL(sql, args.toArray());
                    }
                    ResponeUtil.callJsNew(mWebview, callbackId, getSingleString("success"));
                }
            }
        }catch (Exception e){
            ResponeUtil.callAppJs(mWebview,-1, callbackId, getSingleString(e.getMessage()));
        }
    }

    /**
     * Deletes the rows matching where, which is placed after WHERE as given. Example: where id=3
     * runs DELETE FROM "t" WHERE id=3. An empty where deletes nothing and sends no reply.
     */
    @ActionAnnotation(isAsyn = false)
    public void delete(String callbackId,String msg){
        try {
            if (!TextUtils.isEmpty(msg)){
                StringBuilder sql = new StringBuilder();
                JSONObject object = new JSONObject(msg);
                String tableName = object.optString("tableName");
                String condition = object.optString("where");
                sql.append("DELETE FROM ").append("\"" + tableName.replace("\"", "\"\"") + "\"");
                if (!TextUtils.isEmpty(condition)){
                    sql.append(" WHERE ").append(condition);
                    DbHelper.getInstance().getDaoMaster().getDatabase().execSQL(sql.toString());
                    ResponeUtil.callJsNew(mWebview, callbackId, getSingleString("success"));
                }
            }
        }catch (Exception e){
            ResponeUtil.callAppJs(mWebview,-1, callbackId, getSingleString(e.getMessage()));
        }
    }

    /**
     * 小程序预览
     */
    @Override
    @ActionAnnotation(isAsyn = true)
    public void sourcecheckpreview(String callbackId, String data) {
        // Hands one card id to DownloadMiniCardHelper for a preview. The helper answers through
        // the WebView and callback id stored in the bean.
        try {
            if (!TextUtils.isEmpty(data)) {
                MiniCardsBean miniCardsBean = Jsons.fromJson(data, MiniCardsBean.class);
                ResultCardBean resultCardBean = new ResultCardBean();
                resultCardBean.mWebView = mWebview;
                resultCardBean.callbackId = callbackId;
                DownloadMiniCardHelper.questExperienceloadCards(mContext, miniCardsBean.id, resultCardBean);
            }
        } catch (Exception ignore) {
        }
    }


    /**
     * Starts a global search for key on a background task, passing this controller, key, count and
     * callbackId to UserSearchRunnable. A count of 0 or a missing count becomes 3. An empty or
     * unparsable request, or an empty key, replies "{}" at once.
     */
    @ActionAnnotation(isAsyn = true)
    public void search(String callbackId,String jsonStr){

        try {
            if(!TextUtils.isEmpty(jsonStr)){
                final JSONObject object = new JSONObject(jsonStr);
                final String key = object.optString("key");
                int count = object.optInt("count");
                if(count == 0){
                    count = 3;
                }
                if(!TextUtils.isEmpty(key)){
                    //全局搜索
                    AsyncTask.start(new UserSearchRunnable(this, key, count, callbackId));
                    return;
                }
            }
        }catch (Exception e){
            //参数错误
        }
        ResponeUtil.callJsNew(mWebview, callbackId, "{}");
    }

    /**
     * Opens the meeting editor under request code 144, prefilled with content, beginTime and
     * endTime. The handler replies with the created schedule as JSON, or with "{}" when it
     * receives null.
     */
    public CallbackHandler<ScheduleModel> createmeeting(String callbackId,String jsonStr){
        try {
            MeetInviteVo vo = new MeetInviteVo();
            if(!TextUtils.isEmpty(jsonStr)){
                JSONObject jsonObject = new JSONObject(jsonStr);
                vo.setContent(jsonObject.optString("content"));
                vo.setBeginTime(jsonObject.optLong("beginTime"));
                vo.setEndTime(jsonObject.optLong("endTime"));
            }
            CreateOrEditMeetActivity.startCreateActivityForResult(mContext, vo, 144);
        }catch (Exception e){

        }
        return scheduleModel -> {
            if(scheduleModel != null) {
                ResponeUtil.callJsNew(mWebview, callbackId, Jsons.toJson(scheduleModel));
            } else {
                ResponeUtil.callJsNew(mWebview, callbackId, "{}");
            }
        };
    }

    /**
     * Opens the team reminder editor under request code 142. A positive time sets a timed send at
     * that time, and otherwise timed sending is turned off. extra is stored as its JSON text,
     * users becomes the member list, and fromSource is 4.
     */
    @ActionAnnotation(isAsyn = true)
    public CallbackHandler<ScheduleModel> createremind(String callbackId,String jsonStr){
        try {
            TeamRemindVo vo = new TeamRemindVo();
            if(!TextUtils.isEmpty(jsonStr)){
                JSONObject jsonObject = new JSONObject(jsonStr);
                vo.setContent(jsonObject.optString("content"));
                long time = jsonObject.optLong("time");
                if(time > 0){
                    vo.setSendTime(time);
                    vo.setIsTimingSend(true);
                }else{
                    vo.setIsTimingSend(false);
                }
                JSONObject extra = jsonObject.optJSONObject("extra");
                if(extra != null){
                    vo.setExtra(extra.toString());
                }

                JSONArray userArray = jsonObject.optJSONArray("users");
                if(userArray != null){
                    List<TeamRemindMemberVo> remindMemberVos = CommonUtils.parseJson(userArray.toString(), new TypeToken<List<TeamRemindMemberVo>>(){});
                    vo.setMembers(remindMemberVos);
                }
                vo.setFromSource(4);
            }
            CreateOrEditTeamRemindActivity.startCreateActivityForResult(mContext, vo, 142);
        }catch (JSONException ignore){

        }
        return scheduleModel -> {
            if(scheduleModel != null) {
                ResponeUtil.callJsNew(mWebview, callbackId, Jsons.toJson(scheduleModel));
            } else {
                ResponeUtil.callJsNew(mWebview, callbackId, "{}");
            }
        };
    }

    /**
     * 创建事项，数据结构为：
     *{
     * uid：接收着id(String)
     * name：接收者名称(String)
     * content：内容(String)
     * time:时间(long)
     * type:类型(approve)
     * url:跳转地址(String)
     *}
     */
    @ActionAnnotation(isAsyn = true)
    public CallbackHandler<ScheduleModel> creatematter(String callbackId, String jsonStr){
        try {
            TeamRemindVo vo = new TeamRemindVo();
            if(!TextUtils.isEmpty(jsonStr)){
                JSONObject jsonObject = new JSONObject(jsonStr);
                String uid = jsonObject.optString("uid");
                String name = jsonObject.optString("name");
                String content = jsonObject.optString("content");
                long time = jsonObject.optLong("time");
                vo.setRemindTime(time);
                String type = jsonObject.optString("type");
                if(!TextUtils.isEmpty(type) && type.equals("approve")){
                    String url = jsonObject.optString("url");
                    if(!TextUtils.isEmpty(url)) {
                        Map<String, String> urlMaroo = new HashMap<>();
                        urlMaroo.put("url", url);
                        vo.setFromSource(3);
                        vo.setExtra(CommonUtils.toJson(urlMaroo));
                    }
                }
                if (!TextUtils.isEmpty(uid) && !TextUtils.isEmpty(name)) {
                    List<TeamRemindMemberVo> userList = new ArrayList<>();
                    userList.add(new TeamRemindMemberVo(uid, name));
                    vo.setMembers(userList);
                }
                vo.setContent(content);
            }
            CreateOrEditNewRemindActivity.startCreateActivityForResult(mContext, vo, 143);
        }catch (Exception ignore){

        }
        return scheduleModel -> {
            if(scheduleModel != null) {
                ResponeUtil.callJsNew(mWebview, callbackId, Jsons.toJson(scheduleModel));
            } else {
                ResponeUtil.callJsNew(mWebview, callbackId, "{}");
            }
        };
    }

    /**
     * Opens the calendar editor under request code 141, prefilled with content, desc, the
     * whole-day flag, the begin and end times, and the members.
     */
    @ActionAnnotation(isAsyn = true)
    public CallbackHandler<ScheduleModel> createcalendar(String callbackId,String jsonStr){
        try {
            CalendarVo vo = new CalendarVo();
            if(!TextUtils.isEmpty(jsonStr)){
                JSONObject jsonObject = new JSONObject(jsonStr);
                vo.setContent(jsonObject.optString("content"));
                vo.setDesc(jsonObject.optString("desc"));
                vo.setIsWholeDay(jsonObject.optBoolean("wholeDay"));
                vo.setBeginTime(jsonObject.optLong("beginTime"));
                vo.setEndTime(jsonObject.optLong("endTime"));
                JSONArray userArray = jsonObject.optJSONArray("users");
                if(userArray != null){
                    List<TeamRemindMemberVo> remindMemberVos = CommonUtils.parseJson(userArray.toString(), new TypeToken<List<TeamRemindMemberVo>>(){});
                    vo.setMembers(remindMemberVos);
                }
            }
            CreateOrEditCalendarActivity.startCreateActivityForResult(mContext, vo, 141);
        }catch (Exception e){

        }
        return scheduleModel -> {
            if(scheduleModel != null) {
                ResponeUtil.callJsNew(mWebview, callbackId, Jsons.toJson(scheduleModel));
            } else {
                ResponeUtil.callJsNew(mWebview, callbackId, "{}");
            }
        };
    }

    /**
     * Opens a detail screen chosen by type for record id: 1 memo, 2 team reminder, 3 meeting
     * reminder with param.sigh, 5 new reminder, 6 holiday, 7 team schedule, 10 calendar, and 13
     * video meeting through the router path. Other types open nothing, and no reply is sent.
     */
    @ActionAnnotation(isAsyn = false)
    public void openotherpage(String callbackId,String jsonStr){
        try {
            JSONObject jsonObject = new JSONObject(jsonStr);
            int type = jsonObject.optInt("type");
            long rid = jsonObject.optLong("id");
            JSONObject param = jsonObject.optJSONObject("param");
            int sigh;
            switch (type){
                case 1:
                    mContext.startActivity(MemoDetailActivity.getCallingIntent(mContext, Long.valueOf(rid)));
                    break;
                case 2:
                    TeamRemindDetailActivity.startActivity(mContext, rid);
                    break;
                case 3:
                    sigh = param != null ? param.optInt("sigh") : 0;
                    MeetRemindDetailActivity.startActivityForSigh(mContext, rid, sigh);
                    break;
                case 5:
                    NewRemindDetailActivity.startActivity(mContext, rid);
                    break;
                case 6:
                    HolidayDetailActivity.startActivity(mContext,rid);
                    break;
                case 7:
                    TeamScheduleDetailActivity.startActivity(mContext, rid, 0);
                    break;
                case 10:
                    CalendarDetailActivity.startActivity(mContext, rid);
                    break;
                case 13:
                    Bundle bundle = new Bundle();
                    bundle.putLong("videoMeetingId", rid);
                    new DefaultUriRequest(mContext, "/shengwang/VideoMeetDetailActivity")
                            .putExtras(bundle)
                            .start();
                    break;
                default:
                    break;
            }
        }catch (JSONException e){

        }
    }
    /**
     * in:
     *  begintime:"2018-07-05" 开始时间
     *  endtime:"2018-08-17" 结束时间
     *  title:"" 标题
     *  owner:"" 创建人
     *  partner：["13800000"，"139000000"] 参与人手机 包括参与者，抄送，接收人
     *  type:0 类型（0：全部，1~4：按类型筛选)
     * out:
     *  data:任务列表
     */
    @ActionAnnotation(isAsyn = true)
    public void queryschedule(String callbackId,String jsonStr){
        try {
            if (!TextUtils.isEmpty(jsonStr)) {
                JSONObject jsonObject = new JSONObject(jsonStr);
                String begintime = jsonObject.optString("begintime");
                String endtime = jsonObject.optString("endtime");
                String title = jsonObject.optString("title");
                String creator = jsonObject.optString("owner");
                JSONArray partnerList = jsonObject.optJSONArray("partner");
                int type = jsonObject.optInt("type");
                DaoSession daoSession = DatabaseManager.getInstance().getDaoSession();
                // Without a database session nothing is sent back.
                if(daoSession != null){
                    QueryBuilder<WorkbenchEntity> queryBuilder = daoSession.getWorkbenchEntityDao().queryBuilder();
                    long startTime = 0;
                    long endTime = 0;
                    if(!TextUtils.isEmpty(begintime)){
                        try{
                            // A date that fails to parse leaves its bound at 0, which turns that
                            // filter off.
                            startTime = TimeUtils.sSimpleDateFormatDay.parse(begintime).getTime();
                        }catch (Throwable e){

                        }
                    }
                    if(!TextUtils.isEmpty(endtime)){
                        try {
                            // One day, 86400000 ms, is added so the whole end day is included. The
                            // comparisons below are strict: StartTime greater than the start and
                            // EndTime less than the end.
                            endTime = TimeUtils.sSimpleDateFormatDay.parse(endtime).getTime() + 1000*60*60*24;
                        }catch (Throwable e){

                        }
                    }
                    if(startTime > 0) {
                        queryBuilder.where(WorkbenchEntityDao.Properties.StartTime.gt(startTime));
                    }
                    if(endTime > 0) {
                        queryBuilder.where(WorkbenchEntityDao.Properties.EndTime.lt(endTime));
                    }
                    // type 1 to 4 select workbench types 3, 5, 2 and 10. 0 and any other value
                    // keep all types.
                    if(type == 1){
                        queryBuilder.where(WorkbenchEntityDao.Properties.WorkbenchType.eq(3));
                    }else if(type == 2){
                        queryBuilder.where(WorkbenchEntityDao.Properties.WorkbenchType.eq(5));
                    }else if(type == 3){
                        queryBuilder.where(WorkbenchEntityDao.Properties.WorkbenchType.eq(2));
                    }else if(type == 4){
                        queryBuilder.where(WorkbenchEntityDao.Properties.WorkbenchType.eq(10));
                    }
                    List<WorkbenchDetailVo> remindListVos = new ArrayList<>();
                    List<WorkbenchEntity> entityList = queryBuilder.build().list();
                    if(entityList != null && entityList.size() > 0){
                        for (WorkbenchEntity entity : entityList){
                            remindListVos.add(WorkbenchMapper.INSTANCE.dbToVo(entity));
                        }
                    }
                    if(remindListVos.size() > 0){
                        // Filters are applied to a copy, so removing items does not disturb the
                        // loop over the original list. An item is dropped when its title lacks
                        // title, its sender lacks owner, or any partner phone is missing from its
                        // joiners.
                        List<WorkbenchDetailVo> finalList = new ArrayList<>();
                        finalList.addAll(remindListVos);
                        for (WorkbenchDetailVo vo : remindListVos) {
                            if (!TextUtils.isEmpty(title)) {
                                if (TextUtils.isEmpty(vo.getTitle()) || !vo.getTitle().contains(title)) {
                                    finalList.remove(vo);
                                    continue;
                                }
                            }
                            if (!TextUtils.isEmpty(creator)) {
                                if (TextUtils.isEmpty(vo.getFromUser()) || !vo.getFromUser().contains(creator)) {
                                    finalList.remove(vo);
                                    continue;
                                }
                            }
                            if (partnerList != null && partnerList.length() > 0) {
                                for (int i = 0; i < partnerList.length(); i++) {
                                    String phone = partnerList.getString(i);
                                    if (!TextUtils.isEmpty(phone)) {
                                        if (TextUtils.isEmpty(vo.getTeamJoiners()) || !vo.getTeamJoiners().contains(phone)) {
                                            finalList.remove(vo);
                                            break;
                                        }
                                    }
                                }
                            }
                        }
                        // The filtered list is serialised with toJsonExpose. An empty database
                        // result goes through the same serialiser in the else branch.
                        ResponeUtil.callJsNew(mWebview, callbackId, CommonUtils.toJsonExpose(finalList));
                    }else{
                        ResponeUtil.callJsNew(mWebview, callbackId, CommonUtils.toJsonExpose(remindListVos));
                    }
                }
            }
        }catch (Exception ignore){

        }
    }

    /**
     * 获取当前有权限的卡片id
     */
    @ActionAnnotation(isAsyn = false)
    public void getAuthedCardIds(String callbackId, String data) {
        LogUtil.releasePrint("minisdk===", "getAutherCardIds");
        // Every small app in the local table is reported by id, so the page gets "[]" when there
        // are none.
        List<SmallAppEntity> smallAppEntities = DatabaseManager.getInstance().getDbSmallAppManager().queryAll();
        List<Integer> smallAppIdList = new ArrayList<>();
        if (!CollectionsUtil.isEmpty(smallAppEntities)) {
            for (SmallAppEntity smallAppEntity : smallAppEntities) {
                smallAppIdList.add(Integer.valueOf(smallAppEntity.getAppId()));
            }
        }
        ResponeUtil.callJsNew(mWebview, callbackId, Jsons.toJson(smallAppIdList));
        LogUtil.releasePrint("minisdk===", "getAutherCardIds_end===" + Jsons.toJson(smallAppIdList));
    }

    /**
     * 显示底部对话框
     */
    @Override
    @ActionAnnotation(isAsyn = false)
    public void showBottomModal(String callbackId, String data) {
        // Shows a bottom popup of items with label, icon and base64. It replies with the tapped
        // item's original JSON object from the page, including every field it carried. Closing
        // without a tap sends nothing.
        try {
            if (!TextUtils.isEmpty(data)) {
                JSONObject jsonObject = new JSONObject(data);
                String title = jsonObject.optString("title");
                JSONArray jsonArray = jsonObject.optJSONArray("items");
                MiniCardPopBean miniCardPopBean = new MiniCardPopBean();
                miniCardPopBean.title = title;
                ArrayList<PopActionBean> items = new ArrayList<>();
                if (jsonArray != null && jsonArray.length() > 0) {
                    for (int index = 0; index < jsonArray.length(); index++) {
                        JSONObject itemObj = (JSONObject) jsonArray.get(index);
                        PopActionBean item = new PopActionBean();
                        item.label = itemObj.optString("label");
                        item.icon = itemObj.optString("icon");
                        item.base64 = itemObj.optString("base64");
                        TextUtils.isEmpty(item.base64);

                        items.add(item);
                    }
                }
                miniCardPopBean.items = items;

                MiniCardPopWindow pop = MiniCardPopWindow.newInstance(mContext, miniCardPopBean, true);
                pop.setOnItemClickLister(new MiniCardPopWindow.OnConfirmClickListener() {
                    @Override
                    public void onConfirmClick(int position) {
                        try {
                            ResponeUtil.callJsNew(mWebview, callbackId, jsonArray.getJSONObject(position).toString());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
                // The popup is anchored to the host window's decor view.
                pop.showAtBottom(mContext.getWindow().getDecorView(), "");
            }
        } catch (Exception igone) {
        }
    }

    //开启蓝牙
    @ActionAnnotation(isAsyn = false)
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR2)
    public CallbackHandler<BleJsResultInfo<Boolean>> openBluetoothAdapter(String callbackid, String data) {
        // Runs the BLE pre-check, opens the adapter and replies 200 with true at once. Later
        // adapter results reach the page through the returned handler with their own code. The
        // host must be a FragmentActivity.
        try {
            //必需先判断是否支持BLE
            BlueToothUtils.bleBeforeCheck(mContext, mWebview, callbackid);
            BlueToothManager.openAdapter((FragmentActivity) mContext, true);
            ResponeUtil.callAppJs(mWebview, 200, callbackid, true);

        } catch (Exception e) {
            e.printStackTrace();
        }
        return new CallbackHandler<BleJsResultInfo<Boolean>>() {
            @Override
            public void onCallback(BleJsResultInfo<Boolean> result) {
                ResponeUtil.callAppJs(mWebview, result.code, callbackid, Jsons.toJson(result.data));
            }
        };
    }

    //蓝牙关闭
    @ActionAnnotation(isAsyn = false)
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR2)
    public CallbackHandler<BleJsResultInfo<Boolean>> closeBluetoothAdapter(String callbackid, String data) {
        // Closes the adapter and replies 200 with true. If that throws, the page gets "{}" through
        // callJsNew instead of an error code.
        try {
            BlueToothManager.closeAdapter((FragmentActivity) mContext, true);
            ResponeUtil.callAppJs(mWebview, 200, callbackid, true);
        } catch (Exception e) {
            e.printStackTrace();
            ResponeUtil.callJsNew(mWebview, callbackid, "{}");
        }
        return new CallbackHandler<BleJsResultInfo<Boolean>>() {
            @Override
            public void onCallback(BleJsResultInfo<Boolean> result) {
                ResponeUtil.callAppJs(mWebview, result.code, callbackid, Jsons.toJson(result.data));
            }
        };
    }

    //获取蓝牙状态
    @ActionAnnotation(isAsyn = false)
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR2)
    public void getBluetoothAdapterState(String callbackid, String data) {
        // Replies 200 with the adapter state on API 18 and above. Below that it replies code 10009
        // with a text message, and any exception gives 10009 with "{}".
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
                BleAdapterStateBean adapterState = BlueToothManager.getAdapterState((FragmentActivity) mContext);
                ResponeUtil.callAppJs(mWebview, 200, callbackid, Jsons.toJson(adapterState));
            } else {
                ResponeUtil.callAppJs(mWebview, 10009, callbackid, "系统版本低于 5.0 不支持 BLE。");
            }

        } catch (Exception e) {
            e.printStackTrace();
            ResponeUtil.callAppJs(mWebview, 10009, callbackid, "{}");
        }
    }

    //蓝牙状态回调
    @ActionAnnotation(isAsyn = true)
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR2)
    public CallbackHandler<BleJsResultInfo<String>> onadapterstatechange(final String callbackId, final String data) {
        // Only returns a handler. Each adapter state change the host reports is forwarded with its
        // own code and data.
        return new CallbackHandler<BleJsResultInfo<String>>() {
            @Override
            public void onCallback(BleJsResultInfo<String> result) {
                ResponeUtil.callAppJs(mWebview, result.code, callbackId, Jsons.toJson(result.data));
            }
        };
    }

    //搜寻设备
    @ActionAnnotation(isAsyn = true)
    public CallbackHandler<BleJsResultInfo<String>> startBluetoothDevicesDiscovery(String callbackId, final String data) {
        // With params, discovery starts with the parsed options and no immediate reply. Without
        // params it starts with default options and replies 200 with true. Exceptions reply 10008
        // with "{}".
        try {
            if (!TextUtils.isEmpty(data)) {
                BleCallBackBean bluetoothParams = Jsons.fromJson(data, BleCallBackBean.class);
                BlueToothManager.startDevicesDiscovery((FragmentActivity) mContext, bluetoothParams);
            } else {
                BleCallBackBean bluetoothParams = new BleCallBackBean();
                BlueToothManager.startDevicesDiscovery((FragmentActivity) mContext, bluetoothParams);
                ResponeUtil.callAppJs(mWebview, 200, callbackId, Jsons.toJson(true));
            }
        } catch (Exception e) {
            e.printStackTrace();
            ResponeUtil.callAppJs(mWebview, 10008, callbackId, "{}");
        }
        return new CallbackHandler<BleJsResultInfo<String>>() {
            @Override
            public void onCallback(BleJsResultInfo<String> result) {
                ResponeUtil.callAppJs(mWebview, result.code, callbackId, Jsons.toJson(result.data));
            }
        };
    }

    //停止搜寻设备
    @ActionAnnotation(isAsyn = false)
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR2)
    public void stopBluetoothDevicesDiscovery(String callbackId, final String data) {
        // Stops discovery and replies 200 with true, or 10008 with "{}" on an exception.
        try {
            BlueToothManager.stopDevicesDiscovery((FragmentActivity) mContext);
            ResponeUtil.callAppJs(mWebview, 200, callbackId, Jsons.toJson(true));
        } catch (Exception e) {
            e.printStackTrace();
            ResponeUtil.callAppJs(mWebview, 10008, callbackId, "{}");
        }
    }

    //获取蓝牙设备
    @ActionAnnotation(isAsyn = true)
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR2)
    public void getBluetoothDevices(String callbackId, final String data) {
        // Replies 200 with {"devices": [...]} when the manager delivers the scan list.
        try {
            BlueToothManager.getBluetoothDevices((FragmentActivity) mContext, new BlueToothManagerClient.ScanDeviceLister() {
                @Override
                public void getDeviceList(List<BleToothScanResultBean> toothParamsList) {
                    DeviceslistBean deviceslistBean = new DeviceslistBean();
                    deviceslistBean.devices = toothParamsList;
                    ResponeUtil.callAppJs(mWebview, 200, callbackId, Jsons.toJson(deviceslistBean));
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            ResponeUtil.callAppJs(mWebview, 10008, callbackId, "{}");
        }
    }

    //获取连接上的蓝牙设备
    @ActionAnnotation(isAsyn = false)
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public void getConnectedDevices(String callbackId, final String dat) {
        // Replies 200 with the connected device list, or 10008 with "{}" on an exception. It needs
        // API 21.
        try {
            DeviceslistBean connectedDevices = BlueToothManager.getConnectedDevices((FragmentActivity) mContext);
            ResponeUtil.callAppJs(mWebview, 200, callbackId, Jsons.toJson(connectedDevices));
        } catch (Exception e) {
            e.printStackTrace();
            ResponeUtil.callAppJs(mWebview, 10008, callbackId, "{}");
        }
    }

    //连接低功耗蓝牙设备
    @ActionAnnotation(isAsyn = true)
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR2)
    public CallbackHandler<BleJsResultInfo<String>> createBLEConnection(String callbackid, final String data) {
        // Connects to the deviceId from params. The outcome reaches the page only through the
        // returned handler, and empty params start nothing.
        try {
            if (!TextUtils.isEmpty(data)) {
                BleCallBackBean bluetoothParams = Jsons.fromJson(data, BleCallBackBean.class);
                BlueToothManager.createBLEConnection((FragmentActivity) mContext, bluetoothParams.deviceId);
            }
        } catch (Exception e) {
            e.printStackTrace();
            ResponeUtil.callAppJs(mWebview, 10008, callbackid, "{}");
        }
        return new CallbackHandler<BleJsResultInfo<String>>() {
            @Override
            public void onCallback(BleJsResultInfo<String> result) {
                ResponeUtil.callAppJs(mWebview, result.code, callbackid, Jsons.toJson(result.data));
            }
        };
    }

    //断开低功耗蓝牙连接
    @ActionAnnotation(isAsyn = true)
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR2)
    public CallbackHandler<BleJsResultInfo<String>> closeBLEConnection(String callbackid, final String data) {
        // Disconnects deviceId, or "" when params is empty, and replies 200 with true at once.
        try {
            if (!TextUtils.isEmpty(data)) {
                BleCallBackBean bluetoothParams = Jsons.fromJson(data, BleCallBackBean.class);
                BlueToothManager.closeBLEConnection((FragmentActivity) mContext, bluetoothParams.deviceId);
                ResponeUtil.callAppJs(mWebview, 200, callbackid, Jsons.toJson(true));
            } else {
                BlueToothManager.closeBLEConnection((FragmentActivity) mContext, "");
                ResponeUtil.callAppJs(mWebview, 200, callbackid, Jsons.toJson(true));
            }
        } catch (Exception e) {
            e.printStackTrace();
            ResponeUtil.callAppJs(mWebview, 10008, callbackid, "{}");
        }
        return new CallbackHandler<BleJsResultInfo<String>>() {
            @Override
            public void onCallback(BleJsResultInfo<String> result) {
                ResponeUtil.callAppJs(mWebview, result.code, callbackid, Jsons.toJson(result.data));
            }
        };
    }

    //获取蓝牙设备的serviceId
    @ActionAnnotation(isAsyn = false)
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public void getBLEDeviceServices(String callbackId, String data) {
        // Replies 200 with {"services": [...]} for deviceId. Empty params send nothing.
        try {
            if (!TextUtils.isEmpty(data)) {
                BleCallBackBean bluetoothParams = Jsons.fromJson(data, BleCallBackBean.class);
                ArrayList<DeviceServiceBean> bleDeviceServices =
                        BlueToothManager.getBLEDeviceServices((FragmentActivity) mContext, bluetoothParams.deviceId);

                HashMap<String, Object> hashMap = new HashMap<>();
                hashMap.put("services", bleDeviceServices);

                ResponeUtil.callAppJs(mWebview, 200, callbackId, Jsons.toJson(hashMap));
            }
        } catch (Exception e) {
            e.printStackTrace();
            ResponeUtil.callAppJs(mWebview, 10008, callbackId, "{}");
        }
    }

    //获取蓝牙设备的characteristic
    @ActionAnnotation(isAsyn = false)
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR2)
    public void getBLEDeviceCharacteristics(String callbackId, String data) {
        // Replies 200 with {"characteristics": [...]} for deviceId and serviceId. Empty params
        // send nothing.
        try {
            if (!TextUtils.isEmpty(data)) {
                BleCallBackBean bluetoothParams = Jsons.fromJson(data, BleCallBackBean.class);
                ArrayList<ServiceCharacteristcsBean> bleDeviceCharacteristics
                        = BlueToothManager.getBLEDeviceCharacteristics((FragmentActivity) mContext, bluetoothParams.deviceId, bluetoothParams.serviceId);
                HashMap<String, Object> hashMap = new HashMap<>();
                hashMap.put("characteristics", bleDeviceCharacteristics);
                Log.e("ble", "characteristics=" + Jsons.toJson(hashMap));
                ResponeUtil.callAppJs(mWebview, 200, callbackId, Jsons.toJson(hashMap));
            }
        } catch (Exception e) {
            e.printStackTrace();
            ResponeUtil.callAppJs(mWebview, 10008, callbackId, "{}");
        }

    }

    //读取低功耗蓝牙值
    @ActionAnnotation(isAsyn = true)
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR2)
    public CallbackHandler<BleJsResultInfo<String>> readBLECharacteristicValue(String callbackId, final String data) {
        // Reads a characteristic and replies 200 with the read result when the listener fires.
        // Exceptions reply 10007 with "{}".
        try {
            if (!TextUtils.isEmpty(data)) {
                BleCallBackBean bluetoothParams = Jsons.fromJson(data, BleCallBackBean.class);
                BlueToothManager.readBLECharacteristicValue((FragmentActivity) mContext, bluetoothParams, new CharacterListerImp() {
                    @Override
                    public void onCharacteristicRead(CharacteristicResultBean characteristicResultBean, Object gattCallback) {
                        super.onCharacteristicRead(characteristicResultBean, gattCallback);
                        ResponeUtil.callAppJs(mWebview, 200, callbackId, Jsons.toJson(characteristicResultBean));
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
            ResponeUtil.callAppJs(mWebview, 10007, callbackId, "{}");

        }
        return new CallbackHandler<BleJsResultInfo<String>>() {
            @Override
            public void onCallback(BleJsResultInfo<String> result) {
                ResponeUtil.callAppJs(mWebview, result.code, callbackId, Jsons.toJson(result.data));
            }
        };
    }

    //低功耗蓝牙设备的特征值写入
    @ActionAnnotation(isAsyn = true)
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR2)
    public CallbackHandler<BleJsResultInfo<String>> writeBLECharacteristicValue(String callbackId, final String data) {
        // Writes a characteristic and replies 200 with the write's success flag as a boolean.
        // Exceptions reply 10007 with empty data.
        try {
            if (!TextUtils.isEmpty(data)) {
                BleCallBackBean bluetoothParams = Jsons.fromJson(data, BleCallBackBean.class);
                BlueToothManager.writeBLECharacteristicValue((FragmentActivity) mContext, bluetoothParams, new CharacterListerImp() {
                    @Override
                    public void onCharacteristicWrite(boolean isSuccess, Object gattCallback) {
                        super.onCharacteristicWrite(isSuccess, gattCallback);
                        ResponeUtil.callAppJs(mWebview, 200, callbackId, Jsons.toJson(isSuccess));
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
            ResponeUtil.callAppJs(mWebview, 10007, callbackId, "");
        }
        return new CallbackHandler<BleJsResultInfo<String>>() {
            @Override
            public void onCallback(BleJsResultInfo<String> result) {
                ResponeUtil.callAppJs(mWebview, result.code, callbackId, Jsons.toJson(result.data));
            }
        };
    }

    //启用低功耗蓝牙设备特征值变化时的 notify 功能
    @ActionAnnotation(isAsyn = true)
    public CallbackHandler<BleJsResultInfo<String>> notifyBLECharacteristicValueChange(String callbackId, final String data) {
        // Each change is sent twice, once as an onBLECharacteristicValueChange event and once as a
        // reply to this callbackId, both with code 200.
        try {
            if (!TextUtils.isEmpty(data)) {
                BleCallBackBean bluetoothParams = Jsons.fromJson(data, BleCallBackBean.class);
                BlueToothManager.notifyBLECharacteristicValueChange((FragmentActivity) mContext, bluetoothParams, new CharacterListerImp() {
                    @Override
                    public void onCharacteristicChanged(CharacteristicResultBean characteristicResultBean, Object gattCallback) {
                        super.onCharacteristicChanged(characteristicResultBean, gattCallback);
                        ResponeUtil.callJsOnEvent(mWebview, 200, "onBLECharacteristicValueChange", Jsons.toJson(characteristicResultBean));
                        ResponeUtil.callAppJs(mWebview, 200, callbackId, Jsons.toJson(characteristicResultBean));
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
            ResponeUtil.callAppJs(mWebview, 10007, callbackId, "{}");
        }
        return new CallbackHandler<BleJsResultInfo<String>>() {
            @Override
            public void onCallback(BleJsResultInfo<String> result) {

                ResponeUtil.callAppJs(mWebview, result.code, callbackId, Jsons.toJson(result.data));
            }
        };
    }

    @ActionAnnotation(isAsyn = true)
    public CallbackHandler<BleJsResultInfo<String>> onblecharacteristicvaluechange(String callbackId, final String data) {
        // Registers the value-change listener through BlueToothManager. Changes reach the page
        // only through the returned handler.
        try {
            if (!TextUtils.isEmpty(data)) {
                BleCallBackBean bluetoothParams = Jsons.fromJson(data, BleCallBackBean.class);
                BlueToothManager.onblecharacteristicvaluechange((FragmentActivity) mContext, bluetoothParams);
            }
        } catch (Exception e) {
            e.printStackTrace();
            ResponeUtil.callAppJs(mWebview, 10008, callbackId, "{}");
        }
        return new CallbackHandler<BleJsResultInfo<String>>() {
            @Override
            public void onCallback(BleJsResultInfo<String> result) {
                ResponeUtil.callAppJs(mWebview, result.code, callbackId, Jsons.toJson(result.data));

            }
        };
    }

    //监听蓝牙连接回调
    @ActionAnnotation(isAsyn = true)
    public CallbackHandler<BleJsResultInfo<String>> onbleconnectionstatechange(String callbackId, final String data) {
        // Passes deviceId and connected from params to BlueToothManager. State changes reach the
        // page through the returned handler.
        try {
            if (!TextUtils.isEmpty(data)) {
                BleCallBackBean bluetoothParams = Jsons.fromJson(data, BleCallBackBean.class);
                BlueToothManager.onbleconnectionstatechange((FragmentActivity) mContext, bluetoothParams.deviceId, bluetoothParams.connected);
            }
        } catch (Exception e) {
            e.printStackTrace();
            ResponeUtil.callAppJs(mWebview, 10008, callbackId, "{}");
        }
        return new CallbackHandler<BleJsResultInfo<String>>() {
            @Override
            public void onCallback(BleJsResultInfo<String> result) {
                ResponeUtil.callAppJs(mWebview, result.code, callbackId, Jsons.toJson(result.data));
            }
        };
    }

    @ActionAnnotation(isAsyn = false)
    public void getappconfig(String callbackid, String data) {
        // Replies with the file host and the allot port taken from Constants.
        MyHostInfoVo baseEntity = new MyHostInfoVo();
        baseEntity.url_host = Constants.URL_FILE;
        baseEntity.allot_port = Constants.ALLOT_PORT;

        // 去掉结尾的 "/"
        if (!TextUtils.isEmpty(baseEntity.url_host) && baseEntity.url_host.endsWith("/")) {
            baseEntity.url_host = baseEntity.url_host.substring(0, baseEntity.url_host.length() - 1);
        }

        ResponeUtil.callJsNew(mWebview, callbackid, Jsons.toJson(baseEntity));
    }

    /**
     * Launches a card preview built from cardId, versionId and componentSymbol. No reply is sent.
     */
    @ActionAnnotation(isAsyn = true)
    public void previewcard(String callbackId, String data) {
        try {
            if (!TextUtils.isEmpty(data)) {

                PreViewCardBean fromJson = Jsons.fromJson(data, PreViewCardBean.class);
                SmallAppInfo temp = new SmallAppInfo();
                temp.setAppId(fromJson.cardId);
                temp.versionId = fromJson.versionId;
                SmallAppInfo.ConfigBean configBean = new SmallAppInfo.ConfigBean();
                configBean.setComponentSymbol(fromJson.componentSymbol);
                temp.setConfig(configBean);
                AppCommonUtils.startMiniAppCard(mContext, temp);
            }
        } catch (Exception e) {
        }
    }

    /**
     * Uploads one file as multipart to url under form field name, with the page's headers or an
     * empty map when none are given. The reply comes from uploadSingleFile's callbacks.
     */
    @ActionAnnotation(isAsyn = false)
    public void uploadFile(String callbackId, final String data) {
        try {
            JSONObject jsonObject = new JSONObject(data);
            Map<String, String> headers = new HashMap<>();
            String url = jsonObject.optString("url");
            String filePath = jsonObject.optString("filePath");
            String name = jsonObject.optString("name");
            JSONObject header = jsonObject.optJSONObject("headers");
            if (header != null) {
                Type mapType = new TypeToken<Map<String, String>>() {
                }.getType();
                headers = Jsons.fromJson(header.toString(), mapType);
            }
            uploadSingleFile(callbackId, url, headers, filePath, name);

        } catch (Exception e) {

        }
    }

    /**
     * Opens the card with appId when it exists in the local small-app table, and otherwise shows a
     * toast. No reply is sent.
     */
    @ActionAnnotation(isAsyn = false)
    public void openCard(String callbackId, final String data) {
        try {
            JSONObject jsonObject = new JSONObject(data);
            int appId = jsonObject.optInt("appId");
            if (appId == 0) {
                appId = jsonObject.optInt("appId");
            }
            SmallAppEntity app = DatabaseManager.getInstance().getDbSmallAppManager().getSmallAppById(appId);
            if (app != null) {
                SmallAppInfo appInfo = FunctionMapper.INSTANCE.dbToVo(app);
                AppCommonUtils.startMiniAppCard(mContext, appInfo);
            } else {
                com.belrebex.minisinglesdk.utils.ToastUtil.show(mContext, "卡片不存在或暂无权限");
            }
        } catch (Exception e) {

        }

    }

    /**
     * Both outcomes hide the host's progress dialog if the host is not finished, then reply
     * through callMiniJsNew. On error the message, which is the server body or the exception text,
     * is parsed as a FileInfo and sent the same way as a result.
     */
    private void uploadSingleFile(final String callbackId, String url, Map<String, String> headers, String filePath, String name) {
        MiniAppUtils.uploadSingleFile(headers, name, url, filePath, new com.belrebex.minisinglesdk.coreinterface.ApiCallback<FileInfo>() {
            @Override
            public void onException(int code, String message) {
                if (mContext instanceof AppBaseActivity) {
                    AppBaseActivity activity = (AppBaseActivity) mContext;
                    if (!activity.isFinished())
                        activity.hideProgressDialog();
                }
                ResponeUtil.callMiniJsNew(mWebview, callbackId, Jsons.fromJson(message, FileInfo.class));
            }

            @Override
            public void onDataReceived(FileInfo object) {
                if (mContext instanceof AppBaseActivity) {
                    AppBaseActivity activity = (AppBaseActivity) mContext;
                    if (!activity.isFinished())
                        activity.hideProgressDialog();
                }
                ResponeUtil.callMiniJsNew(mWebview, callbackId, object);
            }

            @Override
            public void onProgress(Object object, int progress) {

            }
        });
    }

    /**
     * Success replies with the FileInfo list. Failure replies through callAppJs with the HTTP
     * status, or -1 for a network error, and the raw message.
     */
    private void upLoadAllFile(final String callbackId, String url, Map<String, String> headers, String[] filePath, String name) {
        MiniAppUtils.uploadAllFile(headers, url, filePath, null, name, new com.belrebex.minisinglesdk.coreinterface.ApiCallback<List<FileInfo>>() {
            @Override
            public void onException(int code, String message) {
                if (mContext instanceof AppBaseActivity) {
                    AppBaseActivity activity = (AppBaseActivity) mContext;
                    if (!activity.isFinished())
                        activity.hideProgressDialog();
                }
                ResponeUtil.callAppJs(mWebview, code, callbackId, message);
            }

            @Override
            public void onDataReceived(List<FileInfo> object) {
                if (mContext instanceof AppBaseActivity) {
                    AppBaseActivity activity = (AppBaseActivity) mContext;
                    if (!activity.isFinished())
                        activity.hideProgressDialog();
                }
                ResponeUtil.callMiniJsNew(mWebview, callbackId, object);
            }

            @Override
            public void onProgress(Object object, int progress) {

            }
        });
    }

    /**
     * Opens settings. params are ignored and no reply is sent.
     */
    @ActionAnnotation(isAsyn = false)
    public void opensetting(String callbackId, String data) {
        SettingActivity.startActivity(mContext);
    }

    /**
     * Opens safe settings after login. A cancelled login sends nothing.
     */
    @ActionAnnotation(isAsyn = false)
    public void opensafesetting(String callbackId, String data) {
        checkLogin(() -> {
            SafeSettingActivity.start(mContext);
        });

    }

    /**
     * Opens an app by appId. The 10007 default survives only when params fail to parse, and parsed
     * params without appId give 0.
     */
    @ActionAnnotation(isAsyn = false)
    public void openfeedback(String callbackId, String data) {
        int appId = 10007;
        try {
            JSONObject jsonObject = new JSONObject(data);
            appId = jsonObject.optInt("appId");
        } catch (Exception e) {
        }

        AppCommonUtils.startApp(mContext, appId);
    }

    /**
     * Opens the feedback screen after login. A cancelled login answers 404.
     */
    @com.belrebex.core.common.jsbridge.ActionAnnotation(isAsyn = false)
    public void feedback(String callbackId, String data) {
        checkLogin(() -> {
            FeedbackActivity.startActivity(mContext);
        }, callbackId);
    }

    @Override
    @ActionAnnotation(isAsyn = false)
    public void contentLoaded(String callBackId, String data) {
    }


    @ActionAnnotation(isAsyn = false)
    public void getsmallappinfo(String callbackId, String jsonUrl) {
    }


    @Override
    @ActionAnnotation(isAsyn = false)
    public void locate(String callBackId, String data) {
    }


    @ActionAnnotation(isAsyn = false)
    public void menu(String callBackId, String data) {
    }

    /**
     * Opens the message box screen. No reply is sent.
     */
    @ActionAnnotation(isAsyn = false)
    public void openmessagebox(String callBackId, String data) {
        MessageBoxBaasActivity.startActivity(mContext);
    }

    /**
     * Opens the authorisation list screen. No reply is sent.
     */
    @ActionAnnotation(isAsyn = false)
    public void openauthlist(String callBackId, String data) {
        AuthListActivity.startActivity(mContext);
    }

    /**
     * Replies {"isLogin": true or false} from AccountManager.isRealLogin without opening the login
     * screen.
     */
    @ActionAnnotation(isAsyn = false)
    public void islogin(String callBackId, String data) {
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("isLogin", AccountManager.getInstance().isRealLogin());
        ResponeUtil.callJsNew(mWebview, callBackId, CommonUtils.toJson(map));
    }

    /**
     * Opens the position picker under request code 151 and replies with the chosen position
     * through toJsonExpose, or with "[]" when it receives null.
     */
    @ActionAnnotation(isAsyn = true)
    public CallbackHandler<PositionVo> selectaddress(final String callBackId, String data) {
        PositionSendActivity.startActivityForResult(mContext, 151);
        return (vo) -> {
            if (vo != null) {
                ResponeUtil.callMiniJsNew(mWebview, callBackId, CommonUtils.toJsonExpose(vo));
            } else {
                ResponeUtil.callMiniJsNew(mWebview, callBackId, "[]");
            }
        };
    }

    /**
     * 检测定位权限是否开启
     */
    @ActionAnnotation(isAsyn = false)
    public void checkifhaslocationauthority(String callback, String data) {
        //定位服务是否开启 true 为开启 false 为关闭
        Map<String, Object> map = new HashMap<String, Object>();

        //判断手机权限 定位权限
        if (CommonUtils.hasPermission(Manifest.permission.ACCESS_COARSE_LOCATION)
                && CommonUtils.hasPermission(Manifest.permission.ACCESS_FINE_LOCATION)) {
            map.put("LocationServicesEnabled", true);
        } else {
            map.put("LocationServicesEnabled", false);
        }
        // The value reflects only the two location permissions checked above. The device's
        // location switch is not read.
        ResponeUtil.callMiniJsNew(mWebview, callback, CommonUtils.toJson(map));
    }

    /**
     * 检测是否登陆浪潮实人认证
     */
    @ActionAnnotation(isAsyn = false)
    public void checkAuthentication(String callback, String data) {
        // After login, replies with one of two fixed texts, sent unquoted, according to whether
        // the real-name status equals AuthConstants.USER_STATES_FACE. A lookup error sends
        // nothing, and a cancelled login answers 404.
        checkLogin(() -> {
            ServiceManager.getInstance().getLoginManager().checkLZUserState(AccountManager.getInstance().getPhone())
                    .compose(TransformUtils.schedule())
                    .subscribeWith(new DisposableObserver<LZUserStatus>() {
                        @Override
                        public void onNext(LZUserStatus status) {
                            ResponeUtil.callJsNew(mWebview, callback, AuthConstants.USER_STATES_FACE.equals(status.getRealStatus()) ? "验证成功" : "验证失败");
                        }

                        @Override
                        public void onError(Throwable e) {
                        }

                        @Override
                        public void onComplete() {
                        }
                    });

        }, callback);

    }

    /**
     * Opens video recording under request code 152 with time and content. A cancel replies 404,
     * and a result replies with the video through toJsonExpose, or with "[]" when it is null.
     */
    @ActionAnnotation(isAsyn = true)
    public CallbackHandler<VedioVo> recordvideo(final String callBackId, String data) {
        int time = 0;
        String content = "";
        try {
            JSONObject jsonObject = new JSONObject(data);
            time = jsonObject.optInt("time");
            content = jsonObject.optString("content");
        } catch (Exception e) {
        }

        VedioActivity.startFrontActivity(mContext, time, content, 152, new Callback() {
            @Override
            public void call() {
                Map<String, String> map = new HashMap<>();
                map.put("code", "404");
                map.put("message", "用户取消录制");
                ResponeUtil.callJsNew(mWebview, callBackId, Jsons.toJson(map));
            }
        });
        return vo -> {
            if (vo != null) {
                ResponeUtil.callMiniJsNew(mWebview, callBackId, CommonUtils.toJsonExpose(vo));
            } else {
                ResponeUtil.callMiniJsNew(mWebview, callBackId, "[]");
            }
        };
    }

    /**
     * Opens voice search. No reply is sent.
     */
    @ActionAnnotation(isAsyn = false)
    public void openvoicesearch(String callBackId, String data) {
        VoiceSearchActivity.startActivity(mContext);
    }


    /**
     * 参数格式 : {"dp":38}
     */
    @ActionAnnotation(isAsyn = false)
    public void dp2px(String callBackId, String data) {
        // Replies {"px": value} with the pixel count as a string. A parse failure replies "{}".
        Map<String, String> result = new HashMap<>();
        try {
            JSONObject jsonObject = new JSONObject(data);
            int dp = jsonObject.optInt("dp");
            int px = CommonUtils.dp2px(dp);
            result.put("px", px + "");
        } catch (Exception e) {
        }
        ResponeUtil.callJsNew(mWebview, callBackId, Jsons.toJson(result));
    }

    /**
     * Opens this app's system details page in a new task. Errors are swallowed.
     */
    @ActionAnnotation(isAsyn = false)
    public void openapplicationsetting(String callBackId, String data) {
        try {
            Intent mIntent = new Intent();
            mIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            mIntent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
            mIntent.setData(Uri.fromParts("package", mContext.getPackageName(), null));
            mContext.startActivity(mIntent);
        } catch (Exception e) {
        }
    }


    //-------------实人认证开始-----------------------------
    @ActionAnnotation(isAsyn = false)
    public void certification(String callbackId, String data) {
        // Runs real-name authentication after login with the flag false. Success replies
        // {"sessionID": id} and failure replies errorCode and errorMsg.
        checkLogin(() -> AppCommonUtils.SM_Authentication(mContext, false, new LQBaseDialogActivity.OnResultListener() {
            @Override
            public void OnSuccess(String sessionId) {
                Map<String, String> map = new HashMap<>();
                map.put("sessionID", sessionId);
                ResponeUtil.callJsNew(mWebview, callbackId, Jsons.toJson(map));
            }

            @Override
            public void OnFail(String errorCode, String errorMsg) {
                Map<String, String> map = new HashMap<>();
                map.put("errorCode", errorCode);
                map.put("errorMsg", errorMsg);
                ResponeUtil.callJsNew(mWebview, callbackId, Jsons.toJson(map));
            }
        }), callbackId);
    }

    //免上传认证
    @ActionAnnotation(isAsyn = false)
    public void noCallbackfacecertification(String callbackId, String data) {
        // Same call and replies as certification, with the flag also false.
        checkLogin(() -> AppCommonUtils.SM_Authentication(mContext, false, new LQBaseDialogActivity.OnResultListener() {
            @Override
            public void OnSuccess(String sessionId) {
                Map<String, String> map = new HashMap<>();
                map.put("sessionID", sessionId);
                ResponeUtil.callJsNew(mWebview, callbackId, Jsons.toJson(map));
            }

            @Override
            public void OnFail(String errorCode, String errorMsg) {
                Map<String, String> map = new HashMap<>();
                map.put("errorCode", errorCode);
                map.put("errorMsg", errorMsg);
                ResponeUtil.callJsNew(mWebview, callbackId, Jsons.toJson(map));
            }
        }), callbackId);
    }

    //上传认证
    @ActionAnnotation(isAsyn = false)
    public void faceCertification(String callbackId, String data) {
        // Same replies as certification, but passes true to SM_Authentication.
        checkLogin(() -> AppCommonUtils.SM_Authentication(mContext, true, new LQBaseDialogActivity.OnResultListener() {
            @Override
            public void OnSuccess(String sessionId) {
                Map<String, String> map = new HashMap<>();
                map.put("sessionID", sessionId);
                ResponeUtil.callJsNew(mWebview, callbackId, Jsons.toJson(map));
            }

            @Override
            public void OnFail(String errorCode, String errorMsg) {
                Map<String, String> map = new HashMap<>();
                map.put("errorCode", errorCode);
                map.put("errorMsg", errorMsg);
                ResponeUtil.callJsNew(mWebview, callbackId, Jsons.toJson(map));
            }
        }), callbackId);
    }
    //-------------实人认证结束-----------------------------


    //-------------证书开始-----------------------------
    @ActionAnnotation(isAsyn = false)
    public void SJD_Init(String callbackId, String data) {
        // Passes the five configuration strings from params to AppCommonUtils.SJD_Init. No reply
        // is sent, even on failure.
        try {
            JSONObject mJsonObj = new JSONObject(data);
            String companyId = mJsonObj.optString("companyId");
            String companySecret = mJsonObj.optString("companySecret");
            String appId = mJsonObj.optString("appId");
            String appSecret = mJsonObj.optString("appSecret");
            String certApplyUrl = mJsonObj.optString("certApplyUrl");
            AppCommonUtils.SJD_Init(companyId, companySecret, appId, appSecret, certApplyUrl);
        } catch (Exception e) {
        }
    }

    @ActionAnnotation(isAsyn = false)
    public void SJD_Regist(String callbackId, String data) {
        try {
            JSONObject mJsonObj = new JSONObject(data);
            String userFlag = mJsonObj.optString("userFlag");
            String password = mJsonObj.optString("password");
            String comname = mJsonObj.optString("comname");
            String phone = mJsonObj.optString("phone");
            String email = mJsonObj.optString("email");

            // Registers userFlag with the given details. The result object or the ErrorInfo is
            // sent as JSON.
            AppCommonUtils.SJD_Regist(userFlag, mContext, password, comname, phone, email, new CallBack<Object>() {
                @Override
                public void onSuccess(Object o) {
                    ResponeUtil.callJsNew(mWebview, callbackId, Jsons.toJson(o));
                }

                @Override
                public void onError(ErrorInfo errorInfo) {
                    ResponeUtil.callJsNew(mWebview, callbackId, Jsons.toJson(errorInfo));
                }
            });
        } catch (Exception e) {
        }
    }

    @ActionAnnotation(isAsyn = false)
    public void SJD_GetCert(String callbackId, String data) {
        try {
            JSONObject mJsonObj = new JSONObject(data);
            String userFlag = mJsonObj.optString("userFlag");

            // Replies with the user's certificates as JSON, or with the ErrorInfo.
            AppCommonUtils.SJD_GetCert(userFlag, mContext, new CallBack<UserCertsModle>() {
                @Override
                public void onSuccess(UserCertsModle o) {
                    ResponeUtil.callJsNew(mWebview, callbackId, Jsons.toJson(o));
                }

                @Override
                public void onError(ErrorInfo errorInfo) {
                    ResponeUtil.callJsNew(mWebview, callbackId, Jsons.toJson(errorInfo));
                }
            });
        } catch (Exception e) {
        }
    }

    @ActionAnnotation(isAsyn = false)
    public void SJD_ApplyCertSM2(String callbackId, String data) {
        try {
            JSONObject mJsonObj = new JSONObject(data);
            String userFlag = mJsonObj.optString("userFlag");
            String dnInfoJson = mJsonObj.optString("dnInfoJson");
            String pin = mJsonObj.optString("pin");
            String applyCertModleJson = mJsonObj.optString("applyCertModleJson");
            // dnInfoJson and applyCertModleJson are JSON strings nested in the params and parsed
            // separately. After parsing, the cert type and paper type are set to PAIR_CERT and
            // ID_CARD whatever the page sent.
            DnInfo dnInfo = Jsons.fromJson(dnInfoJson, DnInfo.class);
            ApplyCertModle applyCertModle = Jsons.fromJson(applyCertModleJson, ApplyCertModle.class);
            //参数手动全部补齐吧
            applyCertModle.setCertType(CertType.PAIR_CERT);
            applyCertModle.setPaperType(PaperType.ID_CARD);

            AppCommonUtils.SJD_ApplyCertSM2(userFlag, mContext, dnInfo, pin, applyCertModle, new CallBack<Boolean>() {
                @Override
                public void onSuccess(Boolean o) {
                    // Success sends a fixed message as a JSON string, not the Boolean result.
                    String msg = "ApplyCertSM2 Success";
                    ResponeUtil.callJsNew(mWebview, callbackId, getSingleString(msg));
                }

                @Override
                public void onError(ErrorInfo errorInfo) {
                    ResponeUtil.callJsNew(mWebview, callbackId, Jsons.toJson(errorInfo));
                }
            });
        } catch (Exception e) {
        }
    }

    @ActionAnnotation(isAsyn = false)
    public void SJD_CertEncrypt(String callbackId, String data) {
        try {
            JSONObject mJsonObj = new JSONObject(data);
            String userFlag = mJsonObj.optString("userFlag");
            String keyTypeJson = mJsonObj.optString("keyTypeJson");
            String certBase64 = mJsonObj.optString("certBase64");
            // data is turned into bytes with the platform default charset, which is UTF-8 on
            // Android. The encrypted result comes back as a JSON string.
            byte[] byteData = mJsonObj.optString("data").getBytes();
            KeyType keyType = Jsons.fromJson(keyTypeJson, KeyType.class);
            AppCommonUtils.SJD_CertEncrypt(userFlag, mContext, keyType, certBase64, byteData, new CallBack<String>() {
                @Override
                public void onSuccess(String o) {
                    ResponeUtil.callJsNew(mWebview, callbackId, getSingleString(o));
                }

                @Override
                public void onError(ErrorInfo errorInfo) {
                    ResponeUtil.callJsNew(mWebview, callbackId, Jsons.toJson(errorInfo));
                }
            });
        } catch (Exception e) {
        }
    }

    @ActionAnnotation(isAsyn = false)
    public void SJD_CertDecode(String callbackId, String data) {
        try {
            JSONObject mJsonObj = new JSONObject(data);
            String userFlag = mJsonObj.optString("userFlag");
            String keyTypeJson = mJsonObj.optString("keyTypeJson");
            String pin = mJsonObj.optString("pin");
            String base64Data = mJsonObj.optString("base64Data");

            // keyTypeJson is parsed into KeyType, while pin and base64Data pass through unchanged.
            // The decoded result is sent as a JSON string.
            KeyType keyType = Jsons.fromJson(keyTypeJson, KeyType.class);
            AppCommonUtils.SJD_CertDecode(userFlag, mContext, keyType, pin, base64Data, new CallBack<String>() {
                @Override
                public void onSuccess(String o) {
                    ResponeUtil.callJsNew(mWebview, callbackId, getSingleString(o));
                }

                @Override
                public void onError(ErrorInfo errorInfo) {
                    ResponeUtil.callJsNew(mWebview, callbackId, Jsons.toJson(errorInfo));
                }
            });
        } catch (Exception e) {
        }
    }

    @ActionAnnotation(isAsyn = false)
    public void SJD_PriKeyEncrypt(String callbackId, String data) {
        try {
            JSONObject mJsonObj = new JSONObject(data);
            String userFlag = mJsonObj.optString("userFlag");
            String keyTypeJson = mJsonObj.optString("keyTypeJson");
            KeyType keyType = Jsons.fromJson(keyTypeJson, KeyType.class);
            byte[] byteData = mJsonObj.optString("data").getBytes();
            // Encrypts the UTF-8 bytes of data with the private key chosen by userFlag and
            // keyType, and replies with the result as a JSON string.
            AppCommonUtils.SJD_PriKeyEncrypt(userFlag, mContext, keyType, byteData, new CallBack<String>() {
                @Override
                public void onSuccess(String o) {
                    ResponeUtil.callJsNew(mWebview, callbackId, getSingleString(o));
                }

                @Override
                public void onError(ErrorInfo errorInfo) {
                    ResponeUtil.callJsNew(mWebview, callbackId, Jsons.toJson(errorInfo));
                }
            });
        } catch (Exception e) {
        }
    }

    @ActionAnnotation(isAsyn = false)
    public void SJD_PriKeyDecode(String callbackId, String data) {
        try {
            JSONObject mJsonObj = new JSONObject(data);
            String userFlag = mJsonObj.optString("userFlag");
            String keyTypeJson = mJsonObj.optString("keyTypeJson");
            KeyType keyType = Jsons.fromJson(keyTypeJson, KeyType.class);

            String pin = mJsonObj.optString("pin");
            String base64Pridata = mJsonObj.optString("base64Data");
            // Decodes base64Data with pin and replies with the result as a JSON string, or with
            // the ErrorInfo.
            AppCommonUtils.SJD_PriKeyDecode(userFlag, mContext, keyType, pin, base64Pridata, new CallBack<String>() {
                @Override
                public void onSuccess(String o) {
                    ResponeUtil.callJsNew(mWebview, callbackId, getSingleString(o));
                }

                @Override
                public void onError(ErrorInfo errorInfo) {
                    ResponeUtil.callJsNew(mWebview, callbackId, Jsons.toJson(errorInfo));
                }
            });
        } catch (Exception e) {
        }
    }

    @ActionAnnotation(isAsyn = false)
    public void SJD_Sign(String callbackId, String data) {
        try {
            JSONObject mJsonObj = new JSONObject(data);
            String userFlag = mJsonObj.optString("userFlag");
            String keyTypeJson = mJsonObj.optString("keyTypeJson");
            KeyType keyType = Jsons.fromJson(keyTypeJson, KeyType.class);

            String pin = mJsonObj.optString("pin");

            byte[] byteData = mJsonObj.optString("data").getBytes();
            // Signs the bytes of data with pin and replies with the signature as a JSON string.
            AppCommonUtils.SJD_Sign(userFlag, mContext, keyType, pin, byteData, new CallBack<String>() {
                @Override
                public void onSuccess(String o) {
                    ResponeUtil.callJsNew(mWebview, callbackId, getSingleString(o));
                }

                @Override
                public void onError(ErrorInfo errorInfo) {
                    ResponeUtil.callJsNew(mWebview, callbackId, Jsons.toJson(errorInfo));
                }
            });
        } catch (Exception e) {
        }
    }

    @ActionAnnotation(isAsyn = false)
    public void SJD_SignPkcs7(String callbackId, String data) {
        try {
            JSONObject mJsonObj = new JSONObject(data);
            String userFlag = mJsonObj.optString("userFlag");
            String keyTypeJson = mJsonObj.optString("keyTypeJson");
            KeyType keyType = Jsons.fromJson(keyTypeJson, KeyType.class);

            String pin = mJsonObj.optString("pin");

            byte[] byteData = mJsonObj.optString("data").getBytes();
            // Produces a PKCS#7 signature over the bytes of data and replies with it as a JSON
            // string.
            AppCommonUtils.SJD_SignPkcs7(userFlag, mContext, keyType, pin, byteData, new CallBack<String>() {
                @Override
                public void onSuccess(String o) {
                    ResponeUtil.callJsNew(mWebview, callbackId, getSingleString(o));
                }

                @Override
                public void onError(ErrorInfo errorInfo) {
                    ResponeUtil.callJsNew(mWebview, callbackId, Jsons.toJson(errorInfo));
                }
            });
        } catch (Exception e) {
        }
    }

    @ActionAnnotation(isAsyn = false)
    public void SJD_VerifySignPkcs7(String callbackId, String data) {
        try {
            JSONObject mJsonObj = new JSONObject(data);
            String keyTypeJson = mJsonObj.optString("keyTypeJson");
            KeyType keyType = Jsons.fromJson(keyTypeJson, KeyType.class);
            String content = mJsonObj.optString("content");
            String p7SignBase64 = mJsonObj.optString("p7SignBase64");

            byte[] byteData = mJsonObj.optString("data").getBytes();

            // Verifies content against p7SignBase64. Success sends a fixed message rather than the
            // Boolean result.
            AppCommonUtils.SJD_VerifySignPkcs7(mContext, keyType, content, p7SignBase64, new CallBack<Boolean>() {
                @Override
                public void onSuccess(Boolean o) {
                    ResponeUtil.callJsNew(mWebview, callbackId, getSingleString("VerifySignPkcs7 Success"));
                }

                @Override
                public void onError(ErrorInfo errorInfo) {
                    ResponeUtil.callJsNew(mWebview, callbackId, Jsons.toJson(errorInfo));
                }
            });
        } catch (Exception e) {
        }
    }

    @ActionAnnotation(isAsyn = false)
    public void SJD_VerifySign(String callbackId, String data) {
        try {
            JSONObject mJsonObj = new JSONObject(data);
            String userFlag = mJsonObj.optString("userFlag");
            String keyTypeJson = mJsonObj.optString("keyTypeJson");
            KeyType keyType = Jsons.fromJson(keyTypeJson, KeyType.class);

            String signedData = mJsonObj.optString("signedData");

            byte[] byteData = mJsonObj.optString("data").getBytes();
            // Verifies signedData against the bytes of data and replies with the result string,
            // quoted.
            AppCommonUtils.SJD_VerifySign(userFlag, mContext, keyType, byteData, signedData, new CallBack<String>() {
                @Override
                public void onSuccess(String o) {
                    ResponeUtil.callJsNew(mWebview, callbackId, getSingleString(o));
                }

                @Override
                public void onError(ErrorInfo errorInfo) {
                    ResponeUtil.callJsNew(mWebview, callbackId, Jsons.toJson(errorInfo));
                }
            });
        } catch (Exception e) {
        }
    }

    @ActionAnnotation(isAsyn = false)
    public void SJD_VerifySerSign(String callbackId, String data) {
        try {
            JSONObject mJsonObj = new JSONObject(data);
            String userFlag = mJsonObj.optString("userFlag");
            String keyTypeJson = mJsonObj.optString("keyTypeJson");
            KeyType keyType = Jsons.fromJson(keyTypeJson, KeyType.class);

            String signedData = mJsonObj.optString("signedData");


            byte[] byteData = mJsonObj.optString("data").getBytes();
            // Same arguments as SJD_VerifySign, passed to SJD_VerifySerSign, and the reply is
            // quoted the same way.
            AppCommonUtils.SJD_VerifySerSign(userFlag, mContext, keyType, byteData, signedData, new CallBack<String>() {
                @Override
                public void onSuccess(String o) {
                    ResponeUtil.callJsNew(mWebview, callbackId, getSingleString(o));
                }

                @Override
                public void onError(ErrorInfo errorInfo) {
                    ResponeUtil.callJsNew(mWebview, callbackId, Jsons.toJson(errorInfo));
                }
            });
        } catch (Exception e) {
        }
    }

    @ActionAnnotation(isAsyn = false)
    public void SJD_Sign_GB(String callbackId, String data) {
        try {
            JSONObject mJsonObj = new JSONObject(data);
            String userFlag = mJsonObj.optString("userFlag");
            String keyTypeJson = mJsonObj.optString("keyTypeJson");
            KeyType keyType = Jsons.fromJson(keyTypeJson, KeyType.class);

            String signedData = mJsonObj.optString("signedData");


            byte[] byteData = mJsonObj.optString("data").getBytes();
            // signedData is passed before the data bytes here, the reverse of the verify calls.
            AppCommonUtils.SJD_Sign_GB(userFlag, mContext, keyType, signedData, byteData, new CallBack<String>() {
                @Override
                public void onSuccess(String o) {
                    ResponeUtil.callJsNew(mWebview, callbackId, getSingleString(o));
                }

                @Override
                public void onError(ErrorInfo errorInfo) {
                    ResponeUtil.callJsNew(mWebview, callbackId, Jsons.toJson(errorInfo));
                }
            });
        } catch (Exception e) {
        }
    }

    @ActionAnnotation(isAsyn = false)
    public void SJD_ChangePin(String callbackId, String data) {
        try {
            JSONObject mJsonObj = new JSONObject(data);
            String userFlag = mJsonObj.optString("userFlag");
            String keyTypeJson = mJsonObj.optString("keyTypeJson");
            KeyType keyType = Jsons.fromJson(keyTypeJson, KeyType.class);

            String pin = mJsonObj.optString("pin");

            String newPin = mJsonObj.optString("newPin");

            // Changes the PIN from pin to newPin and replies with the result string, quoted.
            AppCommonUtils.SJD_ChangePin(userFlag, mContext, keyType, pin, newPin, new CallBack<String>() {
                @Override
                public void onSuccess(String o) {
                    ResponeUtil.callJsNew(mWebview, callbackId, getSingleString(o));
                }

                @Override
                public void onError(ErrorInfo errorInfo) {
                    ResponeUtil.callJsNew(mWebview, callbackId, Jsons.toJson(errorInfo));
                }
            });
        } catch (Exception e) {
        }
    }

    @ActionAnnotation(isAsyn = false)
    public void SJD_CanRegisterUser(String callbackId, String data) {
        try {
            JSONObject mJsonObj = new JSONObject(data);
            String userFlag = mJsonObj.optString("userFlag");
            // Asks whether userFlag can be registered and replies with the answer string, quoted.
            AppCommonUtils.SJD_CanRegisterUser(userFlag, mContext, new CallBack<String>() {
                @Override
                public void onSuccess(String o) {
                    ResponeUtil.callJsNew(mWebview, callbackId, getSingleString(o));
                }

                @Override
                public void onError(ErrorInfo errorInfo) {
                    ResponeUtil.callJsNew(mWebview, callbackId, Jsons.toJson(errorInfo));
                }
            });
        } catch (Exception e) {
        }
    }

    //-------------证书结束-----------------------------


    @ActionAnnotation(isAsyn = false)
    public void BDC_ShareFile(String callbackId, String data) {
        // pdfFileUrl and fileType pass to FileShareUtils.sharePdfFile. The page hears back only on
        // an exception, with the JSON string "false".
        System.out.println("PDF分享开始");
        try {
            JSONObject mJsonObj = new JSONObject(data);
            String base64 = mJsonObj.optString("pdfFileUrl");
            int type = mJsonObj.optInt("fileType");
            FileShareUtils.sharePdfFile(mContext, base64, type);

        } catch (Exception e) {
            ResponeUtil.callJsNew(mWebview, callbackId, getSingleString("false"));
        }
    }

    @ActionAnnotation(isAsyn = false)
    public void jump2OneCodePass(String callBackId, String data) {
        try {
            JSONObject jsonObject = new JSONObject(data);
            int oneCodePassIndex = jsonObject.optInt("oneCodePassIndex");
            // Opens MainActivity with true and oneCodePassIndex, which is 0 when absent. No reply
            // is sent.
            MainActivity.startActivity(mContext, true, oneCodePassIndex);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
