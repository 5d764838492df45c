/*
 * Looks up the person header's child views inside a source view by resource id, stores each one
 * into a field of the PersonDetailHeader target, and sends clicks on six of them to
 * target.onViewClicked. The constructor does all the lookups and listener setup in one pass.
 * unbind reverses that work: it nulls every target field, removes the six click listeners and
 * drops its own references, and it can run only once. Ids come from two resource classes, the
 * imported R and the fully qualified uban R.
 */
package com.belrebex.qoffice.biz.persondetail.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belrebex.base.R;
import com.belrebex.base.core.widget.CustomizedButton;
import com.belrebex.base.core.widget.TipBar;
import com.belrebex.base.core.widget.avatar.AvatarImageView;
import com.belrebex.base.core.widget.fonticon.FontIcon;

public class PersonDetailHeader_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and nulled by unbind, which checks it to reject a second call.
   */
  private PersonDetailHeader target;

  /**
   * This field and the five below keep the views that were given click listeners, so unbind can
   * remove those listeners later.
   */
  private View view2131297838;

  private View view2131296590;

  private View view2131296764;

  private View view2131296852;

  private View view2131296766;

  private View view2131299225;

  /**
   * Uses the target itself as the lookup root, so the header's children must already be inside it.
   */
  @UiThread
  public PersonDetailHeader_ViewBinding(PersonDetailHeader target) {
    this(target, target);
  }

  @UiThread
  public PersonDetailHeader_ViewBinding(final PersonDetailHeader target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is not found in source; the description string names the
    // field and method in that error.
    view = Utils.findRequiredView(source, R.id.img_avatar, "field 'imgAvatar' and method 'onViewClicked'");
    // castView checks that the view really is an AvatarImageView before assigning it, and fails
    // with the field name otherwise.
    target.imgAvatar = Utils.castView(view, R.id.img_avatar, "field 'imgAvatar'", AvatarImageView.class);
    view2131297838 = view;
    // A DebouncingOnClickListener ignores further clicks until the current one is handled. The
    // clicked view p0 is passed on so the target can tell which of the six views fired.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Views without click handling are found and cast in a single call.
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    target.tvEspecially = Utils.findRequiredViewAsType(source, com.belrebex.uban.R.id.tv_especially, "field 'tvEspecially'", FontIcon.class);
    target.tvStatus = Utils.findRequiredViewAsType(source, com.belrebex.uban.R.id.tv_status, "field 'tvStatus'", TipBar.class);
    target.callPhoneBtn = Utils.findRequiredViewAsType(source, com.belrebex.uban.R.id.call_btn, "field 'callPhoneBtn'", CustomizedButton.class);
    target.bidaIcon = Utils.findRequiredViewAsType(source, com.belrebex.uban.R.id.bida_icon, "field 'bidaIcon'", FontIcon.class);
    // bidaLayout is stored as a plain View, so no cast is needed and only the lookup can fail.
    view = Utils.findRequiredView(source, R.id.bida_layout, "field 'bidaLayout' and method 'onViewClicked'");
    target.bidaLayout = view;
    view2131296590 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.callIcon = Utils.findRequiredViewAsType(source, com.belrebex.uban.R.id.call_icon, "field 'callIcon'", FontIcon.class);
    view = Utils.findRequiredView(source, R.id.call_layout, "field 'callLayout' and method 'onViewClicked'");
    target.callLayout = view;
    view2131296764 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // chat_btn and the ids after it come from the uban resource class, while img_avatar, tv_name,
    // bida_layout and call_layout come from the imported R.
    view = Utils.findRequiredView(source, com.belrebex.uban.R.id.chat_btn, "field 'chatBtn' and method 'onViewClicked'");
    target.chatBtn = Utils.castView(view, com.belrebex.uban.R.id.chat_btn, "field 'chatBtn'", CustomizedButton.class);
    view2131296852 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, com.belrebex.uban.R.id.call_short_item, "field 'callShortItem' and method 'onViewClicked'");
    target.callShortItem = view;
    view2131296766 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, com.belrebex.uban.R.id.security_chat_layout, "field 'securityChatLayout' and method 'onViewClicked'");
    target.securityChatLayout = view;
    view2131299225 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.securityChatIcon = Utils.findRequiredViewAsType(source, com.belrebex.uban.R.id.security_chat_icon, "field 'securityChatIcon'", FontIcon.class);
    target.securityChatTv = Utils.findRequiredViewAsType(source, com.belrebex.uban.R.id.security_chat_tv, "field 'securityChatTv'", TextView.class);
    target.callTv = Utils.findRequiredViewAsType(source, com.belrebex.uban.R.id.call_tv, "field 'callTv'", TextView.class);
    target.bidaTv = Utils.findRequiredViewAsType(source, com.belrebex.uban.R.id.bida_tv, "field 'bidaTv'", TextView.class);
    target.tvFlagDesc = Utils.findRequiredViewAsType(source, com.belrebex.uban.R.id.tv_flag_desc, "field 'tvFlagDesc'", TextView.class);
    target.flagIcon = Utils.findRequiredViewAsType(source, com.belrebex.uban.R.id.fi_flag, "field 'flagIcon'", FontIcon.class);
    target.flagLayout = Utils.findRequiredView(source, com.belrebex.uban.R.id.flag_layout, "field 'flagLayout'");
    target.phoneLayout = Utils.findRequiredView(source, com.belrebex.uban.R.id.phone_layout, "field 'phoneLayout'");
    target.bidaRedRound = Utils.findRequiredViewAsType(source, com.belrebex.uban.R.id.bida_red_round, "field 'bidaRedRound'", TextView.class);
    target.securityChatRound = Utils.findRequiredViewAsType(source, com.belrebex.uban.R.id.security_chat_round, "field 'securityChatRound'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Copies the target to a local before nulling the field, so the target's fields can still be
    // cleared after the binding is marked cleared. A second call hits the null check and throws
    // IllegalStateException.
    PersonDetailHeader target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this, every bound view field on the target reads null, so code in the target must not
    // use them once unbind has run.
    target.imgAvatar = null;
    target.tvName = null;
    target.tvEspecially = null;
    target.tvStatus = null;
    target.callPhoneBtn = null;
    target.bidaIcon = null;
    target.bidaLayout = null;
    target.callIcon = null;
    target.callLayout = null;
    target.chatBtn = null;
    target.callShortItem = null;
    target.securityChatLayout = null;
    target.securityChatIcon = null;
    target.securityChatTv = null;
    target.callTv = null;
    target.bidaTv = null;
    target.tvFlagDesc = null;
    target.flagIcon = null;
    target.flagLayout = null;
    target.phoneLayout = null;
    target.bidaRedRound = null;
    target.securityChatRound = null;

    // Removing each listener stops the anonymous listeners, which capture the target, from keeping
    // it reachable through the views.
    view2131297838.setOnClickListener(null);
    view2131297838 = null;
    view2131296590.setOnClickListener(null);
    view2131296590 = null;
    view2131296764.setOnClickListener(null);
    view2131296764 = null;
    view2131296852.setOnClickListener(null);
    view2131296852 = null;
    view2131296766.setOnClickListener(null);
    view2131296766 = null;
    view2131299225.setOnClickListener(null);
    view2131299225 = null;
  }
}
