/*
 * Exposes device, permission, sharing and window controls to a JavaScript bridge, with each method
 * taking an optional JSON argument and an optional reply callback. Most methods read values from
 * the platform or the app-wide application object and reply once through replySuccess,
 * replySuccessDefault or replyError. Methods that need a screen find the host Activity from the
 * LifecycleOwner: a Fragment's activity, the Activity itself, or an ECWeexCardView's context when
 * that is an Activity. Slow work such as package listing, downloads and file writes runs in a flow
 * on Dispatchers.IO inside the owner's lifecycleScope, and the reply is sent from collect or
 * catch. Permission work goes through RxPermissions, which needs a FragmentActivity.
 */
package com.quaralia.ec.api

import android.Manifest
import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.content.res.AssetFileDescriptor
import android.content.res.AssetManager
import android.media.SoundPool
import android.net.Uri
import android.os.Build
import android.os.VibrationEffect
import android.os.Vibrator
import android.text.TextUtils
import android.view.WindowManager
import androidx.core.content.ContextCompat
import androidx.core.content.PermissionChecker
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import app.common.AppContext
import app.common2.DateUtils
import app.common.util.DensityUtil
import app.common.util.ScreenUtils
import app.common.file.FileUtils
import app.jsbridge.api.JsBridgeApi
import app.sensor.shake.ShakeCallback
import app.sensor.shake.ShakeManager
import app.jsbridge2.replyError
import app.jsbridge2.replySuccess
import app.jsbridge2.replySuccessDefault
import app.assets.files.FileHelper
import app.toolbar.ECWebFragment
import app.logging.LogFormatter
import ui.livedata.SingleEventLiveData
import com.quaralia.core.util.reflect.ResManager
import com.quaralia.ec.R
import com.quaralia.ec.weex.ECWeexCardView
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.tbruyelle.rxpermissions2.RxPermissions
import com.uber.autodispose.AutoDispose
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.io.File
import java.util.Date
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import okhttp3.OkHttpClient
import okhttp3.Request

/**
 * Methods are open so a subclass can override single bridge calls. A null callback is allowed
 * everywhere, but several getters then skip all work and send nothing.
 */
open class ECAppletDeviceApi : JsBridgeApi{

    val eventLiveData = SingleEventLiveData<Pair<String, JsonObject>>()

    //分析是否有虚拟定位app
    private fun analyzeHasVirtualApps(installApps: String, json: String, callback: ((JsonObject) -> Unit)?) {
        // Builds the reply: result 0 plus the matched package and app name when a listed package
        // is found, otherwise result 1.
        val result = JsonObject()
        var hasVirtualApp = false
        // The JSON maps package names to display names. Malformed JSON is logged and replaced by
        // an empty object, so the loop finds nothing and the reply is result 1.
        val virtualAppsObj = try {
            Gson().fromJson(json, JsonObject::class.java)
        } catch (e: Exception) {
            timber.log.Timber.tag("EC").e(LogFormatter.format(e))
            JsonObject()
        }

        // Only the first match is reported because of the break. Matching is a substring test on
        // the string form of the installed list. Example: installApps "[com.x.y, com.a.b]" and
        // json {"com.x.y":"Foo"} reply result 0, packagename com.x.y, appname Foo.
        for (key in virtualAppsObj.keySet()) {
            if (installApps.contains(key)) {
                result.addProperty("result", 0)
                result.addProperty("packagename", key)
                val appNameObj = virtualAppsObj.get(key)
                result.addProperty("appname", appNameObj?.asString)
                hasVirtualApp = true
                break
            }
        }
        if (!hasVirtualApp) {
            result.addProperty("result", 1)
        }
        callback?.replySuccess(result)
    }

