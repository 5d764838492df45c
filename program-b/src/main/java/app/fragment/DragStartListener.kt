/*
 * Starts an ItemTouchHelper drag when a RecyclerView item is long-pressed, using the gesture
 * handling of MessageTopPopup.GestureTouchListener.
 */
package app.fragment

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView

import com.quaralia.app.v820.widget.contact.MaxHeightRecyclerView

/**
 * Passing a null view throws at construction because of the !!.
 */
class DragStartListener(view: MaxHeightRecyclerView?, private val itemTouchHelper: ItemTouchHelper) :
    MessageTopPopup.GestureTouchListener(view!!) {


    override fun onItemSingleTap(viewHolder: RecyclerView.ViewHolder) {

    }

    /**
     * A drag starts only when a GridLayoutManager is used; with 4 spans the item at position 3 is
     * skipped and every other item can be dragged.
     */
    override fun onItemLongPress(viewHolder: RecyclerView.ViewHolder) {
        val layoutManager: RecyclerView.LayoutManager? = recyclerView.layoutManager
        if (layoutManager is GridLayoutManager) {
            // the item at position spanCount - 1 cannot be dragged
            if (viewHolder.layoutPosition != layoutManager.spanCount - 1) {
                itemTouchHelper.startDrag(viewHolder)
            }
        }
    }
}
