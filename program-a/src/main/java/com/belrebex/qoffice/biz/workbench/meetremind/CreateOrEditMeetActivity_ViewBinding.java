/*
 * Binds the meeting create/edit screen's views into fields of the activity after the base class
 * has bound its own, and sends clicks on twelve views to the activity's single onClick(View). Nine
 * of those clickable views are also stored in activity fields, while right_tv, input_layout and
 * add_attach_tv only get a listener. Each clickable view is also held in a private field here so
 * that unbind can remove its listener later. unbind reverses the constructor: it nulls the
 * activity's fields, detaches every listener, and then lets the base binding clear itself.
 */
package com.belrebex.qoffice.biz.workbench.meetremind;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belrebex.base.core.widget.SmileEditText;
import com.belrebex.base.core.widget.avatar.AvatarImageView;
import com.belrebex.base.core.widget.fonticon.FontIcon;
import com.belrebex.component.widget.scrollview.CustomScrollView;
import com.belrebex.component.widget.switchbutton.SwitchButton;
import com.belrebex.core.widget.progress.RecordProgressView;
import com.belrebex.push.R;
import com.belrebex.qoffice.biz.vote.view.ChooseType;
import com.belrebex.qoffice.biz.workbench.widget.SelectMemberView;
import com.belrebex.qoffice.widget.CommonItemView;

public class CreateOrEditMeetActivity_ViewBinding extends BaseUploadAttachmentActivity_ViewBinding {
  /**
   * The activity whose fields are filled. unbind sets it to null, and that null is how a second
   * unbind call is detected.
   */
  private CreateOrEditMeetActivity target;

  /**
   * The fields from here down hold views that have a click listener, so that unbind can remove
   * each one. For right_tv, input_layout and add_attach_tv they are the only reference the binding
   * keeps.
   */
  private View backView;

  private View contentEtView;

  private View remindTimeLayoutView;

  private View membersLayoutView;

  private View appRemindTvView;

  private View msgRemindTvView;

  private View phoneRemindTvView;

  private View addressLayoutView;

  private View memberTagTvView;

  private View rightTvView;

  private View inputLayoutView;

  private View addAttachTvView;

