/*
 * Deprecated static shortcut that returns whatever FrmApplication.getInstance() returns as the
 * current application.
 */
package app.provider;

import com.quaralia.core.application.FrmApplication;

@Deprecated
public class ApplicationProvider {

    /**
     * @return 当前的应用实例
     */
    @Deprecated
    public static FrmApplication getApplication() {
        return FrmApplication.getInstance();
    }
}
