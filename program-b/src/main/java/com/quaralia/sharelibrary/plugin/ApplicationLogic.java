/*
 * On plugin start, registers a ShareProvider as the "provider" component of the "epointshare"
 * plugin, which exposes the share actions.
 */
package com.quaralia.sharelibrary.plugin;

import app.component.holder.PluginApplication2;
import app.component.manager.ComponentManager;

public class ApplicationLogic extends PluginApplication2{

    public String pluginName = "epointshare";

    @Override
    public void onCreate() {
        super.onCreate();
        ComponentManager.getInstance().registerComponent(pluginName, "provider",
                new ShareProvider());
    }
}