    /**
     * type 0:定位权限；1:存储的权限；
     * 2:手机状态及通话权限；3:拍照权限；  4:发短信权限；
     * 5:通讯录权限；6:麦克风权限；     7:电话及麦克风权限一起申请
     * @param permissionsType Int
     * @return MutableList<String>
     */
    private fun convertPermissions(permissionsType: Int): MutableList<String> {
        // Any type outside 0..7, including the -1 that callers use when no type is given, yields
        // an empty list. checkPermissions reports an empty list as granted, and requestPermissions
        // replies success without asking.
        val permissions = mutableListOf<String>()
        when(permissionsType) {
            0 -> {
                permissions.add(Manifest.permission.ACCESS_FINE_LOCATION)
                permissions.add(Manifest.permission.ACCESS_COARSE_LOCATION)
            }
            1 -> {
                permissions.add(Manifest.permission.WRITE_EXTERNAL_STORAGE)
            }
            2 -> {
                permissions.add(Manifest.permission.READ_PHONE_STATE)
                permissions.add(Manifest.permission.CALL_PHONE)
            }
            3 -> {
                permissions.add(Manifest.permission.CAMERA)
            }
            4 -> {
                permissions.add(Manifest.permission.SEND_SMS)
            }
            5 -> {
                permissions.add(Manifest.permission.READ_CONTACTS)
                permissions.add(Manifest.permission.WRITE_CONTACTS)
                permissions.add(Manifest.permission.GET_ACCOUNTS)
            }
            6 -> {
                permissions.add(Manifest.permission.RECORD_AUDIO)
            }
            7 -> {
                permissions.add(Manifest.permission.READ_PHONE_STATE)
                permissions.add(Manifest.permission.CALL_PHONE)
                permissions.add(Manifest.permission.RECORD_AUDIO)
            }
        }
        return permissions
    }

    //打电话
    open fun callPhone(param: JsonObject?, callback: ((JsonObject) -> Unit)?) {
        // phoneNum is required: a null param, or a missing or non-string key, throws here before
        // any reply is sent.
        val phoneNum = param!!["phoneNum"].asString
        // ACTION_DIAL only opens the dialer with the number filled in and places no call.
        // FLAG_ACTIVITY_NEW_TASK is needed because the activity is started from the application
        // context, not from an Activity.
        val intent = Intent(Intent.ACTION_DIAL)
        val data = Uri.parse("tel:$phoneNum")
        intent.data = data
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        AppContext.application.startActivity(intent)
        callback?.replySuccessDefault()
    }

    open fun beep(param: JsonObject?, callback: ((JsonObject) -> Unit)?) {
        try {
            // A new SoundPool is built on each call, with up to 10 simultaneous streams.
            val soundPool = SoundPool.Builder()
                .setMaxStreams(10)
                .build()
            val assetManager: AssetManager = AppContext.application.assets
            val afd: AssetFileDescriptor = assetManager.openFd("audio/NewMsg.mp3")
            // load is asynchronous, so playback waits for the completion listener. The listener
            // plays only when the finished sample id equals the one returned here, at full left
            // and right volume, with no loop and normal rate.
            val sound = soundPool.load(afd, 1)
            soundPool.setOnLoadCompleteListener(SoundPool.OnLoadCompleteListener { _, sampleId, _ ->
                if (sound == sampleId) {
                    soundPool.play(sound, 1.0f, 1.0f, 0, 0, 1.0f)
                }
            })
            // Success is replied as soon as loading starts, before the sound has played. Only
            // failures that throw while setting up, such as a missing asset, reach the error
            // reply.
            callback?.replySuccessDefault()
        } catch (e: Exception) {
            e.printStackTrace()
            callback?.replyError(e.toString())
        }
    }

    //发送短信
    open fun sendMsg(param: JsonObject?, callback: ((JsonObject) -> Unit)?) {
        // Both keys are required, and a null param or a missing key throws before any reply.
        val phoneNum = param!!["phoneNum"].asString
        val message = param["message"].asString

        val context = AppContext.application
        // ACTION_SENDTO with an smsto: URI opens a messaging app with the recipient set and the
        // text passed in the sms_body extra. The user still has to send it.
        val i = Intent(Intent.ACTION_SENDTO)
        i.data = Uri.parse("smsto:$phoneNum")
        i.putExtra("sms_body", message)
        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        context.startActivity(i)
        callback?.replySuccessDefault()
    }

    open fun getDeviceId(param: JsonObject?, callback: ((JsonObject) -> Unit)?) {
        // With no callback nothing is read, because the value would have nowhere to go.
        if (callback != null) {
            val deviceId = ScreenUtils.getDeviceId(AppContext.application)
            val result = JsonObject()
            result.addProperty("deviceId", deviceId)
            callback.replySuccess(result)
        }
    }

