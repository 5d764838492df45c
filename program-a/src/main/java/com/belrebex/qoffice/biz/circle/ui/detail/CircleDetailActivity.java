/*
 * Shows one circle feed post with its comments and lets the user like it, comment, reply, delete
 * and page through comments, while CircleDetailPresenter does the loading and calls back through
 * CircleDetailView. onCreate reads the feed id from the intent and asks the presenter to load it.
 * showFeed then builds the adapter and decides whether comment paging is on. The comment bar
 * (mBottomContainer) is opened by addComment and closed by user scrolling, by the root view
 * growing taller, or after a change or append, and isSysScrolling keeps the activity's own scroll
 * from closing it. Leaving the screen posts an EventCircleEdited carrying the current feed on
 * EventBus.
 */
package com.belrebex.qoffice.biz.circle.ui.detail;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.OnClick;

import com.annimon.stream.Stream;
import com.belrebex.base.core.AppBaseActivity;
import com.belrebex.base.core.utils.CommonUtils;
import com.belrebex.base.core.utils.ShowDialogUtil;
import com.belrebex.base.core.widget.dialog.CommonDialog;
import com.belrebex.component.util.CommandUtils;
import com.belrebex.component.util.Handlers;
import com.belrebex.component.util.ToastUtil;
import com.belrebex.component.widget.recyclerview.AutoLoadRecyclerView;
import com.belrebex.component.widget.recyclerview.LinearLayoutManager;
import com.belrebex.core.eventbus.EventCircleEdited;
import com.belrebex.qoffice.biz.circle.adapter.CircleAdapter;
import com.belrebex.qoffice.biz.circle.adapter.CircleDetailAdapter;
import com.belrebex.qoffice.biz.circle.model.FeedVO;
import com.belrebex.qoffice.biz.circle.presenter.CircleDetailPresenter;
import com.belrebex.qoffice.biz.circle.presenter.CircleDetailView;
import com.belrebex.qoffice.biz.circle.utils.CircleUtil;
import com.belrebex.qoffice.biz.login.data.AccountManager;
import com.belrebex.qoffice.biz.persondetail.utils.DialogUtils;
import com.belrebex.uban.R;

import de.greenrobot.event.EventBus;

/**
 * 动态详情
 */
public class CircleDetailActivity extends AppBaseActivity<CircleDetailPresenter> implements CircleDetailView, CircleAdapter.FeedOperation, AutoLoadRecyclerView.LoadMoreListener, CircleDetailAdapter.DetailLoadMore {
    @BindView(R.id.rv_detail)
    AutoLoadRecyclerView mRecyclerView;
    @BindView(R.id.bottomContainer)
    View mBottomContainer;
    @BindView(R.id.et_comment)
    EditText mEdComment;
    @BindView(com.belrebex.base.R.id.rl_root)
    View mRoot;

    private CircleDetailAdapter mDetailAdapter;


    /**
     * Intent extra keys: FEED_ID is read in onCreate and IS_EXPAND in showFeedDetail, both written
     * by the startActivity helpers.
     */
    public static final String FEED_ID = "feedId";
    public static final String IS_EXPAND = "isExpand";
    /**
     * Stays 0 when the intent has no FEED_ID extra.
     */
    private long mFeedId;

    /**
     * Reply target saved by addComment and read by sendComment; a null currentToUid means a plain
     * comment, and that picks which empty-text toast is shown.
     */
    private String currentToUid;
    private String currentToName;
    private FeedVO currentFeedVO;
    private FeedVO mFeedVO;
    /**
     * True from addComment's smoothScrollBy until the list next goes idle, so onScrolled does not
     * treat that scroll as a user scroll and close the comment bar.
     */
    private boolean isSysScrolling = false;

    /**
     * hasMore tracks whether more comments remain at the end of the list; once hasAddComment is
     * set, later end-paging results no longer update hasMore or the load-more index.
     */
    private boolean hasMore = true;
    private boolean hasAddComment = false;

    public static void startActivity(Context context, long feedId) {
        Intent intent = new Intent(context, CircleDetailActivity.class);
        intent.putExtra(FEED_ID, feedId);
        context.startActivity(intent);
    }

    /**
     * When this overload is not used, the IS_EXPAND extra is absent and showFeedDetail reads it as
     * false.
     */
    public static void startActivity(Context context, long feedId, boolean isExpand) {
        Intent intent = new Intent(context, CircleDetailActivity.class);
        intent.putExtra(FEED_ID, feedId);
        intent.putExtra(IS_EXPAND, isExpand);
        context.startActivity(intent);
    }

