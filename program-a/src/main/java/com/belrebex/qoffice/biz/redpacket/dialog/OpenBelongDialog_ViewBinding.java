/*
 * Binds OpenBelongDialog's annotated fields and click methods in the style ButterKnife generates.
 * The constructor looks up each view by id in the source view, which defaults to the dialog
 * window's decor view, assigns the fields, and attaches debounced listeners that call clickOpen,
 * clickDetail and clickClose. The clicked views are kept so unbind can detach their listeners.
 * unbind nulls every field and listener and throws if it is called a second time.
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

public class OpenBelongDialog_ViewBinding implements Unbinder {
  /**
   * Non-null while the bindings are live; unbind sets it to null.
   */
  private OpenBelongDialog target;

  /**
   * Holds the open view so unbind can remove its listener.
   */
  private View view2131298606;

  private View view2131298277;

  private View view2131296983;

  @UiThread
  public OpenBelongDialog_ViewBinding(OpenBelongDialog target) {
    // Uses the window's decor view as the search root, so the content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public OpenBelongDialog_ViewBinding(final OpenBelongDialog target, View source) {
    this.target = target;

    View view;
    // Throws if the id is missing, using the quoted text to name the field in the error.
    target.mContentLayout = Utils.findRequiredView(source, R.id.content_layout, "field 'mContentLayout'");
    target.mFromView = Utils.findRequiredViewAsType(source, com.belrebex.base.R.id.from, "field 'mFromView'", TextView.class);
    target.mAvatarView = Utils.findRequiredViewAsType(source, R.id.avatar, "field 'mAvatarView'", AvatarImageView.class);
    target.mNameView = Utils.findRequiredViewAsType(source, R.id.name, "field 'mNameView'", TextView.class);
    // The ids come from several R classes, so the one inflated layout must contain all of them.
    target.mTitleView = Utils.findRequiredViewAsType(source, sansec.saas.R.id.title, "field 'mTitleView'", TextView.class);
    // One lookup serves both the field and the click handler.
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
    target.mLogoView = Utils.findRequiredView(source, com.belrebex.uban.R.id.org_logo_item, "field 'mLogoView'");
    target.mBottomView = Utils.findRequiredView(source, com.belrebex.base.R.id.bottom, "field 'mBottomView'");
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
    OpenBelongDialog target = this.target;
    // A second unbind fails here instead of dereferencing the cleared view fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mContentLayout = null;
    target.mFromView = null;
    target.mAvatarView = null;
    target.mNameView = null;
    target.mTitleView = null;
    target.mOpenView = null;
    target.mLookDetailView = null;
    target.mLogoView = null;
    target.mBottomView = null;

    // Removing listeners drops their references to the target dialog.
    view2131298606.setOnClickListener(null);
    view2131298606 = null;
    view2131298277.setOnClickListener(null);
    view2131298277 = null;
    view2131296983.setOnClickListener(null);
    view2131296983 = null;
  }
}
