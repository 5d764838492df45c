package com.belrebex.qoffice.biz.login;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belrebex.base.core.widget.TitleTopBar;
import com.belrebex.component.widget.textview.NoneEmojiEditText;
import com.belrebex.uban.R;

/**
 * Binds InputPhoneActivity's views onto its fields and wires three click targets: next, the
 * service agreement and the personal agreement. unbind nulls those fields and removes the
 * listeners. It implements Unbinder directly and has no parent binding to call.
 */
public class InputPhoneActivity_ViewBinding implements Unbinder {

  private InputPhoneActivity target;

  private View view2131298514;
  private View serviceAgreementView;
  private View personalAgreementView;

  @UiThread
  public InputPhoneActivity_ViewBinding(InputPhoneActivity target) {
    // Uses the window's decor view as the root, so the content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public InputPhoneActivity_ViewBinding(final InputPhoneActivity target, View source) {
    this.target = target;

    View view;
    target.title = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'title'",
        TitleTopBar.class);
    // The next control is stored as a plain View. The same lookup feeds the field, the listener
    // and the reference kept for unbind.
    view = Utils.findRequiredView(source, com.belrebex.base.R.id.next_step, "field 'mNextView' and method 'next'");
    target.mNextView = view;
    view2131298514 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.next();
      }
    });
    target.mPhoneView = Utils.findRequiredViewAsType(source, R.id.register_phone, "field 'mPhoneView'",
        NoneEmojiEditText.class);
    // Only the field is bound here; InputPhoneActivity.onCreate attaches the clear button's click
    // handler outside type 8.
    target.mClearView = Utils.findRequiredView(source, R.id.clear_phone_number, "field 'mClearView'");
    target.inputPhoneText1 = Utils.findRequiredViewAsType(source, R.id.input_phone_text1, "field 'inputPhoneText1'",
        TextView.class);
    target.inputPhoneText2 = Utils.findRequiredViewAsType(source, R.id.input_phone_text2, "field 'inputPhoneText2'",
        LinearLayout.class);
    target.inputPhoneText3 = Utils.findRequiredViewAsType(source, R.id.input_phone_text3, "field 'inputPhoneText3'",
        TextView.class);
    target.inputPhoneText4 = Utils.findRequiredViewAsType(source, R.id.input_phone_text4, "field 'inputPhoneText4'",
        TextView.class);
    // The agreement text is both a field and a click target that calls clickService.
    view = Utils.findRequiredView(source, R.id.service_agreement, "field 'agreementText' and method 'clickService'");
    target.agreementText = Utils.castView(view, R.id.service_agreement, "field 'agreementText'", TextView.class);
    serviceAgreementView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickService();
      }
    });
    // The personal agreement has a click handler but no field, so personalAgreementView is the
    // only reference to it.
    view = Utils.findRequiredView(source, R.id.personal_agreement, "method 'clickPerson'");
    personalAgreementView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickPerson();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    InputPhoneActivity target = this.target;
    // target is cleared on the first call, so a repeated unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title = null;
    target.mNextView = null;
    target.mPhoneView = null;
    target.mClearView = null;
    target.inputPhoneText1 = null;
    target.inputPhoneText2 = null;
    target.inputPhoneText3 = null;
    target.inputPhoneText4 = null;
    target.agreementText = null;

    // Listeners are removed so the views no longer reach the activity through the anonymous
    // classes.
    view2131298514.setOnClickListener(null);
    view2131298514 = null;
    serviceAgreementView.setOnClickListener(null);
    serviceAgreementView = null;
    personalAgreementView.setOnClickListener(null);
    personalAgreementView = null;
  }
}
