/*
 * Links the three view fields of SelectMyDepartmentActivity to views found by id, and clears them
 * again on unbind. The one-argument constructor searches the activity's decor view. ButterKnife's
 * findRequiredViewAsType throws if an id is missing or the view has the wrong type.
 */
package com.belrebex.qoffice.biz.circle.ui.publish;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belrebex.base.core.widget.fonticon.FontIcon;
import com.belrebex.push.R;

public class SelectMyDepartmentActivity_ViewBinding implements Unbinder {
  private SelectMyDepartmentActivity target;

  @UiThread
  public SelectMyDepartmentActivity_ViewBinding(SelectMyDepartmentActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SelectMyDepartmentActivity_ViewBinding(SelectMyDepartmentActivity target, View source) {
    this.target = target;

    target.backFi = Utils.findRequiredViewAsType(source, R.id.back, "field 'backFi'", FontIcon.class);
    target.titleTv = Utils.findRequiredViewAsType(source, sansec.saas.R.id.title, "field 'titleTv'", TextView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, com.belrebex.base.R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SelectMyDepartmentActivity target = this.target;
    // Bindings can be cleared only once; a second unbind finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.backFi = null;
    target.titleTv = null;
    target.recyclerView = null;
  }
}
