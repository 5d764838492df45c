/*
 * Hosts a mini-program page inside the EJS web loader. loadBean fills the EJSBean and Epth5Bean
 * from saved state or the launch intent. onCreate decides whether the task is kept alive in memory
 * and writes an "enter" record, and addFragment and showFragment create the AppletsFragment whose
 * presenter answers most later questions. appFragment is the shared state: getEnv, isKeepAlive,
 * getCurrentAppid, finish and onPause reach the presenter through it and fall back to null, false,
 * "" or the plain finish when it or its presenter is missing. onDestroy writes the matching
 * "leave" record, clears the handler and unregisters from EventBus, undoing what onCreate and
 * onResume set up.
 */
package com.quaralia.ejs.h5applets.view;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;

import com.quaralia.ejs.R;
import com.quaralia.ejs.bean.EJSBean;
import com.quaralia.ejs.midevik.bean.Epth5Bean;
import com.quaralia.ejs.midevik.bean.Epth5UriBean;
import com.quaralia.ejs.view.EJSWebLoader;
import com.quaralia.platform.service.providers.ICommonInfoProvider;
import com.google.gson.Gson;

import app.common.AppContext;
import app.common2.ToastUtils2;
import app.component.manager.ComponentManager;
import app.ejs.bridge.PageController;
import app.logging.Logger;
import app.service2.ServiceLocator;
import app.ui.contract.AppletsFragment;
import applets.page.AppletsPage;
import androidx.fragment.app.FragmentTransaction;
import d.j.g.event.EventMessage;
import midevik.page.Epth5BasePage;
import midevik.page.Epth5Provider;
import floatwindow.control.AppletHost;
import floatwindow.control.AppletTaskManager;
import floatwindow.control.FloatAppletManager;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.ThreadMode;

/**
 * description：小程序页面
 */
public class Epth5AppletsWebLoader extends EJSWebLoader implements AppletHost {

    /**
     * The applet's bean as read by loadBean; onCreate logs an error and skips its setup when it is
     * null, and onDestroy reads its appid for the leave record.
     */
    public Epth5Bean epth5Bean;

    public boolean isFinishing = false;

    /**
     * Set by showFragment; its presenter from getPresenter2 supplies the appid, the loading state
     * and the web view used in back handling.
     */
    public AppletsFragment appFragment;

    // 由intent的isRAMAlive标记决定，调试模式下不保持
    public boolean ramAlive = true;

    /**
     * Created only through getHandler; onDestroy checks it for null because no delayed task may
     * ever have been posted.
     */
    public Handler handler = null;

    /**
     * Returns false only while the applet is still loading; then nothing is closed. Without a
     * fragment it reports success but closes nothing.
     */
    public boolean tryFinishTask() {
        if (appFragment != null) {
            // 判断是否正在加载
            AppletsPage epth5Presenter = appFragment.getPresenter2();
            if (epth5Presenter.isLoading()) {
                return false;
            } else {
                // The task is brought forward through AppletTaskManager, then finishAndRemoveTask
                // finishes every activity in this task and removes it from the recent tasks list.
                AppletTaskManager.moveCurrentTaskToFront();
                finishAndRemoveTask();
                return true;
            }

        } else {
            return true;
        }
    }

    /**
     * Created lazily and on first use, so it binds to the calling thread's looper; onDestroy
     * clears its pending callbacks.
     */
    public synchronized Handler getHandler() {
        // The method is synchronized so two threads calling at once cannot each create a handler
        // and lose one's callbacks.
        if (handler == null) {
            handler = new Handler();
        }
        return handler;
    }

    public boolean isRamAlive() {
        return ramAlive;
    }

    /**
     * Unlike tryFinishTask, this keeps the task and its activities alive and only sends the whole
     * task behind others.
     */
    public void moveToBackground() {
        AppletTaskManager.moveCurrentTaskToFront();
        // 进入后台
        moveTaskToBack(true);
    }

    @Override
    public Epth5Bean getEnv() {
        // Returns the presenter's bean rather than the epth5Bean field, so it reflects whatever
        // bean the current fragment was built with.
        if (appFragment != null) {
            AppletsPage epth5Presenter = appFragment.getPresenter2();
            if (epth5Presenter != null) {
                return epth5Presenter.getEpth5Bean();
            }
        }
        return null;
    }

    @Override
    public boolean isKeepAlive() {
        if (appFragment != null) {
            AppletsPage epth5Presenter = appFragment.getPresenter2();
            if (epth5Presenter != null) {
                // Keep-alive only applies once the page is no longer loading.
                return !epth5Presenter.isPageLoading();
            }
        }
        return false;
    }

