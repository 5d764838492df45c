/* Stand-in for the Alibaba Weex SDK (com.taobao.weex), which no registry serves: only the members program B calls. */
package com.taobao.weex;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * A page instance: it keeps the bundle it was asked to render and the global events fired at it
 * (the stand-in runs no JavaScript, so the root view it hands its render listener stays empty).
 */
public class WXSDKInstance {
    public static final String ACTION_DEBUG_INSTANCE_REFRESH = "action_debug_instance_refresh";

    private final Context context;
    private String bundleUrl;
    private Map<String, Object> options;
    private boolean destroyed;
    private IWXRenderListener renderListener;
    public final List<Object[]> firedEvents = new ArrayList<>();

    public WXSDKInstance(Context context) {
        this.context = context;
    }

    public Context getContext() {
        return context;
    }

    public String getBundleUrl() {
        return bundleUrl;
    }

    public void registerRenderListener(IWXRenderListener listener) {
        this.renderListener = listener;
    }

    public void renderByUrl(String pageName, String url, Map<String, Object> options, String jsonInitData, WXRenderStrategy flag) {
        this.bundleUrl = url;
        this.options = options;
        if (renderListener != null) {
            View root = new FrameLayout(context);
            renderListener.onViewCreated(this, root);
        }
    }

    public Map<String, Object> getOptions() {
        return options;
    }

    public void fireGlobalEventCallback(String eventName, Map<String, Object> params) {
        firedEvents.add(new Object[]{eventName, params});
    }

    public boolean isDestroy() {
        return destroyed;
    }

    public void onActivityDestroy() {
        destroyed = true;
    }

    public void destroy() {
        destroyed = true;
    }
}
