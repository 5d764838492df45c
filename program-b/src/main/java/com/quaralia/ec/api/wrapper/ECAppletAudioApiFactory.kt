/*
 * Creates a new ECAppletAudioApi per invocation; its shared instance feeds the wrapper's lazy api
 * property.
 */
package com.quaralia.ec.api.wrapper

import com.quaralia.ec.api.ECAppletAudioApi

class ECAppletAudioApiFactory : () -> ECAppletAudioApi {

    override fun invoke(): ECAppletAudioApi {
        return ECAppletAudioApi()
    }

    companion object {
        val instance = ECAppletAudioApiFactory()
    }
}
