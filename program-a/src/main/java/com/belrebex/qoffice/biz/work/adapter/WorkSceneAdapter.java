/*
 * Lists workbench scene cards for editing: each row shows the card name, a checkbox that writes
 * isShow into the card, and a drag handle. Touching the handle asks the OnStartDragListener to
 * start a drag, and onItemMove reorders the backing list as rows are dragged.
 */
package com.belrebex.qoffice.biz.work.adapter;

import android.content.Context;
import android.support.v4.view.MotionEventCompat;
import android.view.MotionEvent;
import android.widget.CheckBox;

import com.belrebex.base.core.widget.adapter.CommonAdapter;
import com.belrebex.base.core.widget.adapter.ViewHolder;
import com.belrebex.component.widget.recyclerview.draghelper.ItemTouchHelperAdapter;
import com.belrebex.component.widget.recyclerview.draghelper.OnStartDragListener;
import com.belrebex.qoffice.biz.work.model.HomeCardVo;
import com.belrebex.uban.R;

import java.util.Collections;
import java.util.List;

/**
 * 工作台场景的设置列表：每行可切换显示，按住右边的把手拖动排序；改动直接写进传入的列表
 */
public class WorkSceneAdapter extends CommonAdapter<HomeCardVo> implements ItemTouchHelperAdapter {
    private final OnStartDragListener mStartDragListener;

    public WorkSceneAdapter(Context context, List<HomeCardVo> datas, OnStartDragListener startDragListener) {
        super(context, R.layout.item_work_scene_a23b, datas);
        mStartDragListener = startDragListener;
    }

    @Override
    protected void convert(ViewHolder holder, HomeCardVo card) {
        holder.setText(R.id.tv_name, card.getCardName());
        CheckBox show = holder.getView(R.id.cb_show);
        // Clears any listener a recycled row still carries before setChecked; otherwise that call
        // would write this state into the card the row showed before.
        show.setOnCheckedChangeListener(null);
        show.setChecked(card.getIsShow() == 1);
        show.setOnCheckedChangeListener((button, checked) -> card.setIsShow(checked ? 1 : 0));
        holder.getView(R.id.iv_drag).setOnTouchListener((v, event) -> {
            // Only the press starts the drag, and returning false leaves the event unconsumed;
            // with a null listener the handle does nothing.
            if (MotionEventCompat.getActionMasked(event) == MotionEvent.ACTION_DOWN && mStartDragListener != null) {
                mStartDragListener.onStartDrag(holder);
            }
            return false;
        });
    }

    @Override
    public boolean onItemMove(int fromPosition, int toPosition) {
        // Exchanges just these two entries, so it expects neighbouring positions, one step per
        // call: moving 0 to 1 in [A, B, C] gives [B, A, C].
        Collections.swap(mDatas, fromPosition, toPosition);
        notifyItemMoved(fromPosition, toPosition);
        return true;
    }

    @Override
    public void onItemDismiss(int position) {
    }
}
