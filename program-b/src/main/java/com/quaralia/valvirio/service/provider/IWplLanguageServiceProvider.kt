/*
 * Service contract that receives a language string through setLanguage.
 */
package com.quaralia.valvirio.service.provider

import app.service.api2.Service2

/**
 * 语言服务
 *
 */
interface IWplLanguageServiceProvider : Service2 {
    
    fun setLanguage(language : String)
}
