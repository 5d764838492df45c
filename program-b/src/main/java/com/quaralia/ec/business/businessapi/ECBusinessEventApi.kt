/*
 * Puts an authorization check in front of the JS bridge config call before handing off to the
 * parent's config. config passes straight through when the auth switch is off, the page counts as
 * local, or the web view's host is a preset domain. Otherwise it posts the app key and domain to
 * the server and has the SM component verify the returned signature, with SignVerifyCallback
 * routing the outcome. Server failure, missing fields, a null request or failed verification all
 * fall back to oldAuthApi. oldAuthApi decrypts a ticket from the page params and compares a
 * SHA-256 signature before calling superConfig.
 */
package com.quaralia.ec.business.businessapi

import android.net.Uri
import android.util.Pair
import androidx.lifecycle.LifecycleOwner
import com.quaralia.ec.api.ECAppletEventApi
import com.quaralia.ec.business.R
import com.quaralia.platform.service.providers.ICommonInfoProvider
import com.google.gson.JsonObject
import app.component.manager.ComponentManager
import app.core.network.callback.ResponseCallback
import app.net.observer.BaseObserver
import d.j.g.client.net.LoadingTransformers
import app.common.AppContext
import app.crypto.CryptoUtil
import app.ec.ui.AppBootstrap
import app.jsbridge2.replyError
import app.auth.api.AuthApi2
import app.toolbar.ECWebFragment
import app.service2.ServiceLocator
import com.uber.autodispose.AutoDispose
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider
import java.security.MessageDigest
import java.security.NoSuchAlgorithmException
import java.util.Locale

open class ECBusinessEventApi : ECAppletEventApi() {
    /**
     * May be null, and every use goes through ?., so a missing provider means no preset domains
     * and an empty access token.
     */
    @JvmField
    val commonInfoProvider = ServiceLocator.findService(ICommonInfoProvider::class.java)

    // 供回调中调用父类的 config
    internal fun superConfig(lifecycleOwner: LifecycleOwner, params: JsonObject?, callback: ((JsonObject) -> Unit)?) {
        super.config(lifecycleOwner, params, callback)
    }

    private fun getDomain(url: String?): String? {
        // eg: http://xxxx?aa=1 >>> xxx
        // file:/// >>> null
        // 没有域名的情况返回null
        if (url.isNullOrEmpty()) {
            return null
        }

        // Any parse exception becomes null, and config then treats the page as having no domain.
        return try {
            Uri.parse(url).host
        } catch (e: Exception) {
            null
        }
    }

    private fun isAuthEnable(): Boolean {
        // 授权模块开关
        return AppContext.application.getString(R.string.ejs_auth_enable) == "1"
    }

    private fun isSysAuthDomain(domain: String?): Boolean {
        // 预置的授权域名无需签名校验
        if (domain.isNullOrEmpty()) {
            return false
        }
        // A null provider or a null domain list both give false, which sends the request on to the
        // network path.
        return commonInfoProvider?.ejsAuthorizeDomains?.contains(domain) ?: false
    }

    private fun localEJSAuthorizationAllowed(lifecycleOwner: LifecycleOwner): Boolean {
        // 本地页面无需签名校验
        if (lifecycleOwner is ECWebFragment) {
            // 有标题但没有访问网址时直接通过授权
            if (!lifecycleOwner.getTitle().isNullOrEmpty() && lifecycleOwner.pageUrl.isNullOrEmpty()) {
                return true
            }
            if (AppBootstrap.instance.isH5Url(lifecycleOwner.pageUrl)) {
                return true
            }
            val url = lifecycleOwner.pageUrl ?: return false
            if (url.startsWith("file://")) {
                return true
            } else if (url.startsWith("local://")) {
                return true
            } else if (!url.contains("://")) {
                return true
            }
        }
        return false
    }

