/*
 * Bridges page calls to native device features: camera capture, image and video picking, image
 * preview, video playback, QR code creation, recognition and scanning, opening a search page, and
 * text encryption or decryption. Entry points take an optional JSON parameter and an optional
 * callback, and answer through replySuccess or replyError. Calls that launch another activity
 * store their callback in callbackPool under the request code, written as a string.
 * onActivityResult later finds the callback by that code and reports the outcome, so the host must
 * forward its activity results to this object. Picker and preview launches draw random request
 * codes from a fixed range, while camera capture always uses one fixed code.
 */
package com.quaralia.ec.api

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.provider.MediaStore
import android.webkit.URLUtil
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import app.common.AppContext
import app.media.capture.ImagePicker
import app.common.file.FileUtils
import app.ec.ui.WebOpenRequest
import app.socket.debug.SocketManager
import app.delegator.DelegatorHub
import app.delegator.ScanDelegator
import app.authority.ui.ImageLoaderBridge
import app.api.registry.ApiRegistry
import app.jsbridge2.replyError
import app.jsbridge2.replySuccess
import app.toolbar.ECWebFragment
import app.jsbridge.api.JsBridgeApi
import app.service2.ServiceLocator
import app.ec.dialog.CommonDialog
import com.quaralia.ec.R
import com.quaralia.ec.ecservice.IECInternalCommonInfoProvider
import com.quaralia.ec.ecservice.IECInternalSecurityProvider
import com.quaralia.ec.weex.ECWeexCardView
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.tbruyelle.rxpermissions2.RxPermissions
import com.zhihu.matisse.Matisse
import me.iwf.photopicker.PhotoPreview
import com.zhihu.matisse.MimeType
import com.zhihu.matisse.internal.entity.CaptureStrategy
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.launch
import java.io.File
import java.util.EnumSet

/**
 * Holds state that outlives a single call: the pending callbacks, the permission subscriptions,
 * and the image picker whose capture onActivityResult finishes.
 */
open class ECAppletUtilApi : JsBridgeApi {

    /**
     * Looked up once when the object is built and may be null. In that case encrypt and decrypt
     * still reply success, but the "text" field carries no value.
     */
    private val securityProvider: IECInternalSecurityProvider? =
        ServiceLocator.findService(IECInternalSecurityProvider::class.java)
    /**
     * Supplies the default security parameter to encrypt and decrypt when the request has no
     * "type". May be null.
     */
    private val commonInfoProvider: IECInternalCommonInfoProvider? =
        ServiceLocator.findService(IECInternalCommonInfoProvider::class.java)
    /**
     * Request code as a decimal string mapped to the caller's callback. The value is null when the
     * caller passed no callback. cameraImage, prevImage, selectImage and selectVideo write to it.
     * onActivityResult reads it, and generateRandomKey checks it to avoid reusing a code.
     */
    val callbackPool = HashMap<String, ((JsonObject) -> Unit)?>()
    /**
     * Collects the Rx permission subscriptions made by prevImage, selectImage and selectVideo.
     */
    private var compositeDisposable: CompositeDisposable? = CompositeDisposable()
    /**
     * A single shared instance. cameraImage starts the capture through it, and onActivityResult
     * compresses the captured image through the same instance, so both steps must use this field.
     */
    private val photoSelector: ImagePicker = ImagePicker()

    companion object {
        // Inclusive range 0x200..0x299, which holds 154 codes for generateRandomKey to draw from.
        const val REQUEST_CODE_MIN = 0x0000000200
        const val REQUEST_CODE_MAX = 0x0000000299
        // Lies above REQUEST_CODE_MAX, so a randomly drawn picker code can never match the camera
        // code.
        const val REQUEST_CODE_CAMERA_IMAGE = 0x0000001012
    }

