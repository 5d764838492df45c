/*
 * Wraps a throwable as a no-argument Kotlin function that returns it through
 * AboutActionDialog.wrapError, letting Logger.logDebug fetch it lazily.
 */
package app.ui.dialog2;

import kotlin.jvm.functions.Function0;

public final class ThrowableReporter implements Function0 {
    public final Throwable throwable;

    public ThrowableReporter(Throwable throwable) {
        this.throwable = throwable;
    }

    @Override
    public final Object invoke() {
        return AboutActionDialog.wrapError(this.throwable);
    }
}
