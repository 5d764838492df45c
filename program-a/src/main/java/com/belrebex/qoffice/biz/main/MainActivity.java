package com.belrebex.qoffice.biz.main;

import com.belrebex.core.eventbus.EventShowBida;
import com.belrebex.qoffice.widget.BidaDialog;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.reflect.TypeToken;
import com.sankuai.waimai.router.common.DefaultUriRequest;
import com.belrebex.base.R;
import com.belrebex.base.core.MyNotificationManager;
import com.belrebex.base.core.db.entity.FunctionEntity;
import com.belrebex.base.core.db.generator.CustomAdvEntity;
import com.belrebex.base.core.share.WeixinManager;
import com.belrebex.base.core.utils.CommonUtils;
import com.belrebex.base.core.utils.DefaultCallback;
import com.belrebex.base.core.utils.FrescoUtils;
import com.belrebex.base.core.utils.LogUtil;
import com.belrebex.base.core.utils.NetworkUtils;
import com.belrebex.base.core.utils.SharePrefsManager;
import com.belrebex.base.core.utils.TransformUtils;
import com.belrebex.base.core.widget.FragmentTabHost;
import com.belrebex.base.core.widget.avatar.AvatarImageView;
import com.belrebex.base.core.widget.dialog.CommonDialog;
import com.belrebex.base.qoffice.common.Event;
import com.belrebex.base.qoffice.common.EventConstant;
import com.belrebex.base.qoffice.file.DataClick;
import com.belrebex.component.ApplicationContext;
import com.belrebex.component.Freeza;
import com.belrebex.component.util.CollectionsUtil;
import com.belrebex.component.util.FileUtils;
import com.belrebex.component.util.Handlers;
import com.belrebex.component.util.ImageUtils;
import com.belrebex.component.util.ToastUtil;
import com.belrebex.component.util.time.TimeUtils;
import com.belrebex.component.widget.recyclerview.LinearLayoutManager;
import com.belrebex.core.common.BannerDialogActivity;
import com.belrebex.core.common.CommonRedirectActivity;
import com.belrebex.core.common.TransparentWebViewActivity;
import com.belrebex.core.db.DatabaseManager;
import com.belrebex.core.eventbus.EventAppCenterLoad;
import com.belrebex.core.eventbus.EventConversationChange;
import com.belrebex.core.eventbus.EventCustomize;
import com.belrebex.core.eventbus.EventFinishMain;
import com.belrebex.core.eventbus.EventOpenPortalDrawer;
import com.belrebex.core.eventbus.EventOrgChange;
import com.belrebex.core.eventbus.EventPullUpMiniApp;
import com.belrebex.core.eventbus.EventSelectPortal;
import com.belrebex.core.eventbus.EventShowAd;
import com.belrebex.core.utils.AnalyticsManager;
import com.belrebex.core.utils.AppCommonUtils;
import com.belrebex.core.widget.dialog.LogoutDialog;
import com.belrebex.core.widget.dialog.TipDialog;
import com.belrebex.core.widget.dialog.UpdateDialog;
import com.belrebex.miniapp.MainMiniFragment;
import com.belrebex.miniapp.MiniAppActivity;
import com.belrebex.minisinglesdk.api.model.SmallAppInfo;
import com.belrebex.minisinglesdk.config.MiniSdk;
import com.belrebex.minisinglesdk.myminipopfunction.DownloadMiniAppHelper;
import com.belrebex.minisinglesdk.utils.MiniAppDownloadManager;
import com.belrebex.qoffice.IntentWrapper;
import com.belrebex.qoffice.ScreenShotActivity;
import com.belrebex.qoffice.YbApplication;
import com.belrebex.qoffice.biz.advert.AdDialogActivity;
import com.belrebex.qoffice.biz.advert.data.AdvertManager;
import com.belrebex.qoffice.biz.contacts.model.OrgViewItem;
import com.belrebex.qoffice.biz.contacts.orgstruct.BaseOrgStructFtagment;
import com.belrebex.qoffice.biz.contacts.orgstruct.OrgStructActivity;
import com.belrebex.qoffice.biz.enterpriseserve.MyselfFragment;
import com.belrebex.qoffice.biz.friends.NewFriendsActivity;
import com.belrebex.qoffice.biz.friends.data.SourceEnum;
import com.belrebex.qoffice.biz.function.FunctionUtils;
import com.belrebex.qoffice.biz.function.data.FunctionManager;
import com.belrebex.qoffice.biz.function.model.FunctionDetail;
import com.belrebex.qoffice.biz.function.model.FunctionGroup;
import com.belrebex.qoffice.biz.function.model.FunctionMapper;
import com.belrebex.qoffice.biz.homepage.adapter.PortalMenuAdapter;
import com.belrebex.qoffice.biz.homepage.data.PortalServiceApiWrapper;
import com.belrebex.qoffice.biz.homepage.data.SelectAreaManager;
import com.belrebex.qoffice.biz.homepage.model.AppMenuVo;
import com.belrebex.qoffice.biz.im.GroupEnterInfoListActivity;
import com.belrebex.qoffice.biz.im.MessageBoxBaasActivity;
import com.belrebex.qoffice.biz.im.data.impl.ConversationImpl;
import com.belrebex.qoffice.biz.im.data.impl.ConversationManager;
import com.belrebex.qoffice.biz.im.model.ImVoteVo;
import com.belrebex.qoffice.biz.login.LoginActivity;
import com.belrebex.qoffice.biz.login.data.AccountManager;
import com.belrebex.qoffice.biz.main.contacts.ContactsTab;
import com.belrebex.qoffice.biz.main.fragment.CodePassFragment;
import com.belrebex.qoffice.biz.main.fragment.DrawerMyFragment;
import com.belrebex.qoffice.biz.main.fragment.MessageFragment;
import com.belrebex.qoffice.biz.main.ui.MainPresenter;
import com.belrebex.qoffice.biz.main.ui.MainView;
import com.belrebex.qoffice.biz.open.OpenHelper;
import com.belrebex.qoffice.biz.persondetail.activity.PersonDetailActivity;
import com.belrebex.qoffice.biz.report.idealrecorder.utils.Log;
import com.belrebex.qoffice.biz.rolodex.RolodexMainActivity;
import com.belrebex.qoffice.biz.vote.ActVoteDetail;
import com.belrebex.qoffice.biz.workbench.main.SdContainerFragment;
import com.belrebex.qoffice.common.ServiceManager;
import com.tencent.bugly.crashreport.CrashReport;

import de.greenrobot.event.EventBus;

import io.reactivex.Completable;
import io.reactivex.CompletableObserver;
import io.reactivex.disposables.Disposable;
import io.reactivex.observers.DisposableObserver;

import java.io.File;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Stack;

public class MainActivity extends ScreenShotActivity<MainPresenter> implements MainView, View.OnClickListener, BaseOrgStructFtagment.OnFragmentInteractionListener {

    public static final int DEFTABPOSITION = 2;
    public static final String TAB_MESSAGE = "message";
    public static final String TAB_AGENDA = "agenda";
    public static final String TAB_WORK = "work";
    public static final String TAB_CONTACTS = "contacts";
    public static final String TAB_SERVICE = "service";
    public static final String KEY_LAUNCH = "launch_type";
    public static final int LAUNCH_TYPE_CHAT = 0x01;
    public static final int LAUNCH_TYPE_CHAT_SINGLE = 0x03;
    public static final int LAUNCH_TYPE_SCHEDULE = 0x04;
    public static final int LAUNCH_TYPE_MAIN = 0x05;
    public static final int LAUNCH_TYPE_ROLODEX_SUCCESS = 0x09;
    public static final int LAUNCH_TYPE_ROLODEX_FAIL = 0x0a;
    public static final int LAUNCH_TYPE_MAIL = 0x0c;
    public static final int LAUNCH_TYPE_NEWFRIEND = 0x0d;
    public static final int LAUNCH_TYPE_GROUPJOIN = 0x0e;
    /**
     * 悬浮框权限回调code
     */
    public static final int OVERLAY_PERMISSION_REQ_CODE = 1234;

