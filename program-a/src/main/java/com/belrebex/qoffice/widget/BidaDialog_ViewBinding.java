/*
 * Connects BidaDialog's annotated fields and click handlers to views in the dialog window. The
 * constructor finds each view by id, casts it to the field's type and assigns it, then attaches
 * click listeners: cancel_tv calls close, while confirm_tv and bida_layout both call confirm.
 * unbind undoes all of this and may run only once.
 */
package com.belrebex.qoffice.widget;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belrebex.base.core.widget.avatar.AvatarImageView;
import com.belrebex.core.widget.avatar.GroupAvatarItemView;
import com.belrebex.push.R;

public class BidaDialog_ViewBinding implements Unbinder {
  /**
   * Set to null in unbind; a null value marks the binding as already released.
   */
  private BidaDialog target;

  /**
   * The three view fields are kept only so unbind can remove the listeners set on them.
   */
  private View cancelTvView;

  private View confirmTvView;

  private View bidaLayoutView;

  @UiThread
  public BidaDialog_ViewBinding(BidaDialog target) {
    // Uses the dialog window's decor view, so the content view must already be set, as onCreate
    // does before binding.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BidaDialog_ViewBinding(final BidaDialog target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing from the layout or the view has another
    // type; the quoted text names the field in that error.
    target.mAvatar = Utils.findRequiredViewAsType(source, R.id.avatar, "field 'mAvatar'", AvatarImageView.class);
    target.mGroupAvatar = Utils.findRequiredViewAsType(source, com.belrebex.base.R.id.group_avatar, "field 'mGroupAvatar'", GroupAvatarItemView.class);
    target.mTitle = Utils.findRequiredViewAsType(source, sansec.saas.R.id.title, "field 'mTitle'", TextView.class);
    target.mContent = Utils.findRequiredViewAsType(source, sansec.saas.R.id.content, "field 'mContent'", TextView.class);
    target.mTitleText = Utils.findRequiredViewAsType(source, R.id.title_text, "field 'mTitleText'", TextView.class);
    target.mTitleIcon = Utils.findRequiredViewAsType(source, R.id.title_icon, "field 'mTitleIcon'", TextView.class);
    target.mTime = Utils.findRequiredViewAsType(source, sansec.saas.R.id.time, "field 'mTime'", TextView.class);
    View view;
    // cancel_tv is looked up once and serves both the field and the click listener.
    view = Utils.findRequiredView(source, R.id.cancel_tv, "field 'mCancelView' and method 'close'");
    target.mCancelView = Utils.castView(view, R.id.cancel_tv, "field 'mCancelView'", TextView.class);
    cancelTvView = view;
    // Debouncing listeners drop a click that arrives right after another, so a double tap does not
    // run close twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.close();
      }
    });
    view = Utils.findRequiredView(source, R.id.confirm_tv, "field 'mConformView' and method 'confirm'");
    target.mConformView = Utils.castView(view, R.id.confirm_tv, "field 'mConformView'", TextView.class);
    confirmTvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.confirm();
      }
    });
    // bida_layout has no field; it only routes taps to confirm, just like the reply button.
    view = Utils.findRequiredView(source, com.belrebex.base.R.id.bida_layout, "method 'confirm'");
    bidaLayoutView = view;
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
    BidaDialog target = this.target;
    // A second unbind throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Fields are nulled so the dialog no longer holds on to the views.
    target.mAvatar = null;
    target.mGroupAvatar = null;
    target.mTitle = null;
    target.mContent = null;
    target.mTitleText = null;
    target.mTitleIcon = null;
    target.mTime = null;
    target.mCancelView = null;
    target.mConformView = null;

    // Listeners are removed so the views no longer reach the dialog.
    cancelTvView.setOnClickListener(null);
    cancelTvView = null;
    confirmTvView.setOnClickListener(null);
    confirmTvView = null;
    bidaLayoutView.setOnClickListener(null);
    bidaLayoutView = null;
  }
}
