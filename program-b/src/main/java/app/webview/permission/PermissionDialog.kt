/*
 * Builds a bottom-anchored, full-width permission prompt from optional texts, an icon URL and
 * button listeners. The builder setters store values and return the builder for chaining; build
 * then inflates the layout, fills or hides each text, wires the two buttons and sizes the window.
 * Each build call creates a new dialog from the current builder values.
 */
package app.webview.permission

import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import app.delegator.DelegatorHub
import com.quaralia.ec.R

/** 权限弹窗 */
class PermissionDialog(context: Context) : Dialog(context) {

    /** 权限弹窗建造者 */
    class Builder(private val context: Context) {

        /**
         * A null or empty text hides its view instead of showing a blank line.
         */
        private var title: String? = null
        /**
         * Loaded only when non-empty, and only if an image engine delegator is available.
         */
        private var iconUrl: String? = null
        private var content: String? = null
        private var describe: String? = null

        /**
         * Attached to the dialog in build only when it has been set.
         */
        private var onDismissListener: DialogInterface.OnDismissListener? = null
        private var allowListener: DialogInterface.OnClickListener? = null
        private var cancelListener: DialogInterface.OnClickListener? = null

        fun build(): PermissionDialog {
            val dialog = PermissionDialog(context)
            val rootView = LayoutInflater.from(context).inflate(R.layout.ec_dialog_permission, null)
            val relRoot = rootView.findViewById<ConstraintLayout>(R.id.ll_root)
            val tvTitle = rootView.findViewById<TextView>(R.id.tv_title)
            val ivIcon = rootView.findViewById<ImageView>(R.id.iv_icon)
            val tvContent = rootView.findViewById<TextView>(R.id.tv_content)
            val tvDescribe = rootView.findViewById<TextView>(R.id.tv_describe)
            val tvCancel = rootView.findViewById<TextView>(R.id.tv_cancel)
            val tvAllow = rootView.findViewById<TextView>(R.id.tv_allow)
            // -1 and -2 are MATCH_PARENT width and WRAP_CONTENT height.
            dialog.addContentView(rootView, ViewGroup.LayoutParams(-1, -2))
            onDismissListener?.let { dialog.setOnDismissListener(it) }
            if (!iconUrl.isNullOrEmpty()) {
                DelegatorHub.getImageEngineDelegator()?.loadUrlImage(context, iconUrl!!, ivIcon, null, null)
            }
            if (title.isNullOrEmpty()) {
                tvTitle.visibility = View.GONE
            } else {
                tvTitle.text = title
                tvTitle.visibility = View.VISIBLE
            }
            if (content.isNullOrEmpty()) {
                tvContent.visibility = View.GONE
            } else {
                tvContent.text = content
                tvContent.visibility = View.VISIBLE
            }
            if (describe.isNullOrEmpty()) {
                tvDescribe.visibility = View.GONE
            } else {
                tvDescribe.text = describe
                tvDescribe.visibility = View.VISIBLE
            }
            // Both buttons dismiss first and then call their listener, if any, passing the dialog.
            tvCancel.setOnClickListener { dialog.dismiss(); cancelListener?.onClick(dialog, DialogInterface.BUTTON_NEGATIVE) }
            tvAllow.setOnClickListener { dialog.dismiss(); allowListener?.onClick(dialog, DialogInterface.BUTTON_NEGATIVE) }
            dialog.setContentView(rootView)
            // Window attributes are set after the content so the dialog spans the full width and
            // sits at the bottom of the screen.
            val window = dialog.window!!
            window.decorView.setPadding(0, 0, 0, 0)
            val layout = window.attributes
            layout.width = WindowManager.LayoutParams.MATCH_PARENT
            layout.gravity = Gravity.BOTTOM
            window.attributes = layout
            // Colour 0 is fully transparent, so only the layout's own background is visible.
            window.decorView.setBackgroundColor(0)
            return dialog
        }

        /**
         * Each setter overwrites the earlier value; passing null clears it.
         */
        fun setTitle(title: String?): Builder {
            this.title = title
            return this
        }

        fun setContent(content: String?): Builder {
            this.content = content
            return this
        }

        fun setIconUrl(iconUrl: String?): Builder {
            this.iconUrl = iconUrl
            return this
        }

        fun setAllowListener(allowListener: DialogInterface.OnClickListener?): Builder {
            this.allowListener = allowListener
            return this
        }

        fun setCancelListener(cancelListener: DialogInterface.OnClickListener?): Builder {
            this.cancelListener = cancelListener
            return this
        }

    }

}
