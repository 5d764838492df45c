/*
 * Registers one SmCryptoAction under the action name "operation".
 */
package app.crypto.bridge;

import app.component.ComponentBase;

public class SmActionRegistry extends ComponentBase {

    @Override
    public void registerActions() {

        registerAction("operation", new SmCryptoAction());
    }
}
