/*
 * Wires the menu's four clickable views to CircleAdminActivity's click methods, and removes those
 * listeners in unbind. Each view is looked up as required, kept in a field for unbind, and given a
 * DebouncingOnClickListener that calls the matching method. No fields are set on the activity, so
 * unbind only clears listeners.
 */
package com.belrebex.qoffice.biz.circle.ui.admin;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belrebex.uban.R;

public class CircleAdminActivity_ViewBinding implements Unbinder {
  private CircleAdminActivity target;

  private View addWordLayoutView;
  private View forbiddenUserLayoutView;
  private View circleRestrictLayoutView;
  private View backView;

  @UiThread
  public CircleAdminActivity_ViewBinding(CircleAdminActivity target) {
    // Without a given root, views are found from the decor view of the activity's window.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CircleAdminActivity_ViewBinding(final CircleAdminActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.add_word_layout, "method 'clickAddWord'");
    addWordLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickAddWord();
      }
    });
    view = Utils.findRequiredView(source, R.id.forbidden_user_layout, "method 'clickForbidden'");
    forbiddenUserLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickForbidden();
      }
    });
    view = Utils.findRequiredView(source, R.id.circle_restrict_layout, "method 'clickRestrict'");
    circleRestrictLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickRestrict();
      }
    });
    // The back id is read from the push module's R class, unlike the other three ids.
    view = Utils.findRequiredView(source, com.belrebex.push.R.id.back, "method 'clickBack'");
    backView = view;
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
    // target doubles as the bound flag, so a second unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    // Clearing the listeners drops the anonymous classes that reference the activity.
    addWordLayoutView.setOnClickListener(null);
    addWordLayoutView = null;
    forbiddenUserLayoutView.setOnClickListener(null);
    forbiddenUserLayoutView = null;
    circleRestrictLayoutView.setOnClickListener(null);
    circleRestrictLayoutView = null;
    backView.setOnClickListener(null);
    backView = null;
  }
}
