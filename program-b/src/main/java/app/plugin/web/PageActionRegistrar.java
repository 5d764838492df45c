/*
 * Registers a PluginUriHandler under the component action name "openNewPage".
 */
package app.plugin.web;

import app.component.ComponentBase;

/**
 * 注册页面跳转组件
 */
public class PageActionRegistrar extends ComponentBase {
    @Override
    public void registerActions() {
        registerAction("openNewPage", new PluginUriHandler());

    }
}
