/*
 * Connects MeetingViewHolder to its layout. rv_portal_meeting is stored in rvMeeting, and a tap on
 * tv_more is routed to onViewClicked. unbind clears the field, removes the listener and drops the
 * saved view.
 */
package com.belrebex.qoffice.biz.homepage.adapter.viewholder;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

/**
 * Binds the views of MeetingViewHolder and routes its clicks.
 */
public class MeetingViewHolder_ViewBinding implements Unbinder {
  private MeetingViewHolder target;

  /**
   * Saved so unbind can remove the click listener, which otherwise keeps a reference to the
   * holder.
   */
  private View viewTvMore;

  @UiThread
  public MeetingViewHolder_ViewBinding(final MeetingViewHolder target, View source) {
    this.target = target;

    View view;
    target.rvMeeting = Utils.findRequiredViewAsType(source, com.belrebex.uban.R.id.rv_portal_meeting, "field 'rvMeeting'", RecyclerView.class);
    view = Utils.findRequiredView(source, com.belrebex.uban.R.id.tv_more, "method 'onViewClicked'");
    viewTvMore = view;
    // Debouncing collapses quick repeated taps on More into one onViewClicked call.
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
    MeetingViewHolder target = this.target;
    // Calling unbind twice throws, since target is nulled on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvMeeting = null;

    viewTvMore.setOnClickListener(null);
    viewTvMore = null;
  }
}
