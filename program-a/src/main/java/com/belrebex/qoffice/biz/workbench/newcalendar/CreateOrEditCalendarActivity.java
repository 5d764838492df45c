/*
 * Edits one CalendarVo in place, or a new one, and sends it to TeamScheduleManager on save.
 * onCreate fills in missing defaults (times, a 15-minute remind, the member copy) before wiring
 * the views. After every change, updateUI redraws the time, remind, place and member rows. Remind
 * times and members come back from other screens through onActivityResult. save normalizes
 * whole-day times, checks the title and time order, then posts EventUpdateSchedule and finishes
 * with the new id.
 */
package com.belrebex.qoffice.biz.workbench.newcalendar;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belrebex.base.core.BaseRxPresenter;
import com.belrebex.base.core.widget.SmileEditText;
import com.belrebex.base.core.widget.fonticon.FontIcon;
import com.belrebex.base.qoffice.biz.orderroom.model.TeamRemindMemberVo;
import com.belrebex.component.util.CollectionsUtil;
import com.belrebex.component.util.time.TimeUtils;
import com.belrebex.component.widget.scrollview.CustomScrollView;
import com.belrebex.component.widget.switchbutton.SwitchButton;
import com.belrebex.qoffice.IntentWrapper;
import com.belrebex.qoffice.biz.workbench.WbUtils;
import com.belrebex.qoffice.biz.workbench.data.TeamScheduleManager;
import com.belrebex.qoffice.biz.workbench.meetremind.BaseUploadAttachmentActivity;
import com.belrebex.qoffice.biz.workbench.meetremind.CommonSearchActivity;
import com.belrebex.qoffice.biz.workbench.model.MemberVo;
import com.belrebex.qoffice.biz.workbench.model.newcalendar.CalendarVo;
import com.belrebex.qoffice.biz.workbench.widget.SelectMemberView;
import com.belrebex.qoffice.common.ServiceManager;
import com.belrebex.qoffice.widget.CommonItemView;
import com.belrebex.qoffice.widget.NotifyWayItemView;
import com.belrebex.qoffice.widget.StartAndEndTimeLayout;
import com.belrebex.uban.R;

import com.belrebex.core.eventbus.EventUpdateSchedule;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 新建或编辑日历事件: title, whole day or start and end, remind times (RemindTimeSelectActivity),
 * remind ways, place, members and a description; the check saves it and returns RESULT_OK with
 * its "id".
 */
public class CreateOrEditCalendarActivity extends BaseUploadAttachmentActivity {
    /**
     * These request codes tell the remind-time and member-search results apart in
     * onActivityResult.
     */
    private static final int REQUEST_REMIND = 1;
    private static final int REQUEST_MEMBERS = 2;
    /**
     * Used only for the counter text. For example, 12 typed characters show as "12/100".
     */
    private static final int CONTENT_MAX = 100;

    FontIcon backFi;
    TextView titleTv;
    TextView rightTv;
    SmileEditText contentEt;
    TextView textLimitTv;
    LinearLayout textInputLayout;
    StartAndEndTimeLayout startAndEndTimeLayout;
    CommonItemView remindLayout;
    NotifyWayItemView notifyLayout;
    TextView hideTv;
    CommonItemView locationLayout;
    SelectMemberView selectMemberView;
    SmileEditText descEt;
    LinearLayout moreLayout;
    CustomScrollView scrollView;
    SwitchButton wholeDaySbtn;
    TextView memberTagTv;
    TextView wayPayDescTv;

    /**
     * Every edit is written into this object, and save sends it. It is never null after onCreate.
     */
    private CalendarVo mVo;
    /**
     * This member copy is what the picker and SelectMemberView receive, and what save sends. A
     * member-search result replaces it completely.
     */
    private List<MemberVo> mMembers = new ArrayList<>();

    /**
     * A null vo opens the screen in create mode. The caller gets RESULT_OK with the saved "id"
     * under requestCode.
     */
    public static void startCreateActivityForResult(Activity context, CalendarVo vo, int requestCode) {
        Intent intent = new Intent(context, CreateOrEditCalendarActivity.class);
        intent.putExtra("vo", vo);
        context.startActivityForResult(intent, requestCode);
    }

