/*
 * Lists the OUBean entries already chosen, each with its name, an optional member count and a
 * delete button. The button removes the entry from the list passed to the constructor and then
 * tells deleteListener.
 */
package com.quaralia.app.widget.chooseperson.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.quaralia.app.R;
import com.quaralia.app.widget.chooseperson.bean.OUBean;

import java.util.List;

public class ChooseOrderOuAdapter extends ChooseOrderBaseAdapter<OUBean> {
    /**
     * When true, each row hides its count at the next bind; setHideCount does not refresh the list
     * itself.
     */
    public boolean hideCount = false;

    public ChooseOrderOuAdapter(Context context, List<OUBean> items) {
        super(context, items);
    }

    public void setHideCount(boolean hideCount) {
        this.hideCount = hideCount;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        OUBean ou = items.get(position);
        OuViewHolder ouHolder = (OuViewHolder) holder;
        ouHolder.nameText.setText(ou.ouname);
        if (this.hideCount) {
            ouHolder.countText.setVisibility(View.GONE);
        } else {
            ouHolder.countText.setVisibility(View.VISIBLE);
            // Concatenating with an empty string passes text to setText; an int alone would be
            // taken as a string resource id.
            ouHolder.countText.setText("" + ou.getUserCount());
        }
    }

    @SuppressWarnings("AlibabaLowerCamelCaseVariableNaming")
    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.wpl_choose_selected_ou_adapter, parent, false);
        OuViewHolder holder = new OuViewHolder(view);
        holder.deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read at click time, and a tap while the list is being laid out
                // again gives NO_POSITION and is ignored. The pos then given to deleteListener
                // refers to whichever item moved into that slot, if any.
                int pos = holder.getAdapterPosition();
                if (pos == RecyclerView.NO_POSITION) {
                    return;
                }
                items.remove(pos);
                notifyDataSetChanged();
                if (deleteListener != null) {
                    deleteListener.onItemDelete(holder, pos);
                }
            }
        });
        return holder;
    }

    public static class OuViewHolder extends RecyclerView.ViewHolder {

        public TextView nameText;
        public TextView countText;
        public Button deleteButton;

        public OuViewHolder(@NonNull View itemView) {
            super(itemView);
            nameText = (TextView) itemView.findViewById(R.id.choose_ou_name_tv);
            countText = (TextView) itemView.findViewById(R.id.choose_tv_count);
            deleteButton = (Button) itemView.findViewById(R.id.choose_ou_delete_btn);
        }
    }
}
