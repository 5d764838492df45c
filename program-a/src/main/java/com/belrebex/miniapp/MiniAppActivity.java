/*
 * Hosts a mini app inside web-view pages and drives its whole lifecycle. The static startActivity
 * overloads pack the launch options into an Intent. onCreate reads them and gets the app's
 * SmallAppInfo in one of three ways: straight from the extras in experience mode, from
 * BelrebexApi.detailBySecret otherwise, or from the SpUtils cache when the network fails.
 * initSmallApp then hands that info to MiniAppSingleManager and starts the package download or
 * update. Pages are BaseMiniWebviewFragment instances held in the manager's stack: add pushes,
 * remove and reloadMini pop, and mFragment tracks the top page that receives events such as
 * onPageShow and onAppClose. Title-bar clicks, MiniAppInterface callbacks and a broadcast receiver
 * for the mini_action_type action trigger menus, pop panels, sharing, reload and close.
 */
package com.belrebex.miniapp;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.AbstractDraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.belrebex.base.R;
import com.belrebex.base.core.utils.CommonUtils;
import com.belrebex.base.core.utils.MiniSharePrefsManager;
import com.belrebex.base.core.widget.BottomSheet;
import com.belrebex.base.core.widget.DotLoadingView;
import com.belrebex.base.core.widget.fonticon.FontIcon;
import com.belrebex.component.util.CollectionsUtil;
import com.belrebex.component.util.ToastUtil;
import com.belrebex.miniapp.model.ScreenShotParams;
import com.belrebex.minisinglesdk.BaseMiniWebviewFragment;
import com.belrebex.minisinglesdk.BaseSimpleMiniWebviewFragment;
import com.belrebex.minisinglesdk.api.BelrebexApi;
import com.belrebex.minisinglesdk.api.model.DetailBySecret;
import com.belrebex.minisinglesdk.api.model.SmallAppInfo;
import com.belrebex.minisinglesdk.coreinterface.DefaultCallback;
import com.belrebex.minisinglesdk.coreinterface.MiniAppInterface;
import com.belrebex.minisinglesdk.coreinterface.MiniAppSingleManager;
import com.belrebex.minisinglesdk.model.WebMenu;
import com.belrebex.minisinglesdk.myminipopfunction.DownloadMiniAppHelper;
import com.belrebex.minisinglesdk.myminipopfunction.GetTokenHelper;
import com.belrebex.minisinglesdk.myminipopfunction.MiniNewSelfPopWindow;
import com.belrebex.minisinglesdk.myminipopfunction.MiniPopWindow;
import com.belrebex.minisinglesdk.myminipopfunction.OnTokenCallBack;
import com.belrebex.minisinglesdk.myminipopfunction.data.MiniPopBean;
import com.belrebex.minisinglesdk.myminipopfunction.data.PopFragmentDataBean;
import com.belrebex.minisinglesdk.utils.LogTimeDataManager;
import com.belrebex.minisinglesdk.utils.LogUtils;
import com.belrebex.minisinglesdk.utils.MiniAppDownloadManager;
import com.belrebex.minisinglesdk.utils.MiniStackManager;
import com.belrebex.minisinglesdk.utils.NetworkUtils;
import com.belrebex.minisinglesdk.utils.ResponeUtil;
import com.belrebex.minisinglesdk.utils.SpUtils;
import com.belrebex.minisinglesdk.utils.TelephonyUtil;
import com.belrebex.qoffice.ScreenShotActivity;
import com.belrebex.qoffice.biz.function.model.SmallAppVo;
import com.belrebex.qoffice.biz.login.data.AccountManager;
import com.belrebex.router.model.EventLogout;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;
import java.util.Stack;

import org.jetbrains.annotations.NotNull;

/**
 * Implements MiniAppInterface so the SDK's web fragments and MiniAppSingleManager can call back
 * here for titles, navigation, the page stack and pop panels; the two nested subclasses are the
 * classes actually launched.
 */
public class MiniAppActivity extends ScreenShotActivity implements MiniAppInterface {
    /**
     * Intent extra keys: the twelve-argument startActivity writes the launch options under these
     * keys, and onCreate and initSmallApp read them back.
     */
    private static final String APP_ID = "app_id";
    private static final String APP_NAME = "app_name";
    private static final String APP_ICON = "app_icon";
    private static final String EXPERIENCE_SMALL_APP = "experience_small_app";
    private static final String APP_SECRET = "app_secret";
    private static final String IS_EXPERIENCE = "is_experience";
    private static final String SMALL_APP = "small_app";
    private static final String RELATIVE_PATH = "relative_path";
    private static final String PARAM = "param";
    private static final String IS_SHOW_HOME = "is_show_home";
    private static final String DISABLE_CACHE = "disableCache";
    private static final String CESHI_URL = "ceshi_url";

    /**
     * Incremented in onCreate and decremented in onDestroy, so it counts instances of either
     * subclass that are currently alive.
     */
    public static int sRunningCount;

    /**
     * Read from the "app_in_desk" extra in onCreate and copied into every PopFragmentDataBean
     * built by initPopWindowBean.
     */
    private boolean isInDesk = false;
    /**
     * Set only by closeTrigger, which saves the manager state itself; once it is true, onPause
     * skips its own save.
     */
    private boolean menuClose = false;
    /**
     * Defaults to true; it is passed to MiniAppSingleManager.setIsShowHome and also picks the
     * enter animation in startActivity.
     */
    private boolean isShowHome = true;

    private String pluginColor = "";
    private boolean disableCache = false;

    @BindView(R.id.mini_webview_fragment)
    FrameLayout mFlContainer;