    @BindView(android.R.id.tabhost)
    FragmentTabHost mTabHost;

    @BindView(R.id.tab_message_icon)
    SimpleDraweeView tabMessageIcon;
    @BindView(R.id.tab_message_tv)
    TextView tabMessageTv;
    @BindView(R.id.tab_message)
    View mMessageView;
    @BindView(R.id.tab_agenda_icon)
    SimpleDraweeView tabAgendaIcon;
    @BindView(R.id.tab_agenda_tv)
    TextView tabAgendaTv;
    @BindView(R.id.tab_agenda)
    View mAgendaView;
    @BindView(R.id.tab_work_icon)
    SimpleDraweeView tabWorkIcon;
    @BindView(R.id.tab_work_tv)
    TextView tabWorkTv;
    @BindView(R.id.tab_work)
    View mWorkView;
    @BindView(R.id.tab_contacts_icon)
    SimpleDraweeView tabContactsIcon;
    @BindView(R.id.tab_contact_tv)
    TextView tabContactTv;
    @BindView(R.id.tab_contacts)
    View mContactsView;
    @BindView(R.id.tab_service_icon)
    SimpleDraweeView tabServiceIcon;
    @BindView(R.id.tab_service_tv)
    TextView tabServiceTv;
    @BindView(R.id.tab_service)
    View mServiceView;
    @BindView(R.id.tab_message_dot)
    TextView tabMessageDot;
    @BindView(R.id.tab_agenda_dot)
    TextView tabAgendaDot;
    @BindView(R.id.tab_work_dot)
    TextView tabWorkDot;
    @BindView(R.id.tab_service_dot)
    TextView tabServiceDot;
    @BindView(R.id.tab_contacts_dot)
    TextView tabContactsDot;
    @BindView(R.id.drawer_layout)
    DrawerLayout mDrawerLayout;
    @BindView(R.id.left_drawer)
    LinearLayout mLeftDrawer;
    @BindView(R.id.drawer_container)
    FrameLayout mDrawerContainer;
    @BindView(R.id.drawer_title)
    TextView mDrawerTitle;
    @BindView(R.id.drawer_recyclerview)
    RecyclerView mDrawerRecyclerView;

    View[] tabViewArray;
    String[] tabTagArray;
    TextView[] tabTitleArray;

    private boolean brandBar;

    List<AppMenuVo> appMenuList = new ArrayList<>();
    private Stack<FunctionDetail> downloadAppStack = new Stack<>();
    private boolean cityHasNoChanged = true;
    private String mCurrentTab = "";

