/*
 * Keeps per-user location queues keyed by loginId_appId and feeds them to registered consumers by
 * polling. A one-shot provider location request passes each fix to every LocationListener, which
 * appends it to its key's queue in cacheMap. A per-key interval then takes points from that queue
 * and wraps them as JSON, and only payloads carrying both coordinates reach the consumer.
 * startTracking switches this on for a key only when consumerMap already holds a holder for it,
 * and stopTrackingIfIdle stops the provider once no cached key is marked tracking.
 */
package app.location.service

import android.annotation.SuppressLint
import app.location.model.LocationHistory
import app.service2.ServiceLocator
import com.quaralia.ec.business.service.provider.IECBusinessLocationServiceProvider
import com.google.gson.JsonObject
import io.reactivex.Observable
import io.reactivex.schedulers.Schedulers as Schedulers
import io.reactivex.disposables.Disposable as Disposable
import java.util.concurrent.TimeUnit

/**
 * 上报位置
 */
object LocationReporter {
    /**
     * 位置轮询的订阅，同一时间只能有一个在运行，所以用一个即可
     */
    private var disposable: Disposable? = null

    /**
     * 定位Provider
     */
    private val provider =
        ServiceLocator.findService(IECBusinessLocationServiceProvider::class.java)

    /**
     * 以 loginId_appId 为Key缓存的定位记录
     */
    private val cacheMap = HashMap<String, LocationHistory>(5)

    /**
     * 相同Key只能有一个Consumer
     */
    private val consumerMap = HashMap<String, ListenerHolder>()

    /**
     * 相同Key只能有一个Listener
     */
    private val locationListenerMap = HashMap<String, LocationListener>()

    class ListenerHolder {
        fun setDisposable(disposable: Disposable?) {
            // 订阅不在此保存
        }

        /**
         * 消费定位数据的Consumer
         */
        var consumer: ((JsonObject) -> Unit)? = null
    }

    /**
     * 将定位转发到对应 loginId/appId 的缓存
     */
    class LocationListener {
        var loginId: String = ""
        var appId: String = ""

        /**
         * Writes into the shared cache under this listener's own key, so one fix is stored once
         * for each registered listener.
         */
        fun forwardLocation(infoBean: LocationHistory.LocationPoint) {
            cacheLocation(loginId, appId, infoBean)
        }
    }

    private fun buildLocationPayload(loginId: String, appId: String): JsonObject {
        val key = loginId + "_" + appId
        var locationPoint: LocationHistory.LocationPoint? = null
        synchronized(cacheMap) {
        val history = cacheMap[key]
        if (history != null && history.points.isNotEmpty()) {
            // The queue behaves as a FIFO that never empties: with [A, B] the first call returns A
            // and leaves [B], and later calls keep returning B until a new point arrives.
            if (history.points.size == 1) {
                // 如果只有一个坐标，始终返回这个坐标
                locationPoint = history.points[0]
            } else {
                // 获取第一个，并将此坐标从缓存中去除
                locationPoint = history.points.removeAt(0)
            }
        }
        }
        // With no cached point the object stays empty, and notifyIfValid then drops it.
        val getData = JsonObject()
        if (locationPoint != null) {
            getData.addProperty("longitude", locationPoint.longitude)
            getData.addProperty("latitude", locationPoint.latitude)
        }
        return getData
    }

    private fun cacheLocation(
        loginId: String,
        appId: String,
        infoBean: LocationHistory.LocationPoint
    ) {
        val key = loginId + "_" + appId
        synchronized(cacheMap) {
        // Once five keys are cached, the key the HashMap iterator yields first is removed and the
        // call repeats, so the point is stored into a map of four entries; this happens even when
        // the key is already present.
        if (cacheMap.size == 5) {
            // 缓存已满时移除一条后重试
            val it = cacheMap.keys.iterator()
            if (it.hasNext()) {
                cacheMap.remove(it.next())
            }
            cacheLocation(loginId, appId, infoBean)
        } else {
            // Recreates the entry when this key was never started or was evicted above.
            val value = cacheMap.getOrPut(key) { LocationHistory() }
            val getList = value.points
            if (getList.size == 0) {
                getList.add(infoBean)
            } else {
                //判断是否为同一个坐标，是则不记录
                val endBean: LocationHistory.LocationPoint = getList[getList.size - 1]
                // Only consecutive duplicates are skipped; a point equal to an older, non-last
                // entry is still appended.
                if (endBean.longitude != infoBean.longitude || endBean.latitude != infoBean.latitude) {
                    getList.add(infoBean)
                }
            }
        }
        }
    }

