package app.delegator

import android.content.Context
import com.google.gson.JsonObject

/**
 * 扫描功能委托接口类
 */
interface ScanDelegator {
    /**
     * 启动设备扫描
     */
    fun scanCode(context: Context, params: JsonObject, resultCallback: (String) -> Unit)

    /**
     * 识别图片中的二维码
     */
    fun recognizeCode(context: Context, path: String): String

    /**
     * 生成二维码
     */
    fun generateQRCodeBase64(contents: String, params: JsonObject? = null): String?
}
