/*
 * Binds SelectOrgActivity's list view and routes clicks on the back and title views to its
 * onClick, then undoes both on unbind. The two clickable views are kept in fields so that unbind
 * can remove their listeners before dropping them.
 */
package com.belrebex.qoffice.biz.main;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belrebex.base.R;

public class SelectOrgActivity_ViewBinding implements Unbinder {
  private SelectOrgActivity target;

  private View view2131296550;

  private View view2131299724;

  @UiThread
  public SelectOrgActivity_ViewBinding(SelectOrgActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SelectOrgActivity_ViewBinding(final SelectOrgActivity target, View source) {
    this.target = target;

    View view;
    target.selectList = Utils.findRequiredViewAsType(source, R.id.select_list, "field 'selectList'", ListView.class);
    view = Utils.findRequiredView(source, com.belrebex.push.R.id.back, "method 'onClick'");
    view2131296550 = view;
    // DebouncingOnClickListener drops a click that arrives right after another, so quick repeated
    // taps reach onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, sansec.saas.R.id.title, "method 'onClick'");
    view2131299724 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    SelectOrgActivity target = this.target;
    // A second unbind throws, since the first one nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.selectList = null;

    view2131296550.setOnClickListener(null);
    view2131296550 = null;
    view2131299724.setOnClickListener(null);
    view2131299724 = null;
  }
}
