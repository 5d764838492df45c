/*
 * Binds a list of OrgViewItem rows to checkable text rows for the multi picker. Each row's tick
 * comes from the caller's selection maps, looked up by id, so it follows whatever the caller has
 * put in them. Every row sends clicks to the one listener the caller passes. That listener finds
 * the clicked row through the position stored as the view's tag. After changing the maps, the
 * caller must refresh the adapter for the ticks to update.
 */
package com.belrebex.qoffice.biz.contacts.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckedTextView;

import com.belrebex.qoffice.biz.contacts.model.OrgViewItem;
import com.belrebex.router.model.IBranchVo;
import com.belrebex.router.model.IUserVo;
import com.belrebex.uban.R;

import java.util.List;
import java.util.Map;

/**
 * One department's rows in the multi picker: sub-departments (type 0) and members (type 1), each
 * ticked when its id is in the shared selection maps. A row carries its position under R.id.item.
 */
public class SelectMultiAdapter extends BaseAdapter {

    private final Activity mContext;
    private final List<OrgViewItem> mList;
    /**
     * Looked up by member uid; when it is null, no member row is ticked.
     */
    private final Map<Long, IUserVo> mSelectUserMap;
    private final Map<Long, IBranchVo> mSelectBranchMap;
    private final View.OnClickListener mListener;

    public SelectMultiAdapter(Activity context, List<OrgViewItem> list, Map<Long, IUserVo> selectUserMap,
                              Map<Long, IBranchVo> selectBranchMap, View.OnClickListener listener) {
        mContext = context;
        mList = list;
        mSelectUserMap = selectUserMap;
        mSelectBranchMap = selectBranchMap;
        mListener = listener;
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row position doubles as the id, so ids do not stay with an item when the list
        // changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Only a recycled CheckedTextView is reused; anything else is replaced by a fresh system
        // multiple-choice row.
        CheckedTextView view = convertView instanceof CheckedTextView ? (CheckedTextView) convertView
                : (CheckedTextView) View.inflate(mContext, android.R.layout.simple_list_item_multiple_choice, null);
        OrgViewItem item = mList.get(position);
        // Any type other than 1 is treated as a department, so its branchVo must be set.
        if (item.type == 1) {
            view.setText(item.userVo.name);
            view.setChecked(mSelectUserMap != null && mSelectUserMap.containsKey(item.userVo.uid));
        } else {
            view.setText(item.branchVo.name);
            // Departments are matched by departmentId; a null map leaves every department row
            // unticked.
            view.setChecked(mSelectBranchMap != null && mSelectBranchMap.containsKey(item.branchVo.departmentId));
        }
        // The shared listener reads this position back to find which item was clicked.
        view.setTag(R.id.item, position);
        view.setOnClickListener(mListener);
        return view;
    }
}
