/*
 * Declares a service that reports whether a global toast is showing and shows a message with a
 * given duration.
 */
package com.quaralia.core.util.service

import android.app.Application
import app.service.api2.Service2

interface IToastProvider : Service2 {

    /**
     * 全局吐司，是否显示中
     */
    fun isToastShowing(): Boolean

    /**
     * 显示吐司
     */
    fun showToast(application: Application, message: String, duration: Int)
}
