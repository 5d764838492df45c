/*
 * Exposes three bridge actions to web pages: face verification, a one-shot location fix, and an
 * edit of the logged-in user's stored profile. Each action takes the hosting LifecycleOwner,
 * optional JSON params and an optional callback, and answers through that callback with JSON from
 * JsonResponses or the replySuccess and replyError helpers. Face verification runs in two
 * asynchronous stages, SDK login and then the verify screen. The location action first requests
 * permissions, then starts a client that tears itself down after its first result. Both resolve
 * the Activity they need through getActivity.
 */
package com.quaralia.workarea.ybs.ejsapi

import android.Manifest
import android.app.Activity
import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.LifecycleOwner
import com.amap.api.location.AMapLocation
import com.amap.api.location.AMapLocationClient
import com.amap.api.location.AMapLocationClientOption
import com.galsania.yiyang.R
import com.quaralia.platform.service.providers.ICommonInfoProvider
import com.google.gson.JsonObject
import app.common.AppContext
import app.common.util.PermissionUtils
import app.crypto.CryptoUtil
import app.jsbridge2.JsonResponses
import app.jsbridge2.replyError
import app.jsbridge2.replySuccess
import app.jsbridge.api.JsBridgeApi
import app.service2.ServiceLocator
import app.json.getStringRes
import app.json.toJsonString
import com.tbruyelle.rxpermissions2.RxPermissions
import com.tencent.cloud.huiyansdkface.facelight.api.WbCloudFaceVerifySdk
import com.tencent.cloud.huiyansdkface.facelight.api.listeners.WbCloudFaceVerifyLoginListener
import com.tencent.cloud.huiyansdkface.facelight.api.result.WbFaceError
import com.tencent.cloud.huiyansdkface.facelight.process.FaceVerifyStatus
import com.uber.autodispose.AutoDispose
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

/**
 * 扩展的JsBridge API
 */
class YBSCustomApi : JsBridgeApi {

    /**
     * App id passed to the verify SDK as the third InputData argument on every face verification
     * call.
     */
    val appId = "YOUR_FACE_APP_ID"

