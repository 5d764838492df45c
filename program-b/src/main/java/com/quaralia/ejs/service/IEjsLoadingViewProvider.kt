/*
 * Service2 contract that builds a loading view returned as a BridgeCallback.
 */
package com.quaralia.ejs.service

import ejs.midevik.ui.BridgeCallback
import app.service.api2.Service2

interface IEjsLoadingViewProvider : Service2 {
    fun createLoadingView(): BridgeCallback
}
