/*
 * Runs the main circle list and a person's own posts for the current organisation. Each public
 * method but isManage starts one CircleManager request through subscribe and answers on
 * WorkCircleView. Pages go to showPullRefresh, showLoadMore or showPersonalFeeds, and changes to
 * one post end in showChanged with that post's list position. Likes and comments write the result
 * into the FeedVO the caller passed in; showChanged carries only a position, so the redraw relies
 * on the view holding that same object.
 */
package com.belrebex.qoffice.biz.circle.presenter;

import com.belrebex.base.core.BaseRxPresenter;
import com.belrebex.qoffice.biz.circle.data.CircleManager;
import com.belrebex.qoffice.biz.circle.data.CircleManagerImp;
import com.belrebex.qoffice.biz.circle.model.CommentVO;
import com.belrebex.qoffice.biz.circle.model.FeedVO;
import com.belrebex.qoffice.biz.circle.model.LoadedFeeds;
import com.belrebex.qoffice.biz.circle.model.PullRefreshVo;
import com.belrebex.qoffice.biz.login.data.AccountManager;

import io.reactivex.Observable;

import java.util.ArrayList;

/**
 * The work-circle feed of the current organisation: pages of posts, likes, comments and deletes,
 * each sent to the server; the view shows the answers.
 */
public class WorkCirclePresenter extends BaseRxPresenter<WorkCircleView> {

    /**
     * Fetched once in the constructor from CircleManagerImp.getInstance and used for every
     * request.
     */
    private final CircleManager mCircleManager;

    public WorkCirclePresenter() {
        mCircleManager = CircleManagerImp.getInstance();
    }

    /**
     * Read again on each call, so each request targets the organisation that is current when it
     * starts.
     */
    private long orgId() {
        return AccountManager.getInstance().getCurrentOrgId();
    }

    /** Whether the user administers the circle of the current organisation. */
    public Observable<Boolean> isManage() {
        // Returns the Observable itself without subscribing, so the caller decides when the check
        // runs and handles its errors.
        return mCircleManager.isManager(orgId());
    }

    /** The circle may be closed to the user (no permission): the view then stops. */
    public void getUserStatus() {
        subscribe(mCircleManager.canUse(orgId()), new BaseSubscriber<Boolean>() {
            @Override
            protected void onSafeNext(Boolean canUse) {
                // Only a false answer reaches the view; true does nothing, and a failed check is
                // ignored, so the screen stays as it is.
                if (!canUse) {
                    getView().showNotPermission();
                }
            }

            @Override
            protected void onSafeError(Throwable e) {
            }
        });
    }

    /** The first page and the count of new comments and likes. */
    public void pullRefresh(boolean showRefreshing) {
        // The spinner is shown only when asked and when a view exists; on failure this method
        // hides it, while on success it only calls showPullRefresh.
        if (showRefreshing && getView() != null) {
            getView().showRefreshing();
        }
        subscribe(mCircleManager.pullRefresh(orgId()), new BaseSubscriber<PullRefreshVo>() {
            @Override
            protected void onSafeNext(PullRefreshVo vo) {
                getView().showPullRefresh(vo);
            }

            @Override
            protected void onSafeError(Throwable e) {
                getView().hideRefreshing();
                getView().showError(e.getMessage());
            }
        });
    }

    /** The page after the post lastFeedId. */
    public void loadMore(long lastFeedId) {
        subscribe(mCircleManager.loadMore(orgId(), lastFeedId), new BaseSubscriber<LoadedFeeds>() {
            @Override
            protected void onSafeNext(LoadedFeeds feeds) {
                getView().showLoadMore(feeds);
            }

            @Override
            protected void onSafeError(Throwable e) {
                // A failed page still reaches showLoadMore as an empty list with end left false,
                // so the view gets one answer either way and shows no error.
                LoadedFeeds feeds = new LoadedFeeds();
                feeds.setFeedVOS(new ArrayList<>());
                getView().showLoadMore(feeds);
            }
        });
    }

