/*
 * Shows custom-layout toasts, either in plain text style or in success or failure status style, at
 * a chosen screen position. The public helpers all go through dispatchToast. It drops empty
 * plain-text messages and posts to the main looper when called off it. showToastView then inflates
 * the layout, takes the style from listenerPosition and the placement from listener, and shows a
 * new Toast each time.
 */
package app.ui.toast

import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import app.common.AppContext
import com.quaralia.ec.R

object ToastHelper {

    /**
     * On first use of the object, a toast is created on the main looper but never shown.
     */
    init {
        // 预先创建一个 Toast（不显示）
        Handler(Looper.getMainLooper()).post {
            Toast.makeText(AppContext.application, "", Toast.LENGTH_SHORT)
        }
    }

    /**
     * 切换到主线程显示；文字样式且内容为空时不显示
     */
    internal fun dispatchToast(
        message: String?,
        duration: Int,
        gravity: Int,
        listener: Int?,
        listenerPosition: Int?
    ) {

        // Only the text style, position 0, is skipped for null or empty messages; the status
        // styles still show with empty text.
        if (listenerPosition != null && listenerPosition == 0 && TextUtils.isEmpty(
                message
            )) return

        if (Looper.getMainLooper() == Looper.myLooper()) {
            showToastView(message, duration, listener, listenerPosition)
        } else {
            val tempHander = Handler(Looper.getMainLooper())
            tempHander.post {
                showToastView(message, duration, listener, listenerPosition)
            }
        }
    }

    internal fun showToastView(
        message: String?,
        duration: Int,
        listener: Int?,
        listenerPosition: Int?
    ) {
        // 使用自定义布局
        val rootView = LayoutInflater.from(AppContext.application)
            .inflate(R.layout.ec_layout_toast, null)
        val tvText: TextView = rootView.findViewById(R.id.tv_toast)
        val llStatus: LinearLayout = rootView.findViewById(R.id.ll_status)
        val ivIcon: ImageView = rootView.findViewById(R.id.iv_status)
        val tvStatus: TextView = rootView.findViewById(R.id.tv_status)


        // Any other value, including null, leaves the text and status views as the layout inflates
        // them.
        when (listenerPosition) {
            0 -> {
                // 文字
                tvText.visibility = View.VISIBLE
                tvText.text = message
                llStatus.visibility = View.GONE
            }

            1 -> {
                // 成功状态
                tvText.visibility = View.GONE
                llStatus.visibility = View.VISIBLE
                tvStatus.text = message
                ivIcon.setBackgroundResource(R.drawable.ec_ic_success_light)
            }

            2 -> {
                // 失败状态
                tvText.visibility = View.GONE
                llStatus.visibility = View.VISIBLE
                tvStatus.text = message
                ivIcon.setBackgroundResource(R.drawable.ec_ic_failed_light)
            }

        }

        val toast = Toast(AppContext.application)
        // listener 2 places the toast 300 px below the top, 1 centres it, and 0 or anything else
        // places it 300 px above the bottom.
        when (listener) {
            2 -> toast.setGravity(Gravity.TOP, 0, 300)
            1 -> toast.setGravity(Gravity.CENTER, 0, 0)
            0 -> toast.setGravity(Gravity.BOTTOM, 0, 300)
            else -> toast.setGravity(Gravity.BOTTOM, 0, 300)
        }
        toast.duration = duration
        toast.view = rootView
        toast.show()
    }

    /* 简单文字提醒 */
    fun showMessage(message: String?) {
        dispatchToast(message, Toast.LENGTH_SHORT, 0, 0, 0)
    }

    /* 指定位置的文字提醒 */
    fun showStyledMessage(message: String?, position: Int?) {
        // position is passed as the placement code, so it picks top, centre or bottom while the
        // style stays plain text.
        dispatchToast(message, Toast.LENGTH_SHORT, 0, position, 0)
    }

    /* 居中状态显示 */
    fun showStatusMessage(message: String?, status: Int?) {
        // Always centred; status 1 shows the success icon and 2 the failure icon.
        dispatchToast(message, Toast.LENGTH_SHORT, 0, 1, status)
    }

}
