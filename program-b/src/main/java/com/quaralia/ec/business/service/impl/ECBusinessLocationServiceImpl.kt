/*
 * Wraps Android's LocationManager. getLocation stores the callback and immediately sends the last
 * known fix. startLocation subscribes the shared listener to updates every 1000 ms with no minimum
 * distance, and each fix becomes a LocationPoint passed to the stored callback. stopLocation
 * unsubscribes and drops the callback. Both getLocation and startLocation pick a provider by
 * coarse, low-power criteria and stop without any reply when no provider is enabled or permission
 * is refused.
 */
package com.quaralia.ec.business.service.impl

import android.annotation.SuppressLint
import android.content.Context
import android.location.Criteria
import android.location.Location
import android.location.LocationListener
import android.location.LocationManager
import android.os.Bundle
import android.os.Looper
import app.common.AppContext
import app.location.model.LocationHistory.LocationPoint
import com.quaralia.ec.business.service.provider.IECBusinessLocationServiceProvider
import com.google.gson.JsonObject

/**
 * 设备定位：startLocation 向系统定位服务订阅位置更新，每次定位经 getLocation 设置的回调送出
 * (LocationReporter 在轮询开始时设置一次)。
 */
class ECBusinessLocationServiceImpl : IECBusinessLocationServiceProvider {

    /**
     * Cleared by stopLocation; fixes that arrive while it is null are dropped.
     */
    private var callback: ((LocationPoint) -> Unit)? = null

    private val listener = object : LocationListener {
        override fun onLocationChanged(location: Location) {
            deliver(location)
        }

        override fun onStatusChanged(provider: String?, status: Int, extras: Bundle?) {}

        override fun onProviderEnabled(provider: String) {}

        override fun onProviderDisabled(provider: String) {}
    }

    private val locationManager: LocationManager?
        get() = AppContext.getApplication().getSystemService(Context.LOCATION_SERVICE) as LocationManager?

    private fun deliver(location: Location?) {
        // A null last-known location is skipped rather than sent.
        location ?: return
        callback?.invoke(LocationPoint().apply {
            longitude = location.longitude
            latitude = location.latitude
        })
    }

    /**
     * 新的回调替换之前的；已有的最近一次定位立即送出
     */
    @SuppressLint("MissingPermission")
    override fun getLocation(callback: (LocationPoint) -> Unit) {
        this.callback = callback
        // The callback is stored even when no manager or provider is available, so a later
        // startLocation can still feed it.
        val manager = locationManager ?: return
        val provider = bestProvider(manager) ?: return
        try {
            deliver(manager.getLastKnownLocation(provider))
        } catch (e: SecurityException) {
            e.printStackTrace()
        }
    }

    /**
     * 每秒一次更新（与 LocationReporter 的轮询间隔相同）；再次调用替换之前的订阅
     */
    @SuppressLint("MissingPermission")
    override fun startLocation(param: JsonObject?) {
        val manager = locationManager ?: return
        val provider = bestProvider(manager) ?: return
        try {
            // Updates are delivered on the main looper's thread, and a minimum distance of 0f
            // means time alone triggers them.
            manager.requestLocationUpdates(provider, 1000L, 0f, listener, Looper.getMainLooper())
        } catch (e: SecurityException) {
            e.printStackTrace()
        }
    }

    override fun stopLocation() {
        locationManager?.removeUpdates(listener)
        callback = null
    }

    private fun bestProvider(manager: LocationManager): String? {
        val criteria = Criteria()
        criteria.accuracy = Criteria.ACCURACY_COARSE
        criteria.powerRequirement = Criteria.POWER_LOW
        criteria.isCostAllowed = true
        // Only enabled providers are considered, and an empty name is treated the same as no
        // provider.
        return manager.getBestProvider(criteria, true)?.takeIf { it.isNotEmpty() }
    }
}
