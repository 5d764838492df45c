/*
 * Connects the department-tree screen's views to an AdminOrgStructActivity. It finds each required
 * view in a source view, fills the activity's fields, and gives six views a click listener that
 * calls target.onViewClicked. Those six views are also kept here so unbind can remove their
 * listeners and clear the activity's fields, after which a further unbind throws.
 */
package com.belrebex.qoffice.biz.admin.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belrebex.base.core.widget.fonticon.FontIcon;
import com.belrebex.push.R;

public class AdminOrgStructActivity_ViewBinding implements Unbinder {
  private AdminOrgStructActivity target;

  /**
   * Held only for unbind, which detaches each one's listener.
   */
  private View view2131296550;

  private View view2131296371;

  private View view2131296345;

  private View view2131297167;

  private View view2131297322;

  private View view2131297872;

  /**
   * Searches the window's decor view, so setContentView must come first, as onCreate does before
   * ButterKnife.bind.
   */
  @UiThread
  public AdminOrgStructActivity_ViewBinding(AdminOrgStructActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AdminOrgStructActivity_ViewBinding(final AdminOrgStructActivity target, View source) {
    this.target = target;

    View view;
    // IDs from several R classes are mixed here; each lookup fails with an error quoting the field
    // or method if the view is missing.
    view = Utils.findRequiredView(source, R.id.back, "field 'back' and method 'onViewClicked'");
    target.back = Utils.castView(view, R.id.back, "field 'back'", FontIcon.class);
    view2131296550 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // title and listView are fields only and get no listener.
    target.title = Utils.findRequiredViewAsType(source, sansec.saas.R.id.title, "field 'title'", TextView.class);
    target.listView = Utils.findRequiredViewAsType(source, com.belrebex.base.R.id.recycler_view, "field 'listView'", RecyclerView.class);
    view = Utils.findRequiredView(source, com.belrebex.uban.R.id.add_user_btn, "field 'addUserBtn' and method 'onViewClicked'");
    target.addUserBtn = Utils.castView(view, com.belrebex.uban.R.id.add_user_btn, "field 'addUserBtn'", TextView.class);
    view2131296371 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, com.belrebex.uban.R.id.add_dept_btn, "field 'addDeptBtn' and method 'onViewClicked'");
    target.addDeptBtn = Utils.castView(view, com.belrebex.uban.R.id.add_dept_btn, "field 'addDeptBtn'", TextView.class);
    view2131296345 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, com.belrebex.uban.R.id.del_dept_btn, "field 'delDeptBtn' and method 'onViewClicked'");
    target.delDeptBtn = view;
    view2131297167 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // edit_dept_btn fills editDeptLayout, a plain View, so the activity can hide it at department
    // 0.
    view = Utils.findRequiredView(source, com.belrebex.uban.R.id.edit_dept_btn, "field 'editDeptLayout' and method 'onViewClicked'");
    target.editDeptLayout = view;
    view2131297322 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // img_search is click-only: there is no activity field for it, yet it is stored for unbind.
    view = Utils.findRequiredView(source, com.belrebex.base.R.id.img_search, "method 'onViewClicked'");
    view2131297872 = view;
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
    AdminOrgStructActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.back = null;
    target.title = null;
    target.listView = null;
    target.addUserBtn = null;
    target.addDeptBtn = null;
    target.delDeptBtn = null;
    target.editDeptLayout = null;

    // Removing each listener drops its captured reference to the activity.
    view2131296550.setOnClickListener(null);
    view2131296550 = null;
    view2131296371.setOnClickListener(null);
    view2131296371 = null;
    view2131296345.setOnClickListener(null);
    view2131296345 = null;
    view2131297167.setOnClickListener(null);
    view2131297167 = null;
    view2131297322.setOnClickListener(null);
    view2131297322 = null;
    view2131297872.setOnClickListener(null);
    view2131297872 = null;
  }
}
