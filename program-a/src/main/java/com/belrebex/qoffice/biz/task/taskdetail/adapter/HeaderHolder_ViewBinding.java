/*
 * Wires the header of a task detail list to a HeaderHolder. The views are looked up under a root
 * view passed in by the caller, and each one is stored in a field of the holder. Nine of the
 * clickable views send their clicks to the holder's onClick(View). The remind time row sends its
 * clicks to onSelectRemindTime(View). Every lookup is required, so a missing id or a view of the
 * wrong type makes Butter Knife's Utils throw IllegalStateException while the binding is built.
 * The ten clickable views are also kept in this object, so that unbind() can remove their
 * listeners after nulling the holder's fields. A second call to unbind() throws.
 */
package com.belrebex.qoffice.biz.task.taskdetail.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belrebex.base.core.widget.avatar.AvatarImageView;
import com.belrebex.base.core.widget.fonticon.FontIcon;
import com.belrebex.qoffice.biz.workbench.widget.SelectMemberView;
import com.belrebex.uban.R;

public class HeaderHolder_ViewBinding implements Unbinder {
  /**
   * Null once unbind() has run; unbind() checks it to reject a second call.
   */
  private HeaderHolder target;

  /**
   * This and the nine fields below keep each view that got a click listener, so unbind() can
   * detach it even after the holder's own fields are cleared.
   */
  private View mBtnSwitchView;

  private View mCheckboxView;

  private View mLlProgressView;

  private View mRlRemindTimeView;

  private View mLlDeadlineView;

  private View mLlChargerView;

  private View mLlMembersView;

  private View mLlStarView;

  private View mNoneDeadlineView;

  private View mSmvNotifierView;

