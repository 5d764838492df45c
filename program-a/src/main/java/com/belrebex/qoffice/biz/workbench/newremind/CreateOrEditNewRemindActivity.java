/*
 * Edits one reminder item held in a TeamRemindVo. The intent's "vo" becomes the screen's state,
 * the time picker and the member search screen change it, and save() sends it through
 * TeamScheduleManager. Members exist in two forms: the vo stores TeamRemindMemberVo, while the
 * screen keeps MemberVo for CommonSearchActivity and WbUtils. onCreate converts one way and save()
 * converts back. A vo with an id above 0 is shown as an edit, otherwise as a new item, and its id
 * goes to the manager unchanged.
 */
package com.belrebex.qoffice.biz.workbench.newremind;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.TextView;

import com.belrebex.base.core.AppBaseActivity;
import com.belrebex.base.core.BaseRxPresenter;
import com.belrebex.base.qoffice.biz.orderroom.model.TeamRemindMemberVo;
import com.belrebex.component.util.time.TimeUtils;
import com.belrebex.qoffice.biz.workbench.WbUtils;
import com.belrebex.qoffice.biz.workbench.data.TeamScheduleManager;
import com.belrebex.qoffice.biz.workbench.meetremind.CommonSearchActivity;
import com.belrebex.qoffice.biz.workbench.model.MemberVo;
import com.belrebex.qoffice.biz.workbench.model.teamremind.TeamRemindVo;
import com.belrebex.qoffice.common.ServiceManager;
import com.belrebex.uban.R;

import com.belrebex.core.eventbus.EventUpdateSchedule;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * 新建或编辑提醒（事项）: what to do, when to be reminded and who else is reminded; saving returns
 * RESULT_OK with its "id" (and "built" for H5 callers).
 */
public class CreateOrEditNewRemindActivity extends AppBaseActivity {
    /**
     * Request code for the member search screen; onActivityResult only accepts a result carrying
     * this code.
     */
    private static final int REQUEST_MEMBERS = 1;

    /**
     * The item being edited. It is created empty when no "vo" extra came, and the controls update
     * it in place.
     */
    private TeamRemindVo mVo;
    /**
     * The chosen members as MemberVo; an empty list shows the wb_only_me text instead of names.
     */
    private List<MemberVo> mMembers = new ArrayList<>();
    private EditText mContentEt;
    private TextView mRemindTimeTv;
    private TextView mMembersCountTv;

    public static void startCreateActivity(Context context) {
        Intent intent = new Intent(context, CreateOrEditNewRemindActivity.class);
        context.startActivity(intent);
    }

    /**
     * Pass a vo to edit, or null to create a new one.
     */
    public static void startCreateActivityForResult(Activity context, TeamRemindVo vo, int requestCode) {
        Intent intent = new Intent(context, CreateOrEditNewRemindActivity.class);
        intent.putExtra("vo", vo);
        context.startActivityForResult(intent, requestCode);
    }

    /**
     * Builds the same intent and request as startCreateActivityForResult.
     */
    public static void startCreateActivityFromH5(Activity context, TeamRemindVo vo, int requestCode) {
        Intent intent = new Intent(context, CreateOrEditNewRemindActivity.class);
        intent.putExtra("vo", vo);
        context.startActivityForResult(intent, requestCode);
    }

    @Override
    public int provideLayout() {
        return R.layout.activity_create_new_remind;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mVo = (TeamRemindVo) getIntent().getSerializableExtra("vo");
        if (mVo == null) {
            mVo = new TeamRemindVo();
        }
        // A time of 0 or below counts as unset and is replaced with WbUtils.nextHour(0), so the
        // picker and the label start from a real time.
        if (mVo.getRemindTime() <= 0) {
            mVo.setRemindTime(WbUtils.nextHour(0));
        }
        // Copies each stored member's uid and name into the MemberVo list that the search screen
        // and WbUtils work on.
        if (mVo.getMembers() != null) {
            for (TeamRemindMemberVo m : mVo.getMembers()) {
                MemberVo member = new MemberVo();
                member.setUid(m.getUid());
                member.setName(m.getName());
                mMembers.add(member);
            }
        }
        ((TextView) findViewById(R.id.title)).setText(mVo.getId() > 0 ? R.string.wb_edit_matter : R.string.wb_create_matter);
        TextView rightTv = findViewById(R.id.right_tv);
        rightTv.setText(R.string.remark_save);
        mContentEt = findViewById(R.id.content_et);
        mRemindTimeTv = findViewById(R.id.remind_time_tv);
        mMembersCountTv = findViewById(R.id.members_count_tv);
        mContentEt.setText(mVo.getContent());
        setOnClickListener(findViewById(R.id.back), v -> finish());
        setOnClickListener(rightTv, v -> save());
        // A picked time is written to the vo at once, then the label is redrawn.
        setOnClickListener(findViewById(R.id.remind_time_layout), v -> WbUtils.pickTime(this, mVo.getRemindTime(), time -> {
            mVo.setRemindTime(time);
            updateUI();
        }));
        // Hands the current list to the search screen; its answer replaces the list in
        // onActivityResult.
        setOnClickListener(findViewById(R.id.members_layout), v -> CommonSearchActivity.startActivity(this, mMembers, REQUEST_MEMBERS));
        updateUI();
    }

    private void updateUI() {
        mRemindTimeTv.setText(TimeUtils.formatToMinute(mVo.getRemindTime()));
        mMembersCountTv.setText(mMembers.isEmpty() ? getString(R.string.wb_only_me) : WbUtils.names(mMembers));
    }

    private void save() {
        // The text is trimmed first, so input of only spaces is rejected the same way as empty
        // input.
        String content = mContentEt.getText().toString().trim();
        if (TextUtils.isEmpty(content)) {
            showToast(getString(R.string.wb_matter_no_content));
            return;
        }
        mVo.setContent(content);
        // Members are converted back onto the vo and are also passed as mMembers to the manager.
        List<TeamRemindMemberVo> members = new ArrayList<>();
        for (MemberVo m : mMembers) {
            members.add(new TeamRemindMemberVo(m.getUid(), m.getName()));
        }
        mVo.setMembers(members);
        TeamScheduleManager manager = ServiceManager.getInstance().getTeamScheduleManager();
        // The remind time is passed as both the start and end time; the vo's id, 0 for a new vo,
        // is passed unchanged.
        addApi(manager.save(TeamScheduleManager.TYPE_NEW_REMIND, mVo.getId(), content, mVo.getRemindTime(), mVo.getRemindTime(), mMembers, mVo),
                new BaseRxPresenter.Callback<Long>() {
                    @Override
                    public void processData(Long id) {
                        // Posts EventUpdateSchedule so subscribers can reload, then returns the id
                        // the manager answered with, together with "built" set to true.
                        EventBus.getDefault().post(new EventUpdateSchedule());
                        Intent data = new Intent();
                        data.putExtra("id", id);
                        data.putExtra("built", true);
                        setResult(RESULT_OK, data);
                        finish();
                    }

                    @Override
                    public void processError(Throwable e) {
                        // On failure the screen stays open with the text intact, so saving can be
                        // retried.
                        showToast(e.getMessage());
                    }
                });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK && requestCode == REQUEST_MEMBERS) {
            // The returned selection replaces the list rather than being merged into it.
            mMembers = CommonSearchActivity.selected(data);
            updateUI();
        }
    }
}
