/*
 * Connects a CircleDetailAdapter.CommentHolder to the views of one comment row. The constructor
 * looks up each child of the given source view by id and stores it in the holder's matching field,
 * and unbind later clears those fields.
 */
package com.belrebex.qoffice.biz.circle.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belrebex.base.core.widget.avatar.AvatarImageView;
import com.belrebex.base.core.widget.fonticon.FontIcon;
import com.belrebex.uban.R;

/**
 * The holder's ButterKnife.bind call creates this binding and keeps it as an Unbinder.
 */
public class CircleDetailAdapter$CommentHolder_ViewBinding implements Unbinder {

    private CircleDetailAdapter.CommentHolder target;

    @UiThread
    public CircleDetailAdapter$CommentHolder_ViewBinding(CircleDetailAdapter.CommentHolder target, View source) {
        this.target = target;

        // Each lookup fails with an error naming the field if the id is absent or the view has
        // another type. The ids come from the app, base and push R classes and must match the
        // holder's BindView annotations.
        target.mFiCommentIcon = Utils.findRequiredViewAsType(source, R.id.fi_comment_icon, "field 'mFiCommentIcon'", FontIcon.class);
        target.mAivHeader = Utils.findRequiredViewAsType(source, R.id.aiv_header, "field 'mAivHeader'", AvatarImageView.class);
        target.mTvName = Utils.findRequiredViewAsType(source, com.belrebex.base.R.id.tv_name, "field 'mTvName'", TextView.class);
        target.mTvContent = Utils.findRequiredViewAsType(source, com.belrebex.push.R.id.tv_content, "field 'mTvContent'", TextView.class);
        target.mTvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'mTvTime'", TextView.class);
        target.mRlRoot = Utils.findRequiredViewAsType(source, com.belrebex.base.R.id.rl_root, "field 'mRlRoot'", RelativeLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        CircleDetailAdapter.CommentHolder target = this.target;
        // Clearing target before the fields makes a second unbind call throw instead of silently
        // doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mFiCommentIcon = null;
        target.mAivHeader = null;
        target.mTvName = null;
        target.mTvContent = null;
        target.mTvTime = null;
        target.mRlRoot = null;
    }
}
