package com.quaralia.platform.service.providers

import com.quaralia.core.util.security.SecurityParam

import app.service.api2.Service2

import org.json.JSONObject

/**
 * 公共信息实现类
 * */
interface ICommonInfoProvider: Service2 {
    var userPwd: String
    var isLogin: Boolean
    var token: JSONObject?
    var appKey: String
    var businessRestUrl: String
    var platformRestUrl: String
    var platformType: String
    val ejsAuthorizeDomains: Array<String>?
    fun getAppStringValue(key: String): String
    fun getPluginConfigValue(key: String): String
    fun clearPlatformConfig()
    fun convertHeadUrl(headUrl: String): String
    fun getEMPImageUrl(empId: String?): String
    fun getV7EMPImageUrl(empId: String?): String
    fun clearToken()
    fun getUserInfo(): JSONObject?
    var platformVersion: String?
    fun setLoginState(loginState: Boolean)
    val oauthMobileAuthorize: String?
    val oauthMobileAuthorizeUrl: String?
    fun getSecurityParam(): SecurityParam
    fun setSecurityParam(securityParam: SecurityParam)
    var securityType: String?
    var isMainActivityAlive: Boolean
    /**
     * The cache this fills is the one exposed by photoUrlCache; a null key is accepted here, so
     * any filtering is left to the implementation.
     */
    fun addPhotoUrlCache(key: String?, value: String)
    fun setUserInfo(str: String?)
    var isLocalNotifyEnable: Boolean
    fun pluginEnable(key: String?): Boolean
    val isMsgAccessControl: Boolean
    val myHeadUrl: String?
    fun initEMPParams()
    var taskId: Int
    var photoUrlCache: Map<String, String>
}
