package com.belrebex.core.common;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Base64;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.reflect.TypeToken;
import com.google.zxing.Result;
import com.belrebex.base.R;
import com.belrebex.base.core.AppBaseActivity;
import com.belrebex.base.core.BaseFragment;
import com.belrebex.base.core.Callback;
import com.belrebex.base.core.share.WeixinManager;
import com.belrebex.base.core.utils.CameraUtils;
import com.belrebex.base.core.utils.CommonUtils;
import com.belrebex.base.core.utils.DefaultCallback;
import com.belrebex.base.core.utils.FileIconHelper;
import com.belrebex.base.core.utils.FileUtil;
import com.belrebex.base.core.utils.ScreenCaptureUtil;
import com.belrebex.base.core.utils.TransformUtils;
import com.belrebex.base.core.utils.TwoContainer;
import com.belrebex.base.core.widget.dialog.CommonDialog;
import com.belrebex.base.core.widget.dialog.DialogUtils;
import com.belrebex.component.thread.task.AsyncTask;
import com.belrebex.component.util.CommandUtils;
import com.belrebex.component.util.FileUtils;
import com.belrebex.component.util.Handlers;
import com.belrebex.component.util.ImageUtils;
import com.belrebex.component.util.Jsons;
import com.belrebex.component.util.Md5Util;
import com.belrebex.component.util.ThumbnailUtils;
import com.belrebex.component.util.ToastUtil;
import com.belrebex.core.common.jsbridge.CallbackHandler;
import com.belrebex.core.common.jsbridge.ProxyWebview;
import com.belrebex.core.common.jsbridge.ResponeUtil;
import com.belrebex.core.common.jsbridge.SchemaController;
import com.belrebex.core.common.jsbridge.model.SelectFileModel;
import com.belrebex.core.common.jsbridge.model.WebMenu;
import com.belrebex.core.eventbus.EventAuthentication;
import com.belrebex.core.eventbus.EventLocation;
import com.belrebex.core.eventbus.EventQrcodeSuccess;
import com.belrebex.core.eventbus.EventRefresh;
import com.belrebex.core.utils.AppCommonUtils;
import com.belrebex.core.utils.ErrorCodeUtil;
import com.belrebex.core.widget.dialog.ListDialog;
import com.belrebex.miniapp.model.ScheduleModel;
import com.belrebex.qoffice.IntentWrapper;
import com.belrebex.qoffice.ScreenShotActivity;
import com.belrebex.qoffice.biz.clouddisk.download.DownloadFileActivity;
import com.belrebex.qoffice.biz.clouddisk.model.DiskFileInfoVo;
import com.belrebex.qoffice.biz.collection.model.CollectionVo;
import com.belrebex.qoffice.biz.comment.model.CommentObject;
import com.belrebex.qoffice.biz.im.SelectChatActivity;
import com.belrebex.qoffice.biz.im.model.AssistantVo;
import com.belrebex.qoffice.biz.im.model.ForwardMessageVo;
import com.belrebex.qoffice.biz.im.model.PositionVo;
import com.belrebex.qoffice.biz.im.model.VedioVo;
import com.belrebex.qoffice.biz.login.LoginActivity;
import com.belrebex.qoffice.biz.login.data.AccountManager;
import com.belrebex.qoffice.biz.qrcode.QrcodeResult;
import com.belrebex.qoffice.biz.video.ui.VedioActivity;
import com.belrebex.qoffice.common.ServiceManager;
import com.belrebex.router.model.EventWeixinAuth;
import com.belrebex.uban.Constants;

import de.greenrobot.event.EventBus;

import io.reactivex.observers.DisposableCompletableObserver;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Stack;
import java.util.UUID;

import org.json.JSONObject;

/**
 * Subclasses implement initWebView, clearCookie, injectCookie, back and inputReceive. getUrl,
 * shareWeixin and the admin branch of onActivityResult dereference mProxyWebview without a null
 * check, so a subclass has to create the web view before any of those run.
 */
public abstract class RootWebViewFragment extends BaseFragment implements AppBaseActivity.OnActivityResultListener, View.OnClickListener {

    /**
     * Request codes for native screens opened on behalf of bridge calls. onActivityResult maps
     * each code back to the bridge name whose CallbackHandler waits in mMethodMap, so every code
     * must stay unique within this fragment; REQUEST_CODE_RECORD is 150 and
     * REQUEST_CODE_SELECT_ADDRESS is 151, out of listing order.
     */
    public static final int REQUEST_CODE_SMS = 113;
    public static final int REQUEST_CODE_PICTURE_NEW = 114;
    public static final int REQUEST_CODE_OPEN_CAPTURE = 115;
    public static final int REQUEST_CODE_PEOPLE_NEW = 116;
    public static final int REQUEST_CODE_ADD_ADMIN = 117;
    public static final int REQUEST_CODE_SCHEDULE = 118;
    public static final int REQUEST_CODE_DEPARTMENT = 119;
    public static final int REQUEST_CODE_ADD_IBEACON = 120;
    public static final int REQUEST_CODE_IBEACON_DETAIL = 121;

    public static final int UPLOAD_FILE_REQUEST_CODE = 122;
    public static final int VIDEO_REQUEST_CODE = 123;
    public static final int AUDIO_REQUEST_CODE = 124;

    public static final int REQUEST_CODE_SELECTFILE_PICTURE = 125;
    public static final int REQUEST_CODE_SELECTFILE_FILE = 126;
    public static final int REQUEST_CODE_SELECTFILE_DISK = 127;
    /**
     * FILECHOOSER_RESULTCODE and CAMERACHOOSER_RESULTCODE serve the page's file input rather than
     * bridge calls, so their results go to inputReceive and never touch mMethodMap.
     */
    public static final int FILECHOOSER_RESULTCODE = 128;
    public static final int REQUEST_CODE_PICK_AREA = 129;
    public static final int REQUEST_CODE_PICK_INDUSTRY = 130;
    public static final int CAMERACHOOSER_RESULTCODE = 131;
    public static final int REQUEST_CODE_QRCODE = 132;
    public static final int REQUEST_CODE_OPEN_CAPTURE2 = 135;
    public static final int REQUEST_CODE_SELECT_CASCADE = 136; // 级联选择
    public static final int REQUEST_CODE_SELECT_ALL_USER = 137; // 选择联系人

    public static final int REQUEST_CODE_ADD_COMMENT = 138; // 添加评论
    public static final int REQUEST_CODE_SINGLE_REDPACKET = 139; // 拆红包
    public static final int REQUEST_CODE_SELECT_USER_BRANCH = 140; // 选择联系人和部门
    public static final int REQUEST_CODE_CREATE_CALENDAR = 141; // 快速创建日程
    public static final int REQUEST_CODE_CREATE_REMIND = 142; // 快速创建提醒
    public static final int REQUEST_CODE_CREATE_MATTER = 143; // 快速创建待办
    public static final int REQUEST_CODE_CREATE_MEET = 144; // 快速创建会议
    public static final int REQUEST_CODE_APP_SHARE = 146; // 外部分享
    public static final int REQUEST_CODE_VERIFY_CERT = 147; // 验证手机号是否实名
    public static final int REQUEST_CODE_UPLOAD_DISK = 148; // 上传网盘
    public static final int REQUEST_CODE_SELECT_ADDRESS = 151; // 选择定位

    public static final int REQUEST_CODE_RECORD = 150; // 录像
    public static final int REQUEST_CODE_RECORD_VIDEO = 152; // 录像

    public static final String SHARE_TITLE = "share_title";
    public static final String SHARE_CONTENT = "share_content";
    public static final String SHARE_IMAGE = "share_image";
    /**
     * Static and shared by every instance: onCreate pushes and onDestroy pops. EventRefresh
     * handling acts on the top entry, and an empty stack after a pop triggers cookie clearing.
     */
    public static Stack<RootWebViewFragment> mStack = new Stack<>();
    protected ProxyWebview mProxyWebview;
    protected String mTitle;
    /**
     * A non-empty value makes collect() delete that collection entry instead of adding a new one;
     * it is also handed to the popup on every show.
     */
    protected String uniqueId; // 收藏的id
    protected SchemaController mSchemaController;
    /**
     * Set together with mWebToken by setWebToken and not read anywhere in this class.
     */
    protected boolean isPost;