    @BindView(R.id.tv_progress)
    TextView mTvProgress;
    @BindView(R.id.tv_title)
    TextView mTvTitle;
    @BindView(com.belrebex.uban.R.id.ll_load)
    LinearLayout mLlLoad;
    @BindView(R.id.sdv_icon)
    SimpleDraweeView mSdvIcon;
    @BindView(R.id.tv_app_name)
    TextView mTvAppName;
    @BindView(R.id.ll_navigator)
    LinearLayout llNavigator;
    @BindView(R.id.dlv_loading)
    DotLoadingView mDlvLoading;
    @BindView(R.id.fi_back)
    FontIcon fiBack;
    @BindView(R.id.fi_home)
    FontIcon fiHome;
    @BindView(com.belrebex.push.R.id.fi_close)
    FontIcon mFiClose;
    @BindView(R.id.fi_menu)
    FontIcon mFiMenu;
    @BindView(R.id.rl_error)
    View rlError;
    @BindView(R.id.tv_error_desc)
    TextView mTvErrorDesc;
    @BindView(R.id.bottom_sheet)
    BottomSheet mBottomSheet;
    @BindView(R.id.rl_title)
    RelativeLayout mRlTitle;
    @BindView(R.id.rl_mini_title)
    protected RelativeLayout mRlMiniTitle;
    @BindView(R.id.ll_right_new_title)
    protected LinearLayout miniRightMenu;
    private String appName;
    private String appSecret;
    private String relativePath;
    private String appIcon;
    private String homeUrl;
    private String mDownloadUrl;
    /**
     * True while download progress is being reported and cleared in loadSuccess; menuTrigger
     * refuses to open the menu while it is set.
     */
    protected boolean isloading = false;
    private String appMd5;
    private int updateMode = 0;
    private int appId;
    private ScreenShotParams mParams;
    protected MiniPopWindow popWindow;
    protected  MiniNewSelfPopWindow miniNewSelfPopWindow;
    protected boolean isExperience = false;
    private String experienceUrl;

    private MyBroadcastReceiver broadcastReceiver;

    protected MiniAppSingleManager miniAppSingleManager;
    /**
     * From the "from_fragment" extra; when true, back and home clear the global MiniStackManager
     * stack and finish instead of moving between pages.
     */
    protected boolean fromFragment = false;

    private String param;

