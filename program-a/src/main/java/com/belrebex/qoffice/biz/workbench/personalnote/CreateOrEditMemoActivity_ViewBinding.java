/*
 * Finds the memo editor's views under a root view, stores them in fields of
 * CreateOrEditMemoActivity and attaches click listeners that forward to the activity's handler
 * methods. The one-argument constructor passes the window's decor view to the two-argument one, so
 * setContentView must already have run. Each clickable view is also kept in a private field here,
 * which unbind uses to detach its listener after clearing the activity's fields. unbind may run
 * only once per binding, because a second call throws IllegalStateException.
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

import com.belrebex.base.core.widget.SmileEditText;
import com.belrebex.component.widget.scrollview.CustomScrollView;
import com.belrebex.core.widget.progress.RecordProgressView;

import sansec.saas.R;

public class CreateOrEditMemoActivity_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and cleared first thing in unbind; null marks that the bindings are
   * already gone.
   */
  private CreateOrEditMemoActivity target;

  /**
   * This and the other View fields below are held only so unbind can remove the click listener set
   * on each view.
   */
  private View rightTvView;

  private View remindFrequencyLayoutView;

  private View appRemindTvView;

  private View msgRemindTvView;

  private View phoneRemindTvView;

  private View backView;

  private View remindTimeLayoutView;

  private View waterPayTvView;

  private View cardPayTvView;

  private View birthTvView;

  private View monthPayTvView;

  private View weekPayTvView;

  @UiThread
  public CreateOrEditMemoActivity_ViewBinding(CreateOrEditMemoActivity target) {
    // Searching from the decor view covers the whole window, so every id looked up below must be
    // in the layout the activity has already set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CreateOrEditMemoActivity_ViewBinding(final CreateOrEditMemoActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws an exception naming the quoted field when the id is missing or
    // the view has another type, so a layout that drops one of these ids fails here at binding
    // time.
    target.mTitleTv = Utils.findRequiredViewAsType(source, R.id.title, "field 'mTitleTv'", TextView.class);
    // Views that need both a field and a listener are fetched once with findRequiredView and then
    // cast, so one instance is stored on the activity, kept here and given the listener.
    view = Utils.findRequiredView(source, com.belrebex.uban.R.id.right_tv, "field 'mRightTv' and method 'clickRightBtn'");
    target.mRightTv = Utils.castView(view, com.belrebex.uban.R.id.right_tv, "field 'mRightTv'", TextView.class);
    rightTvView = view;
    // DebouncingOnClickListener drops a click that arrives while an earlier debounced click is
    // still pending, then calls doClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickRightBtn();
      }
    });
    target.mRecordView = Utils.findRequiredViewAsType(source, com.belrebex.uban.R.id.record_view, "field 'mRecordView'", RecordProgressView.class);
    target.mContentEt = Utils.findRequiredViewAsType(source, com.belrebex.uban.R.id.content_et, "field 'mContentEt'", SmileEditText.class);
    target.mRemindTimeTv = Utils.findRequiredViewAsType(source, com.belrebex.uban.R.id.remind_time_tv, "field 'mRemindTimeTv'", TextView.class);
    target.mScrollView = Utils.findRequiredViewAsType(source, com.belrebex.uban.R.id.scroll_view, "field 'mScrollView'", CustomScrollView.class);
    target.mTextCount = Utils.findRequiredViewAsType(source, com.belrebex.uban.R.id.text_count, "field 'mTextCount'", TextView.class);
    target.remindFrequencyTv = Utils.findRequiredViewAsType(source, com.belrebex.uban.R.id.remind_frequency_tv, "field 'remindFrequencyTv'", TextView.class);
    view = Utils.findRequiredView(source, com.belrebex.uban.R.id.remind_frequency_layout, "field 'remindFrequencyLayout' and method 'onClick'");
    target.remindFrequencyLayout = Utils.castView(view, com.belrebex.uban.R.id.remind_frequency_layout, "field 'remindFrequencyLayout'", RelativeLayout.class);
    remindFrequencyLayoutView = view;
    // The frequency layout and the three remind-type views all call the same target.onClick(p0),
    // passing the clicked view so the activity can tell them apart by id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.remindFrequencyTitleTv = Utils.findRequiredViewAsType(source, com.belrebex.uban.R.id.remind_frequency_title_tv, "field 'remindFrequencyTitleTv'", TextView.class);
    target.rlCountHint = Utils.findRequiredViewAsType(source, com.belrebex.uban.R.id.rl_count_hint, "field 'rlCountHint'", LinearLayout.class);
    view = Utils.findRequiredView(source, com.belrebex.uban.R.id.app_remind_tv, "field 'appRemindTv' and method 'onClick'");
    target.appRemindTv = Utils.castView(view, com.belrebex.uban.R.id.app_remind_tv, "field 'appRemindTv'", TextView.class);
    appRemindTvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, com.belrebex.uban.R.id.msg_remind_tv, "field 'msgRemindTv' and method 'onClick'");
    target.msgRemindTv = Utils.castView(view, com.belrebex.uban.R.id.msg_remind_tv, "field 'msgRemindTv'", TextView.class);
    msgRemindTvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, com.belrebex.uban.R.id.phone_remind_tv, "field 'phoneRemindTv' and method 'onClick'");
    target.phoneRemindTv = Utils.castView(view, com.belrebex.uban.R.id.phone_remind_tv, "field 'phoneRemindTv'", TextView.class);
    phoneRemindTvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Back and the preset views below get listeners only; the activity has no field for them, so
    // unbind nulls nothing on the activity for these.
    view = Utils.findRequiredView(source, com.belrebex.push.R.id.back, "method 'clickBack'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickBack();
      }
    });
    view = Utils.findRequiredView(source, com.belrebex.uban.R.id.remind_time_layout, "method 'clickRemindTime'");
    remindTimeLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickRemindTime();
      }
    });
    // Each preset view calls its own no-argument method on the activity.
    view = Utils.findRequiredView(source, com.belrebex.uban.R.id.water_pay_tv, "method 'waterPay'");
    waterPayTvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.waterPay();
      }
    });
    view = Utils.findRequiredView(source, com.belrebex.uban.R.id.card_pay_tv, "method 'cardPay'");
    cardPayTvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.cardPay();
      }
    });
    view = Utils.findRequiredView(source, com.belrebex.uban.R.id.birth_tv, "method 'birthMemo'");
    birthTvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.birthMemo();
      }
    });
    view = Utils.findRequiredView(source, com.belrebex.uban.R.id.month_pay_tv, "method 'monthPay'");
    monthPayTvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.monthPay();
      }
    });
    view = Utils.findRequiredView(source, com.belrebex.uban.R.id.week_pay_tv, "method 'weekPay'");
    weekPayTvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.weekPay();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // Clearing target before anything else means a second unbind hits the null check and throws
    // instead of touching the views again.
    CreateOrEditMemoActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Only the fields assigned in the constructor are nulled; back and the preset views were never
    // stored on the activity.
    target.mTitleTv = null;
    target.mRightTv = null;
    target.mRecordView = null;
    target.mContentEt = null;
    target.mRemindTimeTv = null;
    target.mScrollView = null;
    target.mTextCount = null;
    target.remindFrequencyTv = null;
    target.remindFrequencyLayout = null;
    target.remindFrequencyTitleTv = null;
    target.rlCountHint = null;
    target.appRemindTv = null;
    target.msgRemindTv = null;
    target.phoneRemindTv = null;

    // Each listener captures target, so removing them stops the views from keeping the activity
    // reachable after unbind.
    rightTvView.setOnClickListener(null);
    rightTvView = null;
    remindFrequencyLayoutView.setOnClickListener(null);
    remindFrequencyLayoutView = null;
    appRemindTvView.setOnClickListener(null);
    appRemindTvView = null;
    msgRemindTvView.setOnClickListener(null);
    msgRemindTvView = null;
    phoneRemindTvView.setOnClickListener(null);
    phoneRemindTvView = null;
    backView.setOnClickListener(null);
    backView = null;
    remindTimeLayoutView.setOnClickListener(null);
    remindTimeLayoutView = null;
    waterPayTvView.setOnClickListener(null);
    waterPayTvView = null;
    cardPayTvView.setOnClickListener(null);
    cardPayTvView = null;
    birthTvView.setOnClickListener(null);
    birthTvView = null;
    monthPayTvView.setOnClickListener(null);
    monthPayTvView = null;
    weekPayTvView.setOnClickListener(null);
    weekPayTvView = null;
  }
}
