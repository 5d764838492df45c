/*
 * Binds the activity's views to its fields, starting from a root view. Each required view is found
 * by id and assigned to a field on the activity. Three of those views also get debounced click
 * listeners that all call the activity's single onClick. The ids come from three different
 * generated R classes. unbind reverses the work: it clears every field and detaches the listeners,
 * and it may run only once per binding.
 */
package com.belrebex.qoffice.biz.contacts.manager.contactadmin;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belrebex.base.R;
import com.belrebex.base.core.widget.fonticon.FontIcon;

public class ContactAdminActivity_ViewBinding implements Unbinder {
  /**
   * Activity being bound. It is set to null by unbind, and a null value marks the binding as
   * already cleared.
   */
  private ContactAdminActivity target;

  /**
   * Views that received click listeners are kept here so unbind can detach those listeners later.
   */
  private View backClickView;
  private View btRecommendClickView;
  private View btnServiceClickView;

  @UiThread
  public ContactAdminActivity_ViewBinding(ContactAdminActivity target) {
    // Uses the window's decor view as the root, so lookups search the whole window. The layout
    // must already be set on the activity; otherwise findRequiredView throws for any id it cannot
    // find.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ContactAdminActivity_ViewBinding(final ContactAdminActivity target, View source) {
    this.target = target;

    target.viewpager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'viewpager'", ViewPager.class);
    View view;
    // The view is found and cast in two separate steps because the raw view is also needed for the
    // listener. The description string is what appears in the error if the id is missing.
    view = Utils.findRequiredView(source, com.belrebex.push.R.id.back, "field 'back' and method 'onClick'");
    target.back = Utils.castView(view, com.belrebex.push.R.id.back, "field 'back'", FontIcon.class);
    backClickView = view;
    // The debouncing listener ignores rapid repeat clicks. All three listeners call the same
    // onClick, so the activity must tell them apart by the clicked view's id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.bt_recommend, "field 'btRecommend' and method 'onClick'");
    target.btRecommend = Utils.castView(view, R.id.bt_recommend, "field 'btRecommend'", TextView.class);
    btRecommendClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    target.currentTv = Utils.findRequiredViewAsType(source, R.id.current_tv, "field 'currentTv'", TextView.class);
    target.tipTv = Utils.findRequiredViewAsType(source, com.belrebex.push.R.id.tip_tv, "field 'tipTv'", TextView.class);
    target.mTitle = Utils.findRequiredViewAsType(source, sansec.saas.R.id.title, "field 'mTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_service, "field 'btnService' and method 'onClick'");
    target.btnService = Utils.castView(view, R.id.btn_service, "field 'btnService'", TextView.class);
    btnServiceClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ContactAdminActivity target = this.target;
    // A second call to unbind fails fast here instead of hitting the already nulled click views
    // below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.viewpager = null;
    target.back = null;
    target.btRecommend = null;
    target.currentTv = null;
    target.tipTv = null;
    target.mTitle = null;
    target.btnService = null;

    // Removing the listeners drops the anonymous classes that capture target, so the views no
    // longer keep the activity reachable.
    backClickView.setOnClickListener(null);
    backClickView = null;
    btRecommendClickView.setOnClickListener(null);
    btRecommendClickView = null;
    btnServiceClickView.setOnClickListener(null);
    btnServiceClickView = null;
  }
}
