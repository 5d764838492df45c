/*
 * Closes H5 applets left idle longer than their keep interval. Each launch stores an
 * elapsedRealtime stamp under an appid&debug key, after first checking the previous stamp for
 * expiry. First use of the object registers a process ON_STOP observer that, when the app goes to
 * background, closes and removes each expired entry except the applet shown by the current
 * AppletHost.
 */
package com.quaralia.ejs.h5applets.common

import android.os.SystemClock
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import androidx.lifecycle.ProcessLifecycleOwner
import com.quaralia.core.util.EpointAppManager
import com.quaralia.ejs.midevik.bean.Epth5UriBean
import midevik.cache.Epth5CacheManager
import floatwindow.control.AppletHost
import floatwindow.control.AppletTaskManager

/**
 * 功能描述：h5应用保活时间管理器;统一管理每一个h5应用的保活时间，插件里面可以配保活超时时间。
 */
object Epth5AppletAliveTimeManager {
    /**
     * Values are elapsedRealtime milliseconds, unaffected by wall-clock changes.
     */
    private val aliveTimes = HashMap<String, Long>()

    private val lifecycleObserver = object : LifecycleObserver {
        @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
        fun onAppBackground() {
            // Iterator removal allows dropping entries mid-loop.
            val iterator = getAliveTimes().entries.iterator()
            while (iterator.hasNext()) {
                val (key, value) = iterator.next()
                val currentActivity = EpointAppManager.getInstance().getCurrentActivity()
                if (currentActivity is AppletHost && getAppId(key) == currentActivity.currentAppid) {
                    continue
                }
                if (isExpired(key, value)) {
                    iterator.remove()
                }
            }
        }
    }

    init {
        ProcessLifecycleOwner.get().lifecycle.addObserver(lifecycleObserver)
    }

    @JvmStatic
    fun recordLaunch(epth5UriBean: Epth5UriBean) {

        val key = buildKey(epth5UriBean)
        // Return ignored: closes the applet if it idled past its interval before this relaunch.
        isExpired(key)
        aliveTimes[key] = elapsedRealtime()
    }

    @JvmStatic
    fun isExpired(key: String, value: Long? = aliveTimes[key]): Boolean {
        if (value != null) {
            val idleTime = elapsedRealtime() - value
            // Interval is seconds, idle time milliseconds: keepInterval 3600 allows 3,600,000 ms,
            // so a stamp at 10,000 checked at 3,700,000 expires.
            if (idleTime > getKeepInterval(key) * 1000) {
                AppletTaskManager.closeAppid(getAppId(key))
                return true
            }
        }
        return false
    }

    @JvmStatic
    fun getAliveTimes(): HashMap<String, Long> {
        return aliveTimes
    }

    @JvmStatic
    fun buildKey(epth5UriBean: Epth5UriBean): String {
        return "${epth5UriBean.appid}&${epth5UriBean.isDebug}"
    }

    fun getAppId(key: String): String {
        return key.split("&")[0]
    }
    fun elapsedRealtime(): Long {
        return SystemClock.elapsedRealtime()
    }
    fun getKeepInterval(key: String): Long {
        val appId = getAppId(key)
        val debug = parseDebugFlag(key)
        val cacheManager = Epth5CacheManager(appId, debug ?: false)
        // Defaults to 3600 seconds without a plugin keepInterval; an unreadable debug flag counts
        // as false.
        return cacheManager.loadPluginJson()?.keepInterval ?: 3600
    }

    fun parseDebugFlag(key: String): Boolean? {
        val arr = key.split("&")
        if (arr.size > 1) {
            if (arr[1] == "true") {
                return true
            }
            if (arr[1] == "false") {
                return false
            }
        }
        return null
    }
}
