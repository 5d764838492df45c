package com.belrebex.qoffice.biz.workbench.teamschedule;

import android.content.Context;
import android.content.Intent;

import com.belrebex.base.core.AppBaseActivity;
import com.belrebex.qoffice.biz.workbench.model.teamschedule.TeamMemberDetailVo;

/**
 * 选择查看的团队或成员
 */
public class ScheduleMemberSelectActivity extends AppBaseActivity {

    public static void startActivity(Context context, TeamMemberDetailVo team, int listType, String selectUserId) {
        Intent intent = new Intent(context, ScheduleMemberSelectActivity.class);
        intent.putExtra("team", team);
        intent.putExtra("listType", listType);
        intent.putExtra("selectUserId", selectUserId);
        context.startActivity(intent);
    }
}
