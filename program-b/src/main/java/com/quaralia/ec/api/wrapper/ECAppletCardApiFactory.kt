/*
 * Creates a new ECAppletCardApi per invocation; its shared instance is the wrapper's lazy
 * initializer.
 */
package com.quaralia.ec.api.wrapper

import com.quaralia.ec.api.ECAppletCardApi

class ECAppletCardApiFactory : () -> ECAppletCardApi {

    override fun invoke(): ECAppletCardApi {
        return ECAppletCardApi()
    }

    companion object {
        val instance = ECAppletCardApiFactory()
    }
}
