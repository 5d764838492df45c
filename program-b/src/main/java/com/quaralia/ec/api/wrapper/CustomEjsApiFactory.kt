/*
 * Returns a new CustomEjsApi on each call; the wrapper passes the shared instance to lazy as its
 * initializer.
 */
package com.quaralia.ec.api.wrapper

import com.quaralia.workarea.ybs.api.CustomEjsApi

class CustomEjsApiFactory : () -> CustomEjsApi {

    override fun invoke(): CustomEjsApi {
        return CustomEjsApi()
    }

    companion object {
        val instance = CustomEjsApiFactory()
    }
}
