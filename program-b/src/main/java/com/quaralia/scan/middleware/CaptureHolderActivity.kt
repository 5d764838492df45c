/*
 * Intermediate screen that asks for camera and storage permissions through RxPermissions, then
 * launches the stock HMS scanner and relays its text result. A permission error or denial is
 * logged and the activity finishes. The scanner's result arrives in onActivityResult, where
 * ScanHelper.callback is invoked for non-empty text and then cleared, and the activity finishes
 * whatever the outcome. onDestroy disposes the permission subscription and resets ScanHelper's
 * state.
 */
package com.quaralia.scan.middleware

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.os.Bundle

import androidx.fragment.app.FragmentActivity

import com.huawei.hms.hmsscankit.ScanUtil
import com.huawei.hms.ml.scan.HmsScan
import com.huawei.hms.ml.scan.HmsScanAnalyzerOptions
import com.huawei.hms.ml.scan.HmsScanBase

import com.tbruyelle.rxpermissions2.RxPermissions

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable

import app.log.LogDispatcher
import app.logging.LogConfig
import app.logging.LogFormatter

import app.scan.ScanHelper

/**
 * 扫描中介Activity,使用统一的Rxpermission管理权限
 * */
class CaptureHolderActivity : FragmentActivity() {

    private var scanType: Int = HmsScanBase.DATAMATRIX_SCAN_TYPE
    private val disposables = CompositeDisposable()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val bundle = this.intent.extras
        // Unlike CustomCaptureActivity, a missing "type" also falls back to DATAMATRIX_SCAN_TYPE,
        // as does a non-numeric value.
        this.scanType = try {
            bundle?.getString("type")?.toInt() ?: HmsScanBase.DATAMATRIX_SCAN_TYPE
        } catch (e: Exception) {
            HmsScanBase.DATAMATRIX_SCAN_TYPE
        }
        //权限申请
        disposables.add(RxPermissions(this).request(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE).observeOn(AndroidSchedulers.mainThread()).subscribe(
                { result -> onPermissionResult(result) }, { throwable -> onPermissionError(throwable) })
        )
    }

    private fun onPermissionError(throwable: Throwable) {
        LogDispatcher.forTag(LogConfig.tag).log(LogFormatter.formatError(throwable))
        finish()
    }

    private fun onPermissionResult(result: Boolean) {
        if (result) {
            startScan()
        } else {
            LogDispatcher.forTag(LogConfig.tag).log(LogFormatter.formatMessage("permission not granted"))
            finish()
        }

    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // 136 matches the request code used in startScan; a cancelled scan skips delivery but
        // still clears the callback and finishes.
        if (136 == requestCode && Activity.RESULT_OK == resultCode) {
            // 接收扫码返回结果
            val scan = data?.extras?.get("SCAN_RESULT") as HmsScan?
            val result = scan?.originalValue
            if (!result.isNullOrEmpty()) {
                ScanHelper.callback?.invoke(result)
            }
        }
        ScanHelper.callback = null
        finish()
    }

    override fun onDestroy() {
        disposables.dispose()
        ScanHelper.callback = null
        ScanHelper.scanning = false
        super.onDestroy()
    }

    private fun startScan() {
        //启动华为扫码
        ScanUtil.startScan(this, 136, HmsScanAnalyzerOptions.Creator().apply {
            // QR codes are always accepted alongside the requested type.
            setHmsScanTypes(HmsScanBase.QRCODE_SCAN_TYPE, scanType)
        }.create())
    }
}
