/*
 * Shows one report's detail page: a list of chart items followed by the report's comments, with a
 * comment-count badge and ways to add, reply to or delete comments. onCreate reads the report id
 * and organisation from the intent and asks the presenter for the detail. showDetail builds the
 * adapter and only then requests comments, so showComment and deleteSuccess rely on mAdapter
 * already existing. A new comment goes through AddCommentActivity and comes back in
 * onActivityResult, which hands the draft to the presenter. addSuccess then clears the draft and
 * reply target and reloads the comments with scrolling.
 */
package com.belrebex.qoffice.biz.reportform.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.belrebex.base.core.model.Triplet;
import com.belrebex.base.core.utils.CommonUtils;
import com.belrebex.base.core.widget.avatar.AvatarImageView;
import com.belrebex.base.core.widget.fonticon.FontIcon;
import com.belrebex.base.core.widget.swipeback.SwipeBackActivity;
import com.belrebex.component.widget.recyclerview.layoutmanager.FastScrollLinearLayoutManager;
import com.belrebex.protocol.commentstruct.CommentInfo;
import com.belrebex.qoffice.biz.comment.CommentOpt;
import com.belrebex.qoffice.biz.comment.activity.AddCommentActivity;
import com.belrebex.qoffice.biz.comment.model.CommentMapper;
import com.belrebex.qoffice.biz.comment.model.CommentObject;
import com.belrebex.qoffice.biz.login.data.AccountManager;
import com.belrebex.qoffice.biz.reportform.adapter.ReportDetailAdapter;
import com.belrebex.qoffice.biz.reportform.model.ChartValue;
import com.belrebex.qoffice.biz.reportform.presenter.ReportDetailPresenter;
import com.belrebex.qoffice.biz.reportform.presenter.ReportDetailView;
import com.belrebex.uban.R;

import java.util.ArrayList;
import java.util.List;

