/*
 * Backs a list view of check records. The list given to the constructor is kept by reference, so
 * setData and addData change the caller's list as well and then ask the view to redraw. getView
 * inflates a fresh row for every call and fills it with the record's date and name, plus its phone
 * and ID number behind fixed labels.
 */
package com.belrebex.qoffice.biz.code.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.belrebex.qoffice.biz.code.data.CheckCodeRecordData;
import com.belrebex.uban.R;

import java.util.List;

public class CheckRecordAdapter extends BaseAdapter {


    /**
     * The caller's own list. setData clears it in place, so it must be mutable and not null.
     */
    private List<CheckCodeRecordData.RecordsDTO> data;
    private Activity context;
    private LayoutInflater inflater;


    public CheckRecordAdapter(Activity context, List<CheckCodeRecordData.RecordsDTO> list) {
        this.context = context;
        this.data = list;
        inflater = LayoutInflater.from(context);
    }

    public void setData(List<CheckCodeRecordData.RecordsDTO> list) {
        this.data.clear();
        this.data.addAll(list);
        notifyDataSetChanged();
    }

    public void addData(List<CheckCodeRecordData.RecordsDTO> list) {
        this.data.addAll(list);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // A null list counts as zero rows.
        return data == null ? 0 : data.size();
    }

    @Override
    public Object getItem(int position) {
        // A position outside the list returns null instead of throwing.
        if (position >= 0 && position < data.size()) {
            return data.get(position);
        } else {
            return null;
        }
    }

    @Override
    public long getItemId(int position) {
        // Row ids are positions, so an item's id changes when items are inserted before it.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Inflates with no parent and ignores convertView, so each call builds a new row.
        View contentView = inflater.inflate(R.layout.check_record_item_layout, null);
        CodeRecordViewHolder holder = new CodeRecordViewHolder(contentView);
        holder.dateTv.setText(data.get(position).getGmtCreate());
        holder.nameTv.setText(data.get(position).getUserName());
        holder.phoneTv.setText("手机号:" + data.get(position).getMobile());
        holder.idTv.setText("身份证号:" + data.get(position).getIdCard());
        return contentView;
    }

    /**
     * Looks up the four text views of one row. A new holder is created on each getView call.
     */
    class CodeRecordViewHolder {
        TextView nameTv;
        TextView phoneTv;
        TextView idTv;
        TextView dateTv;

        CodeRecordViewHolder(View contentView) {
            nameTv = (TextView) contentView.findViewById(R.id.name_tv);
            dateTv = (TextView) contentView.findViewById(R.id.date_tv);
            phoneTv = (TextView) contentView.findViewById(R.id.phone_tv);
            idTv = (TextView) contentView.findViewById(R.id.id_tv);
        }
    }
}
