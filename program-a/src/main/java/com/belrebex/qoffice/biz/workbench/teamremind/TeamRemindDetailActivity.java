/*
 * Loads one team reminder by the id passed in the Intent and fills the screen from it in show.
 * When the current user is a member still marked unread, it sends a read reply and loads again.
 * Clicks other than back do nothing until the first load has stored mVo. The owner's menu opens
 * the edit screen, whose RESULT_OK triggers another load, or deletes the reminder, which may mail
 * a cancellation, posts EventUpdateSchedule and closes with RESULT_OK. A failed load shows the
 * error and closes the screen.
 */
package com.belrebex.qoffice.biz.workbench.teamremind;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belrebex.base.core.AppBaseActivity;
import com.belrebex.base.core.BaseRxPresenter;
import com.belrebex.base.core.utils.TransformUtils;
import com.belrebex.base.core.widget.avatar.AvatarImageView;
import com.belrebex.base.core.widget.fonticon.FontIcon;
import com.belrebex.base.qoffice.biz.orderroom.model.TeamRemindMemberVo;
import com.belrebex.component.util.time.TimeUtils;
import com.belrebex.component.widget.scrollview.CustomScrollView;
import com.belrebex.core.eventbus.EventUpdateSchedule;
import com.belrebex.core.eventbus.EventWorkbenchRead;
import com.belrebex.core.widget.dialog.ListDialog;
import com.belrebex.core.widget.progress.RecordProgressView;
import com.belrebex.qoffice.biz.login.data.AccountManager;
import com.belrebex.qoffice.biz.workbench.data.TeamScheduleManager;
import com.belrebex.qoffice.biz.workbench.model.teamremind.TeamRemindVo;
import com.belrebex.qoffice.biz.workbench.widget.MemberStatusLayout;
import com.belrebex.qoffice.common.ServiceManager;
import com.belrebex.uban.R;
import com.facebook.drawee.view.SimpleDraweeView;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

/**
 * 通知详情: the text, who sent it and when, the ways it reminds and how many members have read it
 * (their list opens TeamMembersStatusActivity). A member's opening marks it read; its sender may
 * edit or delete it.
 */
public class TeamRemindDetailActivity extends AppBaseActivity {
    /**
     * Request code for the edit screen; onActivityResult reloads only when an OK result comes back
     * with this code.
     */
    private static final int REQUEST_EDIT = 1;

    FontIcon backFi;
    TextView titleTv;
    FontIcon moreFi;
    RecordProgressView recordView;
    TextView contentTv;
    TextView ownerNameTv;
    FontIcon futurePublishFi;
    TextView publishTimeTv;
    View remindTimeLayout;
    TextView remindTimeTv;
    TextView memberStatueTv;
    RelativeLayout memberStatusLayout;
    CustomScrollView bodyScrollView;
    FontIcon sourceFi;
    TextView sourceTv;
    RelativeLayout sourceLayout;
    FontIcon msgRemindFi;
    TextView msgRemindTv;
    FontIcon mailFi;
    TextView mailTv;
    MemberStatusLayout unreadStatusLayout;
    LinearLayout msgPhoneLayout;
    FontIcon phoneRemindFi;
    TextView phoneRemindTv;
    LinearLayout mailLayout;
    ImageView statusIv;
    FontIcon memberArrowIv;
    AvatarImageView hostAvatarView;
    SimpleDraweeView fromIconView;
    TextView fromTitleTv;
    TextView fromContentTv;
    RelativeLayout fromLayout;
    LinearLayout contentAttachLayout;

    /**
     * Read from the Intent extra "id", and 0 when the extra is absent; used by the detail fetch,
     * the read reply and delete.
     */
    private long mId;
    /**
     * Null until the first successful load. onClick checks it so the member list and menu never
     * act on missing data, and delete relies on it for the mail step.
     */
    private TeamRemindVo mVo;

    public static void startActivity(Context context, long id) {
        Intent intent = new Intent(context, TeamRemindDetailActivity.class);
        intent.putExtra("id", id);
        context.startActivity(intent);
    }

    @Override
    public int provideLayout() {
        return R.layout.activity_team_remind_detail;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mId = getIntent().getLongExtra("id", 0);
        titleTv.setText(R.string.wb_team_remind_detail);
        // These views are hidden for every reminder; show never makes them visible again.
        recordView.setVisibility(View.GONE);
        mailLayout.setVisibility(View.GONE);
        contentAttachLayout.setVisibility(View.GONE);
        statusIv.setVisibility(View.GONE);
        load();
    }

    /**
     * Looked up on every call rather than stored, so after ServiceManager.recycle the next call
     * gets the fresh manager.
     */
    private TeamScheduleManager manager() {
        return ServiceManager.getInstance().getTeamScheduleManager();
    }

    private void load() {
        // The detail is fetched as a TeamRemindVo and handed to show. On error the message is
        // toasted and the screen closes, since there is no reminder to display.
        addDisposable(manager().getDetail(mId, TeamRemindVo.class).compose(TransformUtils.schedule()).subscribe(this::show, e -> {
            showToast(e.getMessage());
            finish();
        }));
    }

