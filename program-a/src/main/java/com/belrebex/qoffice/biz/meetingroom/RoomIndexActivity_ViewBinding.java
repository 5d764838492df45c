/*
 * Binds RoomIndexActivity's tab host, tab content frame, four tab views and their icons to its
 * fields. It sends debounced clicks on the four tab views to onViewClicked, passing the clicked
 * view. The clickable views are kept in fields so unbind can detach their listeners after nulling
 * the activity's fields; a second unbind throws.
 */
package com.belrebex.qoffice.biz.meetingroom;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belrebex.base.core.widget.FragmentTabHost;
import com.belrebex.base.core.widget.fonticon.FontIcon;
import com.belrebex.uban.R;

public class RoomIndexActivity_ViewBinding implements Unbinder {
  private RoomIndexActivity target;

  /**
   * One field per clicked tab view, kept only so unbind can remove its listener.
   */
  private View view2131299599;

  private View view2131299574;

  private View view2131299572;

  private View view2131299607;

  @UiThread
  public RoomIndexActivity_ViewBinding(RoomIndexActivity target) {
    // Searches from the window's decor view, so all lookups cover the full activity layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RoomIndexActivity_ViewBinding(final RoomIndexActivity target, View source) {
    this.target = target;

    View view;
    target.tabcontent = Utils.findRequiredViewAsType(source, android.R.id.tabcontent, "field 'tabcontent'", FrameLayout.class);
    target.tabRoomIcon = Utils.findRequiredViewAsType(source, R.id.tab_room_icon, "field 'tabRoomIcon'", FontIcon.class);
    // A view used both as a field and as a click target is found once. It is cast to LinearLayout
    // for the field and kept uncast for the listener.
    view = Utils.findRequiredView(source, R.id.tab_room, "field 'tabRoom' and method 'onViewClicked'");
    target.tabRoom = Utils.castView(view, R.id.tab_room, "field 'tabRoom'", LinearLayout.class);
    view2131299599 = view;
    // The clicked view is passed on so onViewClicked can switch on its id. The debouncing base
    // class decides whether a rapid repeat click reaches doClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tabBookIcon = Utils.findRequiredViewAsType(source, R.id.tab_book_icon, "field 'tabBookIcon'", FontIcon.class);
    view = Utils.findRequiredView(source, R.id.tab_book, "field 'tabBook' and method 'onViewClicked'");
    target.tabBook = Utils.castView(view, R.id.tab_book, "field 'tabBook'", LinearLayout.class);
    view2131299574 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tabApprovalIcon = Utils.findRequiredViewAsType(source, R.id.tab_approval_icon, "field 'tabApprovalIcon'", FontIcon.class);
    view = Utils.findRequiredView(source, R.id.tab_approval, "field 'tabApproval' and method 'onViewClicked'");
    target.tabApproval = Utils.castView(view, R.id.tab_approval, "field 'tabApproval'", LinearLayout.class);
    view2131299572 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tab_setting, "field 'tabSetting' and method 'onViewClicked'");
    target.tabSetting = Utils.castView(view, R.id.tab_setting, "field 'tabSetting'", LinearLayout.class);
    view2131299607 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tabSettingIcon = Utils.findRequiredViewAsType(source, R.id.tab_setting_icon, "field 'tabSettingIcon'", FontIcon.class);
    // The tab host is bound last. RoomIndexActivity's onCreate looks it up again by the same id
    // before calling setup.
    target.mTabHost = Utils.findRequiredViewAsType(source, android.R.id.tabhost, "field 'mTabHost'", FragmentTabHost.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RoomIndexActivity target = this.target;
    // Clearing target first makes a second call throw instead of nulling the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tabcontent = null;
    target.tabRoomIcon = null;
    target.tabRoom = null;
    target.tabBookIcon = null;
    target.tabBook = null;
    target.tabApprovalIcon = null;
    target.tabApproval = null;
    target.tabSetting = null;
    target.tabSettingIcon = null;
    target.mTabHost = null;

    // Listeners are removed so the tab views no longer hold the anonymous listeners, which capture
    // the activity.
    view2131299599.setOnClickListener(null);
    view2131299599 = null;
    view2131299574.setOnClickListener(null);
    view2131299574 = null;
    view2131299572.setOnClickListener(null);
    view2131299572 = null;
    view2131299607.setOnClickListener(null);
    view2131299607 = null;
  }
}
