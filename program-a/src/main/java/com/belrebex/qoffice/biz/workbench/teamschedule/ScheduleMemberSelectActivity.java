/*
 * Shows a single-choice list built from the team passed in the Intent: row 0 for all schedules,
 * row 1 for the team, then one row per member in list order. The current view, given by listType
 * and selectUserId, decides which row starts checked. Tapping a row wraps the team and the choice
 * in a SelectScheduleMemberVO, posts it on the EventBus and closes the screen; nothing is returned
 * through setResult.
 */
package com.belrebex.qoffice.biz.workbench.teamschedule;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.belrebex.base.core.AppBaseActivity;
import com.belrebex.core.eventbus.EventChangeTeamSchedule;
import com.belrebex.qoffice.biz.workbench.main.SdContainerFragment;
import com.belrebex.qoffice.biz.workbench.model.MemberVo;
import com.belrebex.qoffice.biz.workbench.model.teamschedule.SelectScheduleMemberVO;
import com.belrebex.qoffice.biz.workbench.model.teamschedule.TeamMemberDetailVo;
import com.belrebex.uban.R;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择查看的团队或成员: all schedules, the team's, or one member's; the choice goes to the agenda as
 * EventChangeTeamSchedule.
 */
public class ScheduleMemberSelectActivity extends AppBaseActivity {

    /**
     * onCreate reads the team back with getSerializableExtra; a null team makes the screen close
     * at once.
     */
    public static void startActivity(Context context, TeamMemberDetailVo team, int listType, String selectUserId) {
        Intent intent = new Intent(context, ScheduleMemberSelectActivity.class);
        intent.putExtra("team", team);
        intent.putExtra("listType", listType);
        intent.putExtra("selectUserId", selectUserId);
        context.startActivity(intent);
    }

    @Override
    public int provideLayout() {
        return R.layout.activity_common_search;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TeamMemberDetailVo team = (TeamMemberDetailVo) getIntent().getSerializableExtra("team");
        // A missing listType falls back to LIST_ALL, which leaves row 0 checked.
        int listType = getIntent().getIntExtra("listType", SdContainerFragment.LIST_ALL);
        String selectUserId = getIntent().getStringExtra("selectUserId");
        if (team == null) {
            finish();
            return;
        }
        ((TextView) findViewById(R.id.title)).setText(R.string.wb_select_schedule_member);
        findViewById(R.id.right_tv).setVisibility(View.GONE);
        findViewById(R.id.et_search).setVisibility(View.GONE);
        setOnClickListener(findViewById(R.id.back), v -> finish());
        // A null member list is treated as empty, leaving only the two fixed rows.
        List<MemberVo> members = team.getMembers() == null ? new ArrayList<>() : team.getMembers();
        List<String> names = new ArrayList<>();
        names.add(getString(R.string.wb_all_schedule));
        names.add(team.getTeamName());
        // LIST_TEAM checks row 1, LIST_USER checks the row of the member whose uid matches, and
        // anything else, or no match, keeps row 0. Example: with members A, B and C and
        // selectUserId equal to B's uid, names is [all, team, A, B] right after B is added, so
        // checked = 4 - 1 = 3.
        int checked = listType == SdContainerFragment.LIST_TEAM ? 1 : 0;
        for (MemberVo m : members) {
            names.add(m.getName());
            if (listType == SdContainerFragment.LIST_USER && m.getUid().equals(selectUserId)) {
                checked = names.size() - 1;
            }
        }
        ListView listView = findViewById(R.id.list_view);
        listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        listView.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_single_choice, names));
        listView.setItemChecked(checked, true);
        listView.setOnItemClickListener((parent, view, position, id) -> {
            SelectScheduleMemberVO vo = new SelectScheduleMemberVO();
            vo.setTeamMemberDetailVo(team);
            // Positions map to types 1, 2 and 3. Member rows sit two places after their list
            // index, so position 4 selects members.get(2); the same members list built the names,
            // so the offset always matches.
            if (position == 0) {
                vo.setType(1);
            } else if (position == 1) {
                vo.setType(2);
            } else {
                vo.setType(3);
                vo.setMemberVo(members.get(position - 2));
            }
            EventChangeTeamSchedule event = new EventChangeTeamSchedule();
            event.scheduleMemberVO = vo;
            EventBus.getDefault().post(event);
            finish();
        });
    }
}