    /** One person's posts; lastFeedId 0 is the first page. */
    public void loadPersonalFeeds(long lastFeedId, String uid, boolean showRefreshing) {
        // Same spinner handling as pullRefresh: shown only when asked, and hidden here only on
        // failure.
        if (showRefreshing && getView() != null) {
            getView().showRefreshing();
        }
        subscribe(mCircleManager.loadPersonalFeeds(orgId(), uid, lastFeedId), new BaseSubscriber<LoadedFeeds>() {
            @Override
            protected void onSafeNext(LoadedFeeds feeds) {
                getView().showPersonalFeeds(feeds);
            }

            @Override
            protected void onSafeError(Throwable e) {
                getView().hideRefreshing();
                getView().showError(e.getMessage());
            }
        });
    }

    public void deleteFeed(long feedId, int position) {
        // No value is expected from the delete; on completion with an attached view, both the row
        // and the id are passed so the view can drop the right post.
        subscribe(mCircleManager.deleteFeed(orgId(), feedId).toObservable(), new BaseSubscriber<Object>() {
            @Override
            protected void onSafeNext(Object o) {
            }

            @Override
            public void onComplete() {
                if (isViewAttached()) {
                    getView().deleteFeed(position, feedId);
                }
            }

            @Override
            protected void onSafeError(Throwable e) {
                getView().showError(e.getMessage());
            }
        });
    }

    /** Likes the post, or takes the like back; the post then shows the server's count. */
    public void like(FeedVO feedVO, int position) {
        subscribe(mCircleManager.like(feedVO), new BaseSubscriber<FeedVO>() {
            @Override
            protected void onSafeNext(FeedVO vo) {
                // The three like fields come from the server's FeedVO instead of being counted
                // here, e.g. a likeNum of 4 after the user's like replaces the local 3.
                feedVO.setSelfLike(vo.isSelfLike());
                feedVO.setLikeNum(vo.getLikeNum());
                feedVO.setLikeUsers(vo.getLikeUsers());
                getView().showChanged(position);
            }

            @Override
            protected void onSafeError(Throwable e) {
                getView().showError(e.getMessage());
            }
        });
    }

    public void sendComment(FeedVO feedVO, String content, String toUid, String toName, int position) {
        subscribe(mCircleManager.comment(feedVO, content, toUid, toName), new BaseSubscriber<CommentVO>() {
            @Override
            protected void onSafeNext(CommentVO commentVO) {
                // A null list is created before the first comment; the comment is added at the end
                // and commentNum goes up by one.
                if (feedVO.getCommentList() == null) {
                    feedVO.setCommentList(new ArrayList<>());
                }
                feedVO.getCommentList().add(commentVO);
                feedVO.setCommentNum(feedVO.getCommentNum() + 1);
                getView().showChanged(position);
            }

            @Override
            protected void onSafeError(Throwable e) {
                getView().showError(e.getMessage());
            }
        });
    }

    public void deleteComment(FeedVO feedVO, int commentId, int parentPosition) {
        // Uses the post's own orgId rather than orgId(), so the comment is deleted in the
        // organisation the post belongs to.
        subscribe(mCircleManager.deleteComment(feedVO.getOrgId(), feedVO.getFeedId(), commentId).toObservable(), new BaseSubscriber<Object>() {
            @Override
            protected void onSafeNext(Object o) {
            }

            @Override
            public void onComplete() {
                if (!isViewAttached()) {
                    return;
                }
                // Only the first comment with that id is removed, and Math.max stops the count
                // from going below 0. With no match nothing changes, but the post's row is still
                // redrawn at parentPosition.
                if (feedVO.getCommentList() != null) {
                    for (int i = 0; i < feedVO.getCommentList().size(); i++) {
                        if (feedVO.getCommentList().get(i).getCommentId() == commentId) {
                            feedVO.getCommentList().remove(i);
                            feedVO.setCommentNum(Math.max(0, feedVO.getCommentNum() - 1));
                            break;
                        }
                    }
                }
                getView().showChanged(parentPosition);
            }

            @Override
            protected void onSafeError(Throwable e) {
                getView().showError(e.getMessage());
            }
        });
    }
}
