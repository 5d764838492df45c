/*
 * Binds MessageDealActivity's annotated views and routes its four clickable views to click, the
 * pattern ButterKnife uses for @BindView and @OnClick. The constructor looks each view up under
 * source, the window decor view by default, and fails if a required one is absent. It keeps the
 * clickable views so unbind can detach their listeners. unbind may run once; a second call throws.
 */
package com.belrebex.qoffice.biz.im;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belrebex.base.core.widget.CustomizedButton;
import com.belrebex.base.core.widget.MyRecyclerView;
import com.belrebex.uban.R;

public class MessageDealActivity_ViewBinding implements Unbinder {
  private MessageDealActivity target;

  private View view2131299889;

  private View view2131300035;

  private View view2131300042;

  private View view2131296550;

  @UiThread
  public MessageDealActivity_ViewBinding(MessageDealActivity target) {
    // Uses the window's decor view as the root under which all ids are found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MessageDealActivity_ViewBinding(final MessageDealActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws when the id is absent; the text names the field and method for that
    // error message.
    view = Utils.findRequiredView(source, R.id.tv_right, "field 'tvEdit' and method 'click'");
    target.tvEdit = Utils.castView(view, R.id.tv_right, "field 'tvEdit'", TextView.class);
    view2131300035 = view;
    // DebouncingOnClickListener drops clicks that follow another too quickly, then forwards the
    // clicked view to the activity's click method.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_select, "field 'tvSelect' and method 'click'");
    target.tvSelect = Utils.castView(view, R.id.tv_select, "field 'tvSelect'", CustomizedButton.class);
    view2131300042 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_delete, "field 'tvDelete' and method 'click'");
    target.tvDelete = Utils.castView(view, R.id.tv_delete, "field 'tvDelete'", CustomizedButton.class);
    view2131299889 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    target.bottomLayout = Utils.findRequiredViewAsType(source, R.id.bottom_layout, "field 'bottomLayout'", LinearLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, com.belrebex.base.R.id.recycler_view, "field 'recyclerView'", MyRecyclerView.class);
    // The back view is bound only to the click method, with no field on the activity.
    view = Utils.findRequiredView(source, com.belrebex.push.R.id.back, "method 'click'");
    view2131296550 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
  }

  /**
   * Nulls the activity fields and removes every listener this binding set. target is cleared
   * first, so a second call fails at the null check above.
   */
  @Override
  @CallSuper
  public void unbind() {
    MessageDealActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvEdit = null;
    target.tvSelect = null;
    target.tvDelete = null;
    target.bottomLayout = null;
    target.recyclerView = null;

    view2131300035.setOnClickListener(null);
    view2131300035 = null;
    view2131300042.setOnClickListener(null);
    view2131300042 = null;
    view2131299889.setOnClickListener(null);
    view2131299889 = null;
    view2131296550.setOnClickListener(null);
    view2131296550 = null;
  }
}
