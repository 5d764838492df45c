/*
 * A Kotlin Function0 that, when invoked, passes its stored message to MainPresenter.asObject and
 * returns that same message unchanged.
 */
package platform.client.app.presenter;

import com.quaralia.app.presenter.MainPresenter;

import kotlin.jvm.functions.Function0;

public final class MainPresenterAction implements Function0 {

    public final String message;

    public MainPresenterAction(String message) {
        this.message = message;
    }

    @Override
    public final Object invoke() {
        String message = this.message;
        MainPresenter.asObject(message);
        return message;
    }
}