    /**
     * Starts the system image-capture intent and registers the callback under the fixed camera
     * code. A second call made before the result arrives replaces the first callback in the pool.
     * The picture itself is delivered later by onActivityResult.
     */
    open fun cameraImage(
        lifecycleOwner: LifecycleOwner, parameter: JsonObject?, callback: ((JsonObject) -> Unit)?
    ) {
        val defaultCamera = parameter?.get("defaultCamera")?.asString
        // Only the exact string "1" sets the flag. A missing key gives null, so "0" or an absent
        // value both give 0.
        val useOnlyCamera = if ("1" == defaultCamera) {
            1
        } else {
            0
        }
        // A Fragment owner uses startCaptureSupport and an Activity owner uses startCapture. A
        // card view can launch only when its context is an Activity. The callback is stored only
        // after a launch, so owners that cannot launch get an immediate error instead.
        when (lifecycleOwner) {
            is Fragment -> {
                photoSelector.startCaptureSupport(lifecycleOwner, MediaStore.ACTION_IMAGE_CAPTURE, REQUEST_CODE_CAMERA_IMAGE, useOnlyCamera)
                callbackPool[REQUEST_CODE_CAMERA_IMAGE.toString()] = callback
            }
            is Activity -> {
                photoSelector.startCapture(lifecycleOwner, MediaStore.ACTION_IMAGE_CAPTURE, REQUEST_CODE_CAMERA_IMAGE, useOnlyCamera)
                callbackPool[REQUEST_CODE_CAMERA_IMAGE.toString()] = callback
            }
            is ECWeexCardView -> {
                if (lifecycleOwner.context is Activity) {
                    photoSelector.startCapture(
                        lifecycleOwner.context as Activity, MediaStore.ACTION_IMAGE_CAPTURE, REQUEST_CODE_CAMERA_IMAGE, useOnlyCamera
                    )
                    callbackPool[REQUEST_CODE_CAMERA_IMAGE.toString()] = callback
                } else {
                    // A card view hosted outside an Activity has nowhere to receive the result, so
                    // the call fails at once.
                    if (callback != null) {
                        replyError(
                            callback, AppContext.getApplication().getString(
                                R.string.ec_error_actor_not_bound_with_fragment_or_activity
                            )
                        )
                    }
                }
            }
            else -> {
                // Any other lifecycle owner is refused in the same way.
                if (callback != null) {
                    replyError(
                        callback, AppContext.getApplication().getString(
                            R.string.ec_error_actor_not_bound_with_fragment_or_activity
                        )
                    )
                }
            }
        }
    }

    /**
     * Asks the scan delegator for a base64 image of a square QR code. The reply field "img" holds
     * that image.
     */
    open fun createQRCode(parameter: JsonObject?, callback: ((JsonObject) -> Unit)?) {
        val qrCodeBase64: String?

        val qrCodeStr = parameter?.get("qrCodeStr")?.asString
        // When "size" is missing it defaults to 200. A value that is present but not numeric makes
        // asInt throw.
        val size = parameter?.get("size")?.asInt ?: 200
        // Accepts sizes from 200 through 2000, both inclusive. For example, 200 and 2000 pass,
        // while 150 and 2500 fail. An empty or missing "qrCodeStr" is also rejected.
        if (qrCodeStr.isNullOrEmpty() || size > 2000 || size < 200) {
            if (callback != null) {
                replyError(
                    callback, AppContext.getApplication().getString(
                        R.string.ec_error_params_not_correct
                    )
                )
            }
            return
        }
        val scanner: ScanDelegator? = DelegatorHub.getScanDelegator()
        // With no scan delegator registered, the result stays null and the caller gets "generate
        // failed".
        qrCodeBase64 = if (scanner != null) {
            // This local shadows the method parameter. It carries the same size as both width and
            // height.
            val parameter = JsonObject()
            parameter.addProperty("width", size)
            parameter.addProperty("height", size)
            scanner.generateQRCodeBase64(qrCodeStr, parameter)
        } else {
            null
        }

        // A null result and an empty string from the generator are both reported as "generate
        // failed".
        if (qrCodeBase64.isNullOrEmpty()) {
            if (callback != null) {
                replyError(callback, "generate failed")
            }
        } else {
            if (callback != null) {
                val parameter = JsonObject()
                parameter.addProperty("img", qrCodeBase64)
                replySuccess(callback, parameter)
            }
        }
    }

