/*
 * Wires SdContainerFragment to its layout. The constructor finds each required view by id, casts
 * it to the field's type and stores it on the target. For each clickable view it also keeps a
 * private reference and sets a debounced listener that calls the matching target method. unbind
 * may be called only once; afterwards the target's view fields are null and those listeners are
 * removed.
 */
package com.belrebex.qoffice.biz.workbench.main;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.FloatingActionButton;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belrebex.base.core.widget.NoScrollViewPager;
import com.belrebex.base.core.widget.designtablayout.TabLayout;
import com.belrebex.base.core.widget.fonticon.FontIcon;
import com.belrebex.uban.R;

/**
 * Binds the views and click handlers of SdContainerFragment (layout fragment_container).
 */
public class SdContainerFragment_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and cleared by unbind; a null value marks the binding as already
   * released.
   */
  private SdContainerFragment target;

  /**
   * Clickable views are kept here, apart from the target's fields, so unbind can still clear their
   * listeners after nulling the target fields.
   */
  private View fabAddView;

  private View fiTodayView;

  private View viewSwitchView;

  private View tvSwitchTypeView;

  private View txtCreateTeamView;

  @UiThread
  public SdContainerFragment_ViewBinding(final SdContainerFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws IllegalStateException naming the field when the id is missing from
    // the layout, so a renamed id fails at bind time rather than later.
    target.mDivider = Utils.findRequiredView(source, R.id.view_divider, "field 'mDivider'");
    target.mTabLayout = Utils.findRequiredViewAsType(source, R.id.tab_layout_schedule, "field 'mTabLayout'", TabLayout.class);
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.vp_container, "field 'mViewPager'", NoScrollViewPager.class);
    view = Utils.findRequiredView(source, R.id.fab_add, "field 'mFabAdd' and method 'add'");
    // castView throws if the view found under fab_add is not a FloatingActionButton.
    target.mFabAdd = Utils.castView(view, R.id.fab_add, "field 'mFabAdd'", FloatingActionButton.class);
    fabAddView = view;
    // DebouncingOnClickListener drops further clicks until the re-enabling task it posts has run,
    // so a quick double tap calls add only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.add();
      }
    });
    view = Utils.findRequiredView(source, R.id.fi_today, "field 'fiToday' and method 'setBackToToday'");
    target.fiToday = Utils.castView(view, R.id.fi_today, "field 'fiToday'", FontIcon.class);
    fiTodayView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setBackToToday();
      }
    });
    target.mBack = Utils.findRequiredView(source, R.id.back, "field 'mBack'");
    view = Utils.findRequiredView(source, R.id.view_switch, "field 'mSwitch' and method 'showTeamPop'");
    // mSwitch is stored as a plain View, so no cast is needed.
    target.mSwitch = view;
    viewSwitchView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // showTeamPop receives the clicked view itself.
        target.showTeamPop(p0);
      }
    });
    target.mTxtWbTitle = Utils.findRequiredViewAsType(source, R.id.txt_wb_title, "field 'mTxtWbTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_switch_type, "field 'mTvSwitchType' and method 'switchCalendarType'");
    target.mTvSwitchType = Utils.castView(view, R.id.tv_switch_type, "field 'mTvSwitchType'", TextView.class);
    tvSwitchTypeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.switchCalendarType(p0);
      }
    });
    target.fiExpand = Utils.findRequiredViewAsType(source, R.id.fi_expand, "field 'fiExpand'", FontIcon.class);
    target.mTvWeather = Utils.findRequiredViewAsType(source, R.id.tv_weather, "field 'mTvWeather'", TextView.class);
    view = Utils.findRequiredView(source, R.id.txt_create_team, "field 'txtCreateTeam' and method 'createTeam'");
    target.txtCreateTeam = Utils.castView(view, R.id.txt_create_team, "field 'txtCreateTeam'", TextView.class);
    txtCreateTeamView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.createTeam();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    SdContainerFragment target = this.target;
    // A second unbind call fails here instead of working on fields that are already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mDivider = null;
    target.mTabLayout = null;
    target.mViewPager = null;
    target.mFabAdd = null;
    target.fiToday = null;
    target.mBack = null;
    target.mSwitch = null;
    target.mTxtWbTitle = null;
    target.mTvSwitchType = null;
    target.fiExpand = null;
    target.mTvWeather = null;
    target.txtCreateTeam = null;

    // The anonymous listeners hold the target, so they are removed from the views that outlive
    // this binding.
    fabAddView.setOnClickListener(null);
    fabAddView = null;
    fiTodayView.setOnClickListener(null);
    fiTodayView = null;
    viewSwitchView.setOnClickListener(null);
    viewSwitchView = null;
    tvSwitchTypeView.setOnClickListener(null);
    tvSwitchTypeView = null;
    txtCreateTeamView.setOnClickListener(null);
    txtCreateTeamView = null;
  }
}
