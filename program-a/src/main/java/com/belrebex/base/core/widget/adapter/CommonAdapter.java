/*
 * Maps each item position to one entry of mDatas and, when a footer view exists, one extra
 * position after the last entry that renders that footer. Item holders are inflated from the
 * single layout id and get click handlers that read the holder's current adapter position, so
 * clicks still hit the right entry after items move. Binding sends data positions to convert and
 * the footer position to initFooterView.
 */
package com.belrebex.base.core.widget.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * RecyclerView adapter of one item layout: subclasses fill an item in {@link #convert}. Clicks and
 * long clicks on an item go to the {@link OnItemClickListener} (debounced unless ignoreDebounce).
 * An optional footer view (added with {@link #addFooterView}) follows the items; subclasses with
 * paging show "more"/"no more" in it from {@link #initFooterView}.
 */
public abstract class CommonAdapter<T> extends RecyclerView.Adapter<ViewHolder> {

    public interface OnItemClickListener<T> {
        void onItemClick(View view, RecyclerView.ViewHolder holder, T item, int position);

        default boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, T item, int position) {
            return false;
        }
    }

    /** Runs after an item of the adapter has been opened (e.g. to report the click). */
    public interface AfterClickCallback {
        void afterClick();
    }

    /**
     * Set far from the type 0 that super returns for every item, so the footer type never clashes
     * with the item type.
     */
    private static final int TYPE_FOOTER = Integer.MIN_VALUE + 1;
    private static final long DEBOUNCE_MS = 500L;

    protected Context mContext;
    protected int mLayoutId;
    protected List<T> mDatas;
    protected LayoutInflater mInflater;
    protected OnItemClickListener<T> mOnItemClickListener;
    protected View footerView;
    protected boolean ignoreDebounce;
    private AfterClickCallback mAfterClickCallback;
    /**
     * Time of the last click that reached the listener. It is shared by all items, so a fast tap
     * on a different item is dropped too.
     */
    private long mLastClickTime;

    public CommonAdapter(Context context, int layoutId, List<T> datas) {
        mContext = context;
        mInflater = LayoutInflater.from(context);
        mLayoutId = layoutId;
        mDatas = datas;
    }

    @Override
    public int getItemViewType(int position) {
        // The footer sits at the index just past the data; e.g. with 3 entries and a footer,
        // positions 0 to 2 are items and 3 is the footer.
        if (footerView != null && position == getDataCount()) {
            return TYPE_FOOTER;
        }
        return super.getItemViewType(position);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_FOOTER) {
            // The footer holder wraps the one footer view and gets no click handlers.
            return new ViewHolder(mContext, footerView);
        }
        final ViewHolder holder = ViewHolder.createViewHolder(mContext, parent, mLayoutId);
        holder.getConvertView().setOnClickListener(v -> {
            int position = holder.getAdapterPosition();
            // Clicks are dropped when no listener is set, when the holder has no current position,
            // or when the position falls outside the data.
            if (mOnItemClickListener != null && position != RecyclerView.NO_POSITION && position < getDataCount()) {
                long now = System.currentTimeMillis();
                // Debounce example: with clicks 300 ms apart the second is ignored, while at 600
                // ms it goes through. A dropped click does not move mLastClickTime.
                if (!ignoreDebounce && now - mLastClickTime < DEBOUNCE_MS) {
                    return;
                }
                mLastClickTime = now;
                mOnItemClickListener.onItemClick(v, holder, mDatas.get(position), position);
            }
        });
        // Long clicks are not debounced; returning false tells the view the long press was not
        // handled.
        holder.getConvertView().setOnLongClickListener(v -> {
            int position = holder.getAdapterPosition();
            if (mOnItemClickListener != null && position != RecyclerView.NO_POSITION && position < getDataCount()) {
                return mOnItemClickListener.onItemLongClick(v, holder, mDatas.get(position), position);
            }
            return false;
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        if (getItemViewType(position) == TYPE_FOOTER) {
            initFooterView();
            return;
        }
        convert(holder, mDatas.get(position), position);
    }

    /** Fills one item; subclasses override this or the form with the position. */
    protected void convert(ViewHolder holder, T t) {
    }

    public void convert(ViewHolder holder, T t, int position) {
        convert(holder, t);
    }

    @Override
    public int getItemCount() {
        // The count is one more than the data size while a footer exists; a null list counts as
        // empty.
        return getDataCount() + (footerView != null ? 1 : 0);
    }

    private int getDataCount() {
        return mDatas == null ? 0 : mDatas.size();
    }

    public List<T> getDatas() {
        return mDatas;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }

    // ---- footer and paging ----

    public void addFooterView(int layoutId) {
        // The footer is inflated without a parent, so it is given RecyclerView layout params here
        // to span the full width; a later call replaces the footer.
        footerView = mInflater.inflate(layoutId, null);
        footerView.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        notifyDataSetChanged();
    }

    public void removeFooterView() {
        if (footerView != null) {
            footerView = null;
            notifyDataSetChanged();
        }
    }

    /** Shows the paging state in the footer; paging subclasses override it. */
    public void initFooterView() {
    }

    /**
     * Does nothing here, and isLoadMoreFinish always reports false, unless a subclass overrides
     * them.
     */
    public void setLoadMoreFinish(boolean isEnd) {
    }

    public boolean isLoadMoreFinish() {
        return false;
    }

    // ---- after-click hook ----

    public void setAfterClickCallback(AfterClickCallback callback) {
        mAfterClickCallback = callback;
    }

    /**
     * Being protected, only subclasses can fire this; it does nothing until a callback is set.
     */
    protected void afterClick() {
        if (mAfterClickCallback != null) {
            mAfterClickCallback.afterClick();
        }
    }
}
