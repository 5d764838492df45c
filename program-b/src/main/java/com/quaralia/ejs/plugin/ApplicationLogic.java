/*
 * Plugin start-up. After the base onCreate, it hooks the applet lifecycle callbacks into the
 * application and registers a PageActionRegistrar as the "provider" component under pluginName. It
 * then schedules offline fetch retries and registers the system and extra bridge APIs, in that
 * order.
 */
package com.quaralia.ejs.plugin;

import app.common.AppContext;
import app.component.holder.PluginApplication2;
import app.component.manager.ComponentManager;
import app.ejs.bridge.OfflineFetchQueue;
import app.ejs.bridge.PageController;
import app.plugin.web.PageActionRegistrar;
import floatwindow.control.AppletTaskManager;

public class ApplicationLogic extends PluginApplication2 {
    public String pluginName = "ejs";

    @Override
    public void onCreate() {
        super.onCreate();
        // 小程序生命周期监听
        AppContext.getApplication().registerActivityLifecycleCallbacks(AppletTaskManager.lifecycleCallbacks);

        ComponentManager.getInstance().registerComponent(pluginName, "provider", new PageActionRegistrar());

        OfflineFetchQueue.scheduleRetry();

        PageController.registerSystemApis();
        PageController.registerExtraApis();
    }
}
