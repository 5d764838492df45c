/*
 * Drives the screen of a single post: it asks CircleManager for the post, a like, a new comment or
 * a deletion, and hands each answer to CircleDetailView. Requests go through subscribe with a
 * BaseSubscriber whose onSafeNext or onComplete updates the view and whose onSafeError shows the
 * message. Likes and comments change the FeedVO the caller passed in before naming a row to
 * redraw, so the view and the presenter share that object.
 */
package com.belrebex.qoffice.biz.circle.presenter;

import com.belrebex.base.core.BaseRxPresenter;
import com.belrebex.base.core.exception.AceException;
import com.belrebex.qoffice.biz.circle.data.CircleManager;
import com.belrebex.qoffice.biz.circle.data.CircleManagerImp;
import com.belrebex.qoffice.biz.circle.model.CommentVO;
import com.belrebex.qoffice.biz.circle.model.FeedVO;
import com.belrebex.qoffice.biz.login.data.AccountManager;

import java.util.ArrayList;

/**
 * One post of the work circle: loads it (with all its comments), likes it, comments on it and
 * deletes it or a comment, each on the server.
 */
public class CircleDetailPresenter extends BaseRxPresenter<CircleDetailView> {
    /**
     * Error code that marks a post as missing on the server; loadFeed compares AceException codes
     * against it.
     */
    private static final int NOT_FOUND = 404;

    private final CircleManager mCircleManager = CircleManagerImp.getInstance();

    public void loadFeed(long feedId) {
        subscribe(mCircleManager.getFeed(AccountManager.getInstance().getCurrentOrgId(), feedId), new BaseSubscriber<FeedVO>() {
            @Override
            protected void onSafeNext(FeedVO feedVO) {
                getView().showFeed(feedVO);
            }

            @Override
            protected void onSafeError(Throwable e) {
                // A 404 from AceException goes to deleteNonExist; any other failure, including
                // exceptions that are not AceException, shows its message.
                if (e instanceof AceException && ((AceException) e).getCode() == NOT_FOUND) {
                    getView().deleteNonExist();
                } else {
                    getView().showError(e.getMessage());
                }
            }
        });
    }

    public void deleteFeed(long feedId) {
        // Deleting yields completion rather than a value, so the view is told in onComplete, which
        // checks itself that the view is attached before using it.
        subscribe(mCircleManager.deleteFeed(AccountManager.getInstance().getCurrentOrgId(), feedId).toObservable(), new BaseSubscriber<Object>() {
            @Override
            public void onComplete() {
                if (isViewAttached()) {
                    getView().deleteFeed();
                }
            }

            @Override
            protected void onSafeError(Throwable e) {
                getView().showError(e.getMessage());
            }
        });
    }

    public void like(FeedVO feedVO) {
        subscribe(mCircleManager.like(feedVO), new BaseSubscriber<FeedVO>() {
            @Override
            protected void onSafeNext(FeedVO vo) {
                // Copies the server's three like fields onto the caller's object instead of
                // replacing it, so references the view holds stay current; row 0 is the post.
                feedVO.setSelfLike(vo.isSelfLike());
                feedVO.setLikeNum(vo.getLikeNum());
                feedVO.setLikeUsers(vo.getLikeUsers());
                getView().showChanged(0);
            }

            @Override
            protected void onSafeError(Throwable e) {
                getView().showError(e.getMessage());
            }
        });
    }

    public void sendComment(FeedVO feedVO, String content, String toUid, String toName) {
        subscribe(mCircleManager.comment(feedVO, content, toUid, toName), new BaseSubscriber<CommentVO>() {
            @Override
            protected void onSafeNext(CommentVO commentVO) {
                // A post with no comments yet may have a null list, so one is created on first
                // use; the new comment goes at the end and the count rises by one, e.g. from 3 to
                // 4.
                if (feedVO.getCommentList() == null) {
                    feedVO.setCommentList(new ArrayList<>());
                }
                feedVO.getCommentList().add(commentVO);
                feedVO.setCommentNum(feedVO.getCommentNum() + 1);
                getView().appendComment(true);
            }

            @Override
            protected void onSafeError(Throwable e) {
                getView().showError(e.getMessage());
            }
        });
    }

    /** pos is the comment's row (the post is row 0). */
    public void deleteComment(FeedVO feedVO, int commentId, int pos) {
        // Uses the post's own orgId, not the current organisation.
        subscribe(mCircleManager.deleteComment(feedVO.getOrgId(), feedVO.getFeedId(), commentId).toObservable(), new BaseSubscriber<Object>() {
            @Override
            public void onComplete() {
                if (!isViewAttached()) {
                    return;
                }
                // Removes only the first comment with a matching id, and Math.max keeps the count
                // at 0 or above, so a count of 0 stays 0. If no comment matches, the list and
                // count are left as they were, yet the view is still told to remove row pos.
                if (feedVO.getCommentList() != null) {
                    for (int i = 0; i < feedVO.getCommentList().size(); i++) {
                        if (feedVO.getCommentList().get(i).getCommentId() == commentId) {
                            feedVO.getCommentList().remove(i);
                            feedVO.setCommentNum(Math.max(0, feedVO.getCommentNum() - 1));
                            break;
                        }
                    }
                }
                getView().deleteComment(pos);
            }

            @Override
            protected void onSafeError(Throwable e) {
                getView().showError(e.getMessage());
            }
        });
    }

    /** The server sends every comment with the post: nothing more to load. */
    public void loadComment(FeedVO feedVO) {
        // Answers at once without a request, and only when a view is present.
        if (getView() != null) {
            getView().onLoadMoreCommentSuccess(false);
        }
    }

    public void loadMiddleComment(FeedVO feedVO, long beforeMinCommentID, long afterMaxCommentId) {
        if (getView() != null) {
            // Reports no more comments and gives the current comment count as the position, e.g. 5
            // comments give 5 and a null list gives 0; the two id arguments do not affect the
            // answer.
            getView().onLoadMiddleCommentSuccess(false, feedVO.getCommentList() == null ? 0 : feedVO.getCommentList().size());
        }
    }
}
