/*
 * Shows one circle feed post as a RecyclerView list: position 0 is a head row with the post, its
 * likes and its action buttons, and each later position is one comment. An optional load-more row
 * can sit among the comments. getItemCount, getItemViewType and onBindViewHolder all use
 * loadMoreIndex and showLoadMore to map adapter positions to comment indexes, so the two values
 * have to agree before layout. Likes, deletes, comments, replies and scrolling go to the
 * FeedOperation callback. A tap on the load-more row asks DetailLoadMore for the comments between
 * its two neighbours. The holders are inner classes and read the adapter's feed, flags and
 * callbacks directly.
 */
package com.belrebex.qoffice.biz.circle.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.text.Layout;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.StaticLayout;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.belrebex.base.core.utils.CommonUtils;
import com.belrebex.base.core.utils.TimeUtil2;
import com.belrebex.base.core.widget.avatar.AvatarImageView;
import com.belrebex.base.core.widget.fonticon.FontIcon;
import com.belrebex.component.util.CollectionsUtil;
import com.belrebex.core.widget.TextHandler;
import com.belrebex.qoffice.biz.circle.model.CommentVO;
import com.belrebex.qoffice.biz.circle.model.DiscussHobbyVO;
import com.belrebex.qoffice.biz.circle.model.DiscussWorkVO;
import com.belrebex.qoffice.biz.circle.model.FeedTitleTag;
import com.belrebex.qoffice.biz.circle.model.FeedVO;
import com.belrebex.qoffice.biz.circle.model.ImageVO;
import com.belrebex.qoffice.biz.circle.model.Location;
import com.belrebex.qoffice.biz.circle.model.SimpleUser;
import com.belrebex.qoffice.biz.circle.model.SpeakFreeVO;
import com.belrebex.qoffice.biz.circle.utils.CircleUtil;
import com.belrebex.qoffice.biz.circle.widget.NineGridView;
import com.belrebex.qoffice.biz.circle.widget.NineGridViewClickAdapter;
import com.belrebex.qoffice.biz.login.data.AccountManager;
import com.belrebex.qoffice.biz.persondetail.utils.DialogUtils;
import com.belrebex.uban.R;

import java.util.List;

public class CircleDetailAdapter extends RecyclerView.Adapter {

    /**
     * View type codes from getItemViewType. onCreateViewHolder treats any code other than head or
     * load-more as a comment row.
     */
    private static final int TYPE_HEAD = 1;
    private static final int TYPE_COMMENT = 2;
    private static final int TYPE_LOAD_MORE = 3;
    private FeedVO mFeedVO;
    private Activity mContext;
    /**
     * When true, the viewer gets delete actions on every post and comment, not only on their own.
     */
    private boolean isManager;
    private CircleAdapter.FeedOperation mFeedOperation;
    /**
     * Adapter position of the load-more row, or -1 for none. It only counts while showLoadMore is
     * also true.
     */
    private int loadMoreIndex = -1;
    /**
     * Space for like avatars (screen width minus the circle_avatars_margin dimension) and the
     * fixed 36dp width assumed per avatar when wrapping rows. Both are computed once, in the
     * constructor.
     */
    private int containerWidth;
    private int itemWidth;
    private boolean showLoadMore = false;

    private DetailLoadMore mDetailLoadMore;

    public CircleDetailAdapter(FeedVO feedVO, Activity context, boolean isManager, CircleAdapter.FeedOperation feedOperation) {
        mFeedVO = feedVO;
        mContext = context;
        this.isManager = isManager;
        this.mFeedOperation = feedOperation;
        containerWidth = CommonUtils.getScreenWidth(context) - context.getResources().getDimensionPixelSize(R.dimen.circle_avatars_margin);
        itemWidth = CommonUtils.dp2px(36);
    }

    /**
     * These setters only store values. Item count and view types depend on them, so the caller
     * must refresh the list after changing them.
     */
    public void setLoadMoreIndex(int loadMoreIndex) {
        this.loadMoreIndex = loadMoreIndex;
    }

    public void setShowLoadMore(boolean showLoadMore) {
        this.showLoadMore = showLoadMore;
    }

