/*
 * Form for a new team schedule on the reminder-create layout. Members default to the locally
 * stored team's members and the start time to WbUtils.nextHour(0). The time picker or
 * CommonSearchActivity can change either one, after which updateUI redraws both labels. save needs
 * non-empty trimmed content and sends a TYPE_TEAM_SCHEDULE entry lasting one hour. On success it
 * posts EventUpdateSchedule and returns the new id.
 */
package com.belrebex.qoffice.biz.workbench.teamschedule;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.TextView;

import com.belrebex.base.core.AppBaseActivity;
import com.belrebex.base.core.BaseRxPresenter;
import com.belrebex.component.util.time.TimeUtils;
import com.belrebex.qoffice.biz.workbench.WbUtils;
import com.belrebex.qoffice.biz.workbench.data.TeamScheduleManager;
import com.belrebex.qoffice.biz.workbench.meetremind.CommonSearchActivity;
import com.belrebex.qoffice.biz.workbench.model.MemberVo;
import com.belrebex.qoffice.biz.workbench.model.newcalendar.CalendarVo;
import com.belrebex.qoffice.biz.workbench.model.teamschedule.TeamMemberDetailVo;
import com.belrebex.qoffice.common.ServiceManager;
import com.belrebex.uban.R;

import com.belrebex.core.eventbus.EventUpdateSchedule;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * 创建团队日程: what, when (an hour from the time picked) and which of the team's members (all at
 * first); returns RESULT_OK with its "id".
 */
public class CreateTeamScheduleActivity extends AppBaseActivity {
    private static final int REQUEST_MEMBERS = 1;

    /**
     * Prefilled in onCreate from the local team; stays empty when there is no local team or it has
     * no member list.
     */
    private List<MemberVo> mMembers = new ArrayList<>();
    /**
     * Start time in milliseconds, shown through TimeUtils.formatToMinute and used as the base for
     * the end time.
     */
    private long mBeginTime = WbUtils.nextHour(0);
    private EditText mContentEt;
    private TextView mTimeTv;
    private TextView mMembersTv;

    public static void startActivityForResult(Activity context, int requestCode) {
        Intent intent = new Intent(context, CreateTeamScheduleActivity.class);
        context.startActivityForResult(intent, requestCode);
    }

    @Override
    public int provideLayout() {
        return R.layout.activity_create_new_remind;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Read once from local storage; the same object supplies the picker's candidate list
        // below.
        TeamMemberDetailVo team = ServiceManager.getInstance().getTeamScheduleManager().getTeamDetailFromLocal();
        if (team != null && team.getMembers() != null) {
            mMembers.addAll(team.getMembers());
        }
        ((TextView) findViewById(R.id.title)).setText(R.string.wb_create_team_schedule);
        TextView rightTv = findViewById(R.id.right_tv);
        rightTv.setText(R.string.remark_save);
        mContentEt = findViewById(R.id.content_et);
        mContentEt.setHint(R.string.wb_calendar_title_hint);
        mTimeTv = findViewById(R.id.remind_time_tv);
        mMembersTv = findViewById(R.id.members_count_tv);
        setOnClickListener(findViewById(R.id.back), v -> finish());
        setOnClickListener(findViewById(R.id.remind_time_layout), v -> WbUtils.pickTime(this, mBeginTime, time -> {
            mBeginTime = time;
            updateUI();
        }));
        // The picker gets the team's members as candidates and the current selection, both
        // converted by toPinyin. With no local team, null is passed as the candidate list.
        setOnClickListener(findViewById(R.id.members_layout), v -> CommonSearchActivity.startActivity(this,
                CommonSearchActivity.toPinyin(team == null ? null : team.getMembers()), CommonSearchActivity.toPinyin(mMembers), REQUEST_MEMBERS));
        setOnClickListener(rightTv, v -> save());
        updateUI();
    }

    private void updateUI() {
        mTimeTv.setText(TimeUtils.formatToMinute(mBeginTime));
        mMembersTv.setText(WbUtils.names(mMembers));
    }

    private void save() {
        String content = mContentEt.getText().toString().trim();
        if (TextUtils.isEmpty(content)) {
            showToast(getString(R.string.wb_calendar_title_hint));
            return;
        }
        CalendarVo vo = new CalendarVo();
        vo.setContent(content);
        // Fixed one-hour span: 60 * 60 * 1000 = 3,600,000 ms, so a start of 14:00 ends at 15:00.
        long end = mBeginTime + 60 * 60 * 1000;
        // The content goes both as an argument and inside vo, together with the start, the end and
        // the current member list.
        addApi(ServiceManager.getInstance().getTeamScheduleManager().save(TeamScheduleManager.TYPE_TEAM_SCHEDULE, 0, content,
                mBeginTime, end, mMembers, vo), new BaseRxPresenter.Callback<Long>() {
            @Override
            public void processData(Long id) {
                // Posted on success only; a failed save leaves the form open with a toast.
                EventBus.getDefault().post(new EventUpdateSchedule());
                Intent data = new Intent();
                data.putExtra("id", id);
                setResult(RESULT_OK, data);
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
        if (resultCode == RESULT_OK && requestCode == REQUEST_MEMBERS) {
            // Replaces the selection wholesale and redraws both labels.
            mMembers = CommonSearchActivity.selected(data);
            updateUI();
        }
    }
}
