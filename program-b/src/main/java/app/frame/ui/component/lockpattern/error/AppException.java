package app.frame.ui.component.lockpattern.error;

import kotlin.jvm.functions.Function0;

/**
 * A caught failure handed to the logger, which reads it as the message to log.
 */
public class AppException extends Exception implements Function0<Object> {

    public AppException(Throwable cause) {
        super(cause);
    }

    @Override
    public Object invoke() {
        return String.valueOf(getCause());
    }
}
