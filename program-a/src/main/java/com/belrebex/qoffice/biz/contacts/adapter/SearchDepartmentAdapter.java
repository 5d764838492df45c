/*
 * Shows department search results with the search key highlighted in each name, plus a checkbox
 * showing whether the branch is already in selectedList. mode is fixed at construction: 1 hides
 * the checkbox for single selection, and any other value shows the checked state. setKey replaces
 * the highlight key for rows drawn afterward.
 */
package com.belrebex.qoffice.biz.contacts.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.belrebex.component.widget.adapter.MyBaseAdapter;
import com.belrebex.component.widget.adapter.ViewHolder;
import com.belrebex.core.utils.AppCommonUtils;
import com.belrebex.router.model.IBranchVo;
import com.belrebex.uban.R;

import java.util.List;

public class SearchDepartmentAdapter extends MyBaseAdapter<IBranchVo> {
    private LayoutInflater inflater;
    private List<IBranchVo> selectedList;
    private int mode;
    private String mKey;

    public SearchDepartmentAdapter(Context context, List<IBranchVo> list, List<IBranchVo> selectedList, String key, int mode) {
        super(context, list);

        this.selectedList = selectedList;
        inflater = LayoutInflater.from(context);
        this.mode = mode;
        this.mKey = key;
    }

    public void setKey(String key) {
        this.mKey = key;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so no rows are requested in that case.
        return mList == null ? 0 : mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids do not stay with an item when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Inflated without a parent, so layout params from the root of
            // select_search_branch_item are not applied.
            convertView = inflater.inflate(R.layout.select_search_branch_item, null);
        }
        IBranchVo branch = mList.get(position);
        final TextView mTvTitle = (TextView) ViewHolder.get(convertView, com.belrebex.base.R.id.tv_title);
        AppCommonUtils.showHighlightText(mTvTitle, branch.getName(), mKey);
        CheckBox checkBox = (CheckBox) ViewHolder.get(convertView, com.belrebex.base.R.id.check_box);
        if (mode == 1) {// 单选模式
            checkBox.setVisibility(View.GONE);
        } else {
            // Membership is tested through AppCommonUtils.isContainsBranch, and both branches set
            // the checked state so a recycled row does not keep the previous row's check.
            if (AppCommonUtils.isContainsBranch(selectedList, branch)) {
                checkBox.setChecked(true);
            } else {
                checkBox.setChecked(false);
            }
        }
        return convertView;
    }
}
