/*
 * Connects ForbidMainActivity's annotated field and click methods to its views. The constructor
 * finds rv_forbid_users by id and stores it in the activity, then attaches debouncing click
 * listeners on add_layout and back that call addUser and clickBack. unbind clears the field and
 * both listeners, and works only once.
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

public class ForbidMainActivity_ViewBinding implements Unbinder {
  private ForbidMainActivity target;

  private View view7f090068;

  private View view7f090126;

  @UiThread
  public ForbidMainActivity_ViewBinding(ForbidMainActivity target) {
    // Uses the window's decor view as the root, so the ids are searched across the whole window.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ForbidMainActivity_ViewBinding(final ForbidMainActivity target, View source) {
    this.target = target;

    View view;
    // Throws if the view is missing or is not a RecyclerView, and the error names the field.
    target.mRvForbidUsers = Utils.findRequiredViewAsType(source, R.id.rv_forbid_users, "field 'mRvForbidUsers'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.add_layout, "method 'addUser'");
    // Kept so unbind can remove the listener later.
    view7f090068 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.addUser();
      }
    });
    view = Utils.findRequiredView(source, R.id.back, "method 'clickBack'");
    view7f090126 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickBack();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ForbidMainActivity target = this.target;
    // A second call finds target already nulled by the first and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRvForbidUsers = null;

    // Clearing the listeners drops their references to the activity.
    view7f090068.setOnClickListener(null);
    view7f090068 = null;
    view7f090126.setOnClickListener(null);
    view7f090126 = null;
  }
}
