/*
 * Connects a CircleDetailAdapter.HeadHolder to the views of the post header row of the circle
 * detail list. The constructor fills twenty holder fields from the source view by id, and unbind
 * reverses it by nulling the same fields. The binding keeps a reference to its holder only between
 * these two calls. A field added to the holder with a BindView annotation needs a matching lookup
 * here and a matching null in unbind, or it will stay null or leak a view.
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

public class CircleDetailAdapter$HeadHolder_ViewBinding implements Unbinder {

    /**
     * Non-null from construction until the first unbind. A null target marks the binding as
     * already released.
     */
    private CircleDetailAdapter.HeadHolder target;

    @UiThread
    public CircleDetailAdapter$HeadHolder_ViewBinding(CircleDetailAdapter.HeadHolder target, View source) {
        this.target = target;

        // Every lookup is required, so the header layout must contain all of these ids with the
        // stated view types. A missing or mistyped view fails here with a message that names the
        // field. The ids mix the app, base and push R classes, exactly as in the holder's
        // annotations.
        target.mAviHeader = Utils.findRequiredViewAsType(source, R.id.avi_header, "field 'mAviHeader'", AvatarImageView.class);
        target.mTvName = Utils.findRequiredViewAsType(source, com.belrebex.base.R.id.tv_name, "field 'mTvName'", TextView.class);
        target.mTvDepartment = Utils.findRequiredViewAsType(source, com.belrebex.base.R.id.tv_department, "field 'mTvDepartment'", TextView.class);
        target.mTvTitle = Utils.findRequiredViewAsType(source, com.belrebex.base.R.id.tv_title, "field 'mTvTitle'", TextView.class);
        target.mLlTitle = Utils.findRequiredViewAsType(source, R.id.ll_title, "field 'mLlTitle'", LinearLayout.class);
        target.mTvContent = Utils.findRequiredViewAsType(source, com.belrebex.push.R.id.tv_content, "field 'mTvContent'", TextView.class);
        target.mTvExpand = Utils.findRequiredViewAsType(source, R.id.tv_expand, "field 'mTvExpand'", TextView.class);
        target.mNgvImg = Utils.findRequiredViewAsType(source, R.id.ngv_img, "field 'mNgvImg'", NineGridView.class);
        target.mTvExtra = Utils.findRequiredViewAsType(source, R.id.tv_extra, "field 'mTvExtra'", TextView.class);
        target.mTvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'mTvTime'", TextView.class);
        target.mTvDelete = Utils.findRequiredViewAsType(source, R.id.tv_delete, "field 'mTvDelete'", TextView.class);
        target.mFiLike = Utils.findRequiredViewAsType(source, R.id.fi_like, "field 'mFiLike'", FontIcon.class);
        target.mTvLikeCount = Utils.findRequiredViewAsType(source, R.id.tv_like_count, "field 'mTvLikeCount'", TextView.class);
        target.mFiComment = Utils.findRequiredViewAsType(source, R.id.fi_comment, "field 'mFiComment'", FontIcon.class);
        target.mTvCommentCount = Utils.findRequiredViewAsType(source, R.id.tv_comment_count, "field 'mTvCommentCount'", TextView.class);
        target.mLlBottomContainer = Utils.findRequiredViewAsType(source, com.belrebex.push.R.id.ll_bottom_container, "field 'mLlBottomContainer'", LinearLayout.class);
        target.mLlLikeAvatarContainer = Utils.findRequiredViewAsType(source, R.id.ll_like_avatar_container, "field 'mLlLikeAvatarContainer'", LinearLayout.class);
        target.mLlLikeContainer = Utils.findRequiredViewAsType(source, R.id.ll_like_container, "field 'mLlLikeContainer'", LinearLayout.class);
        // mDividerComment is declared as a plain View, so it is looked up without a type check.
        target.mDividerComment = Utils.findRequiredView(source, R.id.divider_comment, "field 'mDividerComment'");
        target.mLlCommentContainer = Utils.findRequiredViewAsType(source, R.id.ll_comment_container, "field 'mLlCommentContainer'", LinearLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        CircleDetailAdapter.HeadHolder target = this.target;
        // Reading target into a local and nulling the field before clearing the views means a
        // repeated unbind throws at once instead of touching an already released holder.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mAviHeader = null;
        target.mTvName = null;
        target.mTvDepartment = null;
        target.mTvTitle = null;
        target.mLlTitle = null;
        target.mTvContent = null;
        target.mTvExpand = null;
        target.mNgvImg = null;
        target.mTvExtra = null;
        target.mTvTime = null;
        target.mTvDelete = null;
        target.mFiLike = null;
        target.mTvLikeCount = null;
        target.mFiComment = null;
        target.mTvCommentCount = null;
        target.mLlBottomContainer = null;
        target.mLlLikeAvatarContainer = null;
        target.mLlLikeContainer = null;
        target.mDividerComment = null;
        target.mLlCommentContainer = null;
    }
}
