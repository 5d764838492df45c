/*
 * Tracks the app's activities through the Application lifecycle callbacks. A created activity is
 * appended to a list, a resumed one is moved to the end so it counts as the top, and a destroyed
 * one is removed. A started-activity counter decides foreground state: the first start notifies
 * the single listener and then each added listener of visibility and foreground, and the stop that
 * brings the count to zero records the time and notifies background. None of this runs until
 * register is called on the Application; logout and exit requests go to whichever of the two
 * installed Runnables is set.
 */
package com.quaralia.core.util;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the stack of live activities and whether the app is in the foreground, and runs the
 * logout handler the Application installs.
 */
public class EpointAppManager implements Application.ActivityLifecycleCallbacks {

    /**
     * Background notifications call onBackground, so implementers must supply it; the other two
     * methods default to doing nothing.
     */
    public interface AppStateListener {
        void onBackground();

        default void onForeground(Activity activity, boolean backGround) {
        }

        default void onVisibilityChanged(Activity activity, boolean visible) {
        }
    }

    private static final EpointAppManager instance = new EpointAppManager();

    /**
     * Ordered oldest to newest, so the last element is the top activity that getCurrentActivity
     * returns.
     */
    private final List<Activity> activities = new ArrayList<>();
    private final List<AppStateListener> listeners = new ArrayList<>();
    private AppStateListener appStateListener;
    private Runnable logoutHandler;
    private Runnable exitLoginCallback;
    /**
     * Number of activities between onActivityStarted and onActivityStopped; zero means the app is
     * in the background.
     */
    private int startedCount;
    private long backgroundTime;
    private boolean appClosed;

    public static EpointAppManager getInstance() {
        return instance;
    }

    /**
     * Resets the stack, counter and closed flag but leaves listeners, handlers and backgroundTime
     * as they are.
     */
    public void init() {
        activities.clear();
        startedCount = 0;
        appClosed = false;
    }

    public void register(Application application) {
        application.registerActivityLifecycleCallbacks(this);
    }

    public void setAppStateListener(AppStateListener listener) {
        appStateListener = listener;
    }

    public void addAppStateListener(AppStateListener listener) {
        listeners.add(listener);
    }

    public void removeAppStateListener(AppStateListener listener) {
        listeners.remove(listener);
    }

    public void setLogoutHandler(Runnable handler) {
        logoutHandler = handler;
    }

    public void setExitLoginCallback(Runnable callback) {
        exitLoginCallback = callback;
    }

    public List<Activity> getActivities() {
        // Returns a copy, so callers can iterate it while activities finish and the callbacks
        // change the live list.
        return new ArrayList<>(activities);
    }

    public List<Activity> getActivityList() {
        return getActivities();
    }

    public Activity getCurrentActivity() {
        // Null when no activity has been created yet or all of them have been destroyed.
        return activities.isEmpty() ? null : activities.get(activities.size() - 1);
    }

    public Activity getTopActivity() {
        return getCurrentActivity();
    }

    public boolean isStackEmpty() {
        return activities.isEmpty();
    }

    public boolean isForeground() {
        return startedCount > 0;
    }

    public long getBackgroundTime() {
        return backgroundTime;
    }

    public boolean isAppRunning() {
        // Becomes true again as soon as any activity is created, since onActivityCreated clears
        // appClosed.
        return !appClosed && !activities.isEmpty();
    }

    public void setAppClosed(boolean closed) {
        appClosed = closed;
    }

    /** Signs the user out through the handler the Application set (login page next). */
    public void logout() {
        // The logout handler wins and the exit-login callback is only a fallback; with neither set
        // the call does nothing.
        if (logoutHandler != null) {
            logoutHandler.run();
        } else if (exitLoginCallback != null) {
            exitLoginCallback.run();
        }
    }

    public void reLogin() {
        logout();
    }

    public void exitLogin() {
        // Reverse of logout's order: the exit-login callback comes first, otherwise logout runs,
        // so with only the logout handler set both paths run it.
        if (exitLoginCallback != null) {
            exitLoginCallback.run();
        } else {
            logout();
        }
    }

    public void exit() {
        exitLogin();
    }

    /** Finishes every activity and ends the process. */
    public void exitApp() {
        // Iterates a copy so removals made in onActivityDestroyed cannot disturb the loop.
        for (Activity activity : getActivities()) {
            activity.finish();
        }
        // Cleared by hand because the process is killed right away and pending onActivityDestroyed
        // callbacks may never run.
        activities.clear();
        appClosed = true;
        android.os.Process.killProcess(android.os.Process.myPid());
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        activities.add(activity);
        appClosed = false;
    }

    @Override
    public void onActivityStarted(Activity activity) {
        // Captured before incrementing because only the 0 to 1 step counts as coming to the
        // foreground. For example, switching from A to B starts B (count 2) before A stops (count
        // 1), so no event fires.
        boolean wasBackground = startedCount == 0;
        startedCount++;
        if (wasBackground) {
            if (appStateListener != null) {
                appStateListener.onVisibilityChanged(activity, true);
                appStateListener.onForeground(activity, true);
            }
            // Copied so a listener may add or remove listeners while being notified without a
            // ConcurrentModificationException.
            for (AppStateListener l : new ArrayList<>(listeners)) {
                l.onVisibilityChanged(activity, true);
                l.onForeground(activity, true);
            }
        }
    }

    @Override
    public void onActivityResumed(Activity activity) {
        // The resumed activity becomes the top of the stack.
        if (activities.remove(activity)) {
            // Re-added only if it was tracked, so an activity created before register was called
            // stays out of the list.
            activities.add(activity);
        }
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
        // The guard keeps the count from going negative when a stop arrives without a recorded
        // start, such as after registering mid-session.
        if (startedCount > 0) {
            startedCount--;
        }
        if (startedCount == 0) {
            // Wall-clock milliseconds of the latest move to the background; it is not reset on
            // return to the foreground.
            backgroundTime = System.currentTimeMillis();
            if (appStateListener != null) {
                appStateListener.onVisibilityChanged(activity, false);
                appStateListener.onBackground();
            }
            for (AppStateListener l : new ArrayList<>(listeners)) {
                l.onVisibilityChanged(activity, false);
                l.onBackground();
            }
        }
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        // Removing an absent activity does nothing, for example after exitApp has cleared the
        // list.
        activities.remove(activity);
    }
}