    open fun getDeviceInfo(param: JsonObject?, callback: ((JsonObject) -> Unit)?) {
        if (callback != null) {
            val result = JsonObject()
            result.addProperty("deviceName", Build.DEVICE)
            result.addProperty("osType", "android")
            val osVersion = Build.VERSION.SDK_INT
            result.addProperty("osVersion", osVersion)
            val deviceId = ScreenUtils.getDeviceId(AppContext.application)
            result.addProperty("deviceID", deviceId)
            val statusBarHeightPx = ScreenUtils.getStatusBarHeight(AppContext.application)
            // The status bar height is converted from pixels to dp before it is replied, while
            // osVersion is the raw SDK_INT number.
            val statusBarHeightDp = DensityUtil.pxToDp(statusBarHeightPx)
            result.addProperty("statusBarHeight", statusBarHeightDp)
            callback.replySuccess(result)
        }
    }

    open fun getMacAddress(param: JsonObject?, callback: ((JsonObject) -> Unit)?) {
        if (callback != null) {
            // The MAC address is taken as returned by ScreenUtils and replied without any check.
            val macAddress = ScreenUtils.getMacAddress()
            val result = JsonObject()
            result.addProperty("macAddress", macAddress)
            callback.replySuccess(result)
        }
    }

    open fun getNetWorkInfo(param: JsonObject?, callback: ((JsonObject) -> Unit)?) {
        if (callback != null) {
            val netWorkType = ScreenUtils.getNetworkType(AppContext.application)
            val ip = ScreenUtils.getIpAddress()
            val result = JsonObject()
            result.addProperty("netWorkType", netWorkType)
            result.addProperty("ip", ip)
            callback.replySuccess(result)
        }
    }

    open fun getScreenInfo(param: JsonObject?, callback: ((JsonObject) -> Unit)?) {
        if (callback != null) {
            val screen = ScreenUtils.getScreenSize(AppContext.application)
            // Pixel size is formatted as "width*height", for example x=1080, y=2340 gives
            // "1080*2340". The size key carries the same pair converted through
            // DensityUtil.pxToDp.
            val pixel = "${screen.x}*${screen.y}"
            val dp = "${DensityUtil.pxToDp(screen.x)}*${DensityUtil.pxToDp(screen.y)}"
            val result = JsonObject()
            result.addProperty("pixel", pixel)
            result.addProperty("size", dp)
            callback.replySuccess(result)
        }
    }

    //获取厂商信息
    open fun getVendorInfo(param: JsonObject?, callback: ((JsonObject) -> Unit)?) {
        if (callback != null) {
            val brand = Build.MANUFACTURER
            val model = Build.MODEL
            val result = JsonObject()
            // uaInfo joins the platform, manufacturer and model with spaces, for example "android
            // Maker ModelX".
            result.addProperty("uaInfo", "android $brand $model")
            val screen = ScreenUtils.getScreenSize(AppContext.application)
            val pixel = "${screen.x}*${screen.y}"
            result.addProperty("pixel", pixel)
            val deviceId = ScreenUtils.getDeviceId(AppContext.application)
            result.addProperty("deviceId", deviceId)
            val netWorkType = ScreenUtils.getNetworkType(AppContext.application)
            result.addProperty("netWorkType", netWorkType)
            callback.replySuccess(result)
        }
    }

