/*
 * Binds group members into a list with recycled rows. On each bind the optional MemberLetterIndex
 * decides whether the row heads its letter section. When the list is a search list, the first
 * match of the key in the name is colored. The row is tagged with its member, so the shared click
 * listener can read who was tapped.
 */
package com.belrebex.qoffice.biz.im.adapter;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.belrebex.base.core.widget.avatar.AvatarImageView;
import com.belrebex.core.widget.letter.MemberLetterIndex;
import com.belrebex.qoffice.biz.im.model.GroupMemberVo;
import com.belrebex.uban.R;

import java.util.List;

/**
 * Members of a group (cid) with the name shown in it: with a letter index, each first member of
 * a letter shows that letter above it; a search list (type 7) marks the key in the names. A tap
 * on a row goes to the click listener with the member as the view's tag.
 */
public class SelectMemberNickAdapter extends BaseAdapter {
    private final Context mContext;
    private final List<GroupMemberVo> mList;
    private final MemberLetterIndex mLetterIndex;
    /**
     * 7 turns on key highlighting; other values show names plain.
     */
    private final int mType;
    private View.OnClickListener mListener;
    /**
     * Set by setKey; it shows on the next redraw, since nothing here calls notifyDataSetChanged.
     */
    private String mKey;

    public SelectMemberNickAdapter(Context context, List<GroupMemberVo> list, MemberLetterIndex letterIndex, int type, long cid) {
        mContext = context;
        mList = list;
        mLetterIndex = letterIndex;
        mType = type;
    }

    public void setOnclickListener(View.OnClickListener listener) {
        mListener = listener;
    }

    public void setKey(String key) {
        mKey = key;
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public GroupMemberVo getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so they do not follow a member when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is reused as is, so every view below is reset on each bind and no old
        // values show through.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_group_member, parent, false);
        }
        GroupMemberVo vo = getItem(position);
        TextView letter = convertView.findViewById(R.id.member_letter);
        // -1 when no index is given, which hides the letter.
        int section = mLetterIndex == null ? -1 : mLetterIndex.getSectionForPosition(position);
        // The letter shows only on the first row of its section: with B starting at position 3,
        // row 3 shows B and row 4 hides it. The index's sections must be Strings for the cast
        // below.
        if (section >= 0 && mLetterIndex.getPositionForSection(section) == position) {
            letter.setVisibility(View.VISIBLE);
            letter.setText((String) mLetterIndex.getSections()[section]);
        } else {
            letter.setVisibility(View.GONE);
        }
        ((AvatarImageView) convertView.findViewById(R.id.user_avatar)).setAvatar(vo.name, vo.uid);
        TextView name = convertView.findViewById(R.id.user_name);
        // Only the first, case-sensitive match is marked: name "Zhang Wei" with key "Wei" gives
        // start 6 and colors characters 6 to 9.
        int start = mType == 7 && !TextUtils.isEmpty(mKey) && vo.name != null ? vo.name.indexOf(mKey) : -1;
        if (start >= 0) {
            SpannableString text = new SpannableString(vo.name);
            text.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(com.belrebex.push.R.color.c_brand)),
                    start, start + mKey.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            name.setText(text);
        } else {
            name.setText(vo.name);
        }
        View row = convertView.findViewById(R.id.member_row);
        // The listener reads the member back through getTag on the clicked view; with a null
        // listener, taps do nothing.
        row.setTag(vo);
        row.setOnClickListener(mListener);
        return convertView;
    }
}
