package com.quaralia.app.view;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.LinearLayout;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentTransaction;

import com.quaralia.app.R;
import com.quaralia.app.adapter.MainPagerAdapter;
import com.quaralia.app.adapter.MainTabAdapter;
import com.quaralia.app.bean.TabsBean;
import com.quaralia.app.impl.IMain;
import com.quaralia.app.widget.card.BigCardView;
import com.quaralia.ejs.bean.EJSBean;
import com.quaralia.pagerouter.annotation.Route;
import com.quaralia.pagerouter.core.PageRouter;
import com.quaralia.platform.service.providers.ICommonInfoProvider;
import com.quaralia.ui.baseactivity.FrmBaseActivity;
import com.quaralia.ui.widget.viewpager.EpointViewPager;
import com.quaralia.valvirio.service.provider.IWplPageJumpServiceProvider;
import com.quaralia.valvirio.service.provider.IWplPushServiceProvider;

import app.callback.PageView;
import app.common.ConfigStore;
import app.common.util.ScreenUtils;
import app.dialog.DialogUtils;
import app.display.locale.PageNavigator;
import app.ejs.page.EjsFragment;
import d.j.g.event.EventMessage;
import app.factory.PoolHolder;
import app.fragment.MainMineFragment;
import app.service2.ServiceLocator;
import app.toolbar.AppletToolbarController;
import app.toolbar.ECWebFragment;
import app.ui.binding2.MainActivityBinding;
import app.ui.binding2.MineFragmentBinding;
import app.ui.binding2.UserCenterFragmentBinding;
import app.usercenter.ui.UserCenterFragment;
import app.util.VersionUtils;
import app.valvirio.login.AuthResultRouter;
import app.valvirio.login.NoticePopupManager;
import ejs.midevik.ui.MiniH5Fragment;
import floatwindow.control.AppletTaskManager;
import floatwindow.control.FloatAppletManager;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import org.greenrobot.eventbus.ThreadMode;

/**
 * Main shell screen: hosts the tab pager, the bottom tab bar, the left user-center drawer and an
 * optional single sign-on overlay. It reacts to bus events to rebuild tabs after login state
 * changes.
 */
@Route(path = "/activity/mainActivity")
public class MainActivity extends FrmBaseActivity implements PageView {

    /**
     * Both providers are resolved once at construction, so they are in place before onCreate runs.
     */
    public final ICommonInfoProvider commonInfoProvider = ServiceLocator.getService(ICommonInfoProvider.class);
    public final IWplPageJumpServiceProvider pageJumpProvider = ServiceLocator.getService(IWplPageJumpServiceProvider.class);
    public IMain.IPresenter presenter;

    public MainPagerAdapter pagerAdapter;
    public MainTabAdapter tabAdapter;
    public MainActivityBinding binding;
    /**
     * -1 means no tab has set a status bar text color yet; onResume only reapplies the color when
     * this is not -1. Any other value is treated as a flag where 0 means light icons.
     */
    public int oraginBarTextColor = -1;
    /**
     * Fraction of the screen width used by the left drawer. For example, on a 1080 px wide screen
     * the drawer is 864 px wide.
     */
    public double pageRate = 0.8;
    public Fragment leftFragment;

    public io.reactivex.disposables.Disposable subscription = null;

    /**
     * 是否需要在恢复前台后刷新主页
     */
    public boolean pendingRefresh = false;

    /**
     * 当前Activity是否处于前台（可见）状态
     */
    public boolean isInForeground = true;

    /**
     * 暂存的tab点击，用于登录成功后自动跳转
     */
    public int clickPosition = -1;

