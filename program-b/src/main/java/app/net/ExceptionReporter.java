/*
 * Wraps an exception as a Kotlin no-argument function that, when invoked, passes it to
 * CustomDialog.report and returns it.
 */
package app.net;

import kotlin.jvm.functions.Function0;

final public class ExceptionReporter implements Function0 {

    public final Exception error;

    public ExceptionReporter(final Exception error) {
        this.error = error;
    }

    @Override
    final public Object invoke() {
        CustomDialog.report(error);
        return error;
    }
}
