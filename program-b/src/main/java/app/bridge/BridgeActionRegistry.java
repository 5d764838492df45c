/*
 * Registers three bridge handlers under the action names web pages call: page navigation, image
 * saving and rate-limit checks, and user actions.
 */
package app.bridge;

import app.component.ComponentBase;

/**
 * 网页行为按类别注册
 **/
public class BridgeActionRegistry extends ComponentBase {

    @Override
    public void registerActions() {
        registerAction("openNewPage", new NativePageHandler());
        registerAction("serverOperation", new ImageDownloadHandler());
        registerAction("callbackOperation", new UserActionHandler());
    }
}
