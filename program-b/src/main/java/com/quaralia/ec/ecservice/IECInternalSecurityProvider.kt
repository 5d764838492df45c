/*
 * Declares string encryption and decryption driven by the shared security parameter pair. The
 * overloads that take an extra Int return nullable results, while the two-argument forms always
 * return a non-null string.
 */
package com.quaralia.ec.ecservice

import app.service.api2.Service2

interface IECInternalSecurityProvider : Service2 {

    fun encrypt(data: String, securityParam: Pair<Int, Array<String>>?): String

    fun decrypt(data: String, securityParam: Pair<Int, Array<String>>?): String

    fun encrypt(
        data: String,
        securityParam: Pair<Int, Array<String>>?,
        uploadCipheringSymbol: Int
    ): String?

    fun decrypt(
        data: String,
        securityParam: Pair<Int, Array<String>>?,
        uploadCipheringSymbol: Int
    ): String?

}
