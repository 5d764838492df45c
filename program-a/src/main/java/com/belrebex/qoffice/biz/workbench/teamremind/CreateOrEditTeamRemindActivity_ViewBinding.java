/*
 * Connects the form views of CreateOrEditTeamRemindActivity to its fields once the superclass has
 * bound its own attachment views. Eight views get click listeners, and each forwards the tapped
 * view to the one target.onClick(View), which must tell them apart by id. Each of those eight
 * views is kept in a field so unbind can remove its listener. unbind clears this class's fields
 * and listeners first, then calls the superclass unbind last.
 */
package com.belrebex.qoffice.biz.workbench.teamremind;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.belrebex.base.core.widget.SmileEditText;
import com.belrebex.base.core.widget.avatar.AvatarImageView;
import com.belrebex.base.core.widget.fonticon.FontIcon;
import com.belrebex.component.widget.scrollview.CustomScrollView;
import com.belrebex.component.widget.switchbutton.SwitchButton;
import com.belrebex.core.widget.progress.RecordProgressView;
import com.belrebex.push.R;
import com.belrebex.qoffice.biz.workbench.meetremind.BaseUploadAttachmentActivity_ViewBinding;

public class CreateOrEditTeamRemindActivity_ViewBinding extends BaseUploadAttachmentActivity_ViewBinding {
    /**
     * Kept apart from the superclass's reference so this class can check and clear its own
     * bindings.
     */
    private CreateOrEditTeamRemindActivity target;
    /**
     * Each of these holds one clickable view until unbind removes its listener.
     */
    private View view2131296550;
    private View view2131298961;
    private View view2131298356;
    private View view2131299633;
    private View view2131299636;
    private View view2131299300;
    private View view2131299632;
    private View view2131298353;

