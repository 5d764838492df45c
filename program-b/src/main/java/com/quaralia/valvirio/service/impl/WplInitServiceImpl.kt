/*
 * Registers WplMiniH5Api with the JS bridge under MiniH5Api's register name during prepareInit.
 * The lifecycle and app init hooks do nothing.
 */
package com.quaralia.valvirio.service.impl

import androidx.lifecycle.LifecycleOwner
import com.quaralia.app.jsapi.WplMiniH5Api
import com.quaralia.ejs.api.MiniH5Api
import com.quaralia.ejs.jsbridge.JSBridge
import com.quaralia.valvirio.service.provider.IWplInitServiceProvider

/**
 * 初始化
 */
open class WplInitServiceImpl : IWplInitServiceProvider {

    /**
     * Subclasses can override this to reject a request code. handleRequestResult returns this
     * value directly, so by default every code is accepted.
     */
    open fun isAllowed(requestCode: Int): Boolean {
        return true
    }

    override fun initWithLifecycle(lifecycleOwner: LifecycleOwner) {

    }

    override fun initApp() {

    }

    override fun prepareInit() {
        JSBridge.register(MiniH5Api.RegisterName, WplMiniH5Api::class.java)
    }

    override fun handleRequestResult(lifecycleOwner: LifecycleOwner, requestCode: Int): Boolean {
        return isAllowed(requestCode)
    }
}
