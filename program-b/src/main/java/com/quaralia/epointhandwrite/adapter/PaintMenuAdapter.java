/*
 * Supplies a fixed six-item bottom menu to a list-type view. getView binds each row to an icon
 * selector chosen by position and to the item's text. Position 0 is the board-mode switch: binding
 * it rewrites the labels of items 0 and 3 and sets isWhiteBoard, which then decides item 3's icon
 * and selection. The item order built in initList must match the position cases in getView.
 */
package com.quaralia.epointhandwrite.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.quaralia.epointhandwrite.R;
import com.quaralia.epointhandwrite.bean.PaintMenuBean;

import java.util.ArrayList;
import java.util.List;

public class PaintMenuAdapter extends BaseAdapter{

    /**
     * Public and also returned by getList, so outside code works on this same list, not a copy.
     */
    public List<PaintMenuBean> list = new ArrayList<>();
    public Context context;
    /**
     * Set from item 0's selected flag each time row 0 is bound, or directly through setWhiteBoard.
     */
    public boolean isWhiteBoard = false;

    public PaintMenuAdapter(Context context) {
        this.context = context;
        initList();
    }

    /**
     * Every item starts unselected; the indexes 0 to 5 given here are the ones that getView's
     * switch and its position 0 and 3 checks rely on.
     */
    private void initList() {
        PaintMenuBean bean = new PaintMenuBean(false, R.drawable.ic_weight_normal, R.drawable.ic_weight_select,
                context.getString(R.string.white_board));
        PaintMenuBean bean1 = new PaintMenuBean(false, R.drawable.ic_weight_normal, R.drawable.ic_weight_select,
                context.getString(R.string.paint_width));
        PaintMenuBean bean2 = new PaintMenuBean(false, R.drawable.ic_color_normal, R.drawable.ic_color_select,
                context.getString(R.string.paint_color));
        PaintMenuBean bean3 = new PaintMenuBean(false, R.drawable.ic_swipe_normal, R.drawable.ic_swipe_select,
                context.getString(R.string.paint_swipe));
        PaintMenuBean bean4 = new PaintMenuBean(false, R.drawable.ic_cancel_normal, R.drawable.ic_cancel_select,
                context.getString(R.string.paint_cancel));
        PaintMenuBean bean5 = new PaintMenuBean(false, R.drawable.ic_clear_normal, R.drawable.ic_clear_select,
                context.getString(R.string.paint_clear));

        list.add(bean);
        list.add(bean1);
        list.add(bean2);
        list.add(bean3);
        list.add(bean4);
        list.add(bean5);
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    public List<PaintMenuBean> getList() {
        return list;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view;
        ViewHolder holder;
        LayoutInflater inflater = LayoutInflater.from(context);
        // A recycled row already carries its ViewHolder as its tag, so view lookups happen only
        // for newly inflated rows.
        if(convertView == null){
            view = inflater.inflate(R.layout.layout_bottommenu_item,null);
            holder = new ViewHolder(view);
            view.setTag(holder);
        }else{
            view = convertView;
            holder = (ViewHolder) convertView.getTag();
        }
        PaintMenuBean bean = (PaintMenuBean) getItem(position);
        // Icons come from selector drawables chosen by position, so the image shown follows the
        // ImageView's selected state set below.
        switch (position){
            case 0:
                holder.img.setImageDrawable(context.getResources().getDrawable(R.drawable.selector_type));
                break;
            case 1:
                holder.img.setImageDrawable(context.getResources().getDrawable(R.drawable.selector_width));
                break;
            case 2:
                holder.img.setImageDrawable(context.getResources().getDrawable(R.drawable.selector_color));
                break;
            case 3:
                // Item 3 swaps its selector according to the value isWhiteBoard has at the moment
                // this row is bound.
                holder.img.setImageDrawable(context.getResources().getDrawable(isWhiteBoard?R.drawable.selector_next:R.drawable.selector_swipe));
                break;
            case 4:
                holder.img.setImageDrawable(context.getResources().getDrawable(R.drawable.selector_cancel));
                break;
            case 5:
                holder.img.setImageDrawable(context.getResources().getDrawable(R.drawable.selector_clear));
                break;
        }
        // Example: with item 0 selected, row 0 gets the white_board label, item 3 gets next_line,
        // and isWhiteBoard becomes true; unselected gives write_board and paint_swipe. Item 3's
        // text changes only here, so it shows the new label only if row 0 was bound before row 3.
        if(position == 0){
            list.get(0).setText(context.getString(bean.isSelected()?R.string.white_board:R.string.write_board));
            holder.img.setSelected(bean.isSelected());

            list.get(3).setText(context.getString(bean.isSelected()?R.string.next_line:R.string.paint_swipe));
            setWhiteBoard(bean.isSelected());
        }
        if(position == 3){
            // In whiteboard mode item 3's own flag is not applied, so its image keeps whatever
            // selected state the view already had.
            if(!isWhiteBoard) {
                holder.img.setSelected(bean.isSelected());
            }
        }

        holder.text.setText(bean.getText());
        return view;
    }

    public boolean isWhiteBoard() {
        return isWhiteBoard;
    }

    public void setWhiteBoard(boolean whiteBoard) {
        isWhiteBoard = whiteBoard;
    }

    /**
     * Caches the text and image views of one layout_bottommenu_item row and is stored as that
     * row's tag.
     */
    public static class ViewHolder{
        public TextView text;
        public ImageView img;

        public ViewHolder(View view) {
            text = (TextView) view.findViewById(R.id.menu_text);
            img = (ImageView) view.findViewById(R.id.menu_img);
        }
    }
}
