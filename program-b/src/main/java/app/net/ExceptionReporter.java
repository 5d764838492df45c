package app.net;

import g.b0.c.a;

final public class ExceptionReporter implements a {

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
