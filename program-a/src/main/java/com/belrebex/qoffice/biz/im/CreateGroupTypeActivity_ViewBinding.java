/*
 * Connects a CreateGroupTypeActivity to its views: it fills the activity's three view fields from
 * the given root and gives the normal and native group rows debounced click listeners that both
 * forward to onViewClicked. Those two row views are kept here only so unbind() can later remove
 * their listeners. unbind() clears target first and throws on a second call, then nulls the
 * activity's fields.
 */
package com.belrebex.qoffice.biz.im;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belrebex.base.core.widget.fonticon.FontIcon;
import com.belrebex.uban.R;

public class CreateGroupTypeActivity_ViewBinding implements Unbinder {
  private CreateGroupTypeActivity target;

  private View normalGroupView;
  private View nativeGroupView;

  @UiThread
  public CreateGroupTypeActivity_ViewBinding(CreateGroupTypeActivity target) {
    // Same decor-view lookup as the other constructor, so the content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CreateGroupTypeActivity_ViewBinding(final CreateGroupTypeActivity target, View source) {
    this.target = target;

    View view;
    target.normalGroupDuigou = Utils.findRequiredViewAsType(source, R.id.normal_group_duigou, "field 'normalGroupDuigou'", FontIcon.class);
    target.nativeGroupDuigou = Utils.findRequiredViewAsType(source, R.id.native_group_duigou, "field 'nativeGroupDuigou'", FontIcon.class);
    target.orgName = Utils.findRequiredViewAsType(source, R.id.org_name, "field 'orgName'", TextView.class);
    view = Utils.findRequiredView(source, R.id.normal_group, "method 'onViewClicked'");
    normalGroupView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.native_group, "method 'onViewClicked'");
    nativeGroupView = view;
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
    CreateGroupTypeActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.normalGroupDuigou = null;
    target.nativeGroupDuigou = null;
    target.orgName = null;

    // Listeners are removed before the references are dropped, so the views no longer hold the
    // activity through them.
    normalGroupView.setOnClickListener(null);
    normalGroupView = null;
    nativeGroupView.setOnClickListener(null);
    nativeGroupView = null;
  }
}
