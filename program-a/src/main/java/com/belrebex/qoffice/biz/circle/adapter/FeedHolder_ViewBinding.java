/*
 * Looks up the twenty-two views of a work-circle post inside the holder's item view and stores
 * each in a FeedHolder field, and unbind sets them all back to null. Only field bindings are made;
 * no click listeners are set here. There is a single constructor, which takes the source view, and
 * no window-based one.
 */
package com.belrebex.qoffice.biz.circle.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belrebex.base.core.widget.avatar.AvatarImageView;
import com.belrebex.base.core.widget.fonticon.FontIcon;
import com.belrebex.qoffice.biz.circle.widget.NineGridView;
import com.belrebex.uban.R;

/**
 * Binds a work-circle post's views (no binding of this holder stands in the tree; written in the
 * shape of the others).
 */
public class FeedHolder_ViewBinding implements Unbinder {
  /**
   * Nulled by unbind, so a second call throws instead of clearing twice.
   */
  private FeedHolder target;

  /**
   * source is the row's root view; each typed lookup throws an IllegalStateException naming the
   * field if the id is missing or the view is of another class, so the post layout must contain
   * every id below.
   */
  @UiThread
  public FeedHolder_ViewBinding(FeedHolder target, View source) {
    this.target = target;

    target.mAviHeader = Utils.findRequiredViewAsType(source, R.id.avi_header, "field 'mAviHeader'", AvatarImageView.class);
    target.mTvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'mTvName'", TextView.class);
    target.mTvDepartment = Utils.findRequiredViewAsType(source, R.id.tv_department, "field 'mTvDepartment'", TextView.class);
    // The image grid must be the project's NineGridView for the typed lookup to pass.
    target.mNgvImg = Utils.findRequiredViewAsType(source, R.id.ngv_img, "field 'mNgvImg'", NineGridView.class);
    target.mTvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'mTvTime'", TextView.class);
    target.mTvDelete = Utils.findRequiredViewAsType(source, R.id.tv_delete, "field 'mTvDelete'", TextView.class);
    target.mFiLike = Utils.findRequiredViewAsType(source, R.id.fi_like, "field 'mFiLike'", FontIcon.class);
    target.mTvLikeCount = Utils.findRequiredViewAsType(source, R.id.tv_like_count, "field 'mTvLikeCount'", TextView.class);
    target.mFiComment = Utils.findRequiredViewAsType(source, R.id.fi_comment, "field 'mFiComment'", FontIcon.class);
    target.mFiRelation = Utils.findRequiredViewAsType(source, R.id.fi_relation, "field 'mFiRelation'", FontIcon.class);
    target.mTvCommentCount = Utils.findRequiredViewAsType(source, R.id.tv_comment_count, "field 'mTvCommentCount'", TextView.class);
    target.mTvExtra = Utils.findRequiredViewAsType(source, R.id.tv_extra, "field 'mTvExtra'", TextView.class);
    target.mTvContent = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'mTvContent'", TextView.class);
    target.mTvExpand = Utils.findRequiredViewAsType(source, R.id.tv_expand, "field 'mTvExpand'", TextView.class);
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
    target.mLlTitle = Utils.findRequiredViewAsType(source, R.id.ll_title, "field 'mLlTitle'", LinearLayout.class);
    target.mLlLikeContainer = Utils.findRequiredViewAsType(source, R.id.ll_like_container, "field 'mLlLikeContainer'", LinearLayout.class);
    target.mTvLikeName = Utils.findRequiredViewAsType(source, R.id.tv_like_name, "field 'mTvLikeName'", TextView.class);
    target.mLlReplyContainer = Utils.findRequiredViewAsType(source, R.id.ll_reply_container, "field 'mLlReplyContainer'", LinearLayout.class);
    target.mLlCommentContainer = Utils.findRequiredViewAsType(source, R.id.ll_comment_container, "field 'mLlCommentContainer'", LinearLayout.class);
    target.mLlCommentLoadMore = Utils.findRequiredViewAsType(source, R.id.ll_comment_load_more, "field 'mLlCommentLoadMore'", LinearLayout.class);
    // The divider is bound as a plain View, so a view of any type with that id is accepted.
    target.mCommentDivider = Utils.findRequiredView(source, R.id.divider_comment, "field 'mCommentDivider'");
  }

  /**
   * Clears the fields in the same order they were bound; the views themselves are not touched.
   */
  @Override
  @CallSuper
  public void unbind() {
    FeedHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared first, so a repeated unbind fails at the check above.
    this.target = null;

    target.mAviHeader = null;
    target.mTvName = null;
    target.mTvDepartment = null;
    target.mNgvImg = null;
    target.mTvTime = null;
    target.mTvDelete = null;
    target.mFiLike = null;
    target.mTvLikeCount = null;
    target.mFiComment = null;
    target.mFiRelation = null;
    target.mTvCommentCount = null;
    target.mTvExtra = null;
    target.mTvContent = null;
    target.mTvExpand = null;
    target.mTvTitle = null;
    target.mLlTitle = null;
    target.mLlLikeContainer = null;
    target.mTvLikeName = null;
    target.mLlReplyContainer = null;
    target.mLlCommentContainer = null;
    target.mLlCommentLoadMore = null;
    target.mCommentDivider = null;
  }
}
