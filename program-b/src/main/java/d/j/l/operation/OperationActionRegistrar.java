/*
 * Registers a single PushAction under the action name "operation".
 */
package d.j.l.operation;

import app.component.ComponentBase;
import app.framework.push.action.PushAction;

public class OperationActionRegistrar extends ComponentBase {

    @Override
    public void registerActions() {
        registerAction("operation", new PushAction());
    }
}
