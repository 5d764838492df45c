/*
 * Shows a full-screen transparent dialog that places a content view beside an anchor view and
 * pairs it with an arrow decorator. The anchor's screen location picks a horizontal and a vertical
 * side. updatePosition turns that side and the margins into the content's x and y, then adds the
 * decorator and the content to a full-screen FrameLayout. The Builder creates a RecyclerView sized
 * from its adapter and constructs the dialog, which positions itself once with the defaults. It
 * then overwrites the margins and arrow sizes, clears the container and positions again. Tapping
 * the container dismisses the dialog.
 */
package app.ui.list

import android.content.Context
import android.os.Build
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.FrameLayout
import androidx.appcompat.app.AppCompatDialog
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.common.util.DensityUtil
import com.chad.library.adapter.base.BaseQuickAdapter
import com.quaralia.ec.ui.widget.popup.ECArcPopupDecoratorView

/**
 * 箭头弹框
 */
class ArcPopupDialog(
    context: Context,
    private val anchorView: View,
    val contentView: View?
) : AppCompatDialog(context) {

    /**
     * updatePosition only ever assigns LEFT or RIGHT to xDirection and UP or DOWN to yDirection;
     * CENTER is never chosen.
     */
    enum class Direction {
        UP,
        DOWN,
        LEFT,
        RIGHT,
        CENTER
    }

    private lateinit var xDirection: Direction
    private lateinit var yDirection: Direction

    /**
     * These defaults apply only to the first positioning in init. The Builder overwrites them, and
     * its marginX default is 10dp rather than 30dp.
     */
    private var marginY = DensityUtil.dp2px(20f) //上下距离箭头的距离
    private var marginX = DensityUtil.dp2px(30f) //左右距离箭头的距离

    private var arcWidth = DensityUtil.dp2px(8f) //箭头本身的宽度
    private var arcHeight = DensityUtil.dp2px(8f) //箭头本身的高度
    private var arcPadding = DensityUtil.dp2px(5f) //箭头距离边沿的内距

    private lateinit var container: FrameLayout

    init {
        window?.run {
            setBackgroundDrawableResource(android.R.color.transparent)

        }

        container = FrameLayout(context)
        container.layoutParams =
            FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)

        setContentView(container)

        // Zero decor padding, a MATCH_PARENT window, short-edge cutout mode and the
        // layout-fullscreen flags let the container cover the whole screen. That way, screen
        // coordinates from getLocationOnScreen can serve directly as positions inside it.
        window?.decorView?.setPadding(0, 0, 0, 0)
        window?.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        val params = window?.attributes

        params?.width = ViewGroup.LayoutParams.MATCH_PARENT
        params?.height = ViewGroup.LayoutParams.MATCH_PARENT

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            params?.run {
                layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES

            }
            window?.attributes = params

            val mUIOptions = View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN

            window?.decorView?.systemUiVisibility = mUIOptions

        }

        window?.attributes = params

        updatePosition()
        // The container fills the window, so any tap it receives closes the dialog.
        container.setOnClickListener { onCancelClick(this, it) }
    }

    private fun onCancelClick(dialog: ArcPopupDialog, view: View) {
        dialog.dismiss()
    }

    companion object {
        /**
         * These private setters are reachable from the nested Builder. They only change fields, so
         * they take effect on the next updatePosition call.
         */
        private fun setArcWidth(dialog: ArcPopupDialog, width: Int) {
            dialog.arcWidth = width
        }

        private fun setArcHeight(dialog: ArcPopupDialog, height: Int) {
            dialog.arcHeight = height
        }

        private fun setArcPadding(dialog: ArcPopupDialog, padding: Int) {
            dialog.arcPadding = padding
        }

        private fun setMarginX(dialog: ArcPopupDialog, marginX: Int) {
            dialog.marginX = marginX

        }

        private fun setMarginY(dialog: ArcPopupDialog, marginY: Int) {
            dialog.marginY = marginY
        }
    }

    /**
     * Runs from init with the default margins and arrow sizes, and again from the Builder once its
     * values are set. Nothing is shown when there is no content view.
     */
    private fun updatePosition() {
        if (contentView == null) return
        val location = IntArray(2)
        anchorView.getLocationOnScreen(location)

        // Side is chosen from the anchor's screen location; a view right of
        // mid-screen puts the popup on the right, so it extends leftward.
        xDirection = if (location[0] > context.resources.displayMetrics.widthPixels / 2) {
            Direction.RIGHT
        } else Direction.LEFT
        yDirection = if (location[1] > context.resources.displayMetrics.heightPixels / 2) {
            Direction.DOWN
        } else Direction.UP

        // Example: screen width 1080, anchor at x 700 with width 100, content width 300 and
        // marginX 30 give x = 700 + 100 - 300 - 30 = 470, so the content's right edge sits marginX
        // inside the anchor's right edge. Missing layout params count as width 0.
        if (xDirection == Direction.RIGHT) {
            contentView.x = (location[0] + anchorView.width - (contentView.layoutParams?.width ?: 0)).toFloat() -
                    marginX
        } else {
            contentView.x = location[0] + marginX.toFloat()
        }

        // With the anchor in the upper half, the content goes below it: anchor y 300, height 50
        // and marginY 60 give y 410. Otherwise the content sits above, with its top at the
        // anchor's top minus the content height minus marginY.
        if (yDirection == Direction.UP) {
            contentView.y = location[1] + anchorView.height + marginY.toFloat()
        } else {
            contentView.y = (location[1] - (contentView.layoutParams?.height ?: 0)).toFloat() - marginY

        }

        // The decorator is added before the content view, so in the FrameLayout the content is
        // drawn above it.
        val decoratorView = ECArcPopupDecoratorView(
            xDirection,
            yDirection,
            arcWidth,
            arcHeight,
            arcPadding,
            contentView
        )

        container.addView(decoratorView)
        container.addView(contentView)
    }

    class Builder(
        private val context: Context,
        private val parentView: View
    ) {

        private var recyclerView: View? = null
        private var arcPopupDialog: ArcPopupDialog? = null

        private var marginY = DensityUtil.dp2px(20f) //箭头距离box上下的距离
        private var marginX = DensityUtil.dp2px(10f) //箭头距离box上左右的距离
        private var arcWidth = DensityUtil.dp2px(8f) //箭头本身的宽度
        private var arcHeight = DensityUtil.dp2px(8f) //箭头本身的高度
        private var arcPadding = DensityUtil.dp2px(5f) //箭头距离边沿的内距

        /**
         * 创建弹框
         */
        fun build(): ArcPopupDialog {
            // Constructing the dialog already runs updatePosition with defaults and adds both
            // views. removeAllViews below detaches them, so the second call can add the content
            // view again without it still having a parent.
            arcPopupDialog = ArcPopupDialog(context, parentView, recyclerView)
            setMarginY(arcPopupDialog!!, marginY)
            setMarginX(arcPopupDialog!!, marginX)
            setArcWidth(arcPopupDialog!!, arcWidth)
            setArcHeight(arcPopupDialog!!, arcHeight)
            setArcPadding(arcPopupDialog!!, arcPadding)
            arcPopupDialog!!.container.removeAllViews()
            arcPopupDialog!!.updatePosition()


            return arcPopupDialog!!

        }

        /**
         * Each call replaces the content view with a new RecyclerView whose height is one row
         * height per item, e.g. 3 items at the 45dp default give 135dp. Without this call, build
         * passes a null content view and nothing is positioned or added.
         */
        fun setAdapter(
            width: Int = DensityUtil.dp2px(120f),
            height: Int = DensityUtil.dp2px(45f),
            adapter: BaseQuickAdapter<*, *>
        ): Builder {
            recyclerView = RecyclerView(context)
            val recyclerView = recyclerView as RecyclerView
            recyclerView.isVerticalFadingEdgeEnabled = false
            recyclerView.overScrollMode = RecyclerView.OVER_SCROLL_NEVER
            recyclerView.layoutManager = LinearLayoutManager(context)
            recyclerView.adapter = adapter
            val params =
                FrameLayout.LayoutParams(width, height * adapter.data.size)
            recyclerView.layoutParams = params
            return this
        }

    }
}
