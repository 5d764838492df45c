// Stand-in for WMRouter's Router (no registry serves WMRouter): opens the Activity registered with
// @RouterUri for a path, and hands out the @RouterService implementation of an interface and key.
package com.sankuai.waimai.router;

import android.content.Context;
import android.util.Log;

import com.sankuai.waimai.router.annotation.RouterService;
import com.sankuai.waimai.router.common.DefaultRootUriHandler;
import com.sankuai.waimai.router.common.DefaultUriRequest;
import com.sankuai.waimai.router.core.AnnotatedClasses;

import java.lang.reflect.Constructor;
import java.util.HashMap;
import java.util.Map;

public class Router {

    private static final String TAG = "WMRouterStandIn";
    private static DefaultRootUriHandler sRootHandler;
    private static final Map<Class<?>, Object> sSingletons = new HashMap<>();

    public static void init(DefaultRootUriHandler rootHandler) {
        sRootHandler = rootHandler;
    }

    public static void startUri(Context context, String uri) {
        new DefaultUriRequest(context, uri).start();
    }

    public static void startUri(DefaultUriRequest request) {
        DefaultRootUriHandler handler = sRootHandler;
        // Without Router.init this stub builds a handler from the request's context and carries
        // on, while WMRouter throws when init has not been called.
        if (handler == null) {
            handler = new DefaultRootUriHandler(request.getContext());
        }
        handler.startUri(request);
    }

    /** The implementation registered for this interface and key, or null when there is none. */
    @SuppressWarnings("unchecked")
    public static <I, T extends I> T getService(Class<I> clazz, String key) {
        for (Class<?> c : AnnotatedClasses.get()) {
            RouterService service = c.getAnnotation(RouterService.class);
            if (service == null || !clazz.isAssignableFrom(c) || !declares(service, clazz, key)) {
                continue;
            }
            synchronized (sSingletons) {
                Object instance = service.singleton() ? sSingletons.get(c) : null;
                if (instance == null) {
                    try {
                        Constructor<?> constructor = c.getDeclaredConstructor();
                        constructor.setAccessible(true);
                        instance = constructor.newInstance();
                    } catch (Exception e) {
                        Log.e(TAG, "cannot create " + c.getName(), e);
                        return null;
                    }
                    if (service.singleton()) {
                        sSingletons.put(c, instance);
                    }
                }
                return (T) instance;
            }
        }
        Log.w(TAG, "no service for " + clazz.getName() + " key=" + key);
        return null;
    }

    private static boolean declares(RouterService service, Class<?> clazz, String key) {
        boolean hasInterface = false;
        for (Class<?> i : service.interfaces()) {
            hasInterface |= i == clazz;
        }
        if (!hasInterface) {
            return false;
        }
        for (String k : service.key()) {
            if (k.equals(key)) {
                return true;
            }
        }
        return false;
    }
}
