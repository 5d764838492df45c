// Stand-in for MobTech's OperationCallback (the Mob SDK is not served by any registry).
package com.mob;

public abstract class OperationCallback<T> {
    public void onComplete(T data) {
    }

    public void onFailure(Throwable throwable) {
    }
}
