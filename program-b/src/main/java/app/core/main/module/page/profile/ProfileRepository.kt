/*
 * Sends profile and account requests and hands each result to the caller's callback. Password
 * reset, face registration and photo upload each put a method name and its arguments into a string
 * map. They then dispatch that map by action name through ComponentManager. Account cancellation
 * instead subscribes to a MobileApi call, and LoginCallback adapts the result. Face registration
 * reads the user's identifiers from the ICommonInfoProvider, which is resolved once per
 * repository.
 */
package app.core.main.module.page.profile

import app.component.manager.ComponentManager
import app.common.AppContext
import app.core.network.callback.ResponseCallback
import app.net.observer.BaseObserver
import d.j.g.client.net.LoadingTransformers
import app.api.MobileApi
import app.service2.ServiceLocator
import com.quaralia.app.R
import com.quaralia.platform.service.providers.ICommonInfoProvider
import com.google.gson.JsonObject
import java.io.File

class ProfileRepository {

    /**
     * Looked up once when the repository is built and reused by every registerFace call.
     */
    private val mCommonInfoProvider = ServiceLocator.getService(ICommonInfoProvider::class.java)

    /**
     * 注销账号
     */
    fun cancelAccount(loginId: String, callback: ResponseCallback<JsonObject>?) {
        // The default loading transformer is composed in before subscribing, and LoginCallback
        // passes the outcome on to the possibly null callback.
        MobileApi.getLoginInfo(loginId)
            .compose(LoadingTransformers.defaultTransformer())
            .subscribe(LoginCallback(callback))
    }

    /**
     * 修改密码
     */
    fun resetPassword(newPwd: String, callback: ResponseCallback<JsonObject>?) {
        // 构造Map对象，包含请求方法和新密码
        val map: MutableMap<String, String> = HashMap(2)
        // The "method" value picks the server operation behind the shared
        // contact.provider.serverOperation action, which uploadPersonalPhoto also uses with a
        // different method.
        map["method"] = "resetpassword_v8"
        map["newpwd"] = newPwd

        // 调用服务，提交修改密码请求
        ComponentManager.getInstance().callActionByName(
            AppContext.getApplication(),
            "contact.provider.serverOperation",
            map, callback
        )
    }

    /**
     * 获取照片备案的类接口
     *
     * @param callback 回调函数
     */
    fun registerFace(callback: ResponseCallback<JsonObject>?) {
        val map: MutableMap<String, String> = HashMap(3)
        map["method"] = "registerface"
        // Both fields are read from the provider's user info at call time, so they reflect whoever
        // is logged in then.
        map["uuid"] = mCommonInfoProvider.getUserInfo().optString("loginid")
        map["name"] = mCommonInfoProvider.getUserInfo().optString("displayname")
        ComponentManager.getInstance().callActionByName(
            AppContext.getApplication(),
            "arcface.provider.operation",
            map, callback
        )
    }

    /**
     * 更新用户照片
     *
     * @param path     照片路径
     * @param callBack 请求照片回调
     */
    fun uploadPersonalPhoto(path: String, callBack: ResponseCallback<JsonObject>) {
        val file = File(path)
        if (file.exists()) {
            // The slice starts at the last dot and keeps it, so "/sdcard/a.b/face.jpg" gives
            // ".jpg". The path must contain a dot, because lastIndexOf returns -1 otherwise and
            // substring then throws.
            val contentType = path.substring(path.lastIndexOf("."))
            val map: MutableMap<String, String> = HashMap()
            map["method"] = "updatePersonalPhoto"
            map["piccontenttype"] = contentType
            map["picpath"] = path
            ComponentManager.getInstance().callActionByName(
                AppContext.getApplication(),
                "contact.provider.serverOperation",
                map, callBack
            )
        } else {
            // A missing file is reported straight to the callback with code -1, and no request is
            // sent.
            callBack.onFailure(-1, AppContext.getApplication().getString(R.string.file_not_found), null)
        }
    }

    class LoginCallback(private val callback: ResponseCallback<JsonObject>?) : BaseObserver<JsonObject?>() {

        override fun handleSuccess(jsonObject: JsonObject?) {
            if (jsonObject == null) {
                val errorMsg = AppContext.getApplication().getString(R.string.data_error)
                // A null body is turned into a failure with code -1 and the data_error message, so
                // callers never get onResponse with null.
                handleFailure(-1, errorMsg, jsonObject)
                return
            }
            if (callback != null) {
                callback.onResponse(jsonObject)
            }
        }

        /**
         * Without a callback, both successes and failures are dropped.
         */
        override fun handleFailure(responseCode: Int, errorMsg: String, jsonObject: JsonObject?) {
            if (callback != null) {
                callback.onFailure(responseCode, errorMsg, jsonObject)
            }
        }
    }
}
