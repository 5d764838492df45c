package com.belrebex.qoffice.biz.login;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.belrebex.base.core.widget.CustomizedButton;
import com.belrebex.base.core.widget.avatar.AvatarImageView;
import com.belrebex.base.core.widget.fonticon.FontIcon;
import com.belrebex.uban.R;

/**
 * Binds 25 LoginActivity fields from a view tree and wires seven click targets to the activity's
 * handlers: container, clear phone, clear password, get code, submit, weixin and more. Each lookup
 * is required, so the layout must contain every id, including ids from the base and push modules'
 * R classes. unbind nulls all 25 fields, then removes and drops each listener.
 */
public class LoginActivity_ViewBinding implements Unbinder {

  private LoginActivity target;

  /**
   * Each click view is held only so unbind can remove its listener. weixinClickView and
   * moreClickView have no matching activity field.
   */
  private View containerClickView;
  private View clearPhoneClickView;
  private View clearPasswordClickView;
  private View getCodeClickView;
  private View submitClickView;
  private View weixinClickView;
  private View moreClickView;

  @UiThread
  public LoginActivity_ViewBinding(LoginActivity target) {
    // Looks up views from the decor view, so the content view must be set first.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LoginActivity_ViewBinding(final LoginActivity target, View source) {
    this.target = target;

    View view;
    // The container is bound both as a field and as the clickAll target. Taps that no child view
    // consumes reach this listener.
    view = Utils.findRequiredView(source, R.id.rlLoginContainer, "field 'llLoginContainer' and method 'clickAll'");
    target.llLoginContainer = view;
    containerClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickAll();
      }
    });
    target.slogan = Utils.findRequiredView(source, R.id.login_slogan, "field 'slogan'");
    // mTitleLayout and mContentLayout use ids from other modules' R classes, but they must still
    // exist in this layout, or the required lookup throws.
    target.mTitleLayout = Utils.findRequiredView(source, com.belrebex.base.R.id.title_layout, "field 'mTitleLayout'");
    target.mTitleHeader = Utils.findRequiredViewAsType(source, R.id.title_userhead, "field 'mTitleHeader'",
        AvatarImageView.class);
    target.mTitleName = Utils.findRequiredViewAsType(source, R.id.title_username, "field 'mTitleName'",
        TextView.class);
    target.mContentLayout = Utils.findRequiredView(source, com.belrebex.push.R.id.content_layout, "field 'mContentLayout'");
    target.mUserIcon = Utils.findRequiredViewAsType(source, R.id.userhead, "field 'mUserIcon'",
        SimpleDraweeView.class);
    target.mEtPhone = Utils.findRequiredViewAsType(source, R.id.tvPhone, "field 'mEtPhone'", EditText.class);
    // The clear-phone view is cast to ImageView and also routes taps to clickClearPhone.
    view = Utils.findRequiredView(source, R.id.clear_phone_number, "field 'mClearPhoneContentBtn' and method 'clickClearPhone'");
    target.mClearPhoneContentBtn = Utils.castView(view, R.id.clear_phone_number, "field 'mClearPhoneContentBtn'", ImageView.class);
    clearPhoneClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickClearPhone();
      }
    });
    target.mEtPasswd = Utils.findRequiredViewAsType(source, R.id.tvPasswd, "field 'mEtPasswd'", EditText.class);
    // Same pattern as the clear-phone view, calling clickClearPsw.
    view = Utils.findRequiredView(source, R.id.clear_password_content, "field 'mClearPasswordContentBtn' and method 'clickClearPsw'");
    target.mClearPasswordContentBtn = Utils.castView(view, R.id.clear_password_content, "field 'mClearPasswordContentBtn'", ImageView.class);
    clearPasswordClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickClearPsw();
      }
    });
    target.mEtCode = Utils.findRequiredViewAsType(source, R.id.register_checkcode, "field 'mEtCode'",
        EditText.class);
    // getCode is kept as a TextView field and its taps call onGetCode.
    view = Utils.findRequiredView(source, R.id.get_code, "field 'getCode' and method 'onGetCode'");
    target.getCode = Utils.castView(view, R.id.get_code, "field 'getCode'", TextView.class);
    getCodeClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onGetCode();
      }
    });
    // Both the password and the code layouts are bound unconditionally, so both must be in the
    // layout even if only one is shown.
    target.passwordLayout = Utils.findRequiredViewAsType(source, R.id.password_layout, "field 'passwordLayout'",
        LinearLayout.class);
    target.codeLayout = Utils.findRequiredViewAsType(source, R.id.code_layout, "field 'codeLayout'",
        LinearLayout.class);
    target.tvAccount = Utils.findRequiredViewAsType(source, com.belrebex.base.R.id.tv_account, "field 'tvAccount'",
        TextView.class);
    target.tvPassword = Utils.findRequiredViewAsType(source, R.id.tv_password, "field 'tvPassword'",
        TextView.class);
    target.nameLine = Utils.findRequiredView(source, R.id.name_line, "field 'nameLine'");
    target.codeLine = Utils.findRequiredView(source, R.id.code_line, "field 'codeLine'");
    // The submit button is cast to CustomizedButton and its taps call clickSubmit.
    view = Utils.findRequiredView(source, com.belrebex.base.R.id.ib_submit, "field 'submit' and method 'clickSubmit'");
    target.submit = Utils.castView(view, com.belrebex.base.R.id.ib_submit, "field 'submit'", CustomizedButton.class);
    submitClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickSubmit();
      }
    });
    target.moreLogin = Utils.findRequiredViewAsType(source, R.id.tv_cannot_login, "field 'moreLogin'",
        TextView.class);
    target.tvRegister = Utils.findRequiredViewAsType(source, R.id.tv_register, "field 'tvRegister'",
        TextView.class);
    target.ivAgree = Utils.findRequiredViewAsType(source, R.id.iv_agree, "field 'ivAgree'",
        ImageView.class);
    target.tvProtocol = Utils.findRequiredViewAsType(source, R.id.tv_protocol, "field 'tvProtocol'",
        TextView.class);
    target.fiShowPwd = Utils.findRequiredViewAsType(source, R.id.fi_show_pwd, "field 'fiShowPwd'",
        FontIcon.class);
    // Bound only for the click; the activity has no field for this view.
    view = Utils.findRequiredView(source, R.id.iv_weixin, "method 'clickWeixin'");
    weixinClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickWeixin();
      }
    });
    // Also bound only for the click, calling clickMore.
    view = Utils.findRequiredView(source, R.id.more, "method 'clickMore'");
    moreClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickMore();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    LoginActivity target = this.target;
    // A second unbind throws because target was nulled by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling every field stops the activity from holding views after unbind.
    target.llLoginContainer = null;
    target.slogan = null;
    target.mTitleLayout = null;
    target.mTitleHeader = null;
    target.mTitleName = null;
    target.mContentLayout = null;
    target.mUserIcon = null;
    target.mEtPhone = null;
    target.mClearPhoneContentBtn = null;
    target.mEtPasswd = null;
    target.mClearPasswordContentBtn = null;
    target.mEtCode = null;
    target.getCode = null;
    target.passwordLayout = null;
    target.codeLayout = null;
    target.tvAccount = null;
    target.tvPassword = null;
    target.nameLine = null;
    target.codeLine = null;
    target.submit = null;
    target.moreLogin = null;
    target.tvRegister = null;
    target.ivAgree = null;
    target.tvProtocol = null;
    target.fiShowPwd = null;

    // Each listener is removed before its reference is dropped, so the views stop calling into the
    // activity.
    containerClickView.setOnClickListener(null);
    containerClickView = null;
    clearPhoneClickView.setOnClickListener(null);
    clearPhoneClickView = null;
    clearPasswordClickView.setOnClickListener(null);
    clearPasswordClickView = null;
    getCodeClickView.setOnClickListener(null);
    getCodeClickView = null;
    submitClickView.setOnClickListener(null);
    submitClickView = null;
    weixinClickView.setOnClickListener(null);
    weixinClickView = null;
    moreClickView.setOnClickListener(null);
    moreClickView = null;
  }
}