    /**
     * Launched by startActivity when the CommonUtils device check returns false; its only override
     * delegates to MiniAppActivity.
     */
    public static class NormalActivity extends MiniAppActivity {
        @Override
        protected void onActivityResult(int requestCode, int resultCode, Intent data) {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Launched instead of NormalActivity when the CommonUtils device check returns true; it
     * behaves the same, since its override only delegates.
     */
    public static class HWActivity extends MiniAppActivity {
        @Override
        protected void onActivityResult(int requestCode, int resultCode, Intent data) {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Each convenience overload funnels into the twelve-argument startActivity with defaults: no
     * SmallAppInfo, not experience, isShowHome true, disableCache false and an empty ceshiUrl
     * unless the overload takes it.
     */
    public static void startActivity(Context context, int appId, String appName, String appIcon, SmallAppVo smallApp) {
        startActivity(context, appId, appName, appIcon, smallApp, false, "", "");
    }

    public static void startActivityParam(Context context, int appId, String appName, String appIcon, SmallAppVo smallApp, String param) {
        startActivity(context, appId, appName, appIcon, smallApp, false, "", param);
    }

    /**
     * Lets the caller hide the home page while passing a param; relativePath is sent empty.
     */
    public static void startActivityParam(Context context, int appId, String appName, String appIcon, SmallAppVo smallApp, String param, boolean isShowHome) {
        startActivity(context, appId, appName, appIcon, smallApp,null, false, "", param,isShowHome,false,"");
    }

    public static void startActivity(Context context, int appId, String appName, String appIcon, SmallAppVo smallApp, String relativePath) {
        startActivity(context, appId, appName, appIcon, smallApp, false, relativePath, "");
    }

    /**
     * With the home page hidden, a relative path is required: if isShowHome is false and
     * relativePath is empty, it shows a toast (the relative path must not be empty) and launches
     * nothing.
     */
    public static void startActivity(Context context, int appId, String appName, String appIcon, SmallAppVo smallApp, String relativePath, boolean isShowHome) {
        if (!isShowHome && TextUtils.isEmpty(relativePath)){
            ToastUtil.show(context,"相对路径不能为空");
            return;
        }
        startActivity(context, appId, appName, appIcon, smallApp,null,false, relativePath, "",isShowHome,false,"");
    }

    /**
     * Experience launch: the id, name and icon come from the SmallAppInfo, which also travels as
     * the EXPERIENCE_SMALL_APP extra that onCreate uses directly when isExperience is true.
     */
    public static void startExperienceMiniApp(Context context, SmallAppInfo smallApp, SmallAppVo smallAppVo, boolean isExperience,String param) {
        startActivity(context,smallApp.getAppId(),smallApp.getAppName(),smallApp.getIconUrl(),smallAppVo,smallApp,isExperience,"",param,true,false,"");
    }

    /**
     * Same as startExperienceMiniApp but with no param and a ceshiUrl; a non-empty ceshiUrl makes
     * initSmallApp load through DownloadMiniAppHelper.loadCacheFragment instead of
     * MiniAppDownloadManager.updateMiniApp.
     */
    public static void startCeshiExperienceMiniApp(Context context, SmallAppInfo smallApp, SmallAppVo smallAppVo, boolean isExperience,String ceshiUrl) {
        startActivity(context,smallApp.getAppId(),smallApp.getAppName(),smallApp.getIconUrl(),smallAppVo,smallApp,isExperience,"","",true,false,ceshiUrl);
    }

    public static void startActivity(Context context, int appId, String appName, String appIcon, SmallAppVo smallApp,
                                     boolean isExperience, String relativePath, String param) {
        startActivity(context,appId,appName,appIcon,smallApp,null,isExperience,relativePath,param,true,false,"");
    }

    public static void startActivity(Context context, int appId, String appName, String appIcon, SmallAppVo smallApp,
                                     boolean isExperience, String relativePath, String param,boolean disableCache) {

        startActivity(context,appId,appName,appIcon,smallApp, null,isExperience,relativePath,param,true,disableCache,"");
    }

    public static void startActivity(Context context, int appId, String appName, String appIcon, SmallAppVo smallApp,
                                     boolean isExperience, String relativePath, String param,boolean isShowHome, boolean disableCache) {

        startActivity(context,appId,appName,appIcon,smallApp, null,isExperience,relativePath,param,isShowHome,disableCache,"");
    }

    /**
     * Master launcher used by every other overload. SmallAppVo and SmallAppInfo go in as
     * Serializable extras, which onCreate casts back with getSerializableExtra.
     */
    public static void startActivity(Context context, int appId, String appName, String appIcon, SmallAppVo smallApp,
                                     SmallAppInfo smallAppInfo,boolean isExperience, String relativePath, String param,
                                     boolean isShowHome, boolean disableCache,String ceshiUrl) {
        Class<NormalActivity> normalActivityClass = NormalActivity.class;
        // The target class depends only on the CommonUtils device check, so the same options open
        // either subclass.
        Class<? extends MiniAppActivity> activityClass = CommonUtils.isHuaWeiMagic(context)?HWActivity.class:normalActivityClass;
        Intent intent = new Intent(context, activityClass);
        intent.putExtra(APP_ID, appId);
        intent.putExtra(APP_NAME, appName);
        intent.putExtra(APP_ICON, appIcon);
        intent.putExtra(SMALL_APP, smallApp);
        intent.putExtra(EXPERIENCE_SMALL_APP, smallAppInfo);
        intent.putExtra(IS_EXPERIENCE, isExperience);
        intent.putExtra(RELATIVE_PATH, relativePath);
        intent.putExtra(PARAM, param);
        intent.putExtra(IS_SHOW_HOME, isShowHome);
        intent.putExtra(DISABLE_CACHE, disableCache);
        intent.putExtra(CESHI_URL, ceshiUrl);
        context.startActivity(intent);
        // overridePendingTransition needs an Activity, so a non-Activity context gets the default
        // transition; otherwise mini_app_open is used when the home page shows and the device
        // check is false, and push_left_in in every other case.
        if (context instanceof Activity){
            if (isShowHome && !CommonUtils.isHuaWeiMagic(context)){
                ((Activity) context).overridePendingTransition(R.anim.mini_app_open,0);
            }else {
                ((Activity)context).overridePendingTransition(R.anim.push_left_in,0);
            }
        }
    }

    /**
     * Order of setup: EventBus registration, manager creation and receiver registration happen
     * before any early return, so onDestroy can always undo them. After that, the SmallAppInfo
     * source is chosen: the experience extra, the network request, or the offline cache.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
        LogTimeDataManager.saveLogTime("onCreate_app",System.currentTimeMillis());
        // Must exist before anything calls getCurrentStack or setCurrentStack, which read its
        // currentStack field directly.
        miniAppSingleManager = new MiniAppSingleManager(this);
        miniAppSingleManager.onCreate();
        registBroadCast();
        sRunningCount++;
        Intent intent = getIntent();
        appId = intent.getIntExtra(APP_ID, 0);
        isExperience = getIntent().getBooleanExtra(IS_EXPERIENCE, false);
        appSecret = intent.getStringExtra(APP_SECRET);
        // A non-null SmallAppVo overrides any APP_SECRET extra with its own secret.
        mSmallApp = (SmallAppVo) intent.getSerializableExtra(SMALL_APP);
        isInDesk = intent.getBooleanExtra("app_in_desk", false);
        mExperienceSmallApp = (SmallAppInfo) intent.getSerializableExtra(EXPERIENCE_SMALL_APP);
        if (mSmallApp != null) {
            appSecret = mSmallApp.getSecret();
        }
        appName = intent.getStringExtra(APP_NAME);
        appIcon = intent.getStringExtra(APP_ICON);
        relativePath = intent.getStringExtra(RELATIVE_PATH);
        isShowHome = intent.getBooleanExtra(IS_SHOW_HOME, true);
        disableCache = intent.getBooleanExtra(DISABLE_CACHE,false);
        fromFragment = getIntent().getBooleanExtra("from_fragment", false);
        param = intent.getStringExtra(PARAM);
        GetTokenHelper.getAccessToken(this, new OnTokenCallBack() {
            @Override
            public void OnSuccess(String token) {

            }
        });
        //如果是体验小程序,
        if (isExperience && mExperienceSmallApp != null) {
            initSmallApp(mExperienceSmallApp);
        } else {
            // The condition holds exactly when appSecret is empty; without a secret,
            // detailBySecret cannot be asked, so it shows a toast and finishes with the close
            // animation.
            if ((mSmallApp == null || TextUtils.isEmpty(appSecret)) && TextUtils.isEmpty(appSecret)) {
                ToastUtil.show(this, R.string.load_mini_app_failed);
                finish();
                overridePendingTransition(0, R.anim.mini_app_close);
                return;
            }

            // When offline, a cached SmallAppInfo for this appId is used if there is one;
            // otherwise control falls through to the request, whose onException checks the cache
            // again and then finishes.
            if (!NetworkUtils.isNetworkAvailable(this)){
                if (loadNetErrorCache()){
                    return;
                }
            }

            // Starts the dot animation loop in mHandler before the request, so the user sees
            // activity while it waits.
            showLoadStatus();
            // appId is sent as a decimal string, for example 42 becomes "42".
            BelrebexApi.getInstance().detailBySecret(appId+"", appSecret, new DefaultCallback<DetailBySecret>(this) {

                @Override
                protected void onDataSuccess(DetailBySecret data) {
                    // The response can arrive after the activity has finished; in that case it is
                    // dropped so no UI is touched.
                    if (MiniAppActivity.this.isFinished()){
                        return;
                    }

                    // Stores the result as mExperienceSmallApp first, because setPopDataBean and
                    // initPop read that field later.
                    if (data.isSuccess()) {
                        mExperienceSmallApp = data.getData();
                        initSmallApp(data.getData());
                    } else {
                        // Code 500 gets a fixed message saying the mini app is not yet published;
                        // any other failure shows the server's message. Both cases log the details
                        // and finish.
                        if (data.getCode() == 500) {
                            ToastUtil.show(mContext, "该小程序还未上架，请确认后重试");
                        } else {
                            ToastUtil.show(mContext, data.getMsg());
                        }
                        Log.e("http", "data:" + data.getMsg() + ",code:" + data.getCode()+ ",appId:" + appId);
                        MiniAppActivity.this.finish();
                    }
                }

                @Override
                public void onException(int errCode, String data) {
                    if (MiniAppActivity.this.isFinished()) {
                        return;
                    }
                    // Falls back to the cached info for this appId; only when none exists does it
                    // show a network-failure toast and finish.
                    if (loadNetErrorCache()){
                        return;
                    }
                    ToastUtil.show(mContext,"网络连接失败，请检查");
                    MiniAppActivity.this.finish();
                }
            });
        }
    }


    /**
     * 网络异常时从缓存中读取如果有
     */
    private boolean loadNetErrorCache() {
        // The cache is keyed by appId. A true result means initSmallApp ran, though it may still
        // finish the activity if the cached info lacks a URL or version.
        SmallAppInfo currentSmallInfo = SpUtils.getCurrentSmallInfo(appId);
        if (currentSmallInfo != null){
            mExperienceSmallApp = currentSmallInfo;
            initSmallApp(mExperienceSmallApp);
            return true;
        }
        return false;
    }

    /**
     * appId, isExperience and deviceId are always filled; the secret, name, icon, URL, modified
     * time, md5, developer and config are copied only once mExperienceSmallApp has been loaded,
     * and otherwise keep the bean's defaults.
     */
    @Override
    public void setPopDataBean(PopFragmentDataBean dataBean) {
        dataBean.appId = appId;
        if (mExperienceSmallApp != null){
            dataBean.secret = mExperienceSmallApp.getAppSecret();
            dataBean.appName = mExperienceSmallApp.getAppName();
            dataBean.iconUrl = mExperienceSmallApp.getIconUrl();
            dataBean.appUrl = mExperienceSmallApp.getAppUrl();
            dataBean.gmtModified = mExperienceSmallApp.getGmtModified();
            dataBean.md5 = mExperienceSmallApp.getMd5();
            dataBean.developerName = mExperienceSmallApp.getDevelopName();
            dataBean.config = mExperienceSmallApp.getConfig();
        }
        dataBean.isExperience = isExperience;
        dataBean.deviceId = TelephonyUtil.getUniquePsuedoID();
    }

    /**
     * Precondition: the info must be non-null with a non-empty app URL and version, or the
     * activity shows a failure toast and finishes. On success it overwrites appId, name and icon
     * with the server values, copies the launch options onto the info, and starts loading the
     * package.
     */
    private void initSmallApp(SmallAppInfo smallAppInfo) {
        if (smallAppInfo == null
                || TextUtils.isEmpty(smallAppInfo.getAppUrl())
                || TextUtils.isEmpty(smallAppInfo.getVersion())) {
            ToastUtil.show(this, R.string.load_mini_app_failed);
            finish();
            return;
        }

        // Later progress callbacks compare their smallAppId with this id, so it must hold the
        // server-reported value.
        appId = smallAppInfo.getAppId();
        relativePath = getIntent().getStringExtra(RELATIVE_PATH);
        appName = smallAppInfo.getAppName();
        appIcon = smallAppInfo.getIconUrl();
        // The views are null-checked because this method can run from an asynchronous callback.
        if (mTvAppName != null) {
            mTvAppName.setText(smallAppInfo.getAppName());
        }

        if (mTvTitle != null) {
            mTvTitle.setText(smallAppInfo.getAppName());
        }
        experienceUrl = getIntent().getStringExtra(CESHI_URL);
        Uri uri = Uri.parse("res://com.galsania.yiyang/2131231562");
        AbstractDraweeController controller = Fresco.newDraweeControllerBuilder()
                .setUri(uri)
                .setAutoPlayAnimations(true)
                .build();
        mSdvIcon.setController(controller);

        // Recreated if null, so setSmallAppInfo and setIsShowHome always reach a manager.
        if (miniAppSingleManager == null){
            miniAppSingleManager = new MiniAppSingleManager(this);
        }
        miniAppSingleManager.setSmallAppInfo(this,smallAppInfo);
        miniAppSingleManager.setIsShowHome(isShowHome);
        smallAppInfo.pluginColor = pluginColor;
        smallAppInfo.relativePath = relativePath;
        smallAppInfo.isExperience = isExperience;
        smallAppInfo.disableCache = disableCache;
        smallAppInfo.param = param;
        initPopWindowBean();
        Log.e("aaaaaaa", "create,context:" + this);



        //小程序调试模块
        if (!TextUtils.isEmpty(experienceUrl)){
            // A non-empty CESHI_URL extra loads the package through loadCacheFragment with that
            // URL; the download callbacks below belong only to the other branch.
            DownloadMiniAppHelper downloadMiniAppHelper = new DownloadMiniAppHelper();
            downloadMiniAppHelper.loadCacheFragment(this,mExperienceSmallApp,true,experienceUrl);
        }else {
            // Each callback that touches the UI returns early once the activity has finished,
            // because a download can outlast it.
            MiniAppDownloadManager.updateMiniApp(this, mExperienceSmallApp, false,new DownloadMiniAppHelper.DownLoadMiniAppCallBack() {
                @Override
                public void loadSuccess(boolean shouldUpdate, String homeUrl,String rootDir) {
                    if (isFinished()){
                        return;
                    }
                    // mRootDir is kept so getRelativePath can strip the local root from the
                    // current page URL when sharing.
                    mHomeUrl = homeUrl;
                    mRootDir = rootDir;
                    isloading = false;
                    if (miniAppSingleManager != null) {
                        miniAppSingleManager.setLoadSuccess(true);
                    }
                }

                @Override
                public void showloadPrepare() {
                    if (isFinished()){
                        return;
                    }
                    showLoadStatus();
                }

                @Override
                public void loadProgress(int progress, String downloadUrl, int smallAppId) {
                    // The URL is recorded before the guard; progress reported for a different
                    // smallAppId is otherwise ignored. For progress 42, the label reads "42%".
                    mDownloadUrl = downloadUrl;

                    if (isFinished() || appId != smallAppId) {
                        return;
                    }

                    isloading = true;
                    mTvProgress.setText(progress+"%");
                } @Override
                public void hideLoad() {
                    if (isFinished()){
                        return;
                    }
                    hideLoadStatus();
                }

                @Override
                public void loadFailed() {
                    if (isFinished()){
                        return;
                    }
                    com.belrebex.minisinglesdk.utils.ToastUtil.show(MiniAppActivity.this,R.string.load_mini_app_failed);
                    finish();
                    overridePendingTransition(0,R.anim.mini_app_close);
                }

                @Override
                public void unZipFailed() {
                    if (isFinished()){
                        return;
                    }
                    com.belrebex.minisinglesdk.utils.ToastUtil.show(MiniAppActivity.this,"小程序解压失败");

                    finish();
                    overridePendingTransition(0,R.anim.mini_app_close);
                }

                @Override
                public void netError() {
                    if (isFinished()){
                        return;
                    }
                    if (!NetworkUtils.isNetworkAvailable(MiniAppActivity.this)){
                        com.belrebex.minisinglesdk.utils.ToastUtil.show(MiniAppActivity.this,R.string.net_not_work);
                        finish();
                        overridePendingTransition(0,R.anim.mini_app_close);
                        return;
                    }
                }

                @Override
                public void shouldUpdate(boolean removeCache) {
                    if (miniAppSingleManager == null){
                        miniAppSingleManager = new MiniAppSingleManager(MiniAppActivity.this);
                    }
                    miniAppSingleManager.setRemoveCache(removeCache);
                }

                @Override
                public void upDataTitle() {
                    if (getWebFragment() != null) {
                        getWebFragment().titleReset();
                    }
                }

                // Shows the message without finishing the activity, unlike loadFailed.
                @Override
                public void downloadFailed(int code, String message) {
                    ToastUtil.show(MiniAppActivity.this,message);
                }

            });
        }

    }

    /**
     * On every resume, the current org id, this appId and the user id are written to
     * MiniSharePrefsManager, so the shared prefs point at the foreground mini app.
     */
    @Override
    protected void onResume() {
        super.onResume();
        MiniSharePrefsManager.getInstance().setOrgIdAndMiniAppId(AccountManager.getInstance().getCurrentOrgId(), appId, AccountManager.getInstance().getUserId());

        if (miniAppSingleManager == null){
            miniAppSingleManager = new MiniAppSingleManager(this);
        }
        miniAppSingleManager.onResume();
        LogUtils.log("onResume");

    }

    /**
     * Saves the manager state unless closeTrigger has already saved it and set menuClose.
     */
    @Override
    protected void onPause() {
        super.onPause();
        if (miniAppSingleManager == null){
            miniAppSingleManager = new MiniAppSingleManager(this);
        }
        miniAppSingleManager.onPause();

        if (!menuClose){
            miniAppSingleManager.save();
        }
    }

    /**
     * Hides the loading layout and shows the container, then tells the old top page onPageHide.
     * Only a BaseMiniWebviewFragment becomes mFragment and goes on the stack. Example: with an
     * empty stack the first page is added without animation or onPageShow and the size becomes 1;
     * a second page slides in, receives onPageShow and the size becomes 2.
     */
    @Override
    public void add(Fragment fragment, boolean needAddStack) {
        Log.d("tag", "@@@@ add MiniWebviewFragment");
        mLlLoad.setVisibility(View.GONE);
        mTvTitle.setVisibility(View.VISIBLE);
        mFlContainer.setVisibility(View.VISIBLE);

        if (mFragment != null) {
            mFragment.onEvent("onPageHide");
        }

        boolean isBaseMiniWebviewFragment = fragment instanceof BaseMiniWebviewFragment;
        if (isBaseMiniWebviewFragment) {
            mFragment = (BaseMiniWebviewFragment) fragment;
        }

        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        if (needAddStack && getCurrentStack().size() > 0) {
            transaction.setCustomAnimations(R.anim.push_left_in, R.anim.push_left_out);
        }
        // Skipping an already-added fragment avoids adding it twice; commitAllowingStateLoss lets
        // the commit happen even after the state has been saved, without throwing.
        if (!fragment.isAdded()) {
            transaction.add(R.id.mini_webview_fragment, fragment);
            transaction.commitAllowingStateLoss();
        }

        if (!isBaseMiniWebviewFragment) return;
        if (needAddStack) {
            if (getCurrentStack().size() > 0) {
                mFragment.pushEvent("onPageShow");
            }
            getCurrentStack().push(mFragment);
            Log.d("tag", "@@@@ stack push size:" + getCurrentStack().size());
        }
        mFragment.showNavigator();
    }

    /**
     * 移除上层的Fragment
     */
    @Override
    public void remove(Fragment fragment) {
        mLlLoad.setVisibility(View.GONE);
        mFlContainer.setVisibility(View.VISIBLE);
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.setCustomAnimations(R.anim.push_right_in, R.anim.push_right_out);
        transaction.remove(fragment);
        transaction.commitAllowingStateLoss();

        if ( fragment instanceof BaseMiniWebviewFragment) {
            ((BaseMiniWebviewFragment) fragment).setCanDestroy(true);
            mFragment = getCurrentStack().peek();
            mFragment.onEvent("onPageShow");
            mFragment.bindTitle();
        }
    }

    public int getAppId() {
        return appId;
    }



    /**
     * Drives the DotLoadingView. Message 0 advances the dark dot and reschedules itself every 200
     * ms; message 1 cancels the pending tick. Removing message 0 before sending again keeps at
     * most one tick queued, even when showLoadStatus runs more than once, and the loop stops once
     * the activity has finished.
     */
    Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            if (isFinished()){
                mHandler.removeMessages(0);
                return;
            }
            switch (msg.what) {
                case 0:
                    mHandler.removeMessages(0);
                    mDlvLoading.setDarkDotIndex();
                    mHandler.sendEmptyMessageDelayed(0, 200L);
                    break;
                case  1:
                    mHandler.removeMessages(0);
                    break;
                default:
                    break;
            }
        }

    };
    /**
     * The top page; add and remove keep it equal to the stack's top, and most events are sent to
     * it.
     */
    private BaseMiniWebviewFragment mFragment;
    private String mRootDir;
    private String mHomeUrl;

    /**
     * Shows the loading layout and starts the dot loop; hideLoadStatus hides the layout and stops
     * the loop through message 1.
     */
    private void showLoadStatus() {
        mLlLoad.setVisibility(View.VISIBLE);
        mHandler.sendEmptyMessage(0);
    }

    private void hideLoadStatus() {
        mLlLoad.setVisibility(View.GONE);
        mHandler.sendEmptyMessage(1);
    }

    @Override
    public void setTitle(String title) {
        if (mTvTitle != null) {
            mTvTitle.setText(title);
        }
    }

    @Override
    public void showNavigator(int type) {
        if (llNavigator != null) {
            llNavigator.setVisibility(type);
        }
    }

    @Override
    public int getMiniAppId() {
        return appId;
    }

    @Override
    public void showTitle() {
        mRlTitle.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideTitle() {
        mRlTitle.setVisibility(View.GONE);
    }

    @Override
    public void clickMenu() {
        menuTrigger();
    }

    @Override
    public void clickClose() {
        closeTrigger();
    }

    @Override
    public void clickHome() {
        reloadMini();
    }

    /**
     * Saves the state, tells the top page onAppClose and sets menuClose so onPause does not save a
     * second time, then finishes with the close animation.
     */
    private void closeTrigger() {
         downloadHelperCancel();

        if (miniAppSingleManager == null){
            miniAppSingleManager = new MiniAppSingleManager(this);
        }
        miniAppSingleManager.save();
        if (mFragment != null){
            mFragment.onEvent("onAppClose");
        }
        menuClose = true;
        finish();
        overridePendingTransition(0, R.anim.mini_app_close);
    }

    /**
     * Opening the menu is refused while a download is in progress; the toast asks the user to try
     * again later.
     */
    private void menuTrigger() {
        if (isloading) {
            com.belrebex.minisinglesdk.utils.ToastUtil.show(this, "小程序正在下载中，请稍后再试");
            return;
        }
        initPop();
    }

    /**
     * Needs loaded app info, or it shows a network-error toast. Experience mode uses MiniPopWindow
     * and otherwise MiniNewSelfPopWindow. Each window is created on first use and reused after
     * that, so the bean built on later calls is not handed to an existing window.
     */
    private void initPop(){
        if (mExperienceSmallApp == null){
            ToastUtil.show(this,"网络异常，请检查网络");
            return;
        }
        PopFragmentDataBean dataBean = initPopWindowBean();

        if (mExperienceSmallApp.getConfig() != null){
            dataBean.systemList = mExperienceSmallApp.getConfig().getSystemActionConfigs();
            dataBean.customList = mExperienceSmallApp.getConfig().getCustomActionConfigs();
        }

        if (isExperience) {
            if (popWindow == null){
                popWindow = MiniPopWindow.newInstance(this, dataBean,true);
            }
            popWindow.showAtBottom(getWindow().getDecorView(),"");
        } else {
            if (miniNewSelfPopWindow == null){
                miniNewSelfPopWindow = MiniNewSelfPopWindow.newInstance(this, dataBean,true);
            }
            miniNewSelfPopWindow.showAtBottom(getWindow().getDecorView(),"");
        }
    }

    /**
     * Builds a fresh bean each time, carrying isInDesk, then fills the rest through
     * setPopDataBean.
     */
    @NotNull
    private PopFragmentDataBean initPopWindowBean() {
        PopFragmentDataBean dataBean = new PopFragmentDataBean();
        dataBean.isInDesk = isInDesk;
        setPopDataBean(dataBean);
        return dataBean;
    }

    private SmallAppVo mSmallApp;

    private SmallAppInfo mExperienceSmallApp;

    /**
     * Three outcomes. When appId equals 10000, it posts "refresh_10000" on EventBus and finishes.
     * When fromFragment is set, it clears the global stack and finishes. Otherwise it fires
     * onAppHome with code 200 to the page's JavaScript, pops every page above the root, refreshes
     * the root and hides the error view. Example: with a stack of size 3, two pages are removed in
     * separate transactions and the root is refreshed.
     */
    @Override
    public void reloadMini() {
        if (appId == 10000) {
            EventBus.getDefault().post("refresh_10000");
            finishActivity();
        } else if (fromFragment) {
            MiniStackManager.mCurrentStack.clear();
            finish();
        } else {
            if (mFragment != null) {
                ResponeUtil.callJsOnEvent(mFragment.getProxyWebview(),200,"onAppHome","");
            }
            if (getCurrentStack().size() > 1) {
                FragmentManager fragmentManager = getSupportFragmentManager();
                while (getCurrentStack().size() > 1) {
                    FragmentTransaction transaction = fragmentManager.beginTransaction();
                    BaseMiniWebviewFragment fragment = getCurrentStack().pop();
                    transaction.remove(fragment);
                    transaction.commitAllowingStateLoss();
                }
            }
            if (getCurrentStack().size() > 0) {
                mFragment = getCurrentStack().peek();
                mFragment.reFresh();
            }
            rlError.setVisibility(View.GONE);
        }
    }

    /**
     * Maps the four title-bar icons to back, close, home and menu; the close id comes from a
     * different R class, so it is listed with its full name.
     */
    @OnClick({R.id.fi_back, com.belrebex.push.R.id.fi_close, R.id.fi_home, R.id.fi_menu})
    void onViewClick(View v) {
        switch (v.getId()) {
            case R.id.fi_back:
                onBackPressed();
                break;
            case com.belrebex.push.R.id.fi_close:
                clickClose();
                break;
            case R.id.fi_home:
                clickHome();
                break;
            case R.id.fi_menu:
                clickMenu();
                break;
            default:
                break;
        }
    }

    private String getRelativePath() {
        String path = "";

        if (mFragment != null && mFragment.getProxyWebview() != null && !TextUtils.isEmpty(mRootDir)) {
            if (mFragment != null) {
                String url = mFragment.getmUrl();

                if (url.contains(mRootDir)) {
                    int index = url.indexOf(mRootDir);
                    if (index != -1) {
                        path = url.substring(index + mRootDir.length());
                        if (path.startsWith("/")) {
                            path = path.substring(1);
                        }
                    }
                }
            }
        }
        return path;
    }

    /**
     * The menu lists the page's entries first, then "share" and "cancel". Example: with a list of
     * size 2, positions 0 and 1 run their actions through handlerUrl, position 2 shares and
     * position 3 (cancel) does nothing.
     */
    @Override
    public void initMenu(final List<WebMenu> list) {
        final List<String> stringList = new ArrayList<>();
        if (CollectionsUtil.isNotEmpty(list)) {
            for (final WebMenu menu : list) {
                stringList.add(menu.getName());
            }
        }
        stringList.add("分享");
        stringList.add("取消");
        mBottomSheet.addMenu(stringList, position -> {
            if (position < list.size()) {
                //桥接回调
                String action = list.get(position).getAction();
                if (mFragment != null) {
                    mFragment.handlerUrl(action);
                }
            } else if (position == list.size()) {
                String relativePathNew = getRelativePath();
                MiniAppUtils.shareOther(MiniAppActivity.this, appName, "邀请您使用" + appName, appIcon, relativePathNew, appId);
            }
        });
    }

    /**
     * MiniAppSingleManager always receives the result. An OK result for the screenshot request
     * codes or 4997 stays here; other OK results, and every cancelled result, go to the top page.
     * Any other result code is not forwarded.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (miniAppSingleManager != null){
            miniAppSingleManager.onActivityResult(requestCode,resultCode,data);
        }

        if (resultCode == RESULT_OK) {
            if (requestCode == REQUEST_CODE_SCREEN_SHOT || requestCode == REQUEST_CODE_SCREEN_SHOT_CLIP || requestCode == 4997) {
                //这些请求码无需转发给页面
            } else {
                invokeOnActivityResult(mFragment, requestCode, resultCode, data);
            }
        } else if (resultCode == RESULT_CANCELED) {
            invokeOnActivityResult(mFragment, requestCode, resultCode, data);
        }
    }

    /**
     * An open pop fragment is closed first. fromFragment clears the global stack and finishes.
     * Otherwise the top page is asked whether its SDK has loaded: if it has, it navigates back in
     * JavaScript and falls back to goBack once the global stack is empty; if not, it calls goBack
     * directly. With no page at all, the default back runs with the close animation.
     */
    @Override
    public void onBackPressed() {
        downloadHelperCancel();
        if (miniAppSingleManager != null && miniAppSingleManager.hasAddFragment()){
            miniAppSingleManager.hidePopFragment(miniAppSingleManager.getCurrentIndex());
            return;
        }

        if (fromFragment) {
            MiniStackManager.mCurrentStack.clear();
            finish();
            return;
        }

        if (mFragment != null) {
            mFragment.isSdkLoaded(new BaseSimpleMiniWebviewFragment.SdkLoadedListener() {
                @Override
                public void loadedCallback(boolean loaded) {
                    if (loaded) {
                        mFragment.navigateBack();
                        if (CollectionsUtil.isEmpty(MiniStackManager.mCurrentStack)) {
                            mFragment.goBack();
                        }
                    } else {
                        mFragment.goBack();
                    }
                }
            });
        } else {
            super.onBackPressed();
            overridePendingTransition(0, R.anim.mini_app_close);
        }

        rlError.setVisibility(View.GONE);
    }

    /**
     * Replaces the page container with the error view and flags the manager, so the manager knows
     * the page is in an error state.
     */
    @Override
    public void showError(String error) {
        rlError.setVisibility(View.VISIBLE);
        mTvErrorDesc.setText(error);
        mFlContainer.setVisibility(View.GONE);
        if (miniAppSingleManager != null){
            miniAppSingleManager.setIsError(true);
        }
    }

    @Override
    public BaseMiniWebviewFragment getWebFragment() {
        return mFragment;
    }

    @Override
    public String getAppName() {
        return appName;
    }

    @Override
    public String getHomeUrl() {
        return mHomeUrl;
    }

    @Override
    public void finishActivity() {
        finish();
    }

    @Override
    public void hideMiniKeyBoard() {
        hideKeyBoard();
    }

    @Override
    public void setPopFragmentVisible() {
        framePop.setVisibility(View.VISIBLE);
    }

    @Override
    public MiniAppSingleManager getMiniSingleManager() {
        return miniAppSingleManager;
    }

    /**
     * Forwards an onPageShow event to the current top page; mFragment must be non-null.
     */
    @Override
    public void pushEvent(String url) {
        mFragment.pushEvent("onPageShow");
    }

    @Override
    public boolean isShowHome() {
        return isShowHome;
    }

    /**
     * Both overloads build a MiniWebviewFragment and stamp it with this activity's current appId,
     * name and icon.
     */
    @Override
    public BaseMiniWebviewFragment createHomeUrlFragment(String url, String root, String relative,String param, int miniAppId, MiniAppInterface appInterface) {

        BaseMiniWebviewFragment fragment = MiniWebviewFragment.newInstance(url, root, relative,param,miniAppId,appInterface);
        fragment.setSmallAppInfo(appId,appName,appIcon);
        return fragment;
    }

    @Override
    public BaseMiniWebviewFragment createHomeUrlFragment(String url, int miniAppId, MiniAppInterface appInterface) {
        BaseMiniWebviewFragment fragment = MiniWebviewFragment.newInstance(url,miniAppId,appInterface);
        fragment.setSmallAppInfo(appId,appName,appIcon);
        return fragment;
    }

    @Override
    public void showMiniProgressDialog() {
        showLoading();
    }

    @Override
    public void hideMiniProgressDialog() {
        hideLoading();
    }

    /**
     * Reads the manager's field directly, so miniAppSingleManager must be non-null; onCreate
     * creates it first.
     */
    @Override
    public Stack<BaseMiniWebviewFragment> getCurrentStack() {
        return miniAppSingleManager.currentStack;
    }

    @Override
    public void setCurrentStack(Stack<BaseMiniWebviewFragment> stack) {
        miniAppSingleManager.currentStack = stack;
    }

    private int mStyle;

    /**
     * Style 0 shows the full title and hides the right menu. Style 1 shows only the right menu
     * when the global stack holds exactly one page, and otherwise hides both. Style 2 shows only
     * the right menu. Any other value is stored but changes nothing. mStyle is kept so
     * setMiniTitleDefaule can restore it.
     */
    @Override
    public void setMiniTitleVisible(int style) {
        if (mRlMiniTitle == null || miniRightMenu == null) {
            return;
        }
        mStyle = style;
        switch (style) {
            case 0:
                mRlMiniTitle.setVisibility(View.VISIBLE);
                miniRightMenu.setVisibility(View.GONE);
                break;
            case 1:
                if (CollectionsUtil.isNotEmpty(MiniStackManager.mCurrentStack) && MiniStackManager.mCurrentStack.size() == 1) {
                    mRlMiniTitle.setVisibility(View.GONE);
                    miniRightMenu.setVisibility(View.VISIBLE);
                } else {
                    mRlMiniTitle.setVisibility(View.GONE);
                    miniRightMenu.setVisibility(View.GONE);
                }
                break;
            case 2:
                mRlMiniTitle.setVisibility(View.GONE);
                miniRightMenu.setVisibility(View.VISIBLE);
                break;
        }

    }

    /**
     * Hides both title bars but leaves mStyle untouched, so setMiniTitleDefaule can bring the last
     * style back.
     */
    public void setMiniTitleGone() {
        if (mRlMiniTitle == null || miniRightMenu == null) {
            return;
        }
        mRlMiniTitle.setVisibility(View.GONE);
        miniRightMenu.setVisibility(View.GONE);
    }

    public void setMiniTitleDefaule() {
        setMiniTitleVisible(mStyle);
    }

    @BindView(R.id.frame_pop)
    FrameLayout framePop;

    /**
     * Acts on the integer mini_action_type extra. Values 0 to 3 open the pop fragment with that
     * index. 5 shows a toast saying the app was added to the desktop, when icon_in_desk is true on
     * API 28 or higher. 6 opens the add-to-desktop dialog, 7 reloads and 8 shares. Every other
     * value falls to the default branch.
     */
    class MyBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // 获取Bundle
            Bundle bundle = intent.getExtras();
            if (bundle != null) {
                switch (bundle.getInt("mini_action_type",-1)) {
                    case 0:
                        if (miniAppSingleManager != null){
                            miniAppSingleManager.showPopFragment(0);
                        }
                        break;
                    case 1:
                        if (miniAppSingleManager != null){
                            miniAppSingleManager.showPopFragment(1);
                        }
                        break;
                    case 2:
                        if (miniAppSingleManager != null){
                            miniAppSingleManager.showPopFragment(2);
                        }
                        break;
                    case 3:
                        if (miniAppSingleManager != null){
                            miniAppSingleManager.showPopFragment(3);
                        }
                        break;
                    case 5:
                         if (bundle.getBoolean("icon_in_desk") && Build.VERSION.SDK_INT >= Build.VERSION_CODES.P){
                             com.belrebex.minisinglesdk.utils.ToastUtil.show(MiniAppActivity.this,"添加桌面成功");
                         }
                        break;
                    case 6:
                        if (miniAppSingleManager != null){
                            miniAppSingleManager.showAddInDeskDialog();
                        }
                        break;
                    case 7:
                        reloadMini();
                        break;
                    case 8:
                        String relativePathNew = getRelativePath();
                        MiniAppUtils.shareOther(MiniAppActivity.this, appName, "邀请您使用" + appName, appIcon, relativePathNew, appId);
                        break;
                    default:
                        MiniPopBean actionBean = (MiniPopBean) bundle.getSerializable("actionBean");
                        String action = actionBean.action;
                        //桥接回调
                        if (!TextUtils.isEmpty(action)){
                            if (action.startsWith("native")){
                                if (getWebFragment() != null){
                                    getWebFragment().handlerUrl(action);
                                }
                            }else if (action.startsWith("http")){
                                String url = "native://openExternal?data={\"url\":\"" + action + "\"}";
                                if (getWebFragment() != null){
                                    getWebFragment().handlerUrl(url);
                                }
                            }
                        }
                        break;
                }

            }
        }
    }

