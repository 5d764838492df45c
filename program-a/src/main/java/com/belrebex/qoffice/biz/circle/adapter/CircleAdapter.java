/*
 * Lays out the list as an optional header row, one row per FeedVO and a footer row that is always
 * last. The header exists only when mNewMessageVO reports a positive count, and only the
 * organisation constructor can supply one. Each post position maps to a feed index by subtracting
 * headerCount. The public scroll listener sets isLoading and calls LoadMore when the footer comes
 * into view on a downward scroll. No further page is asked for until setLoading(false), and
 * setEnd(true) stops paging. Post rows are FeedHolders built with the screen's FeedOperation;
 * header and footer are TextHolders.
 */
package com.belrebex.qoffice.biz.circle.adapter;

import android.app.Activity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.belrebex.core.widget.TextHandler;
import com.belrebex.qoffice.biz.circle.CircleMessageActivity;
import com.belrebex.qoffice.biz.circle.WorkCircleActivity;
import com.belrebex.qoffice.biz.circle.model.FeedVO;
import com.belrebex.qoffice.biz.circle.model.NewMessageVO;
import com.belrebex.uban.R;

import java.util.List;

/**
 * The feed of the work circle: on the organisation's feed a "new messages" row first, then the
 * posts, then a footer that loads the next page when it comes into view ("no more" at the end).
 */
