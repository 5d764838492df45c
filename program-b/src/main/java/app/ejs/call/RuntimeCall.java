package app.ejs.call;

import com.quaralia.ejs.api.RuntimeApi;

import g.b0.c.a;

/**
 * Passes value to RuntimeApi.toObject and returns the same string.
 */
public final class RuntimeCall implements a {
    public final String value;

    public RuntimeCall(String value) {
        this.value = value;
    }

    @Override
    public final Object invoke() {
        RuntimeApi.toObject(value);
        return value;
    }
}
