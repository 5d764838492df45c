/*
 * Kotlin Function0 that hands its stored string to RuntimeApi.toObject, discards that call's
 * result, and returns the string.
 */
package app.ejs.call;

import com.quaralia.ejs.api.RuntimeApi;

import kotlin.jvm.functions.Function0;

public final class RuntimeCall implements Function0 {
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
