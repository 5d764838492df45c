/*
 * Connects ApprovalViewHolder to its layout. The constructor finds six required views and assigns
 * them to the holder, and sends clicks on the two arrows and the more link to the single
 * onViewClicked(View). unbind clears the fields and listeners and may run only once.
 */
package com.belrebex.qoffice.biz.homepage.adapter.viewholder;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belrebex.base.core.widget.fonticon.FontIcon;
import com.belrebex.uban.R;

public class ApprovalViewHolder_ViewBinding implements Unbinder {
  private ApprovalViewHolder target;

  /**
   * The three clickable views are kept so that unbind can take off the listeners it set here.
   */
  private View fiLeftView;

  private View fiRightView;

  private View moreView;

  @UiThread
  public ApprovalViewHolder_ViewBinding(final ApprovalViewHolder target, View source) {
    this.target = target;

    target.tvApprovalName = Utils.findRequiredViewAsType(source, R.id.tv_approval_name, "field 'tvApprovalName'", TextView.class);
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tvTime'", TextView.class);
    target.vpApproval = Utils.findRequiredViewAsType(source, R.id.vp_approval, "field 'vpApproval'", ViewPager.class);
    target.hintLayout = Utils.findRequiredViewAsType(source, R.id.hint_view, "field 'hintLayout'", FrameLayout.class);
    View view;
    // One lookup serves both the fiLeft field and its click listener. The view is cast separately
    // so a wrong type fails with the field's name.
    view = Utils.findRequiredView(source, R.id.fi_left, "field 'fiLeft' and method 'onViewClicked'");
    target.fiLeft = Utils.castView(view, R.id.fi_left, "field 'fiLeft'", FontIcon.class);
    fiLeftView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The clicked view is passed through so the holder can branch on its ID.
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.fi_right, "field 'fiRight' and method 'onViewClicked'");
    target.fiRight = Utils.castView(view, R.id.fi_right, "field 'fiRight'", FontIcon.class);
    fiRightView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The more link gets only a listener. The holder has no field for it.
    view = Utils.findRequiredView(source, R.id.tv_more, "method 'onViewClicked'");
    moreView = view;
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
    ApprovalViewHolder target = this.target;
    // Because target is cleared on the first call, a second unbind throws instead of passing
    // silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvApprovalName = null;
    target.tvTime = null;
    target.vpApproval = null;
    target.hintLayout = null;
    target.fiLeft = null;
    target.fiRight = null;

    // Each listener holds the holder, so detaching them releases it from the views.
    fiLeftView.setOnClickListener(null);
    fiLeftView = null;
    fiRightView.setOnClickListener(null);
    fiRightView = null;
    moreView.setOnClickListener(null);
    moreView = null;
  }
}
