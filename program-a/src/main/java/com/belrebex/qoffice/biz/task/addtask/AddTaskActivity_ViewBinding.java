/*
 * Wires AddTaskActivity's view fields and click handlers to the views of its layout and later
 * releases them. The one-argument constructor binds against the activity window's decor view. The
 * two-argument one looks up each required view, assigns the typed fields, and on clickable views
 * installs a debounced listener that calls the matching activity method. The ten clicked views are
 * also kept in private fields so that unbind, which may run only once, can remove their listeners
 * after clearing the activity's fields.
 */
package com.belrebex.qoffice.biz.task.addtask;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belrebex.base.core.widget.avatar.AvatarImageView;
import com.belrebex.base.core.widget.fonticon.FontIcon;
import com.belrebex.qoffice.biz.workbench.widget.SelectMemberView;
import com.belrebex.uban.R;

public class AddTaskActivity_ViewBinding implements Unbinder {
  private AddTaskActivity target;

  /**
   * These ten views are held only so unbind can detach their listeners; six of them, such as
   * finish and back, have no field in the activity.
   */
  private View iconStarView;

  private View rlRemindTimeView;

  private View iconArrowLayoutView;

  private View smvNotifierView;

  private View tvFinishView;

  private View backView;

  private View rlContentView;

  private View rlHeadUserView;

  private View rlAttendMemberView;

  private View rlDeadlineView;

