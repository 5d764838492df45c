/*
 * Detail screen of one reminder item. It is opened with an "id" extra, WbDetailActivity loads a
 * TeamRemindVo for that id, and show() fills one row per field. Edit reopens the loaded item in
 * CreateOrEditNewRemindActivity for a result.
 */
package com.belrebex.qoffice.biz.workbench.newremind;

import android.content.Context;
import android.content.Intent;

import com.belrebex.component.util.time.TimeUtils;
import com.belrebex.qoffice.biz.workbench.WbDetailActivity;
import com.belrebex.qoffice.biz.workbench.WbUtils;
import com.belrebex.qoffice.biz.workbench.model.teamremind.TeamRemindVo;
import com.belrebex.uban.R;

/**
 * 提醒详情
 */
public class NewRemindDetailActivity extends WbDetailActivity<TeamRemindVo> {

    public static void startActivity(Context context, long id) {
        Intent intent = new Intent(context, NewRemindDetailActivity.class);
        intent.putExtra("id", id);
        context.startActivity(intent);
    }

    @Override
    protected int title() {
        return R.string.wb_matter_detail;
    }

    @Override
    protected Class<TeamRemindVo> voClass() {
        return TeamRemindVo.class;
    }

    @Override
    protected boolean show(TeamRemindVo vo) {
        addRow(R.string.wb_matter, vo.getContent());
        addRow(R.string.task_remind_time, TimeUtils.formatToMinute(vo.getRemindTime()));
        addRow(R.string.wb_remind_members, WbUtils.names(vo.getMembers()));
        addRow(R.string.wb_creator, vo.getCreatorName());
        // The belongMe() result is handed back to WbDetailActivity.
        return vo.belongMe();
    }

    @Override
    protected void edit() {
        // Uses request code 1 and passes the loaded mVo, so the form opens already filled in.
        CreateOrEditNewRemindActivity.startCreateActivityForResult(this, mVo, 1);
    }
}
