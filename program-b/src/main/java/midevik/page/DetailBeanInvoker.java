/*
 * A Kotlin no-argument function that logs the held detail bean through Epth5BasePage.toLogContent
 * and returns that same bean.
 */
package midevik.page;

import com.quaralia.ejs.midevik.bean.IEpth5DetailBean;

import kotlin.jvm.functions.Function0;

public final class DetailBeanInvoker implements Function0 {
    public final IEpth5DetailBean detailBean;
    public DetailBeanInvoker(final IEpth5DetailBean arg) {
        detailBean = arg;
    }
    @Override
    public final Object invoke() {
        IEpth5DetailBean bean = detailBean;
        Epth5BasePage.toLogContent(bean);
        return bean;
    }
}
