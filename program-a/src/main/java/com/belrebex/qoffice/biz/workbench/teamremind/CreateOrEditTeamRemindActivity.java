/*
 * Edits a team notice held in a TeamRemindVo, taken from the intent's "vo" or created empty.
 * onCreate keeps a serialized copy of an existing vo in mOldVo, then fills defaults and views.
 * onClick, the switch and the time picker change mVo in place and call updateUI. save() checks the
 * input, writes text and members onto mVo and sends it through TeamScheduleManager. After a
 * successful save, mOldVo decides whether a new-notice or a changed-notice mail goes out. Members
 * are held as MemberVo for CommonSearchActivity and WbUtils, and converted from and back to
 * TeamRemindMemberVo.
 */
package com.belrebex.qoffice.biz.workbench.teamremind;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcel;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belrebex.base.core.BaseRxPresenter;
import com.belrebex.base.core.widget.SmileEditText;
import com.belrebex.base.core.widget.avatar.AvatarImageView;
import com.belrebex.base.core.widget.fonticon.FontIcon;
import com.belrebex.base.qoffice.biz.orderroom.model.TeamRemindMemberVo;
import com.belrebex.component.util.time.TimeUtils;
import com.belrebex.component.widget.scrollview.CustomScrollView;
import com.belrebex.component.widget.switchbutton.SwitchButton;
import com.belrebex.core.widget.progress.RecordProgressView;
import com.belrebex.qoffice.biz.workbench.WbUtils;
import com.belrebex.qoffice.biz.workbench.data.TeamScheduleManager;
import com.belrebex.qoffice.biz.workbench.meetremind.BaseUploadAttachmentActivity;
import com.belrebex.qoffice.biz.workbench.meetremind.CommonSearchActivity;
import com.belrebex.qoffice.biz.workbench.model.MemberVo;
import com.belrebex.qoffice.biz.workbench.model.teamremind.TeamRemindVo;
import com.belrebex.qoffice.common.ServiceManager;
import com.facebook.drawee.view.SimpleDraweeView;
import com.belrebex.uban.R;

import com.belrebex.core.eventbus.EventUpdateSchedule;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * 新建或编辑通知: the text, the members it goes to, by message or phone as well, and sent now or at
 * a set time. "发送" saves it and returns RESULT_OK with its "id".
 */
public class CreateOrEditTeamRemindActivity extends BaseUploadAttachmentActivity {
    /**
     * Request code for CommonSearchActivity, matched in onActivityResult.
     */
    private static final int REQUEST_MEMBERS = 1;
    /**
     * Limit shown in the character counter, for example "40/500".
     */
    private static final int CONTENT_MAX = 500;

    FontIcon backFi;
    TextView titleTv;
    TextView rightTv;
    RecordProgressView recordView;
    SmileEditText contentEt;
    TextView textLimitTv;
    LinearLayout textInputLayout;
    AvatarImageView member1AvatarView;
    AvatarImageView member2AvatarView;
    AvatarImageView member3AvatarView;
    TextView membersCountTv;
    FontIcon addMemberFi;
    LinearLayout membersLayout;
    TextView teamMsgRemindTv;
    TextView teamPhoneRemindTv;
    SwitchButton timingSendSbtn;
    RelativeLayout timingSendLayout;
    TextView sendTimeTv;
    FontIcon sendTimeArrowIv;
    RelativeLayout sendTimeLayout;
    CustomScrollView scrollView;
    LinearLayout teamPartLayout;
    SimpleDraweeView fromIconView;
    TextView fromTitleTv;
    FontIcon fromContentTv;
    RelativeLayout fromLayout;
    TextView teamAppRemindTv;
    TextView memberTagTv;

    /**
     * The notice being edited; the controls change it in place.
     */
    private TeamRemindVo mVo;
    /**
     * Snapshot of an existing notice as it was when opened. It is null for a new notice, and
     * save's callback reads null as creation.
     */
    private TeamRemindVo mOldVo;
    /**
     * The chosen members; save refuses an empty list.
     */
    private List<MemberVo> mMembers = new ArrayList<>();

