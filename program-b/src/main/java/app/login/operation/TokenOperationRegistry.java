/*
 * Registers the server and local token operations with this component under the action names
 * "serverOperation" and "localOperation".
 */
package app.login.operation;

import app.component.ComponentBase;

public class TokenOperationRegistry extends ComponentBase {

    @Override
    public void registerActions() {
        registerAction("serverOperation", new ServerTokenOperation());
        registerAction("localOperation", new LocalTokenOperation());
    }
}
