/*
 * Implements ICommonInfoProvider as a thin layer over the AppConfig singleton. Nearly every getter
 * and setter forwards one call to AppConfig.getInstance(), so values read here are whatever
 * AppConfig currently holds, and setters take effect there rather than in this object. The task id
 * is the only value kept as a field of this instance, so separate instances report separate task
 * ids. A few settings are read directly from ConfigStore by key, and this class applies its own
 * handling when those values are empty.
 */
package com.quaralia.platform.business

import android.text.TextUtils
import app.common.ConfigStore
import app.common2.AppConfig
import com.quaralia.core.util.security.SecurityParam
import com.quaralia.platform.service.providers.ICommonInfoProvider
import org.json.JSONObject
import java.util.HashMap

/**
 * 通用信息服务实现类
 * 负责获取移动应用中常用的公共信息，如 AppKey、用户基本信息（含头像）、用户 Token、用户密码等。
 */
open class CommonInfoServiceImpl : ICommonInfoProvider {
    // 读取时始终取自 AppConfig 中的头像地址缓存
    private var taskId = 0

    override fun getPhotoUrlCache(): Map<String, String> = AppConfig.getInstance().getHeaders()

    /**
     * Replaces the contents of the map returned by getHeaders instead of assigning a new map. The
     * map is cleared first, so a null cache leaves it empty and keys missing from the new cache
     * are dropped; for example, old entries {a, b} plus new {b, c} end as {b, c}, with b taking
     * the new value.
     */
    override fun setPhotoUrlCache(cache: Map<String, String>?) {
        val headers = AppConfig.getInstance().getHeaders()
        headers.clear()
        if (cache != null) headers.putAll(cache)
    }

    /**
     * Reads the same AppConfig string resource as getAppStringValue, so both methods return the
     * same value for the same key.
     */
    override fun getPluginConfigValue(key: String?): String? = AppConfig.getInstance().getStringResource(key)

    override fun getMyHeadUrl(): String? {
        return AppConfig.getInstance().getPhotoUrl()
    }

    override fun getUserInfo(): JSONObject? {
        val userInfo: JSONObject = AppConfig.getInstance().getUserInfo()
        return userInfo
    }

    override fun getToken(): JSONObject? {
        val tok: JSONObject = AppConfig.getInstance().getUserToken()
        return tok
    }

    override fun setToken(token: JSONObject) {
        AppConfig.getInstance().setUserToken(token)
    }

    override fun getAppStringValue(key: String?): String? {
        return AppConfig.getInstance().getStringResource(key)
    }

    override fun setAppKey(appKey: String?) {
        AppConfig.getInstance().setAppKey(appKey)
    }

    override fun getAppKey(): String? {
        return AppConfig.getInstance().getAppKey()
    }

    override fun setUserInfo(userInfo: String?) {
        AppConfig.getInstance().setUserInfo(userInfo)
    }

    /**
     * setLoginState and setLogin both write the same AppConfig flag, so either one changes what
     * isLogin returns.
     */
    override fun setLoginState(logged: Boolean) {
        AppConfig.getInstance().setLoggedIn(logged)
    }

    override fun isLogin(): Boolean {
        val logged: Boolean = AppConfig.getInstance().isLoggedIn()
        return logged
    }

    override fun setLogin(logged: Boolean) {
        AppConfig.getInstance().setLoggedIn(logged)
    }

    override fun setBusinessRestUrl(businessRestUrl: String?) {
        AppConfig.getInstance().setBusinessRestUrl(businessRestUrl)
    }

    override fun getBusinessRestUrl(): String? {
        return AppConfig.getInstance().getBusinessRestUrl()
    }

    override fun getPlatformRestUrl(): String? {
        return AppConfig.getInstance().getPlatformUrl()
    }

    override fun setPlatformRestUrl(platformRestUrl: String?) {
        AppConfig.getInstance().setPlatformUrl(platformRestUrl)
    }

    override fun setPlatformVersion(platformVersion: String?) {
        AppConfig.getInstance().setPlatformVersion(platformVersion)
    }

    override fun getPlatformVersion(): String? {
        return AppConfig.getInstance().getPlatformVersion()
    }

