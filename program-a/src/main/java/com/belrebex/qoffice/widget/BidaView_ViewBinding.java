/*
 * Connects a BidaView's annotated fields to the views of its inflated layout and wires their
 * clicks. The cancel label calls close, while both the confirm label and the bida_layout container
 * call confirm. Binding happens once, in the constructor, which fails through Utils if any
 * required view is absent or of the wrong type. unbind reverses it by nulling every field and
 * removing the three click listeners, and may be called only once.
 */
package com.belrebex.qoffice.widget;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belrebex.base.core.widget.avatar.AvatarImageView;
import com.belrebex.core.widget.avatar.GroupAvatarItemView;
import com.belrebex.push.R;

public class BidaView_ViewBinding implements Unbinder {
  private BidaView target;

  /**
   * The three clickable views are kept so unbind can detach their listeners: the cancel label, the
   * confirm label and the container, in that order.
   */
  private View view2131296787;

  private View view2131297047;

  private View view2131296590;

  @UiThread
  public BidaView_ViewBinding(BidaView target) {
    // With one argument the view itself is the root searched for its children, which fits BidaView
    // inflating its layout into itself.
    this(target, target);
  }

  @UiThread
  public BidaView_ViewBinding(final BidaView target, View source) {
    this.target = target;

    View view;
    target.mAvatar = Utils.findRequiredViewAsType(source, R.id.avatar, "field 'mAvatar'", AvatarImageView.class);
    target.mGroupAvatar = Utils.findRequiredViewAsType(source, com.belrebex.base.R.id.group_avatar, "field 'mGroupAvatar'", GroupAvatarItemView.class);
    target.mTitle = Utils.findRequiredViewAsType(source, sansec.saas.R.id.title, "field 'mTitle'", TextView.class);
    target.mContent = Utils.findRequiredViewAsType(source, sansec.saas.R.id.content, "field 'mContent'", TextView.class);
    target.mTitleText = Utils.findRequiredViewAsType(source, R.id.title_text, "field 'mTitleText'", TextView.class);
    target.mTitleIcon = Utils.findRequiredViewAsType(source, R.id.title_icon, "field 'mTitleIcon'", TextView.class);
    target.mTitleImage = Utils.findRequiredViewAsType(source, com.belrebex.base.R.id.title_image, "field 'mTitleImage'", ImageView.class);
    target.mTime = Utils.findRequiredViewAsType(source, sansec.saas.R.id.time, "field 'mTime'", TextView.class);
    // cancel_tv is looked up once and serves both as the mCancelView field and as the click source
    // for close.
    view = Utils.findRequiredView(source, R.id.cancel_tv, "field 'mCancelView' and method 'close'");
    target.mCancelView = Utils.castView(view, R.id.cancel_tv, "field 'mCancelView'", TextView.class);
    view2131296787 = view;
    // DebouncingOnClickListener suppresses clicks that arrive in quick succession, so a rapid
    // double tap normally triggers close only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.close();
      }
    });
    view = Utils.findRequiredView(source, R.id.confirm_tv, "field 'mConformView' and method 'confirm'");
    target.mConformView = Utils.castView(view, R.id.confirm_tv, "field 'mConformView'", TextView.class);
    view2131297047 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.confirm();
      }
    });
    // The container has no field of its own; it is looked up only to send a tap anywhere on the
    // card to confirm.
    view = Utils.findRequiredView(source, com.belrebex.base.R.id.bida_layout, "method 'confirm'");
    view2131296590 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.confirm();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    BidaView target = this.target;
    // A second unbind throws IllegalStateException instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mAvatar = null;
    target.mGroupAvatar = null;
    target.mTitle = null;
    target.mContent = null;
    target.mTitleText = null;
    target.mTitleIcon = null;
    target.mTitleImage = null;
    target.mTime = null;
    target.mCancelView = null;
    target.mConformView = null;

    // Removing the listeners stops these views from holding references back to the target after
    // unbinding.
    view2131296787.setOnClickListener(null);
    view2131296787 = null;
    view2131297047.setOnClickListener(null);
    view2131297047 = null;
    view2131296590.setOnClickListener(null);
    view2131296590 = null;
  }
}
