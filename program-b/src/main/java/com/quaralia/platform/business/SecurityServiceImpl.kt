/*
 * Encrypts and decrypts strings according to a SecurityParam. Type 1 runs AES locally with
 * securityParams[0] as the key and securityParams[1] as the IV. Type 2 sends the text to the
 * 'sm.provider.operation' component action and reads the answer from a callback. encrypt and
 * decrypt are the WithType variants with encoding fixed at 0. Any other type, a null param, or too
 * few entries in securityParams returns the input unchanged. The SM2 calls return the value held
 * in a one-element array once callActionByName returns, so they depend on the callback having run
 * by then.
 */
package com.quaralia.platform.business

import android.text.TextUtils
import android.util.Base64
import app.component.manager.ComponentManager
import app.common.AppContext
import app.crypto.AesHelper
import app.common2.JsonUtils
import app.core.network.callback.ResponseCallback
import com.quaralia.core.util.security.SecurityParam
import com.quaralia.platform.service.providers.ISecurityProvider
import com.google.gson.JsonObject
import java.nio.charset.Charset
import java.util.HashMap
import javax.crypto.spec.SecretKeySpec

/**
 * 通用安全服务实现类（提供安全加密解密能力）
 * 根据 SecurityParam 的安全类型选择加密/解密算法：
 *    - 类型 1：AES 对称加密，使用预共享的密钥和 IV 向量，密文以 Base64 编码；
 *    - 类型 2：SM2 非对称加密，通过组件调用完成加解密。
 * AES 加解密出错时返回原文。
 */
open class SecurityServiceImpl : ISecurityProvider {
    /**
     * Type 1 needs at least two entries (key, then IV), and type 2 needs at least one. For
     * example, type 1 with a single entry falls through and returns clearText unencrypted.
     * encoding is passed on only for SM2.
     */
    override fun encryptWithType(clearText: String, param: SecurityParam?, encoding: Int): String? {
        if (param != null) {
            if (param.securityType == 1) {
                val keys = param.securityParams
                if (keys != null && keys.size >= 2) {
                    return aesEncrypt(clearText, keys[0], keys[1])
                }
            } else if (param.securityType == 2) {
                val keys = param.securityParams
                if (keys != null && keys.isNotEmpty()) {
                    return sm2Encrypt(clearText, keys[0], encoding)
                }
            }
        }
        return clearText
    }

    /**
     * Uses the same selection as encryptWithType with encoding 0, which lets sm2Encrypt send the
     * key.
     */
    override fun encrypt(clearText: String, param: SecurityParam?): String {
        if (param != null) {
            if (param.securityType == 1) {
                val keys = param.securityParams
                if (keys != null && keys.size >= 2) {
                    return aesEncrypt(clearText, keys[0], keys[1])
                }
            } else if (param.securityType == 2) {
                val keys = param.securityParams
                if (keys != null && keys.isNotEmpty()) {
                    return sm2Encrypt(clearText, keys[0], 0)
                }
            }
        }
        return clearText
    }

    /**
     * Mirrors encryptWithType. A null secretText comes back as null for a type-1 or unknown param,
     * but for type 2 it is sent to the component as a null ciphertext.
     */
    override fun decryptWithType(secretText: String?, param: SecurityParam?, encoding: Int): String? {
        if (param != null) {
            if (param.securityType == 1) {
                val keys = param.securityParams
                if (keys != null && keys.size >= 2) {
                    return aesDecrypt(secretText, keys[0], keys[1])
                }
            } else if (param.securityType == 2) {
                val keys = param.securityParams
                if (keys != null && keys.isNotEmpty()) {
                    return sm2Decrypt(secretText, keys[0], encoding)
                }
            }
        }
        return secretText
    }

    override fun decrypt(secretText: String?, param: SecurityParam?): String? {
        if (param != null) {
            if (param.securityType == 1) {
                val keys = param.securityParams
                if (keys != null && keys.size >= 2) {
                    return aesDecrypt(secretText, keys[0], keys[1])
                }
            } else if (param.securityType == 2) {
                val keys = param.securityParams
                if (keys != null && keys.isNotEmpty()) {
                    return sm2Decrypt(secretText, keys[0], 0)
                }
            }
        }
        return secretText
    }

