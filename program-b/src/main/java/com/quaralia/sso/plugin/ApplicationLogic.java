/*
 * Plugin entry point for "sso". After the base setup in super.onCreate, it registers a
 * TokenOperationRegistry as this plugin's "provider" with the component manager.
 */
package com.quaralia.sso.plugin;

import app.component.holder.PluginApplication2;
import app.component.manager.ComponentManager;
import app.login.operation.TokenOperationRegistry;

public class ApplicationLogic extends PluginApplication2 {

    public String pluginName = "sso";

    @Override
    public void onCreate() {
        super.onCreate();
        // "sso.provider.serverOperation" / "sso.provider.localOperation" (getToken, refreshToken,
        // saveToken, ...) are the token operations of app.login.operation.
        ComponentManager.getInstance().registerComponent(pluginName, "provider", new TokenOperationRegistry());
    }
}
