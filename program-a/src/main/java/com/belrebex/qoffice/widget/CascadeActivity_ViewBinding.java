/*
 * Fills CascadeActivity's four view fields from the activity's window decor view, failing through
 * Utils if any is missing or of the wrong type. It sets no listeners, since the activity wires its
 * own clicks. unbind nulls the fields and throws if called a second time.
 */
package com.belrebex.qoffice.widget;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belrebex.base.core.widget.designtablayout.TabLayout;
import com.belrebex.push.R;

public class CascadeActivity_ViewBinding implements Unbinder {
  private CascadeActivity target;

  @UiThread
  public CascadeActivity_ViewBinding(CascadeActivity target) {
    // The decor view is the root of the whole window, so this must run after setContentView, as
    // CascadeActivity.onCreate does.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CascadeActivity_ViewBinding(CascadeActivity target, View source) {
    this.target = target;

    // bgView is needed only as a plain View, so it gets no type check.
    target.bgView = Utils.findRequiredView(source, R.id.bg_view, "field 'bgView'");
    target.tabLayout = Utils.findRequiredViewAsType(source, com.belrebex.base.R.id.tab_layout, "field 'tabLayout'", TabLayout.class);
    target.confirmTv = Utils.findRequiredViewAsType(source, R.id.confirm_tv, "field 'confirmTv'", TextView.class);
    target.viewPager = Utils.findRequiredViewAsType(source, com.belrebex.base.R.id.view_pager, "field 'viewPager'", ViewPager.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CascadeActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.bgView = null;
    target.tabLayout = null;
    target.confirmTv = null;
    target.viewPager = null;
  }
}