    /**
     * Set by the setters below and not read anywhere in this class.
     */
    protected boolean isWaterMark;
    protected int invoice;
    protected int gif;

    /**
     * Gates insertCookie and the cookie clearing in onDestroy. init turns it on for native URLs,
     * and it survives recreation under the "cookieEnable" saved-state key.
     */
    protected boolean isCookieEnable;
    /**
     * Pending asynchronous bridge calls keyed by native host name. There is one slot per name, so
     * a second call with the same name replaces the first before it resolves. Most result paths
     * remove the entry, while the location and certification events only read it.
     */
    protected Map<String, CallbackHandler> mMethodMap = new HashMap<>();
    /**
     * Sent as the orgId cookie when non-zero; zero makes insertCookie fall back to the account's
     * current org.
     */
    protected long orgId;

    /**
     * Destination of the camera capture started by showSelectDialog. The CAMERACHOOSER_RESULTCODE
     * branch reads this field rather than the result intent.
     */
    protected Uri fileUri;
    /**
     * URL from the "url" argument; getUrl falls back to it while the web view has no current URL.
     */
    protected String mUrl;
    protected String mWebToken;
    protected View mNoNetView;
    protected View myView;
    protected WebPopupWindow popupWindow;
    protected View mTitleLayout;
    protected TextView mBackView;
    protected TextView mCloseView;
    protected TextView mTitleView;
    protected TextView mRightIconView;
    protected View mRightView;
    protected View mRightDot;
    /**
     * Both default to true, are only stored by their setters, and are not read in this class.
     */
    protected boolean isShowTopBar = true;
    protected boolean isShareEnable = true;

    /**
     * Entries for the title bar popup; with exactly one entry, showPopWindow runs that entry's
     * action directly.
     */
    protected List<WebMenu> mMenuList;

    protected String mShareTitle;
    protected String mShareContent;
    protected String mShareImage;
    protected String appId;
    protected String mTitleColor;
    protected ProgressBar mLoadingProgress;
    protected TextView mHelpView;
    protected String menuUrl;
    ListDialog listDialog;

    /**
     * State of the image option dialog: the image address on offer, whether it is an http link
     * rather than inline data, and the option labels. imageList is nulled when the dialog closes,
     * so the next opening starts a fresh list.
     */
    private String imageUrl;
    private boolean isLink;
    private List<String> imageList;
    /**
     * Set after the first location-permission event, so an EventLocation with code 12 shows the
     * settings dialog at most once per fragment.
     */
    private boolean isShowDialog;
    /**
     * Text of the last QR code found by requestScreenShot, acted on when the QR option is picked.
     */
    private String mQrStr;
    /**
     * Set when a bridge call's data carries refresh equal to 1; onResume reloads once and clears
     * it.
     */
    private boolean needRefresh;

    /**
     * Written on both the main thread and the scan's worker thread; it is cleared when the worker
     * finishes.
     */
    boolean isQrcode = false; //判断是二维码解析是否正在调用

