/*
 * Binds pending-message rows and keeps the edit-mode selection as a list of message ids. Taps go
 * through clickItem and bulk changes go through selectAll. Both change mSelectList, redraw the
 * affected rows and hand the listener a fresh copy of the selection. convert reads editMode and
 * mSelectList to show and tick each row's check box.
 */
package com.belrebex.qoffice.biz.im.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;

import com.belrebex.base.core.widget.adapter.CommonAdapter;
import com.belrebex.base.core.widget.adapter.ViewHolder;
import com.belrebex.component.util.time.TimeUtils;
import com.belrebex.qoffice.biz.im.model.DealMessageVo;
import com.belrebex.uban.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The pending messages: sender, chat, content and time; in edit mode each row has a check box and
 * the selection (message ids) goes to the OnSelectItemListener on every change.
 */
public class MessageDealAdapter extends CommonAdapter<DealMessageVo> {

    public interface OnSelectItemListener {
        void onSelect(List<Long> selectList);
    }

    /**
     * Whether rows show their check box; convert reads it on each bind.
     */
    private boolean editMode;
    /**
     * Selected message ids in the order they were picked; emptied whenever the mode is switched.
     */
    private final List<Long> mSelectList = new ArrayList<>();
    private OnSelectItemListener mOnSelectItemListener;

    public MessageDealAdapter(Context context, List<DealMessageVo> datas) {
        super(context, R.layout.item_message_deal, datas);
    }

    public void setOnSelectItemListener(OnSelectItemListener listener) {
        mOnSelectItemListener = listener;
    }

    /**
     * Switching the mode either way drops the selection and redraws every row; the listener is not
     * called here.
     */
    public void setEditMode(boolean edit) {
        editMode = edit;
        mSelectList.clear();
        notifyDataSetChanged();
    }

    /**
     * Toggles the row's id, so a second tap on the same row removes it. Only that row is redrawn,
     * then the listener gets the new list.
     */
    public void clickItem(int position, DealMessageVo vo) {
        if (mSelectList.contains(vo.mid)) {
            mSelectList.remove(vo.mid);
        } else {
            mSelectList.add(vo.mid);
        }
        notifyItemChanged(position);
        notifySelect();
    }

    /**
     * false empties the selection; true selects each row of mDatas.
     */
    public void selectAll(boolean select) {
        mSelectList.clear();
        if (select) {
            for (DealMessageVo vo : mDatas) {
                mSelectList.add(vo.mid);
            }
        }
        notifyDataSetChanged();
        notifySelect();
    }

    private void notifySelect() {
        if (mOnSelectItemListener != null) {
            // A copy, so the listener can keep or change its list without touching the adapter's.
            mOnSelectItemListener.onSelect(new ArrayList<>(mSelectList));
        }
    }

    @Override
    protected void convert(ViewHolder holder, DealMessageVo vo) {
        CheckBox check = holder.getView(R.id.deal_check);
        check.setVisibility(editMode ? View.VISIBLE : View.GONE);
        check.setChecked(mSelectList.contains(vo.mid));
        // Group messages show both names: name "Li" and groupName "Sales" give "Li · Sales".
        // Without a group name, only the name is shown.
        holder.setText(R.id.deal_name, TextUtils.isEmpty(vo.groupName) ? vo.name : vo.name + " · " + vo.groupName);
        holder.setText(R.id.deal_content, vo.getContent());
        holder.setText(R.id.deal_time, TimeUtils.formatSimpleDate4(vo.sendTime));
    }
}
