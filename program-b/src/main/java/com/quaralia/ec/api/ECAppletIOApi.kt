/*
 * Serves file requests arriving over the JS bridge: copying, deleting, downloading, sizing,
 * opening and renaming files, each answered through the caller's callback with replySuccess,
 * replySuccessDefault or replyError. Most calls first resolve the hosting Activity from the
 * LifecycleOwner, which may be a Fragment, an Activity or an ECWeexCardView, and fail early when
 * none is found. Screenshots and file choosing are answered later: the owner is held in a weak
 * reference and a callback is looked up in callbackPool by a string key, which screenShotCallback
 * or onActivityResult reads to reply.
 */
package com.quaralia.ec.api

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.webkit.URLUtil
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import app.common.AppContext
import app.common.file.FileUtils
import app.jsbridge.api.JsBridgeApi
import app.jsbridge2.replyError
import app.jsbridge2.replySuccess
import app.jsbridge2.replySuccessDefault
import app.assets.files.FileDownloader
import app.assets.files.FileHelper
import ui.livedata.SingleEventLiveData
import com.quaralia.ec.R
import com.quaralia.ec.weex.ECWeexCardView
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.tbruyelle.rxpermissions2.RxPermissions
import com.uber.autodispose.AutoDispose
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.launch
import java.io.File
import java.lang.ref.WeakReference

open class ECAppletIOApi : JsBridgeApi {

    companion object {
        /**
         * Used as the activity request code and, in its decimal string form, as the callbackPool
         * key that onActivityResult looks up.
         */
        const val REQUEST_CODE_CHOOSE_FILE = 0x1013
        /**
         * Event id sent through eventLiveData and, as the string "1", the callbackPool key that
         * screenShotCallback reads.
         */
        const val EVENT_SCREEN_SHOT = 1
    }

    /**
     * Weak so a pending screenshot or file pick does not keep the page's Fragment, Activity or
     * card view alive; a cleared reference gives onActivityResult no context.
     */
    private var lifecycleOwnerRef: WeakReference<LifecycleOwner?>? = null

    // JS方法响应池
    val callbackPool = HashMap<String, ((params: JsonObject) -> Unit)?>()

    /**
     * Carries (event id, params) pairs to the UI side, which is how screenShot hands off its work;
     * the answer comes back through screenShotCallback.
     */
    val eventLiveData = SingleEventLiveData<Pair<Int, JsonObject?>>()

    open fun copyFile(lifecycleOwner: LifecycleOwner, params: JsonObject?, callback: ((JsonObject) -> Unit)?) {
        val activity = when (lifecycleOwner) {
            is Fragment -> lifecycleOwner.activity
            is Activity -> lifecycleOwner
            is ECWeexCardView -> lifecycleOwner.context as? Activity
            else -> null
        }
        // RxPermissions is built only to test that the host is a FragmentActivity; no permission
        // is requested before copying.
        if ((activity as? FragmentActivity)?.let { RxPermissions(it) } == null) {
            callback?.let {
                replyError(
                    it, AppContext.getApplication()
                        .getString(R.string.ec_error_actor_not_bound_with_fragment_or_activity)
                )
            }
            return
        }
        // A null params throws here, and a missing "path" or "newPath" makes the JsonObject lookup
        // return null so asString throws; only the source file's existence is checked.
        val path = params!!["path"].asString
        val newPath = params["newPath"].asString

        val file = File(path)
        if (!file.exists()) {
            callback?.let {
                replyError(
                    it, AppContext.getApplication()
                        .getString(R.string.ec_error_file_not_exists)
                )
            }
        } else {
            // Any exception from the copy is reduced to the fixed message "copy failed".
            try {
                FileUtils.copyFile(path, newPath)
                callback?.let {
                    replySuccessDefault(it)
                }
            } catch (e: Exception) {
                callback?.let {
                    replyError(it, "copy failed")
                }
            }
        }
    }

    open fun deleteFile(lifecycleOwner: LifecycleOwner, params: JsonObject?, callback: ((JsonObject) -> Unit)?) {
        val activity = when (lifecycleOwner) {
            is Fragment -> lifecycleOwner.activity
            is Activity -> lifecycleOwner
            is ECWeexCardView -> lifecycleOwner.context as? Activity
            else -> null
        }
        if (activity == null) {
            callback?.let {
                replyError(
                    it, AppContext.getApplication()
                        .getString(R.string.ec_error_actor_not_bound_with_fragment_or_activity)
                )
            }
            return
        }
        val rxPermission = RxPermissions(activity as FragmentActivity)
        // AutoDispose disposes the permission subscription at the lifecycle event that ends the
        // owner's current state, so the result handler does not run for a finished page.
        val handler = AndroidLifecycleScopeProvider.from(lifecycleOwner)
        rxPermission.request(Manifest.permission.WRITE_EXTERNAL_STORAGE).`as`(AutoDispose.autoDisposable(handler)).subscribe {
            if (it) {
                val path = params!!["path"].asString
                // The outcome of the delete is not inspected; once permission is granted and the
                // call returns, the caller gets a default success.
                FileUtils.deleteFile(File(path))
                callback?.let {
                    replySuccessDefault(it)
                }
            } else {
                callback?.let {
                    replyError(
                        it, AppContext.getApplication().getString(R.string.ec_error_permission_not_granted)
                    )
                }
            }
        }
    }

