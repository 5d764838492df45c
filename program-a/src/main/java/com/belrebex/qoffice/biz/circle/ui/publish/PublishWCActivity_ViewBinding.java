/*
 * Connects PublishWCActivity's view fields to the views in its layout and later clears them. Each
 * lookup in the constructor finds a view by id under the source view, checks it against the
 * field's type and assigns it; the description string names the field when a lookup fails. unbind
 * nulls every field so the activity no longer holds its views, and it may be called only once.
 */
package com.belrebex.qoffice.biz.circle.ui.publish;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belrebex.base.core.widget.SmileEditText;
import com.belrebex.base.core.widget.fonticon.FontIcon;
import com.belrebex.component.widget.scrollview.CustomScrollView;
import com.belrebex.push.R;
import com.belrebex.qoffice.biz.workbench.widget.SelectMemberView;

public class PublishWCActivity_ViewBinding implements Unbinder {
  /**
   * The bound activity. unbind sets it to null, which is how a repeated unbind is detected.
   */
  private PublishWCActivity target;

  /**
   * Uses the window's decor view as the root, so every id must exist in the activity's current
   * window; the content view must already be set when this runs.
   */
  @UiThread
  public PublishWCActivity_ViewBinding(PublishWCActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PublishWCActivity_ViewBinding(PublishWCActivity target, View source) {
    this.target = target;

    // This file's R is com.belrebex.push.R, so only the back id comes from it. The other ids name
    // their own R classes.
    target.backFi = Utils.findRequiredViewAsType(source, R.id.back, "field 'backFi'", FontIcon.class);
    // Each findRequiredViewAsType call fails if the id is missing or the view is of another class,
    // so the layout and the field types must stay in step.
    target.rightTv = Utils.findRequiredViewAsType(source, com.belrebex.uban.R.id.right_tv, "field 'rightTv'", TextView.class);
    target.contentEt = Utils.findRequiredViewAsType(source, com.belrebex.uban.R.id.content_et, "field 'contentEt'", SmileEditText.class);
    target.picRecyclerView = Utils.findRequiredViewAsType(source, com.belrebex.uban.R.id.pic_recycler_view, "field 'picRecyclerView'", RecyclerView.class);
    target.addressFi = Utils.findRequiredViewAsType(source, com.belrebex.uban.R.id.address_fi, "field 'addressFi'", FontIcon.class);
    target.addressTv = Utils.findRequiredViewAsType(source, com.belrebex.uban.R.id.address_tv, "field 'addressTv'", TextView.class);
    target.addressLayout = Utils.findRequiredViewAsType(source, com.belrebex.uban.R.id.address_layout, "field 'addressLayout'", RelativeLayout.class);
    target.departmentTv = Utils.findRequiredViewAsType(source, com.belrebex.uban.R.id.tv_dept_name, "field 'departmentTv'", TextView.class);
    target.departmentFi = Utils.findRequiredViewAsType(source, com.belrebex.uban.R.id.department_fi, "field 'departmentFi'", FontIcon.class);
    target.departmentLayout = Utils.findRequiredViewAsType(source, com.belrebex.base.R.id.department_layout, "field 'departmentLayout'", RelativeLayout.class);
    target.remindHimLayout = Utils.findRequiredViewAsType(source, com.belrebex.uban.R.id.remind_him_layout, "field 'remindHimLayout'", LinearLayout.class);
    target.scrollView = Utils.findRequiredViewAsType(source, com.belrebex.uban.R.id.scroll_view, "field 'scrollView'", CustomScrollView.class);
    target.mSelectMemberView = Utils.findRequiredViewAsType(source, com.belrebex.uban.R.id.add_member_view, "field 'mSelectMemberView'", SelectMemberView.class);
    target.mLlScanList = Utils.findRequiredViewAsType(source, com.belrebex.uban.R.id.ll_scan_list, "field 'mLlScanList'", LinearLayout.class);
    target.mSmvScanList = Utils.findRequiredViewAsType(source, com.belrebex.uban.R.id.smv_scan_list, "field 'mSmvScanList'", SelectMemberView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PublishWCActivity target = this.target;
    // A second unbind throws instead of doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Every field set in the constructor is cleared here, so a field added there needs a matching
    // line here.
    target.backFi = null;
    target.rightTv = null;
    target.contentEt = null;
    target.picRecyclerView = null;
    target.addressFi = null;
    target.addressTv = null;
    target.addressLayout = null;
    target.departmentTv = null;
    target.departmentFi = null;
    target.departmentLayout = null;
    target.remindHimLayout = null;
    target.scrollView = null;
    target.mSelectMemberView = null;
    target.mLlScanList = null;
    target.mSmvScanList = null;
  }
}
