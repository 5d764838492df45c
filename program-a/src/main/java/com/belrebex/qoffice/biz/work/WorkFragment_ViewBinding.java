/*
 * Connects the work fragment to its layout: it looks up views by id under the given root, stores
 * them in the fragment's fields, and attaches click listeners that call the fragment's handler
 * methods. Views that get a listener are also kept in this object's own fields so unbind can
 * detach every listener, including those on views the fragment has no field for. There is only a
 * two-argument constructor, so the caller must pass the fragment's inflated root view. Each
 * listener is a DebouncingOnClickListener, so rapid repeat taps across these bound views are
 * collapsed rather than each firing a handler.
 */
package com.belrebex.qoffice.biz.work;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.flexbox.FlexboxLayout;
import com.belrebex.base.core.widget.TipBar;
import com.belrebex.base.core.widget.fonticon.FontIcon;
import com.belrebex.base.core.widget.fonticon.FontIconTextView;
import com.belrebex.component.widget.rollviewpager.RollPagerView;
import com.belrebex.core.widget.pullrv.PullRecycleView;
import com.belrebex.uban.R;

public class WorkFragment_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind; a second unbind sees null and throws.
   */
  private WorkFragment target;

  /**
   * Only views that received a click listener are kept here; plain field bindings are not, since
   * they need no cleanup beyond nulling the fragment's field.
   */
  private View flTitleView;
  private View fiScanView;
  private View ivDemo1View;
  private View ivDemo2View;
  private View fiSearchView;
  private View rlNotifyView;
  private View btnCreateTeamView;
  private View llBacklogContainerView;
  private View llApplyContainerView;
  private View llSearchRootView;

  @UiThread
  public WorkFragment_ViewBinding(final WorkFragment target, View source) {
    this.target = target;

    target.mTvOrgName = Utils.findRequiredViewAsType(source, R.id.tv_org_name, "field 'mTvOrgName'", TextView.class);
    target.mFiArrow = Utils.findRequiredViewAsType(source, R.id.fi_arrow, "field 'mFiArrow'", FontIcon.class);
    View view;
    // A view that is both a field and a click target is fetched once untyped, then cast, so the
    // same instance gets the listener; the description names both bindings to make a failure
    // message point at the right one.
    view = Utils.findRequiredView(source, R.id.fl_title, "field 'mFlTitle' and method 'changeOrg'");
    target.mFlTitle = Utils.castView(view, R.id.fl_title, "field 'mFlTitle'", FlexboxLayout.class);
    flTitleView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // changeOrg takes no arguments, so the clicked view passed in is ignored.
        target.changeOrg();
      }
    });
    target.mWebLoginView = Utils.findRequiredViewAsType(source, R.id.fi_web_login, "field 'mWebLoginView'", FontIconTextView.class);
    view = Utils.findRequiredView(source, R.id.fi_scan, "field 'mFiScan' and method 'onItemClick'");
    target.mFiScan = Utils.castView(view, R.id.fi_scan, "field 'mFiScan'", FontIconTextView.class);
    fiScanView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // onItemClick receives the clicked view, letting one handler tell its sources apart by id.
        target.onItemClick(p0);
      }
    });
    target.mIvLoading = Utils.findRequiredViewAsType(source, R.id.iv_loading, "field 'mIvLoading'", ImageView.class);
    target.mRlContainer = Utils.findRequiredViewAsType(source, R.id.rl_loading_container, "field 'mRlContainer'", RelativeLayout.class);
    target.mRecycleView = Utils.findRequiredViewAsType(source, R.id.prv_work_list, "field 'mRecycleView'", PullRecycleView.class);
    // Bound as a plain View with no cast, so any view type under that id is accepted.
    target.mPersonalView = Utils.findRequiredView(source, R.id.sv_personal_container, "field 'mPersonalView'");
    // The two demo images and, further down, the backlog and apply containers all call
    // onCreateTeamDialog, four entry points to one handler.
    view = Utils.findRequiredView(source, R.id.iv_demo_1, "field 'mIvDemo1' and method 'onCreateTeamDialog'");
    target.mIvDemo1 = Utils.castView(view, R.id.iv_demo_1, "field 'mIvDemo1'", ImageView.class);
    ivDemo1View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCreateTeamDialog();
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_demo_2, "field 'mIvDemo2' and method 'onCreateTeamDialog'");
    target.mIvDemo2 = Utils.castView(view, R.id.iv_demo_2, "field 'mIvDemo2'", ImageView.class);
    ivDemo2View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCreateTeamDialog();
      }
    });
    target.mTvName = Utils.findRequiredViewAsType(source, com.belrebex.base.R.id.tv_name, "field 'mTvName'", TextView.class);
    target.mRollPagerView = Utils.findRequiredViewAsType(source, com.belrebex.base.R.id.banner_view, "field 'mRollPagerView'", RollPagerView.class);
    target.mTbDidi = Utils.findRequiredViewAsType(source, R.id.tb_didi_status, "field 'mTbDidi'", TipBar.class);
    target.mTbTrail = Utils.findRequiredViewAsType(source, R.id.tb_trail_status, "field 'mTbTrail'", TipBar.class);
    // The search icon and the search root row below both call search.
    view = Utils.findRequiredView(source, R.id.fi_search, "field 'mFiSearch' and method 'search'");
    target.mFiSearch = Utils.castView(view, R.id.fi_search, "field 'mFiSearch'", FontIconTextView.class);
    fiSearchView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.search();
      }
    });
    view = Utils.findRequiredView(source, com.belrebex.base.R.id.rl_notify, "field 'mRlNotify' and method 'goNotify'");
    target.mRlNotify = Utils.castView(view, com.belrebex.base.R.id.rl_notify, "field 'mRlNotify'", RelativeLayout.class);
    rlNotifyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.goNotify();
      }
    });
    target.mTvBacklogCount = Utils.findRequiredViewAsType(source, R.id.tv_backlog_count, "field 'mTvBacklogCount'", TextView.class);
    // This button is not stored in the fragment; its listener can be detached only through
    // btnCreateTeamView here.
    view = Utils.findRequiredView(source, R.id.btn_create_team, "method 'onCreateTeam'");
    btnCreateTeamView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCreateTeam();
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_backlog_container, "method 'onCreateTeamDialog'");
    llBacklogContainerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCreateTeamDialog();
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_apply_container, "method 'onCreateTeamDialog'");
    llApplyContainerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCreateTeamDialog();
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_search_root, "method 'search'");
    llSearchRootView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.search();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    WorkFragment target = this.target;
    // Fields are nulled before listeners are removed; neither step depends on the other.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvOrgName = null;
    target.mFiArrow = null;
    target.mFlTitle = null;
    target.mWebLoginView = null;
    target.mFiScan = null;
    target.mIvLoading = null;
    target.mRlContainer = null;
    target.mRecycleView = null;
    target.mPersonalView = null;
    target.mIvDemo1 = null;
    target.mIvDemo2 = null;
    target.mTvName = null;
    target.mRollPagerView = null;
    target.mTbDidi = null;
    target.mTbTrail = null;
    target.mFiSearch = null;
    target.mRlNotify = null;
    target.mTvBacklogCount = null;

    // Setting each listener to null drops the anonymous listeners that capture the fragment, so
    // taps after unbind no longer reach it.
    flTitleView.setOnClickListener(null);
    flTitleView = null;
    fiScanView.setOnClickListener(null);
    fiScanView = null;
    ivDemo1View.setOnClickListener(null);
    ivDemo1View = null;
    ivDemo2View.setOnClickListener(null);
    ivDemo2View = null;
    fiSearchView.setOnClickListener(null);
    fiSearchView = null;
    rlNotifyView.setOnClickListener(null);
    rlNotifyView = null;
    btnCreateTeamView.setOnClickListener(null);
    btnCreateTeamView = null;
    llBacklogContainerView.setOnClickListener(null);
    llBacklogContainerView = null;
    llApplyContainerView.setOnClickListener(null);
    llApplyContainerView = null;
    llSearchRootView.setOnClickListener(null);
    llSearchRootView = null;
  }
}
