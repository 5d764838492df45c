/*
 * Binds each address string to a row's text and reports a tap on that row, with the address
 * itself, to the listener.
 */
package com.belrebex.qoffice.biz.visitor.ui.adapter;

import android.content.Context;
import android.widget.TextView;

import com.belrebex.base.core.widget.adapter.CommonAdapter;
import com.belrebex.base.core.widget.adapter.ViewHolder;
import com.belrebex.uban.R;

import java.util.List;

/**
 * The visit addresses to pick from; a tap reports the address.
 */
public class AddressAdapter extends CommonAdapter<String> {

    public interface OnItemClickListener {
        void onItemClick(String address);
    }

    private OnItemClickListener mListener;

    public AddressAdapter(Context context, int layoutId, List<String> datas) {
        super(context, layoutId, datas);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mListener = listener;
    }

    @Override
    protected void convert(ViewHolder holder, String address) {
        TextView text = holder.getView(R.id.address_tv);
        text.setText(address);
        // The listener is read at tap time, so one set after binding still gets the tap; with none
        // set the tap is ignored.
        holder.itemView.setOnClickListener(v -> {
            if (mListener != null) {
                mListener.onItemClick(address);
            }
        });
    }
}
