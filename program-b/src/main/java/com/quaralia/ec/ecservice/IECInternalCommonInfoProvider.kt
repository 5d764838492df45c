package com.quaralia.ec.ecservice

import app.service.api2.Service2
import org.json.JSONObject

/**
 * Shared app state and configuration exposed as a service; most members are mutable properties, so
 * readers see whatever was last assigned.
 */
interface IECInternalCommonInfoProvider : Service2 {

    fun isMsgAccessControl(): Boolean

    /**
     * 主界面是否存活
     */
    var isMainActivityAlive : Boolean

    var appKey: String

    var platformRestUrl: String

    var businessRestUrl: String

    var platformVersion: String

    var securityType: String

    var platformType: String

    var userPwd: String

    var taskId: Int

    var token: JSONObject

    var isLogin: Boolean

    /**
     * 用户id与头像绝对路径的集合
     */
    var photoUrlCache: Map<String, String>

    /**
     * Same pair type that the network and security providers take as their securityParam argument.
     */
    var securityParam: Pair<Int, Array<String>>

    var isLocalNotifyEnable: Boolean

    val oauthMobileAuthorize: String

    val oauthMobileAuthorizeUrl: String

    /**
     * 获取用户头像绝对链接
     */
    fun getEMPImageUrl(photoPath: String?): String?

    /**
     * V7 中根据photoPath获取头像
     */
    fun getV7EMPImageUrl(photoPath: String?): String?

    /**
     * 加载用户头像
     */
    fun getMyHeadUrl(): String

    /**
     * Returns a JSONObject while setUserInfo takes a string, so callers pass serialized JSON.
     */
    fun getUserInfo(): JSONObject

    fun setUserInfo(userInfo: String)

    /**
     * 清除token
     */
    fun clearToken()

    fun setLoginState(loginState: Boolean)

    /**
     * 转化用戶头像
     */
    fun convertHeadUrl(photoGuid: String): String

    /**
     * 根据用户id写入头像
     */
    fun addPhotoUrlCache(userID: String, photo: String)

    /**
     * 初始化emp中相关数据
     */
    fun initEMPParams()

    fun clearPlatformConfig()

    /**
     * 获取APP配置值
     */
    fun getAppStringValue(id: String): String

    /**
     * 获取插件配置
     */
    fun getPluginConfigValue(id: String): String

    /**
     * 判断是否存在插件
     */
    fun pluginEnable(id: String): Boolean

    val ejsAuthorizeDomains: Array<String>

}
