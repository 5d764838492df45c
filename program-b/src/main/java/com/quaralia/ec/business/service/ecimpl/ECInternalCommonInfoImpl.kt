/*
 * Adapts the platform's common-info provider to IECInternalCommonInfoProvider by forwarding each
 * call to an ICommonInfoProvider looked up through ServiceLocator. The lookup runs once, when the
 * instance is built, and its result sits in the single field that every method reads; no other
 * state is kept here. When no provider was found, setters do nothing and getters return fixed
 * fallbacks (false, -1, empty JSON, empty array or map, or null) instead of dereferencing null.
 */
package com.quaralia.ec.business.service.ecimpl

import app.service2.ServiceLocator
import com.quaralia.core.util.security.SecurityParam
import com.quaralia.ec.ecservice.IECInternalCommonInfoProvider
import com.quaralia.platform.service.providers.ICommonInfoProvider
import java.util.HashMap
import org.json.JSONObject

class ECInternalCommonInfoImpl : IECInternalCommonInfoProvider {

	@JvmField
	val commonInfoProvider = ServiceLocator.findService(ICommonInfoProvider::class.java)
	/**
	 * Reports false when the provider is missing.
	 */
	override fun isLocalNotifyEnable(): Boolean = commonInfoProvider?.isLocalNotifyEnable() ?: false

	override fun setLocalNotifyEnable(enable: Boolean) {
		commonInfoProvider?.setLocalNotifyEnable(enable)
	}

	/**
	 * An empty JSONObject comes back when the provider is absent or yields null, so callers always
	 * get a non-null object to query.
	 */
	override fun getUserInfo(): JSONObject {
		return commonInfoProvider?.getUserInfo() ?: JSONObject()
	}

	override fun setUserInfo(userInfo: String?) {
		commonInfoProvider?.setUserInfo(userInfo)
	}

	override fun getToken(): JSONObject {
		return commonInfoProvider?.getToken() ?: JSONObject()
	}

	override fun setToken(value: JSONObject) {
		commonInfoProvider?.setToken(value)
	}


	override fun clearToken() {
		commonInfoProvider?.clearToken()
	}

	/**
	 * Unlike the JSON, Boolean and Int getters, the String getters from here on pass null straight
	 * through when no provider exists.
	 */
	override fun getMyHeadUrl(): String? {
		return commonInfoProvider?.getMyHeadUrl()
	}

	override fun getAppKey(): String? {
		return commonInfoProvider?.getAppKey()
	}

	override fun setAppKey(appkey: String?) {
		commonInfoProvider?.setAppKey(appkey)
	}

	override fun getUserPwd(): String? {
		return commonInfoProvider?.getUserPwd()
	}

	override fun setUserPwd(userPwd: String?) {
		commonInfoProvider?.setUserPwd(userPwd)
	}

	override fun getPlatformVersion(): String? {
		return commonInfoProvider?.getPlatformVersion()
	}

	override fun setPlatformVersion(platformVersion: String?) {
		commonInfoProvider?.setPlatformVersion(platformVersion)
	}

	override fun getPlatformType(): String? {
		return commonInfoProvider?.getPlatformType()
	}

	override fun setPlatformType(platformType: String?) {
		commonInfoProvider?.setPlatformType(platformType)
	}

	override fun getSecurityType(): String? {
		return commonInfoProvider?.getSecurityType()
	}

	override fun setSecurityType(securityType: String?) {
		commonInfoProvider?.setSecurityType(securityType)
	}

	override fun getPlatformRestUrl(): String? {
		return commonInfoProvider?.getPlatformRestUrl()
	}

	override fun setPlatformRestUrl(platformRestUrl: String?) {
		commonInfoProvider?.setPlatformRestUrl(platformRestUrl)
	}

	override fun getBusinessRestUrl(): String? {
		return commonInfoProvider?.getBusinessRestUrl()
	}

	override fun setBusinessRestUrl(businessRestUrl: String?) {
		commonInfoProvider?.setBusinessRestUrl(businessRestUrl)
	}

