/*
 * Looks up RoomListFragment's views by id, stores them in its fields, and routes clicks on the
 * help icon, the back button and both filter layouts to onViewClicked. The constructor must run on
 * the inflated layout before the fragment touches those fields. unbind reverses this by nulling
 * the fields and detaching the four listeners, and it may run only once.
 */
package com.belrebex.qoffice.biz.meetingroom.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belrebex.base.core.widget.emptyview.StandardEmptyView;
import com.belrebex.base.core.widget.fonticon.FontIcon;
import com.belrebex.component.widget.recyclerview.AutoLoadRecyclerView;
import com.belrebex.push.R;

public class RoomListFragment_ViewBinding implements Unbinder {
  /**
   * Held until unbind, which clears it to mark the bindings as released.
   */
  private RoomListFragment target;

  /**
   * These views are kept only so that unbind can detach their click listeners.
   */
  private View view2131297733;

  private View view2131297149;

  private View view2131296550;

  private View view2131297041;

  @UiThread
  public RoomListFragment_ViewBinding(final RoomListFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws when the id is absent from the layout, using the description string
    // in its message.
    view = Utils.findRequiredView(source, R.id.help_iv, "field 'helpIv' and method 'onViewClicked'");
    target.helpIv = Utils.castView(view, R.id.help_iv, "field 'helpIv'", FontIcon.class);
    view2131297733 = view;
    // DebouncingOnClickListener ignores a click that arrives right after another one, so a double
    // tap cannot open two screens.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.title = Utils.findRequiredViewAsType(source, sansec.saas.R.id.title, "field 'title'", TextView.class);
    target.emptyView = Utils.findRequiredViewAsType(source, com.belrebex.base.R.id.empty_view, "field 'emptyView'", StandardEmptyView.class);
    target.titleBtn = Utils.findRequiredViewAsType(source, com.belrebex.uban.R.id.title_btn, "field 'titleBtn'", TextView.class);
    target.roomList = Utils.findRequiredViewAsType(source, com.belrebex.uban.R.id.room_list, "field 'roomList'", AutoLoadRecyclerView.class);
    target.dateFilterTv = Utils.findRequiredViewAsType(source, com.belrebex.uban.R.id.date_filter_tv, "field 'dateFilterTv'", TextView.class);
    target.dateFilterFi = Utils.findRequiredViewAsType(source, com.belrebex.uban.R.id.date_filter_fi, "field 'dateFilterFi'", FontIcon.class);
    view = Utils.findRequiredView(source, com.belrebex.uban.R.id.date_filter_layout, "field 'dateFilterLayout' and method 'onViewClicked'");
    target.dateFilterLayout = Utils.castView(view, com.belrebex.uban.R.id.date_filter_layout, "field 'dateFilterLayout'", LinearLayout.class);
    view2131297149 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.conditionFilterTv = Utils.findRequiredViewAsType(source, com.belrebex.uban.R.id.condition_filter_tv, "field 'conditionFilterTv'", TextView.class);
    target.conditionFilterFi = Utils.findRequiredViewAsType(source, com.belrebex.uban.R.id.condition_filter_fi, "field 'conditionFilterFi'", FontIcon.class);
    view = Utils.findRequiredView(source, com.belrebex.uban.R.id.condition_filter_layout, "field 'conditionFilterLayout' and method 'onViewClicked'");
    target.conditionFilterLayout = Utils.castView(view, com.belrebex.uban.R.id.condition_filter_layout, "field 'conditionFilterLayout'", LinearLayout.class);
    view2131297041 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.filterLayout = Utils.findRequiredViewAsType(source, com.belrebex.uban.R.id.filter_layout, "field 'filterLayout'", LinearLayout.class);
    // The back button gets a listener but no field, so unbind only detaches its listener.
    view = Utils.findRequiredView(source, R.id.back, "method 'onViewClicked'");
    view2131296550 = view;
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
    RoomListFragment target = this.target;
    // target is cleared before anything else, so a second call to unbind fails here instead of
    // touching the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.helpIv = null;
    target.title = null;
    target.emptyView = null;
    target.titleBtn = null;
    target.roomList = null;
    target.dateFilterTv = null;
    target.dateFilterFi = null;
    target.dateFilterLayout = null;
    target.conditionFilterTv = null;
    target.conditionFilterFi = null;
    target.conditionFilterLayout = null;
    target.filterLayout = null;

    // Detaching the listeners stops these views from calling back into a fragment whose bindings
    // are gone.
    view2131297733.setOnClickListener(null);
    view2131297733 = null;
    view2131297149.setOnClickListener(null);
    view2131297149 = null;
    view2131297041.setOnClickListener(null);
    view2131297041 = null;
    view2131296550.setOnClickListener(null);
    view2131296550 = null;
  }
}
