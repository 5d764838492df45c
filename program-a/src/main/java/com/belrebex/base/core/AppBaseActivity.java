/*
 * Base activity that other screens extend to share presenter wiring, view binding, progress
 * dialogs, toasts, background tasks and Rx subscriptions tied to the activity's lifetime. onCreate
 * attaches the presenter and inflates the layout, and onDestroy undoes that, releases
 * subscriptions and tasks, and notifies registered lifecycle listeners. A screen lock is driven by
 * onPause, which records lockTime, by onStop, which stores whether the app is still in the
 * foreground, and by onResume, which compares both against LOCK_TIME and may open the lock screen
 * route. onResume also adds or removes a watermark overlay chosen by the concrete class name.
 * EventBus subscribers registered in onStart handle logout and watermark refresh events.
 */
package com.belrebex.base.core;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.annotation.RequiresApi;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.jakewharton.rxbinding2.view.RxView;
import com.sankuai.waimai.router.Router;
import com.sankuai.waimai.router.common.DefaultUriRequest;
import com.belrebex.base.R;
import com.belrebex.base.core.eventbus.EventEnterpriceNotice;
import com.belrebex.base.core.utils.AccountUtils;
import com.belrebex.base.core.utils.CommonUtils;
import com.belrebex.base.core.utils.LogUtil;
import com.belrebex.base.core.utils.SharePrefsManager;
import com.belrebex.base.core.utils.TransformUtils;
import com.belrebex.base.core.widget.MiniAppProgressDialog;
import com.belrebex.base.core.widget.MyProgressDialog;
import com.belrebex.component.thread.task.AsyncTask;
import com.belrebex.component.thread.task.TaskScheduler;
import com.belrebex.component.util.RxUtils;
import com.belrebex.component.util.SystemUtils;
import com.belrebex.core.widget.ChatBgView;
import com.belrebex.router.model.EventLogout;
import com.belrebex.router.model.EventWaterMask;
import com.belrebex.router.service.AccountService;
import com.belrebex.router.service.AnalyticsService;
import com.belrebex.router.service.AppUtilsService;
import com.belrebex.uban.Constants;

import de.greenrobot.event.EventBus;

import io.reactivex.Observable;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * Generic over the presenter type so subclasses get a typed mPresenter from createPresenter; it
 * also serves as the LoadDataView that the presenter is attached to.
 */
