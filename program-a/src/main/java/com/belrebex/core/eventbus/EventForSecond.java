package com.belrebex.core.eventbus;

/**
 * A command for second-level screens; only screens of the target types act on it.
 */
public class EventForSecond {
    public int type;
    public Class[] targets;
    public boolean showLeaveDialog;

    public EventForSecond(int type, Class[] targets) {
        this.type = type;
        this.targets = targets;
    }

    public boolean isTarget(Object screen) {
        if (targets == null) {
            return true;
        }
        for (Class target : targets) {
            if (target.isInstance(screen)) {
                return true;
            }
        }
        return false;
    }
}
