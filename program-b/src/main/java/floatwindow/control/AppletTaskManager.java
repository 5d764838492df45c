/*
 * Keeps three in-memory registries of live activities: a flat list in creation order, lists per
 * task id, and lists per applet appid. lifecycleCallbacks feeds them through addActivity on create
 * and removeActivity on destroy. The launcher reads the appid index to decide whether an applet is
 * already running, and the close and finish helpers use it to end an applet's screens or its whole
 * task. The same callbacks drive the float window on resume and start workflow preloading once the
 * app leaves the foreground. All state sits in static collections with no locking, while lifecycle
 * callbacks arrive on the main thread.
 */
package floatwindow.control;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.SparseArray;

import androidx.fragment.app.Fragment;

import com.quaralia.ejs.midevik.bean.Epth5Bean;
import com.quaralia.ejs.h5applets.view.Epth5AppletsWebLoader;
import com.quaralia.ejs.view.EJSWebLoader;
import com.quaralia.platform.service.providers.ICommonInfoProvider;

import app.common.AppContext;
import app.common2.AppUtils;
import app.ejs.bridge.LocationManager2;
import midevik.page.Epth5Provider;
import ejs.midevik.ui.NavBarHost;
import app.ejs.page.EjsFragmentHost;
import app.service2.ServiceLocator;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 用于管理所有小程序应用的activity信息
 */
public class AppletTaskManager {

    /**
     * Resolved once when the class loads. Several methods below still call ServiceLocator again
     * each time.
     */
    public static final ICommonInfoProvider infoProvider = ServiceLocator.getService(ICommonInfoProvider.class);

    /**
     * Only the create, resume, stop and destroy callbacks act. The other callbacks are left empty.
     */
    public static Application.ActivityLifecycleCallbacks lifecycleCallbacks = new Application.ActivityLifecycleCallbacks() {

        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            addActivity(activity);
        }

        @Override
        public void onActivityStarted(Activity activity) {

        }

        @Override
        public void onActivityResumed(Activity activity) {
            // A resumed activity of a registered keep-alive class hides the float window. Any
            // other resumed activity is passed to FloatAppletManager.
            if (keepAliveClassNames.contains(activity.getClass().getName())) {
                FloatAppletManager.hideFloatWindow();
            } else {
                FloatAppletManager.onActivityResume(activity);
            }
        }

        @Override
        public void onActivityPaused(Activity activity) {

        }

        @Override
        public void onActivityStopped(Activity activity) {
            if (!AppUtils.isAppInForeground(activity)) {
                /*! 应用进入后台视为应用退出,需要隐藏该应用的特殊悬浮窗 */
                FloatAppletManager.hideFloatWindow();
                /*! 被隐藏的应用,预加载工作流应用 */
                WorkflowAppletLoader.preloadWorkflow();
            }
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

        }

