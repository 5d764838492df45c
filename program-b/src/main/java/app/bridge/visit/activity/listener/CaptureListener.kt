package app.bridge.visit.activity.listener

import android.graphics.Bitmap

/**
 * 截图监听
 */
interface CaptureListener {

    /**
     * 截图开始
     */
    fun onStart()

    /**
     * 截图结果回调
     *
     * @param screenshot Bitmap 返回的是屏幕截图
     */
    fun onResult(screenshot: Bitmap,isCompleted:Boolean)

    /**
     * 当有异常时回调
     *
     * @param code Int 错误码
     * @param message String 错误提示
     */
    fun onError(code: Int, message: String?)
}
