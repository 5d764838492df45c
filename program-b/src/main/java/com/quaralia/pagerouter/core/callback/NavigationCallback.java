package com.quaralia.pagerouter.core.callback;

import com.quaralia.pagerouter.core.Postcard;

/**
 * 导航回调类， 可在导航过程中得到回调信息
 * 即在找到、没找到、找到后三个过程中得到回调
 */
public interface NavigationCallback {

    /**
     * Callback when find route.
     *
     * @param postcard meta
     */
    void onFound(Postcard postcard);

    /**
     * Callback when lost router.
     *
     * @param postcard meta
     */
    void onLost(Postcard postcard);

    /**
     * 当导航完成时回调
     *
     * @param postcard meta
     */
    void onArrival(Postcard postcard);
}
