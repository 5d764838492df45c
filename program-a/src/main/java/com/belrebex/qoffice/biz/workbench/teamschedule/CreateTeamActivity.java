/*
 * Form for a new team built on the reminder-create layout, reusing its content field for the name
 * and its member row, with the time row hidden. Members start empty and are replaced wholesale by
 * CommonSearchActivity's result. save checks the name and sends a TeamMemberDetailVo with the name
 * and members to saveTeam. On success it returns the new id and refetches team details before
 * closing.
 */
package com.belrebex.qoffice.biz.workbench.teamschedule;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.belrebex.base.core.AppBaseActivity;
import com.belrebex.base.core.BaseRxPresenter;
import com.belrebex.qoffice.biz.workbench.WbUtils;
import com.belrebex.qoffice.biz.workbench.meetremind.CommonSearchActivity;
import com.belrebex.qoffice.biz.workbench.model.MemberVo;
import com.belrebex.qoffice.biz.workbench.model.teamschedule.TeamMemberDetailVo;
import com.belrebex.qoffice.common.ServiceManager;
import com.belrebex.uban.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 创建团队: its name and members (the creator is one of them); returns RESULT_OK with "teamId".
 */
public class CreateTeamActivity extends AppBaseActivity {
    /**
     * Request code for the member picker; only an OK result with it replaces mMembers.
     */
    private static final int REQUEST_MEMBERS = 1;

    /**
     * Empty at first while the label shows the only-me text; if the picker is never used, save
     * sends this empty list.
     */
    private List<MemberVo> mMembers = new ArrayList<>();
    private EditText mNameEt;
    private TextView mMembersTv;

    public static void startActivityForResult(Activity context, int requestCode) {
        Intent intent = new Intent(context, CreateTeamActivity.class);
        context.startActivityForResult(intent, requestCode);
    }

    @Override
    public int provideLayout() {
        return R.layout.activity_create_new_remind;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ((TextView) findViewById(R.id.title)).setText(R.string.create_team);
        TextView rightTv = findViewById(R.id.right_tv);
        rightTv.setText(R.string.remark_save);
        mNameEt = findViewById(R.id.content_et);
        mNameEt.setHint(R.string.wb_team_name_hint);
        mMembersTv = findViewById(R.id.members_count_tv);
        findViewById(R.id.remind_time_layout).setVisibility(View.GONE);
        setOnClickListener(findViewById(R.id.back), v -> finish());
        setOnClickListener(findViewById(R.id.members_layout), v -> CommonSearchActivity.startActivity(this, mMembers, REQUEST_MEMBERS));
        setOnClickListener(rightTv, v -> save());
        mMembersTv.setText(R.string.wb_only_me);
    }

    private void save() {
        // The name is trimmed, so a name of only spaces counts as empty and save stops with the
        // hint toast.
        String name = mNameEt.getText().toString().trim();
        if (TextUtils.isEmpty(name)) {
            showToast(getString(R.string.wb_team_name_hint));
            return;
        }
        TeamMemberDetailVo team = new TeamMemberDetailVo();
        team.setTeamName(name);
        team.setMembers(mMembers);
        addApi(ServiceManager.getInstance().getTeamScheduleManager().saveTeam(team), new BaseRxPresenter.Callback<Long>() {
            @Override
            public void processData(Long teamId) {
                Intent data = new Intent();
                data.putExtra("teamId", teamId);
                setResult(RESULT_OK, data);
                // Called after setResult and before finish; its return value is not used.
                ServiceManager.getInstance().getTeamScheduleManager().getTeamDetailsFromNet();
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
            // The picker's result replaces the whole list, and the label shows the names joined by
            // WbUtils.names.
            mMembers = CommonSearchActivity.selected(data);
            mMembersTv.setText(WbUtils.names(mMembers));
        }
    }
}
