/*
 * On plugin start, initializes the push manager with the host application, then registers a
 * PushProvider as the "provider" component of the "push" plugin.
 */
package com.quaralia.push.plugin;

import app.component.holder.PluginApplication2;
import app.component.manager.ComponentManager;
import app.core.push.provider.PushProvider;
import app.push.PushManager2;

public class ApplicationLogic extends PluginApplication2{

    public String pluginName = "push";

    @Override
    public void onCreate() {
        super.onCreate();
        PushManager2.getInstance().init(application);
        ComponentManager.getInstance().registerComponent(pluginName, "provider",
                new PushProvider());
    }
}
