/*
 * Connects HomepageFragment's view fields to views found under a layout root, and routes clicks on
 * seven views to the fragment's single onViewClicked handler. The constructor looks up each id
 * through ButterKnife's Utils, which throws if a required view is missing or has the wrong type,
 * so the layout must contain every id used here. Each clickable view is also kept in its own field
 * here, so unbind can detach its listener after the fragment's fields are cleared. unbind may be
 * called once; a second call throws.
 */
package com.belrebex.qoffice.biz.homepage;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.belrebex.base.core.widget.fonticon.FontIcon;
import com.belrebex.core.widget.pullrv.PullRecycleView;
import com.belrebex.uban.R;

public class HomepageFragment_ViewBinding implements Unbinder {
  /**
   * The fragment receiving the views; unbind sets it to null, and that null is how a cleared
   * binding is detected.
   */
  private HomepageFragment target;

  /**
   * This and the six fields below hold the views that received click listeners, and they are the
   * only references unbind uses to remove those listeners.
   */
  private View view2131297992;

  private View view2131297313;

  private View view2131297996;

  private View view2131299239;

  private View view2131297991;

  private View view2131299559;

  private View view2131299780;

  /**
   * Must run on the UI thread; each description string names the field or method, and it ends up
   * in the exception message if that view is missing.
   */
  @UiThread
  public HomepageFragment_ViewBinding(final HomepageFragment target, View source) {
    this.target = target;

    // Reused as scratch space for each view that gets a listener, so the same object can be stored
    // on the fragment and in a local field.
    View view;
    target.rlTop = Utils.findRequiredView(source, R.id.rl_top, "field 'rlTop'");
    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'mRefreshLayout'", SmartRefreshLayout.class);
    target.portalRecyclerView = Utils.findRequiredViewAsType(source, R.id.prv_portal_module, "field 'portalRecyclerView'", PullRecycleView.class);
    target.mainFuncList = Utils.findRequiredViewAsType(source, R.id.main_func_list, "field 'mainFuncList'", RecyclerView.class);
    target.titleLayout = Utils.findRequiredView(source, com.belrebex.base.R.id.title_layout, "field 'titleLayout'");
    target.mainTitle = Utils.findRequiredViewAsType(source, R.id.main_title, "field 'mainTitle'", TextView.class);
    target.titleDztLayout = Utils.findRequiredView(source, R.id.dzt_title_layout, "field 'titleDztLayout'");
    target.mainDztTitle = Utils.findRequiredViewAsType(source, R.id.dzt_main_title, "field 'mainDztTitle'", TextView.class);
    target.portalDztTitle = Utils.findRequiredViewAsType(source, R.id.dzt_portal_title, "field 'portalDztTitle'", TextView.class);
    target.dztMainFuncList = Utils.findRequiredViewAsType(source, R.id.dzt_main_func_list, "field 'dztMainFuncList'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.dzt_switch_portal, "field 'portalDztSwitch' and method 'onViewClicked'");
    target.portalDztSwitch = view;
    view2131297313 = view;
    // Every listener passes the clicked view on to onViewClicked, so the fragment has to tell the
    // views apart by the view it receives.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.ivMenu = Utils.findRequiredViewAsType(source, R.id.iv_menu, "field 'ivMenu'", SimpleDraweeView.class);
    target.fiDown = Utils.findRequiredViewAsType(source, R.id.fi_down, "field 'fiDown'", FontIcon.class);
    view = Utils.findRequiredView(source, R.id.jct_title_layout, "field 'titleJctLayout' and method 'onViewClicked'");
    target.titleJctLayout = view;
    view2131297996 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.jctSpaceView = Utils.findRequiredView(source, R.id.jct_space_view, "field 'jctSpaceView'");
    target.jctCenterTitle = Utils.findRequiredViewAsType(source, R.id.jct_center_title, "field 'jctCenterTitle'", TextView.class);
    target.mRlBall = Utils.findRequiredViewAsType(source, R.id.rl_ball, "field 'mRlBall'", RelativeLayout.class);
    target.mRlBallRoot = Utils.findRequiredViewAsType(source, R.id.rl_ball_root, "field 'mRlBallRoot'", RelativeLayout.class);
    target.mSdvBall = Utils.findRequiredViewAsType(source, R.id.sdv_ball, "field 'mSdvBall'", SimpleDraweeView.class);
    target.topIvMenu = Utils.findRequiredViewAsType(source, R.id.top_iv_menu, "field 'topIvMenu'", SimpleDraweeView.class);
    target.topMainTitle = Utils.findRequiredViewAsType(source, R.id.top_main_title, "field 'topMainTitle'", TextView.class);
    target.topFiDown = Utils.findRequiredViewAsType(source, R.id.top_fi_down, "field 'topFiDown'", FontIcon.class);
    view = Utils.findRequiredView(source, R.id.top_switch_layout, "field 'topSwitchLayout' and method 'onViewClicked'");
    // castView checks that the found view is a LinearLayout before storing it on the fragment,
    // while the untyped reference is kept for removing the listener.
    target.topSwitchLayout = Utils.castView(view, R.id.top_switch_layout, "field 'topSwitchLayout'", LinearLayout.class);
    view2131299780 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.jctTitle = Utils.findRequiredViewAsType(source, R.id.jct_title, "field 'jctTitle'", TextView.class);
    target.jctTitleArray = Utils.findRequiredViewAsType(source, R.id.jct_title_array, "field 'jctTitleArray'", ImageView.class);
    target.jctWeather = Utils.findRequiredViewAsType(source, R.id.jct_weather, "field 'jctWeather'", TextView.class);
    view = Utils.findRequiredView(source, R.id.jct_search, "field 'jctSearch' and method 'onViewClicked'");
    target.jctSearch = Utils.castView(view, R.id.jct_search, "field 'jctSearch'", LinearLayout.class);
    view2131297992 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.jct_fi_search, "field 'jctTopSearch' and method 'onViewClicked'");
    target.jctTopSearch = Utils.castView(view, R.id.jct_fi_search, "field 'jctTopSearch'", ImageView.class);
    view2131297991 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.jctFiSearchBar = Utils.findRequiredViewAsType(source, R.id.fi_jct_search_bar, "field 'jctFiSearchBar'", FontIcon.class);
    target.jctTvSearchBar = Utils.findRequiredViewAsType(source, R.id.tv_jct_search_bar, "field 'jctTvSearchBar'", TextView.class);
    target.sdvNavApp1 = Utils.findRequiredViewAsType(source, R.id.iv_nav_app1, "field 'sdvNavApp1'", SimpleDraweeView.class);
    target.sdvNavApp2 = Utils.findRequiredViewAsType(source, R.id.iv_nav_app2, "field 'sdvNavApp2'", SimpleDraweeView.class);
    // This id comes from the push package's R class rather than this module's.
    target.contentLayout = Utils.findRequiredView(source, com.belrebex.push.R.id.content_layout, "field 'contentLayout'");
    // switch_layout and select_area only get a click handler and have no fragment field, so the
    // local fields below are the only handle on them.
    view = Utils.findRequiredView(source, R.id.switch_layout, "method 'onViewClicked'");
    view2131299559 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.select_area, "method 'onViewClicked'");
    view2131299239 = view;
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
    HomepageFragment target = this.target;
    // A second call finds target already null and throws instead of running the cleanup twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the fragment's fields means the fragment no longer holds any of the bound views.
    target.rlTop = null;
    target.mRefreshLayout = null;
    target.portalRecyclerView = null;
    target.mainFuncList = null;
    target.titleLayout = null;
    target.mainTitle = null;
    target.titleDztLayout = null;
    target.mainDztTitle = null;
    target.portalDztTitle = null;
    target.dztMainFuncList = null;
    target.portalDztSwitch = null;
    target.ivMenu = null;
    target.fiDown = null;
    target.titleJctLayout = null;
    target.jctSpaceView = null;
    target.jctCenterTitle = null;
    target.mRlBall = null;
    target.mRlBallRoot = null;
    target.mSdvBall = null;
    target.topIvMenu = null;
    target.topMainTitle = null;
    target.topFiDown = null;
    target.topSwitchLayout = null;
    target.jctTitle = null;
    target.jctTitleArray = null;
    target.jctWeather = null;
    target.jctSearch = null;
    target.jctTopSearch = null;
    target.jctFiSearchBar = null;
    target.jctTvSearchBar = null;
    target.sdvNavApp1 = null;
    target.sdvNavApp2 = null;
    target.contentLayout = null;

    // Each anonymous listener captures target, so removing the listeners also drops the views'
    // references back to the fragment.
    view2131297313.setOnClickListener(null);
    view2131297313 = null;
    view2131297996.setOnClickListener(null);
    view2131297996 = null;
    view2131299780.setOnClickListener(null);
    view2131299780 = null;
    view2131297992.setOnClickListener(null);
    view2131297992 = null;
    view2131297991.setOnClickListener(null);
    view2131297991 = null;
    view2131299559.setOnClickListener(null);
    view2131299559 = null;
    view2131299239.setOnClickListener(null);
    view2131299239 = null;
  }
}
