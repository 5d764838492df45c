/*
 * Base for anchored drop-down menus built from parallel title and icon arrays. show builds the
 * PopupWindow lazily through the subclass's buildPopup, then drops it below the anchor.
 * MenuAdapter draws each row with an optional icon and a check mark on selectedIndex. A row click
 * dismisses the popup and then reports the position to the ItemSelectListener.
 */
package app.ui.popup;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.quaralia.platform.widget.R;

import androidx.core.content.ContextCompat;

public abstract class PopupMenu implements AdapterView.OnItemClickListener {

    public View anchor;
    public int selectedIndex = -1;
    public ItemSelectListener selectListener;
    public PopupListener dismissListener;
    public Context context;
    public PopupWindow popupWindow;
    public String[] titles;
    /**
     * Each entry is either an Integer drawable resource or a String loaded with Glide; any other
     * value hides that row's icon.
     */
    public Object[] icons;
    /**
     * A value of 0 means no colour filter is applied to icons.
     */
    public int iconTint;

    public PopupMenu(Context context, View anchor, String[] titles, Object[] images, int selectedIndex,
            ItemSelectListener listener) {
        this.context = context;
        this.anchor = anchor;
        this.titles = titles;
        this.icons = images;
        this.selectListener = listener;
        this.selectedIndex = selectedIndex;

        // A length mismatch is only logged as a stack trace, and construction still continues.
        if (images != null && images.length != this.titles.length) {
            try {
                throw new Exception("titles number can not match images count");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    public void dismissPopup() {
        // A null popup means show has never run, so there is nothing to dismiss.
        if (popupWindow == null)
            return;
        if (popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }

    public void show() {
        if (popupWindow == null) {
            // The window is built once, on the first show, and reused after that.
            buildPopup();
        }
        if (!popupWindow.isShowing()) {
            // The x offset is the anchor width minus the popup's configured width: a 300px anchor
            // and a 200px popup give 100px, which lines up their right edges.
            popupWindow.showAsDropDown(anchor, anchor.getWidth() - popupWindow.getWidth(), 0);
            if (dismissListener != null) {
                // onShown fires only when this call actually opened the popup, not when it was
                // already showing.
                dismissListener.onShown(this);
            }
        }
    }

    /**
     * Implementations must assign popupWindow, because show uses it right after calling this.
     */
    public abstract void buildPopup();

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The popup closes before the selection is reported.
        dismissPopup();
        if (selectListener != null) {
            selectListener.onItemSelected(position);
        }
    }

    /**
     * Caches the three row views in the row's tag so recycled rows skip findViewById.
     */
    public static class ViewHolder {
        public ImageView iconView;
        public TextView textView;
        public ImageView checkView;
    }

    public class MenuAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return titles.length;
        }

        @Override
        public Object getItem(int position) {
            // Rows are identified only by position, so the item and id values are placeholders
            // that nothing here reads.
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int i, View v, ViewGroup p) {
            ViewHolder viewHolder;
            // A null convert view means a fresh row is inflated and its holder attached; otherwise
            // the holder is read back from the tag.
            if (v == null) {
                viewHolder = new ViewHolder();
                v = LayoutInflater.from(context).inflate(R.layout.frm_list_pop_adapter, null);
                viewHolder.iconView = (ImageView)v.findViewById(R.id.ivIcon);
                viewHolder.textView = (TextView)v.findViewById(R.id.tvIcon);
                viewHolder.checkView = (ImageView)v.findViewById(R.id.iv_selected);
                v.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder)v.getTag();
            }
            // 设置icon
            if (icons == null) {
                // With no icon array the icon is GONE, so the text takes its space; an unusable
                // entry in a non-null array becomes INVISIBLE instead, keeping the rows aligned.
                viewHolder.iconView.setVisibility(View.GONE);
            } else {
                viewHolder.iconView.setVisibility(View.VISIBLE);
                if (icons[i] instanceof Integer) {
                    viewHolder.iconView.setImageResource((Integer)icons[i]);
                } else if (icons[i] instanceof String) {
                    com.bumptech.glide.Glide.with(context).load((String) icons[i]).into(viewHolder.iconView);
                } else {
                    viewHolder.iconView.setVisibility(View.INVISIBLE);
                }

                if (iconTint != 0) {
                    viewHolder.iconView.setColorFilter(iconTint);
                }
            }
            // 设置选中项
            if (i == selectedIndex) {
                viewHolder.textView.setTextColor(ContextCompat.getColor(context, R.color.text_blue));
                viewHolder.checkView.setVisibility(View.VISIBLE);
            } else {
                viewHolder.textView.setTextColor(ContextCompat.getColor(context, R.color.text_black));
                viewHolder.checkView.setVisibility(View.INVISIBLE);
            }
            viewHolder.textView.setText(titles[i]);
            return v;
        }
    }

}
