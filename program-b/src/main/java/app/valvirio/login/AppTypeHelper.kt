package app.valvirio.login

import app.common.AppContext
import com.quaralia.app.R

/**
 * App type: the valvirio (Wpl) type logs in through the H5 login mini-app and hides some native
 * entries; any other type uses the native login pages.
 */
object AppTypeHelper {

    /**
     * True when the build's wpl_app_type resource is "1".
     */
    fun isWplType(): Boolean {
        return "1" == AppContext.application.getString(R.string.wpl_app_type)
    }
}
