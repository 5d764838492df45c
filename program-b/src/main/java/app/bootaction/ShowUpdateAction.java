/*
 * Wraps an update bean as a no-argument Kotlin function. Invoking it passes the bean to
 * AppBootActivity.showUpdate and returns that same bean as its result.
 */
package app.bootaction;

import com.quaralia.appboot.bean.AppBootUpdateJsonBean;
import com.quaralia.appboot.view.AppBootActivity;

import kotlin.jvm.functions.Function0;

public final class ShowUpdateAction implements Function0 {
    public final com.quaralia.appboot.bean.AppBootUpdateJsonBean bean;

    public ShowUpdateAction(AppBootUpdateJsonBean bean) {
        this.bean = bean;
    }

    @Override
    public final Object invoke() {
        AppBootActivity.showUpdate(bean);
        return bean;
    }
}
