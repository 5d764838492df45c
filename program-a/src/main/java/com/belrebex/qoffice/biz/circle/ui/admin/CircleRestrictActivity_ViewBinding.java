/*
 * Binds CircleRestrictActivity's RecyclerView field and its two add buttons, and undoes both in
 * unbind. The buttons get DebouncingOnClickListener instances that call addUsers and addDepts.
 * Each button is kept in a field so its listener can be removed.
 */
package com.belrebex.qoffice.biz.circle.ui.admin;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belrebex.uban.R;

public class CircleRestrictActivity_ViewBinding implements Unbinder {
  private CircleRestrictActivity target;

  private View addUserLayoutView;
  private View addDeptLayoutView;

  @UiThread
  public CircleRestrictActivity_ViewBinding(CircleRestrictActivity target) {
    // Defaults the search root to the decor view of the activity's window.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CircleRestrictActivity_ViewBinding(final CircleRestrictActivity target, View source) {
    this.target = target;

    View view;
    // A required lookup, so a layout without this id fails here instead of later.
    target.mRvRestrict = Utils.findRequiredViewAsType(source, R.id.rv_restrict, "field 'mRvRestrict'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.add_user_layout, "method 'addUsers'");
    addUserLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.addUsers();
      }
    });
    view = Utils.findRequiredView(source, R.id.add_dept_layout, "method 'addDepts'");
    addDeptLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.addDepts();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    CircleRestrictActivity target = this.target;
    // target doubles as the bound flag, so a second unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulled so that the activity no longer holds the view after unbinding.
    target.mRvRestrict = null;

    addUserLayoutView.setOnClickListener(null);
    addUserLayoutView = null;
    addDeptLayoutView.setOnClickListener(null);
    addDeptLayoutView = null;
  }
}
