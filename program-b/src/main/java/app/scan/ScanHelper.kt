/*
 * Wraps a barcode scan kit for four jobs: decoding a QR code from a bitmap or from a file path or
 * URL, drawing a code bitmap, turning a bitmap into a JPEG data URI, and launching a capture
 * activity. decodeQrFromSource loads a bitmap and hands it to decodeQrFromBitmap, and
 * buildQrBase64 chains buildQrBitmap into encodeToBase64. startScan keeps the shared scanning flag
 * and callback on the object, so only one scan can be started while the flag is set.
 */
package app.scan

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.os.Bundle
import android.util.Base64
import android.webkit.URLUtil
import app.common.AppContext
import com.quaralia.scan.custom.CustomCaptureActivity
import com.quaralia.scan.middleware.CaptureHolderActivity
import com.google.gson.JsonObject
import com.huawei.hms.hmsscankit.ScanUtil
import com.huawei.hms.ml.scan.HmsBuildBitmapOption
import com.huawei.hms.ml.scan.HmsScan
import com.huawei.hms.ml.scan.HmsScanAnalyzerOptions
import com.huawei.hms.ml.scan.HmsScanBase
import java.io.ByteArrayOutputStream
import java.io.IOException
import java.net.URL

object ScanHelper {
    /** Java callers reach the object as ScanHelper.instance. */
    @JvmField
    val instance: ScanHelper = this

    /**
     * Set by startScan and never cleared here; while true, further startScan calls return at once.
     */
    var scanning = false
    var callback: ((String) -> Unit)? = null