    public static void startCreateActivityForResult(Activity context, TeamRemindVo vo, int requestCode) {
        Intent intent = new Intent(context, CreateOrEditTeamRemindActivity.class);
        intent.putExtra("vo", vo);
        context.startActivityForResult(intent, requestCode);
    }

    public static void createTeamActivity(Context context, TeamRemindVo vo) {
        Intent intent = new Intent(context, CreateOrEditTeamRemindActivity.class);
        intent.putExtra("vo", vo);
        context.startActivity(intent);
    }

    @Override
    public int provideLayout() {
        return R.layout.activity_create_team_remind;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mVo = (TeamRemindVo) getIntent().getSerializableExtra("vo");
        if (mVo == null) {
            mVo = new TeamRemindVo();
        }
        // The copy is taken before the send-time default below is applied. Because it is made
        // through serialization, later edits to mVo do not reach it.
        mOldVo = mVo.getId() > 0 ? copyOf(mVo) : null;
        // A send time of 0 or below counts as unset and is replaced with WbUtils.nextHour(0).
        if (mVo.getSendTime() <= 0) {
            mVo.setSendTime(WbUtils.nextHour(0));
        }
        if (mVo.getMembers() != null) {
            for (TeamRemindMemberVo m : mVo.getMembers()) {
                MemberVo member = new MemberVo();
                member.setUid(m.getUid());
                member.setName(m.getName());
                mMembers.add(member);
            }
        }
        titleTv.setText(mVo.getId() > 0 ? R.string.wb_edit_team_remind : R.string.wb_create_team_remind);
        // The button label is save for an existing notice and send for a new one.
        rightTv.setText(mVo.getId() > 0 ? R.string.remark_save : R.string.chat_send);
        // The player is shown only when the vo has a voice URL.
        recordView.setVisibility(TextUtils.isEmpty(mVo.getVoiceUrl()) ? View.GONE : View.VISIBLE);
        // The source row is shown for any fromSource value other than 0.
        fromLayout.setVisibility(mVo.getFromSource() == 0 ? View.GONE : View.VISIBLE);
        fromTitleTv.setText(R.string.wb_from_app);
        // The watcher is added before the text is set, so the counter shows the length of the
        // loaded content at once.
        contentEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                textLimitTv.setText(s.length() + "/" + CONTENT_MAX);
            }
        });
        contentEt.setText(mVo.getContent());
        // The checked state is set before the listener is attached, so loading does not trigger
        // the listener.
        timingSendSbtn.setChecked(mVo.isTimingSend());
        timingSendSbtn.setOnCheckedChangeListener((button, checked) -> {
            mVo.setIsTimingSend(checked);
            updateUI();
        });
        updateUI();
    }

    /**
     * Deep copy: the vo is written to a Parcel as a Serializable and read back from position 0.
     * The parcel is recycled even if reading throws.
     */
    private static TeamRemindVo copyOf(TeamRemindVo vo) {
        Parcel parcel = Parcel.obtain();
        try {
            parcel.writeSerializable(vo);
            parcel.setDataPosition(0);
            return (TeamRemindVo) parcel.readSerializable();
        } finally {
            parcel.recycle();
        }
    }

    private void updateUI() {
        // WbUtils.showMembers receives the list, the count label and the three avatar views.
        WbUtils.showMembers(mMembers, membersCountTv, member1AvatarView, member2AvatarView, member3AvatarView);
        // The send-time row appears only when timed sending is on; its label is updated either
        // way.
        sendTimeLayout.setVisibility(mVo.isTimingSend() ? View.VISIBLE : View.GONE);
        sendTimeTv.setText(TimeUtils.formatToMinute(mVo.getSendTime()));
        // App reminding always reads as selected; message and phone reminding follow their flags.
        teamAppRemindTv.setSelected(true);
        teamMsgRemindTv.setSelected(mVo.isMsgRemind());
        teamPhoneRemindTv.setSelected(mVo.isPhoneRemind());
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.back) {
            hideKeyBoard();
            finish();
        } else if (id == R.id.right_tv) {
            save();
        } else if (id == R.id.members_layout || id == R.id.member_tag_tv) {
            CommonSearchActivity.startActivity(this, mMembers, REQUEST_MEMBERS);
        } else if (id == R.id.team_msg_remind_tv) {
            mVo.setMsgRemind(!mVo.isMsgRemind());
            updateUI();
        } else if (id == R.id.team_phone_remind_tv) {
            mVo.setPhoneRemind(!mVo.isPhoneRemind());
            updateUI();
        } else if (id == R.id.team_app_remind_tv) {
            showToast(getString(com.belrebex.base.R.string.meet_app_remind_hint));
        } else if (id == R.id.send_time_layout) {
            // The picked time is stored at once; save() later checks it against the clock.
            WbUtils.pickTime(this, mVo.getSendTime(), time -> {
                mVo.setSendTime(time);
                updateUI();
            });
        }
    }

    private void save() {
        String content = contentEt.getText().toString().trim();
        // Checks run in order: text, then members, then the timed send time. Each failed check
        // stops with its own toast.
        if (TextUtils.isEmpty(content)) {
            showToast(getString(R.string.wb_team_remind_hint));
            return;
        }
        if (mMembers.isEmpty()) {
            showToast(getString(R.string.wb_no_member));
            return;
        }
        // Only a timed notice needs a future time. For example, a send time one minute ago is
        // refused while the switch is on, but ignored when it is off.
        if (mVo.isTimingSend() && mVo.getSendTime() <= System.currentTimeMillis()) {
            showToast(getString(R.string.wb_send_time_passed));
            return;
        }
        mVo.setContent(content);
        List<TeamRemindMemberVo> members = new ArrayList<>();
        for (MemberVo m : mMembers) {
            members.add(new TeamRemindMemberVo(m.getUid(), m.getName()));
        }
        mVo.setMembers(members);
        // A timed notice starts at its send time and an immediate one at the current moment; the
        // value is passed as both the start and end time.
        long begin = mVo.isTimingSend() ? mVo.getSendTime() : System.currentTimeMillis();
        TeamScheduleManager manager = ServiceManager.getInstance().getTeamScheduleManager();
        addApi(manager.save(TeamScheduleManager.TYPE_TEAM_REMIND, mVo.getId(), content, begin, begin, mMembers, mVo),
                new BaseRxPresenter.Callback<Long>() {
                    @Override
                    public void processData(Long id) {
                        // Mail goes out only when isPushMail is set. A new notice mails the values
                        // of the map that checkMail builds from the members. An edited notice
                        // mails only when teamChange finds a difference from mOldVo.
                        if (mVo.isPushMail()) {
                            if (mOldVo == null) {
                                TeamRemindUtils.sendMailForNew(CreateOrEditTeamRemindActivity.this, mVo,
                                        new ArrayList<>(TeamRemindUtils.checkMail(mVo.getMembers()).values()));
                            } else if (TeamRemindUtils.teamChange(mOldVo, mVo)) {
                                TeamRemindUtils.sendMailForChange(CreateOrEditTeamRemindActivity.this, mVo,
                                        new ArrayList<>(TeamRemindUtils.checkMail(mVo.getMembers()).values()));
                            }
                        }
                        // Posts EventUpdateSchedule for subscribers, then returns the id the
                        // manager answered with.
                        EventBus.getDefault().post(new EventUpdateSchedule());
                        Intent data = new Intent();
                        data.putExtra("id", id);
                        setResult(RESULT_OK, data);
                        finish();
                    }

                    @Override
                    public void processError(Throwable e) {
                        // On failure the form stays open with its content intact.
                        showToast(e.getMessage());
                    }
                });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK && requestCode == REQUEST_MEMBERS) {
            // The returned selection replaces the current list rather than being merged into it.
            mMembers = CommonSearchActivity.selected(data);
            updateUI();
        }
    }
}
