/*
 * Lists portal elements in one of two modes. Shown elements get a remove button and a drag handle.
 * Hidden elements get an add button and no handle. Add and remove taps are reported to
 * EditPortalListener. A press on the handle asks OnStartDragListener to start a drag. The drag
 * helper then calls onItemMove, which reorders the backing list in place.
 */
package com.belrebex.qoffice.biz.homepage.adapter;

import android.content.Context;
import android.support.v4.view.MotionEventCompat;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import butterknife.internal.DebouncingOnClickListener;

import com.belrebex.base.R;
import com.belrebex.base.core.widget.adapter.CommonAdapter;
import com.belrebex.base.core.widget.adapter.ViewHolder;
import com.belrebex.component.widget.recyclerview.draghelper.ItemTouchHelperAdapter;
import com.belrebex.component.widget.recyclerview.draghelper.OnStartDragListener;
import com.belrebex.qoffice.biz.homepage.model.AppPortalElementVo;

import java.util.Collections;
import java.util.List;

public class EditPortalAdapter extends CommonAdapter<AppPortalElementVo> implements ItemTouchHelperAdapter {

    /**
     * This holds TYPE_SHOW or TYPE_HIDE. Any value other than TYPE_HIDE is bound as the shown
     * list.
     */
    private int mType;

    public static final int TYPE_SHOW = 1;
    public static final int TYPE_HIDE = 2;
    private OnStartDragListener mStartDragListener;
    private EditPortalListener mEditPortalListener;

    public EditPortalAdapter(Context context, int layoutId, List<AppPortalElementVo> datas, int type,
                             OnStartDragListener startDragListener, EditPortalListener editPortalListener) {
        super(context, layoutId, datas);
        mType = type;
        mStartDragListener = startDragListener;
        mEditPortalListener = editPortalListener;
    }

    @Override
    protected void convert(final ViewHolder holder, final AppPortalElementVo appPortalElementVo) {

        holder.setText(R.id.tv_title, appPortalElementVo.getElementName());
        ImageView switchView = (ImageView) holder.getView(com.belrebex.uban.R.id.iv_switch);
        ImageView dragView = (ImageView) holder.getView(com.belrebex.uban.R.id.iv_drag);
        // Hidden elements can only be added, so their drag handle is hidden and never gets a touch
        // listener.
        if (mType == TYPE_HIDE) {
            switchView.setImageResource(com.belrebex.uban.R.drawable.edit_add);
            switchView.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View v) {
                    if (mEditPortalListener != null) {
                        mEditPortalListener.onAddPortal(appPortalElementVo);
                    }
                }
            });
            dragView.setVisibility(View.GONE);
        } else {
            switchView.setImageResource(com.belrebex.uban.R.drawable.edit_remove);
            switchView.setOnClickListener(new DebouncingOnClickListener() {

                @Override
                public void doClick(View v) {
                    if (mEditPortalListener != null) {
                        mEditPortalListener.onRemovePortal(appPortalElementVo);
                    }
                }
            });
            dragView.setVisibility(View.VISIBLE);
            // The drag starts as soon as a finger goes down on the handle, not after a long press.
            // Returning false leaves the event unconsumed.
            dragView.setOnTouchListener((v, event) -> {
                if (mStartDragListener != null) {
                    if ((MotionEventCompat.getActionMasked(event) == MotionEvent.ACTION_DOWN)) {
                        mStartDragListener.onStartDrag(holder);
                    }
                }
                return false;
            });
        }
    }

    @Override
    public boolean onItemMove(int fromPosition, int toPosition) {
        Collections.swap(mDatas, fromPosition, toPosition);
        notifyItemMoved(fromPosition, toPosition);
        return true;
    }

    @Override
    public void onItemDismiss(int position) {
    }

    /**
     * The adapter only reports taps through this interface. Moving the element between lists is
     * left to the implementer.
     */
    public interface EditPortalListener{
        void onRemovePortal(AppPortalElementVo element);
        void onAddPortal(AppPortalElementVo element);
    }
}
