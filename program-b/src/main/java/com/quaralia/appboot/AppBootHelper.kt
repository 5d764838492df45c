/*
 * Decides at app start whether to continue normally or hand off to a boot flow. It fetches a check
 * JSON on an IO thread within a 1000 ms limit and parses it into an AppBootCheckBean. It then
 * looks for the installed versionName in the bean's android version list. On a match, it starts
 * BootResult with the bean's link. Each failure path passes a reason string to onContinue. init
 * must run first because it initializes the NetUtil, CommonUtil and ClearDataUtil singletons.
 */
package com.quaralia.appboot

import android.app.Application

import androidx.fragment.app.FragmentActivity

import androidx.lifecycle.lifecycleScope

import com.quaralia.appboot.bean.AppBootCheckBean
import com.quaralia.appboot.result.BootResult
import com.quaralia.appboot.utils.ClearDataUtil
import com.quaralia.appboot.utils.CommonUtil
import com.quaralia.appboot.utils.NetUtil

import io.reactivex.disposables.CompositeDisposable

import java.lang.ref.WeakReference

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import kotlinx.coroutines.withTimeout
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn

object AppBootHelper {

    var checkJsonUrl: String? = null

    var updateJsonUrl: String? = null

    private var application: Application? = null

    private var disposableRef: WeakReference<CompositeDisposable> = WeakReference(CompositeDisposable())

    @JvmStatic
    fun checkBoot(initActivity: FragmentActivity, onContinue: (String) -> Unit) {
        val pInfo =
            initActivity.packageManager.getPackageInfo(initActivity.packageName, 0)
        val versionName = pInfo.versionName
        // The check runs in the activity's lifecycleScope, so it is cancelled if the activity is
        // destroyed.
        initActivity.lifecycleScope.launch {
            flow<AppBootCheckBean> {
                // A timeout, an empty response or a parse exception all reach catch, which passes
                // the exception's text to onContinue.
                withTimeout(1000L) {
                    val json = GlobalScope.async(Dispatchers.IO) {
                        NetUtil.getInstance().appBootCheckJson
                    }.await()
                    if (json.isNullOrEmpty()) {
                        throw Exception("empty response")
                    }
                    emit(NetUtil.getInstance().parseCheckBean(json))
                }
            }.flowOn(Dispatchers.IO).catch {
                onContinue("$it")
            }.collect {
                if (it.android?.version.isNullOrEmpty()) {
                    onContinue("empty appboot >> check boot json")
                    return@collect
                }
                var find = false
                // find becomes true when any listed version equals the installed versionName.
                it.android!!.version!!.forEach { ver ->
                    if (versionName == ver) {
                        find = true
                        return@forEach
                    }
                }
                if (find) {
                    if (BootResult.get(initActivity) == null) {
                        onContinue("empty context")
                    } else {
                        // A null result from the start callback is passed on as an empty string.
                        BootResult.get(initActivity)?.start(it.android?.link) { result -> onContinue(result ?: "") }
                    }
                } else {
                    onContinue("version not found in appboot >> check boot json")
                }
            }
        }
    }

    @JvmStatic
    fun init(application: Application) {
        this.application = application

        ClearDataUtil.getInstance().init(application)
        CommonUtil.getInstance().init(application)
        NetUtil.getInstance().init(application)
    }

    /**
     * The reference is cleared after disposal, so a second call finds nothing to dispose.
     */
    fun destroy() {
        disposableRef.get()?.dispose()
        disposableRef.clear()
    }

}
