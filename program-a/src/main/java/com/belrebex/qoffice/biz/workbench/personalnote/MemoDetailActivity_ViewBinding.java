/*
 * Binds MemoDetailActivity's views by resource id and wires three of them to click handlers, then
 * undoes all of it in unbind. The constructor looks up each required view in the source tree and
 * stores it in the activity's field. For the more icon, the week-report text and the back view it
 * also keeps the view in a private field. It sets a debouncing click listener on each of these
 * that calls clickMore, sendWeekReport or clickBack on the activity. unbind may run only once: it
 * nulls the activity's fields and removes the three listeners through the saved views.
 */
package com.belrebex.qoffice.biz.workbench.personalnote;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belrebex.base.core.widget.fonticon.FontIcon;
import com.belrebex.core.widget.progress.RecordProgressView;

import sansec.saas.R;

public class MemoDetailActivity_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and cleared first in unbind; a null value marks the bindings as already
   * released.
   */
  private MemoDetailActivity target;

  /**
   * Views kept only so unbind can detach the click listeners set on them; with the two fields
   * below they hold the more icon, the week-report text and the back view in that order.
   */
  private View view2131298417;

  private View view2131300366;

  private View view2131296550;

  @UiThread
  public MemoDetailActivity_ViewBinding(MemoDetailActivity target) {
    // Uses the window's decor view as the root, so each id must be found somewhere in the
    // activity's whole window.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MemoDetailActivity_ViewBinding(final MemoDetailActivity target, View source) {
    this.target = target;

    View view;
    // Each lookup throws, naming the quoted field, when the id is absent or the view has another
    // type, so the layout must contain all of these views.
    target.mTitleTv = Utils.findRequiredViewAsType(source, R.id.title, "field 'mTitleTv'", TextView.class);
    target.mRecordView = Utils.findRequiredViewAsType(source, com.belrebex.uban.R.id.record_view, "field 'mRecordView'", RecordProgressView.class);
    target.mContentTv = Utils.findRequiredViewAsType(source, com.belrebex.push.R.id.content_tv, "field 'mContentTv'", TextView.class);
    target.mAlertTimeTv = Utils.findRequiredViewAsType(source, com.belrebex.uban.R.id.alert_time_tv, "field 'mAlertTimeTv'", TextView.class);
    // Fetched as a plain View first because the same instance is both cast into the field and
    // given a listener.
    view = Utils.findRequiredView(source, com.belrebex.uban.R.id.more_fi, "field 'mMoreFi' and method 'clickMore'");
    target.mMoreFi = Utils.castView(view, com.belrebex.uban.R.id.more_fi, "field 'mMoreFi'", FontIcon.class);
    view2131298417 = view;
    // The debouncing listener filters rapid repeated taps so clickMore does not run once per tap.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickMore();
      }
    });
    target.mMailLayout = Utils.findRequiredViewAsType(source, com.belrebex.uban.R.id.mail_layout, "field 'mMailLayout'", RelativeLayout.class);
    target.msgLayout = Utils.findRequiredViewAsType(source, com.belrebex.uban.R.id.msg_layout, "field 'msgLayout'", LinearLayout.class);
    view = Utils.findRequiredView(source, com.belrebex.uban.R.id.week_report_tv, "field 'weekReportTv' and method 'sendWeekReport'");
    target.weekReportTv = Utils.castView(view, com.belrebex.uban.R.id.week_report_tv, "field 'weekReportTv'", TextView.class);
    view2131300366 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.sendWeekReport();
      }
    });
    target.rootLayout = Utils.findRequiredViewAsType(source, com.belrebex.base.R.id.root_layout, "field 'rootLayout'", LinearLayout.class);
    target.msgRemindFi = Utils.findRequiredViewAsType(source, com.belrebex.uban.R.id.msg_remind_fi, "field 'msgRemindFi'", FontIcon.class);
    target.msgRemindTv = Utils.findRequiredViewAsType(source, com.belrebex.uban.R.id.msg_remind_tv, "field 'msgRemindTv'", TextView.class);
    target.phoneRemindFi = Utils.findRequiredViewAsType(source, com.belrebex.uban.R.id.phone_remind_fi, "field 'phoneRemindFi'", FontIcon.class);
    target.phoneRemindTv = Utils.findRequiredViewAsType(source, com.belrebex.uban.R.id.phone_remind_tv, "field 'phoneRemindTv'", TextView.class);
    // The back view only gets a listener and is not stored in an activity field, so unbind clears
    // its listener but no field.
    view = Utils.findRequiredView(source, com.belrebex.push.R.id.back, "method 'clickBack'");
    view2131296550 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickBack();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    MemoDetailActivity target = this.target;
    // A second call throws, since the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitleTv = null;
    target.mRecordView = null;
    target.mContentTv = null;
    target.mAlertTimeTv = null;
    target.mMoreFi = null;
    target.mMailLayout = null;
    target.msgLayout = null;
    target.weekReportTv = null;
    target.rootLayout = null;
    target.msgRemindFi = null;
    target.msgRemindTv = null;
    target.phoneRemindFi = null;
    target.phoneRemindTv = null;

    // Removing the listeners drops the anonymous classes' references to the activity, which they
    // capture through target.
    view2131298417.setOnClickListener(null);
    view2131298417 = null;
    view2131300366.setOnClickListener(null);
    view2131300366 = null;
    view2131296550.setOnClickListener(null);
    view2131296550 = null;
  }
}