    open fun downloadFile(
        lifecycleOwner: LifecycleOwner, params: JsonObject?, callback: ((JsonObject) -> Unit)?
    ) {
        val url = params!!["url"].asString
        val fileName = params["fileName"].asString
        // Only the string "1" enables opening; a missing key or any other value, including "true",
        // leaves it off.
        val openAfterComplete = params["openAfterComplete"]?.asString == "1"

        // isNetworkUrl accepts only http and https URLs, so file or content URLs get the parameter
        // error before any download starts.
        if (!URLUtil.isNetworkUrl(url)) {
            if (callback != null) {
                replyError(
                    callback, AppContext.getApplication().getString(R.string.ec_error_params_not_correct)
                )
            }
            return
        }

        // 调用 Library 方法进行网络下载
        val filePath = FileHelper.getDownloadDir()

        // lifecycleScope cancels the download when the owner is destroyed; flowOn moves only the
        // download to the IO dispatcher, while collect and the replies run on the scope's main
        // dispatcher.
        lifecycleOwner.lifecycleScope.launch {
            flow {
                // An exception here reaches catch and is reported with its toString text; an empty
                // path or a missing file is reported in collect as "empty file path".
                val downloadFilePath = FileDownloader.download(url, filePath, fileName, null)
                emit(downloadFilePath)
            }.flowOn(Dispatchers.IO).catch { e ->
                callback?.let { replyError(it, e.toString()) }
            }.collect { path ->
                if (path.isNotEmpty() && File(path).exists()) {
                    callback?.let {
                        val resultData = JsonObject().apply {
                            addProperty("filePath", path)
                        }
                        replySuccess(it, resultData)
                    }
                    if (openAfterComplete) {
                        val activity = when (lifecycleOwner) {
                            is Fragment -> lifecycleOwner.activity
                            is Activity -> lifecycleOwner
                            is ECWeexCardView -> lifecycleOwner.context as? Activity
                            else -> null
                        }
                        // The caller has already received the path, so a missing Activity only
                        // skips the viewer and reports nothing.
                        activity?.let { a -> FileUtils.viewFile(a, path) }
                    }
                } else {
                    callback?.let { replyError(it, "empty file path") }
                }
            }

        }
    }

    /**
     * Returns the length in bytes under "size"; no lifecycle owner is needed because nothing
     * touches the UI.
     */
    open fun getFileSize(params: JsonObject?, callback: ((JsonObject) -> Unit)?) {
        val path = params!!["path"].asString
        val file = File(path)

        if (!file.exists()) {
            callback?.let {
                replyError(
                    it, AppContext.getApplication()
                        .getString(R.string.ec_error_file_not_exists)
                )
            }
        } else {
            callback?.let {
                val resultData = JsonObject().apply {
                    addProperty("size", file.length())
                }
                replySuccess(it, resultData)
            }
        }
    }

