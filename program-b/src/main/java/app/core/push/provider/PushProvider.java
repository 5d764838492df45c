/*
 * Registers a single PushAction under the name "operation" when the component framework calls
 * registerActions.
 */
package app.core.push.provider;

import app.component.ComponentBase;
import app.framework.push.action.PushAction;

/**
 * 推送组件提供的接口
 */
public class PushProvider extends ComponentBase {
    @Override
    public void registerActions() {
        registerAction("operation", new PushAction());
    }
}