    private fun notifyListeners(infoBean: LocationHistory.LocationPoint?) {
        if (infoBean == null) {
            return
        }
        // Holding the map lock keeps startTracking from adding a listener while a fix is being
        // passed out.
        synchronized(locationListenerMap) {
            locationListenerMap.values.forEach { it.forwardLocation(infoBean) }
        }
    }

    /**
     * 启动定位，并为已注册Consumer的Key开启轮询
     */
    fun startTracking(loginId: String, appId: String, scheduleAttr: JsonObject?) {
        val provider = provider ?: return
        provider.startLocation(scheduleAttr)
        //检查一下有无创建缓存
        val key = loginId + "_" + appId
        if (!cacheMap.containsKey(key)) {
            cacheMap[key] = LocationHistory()
        }
        // The entry is created just above if it is missing, so the non-null assertion holds; a key
        // that is already tracking is not set up twice.
        if (cacheMap[key]!!.tracking) {
            //在轮询中，直接返回
            return
        }
        val holder = consumerMap[key]
        // Polling and the location listener are set up, and the key marked as polling, only if a
        // consumer was registered for this key before tracking started.
        if (holder != null) {
            //表示需要轮询
            cacheMap[key]!!.tracking = true
            // Runs before this key's listener is added, so the location request is issued only
            // when no listener exists yet.
            ensurePollingStarted()
            startPolling(loginId, appId, 1, holder.consumer)
            synchronized(locationListenerMap) { val listener: LocationListener =
                LocationListener()
                listener.appId = appId
                listener.loginId = loginId
                locationListenerMap[key] = listener
            }
        }
    }

    /**
     * 没有任何Key在轮询时停止定位
     */
    fun stopTrackingIfIdle() {
        // An empty cache has no tracking entry, so the provider is stopped in that case too.
        val needStop = cacheMap.keys.none { cacheMap[it]!!.tracking }
        if (!needStop) {
            //存在至少一个在轮询，无需停止
            return
        }
        provider?.stopLocation()
    }

    private fun ensurePollingStarted() {
        synchronized(locationListenerMap) {
            // 补充一个唯一的轮询
            if (locationListenerMap.isEmpty()) {
                // A previous location-request subscription that is still live is cancelled before
                // the new one replaces it, so disposable holds at most one.
                if (disposable?.isDisposed() == false) {
                    disposable?.dispose()
                }
                // Emits a single item on the io scheduler, whose only effect is one
                // provider.getLocation call; its callback passes fixes to notifyListeners.
                disposable = Observable.just(1)
                    .subscribeOn(Schedulers.io())
                    .subscribe { provider?.getLocation { infoBean -> notifyListeners(infoBean) } }
            }
        }
    }

    @SuppressLint("CheckResult")
    private fun startPolling(
        loginId: String,
        appId: String,
        second: Long,
        consumer: ((JsonObject) -> Unit)?
    ) {
        // Emits immediately and then every `second` seconds; with 1 from startTracking, the key's
        // queue is read once per second.
        val result =
            Observable.interval(0, second, TimeUnit.SECONDS)
                .map { _ -> buildLocationPayload(loginId, appId) }
                .subscribeOn(Schedulers.io())
                .subscribe { data -> notifyIfValid(data, consumer) }
        val holder = ListenerHolder()
        holder.setDisposable(result)
        holder.consumer = consumer
        //映入consumerMap
        consumerMap[loginId + "_" + appId] = holder
    }

    private fun notifyIfValid(json: JsonObject?, callback: ((JsonObject) -> Unit)?) {
        if (json == null) return
        // asString turns a numeric property into text, so 0.0 passes; a missing property gives
        // null and ends the call.
        val latitude = json.get("latitude")?.asString
        if (latitude.isNullOrEmpty()) return
        val longitude = json.get("longitude")?.asString
        if (longitude.isNullOrEmpty()) return
        callback?.invoke(json)
    }
}
