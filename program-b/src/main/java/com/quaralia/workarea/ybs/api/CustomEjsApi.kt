/*
 * Exposes bridge methods that each take a LifecycleOwner, an optional JSON argument and an
 * optional reply callback, and answer with JsonResponses success or error objects. Tab switching
 * posts an event bus message, closes every tracked activity except MainActivity, and empties the
 * task manager's lists. The mini program and share methods check input, then hand off to a
 * launcher or a component action. User info is fetched through a component action only when logged
 * in. Component replies arrive later through ShareCallback or UserInfoCallback.
 */
package com.quaralia.workarea.ybs.api

import android.app.Activity
import android.app.Application
import android.media.MediaPlayer
import android.text.TextUtils

import androidx.fragment.app.Fragment
import androidx.lifecycle.LifecycleOwner

import app.common.AppContext
import app.component.manager.ComponentManager
import d.j.g.event.EventMessage
import app.jsbridge.api.JsBridgeApi
import app.jsbridge2.JsonResponses
import app.json.getStringRes
import app.json.toJSONObject
import app.service2.ServiceLocator
import app.wechat.MiniProgramLauncher

import com.galsania.yiyang.R
import com.quaralia.app.view.MainActivity
import com.quaralia.ejs.view.EJSWebLoader
import com.quaralia.platform.service.providers.ICommonInfoProvider
import com.google.gson.JsonObject

import floatwindow.control.AppletTaskManager

import org.greenrobot.eventbus.EventBus

/**
 * 自定义业务EJSApi
 */
class CustomEjsApi : JsBridgeApi {

    var mediaPlayer: MediaPlayer? = null

    /**
     * 获取activity
     */
    private fun getActivity(lifecycleOwner: LifecycleOwner): Activity? {
        // A Fragment that is not attached gives null, as does any other owner type; callers either
        // fall back or pass the null on.
        return when (lifecycleOwner) {
            is Fragment -> lifecycleOwner.activity
            is Activity -> lifecycleOwner
            else -> null
        }
    }

    /**
     * 切换MainActivity页面
     */
    fun changeMainTab(
        lifecycleOwner: LifecycleOwner,
        json: JsonObject?,
        callback: ((JsonObject) -> Unit)?
    ) {
        val map = mutableMapOf<String, Any?>()
        try {
            // The index arrives as a string: "2" gives 2, and a missing key gives 0; "abc" throws,
            // is caught below, and also gives 0.
            map["index"] = json?.get("index")?.asString?.toInt() ?: 0
        }catch (e: NumberFormatException){
            map["index"] = 0
        }
        // The reply is sent only after finishAll has posted the event and closed the activities.
        finishAll(EventMessage(2212, map))
        callback?.invoke(JsonResponses.success())
    }

    fun finishAll(event: EventMessage) {
        // The event carrying the index map is posted before any activity is finished.
        EventBus.getDefault().post(event)
        val activities = AppletTaskManager.allActivities
        for (activity in activities) {
            if (activity != null && !activity.isFinishing) {
                // An EJSWebLoader gets finishWithAnimation and then, unless it is also a
                // MainActivity, a plain finish as well; MainActivity itself stays open.
                if (activity is EJSWebLoader) {
                    activity.finishWithAnimation()
                }
                if (activity !is MainActivity) {
                    activity.finish()
                }
            }
        }
        // Clearing after the loop keeps the list from changing while it is being iterated.
        AppletTaskManager.allActivities.clear()
        AppletTaskManager.taskActivities.clear()
        AppletTaskManager.appidActivities.clear()
    }

    /**
     * 启动微信小程序 -wxAppletBean：{
    userName:"",
    path:"",
    miniProgramType:
    }
     */
    fun launchWXMiniProgram(
        lifecycleOwner: LifecycleOwner,
        json: JsonObject?,
        callback: ((JsonObject) -> Unit)?
    ) {

        val jsonObject = json?.toJSONObject()
        if (jsonObject == null) {
            callback?.invoke(
                JsonResponses.error(
                    AppContext.getApplication()
                        .getString(R.string.ybs_error_input)
                )
            )
            return
        }

        // optString gives an empty string for a missing key, so an absent userName takes the error
        // branch.
        val userName = jsonObject.optString("userName")
        val path = jsonObject.optString("path")
        val miniProgramType = jsonObject.optString("miniProgramType")
        if(!TextUtils.isEmpty(userName)){
            // Falls back to the application context when no activity can be found for the owner.
            MiniProgramLauncher.launchMiniProgram(
                getActivity(lifecycleOwner) ?: AppContext.getApplication(),
                userName,
                path,
                if (TextUtils.isEmpty(miniProgramType)) 0 else miniProgramType.toInt()
            )
            callback?.invoke(JsonResponses.success())
        }else{
            callback?.invoke(
                JsonResponses.error(
                    AppContext.getApplication()
                        .getString(R.string.params_error)
                )
            )
        }
    }

    /**
     * 登录后，拿getuserinfo
     */
    fun refreshUserInfo(
        lifecycleOwner: LifecycleOwner,
        json: JsonObject?,
        callback: ((JsonObject) -> Unit)?
    ) {
        val provider: ICommonInfoProvider =
            ServiceLocator.getService(ICommonInfoProvider::class.java)
        // A logged-out user gets an error reply at once, and no request is made.
        if (provider.isLogin) {
            // Asks the contact provider for user info with photourl_optimize set; UserInfoCallback
            // stores the result and then replies.
            val map: MutableMap<String, String> = HashMap()
            map["method"] = "getuserinfo"
            map["photourl_optimize"] = "1"
            ComponentManager.getInstance().callActionByName(
                getActivity(lifecycleOwner),
                "contact.provider.serverOperation",
                map,
                UserInfoCallback(callback)
            )
        } else {
            callback?.invoke(
                JsonResponses.error(
                    lifecycleOwner.getStringRes(R.string.ybs_no_login)
                )
            )
        }
    }

    /**
     * 分享
     */
    fun share(
        lifecycleOwner: LifecycleOwner,
        json: JsonObject?,
        callback: ((JsonObject) -> Unit)?
    ) {

        // Only a null or unconvertible argument is rejected; missing fields still go through with
        // defaults.
        if (json?.toJSONObject() == null) {
            callback?.invoke(
                JsonResponses.error(
                    AppContext.getApplication()
                        .getString(R.string.ybs_error_input)
                )
            )
            return
        }

        val map: MutableMap<String, String> = HashMap()
        // An absent title, URL or text each becomes an empty string, and platformType defaults to
        // "0".
        val shareTitle = json.get("shareTitle")?.asString ?: ""
        map["title"] = shareTitle

        val shareURL = json.get("shareURL")?.asString ?: ""
        map["url"] = shareURL

        val shareText = json.get("shareText")?.asString ?: ""
        map["content"] = shareText

        map["shareType"] = ""
        map["imgId"] = "2131624037"
        map["method"] = "shareWithPlatform"

        val platformType = json.get("platformType")?.asString ?: "0"
        map["platformType"] = platformType


        // The reply comes from ShareCallback once the share action succeeds or fails.
        ComponentManager.getInstance().callActionByName(
            getActivity(lifecycleOwner),
            "epointshare.provider.epointShare",
            map,
            ShareCallback(callback)
        )
    }

}
