/*
 * Shows a list of organization units as RecyclerView rows, each with its name, a bottom divider,
 * and a "my department" label shown only on the unit flagged as the user's own. onCreateViewHolder
 * inflates a row and sets one click handler on its content layout. onBindViewHolder stores the row
 * position as that layout's tag, and the handler reads the tag back to report which row was
 * tapped. The list given to the constructor is kept by reference, so later changes the caller
 * makes to it appear once the adapter is notified.
 */
package com.quaralia.app.v820.main.contact.address_book.address_book;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.quaralia.app.R;
import com.quaralia.app.v820.main.contact.bean.DimensionBean;

import app.contact.main.dimension.OrganizationViewHolder;
import app.ui.recycler.OnItemClickListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 通讯录维度列表适配器
 */
public class DimensionAdapter extends RecyclerView.Adapter<OrganizationViewHolder> {

    /**
     * Never null: a null list from the constructor is replaced by an empty one, so getItemCount
     * and binding need no null checks.
     */
    public final List<DimensionBean.ouList> items;

    public final Context context;
    public OnItemClickListener itemClickListener;

    /**
     * 构造方法
     *
     * @param context     上下文
     * @param dimensionBeans  维度的模型列表
     */
    public DimensionAdapter(Context context, List<DimensionBean.ouList> dimensionBeans) {
        if(dimensionBeans!=null){
            items=dimensionBeans;
        }else {
            items=new ArrayList<>();
        }
        this.context = context;
    }


    /**
     * 绑定每个子项数据和样式
     */
    @Override
    public void onBindViewHolder(@NonNull OrganizationViewHolder holder, int position) {
        // The position goes in the tag because the click handler is set once in onCreateViewHolder
        // and has no other way to learn which item a recycled view now shows.
        holder.getContentLayout().setTag(position);
        // Only the last row hides its divider. INVISIBLE keeps the space, so every row stays the
        // same height. With 3 items, only position 2 hides it.
        if (position == items.size()-1){
            holder.getLineBottom().setVisibility(View.INVISIBLE);
        }else {
            holder.getLineBottom().setVisibility(View.VISIBLE);
        }
        DimensionBean.ouList ouListItem = items.get(position);
        String ouNameString = ouListItem.getOuname();
        holder.getNameView().setText(ouNameString);
        // Only the exact string "1" marks the user's own unit. A null or any other value hides the
        // label with GONE, which also removes its space.
        if (TextUtils.equals(ouListItem.getIsmyou(),"1")){
            holder.getDepartmentView().setVisibility(View.VISIBLE);
            holder.getDepartmentView().setText(context.getResources().getString(R.string.choose_person_mydept));
        }else {
            holder.getDepartmentView().setVisibility(View.GONE);
        }

    }

    /**
     * 根据布局文件创建ViewHolder
     */
    @NonNull
    @Override
    public OrganizationViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(context).inflate(
                R.layout.wpl_layout_organization_item, viewGroup, false);
        OrganizationViewHolder viewHolder = new OrganizationViewHolder(view);
        viewHolder.getContentLayout().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A tap before setItemClickListener has been called is ignored.
                if(itemClickListener != null ){
                    itemClickListener.onItemClick(DimensionAdapter.this,view, (Integer) view.getTag());
                }
            }
        });
        return viewHolder;
    }


    @Override
    public int getItemCount() {
        return items.size();
    }

    public void setItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

}
