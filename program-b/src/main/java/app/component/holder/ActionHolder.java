/*
 * Pairs an action class with a slot for its instance, which starts out null.
 */
package app.component.holder;

public class ActionHolder {

    public Class<? extends Action> actionClass;
    public Action action;

    public ActionHolder(Class<? extends Action> actionClass) {
        this.actionClass = actionClass;
    }

}
