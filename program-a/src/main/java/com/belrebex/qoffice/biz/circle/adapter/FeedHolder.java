/*
 * Fills one recycled row of the circle feed list from a FeedVO. It sets the author header,
 * department, optional title and collapsible body text, image grid, a type-dependent extra label,
 * time, delete button, like and comment counts, the names of users who liked, inline comment
 * lines, a load-more link and a relation button. The constructor binds the views and stores the
 * host activity, manager flag, callback, show type, text handler and uid. bind then sets every
 * view for the given feed. User actions go to the CircleAdapter.FeedOperation callback with
 * getAdapterPosition() or open activities directly, and many also log a click event.
 */
package com.belrebex.qoffice.biz.circle.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.text.Layout;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.belrebex.base.core.utils.CommonUtils;
import com.belrebex.base.core.utils.TimeUtil2;
import com.belrebex.base.core.widget.avatar.AvatarImageView;
import com.belrebex.base.core.widget.fonticon.FontIcon;
import com.belrebex.base.qoffice.common.EventConstant;
import com.belrebex.base.qoffice.file.DataClick;
import com.belrebex.component.util.CollectionsUtil;
import com.belrebex.core.widget.TextHandler;
import com.belrebex.qoffice.biz.circle.RelationMembersActivity;
import com.belrebex.qoffice.biz.circle.WorkCircleActivity;
import com.belrebex.qoffice.biz.circle.model.CommentVO;
import com.belrebex.qoffice.biz.circle.model.DiscussHobbyVO;
import com.belrebex.qoffice.biz.circle.model.DiscussWorkVO;
import com.belrebex.qoffice.biz.circle.model.FeedTitleTag;
import com.belrebex.qoffice.biz.circle.model.FeedVO;
import com.belrebex.qoffice.biz.circle.model.ImageVO;
import com.belrebex.qoffice.biz.circle.model.Location;
import com.belrebex.qoffice.biz.circle.model.SimpleUser;
import com.belrebex.qoffice.biz.circle.model.SpeakFreeVO;
import com.belrebex.qoffice.biz.circle.ui.detail.CircleDetailActivity;
import com.belrebex.qoffice.biz.circle.utils.CircleUtil;
import com.belrebex.qoffice.biz.circle.widget.NineGridView;
import com.belrebex.qoffice.biz.circle.widget.NineGridViewClickAdapter;
import com.belrebex.qoffice.biz.login.data.AccountManager;
import com.belrebex.qoffice.biz.persondetail.utils.DialogUtils;
import com.belrebex.uban.R;

import java.util.List;

/**
 * 微圈列表item
 */
public class FeedHolder extends RecyclerView.ViewHolder {

    /**
     * Views injected by ButterKnife.bind in the constructor; they stay null until that call has
     * run.
     */
    @BindView(R.id.avi_header)
    AvatarImageView mAviHeader;
    @BindView(R.id.tv_name)
    TextView mTvName;
    @BindView(R.id.tv_department)
    TextView mTvDepartment;
    @BindView(R.id.ngv_img)
    NineGridView mNgvImg;
    @BindView(R.id.tv_time)
    TextView mTvTime;
    @BindView(R.id.tv_delete)
    TextView mTvDelete;
    @BindView(R.id.fi_like)
    FontIcon mFiLike;
    @BindView(R.id.tv_like_count)
    TextView mTvLikeCount;
    @BindView(R.id.fi_comment)
    FontIcon mFiComment;
    @BindView(R.id.fi_relation)
    FontIcon mFiRelation;
    @BindView(R.id.tv_comment_count)
    TextView mTvCommentCount;
    @BindView(R.id.tv_extra)
    TextView mTvExtra;
    @BindView(R.id.tv_content)
    TextView mTvContent;
    @BindView(R.id.tv_expand)
    TextView mTvExpand;
    @BindView(R.id.tv_title)
    TextView mTvTitle;
    @BindView(R.id.ll_title)
    LinearLayout mLlTitle;
    @BindView(R.id.ll_like_container)
    LinearLayout mLlLikeContainer;
    @BindView(R.id.tv_like_name)
    TextView mTvLikeName;
    @BindView(R.id.ll_reply_container)
    LinearLayout mLlReplyContainer;
    @BindView(R.id.ll_comment_container)
    LinearLayout mLlCommentContainer;
    @BindView(R.id.ll_comment_load_more)
    LinearLayout mLlCommentLoadMore;
    @BindView(R.id.divider_comment)
    View mCommentDivider;
    /**
     * Host activity, used for resources, dialogs and as the context for starting other activities.
     */
    private Activity mContext;
    /**
     * When true, the delete button appears on every feed and a long press can delete any comment,
     * not only the user's own.
     */
    private boolean isManager;
    /**
     * Receives like, comment, delete and scroll requests; it may be null, and every use below
     * checks for that first.
     */
    private CircleAdapter.FeedOperation mFeedOperation;
    /**
     * A value of 1 enables the header and name click and picks the workmate_ event names, other
     * values pick hisworkmate_ events, and 2 also activates the uid check in setTextLink.
     */
    private int mShowType;
    private TextHandler mTextHandler;
    /**
     * Only read by setTextLink when mShowType is 2; the empty default is replaced by the
     * constructor argument, which may be null.
     */
    private String uid = "";