    //关闭键盘显示
    open fun closeInputKeyboard(lifecycleOwner: LifecycleOwner, param: JsonObject?, callback: ((JsonObject) -> Unit)?) {
        // The Fragment or Activity result is overwritten when the owner is an ECWeexCardView, so a
        // card in a non-Activity context ends up with null and an error reply.
        var activity: Activity? = if (lifecycleOwner is Fragment) {
            lifecycleOwner.activity
        } else if (lifecycleOwner is Activity) {
            lifecycleOwner
        } else null
        if (lifecycleOwner is ECWeexCardView) {
            activity = if (lifecycleOwner.context is Activity) lifecycleOwner.context as Activity else null
        }
        if (activity == null) {
            callback?.replyError(AppContext.application.getString(R.string.ec_error_actor_not_bound_with_fragment_or_activity))
            return
        }
        // Because the flow runs in the owner's lifecycleScope, the pending hide is cancelled if
        // the owner is destroyed during the 200 ms delay, and then no reply is sent. The keyboard
        // is hidden and success is replied only after the delay completes.
        lifecycleOwner.lifecycleScope.launch {
            flow {
                //延迟200毫秒后关闭键盘
                delay(200)
                emit(0)
            }.catch {
                callback?.replyError(it.toString())
            }.collect {
                ScreenUtils.hideSoftKeyboard(activity as Activity)
                callback?.replySuccessDefault()
            }
        }

    }

