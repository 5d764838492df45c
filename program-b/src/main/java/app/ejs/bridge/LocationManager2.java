/*
 * Manages location requests from web pages, each identified by the key group + "_" + name (group
 * "map" with name "a" gives "map_a"). openLocation must come first: it obtains the ILocation
 * service and marks a LocationBean open in locationCache. requestLocation then registers the key
 * in activeLocations, installs the listener and starts a per-key interval subscription that polls
 * buildLocationResult and delivers coordinates through the page's EventDispatcher. closeLocation,
 * cancelSubscription and removeLocation undo these to different degrees, while disposeIfIdle and
 * stopServiceIfIdle release the listener task and the service once nothing is active or open.
 */
package app.ejs.bridge;

import android.annotation.SuppressLint;

import app.logging.Logger;
import app.core.network.callback.ResponseCallback;
import app.service2.ServiceLocator;

import com.quaralia.ejs.bean.LocationBean;
import com.quaralia.ejs.impl.ILocation;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

/**
 * JS定位调用管理类
 */
public class LocationManager2 {
    public static LocationManager2 instance;

    public ILocation locationService = null;

    //缓存开启定位的group_name
    public volatile Map<String, LocationBean> locationCache = new HashMap<>(5);

    //存放接收定位信息的group_name及其订阅
    public Map<String, LocationSubscription> subscriptions = new HashMap<>();

    //活跃的定位请求，key是group_name
    public Map<String, LocationTarget> activeLocations = new HashMap<>();

    /**
     * Task that installs the listener on the io scheduler; replaced by startUpdates and released
     * by disposeIfIdle once activeLocations is empty.
     */
    public io.reactivex.disposables.Disposable updateSubscription = null;

    //定位更新时间间隔，单位秒
    public long intervalSeconds = 1;

    public class LocationTarget {
        public String name = "";
        public String group = "";
    }

    /**
     * Per-key polling task plus the dispatcher it reports to; the dispatcher is kept after
     * closeLocation disposes the task, so openLocation can restart polling for the same page.
     */
    public class LocationSubscription {
        public io.reactivex.disposables.Disposable disposable;
        public EventDispatcher dispatcher;
    }

    public static LocationManager2 getInstance() {
        if (instance == null) {
            synchronized (LocationManager2.class) {
                instance = new LocationManager2();
            }
        }
        return instance;
    }

    /**
     * Releases the listener task only when no key is active, under the same activeLocations lock
     * that startUpdates uses.
     */
    public final void disposeIfIdle() {
        synchronized (activeLocations) {
            if (activeLocations.isEmpty() && updateSubscription != null && !updateSubscription.isDisposed()) {
                updateSubscription.dispose();
                updateSubscription = null;
            }
        }
    }

    public final Map<String, Object> buildLocationResult(final String group, final String name) {
        String key = group + "_" + name;
        LocationBean locationBean = locationCache.get(key);
        LocationBean.LocationsInfoBean infoBean = null;
        // Consumes queued fixes oldest first but never removes the last one, so with nothing new
        // the same coordinates are reported on every tick; no fix yields an empty map, which
        // dispatchLocation skips.
        if (locationBean != null && !locationBean.locationsInfoBeanArrayList.isEmpty()) {
            if (locationBean.locationsInfoBeanArrayList.size() == 1) {
                infoBean = locationBean.locationsInfoBeanArrayList.get(0);
            } else {
                infoBean = locationBean.locationsInfoBeanArrayList.remove(0);
            }
        }
        if (infoBean == null) {
            return new HashMap<>();
        }
        Map<String, Object> map = new HashMap<>(2);
        map.put("longitude", infoBean.longitude);
        map.put("latitude", infoBean.latitude);
        return map;
    }

    public final void ensureService() {
        if (locationService == null) {
            locationService = ServiceLocator.getService(ILocation.class);
        }
    }

    public final boolean isLocationOpen(String group, String name) {
        if (!locationCache.containsKey(group + "_" + name)) {
            return false;
        }
        LocationBean locationBean = locationCache.get(group + "_" + name);
        return locationBean != null && locationBean.isOpen;
    }

    @SuppressLint("CheckResult")
    public final void startSubscription(String group, String name, long intervalSeconds, EventDispatcher dispatcher) {
        // Emits immediately and then every intervalSeconds on the io scheduler; each tick builds a
        // result and hands it to dispatchLocation.
        io.reactivex.disposables.Disposable disposable = io.reactivex.Observable.interval(0, intervalSeconds, TimeUnit.SECONDS)
                .map(aLong -> buildLocationResult(group, name))
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .subscribe(map -> dispatchLocation(map, dispatcher));
        LocationSubscription sub = new LocationSubscription();
        sub.disposable = disposable;
        sub.dispatcher = dispatcher;
        // Stored under the key so the close, cancel and remove paths can dispose it; any existing
        // entry for the key is overwritten.
        subscriptions.put(group + "_" + name, sub);
    }

    public final void dispatchLocation(Map<String, Object> map, EventDispatcher dispatcher) {
        // Fewer than two entries means buildLocationResult found no fix, so nothing is sent.
        if (map.size() < 2) {
            return;
        }
        if (dispatcher.hasCallback("onLocationChange")) {
            dispatcher.notifyLocationChange(map);
        }
    }

