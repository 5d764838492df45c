/*
 * Shows a sheet at the bottom of the screen with two horizontal rows of action items, an optional
 * icon, a source line and a pulsing area listing ongoing reminders. Tapping an item dismisses the
 * dialog and then runs that item's action, while taps on the title and cancel texts run the stored
 * listeners and then dismiss. The shared reminder animator is created and started by
 * setRemindList, and it is cancelled by an empty reminder list, by dismiss and on detach. Setters
 * return the dialog for chaining.
 */
package app.ec.dialog

import android.animation.ObjectAnimator
import android.content.Context
import android.graphics.Color
import android.net.Uri
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.ImageView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.common.AppContext
import app.common.util.DensityUtil
import app.databinding.SelectorBinding
import app.delegator.DelegatorHub
import app.webview.chrome.model.ActionItem
import androidx.appcompat.app.AppCompatDialog
import com.chad.library.adapter.base.BaseQuickAdapter
import com.quaralia.ec.R

class ToolDialog(context: Context) : AppCompatDialog(context) {

    /**
     * Inflated when init first reaches setContentView; every setter after that works on these same
     * views.
     */
    private val binding by lazy {
        SelectorBinding.bind(View.inflate(this.context, R.layout.ec_dialog_tool, null))
    }
    private val toolAdapter = ToolAdapter()
    private val moreAdapter = ToolAdapter()
    /**
     * Run by onConfirmClick, which init wires to the cancelText view; when it is null, a click
     * only dismisses.
     */
    private var confirmListener: View.OnClickListener? = null
    /**
     * Run by onCancelClick, which init wires to the titleText view; when it is null, a click only
     * dismisses.
     */
    private var cancelListener: View.OnClickListener? = null

    init {
        window?.setBackgroundDrawableResource(android.R.color.transparent)
        window?.setWindowAnimations(R.style.ec_BottomAnimStyle)
        window?.setGravity(Gravity.BOTTOM)
        window?.decorView?.setPadding(0, 0, 0, 0)
        setContentView(binding.root)
        // Full width with wrapped height, so the sheet spans the bottom edge and is only as tall
        // as its content.
        window?.attributes = window?.attributes?.also {
            it.width = WindowManager.LayoutParams.MATCH_PARENT
            it.height = WindowManager.LayoutParams.WRAP_CONTENT
        }
        binding.firstList.layoutManager = LinearLayoutManager(this.context, RecyclerView.HORIZONTAL, false)
        binding.secondList.layoutManager = LinearLayoutManager(this.context, RecyclerView.HORIZONTAL, false)
        binding.firstList.adapter = toolAdapter
        binding.secondList.adapter = moreAdapter
        // Each row gets its own handler, and each handler reads from its own adapter's data.
        toolAdapter.setOnItemClickListener(::onToolItemClick)
        moreAdapter.setOnItemClickListener(::onMoreItemClick)
        binding.titleText.setOnClickListener(::onCancelClick)
        binding.cancelText.setOnClickListener(::onConfirmClick)
    }

