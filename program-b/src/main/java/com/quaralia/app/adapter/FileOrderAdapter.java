package com.quaralia.app.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.quaralia.app.R;

import java.util.List;

import kotlin.Pair;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;

/**
 * The order choices of the offline files (label, order flag: 1 ascending, 0 descending). The order
 * in effect carries the check; a tap hands the row's check view and its pair to the listener, and
 * a tap on another order moves the check there.
 */
public class FileOrderAdapter extends RecyclerView.Adapter<FileOrderAdapter.OrderHolder> {
    public final Context context;
    public final List<Pair> orders;
    public int checkedPosition;
    public Function2<View, Pair, Unit> onItemSelected;

    public FileOrderAdapter(Context context, List<Pair> orders) {
        this.context = context;
        this.orders = orders;
        // the order in effect at start is the one the file list starts with (file_sort "0": ascending)
        this.checkedPosition = TextUtils.equals("0", context.getString(R.string.file_sort)) ? 0 : 1;
    }

    public void setOnItemSelected(Function2<View, Pair, Unit> onItemSelected) {
        this.onItemSelected = onItemSelected;
    }

    @Override
    public OrderHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new OrderHolder(LayoutInflater.from(context).inflate(R.layout.wpl_filemanage_order_item, parent, false));
    }

    @Override
    public void onBindViewHolder(OrderHolder holder, int position) {
        holder.name.setText(String.valueOf(orders.get(position).getFirst()));
        holder.check.setVisibility(position == checkedPosition ? View.VISIBLE : View.GONE);
        holder.itemView.setOnClickListener(v -> {
            int pos = holder.getAdapterPosition();
            if (pos == RecyclerView.NO_POSITION) {
                return;
            }
            if (onItemSelected != null) {
                onItemSelected.invoke(holder.check, orders.get(pos));
            }
            if (pos != checkedPosition) {
                checkedPosition = pos;
                notifyDataSetChanged();
            }
        });
    }

    @Override
    public int getItemCount() {
        return orders.size();
    }

    public static class OrderHolder extends RecyclerView.ViewHolder {
        public final TextView name;
        public final ImageView check;

        public OrderHolder(View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.tv_order_name);
            check = itemView.findViewById(R.id.iv_order_check);
        }
    }
}