    private fun aesEncrypt(clearText: String, key: String, iv: String): String {
        try {
            // An empty key or IV returns clearText without calling AesHelper, and any exception
            // from encoding or AesHelper also yields the unchanged text.
            if (!TextUtils.isEmpty(iv) && !TextUtils.isEmpty(key)) {
                val data = clearText.toByteArray(Charsets.UTF_8)
                val ivbits = iv.toByteArray(Charsets.UTF_8)
                val keybits = key.toByteArray(Charsets.UTF_8)
                val result = AesHelper.encryptBytes(data, ivbits, SecretKeySpec(keybits, "AES"))
                // NO_WRAP produces a single line of Base64 with no line breaks, matching the
                // NO_WRAP decode in aesDecrypt.
                return Base64.encodeToString(result, Base64.NO_WRAP)
            } else {
                return clearText
            }
        } catch (e: Exception) {
            return clearText
        }
    }

    private fun aesDecrypt(secretText: String?, key: String, iv: String): String? {
        if (secretText != null && !TextUtils.isEmpty(iv) && !TextUtils.isEmpty(key)) {
            try {
                val data = Base64.decode(secretText, Base64.NO_WRAP)
                val ivbits = iv.toByteArray(Charsets.UTF_8)
                val keybits = key.toByteArray(Charsets.UTF_8)
                val result = AesHelper.decryptBytes(data, ivbits, SecretKeySpec(keybits, "AES"))
                // Key and IV bytes use UTF-8, as on the encrypt side; the plaintext uses the
                // default charset, which is UTF-8 on Android.
                return String(result, Charset.defaultCharset())
            } catch (e: Exception) {
                // On a failure such as invalid Base64, the stack trace is printed and the
                // still-encrypted input is returned.
                e.printStackTrace()
                return secretText
            }
        } else {
            return secretText
        }
    }

    private fun sm2Encrypt(clearText: String, pubk: String?, encoding: Int): String {
        val params: MutableMap<String?, String?> = HashMap<String?, String?>()
        params["method"] = "encryptSM2"
        params["plaintext"] = clearText
        // The public key is added only when it is non-empty and encoding is 0; for any other
        // encoding, the request carries just the method and the plaintext.
        if (!TextUtils.isEmpty(pubk) && encoding == 0) {
            params["pubk"] = pubk
        }
        val router = "sm.provider.operation"
        // The one-element array lets the callback hand back its value. It starts as an empty
        // string, and FallbackCallback then writes either the component's result or the original
        // text.
        val result = arrayOf("")
        val component = ComponentManager.getInstance()
        component.callActionByName(
            AppContext.getApplication(),
            router,
            params,
            FallbackCallback(
                result,
                clearText
            )
        )
        // Returned right after the call, so the value is whatever the callback wrote before
        // callActionByName returned; if no callback has run by then, the empty string is returned.
        return result[0]
    }

    private fun sm2Decrypt(ciphertext: String?, prik: String?, encoding: Int): String {
        val params: MutableMap<String?, String?> = HashMap<String?, String?>()
        params["method"] = "decryptSM2"
        params["ciphertext"] = ciphertext
        // Follows the same rule as sm2Encrypt: prik is sent only when it is non-empty and encoding
        // is 0.
        if (!TextUtils.isEmpty(prik) && encoding == 0) {
            params["prik"] = prik
        }
        val router = "sm.provider.operation"
        val result = arrayOf("")
        val component = ComponentManager.getInstance()
        component.callActionByName(
            AppContext.getApplication(),
            router,
            params,
            ResultCallback(
                result
            )
        )

        // Unlike sm2Encrypt, a failure leaves the initial empty string, so a failed type-2 decrypt
        // returns an empty string rather than the input.
        return result[0]
    }

    /**
     * SM2 解密回调：成功时取出结果，失败时保持空结果
     */
    private class ResultCallback(private val result: Array<String>) :
        ResponseCallback<JsonObject?> {
        override fun onResponse(obj: JsonObject?) {
            // Stores the 'result' field of the component's response, as read by
            // JsonUtils.getStringValue.
            val sv: String = JsonUtils.getStringValue(obj, "result")
            result[0] = sv
        }

        override fun onFailure(code: Int, errorMsg: String?, data: JsonObject?) {
        }
    }

    /**
     * SM2 加密回调：成功时取出加密结果，失败时保留原文
     */
    private class FallbackCallback(
        private val result: Array<String>,
        private val original: String
    ) : ResponseCallback<JsonObject?> {
        override fun onResponse(obj: JsonObject?) {
            val sv: String = JsonUtils.getStringValue(obj, "result")
            result[0] = sv
        }

        override fun onFailure(code: Int, errorMsg: String?, data: JsonObject?) {
            result[0] = original
        }
    }
}
