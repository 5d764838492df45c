/*
 * Connects TeamRemindDetailActivity to its layout: the constructor finds each required view in the
 * source view, checks its type, stores it on the activity, and unbind sets every one of those
 * fields back to null. Six views (back, more, member status, source, unread status and from
 * layouts) also get click listeners. Each listener forwards the clicked view to the activity's
 * single onClick(View), which therefore has to tell them apart by the view it receives. The fields
 * hold views only between the constructor and unbind.
 */
package com.belrebex.qoffice.biz.workbench.teamremind;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.belrebex.base.core.widget.avatar.AvatarImageView;
import com.belrebex.base.core.widget.fonticon.FontIcon;
import com.belrebex.component.widget.scrollview.CustomScrollView;
import com.belrebex.core.widget.progress.RecordProgressView;
import com.belrebex.push.R;
import com.belrebex.qoffice.biz.workbench.widget.MemberStatusLayout;

public class TeamRemindDetailActivity_ViewBinding implements Unbinder {
  private TeamRemindDetailActivity target;

  /**
   * Each of these six fields keeps one clickable view so unbind can remove its listener after the
   * activity fields are nulled.
   */
  private View view2131296550;

  private View view2131298417;

  private View view2131298351;

  private View view2131299440;

  private View view2131300182;

  private View view2131297641;

