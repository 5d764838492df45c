/*
 * Wraps a boot error as a no-argument Kotlin function that passes it to
 * AppBootActivity.handleBootError and then returns the same error.
 */
package app.bootaction;

import com.quaralia.appboot.view.AppBootActivity;

import kotlin.jvm.functions.Function0;

public final class ShowThrowableAction implements Function0 {
    public final Throwable error;

    public ShowThrowableAction(Throwable error) {
        this.error = error;
    }

    @Override
    public final Object invoke() {
        AppBootActivity.handleBootError(error);
        return error;
    }
}
