package app.ejs.bridge;

import g.b0.c.a;

/**
 * Passes value to WebPageClient.identity and returns the same string.
 */
public final class StringCall implements a {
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
