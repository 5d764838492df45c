/*
 * Wires the status screen's layout to the activity: it looks up each required view, casts it into
 * the matching field, and attaches click handlers that call the back and reminder methods. unbind
 * undoes this once, nulling the fields and detaching both listeners.
 */
package com.belrebex.qoffice.biz.workbench.meetremind;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belrebex.base.core.widget.CustomizedButton;
import com.belrebex.base.core.widget.designtablayout.TabLayout;
import com.belrebex.base.core.widget.fonticon.FontIcon;
import com.belrebex.push.R;

public class MeetMembersStatusActivity_ViewBinding implements Unbinder {
  private MeetMembersStatusActivity target;

  /**
   * Kept so that unbind can remove the listeners from the two clickable views.
   */
  private View view2131296550;
  private View view2131298774;

  @UiThread
  public MeetMembersStatusActivity_ViewBinding(MeetMembersStatusActivity target) {
    // Uses the window's decor view as the root for every lookup.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MeetMembersStatusActivity_ViewBinding(final MeetMembersStatusActivity target,
      View source) {
    this.target = target;

    View view;
    // findRequiredView fails with the given description if the id is not in the layout.
    view = Utils.findRequiredView(source, R.id.back, "field 'backFi' and method 'onClick'");
    target.backFi = Utils.castView(view, R.id.back, "field 'backFi'", FontIcon.class);
    view2131296550 = view;
    // The debouncing listener drops further clicks until the main thread has run once after the
    // first click.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick();
      }
    });
    target.titleTv = Utils.findRequiredViewAsType(source, sansec.saas.R.id.title, "field 'titleTv'", TextView.class);
    target.tabLayout = Utils.findRequiredViewAsType(source, com.belrebex.base.R.id.tab_layout, "field 'tabLayout'", TabLayout.class);
    target.viewPager = Utils.findRequiredViewAsType(source, com.belrebex.base.R.id.view_pager, "field 'viewPager'", ViewPager.class);
    view = Utils.findRequiredView(source, com.belrebex.uban.R.id.prompt_tv, "field 'promptTv' and method 'sendPrompt'");
    target.promptTv = Utils.castView(view, com.belrebex.uban.R.id.prompt_tv, "field 'promptTv'", CustomizedButton.class);
    view2131298774 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.sendPrompt();
      }
    });
    target.promptLayout = Utils.findRequiredViewAsType(source, com.belrebex.uban.R.id.prompt_layout, "field 'promptLayout'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MeetMembersStatusActivity target = this.target;
    // A second call fails here, because target is set to null just below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.backFi = null;
    target.titleTv = null;
    target.tabLayout = null;
    target.viewPager = null;
    target.promptTv = null;
    target.promptLayout = null;

    // Detaching the listeners drops the anonymous handlers, which still hold a reference to the
    // activity.
    view2131296550.setOnClickListener(null);
    view2131296550 = null;
    view2131298774.setOnClickListener(null);
    view2131298774 = null;
  }
}