    /**
     * Swipe-to-close is turned off because this is the root screen; back leaves for the launcher
     * instead.
     */
    @Override
    public boolean enableSlidClose() {
        return false;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        pageControl.setFitsSystemWindows(false);
        // Guarded so that a second registration of the same subscriber does not happen.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        // The binding must exist before initView, and initView installs the page listener before
        // the presenter can deliver tabs.
        binding = MainActivityBinding.inflate(LayoutInflater.from(this));
        setLayout(binding.getRoot());
        getWindow().setBackgroundDrawable(null);
        initView();

        commonInfoProvider.setTaskId(getTaskId());

        // The presenter is created after initView because it may call showTabs right away, and
        // showTabs needs the pager and binding.
        presenter = (IMain.IPresenter) PoolHolder.presenterPool.create("MainPresenter", this, pageControl, this);
        // Clearing the page list makes start() load the tabs fresh.
        presenter.setPageList(null);
        presenter.start();

        // 加载单点登录页面
        showOauthFragment();

        // 启动推送
        ServiceLocator.getService(IWplPushServiceProvider.class)
            .registerPushIfLoggedIn(this, getIntent().getIntExtra("fromlogin", 0) == 1);
    }

    /**
     * Sets up the pager, the drawer width and the drawer lock. The drawer stays locked closed
     * until onClose opens it explicitly.
     */
    public void initView() {
        pageControl.getNbBar().hide();
        binding.vp.setCanSlide(false);
        binding.vp.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                Fragment fragment = pagerAdapter.getItem(position);
                // Web tabs are kept offscreen, so their WebView is asked to lay out again and the
                // fragment is resumed manually when its tab becomes current.
                if (fragment instanceof ECWebFragment) {
                    WebView mWebView = ((ECWebFragment) fragment).wvContainer;
                    if (mWebView != null) {
                        mWebView.requestLayout();
                    }
                    fragment.onResume();
                }
                // tabAdapter is null when there is only one tab. In that case no tab highlight or
                // status bar color is applied here.
                if (tabAdapter != null) {
                    tabAdapter.selectTab(position);
                    TabsBean tabsBean = presenter.getMainPage(position);
                    if (tabsBean != null) {
                        oraginBarTextColor = tabsBean.bartxtcolor;
                        pageControl.setStatusBarFontIconDark(tabsBean.bartxtcolor != 0);
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

        // Falls back to match_parent params when the container has none, then overrides only the
        // width.
        ViewGroup.LayoutParams info = binding.flLeftDrawerContainer.getLayoutParams();
        if (info == null) {
            info = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }
        info.width = (int) (ScreenUtils.getScreenWidth(this) * pageRate);
        binding.flLeftDrawerContainer.setLayoutParams(info);

        int color = ContextCompat.getColor(this, R.color.white_drawer_bg);
        binding.drawerLayout.setScrimColor(color);
        // Locked closed so the user cannot swipe it open. onClose opens it in code regardless of
        // the lock.
        binding.drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
    }

    /**
     * 配置为token授权时加载单点登录页面
     */
    public void showOauthFragment() {
        // Only when mode is "token" and a URL is set; otherwise fl_sso stays empty.
        String mobileAuthorize = commonInfoProvider.getOauthMobileAuthorize();
        String mobileAuthorizeUrl = commonInfoProvider.getOauthMobileAuthorizeUrl();
        if (TextUtils.equals("token", mobileAuthorize) && !TextUtils.isEmpty(mobileAuthorizeUrl)) {
            EJSBean ejsBean = new EJSBean();
            ejsBean.pageUrl = commonInfoProvider.getOauthMobileAuthorizeUrl();
            EjsFragment ejsFragment = EjsFragment.createFromBean(ejsBean);
            FragmentTransaction t = getSupportFragmentManager().beginTransaction();
            t.replace(R.id.fl_sso, ejsFragment);
            t.commit();
        }
    }

    /**
     * 打开暂存的H5意图链接，打开前清空暂存值
     */
    public void openPendingH5Intention() {
        String intention = ConfigStore.instance.getString("midevik_intention");
        if (intention.isEmpty()) {
            return;
        }
        String url = "h5://" + intention;
        ConfigStore.instance.put("midevik_intention", "");
        PageNavigator.INSTANCE.openPage(this, url);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results are forwarded only to web fragments, because other fragments are not given them.
        if (getSupportFragmentManager() != null && getSupportFragmentManager().getFragments() != null) {
            List<Fragment> fragmentList = getSupportFragmentManager().getFragments();
            for (Fragment fragment : fragmentList) {
                if (fragment instanceof MiniH5Fragment || fragment instanceof ECWebFragment) {
                    fragment.onActivityResult(requestCode, resultCode, data);
                }
            }
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        isInForeground = true;
        // Pending tasks run on every return to the foreground, not only on first creation.
        presenter.checkLoginId();
        FloatAppletManager.restoreFloats();
        FloatAppletManager.showIfNeeded();
        openPendingH5Intention();
    }

    @Override
    public void onResume() {
        super.onResume();
        isInForeground = true;

        // When a pending auth result is handled, the usual hot-start or drawer-close step is
        // skipped for this resume.
        boolean handled = AuthResultRouter.instance.handlePending(this);
        if (!handled && commonInfoProvider.isLogin()) {
            presenter.appHotStart();
            ServiceLocator.getService(IWplPushServiceProvider.class).disposePush(this);
        } else if (!handled) {
            // 未登录，关闭侧边栏
            onCreate2();
        }
        // This consumes a refresh that was requested while in the background; see the 36865
        // handling in onReceiveMsg.
        if (pendingRefresh) {
            pendingRefresh = false;
            refreshMainPages();
        }
        // The status bar font is reapplied because another screen may have changed it.
        if (oraginBarTextColor != -1) {
            pageControl.setStatusBarFontIconDark(oraginBarTextColor != 0);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        isInForeground = false;
    }

    @Override
    public void onBackPressed() {
        // Back priority is: close the drawer, then hide the big card, then send the app to the
        // home screen. The activity is never finished by back.
        if (isOpen()) {
            onCreate2();
        } else if (binding.cardViewBigCardContainerRoot != null && binding.cardViewBigCardContainerRoot.getShowing()) {
            binding.cardViewBigCardContainerRoot.animateHide();
        } else {
            Intent intent = new Intent("android.intent.action.MAIN");
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.addCategory("android.intent.category.HOME");
            startActivity(intent);
        }
    }

    @Override
    public void showTabs(List<TabsBean> tabList, int locationPage) {
        // The offscreen limit is size - 1, which keeps every tab alive. The tab bar appears only
        // when there are two or more tabs.
        if (tabList != null && tabList.size() > 0) {
            binding.vp.setOffscreenPageLimit(tabList.size() - 1);
            setupMainPages(tabList, locationPage);
            if (tabList.size() > 1) {
                setupTabs(tabList, locationPage);
            }
        } else {
            // With no tabs, a status page is shown with status 1 in fl_status.
            Fragment statusfragment = (Fragment) PageRouter.getsInstance().build("/fragment/mainstatus")
                .withInt("status", 1).navigation();
            FragmentTransaction t = getSupportFragmentManager().beginTransaction();
            t.replace(R.id.fl_status, statusfragment);
            findViewById(R.id.fl_status).setVisibility(View.VISIBLE);
            t.commit();
        }
    }

    @Override
    public void showPage(String msg, boolean isOld) {
        // A null cancel text means the dialog has no cancel button and is not cancelable when
        // isOld is true.
        String cancel = null;
        if (!isOld) {
            cancel = getString(R.string.cancel);
        }

        Intent intent = getIntent();
        // An intent extra is used as the re-entry flag, so repeated calls do not stack dialogs.
        // Both buttons reset the flag.
        boolean showing = intent.getBooleanExtra("showing_check_paw_key", false);
        if (!showing) {
            intent.putExtra("showing_check_paw_key", true);
            // The mapping used here is isOld -> forced change: setPasswordActivity with
            // isAllowGoBack false, or changepwd with is_force_modify_pwd true.
            DialogUtils.showDialogWithButtons(pageControl.getContext(), getString(R.string.prompt), msg, !isOld, getString(R.string.confirm), cancel, (dialog, which) -> {
                intent.putExtra("showing_check_paw_key", false);
                if (VersionUtils.isUserCenterVersion8()) {
                    if (!isOld) {
                        PageRouter.getsInstance()
                            .build("/activity/setPasswordActivity")
                            .withTransition(R.anim.frm_slide_in_from_bottom, R.anim.frm_slide_out_to_bottom)
                            .navigation(pageControl.getContext());
                    } else {
                        PageRouter.getsInstance()
                            .build("/activity/setPasswordActivity")
                            .withTransition(R.anim.frm_slide_in_from_bottom, R.anim.frm_slide_out_to_bottom)
                            .withBoolean("isAllowGoBack", false)
                            .navigation(pageControl.getContext());
                    }
                } else {
                    PageRouter.getsInstance()
                        .build("/activity/changepwd")
                        .withBoolean("is_force_modify_pwd", isOld)
                        .navigation(this);
                }
            }, (dialog, which) -> {
                intent.putExtra("showing_check_paw_key", false);
            });
        }
    }

    @Override
    public void onCreate2() {
        binding.drawerLayout.closeDrawer(Gravity.START);
    }

    @Override
    public boolean isOpen() {
        return binding.drawerLayout.isDrawerOpen(Gravity.START);
    }

    /**
     * Builds the drawer lazily, shows it, then opens it in code despite LOCK_MODE_LOCKED_CLOSED.
     */
    @Override
    public void onClose() {
        setupLeftDrawer(pageRate);
        binding.flLeftDrawerContainer.setVisibility(View.VISIBLE);
        binding.drawerLayout.openDrawer(Gravity.START);
    }

    /**
     * 打开个人中心 (the user-centre drawer, as onClose opens it)
     */
    public void openPersonalCenter() {
        onClose();
    }

    @Override
    public void showFragment(Fragment fragment, int count) {
        if (tabAdapter != null) {
            List<Fragment> list = pagerAdapter.getFragments();
            int index = list.indexOf(fragment);
            // indexOf returns -1 when the fragment is not a page. The -1 is passed to
            // setBadgeCount unchanged.
            tabAdapter.setBadgeCount(index, count);
        }
    }

    public IMain.IPresenter getPresenter() {
        return presenter;
    }

    @SuppressWarnings({"rawtypes", "unchecked"})
    public void setupMainPages(List<TabsBean> pageList, int locationPage) {
        // An out-of-range locationPage falls back to the first tab. For example, 5 with 3 tabs
        // becomes 0.
        if (locationPage < 0 || locationPage > pageList.size() - 1) {
            locationPage = 0;
        }
        // The adapter is created once and later reused through updateFragment, so refreshes do not
        // replace the pager adapter.
        if (pagerAdapter == null) {
            pagerAdapter = (MainPagerAdapter) PoolHolder.adapterPool.create("MainPagerAdapter", getSupportFragmentManager(), pageList);
            binding.vp.setAdapter(pagerAdapter);
        } else {
            pagerAdapter.updateFragment(pageList);
        }
        binding.vp.setCurrentItem(locationPage, false);
    }

    public void setupTabs(final List<TabsBean> pageList, int locationPage) {
        binding.llBottom.setVisibility(View.VISIBLE);
        tabAdapter = (MainTabAdapter) PoolHolder.adapterPool.create("MainTabAdapter", getContext());
        tabAdapter.setTabList(pageList);
        tabAdapter.bindTabs(binding.llBottom, pageList, position -> {
            TabsBean fragmentList = pageList.get(position);
            // 发送tab点击事件
            EventMessage event = new EventMessage(36867);
            Map<String, Object> params = new HashMap<>();
            params.put("android", fragmentList.android);
            params.put("minih5", fragmentList.minih5);
            event.params = params;
            EventBus.getDefault().post(event);

            // When login is required and not done, the position and guid are saved. The switch
            // happens on event 36866 after login.
            if (fragmentList.isclickneedlogin == 1) {
                // 需要登录且未登录时暂存点击位置
                boolean needLogin = pageJumpProvider.loginIfNotLogged(this);
                if (needLogin) {
                    clickPosition = position;
                    presenter.setSelectTabGuid(fragmentList.tabguid);
                } else {
                    // 已登录，正常切换
                    binding.vp.setCurrentItem(position, false);
                }
            } else {
                // 不需要登录，正常切换
                binding.vp.setCurrentItem(position, false);
            }
        });
        tabAdapter.selectTab(locationPage);
        TabsBean tabsBean = presenter.getMainPage(locationPage);
        if (tabsBean != null) {
            oraginBarTextColor = tabsBean.bartxtcolor;
            pageControl.setStatusBarFontIconDark(tabsBean.bartxtcolor != 0);
        }
    }

    /**
     * Inserts the drawer fragment only once; later calls just resume a web drawer. rate is used
     * only by the router path.
     */
    public void setupLeftDrawer(double rate) {
        if (leftFragment == null) {
            if (pageJumpProvider.isJumpEnabled()) {
                leftFragment = pageJumpProvider.getUserCenterFragment();
                FragmentTransaction t = getSupportFragmentManager().beginTransaction();
                t.replace(R.id.fl_left_drawer_container, leftFragment);
                t.commit();
            } else {
                Object fragmentObj = PageRouter.getsInstance()
                    .build("/fragment/usercenter")
                    .withDouble("width_rate", rate)
                    .withBoolean("show_logout", true)
                    .withBoolean("is_drawer", true)
                    .navigation();

                // If the route gives an unexpected type, leftFragment stays null and the next call
                // tries again.
                if (fragmentObj instanceof UserCenterFragment || fragmentObj instanceof MainMineFragment) {
                    leftFragment = (Fragment) fragmentObj;
                    FragmentTransaction t = getSupportFragmentManager().beginTransaction();
                    t.replace(R.id.fl_left_drawer_container, leftFragment);
                    t.commit();
                }
            }

            // The listener is added only on the first build, so it is not registered more than
            // once.
            binding.drawerLayout.addDrawerListener(new DrawerLayout.SimpleDrawerListener() {
                @Override
                public void onDrawerOpened(View drawerView) {
                    super.onDrawerOpened(drawerView);
                    if (leftFragment instanceof MainMineFragment) {
                        MainMineFragment dividerFragment = (MainMineFragment) leftFragment;
                        MineFragmentBinding dividerBinding = dividerFragment.getBinding();
                        if (dividerBinding != null && dividerBinding.flOuList.getVisibility() == View.VISIBLE) {
                            dividerFragment.toggleOuList();
                        }
                    } else if (leftFragment instanceof UserCenterFragment) {
                        UserCenterFragment userCenterFragment = (UserCenterFragment) leftFragment;
                        UserCenterFragmentBinding userCenterBinding = userCenterFragment.getBinding();
                        if (userCenterBinding != null && userCenterBinding.flOuList.getVisibility() == View.VISIBLE) {
                            userCenterFragment.toggleOuList();
                        }
                    }
                    pageControl.setStatusBarFontIconDark(oraginBarTextColor != 0);
                }
            });

        } else if (leftFragment instanceof ECWebFragment) {
            leftFragment.onResume();
        }

    }

    public EpointViewPager getViewPager() {
        return binding.vp;
    }

    public BigCardView getBigCardView() {
        return binding.cardViewBigCardContainerRoot;
    }

    @Override
    public void onDestroy() {
        // Teardown order: animations, then presenter, adapter, pageControl and subscription, then
        // bus unregistration. pageControl is nulled, so later lifecycle code that uses it would
        // throw.
        super.onDestroy();
        commonInfoProvider.setMainActivityAlive(false);

        if (binding.cardViewBigCardContainerRoot != null) {
            binding.cardViewBigCardContainerRoot.cancelAnimations();
        }

        if (presenter != null) {
            presenter.onDestroy();
        }

        if (pagerAdapter != null) {
            pagerAdapter.onDestroy();
            this.pagerAdapter = null;
        }

        if (pageControl != null) {
            pageControl.onDestroy();
            this.pageControl = null;
        }

        if (subscription != null) {
            subscription.dispose();
            subscription = null;
        }
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveMsg(EventMessage bean) {
        int code = bean.code;
        // 3134 refreshes right away, even when the activity is in the background.
        if (3134 == code) {
            refreshMainPages();
        } else if (36865 == code) {
            // 页面在前台则立即刷新，否则标记待刷新
            if (isInForeground) {
                pendingRefresh = false;
                refreshMainPages();
            } else {
                pendingRefresh = true;
            }
        } else if (36866 == code) {
            // Applies the tab click that was deferred until login, then clears it.
            if (clickPosition != -1) {
                binding.vp.setCurrentItem(clickPosition, false);
                clickPosition = -1;
            }
            // 当前页面需要登录而用户未登录时，跳转到默认页面
            if (pagerAdapter != null && pagerAdapter.getPageList() != null
                && binding.vp.getCurrentItem() < pagerAdapter.getPageList().size()) {
                TabsBean currentTab = pagerAdapter.getPageList().get(binding.vp.getCurrentItem());
                boolean requiresLogin = currentTab.isclickneedlogin == 1;
                if (requiresLogin && !commonInfoProvider.isLogin()) {
                    int defaultPage = presenter.getMainModel().getDefaultPageIndex();
                    binding.vp.setCurrentItem(defaultPage, false);
                }
            }

            // 通知网页刷新
            if (pagerAdapter != null && pagerAdapter.getFragments() != null && !pagerAdapter.getFragments().isEmpty()) {
                List<Fragment> fragments = pagerAdapter.getFragments();
                for (Fragment fragment : fragments) {
                    if (fragment instanceof ECWebFragment) {
                        AppletToolbarController webBridge = ((ECWebFragment) fragment).getWebBridge();
                        if (webBridge != null) {
                            webBridge.callEvent("onRefresh", null);
                        }
                    }
                }
            }

            // 触发左侧抽屉页面刷新
            if (leftFragment != null && leftFragment instanceof ECWebFragment) {
                leftFragment.onResume();
            }

        } else if (36880 == code || 36881 == code) {
            NoticePopupManager.INSTANCE.loadNotices();
            ServiceLocator.getService(IWplPushServiceProvider.class)
                .registerPushIfLoggedIn(this, 36880 == code);
        } else {
            // All other codes go to the presenter.
            presenter.onReceiveMsg(bean);
        }
    }

    /**
     * Rebuilds tabs from scratch: finishes other applet tasks, clears the tab views and the pager
     * views, then reloads the page list through the presenter.
     */
    public final void refreshMainPages() {
        AppletTaskManager.finishOtherTasks();
        LinearLayout llTab = binding.llBottom.findViewById(R.id.ll_tab);
        if (llTab != null) {
            llTab.removeAllViews();
        }
        binding.vp.removeAllViews();
        presenter.setPageList(null);
        presenter.showPageFragment();

        // 触发左侧抽屉页面刷新
        if (leftFragment != null && leftFragment instanceof ECWebFragment) {
            leftFragment.onResume();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The saved state is cleared so fragments are not restored on recreation; tabs are always
        // rebuilt by the presenter. This also marks the activity as background, so a 36865 event
        // gets deferred.
        outState.clear();
        isInForeground = false;
    }

}
