// Part of the stand-in for the mini-app runtime SDK (not in the tree, not served by any registry).
package com.belrebex.minisinglesdk.myminipopfunction.picselect;

import android.util.SparseArray;
import android.view.View;

/**
 * 列表行里子 View 的缓存（存在行的 tag 上）
 */
public class ViewHolder {

    @SuppressWarnings("unchecked")
    public static <T extends View> T get(View view, int id) {
        SparseArray<View> holder = (SparseArray<View>) view.getTag(view.getId() == View.NO_ID ? 0x7f7f0001 : view.getId());
        if (holder == null) {
            holder = new SparseArray<>();
            view.setTag(view.getId() == View.NO_ID ? 0x7f7f0001 : view.getId(), holder);
        }
        View child = holder.get(id);
        if (child == null) {
            child = view.findViewById(id);
            holder.put(id, child);
        }
        return (T) child;
    }
}
