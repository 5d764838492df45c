/*
 * Shows people to pick, each with a check box, by reading two maps keyed by uid string: the
 * current picks and the fixed default picks. The adapter never changes the maps. The caller
 * changes them and calls notifyDataSetChanged, and getView then redraws every row from them.
 */
package com.belrebex.qoffice.biz.contacts.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.belrebex.base.core.widget.avatar.AvatarImageView;
import com.belrebex.qoffice.biz.contacts.model.UserVo;
import com.belrebex.uban.R;

import java.util.List;
import java.util.Map;

/**
 * People to pick, each with a check box that shows whether the person is selected (mode 1 picks
 * one person: no check boxes). People selected by default stay checked and can't be changed.
 */
public class SelectMemberAdapter extends BaseAdapter {

    private final Context mContext;
    private final List<UserVo> mList;
    /**
     * Shared with the caller, not copied; may be null, which counts as nothing picked.
     */
    private final Map<String, UserVo> mSelectedMap;
    /**
     * May be null; people in it show checked and disabled whatever mSelectedMap holds.
     */
    private final Map<String, UserVo> mDefaultSelectedMap;
    private final int mMode;

    public SelectMemberAdapter(Context context, List<UserVo> list, Map<String, UserVo> selectedMap,
                               Map<String, UserVo> defaultSelectedMap, int mode, int type, int selectMeType) {
        mContext = context;
        mList = list;
        mSelectedMap = selectedMap;
        mDefaultSelectedMap = defaultSelectedMap;
        mMode = mode;
    }

    @Override
    public int getCount() {
        // mList must not be null, unlike the two maps.
        return mList.size();
    }

    @Override
    public UserVo getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = View.inflate(mContext, R.layout.select_member_item, null);
        }
        UserVo user = getItem(position);
        String uid = user.getUid();
        // A default pick wins: it is checked even when absent from mSelectedMap and disabled so it
        // cannot be unticked.
        boolean isDefault = mDefaultSelectedMap != null && mDefaultSelectedMap.containsKey(uid);
        CheckBox checkBox = convertView.findViewById(R.id.check_box);
        // Mode 1 hides the box, but its checked state is still set.
        checkBox.setVisibility(mMode == 1 ? View.GONE : View.VISIBLE);
        checkBox.setChecked(isDefault || (mSelectedMap != null && mSelectedMap.containsKey(uid)));
        checkBox.setEnabled(!isDefault);
        // the row takes the taps
        checkBox.setClickable(false);
        ((AvatarImageView) convertView.findViewById(R.id.select_member_item_avatar)).setAvatar(user.getName(), uid);
        ((TextView) convertView.findViewById(R.id.select_member_item_name)).setText(user.getName());
        return convertView;
    }
}