  @UiThread
  public TeamRemindDetailActivity_ViewBinding(TeamRemindDetailActivity target) {
    // Views are looked up in the activity's whole window, so setContentView must already have run.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public TeamRemindDetailActivity_ViewBinding(final TeamRemindDetailActivity target,
      View source) {
    // Stored first so unbind knows whose fields to clear.
    this.target = target;

    View view;
    // findRequiredView throws IllegalStateException, quoting this description, when the id is
    // absent, so every view bound here must exist in the activity's layout.
    view = Utils.findRequiredView(source, R.id.back, "field 'backFi' and method 'onClick'");
    // castView throws with the same description if the view found is not a FontIcon.
    target.backFi = Utils.castView(view, R.id.back, "field 'backFi'", FontIcon.class);
    view2131296550 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Passes the clicked view through, as the other five listeners do, so onClick(View) can
        // branch on it.
        target.onClick(p0);
      }
    });
    target.titleTv = Utils.findRequiredViewAsType(source, sansec.saas.R.id.title, "field 'titleTv'", TextView.class);
    // Views with a listener are found as a plain View, kept for setOnClickListener and unbind,
    // then cast for the activity field; views without one go straight through
    // findRequiredViewAsType.
    view = Utils.findRequiredView(source, com.belrebex.uban.R.id.more_fi, "field 'moreFi' and method 'onClick'");
    target.moreFi = Utils.castView(view, com.belrebex.uban.R.id.more_fi, "field 'moreFi'", FontIcon.class);
    view2131298417 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.recordView = Utils.findRequiredViewAsType(source, com.belrebex.uban.R.id.record_view, "field 'recordView'", RecordProgressView.class);
    target.contentTv = Utils.findRequiredViewAsType(source, R.id.content_tv, "field 'contentTv'", TextView.class);
    target.ownerNameTv = Utils.findRequiredViewAsType(source, com.belrebex.uban.R.id.owner_name_tv, "field 'ownerNameTv'", TextView.class);
    target.futurePublishFi = Utils.findRequiredViewAsType(source, com.belrebex.uban.R.id.future_publish_fi, "field 'futurePublishFi'", FontIcon.class);
    target.publishTimeTv = Utils.findRequiredViewAsType(source, com.belrebex.uban.R.id.publish_time_tv, "field 'publishTimeTv'", TextView.class);
    // Bound without a type argument, so any view with this id satisfies it.
    target.remindTimeLayout = Utils.findRequiredView(source, com.belrebex.uban.R.id.remind_time_layout, "field 'remindTimeLayout'");
    target.remindTimeTv = Utils.findRequiredViewAsType(source, com.belrebex.uban.R.id.remind_time_tv, "field 'remindTimeTv'", TextView.class);
    target.memberStatueTv = Utils.findRequiredViewAsType(source, com.belrebex.uban.R.id.member_statue_tv, "field 'memberStatueTv'", TextView.class);
    view = Utils.findRequiredView(source, com.belrebex.uban.R.id.member_status_layout, "field 'memberStatusLayout' and method 'onClick'");
    // The member status area must be a RelativeLayout in the layout, or castView throws.
    target.memberStatusLayout = Utils.castView(view, com.belrebex.uban.R.id.member_status_layout, "field 'memberStatusLayout'", RelativeLayout.class);
    view2131298351 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.bodyScrollView = Utils.findRequiredViewAsType(source, com.belrebex.uban.R.id.body_scroll_view, "field 'bodyScrollView'", CustomScrollView.class);
    target.sourceFi = Utils.findRequiredViewAsType(source, com.belrebex.uban.R.id.source_fi, "field 'sourceFi'", FontIcon.class);
    target.sourceTv = Utils.findRequiredViewAsType(source, com.belrebex.uban.R.id.source_tv, "field 'sourceTv'", TextView.class);
    view = Utils.findRequiredView(source, com.belrebex.uban.R.id.source_layout, "field 'sourceLayout' and method 'onClick'");
    target.sourceLayout = Utils.castView(view, com.belrebex.uban.R.id.source_layout, "field 'sourceLayout'", RelativeLayout.class);
    view2131299440 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.msgRemindFi = Utils.findRequiredViewAsType(source, com.belrebex.uban.R.id.msg_remind_fi, "field 'msgRemindFi'", FontIcon.class);
    target.msgRemindTv = Utils.findRequiredViewAsType(source, com.belrebex.uban.R.id.msg_remind_tv, "field 'msgRemindTv'", TextView.class);
    target.mailFi = Utils.findRequiredViewAsType(source, com.belrebex.uban.R.id.mail_fi, "field 'mailFi'", FontIcon.class);
    target.mailTv = Utils.findRequiredViewAsType(source, com.belrebex.uban.R.id.mail_tv, "field 'mailTv'", TextView.class);
    view = Utils.findRequiredView(source, com.belrebex.uban.R.id.unread_status_layout, "field 'unreadStatusLayout' and method 'onClick'");
    // The unread status area must be a MemberStatusLayout, the one custom layout class among the
    // clickable views.
    target.unreadStatusLayout = Utils.castView(view, com.belrebex.uban.R.id.unread_status_layout, "field 'unreadStatusLayout'", MemberStatusLayout.class);
    view2131300182 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.msgPhoneLayout = Utils.findRequiredViewAsType(source, com.belrebex.uban.R.id.msg_phone_layout, "field 'msgPhoneLayout'", LinearLayout.class);
    target.phoneRemindFi = Utils.findRequiredViewAsType(source, com.belrebex.uban.R.id.phone_remind_fi, "field 'phoneRemindFi'", FontIcon.class);
    target.phoneRemindTv = Utils.findRequiredViewAsType(source, com.belrebex.uban.R.id.phone_remind_tv, "field 'phoneRemindTv'", TextView.class);
    target.mailLayout = Utils.findRequiredViewAsType(source, com.belrebex.uban.R.id.mail_layout, "field 'mailLayout'", LinearLayout.class);
    target.statusIv = Utils.findRequiredViewAsType(source, com.belrebex.base.R.id.status_iv, "field 'statusIv'", ImageView.class);
    target.memberArrowIv = Utils.findRequiredViewAsType(source, com.belrebex.uban.R.id.member_arrow_iv, "field 'memberArrowIv'", FontIcon.class);
    target.hostAvatarView = Utils.findRequiredViewAsType(source, com.belrebex.uban.R.id.host_avatar_view, "field 'hostAvatarView'", AvatarImageView.class);
    // A Fresco SimpleDraweeView, so Fresco must be initialised before this layout inflates.
    target.fromIconView = Utils.findRequiredViewAsType(source, com.belrebex.uban.R.id.from_icon_view, "field 'fromIconView'", SimpleDraweeView.class);
    target.fromTitleTv = Utils.findRequiredViewAsType(source, com.belrebex.uban.R.id.from_title_tv, "field 'fromTitleTv'", TextView.class);
    target.fromContentTv = Utils.findRequiredViewAsType(source, com.belrebex.uban.R.id.from_content_tv, "field 'fromContentTv'", TextView.class);
    view = Utils.findRequiredView(source, com.belrebex.uban.R.id.from_layout, "field 'fromLayout' and method 'onClick'");
    target.fromLayout = Utils.castView(view, com.belrebex.uban.R.id.from_layout, "field 'fromLayout'", RelativeLayout.class);
    view2131297641 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // If any earlier lookup throws, the constructor stops there and later fields stay unset.
    target.contentAttachLayout = Utils.findRequiredViewAsType(source, com.belrebex.uban.R.id.content_attach_layout, "field 'contentAttachLayout'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TeamRemindDetailActivity target = this.target;
    // Clearing target before the fields makes a repeated call fail fast instead of touching a
    // released activity.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Every bound field is nulled, including views without listeners, so the activity no longer
    // holds its views.
    target.backFi = null;
    target.titleTv = null;
    target.moreFi = null;
    target.recordView = null;
    target.contentTv = null;
    target.ownerNameTv = null;
    target.futurePublishFi = null;
    target.publishTimeTv = null;
    target.remindTimeLayout = null;
    target.remindTimeTv = null;
    target.memberStatueTv = null;
    target.memberStatusLayout = null;
    target.bodyScrollView = null;
    target.sourceFi = null;
    target.sourceTv = null;
    target.sourceLayout = null;
    target.msgRemindFi = null;
    target.msgRemindTv = null;
    target.mailFi = null;
    target.mailTv = null;
    target.unreadStatusLayout = null;
    target.msgPhoneLayout = null;
    target.phoneRemindFi = null;
    target.phoneRemindTv = null;
    target.mailLayout = null;
    target.statusIv = null;
    target.memberArrowIv = null;
    target.hostAvatarView = null;
    target.fromIconView = null;
    target.fromTitleTv = null;
    target.fromContentTv = null;
    target.fromLayout = null;
    target.contentAttachLayout = null;

    // Listeners are removed through the stored views, since the activity fields were just set to
    // null.
    view2131296550.setOnClickListener(null);
    view2131296550 = null;
    view2131298417.setOnClickListener(null);
    view2131298417 = null;
    view2131298351.setOnClickListener(null);
    view2131298351 = null;
    view2131299440.setOnClickListener(null);
    view2131299440 = null;
    view2131300182.setOnClickListener(null);
    view2131300182 = null;
    view2131297641.setOnClickListener(null);
    view2131297641 = null;
  }
}