public class CircleAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Header and footer share the TextHolder layout but keep separate types, so RecyclerView never
     * hands a footer holder to the header.
     */
    private static final int TYPE_NEW_MESSAGE = 0;
    private static final int TYPE_FEED = 1;
    private static final int TYPE_FOOTER = 2;

    /** What a post's buttons ask the screen to do. */
    public interface FeedOperation {
        void delete(long feedId, int position);

        void like(FeedVO feedVO, int position);

        void addComment(FeedVO feedVO, String toUid, String toName, int position, int[] location, int off);

        void deleteComment(FeedVO feedVO, int commentId, int parentPosition, String content);

        void scroll(int position);
    }

    public interface LoadMore {
        void loadMore();
    }

    private final List<FeedVO> mFeedVOS;
    private final Activity mContext;
    private final FeedOperation mFeedOperation;
    private final LoadMore mLoadMore;
    /**
     * Passed on to each FeedHolder.
     */
    private final boolean isManager;
    /** 1 the organisation's feed, 2 one person's posts (FeedHolder's show type). */
    private final int mShowType;
    private final String mUid;
    private NewMessageVO mNewMessageVO;
    /**
     * Read by the scroll listener and by the footer's text; setEnd does not rebind, so the footer
     * shows its new text only when it is next bound.
     */
    private boolean isEnd;
    private boolean isLoading;

    /** Asks for the next page when the footer shows and no page is loading. */
    public final RecyclerView.OnScrollListener mScrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
            // Only a LinearLayoutManager, a downward scroll (dy > 0), no end reached and no page
            // in flight can trigger a load.
            if (manager instanceof LinearLayoutManager && !isEnd && !isLoading && dy > 0) {
                int last = ((LinearLayoutManager) manager).findLastVisibleItemPosition();
                // The last index is the footer, so this fires once the footer is on screen: with a
                // header and 3 posts, the count is 5 and last must reach 4.
                if (last >= getItemCount() - 1) {
                    // Set before the callback, and even when there is none, so later scroll events
                    // are skipped until setLoading(false).
                    isLoading = true;
                    if (mLoadMore != null) {
                        mLoadMore.loadMore();
                    }
                }
            }
        }
    };

    /** The organisation's feed, with the row of new comments and likes. */
    public CircleAdapter(List<FeedVO> feedVOS, Activity context, NewMessageVO newMessageVO, boolean isManager,
                         FeedOperation feedOperation, LoadMore loadMore) {
        mFeedVOS = feedVOS;
        mContext = context;
        mNewMessageVO = newMessageVO;
        this.isManager = isManager;
        mFeedOperation = feedOperation;
        mLoadMore = loadMore;
        mShowType = WorkCircleActivity.TYPE_MAIN;
        // The organisation feed passes an empty uid to each FeedHolder.
        mUid = "";
    }

    /** One person's posts. */
    public CircleAdapter(List<FeedVO> feedVOS, Activity context, FeedOperation feedOperation, LoadMore loadMore,
                         boolean isManager, String uid) {
        mFeedVOS = feedVOS;
        mContext = context;
        mFeedOperation = feedOperation;
        mLoadMore = loadMore;
        this.isManager = isManager;
        mShowType = WorkCircleActivity.TYPE_PERSONAL;
        mUid = uid;
    }

    private int headerCount() {
        return mNewMessageVO != null && mNewMessageVO.getNewMsgCount() > 0 ? 1 : 0;
    }

    @Override
    public int getItemViewType(int position) {
        if (position < headerCount()) {
            return TYPE_NEW_MESSAGE;
        }
        // Checked after the header, so with no posts and no header, position 0 is the footer.
        if (position == getItemCount() - 1) {
            return TYPE_FOOTER;
        }
        return TYPE_FEED;
    }

    @Override
    public int getItemCount() {
        // Header (0 or 1) plus posts plus the footer; a null list counts as no posts, giving 1 or
        // 2.
        return headerCount() + (mFeedVOS == null ? 0 : mFeedVOS.size()) + 1;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(mContext);
        if (viewType == TYPE_FEED) {
            View view = inflater.inflate(R.layout.item_circle_feed, parent, false);
            return new FeedHolder(view, mContext, isManager, mFeedOperation, mShowType, TextHandler.getInstance(), mUid);
        }
        View view = inflater.inflate(R.layout.item_circle_text, parent, false);
        return new TextHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        int type = getItemViewType(position);
        if (type == TYPE_FEED) {
            ((FeedHolder) holder).bind(mFeedVOS.get(position - headerCount()));
        } else if (type == TYPE_NEW_MESSAGE) {
            TextView text = ((TextHolder) holder).text;
            text.setText(mContext.getString(R.string.circle_new_message_count, mNewMessageVO.getNewMsgCount()));
            text.setOnClickListener(v -> CircleMessageActivity.startActivity(mContext, WorkCircleActivity.CODE_NEW_MESSAGE));
        } else {
            ((TextHolder) holder).text.setText(isEnd ? R.string.circle_no_more : R.string.circle_loading);
            holder.itemView.setOnClickListener(null);
        }
    }

    public void setEnd(boolean end) {
        isEnd = end;
    }

    public void setLoading(boolean loading) {
        isLoading = loading;
    }

    public void setNewMessageVO(NewMessageVO newMessageVO) {
        mNewMessageVO = newMessageVO;
        // A full refresh, since adding or removing the header shifts every later position by one.
        notifyDataSetChanged();
    }

    public void clear() {
        if (mFeedVOS != null) {
            // Clears the caller's list itself, as the adapter holds it by reference; the footer
            // row, and the header if present, remain.
            mFeedVOS.clear();
        }
        notifyDataSetChanged();
    }

    /** Removes the post with the same id and organisation. */
    public void deleteFeed(FeedVO feedVO) {
        if (mFeedVOS == null) {
            return;
        }
        for (int i = 0; i < mFeedVOS.size(); i++) {
            FeedVO vo = mFeedVOS.get(i);
            // Matches on both feed id and org id and removes only the first match; no notify call
            // is made here, so the caller refreshes the view.
            if (vo.getFeedId() == feedVO.getFeedId() && vo.getOrgId() == feedVO.getOrgId()) {
                mFeedVOS.remove(i);
                return;
            }
        }
    }

    /** Puts an edited post in place of the old one, or removes it. */
    public void updateFeedVo(FeedVO feedVO, boolean isDelete) {
        if (mFeedVOS == null || feedVO == null) {
            return;
        }
        for (int i = 0; i < mFeedVOS.size(); i++) {
            // Matches on feed id alone, unlike deleteFeed.
            if (mFeedVOS.get(i).getFeedId() == feedVO.getFeedId()) {
                if (isDelete) {
                    mFeedVOS.remove(i);
                    // List index i sits at adapter position i + headerCount: index 2 with a header
                    // is position 3.
                    notifyItemRemoved(i + headerCount());
                } else {
                    mFeedVOS.set(i, feedVO);
                    notifyItemChanged(i + headerCount());
                }
                return;
            }
        }
    }

    static class TextHolder extends RecyclerView.ViewHolder {
        final TextView text;

        TextHolder(View view) {
            super(view);
            text = view.findViewById(R.id.tv_text);
        }
    }
}
