/*
 * Attaches OrgProblemActivity's title and two buttons from its view tree and sends both button
 * clicks to onViewClicked through debouncing listeners. unbind later sets the fields to null and
 * removes the listeners. It may be called only once.
 */
package com.belrebex.qoffice.biz.main.contacts;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import sansec.saas.R;

public class OrgProblemActivity_ViewBinding implements Unbinder {
  private OrgProblemActivity target;

  private View connectAdminClickView;
  private View connectServiceClickView;

  @UiThread
  public OrgProblemActivity_ViewBinding(OrgProblemActivity target) {
    // With no explicit root, views are looked up from the activity window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public OrgProblemActivity_ViewBinding(OrgProblemActivity target, View source) {
    this.target = target;

    View view;
    // The title id comes from this file's imported R, while the buttons use com.belrebex.uban.R;
    // both must resolve to the same ids the activity switches on.
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    view = Utils.findRequiredView(source, com.belrebex.uban.R.id.connect_admin, "field 'connectAdmin' and method 'onViewClicked'");
    target.connectAdmin = Utils.castView(view, com.belrebex.uban.R.id.connect_admin, "field 'connectAdmin'", TextView.class);
    connectAdminClickView = view;
    // Both buttons share this handler; the activity picks the action by view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, com.belrebex.uban.R.id.connect_service, "field 'connectService' and method 'onViewClicked'");
    target.connectService = Utils.castView(view, com.belrebex.uban.R.id.connect_service, "field 'connectService'", TextView.class);
    connectServiceClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    OrgProblemActivity target = this.target;
    // A second unbind finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Fields are nulled so the activity holds no view references after unbind.
    target.title = null;
    target.connectAdmin = null;
    target.connectService = null;

    // Listeners are cleared before the stored views are dropped.
    connectAdminClickView.setOnClickListener(null);
    connectAdminClickView = null;
    connectServiceClickView.setOnClickListener(null);
    connectServiceClickView = null;
  }
}