	/**
	 * -1 is the fallback when the provider is missing; any id the provider holds is returned
	 * unchanged.
	 */
	override fun getTaskId(): Int {
		return commonInfoProvider?.getTaskId() ?: -1
	}

	override fun setTaskId(id: Int) {
		commonInfoProvider?.setTaskId(id)
	}

	override fun convertHeadUrl(url: String?): String? {
		return commonInfoProvider?.convertHeadUrl(url)
	}

	override fun isMsgAccessControl(): Boolean {
		return commonInfoProvider?.isMsgAccessControl() ?: false
	}

	/**
	 * Unpacks the provider's SecurityParam into a Pair of (securityType, securityParams). The
	 * provider getter is called twice, once for each field; with no provider or a null result the
	 * pair becomes (0, empty array).
	 */
	override fun getSecurityParam(): Pair<Int, Array<String>> {
		return Pair(
			commonInfoProvider?.getSecurityParam()?.securityType ?: 0,
			commonInfoProvider?.getSecurityParam()?.securityParams ?: arrayOf()
		)
	}

	/**
	 * Inverse of getSecurityParam: the Pair's first element becomes the type and its second the
	 * params array of a new SecurityParam before it is handed on.
	 */
	override fun setSecurityParam(value: Pair<Int, Array<String>>) {
		commonInfoProvider?.setSecurityParam(
			SecurityParam(
				value.first,
				value.second
			)
		)
	}

	override fun getPluginConfigValue(configName: String?): String? {
		return commonInfoProvider?.getPluginConfigValue(configName)
	}

	override fun getOauthMobileAuthorize(): String? {
		// Unlike the other String getters, this one returns an empty string instead of null, both
		// when the provider is absent and when it returns null.
		return commonInfoProvider?.getOauthMobileAuthorize() ?: ""
	}

	override fun isMainActivityAlive(): Boolean {
		return commonInfoProvider?.isMainActivityAlive() ?: false
	}

	override fun setMainActivityAlive(alive: Boolean) {
		commonInfoProvider?.setMainActivityAlive(alive)
	}

	override fun pluginEnable(pluginId: String?): Boolean {
		return commonInfoProvider?.pluginEnable(pluginId) ?: false
	}

	/**
	 * Without a provider a new empty HashMap is built on every call, so entries put into it reach
	 * no shared cache and are lost on the next call.
	 */
	override fun getPhotoUrlCache(): MutableMap<String, String> {
		return commonInfoProvider?.getPhotoUrlCache() ?: HashMap()
	}

	override fun setPhotoUrlCache(value: MutableMap<String, String>) {
		commonInfoProvider?.setPhotoUrlCache(value)
	}

	override fun addPhotoUrlCache(key: String?, url: String?) {
		commonInfoProvider?.addPhotoUrlCache(key, url)
	}

	override fun getAppStringValue(strId: String?): String? {
		return commonInfoProvider?.getAppStringValue(strId)
	}

	override fun getOauthMobileAuthorizeUrl(): String? {
		return commonInfoProvider?.getOauthMobileAuthorizeUrl()
	}

	override fun getEMPImageUrl(path: String?): String? {
		return commonInfoProvider?.getEMPImageUrl(path)
	}

	override fun getV7EMPImageUrl(path: String?): String? {
		return commonInfoProvider?.getV7EMPImageUrl(path)
	}

	override fun clearPlatformConfig() {
		commonInfoProvider?.clearPlatformConfig()
	}

	override fun isLogin(): Boolean {
		return commonInfoProvider?.isLogin() ?: false
	}

	override fun setLogin(isLogin: Boolean) {
		commonInfoProvider?.setLogin(isLogin)
	}

	override fun setLoginState(isLogin: Boolean) {
		commonInfoProvider?.setLoginState(isLogin)
	}

	/**
	 * The empty-array fallback keeps the result non-null, so callers can iterate the domains
	 * without a null check.
	 */
	override fun getEjsAuthorizeDomains(): Array<String> {
		return commonInfoProvider?.getEjsAuthorizeDomains() ?: arrayOf()
	}

	override fun initEMPParams() {
		commonInfoProvider?.initEMPParams()
	}
}
