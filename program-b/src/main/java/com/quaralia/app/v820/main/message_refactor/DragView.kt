/*
 * Turns the delete strip of an inflated drag panel into a drop target for items dragged out of the
 * top-message grid. Drag events on the strip recolour it, and the drop or drag end acts on the
 * adapter's `dragState` pair. A drop with a false second flag resets the state and hands the
 * dragged position to `triggerEvent`. A drag end with a false flag resets the state and redraws
 * the list. `setAdapter` must run before any drag reaches the strip.
 */
package com.quaralia.app.v820.main.message_refactor

import android.content.Context
import android.util.AttributeSet
import android.view.DragEvent
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.GridLayoutManager
import app.ui.binding2.MessageTopDragBinding
import com.quaralia.app.R
import com.quaralia.app.v820.main.message_refactor.adapter.RefactorMessageTopAdapter

open class DragView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    var binding: MessageTopDragBinding


    /**
     * Called on a drop with the `first` value of the adapter's `dragState`; the default does
     * nothing.
     */
    var triggerEvent: ((Int) -> Unit) = {}

    init {
        isClickable = true
        // Attaching to `this` makes the inflated layout the frame's child, so `binding.root` is
        // part of this view.
        binding = MessageTopDragBinding.inflate(LayoutInflater.from(context), this, true)
        // Only the delete strip listens for drags, so highlighting and drops happen only over it.
        binding.tvDelete.setOnDragListener(::onDrag)
    }

    var topMessageAdapter: RefactorMessageTopAdapter? = null

    open fun resetBackground() {
        binding.tvDelete.setBackgroundColor(ContextCompat.getColor(context, R.color.white))
    }

    open fun highlightBackground() {
        binding.tvDelete.setBackgroundColor(
            ContextCompat.getColor(
                context,
                R.color.message_tag_type_grey_bg
            )
        )
    }

    open fun onDragEnded(
        adapter: RefactorMessageTopAdapter,
        dragInfo: Pair<Int, Boolean>
    ) {
        // 重置拖拽状态并刷新列表
        if (!dragInfo.second) {
            // Setting the second flag to true makes later handlers skip, since both act only when
            // it is false.
            adapter.dragState = -1 to true
            adapter.notifyDataSetChanged()
        }
    }

    open fun onDrop(
        adapter: RefactorMessageTopAdapter,
        dragInfo: Pair<Int, Boolean>
    ) {
        // 重置拖拽状态后回调被拖拽的位置
        if (!dragInfo.second) {
            // The position is read before the state is reset, so the callback still gets the
            // dragged item.
            val item = dragInfo.first
            adapter.dragState = -1 to true
            triggerEvent.invoke(item)
        }
    }

    open fun onDrag(v: View, event: DragEvent): Boolean {
        // The adapter is needed to read and reset `dragState`, so a drag before `setAdapter`
        // throws.
        val adapter = topMessageAdapter
            ?: throw IllegalStateException("topMessageAdapter 不允许为null")

        // The state is read again on each event. After a drop has reset it to true, the following
        // ended event skips the list refresh.
        val dragInfo = adapter.dragState

        return when (event.action) {
            DragEvent.ACTION_DRAG_STARTED -> {
                resetBackground()
                // Returning true for the start event keeps this view receiving the later events of
                // the same drag, including drop and end.
                true
            }

            DragEvent.ACTION_DRAG_ENTERED -> {
                highlightBackground()
                true
            }

            DragEvent.ACTION_DROP -> {
                resetBackground()
                onDrop(adapter, dragInfo)
                true
            }

            DragEvent.ACTION_DRAG_EXITED -> {
                resetBackground()
                true
            }

            DragEvent.ACTION_DRAG_ENDED -> {
                resetBackground()
                onDragEnded(adapter, dragInfo)

                true
            }

            else -> {
                true
            }
        }
    }

    open fun setAdapter(mAdapter: RefactorMessageTopAdapter) {
        topMessageAdapter = mAdapter
        with(binding.rvContent) {
            animation = null
            // The grid's span count comes from the adapter's `columns`, so rows match the
            // adapter's layout.
            layoutManager = GridLayoutManager(binding.rvContent.context, mAdapter.columns)
            adapter = mAdapter
        }
    }


    fun setCancelListener(block: (View) -> Unit) {
        binding.root.setOnClickListener { block(it) }
    }

    open fun setRvMaxHeight(height: Int) {
        binding.rvContent.maxHeight = height
    }
}
