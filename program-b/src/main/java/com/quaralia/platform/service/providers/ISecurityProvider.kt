/*
 * Declares a provider's string encryption and decryption, each taking optional security
 * parameters; the WithType variants add an integer type, and every method may return null.
 */
package com.quaralia.platform.service.providers

import com.quaralia.core.util.security.SecurityParam

import app.service.api2.Service2

/**
 * 安全层基础实现类
 * */
interface ISecurityProvider : Service2 {
    fun encryptWithType(data:String,securityParam: SecurityParam?,type:Int):String?
    fun encrypt(data: String, securityParam: SecurityParam?): String?
    fun decryptWithType(data:String?,securityParam: SecurityParam?,type:Int):String?
    fun decrypt(data: String?, securityParam: SecurityParam?): String?
}