    override fun setPlatformType(platformType: String?) {
        AppConfig.getInstance().setPlatformType(platformType)
    }

    override fun getPlatformType(): String? {
        return AppConfig.getInstance().getPlatformType()
    }

    override fun setSecurityType(securityKey: String?) {
        AppConfig.getInstance().setSecurityType(securityKey)
    }

    override fun getSecurityType(): String? {
        return AppConfig.getInstance().getSecurityType()
    }

    override fun setSecurityParam(securityParam: SecurityParam) {
        AppConfig.getInstance().setSecurityParam(securityParam)
    }

    override fun getSecurityParam(): SecurityParam {
        val sp: SecurityParam = AppConfig.getInstance().getSecurityParam()
        return sp
    }

    override fun getUserPwd(): String? {
        return AppConfig.getInstance().getUserPassword()
    }

    override fun setUserPwd(userPwd: String?) {
        AppConfig.getInstance().setUserPassword(userPwd)
    }

    override fun isLocalNotifyEnable(): Boolean {
        return AppConfig.getInstance().isEnabled()
    }

    override fun setLocalNotifyEnable(enable: Boolean) {
        AppConfig.getInstance().setEnabled(enable)
    }

    override fun isMainActivityAlive(): Boolean {
        return AppConfig.getInstance().isForceUpdate()
    }

    override fun setMainActivityAlive(alive: Boolean) {
        AppConfig.getInstance().setForceUpdate(alive)
    }

    /**
     * Delegates to AppConfig.logout rather than a token-only setter, so the token is cleared by
     * whatever that logout resets.
     */
    override fun clearToken() {
        AppConfig.getInstance().logout()
    }

    override fun clearPlatformConfig() {
        AppConfig.getInstance().resetPrivacyState()
    }

    override fun initEMPParams() {
        AppConfig.getInstance().initNetworkConfig()
    }

    /**
     * Stored only on this instance, not in AppConfig, so a value set here is visible only through
     * getTaskId on the same object; it starts at 0.
     */
    override fun setTaskId(taskId: Int) {
        this.taskId = taskId
    }

    override fun getTaskId(): Int {
        return taskId
    }

    /**
     * Writes one entry through AppConfig.putHeader rather than through the map returned by
     * getPhotoUrlCache.
     */
    override fun addPhotoUrlCache(userID: String?, photoUrl: String?) {
        AppConfig.getInstance().putHeader(userID, photoUrl)
    }

    override fun convertHeadUrl(photoUrl: String?): String? {
        return AppConfig.getInstance().resolveUrl(photoUrl)
    }

    override fun getEMPImageUrl(wh: String?): String? {
        return AppConfig.getInstance().getPlatformRoot(wh)
    }

    override fun getV7EMPImageUrl(wh: String?): String? {
        return AppConfig.getInstance().getFileUrl(wh)
    }

    override fun isMsgAccessControl(): Boolean {
        return AppConfig.getInstance().isMessageAccessControl()
    }

    override fun pluginEnable(pluginId: String?): Boolean {
        return AppConfig.getInstance().isPluginEnabled(pluginId)
    }

    /**
     * Reads a semicolon-separated list, and empty or missing text gives an empty array. Kotlin's
     * split keeps empty pieces, so 'a.com;b.com' gives two entries, while 'a.com;' gives 'a.com'
     * and an empty string.
     */
    override fun getEjsAuthorizeDomains(): Array<String?> {
        val domains: String = ConfigStore.getString("ejs-authorize-domains")
        if (TextUtils.isEmpty(domains)) {
            return arrayOf<String?>()
        }
        return domains.split(";".toRegex()).toTypedArray()
    }

    override fun getOauthMobileAuthorize(): String? {
        val value: String = ConfigStore.getString("oauth-mobile-authorize")
        // An empty configured value falls back to 'cookie'; any other value is returned unchanged.
        if (value.isEmpty()) return "cookie" else return value
    }

    override fun getOauthMobileAuthorizeUrl(): String? {
        // Unlike getOauthMobileAuthorize, no default is applied here, so an empty setting is
        // returned as it is.
        val url: String = ConfigStore.getString("oauth-mobile-authorize-url")
        return url
    }
}
