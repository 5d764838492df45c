/*
 * Kotlin Function0 that passes its stored string to WebPageClient.identity and then returns that
 * same string.
 */
package app.ejs.bridge;

import kotlin.jvm.functions.Function0;

public final class StringCall implements Function0 {
    public final String value;

    public StringCall(String value) {
        this.value = value;
    }

    @Override
    public final Object invoke() {
        WebPageClient.identity(value);
        return value;
    }
}