    @Override
    public void finish() {
        // The transition is set before any branch, so it applies whichever close path runs below.
        overridePendingTransition(R.anim.frm_midevik_slide_in_from_bottom, R.anim.frm_midevik_slide_out_to_bottom);
        if (appFragment != null) {
            AppletsPage epth5Presenter = appFragment.getPresenter2();
            if (epth5Presenter != null) {
                // While the page is loading, back steps the web view back, and the activity closes
                // with animation only once the web view has no history left.
                if (epth5Presenter.isPageLoading()) {
                    epth5Presenter.webView.goBack();
                    if (!epth5Presenter.webView.canGoBack()) {
                        finishWithAnimation();
                    }
                } else if (!tryFinishTask()) {
                    // Reached only when tryFinishTask returned false, meaning the presenter still
                    // reports isLoading although the page itself is not loading.
                    String curAppid = epth5Presenter.getAppid();
                    Activity currentActivity = getActivity();
                    List<Activity> activities = AppletTaskManager.taskActivities.get(getTaskId());
                    //判断是否关闭
                    if (AppletTaskManager.isAppidActive(curAppid) &&
                            (activities.size() < 2 || currentActivity == activities.get(0))) {
                        // Runs when the appid is active and this task tracks fewer than two
                        // activities or this is its first one; for example, a task tracking [A, B]
                        // with this activity as B takes the web view back step instead.
                        epth5Presenter.finishActivities(this, null);
                    } else {
                        epth5Presenter.webView.goBack();
                        if (!epth5Presenter.webView.canGoBack()) {
                            finishWithAnimation();
                        }
                    }
                }
            }
        } else {
            // Without a fragment there is no web history to walk, so the default finish runs.
            super.finish();
        }
    }

    @Override
    public String getCurrentAppid() {
        if (appFragment != null) {
            Epth5BasePage epth5Presenter = appFragment.getPresenter2();
            if (epth5Presenter != null) {
                return epth5Presenter.getAppid();
            }
        }
        return "";
    }

