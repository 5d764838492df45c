/*
 * Forwards encryption and decryption to an ISecurityProvider located once through ServiceLocator.
 * Each method turns the optional Pair secret into a SecurityParam, using type 0 when the pair is
 * null and passing its array on as is, which may be null. The overloads that take a securityType
 * go to the provider's encryptWithType and decryptWithType variants. All four return an empty
 * string when no provider exists or it returns null.
 */
package com.quaralia.ec.business.service.ecimpl

import app.service2.ServiceLocator
import com.quaralia.core.util.security.SecurityParam
import com.quaralia.ec.ecservice.IECInternalSecurityProvider
import com.quaralia.platform.service.providers.ISecurityProvider

class ECInternalSecurityImpl : IECInternalSecurityProvider {

    @JvmField
    val securityProvider = ServiceLocator.findService(ISecurityProvider::class.java)

    override fun encrypt(
        clearText: String,
        secret: Pair<Int, Array<String>>?
    ): String {
        return securityProvider?.encrypt(clearText, SecurityParam(secret?.first ?: 0, secret?.second)) ?: ""
    }

    override fun decrypt(
        secretText: String,
        secret: Pair<Int, Array<String>>?
    ): String {
        return securityProvider?.decrypt(secretText, SecurityParam(secret?.first ?: 0, secret?.second)) ?: ""
    }

    override fun encrypt(
        clearText: String,
        secret: Pair<Int, Array<String>>?,
        securityType: Int
    ): String {
        // The explicit securityType is passed separately from the pair's first element, which
        // still goes into the SecurityParam.
        return securityProvider?.encryptWithType(
            clearText,
            SecurityParam(secret?.first ?: 0, secret?.second),
            securityType
        )
            ?: ""
    }

    override fun decrypt(
        secretText: String,
        secret: Pair<Int, Array<String>>?,
        securityType: Int
    ): String {
        return securityProvider?.decryptWithType(
            secretText,
            SecurityParam(secret?.first ?: 0, secret?.second),
            securityType
        ) ?: ""
    }

}
