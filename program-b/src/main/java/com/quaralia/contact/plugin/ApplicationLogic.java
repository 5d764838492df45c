/*
 * Contact plugin application that, once created, registers a ContactActions instance in
 * ComponentManager under the name contact with type provider.
 */
package com.quaralia.contact.plugin;

import app.component.holder.PluginApplication2;
import app.component.manager.ComponentManager;
import app.contact.remote.ContactActions;

public class ApplicationLogic extends PluginApplication2 {

    public String pluginName = "contact";

    @Override
    public void onCreate() {
        super.onCreate();
        ComponentManager.getInstance().registerComponent(pluginName, "provider", new ContactActions());
    }
}