    // 模拟网页加载进度条，what为1时直接走满
    protected Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Message 1 jumps to 100 and falls through to the repost; the next message 0 then sees
            // 100, hides the bar and stops the loop. Otherwise each tick adds 5 up to 90 and holds
            // there. Starting from 0, the bar reaches 90 after 18 ticks of 200 ms, 3.6 seconds,
            // then waits for message 1.
            if (msg.what == 1) {
                mLoadingProgress.setProgress(100);
            } else {
                int progress = mLoadingProgress.getProgress();
                if (progress == 100) {
                    mLoadingProgress.setVisibility(View.GONE);
                    return;
                }
                if (progress < 90) {
                    mLoadingProgress.setProgress(mLoadingProgress.getProgress() + 5);
                }
            }
            // Every path except the hide reposts message 0, so the loop runs until the bar reaches
            // 100 or onDestroy removes pending messages.
            mHandler.sendEmptyMessageDelayed(0, 200);
        }
    };

    protected void startDownload(final String url, String mimetype) {
        if (url.startsWith("http")) {
            String fileName = "";
            String[] strArray = url.split("/");
            if (strArray.length > 0) {
                try {
                    // A decoding failure is ignored and leaves the name empty, which then skips
                    // the download path.
                    fileName = URLDecoder.decode(strArray[strArray.length - 1], "UTF-8");
                } catch (Exception e) {

                }
            }
            int indexToken = fileName.indexOf("?");
            if (indexToken > 0) {
                fileName = fileName.substring(0, indexToken);
            }
            if (fileName.contains(".") && fileName.length() > 0) {
                int index = fileName.lastIndexOf(".");
                // index > 0 rejects names such as .profile, whose only dot is the first character.
                if (index > 0) {
                    final String fileExtension = fileName.substring(index + 1, fileName.length());
                    if (FileIconHelper.FILE_INDEX_TYPE_ALL.contains(fileExtension) || "apk".equals(fileExtension)) {
                        final String finalFileName = fileName;
                        DialogUtils.showSimpleDialog(getActivity(), "是否确定下载该文件？", getString(R.string.operation_download),
                                new CommonDialog.onConfirmListener() {
                                    @Override
                                    public void onConfirm() {
                                        DownloadFileActivity.startForUrl(getActivity(), url, finalFileName, 0);
                                    }
                                });
                        return;
                    }
                }
            }
        }
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // Media types keep the MIME type on the intent so a player can match it; other types send
        // the data URI alone.
        if (mimetype.startsWith("video") || mimetype.startsWith("audio")) {
            intent.setDataAndType(Uri.parse(url), mimetype);
        } else {
            intent.setData(Uri.parse(url));
        }
        try {
            // The intent is started only when some activity can take it, and failures are ignored,
            // so a missing viewer leaves the page unchanged.
            if (CommonUtils.hasIntentHandler(getActivity(), intent)) {
                startActivity(intent);

            }
        } catch (Exception ex) {

        }

    }

    // 处理native://调用的函数
    protected boolean handlerUrl(String url) {
        try {
            Uri uri = Uri.parse(url);
            String scheme = uri.getScheme();

            if ("native".equals(scheme)) {
                String host = uri.getHost();
                String callback = uri.getQueryParameter("callback");
                String data = uri.getQueryParameter("data");
                // A native link with no host is swallowed with no action.
                if (TextUtils.isEmpty(host)) {
                    return true;
                }
                if (host.equals("setshareinfo")) {
                    try {
                        JSONObject jsonObject = new JSONObject(data);
                        mShareTitle = jsonObject.optString(SHARE_TITLE);
                        mShareContent = jsonObject.optString(SHARE_CONTENT);
                        mShareImage = jsonObject.optString(SHARE_IMAGE);
                    } catch (Exception e) {

                    }
                    return true;
                } else if (host.equals("menu")) {
                    if (!TextUtils.isEmpty(data)) {
                        try {
                            List<WebMenu> webMenus = CommonUtils.parseJson(data, new TypeToken<List<WebMenu>>() {
                            });
                            initMenu(webMenus);
                        } catch (Exception e) {

                        }
                    }
                    return true;
                } else if (host.equals("addhelpicon")) {
                    try {
                        JSONObject jsonObject = new JSONObject(data);
                        String helpUrl = jsonObject.optString("url");
                        if (!TextUtils.isEmpty(helpUrl)) {
                            initHelp(helpUrl);
                        }
                    } catch (Exception e) {

                    }
                    return true;
                } else if (host.equals("locate")) {
                    // 刷新当前页面
                    try {
                        // An empty or missing name reloads the current page, and any other value
                        // is loaded as a new URL. Missing data makes the JSON parse throw, so
                        // nothing happens.
                        JSONObject jsonObject = new JSONObject(data);
                        String name = jsonObject.optString("name");
                        if (TextUtils.isEmpty(name)) {
                            reload();
                        } else {
                            // 加载不同的url
                            loadUrl(name);
                        }
                    } catch (Exception e) {

                    }
                    return true;
                }
                // Null callback and data become empty strings, so the controller and the JS
                // response always receive a string.
                if (callback == null) {
                    callback = "";
                }
                if (data == null) {
                    data = "";
                }
                // Stays 0 unless valid JSON data sets needCloseCurrentPage.
                int needCloseCurrentPage = 0;
                if (mSchemaController.contains(host)) {
                    if (!TextUtils.isEmpty(data)) {
                        try {
                            JSONObject jsonObject = new JSONObject(data);
                            // refresh=1 does not reload now; it marks the page for a reload in the
                            // next onResume.
                            if (jsonObject.optInt("refresh") == 1) {
                                needRefresh = true;
                            }

                            needCloseCurrentPage = jsonObject.optInt("needCloseCurrentPage");
                        } catch (Exception e) {

                        }
                    }

                    String finalCallback = callback;
                    String finalData = data;
                    // Dispatch waits for login only when data has needLogin true and the account
                    // is not really logged in. Asynchronous calls return a CallbackHandler, which
                    // is kept in mMethodMap under the host for later resolution. Synchronous calls
                    // send their return value straight to the JS callback.
                    checkLogin(data, () -> {
                        if (mSchemaController.isAsync(host)) {
                            Object object = mSchemaController.onSchemaCall(finalCallback, host, finalData);
                            if (object instanceof CallbackHandler) {
                                mMethodMap.put(host, (CallbackHandler) object);
                            }
                        } else {
                            Object object = mSchemaController.onSchemaCall(finalCallback, host, finalData);
                            ResponeUtil.callJsNew(mProxyWebview, finalCallback, object);
                        }
                    });
                }

                // The activity closes right after dispatch, even when the dispatch is still
                // waiting on login.
                if (needCloseCurrentPage == 1) {
                    getActivity().finish();
                }
                return true;
            }
            // The scheme is not native, so ordinary scheme handling decides.
            return overrideUrlLoading(url);
        } catch (Exception e) {

        }
        return overrideUrlLoading(url);
    }

    /**
     * Reads needLogin from the call's JSON data; empty or malformed data counts as false and runs
     * the callback at once. Otherwise the callback is passed to LoginActivity.startActivity
     * instead of being run here.
     */
    private void checkLogin(String data, Callback callback) {
        boolean needLogin = false;
        try {
            JSONObject jsonObject = new JSONObject(data);
            needLogin = jsonObject.optBoolean("needLogin");
        } catch (Exception e) {

        }
        if (needLogin && !AccountManager.getInstance().isRealLogin()) {
            LoginActivity.startActivity(getActivity(), callback::call);
        } else {
            callback.call();
        }
    }

    /**
     * Performs a reload requested earlier by a bridge call with refresh=1, then clears the flag so
     * it happens once.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (needRefresh) {
            reload();
            needRefresh = false;
        }
    }

    /**
     * Returns false only for an empty scheme or one starting with http, which lets the web view
     * load the link. Every other scheme is consumed and launched natively, and a launch failure
     * still returns true so the web view does not try to load it. A URL that fails to parse ends
     * in the outer catch and returns false.
     */
    protected boolean overrideUrlLoading(String url) {
        boolean ret = false;
        try {
            Uri uri = Uri.parse(url);
            String scheme = uri.getScheme();
            if (TextUtils.isEmpty(scheme)) {
                return ret;
            }
            if (scheme.startsWith("http")) {
                return ret;
            }

            ret = true;
            try {
                if ("tel".equals(scheme) || scheme.startsWith("tel")) {
                    String host = uri.getHost();
                    if (!TextUtils.isEmpty(host)) {
                        AppCommonUtils.doPhoneCall(getActivity(), host, true);
                    } else {
                        int index = url.indexOf(":");
                        if (index > 0) {
                            String tel = url.substring(index + 1, url.length());
                            if (!TextUtils.isEmpty(tel)) {
                                AppCommonUtils.doPhoneCall(getActivity(), tel, true);
                            }
                        }
                    }
                } else if ("intent".equals(scheme)) {
                    // The intent link is parsed, given the browsable category and stripped of its
                    // explicit component and selector. As a result, it resolves only to activities
                    // that accept browsable links.
                    Intent intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME);
                    if (intent != null) {
                        intent.addCategory(Intent.CATEGORY_BROWSABLE);
                        intent.setComponent(null);
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1) {
                            intent.setSelector(null);
                        }
                        getActivity().startActivity(intent);
                    }
                } else {
                    // Any other scheme, such as mailto:, is handed to ACTION_VIEW as is.
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(uri);
                    getActivity().startActivity(intent);
                }
            } catch (Throwable ex) {
                ret = true;
            }
        } catch (Exception e) {
        }
        return ret;
    }

    /**
     * Reads the "url" argument; a missing or empty value finishes the host activity. For local
     * file pages, mRightView must already exist, because the right menu button is hidden. Native
     * URLs turn on cookie injection, and the stored title is applied before initWebView, whose
     * exceptions are swallowed.
     */
    public void init() {
        String url = "";
        Bundle bogBundle = getArguments();
        if (bogBundle != null) {
            url = bogBundle.getString("url");
        }
        if (TextUtils.isEmpty(url)) {
            getActivity().finish();
            return;
        }
        if (url.startsWith("file")) {
            mRightView.setVisibility(View.GONE);
        }
        mUrl = url;
        if (!TextUtils.isEmpty(mTitle)) {
            setTitle(mTitle);
        }

        if (AppCommonUtils.isNativeUrl(url)) {
            isCookieEnable = true;
        }
        try {
            initWebView(url);
        } catch (Exception e) {

        }
    }

    /**
     * These setters only store values; each takes effect when the stored value is next read.
     */
    public void setShowTopBar(boolean isShowTopBar) {
        this.isShowTopBar = isShowTopBar;
    }

    public void setTitleColor(String color) {
        mTitleColor = color;
    }

    public void setWaterMark(boolean isWaterMark) {
        this.isWaterMark = isWaterMark;
    }

    public void setInvoice(int invoice) {
        this.invoice = invoice;
    }

    public void setGif(int gif) {
        this.gif = gif;
    }

    /**
     * Always stores the title. It is shown only when the title view exists and the current URL
     * does not contain the title, so a page titled with its own address keeps the previous text.
     */
    public void setTitle(String title) {
        mTitle = title;
        if (mTitleView != null) {
            if (!getUrl().contains(title)) {
                mTitleView.setText(title);
            }
        }
    }

    public void setUniqueId(String uniqueId) {
        this.uniqueId = uniqueId;
    }

    public void setOrgId(long orgId) {
        this.orgId = orgId;
    }

    public void setCookieEnable(boolean isCookieEnable) {
        this.isCookieEnable = isCookieEnable;
    }

    public void setShareEnable(boolean isShareEnable) {
        this.isShareEnable = isShareEnable;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    /**
     * Stores the web token and whether it is to be posted; neither is read in this class.
     */
    public void setWebToken(String mWebToken, boolean post) {
        this.mWebToken = mWebToken;
        this.isPost = post;
    }

    /**
     * Registers for EventBus events and pushes this fragment on the shared stack; onDestroy
     * reverses both.
     */
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
        mStack.add(this);
    }

    /**
     * Builds the web view for url; init calls it inside a catch that ignores any exception.
     */
    public abstract void initWebView(String url);

    /**
     * Only the cookie flag survives recreation; onActivityCreated reads it back under the same
     * key.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (outState != null) {
            outState.putBoolean("cookieEnable", isCookieEnable);
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (savedInstanceState != null) {
            isCookieEnable = savedInstanceState.getBoolean("cookieEnable");
        }
    }

    /**
     * Does nothing until a web view exists.
     */
    public void loadUrl(String url) {
        if (mProxyWebview != null) {
            mProxyWebview.loadUrl(url);
        }
    }

    /**
     * Resolves a pending gettdcode call with true on a successful scan and removes it; a failed
     * scan leaves it pending.
     */
    public void onEvent(EventQrcodeSuccess event) {
        if (event.isSuccess) {
            CallbackHandler handler = mMethodMap.get("gettdcode");
            if (handler != null) {
                handler.onCallback(true);
                mMethodMap.remove("gettdcode");
            }
        }
    }

    /**
     * Hands the payment info to a pending apppay call and removes it, so the call resolves once.
     */
    public void onEvent(EventWeixinAuth event) {
        CallbackHandler handler = mMethodMap.get("apppay");
        if (handler != null) {
            handler.onCallback(event.payInfo);
            mMethodMap.remove("apppay");
        }
    }

    /**
     * errorCode 12 offers a dialog that opens the location settings, and only on the first such
     * event. A fix with both coordinates non-zero goes to the getlocation handler, which stays in
     * mMethodMap and so receives every later fix too. A zero in either coordinate shows errorInfo
     * instead, when it has any.
     */
    public void onEvent(EventLocation event) {
        if (event.errorCode == 12) {
            if (!isShowDialog) {
                CommonDialog dialog = new CommonDialog(getActivity(), () -> {
                    try {
                        Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                        startActivityForResult(intent, 0);
                    } catch (Exception ex) {
                    }
                });
                dialog.setCancelable(false);
                dialog.setTitle(getString(R.string.open_location_permission));
                if (!dialog.isShowing()) {
                    dialog.show();
                }
            }
            isShowDialog = true;
        } else {
            if (event.lat != 0 && event.lng != 0) {
                CallbackHandler handler = mMethodMap.get("getlocation");
                if (handler != null) {
                    handler.onCallback(event);
                }
            } else {
                if (!TextUtils.isEmpty(event.errorInfo)) {
                    ToastUtil.show(getActivity(), event.errorInfo);
                }
            }
        }
    }

    /**
     * Forwards authentication results to a pending certification call without removing it, so
     * repeated events reach the same handler.
     */
    public void onEvent(EventAuthentication event) {
        CallbackHandler handler = mMethodMap.get("certification");
        if (handler != null) {
            handler.onCallback(event);
        }
    }

    /**
     * Every registered instance receives this event, and each acts on the fragment at the top of
     * the static stack rather than on itself. A URL loads that page; an empty URL reloads it.
     */
    public void onEvent(EventRefresh event) {
        if (!mStack.isEmpty()) {
            RootWebViewFragment fragment = mStack.peek();
            if (!TextUtils.isEmpty(event.url)) {
                fragment.loadUrl(event.url);
            } else {
                fragment.reload();
            }
        }
    }

    /**
     * Tapping the title layout calls this to jump to the top of the page.
     */
    public void scrollToHead() {
        if (mProxyWebview != null) {
            mProxyWebview.scrollTo(0, 0);
        }
    }

    public void reload() {
        if (mProxyWebview != null) {
            mProxyWebview.reload();
        }
    }

    public ProxyWebview getProxyWebview() {
        return mProxyWebview;
    }

    /**
     * clearCookie runs from onDestroy when the stack empties and this fragment used cookies;
     * injectCookie receives the map built by insertCookie.
     */
    abstract void clearCookie();

    abstract void injectCookie(String url, HashMap<String, String> cookies);

    /**
     * Returns whether the page consumed the back press; false makes onClick fall back to the
     * activity's back handling.
     */
    public abstract boolean back();

    /**
     * Receives the result of the page's file input, with null meaning nothing was chosen. Each
     * file-chooser branch of onActivityResult ends here exactly once.
     */
    public abstract void inputReceive(Uri result);

    /**
     * The first four request codes serve the page's file input and always call inputReceive, with
     * null on cancel or empty data. All other codes act only on RESULT_OK and remove the handler
     * stored under their bridge name before resolving it. A cancelled screen therefore leaves that
     * call pending until a call of the same name replaces it or the fragment is destroyed.
     */
    public void onActivityResult(int requestCode, int resultCode, final Intent data) {

        super.onActivityResult(requestCode, resultCode, data);
        String[] paths;
        // Video recorded by VedioActivity; its file path arrives in the vediopath extra.
        if (requestCode == REQUEST_CODE_RECORD) {
            if (resultCode == Activity.RESULT_OK) {
                String path = data.getStringExtra("vediopath");
                inputReceive(Uri.fromFile(new File(path)));
            } else {
                inputReceive(null);
            }
            return;
        } else if (requestCode == 10001) {
            if (resultCode == Activity.RESULT_OK) {
                Uri uri = data.getData();
                if (uri != null) {
                    inputReceive(uri);
                } else {
                    inputReceive(null);
                }
            } else {
                inputReceive(null);
            }
            return;
        } else if (requestCode == FILECHOOSER_RESULTCODE) {
            if (resultCode == Activity.RESULT_OK) {
                Uri uri = data.getData();
                if (uri != null) {
                    handSelectChoose(uri);
                } else {
                    inputReceive(null);
                }
            } else {
                inputReceive(null);
            }
            return;
        } else if (requestCode == CAMERACHOOSER_RESULTCODE) {
            if (resultCode == Activity.RESULT_OK) {
                // The camera wrote to fileUri, chosen in showSelectDialog, so the field rather
                // than the result intent locates the photo.
                if (fileUri != null) {
                    handSelectChoose(fileUri);
                } else {
                    inputReceive(null);
                }
            } else {
                inputReceive(null);
            }
            return;
        }

        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case REQUEST_CODE_OPEN_CAPTURE:
                    // 拍摄
                    CallbackHandler handler = mMethodMap.remove("photo");
                    if (handler != null) {
                        handler.onCallback(null);
                    }
                    break;
                case REQUEST_CODE_SMS:
                    // 短信选人
                    showProgressDialog(getString(R.string.start_message));
                    // The user list is read 300 ms later behind a progress dialog; when no
                    // msgshare call is waiting, the dialog is hidden here.
                    Handlers.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            List<Object> users = (List<Object>) IntentWrapper.getExtra(data, "userList");
                            CallbackHandler handler1 = mMethodMap.remove("msgshare");
                            if (handler1 != null) {
                                handler1.onCallback(users);
                            } else {
                                hideProgressDialog();
                            }
                        }
                    }, 300);
                    break;
                case REQUEST_CODE_PICTURE_NEW:
                    // 图片
                    paths = null;
                    if (data != null) {
                        paths = data.getStringArrayExtra("bitmapUrls");
                    }
                    CallbackHandler handler1 = mMethodMap.remove("selectpic");
                    if (handler1 != null) {
                        handler1.onCallback(paths);
                    }
                    break;
                case REQUEST_CODE_PEOPLE_NEW:
                case REQUEST_CODE_SELECT_ALL_USER:
                    //选人
                    List<Object> selectedUsers = new ArrayList<>();
                    // A missing or empty list still resolves the call, with an empty list.
                    List<Object> tempUser = (List<Object>) IntentWrapper.getExtra(data, "userList");
                    if (tempUser != null && tempUser.size() > 0) {
                        selectedUsers.addAll(tempUser);
                    }
                    CallbackHandler handler2 = null;
                    // One picker screen serves two bridge names, told apart by the request code.
                    if (requestCode == REQUEST_CODE_PEOPLE_NEW) {
                        handler2 = mMethodMap.remove("selectmembers");
                    } else {
                        handler2 = mMethodMap.remove("selectalluser");
                    }
                    if (handler2 != null) {
                        handler2.onCallback(selectedUsers);
                    }
                    break;
                // Adding an admin resolves no bridge call; the whole page reloads instead.
                case REQUEST_CODE_ADD_ADMIN:
                    //添加管理员
                    mProxyWebview.reload();

                    break;
                case REQUEST_CODE_SCHEDULE:
                    //日历
                    CallbackHandler handler3 = mMethodMap.remove("schedule");
                    if (handler3 != null) {
                        boolean isComplete = data.getBooleanExtra("isComplete", false);
                        handler3.onCallback(isComplete);
                    }

                    break;
                case REQUEST_CODE_DEPARTMENT:
                    //选择部门
                    List<Long> selectedBranchs = new ArrayList<Long>();
                    // Branch ids come back under the same userList key that user lists use.
                    List<Long> tempBranch = (List<Long>) IntentWrapper.getExtra(data, "userList");
                    if (tempBranch != null && tempBranch.size() > 0) {
                        selectedBranchs.addAll(tempBranch);
                    }
                    CallbackHandler depart = mMethodMap.remove("selectdepartments");
                    if (depart != null) {
                        depart.onCallback(selectedBranchs);
                    }

                    break;
                case REQUEST_CODE_ADD_IBEACON:
                    CallbackHandler addHandler = mMethodMap.remove("addibeacon");
                    if (addHandler != null) {
                        addHandler.onCallback(null);
                    }
                    break;
                case REQUEST_CODE_IBEACON_DETAIL:
                    CallbackHandler detailHandler = mMethodMap.remove("ibeacondetail");
                    if (detailHandler != null) {
                        detailHandler.onCallback(null);
                    }
                    break;
                case UPLOAD_FILE_REQUEST_CODE:
                    // 选择的文件
                    String[] selectedPictures = data.getStringArrayExtra("paths");
                    CallbackHandler saveFile = mMethodMap.remove("savefile");
                    if (saveFile != null) {
                        saveFile.onCallback(selectedPictures);
                    }
                    break;
                case VIDEO_REQUEST_CODE:
                    Map<String, String> resultMap = (Map<String, String>) data.getSerializableExtra("video_result");
                    CallbackHandler videoCallBack = mMethodMap.remove("videoRecord");
                    if (videoCallBack != null) {
                        videoCallBack.onCallback(resultMap);
                    }
                    break;
                case AUDIO_REQUEST_CODE:
                    Map<String, String> resultMapAudio = (Map<String, String>) data.getSerializableExtra("audio_result");
                    CallbackHandler audioCallBack = mMethodMap.remove("audioRecord");
                    if (audioCallBack != null) {
                        audioCallBack.onCallback(resultMapAudio);
                    }
                    break;
                case REQUEST_CODE_SELECTFILE_PICTURE:
                    // 选择的图片
                    SelectFileModel selectFileModelPicture = new SelectFileModel();
                    // type 1 marks images and type 2 marks files; the disk case fills diskVo
                    // instead of path.
                    selectFileModelPicture.path = data.getStringArrayExtra("bitmapUrls");
                    selectFileModelPicture.type = 1;
                    CallbackHandler selectFilePicture = mMethodMap.remove("selectfile");
                    if (selectFilePicture != null) {
                        selectFilePicture.onCallback(selectFileModelPicture);
                    }
                    break;
                case REQUEST_CODE_SELECTFILE_FILE:
                    // 选择的文件
                    SelectFileModel selectModel = new SelectFileModel();
                    selectModel.path = data.getStringArrayExtra("paths");
                    selectModel.type = 2;
                    CallbackHandler selectFile = mMethodMap.remove("selectfile");
                    if (selectFile != null) {
                        selectFile.onCallback(selectModel);
                    }
                    break;
                case REQUEST_CODE_SELECTFILE_DISK:
                    // 网盘的文件
                    SelectFileModel selectModel2 = new SelectFileModel();
                    // One disk pick answers both selectfile and chooseCloudDriverFile, and
                    // diskVo's file name is first replaced by the content extra.
                    selectModel2.diskVo = data.getParcelableExtra("info");
                    String content = data.getStringExtra("content");
                    selectModel2.diskVo.setFileName(content);
                    CallbackHandler selectFile2 = mMethodMap.remove("selectfile");
                    if (selectFile2 != null) {
                        selectFile2.onCallback(selectModel2);
                    }
                    DiskFileInfoVo infoVo = (DiskFileInfoVo) data.getSerializableExtra("diskFileInfoVo");
                    CallbackHandler selectFileByChooseCloudDriverFile = mMethodMap.remove("chooseCloudDriverFile");
                    if (selectFileByChooseCloudDriverFile != null && infoVo != null) {
                        selectFileByChooseCloudDriverFile.onCallback(infoVo);
                    }
                    break;
                case REQUEST_CODE_PICK_AREA:
                    // 选择省市区
                    Map<String, String> h5AreaMap = (Map<String, String>) data.getSerializableExtra("h5AreaInfo");
                    CallbackHandler selectCityhandler = mMethodMap.remove("selectcity");
                    if (selectCityhandler != null) {
                        selectCityhandler.onCallback(h5AreaMap);
                    }
                    break;
                case REQUEST_CODE_PICK_INDUSTRY:
                    // 选择行业
                    Map<String, String> h5selectIndustryMap = (Map<String, String>) data.getSerializableExtra("h5selectIndustry");
                    CallbackHandler selectIndustrySharedHandler = mMethodMap.remove("selectindustry");
                    if (selectIndustrySharedHandler != null) {
                        selectIndustrySharedHandler.onCallback(h5selectIndustryMap);
                    }
                    break;
                case REQUEST_CODE_QRCODE:
                    // 二维码
                    CallbackHandler cameraHandler = mMethodMap.remove("camerascan");
                    if (cameraHandler != null) {
                        String qrcode = data.getStringExtra("data");
                        cameraHandler.onCallback(qrcode);
                    }
                    break;
                case REQUEST_CODE_OPEN_CAPTURE2:
                    // 拍摄
                    CallbackHandler handler4 = mMethodMap.remove("photo2");
                    if (handler4 != null) {
                        handler4.onCallback(null);
                    }
                    break;
                case REQUEST_CODE_SELECT_CASCADE:
                    // 级联选择
                    List<Object> vos = (List<Object>) IntentWrapper.getExtra(data, "cascadeSelected");
                    CallbackHandler cascadeHandler = mMethodMap.remove("cascadedataselect");
                    if (cascadeHandler != null) {
                        cascadeHandler.onCallback(vos);
                    }
                    break;
                case REQUEST_CODE_ADD_COMMENT:
                    CallbackHandler commentCallback = mMethodMap.remove("commenttool");

                    // The comment is sent as JSON text, and only when both the handler and the
                    // object exist; the handler is removed either way.
                    CommentObject commentObject = (CommentObject) data.getSerializableExtra("commentObject");
                    if (commentObject != null && commentCallback != null) {
                        commentCallback.onCallback(Jsons.toJson(commentObject));
                    }
                    break;
                case REQUEST_CODE_SINGLE_REDPACKET:
                    // A missing packetId extra reads as 0.
                    long packetId = data.getLongExtra("packetId", 0);
                    CallbackHandler redPacketCall = mMethodMap.remove("opensingleredpacket");
                    if (redPacketCall != null) {
                        redPacketCall.onCallback(packetId);
                    }
                    break;
                case REQUEST_CODE_SELECT_USER_BRANCH:
                    // Users and branch ids are sent together as a pair built by TwoContainer.zip.
                    List<Object> selectedUsers1 = (List<Object>) IntentWrapper.getExtra(data, "userList");
                    List<Long> selectedBranchId = (List<Long>) IntentWrapper.getExtra(data, "branchList");
                    CallbackHandler userBranchHandler = mMethodMap.remove("selectuserandbranch");
                    if (userBranchHandler != null) {
                        userBranchHandler.onCallback(TwoContainer.zip(selectedUsers1, selectedBranchId));
                    }
                    break;
                // The four quick-create screens all return a ScheduleModel under the schedule
                // extra and differ only in the bridge name they resolve.
                case REQUEST_CODE_CREATE_CALENDAR:
                    CallbackHandler createCalendarHandler = mMethodMap.remove("createcalendar");
                    ScheduleModel scheduleModel1 = data.getParcelableExtra("schedule");
                    if (createCalendarHandler != null) {
                        createCalendarHandler.onCallback(scheduleModel1);
                    }
                    break;
                case REQUEST_CODE_CREATE_MATTER:
                    CallbackHandler createMatterHandler = mMethodMap.remove("creatematter");
                    ScheduleModel scheduleModel2 = data.getParcelableExtra("schedule");
                    if (createMatterHandler != null) {
                        createMatterHandler.onCallback(scheduleModel2);
                    }
                    break;
                case REQUEST_CODE_CREATE_REMIND:
                    CallbackHandler createRemindHandler = mMethodMap.remove("createremind");
                    ScheduleModel scheduleModel3 = data.getParcelableExtra("schedule");
                    if (createRemindHandler != null) {
                        createRemindHandler.onCallback(scheduleModel3);
                    }
                    break;
                case REQUEST_CODE_CREATE_MEET:
                    CallbackHandler createMeetingHandler = mMethodMap.remove("createmeeting");
                    ScheduleModel scheduleModel4 = data.getParcelableExtra("schedule");
                    if (createMeetingHandler != null) {
                        createMeetingHandler.onCallback(scheduleModel4);
                    }
                    break;
                case REQUEST_CODE_APP_SHARE:
                    CallbackHandler outerShareHandler = mMethodMap.remove("outershare");
                    if (outerShareHandler != null) {
                        outerShareHandler.onCallback(null);
                    }
                    break;
                case REQUEST_CODE_VERIFY_CERT:
                    CallbackHandler verifyHandler = mMethodMap.remove("verifymobilecert");
                    if (verifyHandler != null) {
                        boolean result = data.getBooleanExtra("verifymobilecert", false);
                        verifyHandler.onCallback(result);
                    }
                    break;
                case REQUEST_CODE_UPLOAD_DISK:
                    DiskFileInfoVo infoVo1 = (DiskFileInfoVo) data.getSerializableExtra("diskFileInfoVo");
                    CallbackHandler uploadHandler = mMethodMap.remove("uploadFileToCloudDriver");
                    if (uploadHandler != null && infoVo1 != null) {
                        uploadHandler.onCallback(infoVo1);
                    }
                    break;
                // Missing coordinates default to 0.
                case REQUEST_CODE_SELECT_ADDRESS:
                    CallbackHandler selectAddressHandler = mMethodMap.remove("selectaddress");
                    if (selectAddressHandler != null) {
                        PositionVo positionVo = new PositionVo();
                        positionVo.setLatitude(data.getDoubleExtra("latitude", 0));
                        positionVo.setLongitude(data.getDoubleExtra("longitude", 0));
                        positionVo.setAddress(data.getStringExtra("address"));
                        positionVo.setTitle(data.getStringExtra("title"));
                        positionVo.setPath(data.getStringExtra("path"));
                        selectAddressHandler.onCallback(positionVo);
                    }
                    break;
                // Duration, width, height and size default to 0 when missing.
                case REQUEST_CODE_RECORD_VIDEO:
                    CallbackHandler recordVideoHandler = mMethodMap.remove("recordvideo");
                    if (recordVideoHandler != null) {
                        VedioVo vedioVo = new VedioVo();
                        vedioVo.setPicturePath(data.getStringExtra("picturepath"));
                        vedioVo.setDuration(data.getIntExtra("duration", 0));
                        vedioVo.setWidth(data.getIntExtra("width", 0));
                        vedioVo.setHeight(data.getIntExtra("height", 0));
                        vedioVo.setSize(data.getLongExtra("size", 0));
                        vedioVo.setVedioPath(data.getStringExtra("vediopath"));
                        recordVideoHandler.onCallback(vedioVo);
                    }

                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Compresses and rotates the picked image into a thumbnail file, passing 1800 by 1800 as the
     * size limits, and sends that file's URI. When no file is produced, the original URI is sent
     * instead.
     */
    private void handSelectChoose(Uri uri) {
        File file = ThumbnailUtils.compressAndRotateToBitmapThumbFile(getActivity(), uri, 1800, 1800);
        if (file != null) {
            Uri tempUri = Uri.fromFile(file);
            inputReceive(tempUri);
        } else {
            inputReceive(uri);
        }
    }

    /**
     * Screenshots the activity off the main thread and looks for a QR code in it. On success, the
     * text is kept in mQrStr and the option dialog opens on the main thread. A failed capture or
     * an image without a readable code simply ends the scan.
     */
    public void requestScreenShot() {
        if (isQrcode) {
            return;
        }
        isQrcode = true;
        AsyncTask.start(new Runnable() {
            @Override
            public void run() {
                Bitmap bitmap = null;
                Result result = null;
                try {
                    bitmap = ScreenCaptureUtil.screenShot(getActivity());
                } catch (Throwable e) {

                }
                if (bitmap != null) {
                    result = AppCommonUtils.parseQRcodeBitmap(bitmap);
                    // Recycled as soon as decoding finishes, since only the decoded text is kept.
                    bitmap.recycle();
                    if (result != null && !TextUtils.isEmpty(result.getText())) {
                        mQrStr = result.getText();
                        Handlers.postMain(new Runnable() {
                            @Override
                            public void run() {
                                // The fragment may have left its activity while the scan ran.
                                if (getActivity() == null) {
                                    return;
                                }
                                if (imageList == null) {
                                    imageList = new ArrayList<>();
                                } else {
                                    imageList.add(getString(R.string.image_qrcode));
                                }
                                showDialog();
                            }
                        });
                    }
                }
                // Cleared whether or not a code was found, so the next request can scan again.
                isQrcode = false;
            }
        });
    }

    /**
     * Offers to save the image at url, which may be an http link or inline data; isLink records
     * which. The save label is appended to the current list, so options added before the dialog
     * closes accumulate.
     */
    protected void showImageDialog(String url) {
        if (imageList == null) {
            imageList = new ArrayList<>();
        }
        imageUrl = url;
        isLink = !TextUtils.isEmpty(url) && url.startsWith("http");
        imageList.add(getString(R.string.save_to_phone));
        showDialog();
    }

    /**
     * The list dialog is built once, and later calls only swap in the current list. Dismissing it
     * nulls imageList, so the next showImageDialog starts a new list.
     */
    private void showDialog() {
        if (listDialog == null) {
            listDialog = new ListDialog(getActivity(), imageList);
            listDialog.setOnItemListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    String string = imageList.get(position);

                    // Saving an http image reuses a cached copy named by the URL's MD5 plus .jpg,
                    // and downloads into the cache folder only when that file is missing.
                    if (string.equals(getString(R.string.save_to_phone))
                            && !TextUtils.isEmpty(imageUrl)) {
                        if (isLink && imageUrl.startsWith("http")) {
                            String folderPath = FileUtils
                                    .getImageCachePath(getActivity());
                            String filename = Md5Util.getStringMD5(imageUrl)
                                    + ".jpg";
                            File cacheFile = new File(folderPath, filename);
                            if (cacheFile.exists()) {
                                AppCommonUtils.writeToDisk(getActivity(), cacheFile);
                            } else {
                                ServiceManager.getInstance().getFileManager().download(imageUrl, folderPath,
                                        new DefaultCallback<String>(getActivity()) {
                                            @Override
                                            protected void onDataSuccess(String s) {
                                                AppCommonUtils.writeToDisk(getActivity(), new File(s));
                                            }
                                        });
                            }
                        } else {
                            // Inline images take the data URL form data:image/png;base64,AAAA.
                            // Splitting on the comma gives exactly two parts, and the second is
                            // the Base64 payload, decoded on a background thread. Any other shape
                            // is ignored.
                            final String[] array = imageUrl.split(",");
                            if (array.length == 2) {
                                AsyncTask.start(new Runnable() {

                                    @Override
                                    public void run() {
                                        saveImage(array[1]);
                                    }
                                });
                            }
                        }
                    } else if (string.equals(getString(R.string.image_qrcode))
                            && !TextUtils.isEmpty(mQrStr)) {
                        QrcodeResult result = new QrcodeResult(getActivity());
                        result.handleResult(mQrStr, false);
                    }
                    // Every selection closes the dialog, which also clears imageList through the
                    // dismiss listener.
                    listDialog.dismiss();
                }
            });
            listDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

                @Override
                public void onDismiss(DialogInterface dialog) {

                    imageList = null;
                }
            });
        } else {
            listDialog.setList(imageList);
        }

        if (!listDialog.isShowing()) {
            listDialog.show();
        }
    }

    /**
     * Builds the cookie values for url and passes them to injectCookie, but only when cookies are
     * enabled. The token is derived from the same now value sent as timeStamp, so the two match.
     * mobile is added only for native URLs. orgId prefers the fragment's own value, then the
     * account's current org, and is omitted when both are 0.
     */
    protected void insertCookie(String url) {
        if (isCookieEnable) {
            HashMap<String, String> map = new HashMap<String, String>();
            String userId = AccountManager.getInstance().getUserId();
            if (!TextUtils.isEmpty(userId)) {
                map.put("userId", userId);
            }
            String mobile = AccountManager.getInstance().getPhone();
            if (!TextUtils.isEmpty(mobile) && AppCommonUtils.isNativeUrl(url)) {
                map.put("mobile", mobile);
            }
            long now = AccountManager.getInstance().getNowTime();
            String token = AccountManager.getInstance().getHttpToken(now);
            if (!TextUtils.isEmpty(token)) {
                map.put("token", token);
            }

            if (orgId != 0) {
                map.put("orgId", String.valueOf(orgId));
            } else {
                long gotoPayOrgId = AccountManager.getInstance().getCurrentOrgIdForEDU();
                if (gotoPayOrgId != 0) {
                    map.put("orgId", String.valueOf(gotoPayOrgId));
                }
            }

            map.put("timeStamp", String.valueOf(now));
            map.put("appversion", "Android_1.2.1");
            map.put("sysversion", Build.VERSION.RELEASE);
            map.put("orgType", String.valueOf(Constants.APP_TYPE));
            map.put("deviceId", CommonUtils.getImei(getActivity()));
            map.put("account", AccountManager.getInstance().getMainAccount());
            try {
                // The name is URL-encoded as UTF-8 so names with non-ASCII characters fit in a
                // cookie value.
                map.put("username", URLEncoder.encode(AccountManager.getInstance().getName(), "UTF-8"));
            } catch (UnsupportedEncodingException e) {

            }
            injectCookie(url, map);
        }
    }

    /**
     * Back first offers the press to back(), and the activity handles it only when that returns
     * false. Close finishes the activity, a tap on the title scrolls to the top, the right button
     * opens the menu, and the no-network view retries.
     */
    public void onClick(View v) {
        switch (v.getId()) {
            case com.belrebex.push.R.id.back:
                if (!back()) {
                    getActivity().onBackPressed();
                }
                break;
            case com.belrebex.push.R.id.close:
                getActivity().finish();
                break;
            case com.belrebex.uban.R.id.common_webview_title_layout:
                scrollToHead();
                break;
            case com.belrebex.uban.R.id.common_webview_right:
                showPopWindow();
                break;
            case com.belrebex.uban.R.id.webview_no_net:
                reload();
                break;

            default:
                break;
        }
    }

    /**
     * Hides the unread dot, then either runs a single menu entry directly or shows the popup. The
     * popup is created once with its click listener and reused, receiving the current menu list
     * and collection id on each show.
     */
    private void showPopWindow() {
        if (mRightDot != null && mRightDot.getVisibility() == View.VISIBLE) {
            mRightDot.setVisibility(View.GONE);
        }

        // A single entry runs as if it had been tapped, skipping the popup; a null or empty list
        // still builds the popup.
        if (mMenuList != null && mMenuList.size() == 1) {
            handlerUrl(mMenuList.get(0).getAction());
            return;
        }
        if (popupWindow == null) {
            popupWindow = new WebPopupWindow(getContext(), mMenuList, uniqueId, mUrl, new WebPopupWindow.OnItemClickListener() {
                @Override
                public void onClickListener(String s) {
                    // Items are matched by their display text; text that matches no built-in label
                    // is treated as a link and goes to handlerUrl.
                    if (s.equals(getString(R.string.webview_send))) {
                        shareFriend();
                    } else if (s.equals(getString(R.string.webview_pengyouquan))) {
                        shareWeixin(false);
                    } else if (s.equals(getString(R.string.webview_weixin))) {
                        shareWeixin(true);
                    } else if (s.equals(getString(R.string.webview_collect)) || s.equals(getString(R.string.webview_cancel_collect))) {
                        collect();
                    } else if (s.equals(getString(R.string.webview_open))) {
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(getUrl()));
                        startActivity(intent);
                    } else if (s.equals(getString(R.string.webview_copy))) {
                        CommandUtils.copyText(getUrl());
                        ToastUtil.show(getActivity(), R.string.copy_success);
                    } else if (s.equals(getString(R.string.refresh))) {
                        reload();
                    } else if (s.equals(getString(R.string.annotation))) {
                        // Annotation works only when the host activity is a ScreenShotActivity;
                        // elsewhere the item does nothing.
                        if (getActivity() instanceof ScreenShotActivity) {
                            ((ScreenShotActivity) getActivity()).capture(false, 0);
                        }
                    } else if (s.equals(getString(R.string.webview_qq))) {

                    } else {
                        handlerUrl(s);
                    }
                }
            });
        } else {
            popupWindow.setMenuList(mMenuList);
        }
        popupWindow.setUniqueId(uniqueId);
        popupWindow.showPopWindow(mRightView);
    }

    /**
     * Toggles collection by uniqueId. With no uniqueId, the page is added under the MD5 of its URL
     * as content type 10, carrying the link card from getLinkVo. With one, that entry is deleted
     * and the activity finishes with RESULT_OK and the deleted id under delete. Both requests are
     * added to mCompositeSubscription.
     */
    private void collect() {
        // 收藏
        if (TextUtils.isEmpty(uniqueId)) {
            String bizid = Md5Util.getStringMD5(getUrl());
            CollectionVo collectionVo = new CollectionVo();
            collectionVo.setUniqueId(bizid);
            collectionVo.setUid(AccountManager.getInstance().getUserId());
            collectionVo.setName(AccountManager.getInstance().getName());
            collectionVo.setCollectTime(AccountManager.getInstance().getNowTime());
            collectionVo.setContentType(10);
            collectionVo.setAssistantVo(getLinkVo());
            mCompositeSubscription.add(ServiceManager.getInstance().getCollectionManager()
                    .add(collectionVo)
                    .compose(TransformUtils.completablesSchedule())
                    .subscribeWith(new DisposableCompletableObserver() {
                        @Override
                        public void onComplete() {
                            showToast(getString(R.string.chat_collect_success));
                        }

                        @Override
                        public void onError(Throwable e) {
                            // Errors go through ErrorCodeUtil, and its message is shown as a
                            // toast.
                            ErrorCodeUtil.handleCommon(e, (integer, s) -> {
                                showToast(s);
                            });
                        }
                    }));
        } else {
            mCompositeSubscription.add(ServiceManager.getInstance().getCollectionManager().delete(uniqueId)
                    .compose(TransformUtils.completablesSchedule())
                    .subscribeWith(new DisposableCompletableObserver() {
                        @Override
                        public void onComplete() {
                            showToast(getString(R.string.delete_success));
                            Intent intent = new Intent();
                            intent.putExtra("delete", uniqueId);
                            getActivity().setResult(Activity.RESULT_OK, intent);
                            getActivity().finish();
                        }

                        @Override
                        public void onError(Throwable e) {
                            showToast(getString(R.string.delete_failure));
                        }
                    }));
        }
    }

    /**
     * Forwards the page as a type 10 message through SelectChatActivity. The message text is
     * mShareTitle only when all three share fields are set; otherwise it is the page title, or the
     * URL when the title is empty.
     */
    protected void shareFriend() {
        ForwardMessageVo forwardMessageVo = new ForwardMessageVo();
        forwardMessageVo.setType(10);
        if (TextUtils.isEmpty(mShareTitle)
                || TextUtils.isEmpty(mShareContent) || TextUtils.isEmpty(mShareImage)) {
            String title = mTitle;
            if (TextUtils.isEmpty(title)) {
                title = getUrl();
            }
            forwardMessageVo.setContent(title);
        } else {
            forwardMessageVo.setContent(mShareTitle);
        }
        forwardMessageVo.setAssistant(getLinkVo());
        SelectChatActivity.startActivity(getActivity(), forwardMessageVo, true);
    }


    private AssistantVo getLinkVo() {
        AssistantVo vo = new AssistantVo();
        vo.setUrl(getUrl());
        if (TextUtils.isEmpty(mShareTitle)
                || TextUtils.isEmpty(mShareContent) || TextUtils.isEmpty(mShareImage)) {
            String title = mTitle;
            if (TextUtils.isEmpty(title)) {
                title = getUrl();
            }
            vo.setTitle(title);
            vo.setContent(title);
            vo.setImage("res://com.galsania.yiyang/2131231321");
        } else {
            vo.setContent(mShareContent);
            vo.setImage(mShareImage);
            vo.setTitle(mShareTitle);
        }
        return vo;
    }

    /**
     * isWeixin selects between the two WeixinManager targets offered in the popup. Title and
     * description fall back independently to the page title and the current URL. An image URL
     * switches to shareWeixinByUrl; otherwise no image is passed.
     */
    protected void shareWeixin(boolean isWeixin) {
        // 分享微信
        String title = mShareTitle;
        if (TextUtils.isEmpty(title)) {
            title = mTitle;
        }
        String desc = mShareContent;
        if (TextUtils.isEmpty(desc)) {
            desc = mProxyWebview.getUrl();
        }
        if (TextUtils.isEmpty(mShareImage)) {
            WeixinManager.getInstance().shareWeixin(getActivity(), isWeixin, title, desc, null, mProxyWebview.getUrl());
        } else {
            WeixinManager.getInstance().shareWeixinByUrl(getActivity(), isWeixin, title, desc, mShareImage, mProxyWebview.getUrl());
        }

    }

    protected void initMenu(List<WebMenu> webMenus) {

    }

    /**
     * Prefers the web view's current URL, which follows in-page navigation, and falls back to the
     * starting URL while the view has none.
     */
    public String getUrl() {
        String curUrl = mProxyWebview.getUrl();
        if (!TextUtils.isEmpty(curUrl)) {
            return curUrl;
        } else {
            return mUrl;
        }
    }

    /**
     * Stops the progress loop, pops the shared stack and unregisters from EventBus. The pop
     * removes the top entry, which is this fragment only when fragments are destroyed in reverse
     * order of creation. Cookies are cleared when this fragment used them and the stack is now
     * empty, and pending bridge calls are dropped unresolved.
     */
    public void onDestroy() {
        super.onDestroy();

        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
        }
        if (!mStack.isEmpty()) {
            mStack.pop();
        }

        if (isCookieEnable && getActivity() != null) {
            if (mStack.isEmpty()) {
                clearCookie();
            }
        }
        EventBus.getDefault().unregister(this);
        mMethodMap.clear();
    }

    /**
     * Starts the native picker for the page's file input. An image type with capture opens the
     * camera into a new cache file and keeps its URI in fileUri. A video type with capture opens
     * VedioActivity with 10 as its second argument under REQUEST_CODE_RECORD. Any other type opens
     * ACTION_GET_CONTENT under 10001.
     */
    protected void showSelectDialog(String acceptType, boolean capture) {
        Throwable error;
        if (!TextUtils.isEmpty(acceptType)) {
            if (acceptType.contains("image") && capture) {
                File destFile = FileUtils.newImageCacheFile(getActivity());
                fileUri = CameraUtils.openCapture(getActivity(), destFile.getPath(), CAMERACHOOSER_RESULTCODE);
            } else if (acceptType.contains("video") && capture) {
                VedioActivity.startFrontActivity(getActivity(), 10, "", REQUEST_CODE_RECORD, null);
            } else {
                try {
                    Intent i = new Intent(Intent.ACTION_GET_CONTENT);
                    i.addCategory(Intent.CATEGORY_OPENABLE);
                    i.setType(acceptType);
                    startActivityForResult(i, 10001);
                    return;
                } catch (Throwable t) {
                    error = t;
                }
            }
        } else {
            try {
                Intent i = new Intent(Intent.ACTION_GET_CONTENT);
                i.addCategory(Intent.CATEGORY_OPENABLE);
                i.setType("*/*");
                getActivity().startActivityForResult(i, 10001);
            } catch (Throwable t) {
                error = t;
            }
        }
    }

    /**
     * Applies mTitleColor to the title bar: the background takes the color, the texts turn white,
     * the divider found in view is hidden, and the color goes to CommonUtils.setColor. -1 marks an
     * unparsable color and returns early; opaque white, #FFFFFFFF, also parses to -1 and is
     * treated the same way.
     */
    protected void setTitleColor(View view) {
        if (!TextUtils.isEmpty(mTitleColor)) {
            int color = -1;
            try {
                color = Color.parseColor(mTitleColor);
            } catch (Exception e) {

            }
            if (color == -1) {
                return;
            }
            mBackView.setTextColor(Color.WHITE);
            mCloseView.setTextColor(Color.WHITE);

            if (mTitleView != null) {
                mTitleView.setTextColor(Color.WHITE);
            }

            mTitleLayout.setBackgroundColor(color);

            mRightIconView.setTextColor(Color.WHITE);

            if (mHelpView != null) {
                mHelpView.setTextColor(Color.WHITE);
            }
            view.findViewById(com.belrebex.push.R.id.divider).setVisibility(View.GONE);

            CommonUtils.setColor(getActivity(), color);
        }
    }

    /**
     * Uses the same parsing and -1 rule as setTitleColor, but only passes the color to
     * CommonUtils.setColor.
     */
    protected void setNoTitleColor() {
        if (!TextUtils.isEmpty(mTitleColor)) {
            int color = -1;
            try {
                color = Color.parseColor(mTitleColor);
            } catch (Exception e) {

            }
            if (color == -1) {
                return;
            }
            CommonUtils.setColor(getActivity(), color);
        }
    }

    /**
     * Called on a background thread from showDialog. Any failure, including invalid Base64, posts
     * a failure toast to the main thread.
     */
    public void saveImage(String picStr) {
        try {
            Bitmap bitmap = webData2bitmap(picStr);
            if (bitmap != null) {
                save2Album(bitmap);
            } else {
                Handlers.postMain(() -> Toast.makeText(getActivity(), "保存失败", Toast.LENGTH_SHORT).show());
            }
        } catch (Exception e) {
            Handlers.postMain(() -> Toast.makeText(getActivity(), "保存失败", Toast.LENGTH_SHORT).show());
            e.printStackTrace();
        }
    }

    /**
     * Decodes the Base64 payload to bytes and then to a bitmap. Bytes that are not an image give
     * null, which saveImage reports as a failure, while invalid Base64 throws instead.
     */
    public Bitmap webData2bitmap(String str) {
        byte[] decodesBytes = Base64.decode(str, Base64.DEFAULT);
        return BitmapFactory.decodeByteArray(decodesBytes, 0, decodesBytes.length);
    }

    /*
     * 保存文件到相册,注意不可在主线程调用
     */
    private void save2Album(Bitmap bitmap) {
        // The toast reports success only when the JPEG write at quality 100 succeeded and the
        // registration through CommonUtils.saveToDb did not throw.
        boolean isSuc = false;
        try {

            // A random UUID name in the DCIM folder gives each save its own file.
            String filePath = FileUtil.getDCIMPath() + File.separator + UUID.randomUUID().toString() + ".jpg";
            if (ImageUtils.writeBitmap(filePath, bitmap, 100)) {
                CommonUtils.saveToDb(getContext(), filePath);
                isSuc = true;
            }
        } catch (Throwable e) {

        }
        ToastUtil.show(getActivity(), isSuc ? "保存成功" : "保存失败");
    }

    protected void initHelp(String helpUrl) {

    }
}
