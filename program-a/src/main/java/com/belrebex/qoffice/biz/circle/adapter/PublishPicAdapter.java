package com.belrebex.qoffice.biz.circle.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.belrebex.component.widget.recyclerview.draghelper.ItemTouchHelperAdapter;
import com.belrebex.qoffice.biz.circle.model.ImageVO;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.Collections;
import java.util.List;

/**
 * The pictures of a post being written, in a grid; a long press drags one to another place.
 * It shares the draft's list, so the screen changes the list and notifies.
 */
public class PublishPicAdapter extends RecyclerView.Adapter<PublishPicAdapter.PicHolder> implements ItemTouchHelperAdapter {

    private final Activity mContext;
    private List<ImageVO> mList;

    public PublishPicAdapter(Activity context, List<ImageVO> list) {
        mContext = context;
        mList = list;
    }

    public void setList(List<ImageVO> list) {
        mList = list;
        notifyDataSetChanged();
    }

    @Override
    public PicHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        SimpleDraweeView view = new SimpleDraweeView(mContext);
        int size = parent.getWidth() > 0 ? parent.getWidth() / 4 : ViewGroup.LayoutParams.WRAP_CONTENT;
        view.setLayoutParams(new RecyclerView.LayoutParams(size, size));
        return new PicHolder(view);
    }

    @Override
    public void onBindViewHolder(PicHolder holder, int position) {
        String url = mList.get(position).getUrl();
        if (url != null) {
            holder.image.setImageURI(url.startsWith("/") ? "file://" + url : url);
        }
    }

    @Override
    public int getItemCount() {
        return mList == null ? 0 : mList.size();
    }

    @Override
    public boolean onItemMove(int fromPosition, int toPosition) {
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
