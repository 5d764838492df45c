/*
 * Looks up the task detail screen's views by resource id, stores them in fields of a
 * TaskDetailActivity, and routes clicks on six of them to the activity's single onClick(View)
 * method. Every lookup is required: Butter Knife's Utils throws IllegalStateException, naming the
 * field or method in its message, if an id is missing from the layout or a view has the wrong
 * type. The views that received listeners are also kept in this object, so that unbind() can
 * detach those listeners. unbind() then clears the activity's view fields. Calling unbind() a
 * second time throws.
 */
package com.belrebex.qoffice.biz.task.taskdetail;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belrebex.base.core.widget.fonticon.FontIcon;
import com.belrebex.base.core.widget.task.SectionSeekBar;
import com.belrebex.uban.R;

/**
 * Ties a TaskDetailActivity to its views and click handlers from construction until unbind().
 */
public class TaskDetailActivity_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind(); unbind() uses null here to detect that the bindings
   * were already cleared.
   */
  private TaskDetailActivity target;

  /**
   * This and the five fields below hold the clickable views, separately from the activity's
   * fields, so unbind() can remove their listeners after the activity's fields are nulled.
   */
  private View mBtnMoreView;

  private View mBtnPromptView;

  private View mBtnCommentView;

  private View mBtnPhoneView;

  private View mBtnMailView;

  private View mBackView;

  @UiThread
  public TaskDetailActivity_ViewBinding(TaskDetailActivity target) {
    // Searches the whole window from its decor view, so the activity's content view must already
    // be set, or every required lookup fails.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public TaskDetailActivity_ViewBinding(final TaskDetailActivity target, View source) {
    this.target = target;

    View view;
    // The description string appears only in the exception message when R.id.btn_more is absent.
    view = Utils.findRequiredView(source, R.id.btn_more, "field 'btnMore' and method 'onClick'");
    // Stored as a plain View, so no type check is made for this field, unlike the castView calls
    // below.
    target.btnMore = (View) view;
    mBtnMoreView = view;
    // Butter Knife's debouncing listener drops a click that arrives before the previous debounced
    // click has been handled, so fast double taps reach onClick only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Each click handler in this constructor calls the same onClick, which must tell the
        // buttons apart by the view it receives.
        target.onClick(p0);
      }
    });
    target.mListTaskDetail = Utils.findRequiredViewAsType(source, R.id.list_task_detail, "field 'mListTaskDetail'", ListView.class);
    view = Utils.findRequiredView(source, R.id.btn_prompt, "field 'llPrompt' and method 'onClick'");
    // castView throws if the view found at R.id.btn_prompt is not a LinearLayout.
    target.llPrompt = Utils.castView(view, R.id.btn_prompt, "field 'llPrompt'", LinearLayout.class);
    mBtnPromptView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.fiPrompt = Utils.findRequiredViewAsType(source, R.id.fi_prompt, "field 'fiPrompt'", FontIcon.class);
    target.mTvPrompt = Utils.findRequiredViewAsType(source, R.id.tv_prompt, "field 'mTvPrompt'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_comment, "field 'llComment' and method 'onClick'");
    target.llComment = Utils.castView(view, R.id.btn_comment, "field 'llComment'", LinearLayout.class);
    mBtnCommentView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.fiComment = Utils.findRequiredViewAsType(source, R.id.fi_comment, "field 'fiComment'", FontIcon.class);
    target.mTvComment = Utils.findRequiredViewAsType(source, R.id.tv_comment, "field 'mTvComment'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_phone, "field 'llPhone' and method 'onClick'");
    target.llPhone = Utils.castView(view, R.id.btn_phone, "field 'llPhone'", LinearLayout.class);
    mBtnPhoneView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.fiPhone = Utils.findRequiredViewAsType(source, R.id.fi_phone, "field 'fiPhone'", FontIcon.class);
    // This id comes from the base module's resource class, while the ids around it come from this
    // app's R.
    target.mTvPhone = Utils.findRequiredViewAsType(source, com.belrebex.base.R.id.tv_phone, "field 'mTvPhone'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_mail, "field 'llMail' and method 'onClick'");
    target.llMail = Utils.castView(view, R.id.btn_mail, "field 'llMail'", LinearLayout.class);
    mBtnMailView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.fiMail = Utils.findRequiredViewAsType(source, R.id.fi_mail, "field 'fiMail'", FontIcon.class);
    target.mTvMail = Utils.findRequiredViewAsType(source, R.id.tv_mail, "field 'mTvMail'", TextView.class);
    target.rlProgressContainer = Utils.findRequiredViewAsType(source, R.id.rl_progress_container, "field 'rlProgressContainer'", RelativeLayout.class);
    target.mSeekBar = Utils.findRequiredViewAsType(source, R.id.ssb_progress, "field 'mSeekBar'", SectionSeekBar.class);
    target.mTxtProgress = Utils.findRequiredViewAsType(source, R.id.txt_progress, "field 'mTxtProgress'", TextView.class);
    target.mBtnSetProgress = Utils.findRequiredViewAsType(source, R.id.btn_set_progress, "field 'mBtnSetProgress'", Button.class);
    // The back view comes from the push module's resources and is bound only for clicks, so the
    // activity has no field for it.
    view = Utils.findRequiredView(source, com.belrebex.push.R.id.back, "method 'onClick'");
    mBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    TaskDetailActivity target = this.target;
    // Clearing target before anything else makes a second call fail at this check.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulls each view field set in the constructor, so the activity no longer holds these views
    // after unbinding.
    target.btnMore = null;
    target.mListTaskDetail = null;
    target.llPrompt = null;
    target.fiPrompt = null;
    target.mTvPrompt = null;
    target.llComment = null;
    target.fiComment = null;
    target.mTvComment = null;
    target.llPhone = null;
    target.fiPhone = null;
    target.mTvPhone = null;
    target.llMail = null;
    target.fiMail = null;
    target.mTvMail = null;
    target.rlProgressContainer = null;
    target.mSeekBar = null;
    target.mTxtProgress = null;
    target.mBtnSetProgress = null;

    // Removes each of the six click listeners, since each one refers to the activity through
    // target.
    mBtnMoreView.setOnClickListener(null);
    mBtnMoreView = null;
    mBtnPromptView.setOnClickListener(null);
    mBtnPromptView = null;
    mBtnCommentView.setOnClickListener(null);
    mBtnCommentView = null;
    mBtnPhoneView.setOnClickListener(null);
    mBtnPhoneView = null;
    mBtnMailView.setOnClickListener(null);
    mBtnMailView = null;
    mBackView.setOnClickListener(null);
    mBackView = null;
  }
}
