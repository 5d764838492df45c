/*
 * Wires LoginSelectOrgActivity's views: it looks up the list and the title by id into the
 * activity's fields. It routes clicks on the back view to onBackClick through a debouncing
 * listener, and unbind reverses all of this. The single-argument constructor uses the window's
 * decor view as the root, so the layout must already be set.
 */
package com.belrebex.qoffice.biz.login;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belrebex.base.R;
import com.belrebex.base.core.widget.TitleTopBar;

public class LoginSelectOrgActivity_ViewBinding implements Unbinder {
  private LoginSelectOrgActivity target;

  private View backView;

  @UiThread
  public LoginSelectOrgActivity_ViewBinding(LoginSelectOrgActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LoginSelectOrgActivity_ViewBinding(final LoginSelectOrgActivity target, View source) {
    this.target = target;

    View view;
    // The required lookup fails if the id is missing or has the wrong type; the quoted text names
    // the field in that error.
    target.selectList = Utils.findRequiredViewAsType(source, R.id.select_list, "field 'selectList'", ListView.class);
    target.selectTitle = Utils.findRequiredViewAsType(source, com.belrebex.uban.R.id.select_title, "field 'selectTitle'", TitleTopBar.class);
    view = Utils.findRequiredView(source, com.belrebex.push.R.id.back, "method 'onBackClick'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBackClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    LoginSelectOrgActivity target = this.target;
    // Bindings can be cleared only once; a second unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.selectList = null;
    target.selectTitle = null;

    // Removing the listener lets the view stop referring to the activity through the click lambda.
    backView.setOnClickListener(null);
    backView = null;
  }
}