    /**
     * Decrypts "text" with the security provider and replies with the result in "text". The params
     * object and its "text" entry are required: if either is missing, the non-null assertion or
     * asString throws before any reply is sent.
     */
    open fun decrypt(params: JsonObject?, callback: ((JsonObject) -> Unit)?) {
        val text = params!!.get("text").asString
        val usedefaultkey = params.get("usedefaultkey")
        // Read as a string and converted with toInt only on the type-2 path. A non-numeric value
        // therefore throws only when "type" is 2.
        var keyDirection = usedefaultkey?.asString ?: "0"
        val keyType = params.get("type")?.asInt
        var decrypt: String? = null
        // When "type" is given, the security parameter is a pair of that type and the "keys"
        // array. For example, type 1 with keys ["a","b"] gives (1, [a, b]), and a missing "keys"
        // gives (1, []). Without a type, the parameter comes from the common info provider.
        val securityParam = if (keyType != null) {
            var keys = arrayOf<String>()
            if (params.has("keys")) {
                val jsonArrays = params.get("keys").asJsonArray
                for (key in jsonArrays) {
                    // plus returns a new array, so the array is rebuilt for each key.
                    keys = keys.plus(key.asString)
                }
            }
            keyType to keys
        } else {
            commonInfoProvider?.getSecurityParam()
        }
        // Type 2 uses the three-argument overload, which also takes the key direction. An absent
        // type or any other number uses the two-argument call.
        if (keyType == null || keyType != 2) {
            decrypt = securityProvider?.decrypt(text, securityParam)
        } else {
            decrypt =
                securityProvider?.decrypt(
                    text, securityParam, keyDirection.toInt()
                )
        }
        // Success is sent even when the provider is missing or returns null. In that case "text"
        // holds a JSON null.
        if (callback != null) {
            val result = JsonObject()
            result.addProperty("text", decrypt)
            replySuccess(callback, result)
        }
    }

    /**
     * Mirrors decrypt step for step, using the same "text", "usedefaultkey", "type" and "keys"
     * handling, but calls the provider's encrypt.
     */
    open fun encrypt(params: JsonObject?, callback: ((JsonObject) -> Unit)?) {
        val text = params!!.get("text").asString
        val usedefaultkey = params.get("usedefaultkey")
        // Converted with toInt only when "type" is 2, exactly as in decrypt.
        var keyDirection = usedefaultkey?.asString ?: "0"
        val keyType = params.get("type")?.asInt
        var encrypt: String? = null
        // Same construction as in decrypt: an explicit (type, keys) pair, or the provider's
        // default parameter when there is no type.
        val securityParam = if (keyType != null) {
            var keys = arrayOf<String>()
            if (params.has("keys")) {
                val jsonArrays = params.get("keys").asJsonArray
                for (key in jsonArrays) {
                    keys = keys.plus(key.asString)
                }
            }
            keyType to keys
        } else {
            commonInfoProvider?.getSecurityParam()
        }
        // As in decrypt, only type 2 passes the key direction on to the provider.
        if (keyType == null || keyType != 2) {
            encrypt = securityProvider?.encrypt(text, securityParam)
        } else {
            encrypt = securityProvider?.encrypt(
                text, securityParam, keyDirection.toInt()
            )
        }
        // The reply carries the encrypted value in "text", or null if no value was produced.
        if (callback != null) {
            val result = JsonObject()
            result.addProperty("text", encrypt)
            replySuccess(callback, result)
        }
    }

    // Picks a request code that is not yet bound to a pending callback.
    fun generateRandomKey(): Int {
        // Draws uniformly from the 154-code range. If callbackPool already holds the drawn code,
        // the method recurses and draws again. The code it returns is free only at the time of the
        // call; it stays reserved only once the caller stores its callback under it.
        val key = ((REQUEST_CODE_MIN..REQUEST_CODE_MAX).random())
        return if (callbackPool.containsKey(key.toString())) {
            generateRandomKey()
        } else {
            key
        }
    }

