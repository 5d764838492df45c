/*
 * Presenter for one applet page, created by AppletsFragment and calling back into it through
 * host2. loadPage runs the fragment's menu, settings and style setup, then opens the page
 * directly, starts a detail load, or shows an error page. It keeps its own copy of the bean's
 * NavStyleConfig, which the fragment edits from URL parameters without touching the bean. Closing
 * flows from onMiniH5Close to closeStack to finishActivities, using AppletTaskManager's per-task
 * activity list.
 */
package applets.page;

import android.app.Activity;
import android.text.TextUtils;
import android.webkit.URLUtil;

import com.quaralia.ejs.R;
import com.quaralia.ejs.bean.EJSBean;
import com.quaralia.ejs.midevik.bean.PluginJsonBean;
import com.quaralia.ejs.h5applets.bean.AppletsBean;
import com.quaralia.ejs.h5applets.bean.NavStyleConfig;
import com.quaralia.ejs.h5applets.view.Epth5AppletsWebLoader;
import com.quaralia.ejs.view.EJSWebLoader;
import com.quaralia.ejs.view.webview.EJSWebView;

import app.common.util.ScreenUtils;
import midevik.page.Epth5BasePage;
import floatwindow.control.AppletHost;
import floatwindow.control.AppletTaskManager;
import app.theme.PageFrame;
import app.ui.contract.ActionDialogContract;
import app.ui.contract.AppletsFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 独立应用的 Presenter
 * 注意在这个类访问 {@code this.host} 时，请统一使用 {@code host2} 这个强类型的对象
 */
public class AppletsPage extends Epth5BasePage {

    /**
     * 小程序的基本信息
     */
    public AppletsBean appletsBean;
    /**
     * 默认的导航栏样式
     */
    public NavStyleConfig navStyleConfig;

    /**
     * The same object as the base host, kept with the fragment's contract type so fragment
     * callbacks need no casts.
     */
    public final ActionDialogContract host2;

    public AppletsPage(AppletsFragment host, EJSBean ejsBean, AppletsBean appletsBean, EJSWebView webView) {
        super(host, ejsBean, appletsBean, webView);
        this.appletsBean = appletsBean;
        this.host2 = host;
    }

    @Override
    public void notifyPageCreated() {
        // "OnPageCreated" reaches JS only once the page is both visible and created, a handler is
        // registered, and isPageLoading returns false.
        if (this.pageVisible && this.pageCreated) {
            if (this.eventDispatcher.hasCallback("OnPageCreated") && !isPageLoading()) {
                this.eventDispatcher.notifyPageCreated();
            }
        }
    }

    @Override
    public void initLoader(String uri) {
        // After the base setup, a missing bean or config is replaced by defaults; the page works
        // on a copy of the config, and epth5Bean is pointed at appletsBean so base class code sees
        // the same object.
        super.initLoader(uri);

        if (this.appletsBean == null) {
            this.appletsBean = AppletsBean.fromEpth5Bean(this.epth5Bean);
        }
        if (this.appletsBean.navStyleConfig == null) {
            this.appletsBean.navStyleConfig = NavStyleConfig.from(null);
        }
        this.navStyleConfig = this.appletsBean.navStyleConfig.copy();
        this.epth5Bean = this.appletsBean;
    }

    @Override
    public void subscribeDetailLoad() {
        // The hosting activity is indexed under this appid before the base class starts the detail
        // load.
        Activity activity = host2.getTopBar().getActivity();
        if (activity instanceof AppletHost) {
            AppletTaskManager.indexAppletActivity(this.appletsBean.getAppid(), (AppletHost) activity);
        }
        super.subscribeDetailLoad();
    }

    /**
     * 关闭应用
     */
    @Override
    public void closePage() {
        // The first close after a load clears pageLoaded and closes everything for the appid; a
        // later call goes to the base closePage.
        if (pageLoaded) {
            pageLoaded = false;

            AppletTaskManager.closeAppid(this.getAppid());
        } else {
            super.closePage();
        }
    }