    open fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Acts only when a callback is pooled under this request code and the result is OK; a
        // cancelled pick gets no reply.
        if (callbackPool.containsKey(requestCode.toString()) && Activity.RESULT_OK == resultCode) {
            when (requestCode) {
                REQUEST_CODE_CHOOSE_FILE -> {
                    val context = when (lifecycleOwnerRef?.get()) {
                        is Fragment -> (lifecycleOwnerRef?.get() as Fragment).context
                        is Activity -> lifecycleOwnerRef?.get() as Activity
                        is ECWeexCardView -> (lifecycleOwnerRef?.get() as ECWeexCardView).context
                        else -> null
                    }
                    if (context != null) {
                        // With no Intent the path is empty, and that empty string is returned as
                        // "resultData".
                        val filePath = if (data == null) "" else FileUtils.getPathFromIntent(context, data)
                        val resultData = JsonObject()
                        // 多个文件时返回形如 ["a","b"] 的字符串
                        if (filePath.startsWith("[") && filePath.endsWith("]")) {
                            // Drops the leading [" and trailing "] and splits on ",", so ["a","b"]
                            // becomes a","b and then [a, b], which Gson turns into a JSON array; a
                            // single path stays a plain string.
                            val paths =
                                filePath.substring(2, filePath.length - 2)
                            val fileArray = paths.split("\",\"").toTypedArray()
                            resultData.add("resultData", Gson().toJsonTree(fileArray))
                        } else {
                            resultData.addProperty("resultData", filePath)
                        }
                        callbackPool["$REQUEST_CODE_CHOOSE_FILE"]?.let { it1 ->
                            replySuccess(it1, resultData)
                        }
                        // Returning here keeps the default reply below from answering the same
                        // callback a second time.
                        return
                    }
                }
            }
            // Reached when the owner reference is cleared or the matched key belongs to another
            // request; the chooser's callback, if pooled, then gets a default success with no
            // path.
            callbackPool["$REQUEST_CODE_CHOOSE_FILE"]?.let { it1 ->
                replySuccessDefault(it1)
            }
        }
    }

    open fun openFile(lifecycleOwner: LifecycleOwner, params: JsonObject?, callback: ((JsonObject) -> Unit)?) {
        val activity = when (lifecycleOwner) {
            is Fragment -> lifecycleOwner.activity
            is Activity -> lifecycleOwner
            is ECWeexCardView -> lifecycleOwner.context as? Activity
            else -> null
        }
        if (activity == null) {
            callback?.let {
                replyError(
                    it, AppContext.getApplication()
                        .getString(R.string.ec_error_actor_not_bound_with_fragment_or_activity)
                )
            }
            return
        }
        val rxPermission = RxPermissions(activity as FragmentActivity)
        val handler = AndroidLifecycleScopeProvider.from(lifecycleOwner)
        rxPermission.request(Manifest.permission.WRITE_EXTERNAL_STORAGE).`as`(AutoDispose.autoDisposable(handler)).subscribe {
            if (it) {
                val path = params!!["path"].asString
                val file = File(path)
                // Missing paths and directories both get this error; FileUtils.openFile's Boolean
                // result then decides between success and "file open failed".
                if (!file.exists() || file.isDirectory) {
                    callback?.let { replyError(it, "file not exist or is a dir") }
                } else if (FileUtils.openFile(activity, file)) {
                    callback?.let { replySuccessDefault(it) }
                } else {
                    callback?.let { replyError(it, "file open failed") }
                }
            } else {
                callback?.let {
                    replyError(
                        it, AppContext.getApplication().getString(R.string.ec_error_permission_not_granted)
                    )
                }
            }
        }
    }

    open fun renameFile(lifecycleOwner: LifecycleOwner, params: JsonObject?, callback: ((JsonObject) -> Unit)?) {
        val activity = when (lifecycleOwner) {
            is Fragment -> lifecycleOwner.activity
            is Activity -> lifecycleOwner
            is ECWeexCardView -> lifecycleOwner.context as? Activity
            else -> null
        }
        if ((activity as? FragmentActivity)?.let { RxPermissions(it) } == null) {
            callback?.let {
                replyError(
                    it, AppContext.getApplication()
                        .getString(R.string.ec_error_actor_not_bound_with_fragment_or_activity)
                )
            }
            return
        }
        val path = params!!["path"].asString
        var newName = params["newName"].asString

        val file = File(path)
        // Only an existing regular file may be renamed; directories are refused with the same
        // file-not-exists error as missing paths.
        if (file.exists() && file.isFile) {
            val name = file.name
            // The suffix is added only when the current name has a dot and is appended verbatim:
            // report.pdf with newName "summary" and newSuffix ".pdf" becomes summary.pdf, while a
            // dotless name ignores newSuffix.
            if (name.contains(".")) {
                newName += params["newSuffix"]?.takeIf { it.isJsonPrimitive }?.asString ?: ""
            }
        } else {
            callback?.let {
                replyError(
                    it, AppContext.getApplication()
                        .getString(R.string.ec_error_file_not_exists)
                )
            }
            return
        }


        // The target stays in the original parent directory; renameTo signals failure by returning
        // false, which becomes "rename failed".
        val targetFile = File(file.parent, newName)
        val renameResult = file.renameTo(targetFile)

        if (renameResult) {
            callback?.let {
                val resultData = JsonObject().apply {
                    addProperty("path", targetFile.absolutePath)
                }
                replySuccess(it, resultData)
            }
        } else {
            callback?.let {
                replyError(it, "rename failed")
            }
        }
    }

    open fun screenShot(lifecycleOwner: LifecycleOwner, params: JsonObject?, callback: ((JsonObject) -> Unit)?) {
        // Overwritten by each screenShot or selectFile call, so onActivityResult sees only the
        // latest owner.
        lifecycleOwnerRef = WeakReference(lifecycleOwner)

        // setValue notifies active observers at once, before the callback below is stored, so the
        // reply through screenShotCallback must come after this call returns.
        eventLiveData.value = Pair(EVENT_SCREEN_SHOT, params)
        callbackPool[EVENT_SCREEN_SHOT.toString()] = callback
    }

    fun screenShotCallback(params: JsonObject?) {
        callbackPool[EVENT_SCREEN_SHOT.toString()]?.let {
            // A null result becomes an empty JsonObject; the pooled callback is left in place, so
            // a later call reaches it again.
            it(params ?: JsonObject())
        }
    }

    open fun selectFile(
        lifecycleOwner: LifecycleOwner, params: JsonObject?, callback: ((JsonObject) -> Unit)?
    ) {
        // Records the owner that onActivityResult later resolves a context from.
        lifecycleOwnerRef = WeakReference(lifecycleOwner)
    }
}