    public static void startActivity(Context context) {
        Intent intent = new Intent(context, MainActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(intent);
    }

    public static void startActivity(Context context, boolean isLogin) {
        Intent intent = new Intent(context, MainActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("isLogin", isLogin);
        context.startActivity(intent);
    }

    public static void startActivity(Context context, int workbenchId) {
        Intent intent = new Intent(context, MainActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("workbench", workbenchId);
        context.startActivity(intent);
    }

    public static void startActivity(Context context, boolean oneCodePass, int index) {
        Intent intent = new Intent(context, MainActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("oneCodePass", oneCodePass);
        if (oneCodePass) {
            intent.putExtra("oneCodePassIndex", index);
        }
        context.startActivity(intent);
    }

    boolean delayInit;



    public static final String USER_BANNER_UUID = "user_banner_";
    public static final String USER_BANNER_DAY = "user_banner_day_";
    long backTime;


    public static final int REQUEST_CODE_CROP = 4997;

    private int isMsgCount;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        CommonUtils.setTransparent(getWindow());
        super.onCreate(savedInstanceState);
        Log.d("mainActivity", "userid" + AccountManager.getInstance().getUserId());
        YbApplication.getInstance().lazyInit();
        CrashReport.setUserId(YbApplication.getInstance(), TextUtils.isEmpty(AccountManager.getInstance().getPhone()) ? AccountManager.getInstance().getUserId() : AccountManager.getInstance().getPhone());
        MiniSdk.initFloatView(this);

        ((ConversationManager) ServiceManager.getInstance().getConversationManager()).init();
        tabTagArray = new String[]{TAB_MESSAGE, TAB_AGENDA, TAB_WORK, TAB_CONTACTS, TAB_SERVICE};
        tabViewArray = new View[]{mMessageView, mAgendaView, mWorkView, mContactsView, mServiceView};
        tabTitleArray = new TextView[]{tabMessageTv, tabAgendaTv, tabWorkTv, tabContactTv, tabServiceTv};
        tabDotArray = new TextView[]{tabMessageDot, tabAgendaDot, tabWorkDot, tabContactsDot, tabServiceDot};
        lockTime = -1L;

        mTabHost.setup(this, getSupportFragmentManager(), android.R.id.tabcontent);
        appMenuList = SharePrefsManager.getInstance().getBean("portal_tree_vo_list", new TypeToken<List<AppMenuVo>>() {
        }.getType());
        initView(false);
        showBannerDialog();
        asyncInit();
        initMessageCount();
        Handlers.postDelayed(() -> MiniSdk.openIndeskMiniApp(MainActivity.this, null), 600);
        // On Android O and above the push intent is handled after a 500 ms delay, giving the tab
        // setup posted above time to run first.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            Handlers.postDelayed(() -> startFromPush(getIntent()), 500);
        } else {
            startFromPush(getIntent());
        }

    }

    @Override
    public MainPresenter getPresenter() {
        return new MainPresenter(this);
    }




    @Override
    public void onGetPortalTree(List<AppMenuVo> appMenuVos) {
        if (isFinished()) {
            return;
        }
        // With neither fresh nor cached portal menus there is nothing to build a main screen from,
        // so the user is logged out and sent to login.
        if (CollectionsUtil.isEmpty(appMenuVos) && CollectionsUtil.isEmpty(appMenuList)) {
            toast("首页导航配置为空！\n企业名称：" + AccountManager.getInstance().getCurrentOrgName() + "\n企业id：" + AccountManager.getInstance().getCurrentOrgId());
            AccountManager.getInstance().logout(new DefaultCallback<Object>(this) {
                @Override
                protected void onDataSuccess(Object o) {
                    hideProgressDialog();
                    AccountManager.getInstance().logout(false);
                    Intent intent = new Intent(MainActivity.this, LoginActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                    finish();

                }

                @Override
                public void onException(int i, String s) {
                    super.onException(i, s);
                    hideProgressDialog();
                }
            });
            return;
        }
        // Identical data needs no rebuild; an empty server reply keeps the cached menus instead of
        // wiping them.
        if (CollectionsUtil.equals(appMenuVos, appMenuList)) {
            return;
        }

        if (CollectionsUtil.isEmpty(appMenuVos) && CollectionsUtil.isNotEmpty(appMenuList)) {
            return;
        }
        if (CollectionsUtil.isNotEmpty(appMenuVos)) {
            appMenuList = appMenuVos;
        }
        // Rebuilding tabs while paused could commit fragment transactions after state is saved, so
        // the rebuild is postponed to onResume via delayInit.
        if (isResume && CommonUtils.isForeground(this, MainActivity.class.getName())) {
            initView(true);
        } else {
            delayInit = true;
        }
    }



    public void onEventMainThread(EventOpenPortalDrawer event) {
        List<AppMenuVo> appMenuVos = event.getList();
        if (event.getType() == 1) {
            mDrawerContainer.setVisibility(View.VISIBLE);
            mDrawerTitle.setVisibility(View.GONE);
            mDrawerRecyclerView.setVisibility(View.GONE);

            FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
            DrawerMyFragment drawerMyFragment = new DrawerMyFragment();
            fragmentTransaction.replace(R.id.drawer_container, drawerMyFragment);
            fragmentTransaction.commit();

            switchDrawer(true);

        } else {
            if (CollectionsUtil.isNotEmpty(appMenuVos)) {
                mDrawerContainer.setVisibility(View.GONE);
                mDrawerTitle.setVisibility(View.VISIBLE);
                mDrawerRecyclerView.setVisibility(View.VISIBLE);
                mPortalMenuAdapter = new PortalMenuAdapter(this, appMenuVos,event.getOriginPortalId());
                mDrawerRecyclerView.setAdapter(mPortalMenuAdapter);
                switchDrawer(true);
            }
        }

    }

    public void onEventMainThread(EventSelectPortal event) {
        if (event.isDataChange() && mDrawerRecyclerView.getAdapter() != null) {
            mDrawerRecyclerView.getAdapter().notifyDataSetChanged();
        }
        switchDrawer(false);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        if (intent.getBooleanExtra("isLogout", false)) {
            String reasonMsg = intent.getStringExtra("errorMsg");
            if (!TextUtils.isEmpty(reasonMsg)) {
                if(reasonMsg.contains(getResources().getString(com.belrebex.base.R.string.other_device))){
                    reasonMsg = ApplicationContext.getInstance().getString(com.belrebex.base.R.string.RET_LOGINOUT, TimeUtils.formateNowTime());
                }
                TextView textView = (TextView) View.inflate(this, com.belrebex.push.R.layout.dialog_text_view, null);
                textView.setText(reasonMsg);

                LogoutDialog dialog = new LogoutDialog(this, new CommonDialog.onConfirmListener() {
                    @Override
                    public void onConfirm() {
                    }
                });
                dialog.setView(textView);
                dialog.show();
            }
        } else if (intent.getBooleanExtra("app_in_desk", false)) {
            if (!AccountManager.getInstance().isLogin()) {
                AccountManager.getInstance().logout(false);
                Intent intent1 = new Intent(this, LoginActivity.class);
                intent1.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent1);
                finish();
                return;
            }
            MiniSdk.openIndeskMiniApp(MainActivity.this, intent);
        } else {
            int appId = intent.getIntExtra("appId", -1);
            if (appId == -1) {
                int workbench = intent.getIntExtra("workbench", -1);
                if (workbench > -1) {
                    if (CollectionsUtil.isNotEmpty(appMenuList)) {
                        int index = 0;
                        // The workbench launch selects the slot whose fragment is
                        // SdContainerFragment, or slot 0 if none is found.
                        for (int i = 0; i < appMenuList.size(); i++) {
                            if (appMenuList.get(i).getFragment() == SdContainerFragment.class) {
                                index = i;
                                break;
                            }
                        }
                        clickIndex(index);
                    } else {
                        youbanClick(workbench);
                    }
                } else {
                    // The stored index is consumed later by selectOneCodePassIndex once the work
                    // tab fragment exists.
                    oneCodePass = intent.getBooleanExtra("oneCodePass", false);
                    if (oneCodePass) {
                        oneCodePassIndex = intent.getIntExtra("oneCodePassIndex", -1);
                        int index = 0;
                        for (int i = 0; i < appMenuList.size(); i++) {
                            if (appMenuList.get(i).getFragment() == CodePassFragment.class) {
                                index = i;
                                break;
                            }
                        }
                        clickIndex(index);
                    } else {
                        startFromPush(intent);
                    }
                }
            } else {
                workClick();
                String relativeUrl = intent.getStringExtra("relativeUrl");
                if (!TextUtils.isEmpty(relativeUrl)) {
                    String param = intent.getStringExtra("param");
                    long orgId = AccountManager.getInstance().getCurrentOrgId();
                    FunctionEntity functionEntity = DatabaseManager.getInstance().getDbFunctionManager().getFunctionById(appId, orgId);
                    if (functionEntity == null) {
                        return;
                    }
                    FunctionDetail smallFunction = FunctionMapper.INSTANCE.dbToVo(functionEntity);
                    MiniAppActivity.startActivity(MainActivity.this, smallFunction.getAppId(), smallFunction.getAppName(), smallFunction.getIconUrl(), smallFunction.getSmallApp(), null, false, relativeUrl, param, false, false, "");
                }
            }
        }
    }

    private void startFromPush(Intent intent) {
        String link = SharePrefsManager.getCommonInstance().getString(CommonRedirectActivity.KEY_PENDING_LINK);
        if (!TextUtils.isEmpty(link)) {
            SharePrefsManager.getCommonInstance().remove(CommonRedirectActivity.KEY_PENDING_LINK);
            CommonRedirectActivity.startActivity(this, link);
        }
        int int2 = intent.getIntExtra(KEY_LAUNCH, 0);
        switch (int2) {
            case LAUNCH_TYPE_CHAT:
                String cid = intent.getStringExtra("cid");
                intent.getIntExtra("type",0);
                intent.getStringExtra("chatname");
                if(intent.getBooleanExtra("jump",false)){
                    String action = intent.getStringExtra("action");
                    if(!TextUtils.isEmpty(action)){
                        DataClick.onEvent(EventConstant.Push_pull);
                        CommonRedirectActivity.startActivity(this,action);
                        return;
                    }
                }
                // Assumes cid is present for chat launches; a missing "cid" extra makes this
                // equals call throw.
                if (cid.equals("10107")) {
                    String action = intent.getStringExtra("action");
                    if(!TextUtils.isEmpty(action)){
                        CommonRedirectActivity.startActivity(this,action);
                        return;
                    }
                }
                MessageBoxBaasActivity.startActivity(this);
                break;
            case LAUNCH_TYPE_CHAT_SINGLE:
                break;
            case LAUNCH_TYPE_MAIL:
                new DefaultUriRequest(this, "/mail/mailWaitSendListActivity")
                        .putExtra("isRouter", true)
                        .start();
                break;
            case LAUNCH_TYPE_MAIN:
                if (CollectionsUtil.isNotEmpty(appMenuList)) {
                    int index = 0;
                    for (int i = 0; i < appMenuList.size(); i++) {
                        if (appMenuList.get(i).getFragment() == MessageFragment.class) {
                            index = i;
                            break;
                        }
                    }
                    clickIndex(index);
                } else {
                    messageClick(false);
                }
                break;
            case LAUNCH_TYPE_ROLODEX_SUCCESS:
                RolodexMainActivity.startActivity(this, AccountManager.getInstance().getCurrentOrgId(), 0);
                break;
            case LAUNCH_TYPE_ROLODEX_FAIL:
                break;
            case LAUNCH_TYPE_NEWFRIEND:
                NewFriendsActivity.startActivity(this);
                break;
            case LAUNCH_TYPE_GROUPJOIN:
                GroupEnterInfoListActivity.startactivity(this);
                break;

        }
        // The launch type is reset so the same intent is not handled again when startFromPush runs
        // a second time.
        intent.putExtra(KEY_LAUNCH, 0);
    }

    @SuppressLint("ClickableViewAccessibility")
    private void initView(boolean notify) {
        // Rebuilding tabs: existing tabs and every attached fragment are removed first so that
        // addTab below does not collide with fragments still registered under the same tags.
        if (mTabHost.getChildCount() > 0) {
            mTabHost.setCurrentTab(0);
            mTabHost.clearAllTabs();
            mTabHost.reset();

            List<Fragment> fragmentList = getSupportFragmentManager().getFragments();
            if (CollectionsUtil.isNotEmpty(fragmentList)) {
                for (Fragment fragment : fragmentList) {
                    // commitAllowingStateLoss lets this run even after state was saved, because
                    // initView can be triggered from network callbacks or onActivityResult.
                    getSupportFragmentManager().beginTransaction().remove(fragment).commitAllowingStateLoss();
                    getSupportFragmentManager().popBackStackImmediate();
                }
            }
        }

        if (CollectionsUtil.isEmpty(appMenuList)) {
            return;
        }

        // The bottom bar has exactly five tab slots, so any menu entries past index 4 are dropped
        // from the list itself, not only hidden; later index lookups rely on the list never
        // exceeding five.
        while (appMenuList.size() > 5) {
            appMenuList.remove(5);
        }

        int tagLength = tabTagArray.length;
        int size = Math.min(tagLength, appMenuList.size());
        for (int i = 0; i < size; i++) {
            tabViewArray[i].setVisibility(View.VISIBLE);
            setTab(tabTagArray[i], appMenuList.get(i));
            tabTitleArray[i].setText(appMenuList.get(i).getMenuName());
            downloadMiniApp(appMenuList.get(i));
        }

        loadTabIcons();

        int defaultIndex = -1;
        for (int i = 0; i < size; i++) {
            if (appMenuList.get(i).getDefaultIndex() == 1) {
                defaultIndex = i;
                break;
            }
        }

        // If no menu entry is flagged with defaultIndex == 1, the first tab is the default.
        defaultIndex = defaultIndex < 0 ? 0 : defaultIndex;
        SharePrefsManager.getInstance().putInt("main_tab_index", defaultIndex);
        if (notify) {
            // When notify is set, a neighbouring tab is clicked first so that mCurrentTab differs
            // from the default tab's tag; otherwise the click handlers would return early on
            // "already selected" and skip re-selection after the tabs were rebuilt. Example:
            // default 0 with 5 menus gives (0 + 5 - 1) % 5 = 4, the service tab.
            clickIndex((defaultIndex + appMenuList.size() - 1) % appMenuList.size());
        }
        clickDefaultIndex();

        if (size < tabViewArray.length) {
            for (int i = size; i < tabViewArray.length; i++) {
                tabViewArray[i].setVisibility(View.GONE);
            }
        }
        initMessageCount();
        setContactsTabDot();

        mMessageView.setOnClickListener(this);
        mAgendaView.setOnClickListener(this);
        mContactsView.setOnClickListener(this);
        mServiceView.setOnClickListener(this);
        mWorkView.setOnClickListener(this);
        mDrawerRecyclerView.setLayoutManager(new LinearLayoutManager(this, 1, false));
        mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        mLeftDrawer.setOnTouchListener((v, event) -> true);
    }


    private void downloadSmallApp(SmallAppInfo smallApp) {
        downloadSmallApp(smallApp, null);

    }

    private void downloadSmallApp(SmallAppInfo smallApp, com.belrebex.base.core.Callback callback) {
        MiniAppDownloadManager.updateMiniApp(this,smallApp,true,new  com.belrebex.minisinglesdk.myminipopfunction.DownloadMiniAppHelper.DownLoadMiniAppCallBack(){

            @Override
            public void showloadPrepare() {

            }

            @Override
            public void loadProgress(int progress, String msg, int alreadyDownLoadPkgSize) {

            }

            @Override
            public void loadSuccess(boolean isNewest, String templid, String miniVersion) {
                if (callback != null) {
                    callback.call();
                }
            }

            @Override
            public void loadFailed() {
                if (callback != null) {
                    callback.call();
                }
            }

            @Override
            public void unZipFailed() {
                if (callback != null) {
                    callback.call();
                }
            }

            @Override
            public void netError() {
                if (callback != null) {
                    callback.call();
                }
            }

            @Override
            public void hideLoad() {

            }

            @Override
            public void shouldUpdate(boolean force) {

            }

            @Override
            public void upDataTitle() {

            }

            @Override
            public void downloadFailed(int errType, String error) {
                if (callback != null) {
                    callback.call();
                }
            }
        });
    }

    private void clickDefaultIndex() {
        int index = SharePrefsManager.getInstance().getInt("main_tab_index");
        // Assumes appMenuList holds at least index+1 entries; an empty list or a stored index past
        // its end throws here.
        LogUtil.e("tag", "clickDefaultIndex index =  " + index + " " + appMenuList.get(index).getFragment());
        clickIndex(index);
    }

    /**
     * Tab positions map to fixed handlers by slot, not by the fragment type configured for that
     * slot; any index outside 0..4 falls back to the work tab.
     */
    private void clickIndex(int index) {
        switch (index) {
            case 0:
                messageClick(false);
                break;
            case 1:
                youbanClick(-1);
                break;
            case 2:
                workClick();
                break;
            case 3:
                contactsClick();
                break;
            case 4:
                serviceClick();
                break;
            default:
                workClick();
                break;
        }
    }

    private void setTab(String tag, AppMenuVo menuVo) {
        mTabHost.addTab(mTabHost.newTabSpec(tag).setIndicator(tag), menuVo.getFragment(), menuVo.getArgument());
    }

    public void loadTabIcons() {
        loadTabIcon().compose(TransformUtils.completablesSchedule())
                .subscribe(() -> {
                }, Throwable::printStackTrace);
    }

    private Completable loadTabIcon() {
        return Completable.create(emitter -> {
            if (CollectionsUtil.isNotEmpty(appMenuList)) {
                for (AppMenuVo vo : appMenuList) {
                    if (!TextUtils.isEmpty(vo.getSelectedIcon())) {
                        FrescoUtils.downLoadImg(Uri.parse(vo.getSelectedIcon()), YbApplication.getInstance());
                    }
                    if (!TextUtils.isEmpty(vo.getUnSelectedIcon())) {
                        FrescoUtils.downLoadImg(Uri.parse(vo.getUnSelectedIcon()), YbApplication.getInstance());
                    }
                }
            }
            emitter.onComplete();
        });
    }


    boolean isResume;

    @Override
    protected void onResume() {
        super.onResume();
        isResume = true;
        // Menu data that arrived while the activity was in the background is applied here, since
        // onGetPortalTree defers initView until the activity is resumed and in the foreground.
        if (delayInit) {
            initView(true);
            delayInit = false;
        } else {
            setContactsTabDot();
            int tab = mTabHost.getCurrentTab();
            if (!AccountManager.getInstance().isRealLogin()
                    && CollectionsUtil.isNotEmpty(appMenuList)
                    && appMenuList.size() > tab && appMenuList.get(tab).getFragment() == MyselfFragment.class) {
                // Without a real login, a tab showing MyselfFragment is not reselected; the index
                // moves three slots forward, wrapping. Example: tab 4 with 5 menus gives (4 + 3) %
                // 5 = 2.
                tab = (tab + 3) % appMenuList.size();
            }
            clickIndex(tab);
        }

        try {
            MyNotificationManager.getInstance().cancelAll();
        } catch (Throwable ignore) {
        }

        initMessageCount();
        CommonUtils.setTransparent(getWindow());
        if (!brandBar) {
            // The light-status flag is reapplied 300 ms later unless a tab switched to the brand
            // bar in the meantime, or the activity finished.
            Handlers.postDelayed(() -> {
                if (isFinished() || brandBar)
                    return;
                getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);

            }, 300);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (!hasFocus) return;
        showBidaDialog();

    }

    private void iconSet() {
        if (mCurrentTab.equals(TAB_MESSAGE)) {
            setIcon(tabMessageIcon, R.drawable.ic_message_pressed, 0, true);
            setTextColor(tabMessageTv, 0, true);
        } else if (mCurrentTab.equals(TAB_AGENDA)) {
            setIcon(tabAgendaIcon, R.drawable.ic_schedule_pressed, 1, true);
            setTextColor(tabAgendaTv, 1, true);
        } else if (mCurrentTab.equals(TAB_WORK)) {
            setIcon(tabWorkIcon, R.drawable.ic_work_pressed, 2, true);
            setTextColor(tabWorkTv, 2, true);
        } else if (mCurrentTab.equals(TAB_CONTACTS)) {
            setIcon(tabContactsIcon, R.drawable.ic_contacts_pressed, 3, true);
            setTextColor(tabContactTv, 3, true);
        } else if (mCurrentTab.equals(TAB_SERVICE)) {
            setIcon(tabServiceIcon, R.drawable.ic_service_pressed, 4, true);
            setTextColor(tabServiceTv, 4, true);
        }
    }

    private void setIcon(SimpleDraweeView simpleDraweeView, int id, int index, boolean select) {
        String defaultIcon = "res://com.galsania.yiyang/" + id;
        String url = defaultIcon;
        if (CollectionsUtil.isNotEmpty(appMenuList) && appMenuList.size() > index) {
            if (select) {
                url = appMenuList.get(index).getSelectedIcon();
            } else {
                url = appMenuList.get(index).getUnSelectedIcon();
            }
            // Only http(s) icons from the menu config are used; anything else falls back to the
            // bundled drawable.
            if (TextUtils.isEmpty(url) || !url.startsWith("http")) {
                url = defaultIcon;
            }
        }
        try {
            simpleDraweeView.setImageURI(url);
        } catch (Exception ignored) {
        }
    }

    private void setTextColor(TextView textView, int id, int index, boolean select) {
        // The gray resource colour is applied first and stays whenever the configured colour is
        // missing or fails to parse.
        textView.setTextColor(getResources().getColor(id));
        if (CollectionsUtil.isNotEmpty(appMenuList) && appMenuList.size() > index) {
            String color;
            if (select) {
                color = appMenuList.get(index).getSelectedColor();
            } else {
                color = appMenuList.get(index).getUnSelectedColor();
            }
            try {
                textView.setTextColor(Color.parseColor(color));
            } catch (Exception ignored) {
            }
        }
    }

    private void setTextColor(TextView textView, int index, boolean select) {
        textView.setTextColor(AppCommonUtils.getBrandColor(this));
        if (CollectionsUtil.isNotEmpty(appMenuList) && appMenuList.size() > index) {
            String color;
            if (select) {
                color = appMenuList.get(index).getSelectedColor();
            } else {
                color = appMenuList.get(index).getUnSelectedColor();
            }
            try {
                textView.setTextColor(Color.parseColor(color));
            } catch (Exception ignored) {
            }
        }
    }

    private boolean isShowBanner = false;

    private void showBannerDialog() {
        // At most one popup banner is shown for each activity instance.
        if (isShowBanner) return;
        List<CustomAdvEntity> list = ServiceManager.getInstance().getCustomizeManager().queryPopupCustomizes();
        CustomAdvEntity entity = null;
        if (CollectionsUtil.isNotEmpty(list)) {
            for (CustomAdvEntity customize : list) {
                // A banner counts as already shown when its key, built from the modification time,
                // is flagged in common prefs; the first unflagged banner wins.
                if (!SharePrefsManager.getCommonInstance().getBoolean(getKey(customize), false)) {
                    entity = customize;
                    break;
                }
            }
        }
        if (entity != null && isCanShowPop()) {
            isShowBanner = true;
            // locId 2 is an image banner downloaded and shown in a dialog; locId 3 is a web page
            // loaded off-screen and shown only after it finishes without error.
            if (entity.getLocId() == 2) {
                try {
                    Uri uri = Uri.parse(entity.getImgUrl());
                    String mid = uri.getQueryParameter("mid");
                    String eid = uri.getQueryParameter("eid");
                    if (!TextUtils.isEmpty(mid) && !TextUtils.isEmpty(eid)) {
                        Event event = new Event("", mid, eid);
                        event.setFourth("1");
                        DataClick.onEvent(event);
                    }
                } catch (Exception e) {

                }
                showAd(entity);
            } else if (entity.getLocId() == 3) {
                String action = entity.getAction();
                Long tt = entity.getGmtModified();
                // Any locId 3 entry with a modification time, or with no action, is marked shown
                // and skipped, so only entries with a null modification time reach the web view.
                if (TextUtils.isEmpty(action) || tt != null) {
                    SharePrefsManager.getCommonInstance().putBoolean(getKey(entity), true);
                    return;
                }
                boolean hasUrl = true;
                try {
                    // new URL only checks that a known protocol parses; malformed actions are
                    // marked shown so they are not retried on every launch.
                    new URL(action);
                } catch (Exception e) {
                    e.printStackTrace();
                    hasUrl = false;
                }
                if (!hasUrl) {
                    SharePrefsManager.getCommonInstance().putBoolean(getKey(entity), true);
                    return;
                }
                try {
                    webView = new WebView(YbApplication.getInstance());
                    webView.loadUrl(action);
                    webView.setWebViewClient(new NewWebViewClient(entity));
                } catch (Exception e) {
                }
            }
        }
    }

    private String getKey(CustomAdvEntity entity) {
        return USER_BANNER_UUID + entity.getGmtModified();
    }

    private boolean isCanShowPop() {
        return !CommonUtils.isForeground(this, BannerDialogActivity.class.getName()) &&
                !CommonUtils.isForeground(this, TransparentWebViewActivity.class.getName());
    }

    private void showAd(final CustomAdvEntity customize) {
        ServiceManager.getInstance().getFileManager().download(customize.getImgUrl(), FileUtils.getImageCachePath(this), new DefaultCallback<String>(this) {
            @Override
            protected void onDataSuccess(String s) {
                if (!TextUtils.isEmpty(s)) {
                    File file = new File(s);
                    if (file.exists() && isCanShowPop()) {
                        BannerDialogActivity.startActivity(MainActivity.this, customize.getAction(), s, customize.getImgUrl(), customize.getShowTime() == null ? 0 : customize.getShowTime().intValue());
                    }
                }
                // The banner is marked shown after any successful download, even when the file is
                // missing or a popup is already covering the screen.
                SharePrefsManager.getCommonInstance().putBoolean(getKey(customize), true);
            }

            @Override
            public void onException(int i, String s) {

            }
        });
    }


    private void messageClick(boolean fromOnclick) {
        if (!checkLogin(0)) return;
        clickMessageMenu(0, fromOnclick);
        if (mCurrentTab.equals(TAB_MESSAGE)) return;

        clearState();
        DataClick.onEvent(EventConstant.conversationtab_click);
        mCurrentTab = TAB_MESSAGE;
        mTabHost.setCurrentTabByTag(TAB_MESSAGE);
        mMessageView.setSelected(true);
        iconSet();
        clickAppMenu(0, -1);
        selectOneCodePassIndex();
    }

    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            isMsgCount = 0;
        }
    };

