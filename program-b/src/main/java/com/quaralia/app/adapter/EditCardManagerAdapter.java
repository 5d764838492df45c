/*
 * RecyclerView adapter listing ICardBean items as rows with a title, checkbox and drag handle. The
 * single selectMode flag styles every row alike: checked with a visible handle when true,
 * unchecked without a handle when false. Taps on a row's button area go to itemClickListener with
 * the row's position. The last row shows a different divider from the rest.
 */
package com.quaralia.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.quaralia.app.R;
import com.quaralia.app.bean.ICardBean;

import app.ui.recycler.OnItemClickListener;

import java.util.List;

public class EditCardManagerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    
    public List<? extends ICardBean> cards;
    public final Context context;
    public OnItemClickListener itemClickListener;
    /**
     * Applies to all rows at once, not per card.
     */
    public boolean selectMode;
    
    public EditCardManagerAdapter(Context context, List<? extends ICardBean> cards, boolean selectMode) {
        this.cards = cards;
        this.context = context;
        this.selectMode = selectMode;
    }
    
    public void setItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }
    
    @Override
    public int getItemCount() {
        return cards.size();
    }
    
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.wpl_edit_card_adapter, parent, false);
        
        return new CardViewHolder(view);
    }
    
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder Holder, int position) {
        // pos, taken at bind time, is used both for the card lookup and for the position the click
        // listener reports.
        int pos = Holder.getAdapterPosition();
        CardViewHolder holder = (CardViewHolder) Holder;
        // The icon is never shown and the title always is, so both are reset on each bind.
        holder.iconImage.setVisibility(View.GONE);
        holder.titleText.setVisibility(View.VISIBLE);
        
        // Stores the mode on the view the listener receives, so a click handler can read it from
        // v.getTag().
        holder.buttonLayout.setTag(selectMode);
        
        if (selectMode) {
            holder.checkBox.setChecked(true);
            holder.dragImage.setVisibility(View.VISIBLE);
        } else {
            holder.checkBox.setChecked(false);
            holder.dragImage.setVisibility(View.GONE);
        }
        
        holder.buttonLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(EditCardManagerAdapter.this, v, pos);
                }
            }
        });
        
        ICardBean card = cards.get(pos);
        
        // A null entry skips title, tag and divider updates.
        if (card != null) {
            
            holder.titleText.setText(card.getTitle());
            // The card id on the drag layout lets code that handles that view identify which card
            // it belongs to.
            holder.dragLayout.setTag(card.getId());
            
            // Example: with 5 cards, pos 4 shows lastLineView and hides lineView, while pos 0 to 3
            // show lineView.
            if (pos == (getItemCount() - 1)) {
                holder.lineView.setVisibility(View.GONE);
                holder.lastLineView.setVisibility(View.VISIBLE);
            } else {
                holder.lineView.setVisibility(View.VISIBLE);
                holder.lastLineView.setVisibility(View.GONE);
            }
            
            
        }
        
    }
    
    /**
     * Caches the views of wpl_edit_card_adapter for binding.
     */
    public static class CardViewHolder extends RecyclerView.ViewHolder {
        
        public ImageView iconImage;
        public CheckBox checkBox;
        public ImageView dragImage;
        public TextView titleText;
        public LinearLayout dragLayout;
        public View lineView;
        public View lastLineView;
        public View buttonLayout;
        
        public CardViewHolder(View view) {
            super(view);
            iconImage = view.findViewById(R.id.iv_icon);
            checkBox = view.findViewById(R.id.cb);
            dragImage = view.findViewById(R.id.iv_drag);
            titleText = view.findViewById(R.id.tv_title);
            dragLayout = view.findViewById(R.id.ll_drag);
            lineView = view.findViewById(R.id.ll_line);
            lastLineView = view.findViewById(R.id.ll_lastline);
            buttonLayout = view.findViewById(R.id.ll_btn);
        }
    }
}
