/*
 * Service2 contract mapping one URL string to a resolved URL string.
 */
package com.quaralia.ejs.service

import app.service.api2.Service2

interface IEjsUrlProvider : Service2 {
    fun resolveUrl(url: String): String
}
