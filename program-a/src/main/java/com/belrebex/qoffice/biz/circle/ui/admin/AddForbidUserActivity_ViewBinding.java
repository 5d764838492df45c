/*
 * Connects AddForbidUserActivity's bound fields and click methods to the views of its layout, and
 * undoes that in unbind. The constructor looks up each view and fails if one is missing. It keeps
 * the two clickable views so their listeners can be removed later, and routes their clicks through
 * DebouncingOnClickListener. unbind may run only once.
 */
package com.belrebex.qoffice.biz.circle.ui.admin;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belrebex.base.R;
import com.belrebex.base.core.widget.avatar.AvatarImageView;

public class AddForbidUserActivity_ViewBinding implements Unbinder {
  private AddForbidUserActivity target;

  private View llDeadlineTimeView;
  private View rightTvView;

  @UiThread
  public AddForbidUserActivity_ViewBinding(AddForbidUserActivity target) {
    // With only an activity given, views are searched from its window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AddForbidUserActivity_ViewBinding(final AddForbidUserActivity target, View source) {
    this.target = target;

    View view;
    // Avatar and name ids come from the base module's R imported here. The deadline, description
    // and clickable ids come from the uban module's R, matching the activity's annotations.
    target.mImgAvatar = Utils.findRequiredViewAsType(source, R.id.img_avatar, "field 'mImgAvatar'", AvatarImageView.class);
    target.mTvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'mTvName'", TextView.class);
    target.mTvDeadline = Utils.findRequiredViewAsType(source, com.belrebex.uban.R.id.tv_deadline, "field 'mTvDeadline'", TextView.class);
    target.mEtDesc = Utils.findRequiredViewAsType(source, com.belrebex.uban.R.id.et_desc, "field 'mEtDesc'", EditText.class);
    view = Utils.findRequiredView(source, com.belrebex.uban.R.id.ll_deadline_time, "method 'onClickTime'");
    llDeadlineTimeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickTime();
      }
    });
    view = Utils.findRequiredView(source, com.belrebex.uban.R.id.right_tv, "method 'onConfirm'");
    rightTvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onConfirm();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    AddForbidUserActivity target = this.target;
    // target doubles as the bound flag, so a second unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mImgAvatar = null;
    target.mTvName = null;
    target.mTvDeadline = null;
    target.mEtDesc = null;

    // Removing the listeners drops the anonymous classes that hold the activity.
    llDeadlineTimeView.setOnClickListener(null);
    llDeadlineTimeView = null;
    rightTvView.setOnClickListener(null);
    rightTvView = null;
  }
}
