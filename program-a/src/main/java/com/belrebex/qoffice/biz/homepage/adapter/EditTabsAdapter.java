/*
 * Shows tab names as chips in two modes. Mode 0 is the current tabs, where the first fixCount tabs
 * are pinned. Any other mode is the candidate tabs that can be added. In mode 0, edit mode shows
 * remove badges and routes taps to onRemoveTab. Outside edit mode, the selected tab is highlighted
 * and a tap passes the tab's name to itemClick. Dragging reorders only the tabs after the pinned
 * ones.
 */
package com.belrebex.qoffice.biz.homepage.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;

import com.belrebex.base.R;
import com.belrebex.base.core.CallbackT;
import com.belrebex.base.core.widget.adapter.CommonAdapter;
import com.belrebex.base.core.widget.adapter.ViewHolder;
import com.belrebex.component.util.CollectionsUtil;
import com.belrebex.component.widget.recyclerview.draghelper.ItemTouchHelperAdapter;
import com.belrebex.qoffice.biz.homepage.model.ConfigVo.TabVo;

import java.util.List;

public class EditTabsAdapter extends CommonAdapter<TabVo> implements ItemTouchHelperAdapter {
    /**
     * This only affects binding. The caller must refresh the list after toggling it for the badges
     * and highlight to change.
     */
    private boolean isEdit;

    /**
     * A value of 0 means the current tabs. Any other value means the add list, where every tap
     * calls onAddTab.
     */
    private int mType;
    private EditTabsListener mEditTabsListener;
    private int selectIndex;
    private String selectName;
    /**
     * Positions below this count are pinned. They never show a remove badge, never react to a tap
     * in edit mode, and can't be moved or moved onto.
     */
    private int fixCount;

    private CallbackT<String> itemClick;


    public EditTabsAdapter(Context context, int layoutId, List<TabVo> datas, EditTabsListener editTabsListener
            , int type) {
        super(context, layoutId, datas);
        mEditTabsListener = editTabsListener;
        mType = type;
    }

    public void setEdit(boolean edit) {
        isEdit = edit;
    }

    /**
     * Only selectName is read while binding. The highlight is chosen by name equality, so two tabs
     * with the same name would both be highlighted.
     */
    public void setSelectName(int selectIndex, String selectName) {
        this.selectIndex = selectIndex;
        this.selectName = selectName;
    }

    public void setFixCount(int fixCount) {
        this.fixCount = fixCount;
    }

    public void setItemClick(CallbackT<String> itemClick) {
        this.itemClick = itemClick;
    }

    @Override
    protected void convert(ViewHolder holder, final TabVo tabVo) {

    }

    @Override
    public void convert(final ViewHolder holder, final TabVo tabVo, final int position) {
        TextView tvName = (TextView) holder.getView(R.id.tv_name);
        tvName.setText(tabVo.getName());
        if(mType == 0) {
            holder.setVisible(com.belrebex.uban.R.id.fi_add, false);
            if(isEdit) {
                // With fixCount 2, positions 0 and 1 get no remove badge, and position 2 onward
                // do.
                holder.setVisible(com.belrebex.uban.R.id.fi_remove, position >= fixCount);
            } else {
                holder.setVisible(com.belrebex.uban.R.id.fi_remove, false);
            }
            // The highlight only appears outside edit mode. In edit mode the selected tab falls
            // back to the pinned or normal colour.
            if(!isEdit && TextUtils.equals(selectName, tabVo.getName())) {
                tvName.setTextColor(mContext.getResources().getColor(com.belrebex.push.R.color.c_brand));
                tvName.setBackgroundResource(com.belrebex.uban.R.drawable.gray_solid_brand_corner4);
            } else {
                // A pinned tab is drawn grey and a movable tab is drawn dark, so the user can see
                // which tabs can't be moved.
                if(position < fixCount) {
                    tvName.setTextColor(mContext.getResources().getColor(com.belrebex.push.R.color.c_gray3));
                } else {
                    tvName.setTextColor(mContext.getResources().getColor(com.belrebex.push.R.color.c_dark));
                }
                tvName.setBackgroundResource(com.belrebex.uban.R.drawable.gray_solid_round4);
            }
        } else {
            holder.setVisible(com.belrebex.uban.R.id.fi_add, true);
            holder.setVisible(com.belrebex.uban.R.id.fi_remove, false);
            tvName.setTextColor(mContext.getResources().getColor(com.belrebex.push.R.color.c_dark));
            tvName.setBackgroundResource(com.belrebex.uban.R.drawable.gray_border_round4);
        }

        // The listener captures the position at bind time, and that position is checked against
        // fixCount when the row is tapped.
        holder.itemView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                if(mType == 0) {
                    if(isEdit) {
                        // This repeats the pinned check so that a tap on a pinned tab can't remove
                        // it, even though its badge is hidden.
                        if(mEditTabsListener != null && position >= fixCount) {
                            mEditTabsListener.onRemoveTab(tabVo);
                        }
                    } else {
                        if(itemClick != null) {
                            itemClick.call(tabVo.getName());
                        }
                    }
                } else {
                    if(mEditTabsListener != null) {
                        mEditTabsListener.onAddTab(tabVo);
                    }
                }

            }
        });
    }

    @Override
    public boolean onItemMove(int fromPosition, int toPosition) {
        // A refused move still returns true, so the drag helper stops retrying. The list and the
        // display stay as they are. With fixCount 2, a move from 3 to 1 is ignored.
        if (fromPosition < fixCount || toPosition < fixCount) {
            return true;
        }
        CollectionsUtil.move(mDatas, fromPosition, toPosition);
        notifyItemMoved(fromPosition, toPosition);
        return true;
    }

    @Override
    public void onItemDismiss(int position) {
        // Removing from the list before notifying keeps the adapter's count in step with the
        // removed row.
        mDatas.remove(position);
        notifyItemRemoved(position);
    }

    public interface EditTabsListener {
        void onRemoveTab(TabVo tabVo);
        void onAddTab(TabVo tabVo);
    }
}
