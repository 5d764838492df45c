/*
 * Shows rows of three strings in a ListView, each row filling the name, second line and amount
 * views of item_packet_row; its owner fills rows directly and must call notifyDataSetChanged
 * afterwards.
 */
package com.belrebex.qoffice.biz.redpacket;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.belrebex.uban.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows of the red packet lists: each row is {who, second line, amount}.
 */
class PacketRowAdapter extends BaseAdapter {
    /**
     * Each entry needs at least three strings: index 0 is the name, 1 the second line, 2 the
     * amount.
     */
    final List<String[]> rows = new ArrayList<>();

    @Override
    public int getCount() {
        return rows.size();
    }

    @Override
    public String[] getItem(int position) {
        return rows.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position serves as the id, since a row carries no id of its own.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Inflates only when no recycled view is offered; a recycled view has all three texts
        // overwritten below.
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_packet_row, parent, false);
        }
        String[] row = rows.get(position);
        ((TextView) convertView.findViewById(R.id.packet_row_name)).setText(row[0]);
        ((TextView) convertView.findViewById(R.id.packet_row_sub)).setText(row[1]);
        ((TextView) convertView.findViewById(R.id.packet_row_amount)).setText(row[2]);
        return convertView;
    }
}