  @UiThread
  public CreateOrEditMeetActivity_ViewBinding(CreateOrEditMeetActivity target) {
    // Binds against the window's decor view, so each id is searched for across the whole activity
    // layout. The content view must already be set, or the required lookups below throw.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CreateOrEditMeetActivity_ViewBinding(final CreateOrEditMeetActivity target, View source) {
    // The base binding runs first so that its views are bound before this class adds its own.
    // unbind mirrors this by calling super last.
    super(target, source);

    this.target = target;

    // view is reused for each clickable lookup: the view is found, cast into the activity field,
    // kept in this binding, and then given its listener.
    View view;
    // findRequiredView throws if the id is missing under source. The quoted text names the field
    // and the method in that error message.
    view = Utils.findRequiredView(source, R.id.back, "field 'backFi' and method 'onClick'");
    // castView throws if the found view is not a FontIcon, so a layout type change fails here
    // rather than at first use.
    target.backFi = Utils.castView(view, R.id.back, "field 'backFi'", FontIcon.class);
    backView = view;
    // Clicks go through ButterKnife's debouncing listener, which drops a quick repeat tap before
    // it reaches target.onClick. Every listener in this constructor calls that same method, so the
    // method has to tell the views apart itself, for example by id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Ids here come from several R classes (this module's, sansec.saas, uban and base). Each one
    // must match a view inside source, or the lookup throws.
    target.titleTv = Utils.findRequiredViewAsType(source, sansec.saas.R.id.title, "field 'titleTv'", TextView.class);
    target.recordView = Utils.findRequiredViewAsType(source, com.belrebex.uban.R.id.record_view, "field 'recordView'", RecordProgressView.class);
    view = Utils.findRequiredView(source, com.belrebex.uban.R.id.content_et, "field 'contentEt' and method 'onClick'");
    target.contentEt = Utils.castView(view, com.belrebex.uban.R.id.content_et, "field 'contentEt'", SmileEditText.class);
    contentEtView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.textLimitTv = Utils.findRequiredViewAsType(source, com.belrebex.uban.R.id.text_limit_tv, "field 'textLimitTv'", TextView.class);
    target.startTimeTv = Utils.findRequiredViewAsType(source, R.id.start_time_tv, "field 'startTimeTv'", TextView.class);
    target.startTimeLayout = Utils.findRequiredViewAsType(source, R.id.start_time_layout, "field 'startTimeLayout'", LinearLayout.class);
    target.endTimeTv = Utils.findRequiredViewAsType(source, R.id.end_time_tv, "field 'endTimeTv'", TextView.class);
    target.endTimeLayout = Utils.findRequiredViewAsType(source, R.id.end_time_layout, "field 'endTimeLayout'", LinearLayout.class);
    target.remindTimeTv = Utils.findRequiredViewAsType(source, com.belrebex.uban.R.id.remind_time_tv, "field 'remindTimeTv'", TextView.class);
    // remindTimeArrowIv is bound as a plain View with no type check, so a view of any type with
    // this id is accepted.
    target.remindTimeArrowIv = Utils.findRequiredView(source, R.id.remind_time_arrow_iv, "field 'remindTimeArrowIv'");
    view = Utils.findRequiredView(source, com.belrebex.uban.R.id.remind_time_layout, "field 'remindTimeLayout' and method 'onClick'");
    target.remindTimeLayout = Utils.castView(view, com.belrebex.uban.R.id.remind_time_layout, "field 'remindTimeLayout'", RelativeLayout.class);
    remindTimeLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Three fixed avatar slots are bound. The layout must contain all three ids, even when fewer
    // members are shown.
    target.member1AvatarView = Utils.findRequiredViewAsType(source, R.id.member1_avatar_view, "field 'member1AvatarView'", AvatarImageView.class);
    target.member2AvatarView = Utils.findRequiredViewAsType(source, R.id.member2_avatar_view, "field 'member2AvatarView'", AvatarImageView.class);
    target.member3AvatarView = Utils.findRequiredViewAsType(source, R.id.member3_avatar_view, "field 'member3AvatarView'", AvatarImageView.class);
    target.membersCountTv = Utils.findRequiredViewAsType(source, com.belrebex.uban.R.id.members_count_tv, "field 'membersCountTv'", TextView.class);
    view = Utils.findRequiredView(source, com.belrebex.uban.R.id.members_layout, "field 'membersLayout' and method 'onClick'");
    target.membersLayout = Utils.castView(view, com.belrebex.uban.R.id.members_layout, "field 'membersLayout'", LinearLayout.class);
    membersLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.chooseType = Utils.findRequiredViewAsType(source, com.belrebex.base.R.id.choose_Type, "field 'chooseType'", ChooseType.class);
    target.scrollView = Utils.findRequiredViewAsType(source, com.belrebex.uban.R.id.scroll_view, "field 'scrollView'", CustomScrollView.class);
    target.mailSbtn = Utils.findRequiredViewAsType(source, com.belrebex.uban.R.id.mail_sbtn, "field 'mailSbtn'", SwitchButton.class);
    target.mailLayout = Utils.findRequiredViewAsType(source, com.belrebex.uban.R.id.mail_layout, "field 'mailLayout'", RelativeLayout.class);
    target.endTimeTitleTv = Utils.findRequiredViewAsType(source, R.id.end_time_title_tv, "field 'endTimeTitleTv'", TextView.class);
    target.startTimeTitleTv = Utils.findRequiredViewAsType(source, R.id.start_time_title_tv, "field 'startTimeTitleTv'", TextView.class);
    target.addMemberFi = Utils.findRequiredViewAsType(source, com.belrebex.uban.R.id.add_member_fi, "field 'addMemberFi'", FontIcon.class);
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
    target.timeLayout = Utils.findRequiredViewAsType(source, com.belrebex.base.R.id.time_layout, "field 'timeLayout'", RelativeLayout.class);
    view = Utils.findRequiredView(source, com.belrebex.uban.R.id.address_layout, "field 'addressLayout' and method 'onClick'");
    target.addressLayout = Utils.castView(view, com.belrebex.uban.R.id.address_layout, "field 'addressLayout'", RelativeLayout.class);
    addressLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.addressTv = Utils.findRequiredViewAsType(source, com.belrebex.uban.R.id.address_tv, "field 'addressTv'", TextView.class);
    target.selectPersonTitleTv = Utils.findRequiredViewAsType(source, com.belrebex.uban.R.id.select_person_title_tv, "field 'selectPersonTitleTv'", TextView.class);
    target.recorderView = Utils.findRequiredViewAsType(source, com.belrebex.uban.R.id.recorder_view, "field 'recorderView'", SelectMemberView.class);
    target.needMoreView = Utils.findRequiredViewAsType(source, com.belrebex.uban.R.id.need_more_view, "field 'needMoreView'", CommonItemView.class);
    view = Utils.findRequiredView(source, com.belrebex.uban.R.id.member_tag_tv, "field 'memberTagTv' and method 'onClick'");
    target.memberTagTv = Utils.castView(view, com.belrebex.uban.R.id.member_tag_tv, "field 'memberTagTv'", TextView.class);
    memberTagTvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // These three clickable views have no activity field. This binding's private fields are the
    // only place their references are kept until unbind.
    view = Utils.findRequiredView(source, com.belrebex.uban.R.id.right_tv, "method 'onClick'");
    rightTvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, com.belrebex.uban.R.id.input_layout, "method 'onClick'");
    inputLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, com.belrebex.uban.R.id.add_attach_tv, "method 'onClick'");
    addAttachTvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    // The target is copied to a local and this.target is cleared before anything else. Because of
    // that, a repeated unbind throws instead of touching fields that are already cleared.
    CreateOrEditMeetActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulls each activity field that the constructor set, so the activity holds no views after
    // unbind.
    target.backFi = null;
    target.titleTv = null;
    target.recordView = null;
    target.contentEt = null;
    target.textLimitTv = null;
    target.startTimeTv = null;
    target.startTimeLayout = null;
    target.endTimeTv = null;
    target.endTimeLayout = null;
    target.remindTimeTv = null;
    target.remindTimeArrowIv = null;
    target.remindTimeLayout = null;
    target.member1AvatarView = null;
    target.member2AvatarView = null;
    target.member3AvatarView = null;
    target.membersCountTv = null;
    target.membersLayout = null;
    target.chooseType = null;
    target.scrollView = null;
    target.mailSbtn = null;
    target.mailLayout = null;
    target.endTimeTitleTv = null;
    target.startTimeTitleTv = null;
    target.addMemberFi = null;
    target.appRemindTv = null;
    target.msgRemindTv = null;
    target.phoneRemindTv = null;
    target.timeLayout = null;
    target.addressLayout = null;
    target.addressTv = null;
    target.selectPersonTitleTv = null;
    target.recorderView = null;
    target.needMoreView = null;
    target.memberTagTv = null;

    // Each clickable view loses its listener, which drops that listener's hold on the activity,
    // and then the binding's own reference is cleared. These fields are set only by a constructor
    // that finished, so this part needs the constructor to have succeeded.
    backView.setOnClickListener(null);
    backView = null;
    contentEtView.setOnClickListener(null);
    contentEtView = null;
    remindTimeLayoutView.setOnClickListener(null);
    remindTimeLayoutView = null;
    membersLayoutView.setOnClickListener(null);
    membersLayoutView = null;
    appRemindTvView.setOnClickListener(null);
    appRemindTvView = null;
    msgRemindTvView.setOnClickListener(null);
    msgRemindTvView = null;
    phoneRemindTvView.setOnClickListener(null);
    phoneRemindTvView = null;
    addressLayoutView.setOnClickListener(null);
    addressLayoutView = null;
    memberTagTvView.setOnClickListener(null);
    memberTagTvView = null;
    rightTvView.setOnClickListener(null);
    rightTvView = null;
    inputLayoutView.setOnClickListener(null);
    inputLayoutView = null;
    addAttachTvView.setOnClickListener(null);
    addAttachTvView = null;

    // The base binding is cleared last, the reverse of the order the constructor used.
    super.unbind();
  }
}
