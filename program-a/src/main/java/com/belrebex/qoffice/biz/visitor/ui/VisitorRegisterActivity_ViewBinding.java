/*
 * Connects VisitorRegisterActivity to its layout through ButterKnife. The constructor looks up
 * fourteen views and stores them in the activity's fields. It also attaches debouncing click
 * listeners to ten views, each of which forwards to one of the activity's handlers. Those ten
 * views are kept in this object's fields so that unbind can detach them later. The lookups are
 * required ones, so the two-argument constructor must run on the UI thread after the activity's
 * views exist. unbind reverses all of this and may be called only once.
 */
package com.belrebex.qoffice.biz.visitor.ui;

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
import com.belrebex.qoffice.biz.workbench.widget.SelectMemberView;
import com.belrebex.qoffice.widget.StartAndEndTimeLayout;
import com.belrebex.uban.R;

public class VisitorRegisterActivity_ViewBinding implements Unbinder {
  /**
   * Non-null only between construction and unbind; unbind treats null as the already-cleared
   * marker.
   */
  private VisitorRegisterActivity target;

  /**
   * Each of the ten View fields keeps one clicked view so unbind can remove its listener; it is
   * set in the constructor and reset to null in unbind.
   */
  private View view2131298971;

  private View view2131299942;

  private View view2131299275;

  private View view2131298127;

  private View view2131298246;

  private View view2131298247;

  private View view2131296550;

  private View view2131297833;

  private View view2131298991;

  private View view2131296656;

  @UiThread
  public VisitorRegisterActivity_ViewBinding(VisitorRegisterActivity target) {
    // Searches the whole window starting from its decor view, so the activity's layout must
    // already be set, for example after setContentView in onCreate.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public VisitorRegisterActivity_ViewBinding(final VisitorRegisterActivity target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws IllegalStateException, naming the field in its message, when the
    // id is missing from source or the view has another type. A layout change that drops or
    // retypes a view therefore fails here at bind time rather than later.
    target.mNameEt = Utils.findRequiredViewAsType(source, R.id.name_et, "field 'mNameEt'", EditText.class);
    target.mPhoneEt = Utils.findRequiredViewAsType(source, R.id.phone_et, "field 'mPhoneEt'", EditText.class);
    target.mEtIdentity = Utils.findRequiredViewAsType(source, R.id.et_identity, "field 'mEtIdentity'", EditText.class);
    target.mLlDeleteVisitor = Utils.findRequiredViewAsType(source, R.id.ll_delete_visitor, "field 'mLlDeleteVisitor'", RelativeLayout.class);
    target.mLlVisitorContainer = Utils.findRequiredViewAsType(source, R.id.ll_visitor_container, "field 'mLlVisitorContainer'", LinearLayout.class);
    target.mImgHeadUser = Utils.findRequiredViewAsType(source, R.id.img_head_user, "field 'mImgHeadUser'", AvatarImageView.class);
    target.startAndEndTimeLayout = Utils.findRequiredViewAsType(source, R.id.start_end_time_layout, "field 'startAndEndTimeLayout'", StartAndEndTimeLayout.class);
    // This row is looked up once and serves both as the attendMemberItem field and as the click
    // target, so the description names both; castView then checks that it is a SelectMemberView.
    view = Utils.findRequiredView(source, R.id.rl_attend_member, "field 'attendMemberItem' and method 'onSelectAttenders'");
    target.attendMemberItem = Utils.castView(view, R.id.rl_attend_member, "field 'attendMemberItem'", SelectMemberView.class);
    view2131298971 = view;
    // The debouncing listener ignores clicks that arrive before the previous click's handling has
    // finished on the main thread, so a quick double tap does not run the handler twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSelectAttenders();
      }
    });
    target.mLlCarContainer = Utils.findRequiredViewAsType(source, R.id.ll_car_container, "field 'mLlCarContainer'", LinearLayout.class);
    target.mIdCardLayout = Utils.findRequiredViewAsType(source, R.id.id_card_layout, "field 'mIdCardLayout'", LinearLayout.class);
    target.mEtCarNum = Utils.findRequiredViewAsType(source, R.id.et_car_num, "field 'mEtCarNum'", EditText.class);
    target.mEtCompany = Utils.findRequiredViewAsType(source, R.id.et_visitor_company, "field 'mEtCompany'", EditText.class);
    target.mTvVisitAddress = Utils.findRequiredViewAsType(source, R.id.tv_visit_address, "field 'mTvVisitAddress'", TextView.class);
    target.mTvVisitIntent = Utils.findRequiredViewAsType(source, R.id.tv_visit_intent, "field 'mTvVisitIntent'", TextView.class);
    // Six views share onClick: the history, phone picker, add visitor, address, intent and back
    // controls. onClick receives the clicked view p0 and must tell them apart by its id.
    view = Utils.findRequiredView(source, R.id.tv_history, "method 'onClick'");
    view2131299942 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.select_phone_layout, "method 'onClick'");
    view2131299275 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_add_visitor, "method 'onClick'");
    view2131298127 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_visit_address, "method 'onClick'");
    view2131298246 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_visit_intent, "method 'onClick'");
    view2131298247 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The back button's id comes from com.belrebex.push.R rather than the app's R, so the layout
    // holding it must carry that module's id.
    view = Utils.findRequiredView(source, com.belrebex.push.R.id.back, "method 'onClick'");
    view2131296550 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The car, avatar and submit controls each go to their own no-argument handler instead of
    // onClick.
    view = Utils.findRequiredView(source, R.id.img_add_car, "method 'addCar'");
    view2131297833 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.addCar();
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_head_user, "method 'onSelectHead'");
    view2131298991 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSelectHead();
      }
    });
    view = Utils.findRequiredView(source, R.id.bt_submit, "method 'onClickConfirm'");
    view2131296656 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickConfirm();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    VisitorRegisterActivity target = this.target;
    // Clearing target first makes a second unbind throw instead of running twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the activity's fields drops its references to the bound views.
    target.mNameEt = null;
    target.mPhoneEt = null;
    target.mEtIdentity = null;
    target.mLlDeleteVisitor = null;
    target.mLlVisitorContainer = null;
    target.mImgHeadUser = null;
    target.startAndEndTimeLayout = null;
    target.attendMemberItem = null;
    target.mLlCarContainer = null;
    target.mIdCardLayout = null;
    target.mEtCarNum = null;
    target.mEtCompany = null;
    target.mTvVisitAddress = null;
    target.mTvVisitIntent = null;

    // The anonymous listeners capture target, so detaching them stops the views from holding the
    // activity after unbind.
    view2131298971.setOnClickListener(null);
    view2131298971 = null;
    view2131299942.setOnClickListener(null);
    view2131299942 = null;
    view2131299275.setOnClickListener(null);
    view2131299275 = null;
    view2131298127.setOnClickListener(null);
    view2131298127 = null;
    view2131298246.setOnClickListener(null);
    view2131298246 = null;
    view2131298247.setOnClickListener(null);
    view2131298247 = null;
    view2131296550.setOnClickListener(null);
    view2131296550 = null;
    view2131297833.setOnClickListener(null);
    view2131297833 = null;
    view2131298991.setOnClickListener(null);
    view2131298991 = null;
    view2131296656.setOnClickListener(null);
    view2131296656 = null;
  }
}
