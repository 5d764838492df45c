/*
 * Component subclass that overrides the registerActions hook with an empty body.
 */
package app.base.actions;

import app.component.ComponentBase;

public class ActionRegistry extends ComponentBase {

    @Override
    public void registerActions() {
    }

}
