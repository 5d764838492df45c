/*
 * Connects SelectDialog's view fields to the views in its window and later clears them. Building
 * the binding looks up each required view by id under the source view and assigns it to the
 * matching dialog field; unbind nulls those same fields so the dialog stops holding the view tree.
 * The binding needs the dialog's content view to be set already, and unbind may run only once.
 */
package com.belrebex.core.widget.dialog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belrebex.base.R;

public class SelectDialog_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which is how a second unbind call is detected.
   */
  private SelectDialog target;

  @UiThread
  public SelectDialog_ViewBinding(SelectDialog target) {
    // Uses the window's decor view as the search root, so the content must already be set or the
    // required lookups throw.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SelectDialog_ViewBinding(SelectDialog target, View source) {
    this.target = target;

    target.bg1View = Utils.findRequiredView(source, R.id.bg_1_view, "field 'bg1View'");
    target.bg2View = Utils.findRequiredView(source, R.id.bg_2_view, "field 'bg2View'");
    // Ids here come from two different R classes; the description string names the field in the
    // error raised when a view is missing.
    target.cancelTv = Utils.findRequiredViewAsType(source, com.belrebex.push.R.id.cancel_tv, "field 'cancelTv'", TextView.class);
    target.titleTv = Utils.findRequiredViewAsType(source, com.belrebex.push.R.id.title_tv, "field 'titleTv'", TextView.class);
    target.confirmTv = Utils.findRequiredViewAsType(source, com.belrebex.push.R.id.confirm_tv, "field 'confirmTv'", TextView.class);
    target.headerLayout = Utils.findRequiredViewAsType(source, R.id.header_layout, "field 'headerLayout'", RelativeLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
    target.containerLayout = Utils.findRequiredViewAsType(source, com.belrebex.push.R.id.container_layout, "field 'containerLayout'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SelectDialog target = this.target;
    // A second unbind throws instead of quietly succeeding, because the first call nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.bg1View = null;
    target.bg2View = null;
    target.cancelTv = null;
    target.titleTv = null;
    target.confirmTv = null;
    target.headerLayout = null;
    target.recyclerView = null;
    target.containerLayout = null;
  }
}
