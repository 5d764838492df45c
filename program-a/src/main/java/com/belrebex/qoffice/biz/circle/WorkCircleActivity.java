/*
 * Shows a feed of posts in one of two modes: the main feed, or a single user's posts when the
 * intent carries TYPE_PERSONAL and a uid. onCreate first asks the presenter whether the user is a
 * manager and only then starts the load for its mode. The presenter answers through WorkCircleView
 * callbacks, which build a CircleAdapter or append to it over the shared mFeedVOS list. The
 * adapter sends user actions back through FeedOperation and LoadMore. Comment entry uses a bottom
 * bar, and the current* fields hold its target until sendComment runs.
 */
package com.belrebex.qoffice.biz.circle;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.annimon.stream.Stream;
import com.belrebex.base.core.utils.CommonUtils;
import com.belrebex.base.core.utils.ShowDialogUtil;
import com.belrebex.base.core.utils.TransformUtils;
import com.belrebex.base.core.widget.dialog.CommonDialog;
import com.belrebex.base.core.widget.fonticon.FontIcon;
import com.belrebex.base.core.widget.swipeback.SwipeBackActivity;
import com.belrebex.base.core.widget.tipsview.TipsView;
import com.belrebex.base.qoffice.common.EventConstant;
import com.belrebex.base.qoffice.file.DataClick;
import com.belrebex.component.util.CollectionsUtil;
import com.belrebex.component.util.CommandUtils;
import com.belrebex.component.util.Handlers;
import com.belrebex.component.util.ToastUtil;
import com.belrebex.core.eventbus.EventCircleEdited;
import com.belrebex.core.eventbus.EventWorkCircleNewMsg;
import com.belrebex.core.utils.Once;
import com.belrebex.qoffice.biz.circle.adapter.CircleAdapter;
import com.belrebex.qoffice.biz.circle.model.FeedVO;
import com.belrebex.qoffice.biz.circle.model.LoadedFeeds;
import com.belrebex.qoffice.biz.circle.model.NewMessageVO;
import com.belrebex.qoffice.biz.circle.model.PullRefreshVo;
import com.belrebex.qoffice.biz.circle.model.SimpleUser;
import com.belrebex.qoffice.biz.circle.presenter.WorkCirclePresenter;
import com.belrebex.qoffice.biz.circle.presenter.WorkCircleView;
import com.belrebex.qoffice.biz.circle.ui.publish.PublishWCActivity;
import com.belrebex.qoffice.biz.circle.utils.CircleUtil;
import com.belrebex.qoffice.biz.login.data.AccountManager;
import com.belrebex.qoffice.biz.persondetail.utils.DialogUtils;
import com.belrebex.uban.R;

import de.greenrobot.event.EventBus;

import java.util.List;

