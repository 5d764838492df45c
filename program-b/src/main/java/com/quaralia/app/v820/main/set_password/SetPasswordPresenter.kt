/*
 * Runs the network work for the password screen and reports back to SetPasswordActivity through
 * its public methods. loadBindStatus reads which binding methods the account already has, caches
 * them in ConfigStore and tells the view which ones to offer. changePassword first sends the new
 * password to an SM2 component and only then submits that component's result to resetPassword.
 * uploadHead uploads a photo, refetches user info and posts an EventBus message that the activity
 * listens for. bindFace registers a face and records it in ConfigStore.
 */
package com.quaralia.app.v820.main.set_password

import com.quaralia.app.R
import com.quaralia.platform.service.providers.ICommonInfoProvider
import com.google.gson.JsonObject
import app.core.main.module.page.profile.ProfileRepository
import app.util.VersionUtils
import app.component.manager.ComponentManager
import d.j.g.event.EventMessage
import app.core.network.callback.ResponseCallback
import app.common.ConfigStore
import app.common2.ToastUtils2
import app.service2.ServiceLocator
import app.theme.PageFrame
import org.greenrobot.eventbus.EventBus

/**
 * Created by the activity's createPresenter; control supplies context, loading and page actions,
 * while view receives the results.
 */
open class SetPasswordPresenter(val control: PageFrame, val view: SetPasswordActivity) {

    val requester = ProfileRepository()
    private val commonInfoProvider = ServiceLocator.getService(ICommonInfoProvider::class.java)

    /**
     * 绑定方式
     */
    open fun loadBindStatus() {
        // User info must be present, because the !! throws otherwise. The login id keys the cached
        // flags below.
        val state = commonInfoProvider.getUserInfo()!!
        val loginId=state.optString("loginid")
        requester.cancelAccount(loginId,object : ResponseCallback<JsonObject> {
            override fun onResponse(response: JsonObject?) {
                if (response != null) {
                    // A flag counts as bound only when it is present and readable as the integer
                    // 1; a missing key or a value that is not an int gives false.
                    val phoneBind = if(response.has("cellphonebinding")) {
                        try {
                            response["cellphonebinding"].asInt == 1
                        } catch (e: Exception) {
                            false
                        }
                    } else false
                    val faceBind = if (response.has("facebinding")) {
                        try {
                            response["facebinding"].asInt == 1
                        } catch (e: Exception) {
                            false
                        }
                    } else false
                    // Stored as "true" or "false" under keys such as "<loginid>_isFace".
                    ConfigStore.putString("${loginId}_isFace",faceBind.toString())
                    ConfigStore.putString("${loginId}_isPhone",phoneBind.toString())
                    // The flags are inverted so only methods not yet bound are offered, and with
                    // SMS disabled the phone option is never offered. For example,
                    // cellphonebinding 1 and facebinding 0 with SMS on gives
                    // updateBindOptions(true, false). A null response leaves the view untouched.
                    if (VersionUtils.isSmsEnabled()) {
                        view.updateBindOptions(!faceBind, !phoneBind)
                    } else {
                        view.updateBindOptions(!faceBind, false)
                    }
                }
            }

            override fun onFailure(code: Int, message: String?, response: JsonObject?) {
                // On failure neither option is offered.
                view.updateBindOptions(false,false)
            }
        })
    }

    /**
     * 修改密码
     * @param newPwd String
     */
    open fun changePassword(newPwd: String) {
        val params = hashMapOf<String, String>()
        params["method"] = "encryptSM2"
        params["plaintext"] = newPwd
        val publicKey = ConfigStore.getString("sm2-public-key")
        // The key is sent only when a non-empty one is stored.
        if(!publicKey.isNullOrEmpty()) {
            params["pubk"] = publicKey
        }
        ComponentManager.getInstance().callActionByName(control.getContext(),
            "sm.provider.operation",params, object : ResponseCallback<JsonObject> {
            override fun onResponse(response: JsonObject?) {
                // The string in the component's "result" field, not the plain password, is what
                // resetPassword receives.
                requester.resetPassword(response!!["result"].asString,object : ResponseCallback<JsonObject> {
                    override fun onResponse(response: JsonObject?) {
                        ToastUtils2.showShortToast(control.getContext().getString(R.string.pwd_change_success))
                        // On success the activity finishes and the page is recreated.
                        control.getActivity().finish()
                        control.recreatePage()
                    }

                    override fun onFailure(code: Int, message: String?, response: JsonObject?) {
                        ToastUtils2.showShortToast(message?:"")
                    }

                })
            }

            // A failure in either step shows the server message, or an empty toast when there is
            // none.
            override fun onFailure(code: Int, message: String?, response: JsonObject?) {
                ToastUtils2.showShortToast(message?:"")
            }

        })
    }

    /**
     * 注册人脸
     */
    open fun bindFace() {
        requester.registerFace(object : ResponseCallback<JsonObject> {
            override fun onResponse(response: JsonObject?) {
                // Only a non-null response records the face flag as "true" for the current login
                // id and shows the bound toast.
                response?.let {
                    ConfigStore.putString("${commonInfoProvider.userInfo.optString("loginid")}_isFace","true")
                    ToastUtils2.showShortToast(control.getContext().getString(R.string.face_has_bind))
                }
            }

            override fun onFailure(code: Int, message: String?, response: JsonObject?) {
                ToastUtils2.showShortToast("注册人脸失败")
            }

        })
    }

    /**
     * 提交头像
     * @param path String
     */
    open fun uploadHead(path: String) {
        // Loading is hidden at each of the three ways the chain ends: upload failure, user info
        // failure and user info success.
        control.showLoading()
        requester.uploadPersonalPhoto(path,object : ResponseCallback<JsonObject> {
            override fun onResponse(response: JsonObject?) {
                // After a successful upload, the user info is fetched again through the contact
                // component.
                val userParams = mapOf(
                    "method" to "getuserinfo_v8",
                    "photourl_optimize" to "1"
                )
                ComponentManager.getInstance().callActionByName(control.getContext(),
                    "contact.provider.serverOperation", userParams, object : ResponseCallback<JsonObject> {
                    override fun onResponse(userInfoMap: JsonObject?) {
                        control.hideLoading()
                        val userInfo = userInfoMap?.toString()
                        // Stores the refreshed info as a JSON string, then posts 28673, which
                        // SetPasswordActivity.onReceiveMsg handles by reloading the avatar.
                        commonInfoProvider.setUserInfo(userInfo)
                        EventBus.getDefault().post(EventMessage(28673))
                    }

                    override fun onFailure(code: Int, message: String?, response: JsonObject?) {
                        control.hideLoading()
                    }
                })
            }

            override fun onFailure(code: Int, message: String?, response: JsonObject?) {
                control.hideLoading()
                // Falls back to the generic change-failed text when the server gives no message.
                control.showError(if (message.isNullOrEmpty()) control.getContext().getString(R.string.user_change_fail) else message)
            }

        })
    }
}
