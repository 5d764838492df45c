/*
 * Kotlin Function0 that wraps a fixed string: invoke passes the value to VersionUtils.passThrough
 * and then returns that same value.
 */
package app.util;

import kotlin.jvm.functions.Function0;

public final class ConfigStringAction implements Function0 {
    public final String value;

    public ConfigStringAction(String value) {
        this.value = value;
    }

    @Override
    public final Object invoke() {
        String value = this.value;
        VersionUtils.passThrough(value);
        return value;
    }
}
