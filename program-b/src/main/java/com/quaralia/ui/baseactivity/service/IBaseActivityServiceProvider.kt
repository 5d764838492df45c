/*
 * Declares a Service2 service whose wrapContext takes a possibly null Context and returns one.
 */
package com.quaralia.ui.baseactivity.service

import android.content.Context

import app.service.api2.Service2

interface IBaseActivityServiceProvider : Service2 {
    fun wrapContext(base: Context?): Context?
}