    /**
     * Two message-tab taps within 300 ms count as a double tap and scroll the message list to the
     * next unread item. Each tap restarts the 300 ms timer that resets the counter.
     */
    private void onClickMessage(boolean fromOnclick) {
        if (fromOnclick) {
            isMsgCount++;
            if (isMsgCount >= 2) {
                for (int i = 0; i < mFragments.size(); i++) {
                    if (mFragments.get(i) instanceof MessageFragment) {
                        DataClick.onEvent(EventConstant.messagetab_doubleclick);
                        ((MessageFragment) mFragments.get(i)).setUnreadPosition();
                    }
                }
                isMsgCount = 0;
            }

            Freeza.getInstance().getHandler().removeCallbacks(runnable);
            Freeza.getInstance().getHandler().postDelayed(runnable, 300);
        }

    }

    private void youbanClick(int youbanIndex) {
        if (!checkLogin(1)) return;
        clickMessageMenu(1, false);
        if (mCurrentTab.equals(TAB_AGENDA)) return;
        DataClick.onEvent(EventConstant.workbench_click);
        clearState();
        mCurrentTab = TAB_AGENDA;
        mTabHost.setCurrentTabByTag(TAB_AGENDA);
        mAgendaView.setSelected(true);
        iconSet();
        if (!clickAppMenu(1, youbanIndex)) {
            onClickYouban(youbanIndex);
        }
        selectOneCodePassIndex();
    }

