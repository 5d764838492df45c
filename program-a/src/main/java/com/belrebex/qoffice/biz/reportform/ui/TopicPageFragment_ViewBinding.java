/*
 * Connects TopicPageFragment's annotated fields to views in the inflated fragment layout. It
 * routes clicks on the search view and the department switcher to onBtnClick, which tells the two
 * apart by view id. Those two views are kept in fields so that unbind can remove their listeners;
 * unbind also nulls every bound field and throws if it is called a second time.
 */
package com.belrebex.qoffice.biz.reportform.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belrebex.base.R;
import com.belrebex.base.core.widget.fonticon.FontIcon;

public class TopicPageFragment_ViewBinding implements Unbinder {
  private TopicPageFragment target;

  private View view2131298161;

  private View view2131299164;

  /**
   * source is the inflated root passed to ButterKnife.bind in onCreateView. Every lookup is
   * required, so a layout lacking any of these ids fails here.
   */
  @UiThread
  public TopicPageFragment_ViewBinding(final TopicPageFragment target, View source) {
    this.target = target;

    View view;
    target.mTabLayout = Utils.findRequiredViewAsType(source, R.id.tab_layout, "field 'mTabLayout'", TabLayout.class);
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'mViewPager'", ViewPager.class);
    // The search view is both a field and a click target, so it is found once, cast to TextView
    // and given a debouncing listener.
    view = Utils.findRequiredView(source, com.belrebex.uban.R.id.search, "field 'mSearchView' and method 'onBtnClick'");
    target.mSearchView = Utils.castView(view, com.belrebex.uban.R.id.search, "field 'mSearchView'", TextView.class);
    view2131299164 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBtnClick(p0);
      }
    });
    target.mTvDeptName = Utils.findRequiredViewAsType(source, com.belrebex.uban.R.id.tv_dept_name, "field 'mTvDeptName'", TextView.class);
    target.mFiArrow = Utils.findRequiredViewAsType(source, com.belrebex.uban.R.id.fi_arrow, "field 'mFiArrow'", FontIcon.class);
    view = Utils.findRequiredView(source, com.belrebex.uban.R.id.ll_dept_switch, "field 'mDeptSwitch' and method 'onBtnClick'");
    target.mDeptSwitch = Utils.castView(view, com.belrebex.uban.R.id.ll_dept_switch, "field 'mDeptSwitch'", LinearLayout.class);
    view2131298161 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBtnClick(p0);
      }
    });
    // These two views are only shown and hidden, so they are bound as plain View with no cast.
    target.mRlTopContainer = Utils.findRequiredView(source, com.belrebex.uban.R.id.rl_top_container, "field 'mRlTopContainer'");
    target.mEmptyView = Utils.findRequiredView(source, com.belrebex.uban.R.id.sev_empty, "field 'mEmptyView'");
  }

  @Override
  @CallSuper
  public void unbind() {
    TopicPageFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTabLayout = null;
    target.mViewPager = null;
    target.mSearchView = null;
    target.mTvDeptName = null;
    target.mFiArrow = null;
    target.mDeptSwitch = null;
    target.mRlTopContainer = null;
    target.mEmptyView = null;

    // Clearing the listeners drops the handlers' references to the fragment.
    view2131299164.setOnClickListener(null);
    view2131299164 = null;
    view2131298161.setOnClickListener(null);
    view2131298161 = null;
  }
}
