/*
 * Satisfies ScanDelegator by forwarding scanning, QR image generation and QR recognition to
 * ScanHelper, without changing the arguments or results.
 */
package app.bridge2

import android.content.Context
import app.delegator.ScanDelegator
import app.scan.ScanHelper
import com.google.gson.JsonObject

class AddressBridge : ScanDelegator {

    override fun scanCode(context: Context, params: JsonObject, callback: (String) -> Unit) {
        ScanHelper.startScan(extraConfigs = params, callback = callback)
    }

    override fun generateQRCodeBase64(source: String, params: JsonObject?): String? {
        return ScanHelper.buildQrBase64(source, params)
    }

    override fun recognizeCode(context: Context, source: String): String {
        // A null decode result becomes "", so callers always get a String even when nothing is
        // recognised.
        return ScanHelper.decodeQrFromSource(context, source) ?: ""
    }
}
