/*
 * Builds login, SMS-code, account-binding and lookup requests and returns them as Observables for
 * the caller to subscribe to. Each request method gets an AuthApi2 client from HttpService for a
 * base URL read from ConfigStore, builds its parameters, and hands them to one AuthApi2 endpoint.
 * The account-ticket and third-party logins gather their fields in a map and serialize it with the
 * shared Gson before sending. The other calls send a JSON string, except the district lookup,
 * which posts a JSON request body.
 */
package app.login.remote

import com.quaralia.core.rxjava.bean.BaseData
import com.quaralia.platform.service.providers.ICommonInfoProvider
import com.quaralia.platform.service.providers.ISecurityProvider
import com.google.gson.Gson
import com.google.gson.JsonObject
import app.common.ConfigStore
import app.net.HttpService
import app.service2.ServiceLocator
import io.reactivex.Observable
import okhttp3.MediaType
import okhttp3.RequestBody

/**
 * This is a Kotlin object, so the providers and Gson below are created once, when the object is
 * first used.
 */
object AuthRepository {

    /** Callers written against a singleton accessor reach the object through this. */
    @JvmField
    val instance: AuthRepository = this

    /**
     * Gives the security parameters that decide whether to encrypt and that are passed to encrypt.
     */
    private val commonInfoProvider = ServiceLocator.getService(ICommonInfoProvider::class.java)
    /**
     * Encrypts the serialized request map when security is enabled.
     */
    private val securityProvider = ServiceLocator.getService(ISecurityProvider::class.java)
    /**
     * Serializes the request maps of the two token logins.
     */
    private val gson = Gson()

    /**
     * 是否需要加密
     */
    fun isSecurityEnabled(): Boolean {
        // Read from the provider on each call and not cached in this object.
        return commonInfoProvider.securityParam.isSecurityEnable()
    }

    /**
     * 获取消息
     */
    fun getMessages(): Observable<BaseData<JsonObject>>? {
        // Null when HttpService cannot build the client for the configured URL; every method here
        // passes that null to the caller instead of throwing.
        val oauthApi = HttpService.post<AuthApi2>(ConfigStore.instance.getString("oauth-rest-url"), AuthApi2::class.java) ?: return null
        // The empty object serializes to "{}", which selectMessage receives as its only argument.
        val params = JsonObject().toString()
        return oauthApi.selectMessage(params)
    }

    /**
     * 账号/票据登录
     */
    fun loginByAccountTicket(account: String, ticket: String): Observable<BaseData<JsonObject>>? {
        // Asks HttpService for the client on every call; none is stored here.
        val oauthApi = HttpService.post<AuthApi2>(ConfigStore.instance.getString("oauth-rest-url"), AuthApi2::class.java) ?: return null
        // Fixed client, grant and type fields are sent together with the caller's account and
        // ticket.
        val requestMap = hashMapOf(
                "client_id" to "admin",
                "client_secret" to "admin",
                "grant_type" to "password",
                "username" to "username",
                "password" to "password",
                "loadtype" to "hunan",
                "platform" to "mobile",
                "type" to "zwfwpwd",
                "account" to account,
                "ticket" to ticket,
                "userType" to "1"
        )
        val params: HashMap<String, String> = hashMapOf()
        if (isSecurityEnabled()) {
            params["params"] = securityProvider.encrypt(gson.toJson(requestMap), commonInfoProvider.securityParam)!!
        } else {
            params["params"] = gson.toJson(requestMap)
        }
        // The ticket login and the third-party login use the same oauth2Token endpoint; only the
        // serialized map differs.
        return oauthApi.oauth2Token(params)
    }

    /**
     * 微信/支付宝 --------- 登录
     */
    fun loginWithThirdParty(
            isWechat: Boolean, code: String = "", access_token: String = "",
            openid: String = "", unionid: String = "", userid: String = ""
    ): Observable<BaseData<JsonObject>>? {
        val oauthApi = HttpService.post<AuthApi2>(ConfigStore.instance.getString("oauth-rest-url"), AuthApi2::class.java) ?: return null
        // loadtype is "wechat" or "alipay", chosen by isWechat. Example: isWechat false, a blank
        // code and userid "u1" add access_token and userid "u1", and no openid.
        val requestMap = hashMapOf(
                "client_id" to "admin",
                "client_secret" to "admin",
                "grant_type" to "password",
                "username" to "username",
                "password" to "password",
                "loadtype" to if (isWechat) "wechat" else "alipay",
                "platform" to "mobile",
        )
        // A non-blank code takes priority and the token fields are dropped; otherwise WeChat needs
        // access_token, openid and unionid while Alipay needs access_token and userid.
        if (code.isBlank()) {
            if (isWechat) {
                // These fields are empty strings unless the caller passes them, because the
                // parameter defaults are empty.
                requestMap["access_token"] = access_token
                requestMap["openid"] = openid
                requestMap["unionid"] = unionid
            } else {
                requestMap["access_token"] = access_token
                requestMap["userid"] = userid
            }

        } else {
            // Example: code "c1" with isWechat true sends loadtype "wechat" and code "c1", with no
            // token fields.
            requestMap["code"] = code
        }
        val params: HashMap<String, String> = hashMapOf()
        // The whole request map is serialized once and sent under the single key "params",
        // encrypted only when the security setting is on; the server must decrypt before reading
        // any field.
        if (isSecurityEnabled()) {
            // If encrypt returns null, the !! throws NullPointerException before any request is
            // built.
            params["params"] = securityProvider.encrypt(gson.toJson(requestMap), commonInfoProvider.securityParam)!!
        } else {
            params["params"] = gson.toJson(requestMap)
        }
        return oauthApi.oauth2Token(params)
    }