    /**
     * Fallback check. It needs timestamp, nonceStr, signature and ticketCode, asks the SM
     * component to decrypt ticketCode, and reads expiredTime and jsTicket from the plaintext. It
     * then recomputes the signature and checks expiry before calling superConfig.
     */
    internal fun oldAuthApi(
        lifecycleOwner: LifecycleOwner,
        appKey: String?,
        params: JsonObject?,
        callback: ((JsonObject) -> Unit)?
    ) {
        var result: JsonObject? = null
        val timestamp = params?.get("timestamp")?.asString
        var nonceStr = params?.get("nonceStr")?.asString
        // The camelCase key wins, and the lowercase spelling is only read when the camelCase key
        // is absent; ticketCode below works the same way.
        nonceStr = nonceStr ?: params?.get("noncestr")?.asString
        val signature = params?.get("signature")?.asString
        var ticketCode = params?.get("ticketCode")?.asString
        ticketCode = ticketCode ?: params?.get("ticketcode")?.asString
        // If any of the four is missing or empty, the caller gets a params error and no decryption
        // is attempted.
        if (timestamp.isNullOrEmpty() || nonceStr.isNullOrEmpty() || signature.isNullOrEmpty() || ticketCode.isNullOrEmpty()) {
            callback?.let { replyError(it, AppContext.application.getString(R.string.ec_error_params_not_correct)) }
            return
        }
        val paramsSM = HashMap<String, String?>()
        paramsSM["method"] = "decryptSM2"
        paramsSM["ciphertext"] = ticketCode
        // 获取配置的 SM 密钥
        if (lifecycleOwner is ECWebFragment) {
            val authApi = lifecycleOwner.wrapper.getApi("auth")
            if (authApi is ECBusinessAuthApi) {
                val smKey: Pair<String, String>? = authApi.configuredSMKey
                smKey?.second?.let {
                    paramsSM["prik"] = it
                }
            }
        }

        ComponentManager.instance.callActionByName(
            AppContext.application,
            "sm.provider.operation",
            paramsSM,
            object : ResponseCallback<JsonObject> {
                override fun onResponse(data: JsonObject?) {
                    result = data
                    val strResult = result?.get("result")?.asString ?: ""
                    val uriResult = Uri.parse("http://?$strResult")
                    var expiredTime = uriResult.getQueryParameter("expiredTime")
                    // A missing expiredTime becomes an empty string so that toLong below throws
                    // and lands in the catch.
                    expiredTime = expiredTime ?: ""
                    val jsticket = uriResult.getQueryParameter("jsTicket")
                    // Fields are joined in a fixed order. appKey "k", jsticket "t1", nonce "n" and
                    // timestamp "9" give "appkey=k&jsticket=t1&noncestr=n&timestamp=9", and null
                    // parts are written as "null".
                    val signStringTemp =
                        ("appkey=" + appKey) + "&jsticket=" + jsticket + "&noncestr=" + nonceStr + "&timestamp=" + timestamp
                    val signatureMyTemp = signTicket(signStringTemp)
                    // The comparison is case-sensitive against a lowercase hex digest.
                    if (signatureMyTemp != signature) {
                        // 签名错误
                        callback?.let {
                            replyError(
                                it,
                                AppContext.application.getString(R.string.ec_error_signature_failed)
                                        + " >> sign check failed "
                                        + "\rsm: " + signature
                            )
                        }
                        return
                    }
                    try {
                        val expiredLongTime = expiredTime.toLong()
                        // expiredTime is compared with currentTimeMillis, so it is read as epoch
                        // milliseconds. expiredTime 5000 at time 6000 gives -1000, which is an
                        // expired ticket.
                        if (expiredLongTime - System.currentTimeMillis() < 0) {
                            // 签名过期
                            callback?.let {
                                replyError(
                                    it,
                                    AppContext.application.getString(R.string.ec_error_signature_failed) + " >> ticket out of date"
                                )
                            }
                            return
                        }
                        superConfig(lifecycleOwner, params, callback)
                    } catch (e: Exception) {
                        // 验签过期时间出错
                        callback?.let {
                            replyError(
                                it,
                                AppContext.application.getString(R.string.ec_error_signature_failed) + " >> $e"
                            )
                        }
                    }
                }

                // Failure of the decryption call itself is reported with the component's message
                // appended.
                override fun onFailure(errorCode: Int, errorMsg: String?, detailObj: JsonObject?) {
                    callback?.let {
                        replyError(
                            it, AppContext.application.getString(R.string.ec_error_signature_failed)
                                    + " >> " + errorMsg
                        )
                    }
                }
            })
    }