    public void setDetailLoadMore(DetailLoadMore detailLoadMore) {
        mDetailLoadMore = detailLoadMore;
    }

    /**
     * Layouts are inflated with attachToRoot false, because RecyclerView attaches item views
     * itself.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;
        LayoutInflater inflater = LayoutInflater.from(mContext);
        if (viewType == TYPE_HEAD) {
            view = inflater.inflate(R.layout.item_circle_detail_head, parent, false);
            return new HeadHolder(view);
        } else if (viewType == TYPE_LOAD_MORE) {
            view = inflater.inflate(R.layout.item_circle_detail_load_more, parent, false);
            return new LoadMoreHolder(view);
        } else {
            view = inflater.inflate(R.layout.item_circle_detail_comment, parent, false);
            return new CommentHolder(view);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof HeadHolder) {
            ((HeadHolder) holder).bind(mFeedVO);
        } else if (holder instanceof CommentHolder) {
            // Comments start at position 1, so index is position - 1. Rows after the load-more row
            // shift back one more. With loadMoreIndex 3, positions 1 and 2 show comments 0 and 1,
            // position 3 is load-more, and position 4 shows comment 2.
            int index = position - 1;
            if (showLoadMore) {
                if (loadMoreIndex != -1 && position > loadMoreIndex) {
                    index = index - 1;
                }
            }
            CommentVO commentVO = mFeedVO.getCommentList().get(index);
            ((CommentHolder) holder).bind(commentVO, index);
        } else if (holder instanceof LoadMoreHolder) {
            ((LoadMoreHolder) holder).bind();
        }
    }

    @Override
    public int getItemCount() {
        // A null comment list gives only the head row. Both load-more flags must be set to add the
        // extra row. For example, 5 comments with load-more give 7 positions, 0 to 6.
        if (mFeedVO.getCommentList() == null) {
            return 1;
        } else {
            if (loadMoreIndex != -1 && showLoadMore) {
                return mFeedVO.getCommentList().size() + 2;
            }
            return mFeedVO.getCommentList().size() + 1;
        }
    }

    @Override
    public int getItemViewType(int position) {
        if (position == 0) {
            return TYPE_HEAD;
        }
        // Uses the same two-flag condition as getItemCount, so the row counted there is the one
        // typed here.
        if (loadMoreIndex != -1 && showLoadMore && position == loadMoreIndex) {
            return TYPE_LOAD_MORE;
        } else {
            return TYPE_COMMENT;
        }
    }

    /**
     * Header row for the post. ButterKnife fills its annotated fields through
     * CircleDetailAdapter$HeadHolder_ViewBinding.
     */
    class HeadHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.avi_header)
        AvatarImageView mAviHeader;
        @BindView(com.belrebex.base.R.id.tv_name)
        TextView mTvName;
        @BindView(com.belrebex.base.R.id.tv_department)
        TextView mTvDepartment;
        @BindView(com.belrebex.base.R.id.tv_title)
        TextView mTvTitle;
        @BindView(R.id.ll_title)
        LinearLayout mLlTitle;
        @BindView(com.belrebex.push.R.id.tv_content)
        TextView mTvContent;
        @BindView(R.id.tv_expand)
        TextView mTvExpand;
        @BindView(R.id.ngv_img)
        NineGridView mNgvImg;
        @BindView(R.id.tv_extra)
        TextView mTvExtra;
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
        @BindView(R.id.tv_comment_count)
        TextView mTvCommentCount;
        @BindView(com.belrebex.push.R.id.ll_bottom_container)
        LinearLayout mLlBottomContainer;
        @BindView(R.id.ll_like_avatar_container)
        LinearLayout mLlLikeAvatarContainer;
        @BindView(R.id.ll_like_container)
        LinearLayout mLlLikeContainer;
        @BindView(R.id.divider_comment)
        View mDividerComment;
        @BindView(R.id.ll_comment_container)
        LinearLayout mLlCommentContainer;

        public HeadHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        /**
         * Holders are reused, so every branch below sets visibility, text and listeners both ways
         * rather than relying on defaults. The nested post from feedVO.getFeedVO() is used without
         * a null check, so it must be present.
         */
        public void bind(FeedVO feedVO) {
            if (feedVO == null) {
                return;
            }
            mAviHeader.setAvatar(feedVO.getUserName(), feedVO.getUserId());
            mTvName.setText(feedVO.getUserName());

            String departmentName = feedVO.getFeedVO().getDepartmentName();
            if (!TextUtils.isEmpty(departmentName)) {
                mTvDepartment.setText(departmentName);
                mTvDepartment.setVisibility(View.VISIBLE);
            } else {
                mTvDepartment.setVisibility(View.GONE);
            }

            FeedTitleTag titleTag = feedVO.getTitleTag();
            if (titleTag == null) {
                mLlTitle.setVisibility(View.GONE);
            } else {
                if (!TextUtils.isEmpty(titleTag.getTitle())) {
                    mLlTitle.setVisibility(View.VISIBLE);
                    // The tag text is put directly in front of the title, then TextHandler
                    // processes the finished title view.
                    String title = titleTag.getTag() + titleTag.getTitle();
                    mTvTitle.setText(title);
                    TextHandler.getInstance().handleTextMessage(mContext, mTvTitle);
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

                // Measures the plain content at screen width minus 83dp, with line spacing
                // multiplier 1, no extra spacing and no padding. The measured line count decides
                // whether the expand toggle is needed.
                StaticLayout layout = new StaticLayout(content, mTvContent.getPaint(),
                    CommonUtils.getScreenWidth(mContext) - CommonUtils.dp2px(83), Layout.Alignment.ALIGN_NORMAL,
                    1, 0, false);
                int lineCount = layout.getLineCount();
                // Only text longer than 5 lines gets the toggle. For example, 8 measured lines
                // start clamped to 5 lines with the "全文" label unless the post is already
                // expanded, and 4 lines show in full with the toggle hidden.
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
                // Long-press opens a copy dialog for the raw content. Returning false leaves the
                // long press unconsumed.
                mTvContent.setOnLongClickListener(v -> {
                    DialogUtils.showCopyDialog(mContext, content);
                    return false;
                });
                // The expanded state is stored on the feed object, so a rebind after scrolling
                // restores the same state.
                mTvExpand.setOnClickListener(new DebouncingOnClickListener() {
                    @Override
                    public void doClick(View v) {
                        if (feedVO.isExpand()) {
                            mTvContent.setMaxLines(5);
                            mTvExpand.setText("全文");
                            feedVO.setExpand(false);
                            if (mFeedOperation != null) {
                                // On collapse, the feed operation is asked to scroll with argument
                                // 0, so the shortened post stays in view.
                                mFeedOperation.scroll(0);
                            }
                        } else {
                            mTvContent.setMaxLines(Integer.MAX_VALUE);
                            mTvExpand.setText("收起");
                            feedVO.setExpand(true);
                        }

                    }
                });
                TextHandler.getInstance().handleTextMessage(mContext, mTvContent);
            }

            List<ImageVO> images = feedVO.getFeedVO().getImages();
            if (images != null && images.size() != 0) {
                mNgvImg.setVisibility(View.VISIBLE);
                mNgvImg.setAdapter(new NineGridViewClickAdapter(mContext, images));
            } else {
                mNgvImg.setVisibility(View.GONE);
            }

            // Resets the extra line to its plain gray, hidden look, because a recycled holder may
            // still carry the hobby-tag background and link colour.
            mTvExtra.setVisibility(View.GONE);
            mTvExtra.setBackground(null);
            mTvExtra.setTextColor(mContext.getResources().getColor(com.belrebex.push.R.color.c_gray4));
            // Feed type 1 shows a location, type 3 shows mentions and type 2 shows a tag. Each
            // type also needs the matching object class. Any other combination leaves the extra
            // line hidden.
            if (feedVO.getFeedType() == 1 && feedVO.getFeedVO() instanceof SpeakFreeVO) {
                Location locationVO = ((SpeakFreeVO) feedVO.getFeedVO()).getLocation();
                if (locationVO != null && !TextUtils.isEmpty(locationVO.getAddress())) {
                    mTvExtra.setVisibility(View.VISIBLE);
                    mTvExtra.setText(locationVO.getAddress());
                }

            } else if (feedVO.getFeedType() == 3 && feedVO.getFeedVO() instanceof DiscussWorkVO) {
                DiscussWorkVO vo = (DiscussWorkVO) feedVO.getFeedVO();
                if (vo != null && vo.getSpecialUsers() != null && vo.getSpecialUsers().size() > 0) {
                    if (CircleUtil.isMy(feedVO.getUserId())) {
                        // The author sees every mentioned name. For users A and B the loop builds
                        // "提到了：A,B,", and deleteCharAt then drops the trailing comma.
                        StringBuilder sb = new StringBuilder("提到了：");
                        for (SimpleUser specialUser : vo.getSpecialUsers()) {
                            sb.append(specialUser.getName());
                            sb.append(",");
                        }
                        sb.deleteCharAt(sb.length() - 1);
                        mTvExtra.setText(sb.toString());
                        mTvExtra.setVisibility(View.VISIBLE);
                    } else {
                        // Other viewers only see "提到我", and only if they are among the mentioned
                        // users. The check builds a SimpleUser from the current user id and relies
                        // on SimpleUser's equality in contains.
                        SimpleUser user = new SimpleUser(AccountManager.getInstance().getUserId());
                        if (vo.getSpecialUsers().contains(user)) {
                            mTvExtra.setText("提到我");
                            mTvExtra.setVisibility(View.VISIBLE);
                        }
                    }
                }
            } else if (feedVO.getFeedType() == 2 && feedVO.getFeedVO() instanceof DiscussHobbyVO) {
                DiscussHobbyVO vo = (DiscussHobbyVO) feedVO.getFeedVO();
                if (vo != null && !TextUtils.isEmpty(vo.getTag())) {
                    mTvExtra.setBackground(mContext.getResources().getDrawable(R.drawable.circle_tag_bg));
                    mTvExtra.setText(vo.getTag());
                    mTvExtra.setTextColor(mContext.getResources().getColor(com.belrebex.push.R.color.c_link));
                    mTvExtra.setVisibility(View.VISIBLE);
                }
            }

            mTvTime.setText(TimeUtil2.getDetailDateString(feedVO.getCreateTime()));
            // The delete action is offered to managers and to the post's author. It passes the
            // feed id and 0 to the callback.
            if (isManager || CircleUtil.isMy(feedVO.getUserId())) {
                mTvDelete.setVisibility(View.VISIBLE);
                mTvDelete.setOnClickListener(new DebouncingOnClickListener() {
                    @Override
                    public void doClick(View v) {
                        if (mFeedOperation != null) {
                            mFeedOperation.delete(feedVO.getFeedId(), 0);
                        }
                    }
                });
            } else {
                mTvDelete.setVisibility(View.GONE);
            }

            int likeColor;
            // The same colour is applied to the like icon and the like count, so both show brand
            // colour when the viewer has liked the post.
            if (feedVO.isSelfLike()) {
                likeColor = mContext.getResources().getColor(com.belrebex.push.R.color.c_brand);
                mFiLike.setText(mContext.getString(com.belrebex.base.R.string.icon_font_dianzan_shixin));
            } else {
                likeColor = mContext.getResources().getColor(com.belrebex.push.R.color.c_gray5);
                mFiLike.setText(mContext.getString(com.belrebex.base.R.string.icon_font_dianzan));
            }

            mFiLike.setTextColor(likeColor);
            mTvLikeCount.setTextColor(likeColor);

            int likeNum = feedVO.getLikeNum();
            int commentNum = feedVO.getCommentNum();

            // A zero count hides its number, leaving only the icon.
            if (likeNum == 0) {
                mTvLikeCount.setVisibility(View.GONE);
            } else {
                mTvLikeCount.setVisibility(View.VISIBLE);
                mTvLikeCount.setText("" + likeNum);
            }

            if (commentNum == 0) {
                mTvCommentCount.setVisibility(View.GONE);
            } else {
                mTvCommentCount.setVisibility(View.VISIBLE);
                mTvCommentCount.setText("" + commentNum);
            }

            // The icon and its count share one listener, so tapping either one toggles the like.
            View.OnClickListener likeClick = v -> {
                if (mFeedOperation != null) {
                    mFeedOperation.like(feedVO, 0);
                }
            };
            mFiLike.setOnClickListener(likeClick);
            mTvLikeCount.setOnClickListener(likeClick);

            View.OnClickListener commentClick = v -> {
                if (mFeedOperation != null) {
                    // Null reply target, position 0 and no screen location mean a new top-level
                    // comment on the post rather than a reply.
                    mFeedOperation.addComment(feedVO, null, null, 0, null, 0);
                }
            };
            mFiComment.setOnClickListener(commentClick);
            mTvCommentCount.setOnClickListener(commentClick);

            // The like count decides whether mLlCommentContainer is shown at all.
            if (likeNum == 0) {
                mLlCommentContainer.setVisibility(View.GONE);
            } else {
                mLlCommentContainer.setVisibility(View.VISIBLE);
                // Old avatar rows are removed before rebuilding, since the holder may have shown
                // another post's likers.
                mLlLikeAvatarContainer.removeAllViews();
                List<SimpleUser> likeUsers = feedVO.getLikeUsers();
                // This return, like the ones in the loop, only skips avatar building, because it
                // is the last step of bind.
                if (CollectionsUtil.isEmpty(likeUsers)) {
                    return;
                }
                int rowWidth = 0;
                int line = 0;
                int width = mContext.getResources().getDimensionPixelSize(R.dimen.circle_avatars_length);
                int margin = CommonUtils.dp2px(5);

                LinearLayout rowLayout = null;
                LinearLayout.LayoutParams params =
                    new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, margin + width);
                LinearLayout.LayoutParams itemParams = new LinearLayout.LayoutParams(width, width);
                itemParams.leftMargin = margin;
                itemParams.topMargin = margin;
                int index = 0;
                // The first row is created with the first user. Each avatar adds itemWidth to the
                // row width, and a new row starts once one more avatar would exceed
                // containerWidth. With itemWidth 108px and containerWidth 360px, three avatars
                // fill a row (324 + 108 > 360). The line count stops at 5 rows, which is at most
                // 15 avatars.
                for (SimpleUser user : likeUsers) {
                    if (index == 0) {
                        rowLayout = new LinearLayout(mContext);
                        rowLayout.setOrientation(LinearLayout.HORIZONTAL);
                        mLlLikeAvatarContainer.addView(rowLayout, params);
                        line++;
                    }
                    AvatarImageView imageView = new AvatarImageView(mContext);
                    imageView.setAvatar(user.getName(), user.getUserId());
                    rowLayout.addView(imageView, itemParams);
                    index++;
                    rowWidth += itemWidth;
                    if (rowWidth + itemWidth > containerWidth) {
                        line++;
                        //最多显示5行
                        if (line > 5) {
                            return;
                        }
                        rowLayout = new LinearLayout(mContext);
                        rowLayout.setOrientation(LinearLayout.HORIZONTAL);
                        mLlLikeAvatarContainer.addView(rowLayout, params);
                        rowWidth = 0;
                    }
                }
            }
        }
    }

    /**
     * One comment row. The same view can show the first comment with the comment icon or any later
     * comment.
     */
    class CommentHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.fi_comment_icon)
        FontIcon mFiCommentIcon;
        @BindView(R.id.aiv_header)
        AvatarImageView mAivHeader;
        @BindView(com.belrebex.base.R.id.tv_name)
        TextView mTvName;
        @BindView(com.belrebex.push.R.id.tv_content)
        TextView mTvContent;
        @BindView(R.id.tv_time)
        TextView mTvTime;
        @BindView(com.belrebex.base.R.id.rl_root)
        RelativeLayout mRlRoot;

        public CommentHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        /**
         * position is the index in the comment list, not the adapter position, so the load-more
         * row does not affect the first-comment check.
         */
        public void bind(CommentVO commentVO, int position) {
            if (commentVO == null) {
                return;
            }

            // The first comment shows the comment icon. When the post has no likes, it also gets
            // the circle_comment_bg background and the "setBg" tag as a marker.
            if (position == 0) {
                if (mFeedVO.getLikeNum() == 0) {
                    mRlRoot.setBackground(mContext.getResources().getDrawable(R.drawable.circle_comment_bg));
                    mRlRoot.setTag("setBg");
                }
                mFiCommentIcon.setVisibility(View.VISIBLE);
            } else {
                // A recycled holder carrying the marker gets its background reset to plain gray
                // for non-first comments.
                if (mRlRoot.getTag() != null) {
                    mRlRoot.setBackgroundColor(mContext.getResources().getColor(com.belrebex.push.R.color.c_gray1));
                }
                mFiCommentIcon.setVisibility(View.INVISIBLE);
            }

            mAivHeader.setAvatar(commentVO.getUserName(), commentVO.getUserId());

            SpannableStringBuilder spanBuilder;
            if (TextUtils.isEmpty(commentVO.getRepliedName())) {
                spanBuilder = new SpannableStringBuilder(commentVO.getUserName());
            } else {
                String name = commentVO.getUserName();
                int end = name.length();
                spanBuilder = new SpannableStringBuilder(name + " 回复 " + commentVO.getRepliedName());
                // The span covers exactly the four characters " 回复 " after the name. For the name
                // "Ann", end is 3 and the span runs from 3 to 7 in c_dark.
                spanBuilder.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(com.belrebex.push.R.color.c_dark)), end, end + 4, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            mTvName.setText(spanBuilder);
            mTvContent.setText(commentVO.getContent());
            mTvTime.setText(TimeUtil2.getSimpleDateString(commentVO.getTime()));
            mRlRoot.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View v) {
                    // Tapping someone else's comment starts a reply to its author. The callback
                    // gets the live adapter position plus the row's screen location and height.
                    // Tapping your own comment does nothing.
                    if (mFeedOperation != null && !CircleUtil.isMy(commentVO.getUserId())) {
                        int[] location = new int[2];
                        mRlRoot.getLocationOnScreen(location);
                        mFeedOperation.addComment(mFeedVO, commentVO.getUserId(), commentVO.getUserName(), getAdapterPosition(), location, mRlRoot.getHeight());
                    }
                }
            });
            // Long-press offers deletion to managers and the comment's author, passing the comment
            // id cast to int. Everyone else gets a copy dialog. Returning true consumes the press.
            mRlRoot.setOnLongClickListener(v -> {
                if (isManager || CircleUtil.isMy(commentVO.getUserId())) {
                    if (mFeedOperation != null) {
                        mFeedOperation.deleteComment(mFeedVO, (int) commentVO.getCommentId(), getAdapterPosition(), commentVO.getContent());
                    }
                } else {
                    if (mFeedOperation != null) {
                        DialogUtils.showCopyDialog(mContext, commentVO.getContent());
                    }
                }
                return true;
            });
        }
    }

    /**
     * The row between two loaded parts of the comment list that asks for the comments in the gap.
     */
    class LoadMoreHolder extends RecyclerView.ViewHolder {

        private View mItemView;

        public LoadMoreHolder(View itemView) {
            super(itemView);
            mItemView = itemView;
        }

        public void bind() {
            mItemView.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View v) {
                    if (mDetailLoadMore != null) {
                        // The load-more row sits at position loadMoreIndex, so its neighbours are
                        // comment indexes loadMoreIndex - 2 (above) and loadMoreIndex - 1 (below).
                        // With loadMoreIndex 3, these are comments 1 and 2.
                        long startCommentId = mFeedVO.getCommentList().get(loadMoreIndex - 2).getCommentId();
                        long endCommentId = mFeedVO.getCommentList().get(loadMoreIndex - 1).getCommentId();
                        mDetailLoadMore.loadMiddleMore(startCommentId, endCommentId);
                    }
                }
            });
        }
    }

    /**
     * Callback that loads the comments between two comment ids, start being the comment above the
     * load-more row and end the one below it.
     */
    public interface DetailLoadMore {
        void loadMiddleMore(long start, long end);
    }

}
