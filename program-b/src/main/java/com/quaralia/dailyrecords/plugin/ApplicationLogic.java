/*
 * When the plugin application is created, registers a new DailyRecordProvider with the component
 * manager under the name "dailyrecords" and the key "provider".
 */
package com.quaralia.dailyrecords.plugin;

import app.component.holder.PluginApplication2;
import app.component.manager.ComponentManager;

public class ApplicationLogic extends PluginApplication2
{
    public String pluginName = "dailyrecords";

    @Override
    public void onCreate()
    {
        super.onCreate();
        ComponentManager.getInstance().registerComponent(pluginName, "provider", new DailyRecordProvider());
    }
}
