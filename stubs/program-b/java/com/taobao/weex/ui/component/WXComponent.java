/* Stand-in for the Alibaba Weex SDK (com.taobao.weex), which no registry serves: only the members program B calls. */
package com.taobao.weex.ui.component;

import android.content.Context;
import android.view.View;

import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.ui.action.BasicComponentData;

public abstract class WXComponent<T extends View> {
    private final WXSDKInstance instance;
    private T host;

    /**
     * Parent, type, lazy flag and component data are dropped in this stub, unlike Weex, which
     * keeps the parent and the component data for its own getters.
     */
    public WXComponent(WXSDKInstance instance, WXVContainer<?> parent, int type, BasicComponentData<?> data) {
        this.instance = instance;
    }

    public WXComponent(WXSDKInstance instance, WXVContainer<?> parent, boolean isLazy, BasicComponentData<?> data) {
        this.instance = instance;
    }

    public WXComponent(WXSDKInstance instance, WXVContainer<?> parent, BasicComponentData<?> data) {
        this.instance = instance;
    }

    public WXComponent(WXSDKInstance instance, WXVContainer<?> parent, String instanceId, boolean isLazy, BasicComponentData<?> data) {
        this.instance = instance;
    }

    public WXSDKInstance getInstance() {
        return instance;
    }

    public T getHostView() {
        return host;
    }

    public void createViewImpl() {
        if (instance != null && instance.getContext() != null) {
            host = initComponentHostView(instance.getContext());
        }
    }

    public void updateExtra(Object extra) {
    }

    protected abstract T initComponentHostView(Context context);
}
