package com.belrebex.component.widget.adapter;

import android.util.SparseArray;
import android.view.View;

/**
 * Child-view cache for list rows: the first lookup of an id on a row view finds the child and keeps
 * it in a {@link SparseArray} stored as the row's tag; later lookups on the recycled row use it.
 */
public class ViewHolder {

    @SuppressWarnings("unchecked")
    public static <T extends View> T get(View view, int id) {
        SparseArray<View> viewHolder = (SparseArray<View>) view.getTag();
        if (viewHolder == null) {
            viewHolder = new SparseArray<>();
            view.setTag(viewHolder);
        }
        View childView = viewHolder.get(id);
        if (childView == null) {
            childView = view.findViewById(id);
            viewHolder.put(id, childView);
        }
        return (T) childView;
    }
}
