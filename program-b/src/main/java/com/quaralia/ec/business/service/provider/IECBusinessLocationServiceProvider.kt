/*
 * Declares a Service2 location contract: start with optional JSON parameters, receive
 * LocationPoint results through a callback, and stop.
 */
package com.quaralia.ec.business.service.provider

import app.location.model.LocationHistory.LocationPoint
import app.service.api2.Service2
import com.google.gson.JsonObject

interface IECBusinessLocationServiceProvider : Service2 {
    fun getLocation(callback: (LocationPoint) -> Unit)

    fun stopLocation()

    fun startLocation(param: JsonObject?)
}
