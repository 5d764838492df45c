package app.init;

import com.quaralia.app.v820.init.InitPresenterV8.AppParamsCallback;

import g.b0.c.a;

public final class InitNameAction implements a {
    public final String name;

    public InitNameAction(String str) {
        this.name = str;
    }

    @Override
    public final Object invoke() {
        // Passes the name to the callback and returns it unchanged.
        String name = this.name;
        AppParamsCallback.toObject(name);
        return name;
    }
}
