package com.belrebex.qoffice.biz.main.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.belrebex.qoffice.biz.contacts.model.OrganizationVo;
import com.belrebex.uban.R;

import java.util.List;

/**
 * The organizations to switch to; the selected one (the current organization) is marked.
 */
public class SelectOrgAdapter extends BaseAdapter {
    private Context mContext;
    private List<OrganizationVo> mList;
    private long mSelectId;

    public SelectOrgAdapter(Context context, List<OrganizationVo> list) {
        mContext = context;
        mList = list;
    }

    public void setSelect(long orgId) {
        mSelectId = orgId;
    }

    @Override
    public int getCount() {
        return mList == null ? 0 : mList.size();
    }

    @Override
    public OrganizationVo getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.select_org_item, parent, false);
        }
        OrganizationVo vo = getItem(position);
        ((TextView) convertView.findViewById(R.id.org_name)).setText(vo.name);
        convertView.findViewById(R.id.org_select).setVisibility(vo.id == mSelectId ? View.VISIBLE : View.GONE);
        return convertView;
    }
}
