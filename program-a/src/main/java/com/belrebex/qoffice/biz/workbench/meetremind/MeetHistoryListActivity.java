/*
 * Shows past meetings in a vertical list and can load earlier months on request. On creation the
 * presenter loads a range derived from the account's current time, and results arrive through
 * onGetData, which appends them to the list the adapter reads. The adapter's callback asks the
 * presenter for the previous month, and setPreMonthStartTime records that month's start. A read
 * event from EventBus marks one item read, and an OK result for request 10020 reloads the list
 * from scratch.
 */
package com.belrebex.qoffice.biz.workbench.meetremind;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.belrebex.base.R;
import com.belrebex.base.core.widget.swipeback.SwipeBackActivity;
import com.belrebex.component.util.CollectionsUtil;
import com.belrebex.core.eventbus.EventWorkbenchRead;
import com.belrebex.qoffice.biz.login.data.AccountManager;
import com.belrebex.qoffice.biz.workbench.WbUtils;
import com.belrebex.qoffice.biz.workbench.main.adapter.MeetingListAdapter;
import com.belrebex.qoffice.biz.workbench.meetremind.presenter.MeetHistoryListContract;
import com.belrebex.qoffice.biz.workbench.meetremind.presenter.MeetHistoryListPresenter;
import com.belrebex.qoffice.biz.workbench.model.main.WorkBenchDayVO;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class MeetHistoryListActivity extends SwipeBackActivity implements MeetHistoryListContract.View{

    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;

    private MeetingListAdapter adapter;
    private MeetHistoryListPresenter mPresent;
    /**
     * Shared with the adapter by reference, so every change here needs a notify call before it
     * shows on screen.
     */
    private List<WorkBenchDayVO> mList = new ArrayList<>();
    /**
     * -1 means no earlier month start has been recorded; onActivityResult uses this to choose the
     * reload range.
     */
    private long preStartTime = -1;

    public static void startActivity(Context context) {
        context.startActivity(new Intent(context, MeetHistoryListActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(com.belrebex.uban.R.layout.activity_meet_history);
        ButterKnife.bind(this);
        // Paired with the unregister in onDestroy; without it onEventMainThread never receives
        // read events.
        EventBus.getDefault().register(this);
        mPresent = new MeetHistoryListPresenter(this);
        adapter = new MeetingListAdapter(this, mList, view -> mPresent.getPreviousMonth(),2);
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        initBack();
        long[] timeArr = WbUtils.getMeetHistoryTime(AccountManager.getInstance().getNowTime());
        mPresent.getData(timeArr[0], timeArr[1]);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mPresent.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onGetData(List<WorkBenchDayVO> list) {
        // A trailing item of type 4 is dropped before appending, so it never ends up in the
        // middle: [a, b, T4] plus [c, T4] gives [a, b, c, T4].
        if(CollectionsUtil.isNotEmpty(mList)){
            WorkBenchDayVO vo = mList.get(mList.size() - 1);
            if (vo.getType() == 4) {
                mList.remove(vo);
            }
        }
        if(CollectionsUtil.isNotEmpty(list)){
            mList.addAll(list);
        }
        // Runs even for an empty or null page, so the removal of a type 4 item still shows.
        adapter.notifyDataSetChanged();
    }

    @Override
    public void setPreMonthStartTime(long startTime) {
        this.preStartTime = startTime;
    }

    public void onEventMainThread(EventWorkbenchRead info) {
        adapter.updateReadStatus(info.getId());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK && requestCode == 10020) {
            // Cleared without notifying; the screen updates when the reload reaches onGetData,
            // which then appends to an empty list.
            mList.clear();
            long[] timeArr = WbUtils.getMeetHistoryTime(AccountManager.getInstance().getNowTime());
            // If an earlier month was loaded, reload from that month's start so it appears again;
            // otherwise use the default range.
            if(preStartTime != -1){
                mPresent.getHisData(preStartTime,timeArr[1]);
            }else {
                mPresent.getData(timeArr[0], timeArr[1]);
            }
        }
    }
}
