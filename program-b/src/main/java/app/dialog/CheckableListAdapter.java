/*
 * Renders a list of string-keyed maps as text rows, taking each row's label from the "text" key,
 * with an optional right-hand check icon. getView inflates a row once, keeps its views in an
 * ItemViewHolder stored in the view tag, and reuses that holder when a row is recycled. When
 * checkable is true it calls updateCheckState, which reads "isChecked" to choose the icon and the
 * text colour. The last row gets a different background from the others.
 */
package app.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.quaralia.platform.widget.R;

import java.util.HashMap;
import java.util.List;

/**
 * 可选择列表适配器。具备选择效果
 */
public class CheckableListAdapter extends BaseAdapter {
    public List<HashMap<String, Object>> items;
    public LayoutInflater mInflater;
    public Context context;
    /**
     * When false, every row's icon is set to GONE so it takes no space; the two-argument
     * constructor uses false.
     */
    public boolean checkable;

    public CheckableListAdapter(Context context, List<HashMap<String, Object>> items, boolean checkable) {
        this.items = items;
        this.context = context;
        this.checkable = checkable;
        mInflater = LayoutInflater.from(context);
    }

    public CheckableListAdapter(Context context, List<HashMap<String, Object>> items) {
        this(context, items, false);
    }

    @Override
    public HashMap<String, Object> getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    public class ItemViewHolder {
        public TextView label;
        public ImageView icon;
    }

    /**
     * Only the exact String "1" counts as checked, because equals compares against a String; an
     * Integer 1 or a Boolean true shows as unchecked.
     */
    public final void updateCheckState(HashMap<String, Object> params, ImageView iv_icon, TextView tv) {
        if ("1".equals(params.get("isChecked"))) {
            iv_icon.setImageResource(R.mipmap.img_checked_btn);
            tv.setTextColor(ContextCompat.getColor(context, R.color.text_blue));
        } else {
            iv_icon.setImageResource(R.mipmap.img_unchecked_btn);
            tv.setTextColor(ContextCompat.getColor(context, R.color.text_black));
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ItemViewHolder holder;
        HashMap<String, Object> params;
        int backgroundResource = R.drawable.frm_click_item_bg;
        // Example: with 5 items, position 4 gets the card-bottom background and positions 0 to 3
        // keep the default one.
        if (position == getCount() - 1) {
            backgroundResource = R.drawable.frm_click_cardbottom_bg;
        }
        if (convertView == null) {
            holder = new ItemViewHolder();
            convertView = mInflater.inflate(R.layout.frm_select_adapter, null);
            holder.label = convertView.findViewById(R.id.tv);
            holder.icon = convertView.findViewById(R.id.iv_right);
            holder.label.setBackgroundResource(backgroundResource);
            convertView.setTag(holder);
        } else {
            holder = (ItemViewHolder) convertView.getTag();
        }
        params = items.get(position);
        // Each map must hold a non-null "text" value, otherwise toString throws a
        // NullPointerException.
        holder.label.setText(params.get("text").toString());
        if (checkable) {
            holder.icon.setVisibility(View.VISIBLE);
            updateCheckState(params, holder.icon, holder.label);
        } else {
            holder.icon.setVisibility(View.GONE);
        }
        return convertView;
    }
}
