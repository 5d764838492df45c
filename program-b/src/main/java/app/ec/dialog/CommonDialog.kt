/*
 * A general-purpose dialog built from an inflated layout binding, with chainable setters that
 * return the dialog so they can be called in a row before show(). Each text setter hides its view
 * when given null or empty text and shows it otherwise. The positive button runs its listener and
 * then dismisses the dialog. The neutral button only runs its listener. Extra views can be
 * appended into a container that starts hidden.
 */
package app.ec.dialog

import android.content.Context
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import app.databinding.DialogBinding
import androidx.appcompat.app.AppCompatDialog
import com.quaralia.ec.R

class CommonDialog(context: Context) : AppCompatDialog(context) {

    /**
     * Lazy, but first read in init by setContentView, so inflation happens during construction,
     * before any setter can touch the views.
     */
    private val binding: DialogBinding by lazy {
        DialogBinding.bind(
            View.inflate(
                this.context,
                R.layout.ec_dialog,
                null
            )
        )
    }

    init {
        setContentView(binding.root)
        window?.setBackgroundDrawableResource(android.R.color.transparent) //设置对话框背景为透明
    }

    /**
     * Null or empty text sets GONE so the view takes no space. Any other text makes it visible and
     * sets it.
     */
    fun setContent(title: CharSequence?): CommonDialog {
        if (TextUtils.isEmpty(title)) {
            binding.contentText.visibility = View.GONE
        } else {
            binding.contentText.visibility = View.VISIBLE
            binding.contentText.text = title
        }
        return this
    }

    fun setDismissible(dismissible: Boolean): CommonDialog {
        setCancelable(dismissible)
        setCanceledOnTouchOutside(dismissible)
        return this
    }

    /**
     * With empty text the left button is hidden and no click listener is attached. Otherwise a
     * click goes through onPositiveClick.
     */
    fun setPositiveButton(
        text: CharSequence?,
        onPositiveClickListener: ((CommonDialog) -> Unit)?
    ): CommonDialog {
        if (TextUtils.isEmpty(text)) {
            binding.leftText.visibility = View.GONE
        } else {
            binding.leftText.visibility = View.VISIBLE
            binding.leftText.text = text
            binding.leftText.setOnClickListener { view: View? ->
                onPositiveClick(
                    onPositiveClickListener,
                    view
                )
            }
        }
        return this
    }

    /**
     * The listener runs before dismiss, so it still sees the open dialog. The dialog closes even
     * when the listener is null. The view argument is not read.
     */
    fun onPositiveClick(onPositiveClickListener: ((CommonDialog) -> Unit)?, v: View?) {
        onPositiveClickListener?.invoke(this)
        this@CommonDialog.dismiss()
    }

    /**
     * Unlike the positive button, visibility is left as the layout sets it, and the text is
     * assigned even when null or empty.
     */
    fun setNeutralButton(
        text: CharSequence?,
        onNegativeClickListener: ((CommonDialog) -> Unit)?
    ): CommonDialog {
        binding.rightText.text = text
        binding.rightText.setOnClickListener { view: View? ->
            onNeutralClick(
                onNegativeClickListener,
                view
            )
        }
        return this
    }

    /**
     * There is no dismiss here, so the dialog stays open unless the listener closes it.
     */
    fun onNeutralClick(onNegativeClickListener: ((CommonDialog) -> Unit)?, v: View?) {
        onNegativeClickListener?.invoke(this)
    }

    /**
     * Fills the title view and hides it for null or empty text.
     */
    fun setMessage(message: CharSequence?): CommonDialog {
        binding.titleText.text = message
        binding.titleText.visibility =
            if (TextUtils.isEmpty(message)) View.GONE else View.VISIBLE
        return this
    }

    /**
     * Views are appended in call order. The default params fill the width and wrap the height. The
     * container is made visible on every call.
     */
    fun addContentView(
        view: View?,
        layoutParams: LinearLayout.LayoutParams = LinearLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
    ): CommonDialog {
        binding.container.visibility = View.VISIBLE
        binding.container.addView(view, layoutParams)
        return this
    }
}