    /**
     * ButterKnife.bind must run before any field access, so bind(FeedVO) can only be called after
     * construction.
     */
    public FeedHolder(View itemView, Activity context, boolean isManager,
                      CircleAdapter.FeedOperation feedOperation, int showType, TextHandler textHandler, String uid) {
        super(itemView);
        ButterKnife.bind(this, itemView);
        this.mContext = context;
        this.isManager = isManager;
        this.mFeedOperation = feedOperation;
        this.mShowType = showType;
        this.mTextHandler = textHandler;
        this.uid = uid;
    }

    public void bind(final FeedVO feedVO) {
        // A null feed returns at once and leaves whatever the recycled row showed before.
        if (feedVO == null) {
            return;
        }

        mAviHeader.setAvatar(feedVO.getUserName(), feedVO.getUserId());
        mTvName.setText(feedVO.getUserName());
        // The same listener serves both avatar and name; the event logged is chosen first by
        // whether the author is the current user, then by which view was tapped.
        if (mShowType == 1) {
            View.OnClickListener clickListener = v -> {
                WorkCircleActivity.startActivityByPersonal(mContext, feedVO.getUserId(), feedVO.getUserName());
                if (AccountManager.getInstance().getUserId().equals(feedVO.getUserId())) {
                    DataClick.onEvent(EventConstant.workmate_clickmyicon_click);
                } else if (v instanceof AvatarImageView) {
                    DataClick.onEvent(EventConstant.workmate_clickicon_click);
                } else {
                    DataClick.onEvent(EventConstant.workmate_clickname_click);
                }
            };
            mAviHeader.setOnClickListener(clickListener);
            mTvName.setOnClickListener(clickListener);
        }

        final String department = feedVO.getFeedVO().getDepartmentName();
        if (!TextUtils.isEmpty(department)) {
            mTvDepartment.setText(department);
            mTvDepartment.setVisibility(View.VISIBLE);
        } else {
            mTvDepartment.setVisibility(View.GONE);
        }
        // The title row is shown only when a tag object exists and its title is non-empty; tag "A"
        // and title "B" give the text "A B", which the text handler then processes.
        FeedTitleTag titleTag = feedVO.getTitleTag();
        if (titleTag == null) {
            mLlTitle.setVisibility(View.GONE);
        } else {
            if (!TextUtils.isEmpty(titleTag.getTitle())) {
                mLlTitle.setVisibility(View.VISIBLE);
                String content = titleTag.getTag() + " " + titleTag.getTitle();
                mTvTitle.setText(content);
                mTextHandler.handleTextMessage(mContext, mTvTitle);
            } else {
                mLlTitle.setVisibility(View.GONE);
            }
        }
        final String content = feedVO.getFeedVO().getContent();
        if (TextUtils.isEmpty(content)) {
            mTvContent.setVisibility(View.GONE);
            mTvExpand.setVisibility(View.GONE);
        } else {
            mTvContent.setVisibility(View.VISIBLE);
            mTvExpand.setVisibility(View.VISIBLE);
            // Measures the text off-screen with the content view's paint at screen width minus 83
            // dp, so the line count is known before the TextView itself is laid out.
            StaticLayout staticLayout = new StaticLayout(content, mTvContent.getPaint(), CommonUtils.getScreenWidth(mContext) - CommonUtils.dp2px(83), Layout.Alignment.ALIGN_NORMAL
                    , 1.0f, 0.0f, false);
            int lineCount = staticLayout.getLineCount();
            // More than five measured lines collapses to five unless the feed is marked expanded;
            // for example 7 lines, not expanded, gives maxLines 5 and the "全文" label, while 5
            // lines hides the label.
            if (lineCount > 5) {
                if (!feedVO.isExpand()) {
                    mTvContent.setMaxLines(5);
                    mTvExpand.setText("全文");
                } else {
                    mTvExpand.setText("收起");
                    mTvContent.setMaxLines(Integer.MAX_VALUE);
                }
            } else {
                mTvContent.setMaxLines(Integer.MAX_VALUE);
                mTvExpand.setVisibility(View.GONE);
            }

            mTvContent.setText(content);
            // Long press offers a copy dialog; returning false leaves the long-click event
            // unconsumed.
            mTvContent.setOnLongClickListener(v -> {
                DialogUtils.showCopyDialog(mContext, content);
                return false;
            });
            // 全文操作
            mTvExpand.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View v) {
                    // The expanded flag lives on the FeedVO, so the choice survives recycling and
                    // rebinding; collapsing asks the callback to scroll back to this row's
                    // position.
                    if (feedVO.isExpand()) {
                        mTvContent.setMaxLines(5);
                        mTvExpand.setText("全文");
                        feedVO.setExpand(false);
                        if (null != mFeedOperation) {
                            mFeedOperation.scroll(getAdapterPosition());
                        }
                    } else {
                        mTvContent.setMaxLines(Integer.MAX_VALUE);
                        mTvExpand.setText("收起");
                        feedVO.setExpand(true);
                        if (mShowType == 1) {
                            DataClick.onEvent(EventConstant.workmate_viewall_click);
                        } else {
                            DataClick.onEvent(EventConstant.hisworkmate_viewall_click);
                        }
                    }
                }
            });

            // Runs after setText so the handler works on the final content.
            mTextHandler.handleTextMessage(mContext, mTvContent);
        }

        // 图片列表
        List<ImageVO> imageList = feedVO.getFeedVO().getImages();
        // A null or empty list hides the grid; otherwise a fresh click adapter is created on every
        // bind.
        if (imageList == null || imageList.size() == 0) {
            mNgvImg.setVisibility(View.GONE);
        } else {
            mNgvImg.setVisibility(View.VISIBLE);
            mNgvImg.setAdapter(new NineGridViewClickAdapter(mContext, imageList));
        }

        //初始话一下mTvExtra
        mTvExtra.setVisibility(View.GONE);
        // Resets the shared extra label, because a recycled row may still carry the tag background
        // and link color from a hobby feed.
        mTvExtra.setBackground(null);
        mTvExtra.setTextColor(mContext.getResources().getColor(R.color.c_gray4));

        // 根据类型显示位置或者标签
        if (feedVO.getFeedType() == 1
                && feedVO.getFeedVO() instanceof SpeakFreeVO) {
            // For type 1 the address is set first and setRemindUsers may overwrite it, so a feed
            // with both a location and mentions shows only the mention text.
            SpeakFreeVO speakFreeVO = (SpeakFreeVO) feedVO.getFeedVO();
            if (speakFreeVO != null) {
                Location location = speakFreeVO.getLocation();
                if (location != null && !TextUtils.isEmpty(location.getAddress())) {
                    mTvExtra.setVisibility(View.VISIBLE);
                    mTvExtra.setText(location.getAddress());
                }
                setRemindUsers(speakFreeVO.getRemindUsers(), feedVO.getUserId());
            }
        } else if (feedVO.getFeedType() == 3
                && feedVO.getFeedVO() instanceof DiscussWorkVO) {
            // Type 3 feeds use their special users as the mention list; no location is shown.
            DiscussWorkVO discussWorkVO = (DiscussWorkVO) feedVO.getFeedVO();
            if (discussWorkVO != null) {
                setRemindUsers(discussWorkVO.getSpecialUsers(), feedVO.getUserId());
            }
        } else if (feedVO.getFeedType() == 2
                && feedVO.getFeedVO() instanceof DiscussHobbyVO) {
            // Type 2 feeds show the hobby tag as a colored chip; the reset above undoes this
            // styling for other rows.
            DiscussHobbyVO discussHobbyVO = (DiscussHobbyVO) feedVO.getFeedVO();
            if (discussHobbyVO != null && !TextUtils.isEmpty(discussHobbyVO.getTag())) {
                mTvExtra.setBackground(mContext.getResources().getDrawable(R.drawable.circle_tag_bg));
                mTvExtra.setText(discussHobbyVO.getTag());
                mTvExtra.setTextColor(mContext.getResources().getColor(R.color.c_link));
                mTvExtra.setVisibility(View.VISIBLE);
            }
        }

        mTvTime.setText(TimeUtil2.getDetailDateString(feedVO.getCreateTime()));

        // delete
        if (isManager || CircleUtil.isMy(feedVO.getUserId())) {
            // Shown to managers or the author; the delete event is logged only when the feed
            // belongs to the current user, even if a manager taps it.
            mTvDelete.setVisibility(View.VISIBLE);
            mTvDelete.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View v) {
                    if (mFeedOperation != null) {
                        mFeedOperation.delete(feedVO.getFeedId(), getAdapterPosition());
                    }

                    if (CircleUtil.isMy(feedVO.getUserId())) {
                        DataClick.onEvent(EventConstant.workmate_delmymoment_click);
                    }

                }
            });
        } else {
            mTvDelete.setVisibility(View.GONE);
        }

        // One color is shared by the like icon and its count; a filled icon with the brand color
        // marks the user's own like.
        int likeTextColor;
        // 设置点赞
        if (feedVO.isSelfLike()) {
            likeTextColor = mContext.getResources().getColor(R.color.c_brand);
            mFiLike.setText(mContext.getString(R.string.icon_font_dianzan_shixin));
        } else {
            likeTextColor = mContext.getResources().getColor(R.color.c_gray5);
            mFiLike.setText(mContext.getString(R.string.icon_font_dianzan));
        }

        mFiLike.setTextColor(likeTextColor);
        mTvLikeCount.setTextColor(likeTextColor);

        int likeCount = feedVO.getLikeNum();
        int commentCount = feedVO.getCommentNum();

        // A zero count hides the number; otherwise it is shown as plain text, e.g. 3 becomes "3".
        if (likeCount == 0) {
            mTvLikeCount.setVisibility(View.GONE);
        } else {
            mTvLikeCount.setVisibility(View.VISIBLE);
            mTvLikeCount.setText(likeCount + "");
        }

        if (commentCount == 0) {
            mTvCommentCount.setVisibility(View.GONE);
        } else {
            mTvCommentCount.setVisibility(View.VISIBLE);
            mTvCommentCount.setText(commentCount + "");
        }

        // Icon and count share one listener; the callback gets the whole FeedVO so it can update
        // the like state.
        View.OnClickListener clickLike = v -> {
            if (mFeedOperation != null) {
                mFeedOperation.like(feedVO, getAdapterPosition());
            }
        };
        mFiLike.setOnClickListener(clickLike);
        mTvLikeCount.setOnClickListener(clickLike);

        // Tracks the last visible comment line, used later as the anchor for the reply input.
        TextView textViewLast = null;
        // The interaction area appears only if there are likes or comments; the divider under the
        // like row follows the like row's visibility.
        if (likeCount != 0 || commentCount != 0) {
            mLlCommentContainer.setVisibility(View.VISIBLE);
            if (likeCount != 0) {
                mLlLikeContainer.setVisibility(View.VISIBLE);
                mCommentDivider.setVisibility(View.VISIBLE);
                mTvLikeName.setText(CircleUtil.getLikeUsersName(feedVO.getLikeUsers()));
            } else {
                mLlLikeContainer.setVisibility(View.GONE);
                mCommentDivider.setVisibility(View.GONE);
            }

            List<CommentVO> commentList = feedVO.getCommentList();
            // The loop runs over the TextViews already in the container, not over the comments.
            // With 3 comments and 10 children, the first 3 are filled and 7 are hidden, and
            // comments beyond the child count are not shown.
            int commentSize = (commentList == null) ? 0 : commentList.size();

            TextView textView;
            for (int i = 0; i < mLlReplyContainer.getChildCount(); i++) {
                textView = (TextView) mLlReplyContainer.getChildAt(i);

                if (i < commentSize && commentList != null) {
                    textView.setVisibility(View.VISIBLE);
                    final CommentVO commentVO = commentList.get(i);

                    String userName = commentVO.getUserName();
                    String repliedName = commentVO.getRepliedName();
                    SpannableStringBuilder sp;
                    // Without a replied name the prefix is "name：" and the link span covers the
                    // name plus the colon; "Ann" gives the span 0..4 over "Ann：".
                    if (TextUtils.isEmpty(repliedName)) {
                        String tempSp = userName + "：";
                        sp = new SpannableStringBuilder(tempSp + commentVO.getContent());
                        sp.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.c_link)),
                                0, userName.length() + 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                        setTextLink(sp, 0, userName.length() + 1, commentVO.getUserId(), userName);
                    } else {
                        // The text " 回复 " is four characters, so the replied name starts at
                        // userName.length()+4. The end userName.length()+5+repliedName.length()
                        // also takes in the colon. For "Ann" and "Bo" the spans are 0..3 ("Ann")
                        // and 7..10 ("Bo：").
                        String tempSp = userName + " 回复 " + repliedName + "：";
                        sp = new SpannableStringBuilder(tempSp + commentVO.getContent());
                        sp.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.c_link)),
                                0, userName.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                        setTextLink(sp, 0, userName.length(), commentVO.getUserId(), userName);

                        sp.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.c_link)),
                                userName.length() + 4, userName.length() + 5 + repliedName.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                        setTextLink(sp, userName.length() + 4, userName.length() + 5 + repliedName.length(), commentVO.getRepliedId(), repliedName);
                    }

                    textView.setText(sp);
                    // 设置TextView可点击
                    textView.setMovementMethod(LinkMovementMethod.getInstance());
                    // A tap on the line outside a name span replies to that commenter, except for
                    // the user's own comment; the line's screen position and height let the
                    // callback place the input.
                    final TextView replyComment = textView;
                    replyComment.setOnClickListener(new DebouncingOnClickListener() {
                        @Override
                        public void doClick(View v) {
                            if (mFeedOperation != null && !CircleUtil.isMy(commentVO.getUserId())) {
                                int[] buttonLocation = new int[2];
                                replyComment.getLocationOnScreen(buttonLocation);
                                mFeedOperation.addComment(feedVO, commentVO.getUserId(),
                                        commentVO.getUserName(), getAdapterPosition(), buttonLocation, replyComment.getHeight());
                            }
                        }
                    });
                    // Managers or the comment's author get the delete request, with the id cast to
                    // int; others get a copy dialog, but only when a callback exists. Returning
                    // true consumes the long press.
                    replyComment.setOnLongClickListener(v -> {
                        if (isManager || CircleUtil.isMy(commentVO.getUserId())) {
                            if (mFeedOperation != null) {
                                mFeedOperation.deleteComment(feedVO, (int) commentVO.getCommentId(), getAdapterPosition(), commentVO.getContent());
                            }
                            if (isManager) {
                                if (mShowType == 1) {
                                    DataClick.onEvent(EventConstant.workmate_managedelcomment_click);
                                } else {
                                    DataClick.onEvent(EventConstant.hisworkmate_managedelcomment_click);
                                }
                            }
                        } else {
                            if (mFeedOperation != null) {
                                DialogUtils.showCopyDialog(mContext, commentVO.getContent());
                            }
                        }
                        return true;
                    });

                    textViewLast = textView;
                } else {
                    // Children beyond the comment count are hidden so that a recycled row shows no
                    // stale comments.
                    textView.setVisibility(View.GONE);
                }

            }
        } else {
            mLlCommentContainer.setVisibility(View.GONE);
        }

        // 加载更多评论
        if (commentCount > 10) {
            // More than ten comments shows the load-more link, which opens the detail screen with
            // the feed id and current expand state.
            mLlCommentLoadMore.setVisibility(View.VISIBLE);
            mLlCommentLoadMore.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View v) {
                    CircleDetailActivity.startActivity(mContext, feedVO.getFeedId(), feedVO.isExpand());
                    if (mShowType == 1) {
                        DataClick.onEvent(EventConstant.workmate_viewallcomment_click);
                    } else {
                        DataClick.onEvent(EventConstant.hisworkmate_viewallcomment_click);
                    }
                }
            });
        } else {
            mLlCommentLoadMore.setVisibility(View.GONE);
        }

        // Copied into a final local so the lambda below can capture it.
        final TextView lastReply = textViewLast;
        // 回复评论
        View.OnClickListener clickListener = v -> {
            // Replies to the feed itself, so the target user is null; the input is anchored at the
            // last visible comment line, or at the comment icon when none is shown.
            if (mFeedOperation != null) {
                int[] buttonLocation = new int[2];
                int height = 0;
                if (lastReply != null) {
                    lastReply.getLocationOnScreen(buttonLocation);
                    height = lastReply.getHeight();
                } else {
                    mFiComment.getLocationOnScreen(buttonLocation);
                    height = mFiComment.getHeight();
                }
                mFeedOperation.addComment(feedVO, null, null,
                        getAdapterPosition(), buttonLocation, height);
            }
        };

        // The icon and the comment count open the same reply input.
        mFiComment.setOnClickListener(clickListener);
        mTvCommentCount.setOnClickListener(clickListener);

        // 设置关系选择
        if (CircleUtil.isMy(feedVO.getUserId()) && feedVO.isRelation()) {
            // The relation button appears only on the user's own feed when the feed is flagged as
            // a relation feed.
            mFiRelation.setVisibility(View.VISIBLE);
            mFiRelation.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View v) {
                    RelationMembersActivity.startActivity(mContext, feedVO.getFeedId(), feedVO.getOrgId());
                }
            });
        } else {
            mFiRelation.setVisibility(View.GONE);
        }
    }

    /**
     * Sets the mention text on mTvExtra. An empty list leaves whatever the caller set, such as a
     * location. On the user's own feed the names are listed, so users A and B give "提到了：A,B". On
     * another author's feed, "提到我" is shown only when the list contains the current user; the
     * match uses SimpleUser equality.
     */
    private void setRemindUsers(List<SimpleUser> remindUsers, String userId) {
        if (CollectionsUtil.isEmpty(remindUsers)) {
            return;
        }

        if (CircleUtil.isMy(userId)) {
            StringBuilder sb = new StringBuilder("提到了：");
            for (SimpleUser user : remindUsers) {
                sb.append(user.getName());
                sb.append(",");
            }

            // The list is non-empty here, so at least one trailing comma exists and is removed.
            sb.deleteCharAt(sb.length() - 1);
            mTvExtra.setText(sb.toString());
            mTvExtra.setVisibility(View.VISIBLE);
        } else {
            if (remindUsers.contains(new SimpleUser(AccountManager.getInstance().getUserId()))) {
                mTvExtra.setText("提到我");
                mTvExtra.setVisibility(View.VISIBLE);
            }
        }
    }

    /***
     * 非用户自己评论、回复可点击查看详情
     *
     * @param spannableStringBuilder
     * @param start
     * @param end
     * @param userId
     * @param userName
     */
    private void setTextLink(SpannableStringBuilder spannableStringBuilder, final int start, final int end,
                             final String userId, final String userName) {

        // When the show type is 2 and the name belongs to uid, no span is added, and the name
        // stays colored but cannot be tapped.
        if (mShowType == 2 && uid != null && uid.equals(userId)) {
            return;
        }

        // A tap opens that user's personal circle page.
        spannableStringBuilder.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {

                WorkCircleActivity.startActivityByPersonal(mContext, userId, userName);

            }

            @Override
            public void updateDrawState(TextPaint ds) {
                // super is not called, so the default link color and underline are not applied;
                // the color comes from the ForegroundColorSpan set by the caller.
                ds.setLinearText(false);
            }

        }, start, end, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
    }
}