    private void onClickYouban(int youbanIndex) {
        if (CollectionsUtil.isNotEmpty(appMenuList)) {
            for (int i = 0; i < mFragments.size(); i++) {
                if (mFragments.get(i) instanceof SdContainerFragment) {
                    ((SdContainerFragment) mFragments.get(i)).onTabClicked(youbanIndex);
                }
            }
        }
    }



    private void contactsClick() {
        if (!checkLogin(3)) return;
        clickMessageMenu(3, false);
        if (mCurrentTab.equals(TAB_CONTACTS)) return;
        DataClick.onEvent(EventConstant.contacts_click);
        clearState();
        mCurrentTab = TAB_CONTACTS;
        mTabHost.setCurrentTabByTag(TAB_CONTACTS);
        mContactsView.setSelected(true);
        iconSet();
        if (!clickAppMenu(3, -1)) {
            onClickContact();
        }
        selectOneCodePassIndex();
    }

    private void onClickContact() {
        TipDialog tipDialog = new TipDialog(this, R.drawable.contacts_group_first);
        if (DatabaseManager.getInstance().getContactManager().hasUpdateEnd() && SharePrefsManager.getInstance().getBoolean(
                "extra_first_show_auto_dialog", true)) {
            List<Long> orgList = AccountManager.getInstance().getOrgIds();
            for (Long orgId : orgList) {
                //企业类型
                int companyType = OpenHelper.getInstance().getEnterpriseType(orgId);
                if (OpenHelper.TYPE_TEAM == companyType) {
                    ServiceManager.getInstance().getContactManager().getMyOrgRole(orgId).compose(TransformUtils.schedule())
                            .subscribe(roles -> {
                                if (CollectionsUtil.isEmpty(roles) || !roles.contains(0)) {
                                    if (!isFinished() && !tipDialog.isShowing()) {
                                        tipDialog.show();
                                    }
                                    SharePrefsManager.getInstance().putBoolean("extra_first_show_auto_dialog", false);
                                }
                            }, e -> {

                            });
                }
            }
        }

        if (CollectionsUtil.isNotEmpty(appMenuList)) {
            for (int i = 0; i < mFragments.size(); i++) {
                if (mFragments.get(i) instanceof ContactsTab) {
                    ((ContactsTab) mFragments.get(i)).clickTab();
                }
            }
        }
    }



