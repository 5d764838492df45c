/*
 * Registers its single action, SignPadOperationAction, under the action name "openNewPage".
 */
package com.quaralia.epointhandwrite.plugin;

import app.component.ComponentBase;

public class SignPadProvider extends ComponentBase {

    @Override
    public void registerActions() {
        registerAction("openNewPage", new SignPadOperationAction());
    }
}
