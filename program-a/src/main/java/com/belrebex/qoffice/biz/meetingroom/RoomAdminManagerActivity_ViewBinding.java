/*
 * Binds a RoomAdminManagerActivity's admin list and title bar to its fields, and sends debounced
 * clicks on the back view to the activity's onViewClicked. The constructor fills the fields and
 * sets the listener. unbind clears both and may run only once per binding.
 */
package com.belrebex.qoffice.biz.meetingroom;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belrebex.base.core.widget.TitleTopBar;
import com.belrebex.uban.R;

public class RoomAdminManagerActivity_ViewBinding implements Unbinder {
  private RoomAdminManagerActivity target;

  private View view2131296550;

  @UiThread
  public RoomAdminManagerActivity_ViewBinding(RoomAdminManagerActivity target) {
    // Uses the window's decor view as the root, so every lookup searches the whole activity
    // layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RoomAdminManagerActivity_ViewBinding(final RoomAdminManagerActivity target,
      View source) {
    this.target = target;

    View view;
    target.adminList = Utils.findRequiredViewAsType(source, R.id.admin_list, "field 'adminList'", RecyclerView.class);
    target.mTitleTopBar = Utils.findRequiredViewAsType(source, R.id.ttb_title, "field 'mTitleTopBar'", TitleTopBar.class);
    // The back id comes from another module's R class. The view is kept so unbind can remove its
    // listener.
    view = Utils.findRequiredView(source, com.belrebex.push.R.id.back, "method 'onViewClicked'");
    view2131296550 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    RoomAdminManagerActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.adminList = null;
    target.mTitleTopBar = null;

    view2131296550.setOnClickListener(null);
    view2131296550 = null;
  }
}