    /**
     * Hashes the default-charset bytes and hex-encodes them in lowercase. If the algorithm is
     * unavailable it returns an empty string, which cannot equal the signature already checked as
     * non-empty, so verification fails.
     */
    private fun signTicket(s: String): String {
        return try {
            val md = MessageDigest.getInstance("SHA256")
            md.update(s.toByteArray())
            val bytes = md.digest()
            CryptoUtil.toHexString(bytes).lowercase(Locale.getDefault())
        } catch (e: NoSuchAlgorithmException) {
            ""
        }
    }

    override fun config(lifecycleOwner: LifecycleOwner, params: JsonObject?, callback: ((JsonObject) -> Unit)?) {
        // 需要签名校验
        val appKey = params?.get("appkey")?.asString
        if (!isAuthEnable() || localEJSAuthorizationAllowed(lifecycleOwner)) {
            // 授权模块关闭或本地页面，直接通过
            super.config(lifecycleOwner, params, callback)
            return
        }
        // 预置域名验证
        val domain = getDomain((lifecycleOwner as? ECWebFragment)?.webView?.url ?: "")
        // isAuthEnable is always true at this point, since the first branch returned otherwise.
        if (isAuthEnable() && isSysAuthDomain(domain)) {
            super.config(lifecycleOwner, params, callback)
            return
        }
        // 联网
        val authPostDomain = AuthApi2.postAppDomain(appKey, domain)

        // The loading transformer wraps the request, and autoDisposable ties the subscription to
        // the owner's lifecycle.
        val transformed = authPostDomain?.compose(LoadingTransformers.defaultTransformer())
        val disposable = transformed?.`as`(
            AutoDispose.autoDisposable(
                AndroidLifecycleScopeProvider.from(lifecycleOwner)
            )
        )?.subscribe(object : BaseObserver<JsonObject>() {

            override fun handleFailure(code: Int, msg: String?, result: JsonObject?) {
                // 联网失败结果
                oldAuthApi(lifecycleOwner, appKey, params, callback)
            }

            override fun handleSuccess(result: JsonObject?) {
                // 验签获得信任
                if (result == null) {
                    oldAuthApi(lifecycleOwner, appKey, params, callback)
                    return
                }
                // 获得签名和各种参数开始验签
                val signature = result.get("signature")?.asString
                val random = result.get("noncestr")?.asString
                val timestampLong = result.get("timestamp")?.asString
                if (signature.isNullOrEmpty() || random.isNullOrEmpty() || timestampLong.isNullOrEmpty()) {
                    oldAuthApi(lifecycleOwner, appKey, params, callback)
                    return
                }

                // The plaintext is token&timestamp&appKey&noncestr&domain. Token "a", timestamp
                // "9", appKey "k", nonce "n" and domain "d.com" give "a&9&k&n&d.com". A null
                // appKey or domain appends "null".
                val sopStr = StringBuilder()
                    .append(commonInfoProvider?.token?.optString("access_token") ?: "").append('&')
                    .append(timestampLong).append('&')
                    .append(appKey).append('&')
                    .append(random).append('&')
                    .append(domain)

                val map = HashMap<String, String?>()
                map["method"] = "verifySignSM2"
                map["plaintext"] = sopStr.toString()
                map["sign"] = signature
                // SignVerifyCallback either calls superConfig or falls back to oldAuthApi, so
                // config itself replies nothing on this path.
                ComponentManager.instance.callActionByName(
                    AppContext.application,
                    "sm.provider.operation",
                    map,
                    SignVerifyCallback(this@ECBusinessEventApi, lifecycleOwner, params, callback, appKey)
                )
            }
        })
        // disposable is null when postAppDomain returned null, so no request was made and the
        // fallback runs at once.
        if (disposable == null) {
            // 备用：老的url签名解密形式,验证后再调用 ejsConfig
            oldAuthApi(lifecycleOwner, appKey, params, callback)
        }
    }
}