    /**
     * Opens the search page through the page wrapper's "openLocal" action. Only an ECWebFragment
     * owner can do this, and any other owner gets an error.
     */
    open fun goSearch(
        lifecycleOwner: LifecycleOwner, pageUrl: String?, parameter: JsonObject?, callback: ((JsonObject) -> Unit)?
    ) {
        // A non-null parameter is the caller's own object, so the "className" property added next
        // also changes the caller's JSON.
        val extraParameters = if (parameter == null) {
            JsonObject()
        } else {
            parameter
        }
        extraParameters.addProperty(
            "className", "com.quaralia.ui.component.search.CommonSearchActivity"
        )
        when (lifecycleOwner) {
            is ECWebFragment -> {
                // The fragment must expose an ApiRegistry. Without one, there is no page wrapper
                // to forward to, so the call fails.
                val jsBridge: ApiRegistry? = lifecycleOwner.wrapperPackageOrNull()
                if (jsBridge != null) {
                    val pageApi = jsBridge.getWrapper("page")

                    // The search result, or any error, reaches the callback through the page
                    // wrapper rather than through this method.
                    pageApi?.invoke(
                        pageUrl, "openLocal", extraParameters, callback
                    )
                } else {
                    if (callback != null) {
                        replyError(
                            callback, AppContext.getApplication().getString(
                                R.string.ec_error_actor_not_bound_with_fragment_or_activity
                            )
                        )
                    }
                }
            }
            else -> {
                if (callback != null) {
                    replyError(
                        callback, AppContext.getApplication().getString(
                            R.string.ec_error_actor_not_bound_with_fragment_or_activity
                        )
                    )
                }
            }
        }
    }

