/*
 * Holds one component's actions in a name-to-action map that the constructor fills by calling
 * registerActions, so that override runs before any subclass field initializers. Lookups return
 * null for unregistered names, and registering a name again replaces the earlier action.
 */
package app.component;

import androidx.annotation.NonNull;

import java.util.HashMap;

/**
 * 组件的API注册
 */

public abstract class ComponentBase {

    public HashMap<String, ComponentAction> mActions = new HashMap<>();

    //false:当前组件不可用
    public boolean mValid = true;

    public ComponentBase() {
        registerActions();
    }

    public boolean isValid() {
        return mValid;
    }

    public abstract void registerActions();

    public void registerAction(@NonNull String action, @NonNull ComponentAction componentAction) {
        mActions.put(action, componentAction);
    }

    public ComponentAction findAction(@NonNull String action) {
        return mActions.get(action);
    }
}
