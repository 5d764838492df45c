/*
 * Keeps a static registry of JavaScript bridge callbacks, indexed first by event id and then by a
 * host key, and fires them when an event is dispatched. Registration goes through addCallback,
 * which also ties a Fragment host's lifecycle to unregisterAll so a destroyed host drops its
 * entries. dispatch runs each live callback with the event data and drops one-shot or dead ones as
 * it goes. All of this state lives in the one shared static map.
 */
package com.quaralia.ejs.control;

import android.text.TextUtils;
import android.util.Pair;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

import com.quaralia.ejs.jsbridge.Callback;

import floatwindow.control.AppletTaskManager;
import app.ejs.page.EjsFragmentHost;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONObject;

/**
 * 事件管理器
 */
public class EventManager {
    /**
     * @param pair: <Callback, isOnce>
     * 保存回调 关系为:  eventId -> fragment（webview） -> callback list
     */
    public static final Map<String, Map<String, List<Pair<Callback, Boolean>>>> callbacks = new HashMap<>();

    /**
     * An applet host is keyed by its appid, so every host of the same applet shares one callback
     * list per event. Any other host is keyed by its toString value.
     */
    public static String getKey(EjsFragmentHost host) {
        return AppletTaskManager.isAppletHost(host) ? AppletTaskManager.getAppidOfHost(host) : host.toString();
    }

    /**
     * @param host
     * @param eventId
     * @param data
     * @param caller
     *                       描述：派发事件
     **/
    public static void dispatch(EjsFragmentHost host, String eventId, JSONObject data, Callback caller) {
        // No listener was ever added for this event, so there is nothing to fire.
        Map<String, List<Pair<Callback, Boolean>>> map = callbacks.get(eventId);
        if (map == null) {
            return;
        }
        // Every host's list under this event is walked, so listeners registered by any host
        // receive the data.
        for (List<Pair<Callback, Boolean>> list : map.values()) {
            for (Iterator<Pair<Callback, Boolean>> it = list.iterator(); it.hasNext(); ) {
                Pair<Callback, Boolean> pair = it.next();
                boolean isOnce = pair.second;
                Callback callback = pair.first;
                // 不存在的话 则移除无效回调
                boolean invalid = callback == null || callback.getWebView() == null;
                if (!invalid) {
                    callback.applySuccess(data); // 执行回调
                } else {
                    isOnce = true; // 该回调无效，也需要移除
                }
                if (isOnce) {
                    // Removing through the iterator keeps the walk valid, where removing from the
                    // list directly would throw ConcurrentModificationException. For example, a
                    // list of [A once, B persistent] leaves only B after one dispatch.
                    it.remove();
                }
            }
        }
    }

    /**
     * @param host
     * @param eventId
     * @param callback 描述：注册事件监听 该事件会被一直监听。即使dispatch之后，直到webview被销毁
     **/
    public static void register(EjsFragmentHost host, String eventId, Callback callback) {
        addCallback(host, eventId, callback, false);
    }

    public static void addCallback(EjsFragmentHost host, String eventId, Callback callback, boolean isOnce) {
        if (host == null || eventId == null || callback == null) {
            if (callback != null) {
                callback.applyFail("参数不正确");
            }
            return;
        }
        // Each call adds one more observer, so a host that registers several events gets several
        // ON_DESTROY observers. Each one calls unregisterAll, and those after the first find
        // nothing left.
        if (host instanceof Fragment) {
            ((Fragment) host).getLifecycle().addObserver(new LifecycleObserver() {
                @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
                public void onDestroy() {
                    unregisterAll(host);
                }
            });
        }
        Map<String, List<Pair<Callback, Boolean>>> map = callbacks.get(eventId);
        if (map == null) {
            map = new HashMap<>();
            callbacks.put(eventId, map);
        }
        String key = getKey(host);
        // With an empty key the callback is not stored.
        if (TextUtils.isEmpty(key)) {
            return;
        }
        List<Pair<Callback, Boolean>> list = map.get(key);
        if (list == null) {
            list = new ArrayList<>();
            map.put(key, list);
        }
        list.add(new Pair<>(callback, isOnce));
    }

    /**
     * @param host
     * @param eventId
     * @param callback 描述：注册事件监听，只有一次该事件会被监听 监听完后，销毁。
     **/
    public static void registerOnce(EjsFragmentHost host, String eventId, Callback callback) {
        addCallback(host, eventId, callback, true);
    }

    /**
     * @param host
     * @param eventId
     * @param callback 描述：移除某个事件的监听
     **/
    public static void unregister(EjsFragmentHost host, String eventId, Callback callback) {
        Map<String, List<Pair<Callback, Boolean>>> map = callbacks.get(eventId);
        if (map != null && host != null) {
            String key = getKey(host);
            if (!TextUtils.isEmpty(key)) {
                // This drops the host's whole list for the event, so every callback that host
                // registered for it goes, not only the one passed in. Success is then reported to
                // the passed callback.
                map.remove(key);
            }
        }
        callback.applySuccess();
    }

    public static void unregisterAll(EjsFragmentHost host) {
        if (host == null) {
            return;
        }
        String key = getKey(host);
        if (TextUtils.isEmpty(key)) {
            return;
        }
        Set<Map.Entry<String, Map<String, List<Pair<Callback, Boolean>>>>> allSet = callbacks.entrySet();
        // Event ids whose maps become empty are collected first and removed after the loop, since
        // removing from callbacks while walking its entry set would throw
        // ConcurrentModificationException.
        List<String> needRemove = new ArrayList<>();
        for (Map.Entry<String, Map<String, List<Pair<Callback, Boolean>>>> item : allSet) {
            Map<String, List<Pair<Callback, Boolean>>> map = item.getValue();
            map.remove(key);
            if (map.size() == 0) {
                needRemove.add(item.getKey());
            }

        }
        for (String eventKey : needRemove) {
            callbacks.remove(eventKey);
        }

    }

}
