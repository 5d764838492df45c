/*
 * When the plugin application starts, it runs the base setup first, then registers a
 * SignPadProvider under its plugin name with the key "provider".
 */
package com.quaralia.epointhandwrite.plugin;

import app.component.holder.PluginApplication2;
import app.component.manager.ComponentManager;

public class ApplicationLogic extends PluginApplication2 {
    /**
     * 插件名，与包名最后一段一致
     */
    public String pluginName = "epointhandwrite";

    @Override
    public void onCreate() {
        super.onCreate();
        ComponentManager.getInstance().registerComponent(pluginName, "provider", new SignPadProvider());
    }

}
