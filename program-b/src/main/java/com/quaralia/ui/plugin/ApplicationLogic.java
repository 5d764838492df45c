/*
 * Plugin application entry that, after the base class's own creation step runs, registers a new
 * ActionRegistry as the "provider" component under the plugin name "ui".
 */
package com.quaralia.ui.plugin;

import app.component.holder.PluginApplication2;
import app.component.manager.ComponentManager;
import app.base.actions.ActionRegistry;

public class ApplicationLogic extends PluginApplication2 {

    public String pluginName = "ui";

    @Override
    public void onCreate() {
        super.onCreate();
        ComponentManager.getInstance().registerComponent(pluginName, "provider", new ActionRegistry());
    }
}
