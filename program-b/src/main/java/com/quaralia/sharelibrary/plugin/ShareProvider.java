/*
 * Registers one action, EpointShareAction, under the name "epointShare" for this component.
 */
package com.quaralia.sharelibrary.plugin;

import app.component.ComponentBase;

public class ShareProvider extends ComponentBase{
    /**
     * 注册组件
     */
    @Override
    public void registerActions() {
        registerAction("epointShare", new EpointShareAction());
    }
}