    /**
     * onCreate
     *
     * @param savedInstanceState State
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        pageControl.setSwipeEnabled(false);
        //开始订阅的消息
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // Without the extra the default is whether this activity is the task root, so an applet
        // started as the root of its own task is kept alive.
        ramAlive = getIntent().getBooleanExtra("isRAMAlive", isTaskRoot());
        if (epth5Bean == null) {
            Logger.logError(() -> "empty epth5Bean");
        } else {
            Epth5UriBean epth5UriBean = epth5Bean.epth5UriBean;
            if (epth5UriBean != null) {
                ramAlive = ramAlive && !epth5UriBean.isDebug();
                overridePendingTransition(R.anim.frm_midevik_slide_in_from_bottom, R.anim.frm_midevik_slide_out_to_bottom);
            }

            // Verbose task and appid lines are logged only for kept-alive instances.
            if (isRamAlive()) {
                Logger.logVerbose(() -> "当前的taskId：" + getTaskId());
                if (epth5UriBean != null) {
                    Logger.logVerbose(() -> "当前的appid：" + epth5UriBean.getAppid());
                }
            }

            if (!TextUtils.isEmpty(epth5Bean.getAppid())) {
                Map<String, String> map = new HashMap<String, String>();
                // The hashCode pairs this "enter" record with the "leave" record written in
                // onDestroy.
                map.put("actionguid", String.valueOf(this.hashCode()));
                map.put("appid", epth5Bean.getAppid());
                map.put("action", "enter");
                map.put("time", String.valueOf(System.currentTimeMillis()));
                Map<String, String> params = new HashMap<String, String>();
                params.put("method", "write");
                params.put("log", new Gson().toJson(map));
                params.put("type", "7");
                // The record goes as JSON under "log", with method "write" and type "7", to the
                // "dailyrecords.provider.localOperation" action; the null callback means no result
                // is awaited.
                ComponentManager.getInstance().callActionByName(AppContext.getApplication(), "dailyrecords.provider.localOperation", params, null);
            }
        }

    }

    @Override
    public void onDestroy() {
        // Uses the same condition as onCreate, so a leave record is written exactly when an enter
        // record was.
        if (epth5Bean != null && !TextUtils.isEmpty(epth5Bean.getAppid())) {
            Map<String, String> map = new HashMap<String, String>();
            map.put("actionguid", String.valueOf(this.hashCode()));
            map.put("appid", epth5Bean.getAppid());
            map.put("action", "leave");
            map.put("time", String.valueOf(System.currentTimeMillis()));
            Map<String, String> params = new HashMap<String, String>();
            params.put("method", "write");
            params.put("log", new Gson().toJson(map));
            params.put("type", "7");
            ComponentManager.getInstance().callActionByName(AppContext.getApplication(), "dailyrecords.provider.localOperation", params, null);
        }
        if (handler != null) {
            // Drops the delayed close posted in onResume so it cannot run after destruction.
            handler.removeCallbacksAndMessages(null);
        }
        if (EventBus.getDefault().isRegistered(this)) {
            //取消订阅
            EventBus.getDefault().unregister(this);
        }
        // The base onDestroy runs last, after the log, handler and EventBus cleanup.
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
        if (appFragment != null) {
            Epth5BasePage epth5Presenter = appFragment.getPresenter2();
            if (epth5Presenter != null) {
                // Leaving the page closes the floating window for this appid; onResume removes it
                // again using the page controller's appid.
                FloatAppletManager.closeFloatById(epth5Presenter.getAppid());
            }
        }
    }

    /**
     * 消息接收
     * 接收到分发过来的消息
     *
     * @param eventMessage EventMessage
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveMsg(EventMessage eventMessage) {
        // Example: code 9002 with params {"appid": "x"} while this page shows "x" and is not
        // loading finishes all "x" activities, removes the fragment and shows a fresh one; other
        // codes, non-map params or non-text appids are ignored.
        String appid = getCurrentAppid();
        //关闭当前界面的消息接收
        if (9002 == eventMessage.code) {
            Object rawParams = eventMessage.params;
            if (rawParams instanceof Map) {
                Map<String, Object> params = (Map<String, Object>) rawParams;
                Object appid_ = params.get("appid");
                if (appid_ instanceof CharSequence) {
                    if (TextUtils.equals(appid, (CharSequence) appid_)) {
                        if (appFragment != null) {
                            AppletsPage presenter = appFragment.getPresenter2();
                            //加载中不执行关闭
                            if (presenter != null && !presenter.isPageLoading()) {
                                //关闭所有当前缓存的小程序
                                AppletTaskManager.finishAppidActivities(appid);
                                // A new fragment is added to baseContent after the removal, so
                                // this activity keeps showing an applet page rather than an empty
                                // container.
                                FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
                                ft.remove(appFragment);
                                ft.commit();
                                showFragment(R.id.baseContent, true);
                            }
                        }
                    }
                }
            }
        }
    }


    @Override
    public void onResume() {
        super.onResume();
        // Here the appid comes from webFragment's page controller, not from appFragment as in
        // onPause.
        PageController pageController = webFragment.getPageController();
        if (pageController instanceof Epth5Provider){
            FloatAppletManager.removeFloatById(((Epth5Provider)pageController).getAppid());
        }

        if (ramAlive) {
            // If the main task has no tracked activities, the user is warned and the applet closes
            // 3000 ms later.
            ArrayList<Activity> activities = AppletTaskManager.taskActivities.get(ServiceLocator.getService(ICommonInfoProvider.class).getTaskId());
            // 已经关闭
            if (activities == null || activities.isEmpty()) {
                ToastUtils2.showLongToast(getString(R.string.midevik_main_stack_dead_tip));
                // After the delay the applet closes by appid when the controller provides one;
                // otherwise only this activity finishes.
                getHandler().postDelayed(() -> {
                    if (pageController instanceof Epth5Provider){
                        AppletTaskManager.closeAppid(((Epth5Provider)pageController).getAppid());
                    }else {
                        finishWithAnimation();
                    }
                }, 3000);
            }
        }
    }

    @Override
    public void addFragment(int containerId) {
        // The first fragment is created without a loaded detail.
        showFragment(containerId, false);
    }

    @Override
    public void loadBean(Bundle savedInstanceState) {
        //特殊处理ejabean
        if (savedInstanceState != null && savedInstanceState.containsKey("bean")) {
            // Saved state takes priority over the intent, so a recreated activity restores the
            // beans it held rather than rereading the launch extras.
            bean = (EJSBean) savedInstanceState.getSerializable("bean");
        } else if (getIntent().hasExtra("bean")) {
            bean = (EJSBean) getIntent().getSerializableExtra("bean");
        }
        //特殊处理epth5bean
        if (savedInstanceState != null && savedInstanceState.containsKey("epth5bean")) {
            epth5Bean = (Epth5Bean) savedInstanceState.getSerializable("epth5bean");
        } else if (getIntent().hasExtra("epth5bean")) {
            epth5Bean = (Epth5Bean) getIntent().getSerializableExtra("epth5bean");
        }
        // Only a missing EJSBean aborts; a missing epth5Bean is logged later in onCreate.
        if (bean == null) {
            toast(getString(R.string.status_data_error));
            finish();
        }
    }

    /**
     * 显示Fragment
     *
     * @param containerViewId 容器view id
     * @param hasLoadedDetail 是否已加载详情
     */
    public void showFragment(int containerViewId, boolean hasLoadedDetail) {
        // Each call builds a new fragment from the current beans and adds it without removing the
        // previous one; onReceiveMsg removes the old fragment first.
        appFragment = AppletsFragment.newInstance(bean, epth5Bean);
        // Marks the previous fragment as well before it is replaced.
        if (webFragment instanceof AppletsFragment) {
            ((AppletsFragment) webFragment).hasLoadedDetail = hasLoadedDetail;
        }
        appFragment.hasLoadedDetail = hasLoadedDetail;
        // webFragment now points at the new fragment, which is the one onResume reads its page
        // controller from.
        webFragment = appFragment;
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        ft.add(containerViewId, this.appFragment);
        ft.commit();
        // onAttach is called by hand right after committing the fragment.
        appFragment.onAttach(this);
    }
}