    private void show(TeamRemindVo vo) {
        mVo = vo;
        contentTv.setText(vo.getContent());
        ownerNameTv.setText(vo.getCreatorName());
        hostAvatarView.setAvatar(vo.getCreatorName(), "");
        // Marks a timed reminder whose send time is still ahead. For example, a send time of 10:30
        // viewed at 10:00 shows the icon, and viewed at 10:31 hides it. A reminder that is not
        // timed never shows it.
        boolean future = vo.isTimingSend() && vo.getSendTime() > System.currentTimeMillis();
        futurePublishFi.setVisibility(future ? View.VISIBLE : View.GONE);
        // A timed reminder shows its send time as the publish time and others show their creation
        // time. The remind-time row is visible only for timed reminders, though its text is always
        // set.
        publishTimeTv.setText(TimeUtils.formatToMinute(vo.isTimingSend() ? vo.getSendTime() : vo.getCreateTime()));
        remindTimeLayout.setVisibility(vo.isTimingSend() ? View.VISIBLE : View.GONE);
        remindTimeTv.setText(TimeUtils.formatToMinute(vo.getSendTime()));
        // Single pass over the members that counts status 0 as unread and keeps the entry whose
        // uid equals the logged-in user's id. Example: 5 members with 2 at status 0 gives the
        // read-status string the arguments 5 and 2.
        int unread = 0;
        TeamRemindMemberVo me = null;
        for (TeamRemindMemberVo m : vo.getMembers()) {
            if (m.getStatus() == 0) {
                unread++;
            }
            if (m.getUid().equals(AccountManager.getInstance().getUserId())) {
                me = m;
            }
        }
        memberStatueTv.setText(getString(R.string.wb_team_remind_read_status, vo.getMembers().size(), unread));
        msgRemindFi.setVisibility(vo.isMsgRemind() ? View.VISIBLE : View.GONE);
        msgRemindTv.setVisibility(vo.isMsgRemind() ? View.VISIBLE : View.GONE);
        phoneRemindFi.setVisibility(vo.isPhoneRemind() ? View.VISIBLE : View.GONE);
        phoneRemindTv.setVisibility(vo.isPhoneRemind() ? View.VISIBLE : View.GONE);
        // The shared row stays visible when either reminder way is on and is hidden only when both
        // are off.
        msgPhoneLayout.setVisibility(vo.isMsgRemind() || vo.isPhoneRemind() ? View.VISIBLE : View.GONE);
        // A fromSource of 0 hides both source rows; fromLayout copies sourceLayout's visibility so
        // the two always match.
        sourceLayout.setVisibility(vo.getFromSource() != 0 ? View.VISIBLE : View.GONE);
        fromLayout.setVisibility(sourceLayout.getVisibility());
        fromContentTv.setText(TextUtils.isEmpty(vo.getExtra()) ? "" : vo.getExtra());
        // The edit/delete menu is offered only when vo.belongMe() is true.
        moreFi.setVisibility(vo.belongMe() ? View.VISIBLE : View.GONE);
        // Opening counts as reading: a member still at status 0 sends reply with 1. On success,
        // EventWorkbenchRead carries mId to listeners and load runs again so the counts include
        // this member. Non-members and members at any other status send nothing.
        if (me != null && me.getStatus() == 0) {
            addDisposable(manager().reply(mId, 1, "").compose(TransformUtils.schedule()).subscribe(ok -> {
                EventBus.getDefault().post(new EventWorkbenchRead(mId));
                load();
            }, e -> showToast(e.getMessage())));
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Back is checked before mVo so the screen can be left while the detail is still loading.
        if (id == R.id.back) {
            finish();
        } else if (mVo == null) {
            return;
        } else if (id == R.id.member_status_layout || id == R.id.unread_status_layout) {
            // Both the summary row and the unread list open the full member list with a copy of
            // the members.
            TeamMembersStatusActivity.startActivityFromTeam(this, new ArrayList<>(mVo.getMembers()));
        } else if (id == R.id.more_fi) {
            ListDialog dialog = new ListDialog(this, new String[]{getString(R.string.edit), getString(R.string.delete)});
            dialog.setOnItemListener((parent, view, position, rowId) -> {
                dialog.dismiss();
                // Position 0 matches the first label in the dialog array, edit; any other position
                // deletes.
                if (position == 0) {
                    CreateOrEditTeamRemindActivity.startCreateActivityForResult(this, mVo, REQUEST_EDIT);
                } else {
                    delete();
                }
            });
            dialog.show();
        }
    }

    /**
     * On success, a reminder with mail push mails a cancellation to the addresses checkMail
     * returns for its members. Then EventUpdateSchedule is posted and the screen closes with
     * RESULT_OK. On failure the screen stays open with a toast. mVo is set here because delete is
     * reached only through onClick after its null check.
     */
    private void delete() {
        addApi(manager().delete(mId), new BaseRxPresenter.Callback<Boolean>() {
            @Override
            public void processData(Boolean ok) {
                if (mVo.isPushMail()) {
                    TeamRemindUtils.sendMailForCancel(TeamRemindDetailActivity.this, mVo,
                            new ArrayList<>(TeamRemindUtils.checkMail(mVo.getMembers()).values()));
                }
                EventBus.getDefault().post(new EventUpdateSchedule());
                setResult(RESULT_OK);
                finish();
            }

            @Override
            public void processError(Throwable e) {
                showToast(e.getMessage());
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Reloads after an edit returns RESULT_OK so the screen shows the edited reminder.
        if (resultCode == RESULT_OK && requestCode == REQUEST_EDIT) {
            load();
        }
    }
}