    /**
     * 腾讯刷脸认证
     */
    fun tencentFaceVerity(lifecycleOwner: LifecycleOwner, params: JsonObject?, callback: ((JsonObject) -> Unit)?) {

        val bundle = Bundle()

        // faceId, orderNo, nonce and sign default to an empty string when the key is missing, so
        // the check below treats absent and blank values alike.
        val faceId = params?.get("faceId")?.asString ?: ""
        val orderNo = params?.get("orderNo")?.asString ?: ""
        val nonce = params?.get("nonce")?.asString ?: ""
        // A userId sent by the page wins. Only when that key is absent is the userguid from the
        // stored user info encoded with CryptoUtil and used instead. userId is not part of the
        // required check below.
        val userInfo = params?.get("userId")?.asString
        val userId = userInfo ?: CryptoUtil.encode(
            ServiceLocator.getService(ICommonInfoProvider::class.java)
                .userInfo.optString("userguid")
        )
        val sign = params?.get("sign")?.asString ?: ""
        // All four values must be non-blank. If any is blank, no SDK call is made and the callback
        // gets the missing-input error from the else branch.
        if (faceId.isNotBlank() && orderNo.isNotBlank()
            && nonce.isNotBlank() && sign.isNotBlank()
        ) {
            bundle.putSerializable(
                "inputData",
                WbCloudFaceVerifySdk.InputData(
                    faceId,
                    orderNo,
                    appId,
                    "1.0.0", nonce, userId,
                    sign, FaceVerifyStatus.Mode.GRADE,
                    AppContext.application.getString(R.string.ybs_face_licence)
                )
            )
            bundle.putString(
                "WBFaceVerifyLanguage",
                "WBFaceVerifyLanguage_zh_cn"
            ) //指定提示语言
            bundle.putBoolean("showSuccessPage", false) //是否展示成功页
            bundle.putBoolean("showFailPage", false) //是否展示失败页
            bundle.putString("colorMode", "white") //指定主题色
            bundle.putBoolean("videoUpload", false) //服务端是否需要视频
            bundle.putBoolean("playVoice", false) //是否开启提示音
            bundle.putString(
                "compareType",
                "idCard"
            ) //指定人脸比对类型
            // initSdk logs in asynchronously. The verify screen is started only from
            // onLoginSuccess, and a failed login ends the flow in onLoginFailed with a single
            // error reply.
            WbCloudFaceVerifySdk.getInstance().initSdk(getActivity(lifecycleOwner), bundle, object : WbCloudFaceVerifyLoginListener {
                override fun onLoginSuccess() {
                    //登录sdk成功，然后进行刷脸操作
                    WbCloudFaceVerifySdk.getInstance().startWbFaceVerifySdk(
                        getActivity(lifecycleOwner)
                    ) { result ->
                        //获取刷脸结果
                        var faceMsg = "刷脸失败"
                        // Each result leads to exactly one reply. On success it is sign,
                        // similarity and liveRate. On failure it is an error whose text is the
                        // built message, a comma, and the result's string form.
                        if (result != null) {
                            if (result.isSuccess) {
                                //刷脸成功
                                faceMsg =
                                    "刷脸成功! Sign= " + result.sign + " liveRate= " + result.liveRate +
                                            "; similarity= " + result.similarity + ", userImageString= " + result.userImageString

                                callback?.invoke(JsonResponses.success().apply {
                                    addProperty("sign", result.sign)
                                    addProperty("similarity", result.similarity)
                                    addProperty("liveRate", result.liveRate)
                                })

                            } else {
                                //刷脸失败

                                if (result.error != null) {
                                    // A compare-server failure still puts liveRate and similarity
                                    // into the message. Any other error domain leaves the message
                                    // empty, so the reply text starts with the comma.
                                    if (result.error!!.domain == "WBFaceErrorDomainCompareServer") {
                                        faceMsg =
                                            "对比失败，liveRate=" + result.liveRate + "; similarity= " + result.similarity
                                    } else {
                                        faceMsg = ""
                                    }
                                } else {
                                    faceMsg = "sdk返回error为空！"
                                }
                                callback?.invoke(JsonResponses.error("$faceMsg,$result"))
                            }
                        } else {
                            callback?.invoke(JsonResponses.error("sdk返回结果为空！,$result"))
                        }
                        // The SDK instance is released after every verify result, whichever branch
                        // replied.
                        WbCloudFaceVerifySdk.getInstance().release()
                    }
                }

                override fun onLoginFailed(error: WbFaceError?) {
                    //登录sdk失败
                    var faceMsg: String
                    // Comparing error?.domain with the params domain is false for a null error. So
                    // the first branch also proves error is non-null, and error.desc needs no null
                    // check there.
                    faceMsg = if (error?.domain == "WBFaceErrorDomainParams") {
                        "传入参数有误！" + error.desc
                    } else if (error != null) {
                        "登录刷脸sdk失败！" + error.desc
                    } else {
                        "sdk返回error为空！"
                    }
                    // The reply puts the error code first. With a null error it reads null, then a
                    // comma, then the empty-error text.
                    callback?.invoke(JsonResponses.error("${error?.code},$faceMsg"))
                }
            })
        } else {
            callback?.invoke(JsonResponses.error(AppContext.application.getString(R.string.ybs_miss_input)))
        }
    }

