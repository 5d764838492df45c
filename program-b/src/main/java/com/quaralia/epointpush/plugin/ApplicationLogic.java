/*
 * Starts the push plugin: when the application is created it initialises PushManager2 with the
 * host application, then registers an OperationActionRegistrar as the "provider" of the plugin
 * named "epointpush".
 */
package com.quaralia.epointpush.plugin;

import app.component.holder.PluginApplication2;
import app.component.manager.ComponentManager;
import app.push.PushManager2;
import d.j.l.operation.OperationActionRegistrar;

public class ApplicationLogic extends PluginApplication2 {
    /**
     * 每一个插件都需要定义
     */
    public String pluginName = "epointpush";

    @Override
    public void onCreate() {
        super.onCreate();
        PushManager2.getInstance().init(application);
        // 注册该组件提供的服务
        ComponentManager.getInstance().registerComponent(pluginName, "provider", new OperationActionRegistrar());
    }
}