    @Override
    public CircleDetailPresenter createPresenter() {
        return new CircleDetailPresenter();
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mFeedId = getIntent().getLongExtra(FEED_ID, 0);
        getPresenter().loadFeed(mFeedId);
        // Closes and clears the comment bar when the root's bottom grows by more than 100 px
        // between layouts, e.g. from 1200 to 1400 is 200. The zero checks skip the first layout,
        // and the work is posted so the views change after the layout pass.
        mRoot.addOnLayoutChangeListener(((v, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom) -> {
            if (oldBottom != 0 && bottom != 0 && (bottom - oldBottom) > 100) {
                mRoot.post(() -> {
                    mBottomContainer.setVisibility(View.GONE);
                    mEdComment.setText("");
                });
            }
        }));
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Any user scroll with a nonzero dy closes an open bar and its keyboard, unless
                // the scroll was started by addComment.
                if (!isSysScrolling && dy != 0 && mBottomContainer.getVisibility() == View.VISIBLE) {
                    mBottomContainer.setVisibility(View.GONE);
                    mEdComment.setText("");
                    CommonUtils.hideSoftKeyBoard(CircleDetailActivity.this, mEdComment);
                }

            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // The flag is cleared only at idle, so the whole smooth scroll is exempt and not
                // just its first frame.
                if (newState == RecyclerView.SCROLL_STATE_IDLE && isSysScrolling) {
                    isSysScrolling = false;
                }
            }
        });
    }

    /**
     * Needs mFeedVO to be set, so it runs from showFeed. Each call builds a new layout manager and
     * adapter.
     */
    private void showFeedDetail() {
        boolean isExpand = getIntent().getBooleanExtra(IS_EXPAND, false);
        mFeedVO.setExpand(isExpand);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mDetailAdapter = new CircleDetailAdapter(mFeedVO, this, CircleUtil.isManager(), this);
        mDetailAdapter.setDetailLoadMore(this);
        mRecyclerView.setAdapter(mDetailAdapter);
        mRecyclerView.setLoadMoreListener(this);
    }


    @Override
    public void showFeed(FeedVO feedVO) {
        mFeedVO = feedVO;
        showFeedDetail();
        // Paging is on only when the first load holds at least 50 comments. The load-more row then
        // goes one past the list size, e.g. 50 comments puts it at 51. Otherwise paging is
        // switched off on the list and in hasMore.
        if (mFeedVO != null && mFeedVO.getCommentList() != null && mFeedVO.getCommentList().size() >= 50) {
            mDetailAdapter.setLoadMoreIndex(mFeedVO.getCommentList().size() + 1);
        } else {
            mRecyclerView.setHasMore(false);
            hasMore = false;
        }

    }

    @Override
    public void showChanged(int position) {
        if (mDetailAdapter != null) {
            mDetailAdapter.notifyItemChanged(position);
            if (mDetailAdapter.getItemCount() > 1) {
                if (position == 0) {
                    //点赞数为0或1时同时刷新第二项
                    if (mFeedVO.getLikeNum() == 0 || mFeedVO.getLikeNum() == 1) {
                        mDetailAdapter.notifyItemChanged(1);
                    }
                }
            }
        }
        hideBottomContainer();
    }


    /**
     * Does nothing unless the bar is visible, so repeated calls cause no extra work.
     */
    private void hideBottomContainer() {
        if (mBottomContainer.getVisibility() == View.VISIBLE) {
            mBottomContainer.setVisibility(View.GONE);
            mEdComment.setText("");
            CommonUtils.hideSoftKeyBoard(CircleDetailActivity.this, mEdComment);
        }
    }

    @Override
    public void deleteFeed() {
        // The true flag marks the feed as removed in the posted event.
        EventBus.getDefault().post(new EventCircleEdited(mFeedVO, true));
        finish();
    }

    @Override
    public void deleteNonExist() {
        // Builds a feed that has only the feed id and the current org id, so the event names what
        // was removed even though no full feed is at hand.
        FeedVO temp = new FeedVO();
        temp.setFeedId(mFeedId);
        temp.setOrgId(AccountManager.getInstance().getCurrentOrgId());
        EventBus.getDefault().post(new EventCircleEdited(temp, true));
        finish();
    }

    @Override
    public void onLoadMoreCommentSuccess(boolean hasMore) {
        mRecyclerView.setLoading(false);
        mRecyclerView.setHasMore(hasMore);
        mDetailAdapter.notifyDataSetChanged();
        // After the user has appended a comment, only the list's own paging state changes here.
        if (!hasAddComment) {
            this.hasMore = hasMore;
            if (this.hasMore) {
                mDetailAdapter.setLoadMoreIndex(mFeedVO.getCommentList().size() + 1);
            }
        }
    }


    @Override
    public void onLoadMiddleCommentSuccess(boolean hasMore, int pos) {
        // Places the load-more row just after pos and shows it only if more middle comments
        // remain.
        mDetailAdapter.setLoadMoreIndex(pos + 1);
        mDetailAdapter.setShowLoadMore(hasMore);
        mDetailAdapter.notifyDataSetChanged();
    }

    @Override
    public void appendComment(boolean isSelf) {
        hasAddComment = true;
        // Treats the new comment as the last adapter row, scrolls to it and redraws row 0 as well.
        mDetailAdapter.notifyItemInserted(mDetailAdapter.getItemCount() - 1);
        mRecyclerView.scrollToPosition(mDetailAdapter.getItemCount() - 1);
        mDetailAdapter.notifyItemChanged(0);

        // Shows the load-more row only when the user sent the comment and end comments still
        // remain unloaded.
        if (isSelf && hasMore) {
            mDetailAdapter.setShowLoadMore(true);
        }
        hideBottomContainer();
    }

    @Override
    public void deleteComment(int position) {
        mDetailAdapter.notifyItemRemoved(position);
        mDetailAdapter.notifyItemChanged(0);
    }

    @Override
    public void delete(long feedId, int pos) {
        // The presenter deletes only after the dialog is confirmed.
        ShowDialogUtil.showDialog(this, getString(R.string.circle_delete_confirm), () -> getPresenter().deleteFeed(feedId));
    }

    @Override
    public void like(FeedVO feedVO, int pos) {
        getPresenter().like(feedVO);
    }

    @Override
    public void addComment(FeedVO feedVO, String toUserId, String name, int pos, int[] location, int padding) {
        if (!TextUtils.isEmpty(name)) {
            mEdComment.setHint(getString(R.string.circle_reply_other, name));
        } else {
            mEdComment.setHint(getString(R.string.circle_comment));
        }
        CommonUtils.showSoftKeyBoard(CircleDetailActivity.this, mEdComment);
        mBottomContainer.setVisibility(View.VISIBLE);
        mEdComment.requestFocus();
        // After 300 ms, scrolls by the gap between the tapped item's screen y plus padding and the
        // bar's top, e.g. 900 + 60 − 700 scrolls down 260 px, bringing that point up to the bar.
        if (location != null) {
            Handlers.postDelayed(() -> {
                int[] bottomLoc = new int[2];
                mBottomContainer.getLocationOnScreen(bottomLoc);
                isSysScrolling = true;
                mRecyclerView.smoothScrollBy(0, location[1] + padding - bottomLoc[1]);
            }, 300);
        }
        // Kept for sendComment, which sends to the last target chosen here.
        currentFeedVO = feedVO;
        currentToUid = toUserId;
        currentToName = name;
    }

    @Override
    public void deleteComment(FeedVO feedVO, int feedPos, int pos, String copy) {
        DialogUtils.showListDialog(this, type -> {
            // Entry 0 copies the text and entry 1 asks for confirmation before deleting; any other
            // value does nothing.
            if (type == 0) {
                CommandUtils.copyText(copy);
                ToastUtil.show(CircleDetailActivity.this, getString(com.belrebex.base.R.string.copy_success));
            } else if (type == 1) {
                CommonDialog dialog = new CommonDialog(CircleDetailActivity.this, () -> getPresenter().deleteComment(feedVO, feedPos, pos));
                dialog.setTitle(getString(R.string.circle_delete_confirm));
                dialog.show();
            }
        }, Stream.of("复制", "删除").toList());

    }

    @Override
    public void loadMiddleMore(long beforeMinCommentID, long afterMaxCommentId) {
        getPresenter().loadMiddleComment(mFeedVO, beforeMinCommentID, afterMaxCommentId);
    }

    @Override
    public void scroll(int pos) {
        mRecyclerView.scrollToPosition(pos);
    }

    @Override
    public void onLoadMore() {
        getPresenter().loadComment(mFeedVO);
    }


    @OnClick(R.id.comment_send)
    void sendComment() {
        // Trimmed, so text of only whitespace counts as empty and is not sent.
        String comment = mEdComment.getText().toString().trim();
        if (TextUtils.isEmpty(comment)) {
            if (currentToUid == null) {
                ToastUtil.show(this, R.string.comment_empty_tips);
            } else {
                ToastUtil.show(this, R.string.comment_replay_empty_tips);
            }
            return;
        }
        getPresenter().sendComment(currentFeedVO, comment, currentToUid, currentToName);
    }

    @OnClick(com.belrebex.push.R.id.back)
    void goBack(View view) {
        // Unlike deleteFeed, this event has no removal flag; it is posted before finish, the same
        // way as on system back.
        EventBus.getDefault().post(new EventCircleEdited(mFeedVO));
        finish();
    }

    @Override
    public void onBackPressed() {
        EventBus.getDefault().post(new EventCircleEdited(mFeedVO));
        super.onBackPressed();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Closes the keyboard whenever the screen leaves the foreground.
        hideKeyBoard();
    }

    @Override
    public int provideLayout() {
        return R.layout.activity_circle_detail;
    }
}