    @Override
    public int provideLayout() {
        return R.layout.activity_create_calendar;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mVo = (CalendarVo) getIntent().getSerializableExtra("vo");
        // A new CalendarVo has id 0. That makes the title read "create" and makes save send id 0.
        if (mVo == null) {
            mVo = new CalendarVo();
        }
        // && binds tighter than ||, so this runs when there is no begin time, or when a new event
        // has a begin but no end. In both cases WbUtils.nextHour derives the begin time.
        if (mVo.getBeginTime() <= 0 || mVo.getId() == 0 && mVo.getEndTime() <= 0) {
            mVo.setBeginTime(WbUtils.nextHour(mVo.getBeginTime()));
        }
        // A missing or inverted end becomes one hour after the begin. For example, a 10:00 begin
        // gets an 11:00 end (3600000 ms later).
        if (mVo.getEndTime() <= mVo.getBeginTime()) {
            mVo.setEndTime(mVo.getBeginTime() + 60 * 60 * 1000);
        }
        if (mVo.getWarmTime() == null) {
            // A null list gets one 900000 ms (15-minute) offset. It is wrapped in ArrayList
            // because singletonList cannot be changed. An empty list is kept as it is and shows as
            // no remind.
            mVo.setWarmTime(new ArrayList<>(Collections.singletonList(15 * 60 * 1000L)));
        }
        // TeamRemindMemberVo entries are copied into MemberVo, the type that the member view and
        // CommonSearchActivity take.
        if (mVo.getMembers() != null) {
            for (TeamRemindMemberVo m : mVo.getMembers()) {
                MemberVo member = new MemberVo();
                member.setUid(m.getUid());
                member.setName(m.getName());
                mMembers.add(member);
            }
        }
        // A positive id means an existing event, so the edit title is shown.
        titleTv.setText(mVo.getId() > 0 ? R.string.wb_edit_calendar : R.string.wb_create_calendar);
        rightTv.setText(R.string.remark_save);
        // Registered before contentEt.setText, so the counter already matches the loaded title
        // when the screen opens.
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
        descEt.setText(mVo.getDesc());
        wholeDaySbtn.setChecked(mVo.isWholeDay());
        // Toggling redraws the rows right away, because time() switches between day and minute
        // formats based on this flag.
        wholeDaySbtn.setOnCheckedChangeListener((button, checked) -> {
            mVo.setIsWholeDay(checked);
            updateUI();
        });
        notifyLayout.updateUI(mVo.isMsgRemind(), mVo.isPhoneRemind());
        notifyLayout.setListener(msg -> {
            mVo.setMsgRemind(msg);
            return true;
        }, phone -> {
            mVo.setPhoneRemind(phone);
            return true;
        });
        wayPayDescTv.setText(R.string.wb_remind_way_desc);
        hideTv.setText(R.string.wb_more_settings);
        // Extra settings start hidden, and hideTv toggles them between GONE and VISIBLE.
        moreLayout.setVisibility(View.GONE);
        setOnClickListener(hideTv, v -> moreLayout.setVisibility(moreLayout.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE));
        setOnClickListener(backFi, v -> finish());
        setOnClickListener(rightTv, v -> save());
        // Both the tag and the member view open the search with the current selection, and the
        // result comes back under REQUEST_MEMBERS.
        setOnClickListener(memberTagTv, v -> CommonSearchActivity.startActivity(this, mMembers, REQUEST_MEMBERS));
        setOnClickListener(selectMemberView, v -> CommonSearchActivity.startActivity(this, mMembers, REQUEST_MEMBERS));
        // The current switch and offsets are passed along. A confirmed choice comes back under
        // REQUEST_REMIND.
        setOnClickListener(remindLayout, v -> RemindTimeSelectActivity.startActivityForResult(this, mVo.isWarm(), mVo.getWarmTime(), REQUEST_REMIND));
        setOnClickListener(locationLayout, v -> {
            EditText input = new EditText(this);
            input.setText(mVo.getLocation());
            new AlertDialog.Builder(this).setTitle(R.string.wb_place).setView(input)
                    .setPositiveButton(com.belrebex.base.R.string.confirm, (dialog, which) -> {
                        // The place is trimmed. Dismissing the dialog without confirming leaves
                        // the old place unchanged.
                        mVo.setLocation(input.getText().toString().trim());
                        updateUI();
                    }).show();
        });
        memberTagTv.setText(R.string.a6_admin_add_user);
        selectMemberView.setSubTitle(getString(R.string.task_members));
        // The first draw runs only after mVo and mMembers hold their defaults, because updateUI
        // reads both.
        updateUI();
    }

    private String time(long time) {
        return mVo.isWholeDay() ? TimeUtils.formatToDay(time) : TimeUtils.formatToMinute(time);
    }

