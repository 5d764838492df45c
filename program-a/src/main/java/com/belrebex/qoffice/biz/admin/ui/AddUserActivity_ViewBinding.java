/*
 * Binds AddUserActivity's view fields to views found under a root view, and sends clicks on six
 * views to the activity's onViewClicked and onBack handlers. The constructor looks up nine
 * required views and assigns them to the target's fields. It then puts a DebouncingOnClickListener
 * on each of the six click views and keeps each view in a field of its own, so that unbind can
 * later remove those listeners. unbind clears the target first, so a second call throws
 * IllegalStateException.
 */
package com.belrebex.qoffice.biz.admin.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belrebex.base.R;

public class AddUserActivity_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and nulled by unbind; a null value is how unbind detects that the
   * bindings were already cleared.
   */
  private AddUserActivity target;

  /**
   * Each view field keeps a view that got a click listener, so unbind can remove exactly those
   * listeners.
   */
  private View view2131299275;

  private View view2131299251;

  private View view2131298125;

  private View view2131298196;

  private View view2131296656;

  private View view2131296550;

  @UiThread
  public AddUserActivity_ViewBinding(AddUserActivity target) {
    // Uses the window's decor view as the root, so every lookup searches the whole activity
    // window; the layout must already be set or the required lookups fail.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AddUserActivity_ViewBinding(final AddUserActivity target, View source) {
    this.target = target;

    View view;
    // Each lookup is required, so a missing id or a view of the wrong type throws, and the quoted
    // string names the field in the error. The ids come from several modules' R classes.
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
    target.nameEt = Utils.findRequiredViewAsType(source, com.belrebex.uban.R.id.name_et, "field 'nameEt'", EditText.class);
    target.phoneEt = Utils.findRequiredViewAsType(source, com.belrebex.uban.R.id.phone_et, "field 'phoneEt'", EditText.class);
    target.deptTv = Utils.findRequiredViewAsType(source, com.belrebex.uban.R.id.select_dept_tv, "field 'deptTv'", TextView.class);
    target.llContainer = Utils.findRequiredViewAsType(source, com.belrebex.push.R.id.ll_container, "field 'llContainer'", LinearLayout.class);
    target.mEtSequence = Utils.findRequiredViewAsType(source, com.belrebex.uban.R.id.et_sequence, "field 'mEtSequence'", EditText.class);
    target.etShortNumber = Utils.findRequiredViewAsType(source, com.belrebex.uban.R.id.et_short_number, "field 'etShortNumber'", EditText.class);
    target.etVirtualNumber = Utils.findRequiredViewAsType(source, com.belrebex.uban.R.id.et_virtual_number, "field 'etVirtualNumber'", EditText.class);
    target.numberLayout = Utils.findRequiredView(source, com.belrebex.uban.R.id.number_layout, "field 'numberLayout'");
    // The one local view is reused for each click target, and the string names the handler for
    // error messages.
    view = Utils.findRequiredView(source, com.belrebex.uban.R.id.select_phone_layout, "method 'onViewClicked'");
    view2131299275 = view;
    // All five of these listeners call the same onViewClicked with the clicked view, so the
    // handler has to tell the rows apart by that view.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, com.belrebex.uban.R.id.select_dept_layout, "method 'onViewClicked'");
    view2131299251 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, com.belrebex.uban.R.id.ll_add_dept, "method 'onViewClicked'");
    view2131298125 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, com.belrebex.uban.R.id.ll_permission, "method 'onViewClicked'");
    view2131298196 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, com.belrebex.uban.R.id.bt_submit, "method 'onViewClicked'");
    view2131296656 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The back view is the only click target routed to onBack rather than onViewClicked.
    view = Utils.findRequiredView(source, com.belrebex.push.R.id.back, "method 'onBack'");
    view2131296550 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBack(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    AddUserActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the rest, so that a repeated unbind fails the check above instead of nulling
    // fields again.
    this.target = null;

    target.tvTitle = null;
    target.nameEt = null;
    target.phoneEt = null;
    target.deptTv = null;
    target.llContainer = null;
    target.mEtSequence = null;
    target.etShortNumber = null;
    target.etVirtualNumber = null;
    target.numberLayout = null;

    // Listeners are removed before the fields are nulled, because each listener captures target,
    // and clicks after unbind would otherwise still reach the activity.
    view2131299275.setOnClickListener(null);
    view2131299275 = null;
    view2131299251.setOnClickListener(null);
    view2131299251 = null;
    view2131298125.setOnClickListener(null);
    view2131298125 = null;
    view2131298196.setOnClickListener(null);
    view2131298196 = null;
    view2131296656.setOnClickListener(null);
    view2131296656 = null;
    view2131296550.setOnClickListener(null);
    view2131296550 = null;
  }
}
