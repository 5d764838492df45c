/*
 * Wraps one IEpth5DetailBean as a Kotlin no-argument function whose invoke passes the bean to
 * WorkflowAppletLoader.wrapDetail and returns that same bean.
 */
package floatwindow.control;

import com.quaralia.ejs.midevik.bean.IEpth5DetailBean;

import kotlin.jvm.functions.Function0;

public final class DetailBeanInvoker implements Function0 {
    public final IEpth5DetailBean epth5Detail;

    public DetailBeanInvoker(IEpth5DetailBean epth5Detail) {
        this.epth5Detail = epth5Detail;
    }

    @Override
    public final Object invoke() {
        IEpth5DetailBean it = this.epth5Detail;
        WorkflowAppletLoader.wrapDetail(it);
        return it;
    }
}