    /**
     * Acts only on request codes found in callbackPool, so codes that this object did not register
     * are ignored. RESULT_OK leads to a success reply. Any other result code with a registered
     * callback leads to the error "cancel".
     */
    open fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (callbackPool.containsKey(requestCode.toString()) && (resultCode == Activity.RESULT_OK)) {
            val parameter = JsonObject()
            // The camera branch returns early. Its success is sent later, from inside
            // compressCaptured's callback, with "resultData" set to the value that the photo
            // selector passes in.
            if (REQUEST_CODE_CAMERA_IMAGE == requestCode) {
                // The camera result is delivered by the photo selector rather than the intent extras.
                photoSelector.compressCaptured {
                    val callBack = callbackPool[requestCode.toString()]
                    if (callBack != null) {
                        parameter.addProperty("resultData", it)
                        replySuccess(callBack, parameter)
                    }
                }
                return
            } else {
                // Copies every extra into the reply. A string is parsed as JSON first; for
                // example, a string holding {"id":3} becomes a nested object. If parsing throws,
                // the raw string is kept. Numbers and booleans are copied as they are, and extras
                // of any other type are left out.
                for (key in data?.extras?.keySet() ?: setOf()) {
                    val keyData = data?.extras?.get(key)
                    if (keyData is String) {
                        try {
                            parameter.add(key, JsonParser.parseString(keyData))
                        } catch (exception: Exception) {
                            parameter.addProperty(key, keyData)
                        }
                    } else if (keyData is Number) {
                        parameter.addProperty(key, keyData)
                    } else if (keyData is Boolean) {
                        parameter.addProperty(key, keyData)
                    }
                    // For the picker's selection extra, the chosen file paths from Matisse are
                    // added under "resultData" as a JSON array. An empty or null list adds
                    // nothing.
                    if ("extra_result_selection_path" == key) {
                        val result = Matisse.obtainPathResult(data)
                        if (!result.isNullOrEmpty()) {
                            parameter.add("resultData", Gson().toJsonTree(result))
                        }
                    }
                }
            }
            // Looked up again after the extras are built. A null entry, meaning no callback was
            // given, gets no reply.
            val callBack = callbackPool[requestCode.toString()]
            if (callBack != null) {
                replySuccess(callBack, parameter)
            }
        } else if (callbackPool.containsKey(requestCode.toString())) {
            val callBack = callbackPool[requestCode.toString()]
            if (callBack != null) {
                replyError(callBack, "cancel")
            }
        }
    }

    open fun playVideo(lifecycleOwner: LifecycleOwner, parameter: JsonObject?, callback: ((JsonObject) -> Unit)?) {
        // The owner resolves to its activity. A Fragment that is not attached returns null here
        // and gets the same error as an unsupported owner.
        val context = when (lifecycleOwner) {
            is Fragment -> {
                lifecycleOwner.activity
            }
            is Activity -> {
                lifecycleOwner
            }
            is ECWeexCardView -> {
                if (lifecycleOwner.context is Activity) {
                    lifecycleOwner.context as Activity
                } else {
                    null
                }
            }
            else -> {
                null
            }
        }
        if (context == null) {
            if (callback != null) {
                replyError(
                    callback, AppContext.getApplication().getString(
                        R.string.ec_error_actor_not_bound_with_fragment_or_activity
                    )
                )
            }
            return
        }
        val videoUrl = parameter!!.get("videoUrl").asString
        if (URLUtil.isHttpUrl(videoUrl) || URLUtil.isHttpsUrl(videoUrl)) {
            val uri = Uri.parse(videoUrl)
            val intent = Intent(Intent.ACTION_VIEW)
            intent.setDataAndType(uri, "video/*")
            context.startActivity(intent)
            if (callback != null) {
                replySuccess(callback)
            }
        } else {
            // The path is opened through FileUtils only when the file exists, and success is sent
            // only after it is opened.
            val videoFile = File(videoUrl)
            if (videoFile.exists()) {
                FileUtils.openFile(context, videoFile)
                if (callback != null) {
                    replySuccess(callback)
                }
            }
        }
    }

    /**
     * Shows the photos listed in "selectedPhotos" in a full-screen preview, starting at "index"
     * (default 0). The preview is launched for a result, using a random request code, so
     * onActivityResult answers the callback when the preview closes.
     */
    open fun prevImage(lifecycleOwner: LifecycleOwner, parameter: JsonObject?, callback: ((JsonObject) -> Unit)?) {
        val context = when (lifecycleOwner) {
            is Fragment -> {
                lifecycleOwner.activity
            }
            is Activity -> {
                lifecycleOwner
            }
            is ECWeexCardView -> {
                if (lifecycleOwner.context is Activity) {
                    lifecycleOwner.context as Activity
                } else {
                    null
                }
            }
            else -> {
                null
            }
        }
        val rxPermissions = if (context != null) {
            // The resolved activity must be a FragmentActivity, because RxPermissions needs one.
            // Any other Activity type makes this cast throw.
            RxPermissions(context as FragmentActivity)
        } else {
            null
        }

        if (rxPermissions == null) {
            if (callback != null) {
                replyError(
                    callback, AppContext.getApplication().getString(
                        R.string.ec_error_actor_not_bound_with_fragment_or_activity
                    )
                )
            }
            return
        }
        val selectedPhotos = parameter?.get("selectedPhotos")?.asJsonArray
        // A missing or empty photo array is rejected before any permission is requested.
        if (selectedPhotos == null || selectedPhotos.size() == 0) {
            if (callback != null) {
                replyError(
                    callback, AppContext.getApplication().getString(
                        R.string.ec_error_params_not_correct
                    )
                )
            }
            return
        }
        val index = parameter?.get("index")?.asInt ?: 0
        // The permission request is subscribed on the IO scheduler, and its result is observed on
        // the main thread. Because of this, the preview intent is started from the main thread.
        val disposable = rxPermissions.request(Manifest.permission.WRITE_EXTERNAL_STORAGE)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread()).subscribe({ granted ->
                if (!granted) {
                    if (callback != null) {
                        replyError(
                            callback, AppContext.getApplication().getString(
                                R.string.ec_error_permission_not_granted
                            )
                        )
                    }
                } else {
                    val photos: ArrayList<String> = ArrayList()
                    // Each array element must be a JSON primitive, because asString throws on
                    // objects or arrays.
                    for (photoUrl in selectedPhotos) {
                        photos.add(photoUrl.asString)
                    }
                    val builder = PhotoPreview.builder()
                    builder.setPhotos(photos)
                    builder.setCurrentItem(index)
                    builder.setShowDeleteButton(false)
                    // The code is drawn only once permission is granted. The callback is stored
                    // right after startActivityForResult with that same code, which is the key
                    // onActivityResult uses to find it.
                    val requestCode = generateRandomKey()
                    if (context == null) {
                        if (callback != null) {
                            replyError(
                                callback, AppContext.getApplication().getString(
                                    R.string.ec_error_actor_not_bound_with_fragment_or_activity
                                )
                            )
                        }
                    } else {
                        context.startActivityForResult(builder.getIntent(context), requestCode)
                        callbackPool[requestCode.toString()] = callback
                    }
                }
            }, { throwable ->
                if (callback != null) {
                    replyError(callback, throwable.toString())
                }
            })
        compositeDisposable?.add(disposable)
    }


    /**
     * Decodes a QR code from an image. "imgPath" is checked first and "imgBase64" is used only
     * when the path is empty. A success reply carries the decoded text in "corePath".
     */
    open fun recognizeQRCode(lifecycleOwner: LifecycleOwner, parameter: JsonObject?, callback: ((JsonObject) -> Unit)?) {
        val imgPath = parameter?.get("imgPath")?.asString
        val imgBase64 = parameter?.get("imgBase64")?.asString
        if (!imgPath.isNullOrEmpty()) {
            val scope = lifecycleOwner.lifecycleScope
            // The path branch runs in the owner's lifecycleScope, and flowOn moves recognition
            // onto the IO dispatcher. If the owner is destroyed first, the coroutine is cancelled
            // and no reply is sent.
            scope.launch {
                flow {
                    emit(DelegatorHub.getScanDelegator()?.recognizeCode(AppContext.getApplication(), imgPath))
                }.flowOn(Dispatchers.IO).catch { exception ->
                    if (callback != null) {
                        replyError(callback, exception.toString())
                    }
                }.collect { qrString ->
                    if (qrString.isNullOrEmpty()) {
                        if (callback != null) {
                            replyError(callback, "recognize failed")
                        }
                    } else {
                        if (callback != null) {
                            val result = JsonObject()
                            result.addProperty("corePath", qrString)
                            replySuccess(callback, result)
                        }
                    }
                }
            }
        } else if (!imgBase64.isNullOrEmpty()) {
            // The base64 branch calls the delegator directly, on the calling thread, without
            // switching dispatchers.
            val qrString: String? = DelegatorHub.getScanDelegator()?.recognizeCode(AppContext.getApplication(), imgBase64)
            if (qrString.isNullOrEmpty()) {
                if (callback != null) {
                    replyError(callback, "recognize failed")
                }
            } else {
                if (callback != null) {
                    val result = JsonObject()
                    result.addProperty("corePath", qrString)
                    replySuccess(callback, result)
                }
            }
        } else {
            if (callback != null) {
                // Neither input was given, so there is nothing to decode.
                replyError(callback, "empty imgPath & imgBase64")
            }
        }
    }

    /**
     * Starts the scan delegator's scanner and hands each result string to solveScanResult. Nothing
     * happens when no scan delegator is registered.
     */
    open fun scan(lifecycleOwner: LifecycleOwner, parameter: JsonObject?, callback: ((JsonObject) -> Unit)?) {
        // Unlike the other methods, scanning also accepts unsupported owners by falling back to
        // the application context. A null Fragment context is replaced the same way before the
        // scanner is called.
        val context: Context? = when (lifecycleOwner) {
            is Fragment -> {
                lifecycleOwner.context
            }
            is Activity -> {
                lifecycleOwner
            }
            is ECWeexCardView -> {
                lifecycleOwner.context
            }
            else -> {
                AppContext.getApplication()
            }
        }
        val scanner: ScanDelegator? = DelegatorHub.getScanDelegator()
        // The scanner receives an empty object when the parameter is null, while solveScanResult
        // still gets the original parameter, which may be null.
        scanner?.scanCode(context ?: AppContext.getApplication(), parameter ?: JsonObject()) { result ->
            solveScanResult(result, parameter, lifecycleOwner, callback)
        }

    }

    /**
     * Opens the Matisse image picker after read-storage permission is granted. The chosen file
     * paths come back through onActivityResult as "resultData".
     */
    open fun selectImage(lifecycleOwner: LifecycleOwner, parameter: JsonObject?, callback: ((JsonObject) -> Unit)?) {
        val activity = when (lifecycleOwner) {
            is Fragment -> {
                lifecycleOwner.activity
            }

            is Activity -> {
                lifecycleOwner
            }

            is ECWeexCardView -> {
                (if (lifecycleOwner.context is Activity) {
                    lifecycleOwner.context as Activity
                } else {
                    null
                })
            }

            else -> {
                null
            }
        }
        val rxPermissions = if (activity != null) {
            // As in prevImage, the host activity must be a FragmentActivity for RxPermissions, or
            // this cast throws.
            RxPermissions(activity as FragmentActivity)
        } else {
            null
        }

        if (rxPermissions == null) {
            if (callback != null) {
                replyError(
                    callback,
                    AppContext.getApplication().getString(R.string.ec_error_actor_not_bound_with_fragment_or_activity)
                )
            }
            return
        }
        val disposable = rxPermissions.request(Manifest.permission.READ_EXTERNAL_STORAGE)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { granted ->
                if (!granted) {
                    if (callback != null) {
                        replyError(
                            callback,
                            AppContext.getApplication().getString(R.string.ec_error_permission_not_granted)
                        )
                    }
                } else {
                    // "photoCount" sets the maximum number of images that can be selected and
                    // defaults to 9.
                    val photoCount = parameter?.get("photoCount")?.asInt ?: 9
                    val showCamera = if (parameter != null && parameter.get("showCamera") != null) {
                        parameter.get("showCamera").asString
                    } else {
                        null
                    }
                    // Each flag is on only when its value reads as "1". A JSON number 1 also reads
                    // as "1", but true reads as "true" and leaves the flag off.
                    val isCamera = "1" == showCamera
                    val showGif = if (parameter != null && parameter.get("showGif") != null) {
                        parameter.get("showGif").asString
                    } else {
                        null
                    }
                    val isGif = "1" == showGif
                    val previewEnable = if (parameter != null && parameter.get("previewEnabled") != null) {
                        parameter.get("previewEnabled").asString
                    } else {
                        null
                    }
                    val isPreviewEnable = "1" == previewEnable
                    val requestCode = generateRandomKey()
                    val selector = Matisse.from(activity)
                    // The picker allows JPEG, PNG, BMP and WEBP. GIF is added only when "showGif"
                    // is on.
                    val mimeType = EnumSet.of(MimeType.JPEG, MimeType.PNG, MimeType.BMP, MimeType.WEBP)
                    if (isGif) {
                        mimeType.add(MimeType.GIF)
                    }
                    val singleSelectionSpec = selector?.choose(mimeType)
                    singleSelectionSpec?.apply {
                        capture(isCamera)
                        // Captured photos are written through the file provider authority defined
                        // in FileUtils, and capture is offered only when "showCamera" is on.
                        captureStrategy(CaptureStrategy(true, FileUtils.FILE_PROVIDER_AUTHORITY))
                        maxSelectable(photoCount)
                        showPreview(isPreviewEnable)
                        countable(true)
                        restrictOrientation(1)
                        thumbnailScale(0.8f)
                        imageEngine(ImageLoaderBridge())
                    }
                    // A null spec means the picker could not be created from this activity, and
                    // that is reported with the not-bound error.
                    if (singleSelectionSpec == null) {
                        if (callback != null) {
                            replyError(
                                callback,
                                AppContext.getApplication()
                                    .getString(R.string.ec_error_actor_not_bound_with_fragment_or_activity)
                            )
                        }
                    } else {
                        // The picker is launched with the freshly drawn code, and only then is the
                        // callback registered under that code for onActivityResult.
                        singleSelectionSpec.forResult(requestCode)
                        callbackPool[requestCode.toString()] = callback
                    }
                }
            }
        compositeDisposable?.add(disposable)
    }

    /**
     * Same flow as selectImage, but it asks for write-storage permission and shows only video
     * types, with in-picker capture turned off.
     */
    open fun selectVideo(lifecycleOwner: LifecycleOwner, parameter: JsonObject?, callback: ((JsonObject) -> Unit)?) {
        val activity = when (lifecycleOwner) {
            is Fragment -> {
                lifecycleOwner.activity
            }
            is Activity -> {
                lifecycleOwner
            }
            is ECWeexCardView -> {
                if (lifecycleOwner.context is Activity) {
                    lifecycleOwner.context as Activity
                } else {
                    null
                }
            }
            else -> {
                null
            }
        }
        val rxPermissions = if (activity != null) {
            RxPermissions(activity as FragmentActivity)
        } else {
            null
        }
        if (rxPermissions == null) {
            if (callback != null) {
                replyError(
                    callback,
                    AppContext.getApplication().getString(R.string.ec_error_actor_not_bound_with_fragment_or_activity)
                )
            }
            return
        }
        val disposable = rxPermissions.request(Manifest.permission.WRITE_EXTERNAL_STORAGE)
            .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
            .subscribe { granted ->
                if (!granted) {
                    if (callback != null) {
                        replyError(
                            callback,
                            AppContext.getApplication().getString(R.string.ec_error_permission_not_granted)
                        )
                    }
                } else {
                    // "videoCount" sets the maximum number of videos that can be selected and
                    // defaults to 9. "previewEnabled" is on only when it reads as "1".
                    val maxSelectable = parameter?.get("videoCount")?.asInt ?: 9
                    val previewEnable = if (parameter != null && parameter.get("previewEnabled") != null) {
                        parameter.get("previewEnabled").asString
                    } else {
                        null
                    }
                    val isPreviewEnable = "1" == previewEnable
                    val requestCode = generateRandomKey()
                    val selector = Matisse.from(activity)
                    val singleSelectionSpec = selector?.choose(MimeType.ofVideo())
                    singleSelectionSpec?.apply {
                        // Restricts the picker to the chosen single media type, which here is
                        // video.
                        showSingleMediaType(true)
                        capture(false)
                        captureStrategy(CaptureStrategy(true, FileUtils.FILE_PROVIDER_AUTHORITY))
                        countable(true)
                        maxSelectable(maxSelectable)
                        showPreview(isPreviewEnable)
                        restrictOrientation(1)
                        thumbnailScale(0.8f)
                        imageEngine(ImageLoaderBridge())
                    }
                    if (singleSelectionSpec == null) {
                        if (callback != null) {
                            replyError(
                                callback,
                                AppContext.getApplication()
                                    .getString(R.string.ec_error_actor_not_bound_with_fragment_or_activity)
                            )
                        }
                    } else {
                        // As with images, the code is registered only after forResult, and
                        // onActivityResult returns the chosen paths.
                        singleSelectionSpec.forResult(requestCode)
                        callbackPool[requestCode.toString()] = callback
                    }
                }
            }
        compositeDisposable?.add(disposable)
    }

    open fun solveScanResult(
        result: String, parameter: JsonObject?, lifecycleOwner: LifecycleOwner, callback: ((JsonObject) -> Unit)?
    ) {
        val needResult = parameter?.get("needResult")?.asInt
        if (result.startsWith("ecli://")) {
            // This resolves only Fragment, Activity and card-view owners. Any other owner gives
            // null here, so no dialog is shown.
            val context: Context? = when (lifecycleOwner) {
                is Fragment -> {
                    lifecycleOwner.context
                }
                is Activity -> {
                    lifecycleOwner
                }
                is ECWeexCardView -> {
                    lifecycleOwner.context
                }
                else -> {
                    null
                }
            }
            val prefix = result.substringAfter("?ideid=")
            if (context != null && prefix.isNotEmpty()) {
                val dialog = CommonDialog(context)
                dialog.setMessage(context.getString(R.string.ec_debug_mode))
                // The title is built from the prefix and suffix resources, with the scanned id
                // placed between them.
                dialog.setTitle(
                    context.getString(R.string.ec_debug_mode_desc_prefix)
                        + prefix + AppContext.getApplication()
                        .getString(R.string.ec_debug_mode_desc_suffix)
                )
                // The neutral button carries the confirm label and connects the debug socket using
                // the full scanned string. The positive button carries the cancel label and only
                // dismisses the dialog. This branch never calls the callback.
                dialog.setNeutralButton(context.getString(R.string.ec_confirm)) {
                    SocketManager.connectFromUrl(result)
                    it.dismiss()
                }
                dialog.setPositiveButton(context.getString(R.string.ec_cancel)) {
                    it.dismiss()
                }
                dialog.show()
            }
        } else if (needResult == null || needResult != 1) {
            // The text is opened as a page, with local interception turned on.
            val webOpenRequest = WebOpenRequest(lifecycleOwner)
            webOpenRequest.setPageUrl(result)
            webOpenRequest.setInterceptLocal(true)
            webOpenRequest.setListener { error ->
                if (callback != null) {
                    replyError(callback, error)
                }
            }
            // Success is sent right after open() returns. The listener can still report an error
            // through the same callback afterwards.
            webOpenRequest.open()
            if (callback != null) {
                replySuccess(callback)
            }
        } else {
            if (callback != null) {
                val resultData = JsonObject()
                // With "needResult" equal to 1, the scanned text is returned as-is in "resultData"
                // and nothing is opened.
                resultData.addProperty("resultData", result)
                replySuccess(callback, resultData)
            }
        }
    }

}
