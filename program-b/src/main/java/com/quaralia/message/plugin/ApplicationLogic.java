/*
 * Once the base plugin setup has run, registers a MessageActionRegistrar as the "provider"
 * component under the plugin name "message".
 */
package com.quaralia.message.plugin;

import app.component.holder.PluginApplication2;
import app.component.manager.ComponentManager;
import app.message.api.MessageActionRegistrar;

public class ApplicationLogic extends PluginApplication2 {
    public String pluginName = "message";

    @Override
    public void onCreate() {
        super.onCreate();
        ComponentManager.getInstance().registerComponent(pluginName, "provider", new MessageActionRegistrar());
    }
}
