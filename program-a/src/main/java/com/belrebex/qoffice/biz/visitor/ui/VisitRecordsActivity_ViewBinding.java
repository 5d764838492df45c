/*
 * Copies the visit-records activity's tab layout and pager views into its fields on construction
 * and clears them on unbind; the one-argument constructor looks them up from the window's decor
 * view.
 */
package com.belrebex.qoffice.biz.visitor.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belrebex.base.core.widget.designtablayout.TabLayout;

/**
 * Binds the views of VisitRecordsActivity.
 */
public class VisitRecordsActivity_ViewBinding implements Unbinder {
  private VisitRecordsActivity target;

  @UiThread
  public VisitRecordsActivity_ViewBinding(VisitRecordsActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public VisitRecordsActivity_ViewBinding(VisitRecordsActivity target, View source) {
    this.target = target;

    // A required lookup: a missing view or one of another type fails here instead of at first use.
    target.tabLayout = Utils.findRequiredViewAsType(source, com.belrebex.base.R.id.tab_layout, "field 'tabLayout'", TabLayout.class);
    target.viewPager = Utils.findRequiredViewAsType(source, com.belrebex.base.R.id.viewpager, "field 'viewPager'", ViewPager.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    VisitRecordsActivity target = this.target;
    // A second unbind throws, since the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tabLayout = null;
    target.viewPager = null;
  }
}
