package com.quaralia.app.plugin;

import app.bridge.BridgeActionRegistry;
import app.crypto.bridge.SmActionRegistry;
import app.component.holder.PluginApplication2;
import app.component.manager.ComponentManager;

/**
 * Registers the valvirio bridge actions with the component manager when the plugin starts.
 */
public class ApplicationLogic extends PluginApplication2 {

    public final String pluginName = "valvirio";

    @Override
    public void onCreate() {
        super.onCreate();
        // The registry is reachable under "valvirio" with the sub-name "provider"; callers
        // look it up by these two strings.
        ComponentManager.getInstance().registerComponent("valvirio", "provider", new BridgeActionRegistry());
        // "sm.provider.operation" (SM2/SM3/SM4 for passwords, uploads and pages) has no plugin of its own
        ComponentManager.getInstance().registerComponent("sm", "provider", new SmActionRegistry());

    }
}
