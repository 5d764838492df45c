/*
 * Binds OpenPacketDialog's annotated fields and click methods in the style ButterKnife generates.
 * The constructor searches the source view, which defaults to the dialog window's decor view, for
 * each id, assigns the fields, and attaches debounced listeners that call clickOpen, clickDetail,
 * clickAddressScope and clickClose. The four clicked views are stored so unbind can detach their
 * listeners. unbind clears every field and stored view, and a second call throws.
 */
package com.belrebex.qoffice.biz.redpacket.dialog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belrebex.base.core.widget.avatar.AvatarImageView;
import com.belrebex.push.R;

public class OpenPacketDialog_ViewBinding implements Unbinder {
  /**
   * Non-null while the bindings are live; unbind sets it to null.
   */
  private OpenPacketDialog target;

  /**
   * Holds each clicked view, one per field, so unbind can detach its listener.
   */
  private View view2131298606;

  private View view2131298277;

  private View view2131296387;

  private View view2131296983;

  @UiThread
  public OpenPacketDialog_ViewBinding(OpenPacketDialog target) {
    // Searches the decor view, so setContentView must already have run.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public OpenPacketDialog_ViewBinding(final OpenPacketDialog target, View source) {
    this.target = target;

    View view;
    // A missing id throws at bind time, and the quoted text names the field in the error.
    target.mContentLayout = Utils.findRequiredView(source, R.id.content_layout, "field 'mContentLayout'");
    target.mAvatarView = Utils.findRequiredViewAsType(source, R.id.avatar, "field 'mAvatarView'", AvatarImageView.class);
    target.mNameView = Utils.findRequiredViewAsType(source, R.id.name, "field 'mNameView'", TextView.class);
    // The ids come from several R classes, so the one inflated layout must contain all of them.
    target.mDescView = Utils.findRequiredViewAsType(source, com.belrebex.uban.R.id.reapacket_desc, "field 'mDescView'", TextView.class);
    target.mTitleView = Utils.findRequiredViewAsType(source, sansec.saas.R.id.title, "field 'mTitleView'", TextView.class);
    // One lookup serves both the open field and its click handler.
    view = Utils.findRequiredView(source, com.belrebex.uban.R.id.open, "field 'mOpenView' and method 'clickOpen'");
    target.mOpenView = Utils.castView(view, com.belrebex.uban.R.id.open, "field 'mOpenView'", ImageView.class);
    view2131298606 = view;
    // A debouncing listener collapses rapid repeated taps into one call.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickOpen();
      }
    });
    view = Utils.findRequiredView(source, com.belrebex.uban.R.id.look_detail, "field 'mLookDetailView' and method 'clickDetail'");
    target.mLookDetailView = Utils.castView(view, com.belrebex.uban.R.id.look_detail, "field 'mLookDetailView'", TextView.class);
    view2131298277 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickDetail();
      }
    });
    // The address view is stored as a plain View because the dialog only toggles its visibility
    // and handles its click.
    view = Utils.findRequiredView(source, com.belrebex.uban.R.id.address_not_scope, "field 'mAddressView' and method 'clickAddressScope'");
    target.mAddressView = view;
    view2131296387 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickAddressScope();
      }
    });
    target.mScopeView = Utils.findRequiredViewAsType(source, com.belrebex.uban.R.id.scope_txt, "field 'mScopeView'", TextView.class);
    target.mTopView = Utils.findRequiredView(source, com.belrebex.uban.R.id.top_bg, "field 'mTopView'");
    // The close view has a handler but no field, so it is tracked only for unbinding.
    view = Utils.findRequiredView(source, R.id.close, "method 'clickClose'");
    view2131296983 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickClose();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    OpenPacketDialog target = this.target;
    // Repeating unbind fails here instead of dereferencing the cleared view fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mContentLayout = null;
    target.mAvatarView = null;
    target.mNameView = null;
    target.mDescView = null;
    target.mTitleView = null;
    target.mOpenView = null;
    target.mLookDetailView = null;
    target.mAddressView = null;
    target.mScopeView = null;
    target.mTopView = null;

    // Removing each listener drops the last reference these views hold to the dialog.
    view2131298606.setOnClickListener(null);
    view2131298606 = null;
    view2131298277.setOnClickListener(null);
    view2131298277 = null;
    view2131296387.setOnClickListener(null);
    view2131296387 = null;
    view2131296983.setOnClickListener(null);
    view2131296983 = null;
  }
}
