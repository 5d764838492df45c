/*
 * Shows a full-screen transparent dialog with a list placed next to an anchor view and a decorator
 * drawn behind that list. ArcPopupBuilder.setAdapter builds the list view, and build passes it to
 * the constructor as the arrow view; the constructor sizes the window and positions the list
 * immediately. The anchor's screen quadrant picks which side of the anchor the list opens on.
 * Tapping outside the list or choosing an item dismisses the dialog.
 */
package popup

import android.content.Context
import android.os.Build
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.BaseAdapter
import android.widget.FrameLayout
import android.widget.ListView

import androidx.appcompat.app.AppCompatDialog

import com.quaralia.ejs.view.popup.FrmArcPopupDecoratorView

import app.common.util.DensityUtil

class ArcPopup private constructor(context: Context, private val anchorView: View, private val arrowView: View?) : AppCompatDialog(context) {

    private var arcWidth = DensityUtil.dp2px(20f)
    private var offsetX = DensityUtil.dp2px(10f)
    private var arcHeight = DensityUtil.dp2px(8f)
    private var arcRadius = DensityUtil.dp2px(8f)
    private var arcPadding = DensityUtil.dp2px(5f)

    private lateinit var xDirection: Direction
    private lateinit var yDirection: Direction

    private var contentLayout: FrameLayout

    init {
        window?.setBackgroundDrawableResource(android.R.color.transparent)

        val layout = FrameLayout(context)
        layout.layoutParams = FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        contentLayout = layout
        setContentView(contentLayout)

        window?.decorView?.setPadding(0, 0, 0, 0)
        window?.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        val layoutParams = window?.attributes
        layoutParams?.width = WindowManager.LayoutParams.MATCH_PARENT
        layoutParams?.height = WindowManager.LayoutParams.MATCH_PARENT

        //API >= 28  全屏沉浸式
        if (Build.VERSION.SDK_INT >= 28) {
            window?.attributes?.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES
            window?.attributes = window?.attributes
            window?.decorView?.systemUiVisibility = (View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    or View.SYSTEM_UI_FLAG_LAYOUT_STABLE)
        }
        window?.attributes = layoutParams

        positionArrow()

        contentLayout.setOnClickListener(::dismissOnClick)

    }

    private fun positionArrow() {
        // Without a list nothing is placed, and the lateinit directions stay unset.
        arrowView ?: return

        val xy = IntArray(2)
        anchorView.getLocationOnScreen(xy)
        xDirection = if (xy[0] > context.resources.displayMetrics.widthPixels / 2) {
            Direction.RIGHT
        } else {
            Direction.LEFT
        }
        yDirection = if (xy[1] > context.resources.displayMetrics.heightPixels / 2) {
            Direction.DOWN
        } else {
            Direction.UP
        }

        // RIGHT aligns the list's right edge with the anchor's right edge, less offsetX: an anchor
        // at x 700 with width 200, a list 300 wide and offsetX 30 give x 570.
        if (xDirection == Direction.RIGHT) {
            val layoutParams = arrowView.layoutParams
            arrowView.x = xy[0] + anchorView.width.toFloat() - (layoutParams?.width ?: 0) - offsetX
        } else {
            arrowView.x = xy[0].toFloat() + offsetX
        }

        // UP means the anchor sits in the top half, so the list goes arcWidth below it; otherwise
        // the list's bottom ends arcWidth above the anchor's top.
        if (yDirection == Direction.UP) {
            arrowView.y = xy[1].toFloat() + anchorView.height + arcWidth
        } else {
            val layoutParams = arrowView.layoutParams
            arrowView.y =
                    xy[1].toFloat() - (layoutParams?.height ?: 0) - arcWidth
        }

        // Adding the decorator first keeps it under the list in drawing order.
        val frmArcPopupDecoratorView = FrmArcPopupDecoratorView(xDirection, yDirection, arcHeight, arcRadius, arcPadding, arrowView)
        contentLayout.addView(frmArcPopupDecoratorView)
        contentLayout.addView(arrowView)
    }

    class ArcPopupBuilder(private val context: Context, private val parentView: View) {

        private var listView: View? = null
        private var popup: ArcPopup? = null

        private var arcWidth = DensityUtil.dp2px(20f)
        private var offsetX = DensityUtil.dp2px(10f)
        private var arcHeight = DensityUtil.dp2px(8f)
        private var arcRadius = DensityUtil.dp2px(8f)
        private var arcPadding = DensityUtil.dp2px(5f)

        /**
         * Call setAdapter first; without it the popup has no list and nothing is positioned. The
         * popup is kept so that the item listener can dismiss it.
         */
        fun build(): ArcPopup {
            popup = ArcPopup(context, parentView, listView)
            popup?.arcWidth = arcWidth
            popup?.offsetX = offsetX
            popup?.arcHeight = arcHeight
            popup?.arcRadius = arcRadius
            popup?.arcPadding = arcPadding
            return popup!!
        }


        fun setAdapter(w: Int, mAdapter:BaseAdapter, p: ((View, Int) -> Unit)?):ArcPopupBuilder{
            val popupMenuItemListView = ListView(context)
            popupMenuItemListView.adapter = mAdapter
            popupMenuItemListView.isVerticalScrollBarEnabled = false
            popupMenuItemListView.overScrollMode = View.OVER_SCROLL_NEVER

            var listItemHeight = 0
            if (!mAdapter.isEmpty) {
                val listItem = mAdapter.getView(0, null, popupMenuItemListView)
                // Measuring with 0, 0 passes unspecified specs, so the first row reports its
                // natural height, which is then used for every row.
                listItem.measure(0, 0)
                listItemHeight = listItem.measuredHeight
            }
            // For example, 3 rows of 48 px, with 1 dp as 3 px, give a height of 3 * 51 = 153.
            popupMenuItemListView.layoutParams = FrameLayout.LayoutParams(w, mAdapter.count * (listItemHeight + DensityUtil.dp2px(1f)))

            popupMenuItemListView.setOnItemClickListener { parent, view, position, id ->
                popup?.dismiss()
                if (p != null){
                    p.invoke(view, position)
                }
            }
            this.listView = popupMenuItemListView
            return this
        }

    }

    enum class Direction {
        UP, DOWN, LEFT, RIGHT
    }

    private fun dismissOnClick(v: View) {
        dismiss()
    }
}
