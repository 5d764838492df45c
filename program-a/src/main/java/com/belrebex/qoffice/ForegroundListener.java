/*
 * Tracks whether the app as a whole is in the foreground by counting activity resumes against
 * pauses and putting off the background decision by CHECK_DELAY, so moving between the app's own
 * activities does not count as leaving. The first resume after a background period records
 * startTime and, for a logged-in user, posts a foreground event and signals the top mini-app. The
 * delayed check after a pause sends the leave dot, reports the visit length and signals the
 * mini-app to hide. Both paths share the static foreground, paused and startTime fields and the
 * single pending check Runnable, and init registers the one instance.
 */
package com.belrebex.qoffice;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.os.Handler;

import com.belrebex.base.core.AppBaseActivity;
import com.belrebex.base.core.MyActivityManager;
import com.belrebex.base.core.widget.SensorManagerHelper;
import com.belrebex.base.qoffice.common.EventConstant;
import com.belrebex.base.qoffice.file.DataClick;
import com.belrebex.component.util.CollectionsUtil;
import com.belrebex.core.eventbus.EventEntryForeground;
import com.belrebex.core.eventbus.EventEntryForegroundNotSave;
import com.belrebex.core.utils.AnalyticsManager;
import com.belrebex.miniapp.MiniAppActivity;
import com.belrebex.minisinglesdk.utils.MiniStackManager;
import com.belrebex.qoffice.biz.login.SplashActivity;
import com.belrebex.qoffice.biz.login.data.AccountManager;
import com.belrebex.qoffice.biz.main.MainActivity;

import de.greenrobot.event.EventBus;

public class ForegroundListener implements Application.ActivityLifecycleCallbacks {
    private static final ForegroundListener instance = new ForegroundListener();
    /**
     * Public and static so other code can read app-level visibility; every resume sets it true,
     * and only the delayed check sets it false.
     */
    public static boolean foreground = false;
    public static long startTime;
    /**
     * Pauses minus resumes, starting at 0: a resume lowers it and a pause raises it, so 0 or more
     * means no activity has resumed since the last pause. Example: A resumes (-1), A pauses (0), B
     * resumes within 500 ms (-1) and cancels the check.
     */
    public static int paused = 0;
    public static final long CHECK_DELAY = 500;
    /**
     * Posts to the looper of the thread that loads this class; check holds the one pending
     * background test, so a newer pause or any resume can cancel it.
     */
    private Handler handler = new Handler();
    private Runnable check;

    public static void init(Application app) {
        // Registering more than once would deliver every callback twice and double each counter
        // step.
        app.registerActivityLifecycleCallbacks(instance);
    }

    @Override
    public void onActivityResumed(Activity activity) {
        --paused;
        final boolean wasBackground = !foreground;
        foreground = true;

        // Cancelling here is what keeps an activity switch in the foreground: the previous
        // activity's pause scheduled a check that would otherwise set foreground to false.
        if (check != null) {
            handler.removeCallbacks(check);
        }

        if (wasBackground) {
            //第一个激活的页面
            AnalyticsManager.getInstance().sendAnalyticsDot("APP#BACK#projectId");
            // Marks the start of this visit; the leave check measures from it and clears it after
            // reporting.
            startTime = AccountManager.getInstance().getNowTime();

            if (AccountManager.getInstance().isLogin()) {
				// When notSave is set, only EventEntryForegroundNotSave is posted, and the click
				// event and the mini-app appShow signal are skipped.
				if(!AppBaseActivity.notSave){
					EventBus.getDefault().post(new EventEntryForeground());

					DataClick.onEvent(EventConstant.caiyunapp_click);

					if (MiniAppActivity.sRunningCount > 0 && !CollectionsUtil.isEmpty(MiniStackManager.mCurrentStack)) {
						MiniStackManager.mCurrentStack.peek().onEvent("appShow");
					}
				}else {
					EventBus.getDefault().post(new EventEntryForegroundNotSave());
				}
            }
        }
        // foreground is true here, so every resume tells the sensor helper it is not in the
        // background.
        SensorManagerHelper.getInstance().setBackground(!foreground);

        MyActivityManager.getInstance().setCurrentActivity(activity);

    }

    @Override
    public void onActivityPaused(Activity activity) {
        ++paused;

        if (check != null){
            handler.removeCallbacks(check);
        }

        // Each pause replaces any earlier pending check, so only the latest pause decides, 500 ms
        // later.
        handler.postDelayed(check = () -> {
            if (foreground && paused >= 0) {
                foreground = false;

                AnalyticsManager.getInstance().sendAnalyticsDot("APP#LEAVE#projectId");

                if (startTime > 0) {
                    long end = AccountManager.getInstance().getNowTime();
                    // Only durations strictly between 500 ms and one day are reported, and only
                    // then is startTime reset. Example: start 10000 and end 70000 give the dot
                    // APP#VT#10000#70000#60000#projectId.
                    if (end - startTime > 500 && (end - startTime) < 24 * 60 * 60 * 1000) {//0.5秒到1天之间的值进行打点
                        AnalyticsManager.getInstance().sendAnalyticsDot("APP#VT#start#end#duration#projectId"
                                .replace("start", startTime + "")
                                .replace("end", end + "")
                                .replace("duration", (end - startTime) + ""));
                        startTime = 0;
                    }
                }

                // In these cases foreground is already false and the leave dot has been sent, but
                // the mini-app appHide signal and the sensor background switch are skipped.
                if ((activity instanceof MainActivity && activity.isFinishing())
						|| AppBaseActivity.notSave|| activity instanceof SplashActivity
                        || AppBaseActivity.isRequestPermission){
                    return;
                }

                if (MiniAppActivity.sRunningCount > 0 && !CollectionsUtil.isEmpty(MiniStackManager.mCurrentStack)) {
                    MiniStackManager.mCurrentStack.peek().onEvent("appHide");
                }

                SensorManagerHelper.getInstance().setBackground(!foreground);
            }
        }, CHECK_DELAY);
        // Cleared on every pause, so MyActivityManager holds an activity only while it is resumed;
        // the next resume sets it again.
        MyActivityManager.getInstance().setCurrentActivity(null);
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
