/*
 * Deferred callback that hands its stored name to AppParamsCallback.toObject when invoked, then
 * returns that same name as its result.
 */
package app.init;

import com.quaralia.app.v820.init.InitPresenterV8.AppParamsCallback;

import kotlin.jvm.functions.Function0;

public final class InitNameAction implements Function0 {
    public final String name;

    public InitNameAction(String str) {
        this.name = str;
    }

    @Override
    public final Object invoke() {
        String name = this.name;
        AppParamsCallback.toObject(name);
        return name;
    }
}
