/*
 * Service contract that handles an external scheme action for an activity, returning a Boolean.
 */
package com.quaralia.valvirio.service.provider

import androidx.appcompat.app.AppCompatActivity
import app.service.api2.Service2

/**
 * 处理 外部scheme 服务
 */
interface IWplSchemeActionServiceProvider : Service2{

    fun handleSchemeAction(activity : AppCompatActivity) : Boolean
}
