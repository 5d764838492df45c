/*
 * Keeps a list of live activities in creation order by registering lifecycle callbacks through
 * init. Created activities are appended and destroyed ones removed, so topActivity gives the most
 * recently created activity still alive, not the one last resumed.
 */
package app.bridge.visit.activity

import android.app.Activity
import android.app.Application
import android.os.Bundle
import java.util.LinkedList

/**
 * Activity 堆栈管理类
 */
object ActivityStack {

    private var application: Application? = null

    private val activityStack: LinkedList<Activity> = LinkedList()

    /**
     * Throws NoSuchElementException when the list is empty, such as before init or after every
     * activity is destroyed.
     */
    fun topActivity(): Activity = activityStack.last

    fun init(application: Application?) {
        ActivityStack.application = application
        registerCallbacks(application)
    }

    /**
     * The application must be non-null, because the !! throws before anything is registered.
     */
    fun registerCallbacks(application: Application?) {
        application!!.registerActivityLifecycleCallbacks(object : Application.ActivityLifecycleCallbacks {
            override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
                // Only create and destroy change the list; resuming an older activity does not
                // move it to the end.
                activityStack.add(activity)
            }

            override fun onActivityStarted(activity: Activity) {

            }

            override fun onActivityResumed(activity: Activity) {

            }

            override fun onActivityPaused(activity: Activity) {

            }

            override fun onActivityStopped(activity: Activity) {

            }

            override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {

            }

            override fun onActivityDestroyed(activity: Activity) {
                activityStack.remove(activity)
            }
        })
    }
}
