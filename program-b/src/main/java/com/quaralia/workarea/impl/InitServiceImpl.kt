/*
 * Overrides app start-up to switch debug mode off, then reinstalls the Logger trees and sets
 * request logging from that flag; setting the flag first means both read false.
 */
package com.quaralia.workarea.impl

import app.common.AppContext
import app.logging.Logger
import com.quaralia.core.net.SimpleRequest
import com.quaralia.valvirio.service.impl.WplInitServiceImpl

/**
 * 应用初始化扩展
 */
class InitServiceImpl : WplInitServiceImpl() {
    override fun initApp() {
        // 可以在这关闭debug
        AppContext.debugMode = false

        // 刷新Logger
        Logger.reinstallTrees(AppContext.debugMode)

        // 在SimpleRequest中开启/关闭日志
        SimpleRequest.NEED_LOG = AppContext.debugMode
    }
}
