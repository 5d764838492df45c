/*
 * Lists meetings grouped by day and fetches them again on every onResume, so changes made on other
 * screens appear when the user returns. The range and creatType come from the intent. A start of 0
 * or less becomes the beginning of today, and an end not after start becomes
 * WbUtils.monthStart(start, 12). The filtered items go through WbUtils.toDayList into mList, which
 * MeetingListAdapter shows, and the empty view appears when nothing passes the filter.
 */
package com.belrebex.qoffice.biz.workbench.meetremind;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.belrebex.base.core.utils.TransformUtils;
import com.belrebex.base.core.widget.swipeback.SwipeBackActivity;
import com.belrebex.component.util.time.TimeUtils;
import com.belrebex.qoffice.biz.login.data.AccountManager;
import com.belrebex.qoffice.biz.workbench.WbUtils;
import com.belrebex.qoffice.biz.workbench.data.TeamScheduleManager;
import com.belrebex.qoffice.biz.workbench.main.adapter.MeetingListAdapter;
import com.belrebex.qoffice.biz.workbench.model.main.WorkBenchDayVO;
import com.belrebex.qoffice.biz.workbench.model.main.WorkbenchDetailVo;
import com.belrebex.qoffice.common.ServiceManager;
import com.belrebex.uban.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 会议列表: the meetings between start and end (none given: from today for a year); creatType 1
 * those I created, 2 those I was invited to, otherwise all.
 */
public class MeetingListActivity extends SwipeBackActivity {

    /**
     * Shared with the adapter and refilled in place, so the adapter sees the new rows after
     * notifyDataSetChanged.
     */
    private final List<WorkBenchDayVO> mList = new ArrayList<>();
    private MeetingListAdapter mAdapter;

    public static void startActivity(Context context, long start, long end, int creatType) {
        Intent intent = new Intent(context, MeetingListActivity.class);
        intent.putExtra("start", start);
        intent.putExtra("end", end);
        intent.putExtra("creatType", creatType);
        context.startActivity(intent);
    }

    @Override
    public int provideLayout() {
        return R.layout.activity_wb_list;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ((TextView) findViewById(R.id.title)).setText(R.string.wb_meeting_list);
        setOnClickListener(findViewById(R.id.back), v -> finish());
        RecyclerView recyclerView = findViewById(R.id.wb_recycler_view);
        mAdapter = new MeetingListAdapter(this, mList, null, 0);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(mAdapter);
    }

    @Override
    protected void onResume() {
        super.onResume();
        long start = getIntent().getLongExtra("start", 0);
        long end = getIntent().getLongExtra("end", 0);
        int creatType = getIntent().getIntExtra("creatType", 0);
        if (start <= 0) {
            start = TimeUtils.theDayBeginning(System.currentTimeMillis());
        }
        // This also covers a missing end of 0, since that is never after a positive start.
        if (end <= start) {
            end = WbUtils.monthStart(start, 12);
        }
        String me = AccountManager.getInstance().getUserId();
        addDisposable(ServiceManager.getInstance().getTeamScheduleManager()
                .getWorkbenchList(TeamScheduleManager.TYPE_MEETING, start, end, null)
                .compose(TransformUtils.schedule()).subscribe(items -> {
                    List<WorkbenchDetailVo> shown = new ArrayList<>();
                    for (WorkbenchDetailVo vo : items) {
                        boolean mine = me.equals(vo.getCreator());
                        // && binds tighter than ||, so type 1 keeps only meetings the user
                        // created, type 2 only the others, and any other type keeps them all. For
                        // example, with type 2 a meeting created by the user is dropped. A null
                        // creator counts as not the user's.
                        if (creatType == 1 && mine || creatType == 2 && !mine || creatType != 1 && creatType != 2) {
                            shown.add(vo);
                        }
                    }
                    mList.clear();
                    mList.addAll(WbUtils.toDayList(shown));
                    mAdapter.notifyDataSetChanged();
                    findViewById(R.id.wb_empty_tv).setVisibility(shown.isEmpty() ? View.VISIBLE : View.GONE);
                }, e -> showToast(e.getMessage())));
    }
}
