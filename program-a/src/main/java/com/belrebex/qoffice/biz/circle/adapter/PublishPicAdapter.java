/*
 * Builds its cells in code: square cells a quarter of the grid's width showing each picture
 * through Fresco, then one add cell while fewer than MAX pictures are held. Drag moves swap
 * entries of the shared list in place and dismissals remove them, so the draft sees each change at
 * once.
 */
package com.belrebex.qoffice.biz.circle.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

import com.belrebex.component.widget.recyclerview.draghelper.ItemTouchHelperAdapter;
import com.belrebex.qoffice.biz.circle.model.ImageVO;
import com.belrebex.qoffice.biz.selector.MultiPictureSelectorActivity;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.Collections;
import java.util.List;

/**
 * The pictures of a post being written, in a grid; a long press drags one to another place.
 * It shares the draft's list, so the screen changes the list and notifies. Below nine pictures a
 * last cell "+" picks more (MultiPictureSelectorActivity, answered to the screen as 10001).
 */
public class PublishPicAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements ItemTouchHelperAdapter {
    /** The most pictures a post holds. */
    public static final int MAX = 9;
    /**
     * View type of the trailing add cell; picture cells use 0.
     */
    private static final int TYPE_ADD = 1;

    private final Activity mContext;
    /**
     * May be null, which pictures() counts as zero, leaving only the add cell.
     */
    private List<ImageVO> mList;

    public PublishPicAdapter(Activity context, List<ImageVO> list) {
        mContext = context;
        mList = list;
    }

    public void setList(List<ImageVO> list) {
        mList = list;
        notifyDataSetChanged();
    }

    private int pictures() {
        return mList == null ? 0 : mList.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Example: with 3 pictures, positions 0 to 2 are pictures and position 3 is the add cell.
        return position < pictures() ? 0 : TYPE_ADD;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Before the parent is laid out its width is 0, so cells fall back to WRAP_CONTENT; a
        // 1080-pixel-wide grid gives 270-pixel squares.
        int size = parent.getWidth() > 0 ? parent.getWidth() / 4 : ViewGroup.LayoutParams.WRAP_CONTENT;
        if (viewType == TYPE_ADD) {
            TextView add = new TextView(mContext);
            add.setLayoutParams(new RecyclerView.LayoutParams(size, size));
            add.setGravity(Gravity.CENTER);
            add.setText("+");
            add.setTextSize(28);
            add.setBackgroundColor(0xFFF2F2F2);
            return new RecyclerView.ViewHolder(add) {
            };
        }
        SimpleDraweeView view = new SimpleDraweeView(mContext);
        view.setLayoutParams(new RecyclerView.LayoutParams(size, size));
        return new PicHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (!(holder instanceof PicHolder)) {
            // Asks the selector only for the free slots: with 6 pictures, MAX - 6 = 3.
            holder.itemView.setOnClickListener(v -> MultiPictureSelectorActivity.startActivity(mContext, 0, 10001, MAX - pictures()));
            return;
        }
        String url = mList.get(position).getUrl();
        if (url != null) {
            ((PicHolder) holder).image.setImageURI(url.startsWith("/") ? "file://" + url : url);
        }
    }

    @Override
    public int getItemCount() {
        // With 4 pictures there are 5 cells; at 9 the add cell is dropped and there are 9.
        return pictures() < MAX ? pictures() + 1 : pictures();
    }

    @Override
    public boolean onItemMove(int fromPosition, int toPosition) {
        // Moves to or from the add cell's position are refused, so it stays last.
        if (fromPosition >= pictures() || toPosition >= pictures()) {
            return false;
        }
        Collections.swap(mList, fromPosition, toPosition);
        notifyItemMoved(fromPosition, toPosition);
        return true;
    }

    @Override
    public void onItemDismiss(int position) {
        mList.remove(position);
        notifyItemRemoved(position);
    }

    static class PicHolder extends RecyclerView.ViewHolder {
        final SimpleDraweeView image;

        PicHolder(SimpleDraweeView view) {
            super(view);
            image = view;
        }
    }
}
