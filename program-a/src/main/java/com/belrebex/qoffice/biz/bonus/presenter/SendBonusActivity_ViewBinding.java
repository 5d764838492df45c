/*
 * Fills the view fields of a SendBonusActivity from a view tree and wires six clickable views to
 * its handler methods, and unbind undoes both. The constructor first assigns eighteen fields.
 * Then, for each click, it looks the view up again, keeps it in one of view0 to view5 and sets a
 * debounced listener that calls the activity. unbind nulls the fields and removes those six
 * listeners, and it works once per binding.
 */
package com.belrebex.qoffice.biz.bonus.presenter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belrebex.base.core.widget.avatar.AvatarImageView;
import com.belrebex.base.core.widget.fonticon.FontIcon;
import com.belrebex.push.R;

/**
 * Binds the views and clicks SendBonusActivity declares (no binding of it stands in the tree; written in
 * the shape of the generated ones).
 */
public class SendBonusActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind; a null here is how a second unbind call is detected.
   */
  private SendBonusActivity target;

  /**
   * The six views that carry click listeners, kept so unbind can detach each listener without
   * searching the tree again; view0 to view5 follow the order in which the listeners are set.
   */
  private View view0;
  private View view1;
  private View view2;
  private View view3;
  private View view4;
  private View view5;

  /**
   * Uses the window's decor view as the search root, so any view in the activity's window can be
   * found by id.
   */
  @UiThread
  public SendBonusActivity_ViewBinding(SendBonusActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * A required lookup throws an IllegalStateException naming the field or method when the id is
   * missing from source, and a typed lookup also throws when the view is not of the asked class,
   * so the layout must hold every id used here.
   */
  @UiThread
  public SendBonusActivity_ViewBinding(final SendBonusActivity target, View source) {
    this.target = target;

    View view;
    // The back icon's id comes from the push module's R class; every other id here comes from the
    // uban R class.
    target.mBackFi = Utils.findRequiredViewAsType(source, R.id.back, "field 'mBackFi'", FontIcon.class);
    target.mTvBonusAmount = Utils.findRequiredViewAsType(source, com.belrebex.uban.R.id.tv_bonus_amount, "field 'mTvBonusAmount'", TextView.class);
    target.mImgAttender1 = Utils.findRequiredViewAsType(source, com.belrebex.uban.R.id.img_attender1, "field 'mImgAttender1'", AvatarImageView.class);
    target.mImgAttender2 = Utils.findRequiredViewAsType(source, com.belrebex.uban.R.id.img_attender2, "field 'mImgAttender2'", AvatarImageView.class);
    target.mImgAttender3 = Utils.findRequiredViewAsType(source, com.belrebex.uban.R.id.img_attender3, "field 'mImgAttender3'", AvatarImageView.class);
    target.mTvEllipsis = Utils.findRequiredViewAsType(source, com.belrebex.uban.R.id.tv_ellipsis, "field 'mTvEllipsis'", TextView.class);
    target.mTvAttenderCount = Utils.findRequiredViewAsType(source, com.belrebex.uban.R.id.tv_attender_count, "field 'mTvAttenderCount'", TextView.class);
    target.mRlAttendMember = Utils.findRequiredViewAsType(source, com.belrebex.uban.R.id.rl_attend_member, "field 'mRlAttendMember'", RelativeLayout.class);
    target.mTvPerBonusAmount = Utils.findRequiredViewAsType(source, com.belrebex.uban.R.id.tv_per_bonus_amount, "field 'mTvPerBonusAmount'", TextView.class);
    target.mTvBless = Utils.findRequiredViewAsType(source, com.belrebex.uban.R.id.tv_bless, "field 'mTvBless'", TextView.class);
    target.mTvTotalBonusAmount = Utils.findRequiredViewAsType(source, com.belrebex.uban.R.id.tv_total_bonus_amount, "field 'mTvTotalBonusAmount'", TextView.class);
    target.mBtnSendBonus = Utils.findRequiredViewAsType(source, com.belrebex.uban.R.id.btn_send_bonus, "field 'mBtnSendBonus'", Button.class);
    target.mTvUnvalidHint = Utils.findRequiredViewAsType(source, com.belrebex.uban.R.id.tv_unvalid_hint, "field 'mTvUnvalidHint'", TextView.class);
    target.mTvUnvalidLink = Utils.findRequiredViewAsType(source, com.belrebex.uban.R.id.tv_unvalid_link, "field 'mTvUnvalidLink'", TextView.class);
    target.mLlUnvalidUsers = Utils.findRequiredViewAsType(source, com.belrebex.uban.R.id.ll_unvalid_users, "field 'mLlUnvalidUsers'", LinearLayout.class);
    target.mLlSuccess = Utils.findRequiredViewAsType(source, com.belrebex.uban.R.id.ll_success, "field 'mLlSuccess'", LinearLayout.class);
    target.mRlBless = Utils.findRequiredViewAsType(source, com.belrebex.uban.R.id.rl_bless, "field 'mRlBless'", RelativeLayout.class);
    target.mLlSendBonus = Utils.findRequiredViewAsType(source, com.belrebex.uban.R.id.ll_send_bonus, "field 'mLlSendBonus'", LinearLayout.class);
    // rl_bless was already bound to mRlBless; it is looked up a second time as a plain View for
    // its click, and the same goes for the attend-member row, the send button and the
    // unvalid-users row below.
    view = Utils.findRequiredView(source, com.belrebex.uban.R.id.rl_bless, "method 'selectBless'");
    view0 = view;
    // ButterKnife's debounced listener drops further debounced clicks, on any view, until the main
    // thread runs the re-enable task posted by the first click, so a double tap calls selectBless
    // once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.selectBless();
      }
    });
    view = Utils.findRequiredView(source, com.belrebex.uban.R.id.rl_attend_member, "method 'selectMember'");
    view1 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.selectMember();
      }
    });
    view = Utils.findRequiredView(source, com.belrebex.uban.R.id.btn_send_bonus, "method 'sendBonus'");
    view2 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.sendBonus();
      }
    });
    view = Utils.findRequiredView(source, com.belrebex.uban.R.id.ll_unvalid_users, "method 'toUnvalidUsersView'");
    view3 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.toUnvalidUsersView();
      }
    });
    view = Utils.findRequiredView(source, R.id.back, "method 'onBack'");
    view4 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBack();
      }
    });
    // btn_details gets only a click handler and no field, so the activity holds no reference to it
    // through this binding.
    view = Utils.findRequiredView(source, com.belrebex.uban.R.id.btn_details, "method 'showDetail'");
    view5 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.showDetail();
      }
    });
  }

  /**
   * Clears the eighteen fields first and then detaches the six listeners, so once it returns no
   * click reaches the activity through this binding.
   */
  @Override
  @CallSuper
  public void unbind() {
    SendBonusActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before any other work, so a repeated call fails at the null check above instead of
    // touching the views twice.
    this.target = null;

    target.mBackFi = null;
    target.mTvBonusAmount = null;
    target.mImgAttender1 = null;
    target.mImgAttender2 = null;
    target.mImgAttender3 = null;
    target.mTvEllipsis = null;
    target.mTvAttenderCount = null;
    target.mRlAttendMember = null;
    target.mTvPerBonusAmount = null;
    target.mTvBless = null;
    target.mTvTotalBonusAmount = null;
    target.mBtnSendBonus = null;
    target.mTvUnvalidHint = null;
    target.mTvUnvalidLink = null;
    target.mLlUnvalidUsers = null;
    target.mLlSuccess = null;
    target.mRlBless = null;
    target.mLlSendBonus = null;
    // Removing each listener drops the anonymous class that holds the final target, so the view no
    // longer reaches the activity.
    view0.setOnClickListener(null);
    view0 = null;
    view1.setOnClickListener(null);
    view1 = null;
    view2.setOnClickListener(null);
    view2 = null;
    view3.setOnClickListener(null);
    view3 = null;
    view4.setOnClickListener(null);
    view4 = null;
    view5.setOnClickListener(null);
    view5 = null;
  }
}
