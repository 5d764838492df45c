/*
 * Edits a meeting held in mVo, taken from the "vo" extra or made fresh with a start time from
 * "beginTime". onCreate fills in defaults and wires the pickers; each change writes into mVo,
 * mMembers or mRecorders and then calls updateUI, which redraws them all. Members and recorders
 * come back from CommonSearchActivity through onActivityResult, and attachments come from the base
 * class. Saving checks the subject and times, uploads the picked files, puts earlier attachment
 * lines first and only then sends the meeting through TeamScheduleManager; a failed upload stops
 * before the save.
 */
package com.belrebex.qoffice.biz.workbench.meetremind;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belrebex.base.core.BaseRxPresenter;
import com.belrebex.base.core.widget.SmileEditText;
import com.belrebex.base.core.widget.avatar.AvatarImageView;
import com.belrebex.base.core.widget.fonticon.FontIcon;
import com.belrebex.component.util.time.TimeUtils;
import com.belrebex.component.widget.scrollview.CustomScrollView;
import com.belrebex.component.widget.switchbutton.SwitchButton;
import com.belrebex.core.widget.progress.RecordProgressView;
import com.belrebex.qoffice.biz.vote.view.ChooseType;
import com.belrebex.qoffice.biz.workbench.WbUtils;
import com.belrebex.qoffice.biz.workbench.data.TeamScheduleManager;
import com.belrebex.qoffice.biz.workbench.model.MemberVo;
import com.belrebex.qoffice.biz.workbench.model.meetinvite.MeetInviteVo;
import com.belrebex.qoffice.biz.workbench.widget.SelectMemberView;
import com.belrebex.qoffice.common.ServiceManager;
import com.belrebex.qoffice.widget.CommonItemView;
import com.belrebex.base.qoffice.biz.orderroom.model.MeetInviteMemberVo;
import com.belrebex.uban.R;

import com.belrebex.core.eventbus.EventUpdateSchedule;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 新建或编辑会议: subject, attachments, start and end, remind time, place, members, the recorder and
 * the ways they are reminded; "发送" uploads the attachments, saves it and returns RESULT_OK with its "id".
 */
public class CreateOrEditMeetActivity extends BaseUploadAttachmentActivity {
    /**
     * Request codes of the two member pickers; onActivityResult passes each result to the base
     * class first, which handles its own attachment code.
     */
    private static final int REQUEST_MEMBERS = 1;
    private static final int REQUEST_RECORDERS = 2;
    /**
     * Used only in the counter text.
     */
    private static final int CONTENT_MAX = 500;
    /** The remind choices and their minutes before the start (-1: none). */
    private static final int[] REMIND_MINUTES = {-1, 0, 5, 15, 30, 60};

    FontIcon backFi;
    TextView titleTv;
    RecordProgressView recordView;
    SmileEditText contentEt;
    TextView textLimitTv;
    TextView startTimeTv;
    LinearLayout startTimeLayout;
    TextView endTimeTv;
    LinearLayout endTimeLayout;
    TextView remindTimeTv;
    View remindTimeArrowIv;
    RelativeLayout remindTimeLayout;
    AvatarImageView member1AvatarView;
    AvatarImageView member2AvatarView;
    AvatarImageView member3AvatarView;
    TextView membersCountTv;
    LinearLayout membersLayout;
    ChooseType chooseType;
    CustomScrollView scrollView;
    SwitchButton mailSbtn;
    RelativeLayout mailLayout;
    TextView endTimeTitleTv;
    TextView startTimeTitleTv;
    FontIcon addMemberFi;
    TextView appRemindTv;
    TextView msgRemindTv;
    TextView phoneRemindTv;
    RelativeLayout timeLayout;
    RelativeLayout addressLayout;
    TextView addressTv;
    TextView selectPersonTitleTv;
    SelectMemberView recorderView;
    CommonItemView needMoreView;
    TextView memberTagTv;

    /**
     * The meeting being edited; save() writes the subject, recorders and attachments into it.
     */
    private MeetInviteVo mVo;
    /**
     * The members shown and sent; built from mVo's members on open and replaced by the picker's
     * result.
     */
    private List<MemberVo> mMembers = new ArrayList<>();
    /**
     * Starts as mVo's own recorder list when it has one; the picker replaces it with a new list.
     */
    private List<MemberVo> mRecorders = new ArrayList<>();

    public static void startCreateActivityForResult(Activity context, long beginTime, int requestCode) {
        Intent intent = new Intent(context, CreateOrEditMeetActivity.class);
        // In onCreate the time goes through WbUtils.nextHour before it becomes the start.
        intent.putExtra("beginTime", beginTime);
        context.startActivityForResult(intent, requestCode);
    }

