/*
 * Serves as the contract for app-wide session and platform data: login state, token, server URLs,
 * security parameters, user info and cached avatar URLs. It also has helpers that turn photo paths
 * into absolute image links and read app or plugin configuration. Its security parameter pair has
 * the same type as the one taken by the network interceptors and by encrypt and decrypt, so a
 * value read here can be passed straight to them.
 */
package com.quaralia.ec.ecservice

import app.service.api2.Service2
import org.json.JSONObject

/**
 * Shared app state and configuration exposed as a service; most members are get/set pairs, so
 * readers see whatever was last assigned.
 */
interface IECInternalCommonInfoProvider : Service2 {

    fun isMsgAccessControl(): Boolean

    /**
     * 主界面是否存活
     */
    fun isMainActivityAlive(): Boolean
    fun setMainActivityAlive(alive: Boolean)

    fun getAppKey(): String?
    fun setAppKey(appkey: String?)

    fun getPlatformRestUrl(): String?
    fun setPlatformRestUrl(platformRestUrl: String?)

    fun getBusinessRestUrl(): String?
    fun setBusinessRestUrl(businessRestUrl: String?)

    fun getPlatformVersion(): String?
    fun setPlatformVersion(platformVersion: String?)

    fun getSecurityType(): String?
    fun setSecurityType(securityType: String?)

    fun getPlatformType(): String?
    fun setPlatformType(platformType: String?)

    fun getUserPwd(): String?
    fun setUserPwd(userPwd: String?)

    fun getTaskId(): Int
    fun setTaskId(id: Int)

    /**
     * Unlike the nullable string getters, this returns a non-null JSONObject, so an absent token
     * must be detected from its contents rather than from null.
     */
    fun getToken(): JSONObject
    fun setToken(value: JSONObject)

    fun isLogin(): Boolean
    fun setLogin(isLogin: Boolean)

    /**
     * 用户id与头像绝对路径的集合
     */
    fun getPhotoUrlCache(): MutableMap<String, String>
    /**
     * Replaces the whole id-to-avatar map at once, whereas addPhotoUrlCache writes a single entry
     * per user id.
     */
    fun setPhotoUrlCache(value: MutableMap<String, String>)

    /**
     * The pair holds an Int and a string array, in the same shape that provideExtraInterceptors
     * and the encrypt and decrypt methods accept.
     */
    fun getSecurityParam(): Pair<Int, Array<String>>
    fun setSecurityParam(value: Pair<Int, Array<String>>)

    fun isLocalNotifyEnable(): Boolean
    fun setLocalNotifyEnable(enable: Boolean)

    fun getOauthMobileAuthorize(): String?

    fun getOauthMobileAuthorizeUrl(): String?

    /**
     * 获取用户头像绝对链接
     */
    fun getEMPImageUrl(path: String?): String?

    /**
     * V7 中根据photoPath获取头像
     */
    fun getV7EMPImageUrl(path: String?): String?

    /**
     * 加载用户头像
     */
    fun getMyHeadUrl(): String?

    fun getUserInfo(): JSONObject

    /**
     * Takes the user info as a string, but getUserInfo reads it back as a JSONObject.
     */
    fun setUserInfo(userInfo: String?)

    /**
     * 清除token
     */
    fun clearToken()

    fun setLoginState(isLogin: Boolean)

    /**
     * 转化用戶头像
     */
    fun convertHeadUrl(url: String?): String?

    /**
     * 根据用户id写入头像
     */
    fun addPhotoUrlCache(key: String?, url: String?)

    /**
     * 初始化emp中相关数据
     */
    fun initEMPParams()

    fun clearPlatformConfig()

    /**
     * 获取APP配置值
     */
    fun getAppStringValue(strId: String?): String?

    /**
     * 获取插件配置
     */
    fun getPluginConfigValue(configName: String?): String?

    /**
     * 判断是否存在插件
     */
    fun pluginEnable(pluginId: String?): Boolean

    /**
     * Returns a non-null array, so an empty array rather than null means there are no entries.
     */
    fun getEjsAuthorizeDomains(): Array<String>

}