        @Override
        public void onActivityDestroyed(Activity activity) {
            // An exception from removeActivity is printed, so it does not escape the destroy
            // callback.
            try {
                removeActivity(activity);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * Fully qualified class names added by registerKeepAliveClasses. The same name can be added
     * more than once, because add does not check.
     */
    public static final List<String> keepAliveClassNames = new ArrayList<>();

    /*! 所有Activity页面对象,用于在关键位置一次性finish所有相关页面 */
    public static final List<Activity> allActivities = new ArrayList<>();

    /*! 所有任务-Activity栈 */
    public static final SparseArray<ArrayList<Activity>> taskActivities = new SparseArray<>(8);
    /*! 应用id-Activity栈 */
    public static final Map<String, List<Activity>> appidActivities = new HashMap<>();

    /**
     * 结束其他所有task中的页面
     */
    public static void finishOtherTasks() {
        //关闭其他不同的任务
        for (int i = 0; i < taskActivities.size(); i++) {
            // Every recorded activity whose task differs from the provider's current task id is
            // finished and its task removed. The registries themselves are cleaned later by
            // onActivityDestroyed.
            int taskId = taskActivities.keyAt(i);
            ArrayList<Activity> activities = taskActivities.get(taskId);
            if (activities == null) continue;
            for (Activity activity : activities) {
                if (activity != null &&
                        activity.getTaskId() != ServiceLocator.getService(ICommonInfoProvider.class).getTaskId()) {
                    activity.finishAndRemoveTask();
                }
            }
        }
    }

    /**
     * 放置 Epth5Bean 到 intent 中
     *
     * @param intent intent
     * @param bean   被放置的 Epth5Bean
     */
    public static void putEnvIntoIntent(Intent intent, Epth5Bean bean) {
        // A null intent is ignored. The bean is stored under "applets_env", the same key that
        // getEnvOf, getAppidOf and isAppletActivity read back.
        if (intent != null) {
            intent.putExtra("applets_env", bean);
        }
    }

    /**
     * 放置 Epth5Bean 到 Bundle 中
     *
     * @param bundle Bundle
     * @param bean   被放置的 Epth5Bean
     */
    public static void putEnvIntoBundle(Bundle bundle, Epth5Bean bean) {
        // Uses the same key as putEnvIntoIntent; a null bundle is ignored.
        if (bundle != null) {
            bundle.putSerializable("applets_env", bean);
        }
    }

    /**
     * 移除 Activity 记录
     * activity onDestroy 时调用
     *
     * @param activity Activity
     */
    public static void removeActivity(Activity activity) {
        if (activity != null) {
            allActivities.remove(activity);
            int taskId = activity.getTaskId();
            // With task id -1 the owning list is unknown, so every task list is searched.
            // Otherwise only the activity's own list is. A list left empty is dropped in both
            // cases.
            if (taskId == -1) {
                for (int i = 0; i < taskActivities.size(); i++) {
                    int key = taskActivities.keyAt(i);
                    ArrayList<Activity> activities = taskActivities.get(key);
                    if (activities != null) {
                        activities.remove(activity);
                        if (activities.isEmpty()) {
                            taskActivities.remove(key);
                        }
                    }
                }
            } else {
                ArrayList<Activity> activities = taskActivities.get(taskId);
                if (activities != null) {
                    activities.remove(activity);
                    if (activities.isEmpty()) {
                        taskActivities.remove(taskId);
                    }
                }
            }
            // The activity's current appid is tried first. If the activity is not in that list,
            // for instance because it was indexed under another key, every appid list is scanned
            // and the first match is removed.
            if (isAppletActivity(activity)) {
                String appId = getAppidOf(activity);
                List<Activity> activities = appidActivities.get(appId);
                if (activities != null && activities.remove(activity)) {
                    if (activities.isEmpty()) {
                        appidActivities.remove(appId);
                    }
                    return;
                }
                for (String key : appidActivities.keySet()) {
                    activities = appidActivities.get(key);
                    if (activities.remove(activity)) {
                        if (activities.isEmpty()) {
                            appidActivities.remove(key);
                        }
                        return;
                    }
                }
            }
        }
    }

    /**
     * 添加 Activity 记录
     * activity onCreate 时调用
     *
     * @param activity      Activity
     */
    public static void addActivity(Activity activity) {
        if (activity != null) {
            // Task lists keep creation order, so getTopActivity treats the last element as the top
            // of the task.
            allActivities.add(activity);
            int taskId = activity.getTaskId();
            ArrayList<Activity> fragments = taskActivities.get(taskId);
            if (fragments == null) {
                fragments = new ArrayList<>();
            }
            fragments.add(activity);
            // Indexing runs before the task entry is stored; only applet activities with an env
            // appid land in the appid index.
            indexByAppid(activity);
            taskActivities.put(taskId, fragments);
            // Trimming runs after each insert, which keeps the number of tracked tasks bounded.
            trimTaskStacks();
        }
    }

    public static void registerKeepAliveClasses(Class<?>... classes) {
        for (Class<?> clazz : classes) {
            keepAliveClassNames.add(clazz.getName());
        }
    }

    /**
     * 根据 Activity 中 Epth5Bean 的 appid 对 Activity 进行索引
     *
     * @param activity Activity
     */
    public static void indexByAppid(Activity activity) {
        // Only activities whose env carries a non-empty appid are indexed. addToAppidIndex
        // additionally requires an applet activity.
        Epth5Bean bean = getEnvOf(activity);
        if (bean != null) {
            String appId = bean.getAppid();
            if (!TextUtils.isEmpty(appId)) {
                addToAppidIndex(appId, activity);
            }
        }
    }

    public static void addToAppidIndex(String appId, Activity activity) {
        //update appidActivities
        if (isAppletActivity(activity)) {
            List<Activity> allTasks = appidActivities.get(appId);
            if (allTasks == null) {
                allTasks = new ArrayList<>();
            }
            // Removing before adding moves an already indexed activity to the end. Each list
            // therefore holds it once, in most-recently-indexed order.
            allTasks.remove(activity);
            allTasks.add(activity);
            appidActivities.put(appId, allTasks);
        }
    }

    /**
     * 根据appid索引Activity
     *
     * @param appId       被索引的appid
     * @param appletHost 根据appid打开的小程序对象
     */
    public static void indexAppletActivity(String appId, AppletHost appletHost) {
        // Hosts that are not Activities are ignored.
        if (appletHost instanceof Activity) {
            addToAppidIndex(appId, (Activity) appletHost);
        }
    }


    /**
     * 判断appid正在运行的task是否存活
     *
     * @param appId appid
     * @return 处于运行状态
     */
    public static boolean isAppidTaskAlive(String appId) {
        boolean alive = false;
        //task alive
        List<Activity> allTask = appidActivities.get(appId);
        if (allTask != null && allTask.size() > 0) {
            // Only the first activity in the appid list decides. Task id -1 counts as dead;
            // otherwise the task is moved to the front, so this check also surfaces the applet as
            // a side effect.
            int taskId = allTask.get(0).getTaskId();
            if (taskId == -1) {
                return false;
            }
            alive = AppletTaskManager.moveTaskToFront(taskId);
        }
        return alive;
    }

    /**
     * 判断appid对应的小应用是否正在运行中
     *
     * @param appId 小应用的appid
     * @return 是否正在运行中
     */
    public static boolean isAppidRunning(String appId) {
        // isAppidActive runs first and short-circuits. The task is therefore brought forward only
        // when a resident loader exists for the appid.
        return isAppidActive(appId) && isAppidTaskAlive(appId);
    }

    /**
     * 将当前task切换至前台
     */
    public static void moveCurrentTaskToFront() {
        //task alive
        int taskId = ServiceLocator.getService(ICommonInfoProvider.class).getTaskId();
        moveTaskToFront(taskId);
    }

    /**
     * 将task移动至最前端
     *
     * @param taskId task唯一id
     * @return 是否移动成功
     */
    public static boolean moveTaskToFront(int taskId) {
        // Searches this app's own tasks for taskId and moves the match to the front. Below
        // Lollipop, or without an ActivityManager, the result is false.
        ActivityManager am = (ActivityManager) AppContext.getApplication().getSystemService(Context.ACTIVITY_SERVICE);
        if (am != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {

            List<ActivityManager.AppTask> tasks = am.getAppTasks();
            if (tasks == null || tasks.size() <= 0) return true;
            for (int i = 0; i < tasks.size(); i++) {
                ActivityManager.AppTask task = tasks.get(i);

                if (task.getTaskInfo().id == taskId) {
                    task.moveToFront();
                    return true;
                }
            }
        } else {
            return false;
        }
        return true;
    }

    /**
     * 移除过长的任务栈,只保留最近的5个
     */
    public static void trimTaskStacks() {
        int size = taskActivities.size();
        //默认只存活5个应用
        int removeCount = size - 5 - 1;
        if (size > 6) {
            for (int i = 0; i < size; i++) {
                if (removeCount <= 0) break;
                // The provider's current task is never trimmed.
                if (ServiceLocator.getService(ICommonInfoProvider.class).getTaskId() == taskActivities.keyAt(i)) continue;
                ArrayList<Activity> activities = taskActivities.valueAt(i);
                if (activities == null) continue;
                if (!activities.isEmpty()) {
                    // From Lollipop, finishing the first activity with finishAndRemoveTask ends
                    // the whole task. On earlier releases each activity is finished on its own,
                    // and EJS loaders use their own animation.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        activities.get(0).finishAndRemoveTask();
                    } else {
                        for (Activity activity : activities) {
                            if (activity instanceof EJSWebLoader) {
                                ((EJSWebLoader) activity).finishWithAnimation();
                            } else {
                                activity.finish();
                            }
                        }
                    }
                }
                taskActivities.remove(taskActivities.keyAt(i));
                removeCount -= 1;
            }
        }
    }

    /**
     * 关闭 appid 下所有的 Activity
     *
     * @param appId 小程序 appid
     * @return 被作用的 Activity 数量
     */
    public static int finishAppidActivities(String appId) {
        // The count covers only activities that were asked to finish. Screens already finishing
        // and keep-alive AppletHost screens are skipped and not counted. The appid entry stays in
        // the index until each destroy callback removes it.
        List<Activity> activities = appidActivities.get(appId);
        int count = 0;
        if (activities != null && activities.size() > 0) {
            for (Activity activity : activities) {
                if (!activity.isFinishing()) {
                    if (activity instanceof AppletHost) {
                        AppletHost fragment = (AppletHost) activity;
                        if (fragment.isKeepAlive()) continue;
                        ((AppletHost) activity).finishWithAnimation();
                    } else {
                        activity.finish();
                    }
                    count += 1;
                }
            }
        }
        return count;
    }

    /**
     * 关闭所有的 Activity
     */
    public static void finishAllActivities() {
        // Finishes every recorded activity, then empties all three registries in one go. Destroy
        // callbacks that arrive later find nothing left to remove.
        for (Activity activity : allActivities) {
            if (activity != null && !activity.isFinishing()) {
                if (activity instanceof EJSWebLoader) {
                    ((EJSWebLoader) activity).finishWithAnimation();
                } else {
                    activity.finish();
                }
            }
        }
        allActivities.clear();
        taskActivities.clear();
        appidActivities.clear();
    }

    /**
     * 清理所有的信息
     */
    public static void clearAll() {
        // Float window records are cleared and the window hidden before any activity is finished.
        FloatAppletManager.allFloats.clear();
        FloatAppletManager.openedFloats.clear();
        FloatAppletManager.hideFloatWindow();
        finishAllActivities();
    }

    public static void finishAppidTask(String appId) {
        //移除记录后,直接将task移除掉
        List<Activity> activities = appidActivities.get(appId);
        // The appid entry is dropped before the task ends. finishAndRemoveTask on the first
        // activity ends every screen in that task. With no entry, or below Lollipop, nothing
        // happens.
        if (activities != null && activities.size() > 0 && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            appidActivities.remove(appId);
            activities.get(0).finishAndRemoveTask();
        }
    }

    /**
     * 根据 appid 移除 task
     *
     * @param appId appid
     */
    public static void closeAppid(String appId) {
        // A resident applet loses its whole task. Otherwise location tracking for the logged-in
        // user's loginid and this appid is closed, and each screen is finished individually.
        if (isAppidActive(appId)) {
            finishAppidTask(appId);
        }else {
            LocationManager2.getInstance().closeLocation(infoProvider.getUserInfo().optString("loginid"), appId);
            // The entry is removed before any screen finishes, so their destroy callbacks fall
            // through to the full scan in removeActivity.
            List<Activity> removeActivity = appidActivities.get(appId);
            appidActivities.remove(appId);
            if (removeActivity != null && removeActivity.size() > 0) {
                for (Activity activity : removeActivity) {
                    if (!activity.isFinishing()) {
                        if (activity instanceof AppletHost) {
                            ((AppletHost) activity).finishWithAnimation();
                        } else {
                            activity.finish();
                        }
                    }
                }
            }
        }
    }

    /**
     * 根据Activity获取Epth5Bean
     *
     * @param activity activity
     * @return Epth5Bean
     */
    public static Epth5Bean getEnvOf(Activity activity) {
        // AppletHost screens report their own env. Any other activity falls back to the
        // "applets_env" intent extra, and null is returned when that extra is absent.
        if (activity instanceof AppletHost) {
            return ((AppletHost) activity).getEnv();
        }
        if (activity != null) {
            Intent intent = activity.getIntent();
            if (intent != null) {
                Object env = intent.getSerializableExtra("applets_env");
                if (env instanceof Epth5Bean) {
                    return (Epth5Bean) env;
                }
            }
        }
        return null;
    }

    /**
     * 根据Fragment获取Epth5Bean
     *
     * @param fragment fragment
     * @return Epth5Bean
     */
    public static Epth5Bean getEnvOfHost(EjsFragmentHost fragment) {
        // A NavBarHost reads the env from its presenter and yields null when there is no
        // presenter. Other fragments defer to their activity, which is null while the fragment is
        // detached.
        if (fragment instanceof NavBarHost) {
            Epth5Provider presenter = ((NavBarHost) fragment).getPresenter();
            if (presenter != null) {
                return presenter.getEpth5Bean();
            }
        } else if (fragment instanceof Fragment) {
            Fragment f = (Fragment) fragment;
            return getEnvOf(f.getActivity());
        }
        return null;
    }

    /**
     * 根据 Activity 获取appid
     *
     * @param activity activity
     * @return appid
     */
    public static String getAppidOf(Activity activity) {
        // The fallback paths return an empty string, not null, when no appid is found.
        if (activity instanceof AppletHost) {
            return ((AppletHost) activity).getCurrentAppid();
        }
        if (activity != null) {
            Intent intent = activity.getIntent();
            if (intent != null) {
                Object env = intent.getSerializableExtra("applets_env");
                if (env instanceof Epth5Bean) {
                    return ((Epth5Bean) env).getAppid();
                }
            }
        }
        return "";
    }

    /**
     * 根据 Fragment 获取appid
     *
     * @param fragment fragment
     * @return appid
     */
    public static String getAppidOfHost(EjsFragmentHost fragment) {
        // Same lookup order as getEnvOfHost, with an empty string as the not-found result.
        if (fragment instanceof NavBarHost) {
            Epth5Provider presenter = ((NavBarHost) fragment).getPresenter();
            if (presenter != null) {
                return presenter.getAppid();
            }
        } else if (fragment instanceof Fragment) {
            Fragment f = (Fragment) fragment;
            return getAppidOf(f.getActivity());
        }
        return "";
    }

    /**
     * 获取当前 task 的 top Activity
     *
     * @return top Activity
     */
    public static Activity getCurrentActivity() {
        // When the current task has no recorded activity, the most recently created activity
        // across all tasks is used.
        Activity res = getTopActivity(ServiceLocator.getService(ICommonInfoProvider.class).getTaskId());
        if (res == null) {
            res = getLastActivity();
        }
        return res;
    }

    /**
     * 获取下一个位置的 Activity
     *
     * @param taskId 当前 task 的 Id
     * @return 下一个位置的 Activity
     */
    public static Activity getPreviousActivity(int taskId) {
        // Returns the second-to-last entry, the activity just below the top, or null when the task
        // holds fewer than two.
        ArrayList<Activity> activities = taskActivities.get(taskId);
        if (activities != null && activities.size() > 1) {
            return activities.get(activities.size() - 2);
        }
        return null;
    }

    /**
     * 获取 Activity 栈顶
     *
     * @param taskId 当前 task 的 Id
     * @return Activity 栈顶
     */
    public static Activity getTopActivity(int taskId) {
        // An empty list found here is removed from the registry as a side effect.
        ArrayList<Activity> activities = taskActivities.get(taskId);
        if (activities != null) {
            if (activities.size() > 0) {
                return activities.get(activities.size() - 1);
            } else {
                taskActivities.remove(taskId);
            }
        }
        return null;
    }

    /**
     * Returns the last activity in creation order across all tasks, which need not be the visible
     * one.
     */
    @Deprecated
    public static Activity getLastActivity() {
        // With no recorded activity this returns null.
        if (allActivities.isEmpty()) {
            return null;
        }
        return allActivities.get(allActivities.size() - 1);
    }

    /**
     * 判断 Activity 是否属于小程序
     *
     * @param activity Activity
     * @return 如果 Activity 属于小程序，则返回 true
     */
    public static boolean isAppletActivity(Activity activity) {
        // An activity counts as an applet when it implements AppletHost or its intent carries an
        // Epth5Bean under "applets_env".
        if (activity instanceof AppletHost) {
            return true;
        }
        if (activity != null) {
            Intent intent = activity.getIntent();
            if (intent != null) {
                Object env = intent.getSerializableExtra("applets_env");
                return env instanceof Epth5Bean;
            }
        }
        return false;
    }

    /**
     * 判断 Fragment 是否属于小程序
     *
     * @param fragment Fragment
     * @return 如果 Fragment 属于小程序，则返回 true
     */
    public static boolean isAppletHost(EjsFragmentHost fragment) {
        // Every NavBarHost counts as an applet host, without a check of its presenter.
        if (fragment instanceof NavBarHost) {
            return true;
        } else if (fragment instanceof Fragment) {
            Fragment f = (Fragment) fragment;
            return isAppletActivity(f.getActivity());
        }
        return false;
    }

    /**
     * 判断appid的task是否处于激活状态
     *
     * @param appId appid
     * @return task是否被激活
     */
    public static boolean isAppidActive(String appId) {
        boolean alive = false;
        //alive app
        List<Activity> allTask = appidActivities.get(appId);
        if (allTask != null && allTask.size() > 0) {
            for (Activity item : allTask) {
                // Scans the list in order. The first activity with task id -1 drops the whole
                // appid entry and ends the scan with false, while a loader flagged as resident
                // returns true at once. For example, [loader(resident)] gives true, and
                // [activity(-1), loader] removes the entry and gives false.
                if (item.getTaskId() == -1) {
                    appidActivities.remove(appId);
                    break;
                }
                if ((item instanceof Epth5AppletsWebLoader) && (((Epth5AppletsWebLoader) item).isRamAlive())) {
                    return true;
                }
            }
        }
        return alive;
    }
}