    private void workClick() {
        if (!checkLogin(2)) return;
        clickMessageMenu(2, false);
        // When the work tab is already current, only a pending one-code-pass navigation is
        // retried.
        if (mCurrentTab.equals(TAB_WORK)) {
            if (needNavigateToOneCodePass) {
                selectOneCodePassIndex();
            }
            return;
        }
        clearState();
        DataClick.onEvent(EventConstant.worktab_click);
        mCurrentTab = TAB_WORK;
        mTabHost.setCurrentTabByTag(TAB_WORK);
        mWorkView.setSelected(true);
        iconSet();
        clickAppMenu(2, -1);
        try {
            // The work slot fragment is notified of a page show; the cast is wrapped in try
            // because slot 2 may hold another fragment type.
            MainMiniFragment fragment = (MainMiniFragment) getSupportFragmentManager().findFragmentByTag(tabTagArray[2]);
            if (fragment != null) {
                fragment.onEvent("onPageShow");
            }
        } catch (Exception e) {

        }
        selectOneCodePassIndex();
    }

    /**
     * Applies a pending one-code-pass sub-tab only while the work tab (slot 2) is current. If the
     * fragment is not attached yet, the request stays pending and workClick retries it on its next
     * call.
     */
    private void selectOneCodePassIndex() {
        if (oneCodePassIndex == -1 || !mCurrentTab.equals(tabTagArray[2])) return;
        Fragment fragment = getSupportFragmentManager().findFragmentByTag(mCurrentTab);
        if (fragment == null) {
            needNavigateToOneCodePass = true;
            return;
        }
        needNavigateToOneCodePass = false;
        if (fragment instanceof CodePassFragment) {
            ((CodePassFragment) fragment).checkTopTab(oneCodePassIndex);
            oneCodePass = false;
            oneCodePassIndex = -1;
        }
    }

    private void serviceClick() {
        if (!checkLogin(4)) return;
        clickMessageMenu(4, false);
        if (mCurrentTab.equals(TAB_SERVICE)) return;
        clearState();
        DataClick.onEvent(EventConstant.myapp_click);
        mCurrentTab = TAB_SERVICE;
        mTabHost.setCurrentTabByTag(TAB_SERVICE);
        mServiceView.setSelected(true);
        iconSet();
        clickAppMenu(4, -1);
        selectOneCodePassIndex();
    }

    /**
     * Returns false when the slot has no menu entry. A re-tap on the current tab is forwarded to
     * the message list only when that slot holds MessageFragment.
     */
    private boolean clickMessageMenu(int index, boolean fromOnclick) {
        if (CollectionsUtil.isEmpty(appMenuList) || appMenuList.size() <= index)
            return false;
        // Taps coming from code pass fromOnclick false and do not count toward a double tap.
        if (mTabHost.getCurrentTab() == index && appMenuList.get(index).getFragment() == MessageFragment.class) {
            onClickMessage(fromOnclick);
        }
        return true;
    }

    private void sendAnalyticsTabLeave(int tabIndex) {
        if (CollectionsUtil.isNotEmpty(appMenuList) && tabIndex>=0 && tabIndex < appMenuList.size()){
            AppMenuVo menuVo = appMenuList.get(tabIndex);
            String params = "APP#BOTTOM#LEAVE#index#name#projectId";
            params = params.replace("index", tabIndex + "");
            params = params.replace("name", menuVo.getMenuName());
            AnalyticsManager.getInstance().sendAnalyticsDot(params);
        }

    }

    private void sendAnalyticsTabEnter(int tabIndex) {
        if (CollectionsUtil.isNotEmpty(appMenuList)&& tabIndex>=0 && tabIndex < appMenuList.size()) {
            AppMenuVo menuVo = appMenuList.get(tabIndex);
            String params = "APP#BOTTOM#ENTER#index#name#projectId";
            params = params.replace("index", tabIndex + "");
            params = params.replace("name", menuVo.getMenuName());
            AnalyticsManager.getInstance().sendAnalyticsDot(params);
            menuVo.sendAnalyticsEvent();
        }
    }
    int lastTabIndex = -1;
    /**
     * Leave and enter analytics are sent before the bounds check, so a click on an unconfigured
     * slot still updates lastTabIndex.
     */
    private boolean clickAppMenu(int tabIndex, int youbanIndex) {
        sendAnalyticsTabLeave(lastTabIndex);
        sendAnalyticsTabEnter(tabIndex);
        lastTabIndex = tabIndex;
        if (CollectionsUtil.isEmpty(appMenuList) || appMenuList.size() <= tabIndex) {

            return false;
        }
        // Re-tapping an already current slot forwards the tap to that slot's fragment type,
        // whatever the slot's position.
        if (mTabHost.getCurrentTab() == tabIndex && appMenuList.get(tabIndex).getFragment() == SdContainerFragment.class) {
            onClickYouban(youbanIndex);
        }
        if (mTabHost.getCurrentTab() == tabIndex && appMenuList.get(tabIndex).getFragment() == ContactsTab.class) {
            onClickContact();
        }

        return true;
    }

    private void clearState() {
        mMessageView.setSelected(false);
        mAgendaView.setSelected(false);
        mWorkView.setSelected(false);
        mContactsView.setSelected(false);
        mServiceView.setSelected(false);

        setIcon(tabMessageIcon, R.drawable.ic_message_normal, 0, false);
        setIcon(tabAgendaIcon, R.drawable.ic_schedule_normal, 1, false);
        setIcon(tabWorkIcon, R.drawable.ic_work_normal, 2, false);
        setIcon(tabContactsIcon, R.drawable.ic_contacts_normal, 3, false);
        setIcon(tabServiceIcon, R.drawable.ic_service_normal, 4, false);

        setTextColor(tabMessageTv, com.belrebex.push.R.color.c_gray5, 0, false);
        setTextColor(tabAgendaTv, com.belrebex.push.R.color.c_gray5, 1, false);
        setTextColor(tabWorkTv, com.belrebex.push.R.color.c_gray5, 2, false);
        setTextColor(tabContactTv, com.belrebex.push.R.color.c_gray5, 3, false);
        setTextColor(tabServiceTv, com.belrebex.push.R.color.c_gray5, 4, false);

        // Leaving any tab resets the status bar to transparent with light-status icons; a tab that
        // wants the brand bar calls setBrandBar after this.
        brandBar = false;
        CommonUtils.setTransparent(getWindow());
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
    }