    private fun onToolItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        // The item is read first, the dialog is dismissed, and the action runs last, so it runs
        // with the dialog already closed.
        val toolItem = toolAdapter.data[position]
        dismiss()
        toolItem.action?.let { it() }
    }

    private fun onMoreItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        val toolItem = moreAdapter.data[position]
        dismiss()
        toolItem.action?.let { it() }
    }

    private fun onCancelClick(view: View) {
        cancelListener?.onClick(view)
        dismiss()
    }

    private fun onConfirmClick(view: View) {
        confirmListener?.onClick(view)
        dismiss()
    }

    /**
     * Created once by the first non-empty setRemindList call and reused afterwards; null until
     * then.
     */
    private var loadingAnimator: ObjectAnimator? = null

    override fun dismiss() {
        // Stops the infinite pulse so it does not keep running after the dialog closes.
        loadingAnimator?.cancel()
        super.dismiss()
    }

    fun setConfirmListener(listener: View.OnClickListener?): ToolDialog {
        confirmListener = listener
        return this
    }

    /**
     * Rebuilds the reminder area from (icon resource, text) pairs. For example, [(a, "X"), (b,
     * "Y")] leaves icons in the order b, a, and sets the text to "XY" followed by the ec_ing
     * string.
     */
    fun setRemindList(remindList: List<Pair<Int, String>>): ToolDialog {
        // Counts down from the last child index to 0, so every earlier icon is removed before the
        // new ones are added.
        for (index in binding.rightTipLayout.childCount.minus(1) downTo 0) {
            val imageView = binding.rightTipLayout.getChildAt(index)
            // Only ImageView children are removed; any other children of the layout stay in place.
            if (imageView is ImageView) {
                binding.rightTipLayout.removeView(imageView)
            }
        }
        if (remindList.isEmpty()) {
            loadingAnimator?.cancel()
            binding.rightTipLayout.visibility = View.GONE
        } else {
            val tips = StringBuilder()
            remindList.forEach {
                tips.append(it.second)
                val imageView = ImageView(context)
                imageView.setImageResource(it.first)
                // Every icon is tinted white, whatever its own colors are.
                imageView.setColorFilter(Color.WHITE)
                // Inserting at index 0 puts each new icon ahead of the earlier ones, so icons
                // appear in reverse list order.
                binding.rightTipLayout.addView(
                    imageView,
                    0,
                    ViewGroup.LayoutParams(
                        DensityUtil.dip2px(17f),
                        DensityUtil.dip2px(17f)
                    )
                )
            }
            tips.append(AppContext.getApplication().getString(R.string.ec_ing))
            binding.rightTipText.text = tips.toString()
            if (loadingAnimator == null) {
                loadingAnimator =
                    ObjectAnimator.ofFloat(binding.rightTipLayout, "alpha", 0.2f, 1f).apply {
                        repeatCount = ObjectAnimator.INFINITE
                        repeatMode = ObjectAnimator.REVERSE
                        duration = 1000L
                    }
            }
            // Starts the animation only when it is not already running, so repeated calls keep the
            // current pulse going.
            if (loadingAnimator?.isRunning != true) loadingAnimator?.start()
            binding.rightTipLayout.visibility = View.VISIBLE
        }
        return this
    }

    fun setImage(s: String?): ToolDialog {
        // The image loads only when an image engine delegator is registered; a null string is
        // passed as an empty one.
        DelegatorHub.getImageEngineDelegator()?.loadUrlImage(context, s.orEmpty(), binding.iconView, null, null)
        binding.iconView.visibility = if (s.isNullOrEmpty()) View.GONE else View.VISIBLE
        return this
    }

    fun setSource(s: String?): ToolDialog {
        // An empty source and a source containing the key string both show the title layout and
        // hide the page text.
        if (s.isNullOrEmpty()) {
            binding.titleLayout.visibility = View.VISIBLE
            binding.pageText.visibility = View.GONE
        } else if (s.contains("showh5detailfromappkey")) {
            binding.titleLayout.visibility = View.VISIBLE
            binding.pageText.visibility = View.GONE
        } else {
            binding.titleLayout.visibility = View.GONE
            binding.pageText.visibility = View.VISIBLE
            // Only http and https sources set the text; for other sources pageText keeps whatever
            // it showed before.
            if (s.startsWith("http:") || s.startsWith("https:")) {
                try {
                    binding.pageText.text = "网页由" + Uri.parse(s).host + "提供"
                } catch (ex: Exception) {
                    // A parse failure is only logged, so the text stays as it was.
                    ex.printStackTrace()
                }
            }
        }
        return this
    }

    fun setMoreItems(list: List<ActionItem>?): ToolDialog {
        moreAdapter.setNewInstance(list?.toMutableList())
        return this
    }

    fun setToolItems(list: List<ActionItem>?): ToolDialog {
        toolAdapter.setNewInstance(list?.toMutableList())
        return this
    }

    override fun onDetachedFromWindow() {
        // Also cancels the pulse on detach, so it stops however the window goes away.
        loadingAnimator?.cancel()
        super.onDetachedFromWindow()
    }

    fun setCancelText(sequence: CharSequence?): ToolDialog {
        // Sets titleText, the view whose click runs cancelListener, and hides it when the text is
        // null or empty.
        binding.titleText.text = sequence
        binding.titleText.visibility = if (sequence.isNullOrEmpty()) View.GONE else View.VISIBLE
        return this
    }

    fun setCancelListener(listener: View.OnClickListener?): ToolDialog {
        cancelListener = listener
        return this
    }
}
