/*
 * Binds MiniAppActivity's title bar, loading, error, navigation and bottom-sheet views to its
 * fields and routes taps on the menu, close, back and home icons to onViewClick. Views that get
 * click listeners are also kept in fields here, so unbind can remove those listeners as well as
 * clear the activity's references.
 */
package com.belrebex.miniapp;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.belrebex.base.R;
import com.belrebex.base.core.widget.BottomSheet;
import com.belrebex.base.core.widget.DotLoadingView;
import com.belrebex.base.core.widget.fonticon.FontIcon;

public class MiniAppActivity_ViewBinding implements Unbinder {
  private MiniAppActivity target;

  /**
   * Held only so unbind can detach the listeners; the activity's own fields are cleared
   * separately.
   */
  private View menuClickView;
  private View closeClickView;
  private View backClickView;
  private View homeClickView;

  /**
   * Binds against the window's decor view, so the layout must already be set on the window or the
   * required lookups fail.
   */
  @UiThread
  public MiniAppActivity_ViewBinding(MiniAppActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MiniAppActivity_ViewBinding(final MiniAppActivity target, View source) {
    this.target = target;

    View view;
    // The view is looked up once, checked to be a FontIcon when cast, then reused for the
    // listener.
    view = Utils.findRequiredView(source, R.id.fi_menu, "field 'mFiMenu' and method 'onViewClick'");
    target.mFiMenu = Utils.castView(view, R.id.fi_menu, "field 'mFiMenu'", FontIcon.class);
    menuClickView = view;
    // DebouncingOnClickListener ignores clicks that arrive before its re-enable task runs on the
    // main thread; each of the four icons calls the same onViewClick with the clicked view.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    // The close icon's id comes from the push module's R class, while most others come from the
    // base R.
    view = Utils.findRequiredView(source, com.belrebex.push.R.id.fi_close, "field 'mFiClose' and method 'onViewClick'");
    target.mFiClose = Utils.castView(view, com.belrebex.push.R.id.fi_close, "field 'mFiClose'", FontIcon.class);
    closeClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    target.mRlTitle = Utils.findRequiredViewAsType(source, R.id.rl_title, "field 'mRlTitle'", RelativeLayout.class);
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
    target.mFlContainer = Utils.findRequiredViewAsType(source, R.id.mini_webview_fragment, "field 'mFlContainer'", FrameLayout.class);
    target.mSdvIcon = Utils.findRequiredViewAsType(source, R.id.sdv_icon, "field 'mSdvIcon'", SimpleDraweeView.class);
    target.mTvAppName = Utils.findRequiredViewAsType(source, R.id.tv_app_name, "field 'mTvAppName'", TextView.class);
    target.mDlvLoading = Utils.findRequiredViewAsType(source, R.id.dlv_loading, "field 'mDlvLoading'", DotLoadingView.class);
    target.mTvProgress = Utils.findRequiredViewAsType(source, R.id.tv_progress, "field 'mTvProgress'", TextView.class);
    // The loading container's id comes from the uban module's R class.
    target.mLlLoad = Utils.findRequiredViewAsType(source, com.belrebex.uban.R.id.ll_load, "field 'mLlLoad'", LinearLayout.class);
    target.mBottomSheet = Utils.findRequiredViewAsType(source, R.id.bottom_sheet, "field 'mBottomSheet'", BottomSheet.class);
    view = Utils.findRequiredView(source, R.id.fi_back, "field 'fiBack' and method 'onViewClick'");
    target.fiBack = Utils.castView(view, R.id.fi_back, "field 'fiBack'", FontIcon.class);
    backClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.fi_home, "field 'fiHome' and method 'onViewClick'");
    target.fiHome = Utils.castView(view, R.id.fi_home, "field 'fiHome'", FontIcon.class);
    homeClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    target.llNavigator = Utils.findRequiredViewAsType(source, R.id.ll_navigator, "field 'llNavigator'", LinearLayout.class);
    // rlError is bound as a plain View, so no type check is made for it.
    target.rlError = Utils.findRequiredView(source, R.id.rl_error, "field 'rlError'");
    target.mTvErrorDesc = Utils.findRequiredViewAsType(source, R.id.tv_error_desc, "field 'mTvErrorDesc'", TextView.class);
    target.framePop = Utils.findRequiredViewAsType(source, R.id.frame_pop, "field 'framePop'", FrameLayout.class);
    target.mRlMiniTitle = Utils.findRequiredViewAsType(source, R.id.rl_mini_title, "field 'mRlMiniTitle'", RelativeLayout.class);
    target.miniRightMenu = Utils.findRequiredViewAsType(source, R.id.ll_right_new_title, "field 'miniRightMenu'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MiniAppActivity target = this.target;
    // Unbinding twice throws, since target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mFiMenu = null;
    target.mFiClose = null;
    target.mRlTitle = null;
    target.mTvTitle = null;
    target.mFlContainer = null;
    target.mSdvIcon = null;
    target.mTvAppName = null;
    target.mDlvLoading = null;
    target.mTvProgress = null;
    target.mLlLoad = null;
    target.mBottomSheet = null;
    target.fiBack = null;
    target.fiHome = null;
    target.llNavigator = null;
    target.rlError = null;
    target.mTvErrorDesc = null;
    target.framePop = null;
    target.mRlMiniTitle = null;
    target.miniRightMenu = null;

    // The anonymous listeners capture the activity, so removing them stops the views from holding
    // it after unbind.
    menuClickView.setOnClickListener(null);
    menuClickView = null;
    closeClickView.setOnClickListener(null);
    closeClickView = null;
    backClickView.setOnClickListener(null);
    backClickView = null;
    homeClickView.setOnClickListener(null);
    homeClickView = null;
  }
}
