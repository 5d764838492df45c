/*
 * Binds MiniAuthorityActivity's name, logo and authorization-text views by id with Butter Knife.
 * It routes clicks on the protocol, next-step and deny views to onViewClicked, which tells them
 * apart by view id. unbind clears the fields and listeners so the views no longer hold the
 * activity.
 */
package com.belrebex.qoffice.biz.setting.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.belrebex.base.R;

public class MiniAuthorityActivity_ViewBinding implements Unbinder {
  private MiniAuthorityActivity target;

  private View view2131300020;

  private View view2131298514;

  private View view2131299890;

  @UiThread
  public MiniAuthorityActivity_ViewBinding(MiniAuthorityActivity target) {
    // Searches the whole window from its decor view, so it must run after the activity's layout is
    // set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MiniAuthorityActivity_ViewBinding(final MiniAuthorityActivity target, View source) {
    this.target = target;

    View view;
    // Each lookup throws if its id is missing, and the typed ones also throw if the view is of
    // another class. A layout mismatch therefore fails at bind time rather than on first use.
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    target.ivLogo = Utils.findRequiredViewAsType(source, com.belrebex.uban.R.id.iv_logo, "field 'ivLogo'", SimpleDraweeView.class);
    target.tvAuthText = Utils.findRequiredViewAsType(source, com.belrebex.uban.R.id.tv_auth_text, "field 'tvAuthText'", TextView.class);
    view = Utils.findRequiredView(source, com.belrebex.uban.R.id.tv_protocol, "method 'onViewClicked'");
    view2131300020 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.next_step, "method 'onViewClicked'");
    view2131298514 = view;
    // Debouncing matters most here: without it, a quick double tap on next step would send
    // grantAuth twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, com.belrebex.uban.R.id.tv_deny, "method 'onViewClicked'");
    view2131299890 = view;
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
    MiniAuthorityActivity target = this.target;
    // A second unbind fails instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvName = null;
    target.ivLogo = null;
    target.tvAuthText = null;

    view2131300020.setOnClickListener(null);
    view2131300020 = null;
    // Clearing each listener drops the anonymous class that captures target.
    view2131298514.setOnClickListener(null);
    view2131298514 = null;
    view2131299890.setOnClickListener(null);
    view2131299890 = null;
  }
}