    fun encodeToBase64(bitmap: Bitmap?): String? {
        var result: String? = null
        // A null bitmap returns null; any other input returns a data URI string.
        bitmap ?: return result
        val builder = StringBuilder()
        val output = ByteArrayOutputStream()
        try {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, output)
            output.flush()
            output.close()
            val bytes: ByteArray = output.toByteArray()
            builder.append(Base64.encodeToString(bytes, Base64.NO_WRAP))
        } catch (e: IOException) {
            e.printStackTrace()
        } finally {
            // The caller's bitmap is recycled on every path, so it must not be drawn or reused
            // after this call.
            bitmap.recycle()
            System.gc()
        }
        // If compression threw IOException, the builder is empty and the result is the prefix
        // alone.
        result = "data:image/jpeg;base64," + builder
        return result
    }

    fun decodeQrFromBitmap(context: Context, bitmap: Bitmap?): String? {
        bitmap ?: return null
        val scanResults: Array<HmsScan> = ScanUtil.decodeWithBitmap(
            context, bitmap, HmsScanAnalyzerOptions.Creator().create()
        )
        // Only the first decoded result is used; when several codes are found, the rest are
        // dropped.
        return if (scanResults.isNotEmpty() && scanResults[0] != null) {
            scanResults[0].originalValue
        } else {
            null
        }
    }

    fun decodeQrFromSource(context: Context, source: String?): String? {
        // Null or empty input returns null before any decoding.
        if (source.isNullOrEmpty()) {
            return null
        }
        // 开发者可根据业务从文件或者图片中获取相应bitmap
        // 开发者自己从网络请求到的inputStream解析bitmap，需要注意设置options的outWidth等参数
        val options = BitmapFactory.Options()
        var bitmap: Bitmap?
        if (URLUtil.isHttpsUrl(source) || URLUtil.isHttpUrl(source)) {
            // For http and https sources the image is downloaded and decoded at full size, with a
            // 5000 ms connect timeout.
            val url = URL(source)
            val conn = url.openConnection()
            conn.connectTimeout = 5000
            bitmap = BitmapFactory.decodeStream(conn.getInputStream())
        } else {
            // 通过options获取图片的宽高。 注意options此刻inJustDecodeBounds需要设置为true,
            // 因为此处只是为了获取图片的宽高参数，此刻不能直接复用bitmap
            options.inJustDecodeBounds = true
            // With inJustDecodeBounds true this pass only fills outWidth and outHeight; the
            // returned bitmap is not used.
            bitmap = BitmapFactory.decodeFile(source, options)
            options.inJustDecodeBounds = false
            // 为了避免内存不足的现象，这里需根据图片实际大小 动态调节采样率
            var yRatio = (options.outHeight * 1.0f / 200).toInt()
            // The sample ratio is the height divided by 200, truncated: a 1000 px tall image gives
            // 5, while anything under 200 px gives 0 and is raised to 1.
            if (yRatio <= 0) {
                yRatio = 1
            }
            options.inSampleSize = yRatio
            bitmap = BitmapFactory.decodeFile(source, options)
        }
        return decodeQrFromBitmap(context, bitmap)
    }

    fun buildQrBitmap(source: String, extraConfigs: JsonObject?): Bitmap? {
        var bitmap: Bitmap?
        val margin = extraConfigs?.get("margin")?.asInt ?: 1
        // let is called without ?., so the block also runs on a missing key and yields the
        // default; an unparsable color string also falls back, to black here and to white for
        // bgColor.
        val color = extraConfigs?.get("color")?.asString.let {
            var colorCode = Color.BLACK
            if (!it.isNullOrEmpty()) {
                colorCode = try {
                    Color.parseColor(it)
                } catch (e: Exception) {
                    Color.BLACK
                }
            }
            colorCode
        }
        val bgColor = extraConfigs?.get("bgColor")?.asString.let {
            var color: Int = Color.WHITE
            if (!it.isNullOrEmpty()) {
                color = try {
                    Color.parseColor(it)
                } catch (e: Exception) {
                    Color.WHITE
                }
            }
            color
        }
        // With no extraConfigs, a 700 by 700 QR code with margin 1, black on white, is drawn.
        val type: Int = extraConfigs?.get("type")?.asInt ?: HmsScanBase.QRCODE_SCAN_TYPE
        val width: Int = extraConfigs?.get("width")?.asInt ?: 700
        val height: Int = extraConfigs?.get("height")?.asInt ?: 700
        val options = HmsBuildBitmapOption.Creator()
            .setBitmapMargin(margin)
            .setBitmapColor(color)
            .setBitmapBackgroundColor(bgColor)
            .create()
        // A failure while building is logged and turned into a null return, which encodeToBase64
        // then maps to null.
        try {
            bitmap = ScanUtil.buildBitmap(source, type, width, height, options)
        } catch (exception: Exception) {
            bitmap = null
            exception.printStackTrace()
        }
        return bitmap
    }

    fun buildQrBase64(source: String, extraConfigs: JsonObject?): String? {
        return this.encodeToBase64(this.buildQrBitmap(source, extraConfigs))
    }

    /**
     * 注意: 没有请求相机权限！！！
     */
    fun startScan(
        defaultUi: Boolean = true,
        extraConfigs: JsonObject? = null,
        callback: (String) -> Unit
    ) {
        // A second call while a scan is pending is ignored, and its callback is not stored.
        if (scanning) {
            return
        }
        scanning = true
        this.callback = callback;
        val clazz = if (defaultUi) {
            CustomCaptureActivity::class.java
        } else {
            CaptureHolderActivity::class.java
        }
        val app = AppContext.application
        val intent = Intent(AppContext.application, clazz)
        // The activity is started from the application context, not an Activity, which is why the
        // new-task flag is required.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        if (extraConfigs != null) {
            val bundle = Bundle()
            val keys = extraConfigs.keySet().iterator()
            while (keys.hasNext()) {
                val key = keys.next()
                // Every value is sent as a string; nested objects or arrays in extraConfigs
                // are passed as their JSON text.
                val value = extraConfigs.get(key)
                bundle.putString(key, when {
                    // A missing or JSON null value is stored as a null string extra under its key.
                    value == null || value.isJsonNull -> null
                    value.isJsonPrimitive -> value.asString
                    else -> value.toString()
                })
            }
            intent.putExtras(bundle);
        }
        app.startActivity(intent)
    }
}