public class AppBaseActivity<P extends Presenter> extends AppCompatActivity
        implements View.OnClickListener, LoadDataView {
    /**
     * Boolean intent extra read in onCreate; when true, onResume skips the lock and company notice
     * checks for this instance.
     */
    public static final String KEY_IGNORE_LOCK = "ignore_lock";
    /**
     * Fully qualified class names compared with getClass().getName() in showWater; a match selects
     * the "im" watermark group.
     */
    public static final String[] imActivityName = {"com.belrebex.qoffice.biz.im.ChatDetailActivity",
            "com.belrebex.qoffice.biz.im.ChatPictureManagerActivity",
            "com.belrebex.qoffice.biz.im.ShowImageActivity",
            "com.belrebex.qoffice.biz.im.SmileDetailActivity"};
    /**
     * Matching this class name selects the "file" watermark group, which is checked last and so
     * wins over any earlier match.
     */
    public static final String fileActivityName = "com.belrebex.qoffice.biz.clouddisk.download.DownloadFileActivity";
    /**
     * A match selects the "businessList" watermark group.
     */
    public static final String[] contactActivityName = {"com.belrebex.qoffice.biz.contacts.selectperson.SelectPersonNewActivity",
            "com.belrebex.qoffice.biz.contacts.SelectPersonActivity",
            "com.belrebex.qoffice.biz.persondetail.activity.PersonDetailActivity",
            "com.belrebex.qoffice.biz.contacts.orgstruct.OrgStructActivity"};
    /**
     * These four names are excluded from lock handling: splash and login skip both saving and
     * showing, while the lock screens themselves only skip showing.
     */
    private static final String sSetupLockActivityName = "com.belrebex.qoffice.biz.setting.handlock.LockSetupActivity";
    private static final String sLockActivityName = "com.belrebex.qoffice.biz.setting.handlock.LockActivity";
    private static final String sSplashActivityName = "com.belrebex.qoffice.biz.login.SplashActivity";
    private static final String sLoginActivityName = "com.belrebex.qoffice.biz.login.LoginActivity";
    /**
     * Idle threshold in milliseconds, 3 * 60 * 1000 = 180000, that is three minutes.
     */
    public static final int LOCK_TIME = 3 * 60 * 1000;
    /**
     * Static, so shared by every activity: when true, handLockSave leaves the stored foreground
     * flag alone; handLockShow resets it to false whenever the lock feature is on.
     */
    public static boolean notSave;
    public static boolean isRequestPermission;
    /**
     * Holds subscriptions that must end with the activity; it is assigned in onCreate, so
     * addDisposable and addApi work only after that, and onDestroy unsubscribes it.
     */
    public CompositeDisposable mCompositeSubscription;
    /**
     * 水印视图.
     */
    ChatBgView chatBgView;
    /**
     * Set to the current time in onPause; a subclass can set it to -1 to skip the timeout check in
     * handLockShow.
     */
    protected long lockTime;
    private Unbinder mUnbinder;
    private List<ViewLifeCycleListener> mViewLifeCycleListeners = new ArrayList<>();
    /**
     * Marks that onStart registered this activity with EventBus, so onStop only unregisters what
     * it registered.
     */
    private boolean isRegisterEvent = false;
    protected View mBack;
    private boolean ignoreLock;
    protected P mPresenter;
    private MyProgressDialog mProgressDialog;
    /**
     * Separate from mProgressDialog; it is kept after dismissal and re-shown rather than rebuilt.
     */
    private MiniAppProgressDialog mMiniAppProgressDialog;

    public P getPresenter() {
        return mPresenter;
    }

    @Override
    public void showError(String msg) {
        showToast(msg);
    }

    @Override
    public void showLoading() {
        showProgressDialog();
    }

    /**
     * Builds the dialog on first call with the given cancelable flag; later calls only re-show the
     * same instance, so a different cancelable value is ignored.
     */
    public void showMiniAppLoading(boolean cancelable) {
        if (!isFinished()) {
            if (mMiniAppProgressDialog == null) {
                mMiniAppProgressDialog = MiniAppProgressDialog.show(this, cancelable);
            } else if (!mMiniAppProgressDialog.isShowing()) {
                mMiniAppProgressDialog.show();
            }
        }
    }

    public void hideMiniAppLoading() {
        if (!isFinished()) {
            if (mMiniAppProgressDialog != null && mMiniAppProgressDialog.isShowing()) {
                mMiniAppProgressDialog.dismiss();
            }
        }
    }

    @Override
    public void hideLoading() {
        hideProgressDialog();
    }

    public interface OnActivityResultListener {
        void onActivityResult(int requestCode, int resultCode, Intent data);
    }

    /**
     * Forwards a result only to fragments that implement OnActivityResultListener; other fragments
     * receive nothing.
     */
    protected void invokeOnActivityResult(Fragment fragment, int requestCode, int resultCode, Intent data) {
        if (fragment instanceof AppBaseActivity.OnActivityResultListener) {
            ((AppBaseActivity.OnActivityResultListener) fragment).onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Requires the layout to contain R.id.back; the click goes to onClick, which maps it to
     * onBackPressed.
     */
    protected void initBack() {
        mBack = findViewById(R.id.back);
        mBack.setOnClickListener(this);
    }

    /**
     * Returning -1 means the subclass sets its own content view, and ButterKnife binding is then
     * skipped in onCreate.
     */
    public int provideLayout() {
        return -1;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mPresenter = createPresenter();
        if (mPresenter != null) {
            mPresenter.attachView(this);
        }
        ignoreLock = getIntent().getBooleanExtra(KEY_IGNORE_LOCK, false);
        // Reuses the existing container when it is still active, otherwise replaces it, so a
        // container disposed elsewhere is not reused.
        mCompositeSubscription = RxUtils.getNewCompositeSubIfUnsubscribed(mCompositeSubscription);
        CommonUtils.setLocale(Constants.LOCALE);
        setColor();
        if (provideLayout() != -1) {
            setContentView(provideLayout());
            mUnbinder = ButterKnife.bind(this);
        }
        // On tablets started in portrait, the orientation lock is released so the screen can
        // follow the device.
        if (SystemUtils.isPad(this) && getResources().getConfiguration().orientation == Configuration
                .ORIENTATION_PORTRAIT) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
        }
        // Sends a page-enter analytics dot with the simple class name, for example
        // "APP#PAGE#ENTER#LoginActivity"; CommonRedirectActivity is excluded here and in onDestroy
        // so the two dots stay paired.
        if (!TextUtils.equals(getSimpleClassName(), "CommonRedirectActivity")) {
            AnalyticsService services = Router.getService(AnalyticsService.class, "app");
            if (services != null) {
                services.sendAnalyticsDot("APP#PAGE#ENTER#page#url".replace("page#url",
                        getSimpleClassName()));
            }
        }
    }

    /**
     * getLocalClassName can return a dotted path relative to the package, such as
     * "biz.login.LoginActivity"; splitting on dots and taking the last part yields
     * "LoginActivity", and the full string is returned if splitting fails.
     */
    public String getSimpleClassName() {
        String className = getLocalClassName();
        try {
            String[] classArr = className.split("\\.");
            return classArr[classArr.length - 1];
        } catch (Exception e) {
            return className;
        }
    }

    public P createPresenter() {
        return null;
    }

    protected boolean getIsSetColor() {
        return true;
    }

    protected int getColor() {
        return 0;
    }

    /**
     * A getColor result of 0 means "use R.color.title_background", so a subclass cannot request
     * the literal color value 0 through this hook.
     */
    public void setColor() {
        if (!getIsSetColor()) {
            return;
        }
        int color = getColor();
        color = color == 0 ? getResources()
                .getColor(R.color.title_background) : color;
        CommonUtils.setColor(this, color);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
    }

    @RequiresApi(api = 29)
    private void getClassName() {
        ActivityManager am = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> runningTaskInfos = am.getRunningTasks(1);
        ComponentName componentName = runningTaskInfos.get(0).topActivity;
        String className = componentName.getClassName();
        LogUtil.d("getClassName", "@@@@ActivityName:" + className);
    }

    @Override
    protected void onResume() {
        super.onResume();
        showWater();
        boolean isSplash = getClass().getName().equals(sSplashActivityName);
        boolean isLogin = getClass().getName().equals(sLoginActivityName);
        boolean isLock = getClass().getName().equals(sLockActivityName);
        boolean isLockSetup = getClass().getName().equals(sSetupLockActivityName);

        if (isSplash || isLogin || isLock || isLockSetup || ignoreLock) {
            return;
        }
        handLockShow();
        // A stored company notice is shown again on every resume for as long as it remains in
        // preferences.
        EventEnterpriceNotice enterpriceNoticeEvent = SharePrefsManager.getInstance()
                .getBean("company_notice_bean", EventEnterpriceNotice.class);
        if (enterpriceNoticeEvent != null) {
            CommonUtils.showNotice(enterpriceNoticeEvent);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // registerSticky also delivers the most recent sticky event of each subscribed type, so a
        // logout or watermark event posted while this activity was stopped still reaches it.
        if (!EventBus.getDefault().isRegistered(AppBaseActivity.this)) {
            EventBus.getDefault().registerSticky(AppBaseActivity.this);
            isRegisterEvent = true;
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    public void setLockUnanable(boolean flag) {
        notSave = flag;
    }

    public void setIsRequestPermission(boolean flag) {
        isRequestPermission = flag;
    }

    /**
     * The lock opens only when the feature is on, the user is logged in, the stored foreground
     * flag is false, gestures are enabled and set, and more than LOCK_TIME has passed since
     * onPause. Example: paused at 1,000,000 ms and resumed at 1,200,000 ms gives 200,000 >
     * 180,000, so the lock route starts.
     */
    private void handLockShow() {
        boolean isOpenLock = CommonUtils.openLock(this);
        if (!isOpenLock) {
            return;
        }
        notSave = false;
        AccountService accountService = Router
                .getService(AccountService.class, "app");
        if (accountService != null && accountService.isLogin() && !SharePrefsManager.getInstance()
                .getBoolean("isCurrentRunningForeground")) {
            long now = System.currentTimeMillis();
            boolean isOpenGesture = SharePrefsManager.getInstance().getBoolean("OpenGesture", true)
                    && SharePrefsManager.getInstance().getBoolean("HasGesture");
            if (isOpenGesture && lockTime != -1 && now - lockTime > LOCK_TIME) {

                DefaultUriRequest request = new DefaultUriRequest(this, "/app/lockActivity");
                request.start();
            }
            // Records the current foreground state so that moving between screens of a running app
            // does not trigger the lock on the next resume.
            boolean isRunningForeground = CommonUtils.isApplicationRunningForeground(getApplicationContext());
            SharePrefsManager.getInstance().putBoolean("isCurrentRunningForeground",
                    isRunningForeground);
        }
    }


    /**
     * Called from onStop; if the app has gone to the background, the stored flag becomes false,
     * which arms the check in handLockShow for the next resume.
     */
    private void handLockSave() {
        if (notSave) {
            return;
        }
        boolean isSplash = getClass().getName().equals(sSplashActivityName);
        boolean isLogin = getClass().getName().equals(sLoginActivityName);
        if (isSplash || isLogin) {
            return;
        }
        AccountService accountService = Router
                .getService(AccountService.class, "app");
        boolean isLogin2 = accountService.isLogin();
        if (isLogin2) {
            boolean isRunningForeground = CommonUtils.isApplicationRunningForeground(getApplicationContext());
            SharePrefsManager.getInstance().putBoolean("isCurrentRunningForeground",
                    isRunningForeground);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        boolean isSplash = getClass().getName().equals(sSplashActivityName);
        boolean isLogin = getClass().getName().equals(sLoginActivityName);
        if (isSplash || isLogin) {
            return;
        }

        // Timestamp compared against LOCK_TIME in handLockShow; splash and login screens return
        // before it is set.
        lockTime = System.currentTimeMillis();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Lock state is saved before unregistering from EventBus; no lock work depends on events,
        // so this order only affects event delivery.
        handLockSave();
        if (isRegisterEvent) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Override
    protected void onDestroy() {
        // Teardown order: the leave dot is sent, the presenter detaches, views are unbound, the
        // keyboard is hidden, subscriptions and this activity's task group are released, and
        // listeners are notified before super.onDestroy.
        if (!TextUtils.equals(getSimpleClassName(), "CommonRedirectActivity")) {
            AnalyticsService services = Router.getService(AnalyticsService.class, "app");
            if (services != null) {
                services.sendAnalyticsDot("APP#PAGE#LEAVE#page#url".replace("page#url",
                        getSimpleClassName()));
            }
        }
        if (mPresenter != null) {
            mPresenter.detachView();
        }
        if (mUnbinder != null) {
            mUnbinder.unbind();
        }
        hideKeyBoard();
        RxUtils.unsubscribe(mCompositeSubscription);
        // The same call that cancelTaskByGroupName makes, applied to getIdentifier(), the group
        // that submitTask overloads without an explicit group use.
        TaskScheduler.INSTANCE.scheduleTask(2, getIdentifier());
        notifyLifecycleListener();
        super.onDestroy();
    }

    public CompositeDisposable getmCompositeSubscription() {
        return mCompositeSubscription;
    }

    protected void setOnClickListener(final View view, final View.OnClickListener listener) {
        // throttleFirst passes the first click and drops any others within the next 500 ms, which
        // guards against double taps; this subscription is not added to mCompositeSubscription.
        RxView.clicks(view).throttleFirst(500, TimeUnit.MILLISECONDS).subscribe(o -> {
            if (listener != null) {
                listener.onClick(view);
            }
        });
    }

    //显示软键盘
    public void showSoftKeyBoard(Activity act, View view) {
        InputMethodManager m = (InputMethodManager) act
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        // Shows input for the view and then toggles forced input, which is meant to open the
        // keyboard even when showSoftInput alone does not.
        m.showSoftInput(view, InputMethodManager.SHOW_FORCED);
        m.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);
    }

    //隐藏软键盘
    public void hideKeyBoard() {
        View view = getCurrentFocus();
        // Without a focused view there is no window token to hide input from, so nothing is done.
        if (view != null) {
            ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE))
                    .hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    public interface ProgressDialogCallBack {
        void onCancel();
    }

    //设置等待窗口取消监听
    public void setProgressDialogCallBack(final ProgressDialogCallBack callBack) {
        // Requires the progress dialog to be showing already, because mProgressDialog is created
        // only by showProgressDialog and is set to null by hideProgressDialog.
        mProgressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                if (mProgressDialog != null) {
                    mProgressDialog.dismiss();
                }
                callBack.onCancel();
            }
        });

    }

    protected void showWater() {
        // The default group is "all"; later checks overwrite earlier ones, so the file activity
        // check takes precedence.
        String group = "all";
        for (String temp : imActivityName) {
            if (temp.equals(getClass().getName())) {
                group = "im";
            }
        }

        for (String temp : contactActivityName) {
            if (temp.equals(getClass().getName())) {
                group = "businessList";
            }
        }

        if (fileActivityName.equals(getClass().getName())) {
            group = "file";
        }

        boolean showWater = AccountUtils.getInstance().isSystemShowWater(group);
        if (showWater) {
            // The overlay is added once to the content FrameLayout and reused; it is removed and
            // dropped when the group stops showing a watermark, so the next enable adds a fresh
            // one.
            if (chatBgView == null) {
                chatBgView = new ChatBgView(this, 1);
                ((FrameLayout) getWindow().getDecorView().findViewById(android.R.id.content))
                        .addView(chatBgView);
            }
        } else {
            if (chatBgView != null) {
                ((FrameLayout) getWindow().getDecorView().findViewById(android.R.id.content))
                        .removeView(chatBgView);
                chatBgView = null;
            }
        }
    }

    /**
     * Each shorter overload fills in defaults and delegates down to the three-argument form: the
     * message defaults to R.string.loading, cancelable to true and the title to "".
     */
    public void showProgressDialog() {
        if (!isFinished())
            showProgressDialog(getString(R.string.loading));
    }

    public void showProgressDialog(String message) {
        if (!isFinished())
            showProgressDialog(message, true);
    }

    public void showProgressDialog(boolean cancelable) {
        if (!isFinished())
            showProgressDialog(getString(R.string.loading), cancelable);
    }

    public void showProgressDialog(String message, boolean cancelable) {
        if (!isFinished())
            showProgressDialog("", message, cancelable);
    }

    public void showProgressDialog(String title, String message, boolean cancelable) {
        if (!isFinished()) {
            // A null dialog is built and shown in one step; an existing hidden one is shown again
            // with its original title and message, so new text is ignored until hideProgressDialog
            // clears it.
            if (mProgressDialog == null) {
                mProgressDialog = MyProgressDialog
                        .show(this, title, message, true, cancelable,
                                new DialogInterface.OnCancelListener() {

                                    @Override
                                    public void onCancel(DialogInterface dialog) {
                                        if (mProgressDialog != null && mProgressDialog.isShowing()) {
                                            mProgressDialog.dismiss();
                                        }
                                    }
                                });
            } else if (!mProgressDialog.isShowing())
                mProgressDialog.show();
        }
    }

    public void hideProgressDialog() {
        if (!isFinished()) {
            if (mProgressDialog != null && mProgressDialog.isShowing()) {
                mProgressDialog.dismiss();
                // Clearing the reference makes the next show call build a new dialog with the new
                // text.
                mProgressDialog = null;
            }
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.back) {
            onBackPressed();
        }
    }

    @Override
    public void finish() {
        // The keyboard is hidden after super.finish, while a focused view is still available.
        super.finish();
        hideKeyBoard();
    }

    /**
     * On API 17 and later this reports true only once the activity is destroyed; before that it
     * reports finishing. Dialog helpers use it to avoid touching a dead window.
     */
    public boolean isFinished() {
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN_MR1) {
            return isDestroyed();
        }
        return isFinishing();
    }

    /**
     * Tasks run non-serially and are grouped under this activity's class name, so onDestroy
     * releases them together.
     */
    public void submitTask(String taskName, Runnable runnable) {
        AsyncTask.build(runnable)
                .taskName(taskName)
                .groupName(getIdentifier())
                .serialExecute(false)
                .start();
    }

    public <Result> AsyncTask<Result> submitTask(String taskName,
                                                 com.belrebex.component.thread.task.Callback<Result> callback) {
        // A dualPolicy of 0 is the default used by both callback overloads without a policy
        // argument.
        return submitTask(taskName, 0, callback);
    }

    public <Result> AsyncTask<Result> submitTask(String taskName, int dualPolicy,
                                                 com.belrebex.component.thread.task.Callback<Result> callback) {
        AsyncTask<Result> task = new AsyncTask<>(callback, callback)
                .taskName(taskName)
                .dualPolicy(dualPolicy)
                .groupName(getIdentifier())
                .serialExecute(false);
        task.start();
        return task;
    }

    public <Result> AsyncTask<Result> submitTask(String taskName, String groupName,
                                                 com.belrebex.component.thread.task.Callback<Result> callback) {
        return submitTask(taskName, groupName, 0, callback);
    }

    public <Result> AsyncTask<Result> submitTask(String taskName, String groupName, int dualPolicy,
                                                 com.belrebex.component.thread.task.Callback<Result> callback) {
        AsyncTask<Result> task = new AsyncTask<>(callback, callback)
                .taskName(taskName)
                .dualPolicy(dualPolicy)
                .groupName(groupName)
                .serialExecute(false);
        task.start();
        return task;
    }


    public void cancelTaskByGroupName(String groupName) {
        TaskScheduler.INSTANCE.scheduleTask(2, groupName);
    }

    /**
     * The component class name is the full name, for example "com.example.MyActivity", unlike
     * getSimpleClassName.
     */
    public String getIdentifier() {
        return getComponentName().getClassName();
    }


    public void toast(String msg) {
        showToast(this, msg, Toast.LENGTH_SHORT);
    }

    public void toast(int msgId) {
        showToast(this, getString(msgId), Toast.LENGTH_SHORT);
    }

    /**
     * Centers the toast; a static form so callers without an activity instance can use it.
     */
    public static void showToast(final Context context, String msg, final int duration) {
        Toast toast = Toast.makeText(context, msg, duration);
        toast.setText(msg);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.setDuration(duration);
        toast.show();
    }

    public void showToast(String msg) {
        Toast toast = Toast.makeText(this, msg, Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }

    public void registerViewLifecycleListener(ViewLifeCycleListener listener) {
        mViewLifeCycleListeners.add(listener);
    }

    /**
     * Each listener is told once and the list is then cleared, so a second call notifies no one.
     */
    public void notifyLifecycleListener() {
        for (ViewLifeCycleListener viewLifeCycleListener : mViewLifeCycleListeners) {
            viewLifeCycleListener.onDestroy();
        }
        mViewLifeCycleListeners.clear();
    }

    /**
     * 设置全屏
     */
    public void setFullScreen() {
        this.getWindow()
                .setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                        WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    /**
     * Only reapplies the title color, as setColor does.
     */
    public void fullScreenImmersive() {
        setColor();
    }

    public void addDisposable(Disposable disposable) {
        mCompositeSubscription.add(disposable);
    }

    /**
     * Shows the loading dialog, runs the observable with the shared scheduling transform, and
     * hides the dialog before passing either the result or the error to the callback; the
     * subscription is held so onDestroy can cancel it.
     */
    public <T> void addApi(Observable<T> o, final BaseRxPresenter.Callback<T> callback) {
        showLoading();
        mCompositeSubscription.add(o.compose(TransformUtils.schedule())
                .subscribe(t -> {
                    hideLoading();
                    callback.processData(t);
                }, e -> {
                    hideLoading();
                    callback.processError(e);
                }));
    }

    /**
     * EventBus calls onEventMainThread methods on the main thread; logout handling is delegated to
     * the app utilities service when it is available.
     */
    public void onEventMainThread(EventLogout event) {
        AppUtilsService services = Router.getService(AppUtilsService.class, "app");
        if (services != null) {
            services.responseEventLogout(this, event);
        }
    }

    /**
     * Recomputes the watermark so that a settings change takes effect without leaving the screen.
     */
    public void onEventMainThread(EventWaterMask event) {
        showWater();
    }
}
