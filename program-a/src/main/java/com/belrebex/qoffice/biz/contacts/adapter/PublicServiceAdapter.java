/*
 * Lists public services in a ListView-style adapter, each row showing the service name and its
 * sub-service count in the department_item layout.
 */
package com.belrebex.qoffice.biz.contacts.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.belrebex.base.R;
import com.belrebex.component.widget.adapter.MyBaseAdapter;
import com.belrebex.component.widget.adapter.ViewHolder;
import com.belrebex.qoffice.biz.contacts.model.ServiceVO;

import java.util.List;

public class PublicServiceAdapter extends MyBaseAdapter<ServiceVO> {
    public PublicServiceAdapter(Context context, List<ServiceVO> list) {
        super(context, list);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A new row is inflated only when convertView is null; both text views are refilled on
        // every call, so a reused row carries no stale values.
        if (convertView == null) {
            convertView = View.inflate(mContext, R.layout.department_item, null);
        }
        TextView tvName = (TextView) ViewHolder.get(convertView, R.id.tv_name);
        TextView tvServiceCount = (TextView) ViewHolder.get(convertView, R.id.tv_user_count);

        ServiceVO serviceVO = mList.get(position);
        tvName.setText(serviceVO.service);
        // The count is converted to a String because setText with an int would be treated as a
        // resource id.
        tvServiceCount.setText(String.valueOf(serviceVO.subServiceCount));
        return convertView;
    }
}
