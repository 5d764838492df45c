/*
 * Drives drag-to-reorder for a RecyclerView through ItemTouchHelper, moving entries in the given
 * list and telling the adapter about each move. Rows at positions past the end of the list cannot
 * be dragged, and a drop onto one of them is pulled back to the last item. A dragged row is shaded
 * while active and reset when released; swiping is disabled.
 */
package app.choose.util;

import android.graphics.Color;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import java.util.Collections;
import java.util.List;

public class ReorderCallback<T> extends ItemTouchHelper.Callback {

    public final RecyclerView.Adapter adapter;

    public final List<T> items;

    public ReorderCallback(List<T> items, RecyclerView.Adapter adapter) {
        this.items = items;
        this.adapter = adapter;
    }

    public boolean isDraggable(RecyclerView.ViewHolder viewHolder) {
        // A row is draggable only when there are at least two items and the row maps to an item
        // rather than a trailing row.
        return items.size() > 1 && viewHolder.getAdapterPosition() < items.size();
    }

    @Override
    public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        super.clearView(recyclerView, viewHolder);
        // Restores the light background once a drag ends, undoing the shade set in
        // onSelectedChanged.
        viewHolder.itemView.setBackgroundColor(Color.parseColor("#FAFAFA"));
    }

    @Override
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        // Grids allow dragging in all four directions and lists only up and down; swipe flags are
        // always 0.
        int dragFlags = isDraggable(viewHolder) ? recyclerView.getLayoutManager() instanceof GridLayoutManager ?
                ItemTouchHelper.UP | ItemTouchHelper.DOWN | ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT : ItemTouchHelper.UP | ItemTouchHelper.DOWN
                : 0;
        return ItemTouchHelper.Callback.makeMovementFlags(dragFlags, 0);
    }

    @Override
    public boolean isLongPressDragEnabled() {
        return super.isLongPressDragEnabled();
    }

    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {

        int fromPosition = viewHolder.getAdapterPosition();
        int toPosition = target.getAdapterPosition();
        // A target beyond the list is clamped: with 4 items a target of 4 becomes 3, unless the
        // dragged row is already last (from 3), in which case the move is refused.
        if (toPosition >= items.size()) {
            if (fromPosition == items.size() - 1) {
                return false;
            } else {
                toPosition--;
            }
        }
        // Adjacent swaps shift the in-between items by one place; moving 0 to 2 swaps (0,1) then
        // (1,2), turning A,B,C into B,C,A.
        if (fromPosition < toPosition) {
            for (int i = fromPosition; i < toPosition; i++) {
                Collections.swap(items, i, i + 1);
            }
        } else {
            for (int i = fromPosition; i > toPosition; i--) {
                Collections.swap(items, i, i - 1);
            }
        }
        // The adapter is told only after the list has changed, so both agree on positions.
        adapter.notifyItemMoved(fromPosition, toPosition);
        return true;
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
    }

    @Override
    public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
        super.onSelectedChanged(viewHolder, actionState);
        // Any state other than idle, such as an active drag, shades a draggable row.
        if (!(actionState == ItemTouchHelper.ACTION_STATE_IDLE)) {
            if (isDraggable(viewHolder)) {
                viewHolder.itemView.setBackgroundColor(Color.parseColor("#e0e0e0"));
            }
        }
    }
}
