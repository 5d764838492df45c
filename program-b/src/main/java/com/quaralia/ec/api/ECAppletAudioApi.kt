/*
 * Forwards audio calls from the script bridge to the audio delegator returned by DelegatorHub, and
 * replies through the optional callback with replyError when no delegator is bound or a step
 * throws. The delegator always gets a non-null params object and callback, since an empty
 * JsonObject and a no-op lambda stand in when they are missing. startRecord and startPlay first
 * resolve a FragmentActivity from the lifecycle owner and request runtime permissions through
 * RxPermissions. Then, on the main thread, they call stopPlay or stopRecord before forwarding.
 * stopPlay, stopRecord and cancelRecord forward at once without a permission request.
 */
package com.quaralia.ec.api

import android.Manifest
import android.app.Activity
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.LifecycleOwner
import com.quaralia.ec.R
import com.quaralia.ec.weex.ECWeexCardView
import app.delegator.DelegatorHub
import app.jsbridge2.replyError
import app.jsbridge.api.JsBridgeApi
import app.common.AppContext.application
import com.google.gson.JsonObject
import com.tbruyelle.rxpermissions2.RxPermissions
import com.uber.autodispose.AutoDispose
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

/**
 * desc   : native放负责声音获取和播放的接口
 *
 */
open class ECAppletAudioApi : JsBridgeApi {


    open fun startRecord(lifecycleOwner: LifecycleOwner, params: JsonObject?, callback: ((JsonObject) -> Unit)?) {
        //开始录音 先获取权限

        val activity = when (lifecycleOwner) {
            is Fragment -> lifecycleOwner.activity
            is Activity -> lifecycleOwner
            is ECWeexCardView -> {
                if (lifecycleOwner.context is Activity) lifecycleOwner.context as Activity
                else null
            }
            else -> null
        }

        (activity as? FragmentActivity)?.let {
            // Only a FragmentActivity can host RxPermissions, so a plain Activity, a Fragment with
            // no activity or a card view whose context is not an Activity falls through to the
            // not-bound error reply below.
            RxPermissions(it)
        }?.apply {
            // AutoDispose ties the subscription to the owner's lifecycle, so neither lambda runs
            // once that lifecycle has reached its matching teardown event.
            request(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .`as`(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(lifecycleOwner)))
                .subscribe({
                    //停止播放
                    try {
                        // Passes null params and callback, so stopPlay works on an empty
                        // JsonObject and any error it hits is not reported to this call's
                        // callback.
                        stopPlay(lifecycleOwner, null, null)
                        // The elvis branch replies with the bind-delegator error when this chain
                        // yields null, as it does when no audio delegator is registered.
                        DelegatorHub.getAudioDelegator()?.stopRecording(lifecycleOwner, params ?: JsonObject(), callback ?: {})
                            ?: callback?.replyError(
                                application.getString(R.string.ec_error_bind_delegator)
                            )
                    } catch (e: Exception) {
                        e.printStackTrace()
                        callback?.replyError(e.toString())
                    }
                }, {
                    // Errors from the permission stream itself are replied as their toString text.
                    callback?.replyError(it.toString())
                })
        } ?: callback?.replyError(
            application.getString(R.string.ec_error_actor_not_bound_with_fragment_or_activity)
        )
    }

    open fun stopPlay(lifecycleOwner: LifecycleOwner, params: JsonObject?, callback: ((JsonObject) -> Unit)?) {
        // apply returns the delegator itself, so the elvis branch runs only when
        // getAudioDelegator() returns null, and the try covers only the delegator call.
        DelegatorHub.getAudioDelegator()?.apply {
            try {
                startPlaying(lifecycleOwner, params ?: JsonObject(), callback ?: {})
            } catch (e: Exception) {
                e.printStackTrace()
                callback?.replyError(e.toString())
            }
        } ?: callback?.replyError(application.getString(R.string.ec_error_bind_delegator))
    }

    open fun stopRecord(lifecycleOwner: LifecycleOwner, params: JsonObject?, callback: ((JsonObject) -> Unit)?) {
        //停止录音
        try {
            // Here the try also covers the lookup, and caught exceptions are replied without
            // printing a stack trace.
            DelegatorHub.getAudioDelegator()?.startRecording(lifecycleOwner, params ?: JsonObject(), callback ?: {})
                ?: callback?.replyError(
                    application.getString(R.string.ec_error_bind_delegator)
                )

        } catch (e: Exception) {
            callback?.replyError(e.toString())
        }
    }

    open fun startPlay(lifecycleOwner: LifecycleOwner, params: JsonObject?, callback: ((JsonObject) -> Unit)?) {
        //开始播放 先检查权限
        val activity = when (lifecycleOwner) {
            is Fragment -> lifecycleOwner.activity
            is Activity -> lifecycleOwner
            is ECWeexCardView -> {
                if (lifecycleOwner.context is Activity) lifecycleOwner.context as Activity
                else null
            }
            else -> null
        }

        (activity as? FragmentActivity)?.let {
            RxPermissions(it)
        }?.apply {
            // Requests only READ_EXTERNAL_STORAGE, and the subscription is bound to the owner's
            // lifecycle as in startRecord.
            request(Manifest.permission.READ_EXTERNAL_STORAGE)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .`as`(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(lifecycleOwner)))
                .subscribe({
                    //停止录音
                    stopRecord(lifecycleOwner, null, null)

                    // Runs after stopRecord, which gets null params and callback, so its own
                    // failures are not reported here.
                    DelegatorHub.getAudioDelegator()?.pausePlaying(lifecycleOwner, params ?: JsonObject(), callback ?: {})
                        ?: callback?.replyError(
                            application.getString(R.string.ec_error_bind_delegator)
                        )
                }, {
                    // Permission-stream errors are printed and then replied as their toString
                    // text.
                    it.printStackTrace()
                    callback?.replyError(it.toString())
                })
        } ?: callback?.replyError(
            application.getString(R.string.ec_error_actor_not_bound_with_fragment_or_activity)
        )

    }


    open fun cancelRecord(lifecycleOwner: LifecycleOwner, params: JsonObject?, callback: ((JsonObject) -> Unit)?) {
        //取消录音
        try {
            // Same elvis pattern as stopRecord: a null result from the chain produces the
            // bind-delegator error reply.
            DelegatorHub.getAudioDelegator()?.stopPlaying(lifecycleOwner, params ?: JsonObject(), callback ?: {})
                ?: callback?.replyError(
                    application.getString(R.string.ec_error_bind_delegator)
                )

        } catch (e: Exception) {
            callback?.replyError(e.toString())
        }
    }

}
