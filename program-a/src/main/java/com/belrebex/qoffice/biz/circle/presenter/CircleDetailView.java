package com.belrebex.qoffice.biz.circle.presenter;

import com.belrebex.base.core.LoadDataView;
import com.belrebex.qoffice.biz.circle.model.FeedVO;

/**
 * One work-circle post with its likes and comments.
 */
public interface CircleDetailView extends LoadDataView {

    void showFeed(FeedVO feedVO);

    void showChanged(int position);

    /** The user deleted the post. */
    void deleteFeed();

    /** The post was deleted before it could be shown. */
    void deleteNonExist();

    void onLoadMoreCommentSuccess(boolean hasMore);

    void onLoadMiddleCommentSuccess(boolean hasMore, int pos);

    void appendComment(boolean isSelf);

    void deleteComment(int position);
}
