/*
 * Binds TipDialog's image and close-button fields and routes clicks from three views to its
 * onClick. Each view is found by id under the source view, stored in the dialog field where one
 * exists and in a local reference, and given a debouncing listener that forwards the click. unbind
 * uses the local references to detach the listeners and clears the fields. The root layout has no
 * field on the dialog, so its reference is kept only here.
 */
package com.belrebex.core.widget.dialog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.belrebex.base.R;

public class TipDialog_ViewBinding implements Unbinder {
  private TipDialog target;

  /**
   * Kept apart from the dialog's fields so unbind can still remove the listeners after those
   * fields are nulled.
   */
  private View introImageViewRef;
  private View closeBtnRef;
  private View rootLayoutRef;

  @UiThread
  public TipDialog_ViewBinding(TipDialog target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public TipDialog_ViewBinding(final TipDialog target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.intro_image_view, "field 'introImageView' and method 'onClick'");
    // findRequiredView returns a plain View; castView checks that it is a SimpleDraweeView and
    // names the field in the error if not.
    target.introImageView = Utils.castView(view, R.id.intro_image_view, "field 'introImageView'", SimpleDraweeView.class);
    introImageViewRef = view;
    // DebouncingOnClickListener ignores further clicks until it re-enables itself, so a quick
    // double tap reaches onClick only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.close_btn, "field 'closeBtn' and method 'onClick'");
    target.closeBtn = view;
    closeBtnRef = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The description names only the method because no dialog field is bound to the root layout.
    view = Utils.findRequiredView(source, R.id.root_layout, "method 'onClick'");
    rootLayoutRef = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    TipDialog target = this.target;
    // Calling unbind twice throws, since target was cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.introImageView = null;
    target.closeBtn = null;

    // Removing the listeners drops the views' references to the anonymous listeners, which each
    // hold the dialog.
    introImageViewRef.setOnClickListener(null);
    introImageViewRef = null;
    closeBtnRef.setOnClickListener(null);
    closeBtnRef = null;
    rootLayoutRef.setOnClickListener(null);
    rootLayoutRef = null;
  }
}
