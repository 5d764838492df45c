/*
 * Shows a list of choice rows in one of two modes, fixed when the adapter is created. In
 * single-choice mode the rows are a list of strings, and one selected index is tracked. In
 * multiple-choice mode the rows are maps, and each row's "text" and "isChecked" entries decide how
 * it is drawn. A row click first updates the selection state and then redraws every row. In single
 * mode the click is also passed on to the registered listener.
 */
package app.popmenu.singlechoice;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.quaralia.platform.widget.R;

import java.util.HashMap;
import java.util.List;

public class SingleChoiceAdapter extends RecyclerView.Adapter<SingleChoiceAdapter.ItemViewHolder> {
    public final boolean singleChoice;
    /**
     * Index of the checked row in single-choice mode. The constructor sets it to -1, meaning no
     * row, and setSelectedIndex never stores a negative value.
     */
    public int selectedIndex;
    public List<String> items;
    /**
     * Rows for multiple-choice mode. The adapter reads "text" and "isChecked" from each map and
     * writes "isChecked" back in place as "1" or "0", so the list passed to setMultiItems holds
     * the toggles.
     */
    public List<HashMap<String, Object>> multiItems;
    public final Context context;
    public View.OnClickListener itemClickListener;

    public SingleChoiceAdapter(Context context, boolean singleChoice) {
        this.context = context;
        this.singleChoice = singleChoice;
        selectedIndex = -1;
    }

    public int getSelectedIndex() {
        return selectedIndex;
    }

    @Override
    public void onBindViewHolder(ItemViewHolder holder, final int position) {
        ImageView imageView = holder.selectedView;
        TextView textView = holder.textView;
        if (singleChoice) {
            textView.setText(items.get(position));
            // Only the selected row shows the check icon in the highlight colour. The other rows
            // hide the icon entirely with GONE instead of showing an unchecked image.
            if (selectedIndex == position) {
                imageView.setVisibility(View.VISIBLE);
                imageView.setImageResource(R.mipmap.btn_checkbos_selected);
                textView.setTextColor(ContextCompat.getColor(context, R.color.blue_2e6be5));
            } else {
                imageView.setVisibility(View.GONE);
                textView.setTextColor(ContextCompat.getColor(context, R.color.black_2e3033));
            }

        } else {
            //多选
            if (multiItems != null) {
                HashMap<String, Object> map = multiItems.get(position);
                Object content = map.get("text");
                Object isCheck = map.get("isChecked");

                String contentText = "";
                if (content != null) {
                    contentText = content.toString();
                }

                textView.setText(contentText);

                // In multiple mode the icon is always visible and switches between the checked and
                // unchecked images.
                imageView.setVisibility(View.VISIBLE);

                // A row counts as checked only when the value's string form equals "1". A missing
                // key, "0" or any other value draws the row unchecked.
                if (isCheck != null && TextUtils.equals("1", isCheck.toString())) {
                    imageView.setImageResource(R.mipmap.btn_checkbos_selected);
                    textView.setTextColor(ContextCompat.getColor(context, R.color.blue_2e6be5));
                } else {
                    imageView.setImageResource(R.mipmap.btn_checkbos_noselected);
                    textView.setTextColor(ContextCompat.getColor(context, R.color.black_2e3033));
                }

            }

        }
        // The listener is set again on every bind and uses the position from that bind.
        holder.itemView.setOnClickListener(v -> {
            if (singleChoice) {
                // The index is stored before the outer listener runs, so a listener that calls
                // getSelectedIndex sees the new row.
                selectedIndex = position;
                if (itemClickListener != null) {
                    itemClickListener.onClick(holder.itemView);
                }
            } else {
                HashMap<String, Object> map = multiItems.get(position);
                Object isCheck = map.get("isChecked");
                // A row that is "1" becomes "0". Anything else, including a missing entry, becomes
                // "1".
                if (isCheck != null && TextUtils.equals("1", isCheck.toString())) {
                    map.put("isChecked", "0");
                } else {
                    map.put("isChecked", "1");
                }

            }
            // Every row is redrawn, so the previously selected row also loses its highlight.
            notifyDataSetChanged();
        });
    }

    @Override
    public int getItemCount() {
        // The count comes only from the list that matches the mode.
        List<?> dataList = (singleChoice) ? items : multiItems;
        return dataList.size();
    }

    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.frm_popup_singlechoicesheet_item, parent, false);
        return new ItemViewHolder(itemView);
    }

    public void setSelectedIndex(int selectedIndex) {
        // Negative values are ignored, so this cannot clear a selection. An index past the end is
        // stored but matches no row.
        if (selectedIndex >= 0) {
            this.selectedIndex = selectedIndex;
        }
    }

    public void setMultiItems(List<HashMap<String, Object>> multiItems) {
        this.multiItems = multiItems;
    }

    public void setItemClickListener(View.OnClickListener listener) {
        itemClickListener = listener;
    }

    /**
     * Holds the text view and check icon, looked up once for each inflated row.
     */
    public static class ItemViewHolder extends RecyclerView.ViewHolder {

        public TextView textView;
        public ImageView selectedView;

        public ItemViewHolder(View itemView) {
            super(itemView);
            textView = itemView.findViewById(R.id.tv_content);
            selectedView = itemView.findViewById(R.id.iv_selected);
        }
    }

    public void setItems(List<String> items) {
        this.items = items;
    }
}