public class ReportDetailActivity extends SwipeBackActivity<ReportDetailPresenter> implements
        ReportDetailView, CommentOpt {

    /**
     * Request code for AddCommentActivity; onActivityResult ignores results carrying any other
     * code.
     */
    public static final int REQUEST_ADD_COMMENT = 1001;
    /**
     * Intent keys. The title overload of startActivity never sets EXTRA_ORG_ID and the org
     * overload never sets EXTRA_TITLE, so onCreate must cope with either one being absent.
     */
    public static final String EXTRA_TITLE = "title";
    public static final String EXTRA_ID = "id";
    public final static String EXTRA_ORG_ID = "org_id";

    @BindView(R.id.aiv_header)
    AvatarImageView mAvatarImageView;
    @BindView(R.id.tv_title)
    TextView mTvTitle;
    @BindView(R.id.rv_list)
    RecyclerView mListView;
    @BindView(R.id.fi_comment)
    FontIcon mFiComment;
    @BindView(R.id.tv_count)
    TextView mTvCount;
    /**
     * Number of comments in the last loaded list. It is decremented on delete, and setPosition
     * uses it to choose between opening the editor and scrolling.
     */
    private int allCount;
    private ReportDetailAdapter mAdapter;
    private LinearLayoutManager mLayoutManager;
    /**
     * Report id as a string; it is the key passed to every comment load, add and delete call.
     */
    private String bid;
    /**
     * Draft comment handed to and returned from AddCommentActivity; it is replaced with a fresh
     * object after a successful post.
     */
    private CommentObject mCommentObject = new CommentObject();
    /**
     * Reply target for the next comment, where empty strings mean a plain comment. The reply
     * callback sets it and only addSuccess clears it.
     */
    private String mToUserName = "";
    private String mToUserId = "";
    private long orgId;
    /**
     * Raw table rows from the detail response, passed on to OriginalFormActivity.
     */
    private List<List<String>> mTableData;

    public static void startActivity(Context context, String title, long id) {
        Intent intent = new Intent(context, ReportDetailActivity.class);
        intent.putExtra(EXTRA_TITLE, title);
        intent.putExtra(EXTRA_ID, id);
        context.startActivity(intent);
    }

    public static void startActivity(Context context, long id, long orgId) {
        Intent intent = new Intent(context, ReportDetailActivity.class);
        intent.putExtra(EXTRA_ORG_ID, orgId);
        intent.putExtra(EXTRA_ID, id);
        context.startActivity(intent);
    }

    @Override
    public int provideLayout() {
        return R.layout.activity_report_detail;
    }

    @Override
    public ReportDetailPresenter createPresenter() {
        return new ReportDetailPresenter();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initBack();
        String title = getIntent().getStringExtra(EXTRA_TITLE);
        if (!TextUtils.isEmpty(title)) {
            mTvTitle.setText(title);
        }
        // A missing org id reads as -1 and falls back to the signed-in user's current
        // organisation. A missing report id reads as 0, so bid becomes "0".
        orgId = getIntent().getLongExtra(EXTRA_ORG_ID, -1);
        if (orgId == -1) {
            orgId = AccountManager.getInstance().getCurrentOrgId();
        }
        long reportId = getIntent().getLongExtra(EXTRA_ID, 0);
        bid = reportId + "";

        mAvatarImageView.setRadius(CommonUtils.dp2px(17));
        mAvatarImageView.setAvatar(AccountManager.getInstance().getName(), AccountManager.getInstance().getUserId());

        getPresenter().getReportDetail(reportId, orgId);
    }

    @Override
    public void showDetail(Triplet<List<List<String>>, List<ChartValue>, String> triplet) {
        // The adapter starts with an empty comment list and the chart values, and the comments
        // arrive later through showComment. A non-empty title from the response overrides the
        // title taken from the intent.
        mAdapter = new ReportDetailAdapter(new ArrayList<>(), triplet.getSecond(), this, this);
        mTableData = triplet.getFirst();
        if (!TextUtils.isEmpty(triplet.getThird())) {
            mTvTitle.setText(triplet.getThird());
        }
        mLayoutManager = new FastScrollLinearLayoutManager(this);

        mListView.setLayoutManager(mLayoutManager);
        mListView.setAdapter(mAdapter);

        // Comments are requested only after the adapter exists, because showComment writes into
        // mAdapter. Passing false means the list does not scroll after loading.
        getPresenter().loadComment(bid, false);
    }

    @Override
    public void showComment(List<CommentInfo> commentInfoList, boolean isAddComment) {
        // The badge count is the size of the whole returned list. When the load follows a new
        // post, the list scrolls to the last adapter item so the new comment is visible.
        allCount = commentInfoList.size();
        setCommentCount(allCount);
        mAdapter.dataChanged(commentInfoList, allCount);
        if (isAddComment) {
            mListView.scrollToPosition(mAdapter.getItemCount() - 1);
        }
    }

    @Override
    public void deleteSuccess(int position,CommentInfo commentInfo) {
        mAdapter.deleteComment(commentInfo,position);
        // The local count is adjusted instead of reloading, so the badge stays in step with the
        // adapter after one item is removed.
        allCount--;
        setCommentCount(allCount);
    }

    /**
     * A count of zero or less hides the badge and shows the outline icon in gray. Otherwise the
     * badge shows the count capped at 99 (for example, 42 shows "42" and 150 shows "99+") with the
     * filled icon in orange.
     */
    private void setCommentCount(int count) {
        if (count <= 0) {
            mTvCount.setVisibility(View.GONE);
            mFiComment.setText(R.string.icon_font_pinglun);
            mFiComment.setTextColor(getResources().getColor(R.color.c_gray5));
        } else {
            String countStr = count <= 99 ? count + "" : "99+";
            mTvCount.setVisibility(View.VISIBLE);
            mTvCount.setText(countStr);
            mFiComment.setText(R.string.icon_font_pinglun_mian);
            mFiComment.setTextColor(getResources().getColor(R.color.c_a_orange));
        }
    }

    @Override
    public void addSuccess() {
        // Clear the draft and reply target so the next comment starts empty, then reload with true
        // so showComment scrolls to the end.
        mCommentObject = new CommentObject();
        mToUserName = "";
        mToUserId = "";
        getPresenter().loadComment(bid, true);
    }

    @OnClick(R.id.right_tv)
    void originalForm(View view){
        // The table is handed over through a static field, so it must be assigned before the
        // activity starts. It is null if the detail has not loaded yet.
        OriginalFormActivity.sTableData = mTableData;
        OriginalFormActivity.startActivity(this,mTvTitle.getText().toString());
    }

    @OnClick(R.id.tv_comment_publish)
    public void addComment(View view) {
        AddCommentActivity.startActivity(this, mCommentObject, REQUEST_ADD_COMMENT);
    }

    /**
     * With no comments, tapping the icon opens the editor. Otherwise it toggles between the
     * comment section and the top, judged by the view type of the last visible item.
     */
    @OnClick(R.id.fi_comment)
    public void setPosition() {
        if (allCount == 0) {
            AddCommentActivity.startActivity(this, mCommentObject, REQUEST_ADD_COMMENT);
        } else {
            int position = 0;
            int lastPosition = mLayoutManager.findLastVisibleItemPosition();
            int viewType = mAdapter.getItemViewType(lastPosition);
            // already at the comment section: jump back to the top
            if (viewType == 9998 || viewType == 9997) {
                position = 0;
            } else {
                position = mAdapter.getCommentPosition();
            }
            mListView.smoothScrollToPosition(position);

        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled editor results are ignored, and the draft is left untouched.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        if (requestCode == REQUEST_ADD_COMMENT) {
            // The editor returns the draft object. Only when it is marked for sending is it
            // converted, together with the current reply target, and posted with the report id and
            // org id. Success comes back through addSuccess.
            mCommentObject = (CommentObject) data.getSerializableExtra("commentObject");
            if (mCommentObject.isSendComment()) {
                CommentInfo commentInfo = CommentMapper.INSTANCE.convertToCommon(mCommentObject, mToUserName, mToUserId);
                int type = 12;
                getPresenter().addComment(bid, type, orgId, commentInfo);
            }
        }
    }

    /**
     * Reply callback from the adapter: it remembers whom to reply to and puts that name into the
     * editor's placeholder text before opening the editor.
     */
    @Override
    public void addComment(String toUserName, String toUserId) {
        this.mToUserName = toUserName;
        this.mToUserId = toUserId;
        this.mCommentObject.setPlaceholder(getString(R.string.comment_replay_user, toUserName));
        AddCommentActivity.startActivity(this, mCommentObject, REQUEST_ADD_COMMENT);
    }

    /**
     * Delete callback from the adapter; the presenter answers with deleteSuccess, carrying the
     * same position.
     */
    @Override
    public void deleteComment(CommentInfo comment,int position) {
        getPresenter().deleteComment(bid, comment,position);
    }
}
