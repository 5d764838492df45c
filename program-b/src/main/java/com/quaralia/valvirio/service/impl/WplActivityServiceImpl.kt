/*
 * Returns a non-null context wrapped by LocaleManager for the base activity service, and returns a
 * null context unchanged.
 */
package com.quaralia.valvirio.service.impl

import android.content.Context
import app.display.locale.LocaleManager
import com.quaralia.ui.baseactivity.service.IBaseActivityServiceProvider

/**
 * 包装上下文
 */
open class WplActivityServiceImpl : IBaseActivityServiceProvider {

    override fun wrapContext(context: Context?): Context? {
        return context?.let {
            LocaleManager.wrapContext(context)
        }
    }

}
