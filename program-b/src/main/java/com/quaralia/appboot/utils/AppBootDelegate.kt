/*
 * Shared actions for the boot screens. They fetch and parse the update JSON off the main thread,
 * end or wipe the app, return a result to the launching screen, and hand a download link to an
 * outside app. launchContinue writes the "result" extra that BootHolderFragment reads.
 */
package com.quaralia.appboot.utils

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.os.Process
import com.quaralia.appboot.bean.AppBootUpdateJsonBean
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

object AppBootDelegate {

    fun checkDownloadJson(): Observable<AppBootUpdateJsonBean> {
        // The empty item only starts the chain, so both network and parse steps run on the io
        // scheduler after subscription, and the bean arrives on the main thread.
        return Observable.just("")
            .subscribeOn(Schedulers.io())
            .map { NetUtil.getInstance().appUpdateJson }
            .map { NetUtil.getInstance().parseUpdateJson(it) }
            .observeOn(AndroidSchedulers.mainThread())
    }

    fun exitApp(activity: Activity) {
        // Finishing every activity in the task first leaves nothing on screen before the process
        // is killed.
        activity.finishAffinity()
        Process.killProcess(Process.myPid())
        System.exit(0)
    }

    fun resetApp() {
        ClearDataUtil.getInstance().clearPublicFile()
        ClearDataUtil.getInstance().clearPrivateFile()
        Process.killProcess(Process.myPid())
        System.exit(10)
    }

    fun launchContinue(activity: Activity, data: String?) {
        activity.setResult(Activity.RESULT_OK, Intent().apply {
            // A null result becomes an empty string, so the callback gets "" rather than null.
            putExtra("result", data ?: "")
        })
        activity.finish()
    }

    /**
     * Returns true only when the bean has a download URL and some app accepted the VIEW intent; a
     * null bean or an empty URL gives false.
     */
    fun tryDownloadFromThirdPartyBrowser(activity: Activity, jsonBean: AppBootUpdateJsonBean?): Boolean {
        var handle = false
        if (!jsonBean?.pluginApkDownloadUrl.isNullOrEmpty()) {
            val intent = Intent()
            intent.action = "android.intent.action.VIEW"
            intent.data = Uri.parse(jsonBean?.pluginApkDownloadUrl)
            try {
                activity.startActivity(intent)
                handle = true
            } catch (e: ActivityNotFoundException) {
                handle = false
            }
        }
        return handle
    }

}