    public void setBrandBar() {
        brandBar = true;
        CommonUtils.setTransparent(getWindow());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tab_agenda:
                youbanClick(-1);
                break;
            case R.id.tab_contacts:
                contactsClick();
                break;
            case R.id.tab_message:
                messageClick(true);
                break;
            case R.id.tab_service:
                serviceClick();
                break;
            case R.id.tab_work:
                workClick();
                break;
            default:
                break;
        }
    }

    /**
     * Always returns true, so every tab click handler proceeds.
     */
    private boolean checkLogin(int index) {
        return true;
    }

    @Override
    protected void onPause() {
        isResume = false;
        super.onPause();
        hideProgressDialog();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        AnalyticsManager.getInstance().sendAnalyticsDot("APP#OUT#projectId");
        lockTime = 0;
        SharePrefsManager.getInstance().putBoolean("isCurrentRunningForeground", false);
        DataClick.upload();
        mFragments.clear();
        AvatarImageView.mBitmapMap.clear();
        if (webView != null) {
            try {
                webView.destroy();
            } catch (Throwable ignore) {
            }
            webView = null;
        }
    }

    private List<Fragment> mFragments = new ArrayList<>();

    @Override
    public void onAttachFragment(Fragment fragment) {
        super.onAttachFragment(fragment);
        // mFragments records every fragment attached to this activity and is used to reach tab
        // fragments by type; detachFragment must be called to drop one.
        mFragments.add(fragment);
    }

    public void detachFragment(Fragment fragment) {
        mFragments.remove(fragment);
    }

    public void onEventMainThread(EventConversationChange event) {
        initMessageCount();
        // Only changes to conversation "6" affect the contacts badge.
        if (event.cid.equals("6")) {
            setContactsTabDot();
        }
    }

    public void onEventMainThread(EventAppCenterLoad event) {
        if (CollectionsUtil.isNotEmpty(appMenuList)) {
            for (AppMenuVo vo : appMenuList) {
                downloadMiniApp(vo);
            }
        }
    }

    public void onEventMainThread(EventPullUpMiniApp event) {
        AppCommonUtils.startApp(this, Long.valueOf("48240863"), "param=" + URLEncoder.encode(event.param));
        Log.d("EventPullUpMiniApp", URLEncoder.encode(event.param));
    }

    public void onEventMainThread(EventFinishMain event) {
        // Sticky events are removed so that a later subscriber does not receive them again.
        EventBus.getDefault().removeStickyEvent(event);
        finish();
    }

    public void onEventMainThread(EventOrgChange event) {
        EventBus.getDefault().removeStickyEvent(event);
        if (!AccountManager.getInstance().isRealLogin()) {
            clickDefaultIndex();
        }
        getPresenter().getTabList();
        getFunctions();
    }

    TextView[] tabDotArray;

    /**
     * Badges are shown only for menu entries of type 6. Every dot is cleared first, then unread
     * counts are fetched for those app ids and dots are set for counts above zero.
     */
    private void initMessageCount() {
        if (CollectionsUtil.isNotEmpty(appMenuList)) {
            List<Integer> appIds = new ArrayList<>();
            int tagLength = tabDotArray.length;
            int size = Math.min(tagLength, appMenuList.size());
            for (int i = 0; i < size; i++) {
                TextView redDot = tabDotArray[i];
                redDot.setVisibility(View.GONE);
                AppMenuVo appMenuVo = appMenuList.get(i);
                AppMenuVo.ConfigVo configVo = appMenuVo.getConfigVo();
                if (configVo != null) {
                    if (configVo.getMenuType() == 6) {
                        appIds.add(configVo.getAppId());
                    }
                }
            }

            if (!CollectionsUtil.isEmpty(appIds)) {
                PortalServiceApiWrapper.getInstance()
                        .getAppUnreadCount(appIds)
                        .compose(TransformUtils.completablesSchedule())
                        .subscribe(new CompletableObserver() {
                            @Override
                            public void onSubscribe(Disposable d) {

                            }

                            @Override
                            public void onComplete() {
                                // The menu list may have been replaced while the request ran, so
                                // the size is computed again here.
                                int tagLength = tabDotArray.length;
                                int size = Math.min(tagLength, appMenuList.size());
                                for (int i = 0; i < size; i++) {
                                    AppMenuVo appMenuVo = appMenuList.get(i);
                                    AppMenuVo.ConfigVo vo = appMenuVo.getConfigVo();
                                    if (vo != null && vo.getMenuType() == 6 &&
                                            FunctionUtils.getFunctionUnreadCount(vo.getAppId()) > 0) {
                                        TextView redDot = tabDotArray[i];
                                        redDot.setVisibility(View.VISIBLE);
                                    }
                                }
                            }

                            @Override
                            public void onError(Throwable e) {

                            }
                        });

            }

        }
    }


    private void asyncInit() {
        //刷新自身jwt
        ServiceManager.getInstance().getLoginManager().refreshJwt();
        ServiceManager.getInstance().getCustomizeManager().getCustomizesFromNet(-1, true);
        getFunctions();
        mCompositeSubscription.add(ServiceManager.getInstance().getUpgradeManager().checkUpdate()
                .compose(TransformUtils.schedule())
                .subscribe(upgradeVerDetail -> {
                    if (isFinished()) {
                        return;
                    }
                    if (upgradeVerDetail != null) {
                        new UpdateDialog(this, upgradeVerDetail).show();
                    }

                }));
        Long groupId = SharePrefsManager.getCommonInstance().getLong("select_area_groupId", -1L);
        // A group id saved from area selection takes priority; otherwise the current area is
        // requested, and the default tab list is used on failure or when no area is found.
        if (groupId != -1) {
            getPresenter().getTabList(groupId);
        } else {
            Log.d("getCurrentArea", "getCurrentAreaRequest");
            SelectAreaManager.getInstance().getCurrentArea()
                    .subscribe(areaGroupId -> {
                        if (areaGroupId != -1) {
                            getPresenter().getTabList(areaGroupId);
                        } else {
                            getPresenter().getTabList();
                        }
                    }, e -> {
                        Log.d("MainActivity", "getCurrentArea error");
                        getPresenter().getTabList();
                    });
        }
        //广告
        AdvertManager.getInstance().loadAdverts();
    }

    private void getFunctions() {
        //获取卡包信息
        FunctionManager.getInstance().getAllMiniCards(this);
        mCompositeSubscription.add(FunctionManager.getInstance()
                .getAllFunctions()
                .compose(TransformUtils.schedule())
                .subscribeWith(new DisposableObserver<List<FunctionGroup>>() {

                    @Override
                    public void onNext(List<FunctionGroup> list) {
                        // The auto-download queue is rebuilt from the database on each emission,
                        // so a refresh replaces any queue still pending.
                        downloadAppStack.clear();
                        List<FunctionEntity> functions = DatabaseManager.getInstance().getDbFunctionManager().queryAll();
                        if (CollectionsUtil.isNotEmpty(functions)) {
                            for (FunctionEntity functionEntity : functions) {
                                FunctionDetail detail = FunctionMapper.INSTANCE.dbToVo(functionEntity);
                                if (detail != null && detail.getType() == 1 && detail.getSmallApp() != null && detail.getSmallApp().isAutoDown()) {
                                    downloadAppStack.push(detail);
                                }
                            }
                        }
                        if (CollectionsUtil.isNotEmpty(downloadAppStack)) {
                            downloadMiniAppFromStack();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }
                }));
    }

    /**
     * Mini apps download one at a time: each completion or failure callback pops the next entry,
     * so a failure never stalls the rest of the queue.
     */
    private void downloadMiniAppFromStack() {
        if (CollectionsUtil.isNotEmpty(downloadAppStack)) {
            FunctionDetail functionEntity = downloadAppStack.pop();
            if (functionEntity != null && functionEntity.getType() == 1 && functionEntity.getSmallApp() != null) {

                downloadSmallApp(functionEntity.getSmallAppInfo(), new com.belrebex.base.core.Callback() {
                    @Override
                    public void call() {
                        downloadMiniAppFromStack();
                    }
                });
            } else {
                downloadMiniAppFromStack();
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Back is ignored while the dialog is showing.
        if (dialog != null && dialog.isShowing()) {
            return;
        }

        // A second back press within 2000 ms finishes the activity; the first one only shows a
        // toast.
        if (System.currentTimeMillis() - backTime < 2000) {
            finish();
        } else {
            ToastUtil.show(this, "再按一次退出" + getString(sansec.saas.R.string.app_name));
        }
        backTime = System.currentTimeMillis();
    }


    private int oneCodePassIndex = -1;
    private boolean needNavigateToOneCodePass;

    private CommonDialog dialog;


    @Override
    protected void onActivityResult(int requestCode, int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK && requestCode == 111) {
            showProgressDialog(getString(R.string.start_message));
            Handlers.postDelayed(new Runnable() {
                @Override
                public void run() {
                    List<Long> usrids = (List<Long>) IntentWrapper.getExtra(data, "userList");
                    AppCommonUtils.Phonesendmessage(MainActivity.this, usrids, "");
                }
            }, 300);
            return;
        }

        if (resultCode == RESULT_OK && requestCode == 1000) {
            ImVoteVo vo = data.getParcelableExtra("vote");
            ActVoteDetail.startActivity(this, Long.valueOf(vo.getVoteId()));
            return;
        }

        if (resultCode == RESULT_OK && requestCode == 1003) {
            getPresenter().getTabList();
        }

        // These request codes are swallowed and not passed on to the fragments.
        if (resultCode == RESULT_OK && (requestCode == 4999 || requestCode == 4998
                || requestCode == REQUEST_CODE_CROP)) {
            return;
        }
        // Area selection stores the group id before checking areaName, so a result without a name
        // still changes the area used next time.
        if (requestCode == 1002 && resultCode == RESULT_OK && data != null) {
            Long groupId = data.getLongExtra("groupId", -1);
            SharePrefsManager.getCommonInstance().putLong("select_area_groupId", groupId);

            String areaName = data.getStringExtra("areaName");
            if (TextUtils.isEmpty(areaName)) {
                return;
            }

            // Tabs are rebuilt only when the area name actually changed.
            if (!areaName.equals(SharePrefsManager.getCommonInstance().getString("select_area_name"))) {
                initView(true);
            }

            SharePrefsManager.getCommonInstance().putString("select_area_name", areaName);
            String areaCode = data.getStringExtra("areaCode");
            SharePrefsManager.getCommonInstance().putString("select_area_code", areaCode);

            if (!AccountManager.getInstance().isRealLogin()) {
                clickDefaultIndex();
            }
            getPresenter().getTabList(groupId);
            getFunctions();
            return;
        }
        // Remaining results are forwarded to every attached fragment.
        for (Fragment f : mFragments) {
            invokeOnActivityResult(f, requestCode, resultCode, data);
        }
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_MENU) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private WindowManager mWindowManager;
    private WindowManager.LayoutParams mWindowLayoutParams;
    WebView webView;


    private void showBidaDialog() {
        if (mWindowManager == null) {
            mWindowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        }
        if (mWindowLayoutParams == null) {
            mWindowLayoutParams = new WindowManager.LayoutParams();
            // This method only prepares the window parameters; nothing is added to the
            // WindowManager here.
            mWindowLayoutParams.type = 1000;
            // 不获取焦点
            mWindowLayoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
            mWindowLayoutParams.format = PixelFormat.RGBA_8888;
            mWindowLayoutParams.gravity = Gravity.TOP | Gravity.LEFT;

            mWindowLayoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
            mWindowLayoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        }
        BidaDialog.showPending(this);
    }

    public void onEventMainThread(EventShowBida event) {
        showBidaDialog();
    }

    @Override
    public void onBranchItemClick(BaseOrgStructFtagment ftagment, OrgViewItem item) {
        if (item.type == 1) {
            OrgStructActivity.startActivity(this, AccountManager.getInstance().getCurrentOrgId(), item.branchVo.departmentId, item.branchVo.name);
        } else if (item.type == 2) {
            DataClick.onEvent(EventConstant.org_contactdetails_click);
            PersonDetailActivity.startActivity(this, item.userVo.orgId, item.userVo.uid + "", item.userVo.name, item.userVo.mobile, SourceEnum.SOURCE_CONTACTS, "");
        }
    }

    public void onEventMainThread(EventShowAd event) {
        EventBus.getDefault().removeStickyEvent(event);
        new WeixinManager.DownloadImagesTask() {
            @Override
            protected void onPostExecute(Bitmap result) {
                super.onPostExecute(result);
                if (result == null) {
                    return;
                }
                String img = com.belrebex.minisinglesdk.utils.FileUtils.newImageCacheFile(MainActivity.this).getAbsolutePath();
                boolean success = ImageUtils.writeBitmap(img, result, Bitmap.CompressFormat.PNG, 100);
                if (!success || isFinished()) {
                    return;
                }
                AdDialogActivity.startActivity(MainActivity.this, img, event.action);
            }
        }.execute(event.image);
    }

    public void onEventMainThread(EventCustomize event) {
        if (event.type == -1) {
            showBannerDialog();
        }
    }

    class NewWebViewClient extends WebViewClient {
        public CustomAdvEntity mCustomize;
        private boolean error;

        public NewWebViewClient(CustomAdvEntity customize) {
            mCustomize = customize;
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);

        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            // The page is shown only if no load error occurred and no other popup is up; otherwise
            // the banner stays unflagged and may be tried again later.
            if (!isCanShowPop() || error || isFinished() || !NetworkUtils.isNetworkAvailable(MainActivity.this)) {
                return;
            }

            TransparentWebViewActivity.startActivity(MainActivity.this, url);
            SharePrefsManager.getCommonInstance().putBoolean(getKey(mCustomize), true);
        }

        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            super.onReceivedError(view, request, error);
            this.error = true;
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            super.onReceivedSslError(view, handler, error);
        }
    }


    @Override
    protected boolean getIsSetColor() {
        return false;
    }

    @Override
    public int provideLayout() {
        return R.layout.activity_main;
    }

    public void switchDrawer(boolean show) {
        if (show) {
            mDrawerLayout.openDrawer(Gravity.START);
        } else {
            mDrawerLayout.closeDrawer(Gravity.START);
        }
    }

    private boolean oneCodePass;
    PortalMenuAdapter mPortalMenuAdapter;


    /**
     * The contacts badge goes on whichever slot holds ContactsTab, and the fixed contacts dot is
     * hidden. If no slot holds it, the badge is hidden. The count comes from conversation "6".
     */
    private void setContactsTabDot() {
        TextView textView = tabContactsDot;
        if (CollectionsUtil.isNotEmpty(appMenuList)) {
            boolean hasContact = false;
            for (int i = 0; i < appMenuList.size(); i++) {
                if (appMenuList.get(i).getFragment() == ContactsTab.class) {
                    hasContact = true;
                    textView = tabDotArray[i];
                    tabContactsDot.setVisibility(View.GONE);
                    break;
                }
            }
            if (!hasContact) {
                textView.setVisibility(View.GONE);
                return;
            }
        }
        ConversationImpl conversation = (ConversationImpl) ServiceManager.getInstance().getConversationManager().getConversation("6");
        if (conversation != null && conversation.getUnreadCount() > 0) {
            textView.setVisibility(View.VISIBLE);
            textView.setText(String.valueOf(conversation.getUnreadCount()));
        } else {
            textView.setVisibility(View.GONE);
        }
    }

    private void downloadMiniApp(AppMenuVo vo){
    }
}