    public static void startCreateActivityForResult(Activity context, MeetInviteVo vo, int requestCode) {
        Intent intent = new Intent(context, CreateOrEditMeetActivity.class);
        intent.putExtra("vo", vo);
        context.startActivityForResult(intent, requestCode);
    }

    @Override
    public int provideLayout() {
        return R.layout.activity_create_meet;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mVo = (MeetInviteVo) getIntent().getSerializableExtra("vo");
        if (mVo == null) {
            mVo = new MeetInviteVo();
        }
        // A start of zero or less, as in a fresh meeting, is taken from "beginTime"; a missing
        // extra hands 0 to WbUtils.nextHour.
        if (mVo.getBeginTime() <= 0) {
            mVo.setBeginTime(WbUtils.nextHour(getIntent().getLongExtra("beginTime", 0)));
        }
        // An end that is not after the start becomes one hour later, so a start of 9:00 gets an
        // end of 10:00.
        if (mVo.getEndTime() <= mVo.getBeginTime()) {
            mVo.setEndTime(mVo.getBeginTime() + 60 * 60 * 1000);
        }
        if (mVo.getMembers() != null) {
            // Invite members are copied into MemberVo with only uid and name, the form the picker
            // and the save use.
            for (MeetInviteMemberVo m : mVo.getMembers()) {
                MemberVo member = new MemberVo();
                member.setUid(m.getUid());
                member.setName(m.getName());
                mMembers.add(member);
            }
        }
        if (mVo.getRecorders() != null) {
            mRecorders = mVo.getRecorders();
        }
        // An id above 0 marks an existing meeting and gets the edit title and save label;
        // otherwise the create title and send label are used.
        titleTv.setText(mVo.getId() > 0 ? R.string.wb_edit_meeting : R.string.wb_create_meeting);
        ((TextView) findViewById(R.id.right_tv)).setText(mVo.getId() > 0 ? R.string.remark_save : R.string.chat_send);
        startTimeTitleTv.setText(R.string.wb_start_time);
        endTimeTitleTv.setText(R.string.wb_end_time);
        selectPersonTitleTv.setText(R.string.meeting_meet_member);
        recorderView.setSubTitle(getString(R.string.activity_recorder));
        // The picker opens with the current recorders ticked.
        setOnClickListener(recorderView, v -> CommonSearchActivity.startActivity(this, mRecorders, REQUEST_RECORDERS));
        recordView.setVisibility(View.GONE);
        mailLayout.setVisibility(View.GONE);
        contentEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Shows the length against CONTENT_MAX, so 12 characters read 12/500.
                textLimitTv.setText(s.length() + "/" + CONTENT_MAX);
            }
        });
        // Set after the watcher is added, so the counter also shows the loaded subject's length.
        contentEt.setText(mVo.getContent());
        setOnClickListener(startTimeLayout, v -> WbUtils.pickTime(this, mVo.getBeginTime(), time -> {
            // Moving the start keeps the length: 9:00–10:00 moved to 14:00 becomes 14:00–15:00.
            long length = mVo.getEndTime() - mVo.getBeginTime();
            mVo.setBeginTime(time);
            mVo.setEndTime(time + length);
            updateUI();
        }));
        setOnClickListener(endTimeLayout, v -> WbUtils.pickTime(this, mVo.getEndTime(), time -> {
            // The end can be set before the start here; save() rejects that.
            mVo.setEndTime(time);
            updateUI();
        }));
        mailSbtn.setChecked(mVo.isPushMail());
        // The switch writes straight into mVo even though its row is hidden just above.
        mailSbtn.setOnCheckedChangeListener((button, checked) -> mVo.setPushMail(checked));
        // Stays hidden until the remind row is tapped.
        chooseType.setVisibility(View.GONE);
        updateUI();
    }

    private void updateUI() {
        startTimeTv.setText(TimeUtils.formatToMinute(mVo.getBeginTime()));
        endTimeTv.setText(TimeUtils.formatToMinute(mVo.getEndTime()));
        int minutes = mVo.getRemindMinutes();
        // -1 reads as no remind, 0 as at the start, and any other value as that many minutes
        // before.
        remindTimeTv.setText(minutes < 0 ? getString(R.string.wb_no_remind)
                : minutes == 0 ? getString(R.string.wb_remind_at_start) : getString(R.string.wb_remind_before, minutes));
        // Without an address, the label text stands in as a placeholder.
        addressTv.setText(TextUtils.isEmpty(mVo.getAddress()) ? getString(R.string.wb_meeting_address) : mVo.getAddress());
        WbUtils.showMembers(mMembers, membersCountTv, member1AvatarView, member2AvatarView, member3AvatarView);
        recorderView.setMemberAbles(mRecorders);
        appRemindTv.setSelected(mVo.isAppRemind());
        msgRemindTv.setSelected(mVo.isMsgRemind());
        phoneRemindTv.setSelected(mVo.isPhoneRemind());
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.back) {
            hideKeyBoard();
            finish();
        } else if (id == R.id.right_tv) {
            save();
        } else if (id == R.id.content_et || id == R.id.input_layout) {
            showSoftKeyBoard(this, contentEt);
        } else if (id == R.id.remind_time_layout) {
            // The names in wb_meeting_remind_times must line up with REMIND_MINUTES, because a
            // picked name's index selects the minutes.
            String[] names = getResources().getStringArray(R.array.wb_meeting_remind_times);
            chooseType.setVisibility(View.VISIBLE);
            chooseType.setTitle(R.string.task_remind_time);
            chooseType.setData(names);
            chooseType.setPickerListener(type -> {
                // A name not found in the array gives -1 and changes nothing.
                int position = Arrays.asList(names).indexOf(type);
                if (position >= 0) {
                    mVo.setRemindMinutes(REMIND_MINUTES[position]);
                    updateUI();
                }
            });
        } else if (id == R.id.members_layout || id == R.id.member_tag_tv) {
            // The result comes back with REQUEST_MEMBERS and replaces mMembers.
            CommonSearchActivity.startActivity(this, mMembers, REQUEST_MEMBERS);
        } else if (id == R.id.app_remind_tv) {
            mVo.setAppRemind(!mVo.isAppRemind());
            updateUI();
        } else if (id == R.id.msg_remind_tv) {
            mVo.setMsgRemind(!mVo.isMsgRemind());
            updateUI();
        } else if (id == R.id.phone_remind_tv) {
            mVo.setPhoneRemind(!mVo.isPhoneRemind());
            updateUI();
        } else if (id == R.id.address_layout) {
            EditText input = new EditText(this);
            input.setText(mVo.getAddress());
            // The typed address is trimmed; cancelling the dialog leaves the old one.
            new AlertDialog.Builder(this).setTitle(R.string.wb_meeting_address).setView(input)
                    .setPositiveButton(com.belrebex.base.R.string.confirm, (dialog, which) -> {
                        mVo.setAddress(input.getText().toString().trim());
                        updateUI();
                    }).show();
        } else if (id == R.id.add_attach_tv) {
            pickAttachments();
        }
    }

    private void save() {
        String content = contentEt.getText().toString().trim();
        // The checks run before any upload, so a blank subject or bad times never send files.
        if (TextUtils.isEmpty(content)) {
            showToast(getString(R.string.wb_meeting_subject_hint));
            return;
        }
        if (mVo.getEndTime() <= mVo.getBeginTime()) {
            showToast(getString(R.string.activity_time_error));
            return;
        }
        // The trimmed subject is also passed separately to the save call.
        mVo.setContent(content);
        mVo.setRecorders(mRecorders);
        // The base class hides this dialog on a failed upload; on success the callback hides it
        // before the save request.
        showProgressDialog();
        uploadAttachments(lines -> {
            hideProgressDialog();
            if (mVo.getAttachments() != null) {
                // Existing lines go first, so new files follow those already attached.
                lines.addAll(0, mVo.getAttachments());
            }
            mVo.setAttachments(lines);
            saveMeeting(content);
        });
    }

    private void saveMeeting(String content) {
        TeamScheduleManager manager = ServiceManager.getInstance().getTeamScheduleManager();
        // Sends the meeting type, mVo's id, the subject, the times, the members and mVo itself;
        // the callback receives the saved meeting's id.
        addApi(manager.save(TeamScheduleManager.TYPE_MEETING, mVo.getId(), content, mVo.getBeginTime(), mVo.getEndTime(), mMembers, mVo),
                new BaseRxPresenter.Callback<Long>() {
                    @Override
                    public void processData(Long id) {
                        // Posts EventUpdateSchedule so other schedule screens can reload, then
                        // returns the id as "id".
                        EventBus.getDefault().post(new EventUpdateSchedule());
                        Intent data = new Intent();
                        data.putExtra("id", id);
                        setResult(RESULT_OK, data);
                        finish();
                    }

                    @Override
                    public void processError(Throwable e) {
                        // The screen stays open with its input; uploaded files were already
                        // cleared by the base class and their lines kept in mVo, so a retry does
                        // not send them again.
                        showToast(e.getMessage());
                    }
                });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled picker leaves both lists as they were.
        if (resultCode == RESULT_OK && requestCode == REQUEST_MEMBERS) {
            mMembers = CommonSearchActivity.selected(data);
            updateUI();
        } else if (resultCode == RESULT_OK && requestCode == REQUEST_RECORDERS) {
            mRecorders = CommonSearchActivity.selected(data);
            updateUI();
        }
    }
}
