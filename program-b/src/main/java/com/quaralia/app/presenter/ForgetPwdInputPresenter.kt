/*
 * Loads an account's binding state for the forgot-password flow. One request through
 * ProfileRepository returns a JSON object; its phone and face flags, admin name and admin phone
 * are saved in ConfigStore, and the activity is then told where to go. A failure only shows the
 * error text on the view.
 */
package com.quaralia.app.presenter

import com.quaralia.app.view.FrogetPwdInputActivity
import com.google.gson.JsonObject
import app.core.main.module.page.profile.ProfileRepository
import app.core.network.callback.ResponseCallback
import app.common.ConfigStore
import app.theme.PageFrame

open class ForgetPwdInputPresenter(control: PageFrame, private val view: FrogetPwdInputActivity) {
    private val forgetPwdService: ProfileRepository = ProfileRepository()
    fun loadBindingInfo(loginId :String) {
        forgetPwdService.cancelAccount(loginId,object : ResponseCallback<JsonObject> {
            override fun onResponse(response: JsonObject?) {
                // A null response ends the callback silently, so neither the store nor the view is
                // updated.
                response ?: return
                // A flag counts only when its key is present and equals 1; 0, any other number, or
                // a missing key give false.
                val isPhoneAuth =
                    response.has("cellphonebinding") && response["cellphonebinding"].asInt == 1
                val isFaceAuth =
                    response.has("facebinding") && response["facebinding"].asInt == 1
                // Saved as "true" or "false" strings under keys prefixed by the login ID, for
                // example user42_isFace.
                ConfigStore.instance.putString(
                    "${loginId}_isFace",
                    isFaceAuth.toString()
                )
                ConfigStore.instance.putString(
                    "${loginId}_isPhone",
                    isPhoneAuth.toString()
                )
                val admin = if(response.has("admin")) response["admin"].asString else ""
                val adminphone = if(response.has("adminphone")) response["adminphone"].asString else ""
                // These keys carry no login prefix, so each call overwrites them, with an empty
                // string when the field is absent.
                ConfigStore.instance.putString(
                   "admin",
                    admin
                )
                ConfigStore.instance.putString(
                    "adminphone",
                    adminphone
                )
                if(response.has("cellphone")){
                    val phone = response["cellphone"].asString
                    view.navigateAfterCheck(isPhoneAuth, phone)
                }else{
                    view.navigateAfterCheck(isPhoneAuth, "")
                }

            }

            override fun onFailure(errCode: Int, errDesc: String?, response: JsonObject?) {
                view.showMessage(errDesc)
            }
        })
    }

}
