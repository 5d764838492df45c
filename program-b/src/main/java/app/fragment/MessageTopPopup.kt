/*
 * Shows a popup holding a RecyclerView of top message items that can be dragged, and reports an
 * item dropped onto the delete area. The constructor wires an ItemTouchHelper whose drags start
 * only from DragStartListener's long press. While an item is dragged its dragHiddenView is hidden.
 * On release, getAnimationDuration arms isNeedFix, and onChildDraw compares the item's bottom with
 * topHight, the window y of tvDelete measured after layout, then hides the item and calls
 * listener.onItemOver. GestureTouchListener turns raw touches into per-item tap and long-press
 * calls for subclasses.
 */
package app.fragment

import android.app.Activity
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.GestureDetector
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.widget.PopupWindow

import androidx.core.view.GestureDetectorCompat
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView

import com.quaralia.app.adapter.MainMessageTopAdapter
import com.quaralia.app.v820.main.message_refactor.adapter.RefactorMessageTopAdapter

import app.ui.binding2.MessageTopWindowBinding

/**
 * width and height default to -1, the value of ViewGroup.LayoutParams.MATCH_PARENT, so by default
 * the popup matches its parent's size.
 */
open class MessageTopPopup(
    activity: Activity,
    topMessageAdapter: RecyclerView.Adapter<*>,
    width: Int = -1,
    height: Int = -1
) : PopupWindow() {

    /**
     * Receives each item released over the delete area; when null, the item is still hidden but
     * nobody is told.
     */
    var listener: OnItemOverListener? = null
    /**
     * Window y of tvDelete; it stays Int.MAX_VALUE until the posted measurement runs, so no item
     * can reach the delete area before layout.
     */
    var topHight = Int.MAX_VALUE
        private set

    val binding = MessageTopWindowBinding.inflate(LayoutInflater.from(activity))

    init {
        binding.root.setOnClickListener(this::dismissOnClick)
        contentView = binding.root
        // Posted so tvDelete has been laid out and has a real position when it is read.
        binding.tvDelete.post {
            updateTopThreshold(this)
        }
        setWidth(width)
        setHeight(height)
        isFocusable = true
        isOutsideTouchable = true
        update()
        setBackgroundDrawable(ColorDrawable(Color.parseColor("#aa000000")))
        binding.recyclerView.adapter = topMessageAdapter
        // Only RefactorMessageTopAdapter gets a grid here, with the span count it reports; no
        // layout manager is set here for other adapters.
        if (topMessageAdapter is RefactorMessageTopAdapter) {
            binding.recyclerView.layoutManager = GridLayoutManager(activity, topMessageAdapter.spanCount())
        }

        val itemTouchHelper = ItemTouchHelper(object : ItemTouchHelper.Callback() {
            // set once the dragged item is released and its settle animation starts
            private var isNeedFix: Boolean = false

            override fun onMove(
                recyclerView: RecyclerView,
                viewHolder: RecyclerView.ViewHolder,
                target: RecyclerView.ViewHolder
            ): Boolean {
                val fromPosition = viewHolder.adapterPosition
                val toPosition = target.adapterPosition

                val layoutManager = recyclerView.layoutManager
                if (layoutManager is GridLayoutManager) {
                    val count = layoutManager.spanCount - 1
                }
                return true
            }

            override fun onChildDraw(
                c: Canvas,
                recyclerView: RecyclerView,
                viewHolder: RecyclerView.ViewHolder,
                dX: Float,
                dY: Float,
                actionState: Int,
                isCurrentlyActive: Boolean
            ) {
                // The item and topHight are both in window coordinates, so the item's bottom edge
                // is compared directly with the top of tvDelete: y 900 plus height 120 gives 1020,
                // which passes a topHight of 1000.
                val itemView = viewHolder.itemView
                val loc = IntArray(2)
                itemView.getLocationInWindow(loc)
                // released item reaching the delete area: hide it and notify the listener
                if (loc[1] + itemView.height >= topHight) {
                    // Acts only after release and only once getAnimationDuration has armed
                    // isNeedFix; returning early skips the default translation for this frame.
                    if (!isCurrentlyActive && isNeedFix) {
                        viewHolder.itemView.visibility = View.INVISIBLE
                        isNeedFix = false
                        listener?.onItemOver(recyclerView, viewHolder)
                        return
                    }
                }


                super.onChildDraw(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive)
            }

            override fun onChildDrawOver(
                c: Canvas,
                recyclerView: RecyclerView,
                viewHolder: RecyclerView.ViewHolder?,
                dX: Float,
                dY: Float,
                actionState: Int,
                isCurrentlyActive: Boolean
            ) {
                super.onChildDrawOver(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive)
            }

            // ItemTouchHelper asks for the duration when a released item starts animating back, so
            // this is where the release is detected.
            override fun getAnimationDuration(
                recyclerView: RecyclerView,
                animationType: Int,
                animateDx: Float,
                animateDy: Float
            ): Long {
                isNeedFix = true
                return super.getAnimationDuration(recyclerView, animationType, animateDx, animateDy)
            }

            // Grid lists can drag in all four directions, other lists only up and down; swipe
            // flags are 0, so swiping is off.
            override fun getMovementFlags(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder): Int {
                return if (recyclerView.layoutManager is GridLayoutManager) {
                    ItemTouchHelper.Callback.makeMovementFlags(
                        ItemTouchHelper.UP or ItemTouchHelper.DOWN or ItemTouchHelper.LEFT or ItemTouchHelper.RIGHT,
                        0
                    )
                } else {
                    ItemTouchHelper.Callback.makeMovementFlags(ItemTouchHelper.UP or ItemTouchHelper.DOWN, 0)
                }
            }

            override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) {}

            override fun onSelectedChanged(viewHolder: RecyclerView.ViewHolder?, actionState: Int) {
                // On drag start the holder's dragHiddenView is hidden for both supported holder
                // types; in the idle state nothing changes here.
                if (actionState != ItemTouchHelper.ACTION_STATE_IDLE) {
                    if (viewHolder is MainMessageTopAdapter.ViewHolder) {
                        viewHolder.binding.dragHiddenView.visibility = View.INVISIBLE
                    }
                    if (viewHolder is RefactorMessageTopAdapter.MessageTopViewHolder) {
                        viewHolder.binding.dragHiddenView.visibility = View.INVISIBLE
                    }
                }
                super.onSelectedChanged(viewHolder, actionState)
            }

            // Called when the interaction ends: disarms isNeedFix so the next drag starts clean,
            // and shows dragHiddenView again.
            override fun clearView(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder) {
                super.clearView(recyclerView, viewHolder)
                isNeedFix = false
                if (viewHolder is MainMessageTopAdapter.ViewHolder) {
                    viewHolder.binding.dragHiddenView.visibility = View.VISIBLE
                }
                if (viewHolder is RefactorMessageTopAdapter.MessageTopViewHolder) {
                    viewHolder.binding.dragHiddenView.visibility = View.VISIBLE
                }
            }

            // Off, so a drag starts only when DragStartListener calls startDrag from its long
            // press.
            override fun isLongPressDragEnabled(): Boolean {
                return false
            }
        });
        itemTouchHelper.attachToRecyclerView(binding.recyclerView)
        binding.recyclerView.addOnItemTouchListener(DragStartListener(binding.recyclerView, itemTouchHelper))
    }

    /**
     * Reads the window y of tvDelete into topHight, in the same coordinates that onChildDraw
     * reads.
     */
    private fun updateTopThreshold(it: MessageTopPopup) {
        val intArray = IntArray(2)
        it.binding.tvDelete.getLocationInWindow(intArray)
        it.topHight = intArray[1]
    }

    /**
     * Told about an item released over the delete area, with that item's holder.
     */
    fun interface OnItemOverListener {
        fun onItemOver(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder)
    }

    private fun dismissOnClick(v: View) {
        this@MessageTopPopup.dismiss()
    }

    /**
     * Feeds every touch into a gesture detector and turns single taps and long presses into calls
     * with the ViewHolder under the finger.
     */
    abstract class GestureTouchListener(val recyclerView: RecyclerView) : RecyclerView.OnItemTouchListener {

        val gestureDetector = GestureDetectorCompat(recyclerView.context, GestureListener())

        override fun onRequestDisallowInterceptTouchEvent(disallowIntercept: Boolean) {

        }

        override fun onTouchEvent(rv: RecyclerView, e: MotionEvent) {
            gestureDetector.onTouchEvent(e)
        }

        /**
         * Returning false never claims the gesture, so the RecyclerView still scrolls and children
         * still get their clicks; the detector only watches.
         */
        override fun onInterceptTouchEvent(rv: RecyclerView, e: MotionEvent): Boolean {
            gestureDetector.onTouchEvent(e)
            return false
        }

        inner class GestureListener : GestureDetector.SimpleOnGestureListener() {
            /**
             * A tap on empty space finds no child, so no call is made.
             */
            override fun onSingleTapUp(e: MotionEvent): Boolean {
                recyclerView.findChildViewUnder(e.x, e.y)?.let {
                    val childViewHolder = recyclerView.getChildViewHolder(it)
                    onItemSingleTap(childViewHolder)
                }
                return true
            }

            override fun onLongPress(e: MotionEvent) {
                recyclerView.findChildViewUnder(e.x, e.y)?.let {
                    val childViewHolder = recyclerView.getChildViewHolder(it)
                    onItemLongPress(childViewHolder)
                }
            }
        }

        /**
         * 点击
         * @param viewHolder RecyclerView.ViewHolder
         */
        abstract fun onItemSingleTap(viewHolder: RecyclerView.ViewHolder)

        /**
         * 长按
         * @param viewHolder RecyclerView.ViewHolder
         */
        abstract fun onItemLongPress(viewHolder: RecyclerView.ViewHolder)
    }
}