    /**
     * 高德定位，返回经纬度及行政区信息
     */
    fun amapLocate(lifecycleOwner: LifecycleOwner, params: JsonObject?, callback: ((JsonObject) -> Unit)?) {

        // Requests both location permissions on an io thread and delivers the outcome on the main
        // thread. Through AutoDispose, the subscription is disposed at the lifecycle event
        // matching the owner's current state. The whole chain is null only when getActivity finds
        // no Activity.
        val rxPermissions = getActivity(lifecycleOwner)?.let {
            RxPermissions(it as FragmentActivity).request(
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION
            )
        } ?.subscribeOn(Schedulers.io())
            ?.observeOn(AndroidSchedulers.mainThread())
            ?.`as`(AutoDispose.autoDisposable<Boolean>(AndroidLifecycleScopeProvider.from(lifecycleOwner)))
            ?.subscribe {
                // RxPermissions emits true only when every requested permission is granted.
                // Otherwise the page gets the missing-location-permission error.
                if (it) {
                    // 高德隐私合规设置
                    AMapLocationClient.updatePrivacyShow(getActivity(lifecycleOwner), true, true);
                    AMapLocationClient.updatePrivacyAgree(getActivity(lifecycleOwner), true);
                    // 声明AMapLocationClient类对象
                    val mLocationClient : AMapLocationClient
                    // 声明mLocationOption对象
                    var mLocationOption : AMapLocationClientOption?
                    mLocationClient = AMapLocationClient(AppContext.application)

                    // 初始化定位参数
                    mLocationOption = AMapLocationClientOption()
                    // 设置定位模式为Hight_Accuracy高精度模式
                    mLocationOption.locationMode = AMapLocationClientOption.AMapLocationMode.Hight_Accuracy
                    // 设置定位请求超时时间，单位是毫秒
                    mLocationOption.httpTimeOut = 8000
                    // 设置只定位一次
                    mLocationOption.isOnceLocation = true

                    // 给定位客户端对象设置定位参数
                    mLocationClient.setLocationOption(mLocationOption)
                    // 设置定位监听
                    mLocationClient.setLocationListener { aMapLocation ->
                        if (null != aMapLocation) {
                            // On success the reply carries latitude, plus the same longitude value
                            // under both llongitude and longitude, then country, province, city
                            // and district.
                            if (aMapLocation.errorCode == AMapLocation.LOCATION_SUCCESS) {
                                callback?.replySuccess(JsonObject().apply {
                                    addProperty("latitude", aMapLocation.latitude)
                                    addProperty("llongitude", aMapLocation.longitude)
                                    addProperty("longitude", aMapLocation.longitude)
                                    addProperty("country", aMapLocation.country)
                                    addProperty("province", aMapLocation.province)
                                    addProperty("city", aMapLocation.city)
                                    addProperty("district", aMapLocation.district)
                                })
                            } else {
                                callback?.invoke(JsonResponses.error(lifecycleOwner.getStringRes(R.string.ybs_location_error)))
                            }
                        } else {
                            callback?.invoke(JsonResponses.error(lifecycleOwner.getStringRes(R.string.ybs_location_error)))
                        }
                        // Stopping and destroying the client inside the listener frees it after
                        // the first callback, whether that callback succeeded or not.
                        mLocationClient.stopLocation()
                        mLocationClient.onDestroy()
                    }
                    // Started only after the option and listener are set, so the first result
                    // reaches the listener.
                    mLocationClient.startLocation()
                } else {
                    callback?.replyError(lifecycleOwner.getStringRes(R.string.ybs_miss_permission_location))
                }
            }
        // A null chain means there was no Activity to request permissions from. Nothing was
        // subscribed, so this is the only reply.
        if (null == rxPermissions) {
            callback?.replyError(lifecycleOwner.getStringRes(R.string.ybs_location_error))
        }
    }

    // 个人信息修改
    fun changeUserInfo(
        lifecycleOwner: LifecycleOwner,
        params: JsonObject?,
        callback: ((JsonObject) -> Unit)?
    ) {
        // Only a logged-in user can edit. Otherwise the not-logged-in error is returned and
        // userInfo is left untouched.
        if(ServiceLocator.getService(ICommonInfoProvider::class.java).isLogin){
            val userInfo = ServiceLocator.getService(ICommonInfoProvider::class.java).userInfo
            // Key and value come from params. If either is missing or blank, the call ends early
            // with the missing-input error.
            val k = params?.get("key")?.asString
            val v = params?.get("value")?.asString
            if(k.isNullOrBlank()){
                callback?.invoke(JsonResponses.error(lifecycleOwner.getStringRes(R.string.ybs_miss_input)))
                return
            }
            if(v.isNullOrBlank()){
                callback?.invoke(JsonResponses.error(lifecycleOwner.getStringRes(R.string.ybs_miss_input)))
                return
            }
            userInfo.put(k, v)
            // The edited object is written back whole as a JSON string through setUserInfo, and
            // only after that is success reported.
            ServiceLocator.getService(ICommonInfoProvider::class.java).setUserInfo(userInfo.toJsonString())
            callback?.invoke(JsonResponses.success())
        }else{
            callback?.invoke(JsonResponses.error(AppContext.application.getString(R.string.ybs_no_login)))
        }

    }

    /**
     * Returns a Fragment's host activity, which is null when the fragment is not attached. Returns
     * the owner itself when it is an Activity, and null for any other owner type.
     */
    private fun getActivity(lifecycleOwner: LifecycleOwner): Activity? {
        return when(lifecycleOwner) {
            is Fragment -> {
                lifecycleOwner.activity
            }

            is Activity -> {
                lifecycleOwner
            }
            else -> {
                null
            }
        }
    }

    /**
     * Calls callback with true at once when every permission is already granted. Otherwise it only
     * starts a system request with code 1789, so callback is invoked just in the all-granted case.
     */
    private fun getPermission(
        activity: Activity,
        permissions: Array<String>,
        callback: ((Boolean) -> Unit)
    ) {
        val checkPermissionAllGranted =
            PermissionUtils.checkPermissionAllGranted(activity, permissions)
        if (checkPermissionAllGranted) {
            callback.invoke(true)
        } else {
            PermissionUtils.requestPermissions(activity, permissions, 1789)
        }
    }
}
