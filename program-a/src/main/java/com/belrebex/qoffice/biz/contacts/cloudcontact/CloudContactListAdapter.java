/*
 * Shows cloud contacts as checkable rows whose check box appears only in select mode, which
 * setSelectedType switches and redraws. The selection list belongs to the caller and is only read
 * here, through contains on each bind.
 */
package com.belrebex.qoffice.biz.contacts.cloudcontact;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckedTextView;

import com.belrebex.qoffice.biz.contacts.model.CloudContactVo;
import com.belrebex.qoffice.biz.contacts.model.CloudContactsIndex;

import java.util.List;

/**
 * The cloud address book: name and first number of each contact; in select mode each row is
 * ticked when the contact is in the shared selection.
 */
public class CloudContactListAdapter extends BaseAdapter {

    private final Activity mContext;
    private final List<CloudContactVo> mList;
    private final List<CloudContactVo> mSelectList;
    private final CloudContactsIndex mIndex;
    /**
     * False by default, and rows then show no check box at all.
     */
    private boolean selectedType;

    public CloudContactListAdapter(Activity context, List<CloudContactVo> list, List<CloudContactVo> selectList,
                                   CloudContactsIndex index) {
        mContext = context;
        mList = list;
        mSelectList = selectList;
        mIndex = index;
    }

    public boolean getSelectedType() {
        return selectedType;
    }

    public void setSelectedType(boolean selectedType) {
        this.selectedType = selectedType;
        notifyDataSetChanged();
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
        // Uses the contact's contactId, not the position, so ids stay with their contacts.
        return mList.get(position).contactId;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CheckedTextView view = convertView instanceof CheckedTextView ? (CheckedTextView) convertView
                : (CheckedTextView) View.inflate(mContext, android.R.layout.simple_list_item_multiple_choice, null);
        CloudContactVo vo = mList.get(position);
        // A missing or empty number list shows the name alone; otherwise two spaces and the first
        // number follow it.
        String phone = vo.phonesary == null || vo.phonesary.isEmpty() ? "" : "  " + vo.phonesary.get(0);
        view.setText(vo.username + phone);
        // Reset on every bind so a recycled row does not keep the ticked drawable of its previous
        // contact; 0 removes the check mark outside select mode.
        view.setCheckMarkDrawable(selectedType ? android.R.drawable.checkbox_off_background : 0);
        // Ticked only in select mode, and membership is decided by CloudContactVo equality.
        view.setChecked(selectedType && mSelectList.contains(vo));
        if (view.isChecked()) {
            view.setCheckMarkDrawable(android.R.drawable.checkbox_on_background);
        }
        return view;
    }
}
