/*
 * Service2 contract receiving activity results: request code, result code and optional Intent.
 */
package com.quaralia.ejs.service

import android.content.Intent
import app.service.api2.Service2

interface IEjsWebLoaderServiceProvider : Service2 {
    fun handleActivityResult(requestCode: Int, resultCode: Int, data: Intent?)
}
