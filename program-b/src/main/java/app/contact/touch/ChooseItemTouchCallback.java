/*
 * Drives drag-to-reorder for a RecyclerView whose first items.size() adapter positions mirror the
 * items list; any later positions cannot be dragged. A long press starts a drag and swiping is
 * disabled. Each move reorders the list and notifies the adapter so data and view stay in step. A
 * dragged row gets a grey highlight, which clearView replaces with selectedBackgroundColor.
 */
package app.contact.touch;

import android.graphics.Color;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import java.util.Collections;
import java.util.List;

public class ChooseItemTouchCallback<T> extends ItemTouchHelper.Callback {

    public List<T> items;
    public RecyclerView.Adapter adapter;
    public int selectedBackgroundColor;

    public ChooseItemTouchCallback(List<T> items, RecyclerView.Adapter adapter, int selectedBackgroundColor) {
        this.items = items;
        this.adapter = adapter;
        this.selectedBackgroundColor = selectedBackgroundColor;
    }

    @Override
    public int getMovementFlags(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder) {
        // Grids allow drags in four directions and linear lists only vertical ones; a holder that
        // cannot be dragged gets no flags, and the zero swipe flags turn swiping off.
        int direction = canDragItem(viewHolder) ?
                (recyclerView.getLayoutManager() instanceof GridLayoutManager) ?
                        ItemTouchHelper.UP | ItemTouchHelper.DOWN | ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT :
                        ItemTouchHelper.UP | ItemTouchHelper.DOWN : 0;
        return makeMovementFlags(direction, 0);
    }

    @Override
    public boolean isLongPressDragEnabled() {
        // The base implementation returns true, so a long press starts a drag.
        return super.isLongPressDragEnabled();
    }

    @Override
    public boolean onMove(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder, @NonNull RecyclerView.ViewHolder target) {
        final int fromPosition = viewHolder.getAdapterPosition();
        int toPosition = target.getAdapterPosition();
        // A drop onto a position past the list, such as a trailing adapter row, is moved back to
        // the last item; if the dragged item is already last, the move is refused.
        if (toPosition >= items.size()) {
            if (fromPosition == items.size() - 1) {
                return false;
            }
            toPosition--;
        }
        // Adjacent swaps shift the items between from and to by one and keep their order. With
        // size 3, moving from 0 to 2 swaps (0,1) and then (1,2), turning [a,b,c] into [b,c,a].
        if (fromPosition < toPosition) {
            for (int i = fromPosition; i < toPosition; i++) {
                Collections.swap(items, i, i+1);
            }
        } else {
            for (int i = fromPosition; i > toPosition; i--) {
                Collections.swap(items, i, i-1);
            }
        }
        // Notifies with the adjusted target so the adapter matches the list.
        adapter.notifyItemMoved(fromPosition, toPosition);
        return true;
    }

    @Override
    public void onSwiped(@NonNull RecyclerView.ViewHolder viewHolder, int direction) {

    }

    @Override
    public void onSelectedChanged(@Nullable RecyclerView.ViewHolder viewHolder, int actionState) {
        super.onSelectedChanged(viewHolder, actionState);
        // The idle check comes first, so the null holder passed when a drag ends is never
        // dereferenced.
        if (actionState != ItemTouchHelper.ACTION_STATE_IDLE && canDragItem(viewHolder)) {
            viewHolder.itemView.setBackgroundColor(Color.parseColor("#e0e0e0"));
        }
    }

    @Override
    public void clearView(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder) {
        super.clearView(recyclerView, viewHolder);
        viewHolder.itemView.setBackgroundColor(selectedBackgroundColor);
    }

    public boolean canDragItem(@NonNull RecyclerView.ViewHolder viewHolder) {
        // Dragging needs at least two items and excludes adapter positions beyond the list.
        return items.size() > 1 && viewHolder.getAdapterPosition() < items.size();
    }

}
