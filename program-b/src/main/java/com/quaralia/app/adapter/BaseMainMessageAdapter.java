/*
 * Abstract base for RecyclerView adapters whose rows are string-keyed maps. Subclasses bind rows
 * using the shared list, a multi-select flag and two listener fields. Row count comes straight
 * from the list, and every position reports its own view type.
 */
package com.quaralia.app.adapter;

import android.content.Context;

import androidx.recyclerview.widget.RecyclerView;

import app.ui.recycler.OnItemChildClickListener;
import app.ui.recycler.OnItemClickListener;

import java.util.List;
import java.util.Map;

public abstract class BaseMainMessageAdapter<VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {
    
    public List<Map<String, Object>> dataList = null;
    public Context context;
    public boolean multiSelect = false;
    public OnItemClickListener itemClickListener = null;
    public OnItemChildClickListener itemLongClickListener = null;
    
    public BaseMainMessageAdapter(List<Map<String, Object>> list) {
        this.setDataList(list);
    }
    
    public Map<String, Object> getItem(int position) {
        return dataList.get(position);
    }
    
    /**
     * The first call adopts the caller's list object itself, so both sides share it. Later calls
     * with a different list copy its contents into the existing list instead of swapping the
     * reference. Anyone already holding dataList therefore sees the new rows.
     */
    public void setDataList(List<Map<String, Object>> list) {
        //修改adapter的数据源
        if (dataList == null) {
            dataList = list;
        }
        //如果已经需要设置的list对象就是原来的list对象，就直接返回
        if (dataList == list) {
            return;
        }
        // Clear before addAll so old rows are replaced rather than appended to.
        dataList.clear();
        dataList.addAll(list);
    }
    
    public List<Map<String, Object>> getDataList() {
        return dataList;
    }
    
    public void setMultiSelect(boolean multiSelect) {
        this.multiSelect = multiSelect;
    }
    
    public void setItemClickListener(OnItemClickListener listener) {
        this.itemClickListener = listener;
    }
    
    public void setItemLongClickListener(OnItemChildClickListener itemLongClickListener) {
        this.itemLongClickListener = itemLongClickListener;
    }
    
    @Override
    public int getItemCount() {
        return dataList.size();
    }
    
    /**
     * The view type equals the position, so position 3 reports type 3. RecyclerView then reuses a
     * holder only for a row with the same index, and never shares it with a row at another index.
     */
    @Override
    public int getItemViewType(int position) {
        return position;
    }
}
