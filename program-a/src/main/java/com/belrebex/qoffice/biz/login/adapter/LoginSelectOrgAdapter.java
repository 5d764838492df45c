/*
 * Backs the login org picker list, inflating one row per OrganizationVo and filling in its name
 * and divider. Rows are recycled through convertView, so each call resets the divider visibility
 * rather than relying on the inflated default.
 */
package com.belrebex.qoffice.biz.login.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.belrebex.component.widget.adapter.MyBaseAdapter;
import com.belrebex.component.widget.adapter.ViewHolder;
import com.belrebex.qoffice.biz.contacts.model.OrganizationVo;
import com.belrebex.uban.R;

import java.util.List;

public class LoginSelectOrgAdapter extends MyBaseAdapter<OrganizationVo> {
    private Context mContext;

    public LoginSelectOrgAdapter(Context mContext, List<OrganizationVo> list) {
        super(mContext, list);
        this.mContext = mContext;
    }


    /**
     * Returns null rather than throwing when the list is null or empty; otherwise it indexes
     * directly, so an out-of-range position still throws.
     */
    @Override
    public OrganizationVo getItem(int position) {
        if (mList != null && mList.size() != 0) {
            return mList.get(position);
        }

        return null;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.login_select_org_item, parent, false);
        }

        OrganizationVo vo = mList.get(position);

        View lineView = ViewHolder.get(convertView, com.belrebex.push.R.id.line);
        TextView nameTv = (TextView) ViewHolder.get(convertView, com.belrebex.push.R.id.name);

        // the last item hides its divider line
        if (position == (getCount() - 1)) {
            lineView.setVisibility(View.INVISIBLE);
        } else {
            // Setting VISIBLE again matters because a recycled row may have been the last row
            // before: with 3 items, the row hidden at position 2 can be reused at position 0.
            lineView.setVisibility(View.VISIBLE);
        }
        nameTv.setText(vo.name);


        return convertView;
    }
}
