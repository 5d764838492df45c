/*
 * Full-screen custom scanner that embeds an HMS RemoteView camera preview for the requested
 * barcode format and can also decode an image picked from the gallery. Decoded text goes to the
 * shared ScanHelper.callback, which is cleared after a result is delivered. The RemoteView is
 * created in onCreate and then driven by forwarding each lifecycle and permission callback to it.
 * onDestroy resets ScanHelper's callback and scanning flag so a new scan can start.
 */
package com.quaralia.scan.custom

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.graphics.Rect
import android.os.Bundle
import android.provider.MediaStore
import android.text.TextUtils
import android.view.View
import android.view.Window
import android.view.animation.Animation
import android.view.animation.LinearInterpolator
import android.view.animation.TranslateAnimation
import android.widget.FrameLayout

import com.quaralia.scan.R

import com.huawei.hms.hmsscankit.RemoteView
import com.huawei.hms.hmsscankit.ScanUtil
import com.huawei.hms.ml.scan.HmsScan
import com.huawei.hms.ml.scan.HmsScanAnalyzerOptions
import com.huawei.hms.ml.scan.HmsScanBase

import app.scan.databinding.CustomCaptureBinding

import app.scan.ScanHelper

import java.lang.ref.WeakReference

class CustomCaptureActivity : Activity() {

    /**
     * Inflated on first access, which happens in setContentView; later accesses reuse the same
     * views.
     */
    private val binding: CustomCaptureBinding by lazy { CustomCaptureBinding.inflate(layoutInflater) }
    /**
     * Format flags used by both the live RemoteView and gallery decoding, so both paths look for
     * the same codes.
     */
    private var scanType: Int = 0

    //create RemoteView
    private var remoteView: RemoteView? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val bundle = this.intent.extras
        // A missing "type" extra gives 0, while a non-numeric value such as "abc" throws in
        // toInt() and falls back to DATAMATRIX_SCAN_TYPE.
        this.scanType = try {
            bundle?.getString("type")?.toInt() ?: 0
        } catch (e: Exception) {
            HmsScanBase.DATAMATRIX_SCAN_TYPE
        }
        this.requestWindowFeature(Window.FEATURE_NO_TITLE)
        window?.statusBarColor = Color.TRANSPARENT
        window?.decorView?.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
        setContentView(binding.root)

        // init Camera
        val rect = Rect()
        // The bounding box covers the whole display, for example 0,0 to 1080x2340 on such a
        // screen, so scanning is not limited to a framed region.
        rect.left = 0
        rect.right = resources.displayMetrics.widthPixels
        rect.top = 0
        rect.bottom = resources.displayMetrics.heightPixels

        remoteView = RemoteView.Builder().setContext(WeakReference(this).get())
                .setBoundingBox(rect).setFormat(scanType).build()

        // callback
        remoteView?.setOnResultCallback { result -> handleScanResult(result) }
        // load screen
        remoteView?.onCreate(savedInstanceState)
        //add rootview
        binding.scanContainer.addView(remoteView, FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT))
        // control
        binding.lightButton.setOnClickListener { toggleLight(it) }
        binding.galleryButton.setOnClickListener { openGallery(it) }
        binding.backButton.setOnClickListener { closeScanner(it) }

        //扫描直线悬浮效果
        val animation = TranslateAnimation(TranslateAnimation.ABSOLUTE, 0f, TranslateAnimation.ABSOLUTE, 0f, TranslateAnimation.RELATIVE_TO_PARENT, 0f, TranslateAnimation.RELATIVE_TO_PARENT, 0.9f).apply {
            duration = 1500
            repeatCount = Animation.INFINITE
            repeatMode = Animation.RESTART
            interpolator = LinearInterpolator()
        }

        binding.scanLine.animation = animation

    }

    /**
     * Only the first decoded code is used. Whether or not it holds text, the callback is cleared
     * and the activity finishes, so an empty scan closes the scanner without notifying the caller.
     */
    private fun handleScanResult(scans: Array<HmsScan>?) {
        if (scans != null && scans.isNotEmpty() && scans[0] != null && !TextUtils.isEmpty(scans[0]?.originalValue)) {
            val result = scans[0]?.originalValue ?: ""
            if (result.isNotEmpty()) {
                ScanHelper.callback?.invoke(result)
            }
        }
        ScanHelper.callback = null
        finish()
    }


    private fun toggleLight(view: View) {
        // The torch state is read before switching, so the icon set afterwards shows the new
        // state: clicked when the light turns on, normal when it turns off.
        if (remoteView?.lightStatus == true) {
            remoteView?.switchLight()
            binding.lightButton.setImageResource(R.drawable.img_scan_btn_light_normal)
        } else {
            remoteView?.switchLight()
            binding.lightButton.setImageResource(R.drawable.img_scan_btn_light_clicked)
        }
    }

    private fun openGallery(view: View) {
        val intent = Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI)
        intent?.let {
            it.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*")
            // Request code 4371 is matched in onActivityResult to recognise the gallery result.
            startActivityForResult(it, 4371)
        }
    }

    private fun closeScanner(view: View) {
        finish()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Any other request code, a cancelled pick or missing data is ignored, and the scanner
        // stays open.
        if (resultCode == RESULT_OK && data != null && requestCode == 4371) {
            val bitmap = MediaStore.Images.Media.getBitmap(this.contentResolver, data?.data)
            // Photo mode decodes a still image with the same format flags as the camera.
            val options = HmsScanAnalyzerOptions.Creator().setHmsScanTypes(scanType).setPhotoMode(true).create()
            val scans = ScanUtil.decodeWithBitmap(this, bitmap, options)
            // If the image yields no code or empty text, the callback stays set and the scanner
            // stays open so the user can try again.
            scans?.takeIf { it.isNotEmpty() }?.run {
                val result = this[0].originalValue
                if (!TextUtils.isEmpty(result)) {
                    ScanHelper.callback?.invoke(result)
                   ScanHelper.callback = null
                    finish()
                }
            }
        }
    }

    /**
     * Clearing the callback and scanning flag here covers exits that deliver no result, such as
     * the back button or the system destroying the screen.
     */
    override fun onDestroy() {
        super.onDestroy()
        remoteView?.onDestroy()
        ScanHelper.callback = null
        ScanHelper.scanning = false
    }

    // 生命周期重写
    override fun onStart() {
        super.onStart()
        remoteView?.onStart()
    }

    override fun onStop() {
        super.onStop()
        remoteView?.onStop()
    }

    override fun onPause() {
        super.onPause()
        remoteView?.onPause()
    }

    override fun onResume() {
        super.onResume()
        remoteView?.onResume()
    }

    /**
     * Forwarded to the RemoteView first so it sees the camera permission outcome before the
     * default handling runs.
     */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>?, grantResults: IntArray?) {
        remoteView?.onRequestPermissionsResult(requestCode, permissions, grantResults, this)
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
    }
}