    /**
     * 手机号验证码登录
     */
    fun loginByMobile(mobile: String, code: String): Observable<BaseData<JsonObject>>? {
        val oauthApi = HttpService.post<AuthApi2>(ConfigStore.instance.getString("oauth-rest-url"), AuthApi2::class.java) ?: return null
        // The mobile number fills both mobile and username, and the SMS code travels as password.
        val params = JsonObject().apply {
            addProperty("mobile", mobile)
            addProperty("username", mobile)
            addProperty("password", code)
            addProperty("loadtype", "30")
            addProperty("usertype", "P")
            addProperty("platform", "mobile")
        }
        // Sent as a plain JSON string; this call does not go through the security provider.
        return oauthApi.mobileLogin(params.toString())
    }

    /**
     * 发送验证码
     */
    fun sendSmsCode(mobile: String): Observable<BaseData<JsonObject>>? {
        val oauthApi = HttpService.post<AuthApi2>(ConfigStore.instance.getString("oauth-rest-url"), AuthApi2::class.java) ?: return null
        val params = JsonObject().apply {
            // Only the number and a fixed smstype are sent.
            addProperty("mobile", mobile)
            addProperty("smstype", "02")
        }
        return oauthApi.sendMemberMessageCode(params.toString())
    }

    /**
     * 绑定微信
     */
    fun bindWechatRelation(openid: String, unionid: String): Observable<BaseData<JsonObject>>? {
        val oauthApi = HttpService.post<AuthApi2>(ConfigStore.instance.getString("oauth-rest-url"), AuthApi2::class.java) ?: return null
        val params = JsonObject().apply {
            addProperty("openid", openid)
            addProperty("unionid", unionid)
        }
        // Both identifiers are sent; bindAlipayByUserId sends only userid.
        return oauthApi.bindWechatRelation(params.toString())
    }

    /**
     * 获取所属辖区
     */
    fun getDistrictCodeItem(): Observable<BaseData<JsonObject>>? {
        // A missing trailing slash is added, so "h/api" becomes "h/api/" and "h/api/" stays as it
        // is. This call reads a different configured base URL from the other methods.
        val customApi = ConfigStore.instance.getString("business_custom_rest_url").run { if (!this.endsWith("/")) "$this/" else this }
        val oauthApi = HttpService.post<AuthApi2>(customApi, AuthApi2::class.java) ?: return null
        // Unlike the form calls, "params" here is a nested JSON object inside the body, not a
        // string.
        val jsonObject = JsonObject().apply {
            add("params", JsonObject().apply {
                this.addProperty("codename", "所属辖区")
            })
        }
        // The body is posted as UTF-8 JSON rather than as a string parameter.
        val requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObject.toString())
        return oauthApi.getCodeItemByCodeName(requestBody)
    }

    /**
     * 获取微信用户信息
     */
    fun getWechatInfo(code: String): Observable<BaseData<JsonObject>>? {
        // getWechatInfo and getAlipayInfo build the same {"code": code} string and differ only in
        // the endpoint they call.
        val oauthApi = HttpService.post<AuthApi2>(ConfigStore.instance.getString("oauth-rest-url"), AuthApi2::class.java) ?: return null
        val jsonObject = JsonObject().apply {
            this.addProperty("code", code)
        }
        return oauthApi.getWechatInfo(jsonObject.toString())
    }


    /**
     * 获取支付宝用户信息 通过AuthCode
     */
    fun getAlipayInfo(code: String): Observable<BaseData<JsonObject>>? {
        val oauthApi = HttpService.post<AuthApi2>(ConfigStore.instance.getString("oauth-rest-url"), AuthApi2::class.java) ?: return null
        val jsonObject = JsonObject().apply {
            this.addProperty("code", code)
        }
        return oauthApi.getAlipayInfo(jsonObject.toString())
    }


    /**
     * 绑定支付宝
     */
    fun bindAlipayByUserId(userid: String): Observable<BaseData<JsonObject>>? {
        val oauthApi = HttpService.post<AuthApi2>(ConfigStore.instance.getString("oauth-rest-url"), AuthApi2::class.java) ?: return null
        val params = JsonObject().apply {
            addProperty("userid", userid)
        }
        return oauthApi.bindAlipayRelation(params.toString())
    }


}
