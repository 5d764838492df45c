/*
 * Customizes a web fragment's WebView chrome: script alerts are confirmed with no UI, permission
 * requests go to a user dialog, and file chooser requests start a camera capture or a content
 * picker. onShowFileChooser starts the picker through the fragment's activity and registers an
 * observer on the fragment's activityResultLiveData. handleFileChooserResult then matches the
 * request code, answers the WebView callback and removes that observer. The fragment is held
 * weakly and fetched again on each use.
 */
package com.quaralia.workarea.ybs.service.impl

import android.app.Activity
import android.app.AlertDialog
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.webkit.JsResult
import android.webkit.PermissionRequest
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import android.webkit.WebView
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import app.media.capture.ImagePicker
import app.common.file.FileUtils
import app.logging.LogFormatter
import app.toolbar.ECWebFragment
import app.toolbar.ECWebFragment.ActivityResultEventBean as ActivityResultEvent
import app.webview.chrome.FragmentChromeClient
import kotlin.jvm.internal.Ref
import timber.log.Timber
import java.io.File
import java.lang.ref.WeakReference

class ChromeClient(private val webFragmentRef: WeakReference<ECWebFragment>) :
    FragmentChromeClient(webFragmentRef) {
    override fun onJsAlert(
        view: WebView?,
        url: String?,
        message: String?,
        result: JsResult?
    ): Boolean {
        // Confirming at once lets the script continue. Returning true tells the WebView the alert
        // is handled, so no dialog appears and the message is dropped.
        result?.confirm()
        return true
    }

    override fun onPermissionRequest(request: PermissionRequest) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            val activity = webFragmentRef.get()?.activity
            // With no live activity to host a dialog, the request is denied at once.
            if (activity == null || activity.isFinishing) {
                request.deny()
                return
            }
            // The dialog shows the origin, then each requested resource on its own line. OK grants
            // all of them, while Cancel or cancelling the dialog denies the request.
            AlertDialog.Builder(activity)
                .setMessage("${request.origin}\n${request.resources.joinToString("\n")}")
                .setPositiveButton(android.R.string.ok) { _, _ ->
                    request.grant(request.resources)
                }
                .setNegativeButton(android.R.string.cancel) { _, _ ->
                    request.deny()
                }
                .setOnCancelListener {
                    request.deny()
                }
                .show()
        }
    }

    override fun onShowFileChooser(
        view: WebView?,
        callback: ValueCallback<Array<Uri>>?,
        params: WebChromeClient.FileChooserParams?
    ): Boolean {
        // A new code from 85 to 102 inclusive is drawn on each call, to tie the later activity
        // result to this chooser.
        val REQUEST_FILE_PICKER = (85..102).random()
        val imagePicker = ImagePicker()
        val isCapture = params?.isCaptureEnabled ?: false
        if (isCapture) {
            imagePicker.startImageCapture(webFragmentRef.get()?.activity, REQUEST_FILE_PICKER)
        } else {
            val acceptTypes = params?.acceptTypes
            val isAll = acceptTypes.isNullOrEmpty()
            var mime = "*/*"
            if (!isAll) {
                val type = acceptTypes?.get(0)
                type?.run {
                    mime = this
                }
            }
            if (mime.isBlank()) {
                mime = "*/*"
            }
            val intent = Intent(Intent.ACTION_GET_CONTENT)
            intent.addCategory(Intent.CATEGORY_OPENABLE)
            intent.type = mime
            webFragmentRef.get()?.activity?.startActivityForResult(intent, REQUEST_FILE_PICKER)
        }

        webFragmentRef.get()?.run {
            if (this is LifecycleOwner) {
                // The observer is kept in an ObjectRef so handleFileChooserResult can remove the
                // very observer that called it.
                val observerRef: Ref.ObjectRef<Observer<ActivityResultEvent>> = Ref.ObjectRef()
                observerRef.element = Observer<ActivityResultEvent> {
                    handleFileChooserResult(
                        REQUEST_FILE_PICKER,
                        isCapture,
                        imagePicker,
                        callback,
                        observerRef,
                        webFragmentRef,
                        it
                    )
                }
                webFragmentRef.get()?.activityResultLiveData?.observe(this, observerRef.element!!)
            }
        }
        // Always returns true, telling the WebView that this client will answer through callback.
        return true
    }
    companion object {
        private const val FILE_CHOOSER_TAG = "EC_FileChooser"

        private fun handleFileChooserResult(
            REQUEST_FILE_PICKER: Int,
            isCapture: Boolean,
            imagePicker: ImagePicker,
            callback: ValueCallback<Array<Uri>>?,
            observerRef: Ref.ObjectRef<Observer<ActivityResultEvent>>,
            webFragmentRef: WeakReference<ECWebFragment>,
            activityResultEvent: ActivityResultEvent,
        ) {
            // LiveData hands its latest value to a newly active observer, and all activity results
            // share the stream, so events with any other request code are ignored.
            if (activityResultEvent.requestCode != REQUEST_FILE_PICKER) {
                return
            }
            if (activityResultEvent.resultCode == Activity.RESULT_OK) {
                // A capture yields the compressed image's path converted to a URI. A picker yields
                // the intent's data URI, or an empty array when the intent carries none.
                if (isCapture) {
                    imagePicker.compressCaptured { filePath ->
                        sendFileUriToCallback(
                            callback,
                            filePath
                        )
                    }
                } else {
                    val uri = activityResultEvent.data?.data
                    Timber.tag(FILE_CHOOSER_TAG)
                        .i(LogFormatter.format("on receive fileChooser: $uri"))
                    callback?.onReceiveValue(if (uri == null) arrayOf() else arrayOf(uri))
                }
            } else {
                Timber.tag(FILE_CHOOSER_TAG).i(LogFormatter.format("on fileChooser cancel"))
                callback?.onReceiveValue(arrayOf())
            }
            // Removing and clearing the observer after a matching event makes it one-shot, so
            // later results never reach this callback.
            if (observerRef.element != null) {
                webFragmentRef.get()?.activityResultLiveData?.removeObserver(observerRef.element!!)
                observerRef.element = null
            }
        }

        private fun sendFileUriToCallback(
            callback: ValueCallback<Array<Uri>>?,
            filePath: String
        ) {
            val uri = FileUtils.getUriForFile(File(filePath))
            callback?.onReceiveValue(arrayOf(uri))
        }
    }
}