    @Override
    public void loadLocalPage(String linkUrl) {
        // A plugin window config replaces the nav style and its working copy. applyNavSettings
        // must run before applyNavStyle because it writes URL parameters into that copy.
        PluginJsonBean pluginJson = loader.getStore().loadPluginJson();
        if (pluginJson != null) {
            PluginJsonBean.WindowConfig windowConfig = pluginJson.getWindow();
            this.appletsBean.navStyleConfig = NavStyleConfig.from(windowConfig);
            this.navStyleConfig = this.appletsBean.navStyleConfig.copy();
        }
        host2.applyNavSettings();
        host2.applyNavStyle(this.navStyleConfig);
        super.loadLocalPage(linkUrl);
        host2.refreshView();
    }

    @Override
    public void loadPage() {
        // initLoader prepares the bean and config copy that the fragment's menu and style
        // callbacks read next.
        initLoader(pageBean.pageUrl);
        host2.initMoreMenu();
        host2.applyNavSettings();
        host2.applyNavStyle(this.navStyleConfig);
        // Mini H5 pages open at once; pages with a URI bean load detail first; anything else gets
        // the error page for its URL.
        if (host2.isActionsEmpty()) {
            openPage();

        } else if (this.appletsBean.epth5UriBean != null) {
            subscribeDetailLoad();

        } else {
            loadErrorHtml(pageBean.pageUrl);
        }
    }

    /**
     * 按照任务栈的顺序关闭页面
     */
    public void closeStack() {
        // Activities that are not EJSWebLoader just finish; the rest act on their task's indexed
        // activity list.
        final Activity animActivity = host2.getTopBar().getActivity();
        if (!(animActivity instanceof EJSWebLoader)) {
            animActivity.finish();
            return;
        }
        final Epth5AppletsWebLoader animWebLoader = (Epth5AppletsWebLoader) animActivity;

        List<Activity> activities = AppletTaskManager.taskActivities.get(animWebLoader.getTaskId());
        /**
         * 栈内小程序的数量
         */
        int appletStackCount = activities != null ? activities.size() : 0;
        /**
         * 正在销毁的小程序
         */
        List<Activity> destroyActivities = new ArrayList<>();
        //将自己加入销毁列表
        destroyActivities.add(animWebLoader);

        // Stack handling only applies when this activity is the top entry of that list; otherwise
        // it simply finishes with animation.
        if (appletStackCount > 0 && activities.get(appletStackCount - 1) == animActivity) {
            if (appletStackCount > 1) {
                //判断这个 animActivity 是否在栈底
                //如果在栈底，索引中 index == 0
                boolean isAnimWebLoaderAtBottom = animWebLoader == activities.get(0);
                // Walks from just below the top to the bottom. Hosts showing the same appid join
                // the destroy list unless they are the bottom entry while this activity is not,
                // and other applet activities always join. Example: [A(same appid), B(applet),
                // self] keeps A, so the destroy list [self, B] has 2 of 3 entries.
                for (int i = activities.size() - 2; i >= 0; i--) {
                    Activity activity = activities.get(i);
                    if (activity instanceof AppletHost) {
                        boolean alive = (i == 0 && !isAnimWebLoaderAtBottom);
                        if (!alive && TextUtils.equals(((AppletHost) activity).getCurrentAppid(), this.getAppid())) {
                            //加入结束销毁栈
                            destroyActivities.add(activity);
                        }

                    } else if (AppletTaskManager.isAppletActivity(activity)) {
                        destroyActivities.add(activity);
                    }
                }
                // When every entry is being destroyed the task-level path runs; otherwise each
                // listed activity not already finishing is closed, unless the loader reports
                // isRamAlive.
                if (destroyActivities.size() == activities.size()) {
                    //栈内的页面全部销毁
                    finishActivities(animWebLoader, destroyActivities);

                } else {
                    if (!animWebLoader.isRamAlive()) {
                        for (Activity destroyActivity : destroyActivities) {
                            if (destroyActivity.isFinishing()) {
                                continue;
                            }

                            if (destroyActivity instanceof AppletHost) {
                                ((AppletHost) destroyActivity).finishWithAnimation();
                            } else {
                                destroyActivity.finish();
                            }
                        }
                    }
                }
            } else {
                // 栈内只有自己
                finishActivities(animWebLoader, destroyActivities);
            }

        } else {
            animWebLoader.finishWithAnimation();
        }
    }

    @Override
    public AppletsBean getEpth5Bean() {
        return this.appletsBean;
    }