    /**
     * Redraws every row and rebinds both time pickers. The click handlers read mVo when they run,
     * so they always start from the current times.
     */
    private void updateUI() {
        WbUtils.rowText(startAndEndTimeLayout, 0, getString(R.string.wb_start_time) + "  " + time(mVo.getBeginTime()),
                v -> WbUtils.pickTime(this, mVo.getBeginTime(), time -> {
                    // The duration is taken before the begin time changes, so moving the begin
                    // keeps the length. For example, 10:00–11:00 with a new 14:00 begin becomes
                    // 14:00–15:00.
                    long length = mVo.getEndTime() - mVo.getBeginTime();
                    mVo.setBeginTime(time);
                    mVo.setEndTime(time + length);
                    updateUI();
                }));
        WbUtils.rowText(startAndEndTimeLayout, 1, getString(R.string.wb_end_time) + "  " + time(mVo.getEndTime()),
                v -> WbUtils.pickTime(this, mVo.getEndTime(), time -> {
                    // Only the end moves here. An end before the begin is caught in save, not at
                    // this point.
                    mVo.setEndTime(time);
                    updateUI();
                }));
        WbUtils.rowText(remindLayout, 0, getString(R.string.task_remind_time) + "  " + remindText(), null);
        WbUtils.rowText(locationLayout, 0, getString(R.string.wb_place) + "  "
                + (TextUtils.isEmpty(mVo.getLocation()) ? "" : mVo.getLocation()), null);
        selectMemberView.setMemberAbles(mMembers);
    }

    /**
     * Uses the same rules as the detail screen. isWarm off, or a null or empty list, shows no
     * remind. Otherwise each offset becomes minutes, with 0 shown as "at start", and the texts are
     * joined with "、".
     */
    private String remindText() {
        if (!mVo.isWarm() || CollectionsUtil.isEmpty(mVo.getWarmTime())) {
            return getString(R.string.wb_no_remind);
        }
        List<String> texts = new ArrayList<>();
        for (Long time : mVo.getWarmTime()) {
            long minutes = time / 60000;
            texts.add(minutes == 0 ? getString(R.string.wb_remind_at_start) : getString(R.string.wb_remind_before, (int) minutes));
        }
        return TextUtils.join("、", texts);
    }

    private void save() {
        String content = contentEt.getText().toString().trim();
        // A blank or all-space title stops the save with a hint, before anything in mVo changes.
        if (TextUtils.isEmpty(content)) {
            showToast(getString(R.string.wb_calendar_title_hint));
            return;
        }
        // A whole-day event runs from the start of its begin day to the last millisecond of its
        // end day (day start + 86400000 − 1). A single day becomes 00:00:00.000 to 23:59:59.999.
        // These times are written into mVo even if the next check fails.
        if (mVo.isWholeDay()) {
            mVo.setBeginTime(TimeUtils.theDayBeginning(mVo.getBeginTime()));
            mVo.setEndTime(TimeUtils.theDayBeginning(mVo.getEndTime()) + 24 * 60 * 60 * 1000 - 1);
        }
        // An end at or before the begin shows an error and keeps the screen open. For a whole-day
        // event this happens only when the end day comes before the begin day.
        if (mVo.getEndTime() <= mVo.getBeginTime()) {
            showToast(getString(R.string.activity_time_error));
            return;
        }
        // Title and description go into mVo only after both checks pass.
        mVo.setContent(content);
        mVo.setDesc(descEt.getText().toString().trim());
        TeamScheduleManager manager = ServiceManager.getInstance().getTeamScheduleManager();
        // An id of 0 is sent for a new event. The member copy travels as its own argument next to
        // mVo, whose members list stays as it was loaded.
        addApi(manager.save(TeamScheduleManager.TYPE_CALENDAR, mVo.getId(), content, mVo.getBeginTime(), mVo.getEndTime(), mMembers, mVo),
                new BaseRxPresenter.Callback<Long>() {
                    @Override
                    public void processData(Long id) {
                        // Screens listening for EventUpdateSchedule get this event so they can
                        // reload. The id is then returned to the caller, such as
                        // CalendarDetailActivity.
                        EventBus.getDefault().post(new EventUpdateSchedule());
                        Intent data = new Intent();
                        data.putExtra("id", id);
                        setResult(RESULT_OK, data);
                        finish();
                    }

                    @Override
                    public void processError(Throwable e) {
                        // On failure the error message is shown and the screen stays open with its
                        // edits kept.
                        showToast(e.getMessage());
                    }
                });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled results are ignored, so data is only read when it is present and confirmed.
        if (resultCode != RESULT_OK) {
            return;
        }
        if (requestCode == REQUEST_REMIND) {
            // If the extra is missing, reminding is treated as on.
            mVo.setIsWarm(data.getBooleanExtra("isWarm", true));
            java.util.Collection<Long> times = IntentWrapper.getExtra(data, "warmTime");
            // A missing list becomes an empty one, which shows as no remind. A copy is stored so
            // that later edits do not touch the returned collection.
            mVo.setWarmTime(times == null ? new ArrayList<>() : new ArrayList<>(times));
            updateUI();
        } else if (requestCode == REQUEST_MEMBERS) {
            // The selection from CommonSearchActivity replaces the whole member list instead of
            // being merged into it.
            mMembers = CommonSearchActivity.selected(data);
            updateUI();
        }
    }
}
