/*
 * Connects TeamMembersStatusActivity to its layout: the constructor finds the back icon, title,
 * tab layout, pager and prompt layout, assigns them to the activity's fields, and unbind clears
 * them again. Only the back icon gets a click listener, which calls the activity's onClick.
 */
package com.belrebex.qoffice.biz.workbench.teamremind;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belrebex.base.core.widget.designtablayout.TabLayout;
import com.belrebex.base.core.widget.fonticon.FontIcon;
import com.belrebex.push.R;

public class TeamMembersStatusActivity_ViewBinding implements Unbinder {
  private TeamMembersStatusActivity target;

  /**
   * Kept so unbind can detach the listener installed on it.
   */
  private View view2131296550;

  @UiThread
  public TeamMembersStatusActivity_ViewBinding(TeamMembersStatusActivity target) {
    // Views are looked up in the activity's whole window, so setContentView must already have run.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public TeamMembersStatusActivity_ViewBinding(final TeamMembersStatusActivity target,
      View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.back, "field 'backFi' and method 'onClick'");
    target.backFi = Utils.castView(view, R.id.back, "field 'backFi'", FontIcon.class);
    view2131296550 = view;
    // DebouncingOnClickListener drops clicks that arrive before it re-enables itself, so a quick
    // double tap calls onClick only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick();
      }
    });
    target.titleTv = Utils.findRequiredViewAsType(source, sansec.saas.R.id.title, "field 'titleTv'", TextView.class);
    target.tabLayout = Utils.findRequiredViewAsType(source, com.belrebex.base.R.id.tab_layout, "field 'tabLayout'", TabLayout.class);
    target.viewPager = Utils.findRequiredViewAsType(source, com.belrebex.base.R.id.view_pager, "field 'viewPager'", ViewPager.class);
    target.promptLayout = Utils.findRequiredViewAsType(source, com.belrebex.uban.R.id.prompt_layout, "field 'promptLayout'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TeamMembersStatusActivity target = this.target;
    // Clearing target first marks the bindings as released, so a second unbind throws instead of
    // running again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.backFi = null;
    target.titleTv = null;
    target.tabLayout = null;
    target.viewPager = null;
    target.promptLayout = null;

    view2131296550.setOnClickListener(null);
    view2131296550 = null;
  }
}
