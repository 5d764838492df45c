/*
 * Runs the bind step after an SMS login: a successful response starts either a WeChat relation
 * bind from openId and unionId or an Alipay bind from userId, whose results go to
 * OpenIdBindCallback or UserIdBindCallback, while a failure shows the message and hides the
 * loading indicator.
 */
package com.quaralia.workarea.ybs.view

import android.text.TextUtils
import com.galsania.yiyang.R
import com.google.gson.JsonObject
import app.login.remote.AuthRepository
import app.core.network.callback.ResponseCallback
import d.j.g.client.net.LoadingTransformers

class BindResponseHandler(
    private val isWeixin: Boolean,
    private val openId: String?,
    private val unionId: String?,
    private val userId: String?,
    private val activity: YBSQuickLoginBindActivity
) : ResponseCallback<JsonObject> {
    override fun onResponse(result: JsonObject?) {
        // The response body is ignored; only isWeixin picks the branch, and the loading indicator
        // stays visible until the chosen bind callback hides it.
        if (isWeixin) {
            // The !! operators require the ids for this branch to be non-null, so a missing intent
            // extra throws a NullPointerException here.
            AuthRepository.bindWechatRelation(openId!!, unionId!!)?.compose(LoadingTransformers.defaultTransformer())
                ?.subscribe(OpenIdBindCallback(activity))
        } else {
            AuthRepository.bindAlipayByUserId(userId!!)?.compose(LoadingTransformers.defaultTransformer())
                ?.subscribe(UserIdBindCallback(activity))
        }
    }

    override fun onFailure(code: Int, msg: String?, result: JsonObject?) {
        if (!TextUtils.isEmpty(msg)) {
            activity.toast(msg!!)
        } else {
            activity.toast(activity.getString(R.string.ybs_login_error))
        }
        activity.hideLoading()
    }
}