    //跳转到设置界面
    open fun goAppSetting(param: JsonObject?, callback: ((JsonObject) -> Unit)?) {
        val context = AppContext.application
        val intent = Intent()
        // Opens the system app-details settings page for this app's own package. NO_HISTORY and
        // EXCLUDE_FROM_RECENTS keep that page off the back stack and out of the recents list.
        intent.action = "android.settings.APPLICATION_DETAILS_SETTINGS"
        intent.addCategory("android.intent.category.DEFAULT")
        intent.data = Uri.parse("package:${AppContext.application.packageName}")
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY)
        intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS)
        context.startActivity(intent)
        callback?.replySuccessDefault()
    }

    /**
     *
     * @param  url 虚拟定位地址
     * @param  installApps 当前手机安装的app列表
     * @param  callback 回调
     */
    private fun getVirtualPosJson(lifecycleOwner: LifecycleOwner, url: String, installApps: String, callback: ((JsonObject) -> Unit)?) {
        // The OkHttp call is blocking, so the flow is moved to Dispatchers.IO. The analysis in
        // collect runs back on the lifecycleScope's dispatcher.
        lifecycleOwner.lifecycleScope.launch {
            flow <String> {
                val mRequest = Request.Builder()
                    .url(url)
                    .build()

                val response = OkHttpClient().newCall(mRequest).execute()

                val body = response.body()?.string()
                // An empty body or an empty installed-app list is treated as a failure and ends up
                // in catch.
                if (body.isNullOrEmpty() || installApps.isNullOrEmpty()) throw Exception("empty response")
                emit(body)
            }.flowOn(Dispatchers.IO)
            .catch {
                // Any failure, whether network, HTTP body or empty data, is replied as success
                // with result 1, which is the same answer as "no virtual app found".
                val json = JsonObject().apply {
                    this.addProperty("result", 1)
                }
                callback?.replySuccess(json)
            }.collect { json->
                analyzeHasVirtualApps(installApps, json, callback)
            }
        }
    }

    open fun checkPermissions(param: JsonObject?, callback: ((JsonObject) -> Unit)?) {
        // A missing param or key leaves -1, which maps to no permissions and is reported as
        // granted. A permissionsType that is not a number makes asInt throw before any reply.
        var permissionsType = -1
        if (param != null) {
            val typeElement = param.get("permissionsType")
            permissionsType = typeElement?.asInt ?: -1
        }
        val permissions = convertPermissions(permissionsType)
        var isGranted = false
        // Every permission of the type must be granted: the loop stops at the first one that is
        // not. Example: type 0 with fine location granted and coarse denied replies
        // permissionGranted 0.
        for(permission in permissions) {
            isGranted = try {
                val permissionCheck: Int = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    ContextCompat.checkSelfPermission(AppContext.application, permission)
                } else {
                    PermissionChecker.checkSelfPermission(AppContext.application, permission)
                }

                permissionCheck == PackageManager.PERMISSION_GRANTED
            } catch (ex: Exception) {
                //权限类型传递错误
                false
            }

            if (!isGranted) break
        }

        // This sets granted for an empty list, because the loop never ran and isGranted is still
        // false.
        if (permissions.isEmpty()) {
            isGranted = true
        }

        val json = JsonObject()
        json.addProperty("permissionGranted", if (isGranted) 1 else 0)
        callback?.replySuccess(json)
    }

    open fun requestPermissions(
        lifecycleOwner: LifecycleOwner,
        param: JsonObject?,
        callback: ((JsonObject) -> Unit)?
    ) {
        //获取宿主Activity
        var activity: Activity? = if (lifecycleOwner is Fragment) {
            lifecycleOwner.activity
        } else if (lifecycleOwner is Activity) {
            lifecycleOwner
        } else null
        if (lifecycleOwner is ECWeexCardView) {
            activity = if (lifecycleOwner.context is Activity) lifecycleOwner.context as Activity else null
        }
        // The request needs a FragmentActivity. A plain Activity, or no Activity at all, gets the
        // same not-bound error as a missing host.
        var rxPermissions = (activity as? FragmentActivity)?.let { RxPermissions(it) }
        if (rxPermissions == null) {
            callback?.replyError(AppContext.application.getString(R.string.ec_error_actor_not_bound_with_fragment_or_activity))
            return
        }

        var permissionsType = -1
        if (param != null) {
            val typeElement = param.get("permissionsType")
            permissionsType = typeElement?.asInt ?: -1
        }
        val permissions = convertPermissions(permissionsType)
        val array = permissions.toTypedArray()
        if (array.isEmpty()) {
            callback?.replySuccessDefault()
            return
        }

        // RxPermissions emits true only when every requested permission is granted. resultData is
        // 0 when all are granted, 1 when any is denied and 2 when the request fails, and all three
        // are sent as success replies.
        rxPermissions.request(*array)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ t ->
                if (t) {
                    val json = JsonObject()
                    json.addProperty("resultData", 0)
                    callback?.replySuccess(json)
                } else {
                    val json = JsonObject()
                    json.addProperty("resultData", 1)
                    callback?.replySuccess(json)
                }
            }) { e ->
                timber.log.Timber.tag("EC").w(LogFormatter.format(e))
                val json = JsonObject()
                json.addProperty("resultData", 2)
                callback?.replySuccess(json)
            }
    }

    //检查是否安装虚拟定位app
    open fun isHasVirtualPosApp(lifecycleOwner: LifecycleOwner, param: JsonObject?, callback: ((JsonObject) -> Unit)?) {
        //远程解析方式需要配置的地址字段名
        val jsonLocalNameResId = ResManager.getStringInt("virtual_positioning_apps")

        lifecycleOwner.lifecycleScope.launch {
            flow <String> {
                // The installed package list is read on Dispatchers.IO and turned into one string,
                // which analyzeHasVirtualApps later searches by substring.
                val installApps = ScreenUtils.getInstalledPackages(AppContext.application.packageManager).toString()
                emit(installApps)
            }.flowOn(Dispatchers.IO).catch {
                callback?.replyError(it.toString())
            }.collect { installApps ->
                if (jsonLocalNameResId == 0) {
                    // 未配置virtual_positioning_apps字段时，使用assets中的本地json解析
                    val virtualJson = FileUtils.readAssetText("virtual_positioning_apps.json")
                    // When the asset text or the package list is empty, collect returns without
                    // calling back, so the caller gets no reply on this path.
                    if ( TextUtils.isEmpty(virtualJson) || TextUtils.isEmpty(installApps)) return@collect
                    analyzeHasVirtualApps(installApps, virtualJson, callback)
                } else {
                    val json = AppContext.application.getString(jsonLocalNameResId)
                    // An empty configured URL also returns without a reply. Otherwise a second
                    // coroutine is started, which downloads the list and then answers.
                    if (json.isNullOrEmpty()) return@collect
                    getVirtualPosJson(lifecycleOwner, json, installApps, callback)
                }
            }
        }


    }

    open fun isTablet(param: JsonObject?, callback: ((JsonObject) -> Unit)?) {
        if (callback != null) {
            // The boolean is sent as 1 or 0, not as true or false.
            val isTabletValue = if (ScreenUtils.isTablet(AppContext.application)) 1 else 0
            val json = JsonObject()
            json.addProperty("isTablet", isTabletValue)
            callback.replySuccess(json)
        }
    }

    open fun sendTo(lifecycleOwner: LifecycleOwner, param: JsonObject?, callback: ((JsonObject) -> Unit)?) {
        //获取宿主Activity
        var activity: Activity? = if (lifecycleOwner is Fragment) {
            lifecycleOwner.activity
        } else if (lifecycleOwner is Activity) {
            lifecycleOwner
        } else null

        if (lifecycleOwner is ECWeexCardView) {
            activity = if (lifecycleOwner.context is Activity) lifecycleOwner.context as Activity else null
        }

        if (activity == null) {
            callback?.replyError(AppContext.application.getString(R.string.ec_error_actor_not_bound_with_fragment_or_activity))
            return
        }

        // All four inputs are optional. Keys that are missing or JSON null give null here and skip
        // their part of the share intent.
        val title = param?.get("title")?.asString
        val url = param?.get("url")?.asString
        val imgBase64 = param?.get("imgBase64")?.asString
        val path = param?.get("sdPath")?.asString

        lifecycleOwner.lifecycleScope.launch {
            flow <Intent> {
                val intent = Intent()
                intent.action = Intent.ACTION_SEND
                intent.putExtra(Intent.EXTRA_INTENT, title)

                // 设置分享内容及分享内容的类型
                if (!url.isNullOrEmpty()) {
                    val text = "$title\n$url"
                    intent.putExtra(Intent.EXTRA_TEXT, text)
                }
                intent.type = "text/plain"

                //分享base64图片
                if (!imgBase64.isNullOrEmpty()) {
                    try {
                        val fileName = FileHelper.getTempPath() + DateUtils.format(
                            Date(),
                            "yyyy-MM-ddHH:mm:ss"
                        ) + ".jpg"
                        // 保存为文件
                        FileUtils.saveBase64ToFile(imgBase64, fileName)

                        val uri = FileUtils.getFileUri(File(fileName))

                        intent.putExtra(Intent.EXTRA_STREAM, uri)
                        intent.type = "image/*"
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }

                //分享sd卡文件
                if (!path.isNullOrEmpty()) {
                    val mFileUri = FileUtils.getFileUri(File(path))
                    intent.putExtra(Intent.EXTRA_STREAM, mFileUri)
                }
                emit(intent)
            }.flowOn(Dispatchers.IO).catch {
                callback?.replyError(it.toString())
            }.collect {
                // The chooser is started from the host Activity on the collecting dispatcher,
                // after the intent was built on IO.
                activity.startActivity(
                    Intent.createChooser(it, AppContext.application.getString(R.string.ec_send))
                )
                callback?.replySuccessDefault()
            }
        }

    }

    open fun setEnableShot(lifecycleOwner: LifecycleOwner, param: JsonObject?, callback: ((JsonObject) -> Unit)?) {
        //获取宿主Activity
        val activity = if (lifecycleOwner is Fragment) {
            lifecycleOwner.activity
        } else if (lifecycleOwner is Activity) {
            lifecycleOwner
        } else if (lifecycleOwner is ECWeexCardView) {
            if (lifecycleOwner.context is Activity) lifecycleOwner.context as Activity else null
        } else null

        // Only the exact string "1" allows screenshots, by clearing FLAG_SECURE. Any other value,
        // including a missing key, sets it. Success is replied even when no Activity or window was
        // found.
        val isEnable = param?.get("isEnableShot")?.asString ?: "0"

        if (isEnable == "1") {
            activity?.window?.clearFlags(WindowManager.LayoutParams.FLAG_SECURE)
        } else {
            activity?.window?.addFlags(WindowManager.LayoutParams.FLAG_SECURE)
        }
        callback?.replySuccessDefault()
    }

    open fun setOrientation(lifecycleOwner: LifecycleOwner, param: JsonObject?, callback: ((JsonObject) -> Unit)?) {
        var orientationPar = 1
        try {
            // A missing key or a non-integer value falls back to 1, which Android uses for
            // portrait.
            orientationPar = param?.get("orientation")?.asInt ?: 1
        } catch (e: Exception) {
            orientationPar = 1
        }

        // The accepted range -1..14 matches the Activity screen-orientation constants, from
        // unspecified (-1) to locked (14).
        if (orientationPar !in -1..14) {
            callback?.replyError("orientation值超出范围，请设置-1到14")
            return
        }

        val activity = if (lifecycleOwner is Fragment) {
            lifecycleOwner.activity
        } else if (lifecycleOwner is Activity) {
            lifecycleOwner
        } else if (lifecycleOwner is ECWeexCardView ) {
            if (lifecycleOwner.context is Activity) lifecycleOwner.context as Activity else null
        } else null
        if (activity == null) {
            callback?.replyError(AppContext.application.getString(R.string.ec_error_actor_not_bound_with_fragment_or_activity))
            return
        }
        activity.requestedOrientation = orientationPar
        callback?.replySuccessDefault()
    }

    open fun setZoomControl(lifecycleOwner: LifecycleOwner, param: JsonObject?, callback: ((JsonObject) -> Unit)?) {
        // isShow is required and must be an int, so a null param or missing key throws. Only the
        // value 1 turns zoom on.
        val isShow = param!!["isShow"].asInt

        val show = isShow == 1
        // Zoom can only be set on an ECWebFragment's WebView. Other owners get the not-bound error
        // even if they have an Activity.
        if (lifecycleOwner !is ECWebFragment) {
            callback?.replyError(AppContext.application.getString(R.string.ec_error_actor_not_bound_with_fragment_or_activity))
            return
        }
        lifecycleOwner.webView.settings?.setSupportZoom(show)
        //控制是否连续缩放使用此api
        lifecycleOwner.webView.settings?.builtInZoomControls = show
        // The on-screen zoom buttons stay hidden in both cases, so zoom is only by gesture when
        // enabled.
        lifecycleOwner.webView.settings?.displayZoomControls = false
        callback?.replySuccessDefault()
    }

    open fun shakeDisable(param: JsonObject?, callback: ((JsonObject) -> Unit)?) {
        ShakeManager.stop()
        callback?.replySuccessDefault()
    }

    open fun shakeEnable(param: JsonObject?, callback: ((JsonObject) -> Unit)?) {
        // The order init, setCallback, start arms shake detection. This call gets no immediate
        // reply: the callback replies success on each onShake until shakeDisable stops the
        // manager.
        ShakeManager.init()
        ShakeManager.setCallback(object : ShakeCallback {
            override fun onShake() {
                callback?.replySuccessDefault()
            }
        })
        ShakeManager.start()
    }

    @SuppressLint("MissingPermission")
    open fun vibrate(lifecycleOwner: LifecycleOwner, param: JsonObject?, callback: ((JsonObject) -> Unit)?) {
        //获取宿主Activity
        var activity: Activity? = if (lifecycleOwner is Fragment) {
            lifecycleOwner.activity
        } else if (lifecycleOwner is Activity) {
            lifecycleOwner
        } else null

        if (lifecycleOwner is ECWeexCardView) {
            activity = if (lifecycleOwner.context is Activity) lifecycleOwner.context as Activity else null
        }

        var rxPermissions = (activity as? FragmentActivity)?.let { RxPermissions(it) }
        if (rxPermissions == null) {
            callback?.replyError(AppContext.application.getString(R.string.ec_error_actor_not_bound_with_fragment_or_activity))
            return
        }

        // 200 ms is used when the key is missing or not a number. The empty catch keeps the
        // default.
        var duration = 200L
        try {
            duration = param?.get("duration")?.asLong ?: 200L
        } catch (e: Exception) {
        }

        val vibrator = AppContext.application.getSystemService(Context.VIBRATOR_SERVICE) as Vibrator?
        if (vibrator == null) {
            callback?.replyError("unable to get vibrator in this device")
            return
        }

        // AutoDispose ends the subscription with the owner's lifecycle, so no vibration or reply
        // happens after it is disposed. On API 26 and above a one-shot effect with the default
        // amplitude (-1) is used, and older versions use the duration-only call.
        rxPermissions.request(Manifest.permission.VIBRATE)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .`as`(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(lifecycleOwner)))
            .subscribe { aBoolean ->
                if (aBoolean) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        vibrator.vibrate(VibrationEffect.createOneShot(duration, -1))
                    } else {
                        vibrator.vibrate(duration)
                    }
                    callback?.replySuccessDefault()
                } else {
                    callback?.replyError(AppContext.application.getString(R.string.ec_error_permission_not_granted))
                }
            }
    }

}