    @UiThread
    public CreateOrEditTeamRemindActivity_ViewBinding(CreateOrEditTeamRemindActivity target) {
        // Roots the lookup at the decor view, so the layout must already be set.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public CreateOrEditTeamRemindActivity_ViewBinding(final CreateOrEditTeamRemindActivity target, View view) {
        // Runs first so the shared attachment views are bound before this form's views.
        super(target, view);
        this.target = target;

        View view2;
        // The back view shares onClick with every other clickable view here, not a dedicated back
        // method.
        view2 = Utils.findRequiredView(view, R.id.back, "field 'backFi' and method 'onClick'");
        target.backFi = Utils.castView(view2, R.id.back, "field 'backFi'", FontIcon.class);
        view2131296550 = view2;
        view2.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // The title is only looked up. It gets no click handler.
        target.titleTv = Utils.findRequiredViewAsType(view, sansec.saas.R.id.title, "field 'titleTv'", TextView.class);
        // The right text view uses the same onClick and is kept for unbind.
        view2 = Utils.findRequiredView(view, com.belrebex.uban.R.id.right_tv, "field 'rightTv' and method 'onClick'");
        target.rightTv = Utils.castView(view2, com.belrebex.uban.R.id.right_tv, "field 'rightTv'", TextView.class);
        view2131298961 = view2;
        view2.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // A run of plain lookups. Each throws if the layout lacks the id or the view has a
        // different type.
        target.recordView = Utils.findRequiredViewAsType(view, com.belrebex.uban.R.id.record_view, "field 'recordView'", RecordProgressView.class);
        target.contentEt = Utils.findRequiredViewAsType(view, com.belrebex.uban.R.id.content_et, "field 'contentEt'", SmileEditText.class);
        target.textLimitTv = Utils.findRequiredViewAsType(view, com.belrebex.uban.R.id.text_limit_tv, "field 'textLimitTv'", TextView.class);
        target.textInputLayout = Utils.findRequiredViewAsType(view, com.belrebex.uban.R.id.text_input_layout, "field 'textInputLayout'", LinearLayout.class);
        // Three separate avatar views are bound, one per id.
        target.member1AvatarView = Utils.findRequiredViewAsType(view, R.id.member1_avatar_view, "field 'member1AvatarView'", AvatarImageView.class);
        target.member2AvatarView = Utils.findRequiredViewAsType(view, R.id.member2_avatar_view, "field 'member2AvatarView'", AvatarImageView.class);
        target.member3AvatarView = Utils.findRequiredViewAsType(view, R.id.member3_avatar_view, "field 'member3AvatarView'", AvatarImageView.class);
        target.membersCountTv = Utils.findRequiredViewAsType(view, com.belrebex.uban.R.id.members_count_tv, "field 'membersCountTv'", TextView.class);
        target.addMemberFi = Utils.findRequiredViewAsType(view, com.belrebex.uban.R.id.add_member_fi, "field 'addMemberFi'", FontIcon.class);
        // The whole members layout is clickable and reports itself as the view passed to onClick.
        view2 = Utils.findRequiredView(view, com.belrebex.uban.R.id.members_layout, "field 'membersLayout' and method 'onClick'");
        target.membersLayout = Utils.castView(view2, com.belrebex.uban.R.id.members_layout, "field 'membersLayout'", LinearLayout.class);
        view2131298356 = view2;
        view2.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // Tapping the message, phone or app remind text views reaches onClick with that view, so
        // the handler can switch on its id.
        view2 = Utils.findRequiredView(view, com.belrebex.uban.R.id.team_msg_remind_tv, "field 'teamMsgRemindTv' and method 'onClick'");
        target.teamMsgRemindTv = Utils.castView(view2, com.belrebex.uban.R.id.team_msg_remind_tv, "field 'teamMsgRemindTv'", TextView.class);
        view2131299633 = view2;
        view2.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view2 = Utils.findRequiredView(view, com.belrebex.uban.R.id.team_phone_remind_tv, "field 'teamPhoneRemindTv' and method 'onClick'");
        target.teamPhoneRemindTv = Utils.castView(view2, com.belrebex.uban.R.id.team_phone_remind_tv, "field 'teamPhoneRemindTv'", TextView.class);
        view2131299636 = view2;
        view2.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // The switch button and its layout are bound without listeners here.
        target.timingSendSbtn = Utils.findRequiredViewAsType(view, com.belrebex.uban.R.id.timing_send_sbtn, "field 'timingSendSbtn'", SwitchButton.class);
        target.timingSendLayout = Utils.findRequiredViewAsType(view, com.belrebex.uban.R.id.timing_send_layout, "field 'timingSendLayout'", RelativeLayout.class);
        target.sendTimeTv = Utils.findRequiredViewAsType(view, com.belrebex.uban.R.id.send_time_tv, "field 'sendTimeTv'", TextView.class);
        target.sendTimeArrowIv = Utils.findRequiredViewAsType(view, com.belrebex.uban.R.id.send_time_arrow_iv, "field 'sendTimeArrowIv'", FontIcon.class);
        // Only the send time layout is clickable. The time text and arrow inside it are bound as
        // plain fields.
        view2 = Utils.findRequiredView(view, com.belrebex.uban.R.id.send_time_layout, "field 'sendTimeLayout' and method 'onClick'");
        target.sendTimeLayout = Utils.castView(view2, com.belrebex.uban.R.id.send_time_layout, "field 'sendTimeLayout'", RelativeLayout.class);
        view2131299300 = view2;
        view2.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // Bound as CustomScrollView, so the layout's scroll_view must be that type or a subclass.
        target.scrollView = Utils.findRequiredViewAsType(view, com.belrebex.uban.R.id.scroll_view, "field 'scrollView'", CustomScrollView.class);
        target.teamPartLayout = Utils.findRequiredViewAsType(view, com.belrebex.uban.R.id.team_part_layout, "field 'teamPartLayout'", LinearLayout.class);
        target.fromIconView = Utils.findRequiredViewAsType(view, com.belrebex.uban.R.id.from_icon_view, "field 'fromIconView'", SimpleDraweeView.class);
        target.fromTitleTv = Utils.findRequiredViewAsType(view, com.belrebex.uban.R.id.from_title_tv, "field 'fromTitleTv'", TextView.class);
        // The cast requires a FontIcon even though the field is named like a text view, and it
        // fails on any other view type.
        target.fromContentTv = Utils.findRequiredViewAsType(view, com.belrebex.uban.R.id.from_content_tv, "field 'fromContentTv'", FontIcon.class);
        target.fromLayout = Utils.findRequiredViewAsType(view, com.belrebex.uban.R.id.from_layout, "field 'fromLayout'", RelativeLayout.class);
        // The app remind view is wired the same way as the message and phone remind views.
        view2 = Utils.findRequiredView(view, com.belrebex.uban.R.id.team_app_remind_tv, "field 'teamAppRemindTv' and method 'onClick'");
        target.teamAppRemindTv = Utils.castView(view2, com.belrebex.uban.R.id.team_app_remind_tv, "field 'teamAppRemindTv'", TextView.class);
        view2131299632 = view2;
        view2.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // The member tag is the last clickable view. Its listener is removed last in unbind.
        view2 = Utils.findRequiredView(view, com.belrebex.uban.R.id.member_tag_tv, "field 'memberTagTv' and method 'onClick'");
        target.memberTagTv = Utils.castView(view2, com.belrebex.uban.R.id.member_tag_tv, "field 'memberTagTv'", TextView.class);
        view2131298353 = view2;
        view2.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    @Override
    public void unbind() {
        // Reads the target before clearing it, so the fields below can still be nulled through a
        // local reference.
        CreateOrEditTeamRemindActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // A second call finds null and throws before the superclass unbind runs again.
        this.target = null;

        target.backFi = null;
        target.titleTv = null;
        target.rightTv = null;
        target.recordView = null;
        target.contentEt = null;
        target.textLimitTv = null;
        target.textInputLayout = null;
        target.member1AvatarView = null;
        target.member2AvatarView = null;
        target.member3AvatarView = null;
        target.membersCountTv = null;
        target.addMemberFi = null;
        target.membersLayout = null;
        target.teamMsgRemindTv = null;
        target.teamPhoneRemindTv = null;
        target.timingSendSbtn = null;
        target.timingSendLayout = null;
        target.sendTimeTv = null;
        target.sendTimeArrowIv = null;
        target.sendTimeLayout = null;
        target.scrollView = null;
        target.teamPartLayout = null;
        target.fromIconView = null;
        target.fromTitleTv = null;
        target.fromContentTv = null;
        target.fromLayout = null;
        target.teamAppRemindTv = null;
        target.memberTagTv = null;

        // Removing each listener stops the anonymous listeners from holding the activity through
        // the views.
        view2131296550.setOnClickListener(null);
        view2131296550 = null;
        view2131298961.setOnClickListener(null);
        view2131298961 = null;
        view2131298356.setOnClickListener(null);
        view2131298356 = null;
        view2131299633.setOnClickListener(null);
        view2131299633 = null;
        view2131299636.setOnClickListener(null);
        view2131299636 = null;
        view2131299300.setOnClickListener(null);
        view2131299300 = null;
        view2131299632.setOnClickListener(null);
        view2131299632 = null;
        view2131298353.setOnClickListener(null);
        view2131298353 = null;

        // Called last so the superclass clears its own bindings only after this class's have been
        // cleared.
        super.unbind();
    }
}
