/*
 * A Kotlin Function0 that, when invoked, passes its stored message to InitPresenter$3.asObject and
 * returns that same message.
 */
package platform.client.app.presenter;

import com.quaralia.app.presenter.InitPresenter$3;

import kotlin.jvm.functions.Function0;

public final class InitPresenterAction implements Function0 {

    public final String message;

    public InitPresenterAction(String str) {
        this.message = str;
    }

    @Override
    public final Object invoke() {
        String str = this.message;
        InitPresenter$3.asObject(str);
        return str;
    }
}
