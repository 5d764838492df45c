/*
 * Keeps a process-wide list of the activities that have been created and not yet destroyed, in
 * creation order, so the newest one can be fetched. Lifecycle callbacks registered by init add and
 * remove entries, so the list stays empty until init runs with the application.
 */
package app.capture2;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.util.LinkedList;

public class ActivityTracker {

    /**
     * Oldest first and newest last, because onActivityCreated appends.
     */
    public final LinkedList<Activity> activities = new LinkedList<Activity>();


    public static volatile ActivityTracker instance;

    /**
     * Double-checked locking: the lock is taken only while instance is null, and volatile makes
     * the finished object visible to other threads.
     */
    public static ActivityTracker getInstance() {
        if (instance == null) {
            synchronized (ActivityTracker.class) {
                if (instance == null) {
                    instance = new ActivityTracker();
                }
            }
        }
        return instance;
    }

    public Application application;

    public Activity getTopActivity() {

        // getLast throws NoSuchElementException when the list is empty, such as before init or
        // after every activity is destroyed.
        return activities.getLast();
    }

    public void registerCallbacks(Application application) {

        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                activities.add(activity);
            }

            @Override
            public void onActivityStarted(Activity activity) {

            }

            @Override
            public void onActivityResumed(Activity activity) {

            }

            @Override
            public void onActivityPaused(Activity activity) {

            }

            @Override
            public void onActivityStopped(Activity activity) {

            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                // remove drops the first matching entry, so the order of the other activities is
                // kept.
                activities.remove(activity);
            }
        });

    }

    public void init(Application application) {
        this.application = application;

        registerCallbacks(application);
    }

}
