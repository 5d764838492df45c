/*
 * Shows the page named by the "linkUrl" extra with JavaScript on and exposes a bridge object under
 * AppBootJSBridge. The page calls postMessage with strings of the form "<method>://<json>". Each
 * call is moved to the main thread, decoded, and dispatched to continue, repair, reset, open-URL
 * or exit, mostly through AppBootDelegate. Repair fetches the update JSON behind a loading dialog
 * and shows a toast on failure. Every subscription goes into one CompositeDisposable, which is
 * cleared in onDestroy.
 */
package com.quaralia.appboot.view

import android.annotation.SuppressLint
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.webkit.JavascriptInterface
import android.widget.Toast
import androidx.annotation.Keep
import androidx.appcompat.app.AppCompatActivity
import com.quaralia.appboot.R
import com.quaralia.appboot.bean.AppBootJsMethodBean
import com.quaralia.appboot.databinding.ActivityWebAppBootBinding
import com.quaralia.appboot.utils.AppBootDelegate
import com.quaralia.appboot.widget.LoadingDialog
import com.google.gson.Gson
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable

class AppBootWebActivity : AppCompatActivity() {

    private lateinit var binding: ActivityWebAppBootBinding

    private var dialog: LoadingDialog? = null

    private val compositeDisposable = CompositeDisposable()

    @SuppressLint("SetJavaScriptEnabled")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityWebAppBootBinding.inflate(LayoutInflater.from(this))
        setContentView(binding.root)

        val url = intent.getStringExtra("linkUrl")
        // With no link the screen still finishes with RESULT_OK, so the caller's callback runs
        // with an "empty link url" message.
        if (url.isNullOrEmpty()) {
            AppBootDelegate.launchContinue(this@AppBootWebActivity, "empty link url: $url")
            return
        }

        // The dialog cannot be cancelled, so it stays up until the fetch terminates.
        dialog = LoadingDialog.Builder(this).setMessage(getString(R.string.appboot_loading))
            .setCancelable(false)
            .setCancelOutside(false)
            .create()

        binding.wvContainer.settings.run {
            javaScriptEnabled = true
        }

        binding.wvContainer.addJavascriptInterface(InnerJavascriptInterface(this@AppBootWebActivity), JS_BRIDGE_TAG)

        binding.wvContainer.loadUrl(url)
    }

    /**
     * Back does nothing, so only a page message can close this screen.
     */
    override fun onBackPressed() {
    }

    override fun onDestroy() {
        compositeDisposable.dispose()
        super.onDestroy()
    }

    inner class InnerJavascriptInterface(val activity: AppBootWebActivity) {

        private val keyRegex = Regex("\\w*://")

        private val valueRegex = Regex("://(.*)")

        // Messages have the form "<method>://<json>"
        private fun decodeMessages(encodedMsg: String): Pair<String, AppBootJsMethodBean>? {
            val key: String? = keyRegex.find(encodedMsg)?.value?.run {
                substring(0, length - 3)
            }
            // The match runs from the first "://" to the end of the line, and dropping "://"
            // leaves the JSON; text after a line break is lost.
            val value: String? = valueRegex.find(encodedMsg)?.value?.run {
                substring(3)
            }
            var methodBeanPair: Pair<String, AppBootJsMethodBean>? = null

            if (!key.isNullOrEmpty() && !value.isNullOrEmpty()) {
                try {
                    // Malformed JSON is logged and the whole message is dropped as null.
                    val methodBean = Gson().fromJson(value, AppBootJsMethodBean::class.java)
                    methodBeanPair = Pair(key, methodBean)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }

            return methodBeanPair
        }

        /**
         * Bridge methods are called on a WebView thread rather than the main thread, and the
         * actions below touch views and activities.
         */
        private fun runOnMainThread(action: () -> Unit) {
            val disposable = Observable.just("")
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { action() }
            compositeDisposable.add(disposable)
        }

        private fun toast() {
            // The application context keeps the toast independent of this activity's lifetime.
            Toast.makeText(this@AppBootWebActivity.application, R.string.appboot_load_fail, Toast.LENGTH_SHORT).show()
        }

        @Keep
        @JavascriptInterface
        fun postMessage(jsMethod: String) {

            runOnMainThread {

                val pair = decodeMessages(jsMethod)
                if (null != pair) {
                    when (pair.first) {
                        // Finishes with the result "continue", which reaches BootHolderFragment's
                        // callback.
                        METHOD_CONTINUE -> {
                            AppBootDelegate.launchContinue(activity, "continue")
                        }
                        METHOD_REPAIR -> {
                            val disposable = AppBootDelegate.checkDownloadJson()
                                .doOnSubscribe {
                                    dialog?.show()
                                }
                                .doOnTerminate {
                                    dialog?.dismiss()
                                }
                                .subscribe({
                                    // A false result, from no URL or no app to open it, shows the
                                    // same failure toast as a fetch error.
                                    val result = AppBootDelegate.tryDownloadFromThirdPartyBrowser(activity, it)
                                    if (!result) {
                                        toast()
                                    }
                                }, {
                                    toast()
                                })
                            compositeDisposable.add(disposable)
                        }
                        METHOD_RESET -> {
                            // The process is killed after files are cleared, so no result is
                            // returned.
                            AppBootDelegate.resetApp()
                        }
                        METHOD_OPENURL -> {
                            val data = pair.second.data
                            // A message without a "url" field is ignored.
                            if (null != data && data.has("url")) {
                                // Only the start page's own site loads here, beside the bridge;
                                // other addresses go to the browser.
                                val url = Uri.parse(data.get("url").asString)
                                val start = Uri.parse(activity.intent.getStringExtra("linkUrl"))
                                // Only the scheme and host are compared: an address on the start
                                // page's host with another path loads in the WebView, while a
                                // different scheme or host goes to ACTION_VIEW.
                                if (url.scheme == start.scheme && url.host == start.host) {
                                    activity.binding.wvContainer.loadUrl(url.toString())
                                } else {
                                    try {
                                        activity.startActivity(Intent(Intent.ACTION_VIEW, url))
                                    } catch (e: Exception) {
                                        toast()
                                    }
                                }
                            }
                        }
                        METHOD_EXIT -> {
                            AppBootDelegate.exitApp(activity)
                        }
                    }
                }
            }

        }

    }

    /**
     * Each method name must equal the text before "://" in a page message, or the message matches
     * no branch and does nothing.
     */
    companion object {
        internal const val JS_BRIDGE_TAG = "AppBootJSBridge"
        private const val METHOD_CONTINUE = "runContinueApp"
        private const val METHOD_EXIT = "runExitApp"
        private const val METHOD_OPENURL = "runOpenUrl"
        private const val METHOD_REPAIR = "runRepairApp"
        private const val METHOD_RESET = "runResetApp"
    }
}