    /**
     * Listens for the "mini_action_type" action. On API 33 and higher it registers with
     * RECEIVER_NOT_EXPORTED, so the platform delivers only this app's broadcasts; older versions
     * register without the flag.
     */
    private void registBroadCast() {
        broadcastReceiver = new MyBroadcastReceiver();
        IntentFilter filter = new IntentFilter();
          /*
         2.为IntentFilter指定action，这样intentFilter可以过滤出相应action的intent
          */
        filter.addAction("mini_action_type");
                /*
                3.注册Receiver
                 */
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(broadcastReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(broadcastReceiver, filter);
        }
    }

    /**
     * Acts only when the top page is a MiniWebviewFragment.
     */
    public void cancelWifiChange() {
        if (mFragment instanceof MiniWebviewFragment) {
            ((MiniWebviewFragment) mFragment).clearWifistate();
        }
    }

    /**
     * Undoes the setup done in onCreate: it unregisters EventBus and the receiver, drops the pop
     * window references, decrements sRunningCount and stops the dot loop. The manager is recreated
     * if null so its onDestroy always runs.
     */
    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
         downloadHelperCancel();
        if (miniNewSelfPopWindow != null){
            miniNewSelfPopWindow = null;
        }
        if (popWindow != null){
            popWindow = null;
        }
        super.onDestroy();
        sRunningCount--;
        if (broadcastReceiver != null) {
            unregisterReceiver(broadcastReceiver);
        }
        mHandler.removeMessages(0);
        if (miniAppSingleManager == null){
            miniAppSingleManager = new MiniAppSingleManager(this);
        }
        miniAppSingleManager.onDestroy();
    }

    /**
     * The top page hears onLogout before the superclass handles the logout event.
     */
    @Override
    public void onEventMainThread(EventLogout eventLogout) {
        if (mFragment != null){
            mFragment.onEvent("onLogout");
        }
        super.onEventMainThread(eventLogout);
    }

    private void downloadHelperCancel() {
    }

    /**
     * Layout resource id returned to the ScreenShotActivity base class.
     */
    @Override
    public int provideLayout() {
        return com.belrebex.uban.R.layout.activity_mini_app;
    }
}
