package com.quaralia.app.widget.chooseperson.adapter;

import android.content.Context;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

/**
 * <p>
 * Description:选择之后的拖拽排序界面基础适配器
 * </p>
 */
public abstract class ChooseOrderBaseAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public OnItemDeleteListener deleteListener;
    public Context context;
    public List<T> items;


    public ChooseOrderBaseAdapter(Context context, List<T> items) {
        this.context = context;
        this.items = items;

    }


    @Override
    public int getItemCount() {
        // items must not be null. The constructor stores whatever reference it is given.
        return items.size();
    }

    public interface OnItemDeleteListener {
        /**
         * <p>
         * Description:子项item项被删除的处理事件
         * </p>
         *
         * @param viewHolder holder of the removed item
         * @param pos        position of the removed item
         */
        void onItemDelete(RecyclerView.ViewHolder viewHolder, int pos);
    }

    public void setDeleteListener(OnItemDeleteListener l) {
        this.deleteListener = l;
    }
}