  /**
   * Unlike the activity binding, there is no window-based form here; the caller must pass the
   * header's root view, and all ids are searched under it.
   */
  @UiThread
  public HeaderHolder_ViewBinding(final HeaderHolder target, View source) {
    this.target = target;

    View view;
    // The message names both the field and the method, because this view serves as both.
    view = Utils.findRequiredView(source, R.id.btn_switch, "field 'btnSwitch' and method 'onClick'");
    target.btnSwitch = Utils.castView(view, R.id.btn_switch, "field 'btnSwitch'", FontIcon.class);
    mBtnSwitchView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Bound as a plain View, with no cast and no listener.
    target.llContainer = Utils.findRequiredView(source, R.id.ll_detail_container, "field 'llContainer'");
    // This id comes from the resource class of the sansec.saas package, not from the app's R, and
    // the view must be a FontIcon.
    view = Utils.findRequiredView(source, sansec.saas.R.id.checkbox, "field 'mCheckbox' and method 'onClick'");
    target.mCheckbox = Utils.castView(view, sansec.saas.R.id.checkbox, "field 'mCheckbox'", FontIcon.class);
    mCheckboxView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mContentEdit = Utils.findRequiredViewAsType(source, R.id.contentEdit, "field 'mContentEdit'", EditText.class);
    target.mTxtCreatorPrompt = Utils.findRequiredViewAsType(source, R.id.txt_creator_prompt, "field 'mTxtCreatorPrompt'", TextView.class);
    // The progress row becomes both a field and a click target for onClick.
    view = Utils.findRequiredView(source, R.id.ll_progress, "field 'llProgress' and method 'onClick'");
    target.llProgress = Utils.castView(view, R.id.ll_progress, "field 'llProgress'", LinearLayout.class);
    mLlProgressView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mTxtProgress = Utils.findRequiredViewAsType(source, R.id.txt_progress, "field 'mTxtProgress'", TextView.class);
    target.mTxtEndTime = Utils.findRequiredViewAsType(source, R.id.txt_end_time, "field 'mTxtEndTime'", TextView.class);
    target.mSdvCharge = Utils.findRequiredViewAsType(source, R.id.sdv_charge, "field 'mSdvCharge'", AvatarImageView.class);
    target.mSdvMember1 = Utils.findRequiredViewAsType(source, R.id.sdv_member_1, "field 'mSdvMember1'", AvatarImageView.class);
    target.mSdvMember2 = Utils.findRequiredViewAsType(source, R.id.sdv_member_2, "field 'mSdvMember2'", AvatarImageView.class);
    target.mSdvMember3 = Utils.findRequiredViewAsType(source, R.id.sdv_member_3, "field 'mSdvMember3'", AvatarImageView.class);
    target.mTxtMembers = Utils.findRequiredViewAsType(source, R.id.txt_members, "field 'mTxtMembers'", TextView.class);
    target.mFiStar = Utils.findRequiredViewAsType(source, R.id.fi_star, "field 'mFiStar'", FontIcon.class);
    target.mLlSubTaskList = Utils.findRequiredViewAsType(source, R.id.ll_sub_task_list, "field 'mLlSubTaskList'", LinearLayout.class);
    // mLlRemindTime (ll_remind_time) and mRlRemindTime (rl_remind_time, below) are two distinct
    // views; only the second one is clickable.
    target.mLlRemindTime = Utils.findRequiredViewAsType(source, R.id.ll_remind_time, "field 'mLlRemindTime'", LinearLayout.class);
    target.mTvRemindTime = Utils.findRequiredViewAsType(source, R.id.tv_remind_time, "field 'mTvRemindTime'", TextView.class);
    // This is the only view whose clicks go to onSelectRemindTime rather than onClick.
    view = Utils.findRequiredView(source, R.id.rl_remind_time, "field 'mRlRemindTime' and method 'onSelectRemindTime'");
    target.mRlRemindTime = Utils.castView(view, R.id.rl_remind_time, "field 'mRlRemindTime'", RelativeLayout.class);
    mRlRemindTimeView = view;
    // Debounced like the others: a click arriving before the previous debounced click has been
    // handled is dropped.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSelectRemindTime(p0);
      }
    });
    // The deadline, charger, members and star rows all send their clicks to the same onClick, so
    // that method must tell them apart by the view it receives.
    view = Utils.findRequiredView(source, R.id.ll_deadline, "field 'llDeadline' and method 'onClick'");
    target.llDeadline = Utils.castView(view, R.id.ll_deadline, "field 'llDeadline'", LinearLayout.class);
    mLlDeadlineView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_charger, "field 'llCharger' and method 'onClick'");
    target.llCharger = Utils.castView(view, R.id.ll_charger, "field 'llCharger'", LinearLayout.class);
    mLlChargerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_members, "field 'llMembers' and method 'onClick'");
    target.llMembers = Utils.castView(view, R.id.ll_members, "field 'llMembers'", LinearLayout.class);
    mLlMembersView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_star, "field 'llStar' and method 'onClick'");
    target.llStar = Utils.castView(view, R.id.ll_star, "field 'llStar'", LinearLayout.class);
    mLlStarView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.txtParentTask = Utils.findRequiredViewAsType(source, R.id.tv_parent_task, "field 'txtParentTask'", TextView.class);
    target.mTextCount = Utils.findRequiredViewAsType(source, R.id.text_count, "field 'mTextCount'", TextView.class);
    target.llSubTaskDivider = Utils.findRequiredViewAsType(source, R.id.ll_sub_task_divider, "field 'llSubTaskDivider'", LinearLayout.class);
    // Stored as a plain View, so the layout may use any view type for this id.
    view = Utils.findRequiredView(source, R.id.icon_none_deadline, "field 'mNoneDeadline' and method 'onClick'");
    target.mNoneDeadline = view;
    mNoneDeadlineView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The deadline arrow is bound only as a field, with no listener.
    target.mArrowDeadline = Utils.findRequiredView(source, R.id.icon_arrow_deadline, "field 'mArrowDeadline'");
    // The notifier picker must be a SelectMemberView. Its click goes to the holder's onClick, like
    // most of the other handlers.
    view = Utils.findRequiredView(source, R.id.smv_notifier, "field 'mSmvNotifier' and method 'onClick'");
    target.mSmvNotifier = Utils.castView(view, R.id.smv_notifier, "field 'mSmvNotifier'", SelectMemberView.class);
    mSmvNotifierView = view;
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
    HeaderHolder target = this.target;
    // Throws on a second unbind, because target was nulled by the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clears each of the 28 fields the constructor set on the holder.
    target.btnSwitch = null;
    target.llContainer = null;
    target.mCheckbox = null;
    target.mContentEdit = null;
    target.mTxtCreatorPrompt = null;
    target.llProgress = null;
    target.mTxtProgress = null;
    target.mTxtEndTime = null;
    target.mSdvCharge = null;
    target.mSdvMember1 = null;
    target.mSdvMember2 = null;
    target.mSdvMember3 = null;
    target.mTxtMembers = null;
    target.mFiStar = null;
    target.mLlSubTaskList = null;
    target.mLlRemindTime = null;
    target.mTvRemindTime = null;
    target.mRlRemindTime = null;
    target.llDeadline = null;
    target.llCharger = null;
    target.llMembers = null;
    target.llStar = null;
    target.txtParentTask = null;
    target.mTextCount = null;
    target.llSubTaskDivider = null;
    target.mNoneDeadline = null;
    target.mArrowDeadline = null;
    target.mSmvNotifier = null;

    // Detaches the ten listeners in turn, since each anonymous listener holds the holder through
    // the final target parameter.
    mBtnSwitchView.setOnClickListener(null);
    mBtnSwitchView = null;
    mCheckboxView.setOnClickListener(null);
    mCheckboxView = null;
    mLlProgressView.setOnClickListener(null);
    mLlProgressView = null;
    mRlRemindTimeView.setOnClickListener(null);
    mRlRemindTimeView = null;
    mLlDeadlineView.setOnClickListener(null);
    mLlDeadlineView = null;
    mLlChargerView.setOnClickListener(null);
    mLlChargerView = null;
    mLlMembersView.setOnClickListener(null);
    mLlMembersView = null;
    mLlStarView.setOnClickListener(null);
    mLlStarView = null;
    mNoneDeadlineView.setOnClickListener(null);
    mNoneDeadlineView = null;
    mSmvNotifierView.setOnClickListener(null);
    mSmvNotifierView = null;
  }
}
