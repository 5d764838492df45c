/*
 * RecyclerView adapter for a feedback attachment grid of at most four square cells. It shows
 * picked images or videos, plus a trailing add cell while there are fewer than four items.
 * getItemCount and getItemViewType decide which cell each position shows, and onBindViewHolder
 * shows either the add icon or a thumbnail with a delete icon. Add clicks and delete clicks both
 * go to the one listener passed in. The delete icon is tagged with the item's image path so the
 * listener can tell which item was hit.
 */
package com.belrebex.qoffice.biz.setting.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.belrebex.base.core.utils.CommonUtils;
import com.belrebex.component.widget.magicimage.MagicImageView;
import com.belrebex.qoffice.biz.homepage.widget.RoundViewOutlineProvider;
import com.belrebex.qoffice.biz.selector.support.MultiItem;
import com.belrebex.uban.R;

import java.util.ArrayList;

public class FeedbackRecycleAdapter extends RecyclerView.Adapter {

    /**
     * View types: 1 for the add cell, 2 for a picture cell.
     */
    public static final int TYPE_ADD_ICON = 0x001;//添加按钮
    public static final int TYPE_PIC_ICON = TYPE_ADD_ICON+1;//图片

    private ArrayList<MultiItem> itemList;
    private Context context = null;
    private int picWidth = 0;
    private View.OnClickListener onClickListener;


    public FeedbackRecycleAdapter(ArrayList<MultiItem> itemList, int picWidth, View.OnClickListener onClickListener) {
        this.itemList = itemList;
        this.picWidth = picWidth;
        this.onClickListener = onClickListener;
    }


    /**
     * Swaps the list without any notify call, so the caller must tell the RecyclerView that the
     * data changed.
     */
    public void update(ArrayList<MultiItem> itemList) {
        this.itemList = itemList;
    }
    class FeedbackHolder extends RecyclerView.ViewHolder {
        MagicImageView picView;
        ImageView picdeleteView;
        ImageView picAddView;
        View rootView;

        public FeedbackHolder(View itemView) {
            super(itemView);
            picView = (MagicImageView) itemView.findViewById(R.id.pic_view);
            picdeleteView = (ImageView) itemView.findViewById(R.id.pic_delete);
            picAddView = (ImageView) itemView.findViewById(R.id.pic_add_view);
            rootView = itemView.findViewById(com.belrebex.base.R.id.root_layout);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The context is taken from the parent when a view is created; onBindViewHolder later uses
        // it for the placeholder drawable.
        context = parent.getContext();
        View localView = LayoutInflater.from(parent.getContext()).inflate(
                R.layout.feedback_pic_item, null);
        // Each cell is picWidth by picWidth with a 10dp right margin. Because the view is inflated
        // with a null root, these params are set by hand.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(picWidth, picWidth);
        params.rightMargin= CommonUtils.dp2px(10);
        localView.setLayoutParams(params);
        // Rounded 4dp corners are clipped only on Lollipop and later.
        if (CommonUtils.hasLOLLIPOP()) {
            localView.setClipToOutline(true);
            localView.setOutlineProvider(new RoundViewOutlineProvider(CommonUtils.
                    dp2px(4)));
        }
        return new FeedbackHolder(localView);
    }

    @Override
    public int getItemViewType(int position) {
        if (itemList == null || itemList.size() == 0) {
            return TYPE_ADD_ICON;
        } else if (itemList.size() < getItemCount()) {
            if (position < getItemCount()-1) {
                return TYPE_PIC_ICON;
            } else {
                return TYPE_ADD_ICON;
            }
        } else {
            return TYPE_PIC_ICON;
        }
    }

    @Override
    public int getItemCount() {
        if (itemList != null) {
            // The count is capped at four cells: under four items adds one add cell, otherwise
            // exactly four.
            if (itemList.size() < 4) {
                return itemList.size()+1;

            } else {
                return 4;
            }
        }

        // A null list still shows one add cell.
        return 1;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (!(holder instanceof FeedbackHolder)) {
            return;
        }
        FeedbackHolder feedbackHolder =(FeedbackHolder)holder;
        if (getItemViewType(position) == TYPE_ADD_ICON) {
            feedbackHolder.picdeleteView.setVisibility(View.GONE);
            feedbackHolder.picView.setVisibility(View.GONE);
            feedbackHolder.picAddView.setVisibility(View.VISIBLE);
            feedbackHolder.picAddView.setOnClickListener(onClickListener);
        } else if (getItemViewType(position) == TYPE_PIC_ICON) {
            // The position is used directly as the list index; picture positions are always below
            // both the list size and four.
            MultiItem item = itemList.get(position);
            if (item.isVedio) {
                // isVedio picks the video-frame loader over the local image loader; both use size
                // 300 and the same placeholder.
                feedbackHolder.picView.loadVideoImage(item.getImagePath(), 300, context.getResources().getDrawable(com.belrebex.base.R.drawable.xx_ic_slt), null);
            } else {
                feedbackHolder.picView.loadLocalImage(item.getImagePath(), 300, context.getResources().getDrawable(com.belrebex.base.R.drawable.xx_ic_slt), null);
            }
            // The delete icon carries the image path, so the shared click listener can find which
            // attachment to remove.
            feedbackHolder.picdeleteView.setTag(item.getImagePath());
            feedbackHolder.picdeleteView.setVisibility(View.VISIBLE);
            feedbackHolder.picView.setVisibility(View.VISIBLE);
            feedbackHolder.picAddView.setVisibility(View.GONE);
            feedbackHolder.picdeleteView.setOnClickListener(onClickListener);
        }
    }
}
