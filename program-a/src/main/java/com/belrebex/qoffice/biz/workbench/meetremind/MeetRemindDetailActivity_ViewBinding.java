/*
 * Binds views found under a root View into fields of a MeetRemindDetailActivity and routes taps on
 * ten of them to that activity's onClick(View). The constructor does every lookup and listener
 * setup at once, and keeps each clickable view in a private field of its own. unbind() later nulls
 * the activity's fields, detaches those listeners and drops the activity reference. The binding
 * has a strict life: construct it once after the layout exists, then call unbind at most once.
 */
package com.belrebex.qoffice.biz.workbench.meetremind;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belrebex.base.core.widget.fonticon.FontIcon;
import com.belrebex.component.widget.recyclerview.AutoLoadRecyclerView;
import com.belrebex.push.R;

public class MeetRemindDetailActivity_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and nulled by unbind(); a null value is how unbind detects a second
   * call.
   */
  private MeetRemindDetailActivity target;

  /**
   * Kept only so unbind() can remove the click listener set on this view; the nine fields below do
   * the same for the other clickable views.
   */
  private View backView;

  private View moreFiView;

  private View smallSignTvView;

  private View bigSignTvView;

  private View laterSignTvView;

  private View refuseTvView;

  private View commentTvView;

  private View cancelTvView;

  private View editTvView;

  private View forceRemindTvView;

  /**
   * Uses the window's decor view as the search root, so every id must already be in the activity's
   * content; building this before the layout is set makes the required lookups throw.
   */
  @UiThread
  public MeetRemindDetailActivity_ViewBinding(MeetRemindDetailActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Each required lookup throws if its id is missing from source, and each cast throws if the view
   * has the wrong class, naming the field in the message. A layout change that drops or retypes
   * any of these views therefore fails here rather than later as a null field.
   */
  @UiThread
  public MeetRemindDetailActivity_ViewBinding(final MeetRemindDetailActivity target, View source) {
    this.target = target;

    View view;
    // Clickable views are looked up as plain View first and then cast, so the same object is
    // stored typed in the activity and kept untyped here for unbind().
    view = Utils.findRequiredView(source, R.id.back, "field 'backFi' and method 'onClick'");
    target.backFi = Utils.castView(view, R.id.back, "field 'backFi'", FontIcon.class);
    backView = view;
    // The listener captures the final target, so it holds the activity until unbind() removes it;
    // the debouncing base class filters rapid repeat taps before doClick runs.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // All ten listeners call this same method with the tapped view, so the activity must tell
        // them apart itself, for example by the view's id.
        target.onClick(v);
      }
    });
    // Ids come from three different R classes; whichever one is used must match an id the inflated
    // layout actually contains, or this lookup throws.
    target.titleTv = Utils.findRequiredViewAsType(source, sansec.saas.R.id.title, "field 'titleTv'", TextView.class);
    view = Utils.findRequiredView(source, com.belrebex.uban.R.id.more_fi, "field 'moreFi' and method 'onClick'");
    target.moreFi = Utils.castView(view, com.belrebex.uban.R.id.more_fi, "field 'moreFi'", FontIcon.class);
    moreFiView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, com.belrebex.uban.R.id.small_sign_tv, "field 'smallSignTv' and method 'onClick'");
    target.smallSignTv = Utils.castView(view, com.belrebex.uban.R.id.small_sign_tv, "field 'smallSignTv'", TextView.class);
    smallSignTvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, com.belrebex.uban.R.id.big_sign_tv, "field 'bigSignTv' and method 'onClick'");
    target.bigSignTv = Utils.castView(view, com.belrebex.uban.R.id.big_sign_tv, "field 'bigSignTv'", TextView.class);
    bigSignTvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, com.belrebex.uban.R.id.later_sign_tv, "field 'laterSignTv' and method 'onClick'");
    target.laterSignTv = Utils.castView(view, com.belrebex.uban.R.id.later_sign_tv, "field 'laterSignTv'", TextView.class);
    laterSignTvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.signDialogRootLayout = Utils.findRequiredViewAsType(source, com.belrebex.uban.R.id.sign_dialog_root_layout, "field 'signDialogRootLayout'", LinearLayout.class);
    target.bottomContainer = Utils.findRequiredViewAsType(source, R.id.ll_container, "field 'bottomContainer'", LinearLayout.class);
    target.bottomLayout = Utils.findRequiredViewAsType(source, com.belrebex.uban.R.id.bottom_layout, "field 'bottomLayout'", LinearLayout.class);
    // Views bound with no type, like this one, are stored as plain View with no cast check.
    target.bottomTopLine = Utils.findRequiredView(source, com.belrebex.uban.R.id.bottom_top_line, "field 'bottomTopLine'");
    view = Utils.findRequiredView(source, com.belrebex.uban.R.id.refuse_tv, "field 'refuseTv' and method 'onClick'");
    target.refuseTv = Utils.castView(view, com.belrebex.uban.R.id.refuse_tv, "field 'refuseTv'", TextView.class);
    refuseTvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.refuseVerticalLine = Utils.findRequiredView(source, com.belrebex.uban.R.id.refuse_vertical_line, "field 'refuseVerticalLine'");
    view = Utils.findRequiredView(source, com.belrebex.uban.R.id.comment_tv, "field 'commentTv' and method 'onClick'");
    target.commentTv = Utils.castView(view, com.belrebex.uban.R.id.comment_tv, "field 'commentTv'", TextView.class);
    commentTvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.recyclerView = Utils.findRequiredViewAsType(source, com.belrebex.uban.R.id.rv_comments, "field 'recyclerView'", AutoLoadRecyclerView.class);
    view = Utils.findRequiredView(source, R.id.cancel_tv, "field 'cancelTv' and method 'onClick'");
    target.cancelTv = Utils.castView(view, R.id.cancel_tv, "field 'cancelTv'", TextView.class);
    cancelTvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.cancelVerticalLine = Utils.findRequiredView(source, com.belrebex.uban.R.id.cancel_vertical_line, "field 'cancelVerticalLine'");
    view = Utils.findRequiredView(source, com.belrebex.uban.R.id.edit_tv, "field 'editTv' and method 'onClick'");
    target.editTv = Utils.castView(view, com.belrebex.uban.R.id.edit_tv, "field 'editTv'", TextView.class);
    editTvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.editVerticalLine = Utils.findRequiredView(source, com.belrebex.uban.R.id.edit_vertical_line, "field 'editVerticalLine'");
    // staffMarkTv is bound untyped like the divider views, so any View class is accepted for it.
    target.staffMarkTv = Utils.findRequiredView(source, com.belrebex.uban.R.id.staff_mark_tv, "field 'staffMarkTv'");
    view = Utils.findRequiredView(source, com.belrebex.uban.R.id.force_remind_tv, "field 'forceRemindTv' and method 'onClick'");
    target.forceRemindTv = Utils.castView(view, com.belrebex.uban.R.id.force_remind_tv, "field 'forceRemindTv'", TextView.class);
    forceRemindTvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.forceRemindVerticalLine = Utils.findRequiredView(source, com.belrebex.uban.R.id.force_remind_vertical_line, "field 'forceRemindVerticalLine'");
  }

  @Override
  @CallSuper
  public void unbind() {
    MeetRemindDetailActivity target = this.target;
    // A second call throws rather than silently doing nothing, because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the reference before the steps below means any later call fails at the check above,
    // even if one of those steps throws.
    this.target = null;

    target.backFi = null;
    target.titleTv = null;
    target.moreFi = null;
    target.smallSignTv = null;
    target.bigSignTv = null;
    target.laterSignTv = null;
    target.signDialogRootLayout = null;
    target.bottomContainer = null;
    target.bottomLayout = null;
    target.bottomTopLine = null;
    target.refuseTv = null;
    target.refuseVerticalLine = null;
    target.commentTv = null;
    target.recyclerView = null;
    target.cancelTv = null;
    target.cancelVerticalLine = null;
    target.editTv = null;
    target.editVerticalLine = null;
    target.staffMarkTv = null;
    target.forceRemindTv = null;
    target.forceRemindVerticalLine = null;

    // Removing each listener drops its hold on the activity, and nulling the field releases the
    // view from this binding.
    backView.setOnClickListener(null);
    backView = null;
    moreFiView.setOnClickListener(null);
    moreFiView = null;
    smallSignTvView.setOnClickListener(null);
    smallSignTvView = null;
    bigSignTvView.setOnClickListener(null);
    bigSignTvView = null;
    laterSignTvView.setOnClickListener(null);
    laterSignTvView = null;
    refuseTvView.setOnClickListener(null);
    refuseTvView = null;
    commentTvView.setOnClickListener(null);
    commentTvView = null;
    cancelTvView.setOnClickListener(null);
    cancelTvView = null;
    editTvView.setOnClickListener(null);
    editTvView = null;
    forceRemindTvView.setOnClickListener(null);
    forceRemindTvView = null;
  }
}