public class WorkCircleActivity extends SwipeBackActivity<WorkCirclePresenter> implements WorkCircleView,
        CircleAdapter.FeedOperation, CircleAdapter.LoadMore {

    public static final int CODE_ADD_CIRCLE = 1001;
    public static final int CODE_NEW_MESSAGE = 1002;
    public static final int TYPE_MAIN = 1;
    public static final int TYPE_PERSONAL = 2;
    /**
     * A single static flag, not a count: it is set in onCreate and cleared in onDestroy of
     * whichever instance runs those methods.
     */
    public static boolean isRunning;

    @BindView(R.id.rv_list)
    RecyclerView mRecyclerView;

    @BindView(R.id.srl_circle)
    SwipeRefreshLayout mRefreshLayout;

    @BindView(R.id.et_comment)
    EditText mEdComment;

    @BindView(R.id.bottomContainer)
    View mBottomContainer;

    @BindView(R.id.add_circle)
    FontIcon mFiAddCircle;

    @BindView(R.id.tiv_mask)
    TipsView mTipsView;

    @BindView(sansec.saas.R.id.title)
    TextView mTvTitle;

    @BindView(com.belrebex.base.R.id.rl_root)
    View mRoot;

    private CircleAdapter mAdapter;
    private List<FeedVO> mFeedVOS;

    /**
     * Set only by the delayed scroll in addComment, so onScrolled does not treat that scroll as
     * the user scrolling and close the comment bar; it resets when scrolling goes idle.
     */
    private boolean isSysScrolling = false;
    private boolean isManager;
    /**
     * Starts true and becomes false only in showNotPermission; after that, showPullRefresh stops
     * the spinner and ignores its data.
     */
    private boolean hasPermission = true;
    private int type = TYPE_MAIN;
    private String uid;

    /**
     * Set together by addComment and read by sendComment. A null currentToUid means a plain
     * comment on the feed; a non-null value means a reply to that user.
     */
    private String currentToUid;
    private String currentToName;
    private FeedVO currentFeedVO;
    private int currentPosition;

    public static void startActivity(Context context) {
        Intent intent = new Intent(context, WorkCircleActivity.class);
        context.startActivity(intent);
    }

    public static void startActivityByPersonal(Context context, String uid, String userName) {
        Intent intent = new Intent(context, WorkCircleActivity.class);
        intent.putExtra("type", TYPE_PERSONAL);
        intent.putExtra("uid", uid);
        intent.putExtra("userName", userName);
        context.startActivity(intent);
    }

    @Override
    public int provideLayout() {
        return R.layout.activity_work_circle;
    }

    @Override
    public WorkCirclePresenter createPresenter() {
        return new WorkCirclePresenter();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        isRunning = true;
        type = getIntent().getIntExtra("type", TYPE_MAIN);
        uid = getIntent().getStringExtra("uid");
        String userName = getIntent().getStringExtra("userName");
        if (!TextUtils.isEmpty(userName)) {
            mTvTitle.setText(userName + "主页");
        }

        // Both load paths wait for this answer because isManager is passed to the adapter
        // constructors. In main mode the answer is also stored in CircleUtil and the user status
        // is fetched. On error the throwable is only printed, so no feed load starts.
        mCompositeSubscription.add(getPresenter().isManage().compose(TransformUtils.schedule()).subscribe(manager -> {
            isManager = manager;
            if (type == TYPE_MAIN) {
                CircleUtil.setIsManager(isManager);
                getPresenter().getUserStatus();
                getPresenter().pullRefresh(true);
            } else {
                mFiAddCircle.setVisibility(View.GONE);
                getPresenter().loadPersonalFeeds(0, this.uid, true);
            }
        }, Throwable::printStackTrace));

        initBack();
        // The root grew by more than 100px, i.e. the soft keyboard was closed
        mRoot.addOnLayoutChangeListener((view, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom) -> {
            // Zero bottoms are skipped, which excludes the first layout pass where oldBottom is 0.
            // For example, bottom 1800 after 1100 is a growth of 700, which is above 100, so the
            // bar hides and its draft is cleared.
            if (oldBottom != 0 && bottom != 0) {
                if (bottom - oldBottom > 100) {
                    mBottomContainer.setVisibility(View.GONE);
                    mEdComment.setText("");
                }
            }
        });

        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Only a vertical scroll made by the user, while the bar is open, closes the bar,
                // clears the draft and hides the keyboard.
                if (!isSysScrolling) {
                    if (dy != 0) {
                        if (mBottomContainer.getVisibility() == View.VISIBLE) {
                            mBottomContainer.setVisibility(View.GONE);
                            mEdComment.setText("");
                            CommonUtils.hideSoftKeyBoard(WorkCircleActivity.this, mEdComment);
                        }
                    }
                }
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    if (isSysScrolling) {
                        isSysScrolling = false;
                    }
                }
            }
        });

        // In personal mode, nulling mAdapter makes showPersonalFeeds treat the answer as a first
        // page (anchor 0) and build a new adapter instead of appending.
        mRefreshLayout.setOnRefreshListener(() -> {
            if (type == TYPE_MAIN) {
                getPresenter().pullRefresh(false);
                DataClick.onEvent(EventConstant.workmate_refresh_click);
            } else {
                mAdapter = null;
                getPresenter().loadPersonalFeeds(0, uid, false);
            }
        });

        mRefreshLayout.setColorSchemeResources(com.belrebex.push.R.color.c_brand, com.belrebex.base.R.color.c_brand1);

        EventBus.getDefault().register(this);
        Once once = new Once(this);
        once.show("firstshowworkcircle", this::showIntro);
    }

    @Override
    protected void onDestroy() {
        isRunning = false;
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any other request code, or a result other than RESULT_OK, leaves the feed as it is.
        if (resultCode == RESULT_OK && (requestCode == CODE_ADD_CIRCLE || requestCode == CODE_NEW_MESSAGE)) {
            getPresenter().pullRefresh(true);
        }
    }

    @Override
    public void delete(long feedId, int position) {
        // The presenter call and the analytics event run only after the user confirms; the event
        // name depends on the mode.
        ShowDialogUtil.showDialog(this, getString(R.string.circle_delete_confirm), () -> {
            getPresenter().deleteFeed(feedId, position);
            if (type == TYPE_MAIN) {
                DataClick.onEvent(EventConstant.workmate_managedelmoment_click);
            } else {
                DataClick.onEvent(EventConstant.hisworkmate_managedelmoment_click);
            }
        });
    }

    @Override
    public void like(FeedVO feedVO, int position) {
        getPresenter().like(feedVO, position);
        if (type == TYPE_MAIN) {
            DataClick.onEvent(EventConstant.workmate_up_click);
        } else {
            DataClick.onEvent(EventConstant.hisworkmate_up_click);
        }

    }

    @Override
    public void deleteFeed(int position, long feedId) {
        if (mAdapter != null) {
            // The adapter gets a FeedVO built from the id and the current org id, not the stored
            // entry; the row at position is then reported as removed.
            mAdapter.deleteFeed(new FeedVO(feedId, AccountManager.getInstance().getCurrentOrgId()));
            mAdapter.notifyItemRemoved(position);
        }
        // Closes and clears an open comment bar, as showChanged also does after a feed changes.
        if (mBottomContainer.getVisibility() == View.VISIBLE) {
            mBottomContainer.setVisibility(View.GONE);
            mEdComment.setText("");
            CommonUtils.hideSoftKeyBoard(WorkCircleActivity.this, mEdComment);
        }
    }

    @Override
    public void showChanged(int position) {
        if (mAdapter != null) {
            mAdapter.notifyItemChanged(position);
        }
        if (mBottomContainer.getVisibility() == View.VISIBLE) {
            mBottomContainer.setVisibility(View.GONE);
            mEdComment.setText("");
            CommonUtils.hideSoftKeyBoard(WorkCircleActivity.this, mEdComment);
        }
    }

    @Override
    public void showPullRefresh(PullRefreshVo pullRefreshVo) {
        // The spinner is stopped before the permission check, so it also stops when the data is
        // dropped.
        if (mRefreshLayout.isRefreshing()) {
            mRefreshLayout.setRefreshing(false);
        }

        if (!hasPermission) {
            return;
        }
        NewMessageVO newMessageVO = pullRefreshVo.getNewMessageVO();
        // mFeedVOS and the new adapter share the returned list, which lets showLoadMore append to
        // it and loadMore read its last id.
        mFeedVOS = pullRefreshVo.getFeedVOS();
        mAdapter = new CircleAdapter(mFeedVOS, this, newMessageVO, isManager, this, this);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.addOnScrollListener(mAdapter.mScrollListener);
        mRecyclerView.setAdapter(mAdapter);
        postNewMessageEvent(newMessageVO);
    }

    private void postNewMessageEvent(NewMessageVO newMessageVO) {
        if (newMessageVO != null) {
            newMessageVO.getNewMsgCount();
        }
    }

    @Override
    public void showLoadMore(LoadedFeeds loadedFeeds) {
        // The count is taken before appending. The last row is the one the code marks with setEnd.
        // For example, with 10 rows and 5 new feeds, the insert is reported at index 9 for 5
        // items. setLoading(false) then lets the adapter ask for another page.
        int itemCount = mAdapter.getItemCount();
        if (CollectionsUtil.isEmpty(loadedFeeds.getFeedVOS())) {
            mAdapter.setEnd(true);
            mAdapter.notifyItemChanged(itemCount - 1);
        } else {
            mFeedVOS.addAll(loadedFeeds.getFeedVOS());
            mAdapter.setEnd(loadedFeeds.isEnd());
            mAdapter.notifyItemRangeInserted(itemCount - 1, loadedFeeds.getFeedVOS().size());
        }
        mAdapter.setLoading(false);
    }

    @Override
    public void showPersonalFeeds(LoadedFeeds loadedFeeds) {
        if (mRefreshLayout.isRefreshing()) {
            mRefreshLayout.setRefreshing(false);
        }
        // A null adapter means a first page, either after onCreate or after a pull-to-refresh in
        // personal mode. Otherwise the page is appended, as in showLoadMore.
        if (mAdapter == null) {
            mFeedVOS = loadedFeeds.getFeedVOS();
            mAdapter = new CircleAdapter(mFeedVOS, this, this, this, isManager, uid);
            mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
            mRecyclerView.addOnScrollListener(mAdapter.mScrollListener);
            mRecyclerView.setAdapter(mAdapter);
        } else {
            int itemCount = mAdapter.getItemCount();
            if (CollectionsUtil.isEmpty(loadedFeeds.getFeedVOS())) {
                mAdapter.setEnd(true);
                mAdapter.notifyItemChanged(itemCount - 1);
            } else {
                mFeedVOS.addAll(loadedFeeds.getFeedVOS());
                mAdapter.setEnd(loadedFeeds.isEnd());
                mAdapter.notifyItemRangeInserted(itemCount - 1, loadedFeeds.getFeedVOS().size());
            }
            mAdapter.setLoading(false);
        }
    }

    @Override
    public void hideRefreshing() {
        if (mRefreshLayout.isRefreshing()) {
            mRefreshLayout.setRefreshing(false);
        }
    }

    @Override
    public void showRefreshing() {
        // Posted to the view's message queue and not set directly, so it runs after any layout
        // work already queued.
        mRefreshLayout.post(() -> mRefreshLayout.setRefreshing(true));
    }

    @Override
    public void showNotPermission() {
        // The adapter is cleared and the intro tip hidden. The dialog cannot be cancelled, and its
        // only action finishes the screen.
        hasPermission = false;
        if (mAdapter != null) {
            mAdapter.clear();
        }
        if (mTipsView.getVisibility() == View.VISIBLE) {
            mTipsView.setVisibility(View.GONE);
        }
        ShowDialogUtil.showNoCancelDialog(this, getString(R.string.circle_not_permission), this::finish);
    }

    @Override
    public void addComment(FeedVO feedVO, String toUid, String toName, int position, int[] location, int off) {

        // The hint names the reply target when one is given; otherwise it shows the plain comment
        // hint.
        if (!TextUtils.isEmpty(toName)) {
            mEdComment.setHint(getString(R.string.circle_reply_other, toName));
        } else {
            mEdComment.setHint(getString(R.string.circle_comment));
        }

        CommonUtils.showSoftKeyBoard(this, mEdComment);
        mBottomContainer.setVisibility(View.VISIBLE);
        mEdComment.requestFocus();

        // After 300 ms the list scrolls by the item's screen y plus off, minus the bar's screen y.
        // For example, 1200 + 80 - 900 scrolls 380 px, so the item ends just above the bar.
        // isSysScrolling stops this scroll from closing the bar.
        Handlers.postDelayed(() -> {
            int[] location1 = new int[2];
            if (mBottomContainer != null) {
                mBottomContainer.getLocationOnScreen(location1);
                isSysScrolling = true;
                mRecyclerView.smoothScrollBy(0, location[1] + off - location1[1]);
            }

        }, 300);

        currentFeedVO = feedVO;
        currentPosition = position;
        currentToUid = toUid;
        currentToName = toName;
    }

    @Override
    public void deleteComment(FeedVO feedVO, int commentPosition, int parentPosition, String content) {
        // Choice 0 copies the text and shows a toast. Choice 1 opens a confirm dialog, and only
        // its confirm action asks the presenter to delete.
        DialogUtils.showListDialog(this, which -> {
            if (which == 0) {
                CommandUtils.copyText(content);
                ToastUtil.show(this, getString(com.belrebex.base.R.string.copy_success));
            } else if (which == 1) {
                CommonDialog commonDialog = new CommonDialog(this, () -> getPresenter().deleteComment(feedVO, commentPosition, parentPosition));
                commonDialog.setTitle(getString(R.string.circle_delete_confirm));
                commonDialog.show();
            }
        }, Stream.of("复制", "删除").toList());
    }

    @Override
    public void scroll(int position) {
        mRecyclerView.scrollToPosition(position);
    }

    @Override
    public void showFeeds(List<FeedVO> feedVOS) {
        // Builds the adapter only when none exists, with a NewMessageVO holding a fixed last user
        // and a count of 5; later calls do nothing.
        if (mAdapter == null) {
            NewMessageVO newMessageVO = new NewMessageVO();
            newMessageVO.setLastUser(new SimpleUser("123", "张三"));
            newMessageVO.setNewMsgCount(5);
            mAdapter = new CircleAdapter(feedVOS, this, newMessageVO, isManager, this, this);
            mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
            mRecyclerView.addOnScrollListener(mAdapter.mScrollListener);
            mRecyclerView.setAdapter(mAdapter);
        }
    }

    @Override
    public void loadMore() {
        // Pages by the feed id of the last loaded item. An empty list sends no request in either
        // mode, and only the main mode logs an event.
        int size = mFeedVOS.size();
        if (type == TYPE_MAIN) {
            if (size > 0) {
                DataClick.onEvent(EventConstant.workmate_getmore_click);
                getPresenter().loadMore(mFeedVOS.get(size - 1).getFeedId());
            }
        } else {
            if (size > 0) {
                getPresenter().loadPersonalFeeds(mFeedVOS.get(size - 1).getFeedId(), uid, false);
            }
        }
    }

    @OnClick(R.id.send)
    void sendComment() {
        // Text that is only whitespace counts as empty, and the warning toast differs for a reply
        // and a plain comment.
        String content = mEdComment.getText().toString().trim();
        if (TextUtils.isEmpty(content)) {
            if (currentToUid == null) {
                ToastUtil.show(this, R.string.comment_empty_tips);
            } else {
                ToastUtil.show(this, R.string.comment_replay_empty_tips);
            }
            return;
        }

        getPresenter().sendComment(currentFeedVO, content, currentToUid, currentToName, currentPosition);
        if (type == TYPE_MAIN) {
            DataClick.onEvent(EventConstant.workmate_comment_click);
        } else {
            DataClick.onEvent(EventConstant.hisworkmate_comment_click);
        }
    }

    @OnClick(R.id.add_circle)
    void addCircle() {
        // The result of the publish screen comes back through onActivityResult with
        // CODE_ADD_CIRCLE.
        if (mTipsView.getVisibility() == View.VISIBLE) {
            mTipsView.setVisibility(View.GONE);
        }
        PublishWCActivity.startActivity(this, CODE_ADD_CIRCLE);
    }

    public void onEventMainThread(EventWorkCircleNewMsg eventWorkCircleNewMsg) {
        if (mAdapter != null) {
            // Before the first adapter exists, only postNewMessageEvent sees the new-message data.
            mAdapter.setNewMessageVO(eventWorkCircleNewMsg.getNewMessageVO());
        }
        postNewMessageEvent(eventWorkCircleNewMsg.getNewMessageVO());
    }

    public void onEventMainThread(EventCircleEdited eventCircleEdited) {
        if (mAdapter != null) {
            // Passes the edited feed and its delete flag to the adapter; the event is dropped if
            // no adapter has been built yet.
            mAdapter.updateFeedVo(eventCircleEdited.getFeedVO(), eventCircleEdited.isDelete());
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The keyboard is hidden every time the screen pauses.
        hideKeyBoard();
    }

    public void showIntro() {
        // Only shows the tip view; addCircle and showNotPermission hide it again.
        mTipsView.setVisibility(View.VISIBLE);
    }
}