    /**
     * 请求定位（接收来自app端返回定位信息）
     *
     * @param group            分组名称
     * @param name             定位名称
     * @param dispatcher       定位变化事件的分发器
     * @param responseCallback 请求结果回调
     */
    public void requestLocation(String group, String name, EventDispatcher dispatcher, ResponseCallback<String> responseCallback) {
        // The service is obtained only in openLocation, so a request before any openLocation
        // returns without calling responseCallback.
        if (locationService == null) return;
        String key = group + "_" + name;
        LocationBean locationBean = locationCache.get(key);
        if (locationBean == null || !locationBean.isOpen) {
            Logger.logDebug(() -> "请先执行 startLocationUpdate 方法");
            responseCallback.onFailure(-1, "请执行 startLocationUpdate 方法", null);
            return;
        }
        // Must run before the key is added: startUpdates installs the listener only while
        // activeLocations is empty, so the first request installs it and later ones reuse it.
        startUpdates();
        synchronized (activeLocations) {
            LocationTarget target = activeLocations.get(key);
            if (target == null) {
                target = new LocationTarget();
                target.name = name;
                target.group = group;
                activeLocations.put(key, target);
            }
        }
        responseCallback.onResponse("");
        // Starts polling only when the key has no subscription entry, so repeated requests keep a
        // single polling task.
        if (isLocationOpen(group, name) && (!subscriptions.containsKey(key) || subscriptions.get(key) == null)) {
            startSubscription(group, name, intervalSeconds, dispatcher);
        }
    }

    public final void startUpdates() {
        synchronized (activeLocations) {
            if (activeLocations.isEmpty()) {
                if (updateSubscription != null && !updateSubscription.isDisposed()) {
                    updateSubscription.dispose();
                }
                // setLocationListener runs on an io thread, so the listener may be installed
                // shortly after requestLocation has returned.
                updateSubscription = io.reactivex.Observable.just(1)
                        .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                        .subscribe(integer -> locationService.setLocationListener(new LocationCallbackAdapter(this)));
            }
        }
    }

    /**
     * 删除定位订阅，取消定位监听，清除定位缓存，无开启的定位时停止定位服务
     *
     * @param group 分组名称
     * @param name  定位名称
     */
    public void removeLocation(String group, String name) {
        String key = group + "_" + name;
        if (locationCache.containsKey(key)) {
            locationCache.remove(key);
        }
        LocationSubscription sub = subscriptions.get(key);
        if (sub != null && !sub.disposable.isDisposed()) {
            sub.disposable.dispose();
        }
        // Unlike closeLocation, this also deletes the subscription entry, so a later openLocation
        // cannot restart polling for this key.
        subscriptions.remove(key);
        if (activeLocations.containsKey(key)) {
            activeLocations.remove(key);
        }
        disposeIfIdle();
        stopServiceIfIdle();
    }

    /**
     * 打开定位
     *
     * @param group        分组名称
     * @param name         定位名称
     * @param locationInfo 定位参数
     */
    public void openLocation(String group, String name, JSONObject locationInfo) {
        if (locationService == null) {
            ensureService();
        }
        locationService.setLocationInfo(locationInfo);
        String key = group + "_" + name;
        if (!locationCache.containsKey(key)) {
            locationCache.put(key, new LocationBean());
        }
        // Only the closed-to-open transition acts; when a subscription entry survives for the key,
        // polling restarts with its dispatcher and the key becomes active again.
        if (!locationCache.get(key).isOpen) {
            locationCache.get(key).isOpen = true;
            LocationSubscription sub = subscriptions.get(key);
            if (sub != null) {
                startUpdates();
                startSubscription(group, name, intervalSeconds, sub.dispatcher);
                synchronized (activeLocations) {
                    LocationTarget target = new LocationTarget();
                    target.name = name;
                    target.group = group;
                    activeLocations.put(key, target);
                }
            }
        }
    }

    /**
     * 若没有已开启的定位，则停止定位服务
     */
    public void stopServiceIfIdle() {
        boolean isOpen = false;
        // An empty cache counts as nothing open, so the service is stopped.
        for (String key : locationCache.keySet()) {
            if (locationCache.get(key).isOpen) {
                isOpen = true;
                break;
            }
        }
        if (!isOpen && locationService != null) {
            locationService.stopLocation();
        }
    }

    /**
     * 关闭定位
     *
     * @param group 分组名称
     * @param name  定位名称
     */
    public void closeLocation(String group, String name) {
        if (locationService == null) return;
        String key = group + "_" + name;
        // The entry stays in subscriptions after disposal, keeping its dispatcher for a later
        // openLocation.
        if (subscriptions.containsKey(key)) {
            io.reactivex.disposables.Disposable disposable = subscriptions.get(key).disposable;
            if (disposable != null && !disposable.isDisposed()) {
                disposable.dispose();
            }
        }
        synchronized (activeLocations) {
            LocationTarget target = activeLocations.get(key);
            if (target != null) {
                activeLocations.remove(key);
            }
        }
        disposeIfIdle();
        if (locationCache.containsKey(key)) {
            // The bean is closed and removed, so requestLocation fails for this key until
            // openLocation runs again.
            locationCache.get(key).isOpen = false;
            locationCache.remove(key);
        } else {
            Logger.logDebug(() -> "请先执行 startLocationUpdate 方法");
        }
        stopServiceIfIdle();
    }

    /**
     * 根据group_name取消接收定位信息
     *
     * @param group 分组名称
     * @param name  定位名称
     */
    public void cancelSubscription(String group, String name) {
        if (locationService == null) return;
        String key = group + "_" + name;
        synchronized (activeLocations) {
            LocationTarget target = activeLocations.get(key);
            if (target != null) {
                activeLocations.remove(key);
            }
        }
        LocationSubscription sub = subscriptions.get(key);
        // Removes the entry too, but unlike closeLocation leaves the bean open and the service
        // running.
        if (sub != null) {
            sub.disposable.dispose();
            subscriptions.remove(key);
        }
        disposeIfIdle();
    }

}