  @UiThread
  public AddTaskActivity_ViewBinding(AddTaskActivity target) {
    // The decor view is the root of the whole window, so the layout must already be set on the
    // activity; otherwise the required lookups fail.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AddTaskActivity_ViewBinding(final AddTaskActivity target, View source) {
    this.target = target;

    // Reused for each clicked view, so one lookup serves the activity field, the listener and the
    // field kept for unbind.
    View view;
    target.mTvParentTask = Utils.findRequiredViewAsType(source, R.id.tv_parent_task, "field 'mTvParentTask'", TextView.class);
    target.mEditTask = Utils.findRequiredViewAsType(source, R.id.edit_task, "field 'mEditTask'", EditText.class);
    target.mTextCount = Utils.findRequiredViewAsType(source, R.id.text_count, "field 'mTextCount'", TextView.class);
    target.mImgHeadUser = Utils.findRequiredViewAsType(source, R.id.img_head_user, "field 'mImgHeadUser'", AvatarImageView.class);
    target.mImgAttender1 = Utils.findRequiredViewAsType(source, R.id.img_attender1, "field 'mImgAttender1'", AvatarImageView.class);
    target.mImgAttender2 = Utils.findRequiredViewAsType(source, R.id.img_attender2, "field 'mImgAttender2'", AvatarImageView.class);
    target.mImgAttender3 = Utils.findRequiredViewAsType(source, R.id.img_attender3, "field 'mImgAttender3'", AvatarImageView.class);
    target.mTvEllipsis = Utils.findRequiredViewAsType(source, R.id.tv_ellipsis, "field 'mTvEllipsis'", TextView.class);
    target.mTvAttenderCount = Utils.findRequiredViewAsType(source, R.id.tv_attender_count, "field 'mTvAttenderCount'", TextView.class);
    target.mTvDeadline = Utils.findRequiredViewAsType(source, R.id.tv_deadline, "field 'mTvDeadline'", TextView.class);
    // Found once as a plain view, then cast to FontIcon with a check that names the field in its
    // error if the type differs.
    view = Utils.findRequiredView(source, R.id.icon_star, "field 'mIconStar' and method 'onClickStar'");
    target.mIconStar = Utils.castView(view, R.id.icon_star, "field 'mIconStar'", FontIcon.class);
    iconStarView = view;
    // Debounced, so a burst of quick taps calls onClickStar once rather than several times.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickStar();
      }
    });
    target.mTvRemindTime = Utils.findRequiredViewAsType(source, R.id.tv_remind_time, "field 'mTvRemindTime'", TextView.class);
    // The field name tittleTV is used as it stands; it is bound to the title id.
    target.tittleTV = Utils.findRequiredViewAsType(source, R.id.title, "field 'tittleTV'", TextView.class);
    view = Utils.findRequiredView(source, R.id.rl_remind_time, "field 'mRlRemindTime' and method 'onSelectRemindTime'");
    target.mRlRemindTime = Utils.castView(view, R.id.rl_remind_time, "field 'mRlRemindTime'", RelativeLayout.class);
    rlRemindTimeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onSelectRemindTime();
      }
    });
    // Kept as a plain View without a cast; a click calls onClearDeadline.
    view = Utils.findRequiredView(source, R.id.icon_arrow_layout, "field 'mNoneDeadline' and method 'onClearDeadline'");
    target.mNoneDeadline = view;
    iconArrowLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClearDeadline();
      }
    });
    // Bound with no listener, so it is not tracked for unbind.
    target.mArrowDeadline = Utils.findRequiredView(source, R.id.icon_arrow_deadline, "field 'mArrowDeadline'");
    view = Utils.findRequiredView(source, R.id.smv_notifier, "field 'mSmvNotifier' and method 'onSelectNotifier'");
    target.mSmvNotifier = Utils.castView(view, R.id.smv_notifier, "field 'mSmvNotifier'", SelectMemberView.class);
    smvNotifierView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onSelectNotifier();
      }
    });
    // Views bound only for a click get no activity field; the description string names just the
    // method.
    view = Utils.findRequiredView(source, R.id.tv_finish, "method 'onFinishClick'");
    tvFinishView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onFinishClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.back, "method 'onBackClick'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onBackClick();
      }
    });
    // A click on the content area calls handleKeyBoard.
    view = Utils.findRequiredView(source, R.id.rl_content, "method 'handleKeyBoard'");
    rlContentView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.handleKeyBoard();
      }
    });
    // The head-user, attendee and deadline rows each open their own selection through the matching
    // activity method.
    view = Utils.findRequiredView(source, R.id.rl_head_user, "method 'onSelectHead'");
    rlHeadUserView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onSelectHead();
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_attend_member, "method 'onSelectAttenders'");
    rlAttendMemberView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onSelectAttenders();
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_deadline, "method 'onSelectDeadline'");
    rlDeadlineView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onSelectDeadline();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    AddTaskActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling target first makes a second unbind throw at the check above.
    this.target = null;

    // Clears every view reference the constructor set, so the activity no longer holds its views
    // after unbind.
    target.mTvParentTask = null;
    target.mEditTask = null;
    target.mTextCount = null;
    target.mImgHeadUser = null;
    target.mImgAttender1 = null;
    target.mImgAttender2 = null;
    target.mImgAttender3 = null;
    target.mTvEllipsis = null;
    target.mTvAttenderCount = null;
    target.mTvDeadline = null;
    target.mIconStar = null;
    target.mTvRemindTime = null;
    target.tittleTV = null;
    target.mRlRemindTime = null;
    target.mNoneDeadline = null;
    target.mArrowDeadline = null;
    target.mSmvNotifier = null;

    // Removes each listener so the views stop calling back into the activity; these fields are set
    // only in the constructor, so each one is non-null on this single permitted call.
    iconStarView.setOnClickListener(null);
    iconStarView = null;
    rlRemindTimeView.setOnClickListener(null);
    rlRemindTimeView = null;
    iconArrowLayoutView.setOnClickListener(null);
    iconArrowLayoutView = null;
    smvNotifierView.setOnClickListener(null);
    smvNotifierView = null;
    tvFinishView.setOnClickListener(null);
    tvFinishView = null;
    backView.setOnClickListener(null);
    backView = null;
    rlContentView.setOnClickListener(null);
    rlContentView = null;
    rlHeadUserView.setOnClickListener(null);
    rlHeadUserView = null;
    rlAttendMemberView.setOnClickListener(null);
    rlAttendMemberView = null;
    rlDeadlineView.setOnClickListener(null);
    rlDeadlineView = null;
  }
}