    /**
     * Returns the host's isActionsEmpty, which the fragment derives from its isMiniH5Loaded flag.
     */
    public boolean isPageLoading() {
        return host2.isActionsEmpty();
    }

    public void openPage() {
        PageFrame pageFrame = host2.getTopBar();
        // Without a URI bean, the nav bar is hidden and the search bar shows status 3.
        if (appletsBean != null && appletsBean.epth5UriBean != null) {

            Activity activity = pageFrame.getActivity();
            activity.overridePendingTransition(R.anim.frm_slide_in_from_right, R.anim.frm_slide_out_to_right);

            // Re-indexing runs each time the page opens, so AppletTaskManager maps the appid to
            // the activity now showing it.
            if (activity instanceof AppletHost) {
                //界面显示时，修改当前任务的索引
                AppletTaskManager.indexAppletActivity(this.appletsBean.getAppid(), (AppletHost) activity);
            }

            int ntype = ScreenUtils.getNetworkType(webView.getContext());
            // -1 表示无网络
            if (ntype == -1 && URLUtil.isNetworkUrl(pageBean.pageUrl)) {
                pageFrame.getSearchBar().showStatus(0);
            } else {
                loadPageUrl(replaceUrlParams(pageBean.pageUrl));

            }
            return;
        }
        pageFrame.getNavBar().hideNavBar();
        pageFrame.getSearchBar().showStatus(3);
    }

    /**
     * 释放多个活动小程序
     */
    public void finishActivities(Epth5AppletsWebLoader animWebLoader, List<Activity> destroyActivities) {
        //是否先要求将任务迁移到后台
        if (!animWebLoader.tryFinishTask()) {
            // Reached only when tryFinishTask returns false. A keepInMemory value of "dead", or a
            // pending update with unzipped content, brings the task to the front and finishes the
            // activities; otherwise the loader only moves to the background.
            final PluginJsonBean pluginJson = cacheManager.loadPluginJson();
            if(pluginJson!=null && TextUtils.equals(pluginJson.getKeepInMemory(),"dead")){
                AppletTaskManager.moveCurrentTaskToFront();
                //至少有自己一个
                boolean hasActivities = destroyActivities != null && destroyActivities.size() > 1;
                // The list always holds this loader, so a size above one means other activities
                // must close too; with only itself, just this loader finishes.
                if (hasActivities) {
                    for (Activity destroyActivity : destroyActivities) {
                        if (destroyActivity.isFinishing()) {
                            continue;
                        }
                        if (destroyActivity instanceof AppletHost) {
                            ((AppletHost) destroyActivity).finishWithAnimation();
                        } else {
                            destroyActivity.finish();
                        }
                    }
                } else {
                    //自己是在栈的顶部
                    animWebLoader.finishWithAnimation();
                }
                // Marked finishing and dropped from the index so later stack walks skip it.
                animWebLoader.isFinishing = true;
                //释放索引
                AppletTaskManager.removeActivity(animWebLoader);
            }else if (this.updateRequired && cacheManager.hasUnzipContent()) {
                AppletTaskManager.moveCurrentTaskToFront();
                //至少有自己一个
                boolean hasActivities = destroyActivities != null && destroyActivities.size() > 1;
                if (hasActivities) {
                    for (Activity destroyActivity : destroyActivities) {
                        if (destroyActivity.isFinishing()) {
                            continue;
                        }
                        if (destroyActivity instanceof AppletHost) {
                            ((AppletHost) destroyActivity).finishWithAnimation();
                        } else {
                            destroyActivity.finish();
                        }
                    }
                } else {
                    //自己是在栈的顶部
                    animWebLoader.finishWithAnimation();
                }
                animWebLoader.isFinishing = true;
                //释放索引
                AppletTaskManager.removeActivity(animWebLoader);
            } else {
                animWebLoader.moveToBackground();
            }
        }
    }

    /**
     * mini h5 关闭按钮点击
     */
    public void onMiniH5Close() {
        //先给用户一个机会监听前端的事件，从而截获处理逻辑
        if (this.eventDispatcher.hasCallback("OnClickMiniH5Close")) {
            // A registered JS "OnClickMiniH5Close" handler takes over the close; closeStack only
            // runs when there is none.
            this.eventDispatcher.notifyMiniH5Close();

        } else {
            closeStack();
        }
    }
}
